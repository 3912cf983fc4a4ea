/*
 * Each test starts aMain through BehindGate, opens one settings screen from its menu and acts in
 * it through SetSteps.through, which hands the screen's result back to aMain. It then checks the
 * state held on ms and the JSON or text file the screen wrote under "set". Several tests then
 * reload with ms.load_set or a new ms, or overwrite the value in memory first, to show the saved
 * value is what gets read back. set parses one settings file, and click taps a view inside a list
 * row and drains the main looper.
 */
package ru.welvebex.pro.welvebex.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.Settings.SetEph;
import ru.welvebex.pro.welvebex.Settings.aSetAsp;
import ru.welvebex.pro.welvebex.Settings.aSetColor;
import ru.welvebex.pro.welvebex.Settings.aSetColorDlg;
import ru.welvebex.pro.welvebex.Settings.aSetEphe;
import ru.welvebex.pro.welvebex.Settings.aSetHs;
import ru.welvebex.pro.welvebex.Settings.aSetObj;
import ru.welvebex.pro.welvebex.Settings.aSetOrb;
import ru.welvebex.pro.welvebex.Settings.aSetPrimarn;
import ru.welvebex.pro.welvebex.Settings.aSetScr;
import ru.welvebex.pro.welvebex.cAspect;
import ru.welvebex.pro.welvebex.ms;

/** The settings screens of aMain's menu: what is chosen is applied, saved where the code saves it, and read back. */
@RunWith(RobolectricTestRunner.class)
public class SetScreensTest {

    /**
     * A missing or non-JSON settings text makes the JSONObject constructor throw, which fails the
     * test.
     */
    static JSONObject set(String name) throws Exception {
        return new JSONObject(ms.ls.read_set(name));
    }

