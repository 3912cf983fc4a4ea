/*
 * Opens the sun-day calendar for natal card 0 and parses its page. The day number in the heading
 * must match the number inside the shown text, with a heading of 0 mapped to text 30. Moving the
 * chart ten days later and reopening the screen must give a different text.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.ms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sun-day calendar (menu Tools): the text of trk/sun_days/sd_<n> for the day of the chart. */
@RunWith(RobolectricTestRunner.class)
public class TrkSunDaysTest {
    /**
     * Group 1 is the day number in the heading and group 2 the number inside the text; DOTALL lets
     * the match span lines.
     */
    static final Pattern DAY = Pattern.compile("<b>(\\d+)-й солнечный день</b>.*Солнечный день (\\d+)\\.", Pattern.DOTALL);

    /**
     * Polls every 50 ms for up to 60 seconds, running queued work each time, until the WebView has
     * loaded data; the first heading match must then exist.
     */
    static Matcher shown(aSunCalendar sc) throws InterruptedException {
        WebView wv = sc.findViewById(R.id.wv_mk);
        long end = System.currentTimeMillis() + 60000;
        while (shadowOf(wv).getLastLoadDataWithBaseURL() == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            BehindGate.idle();
        }
        Matcher m = DAY.matcher(BehindGate.html(wv));
        assertTrue(BehindGate.html(wv), m.find());
        return m;
    }

    @Test
    public void showsTheTextOfTheSunDayOfTheChart() throws Exception {
        aMain main = BehindGate.start();
        Intent intent = TrkHub.menu(main, aMain.M_SUN_CALENDAR);
        Matcher first = shown(TrkHub.open(aSunCalendar.class, intent));
        int n = Integer.parseInt(first.group(1));
        // A heading of 0 expects the text of day 30; any other number must match itself.
        assertEquals(n == 0 ? 30 : n, Integer.parseInt(first.group(2)));

        // Only the stored moment moves; the screen is opened again with the same Intent.
        ms.mCD.get(0).set_jd(ms.mCD.get(0).get_jd() + 10);
        Matcher second = shown(TrkHub.open(aSunCalendar.class, intent));
        assertNotEquals(first.group(2), second.group(2));
    }
}
