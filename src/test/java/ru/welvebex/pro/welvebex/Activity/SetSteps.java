package ru.welvebex.pro.welvebex.Activity;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.robolectric.shadows.ShadowActivity;

/** Test steps shared by the settings and database tests: list rows, screens opened for a result. */
final class SetSteps {
    private SetSteps() {
    }

    /** The row view the list's adapter gives for this position. */
    static View row(ListView lv, int pos) {
        BehindGate.idle();
        return lv.getAdapter().getView(pos, null, lv);
    }

    /** Opens the screen asked for, lets act work on it, and hands its result back. */
    static <T extends Activity> T through(Activity caller, ShadowActivity.IntentForResult req, Class<T> c, Step<T> act) {
        T a = BehindGate.open(c, req.intent);
        act.on(a);
        BehindGate.idle();
        BehindGate.handBack(caller, req, a);
        return a;
    }

    interface Step<T> {
        void on(T a);
    }
}
