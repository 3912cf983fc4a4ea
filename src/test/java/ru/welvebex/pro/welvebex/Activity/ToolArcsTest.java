package ru.welvebex.pro.welvebex.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.welvebex.pro.welvebex.Activity.BehindGate.await;
import static ru.welvebex.pro.welvebex.Activity.BehindGate.fromMenu;
import static ru.welvebex.pro.welvebex.Activity.BehindGate.pick;
import static ru.welvebex.pro.welvebex.Activity.ToolSteps.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.ms;
import swisseph.SwissEph;

// Job 20: natal arcs (cusp to object, added to and taken from the Sun) and solar arcs.
@RunWith(RobolectricTestRunner.class)
public class ToolArcsTest {
    SwissEph lib = new SwissEph("/usr/share/libswe/ephe");

    double sun(double jd) {
        double[] x = new double[6];
        lib.swe_calc_ut(jd, 0, 2, x, new StringBuffer());
        return x[0];
    }

    /** dd.MM (UT) of the first day after jd on which the Sun reaches lon. */
    String sunReaches(double jd, double lon) {
        double a = jd;
        while (((sun(a + 1) - lon + 540) % 360) - 180 < 0 || ((sun(a) - lon + 540) % 360) - 180 >= 0) a += 1;
        double b = a + 1;
        for (int i = 0; i < 40; i++) {
            double c = (a + b) / 2;
            if (((sun(c) - lon + 540) % 360) - 180 < 0) a = c; else b = c;
        }
        return LocalDate.ofEpochDay((long) Math.floor(a + 0.5) - 2440588).format(DateTimeFormatter.ofPattern("dd.MM"));
    }

    aArcNatSol open(aMain m) {
        ShadowActivity.IntentForResult req = fromMenu(m, 19);
        return BehindGate.open(aArcNatSol.class, req.intent);
    }

    void menuArcs(aArcNatSol a, int item) {
        run(a, R.id.bt_menu_arcs, item);
    }

    @Test
    public void natalArcsByHouseAndByMonth() {
        aMain m = start();
        aArcNatSol a = open(m);
        menuArcs(a, 0);
        CardData cd = ms.mCD.get(0);
        double s = cd.mPl.get(0), arc = ((s - cd.Hs[0]) % 360 + 360) % 360;
        assertEquals(0, (int) cd.l_obj.get(0));
        String cell = "id=\"0_0\" style=\"display:none\">D: " + sunReaches(NATAL, (s + arc) % 360)
                + "<br>R: " + sunReaches(NATAL, (s - arc + 360) % 360) + "</div>";
        assertTrue(html(a, R.id.wv_arcs), html(a, R.id.wv_arcs).contains(cell));

        // the same dates as a list by month: June's block holds June's dates only
        menuArcs(a, 3);
        String h = html(a, R.id.wv_arcs);
        String june = h.substring(h.indexOf("id=\"m_5\""), h.indexOf("id=\"m_6\""));
        assertTrue(june, june.contains(".06 ("));
        assertTrue(june, !june.contains(".07 (") && !june.contains(".05 ("));
    }

    @Test
    public void solarArcsStartAtTheLastReturn() {
        aMain m = start();
        aArcNatSol a = open(m);
        menuArcs(a, 1);
        // card 1: the Sun back on its natal degree, the last time before the event
        double jd1 = ms.mCD.get(1).get_jd();
        assertTrue(jd1 < EVENT && jd1 > EVENT - 366);
        assertEquals(sun(NATAL), sun(jd1), 0.01);
        assertTrue(((TextView) a.findViewById(R.id.tv_sun)).getText().toString().contains("Sun:  24°"));
    }

    /** Taps the view (and picks the menu item, if one is given), then waits for the page of the run it starts. */
    void run(aArcNatSol a, int view, int item) {
        WebView wv = a.findViewById(R.id.wv_arcs);
        Object before = shadowOf(wv).getLastLoadDataWithBaseURL();
        a.findViewById(view).performClick();
        if (item >= 0) pick(item);
        await(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != before);
    }

    @Test
    public void clearingTheKeptSteStartsFromTheNatalSunAgain() {
        aArcNatSol a = open(start());
        menuArcs(a, 1);
        double jd1 = ms.mCD.get(1).get_jd();
        a.findViewById(R.id.bt_menu_arcs).performClick();
        pick(5);
        run(a, R.id.bt_d_min_ste, -1);
        assertEquals(jd1 + 1 / 1440d, ms.mCD.get(1).get_jd(), 1e-9);
        assertTrue(((TextView) a.findViewById(R.id.tv_sun)).getText().toString().contains("Sun:  24°"));
        a.findViewById(R.id.bt_menu_arcs).performClick();
        pick(4);
        // the kept value is dropped, so the run looks for the natal Sun again
        menuArcs(a, 7);
        assertEquals(jd1, ms.mCD.get(1).get_jd(), 1e-7);
    }
}
