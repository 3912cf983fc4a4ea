package ru.welvebex.pro.welvebex.Activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.PopupMenu;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.function.BooleanSupplier;

import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.StartApp;

/**
 * Test helper: starts the app as Android does (aFirst, then the launcher aMain, which opens aReg)
 * and hands aMain the result 135 of an accepted licence check, so the job under test begins
 * behind the gate. The licence stand-in itself never gives 135. Also the steps the job tests
 * share: menus, screens opened for a result, worker threads, web pages.
 */
public final class BehindGate {
    private BehindGate() {
    }

    public static aMain start() {
        StartApp.app();
        aMain m = Robolectric.buildActivity(aMain.class).setup().get();
        ShadowActivity.IntentForResult reg = shadowOf(m).getNextStartedActivityForResult();
        if (reg == null || !aReg.class.getName().equals(reg.intent.getComponent().getClassName()))
            throw new IllegalStateException("aMain did not open aReg");
        shadowOf(m).receiveResult(reg.intent, Activity.RESULT_OK,
                new Intent().putExtra("reg_ok", true).putExtra("result_int", 135));
        idle();
        return m;
    }

    /** The next screen the activity started, with the request code it was started for. */
    public static ShadowActivity.IntentForResult next(Activity a) {
        idle();
        return shadowOf(a).getNextStartedActivityForResult();
    }

    /** Starts the screen the intent names, as Android would on startActivityForResult. */
    public static <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Hands a finished screen's result back to the activity that asked for it. */
    public static void handBack(Activity caller, ShadowActivity.IntentForResult req, Activity done) {
        shadowOf(caller).receiveResult(req.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an item of the popup menu the last tap opened, as a finger would. */
    public static void pick(int id) {
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(id));
        idle();
    }

    /** The main menu's item id. */
    public static void menu(aMain m, int id) {
        m.findViewById(R.id.btnMenu).performClick();
        pick(id);
    }

    /** The main menu's item id; gives the screen the item asked for, with its request code. */
    public static ShadowActivity.IntentForResult fromMenu(aMain m, int id) {
        menu(m, id);
        return next(m);
    }

    /** Idles the main looper until a worker thread's result has reached the screen. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 120000;
        idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            idle();
        }
    }

    /** The HTML last loaded into the web view. */
    public static String html(WebView wv) {
        return shadowOf(wv).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(wv).getLastLoadDataWithBaseURL().data;
    }
}
