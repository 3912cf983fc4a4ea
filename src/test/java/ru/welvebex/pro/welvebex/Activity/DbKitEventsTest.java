/*
 * Exercises aKitEvents, whose kits are the root rows of the kit_events collection, with each kit's
 * events stored as rows under it. newKit builds a kit through the screen's own buttons and fills
 * it by picking records in aDataBase. The tests then load a kit in aAntis, pick one as a result,
 * or delete through the row buttons, checking tbl_events directly.
 */
package ru.welvebex.pro.welvebex.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.ms;

/** Event kits: made, filled from the collection, picked for the antiscia screen, deleted. */
@RunWith(RobolectricTestRunner.class)
public class DbKitEventsTest {

    @Before
    @After
    public void noRecordChosen() {
        ms.event_id = null;
    }

    static ListView list(aKitEvents k) {
        // Idles first, so the adapter already holds the rows the last action queued.
        shadowOf(Looper.getMainLooper()).idle();
        return k.findViewById(R.id.lv_events);
    }

    /** A new kit with these records: a root-level row ("Лондон 1970" is 1), or -r for row r in folder "Примеры". */
    static void newKit(aKitEvents k, String name, int... rootRows) {
        k.on_cl_bt_kit_events_add(null);
        // Add in the kit list asks for a name through the dialog that DbCollectionTest.name fills.
        DbCollectionTest.name(name);
        ListView lv = list(k);
        // The new kit is the last row, and its edit button opens it, so the adds that follow put
        // events into it instead of making kits.
        SetSteps.row(lv, lv.getAdapter().getCount() - 1).findViewById(R.id.ib_kit_events_edit).performClick();
        for (int row : rootRows) {
            k.on_cl_bt_kit_events_add(null);
            SetSteps.through(k, BehindGate.next(k), aDataBase.class, a -> {
                // A negative row first opens the folder at root row 0: -1 taps row 0, then row 1
                // inside the folder.
                if (row < 0) DbCollectionTest.tap(a, 0);
                DbCollectionTest.tap(a, Math.abs(row));
            });
        }
        k.on_cl_bt_back_from_aKitEvents(null);
    }

    static void pickKit(aKitEvents k, int pos) {
        SetSteps.row(list(k), pos).findViewById(R.id.tv_kit_events_name).performClick();
    }

    static List<String> kitIds() {
        String db = ms.dbh.get_db_id("kit_events");
        // Kits are the root rows (parent '0') of the kit_events collection, in the order the query
        // gives.
        return DbCollectionTest.rows("SELECT event_id FROM tbl_events WHERE db_id=? AND parent='0'", db);
    }

    @Test
    public void kitMadeFromTheCollectionIsReadByTheAntisciaScreen() {
        aMain m = BehindGate.start();
        ShadowActivity.IntentForResult req = BehindGate.fromMenu(m, 34);
        aAntis antis = BehindGate.open(aAntis.class, req.intent);
        antis.on_cl_bt_get_kit_antis(null);
        SetSteps.through(antis, BehindGate.next(antis), aKitEvents.class, k -> {
            newKit(k, "Семья", 1, -1);
            // Picking kit 0 ends aKitEvents with its id, which aAntis uses to load the kit's
            // cards.
            pickKit(k, 0);
        });
        // The records come in the order they were added: root row 1 first, then row 1 of the
        // folder.
        assertEquals(2, antis.m_cd.size());
        assertEquals("Лондон 1970", antis.m_cd.get(0).get_name());
        assertEquals(2440588.0, antis.m_cd.get(0).get_jd(), 1e-9);
        assertEquals("Киев 1990", antis.m_cd.get(1).get_name());
    }

    @Test
    public void secondKitPickedGivesItsOwnId() {
        BehindGate.start();
        aKitEvents k = BehindGate.open(aKitEvents.class, new Intent(RuntimeEnvironment.getApplication(), aKitEvents.class));
        newKit(k, "Первый", 1, 1);
        newKit(k, "Второй", 1);
        pickKit(k, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(k).getResultCode());
        assertEquals(kitIds().get(1), shadowOf(k).getResultIntent().getStringExtra("kit_events_id"));
    }

    @Test
    public void editTapOnAnEventOfAnOpenedKitKeepsItsEvents() {
        BehindGate.start();
        aKitEvents k = BehindGate.open(aKitEvents.class, new Intent(RuntimeEnvironment.getApplication(), aKitEvents.class));
        newKit(k, "Семья", 1, -1);
        SetSteps.row(list(k), 0).findViewById(R.id.ib_kit_events_edit).performClick();
        // Called with an event's row while the kit is open; the list must still show both events.
        aKitEvents.click_item_edit_kit_events(1);
        assertEquals(2, list(k).getAdapter().getCount());
    }

    @Test
    public void deleteRemovesAnEventOfAKitAndThenTheKit() {
        BehindGate.start();
        aKitEvents k = BehindGate.open(aKitEvents.class, new Intent(RuntimeEnvironment.getApplication(), aKitEvents.class));
        newKit(k, "Семья", 1, -1);
        String kit = kitIds().get(0), db = ms.dbh.get_db_id("kit_events");
        SetSteps.row(list(k), 0).findViewById(R.id.ib_kit_events_edit).performClick();
        // Inside an opened kit, delete removes only that event; row 0 is the first one added.
        SetSteps.row(list(k), 0).findViewById(R.id.ib_kit_events_delete).performClick();
        assertEquals(Arrays.asList("Киев 1990"), DbCollectionTest.rows("SELECT name FROM tbl_events WHERE db_id=? AND parent=?", db, kit));

        k.on_cl_bt_back_from_aKitEvents(null);
        // Back in the kit list, the same button on row 0 removes the kit, and its remaining event
        // goes with it.
        SetSteps.row(list(k), 0).findViewById(R.id.ib_kit_events_delete).performClick();
        assertEquals(0, DbCollectionTest.rows("SELECT name FROM tbl_events WHERE db_id=?", db).size());
    }
}
