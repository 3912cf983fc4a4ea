package ru.welvebex.pro.welvebex.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.PopupMenu;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;

import ru.welvebex.pro.welvebex.R;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the main menu of aMain (behind the gate, BehindGate), the screen an item opens, its page. */
final class TrkHub {
    private TrkHub() {
    }

    /** Picks an item of the main menu (btnMenu) and returns the Intent it started. */
    static Intent menu(aMain main, int itemId) {
        main.findViewById(R.id.btnMenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popup.getMenu().findItem(itemId);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        return shadowOf(main).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> c, Intent intent) {
        T a = Robolectric.buildActivity(c, intent).setup().get();
        idle();
        return a;
    }

    static String page(WebView wv) {
        return shadowOf(wv).getLastLoadDataWithBaseURL().data;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
