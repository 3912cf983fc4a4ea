/*
 * Opens the lunar calendar and reads the page it builds from trk.db texts. With the first author,
 * the page must show each day's symbols and texts through day 29 and no persons section; selecting
 * the second author must add persons and the shared closing text.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.webkit.WebView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.welvebex.pro.welvebex.R;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Lunar-day calendar (menu Tools): the tbl_trk_md texts of trk.db for each lunar day, by author. */
@RunWith(RobolectricTestRunner.class)
public class TrkMoonDaysTest {

    @Test
    public void showsTheLunarDaysOfTheChosenAuthor() {
        aMain main = BehindGate.start();
        aMK mk = TrkHub.open(aMK.class, TrkHub.menu(main, aMain.M_MOON_CALENDAR));
        WebView wv = mk.findViewById(R.id.wv_mk);
        String page = BehindGate.html(wv);
        assertTrue(page, page.contains("<b>Символы дня:</b> Символы лунного дня 1, автор 1.<br>Лунный день 1, автор 1."));
        assertTrue(page, page.contains("Лунный день 29, автор 1."));
        assertFalse(page, page.contains("Персоналии"));

        // the second author adds the persons and the closing text (num_day 30)
        Spinner author = mk.findViewById(R.id.sp_author_trk_md);
        // The handler is called directly, and the same selection is repeated three times before
        // the page is read.
        mk.onItemSelected(author, null, 1, 1);
        mk.onItemSelected(author, null, 1, 1);
        mk.onItemSelected(author, null, 1, 1);
        page = BehindGate.html(wv);
        assertTrue(page, page.contains("Лунный день 1, автор 2.<b>Персоналии:</b>Персоналии лунного дня 1, автор 2."));
        assertTrue(page, page.contains("Общий текст к лунным дням, автор 2."));
    }
}
