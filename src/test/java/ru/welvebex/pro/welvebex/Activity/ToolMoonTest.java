/*
 * Drives the Moon screen: its lunation list, its date dialog, the forward button, and its menu
 * runs for daily aspects and ingresses. Each step starts a background calculation, and every check
 * first waits until the progress bar is gone. A phase picked and confirmed in the list is returned
 * to aMain and written into the charts. Moon positions from Swiss Ephemeris are checked against
 * the listed times and aspect angles.
 */
package ru.welvebex.pro.welvebex.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.welvebex.pro.welvebex.Activity.BehindGate.await;
import static ru.welvebex.pro.welvebex.Activity.BehindGate.fromMenu;
import static ru.welvebex.pro.welvebex.Activity.BehindGate.idle;
import static ru.welvebex.pro.welvebex.Activity.BehindGate.pick;
import static ru.welvebex.pro.welvebex.Activity.ToolSteps.*;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.ms;
import swisseph.SwissEph;

// Job 18: the Moon screen's lunation and its date dialog; a picked phase becomes the event chart.
@RunWith(RobolectricTestRunner.class)
public class ToolMoonTest {
    /**
     * Reads Swiss Ephemeris data files from this fixed directory, so these tests need it on the
     * machine.
     */
    SwissEph lib = new SwissEph("/usr/share/libswe/ephe");

    /**
     * Gives the Moon's longitude minus the Sun's, folded into 0..360. The result is 0 at new moon
     * and 180 at full moon.
     */
    double elongation(double jd) {
        double[] s = new double[6], mo = new double[6];
        lib.swe_calc_ut(jd, 0, 2, s, new StringBuffer());
        lib.swe_calc_ut(jd, 1, 2, mo, new StringBuffer());
        return ((mo[0] - s[0]) % 360 + 360) % 360;
    }

    /**
     * First checks that the menu item really starts aMoon. It then waits for pb_calc to be GONE,
     * the sign that the screen's first calculation is done.
     */
    aMoon open(aMain m, ShadowActivity.IntentForResult req) {
        assertEquals(aMoon.class.getName(), req.intent.getComponent().getClassName());
        aMoon a = BehindGate.open(aMoon.class, req.intent);
        await(() -> aMoon.pb_calc.getVisibility() == View.GONE);
        return a;
    }

    @Test
    public void pickedFullMoonBecomesTheEventChart() {
        aMain m = start();
        ShadowActivity.IntentForResult req = fromMenu(m, 26);
        aMoon a = open(m, req);
        ListView lv = a.findViewById(R.id.lv_rep);
        // The lunation is listed as 9 rows, from the opening new moon (row 0) to the closing one
        // (row 8).
        assertEquals(9, lv.getAdapter().getCount());
        // 2024-11-10 lies in the lunation of 1 Nov (12:47 UT) .. 1 Dec; full moon 15 Nov 21:28 UT
        assertTrue(row(lv, 0), row(lv, 0).contains("01.11.2024 15:4"));
        // Rows show local time. For example, the full moon at 21:28 UT appears as 00:2x on the
        // 16th, three hours later.
        assertTrue(row(lv, 4), row(lv, 4).contains("16.11.2024 00:2"));
        assertTrue(row(lv, 8), row(lv, 8).contains("01.12.2024 09:2"));

        tap(lv, 4);
        // Confirming the dialog makes aMoon return its result, and handBack delivers that result
        // to aMain.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        BehindGate.handBack(m, req, a);
        double jd = ms.mCD.get(8).get_jd();
        // Card 8 must hold the moment of the full moon, at 180 degrees within 0.05, and card 1
        // must hold the same moment.
        assertEquals(180, elongation(jd), 0.05);
        assertEquals(jd, ms.mCD.get(1).get_jd(), 1e-9);
        assertEquals(2, ms.numKit.get_kit_vv());
    }

    /** Opens aMoon's date dialog and types the date into it, without pressing OK. */
    static DialogFragment typeDate(aMoon a, String day, String month, String year) {
        a.findViewById(R.id.bt_select_date).performClick();
        idle();
        // The dialog is shown as a fragment tagged dlg_date. idle() runs the pending transaction
        // first, so the lookup can find it.
        DialogFragment d = (DialogFragment) a.getFragmentManager().findFragmentByTag("dlg_date");
        ((EditText) d.getView().findViewById(R.id.etDay)).setText(day);
        ((EditText) d.getView().findViewById(R.id.etMonth)).setText(month);
        ((EditText) d.getView().findViewById(R.id.etYear)).setText(year);
        return d;
    }

