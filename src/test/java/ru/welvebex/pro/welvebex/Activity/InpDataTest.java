/*
 * Drives aInpData as aMain opens it for a result, along with the picker screens it opens in turn.
 * It checks where each result lands: the cards of ms.mCD, their temp rows, the history list and
 * the text aMain shows. Each child screen is built with BehindGate.open from the intent its caller
 * started, and its result is fed back with BehindGate.handBack, innermost screen first. This runs
 * the chain the way Android runs nested startActivityForResult calls. Helpers work date dialogs,
 * number wheels and the ring view the way a finger would.
 */
package ru.welvebex.pro.welvebex.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.welvebex.pro.welvebex.Activity.MainScreenTest.about;
import static ru.welvebex.pro.welvebex.Activity.MainScreenTest.date;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.ms;

/** aInpData from aMain: create a chart, change Nat2 and the event, refused fields, a tap on a ring. */
@RunWith(RobolectricTestRunner.class)
public class InpDataTest {

    static ShadowActivity.IntentForResult openFromMenu(aMain m, int item) {
        BehindGate.next(m);                 // the news request
        BehindGate.menu(m, item);
        ShadowActivity.IntentForResult req = BehindGate.next(m);
        // The tests rely on this contract: every main-menu opening of aInpData is a request for
        // aInpData with code 21.
        assertEquals(aInpData.class.getName(), req.intent.getComponent().getClassName());
        assertEquals(21, req.requestCode);
        return req;
    }