    static void click(android.view.View row, int id) {
        row.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted before the test reads its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void objectHiddenInNatalLeavesTheNatalChart() throws Exception {
        aMain m = BehindGate.start();
        // Object 1 starts shown in the first chart, so the untick below is what hides it.
        assertTrue(ms.mCD.get(0).l_obj.contains(1));
        SetSteps.through(m, BehindGate.fromMenu(m, 10), aSetObj.class, s -> {
            // The row is found by the object's position in Const.lAllObj, so the list must show
            // objects in that order.
            click(SetSteps.row(s.findViewById(R.id.lv_obj), Const.lAllObj.indexOf(1)), R.id.cb_on);
            s.onclOk_SetObj(null);
        });
        assertFalse(ms.mCD.get(0).l_obj.contains(1));
        // The hidden state is saved under the "natal" key as on_off false.
        assertFalse(set("obj_enable.json").getJSONObject("natal").getJSONObject("1").getBoolean("on_off"));

        // the next start draws the first chart with its syzygy, which needs the Moon unshown
        new ms(m.getApplicationContext());
        aMain again = BehindGate.start();
        assertTrue(ms.mCD.get(0).l_obj.contains(343) && !ms.mCD.get(0).l_obj.contains(1));
        assertTrue(ms.mCD.get(0).mPl.containsKey(343));
        // The first chart's picture has actually been drawn, not only computed.
        assertNotNull(((android.widget.ImageView) again.findViewById(R.id.ivScr0)).getDrawable());
    }

    @Test
    public void objectUntickedThenCancelledStaysShown() {
        aMain m = BehindGate.start();
        SetSteps.through(m, BehindGate.fromMenu(m, 10), aSetObj.class, s -> {
            click(SetSteps.row(s.findViewById(R.id.lv_obj), Const.lAllObj.indexOf(1)), R.id.cb_on);
            s.onclCancel_SetObj(null);
        });
        // Cancel drops the untick, so the object's on flag at index 0 stays true.
        assertTrue(ms.mOD.get(1).on[0]);
    }

    @Test
    public void orbsForApplyingAndSeparatingAreSaved() throws Exception {
        aMain m = BehindGate.start();
        SetSteps.through(m, BehindGate.fromMenu(m, 9), aSetOrb.class, s -> {
            ListView lv = s.findViewById(R.id.lv_asp);
            // The adapter is filled by posted work, so the looper is idled before its items are
            // searched.
            shadowOf(Looper.getMainLooper()).idle();
            int pos = 0;
            while (!((String) lv.getAdapter().getItem(pos)).contains(": 90 (")) pos++;
            // The loop stops at the first item whose text contains ": 90 (", the row whose values
            // are saved under key "90".
            shadowOf(lv).performItemClick(pos);
            ((EditText) s.findViewById(R.id.et_orb_sh)).setText("9.5");
            ((EditText) s.findViewById(R.id.et_orb_rash)).setText("4.5");
            s.oncl_btOkExit(null);
        });
        // orb and orb_r are arrays; only their first element is checked.
        JSONObject square = set("orbises.json").getJSONObject("natal").getJSONObject("90");
        assertEquals(9.5, square.getJSONArray("orb").getDouble(0), 1e-9);
        assertEquals(4.5, square.getJSONArray("orb_r").getDouble(0), 1e-9);
        // Reloading into mOrb4TC shows the orb_r value is read back from the file: 4.5 under key
        // "90".
        ms.load_set.read_orbises(ms.mOrb4TC);
        assertEquals(4.5, ms.mOrb4TC.get(0).mOrb_r.get(0).mOrbAspR.get("90"), 1e-9);
    }

    @Test
    public void houseHiddenAndHouseSystemAreSaved() throws Exception {
        aMain m = BehindGate.start();
        SetSteps.through(m, BehindGate.fromMenu(m, 24), aSetHs.class, s -> {
            Spinner sp = s.findViewById(R.id.sp_house_system);
            // The house system is chosen by its index in SetEph.l_hss, so the spinner must list
            // the systems in that order.
            sp.setSelection(SetEph.l_hss.indexOf("K"));
            click(SetSteps.row(s.findViewById(R.id.lv_hs), 2), R.id.cb_hs_on);
            s.oncl_set_hs_ok(null);
        });
        assertFalse(ms.mHD.get(0).on[2]);
        // Houses save on_off as an int (0 here), while objects save it as a boolean.
        assertEquals(0, set("houses.json").getJSONObject("natal").getJSONObject("2").getInt("on_off"));
        assertEquals("K", ms.set_eph.get_house_system());
        assertEquals("K", set("ephem.json").getString("house_system"));
        // the redrawn chart takes its cusps in the chosen system
        double[] c = new double[13], a = new double[10];
        // swe_houses fills cusps from index 1, so c[2] is the second cusp, matched against Hs[1]
        // within 0.01 degree.
        ms.eph.sw.swe_houses(ms.mCD.get(0).get_jd(), 0, ms.mCD.get(0).get_lat(), ms.mCD.get(0).get_lon(), 'K', c, a);
        assertEquals(c[2], ms.mCD.get(0).Hs[1], 0.01);
    }

    @Test
    public void aspectTakenOffTheChartStaysOffAfterReload() {
        aMain m = BehindGate.start();
        assertTrue(ms.mListAspChart.get(0).contains("90"));
        SetSteps.through(m, BehindGate.fromMenu(m, 11), aSetAsp.class, s -> {
            click(SetSteps.row(s.findViewById(R.id.lv_set_asp), cAspect.LIST_ASP.indexOf("90")), R.id.cb_chart_on);
            s.oncl_btSetAspOk(null);
        });
        assertFalse(ms.mListAspChart.get(0).contains("90"));
        // Reloading from the saved settings keeps "90" off, which shows the untick was written to
        // the file and not only held in memory.
        ms.load_set.load_aspect_setting();
        assertFalse(ms.mListAspChart.get(0).contains("90"));
    }

    @Test
    public void singleChartSettingRedrawsOneWheel() throws Exception {
        aMain m = BehindGate.start();
        // The current value is read first so the test works whichever way the setting starts; the
        // second toggle restores it.
        boolean single = ms.setScr.single_chart;
        SetSteps.through(m, BehindGate.fromMenu(m, 7), aSetScr.class, s -> {
            s.findViewById(R.id.cbDoubleCard).performClick();
            s.onClickOk(null);
        });
        assertEquals(!single, set("mobile.json").getBoolean("single_chart"));
        // After the first OK, single_chart true gives a kit count of 3 and false gives 2. For
        // example, starting from false, the first OK gives 3 and the second gives 2.
        assertEquals(single ? 2 : 3, ms.numKit.get_kit_vv());
        SetSteps.through(m, BehindGate.fromMenu(m, 7), aSetScr.class, s -> {
            s.findViewById(R.id.cbDoubleCard).performClick();
            s.onClickOk(null);
        });
        assertEquals(single ? 3 : 2, ms.numKit.get_kit_vv());
    }

    @Test
    public void loneDecimalPointLeavesTheOrbForLinks() {
        aMain m = BehindGate.start();
        double orb = ms.setScr.orb4link;
        SetSteps.through(m, BehindGate.fromMenu(m, 7), aSetScr.class, s -> {
            ((EditText) s.findViewById(R.id.etOrb4Link)).setText(".");
            // A lone "." is not a number, and the check below expects orb4link to keep its earlier
            // value.
            s.onClickOk(null);
        });
        assertEquals(orb, ms.setScr.orb4link, 1e-9);
    }

    /** Opens the colour editor for row pos of aSetColor, lets act work in it and hands it back. */
    static void editColour(aSetColor c, int pos, SetSteps.Step<aSetColorDlg> act) {
        // Tapping row pos makes aSetColor start aSetColorDlg, whose request BehindGate.next then
        // fetches.
        shadowOf((ListView) c.findViewById(R.id.lv_types_colors)).performItemClick(pos);
        SetSteps.through(c, BehindGate.next(c), aSetColorDlg.class, d -> {
            act.on(d);
            // OK is pressed inside the step so the dialog's result exists when through hands it
            // back.
            d.onclSetClrDlgOk(null);
        });
    }

    @Test
    public void colourMixedInTheEditorIsSavedAndRead() {
        aMain m = BehindGate.start();
        // Row 0 of the colour list is expected to edit the colour stored under the first key of
        // Const.LIST_CLR_S.
        String key = Const.LIST_CLR_S.get(0);
        SetSteps.through(m, BehindGate.fromMenu(m, 8), aSetColor.class, c -> {
            editColour(c, 0, d -> {
                ((SeekBar) d.findViewById(R.id.sbRed)).setProgress(10);
                ((SeekBar) d.findViewById(R.id.sbGreen)).setProgress(20);
                ((SeekBar) d.findViewById(R.id.sbBlue)).setProgress(30);
            });
            c.on_cl_bt_set_clr_ok(null);
        });
        assertEquals(Color.rgb(10, 20, 30), (int) ms.setScr.m_clr.get(key));
        // The value in memory is overwritten with white before the reload, so the final check can
        // only pass if the colour comes from the saved file.
        ms.setScr.m_clr.put(key, Color.WHITE);
        ms.load_set.read_screen_colors(ms.setScr);
        assertEquals(Color.rgb(10, 20, 30), (int) ms.setScr.m_clr.get(key));
    }

    @Test
    public void colourCopiedInOneEditorIsPastedInTheNext() {
        aMain m = BehindGate.start();
        int first = ms.setScr.m_clr.get(Const.LIST_CLR_S.get(0));
        SetSteps.through(m, BehindGate.fromMenu(m, 8), aSetColor.class, c -> {
            editColour(c, 0, d -> d.oncl_Copy(null));
            editColour(c, 1, d -> d.oncl_Paste(null));
            c.on_cl_bt_set_clr_ok(null);
        });
        // Only red, green and blue of the copied colour are compared, since Color.rgb forces alpha
        // to 255. For example, a copied 0x80102030 is expected back as 0xFF102030.
        assertEquals(Color.rgb(Color.red(first), Color.green(first), Color.blue(first)), (int) ms.setScr.m_clr.get(Const.LIST_CLR_S.get(1)));
    }

    @Test
    public void ephemerisChoiceIsAppliedAndSaved() throws Exception {
        aMain m = BehindGate.start();
        // bt_position toggles this flag, so the expected value is the opposite of whatever it was
        // at the start.
        boolean truePosition = ms.set_eph.get_true_position();
        SetSteps.through(m, BehindGate.fromMenu(m, 12), aSetEphe.class, s -> {
            s.findViewById(R.id.bt_position).performClick();
            ((EditText) s.findViewById(R.id.etSetHarmonic)).setText("3");
            s.onCl_btOk(null);
        });
        // The harmonic typed as "3" is applied straight to eph.cur_harmonic.
        assertEquals(3, ms.eph.cur_harmonic);
        assertEquals(!truePosition, ms.set_eph.get_true_position());
        assertEquals(!truePosition, set("ephem.json").getBoolean("true_position"));
    }

    @Test
    public void termMethodAndDegreesAreSavedAndLoaded() {
        aMain m = BehindGate.start();
        // Here the menu is opened and picked by hand, and the settings screen is opened from
        // aMain's started intent; no result is handed back to aMain.
        m.onClBtnMenu(m.findViewById(R.id.btnMenu));
        BehindGate.pick(13);
        Intent i = shadowOf(m).getNextStartedActivity();
        aSetPrimarn p = BehindGate.open(aSetPrimarn.class, i);
        ((Spinner) p.findViewById(R.id.spMetod)).setSelection(1);
        // Idling lets the spinner's listener fill the term fields before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // one degree moves from the second term of Aries to the first; the sign keeps its 30
        EditText e0 = p.findViewById(R.id.etTrmP0), e1 = p.findViewById(R.id.etTrmP1);
        // One degree is moved between the first two terms so their sum stays the same. For
        // example, fields 6 and 8 become 7 and 7.
        int g0 = Integer.parseInt(e0.getText().toString()) + 1, g1 = Integer.parseInt(e1.getText().toString()) - 1;
        e0.setText(String.valueOf(g0));
        e1.setText(String.valueOf(g1));
        p.findViewById(R.id.btOk).performClick();
        int type = ms.term.type_term;
        // the degree table the divisor reads is rebuilt at once: Aries' first ruler now holds g0 degrees
        assertEquals(ms.term.t_pl[type][0][0], (int) ms.term.all_gr[g0 - 1]);

        ms.term.method = 0;
        // Method and degree are scrambled in memory so that load_term must restore them from the
        // saved file.
        ms.term.t_gr[type][0][0] = 0;
        ms.load_set.load_term();
        assertEquals(1, ms.term.method);
        assertEquals(g0, ms.term.t_gr[type][0][0]);
        assertEquals(g1, ms.term.t_gr[type][0][1]);
        // The term file stores a line like "g0_0=7;7;" for type 0 with degrees 7 and 7.
        assertTrue(ms.ls.read_set("term").contains("g" + type + "_0=" + g0 + ";" + g1 + ";"));
    }
}
