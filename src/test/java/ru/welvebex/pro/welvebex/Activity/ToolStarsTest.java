/*
 * Opens the fixed-star screen for the natal card and recomputes every star of TitleStar.title_star
 * with the Swiss Ephemeris. A star must appear in the page's table exactly when it lies within 0.5
 * degree of one of the card's listed objects or of any of its twelve cusps. A second run with a
 * non-numeric orb must change the page and leave a single table row.
 */
package ru.welvebex.pro.welvebex.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.welvebex.pro.welvebex.Activity.BehindGate.await;
import static ru.welvebex.pro.welvebex.Activity.BehindGate.fromMenu;
import static ru.welvebex.pro.welvebex.Activity.ToolSteps.*;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.ms;
import ru.welvebex.pro.welvebex.title.TitleStar;
import swisseph.SwissEph;

// Job 23: the selected fixed stars within the orb (0.5) of a natal object or cusp; a wrong orb.
@RunWith(RobolectricTestRunner.class)
public class ToolStarsTest {

    /**
     * Circular distance below 0.5: for 359.8 and 0.1, d is 359.7, its complement 0.3, so they
     * count as near.
     */
    static boolean near(double a, double b) {
        double d = Math.abs(a - b) % 360;
        return Math.min(d, 360 - d) < 0.5;
    }

    @Test
    public void selectedStarsConjunctTheNatalChart() {
        aMain m = start();
        ShadowActivity.IntentForResult req = fromMenu(m, 18);
        aStars a = BehindGate.open(aStars.class, req.intent);
        a.findViewById(R.id.bt_calc_stars).performClick();
        await(() -> html(a, R.id.wv).contains("</table>"));
        String h = html(a, R.id.wv);

        SwissEph lib = new SwissEph("/usr/share/libswe/ephe");
        CardData cd = ms.mCD.get(0);
        int hits = 0;
        for (String t : TitleStar.title_star) {
            double[] x = new double[6];
            // x[0] receives the star's ecliptic longitude at the natal moment.
            lib.swe_fixstar_ut(new StringBuffer(t), NATAL, 258, x, new StringBuffer());
            boolean hit = false;
            // The |= keeps checking every object and cusp; one close point is enough for a hit.
            for (int o : cd.l_obj) hit |= near(x[0], cd.mPl.get(o));
            for (int i = 0; i < 12; i++) hit |= near(x[0], cd.Hs[i]);
            // Checked both ways, so a star missing from the table and an extra star both fail.
            assertEquals(t, hit, h.contains(">" + t + "</td>"));
            if (hit) hits++;
        }
        assertTrue(hits > 0);

        // an orb that is not a number counts as 0: no star is in orb
        EditText orb = a.findViewById(R.id.et_orb_stars);
        orb.setText("x");
        a.findViewById(R.id.bt_calc_stars).performClick();
        await(() -> !html(a, R.id.wv).equals(h));
        // Splitting on <tr> gives two pieces when the page holds exactly one row.
        assertEquals(2, html(a, R.id.wv).split("<tr>").length);
        orb.setText("0.5");
    }
}
