package ru.welvebex.pro.welvebex.Activity;

import android.database.Cursor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.TimeZone;

import ru.welvebex.pro.welvebex.ms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Event kits (main menu): the HR button writes the spiral-dynamics report of the "HR" collection (folder
 * BistroMoney) with the entries of trk/*.trk and trk/spiral.json; the organisation button imports
 * spiral_reports/Rosteh, the CSV button converts spiral_reports/ST3.
 */
@RunWith(RobolectricTestRunner.class)
public class TrkHrTest {
    // the default time zone is put back after each test, so later tests get the one they started with
    final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void hrReportShowsTheEntriesOfEachPerson() throws Exception {
        aMain main = BehindGate.start();
        aKitEvents kit = TrkHub.open(aKitEvents.class, TrkHub.menu(main, aMain.M_KIT_EVENTS));
        File report = new File(ms.context.getFilesDir(), "all_with_all.txt");

        kit.on_cl_bt_hr(null);
        String text = read(report);
        assertFalse(text, text.contains("ERROR"));
        assertTrue(text, text.contains("Уровень 4 (синий): тип руководителя."));
        assertTrue(text, text.contains("Уровень 6 (зелёный): тип сотрудника."));
        assertTrue(text, text.contains("Фазы Луны: Руководитель — "));
        assertTrue(text, text.contains("Меркурий в знаке "));
        // the leader was born 12.05.1980, Saturn in Virgo
        String saturn = "Сатурн в знаке Дева у Руководитель.";
        assertTrue(text, text.contains(saturn));
        assertTrue(new File(ms.context.getFilesDir(), "table_matrix.html").length() > 0);
        assertEquals(zone.getID(), TimeZone.getDefault().getID());

        // another birth date of the leader, ten years later (Saturn in Capricorn): another entry
        ms.db_events.execSQL("UPDATE tbl_events SET jd = jd + ? WHERE name = ?", new Object[]{3650, "Руководитель"});
        kit.on_cl_bt_hr(null);
        String again = read(report);
        assertTrue(again, again.contains("Сатурн в знаке Козерог у Руководитель.") && !again.contains(saturn));
    }

    @Test
    public void organisationAndCsvReportsAreRead() throws Exception {
        aMain main = BehindGate.start();
        aKitEvents kit = TrkHub.open(aKitEvents.class, TrkHub.menu(main, aMain.M_KIT_EVENTS));

        kit.on_cl_bt_add_organisation2db(null);
        kit.on_cl_bt_add_organisation2db(null);
        Cursor c = ms.db_events.rawQuery("SELECT e.name, e.sex FROM tbl_events e, tbl_events f WHERE f.name = ?"
                + " AND e.parent = f.event_id ORDER BY e.name", new String[]{"Rosteh"});
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("Иван;Первый", c.getString(0));
        assertEquals(1, c.getInt(1));
        c.moveToNext();
        assertEquals("Мария;Вторая", c.getString(0));
        assertEquals(0, c.getInt(1));
        c.close();

        kit.on_cl_bt_convert_csv(null);
        File[] json = new File(ms.context.getFilesDir(), "spiral/ST3").listFiles();
        assertEquals(2, json.length);
        String all = read(json[0]) + read(json[1]);
        assertTrue(all, all.contains("\"name\":\"Иван\"") && all.contains("\"leader\":\"true\""));
        assertTrue(all, all.contains("\"surname\":\"Вторая\"") && all.contains("\"sex\":\"W\""));
        assertTrue(all, all.contains("\"clr_4\":5") && all.contains("\"clr_6\":5"));
        // a row whose last cells are left empty reads them as -1
        assertEquals("{\"clr_1\":1,\"clr_2\":5,\"clr_3\":-1,\"clr_4\":-1,\"clr_5\":-1,\"clr_6\":-1,\"clr_7\":-1,\"clr_8\":-1}",
                kit.get_type_str(kit.get_ar_from_csv_str("category 1;1;5;;;;;;")));
    }
}
