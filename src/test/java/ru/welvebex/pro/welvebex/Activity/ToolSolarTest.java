/*
 * Drives the solar return screen of a chosen kit and checks what a tapped row hands back to the
 * main screen. solarOfKit selects the kit, opens the menu item and keeps its IntentForResult in a
 * one-element array, so the test can later answer that request through handBack. Each returned
 * moment is checked against Sun longitudes computed here with the Swiss Ephemeris: a return is
 * right when the Sun stands where it stood at NATAL.
 */
package ru.welvebex.pro.welvebex.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.welvebex.pro.welvebex.Activity.BehindGate.fromMenu;
import static ru.welvebex.pro.welvebex.Activity.BehindGate.pick;
import static ru.welvebex.pro.welvebex.Activity.ToolSteps.*;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.ms;
import swisseph.SwissEph;

// Job 19: the solar return list of the current solar kit; a picked row sets cards 4 and 8.
@RunWith(RobolectricTestRunner.class)
public class ToolSolarTest {
    SwissEph lib = new SwissEph("/usr/share/libswe/ephe");

    /**
     * Body 0 is the Sun; x[0] comes back as its ecliptic longitude in degrees at the given UT
     * Julian day.
     */
    double sun(double jd) {
        double[] x = new double[6];
        lib.swe_calc_ut(jd, 0, 2, x, new StringBuffer());
        return x[0];
    }

    /**
     * Distance between two longitudes around the circle, at most 180: for 359 and 1, d is 358 and
     * the result is 2.
     */
    static double gap(double a, double b) {
        double d = Math.abs(a - b) % 360;
        return Math.min(d, 360 - d);
    }

    aSolar solarOfKit(aMain m, int kit, ShadowActivity.IntentForResult[] req) {
        m.SelectionKitCard(m.findViewById(R.id.btnSelectKitTC));
        pick(kit);
        req[0] = fromMenu(m, 45);
        // The menu item must start the screen for a result with code 700; handBack later answers
        // this same request.
        assertEquals(700, req[0].requestCode);
        return BehindGate.open(aSolar.class, req[0].intent);
    }

    @Test
    public void pickedSolarReturnSetsCardsFourAndEight() {
        aMain m = start();
        ShadowActivity.IntentForResult[] req = new ShadowActivity.IntentForResult[1];
        aSolar a = solarOfKit(m, 40, req);
        ListView lv = a.findViewById(R.id.lv_solar);
        assertEquals(11, lv.getAdapter().getCount());
        // from the last return before six years back: 2018 .. 2028, each in June
        assertTrue(row(lv, 6), row(lv, 6).startsWith("2024 ") && row(lv, 6).contains(".06.2024"));
        tap(lv, 6);
        BehindGate.handBack(m, req[0], a);
        // Card 4 receives the picked return, so its Sun must sit on the natal Sun within 0.01
        // degree.
        double sol = ms.mCD.get(4).get_jd();
        assertEquals(0, gap(sun(sol), sun(NATAL)), 0.01);
        assertEquals(sol + 1, ms.mCD.get(8).get_jd(), 1e-9);
        // EVENT is in November 2024, so a June 2024 return lies roughly 150 days earlier, inside
        // this 200-day window.
        assertTrue(sol > EVENT - 200 && sol < EVENT);
    }

    @Test
    public void lastMiniSolarRowHandsOnTheNextReturn() {
        aMain m = start();
        ShadowActivity.IntentForResult[] req = new ShadowActivity.IntentForResult[1];
        aSolar a = solarOfKit(m, 47, req);
        ListView lv = a.findViewById(R.id.lv_solar);
        int last = lv.getAdapter().getCount() - 1;
        // Index 11 as the last row means twelve rows for kit 47, one more than kit 40 shows.
        assertEquals(11, last);
        tap(lv, last);
        BehindGate.handBack(m, req[0], a);
        double natSun = sun(NATAL);
        // The last row's moment has the Sun 330 degrees past its natal place, and its next-return
        // date brings it back there.
        assertEquals(0, gap(sun(ms.mCD.get(4).get_jd()), natSun + 330), 0.01);
        assertEquals(0, gap(sun(ms.mCD.get(4).get_date_next_sol()), natSun), 0.01);
    }
}
