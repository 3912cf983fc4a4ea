/*
 * Checks that news served by the stub after start are shown in aAbout once aMain is behind the
 * gate. news writes the stub's news.json into the data folder from ServerTestBase, and item builds
 * one JSON entry. startBehindGate plays aMain through registration result 135 and its news
 * request. tbl_news is emptied before each test, so news kept by earlier tests cannot decide
 * whether aAbout opens.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.ms;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Behind the gate (stored login, registration result 135) the news after start open in aAbout. */
@RunWith(RobolectricTestRunner.class)
public class ServerNewsTest extends ServerTestBase {

    @Before
    public void noNewsKept() {
        ms.db_events.execSQL("DELETE FROM tbl_news");
    }

    void news(String... items) throws IOException {
        // The items are joined into one JSON array, so with no arguments the file holds "[]".
        Files.write(new File(data, "news.json").toPath(), ("[" + String.join(",", items) + "]").getBytes("UTF-8"));
    }

    /**
     * The id is written as a string, and created_at and updated_at get the same value. The text is
     * built from the id, and start and link stay empty.
     */
    static String item(int id, String title, String lang, String updated) {
        return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"text\":\"Текст " + id + "\",\"start\":\"\",\"link\":\"\","
                + "\"lang\":\"" + lang + "\",\"created_at\":\"" + updated + "\",\"updated_at\":\"" + updated + "\"}";
    }

    /** Starts aMain, hands it registration result 135 and answers its news request; returns what it opens next. */
    Intent startBehindGate() {
        aMain main = Robolectric.buildActivity(aMain.class).setup().get();
        // aMain's first started activity is the registration request; it is answered with
        // RESULT_OK and result_int 135.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("result_int", 135));
        send(main, shadowOf(main).getNextStartedActivity());
        // This is null when aMain starts nothing after the news answer, which the second test
        // relies on.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void newsAfterStartAppearInAbout() throws IOException {
        ms.ls.save2set("lp", "7;Ann;hash7");
        // Two items in different languages, so the checks below show that the language filter lets
        // only the "ru" one through.
        news(item(9101, "Новая версия", "ru", "2031-05-01 10:00:00"), item(9102, "English only", "en", "2031-05-02 10:00:00"));

        aAbout about = BehindGate.open(aAbout.class, startBehindGate());

        // Robolectric's WebView shadow records the data last passed to loadDataWithBaseURL, which
        // is the HTML checked here.
        String html = shadowOf((WebView) about.findViewById(R.id.wvAbout)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Новая версия"));
        assertFalse(html.contains("English only"));
    }

    @Test
    public void newsAlreadyShownDoNotOpenAgain() throws IOException {
        ms.ls.save2set("lp", "7;Ann;hash7");
        news(item(9201, "Старая новость", "ru", "2032-01-01 10:00:00"));
        // The first start keeps this item in tbl_news; the @Before cleanup runs only once per
        // test, so the second start still sees it.
        startBehindGate();

        // the next start asks only for news newer than the last one kept
        assertNull(startBehindGate());
    }
}
