package ru.welvebex.pro.welvebex.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.welvebex.pro.welvebex.Activity.BehindGate.fromMenu;
import static ru.welvebex.pro.welvebex.Activity.ToolSteps.*;

import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.Vrbl;
import ru.welvebex.pro.welvebex.ms;

// Job 30: the time-lord periods of a day birth (15.06.1990) at the event (10.11.2024, age 34):
// firdaria Sun 10, Venus 8, Mercury 13, then the Moon's 9 years (2021-2030), whose third
// seventh (Jupiter) holds the event; aphesis starts from the sign of the Lot of Fortune.
@RunWith(RobolectricTestRunner.class)
public class ToolFerdTest {

    static String selected(aFerd a, int id) {
        return String.valueOf(((Spinner) a.findViewById(id)).getSelectedItem());
    }

    @Test
    public void currentPeriodsOfTheEvent() {
        aMain m = start();
        ShadowActivity.IntentForResult req = fromMenu(m, 6);
        aFerd a = BehindGate.open(aFerd.class, req.intent);
        String major = selected(a, R.id.sp_per0);
        assertTrue(major, major.startsWith("Луна 15.06.2021 - ") && major.contains(".2030"));
        Spinner sub = a.findViewById(R.id.sp_per1);
        assertEquals(7, sub.getAdapter().getCount());
        assertTrue(String.valueOf(sub.getAdapter().getItem(2)), String.valueOf(sub.getAdapter().getItem(2)).startsWith("Юпитер: "));
        assertTrue(Vrbl.repFerdar, Vrbl.repFerdar.endsWith(": Луна\n" + a.getString(R.string.Ferdar1) + ": Юпитер"));

        CardData cd = ms.mCD.get(0);
        double lot = ((cd.Hs[0] + cd.mPl.get(1) - cd.mPl.get(0)) % 360 + 360) % 360;
        assertEquals((int) (lot / 30), ((Spinner) a.findViewById(R.id.sp_pnt_aphezis)).getSelectedItemPosition());
    }
}
