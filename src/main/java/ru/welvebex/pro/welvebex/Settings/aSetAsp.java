/*
 * Screen for editing aspect settings per chart type, working directly on the shared maps in ms. A
 * spinner picks the chart type cur_tc, and fill_lv_asp rebuilds the list from cAspect.LIST_ASP
 * with each aspect's line style, colour and chart and table switches. Row actions arrive through
 * the static click_asp_item, which stores a mode and a flag in static fields and fires the list's
 * item click; the click handler then toggles a switch, cycles the line style or opens the colour
 * dialog. The OK button derives per-type aspect lists and saves them, while Cancel reloads aspect
 * settings before closing.
 */
package ru.welvebex.pro.welvebex.Settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.load.LoadSettings;
import ru.welvebex.pro.welvebex.adapters.AspectAdapter;
import ru.welvebex.pro.welvebex.cAspAdpt;
import ru.welvebex.pro.welvebex.cAspect;
import ru.welvebex.pro.welvebex.ms;

public class aSetAsp extends Activity {
    Spinner sp_select_tc;
    int CurLine, cur_tc;
    final String degreeSign = "\u00B0";
    /**
     * Static so that click_asp_item can reach the list without an instance; onDestroy clears it
     * only while it still belongs to this activity.
     */
    static ListView lv_asp;
    List<String> l4pm, sp_line;
    String cur_asp;
    /**
     * Together with cur_mode, carries the arguments of click_asp_item into the item-click handler,
     * which reads them instead of the row view.
     */
    static boolean check_true_false;
    static int cur_mode;
    /**
     * Sent both as the "type" extra and as the request code, and onActivityResult matches on it.
     */
    final static int A_SET_COLOR_DIALOG = 9;
    int asp_id;
    boolean change;

    public aSetAsp() {
        CurLine = 0;
        cur_tc = 0;
        change = false;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_set_asp);
        if (savedInstanceState != null) {
            // Only the selected aspect survives recreation, so a colour result arriving after a
            // restart still knows which aspect to change; cur_tc and CurLine start over from the
            // constructor values.
            cur_asp = savedInstanceState.getString("cur_asp");
        }
        sp_select_tc = (Spinner) findViewById(R.id.sp_select_tc);


