/*
 * Drives aDataBase, the collection screen, through taps, long presses, popup menus and dialogs,
 * then checks the outcome in what the screen lists and in the rows of tbl_events and tbl_db. Each
 * test starts behind the licence gate, either from the main menu or with aDataBase opened directly
 * for editing. It works on a collection whose root lists the folder FOLDER and one record. The
 * helpers idle the main looper around each action so that the list has been refilled before it is
 * read.
 */
package ru.welvebex.pro.welvebex.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.welvebex.pro.welvebex.Item4Event;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.ms;

/** The collection screen: browse and pick, edit, properties, a new collection; temp cards by slot. */
@RunWith(RobolectricTestRunner.class)
public class DbCollectionTest {
    /**
     * DB is the collection's db_id. FOLDER is the event_id of the folder at its root, which is
     * also the parent of every row inside it.
     */
    static final String DB = "1700000000000AAA", FOLDER = "1700000000001AAB";

    /** As in a new process: no record chosen yet, so aDataBase opens at the root (also for the tests after these). */
    @Before
    @After
    public void noRecordChosen() {
        // The field is static, so a chosen record would otherwise carry over from one test into
        // the next.
        ms.event_id = null;
    }

    /** First column of every row the query gives. */
    static List<String> rows(String sql, String... args) {
        List<String> l = new ArrayList<>();
        // The cursor is closed even if reading fails, and rows keep the query's order, which the
        // UNION ALL check below relies on.
        try (Cursor c = ms.db_events.rawQuery(sql, args)) {
            while (c.moveToNext()) l.add(c.getString(0));
        }
        return l;
    }

