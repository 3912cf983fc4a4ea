package ru.welvebex.pro.welvebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

// The data shipped with the app (assets set/, txt/, base/) as the app's own loaders read it at the
// first start and in the settings screens.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DataTest {

    @Test
    public void everyObjectAndAspectHasAGlyphInEachSymbolSize() {
        StartApp.app();
        assertTrue(ms.mAspAbout.keySet().containsAll(cAspect.LIST_ASP));
        // the three sizes of the screen settings, redrawn as aMain does after them
        for (int h = 0; h < 3; h++) {
            ms.setScr.symbol_height = h;
            ms.dc = new DrawCard(ms.setScr);
            ms.dc.cr_only_obj();
            for (int obj : Const.lAllObj)
                assertTrue(h + ":" + obj, ms.mOD.get(obj).pct.getWidth() > 0);
            // the digits the wheel (48-57) and the coordinates table (96-105) build numbers from differ
            java.util.Map<String, String> glyph = new java.util.HashMap<>();
            for (String line : ms.ls.getStrFromAssetFile("txt/fnt" + h + ".txt").split("\n"))
                glyph.put(line.split("=")[0].trim(), line);
            for (int first : new int[]{48, 96}) {
                java.util.Set<String> shapes = new java.util.HashSet<>();
                for (int d = 0; d < 10; d++) shapes.add(glyph.get(String.valueOf(first + d)).split("=")[1]);
                assertEquals(h + ":" + first, 10, shapes.size());
            }
        }
    }

    @Test
    public void eachTermTableCoversAllDegrees() {
        StartApp.app();
        for (int type = 0; type < 3; type++) {
            ms.ls.save2set("type_term", "type=" + type);
            ms.term.all_gr = new Integer[360];
            ms.load_set.load_term();
            for (int gr = 0; gr < 360; gr++)
                assertNotNull(type + ":" + gr, ms.term.all_gr[gr]);
        }
    }

    @Test
    public void theFirstStartCopiesTheDatabasesTheAppReads() {
        Context context = StartApp.app();
        String db_id = ms.ls.get_db_id();
        assertNotEquals("0", db_id);
        assertEquals(db_id, ms.dbh.get_db_id("example.dbs"));
        // card 0 is the stored last card, a record of the example collection
        assertEquals(2451545.0, ms.mCD.get(0).get_jd(), 1e-9);
        assertEquals("Europe/Moscow", ms.mCD.get(0).get_zone());
        assertEquals("Europe/Kiev", ms.dbh.find_time_zone(50.45, 30.52));
        assertEquals(3.0, ms.dbh.get_hour_time("Europe/Moscow", 2451545.0), 1e-9);
        assertEquals(4.0, ms.dbh.get_hour_time("Europe/Kiev", 2448070.25), 1e-9);
        assertEquals(100, ms.dbh.get_hour_time("Asia/Unknown", 2451545.0), 1e-9);
        // trk.db lies in the app's own databases folder, where the start checks it
        SQLiteDatabase trk = SQLiteDatabase.openDatabase(context.getDatabasePath("trk.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(2, trk.getVersion());
        trk.close();
        Cursor c = ms.trk_db.rawQuery("SELECT count(*) FROM tbl_trk_md", null);
        assertTrue(c.moveToFirst());
        c.close();
    }
}
