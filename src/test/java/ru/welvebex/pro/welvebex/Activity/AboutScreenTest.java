/*
 * Gets past the licence gate, opens the About screen from the main menu and reads the HTML last
 * loaded into its web view. Each test looks for one language's help paragraph: the default
 * configuration gives English, the ru qualifier Russian.
 */
package ru.welvebex.pro.welvebex.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.welvebex.pro.welvebex.R;

import static org.junit.Assert.assertTrue;

/** About/help (main menu): the help page of set/about, set/about_ru or set/about_ukr by the system language. */
@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {

    static String help() {
        aMain main = BehindGate.start();
        aAbout about = TrkHub.open(aAbout.class, TrkHub.menu(main, aMain.M_ABOUT));
        // Empty when the view never loaded data, so each check then fails with an empty message.
        return BehindGate.html(about.findViewById(R.id.wvAbout));
    }

    @Test
    public void showsTheEnglishHelp() {
        String page = help();
        assertTrue(page, page.contains("<p>Help page in English.</p>"));
    }

    @Test
    @Config(qualifiers = "ru")
    public void showsTheRussianHelp() {
        String page = help();
        assertTrue(page, page.contains("<p>Справка на русском языке.</p>"));
    }
}
