/*
 * Opens the antiscia screen from menu item 34 and finds its calculate button by its label. It
 * counts the antiscion lines the click writes to the MyLog log and compares that count with its
 * own contact count. Its own count takes every outer-chart object and every inner-chart object or
 * cusp within 3 degrees.
 */
package ru.welvebex.pro.welvebex.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.welvebex.pro.welvebex.Activity.BehindGate.fromMenu;
import static ru.welvebex.pro.welvebex.Activity.ToolSteps.*;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.ms;

// Job 31: antiscia of the outer chart (mirrored on the solstice axis) within 3 degrees of the
// inner chart's objects and cusps; the screen writes them to the log.
@RunWith(RobolectricTestRunner.class)
public class ToolAntisTest {

    /**
     * Gives the shortest distance on the circle. For 359 and 1, the raw difference of 358 becomes
     * min(358, 2) = 2.
     */
    static double near(double a, double b) {
        double d = Math.abs(a - b) % 360;
        return Math.min(d, 360 - d);
    }

    /**
     * Only the difference between two calls matters, so log lines written by earlier steps do not
     * affect the result.
     */
    static long antisLines() {
        return ShadowLog.getLogsForTag("MyLog").stream().filter(l -> l.msg.startsWith(" Ант.")).count();
    }

    @Test
    public void antisciaContactsOfTheTwoCharts() {
        aMain m = start();
        ShadowActivity.IntentForResult req = fromMenu(m, 34);
        aAntis a = BehindGate.open(aAntis.class, req.intent);
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        Button calc = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof Button && ((Button) v).getText().toString().startsWith("Рассчитать")) calc = (Button) v;
        }
        long before = antisLines();
        calc.performClick();

        CardData vne = ms.mCD.get(req.intent.getIntExtra("tc_vne", -1));
        CardData vnu = ms.mCD.get(req.intent.getIntExtra("tc_vnu", -1));
        int want = 0;
        for (int o : vne.l_obj) {
            // Mirrors lon on the solstice axis and keeps the result in 0..360. For example, lon
            // 100 gives 180 - 100 = 80, and lon 200 gives 540 - 200 = 340.
            double lon = vne.mPl.get(o), ant = (lon < 180 ? 180 : 540) - lon;
            for (int p : vnu.l_obj) if (near(ant, vnu.mPl.get(p)) < 3) want++;
            for (int h = 0; h < 12; h++) if (near(ant, vnu.Hs[h]) < 3) want++;
        }
        // Requires at least one contact, so that the equality below cannot pass as 0 = 0.
        assertTrue(want > 0);
        assertEquals(want, antisLines() - before);
    }
}
