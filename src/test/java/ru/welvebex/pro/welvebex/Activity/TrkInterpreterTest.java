/*
 * Opens the interpretation screen and checks its HTML against natal card 0. The Sun's sign heading
 * must match the sign derived from card 0's Sun longitude, and a house heading must be present.
 * After the birth moment is moved and the card recalculated, opening the screen again with the
 * same Intent must show the new sign. Spinner positions 1 and 2 switch the text to aspects and to
 * solar houses.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.ms;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Interpretation texts (menu Tools, Interpreter): the trk/radix, trk/nn.trk and trk/solar entries of the chart. */
@RunWith(RobolectricTestRunner.class)
public class TrkInterpreterTest {
    /**
     * Indexed by longitude divided by 30, starting from 0 degrees.
     */
    static final String[] SIGNS = {"Овен", "Телец", "Близнецы", "Рак", "Лев", "Дева", "Весы", "Скорпион",
            "Стрелец", "Козерог", "Водолей", "Рыбы"};

    @Test
    public void showsTheEntriesOfTheChartAndChangesWithIt() {
        aMain main = BehindGate.start();
        Intent intent = TrkHub.menu(main, aMain.M_INTERPRET);

        aTrk trk = TrkHub.open(aTrk.class, intent);
        WebView wv = trk.findViewById(R.id.wv_trk);
        String natal = BehindGate.html(wv);
        // Key 0 of mPl is read as the Sun's longitude: 84.3 degrees gives index 2, Близнецы.
        int sign = (int) (ms.mCD.get(0).mPl.get(0) / 30.0);
        assertTrue(natal, natal.contains("<b>Солнце в знаке " + SIGNS[sign] + "</b>"));
        assertTrue(natal, natal.matches("(?s).*<b>Солнце в \\d+-м доме</b>.*"));

        // another birth date: another sign of the Sun, another text
        ms.mCD.get(0).set_jd(ms.mCD.get(0).get_jd() + 120);
        // Positions are recomputed before mPl is read again and before the screen is reopened.
        ms.eph.calc_cd(ms.mCD.get(0));
        String other = BehindGate.html(TrkHub.<aTrk>open(aTrk.class, intent).findViewById(R.id.wv_trk));
        int sign2 = (int) (ms.mCD.get(0).mPl.get(0) / 30.0);
        assertNotEquals(sign, sign2);
        assertTrue(other, other.contains("<b>Солнце в знаке " + SIGNS[sign2] + "</b>"));

        // natal aspects from trk/nn.trk, solar houses from trk/solar
        Spinner sp = trk.findViewById(R.id.sp_tc);
        // The listener is called directly with position 1; no spinner selection event is needed.
        sp.getOnItemSelectedListener().onItemSelected(sp, null, 1, 1);
        assertTrue(BehindGate.html(wv), BehindGate.html(wv).contains("— аспект "));
        sp.getOnItemSelectedListener().onItemSelected(sp, null, 2, 2);
        assertTrue(BehindGate.html(wv), BehindGate.html(wv).contains("-м доме натала</b>"));
    }
}
