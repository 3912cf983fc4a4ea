package ru.welvebex.pro.welvebex.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

import ru.welvebex.pro.welvebex.R;

/** Test steps shared by the settings and database tests: menus, list rows, screens opened for a result. */
final class SetSteps {
    private SetSteps() {
    }

    /** Picks the item with this id in the popup menu shown last. */
    static void pick(int id) {
        PopupMenu pm = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(pm).getOnMenuItemClickListener().onMenuItemClick(pm.getMenu().findItem(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** aMain's menu button, then the item; gives the screen the item asked for. */
    static ShadowActivity.IntentForResult menu(aMain m, int id) {
        m.onClBtnMenu(m.findViewById(R.id.btnMenu));
        pick(id);
        return BehindGate.next(m);
    }

    /** The row view the list's adapter gives for this position. */
    static View row(ListView lv, int pos) {
        shadowOf(Looper.getMainLooper()).idle();
        return lv.getAdapter().getView(pos, null, lv);
    }

    /** Opens the screen asked for, lets act work on it, and hands its result back. */
    static <T extends Activity> T through(Activity caller, ShadowActivity.IntentForResult req, Class<T> c, Step<T> act) {
        T a = BehindGate.open(c, req.intent);
        act.on(a);
        shadowOf(Looper.getMainLooper()).idle();
        BehindGate.handBack(caller, req, a);
        return a;
    }

    interface Step<T> {
        void on(T a);
    }
}
