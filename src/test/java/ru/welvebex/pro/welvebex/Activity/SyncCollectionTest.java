package ru.welvebex.pro.welvebex.Activity;

import android.database.Cursor;
import android.os.AsyncTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ru.welvebex.pro.welvebex.Item4DB;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.ms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A collection uploaded, listed and downloaded into a fresh database holds the same records. */
@RunWith(RobolectricTestRunner.class)
public class SyncCollectionTest extends ServerTestBase {
    static final String DB = "1800000000000SYN";

    /** An own collection (uid of the stored login) with a folder and two records. */
    static void seed() {
        removeFromDevice();
        Item4DB db = new Item4DB();
        db.id = DB;
        db.name = "Семья";
        db.author = "Ann";
        db.uid = "7";
        ms.dbh.insert_db2tbl_db(db);
        ms.dbh.ins2db(DB, "1800000000001SYN", new String[]{"Родные", "0", "0", "0", "", "0", "0", "0", ""}, 0, "0");
        ms.dbh.ins2db(DB, "1800000000002SYN", new String[]{"Иван", "1", "2451545.25", "3.0", "", "55.75", "37.62", "0", "Москва", "дед"}, 1, "1800000000001SYN");
        ms.dbh.ins2db(DB, "1800000000003SYN", new String[]{"Мария", "0", "2460000.5", "-5.0", "", "40.71", "-74.0", "0", "New York", ""}, 1, "1800000000001SYN");
    }

    /** Folders (jd 0) carry their place in the tree, records also their data. */
    static List<String> records() {
        List<String> l = new ArrayList<>();
        Cursor c = ms.db_events.rawQuery("SELECT event_id, parent, name, jd, sex, tz, lat, lon, cityname, comment FROM tbl_events WHERE db_id=? ORDER BY event_id", new String[]{DB});
        while (c.moveToNext()) {
            l.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + (c.getDouble(3) == 0 ? "" : "|" + String.format("%.5f", c.getDouble(3))
                    + "|" + c.getInt(4) + "|" + c.getDouble(5) + "|" + c.getDouble(6) + "|" + c.getDouble(7) + "|" + c.getString(8) + "|" + c.getString(9)));
        }
        c.close();
        return l;
    }

    /** Asks the server for the own collections and returns the row of DB in the list. */
    static int listMine(aSync sync) {
        return listMine(sync, DB);
    }

    static int listMine(aSync sync, String db) {
        Object before = sync.send_task;
        sync.on_cl_bt_db_my(null);
        awaitAnswer(sync, before);
        for (int i = 0; i < aSync.l_db_id.size(); i++) if (aSync.l_db_id.get(i).id.equals(db)) return i;
        throw new AssertionError("collection not listed");
    }

    /** Up arrow of the collection's row; the list is asked again once the server's marker is kept. */
    static void upload(aSync sync, int marker) {
        upload(sync, DB, marker);
    }

    static void upload(aSync sync, String db, int marker) {
        aSync.choice_item(listMine(sync, db), 4);
        BehindGate.await(() -> ms.dbh.get_marker(db) == marker && sync.send_task.getStatus() == AsyncTask.Status.FINISHED);
    }

    static void removeFromDevice() {
        ms.db_events.execSQL("DELETE FROM tbl_events WHERE db_id=?", new Object[]{DB});
        ms.db_events.execSQL("DELETE FROM tbl_db WHERE db_id=?", new Object[]{DB});
    }

    /** Removes the collection from the device, lists it again and takes it with the down arrow. */
    static void downloadIntoFreshDatabase(aSync sync) {
        removeFromDevice();
        int row = listMine(sync);
        assertFalse(aSync.l_db_id.get(row).absent_in_device);
        Object before = sync.send_task;
        aSync.choice_item(row, 5);
        awaitAnswer(sync, before);
        assertTrue(ms.dbh.tbl_db_contains(DB));
    }

    @Test
    public void uploadListDownloadKeepsRecords() {
        aSync sync = openSync(36);
        seed();
        List<String> sent = records();

        upload(sync, 1);
        Item4DB listed = aSync.l_db_id.get(listMine(sync));
        assertTrue(listed.absent_in_server);
        assertEquals(3, listed.count_server);

        downloadIntoFreshDatabase(sync);
        assertEquals(sent, records());
    }

    /** A collection made and renamed in the app is among the own ones and goes up to the server. */
    @Test
    public void collectionMadeInTheAppIsOwnAndUploads() {
        aDataBase a = DbCollectionTest.editMode();
        a.oncl_btMenu_DataBase(a.findViewById(R.id.bt_menu_db));
        BehindGate.pick(6);
        DbCollectionTest.name("Мои карты");
        String id = ms.ls.read_str("db_id");
        a.oncl_btMenu_DataBase(a.findViewById(R.id.bt_menu_db));
        BehindGate.pick(7);
        SetSteps.through(a, BehindGate.next(a), aPropertyDB.class, p -> p.on_cl_save(null));

        aSync sync = openSync(36);
        upload(sync, id, 1);
        Item4DB listed = aSync.l_db_id.get(listMine(sync, id));
        assertTrue(listed.absent_in_server);
        assertEquals(1, listed.count_server);
    }

    @Test
    public void recordDeletedOnDeviceIsGoneAfterNextSync() {
        aSync sync = openSync(36);
        seed();
        upload(sync, 1);
        ms.dbh.del_rec(DB, "1800000000003SYN");
        List<String> kept = records();

        upload(sync, 2);
        downloadIntoFreshDatabase(sync);
        assertEquals(kept, records());
    }
}
