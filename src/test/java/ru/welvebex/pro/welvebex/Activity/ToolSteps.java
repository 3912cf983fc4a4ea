package ru.welvebex.pro.welvebex.Activity;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.ms;

/** Steps the tool tests share: chart input and screen output. */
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

    static String html(Activity a, int id) {
        return BehindGate.html((WebView) a.findViewById(id));
    }

    /** The text of row i of a list view. */
    static String row(ListView lv, int i) {
        return String.valueOf(lv.getAdapter().getItem(i));
    }

    static void tap(ListView lv, int i) {
        View v = lv.getAdapter().getView(i, null, lv);
        lv.performItemClick(v, i, lv.getAdapter().getItemId(i));
        BehindGate.idle();
    }
}