        sp_line = Arrays.asList(getResources().getStringArray(R.array.sp_line));
        AdapterView.OnItemSelectedListener item_selected = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (parent.getId()) {
                    case R.id.sp_select_tc:
                        // The spinner position is used as an index into ms.LIST_TC to get the
                        // chart type, and the list is then rebuilt for that type.
                        cur_tc = ms.LIST_TC.get(position);
                        fill_lv_asp();
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        sp_select_tc.setOnItemSelectedListener(item_selected);

        l4pm = Arrays.asList(getResources().getStringArray(R.array.kit_asp));
        lv_asp = (ListView) findViewById(R.id.lv_set_asp);

        fill_lv_asp();
        lv_asp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                cur_asp = cAspect.LIST_ASP.get(position);
                // indexOf returns the first match, so asp_id equals position when LIST_ASP holds
                // no duplicates.
                asp_id = cAspect.LIST_ASP.indexOf(cur_asp);

                switch (cur_mode) {
                    case 0:
                        // Modes 0 and 1 only write the flag into the shared map; the list is not
                        // rebuilt here.
                        ms.mAspOnChart.get(cur_tc).mOn.put(cur_asp, check_true_false);
                        break;
                    case 1:
                        ms.mAspOnTable.get(cur_tc).mOn.put(cur_asp, check_true_false);
                        break;
                    case 2:
                        change = true;
                        // Cycles the line style 0→1→2→0, so a stored 2 becomes 3 and wraps to 0;
                        // sp_line needs at least three entries because fill_lv_asp indexes it with
                        // this value.
                        CurLine = ms.mAspAbout.get(cur_asp).line;
                        CurLine++;
                        if (CurLine > 2) CurLine = 0;
                        ms.mAspAbout.get(cur_asp).line=CurLine;
                        break;
                    case 3:
                        change = true;
                        // The colour itself is written later, in onActivityResult, once the dialog
                        // returns RESULT_OK.
                        mClrDlg();
                        break;
                }


            }
        });

    }

    /**
     * Needs an mAspAbout entry for every aspect in LIST_ASP, since get returning null makes the
     * .line access throw NullPointerException; each call replaces the list's adapter with a new
     * one.
     */
    void fill_lv_asp() {

        ArrayList<cAspAdpt> aspect_items = new ArrayList<cAspAdpt>();

        for (String asp : cAspect.LIST_ASP) {
            cAspAdpt ad = new cAspAdpt();
            ad.asp_title = asp + degreeSign;

            ad.asp_line = ms.mAspAbout.get(asp).line;
            ad.line_title = sp_line.get(ad.asp_line);


            ad.chart_on = ms.mAspOnChart.get(cur_tc).mOn.get(asp);
            ad.table_on = ms.mAspOnTable.get(cur_tc).mOn.get(asp);

            ad.asp_clr = ms.mAspAbout.get(asp).clr;
            aspect_items.add(ad);
        }
        AspectAdapter aspect_adapter = new AspectAdapter(this, R.layout.item_asp_data, aspect_items);
        lv_asp.setAdapter(aspect_adapter);

    }

    /**
     * The handler reads only position, so a null view and id 0 are passed; lv_asp must be
     * non-null, meaning an instance of this screen has been created and not yet destroyed.
     */
    static public void click_asp_item(int pos, int mode, boolean _check_true_false) {
        cur_mode = mode;
        check_true_false = _check_true_false;
        lv_asp.performItemClick(null, pos, 0);
    }

    /**
     * Rebuilds the on/off aspect lists for every chart type, in LIST_ASP order. mAspAbout (line
     * and colour) goes to aspects.json; the on/off flags are kept in orbises.json.
     */
    public void oncl_btSetAspOk(View view) {

        for (int tc : ms.LIST_TC) {
            ArrayList<String> l_asp_chart = new ArrayList<String>();
            ArrayList<String> l_asp_table = new ArrayList<String>();
            for (int i_asp = 0; i_asp < cAspect.LIST_ASP.size(); i_asp++) {
                String asp = cAspect.LIST_ASP.get(i_asp);

                // Unboxing the stored Boolean throws NullPointerException if an aspect has no
                // entry for this chart type.
                if (ms.mAspOnChart.get(tc).mOn.get(asp))
                    l_asp_chart.add(asp);
                if (ms.mAspOnTable.get(tc).mOn.get(asp))
                    l_asp_table.add(asp);
            }
            // Replaces the whole per-type lists, keeping LIST_ASP order and only the aspects
            // switched on.
            ms.mListAspChart.put(tc, l_asp_chart);
            ms.mListAspTable.put(tc, l_asp_table);
        }

        ms.ls.save2set("aspects.json", ms.load_set.cr_aspects_json(ms.mAspAbout));
        LoadSettings.save_set_orbises(ms.mOrb4TC, ms.mAspOnChart, ms.mAspOnTable);
        setResult(RESULT_OK);
        finish();
    }

    public void oncl_btSetAspCancel(View view) {
        setResult(RESULT_CANCELED);
        // Asks ms.load_set to load aspect settings again before closing, because edits on this
        // screen were made directly in the shared ms maps.
        ms.load_set.load_aspect_setting();

        finish();
    }

    public void mClrDlg() {
        Intent intent = new Intent(aSetAsp.this, aSetColorDlg.class);
        // Both clr4change and clr4copy start from the aspect's current colour.
        intent.putExtra("title", ms.mAspAbout.get(cur_asp).title + " / " + cur_asp + degreeSign);
        intent.putExtra("clr4change", ms.mAspAbout.get(cur_asp).clr);
        intent.putExtra("one_color", false);
        intent.putExtra("type", A_SET_COLOR_DIALOG);
        intent.putExtra("clr4copy", ms.mAspAbout.get(cur_asp).clr);
        startActivityForResult(intent, A_SET_COLOR_DIALOG);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Falls back to black if the dialog returned no colour extra.
            int clr = data.getIntExtra("clr4change", Color.BLACK);
            switch (requestCode) {
                case A_SET_COLOR_DIALOG:
                    ms.mAspAbout.get(cur_asp).clr=clr;
                    fill_lv_asp();
                    break;


            }
        }


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cur_asp", cur_asp);
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the static list, so it is cleared only when
        // it still belongs to this activity.
        if (lv_asp != null && lv_asp.getContext() == this) {
            lv_asp = null;
        }
        super.onDestroy();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {

            case 2:
                final AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                // Neither button saves anything: Yes shows a toast and No calls ms.lis, and both
                // then dismiss the dialog.
                builder2.setMessage(getString(R.string.sSaveSettingQuest2))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.Yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Toast.makeText(ms.context, getString(R.string.sSaveSettingOk), Toast.LENGTH_LONG).show();
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton(getString(R.string.No), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                ms.lis("No");
                                dialog.cancel();
                            }
                        });
                return builder2.create();

        }
        return null;
    }

}
