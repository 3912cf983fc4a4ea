package ru.welvebex.pro.welvebex.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import ru.welvebex.pro.welvebex.StartApp;
import ru.welvebex.pro.welvebex.ms;
import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stub server on a loopback port and points the app's setting set/server_url at it. */
public abstract class ServerTestBase {
    protected StubServer server;
    protected File data;

    @Before
    public void startServer() throws IOException {
        StartApp.app();         // this run's files, so the setting below is the one the app reads
        data = Files.createTempDirectory("stub-server").toFile();
        server = StubServer.start(0, data);
        for (String f : new String[]{"lp", "pay_days", "str_response"}) ms.ls.delete_file("set", f);
        ms.ls.save2set("server_url", "http://127.0.0.1:" + server.port() + "/api/");
    }

    /** Later tests see a device that is not signed in; the setting keeps pointing at this machine. */
    @After
    public void stopServer() throws IOException {
        server.stop();
        ms.ls.delete_file("set", "lp");
        ms.setScr.set_pay_date(0);
    }

    /** Opens the aSendTask that an activity asked for, waits for its answer and hands it back. */
    protected static void send(Activity caller, Intent request) {
        aSendTask task = BehindGate.open(aSendTask.class, request);
        BehindGate.await(task::isFinishing);
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK, shadowOf(task).getResultIntent());
    }

    /** The stub's kept state, as it writes it after each change. */
    protected String store() {
        try {
            File f = new File(data, "store.json");
            return f.exists() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : "";
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A signed-in user whose subscription is paid: sync begins behind the licence gate. */
    protected static aSync openSync(int mode) {
        ms.ls.save2set("lp", "7;Ann;hash7");
        ms.setScr.set_pay_date(ms.dt.get_cur_jd(0) + 30);
        aSync sync = BehindGate.open(aSync.class, new Intent(RuntimeEnvironment.getApplication(), aSync.class).putExtra("mode", mode));
        // onCreate asks loginCheck, which the licence server refuses
        BehindGate.await(() -> ms.ls.f_f_exist("set", "pay_days"));
        return sync;
    }

    /** Waits until the request that started after `before` has been answered. */
    protected static void awaitAnswer(aSync sync, Object before) {
        BehindGate.await(() -> sync.send_task != null && sync.send_task != before && sync.send_task.getStatus() == AsyncTask.Status.FINISHED);
    }
}