    static List<String> shown(aDataBase a) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> l = new ArrayList<>();
        for (Item4Event i : a.l_items) l.add(i.name);
        return l;
    }

    static void tap(aDataBase a, int pos) {
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow fires the list's item listener as a real tap would, and idling afterwards
        // lets the refill that the tap queued finish.
        shadowOf((ListView) a.findViewById(R.id.lvBase)).performItemClick(pos);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long press on a row, then the button of aDialog4DB with this id. */
    static void edit(aDataBase a, int pos, int button) {
        ListView lv = a.findViewById(R.id.lvBase);
        // The long-click listener is called directly, with a null view and id 0, because only the
        // row position is at hand.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, pos, 0);
        // The long press starts aDialog4DB for a result; next picks up that request, and the step
        // clicks the chosen button.
        SetSteps.through(a, BehindGate.next(a), aDialog4DB.class, d -> d.on_cl(d.findViewById(button)));
    }

    /** Types into the name dialog aDataBase shows and presses its OK. */
    static void name(String text) {
        // Takes whichever dialog was shown last, so this must run right after the action that
        // opened the name dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.etDlgInpName)).setText(text);
        d.findViewById(R.id.btDlgOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "Оk" of the question aDataBase asks before a delete. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** aDataBase as aMain hands it to aInpData (tc, req_code 21): the edit mode no menu opens directly. */
    static aDataBase editMode() {
        BehindGate.start();
        return BehindGate.open(aDataBase.class, new Intent(RuntimeEnvironment.getApplication(), aDataBase.class)
                .putExtra("tc", 0).putExtra("req_code", 21));
    }

    @Test
    public void recordPickedInAFolderBecomesTheNatalChart() {
        aMain m = BehindGate.start();
        // Main-menu item 4 opens aDataBase for a result; the record tapped last comes back to
        // aMain as card 0 of ms.mCD.
        ShadowActivity.IntentForResult req = BehindGate.fromMenu(m, 4);
        SetSteps.through(m, req, aDataBase.class, a -> {
            assertEquals(Arrays.asList("Примеры", "Лондон 1970"), shown(a));
            // Root row 0 is the folder, so this tap opens it instead of picking it.
            tap(a, 0);
            assertEquals(Arrays.asList("Москва 2000", "Киев 1990", "Новосибирск 1985"), shown(a));
            a.on_cl_bt_return_to_level_up(null);
            assertEquals(Arrays.asList("Примеры", "Лондон 1970"), shown(a));
            tap(a, 0);
            // Row 1 inside the folder is a record, so this tap picks it; the asserts below read it
            // back from card 0.
            tap(a, 1);
        });
        assertEquals("Киев 1990", ms.mCD.get(0).get_name());
        assertEquals(2448070.25, ms.mCD.get(0).get_jd(), 1e-9);
        assertEquals(50.4501, ms.mCD.get(0).get_lat(), 1e-9);
    }

    @Test
    public void recordCopiedIsPastedIntoAFolderAndANewFolderIsNamed() {
        aDataBase a = editMode();
        edit(a, 1, R.id.bt_copy_to_buffer); // Лондон 1970
        // Copying leaves the root list as it was; this tap enters the folder, which is where the
        // paste puts the copy.
        tap(a, 0);
        a.go_to_menu_edit(a.findViewById(R.id.bt_edit));
        BehindGate.pick(1); // paste
        a.go_to_menu_edit(a.findViewById(R.id.bt_edit));
        BehindGate.pick(0); // new folder
        name("Друзья");
        // The pasted record follows the folder's three records and the new folder follows it, so
        // the rename below uses row 4.
        assertEquals(Arrays.asList("Москва 2000", "Киев 1990", "Новосибирск 1985", "Лондон 1970", "Друзья"), shown(a));
        edit(a, 4, R.id.bt_change_name);
        name("Семья");
        // jd=0 under this parent picks out subfolder rows; only the one just renamed exists.
        assertEquals(Arrays.asList("Семья"), rows("SELECT name FROM tbl_events WHERE db_id=? AND parent=? AND jd=0", DB, FOLDER));
        // Two rows carry that name: the original at the root and the pasted copy.
        assertEquals(2, rows("SELECT id FROM tbl_events WHERE db_id=? AND name=?", DB, "Лондон 1970").size());
    }

    @Test
    public void deleteTakesAFolderWithItsRecordsAndRefusesOneWithSubfolders() {
        aDataBase a = editMode();
        tap(a, 0);
        a.go_to_menu_edit(a.findViewById(R.id.bt_edit));
        BehindGate.pick(0);
        name("Вложенная");
        // The new folder sits at row 3, after the three records; nsk is the event_id of the record
        // moved into it.
        String sub = a.l_items.get(3).event_id, nsk = "1700000000004AAE";
        // Новосибирск moves into the new folder, so Примеры holds a folder with a record
        ms.db_events.execSQL("UPDATE tbl_events SET parent=? WHERE event_id=?", new Object[]{sub, nsk});
        a.on_cl_bt_return_to_level_up(null);
        edit(a, 0, R.id.bt_del);
        confirm();
        // The delete was refused: FOLDER still directly holds its two remaining records and the
        // subfolder, which now has a record of its own.
        assertEquals(3, rows("SELECT id FROM tbl_events WHERE parent=?", FOLDER).size());

        // With the record back in FOLDER the subfolder is empty, and the same delete now goes
        // through.
        ms.db_events.execSQL("UPDATE tbl_events SET parent=? WHERE event_id=?", new Object[]{FOLDER, nsk});
        edit(a, 0, R.id.bt_del);
        confirm();
        // Nothing is left with FOLDER as its parent or id, so its records and the empty subfolder
        // went with it.
        assertEquals(0, rows("SELECT id FROM tbl_events WHERE parent=? OR event_id=?", FOLDER, FOLDER).size());
        // The deleted column lists only FOLDER's event_id plus a semicolon, not each row that was
        // removed under it.
        assertEquals(Arrays.asList(FOLDER + ";"), rows("SELECT deleted FROM tbl_db WHERE db_id=?", DB));
        assertEquals(Arrays.asList("Лондон 1970"), shown(a));
    }

    @Test
    public void deleteInAFolderListsTheFolder() {
        aDataBase a = editMode();
        tap(a, 0);
        edit(a, 1, R.id.bt_del); // Киев 1990
        confirm();
        // After a delete inside the folder the screen stays in that folder, listing the records
        // left rather than the root.
        assertEquals(Arrays.asList("Москва 2000", "Новосибирск 1985"), shown(a));
    }

    @Test
    public void collectionPropertiesAreSaved() {
        aDataBase a = editMode();
        a.oncl_btMenu_DataBase(a.findViewById(R.id.bt_menu_db));
        BehindGate.pick(7);
        SetSteps.through(a, BehindGate.next(a), aPropertyDB.class, p -> {
            ((EditText) p.findViewById(R.id.et_name_db)).setText("Клиенты");
            ((EditText) p.findViewById(R.id.et_comment_db)).setText("2024");
            // The expected access value of 1 follows from this on_click before the save.
            p.on_click(null);
            p.on_cl_save(null);
        });
        // UNION ALL keeps branch order, so the list reads name, access, comment.
        assertEquals(Arrays.asList("Клиенты", "1", "2024"),
                rows("SELECT name FROM tbl_db WHERE db_id=? UNION ALL SELECT access FROM tbl_db WHERE db_id=? UNION ALL SELECT comment FROM tbl_db WHERE db_id=?", DB, DB, DB));
    }

    @Test
    public void deleteCollectionOpensTheListWhereEachCollectionHasItsDelete() {
        aDataBase a = editMode();
        a.oncl_btMenu_DataBase(a.findViewById(R.id.bt_menu_db));
        // Item 18 deletes nothing in place: it starts aSync for a result with request code 23.
        BehindGate.pick(18);
        ShadowActivity.IntentForResult req = BehindGate.next(a);
        assertEquals(aSync.class.getName(), req.intent.getComponent().getClassName());
        assertEquals(23, req.requestCode);
    }

    @Test
    public void newCollectionStartsWithTheCurrentEventCardAndListsItsDeletes() {
        aDataBase a = editMode();
        a.oncl_btMenu_DataBase(a.findViewById(R.id.bt_menu_db));
        BehindGate.pick(6);
        name("Мои карты");
        // The new collection's db_id is read back from storage under the key db_id, so that the
        // name lookup can be matched against it.
        String id = ms.ls.read_str("db_id");
        assertEquals(Arrays.asList(id), rows("SELECT db_id FROM tbl_db WHERE name=?", "Мои карты"));
        // aDataBase holds the temp card of slot 8 (no "nc" given), the event
        assertEquals(Arrays.asList("Событие"), shown(a));
        assertEquals(Arrays.asList("Событие"), rows("SELECT name FROM tbl_events WHERE db_id=? AND parent='0'", id));
        // a delete in the new collection is listed for the server
        String record = a.l_items.get(0).event_id;
        edit(a, 0, R.id.bt_del);
        confirm();
        // As with folder deletes, this one is listed in the new collection's deleted column as an
        // event_id plus a semicolon.
        assertEquals(Arrays.asList(record + ";"), rows("SELECT deleted FROM tbl_db WHERE db_id=?", id));
    }

    @Test
    public void changedSecondNatalLandsInItsOwnSlot() {
        aMain m = BehindGate.start();
        SetSteps.through(m, BehindGate.fromMenu(m, 2), aInpData.class, i -> {
            ((EditText) i.findViewById(R.id.et_inp_name)).setText("Анна");
            i.onCl_inp(i.findViewById(R.id.bt_inp_ok));
        });
        assertEquals("Анна", ms.mCD.get(7).get_name());
        // Only temp row t7 takes the new name; t0 and card 0 keep theirs, so the change did not
        // spill into the natal slot.
        assertEquals(Arrays.asList("Анна"), rows("SELECT name FROM tbl_events WHERE parent='temp' AND event_id='t7'"));
        assertEquals(Arrays.asList("Москва 2000"), rows("SELECT name FROM tbl_events WHERE parent='temp' AND event_id='t0'"));
        assertEquals("Москва 2000", ms.mCD.get(0).get_name());
    }
}