    static void text(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static void pickDate(aInpData inp, int year, int month, int day) {
        inp.findViewById(R.id.bt_inp_date).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months run from 0 to 11, so month 5 is passed as 4.
        d.updateDate(year, month - 1, day);
        // Pressing the positive button is what delivers the date to aInpData; updateDate alone
        // only moves the picker.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns a wheel of the degree picker as a finger would. */
    static void turn(Activity a, int id, int value) {
        NumberPicker np = a.findViewById(id);
        int old = np.getValue();
        // setValue does not call the change listener, so the listener is read from NumberPicker's
        // private field and called by hand with the old and new values, as a scroll would.
        np.setValue(value);
        ReflectionHelpers.<NumberPicker.OnValueChangeListener>getField(np, "mOnValueChangeListener").onValueChange(np, old, value);
    }

    /** Time and zone through aDegreePicker (type 2). */
    static void pickTime(aInpData inp, int h, int min, int zone) {
        inp.findViewById(R.id.bt_inp_time).performClick();
        ShadowActivity.IntentForResult req = BehindGate.next(inp);
        assertEquals(2, req.intent.getIntExtra("type_picker", 0));
        aDegreePicker p = BehindGate.open(aDegreePicker.class, req.intent);
        turn(p, R.id.degree, h);
        turn(p, R.id.minute, min);
        turn(p, R.id.np_degTZ, zone);
        // Zone minutes are set to 0 explicitly so that whole-hour zones come out: 7 and 0 give +7.
        turn(p, R.id.np_minTZ, 0);
        p.findViewById(R.id.btOk).performClick();
        // Ok sets aDegreePicker's result, and handBack then delivers it to aInpData.
        BehindGate.handBack(inp, req, p);
    }

    @Test
    public void createdChartIsStoredRedrawnAndRemembered() {
        aMain m = BehindGate.start();
        // Counted before the change, so the growth can be checked against the entries the store
        // already had.
        int history = ms.ls.read_list_from_folder("set", "history.db").size();
        ShadowActivity.IntentForResult req = openFromMenu(m, aMain.M_CREATE);
        // true marks a new chart; a tap on a ring opens the same screen with false to change an
        // existing card.
        assertTrue(req.intent.getBooleanExtra("inp_or_change", false));
        aInpData inp = BehindGate.open(aInpData.class, req.intent);
        text(inp, R.id.et_inp_name, "Анна");
        pickDate(inp, 1985, 5, 12);
        pickTime(inp, 7, 30, 7);
        text(inp, R.id.et_inp_city, "Новосиб");
        inp.findViewById(R.id.bt_inp_city).performClick();
        // Typing part of a name and pressing the city button opens the city search; pickCity then
        // chooses the match.
        MainKitTest.pickCity(inp, "Новосиб");
        assertEquals("12.05.1985", ((TextView) inp.findViewById(R.id.bt_inp_date)).getText().toString());
        inp.findViewById(R.id.bt_inp_ok).performClick();
        // OK sets aInpData's result, and handing it to aMain is what writes card 0.
        BehindGate.handBack(m, req, inp);

        CardData natal = ms.mCD.get(0);
        assertEquals("Анна", natal.get_name());
        assertEquals(2446197.5208333, natal.get_jd(), 1e-6);     // 12.05.1985 07:30 at +7 is 00:30 UT
        assertEquals(7.0, natal.get_tz(), 0);
        assertEquals(55.0411, natal.get_lat(), 1e-4);
        assertEquals(82.9344, natal.get_lon(), 1e-4);
        assertEquals("Новосибирск", natal.get_city_name());
        assertTrue(about(m).contains("12.05.1985 07:30"));
        // One new entry, appended at the old end, that starts with the name and a semicolon.
        assertEquals(history + 1, aMain.listHistory.size());
        assertTrue(aMain.listHistory.get(history).startsWith("Анна;"));
    }

    @Test
    public void databaseButtonOpensTheCollectionForEditingAndItsPickComesBack() {
        aMain m = BehindGate.start();
        ShadowActivity.IntentForResult req = openFromMenu(m, aMain.M_CREATE);
        aInpData inp = BehindGate.open(aInpData.class, req.intent);
        inp.findViewById(R.id.bt_inp_db).performClick();
        ShadowActivity.IntentForResult dbReq = BehindGate.next(inp);
        aDataBase db = BehindGate.open(aDataBase.class, dbReq.intent);
        // When opened from aInpData, aDataBase shows its edit button.
        assertEquals(android.view.View.VISIBLE, db.findViewById(R.id.bt_edit).getVisibility());
        android.view.View up = db.findViewById(R.id.bt_return);
        while (up.getVisibility() == android.view.View.VISIBLE) up.performClick();
        // The up button is pressed until it hides, that is, at the root, and the record is then
        // found by name, so a reordered list cannot pick the wrong row.
        int row = 0;
        while (!"Лондон 1970".equals(db.l_items.get(row).name)) row++;
        ((android.widget.ListView) db.findViewById(R.id.lvBase)).performItemClick(null, row, row);
        // Results travel back innermost first, aDataBase to aInpData and then aInpData to aMain,
        // and the picked record becomes card 0.
        BehindGate.handBack(inp, dbReq, db);
        BehindGate.handBack(m, req, inp);
        assertEquals("Лондон 1970", ms.mCD.get(0).get_name());
        assertEquals(51.5072, ms.mCD.get(0).get_lat(), 1e-4);
    }

    @Test
    public void changedNat2AndEventLandInTheirSlotsAndRedraw() {
        aMain m = BehindGate.start();
        MainScreenTest.tap(m, R.id.btnSelectKitTC, 80);      // synastry shows Nat2 outside
        int history = ms.ls.read_list_from_folder("set", "history.db").size();
        ShadowActivity.IntentForResult req = openFromMenu(m, 2);
        // Menu item 2 edits slot 7.
        assertEquals(7, req.intent.getIntExtra("tc", -1));
        aInpData inp = BehindGate.open(aInpData.class, req.intent);
        // The name field opens filled in from card 7.
        assertEquals(ms.mCD.get(7).get_name(), ((EditText) inp.findViewById(R.id.et_inp_name)).getText().toString());
        text(inp, R.id.et_inp_name, "Борис");
        pickTime(inp, 6, 15, 4);
        inp.findViewById(R.id.bt_inp_comment).performClick();
        ShadowActivity.IntentForResult c = BehindGate.next(inp);
        aComment comment = BehindGate.open(aComment.class, c.intent);
        text(comment, R.id.etComment, "брат\nстарший");
        // The line break typed into the comment comes back as a vertical bar in the stored
        // comment.
        comment.on_cl_bt_comment_ok(null);
        BehindGate.handBack(inp, c, comment);
        inp.findViewById(R.id.bt_inp_ok).performClick();
        BehindGate.handBack(m, req, inp);

        CardData nat2 = ms.mCD.get(7);       // reloaded from its temp slot t7
        assertEquals("Борис", nat2.get_name());
        assertEquals("брат|старший", nat2.get_comment());
        // date formats a jd at a given zone; 4.0 is the zone picked above, so the shown line
        // carries the 06:15 that was typed in.
        assertTrue(about(m).contains("Натал 2  " + date(nat2.get_jd(), 4.0)));
        assertTrue(date(nat2.get_jd(), 4.0).endsWith("06:15"));
        assertEquals(history + 1, aMain.listHistory.size());

        // the event: a new date, its time kept
        String time = date(ms.mCD.get(8).get_jd(), ms.mCD.get(8).get_tz()).substring(11);
        BehindGate.menu(m, 3);
        req = BehindGate.next(m);
        // Menu item 3 edits slot 8, the event.
        assertEquals(8, req.intent.getIntExtra("tc", -1));
        inp = BehindGate.open(aInpData.class, req.intent);
        // Only the date changes, so the old time must survive.
        pickDate(inp, 2026, 3, 10);
        inp.findViewById(R.id.bt_inp_ok).performClick();
        BehindGate.handBack(m, req, inp);
        // time is what date returns from index 11 on, past the date and the space: for 12.05.1985
        // 07:30 that is 07:30.
        assertTrue(about(m).contains("Событие: 10.03.2026 " + time));
        // The event change adds a second history entry.
        assertEquals(history + 2, aMain.listHistory.size());
        CardData stored = new CardData(1, 8);
        // A fresh CardData filled from the temp store must have the jd that slot 8 holds, so the
        // change was written back as well as kept in memory.
        ms.dbh.get_temp_cd_from_db(stored);
        assertEquals(ms.mCD.get(8).get_jd(), stored.get_jd(), 1e-9);
    }

    @Test
    public void emptyFieldsAreRefusedWithTheirMessages() {
        aMain m = BehindGate.start();
        String name = ms.mCD.get(0).get_name();
        int history = ms.ls.read_list_from_folder("set", "history.db").size();
        ShadowActivity.IntentForResult req = openFromMenu(m, aMain.M_CREATE);
        aInpData inp = BehindGate.open(aInpData.class, req.intent);
        View ok = inp.findViewById(R.id.bt_inp_ok);
        // The checks run name, then date, then city, and each refuses with its own toast until its
        // field is filled.
        ok.performClick();
        assertEquals(inp.getString(R.string.inp_err_name), ShadowToast.getTextOfLatestToast());
        text(inp, R.id.et_inp_name, "Вера");
        ok.performClick();
        assertEquals(inp.getString(R.string.inp_err_date), ShadowToast.getTextOfLatestToast());
        pickDate(inp, 1990, 1, 2);
        // A city of one space still counts as empty.
        text(inp, R.id.et_inp_city, " ");
        ok.performClick();
        assertEquals(inp.getString(R.string.inp_err_city), ShadowToast.getTextOfLatestToast());
        // A refusal leaves aInpData open.
        assertFalse(inp.isFinishing());

        // Cancel after the refusals must leave card 0 and the stored history as they were.
        inp.findViewById(R.id.bt_inp_cancel).performClick();
        BehindGate.handBack(m, req, inp);
        assertEquals(name, ms.mCD.get(0).get_name());
        assertEquals(history, ms.ls.read_list_from_folder("set", "history.db").size());
    }

    @Test
    public void placeFromGpsAndTheLatitudePicker() {
        aMain m = BehindGate.start();
        ShadowActivity.IntentForResult req = openFromMenu(m, 1);      // change Nat1
        aInpData inp = BehindGate.open(aInpData.class, req.intent);

        shadowOf(inp.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        inp.findViewById(R.id.bt_inp_gps).performClick();
        ShadowActivity.IntentForResult g = BehindGate.next(inp);
        aGetLoc gps = BehindGate.open(aGetLoc.class, g.intent);
        gps.onClickGetLoc(null);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(10.5);
        fix.setLongitude(20.25);
        // The fix goes in through the LocationManager shadow, and idling delivers it to aGetLoc
        // before OK is pressed.
        shadowOf((LocationManager) gps.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        gps.onCl_btOk(null);
        BehindGate.handBack(inp, g, gps);

        inp.findViewById(R.id.bt_inp_lat).performClick();
        ShadowActivity.IntentForResult l = BehindGate.next(inp);
        // Type 23 is the latitude picker, unlike type 2 for time.
        assertEquals(23, l.intent.getIntExtra("type_picker", 0));
        aDegreePicker p = BehindGate.open(aDegreePicker.class, l.intent);
        turn(p, R.id.degree, 40);
        turn(p, R.id.minute, 30);
        turn(p, R.id.seconds, 0);
        p.findViewById(R.id.btNS).performClick();      // N to S
        p.findViewById(R.id.btOk).performClick();
        BehindGate.handBack(inp, l, p);
        inp.findViewById(R.id.bt_inp_ok).performClick();
        BehindGate.handBack(m, req, inp);

        // 40°30'00" gives 40 + 30/60 = 40.5, and S makes it negative; the longitude still comes
        // from the GPS fix.
        assertEquals(-40.5, ms.mCD.get(0).get_lat(), 1e-9);
        assertEquals(20.25, ms.mCD.get(0).get_lon(), 1e-9);
    }

    /** A western city: the list shows its longitude as W, the pickers open on its sides, and its id reaches the chart. */
    @Test
    public void westernCityKeepsItsSidesAndItsId() {
        aMain m = BehindGate.start();
        ShadowActivity.IntentForResult req = openFromMenu(m, 1);      // change Nat1
        aInpData inp = BehindGate.open(aInpData.class, req.intent);
        inp.findViewById(R.id.bt_inp_city).performClick();
        ShadowActivity.IntentForResult c = BehindGate.next(inp);
        aCoordBase base = BehindGate.open(aCoordBase.class, c.intent);
        ((EditText) base.findViewById(R.id.etFind)).setText("Нью");
        android.widget.ListView lv = base.findViewById(R.id.lvBaseCoord);
        // The prefix search lists the city first, with its longitude marked W rather than shown as
        // a negative number.
        assertTrue(lv.getItemAtPosition(0).toString(), lv.getItemAtPosition(0).toString().endsWith("40°42'46\"N  74°00'21\"W "));
        lv.performItemClick(null, 0, 0);
        BehindGate.handBack(inp, c, base);

        // each picker opened on the city and closed untouched gives the same value back
        for (int id : new int[]{R.id.bt_inp_lat, R.id.bt_inp_lon}) {
            inp.findViewById(id).performClick();
            ShadowActivity.IntentForResult l = BehindGate.next(inp);
            aDegreePicker p = BehindGate.open(aDegreePicker.class, l.intent);
            // Each picker opens on the city's side, N for latitude and W for longitude, so
            // pressing OK untouched keeps the sign.
            assertTrue(((TextView) p.findViewById(R.id.btNS)).getText().toString().startsWith(id == R.id.bt_inp_lat ? "N" : "W"));
            p.findViewById(R.id.btOk).performClick();
            BehindGate.handBack(inp, l, p);
        }
        inp.findViewById(R.id.bt_inp_ok).performClick();
        BehindGate.handBack(m, req, inp);
        assertEquals(40.7128, ms.mCD.get(0).get_lat(), 1e-3);
        // W keeps the longitude negative after the round trip through both pickers.
        assertEquals(-74.006, ms.mCD.get(0).get_lon(), 1e-3);
        // The city id chosen in the list reaches card 0, and the check below finds it in the
        // stored temp row as well.
        assertEquals(8, ms.mCD.get(0).get_city_id());
        CardData stored = new CardData(1, 0);
        ms.dbh.get_temp_cd_from_db(stored);
        assertEquals(8, stored.get_city_id());
    }

    /** bt4flip hands on fractions of its size, as the PhotoView taps do, so the ring under the finger counts. */
    @Test
    public void tapOnTheRingsOpensTheCardUnderTheFinger() {
        aMain m = BehindGate.start();
        BehindGate.next(m);                 // the news request
        View flip = m.findViewById(R.id.bt4flip);
        // band is the mean of the two ring radii as a fraction of the screen width; for example,
        // radii of 300 and 400 on a width of 1000 give 0.35.
        float band = (ms.setScr.get_vne_radius() + ms.setScr.get_vnu_radius()) / 2f / ms.dc.scrW;
        // x lies band to the right of the centre, scaled to bt4flip's own width.
        float x = (0.5f + band) * flip.getWidth(), y = flip.getHeight() / 2f;
        MainScreenTest.touch(flip, MotionEvent.ACTION_DOWN, x, y);
        MainScreenTest.touch(flip, MotionEvent.ACTION_UP, x, y);
        // The ring tap opens aInpData with request 21 to change, with inp_or_change false, the
        // card that get_tc_change_vnu names.
        ShadowActivity.IntentForResult req = BehindGate.next(m);
        assertEquals(21, req.requestCode);
        assertEquals(ms.vv[0].get_tc_change_vnu(), req.intent.getIntExtra("tc", -1));
        assertFalse(req.intent.getBooleanExtra("inp_or_change", true));

        // A tap at the centre opens the card that get_tc_change_vne names instead.
        MainScreenTest.touch(flip, MotionEvent.ACTION_DOWN, flip.getWidth() / 2f, y);
        MainScreenTest.touch(flip, MotionEvent.ACTION_UP, flip.getWidth() / 2f, y);
        assertEquals(ms.vv[0].get_tc_change_vne(), BehindGate.next(m).intent.getIntExtra("tc", -1));
    }
}
