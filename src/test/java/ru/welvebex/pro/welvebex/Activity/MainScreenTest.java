/*
 * Covers aMain once BehindGate.start has passed the licence gate: the first chart, one or two
 * wheels, and stepping card times from the time panel. It also covers the bottom web panel's
 * report modes, midpoints, sending the chart picture, and closing the app. The static helpers tap,
 * html, about, touch and date are shared with MainDataTest and MainKitTest. date works out local
 * time from a Julian day by its own arithmetic, so text drawn by the app is compared with an
 * independent value. Card 0 is read as the natal chart, card 8 as the event, and card 7 as Nat2 in
 * synastry.
 */
package ru.welvebex.pro.welvebex.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.Settings.aSetPrimarn;
import ru.welvebex.pro.welvebex.ms;

/** The main screen behind the licence gate: first chart, layouts, time, bottom panel, tools, send, exit. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Clicks the button that opens a popup, then chooses the item with that id through
     * BehindGate.pick.
     */
    static void tap(aMain m, int button, int item) {
        m.findViewById(button).performClick();
        BehindGate.pick(item);
    }

    static String html(aMain m, int id) {
        return BehindGate.html((WebView) m.findViewById(id));
    }

    static String about(aMain m) {
        return ((TextView) m.findViewById(R.id.tvAbout)).getText().toString();
    }

    /**
     * Builds an event with down time and event time both now and no meta state, and dispatches it
     * straight to the view.
     */
    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Local date and time of a Julian day (UT) at zone tz, worked out apart from the app. */
    static String date(double jd, double tz) {
        SimpleDateFormat f = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        // 2440587.5 is the Julian day of 1970-01-01 00:00 UT, so (jd - 2440587.5) days times
        // 86400000 gives Unix milliseconds. The tz hours are added, and the formatter stays in UTC
        // so no zone offset is applied twice. For example, jd 2440588.0 with tz 1.0 gives 43200000
        // + 3600000 = 46800000 ms, formatted as 01.01.1970 13:00.
        return f.format(new Date(Math.round((jd - 2440587.5) * 86400000.0 + tz * 3600000.0)));
    }

    @Test
    public void firstChartIsTransitsOnTwoRingsThenNews() {
        aMain m = BehindGate.start();
        // Kit 0, with get_kit_vv 3 and two rings, is the expected starting layout.
        assertEquals(0, ms.numKit.num_kit_tc);
        assertEquals(3, ms.numKit.get_kit_vv());
        assertFalse(ms.vv[0].get_single());
        assertNotNull(((ImageView) m.findViewById(R.id.ivScr0)).getDrawable());
        assertTrue(about(m).contains(date(ms.mCD.get(0).get_jd(), ms.mCD.get(0).get_tz())));
        assertTrue(about(m).contains(date(ms.mCD.get(8).get_jd(), ms.mCD.get(8).get_tz())));
        // The news request is started on opening; tests that open other screens take it first so
        // their own request is next.
        ShadowActivity.IntentForResult news = BehindGate.next(m);
        assertEquals(aSendTask.class.getName(), news.intent.getComponent().getClassName());
        assertEquals(9, news.intent.getIntExtra("flag_request", 0));
        assertEquals(aMain.M_NEWS, news.requestCode);
    }

    @Test
    public void oneOrTwoWheels() {
        aMain m = BehindGate.start();
        View second = m.findViewById(R.id.ivScr1);
        // Item 6 shows the second wheel with its bitmap drawn. Item 2 hides it and makes wheel 0
        // single, showing its main card, and item 3 returns to two rings.
        tap(m, R.id.btnOneTwoCard, 6);
        assertEquals(View.VISIBLE, second.getVisibility());
        assertNotNull(ms.vv[1].get_bm0());
        tap(m, R.id.btnOneTwoCard, 2);
        assertEquals(View.GONE, second.getVisibility());
        assertTrue(ms.vv[0].get_single());
        assertEquals(ms.vv[0].getVne(), ms.vv[0].get_tc_main());
        tap(m, R.id.btnOneTwoCard, 3);
        assertFalse(ms.vv[0].get_single());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port")
    public void stepTimeByTapAndHold() {
        // The qualifiers fix a 360dp-wide portrait screen, the size the width checks below are
        // about.
        aMain m = BehindGate.start();
        TextView label = m.findViewById(R.id.tvTime);
        m.findViewById(R.id.btnTimeCh).performClick();
        assertEquals(View.VISIBLE, m.findViewById(R.id.llTime).getVisibility());
        // Pending layout passes run here, so widths and right edges are measured before they are
        // read.
        BehindGate.idle();
        // on a 360dp screen every control of the panel is whole and wide enough for a finger
        float dp = m.getResources().getDisplayMetrics().density;
        for (int id : new int[]{R.id.btnTC, R.id.btTimePer, R.id.btTimeValue, R.id.btTimeRR, R.id.btTimeFF}) {
            View b = m.findViewById(id);
            // A control narrower than 48dp, or with its right edge past its parent's width, fails
            // the check.
            assertTrue(b.getWidth() >= 48 * dp && b.getRight() <= ((View) b.getParent()).getWidth());
        }
        tap(m, R.id.btTimePer, 3);          // day
        assertEquals("день", ((TextView) m.findViewById(R.id.btTimePer)).getText().toString());
        // With period day and multiplier 2, one tap moves the selected card by 2 days.
        tap(m, R.id.btTimeValue, 1);        // times 2
        double jd0 = ms.mCD.get(0).get_jd();
        View ff = m.findViewById(R.id.btTimeFF);
        touch(ff, MotionEvent.ACTION_DOWN, 5, 5);
        touch(ff, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(jd0 + 2, ms.mCD.get(0).get_jd(), 1e-9);
        // The first 10 characters of date are dd.MM.yyyy, the part the time label must show.
        assertTrue(label.getText().toString().contains(date(jd0 + 2, ms.mCD.get(0).get_tz()).substring(0, 10)));
        assertTrue(about(m).contains(date(jd0 + 2, ms.mCD.get(0).get_tz())));

        m.findViewById(R.id.btnTC).performClick();     // the event card
        double jd8 = ms.mCD.get(8).get_jd();
        View rr = m.findViewById(R.id.btTimeRR);
        touch(rr, MotionEvent.ACTION_DOWN, 5, 5);
        // Holding repeats the step backwards: three steps of 2 days make the 6 days checked below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(710));   // steps at 200, 450, 700 ms
        touch(rr, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(jd8 - 6, ms.mCD.get(8).get_jd(), 1e-9);
        assertTrue(label.getText().toString().startsWith("Событие"));
        // Card 0 keeps the time set earlier, so only the selected card has moved.
        assertEquals(jd0 + 2, ms.mCD.get(0).get_jd(), 1e-9);
    }

    /** Each period is its own step in days; synastry kits step Nat2 as a third target. */
    @Test
    public void timeStepPeriodsAndTargets() {
        aMain m = BehindGate.start();
        m.findViewById(R.id.btnTimeCh).performClick();
        View ff = m.findViewById(R.id.btTimeFF);
        // Steps in days for periods 0 to 6: a second, a minute, an hour, a day, a week, 30 days
        // and 365 days.
        double[] days = {1 / 86400.0, 1 / 1440.0, 1 / 24.0, 1, 7, 30, 365};
        for (int per = 0; per < days.length; per++) {
            tap(m, R.id.btTimePer, per);
            double jd = ms.mCD.get(0).get_jd();
            touch(ff, MotionEvent.ACTION_DOWN, 5, 5);
            touch(ff, MotionEvent.ACTION_UP, 5, 5);
            // The 1e-7 tolerance is below one second, 1/86400 or about 1.16e-5 days, so even the
            // smallest step is checked.
            assertEquals(jd + days[per], ms.mCD.get(0).get_jd(), 1e-7);
        }
        // Kit 80 must bring Nat2, card 7, into the cards that btnTC cycles through.
        tap(m, R.id.btnSelectKitTC, 80);
        TextView label = m.findViewById(R.id.tvTime);
        // The loop clicks at most three times, enough to reach Nat2 from any of the three cards.
        for (int i = 0; i < 3 && !label.getText().toString().startsWith(m.getString(R.string.pmNat2)); i++)
            m.findViewById(R.id.btnTC).performClick();      // natal, Nat2, event in turn
        assertTrue(label.getText().toString().startsWith(m.getString(R.string.pmNat2)));
        double jd7 = ms.mCD.get(7).get_jd();
        touch(ff, MotionEvent.ACTION_DOWN, 5, 5);
        touch(ff, MotionEvent.ACTION_UP, 5, 5);
        // Period 6 is still selected from the loop, hence 365 days.
        assertEquals(jd7 + 365, ms.mCD.get(7).get_jd(), 1e-7);
        assertTrue(about(m).contains(date(jd7 + 365, ms.mCD.get(7).get_tz())));
    }

    @Test
    public void bottomPanelModes() {
        aMain m = BehindGate.start();
        View web = m.findViewById(R.id.wv_scr0);
        TextView chooser = m.findViewById(R.id.btScr0);
        Set<String> reports = new HashSet<>();
        double lat0 = ms.mCD.get(0).get_lat(), lat8 = ms.mCD.get(8).get_lat();
        // Mode 0 is tapped first and last, so nine taps must give eight distinct reports.
        for (int mode : new int[]{0, 5, 7, 8, 9, 15, 11, 1, 0}) {
            tap(m, R.id.btM2, mode);
            assertEquals(View.VISIBLE, web.getVisibility());
            reports.add(html(m, R.id.wv_scr0));
        }
        assertEquals(8, reports.size());   // each mode fills the panel with its own report
        assertEquals(lat0, ms.mCD.get(0).get_lat(), 0);     // the charts keep their places
        assertEquals(lat8, ms.mCD.get(8).get_lat(), 0);
        tap(m, R.id.btM2, 0);
        // Mode 0's report names card 0, then ' / ', then its local date.
        assertTrue(html(m, R.id.wv_scr0).contains(ms.mCD.get(0).get_name() + " / " + date(ms.mCD.get(0).get_jd(), ms.mCD.get(0).get_tz())));
        tap(m, R.id.btM2, 8);               // distribution: each group names its planets
        String groups = html(m, R.id.wv_scr0);
        // ', ,' would mean an empty name between two commas inside a group.
        assertTrue(groups, groups.contains("Сол") && groups.contains("Лун") && !groups.contains(", ,"));
        tap(m, R.id.btM2, 9);
        assertTrue(html(m, R.id.wv_scr0).contains("Хорар"));
        tap(m, R.id.btM2, 5);
        assertTrue(html(m, R.id.wv_scr0).contains("<table"));
        assertEquals(View.VISIBLE, chooser.getVisibility());

        // lots: the chosen lot is shown on btScr0 and put on the wheel
        tap(m, R.id.btM2, 4);
        assertEquals(View.GONE, web.getVisibility());
        tap(m, R.id.btScr0, 2);
        String lot = ms.jreb.lItemJreb.get(2);
        assertTrue(chooser.getText().toString().startsWith(lot));
        int num = ms.numKit.get_cur_jreb();
        // The chosen lot, indexed by get_cur_jreb, is placed in card 0's mPl under key 123456, and
        // btScr0 shows its value string.
        assertEquals(ms.mCD.get(0).mLot.get(num).vol, ms.mCD.get(0).mPl.get(123456), 1e-9);
        assertTrue(chooser.getText().toString().contains("Вну:" + ms.mCD.get(0).mLot.get(num).vol_str));
        tap(m, R.id.btM2, 1);
        // Mode 1 embeds its picture inline as a base64 PNG.
        assertTrue(html(m, R.id.wv_scr0).contains("data:image/png;base64,"));
    }

    @Test
    public void midpoints() {
        aMain m = BehindGate.start();
        BehindGate.menu(m, aMain.M_MIDPOINT);
        // Child 3 of the flipper is the midpoint screen, and btToScr0 returns to child 0.
        assertEquals(3, ((ViewFlipper) m.findViewById(R.id.flipper)).getDisplayedChild());
        assertTrue(m.findViewById(R.id.bt_calc_mid_point).isShown());
        m.findViewById(R.id.bt_calc_mid_point).performClick();
        String report = html(m, R.id.wv_scr3);
        assertTrue(report.contains("Прямые мидпоинты"));
        assertTrue(report.contains("data:image/png;base64,"));
        m.findViewById(R.id.btToScr0).performClick();
        assertEquals(0, ((ViewFlipper) m.findViewById(R.id.flipper)).getDisplayedChild());
    }

    @Test
    public void sendPictureThroughFileProvider() throws Exception {
        aMain m = BehindGate.start();
        // Taking the news request first makes the send chooser the next request.
        BehindGate.next(m);                 // the news request
        BehindGate.menu(m, aMain.M_SEND);
        Intent chooser = BehindGate.next(m).intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the ACTION_SEND_MULTIPLE intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        Uri uri = files.get(0);
        assertEquals("ru.welvebex.pro.welvebex.file_provider", uri.getAuthority());
        // The shared picture is files/temp/123.bmp, which must exist and be non-empty.
        File pic = new File(m.getFilesDir(), "temp/123.bmp");
        byte[] written = Files.readAllBytes(pic.toPath());
        assertTrue(written.length > 0);
        assertTrue(m.getContentResolver().getType(uri).startsWith("image/"));   // the provider maps it to files/temp
        // A second copy must also be written under the app's Android/data folder on external
        // storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Android/data/" + m.getPackageName() + "/123.bmp").exists());
    }

    @Test
    public void exitAsksOnBackAndMenuExitCloses() {
        aMain m = BehindGate.start();
        m.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Закрыть программу?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs what the dialog's button posted, before the dialog and activity are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertFalse(m.isFinishing());
        // A second back press shows a new dialog, whose positive button finishes the activity.
        m.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(m.isFinishing());

        aMain again = BehindGate.start();
        // The M_FINISH menu item finishes at once, with no dialog.
        BehindGate.menu(again, aMain.M_FINISH);
        assertTrue(again.isFinishing());
    }

    /** The settings submenu's primary-direction item had no case in the listener. */
    @Test
    public void primaryDirectionSettingsItemOpensItsScreen() {
        aMain m = BehindGate.start();
        BehindGate.next(m);                 // the news request
        // M_SET_PRIMARN must start aSetPrimarn.
        BehindGate.menu(m, aMain.M_SET_PRIMARN);
        Intent opened = BehindGate.next(m).intent;
        assertEquals(aSetPrimarn.class.getName(), opened.getComponent().getClassName());
    }
}
