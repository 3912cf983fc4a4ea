/*
 * Drives aMain through BehindGate into the two ways a stored chart replaces card 0, ms.mCD.get(0).
 * One is a row picked in aDataBase and returned on request code 20; the other is an entry of the
 * history popup. Both tests then check the card's fields, compare the tvAbout text with
 * MainScreenTest.date, and check aMain.listHistory, which must stay equal to the history.db file
 * in the set folder.
 */
package ru.welvebex.pro.welvebex.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.welvebex.pro.welvebex.Activity.MainScreenTest.about;
import static ru.welvebex.pro.welvebex.Activity.MainScreenTest.date;
import static ru.welvebex.pro.welvebex.Activity.BehindGate.pick;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;

import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.conv.CD2Str;
import ru.welvebex.pro.welvebex.ms;

/** Charts that come from the database and from the history list into card 0. */
@RunWith(RobolectricTestRunner.class)
public class MainDataTest {

    @Test
    public void chartFromDatabaseReplacesCardZero() {
        aMain m = BehindGate.start();
        BehindGate.next(m);                 // the news request
        // Counted before the pick, so the new entry can be found at index history however many
        // entries earlier steps left in the file.
        int history = ms.ls.read_list_from_folder("set", "history.db").size();
        BehindGate.menu(m, aMain.M_DATA_BASE);
        ShadowActivity.IntentForResult req = BehindGate.next(m);
        assertEquals(20, req.requestCode);
        aDataBase db = BehindGate.open(aDataBase.class, req.intent);
        int row = 0;
        // The search loop below has no upper bound, so the named row must exist at the top level
        // reached here.
        View up = db.findViewById(R.id.bt_return);     // the list opens at the last level used
        while (up.getVisibility() == View.VISIBLE) up.performClick();
        while (!"Лондон 1970".equals(db.l_items.get(row).name)) row++;
        ((ListView) db.findViewById(R.id.lvBase)).performItemClick(null, row, row);
        BehindGate.handBack(m, req, db);

        CardData natal = ms.mCD.get(0);
        assertEquals("Лондон 1970", natal.get_name());
        // Julian day 2440588.0 is noon UT on 1 January 1970; date() at zone 1.0 renders it as
        // 01.01.1970 13:00.
        assertEquals(2440588.0, natal.get_jd(), 1e-9);
        assertEquals(51.5072, natal.get_lat(), 1e-4);
        assertTrue(about(m).contains(date(2440588.0, 1.0)));
        // The load appends exactly one history line, the chart's name followed by ';'.
        assertEquals(history + 1, aMain.listHistory.size());
        assertTrue(aMain.listHistory.get(history).startsWith("Лондон 1970;"));
    }

    @Test
    public void historyEntryIsLoadedMovedLastAndClearable() {
        aMain m = BehindGate.start();
        // Empties history.db so the popup holds only the two entries saved below, in that order.
        ms.ls.save2set("history.db", "");
        String nat2 = new CD2Str().convert(7), event = new CD2Str().convert(8);
        aInpData.saveHistory(nat2);
        aInpData.saveHistory(event);
        ms.load_set.load_list_history();
        double jd7 = ms.mCD.get(7).get_jd();

        m.findViewById(R.id.btHistory).performClick();
        PopupMenu list = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(3, list.getMenu().size());     // clear, then the two entries
        assertTrue(list.getMenu().findItem(1).getTitle().toString().startsWith(ms.mCD.get(7).get_name() + " "));
        // Item 1 is the first saved entry, card 7's; loading it copies that chart into card 0 and
        // moves its line to the end of the list.
        pick(1);
        assertEquals(ms.mCD.get(7).get_name(), ms.mCD.get(0).get_name());
        assertEquals(jd7, ms.mCD.get(0).get_jd(), 1e-9);
        assertTrue(about(m).contains(date(jd7, ms.mCD.get(7).get_tz())));
        assertEquals(Arrays.asList(event, nat2), aMain.listHistory);
        assertEquals(aMain.listHistory, ms.ls.read_list_from_folder("set", "history.db"));
        // The loaded card is also stored as the cd_natal setting, in CD2Str form, compared after
        // trimming.
        assertEquals(new CD2Str().convert(ms.mCD.get(0)), ms.ls.read_str_from_path_set("cd_natal").trim());

        m.findViewById(R.id.btHistory).performClick();
        // Item 0 empties both the in-memory list and the file.
        pick(0);
        assertTrue(aMain.listHistory.isEmpty());
        assertEquals(new ArrayList<String>(), ms.ls.read_list_from_folder("set", "history.db"));
    }
}
