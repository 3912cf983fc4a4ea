/*
 * Opens the lunar-mansion screen and checks that each natal object falls in the sector the test
 * computes for 27 sectors. It then switches to 28 sectors and checks again. Finally it shows the
 * sector bounds, one row per sector. Each step replaces the list's adapter, so the test waits for
 * a new adapter before it reads.
 */
package ru.welvebex.pro.welvebex.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.welvebex.pro.welvebex.Activity.BehindGate.await;
import static ru.welvebex.pro.welvebex.Activity.BehindGate.fromMenu;
import static ru.welvebex.pro.welvebex.Activity.BehindGate.pick;
import static ru.welvebex.pro.welvebex.Activity.ToolSteps.*;

import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.ms;

// Job 24: the natal objects by lunar mansion, 27 or 28 (Avesta) sectors, and the sector bounds.
@RunWith(RobolectricTestRunner.class)
public class ToolNakshatriTest {

    /**
     * Waits until lv has an adapter other than before. Passing null just waits for the first
     * adapter.
     */
    static ListAdapter after(ListView lv, ListAdapter before) {
        await(() -> lv.getAdapter() != null && lv.getAdapter() != before);
        return lv.getAdapter();
    }

    static void check(ListAdapter ad, int sectors) {
        CardData cd = ms.mCD.get(0);
        assertEquals(cd.l_obj.size(), ad.getCount());
        for (int i = 0; i < ad.getCount(); i++) {
            // Sectors count from 1. With 27 sectors each is 13.333 degrees wide, so a longitude of
            // 100 gives 100 / 13.333 = 7.5, truncated to 7, plus 1 = 8.
            int n = (int) (cd.mPl.get(cd.l_obj.get(i)) / (360.0 / sectors)) + 1;
            assertTrue(ad.getItem(i) + " " + n, String.valueOf(ad.getItem(i)).contains(" (" + n + ") "));
        }
    }

    @Test
    public void objectsBySectorForBothDivisions() {
        aMain m = start();
        aNakshatri a = BehindGate.open(aNakshatri.class, fromMenu(m, 27).intent);
        ListView lv = a.findViewById(R.id.lv_nakshatri);
        ListAdapter ad = after(lv, null);
        check(ad, 27);

        a.findViewById(R.id.bt_set_nakshatri).performClick();
        // The menu position 28 must select the 28-sector division, as the check that follows
        // requires.
        pick(28);
        ad = after(lv, ad);
        check(ad, 28);

        a.findViewById(R.id.bt_menu_aNakshatri).performClick();
        pick(2);
        ad = after(lv, ad);
        // The bounds list has one row per sector, numbered from 1, so the last of the 28 starts
        // with "28 ".
        assertEquals(28, ad.getCount());
        assertTrue(String.valueOf(ad.getItem(27)), String.valueOf(ad.getItem(27)).startsWith("28 "));
    }
}