    @Test
    public void dateDialogKeepsTheChartsMonth() {
        aMain m = start();
        aMoon a = open(m, fromMenu(m, 26));
        // month 13 is refused (the field is cleared), so OK keeps the preset date
        DialogFragment d = typeDate(a, "20", "13", "2023");
        assertEquals("", ((EditText) d.getView().findViewById(R.id.etMonth)).getText().toString());
        d.getView().findViewById(R.id.btDlgDateHandOk).performClick();
        await(() -> aMoon.pb_calc.getVisibility() == View.GONE);
        ListView lv = a.findViewById(R.id.lv_rep);
        // Row 4 still shows the 16.11.2024 full moon, so the rejected date left the lunation
        // unchanged.
        assertTrue(row(lv, 4), row(lv, 4).contains("16.11.2024"));
    }

    @Test
    public void forwardFromTheLunationsEndGivesTheNextOne() {
        aMain m = start();
        aMoon a = open(m, fromMenu(m, 26));
        // 29.11.2024 lies in the lunation that ends on 1 December. Forward from it must list the
        // next lunation, which starts on 01.12.2024.
        DialogFragment d = typeDate(a, "29", "11", "2024");
        d.getView().findViewById(R.id.btDlgDateHandOk).performClick();
        await(() -> aMoon.pb_calc.getVisibility() == View.GONE);
        a.findViewById(R.id.bt_forw).performClick();
        await(() -> aMoon.pb_calc.getVisibility() == View.GONE);
        ListView lv = a.findViewById(R.id.lv_rep);
        assertTrue(row(lv, 0), row(lv, 0).contains("01.12.2024"));
    }

    @Test
    public void dailyMoonAspectsToTheNatalChart() {
        aMain m = start();
        aMoon a = open(m, fromMenu(m, 26));
        a.oncl_btMenu_aMoon(a.findViewById(R.id.bt_rev));
        pick(1);
        await(() -> aMoon.pb_calc.getVisibility() == View.GONE);
        // Menu item 1 limits the run to one day starting at the event date, as the period label
        // shows.
        assertEquals("10.11.2024 - 11.11.2024", ((TextView) a.findViewById(R.id.tv_date_period)).getText().toString());
        assertTrue(a.lai.size() > 0);
        // swe_set_topo takes the geographic longitude, latitude and altitude, and must be called
        // before any topocentric position is computed.
        lib.swe_set_topo(LON, LAT, 0);
        for (ru.welvebex.pro.welvebex.AspInfo ai : a.lai) {
            // each row's moment is the 20-minute sample nearest the exact aspect (the Moon: 0.1 degree)
            assertTrue(ai.date_end_asp >= EVENT - 0.5 - TZ / 24 && ai.date_end_asp < EVENT + 0.5 - TZ / 24);
            double[] mo = new double[6];
            // Flag 32768 asks for a topocentric position, 256 adds speed, and 2 uses the ephemeris
            // files.
            lib.swe_calc_ut(ai.date_end_asp, 1, 32768 | 256 | 2, mo, new StringBuffer());
            double d = Math.abs(mo[0] - ms.mCD.get(0).mPl.get(ai.num_obj_vnu)) % 360;
            // The Moon's separation from the natal object must equal the aspect's angle within 0.1
            // degree. For example, a trine to an object at 10 degrees puts the Moon near 130 or
            // 250.
            assertEquals(ms.mAspAbout.get(ai.asp).value, Math.min(d, 360 - d), 0.1);
        }
        // the month's ingresses come out the same after the aspects pass as before it
        int ingresses = ingresses(a);
        assertTrue(ingresses > 0);
        a.oncl_btMenu_aMoon(a.findViewById(R.id.bt_rev));
        pick(2);
        await(() -> aMoon.pb_calc.getVisibility() == View.GONE);
        // The ingress count is taken twice, with the month run from item 2 in between. The counts
        // must match, so that run must not change what the ingress list produces.
        assertEquals(ingresses, ingresses(a));
    }

    /**
     * Runs menu item 4 (the ingress list) and returns its number of rows once the calculation is
     * done.
     */
    int ingresses(aMoon a) {
        a.oncl_btMenu_aMoon(a.findViewById(R.id.bt_rev));
        pick(4);
        await(() -> aMoon.pb_calc.getVisibility() == View.GONE);
        return ((ListView) a.findViewById(R.id.lv_rep)).getAdapter().getCount();
    }
}
