package ru.welvebex.pro.welvebex.Activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupMenu;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.function.BooleanSupplier;

import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.ms;

/** Steps the tool tests share: chart input, the main menu, popups, worker threads, screen output. */
final class ToolSteps {
    static final double LAT = 55.75, LON = 37.62, TZ = 3;
    static final double NATAL = 2448058.0;  // 1990-06-15 12:00 UT
    static final double EVENT = 2460625.0;  // 2024-11-10 12:00 UT

    private ToolSteps() {
    }

    /** The app behind the gate, with natal card 0 and event card 8 at Moscow, redrawn. */
    static aMain start() {
        aMain m = BehindGate.start();
        card(0, NATAL);
        card(8, EVENT);
        m.RisScr0(ms.mCD, ms.vv);
        return m;
    }

    static void card(int tc, double jd) {
        CardData cd = ms.mCD.get(tc);
        cd.set_jd(jd);
        cd.jd_default = jd;
        cd.set_tz(TZ);
        cd.set_lat(LAT);
        cd.set_lon(LON);
    }

    /** Picks the item id in the main menu; returns the screen it started, with its request code. */
    static ShadowActivity.IntentForResult menu(aMain m, int id) {
        m.onClBtnMenu(m.findViewById(R.id.btnMenu));
        pick(id);
        return BehindGate.next(m);
    }

    /** Clicks item id of the popup menu shown last. */
    static void pick(int id) {
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(id));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until a worker thread's result has reached the screen. */
    static void await(BooleanSupplier done) {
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
    static String html(WebView wv) {
        return shadowOf(wv).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(wv).getLastLoadDataWithBaseURL().data;
    }

    static String html(Activity a, int id) {
        return html((WebView) a.findViewById(id));
    }

    /** The text of row i of a list view. */
    static String row(ListView lv, int i) {
        return String.valueOf(lv.getAdapter().getItem(i));
    }

    static void tap(ListView lv, int i) {
        View v = lv.getAdapter().getView(i, null, lv);
        lv.performItemClick(v, i, lv.getAdapter().getItemId(i));
        idle();
    }
}
