package ru.welvebex.pro.welvebex.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.welvebex.pro.welvebex.Activity.BehindGate.await;
import static ru.welvebex.pro.welvebex.Activity.BehindGate.fromMenu;
import static ru.welvebex.pro.welvebex.Activity.BehindGate.pick;
import static ru.welvebex.pro.welvebex.Activity.ToolSteps.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.welvebex.pro.welvebex.DT;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.ms;

// Job 21: primary directions (zodiacal, mundane, divisor, Kuhr, term table) of the natal chart.
@RunWith(RobolectricTestRunner.class)
public class ToolPrimarnTest {
    static final Pattern ROW = Pattern.compile(
            "<tr><td>Z</td><td>([DC])</td>.*?<td>([0-9.]+)</td><td>([0-9.]+)</td></tr>", Pattern.DOTALL);

    aPrimarn open(aMain m) {
        ShadowActivity.IntentForResult req = fromMenu(m, 17);
        assertEquals(aPrimarn.class.getName(), req.intent.getComponent().getClassName());
        return BehindGate.open(aPrimarn.class, req.intent);
    }

    /** Clicks a button of the screen, picks item id in its popup and waits for a new report. */
    static String choose(aPrimarn a, int button, int id) {
        String before = html(a, R.id.wv_prim);
        a.findViewById(button).performClick();
        pick(id);
        await(() -> !html(a, R.id.wv_prim).equals(before));
        return html(a, R.id.wv_prim);
    }

    /** Checks each row: arc inside the band and sorted, date = chart date + arc x 365.2422 days; returns the count. */
    static int rows(String h, double from, double to, String dc) {
        Matcher r = ROW.matcher(h);
        int n = 0;
        double prev = 0;
        while (r.find()) {
            double arc = Double.parseDouble(r.group(2));
            assertTrue(h, arc >= from && arc <= to && arc >= prev && dc.contains(r.group(1)));
            // the arc is shown rounded to 0.001 (0.4 day)
            String d0 = new DT().jd2date(NATAL + (arc - 5e-4) * 365.2422, TZ), d1 = new DT().jd2date(NATAL + (arc + 5e-4) * 365.2422, TZ);
            assertTrue(r.group(3), r.group(3).equals(d0) || r.group(3).equals(d1));
            prev = arc;
            n++;
        }
        return n;
    }

    @Test
    public void zodiacalKuhrAndTermTable() {
        aPrimarn a = open(start());
        // the screen opens computing D+C, and its button says so
        assertEquals("D+C", ((android.widget.Button) a.findViewById(R.id.bt_d_c)).getText().toString());
        // zodiacal is the screen's first type; the band "all" recomputes it
        assertTrue(rows(choose(a, R.id.bt_period_prim, 4), 0, 400, "DC") > 0);
        String kuhr = choose(a, R.id.bt_main_prim, 3);
        Matcher k = Pattern.compile(">(-?[0-9.]+)</td><td[^>]*>(\\d\\d\\.\\d\\d\\.\\d{4})</td></tr>").matcher(kuhr);
        int nk = 0;
        while (k.find()) {
            double arc = Double.parseDouble(k.group(1));
            String d0 = new DT().jd2date(NATAL + (arc - 5e-4) * 365.242196), d1 = new DT().jd2date(NATAL + (arc + 5e-4) * 365.242196);
            assertTrue(k.group(2), k.group(2).equals(d0) || k.group(2).equals(d1));
            nk++;
        }
        assertTrue(kuhr, nk > 0);
        String terms = choose(a, R.id.bt_menu_primarn, 7);
        // one row per change of term ruler: its degree and that degree's oblique ascension
        Matcher t = Pattern.compile("<tr><td>([0-9.]+)</td><td>.*?</td><td>([-0-9.]+)</td>", Pattern.DOTALL).matcher(terms);
        int n = 0;
        while (t.find()) {
            double lon = Double.parseDouble(t.group(1));
            assertEquals(ToolCalculatorTest.ao(lon, LAT, 23.44), Double.parseDouble(t.group(2)), 0.05);
            n++;
        }
        assertTrue(n > 50);
    }

    @Test
    public void bandsDirectionsAndDivisor() {
        aPrimarn a = open(start());
        choose(a, R.id.bt_main_prim, 1);
        assertTrue(rows(choose(a, R.id.bt_period_prim, 1), 25, 50, "DC") > 0);
        assertTrue(rows(choose(a, R.id.bt_d_c, 1), 25, 50, "C") > 0);
        String div = choose(a, R.id.bt_main_prim, 2);
        assertTrue(div, div.contains(">Divisor<") && div.split("<tr>").length > 10);
        // a minute forward and back recomputes the chart and leaves its place as it was
        choose(a, R.id.bt_main_prim, 4);
        choose(a, R.id.bt_main_prim, 5);
        assertEquals(NATAL, ms.mCD.get(0).get_jd(), 1e-9);
        assertEquals(LAT, ms.mCD.get(0).get_lat(), 1e-12);
    }
}
