/*
 * Drives the login flow of aMain, aReg and aLogPas against the stub licence server set up in
 * ServerTestBase, whose refusal must keep the app locked. The first test types credentials into
 * aLogPas and gives its result to aReg. It then lets send run the aSendTask that aReg asks for,
 * and expects aReg to reopen aLogPas with the server's refusal text shown, no stored login, and
 * aReg still open. The second test starts aReg with a login already stored and checks that the
 * answer leads to no further screen.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.ms;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The licence server refuses: the login screen shows its text and the app stays locked. */
@RunWith(RobolectricTestRunner.class)
public class ServerLoginTest extends ServerTestBase {

    @Test
    public void refusedLoginShowsServerError() {
        aMain main = Robolectric.buildActivity(aMain.class).setup().get();
        // aReg is opened from the intent aMain started first.
        aReg reg = BehindGate.open(aReg.class, shadowOf(main).getNextStartedActivity());
        // This request is kept because receiveResult must get the same intent to route aLogPas's
        // result back to aReg.
        Intent toLogPas = shadowOf(reg).getNextStartedActivity();
        aLogPas logPas = BehindGate.open(aLogPas.class, toLogPas);
        ((EditText) logPas.findViewById(R.id.et_log)).setText("79990001122");
        ((EditText) logPas.findViewById(R.id.et_pas)).setText("secret");
        logPas.onClick_log_pas_ok(null);
        // Robolectric does not deliver results between activities on its own, so aLogPas's result
        // intent is handed to aReg here.
        shadowOf(reg).receiveResult(toLogPas, Activity.RESULT_OK, shadowOf(logPas).getResultIntent());

        // The next request aReg makes is the server call, which send runs and answers.
        send(reg, shadowOf(reg).getNextStartedActivity());

        aLogPas again = BehindGate.open(aLogPas.class, shadowOf(reg).getNextStartedActivity());
        TextView error = again.findViewById(R.id.tv_err_title);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(StubServer.REFUSAL, error.getText().toString());
        // On refusal the "lp" setting must not have been written.
        assertFalse(ms.ls.f_f_exist("set", "lp"));
        assertFalse(reg.isFinishing());
    }

    @Test
    public void storedLoginIsRefusedByDeviceCheck() {
        ms.ls.save2set("lp", "7;Ann;hash7");
        // With a login stored, aReg is expected to go straight to the server call that send
        // answers.
        aReg reg = BehindGate.open(aReg.class, new Intent(RuntimeEnvironment.getApplication(), aReg.class));

        send(reg, shadowOf(reg).getNextStartedActivity());

        // no loginCheck is asked and no result 135 unlocks the main screen
        assertNull(shadowOf(reg).getNextStartedActivity());
        assertFalse(reg.isFinishing());
    }
}
