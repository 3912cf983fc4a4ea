package ru.welvebex.pro.welvebex.Activity;

import android.app.Activity;
import android.content.Intent;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the main menu of aMain (behind the gate, BehindGate) and the screen an item opens. */
final class TrkHub {
    private TrkHub() {
    }

    /** Picks an item of the main menu (btnMenu) and returns the Intent it started. */
    static Intent menu(aMain main, int itemId) {
        BehindGate.menu(main, itemId);
        return shadowOf(main).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> c, Intent intent) {
        T a = BehindGate.open(c, intent);
        BehindGate.idle();
        return a;
    }
}
