/*
 * Activity that shows a moon calendar report in a WebView and lets the user switch the chart and
 * the author setting through two spinners. onCreate wires the views and fills both spinners from
 * string arrays. onStart restores the spinner selections, builds a MoonDays with the stored author
 * index, renders once, and only then attaches the selection listener. load turns the chart at
 * cur_tc into HTML through the shared ms helpers and shows it. Spinner changes update state and
 * call load again.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;

import ru.welvebex.pro.welvebex.Analiz.MoonDays;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.ms;

public class aMK extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    WebView wv_mk;
    Spinner sp_tc_mk, sp_author_trk_md;

    /**
     * Index into ms.mCD for the chart being shown; the chart spinner only ever sets it to 0, 7 or
     * 8, for positions 0, 1 and 2.
     */
    int cur_tc=0;

    MoonDays moonDays;

    String report;
    String chart_name="";

    ArrayList<String> al_title_tc;

    // Counts selection callbacks; the first two come from the initial setup and are ignored
    int cnt=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_mk);

        sp_tc_mk=(Spinner) findViewById(R.id.sp_tc_mk);
        sp_author_trk_md=(Spinner) findViewById(R.id.sp_author_trk_md);

        wv_mk = (WebView)findViewById(R.id.wv_mk);
        SetWVscr0();

        // Kept as a list so load can take the chart title by spinner position, using the same
        // array the chart spinner shows.
        al_title_tc=new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.msg_tc)));

        ArrayAdapter<CharSequence> adapt_tc_mk = ArrayAdapter.createFromResource(this, R.array.msg_tc, R.layout.sp_set_eph);
        adapt_tc_mk.setDropDownViewResource(R.layout.my_spinner_item_dropdown);

        ArrayAdapter<CharSequence> adapt_sp_author = ArrayAdapter.createFromResource(this, R.array.sp_md, R.layout.sp_set_eph);
        adapt_sp_author.setDropDownViewResource(R.layout.my_spinner_item_dropdown);

        sp_tc_mk.setAdapter(adapt_tc_mk);
        sp_author_trk_md.setAdapter(adapt_sp_author);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reverse of the mapping in onItemSelected: 7 gives position 1, 8 gives 2, any other value
        // gives 0.
        sp_tc_mk.setSelection(cur_tc==7 ? 1 : (cur_tc==8 ? 2 : 0));
        sp_author_trk_md.setSelection(ms.setTrk.get_author_trk_md());
        // A new MoonDays is built on every start and loaded with the saved author index before the
        // first load needs it.
        moonDays=new MoonDays();
        moonDays.set_trk_from_db(ms.setTrk.get_author_trk_md());
        load();
        sp_author_trk_md.setOnItemSelectedListener(this);
        sp_tc_mk.setOnItemSelectedListener(this);
    }

    void load()
    {
        // For any other cur_tc, chart_name keeps its previous value.
        switch (cur_tc)
        {
            case 0:
                chart_name=al_title_tc.get(0);break;
            case 7:
                chart_name=al_title_tc.get(1);break;
            case 8:
                chart_name=al_title_tc.get(2);break;
            default:break;
        }

        // The report for chart cur_tc is built from that chart's get_jd and get_tz values, a
        // heading string and the chart title.
        report=moonDays.calc(ms.mCD.get(cur_tc).get_jd(), ms.mCD.get(cur_tc).get_tz(),getString(R.string.moon_cal), chart_name);

        // CreateHTML leaves its output in crHTML.resultHTML, so it must run before the WebView
        // reads that field on the next line.
        ms.crHTML.CreateHTML("","",ms.setScr.chert5,report, 13);
        // The asset folder is the base URL, so relative paths in the generated HTML load from the
        // app's assets.
        wv_mk.loadDataWithBaseURL("file:///android_asset/",ms.crHTML.resultHTML.toString(), "text/html", "utf-8", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.bt_exit_mk: finish();break;
            default:break;
        }
    }

    private void SetWVscr0() {
        wv_mk.getSettings().setJavaScriptEnabled(true);
        wv_mk.getSettings().setSupportZoom(true);
        wv_mk.getSettings().setBuiltInZoomControls(true);
        wv_mk.setWebViewClient(new WebViewClient());
        wv_mk.getSettings().setDefaultTextEncodingName("utf-8");
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        if (cnt>1)
        {
            switch (parent.getId()) {
                // An author change is stored in setTrk and in saved settings, then applied to
                // moonDays before the report is redrawn.
                case R.id.sp_author_trk_md:
                    ms.setTrk.set_author_trk_md(position);
                    ms.ls.save2set("author_trk_md", position);
                    moonDays.set_trk_from_db(position); load();
                    break;
                case R.id.sp_tc_mk:
                    // Positions 0, 1 and 2 select charts 0, 7 and 8; any other position falls back
                    // to chart 0.
                    switch (position) {
                        case 0:
                            cur_tc = 0;
                            load();
                            break;
                        case 1:
                            cur_tc = 7;
                            load();
                            break;
                        case 2:
                            cur_tc = 8;
                            load();
                            break;
                        default:
                            cur_tc = 0;
                            load();
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        // Incremented on every callback, including the ignored ones, so only the third and later
        // callbacks act.
        cnt++;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
