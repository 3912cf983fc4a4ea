/*
 * Opens the Tattvas screen from the main menu, taps rows of its list, and checks the text of the
 * toast each tap shows.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru.welvebex.pro.welvebex.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Tattvas (menu Tools): a tap on a period shows its text from trk/tatwa_<lang>.trk. */
@RunWith(RobolectricTestRunner.class)
public class TatwaScreenTest {

    @Test
    public void tapOnAPeriodShowsItsTattva() {
        aMain main = BehindGate.start();
        aTatwa tatwa = TrkHub.open(aTatwa.class, TrkHub.menu(main, aMain.M_TATVA));
        ListView lv = tatwa.findViewById(R.id.lv_tatwa);
        // populateItems makes the ListView build its rows, so performItemClick has views to click.
        shadowOf(lv).populateItems();

        // Positions count from zero, so position 3 is the fourth period.
        shadowOf(lv).performItemClick(0);
        assertEquals("Tattva 1 — Akasha\n", ShadowToast.getTextOfLatestToast());
        shadowOf(lv).performItemClick(3);
        assertEquals("Tattva 4 — Apas\n", ShadowToast.getTextOfLatestToast());
    }
}
