/*
 * Exercises the technique popup on btnSelectKitTC. A computed kit puts its result on the card that
 * ms.vv[0].getVne() indexes and names it in tvAbout. A thematic kit goes out to aSetThematic and
 * back, and the ZT kit depends on the permission flag in ms.setScr. Most steps use
 * MainScreenTest.tap, which clicks a button and picks a popup item id, together with BehindGate to
 * take an activity started for result, open it and hand its result back. pickCity serves any
 * screen that asks aCoordBase for a place.
 */
package ru.welvebex.pro.welvebex.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.welvebex.pro.welvebex.Activity.MainScreenTest.about;
import static ru.welvebex.pro.welvebex.Activity.MainScreenTest.date;
import static ru.welvebex.pro.welvebex.Activity.MainScreenTest.tap;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.Settings.aSetCoord;
import ru.welvebex.pro.welvebex.Settings.aSetThematic;
import ru.welvebex.pro.welvebex.ms;

/** The technique (kit) popup: a computed kit, the thematic picker, and the gated ZT kit. */
@RunWith(RobolectricTestRunner.class)
public class MainKitTest {

    /** Picks a city in aCoordBase by typing its first letters, as the caller asked it. */
    static void pickCity(android.app.Activity caller, String typed) {
        // The caller must already have started aCoordBase for result; that request is taken here,
        // and the result goes back to the same caller.
        ShadowActivity.IntentForResult req = BehindGate.next(caller);
        aCoordBase base = BehindGate.open(aCoordBase.class, req.intent);
        ((EditText) base.findViewById(R.id.etFind)).setText(typed);
        ((ListView) base.findViewById(R.id.lvBaseCoord)).performItemClick(null, 0, 0);
        BehindGate.handBack(caller, req, base);
    }

    @Test
    public void solarReturnKitIsComputedAndDrawn() {
        aMain m = BehindGate.start();
        tap(m, R.id.btnSelectKitTC, 40);
        assertEquals(40, ms.numKit.num_kit_tc);
        // getVne() gives the index of the computed chart; every test here reads the kit's result
        // that way.
        CardData natal = ms.mCD.get(0), solar = ms.mCD.get(ms.vv[0].getVne()), event = ms.mCD.get(8);
        // the return is the last moment before the event when the Sun is back at its natal degree
        assertEquals(ms.eph.calc_sun(natal.get_jd()), ms.eph.calc_sun(solar.get_jd()), 0.01);
        // The return must fall on or before the event's Julian day and less than 366 days before
        // it.
        assertTrue(solar.get_jd() <= event.get_jd() && solar.get_jd() > event.get_jd() - 366);
        assertTrue(about(m).contains("Солнечный возврат  " + date(solar.get_jd(), solar.get_tz())));
        assertEquals(View.VISIBLE, m.findViewById(R.id.btM2).getVisibility());
    }

    /** Directions move the natal planets by their key's arc; each eclipse kit searches the side its name says. */
    @Test
    public void directionsTakeTheKeysArcAndEclipseKitsTheirNamedSide() {
        aMain m = ToolSteps.start();
        // 365.242196 is the length of a tropical year in days; NATAL and EVENT are Julian days, as
        // the comparisons below treat them.
        double years = (ToolSteps.EVENT - ToolSteps.NATAL) / 365.242196;    // about 34.4
        tap(m, R.id.btnSelectKitTC, 30);                                     // 1 degree = a year, direct
        assertEquals(years, CardData.arc, 1e-9);
        CardData natal = ms.mCD.get(0), directed = ms.mCD.get(ms.vv[0].getVne());
        for (int ob : new int[]{0, 1, 6})
            assertEquals((natal.mPl.get(ob) + years) % 360, directed.mPl.get(ob), 1e-6);
        assertEquals((natal.Hs[9] + years) % 360, directed.Hs[9], 1e-6);
        tap(m, R.id.btnSelectKitTC, 39);                                     // 360 degrees = a year, converse
        assertEquals(years * 360, CardData.arc, 1e-6);
        // Java's % keeps the sign of a negative dividend, so adding 360 and taking % again maps
        // into 0..360. For example, 10 minus an arc of 12384 gives -12374 % 360 = -134, then 226.
        assertEquals(((natal.mPl.get(0) - years * 360) % 360 + 360) % 360, directed.mPl.get(0), 1e-6);

        // Kits 61 to 64 search from the natal date and 65 to 68 from the event date. A title
        // containing ' до ' must yield a date before that start, and any other title a date on or
        // after it.
        for (int kit = 61; kit <= 68; kit++) {
            m.findViewById(R.id.btnSelectKitTC).performClick();
            PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
            String name = p.getMenu().findItem(kit).getTitle().toString();
            BehindGate.pick(kit);
            double from = kit <= 64 ? ToolSteps.NATAL : ToolSteps.EVENT, found = ms.mCD.get(4).get_jd();
            assertEquals(name, name.contains(" до "), found < from);
            assertTrue(name, Math.abs(found - from) < 200);                  // the nearest on that side
            assertTrue(about(m), about(m).contains(name + "  " + date(found, ms.mCD.get(4).get_tz())));
        }
    }

