package ru.welvebex.pro.welvebex.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import ru.welvebex.pro.welvebex.ms;

/**
 * Test helper: starts the app as Android does (aFirst, then the launcher aMain, which opens aReg)
 * and hands aMain the result 135 of an accepted licence check, so the job under test begins
 * behind the gate. The licence stand-in itself never gives 135.
 */
public final class BehindGate {
    private BehindGate() {
    }

    public static aMain start() {
        // Robolectric keeps the statics of an earlier test in this JVM, whose files are gone: the
        // Application's work (ms) is done again for this run's files, as a new process would.
        android.content.Context app = RuntimeEnvironment.getApplication().getApplicationContext();
        if (ms.context != app)
            new ms(app);
        aMain m = Robolectric.buildActivity(aMain.class).setup().get();
        ShadowActivity.IntentForResult reg = shadowOf(m).getNextStartedActivityForResult();
        if (reg == null || !aReg.class.getName().equals(reg.intent.getComponent().getClassName()))
            throw new IllegalStateException("aMain did not open aReg");
        shadowOf(m).receiveResult(reg.intent, Activity.RESULT_OK,
                new Intent().putExtra("reg_ok", true).putExtra("result_int", 135));
        shadowOf(Looper.getMainLooper()).idle();
        return m;
    }

    /** The next screen the activity started, with the request code it was started for. */
    public static ShadowActivity.IntentForResult next(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivityForResult();
    }

    /** Starts the screen the intent names, as Android would on startActivityForResult. */
    public static <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Hands a finished screen's result back to the activity that asked for it. */
    public static void handBack(Activity caller, ShadowActivity.IntentForResult req, Activity done) {
        shadowOf(caller).receiveResult(req.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
