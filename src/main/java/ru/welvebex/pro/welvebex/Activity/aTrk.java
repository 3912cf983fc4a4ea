/*
 * Shows interpretation texts in a WebView, chosen by a spinner between planets of chart 0, aspects
 * of chart 0 and planets of chart 4. Each spinner selection sets cur_tc and cur_type and calls
 * cr_trk4wv. That method sets the section flags and text path on the Interpreter, joins the HTML
 * pieces it returns and loads the page. The settings button opens a managed dialog built in
 * onCreateDialog.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import ru.welvebex.pro.welvebex.Interpreter;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.VV;
import ru.welvebex.pro.welvebex.ms;

public class aTrk extends Activity implements View.OnClickListener {
    WebView wv_trk;
    /**
     * Index into ms.mCD of the chart the texts are built from; the spinner sets only 0 or 4.
     */
    int cur_tc = 0;
    /**
     * Section switches; cr_trk4wv overwrites all three for chart 0 and chart 4 before reading
     * them, so these initial values do not reach the page.
     */
    boolean obj2zn = true;
    boolean obj2hs = true;
    boolean hs2hs = true;
    Interpreter trk = new Interpreter();
    Spinner sp_tc;
    int cur_type = 0;

    private static final int SET_TRK = 0;
    static final int PLANETS = 0;
    static final int ASPECTS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_trk);
        sp_tc = findViewById(R.id.sp_tc);

        wv_trk = findViewById(R.id.wv_trk);
        final ArrayAdapter<CharSequence> adpt = ArrayAdapter.createFromResource(this, R.array.tc4trk, R.layout.sp_set_eph);
        adpt.setDropDownViewResource(R.layout.my_spinner_item_dropdown);
        sp_tc.setAdapter(adpt);
        AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 2 switches to chart 4; any other position keeps the previous values but
                // still redraws.
                switch (position) {
                    case 0:
                        cur_tc = 0;
                        cur_type = PLANETS;
                        break;
                    case 1:
                        cur_tc = 0;
                        cur_type = ASPECTS;
                        break;
                    case 2:
                        cur_tc = 4;
                        cur_type = PLANETS;
                        break;
                }
                cr_trk4wv(ms.vv[0]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        };
        sp_tc.setOnItemSelectedListener(itemSelectedListener);
        // cur_tc is 0 here, so the spinner starts on its first entry, planets of chart 0.
        sp_tc.setSelection(cur_tc);

        findViewById(R.id.bt_exit_trk).setOnClickListener(this);
        findViewById(R.id.bt_setting_trk).setOnClickListener(this);
        findViewById(R.id.bt_trk_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_exit_trk: {
                finish();
                break;
            }
            case R.id.bt_setting_trk: {
                showDialog(SET_TRK);
                break;
            }
            case R.id.bt_trk_ok:
                break;
        }
    }

    /**
     * For chart 4, chart 4 first takes chart 0's Name and calcSolar(0, true) runs before any text
     * is built; the houses-to-houses section compares chart 4 with chart 0.
     */
    private void cr_trk4wv(VV vv) {
        String str = "";
        String title_head = "";
        switch (cur_tc) {
            case 0: {
                title_head = ms.getResStr("trk_data_nat");
                obj2zn = true;
                obj2hs = true;
                hs2hs = false;
                trk.set_path(0);
                break;
            }
            case 4: {
                ms.mCD.get(4).Name = ms.mCD.get(0).Name;
                ms.eph.calcSolar(0, true);
                title_head = ms.getResStr("trk_data_sol");
                trk.set_path(4);
                obj2zn = false;
                obj2hs = true;
                hs2hs = true;
                break;
            }
        }
        // Aspect texts always read chart 0, even when cur_tc is 4; only the heading follows
        // cur_tc.
        switch (cur_type) {
            case PLANETS: {
                str += trk.get_head_natal(ms.mCD.get(cur_tc), title_head);
                if (obj2zn)
                    str += trk.get_obj2zn(ms.mCD.get(cur_tc));
                if (obj2hs)
                    str += trk.get_obj2hs(ms.mCD.get(cur_tc), ms.mCD.get(cur_tc));
                if (hs2hs)
                    str += trk.get_hs2hs(ms.mCD.get(4), ms.mCD.get(0));
                // The credits block is appended only to the planets page, not to the aspects page.
                str += "<br>Автор текстов - Иван Петров <br> <a href=\"http://www.author-site.example\">http://www.author-site.example</a><br>";
                str += " Тексты подготовлены Школой Классической Астрологии И.Петрова в СПб <br> <a href=\"https://school.example\">https://school.example</a>";
                // Using the asset folder as base URL lets relative references in the generated
                // HTML resolve against the app's assets.
                wv_trk.loadDataWithBaseURL("file:///android_asset/", ms.crHTML.cr_html(str), "text/html", "utf-8", null);
                break;
            }
            case ASPECTS: {
                str += trk.get_head_natal(ms.mCD.get(cur_tc), title_head);
                str += trk.get_asp_nt_nt(ms.mCD.get(0));
                wv_trk.loadDataWithBaseURL("file:///android_asset/", ms.crHTML.cr_html(str), "text/html", "utf-8", null);
                break;
            }
        }
    }

    /**
     * Runs for showDialog(SET_TRK); the Activity keeps the returned Dialog for that id and reuses
     * it on later showDialog calls, and dismissDialog only hides it, so this layout is inflated
     * once.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(getString(R.string.sDate));

        RelativeLayout ll = (RelativeLayout) getLayoutInflater().inflate(R.layout.dlg_select_trk, null);
        adb.setView(ll);
        Button btDlgCancel, btDlgOk;
        ListView view;
        btDlgCancel = ll.findViewById(R.id.bt_set_trk_cancel);
        btDlgOk = ll.findViewById(R.id.bt_set_trk_ok);
        view = ll.findViewById(R.id.lv_set_trk);
        Dialog dialog = adb.create();

        btDlgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(id);
            }
        });
        btDlgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(id);
            }
        });

        return dialog;
    }
}