    @Test
    public void thematicKitTakesThePickedTopicAndItsLastItemLeaves() {
        aMain m = BehindGate.start();
        BehindGate.next(m);                 // the news request
        // Item 7000 does not compute at once; it starts aSetThematic for result.
        tap(m, R.id.btnSelectKitTC, 7000);
        ShadowActivity.IntentForResult req = BehindGate.next(m);
        assertEquals(aMain.M_THEMATIC, req.requestCode);
        aSetThematic th = BehindGate.open(aSetThematic.class, req.intent);
        // Ticks cb_mc before row 3 is chosen, and the result is expected to be kit 703 with point
        // 3.
        th.findViewById(R.id.cb_mc).performClick();
        ((ListView) th.findViewById(R.id.lv_thematic)).performItemClick(null, 3, 3);
        BehindGate.handBack(m, req, th);
        assertEquals(703, ms.numKit.num_kit_tc);
        assertEquals(3, ms.numKit.point4thematic_card);
        assertTrue(about(m).contains("Тематическая карта: Венера"));

        // the list's last item (num_obj 77) leaves the thematic chart
        tap(m, R.id.btnSelectKitTC, 7000);
        req = BehindGate.next(m);
        th = BehindGate.open(aSetThematic.class, req.intent);
        ListView lv = th.findViewById(R.id.lv_thematic);
        // getCount() - 1 is the last row, whose label must appear in the wheel title afterwards.
        lv.performItemClick(null, lv.getCount() - 1, lv.getCount() - 1);
        BehindGate.handBack(m, req, th);
        assertEquals(0, ms.numKit.num_kit_tc);
        // Leaving restores card 0's Julian day to jd_default exactly, with zero tolerance.
        assertEquals(ms.mCD.get(0).jd_default, ms.mCD.get(0).get_jd(), 0);
        assertTrue(ms.vv[0].getTitleVnu().contains(lv.getItemAtPosition(lv.getCount() - 1).toString()));
    }

    @Test
    public void ztKitIsGatedAndItsOuterRingSetsThePlace() {
        aMain m = BehindGate.start();
        BehindGate.next(m);                 // the news request
        // With the permission off, the kit must show the zt_non_reg message and leave tvAbout as
        // it was.
        ms.setScr.set_zt_perm(false);
        String before = about(m);
        tap(m, R.id.btnSelectKitTC, 600);
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(m.getString(R.string.zt_non_reg), shadowOf(refused).getMessage().toString());
        assertEquals(before, about(m));    // nothing drawn
        // the licence server's permission, given here by the test
        ms.setScr.set_zt_perm(true);
        // The finally block sets the flag back to false whatever the assertions do.
        try {
            tap(m, R.id.btnSelectKitTC, 600);
            assertTrue(about(m).contains("ЗT для"));
            // The value under this key is kept so the redraw for a new place can be shown to
            // change it.
            double asc = ms.mCD.get(ms.vv[0].getVne()).mPl.get(123455553);

            // a tap off the rings is the outer side: aSetCoord, request 30
            View flip = m.findViewById(R.id.bt4flip);
            // A down and an up at the centre of bt4flip make the tap that aMain must answer with
            // request 30.
            MainScreenTest.touch(flip, MotionEvent.ACTION_DOWN, flip.getWidth() / 2f, flip.getHeight() / 2f);
            MainScreenTest.touch(flip, MotionEvent.ACTION_UP, flip.getWidth() / 2f, flip.getHeight() / 2f);
            ShadowActivity.IntentForResult req = BehindGate.next(m);
            assertEquals(30, req.requestCode);
            aSetCoord place = BehindGate.open(aSetCoord.class, req.intent);
            // This button makes aSetCoord start aCoordBase, which pickCity then serves with the
            // typed letters.
            place.findViewById(R.id.bt_set_loc_find).performClick();
            pickCity(place, "Лон");
            // Called with a null view to confirm the place before aSetCoord's result goes back to
            // aMain.
            place.onCl_bt_set_loc_ok(null);
            BehindGate.handBack(m, req, place);

            CardData zt = ms.mCD.get(ms.vv[0].getVne());
            assertEquals(51.5072, zt.get_lat(), 1e-4);
            assertEquals(-0.1276, zt.get_lon(), 1e-4);
            assertEquals("Лондон", zt.get_city_name());
            // the ZT points are redrawn for the new place
            assertNotEquals(asc, zt.mPl.get(123455553), 1e-6);
        } finally {
            ms.setScr.set_zt_perm(false);
        }
    }
}
