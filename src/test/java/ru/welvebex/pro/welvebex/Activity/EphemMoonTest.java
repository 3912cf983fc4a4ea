package ru.welvebex.pro.welvebex.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.ms;
import swisseph.SwissEph;

// The Moon screen's ingress and eclipse lists (menu of aMoon), checked against Debian's Swiss
// Ephemeris on its own data files.
@RunWith(RobolectricTestRunner.class)
public class EphemMoonTest {
    static final double LAT = 55.75, LON = 37.62;

    SwissEph lib = new SwissEph("/usr/share/libswe/ephe");

    /**
     * Draws the main chart (kit 0) with cards 0 and 8 at jd, as aMain does, then opens aMoon on
     * card 8 and runs the tool at menu position item.
     */
    aMoon run(double jd, int item) {
        RuntimeEnvironment.getApplication();
        for (int tc : new int[]{0, 8}) {
            CardData cd = ms.mCD.get(tc);
            cd.set_jd(jd);
            cd.set_tz(3);
            cd.set_lat(LAT);
            cd.set_lon(LON);
        }
        ms.numKit.num_kit_tc = 0;
        ms.vv[0].setVnu(0);
        ms.eph.Calc(ms.numKit, ms.vv);
        aMoon a = Robolectric.buildActivity(aMoon.class).setup().get();
        await();
        a.menu_aMoon(new View(a));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(item));
        await();
        return a;
    }

    /**
     * Waits for the list thread's end message (unless it has been handled), then runs the main
     * looper: the thread fills the list that the ListView shows, so no layout may run meanwhile.
     */
    static void await() {
        long end = System.currentTimeMillis() + 120000;
        while (aMoon.pb_calc.getVisibility() != View.GONE && !aMoon.h.hasMessages(10000)) {
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void monthlyIngressesAreTopocentricCrossings() {
        aMoon a = run(2460630.0, 3); // 2024-11-15: November, local time
        double[] hs = ms.mCD.get(0).Hs;
        lib.swe_set_topo(LON, LAT, 0);
        List<Integer> bodies = new ArrayList<>(ms.mCD.get(10).l_obj);
        bodies.removeIf(b -> b >= 100);
        double prev = 0;
        int moonSigns = 0;
        assertTrue(a.l4date.size() > 0);
        for (double jd : a.l4date) {
            assertTrue(jd >= prev && jd > 2460615.3 && jd < 2460645.4);
            prev = jd;
            boolean found = false;
            for (int b : bodies) {
                double[] xx = new double[6];
                lib.swe_calc_ut(jd, b, 32768 | 256 | 2, xx, new StringBuffer());
                double toSign = Math.abs(xx[0] - 30 * Math.round(xx[0] / 30));
                if (toSign < 1e-5 && b == 1) moonSigns++;
                for (int i = 0; i < 12; i++) {
                    double d = Math.abs(xx[0] - hs[i]);
                    if (Math.min(d, 360 - d) < 1e-5) toSign = 0;
                }
                if (toSign < 1e-5) found = true;
            }
            assertTrue("no body on a sign or cusp at " + jd, found);
        }
        assertTrue(moonSigns >= 13);
    }

    @Test
    public void yearlyEclipsesAreTheLibrarys() {
        aMoon a = run(2415800.0, 4); // 1902: its partial solar eclipses are seen at nobody's noon
        List<Double> want = new ArrayList<>();
        double[] tret = new double[10];
        for (double t = 2415750.5 - 180; ; t = tret[0] + 10) {
            lib.swe_sol_eclipse_when_glob(t, 2, 63, tret, 0, new StringBuffer());
            if (tret[0] > 2416115.5) break;
            if (tret[0] > 2415750.5) want.add(tret[0]);
        }
        for (double t = 2415750.5; ; t = tret[0] + 10) {
            lib.swe_lun_eclipse_when(t, 2, 85, tret, 0, new StringBuffer());
            if (tret[0] > 2416115.5) break;
            want.add(tret[0]);
        }
        assertEquals(want.size(), a.l4date.size());
        for (int i = 0; i < want.size(); i++) assertEquals(want.get(i), a.l4date.get(i), 0.05);
    }
}
