/*
 * Opens Mercury's stations screen and compares its list with a station search of its own, first
 * for 2024, then for 2025 after picking another year. The search uses the sign changes of
 * Mercury's speed from Swiss Ephemeris. A confirmed tap on a station then returns it to aMain, and
 * that moment must appear in cards 8 and 1.
 */
package ru.welvebex.pro.welvebex.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.welvebex.pro.welvebex.Activity.BehindGate.fromMenu;
import static ru.welvebex.pro.welvebex.Activity.BehindGate.idle;
import static ru.welvebex.pro.welvebex.Activity.BehindGate.pick;
import static ru.welvebex.pro.welvebex.Activity.ToolSteps.*;

import android.content.DialogInterface;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import ru.welvebex.pro.welvebex.ItemRSD;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.ms;
import swisseph.SwissEph;

// Job 32: Mercury's stations in the event's year; another year; a picked station becomes the event.
@RunWith(RobolectricTestRunner.class)
public class ToolPhaseTest {
    SwissEph lib = new SwissEph("/usr/share/libswe/ephe");

    /**
     * Gives Mercury's longitudinal speed. In Swiss Ephemeris, planet 2 is Mercury, flag 256 adds
     * speed, and flag 2 uses the ephemeris files.
     */
    double speed(double jd) {
        double[] x = new double[6];
        lib.swe_calc_ut(jd, 2, 256 | 2, x, new StringBuffer());
        return x[3];
    }

    /**
     * Checks the listed stations against the library's sign changes of Mercury's speed in year;
     * each search starts 20 days after the station found before, so a station nearer is skipped.
     */
    void check(ListView lv, int year, double from) {
        int want = 0;
        double last = -100;
        // Steps one day at a time. A day whose two ends have speeds of opposite sign holds a
        // station, and 30 halvings narrow it to about 1/2^30 of a day.
        for (double t = from; t < from + 366; t++) {
            if (speed(t) * speed(t + 1) >= 0) continue;
            double a = t, b = t + 1;
            for (int i = 0; i < 30; i++) if (speed(a) * speed((a + b) / 2) < 0) b = (a + b) / 2; else a = (a + b) / 2;
            if (a - last >= 20) { want++; last = a; }
        }
        assertEquals(want, lv.getAdapter().getCount());
        for (int i = 0; i < want; i++) {
            ItemRSD it = (ItemRSD) lv.getAdapter().getItem(i);
            // Each listed moment must have a speed within 0.01 of zero, and its date must fall in
            // the expected year.
            assertEquals(0, speed(it.get_jd()), 0.01);
            assertTrue(it.get_date(), it.get_date().endsWith("." + year));
        }
    }

    @Test
    public void stationsOfTheYearAndPickedStation() {
        aMain m = start();
        ShadowActivity.IntentForResult req = fromMenu(m, 40);
        aPhaseRSD a = BehindGate.open(aPhaseRSD.class, req.intent);
        ListView lv = a.findViewById(R.id.lvFase);
        // 2460310.5 is 0h UT on 1 January 2024, and 2460676.5 (366 days later) is 1 January 2025,
        // so each scan starts at New Year.
        check(lv, 2024, 2460310.5);

        a.findViewById(R.id.bt_year).performClick();
        pick(1);
        check(lv, 2025, 2460676.5);

        double jd = ((ItemRSD) lv.getAdapter().getItem(2)).get_jd();
        // Clicking with a real row view acts like a tap on the third station. The confirm dialog's
        // positive button then lets aPhaseRSD return it.
        lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        BehindGate.handBack(m, req, a);
        // Both card 8 and card 1 must hold the station's exact moment.
        assertEquals(jd, ms.mCD.get(8).get_jd(), 1e-9);
        assertEquals(jd, ms.mCD.get(1).get_jd(), 1e-9);
    }
}
