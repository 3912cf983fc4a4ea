package ru.welvebex.pro.welvebex.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.ms;
import server.StubServer;

/** Menu Test: the developer screen asks the server's login check, shows its answer and hands it to aMain. */
@RunWith(RobolectricTestRunner.class)
public class SetTestScreenTest extends ServerTestBase {

    @Test
    public void loginCheckAnswerIsShownAndHandedBack() {
        aMain m = BehindGate.start();
        // this run's files (BehindGate made them anew): the server setting again, and a signed-in device
        ms.ls.save2set("server_url", "http://127.0.0.1:" + server.port() + "/api/");
        ms.ls.save2set("lp", "7;Ann;hash7");
        ShadowActivity.IntentForResult req = BehindGate.fromMenu(m, 43);
        aTest t = BehindGate.open(aTest.class, req.intent);
        t.findViewById(R.id.bt_test_login_check).performClick();
        send(t, shadowOf(t).getNextStartedActivityForResult().intent);

        String shown = ((TextView) t.findViewById(R.id.tv_test)).getText().toString();
        assertTrue(shown, shown.contains(StubServer.REFUSAL));
        assertEquals(Activity.RESULT_OK, shadowOf(t).getResultCode());
        assertEquals(Activity.RESULT_OK, shadowOf(t).getResultIntent().getIntExtra("str_ok_canceled", 0));
        BehindGate.handBack(m, req, t);
    }
}
