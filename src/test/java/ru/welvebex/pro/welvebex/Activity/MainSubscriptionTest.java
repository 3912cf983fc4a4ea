/*
 * Starts aMain with a stored login, a pay date of 0 and a licence server that answers every
 * request with 503. It follows aMain to aReg and aReg to aSendTask, whose result must make aReg
 * show its unpaid text. The test clicks pay and update and checks the view intents they start,
 * then presses back and expects aReg's result to finish aMain. The finally block stops the server
 * and deletes the lp and server_url settings so later tests do not read them.
 */
package ru.welvebex.pro.welvebex.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.net.InetSocketAddress;

import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.StartApp;
import ru.welvebex.pro.welvebex.ms;

/** The licence check fails and the subscription has run out: aReg shows its pay screen. */
@RunWith(RobolectricTestRunner.class)
public class MainSubscriptionTest {

    @Test
    public void unpaidScreenOffersPayAndUpdateAndBackClosesTheApp() throws Exception {
        StartApp.app();     // this run's files, as BehindGate.start does
        // the licence server of this machine is out of service
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A length of -1 sends the 503 with no body.
        down.createContext("/", x -> { x.sendResponseHeaders(503, -1); x.close(); });
        down.start();
        ms.ls.save2set("server_url", "http://127.0.0.1:" + down.getAddress().getPort() + "/api/");
        ms.ls.save2set("lp", "7;Ann;hash7");
        ms.setScr.set_pay_date(0);
        try {
            aMain m = Robolectric.buildActivity(aMain.class).setup().get();
            ShadowActivity.IntentForResult toReg = BehindGate.next(m);
            aReg reg = BehindGate.open(aReg.class, toReg.intent);
            ShadowActivity.IntentForResult check = BehindGate.next(reg);
            aSendTask task = BehindGate.open(aSendTask.class, check.intent);
            // Idles the main looper every 20 ms until aSendTask finishes or 20 seconds pass; a
            // task still running then goes to handBack unfinished.
            for (long end = System.currentTimeMillis() + 20000; !task.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(20))
                shadowOf(Looper.getMainLooper()).idle();
            BehindGate.handBack(reg, check, task);
            assertEquals("У вас не оплачена подписка!", ((TextView) reg.findViewById(R.id.tv_pay)).getText().toString());

            reg.findViewById(R.id.bt_pay).performClick();
            // Pay goes through a chooser whose inner intent must open an https address.
            Intent pay = BehindGate.next(reg).intent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_VIEW, pay.getAction());
            assertEquals("https", pay.getData().getScheme());
            reg.on_cl_update_app(null);
            Intent update = BehindGate.next(reg).intent;
            assertEquals(Intent.ACTION_VIEW, update.getAction());
            // Update opens a download whose path ends in .apk.
            assertTrue(update.getData().getPath().endsWith(".apk"));

            reg.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // The back key must leave result_int 246, and given that result aMain must finish.
            assertEquals(246, shadowOf(reg).getResultIntent().getIntExtra("result_int", 0));
            BehindGate.handBack(m, toReg, reg);
            assertTrue(m.isFinishing());
        } finally {
            down.stop(0);
            ms.ls.delete_file("set", "lp");
            ms.ls.delete_file("set", "server_url");
        }
    }
}
