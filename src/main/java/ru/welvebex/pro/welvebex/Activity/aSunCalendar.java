/*
 * Computes a SunDays report on a worker thread for the chart type picked in a spinner, and shows
 * it as HTML in a WebView. onStart sets the spinner to match cur_tc, creates a fresh SunDays and
 * calls load. Later spinner picks map positions 0, 1 and 2 to cur_tc 0, 7 and 8 and call load
 * again. The thread posts 9999 and then 10000 through the static calendarHandler, which opens and
 * later closes the progress dialog; on close, pd_stop turns sun_days.get_result() into HTML via
 * ms.crHTML. The 10000 message carries the SunDays it computed, so only the current instance's
 * result is shown.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;

import ru.welvebex.pro.welvebex.Calc.SunDays;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.ms;

public class aSunCalendar extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_mk);
        sp_tc_mk = (Spinner) findViewById(R.id.sp_tc_mk);
        sp_author_trk_md = (Spinner) findViewById(R.id.sp_author_trk_md);
        wv_mk = (WebView) findViewById(R.id.wv_mk);


        sp_author_trk_md.setVisibility(View.GONE);

        al_title_tc = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.msg_tc)));

        ArrayAdapter<CharSequence> adapt_tc_mk = ArrayAdapter.createFromResource(
                this,
                R.array.msg_tc,
                R.layout.sp_set_eph);

        adapt_tc_mk.setDropDownViewResource(R.layout.my_spinner_item_dropdown);

        sp_tc_mk.setAdapter(adapt_tc_mk);
        sp_tc_mk.setOnItemSelectedListener(this);

        crHandler();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Maps cur_tc back to its spinner position (7 to 1, 8 to 2, anything else to 0), the
        // reverse of the mapping in onItemSelected.
        sp_tc_mk.setSelection(cur_tc == 7 ? 1 : cur_tc == 8 ? 2 : 0);
        
        // A new SunDays on every onStart means a thread still running from an earlier start holds
        // the old instance, so its 10000 message fails the identity check in the handler.
        sun_days = new SunDays(this);
        load();

        sp_tc_mk.setOnItemSelectedListener(this);
    }



    @Override
    protected void onDestroy() {
        // Drops queued messages for this activity. If the static handler still points here, it is
        // swapped for a plain Handler, so a thread that finishes later posts into a handler that
        // ignores the message.
        own_handler.removeCallbacksAndMessages(null);
        if (calendarHandler == own_handler) calendarHandler = new Handler();
        if (pd != null) pd.dismiss();
        super.onDestroy();
    }


    void load() {
        switch (cur_tc) {
            // chart_name follows cur_tc; a value other than 0, 7 or 8 keeps the previous name.
            case 0:         chart_name = al_title_tc.get(0);         break;        
            case 7:         chart_name = al_title_tc.get(1);         break;
            case 8:         chart_name = al_title_tc.get(2);         break;
        }
        // The local copy fixes which SunDays this thread computes and reports, even if onStart
        // replaces sun_days in the meantime.
        final SunDays sd = sun_days;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                calendarHandler.sendEmptyMessage(9999);            // Запуск ProgressDialog
                sd.calc(cur_tc);

                calendarHandler.obtainMessage(10000, sd).sendToTarget();           // Останов ProgressDialog
            }
        });
        t.start();
    }


    static Handler calendarHandler;
    Handler own_handler;


    private void crHandler() {
        // Both fields share one instance: threads post through the static one, and onDestroy
        // compares against the own one.
        calendarHandler = own_handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 9999:
                        pd_start(getString(R.string.al_calc));
                        break;
                    case 10000:
                        // Example: onStart runs twice and makes SunDays A, then B. When A's thread
                        // finishes later and sends obj A, A is not sun_days, so B's dialog stays
                        // open and B's report is not replaced.
                        if (msg.obj == sun_days) pd_stop();
                        break;
                    default:
                        // Any message number other than 9999 and 10000 is taken as a progress
                        // value.
                        pd_update(msg.what);
                        break;
                }
            }
        };
    }


    private void pd_start(String title) {
        // Closes a dialog left over from an earlier 9999, so only one dialog is on screen.
        if (pd != null) pd.dismiss();
        pd = new ProgressDialog(aSunCalendar.this);
        pd.setCancelable(true);
        pd.setMessage(title);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setProgress(0);
        pd.setMax(100);
        pd.show();
    }


    private void pd_stop() {
        SetWVscr0();

        report = sun_days.get_result();

        // The report string is wrapped by ms.crHTML, and the built resultHTML is loaded against
        // the asset base URL.
        ms.crHTML.CreateHTML("", "", ms.setScr.chert5, report, 13);
        wv_mk.loadDataWithBaseURL("file:///android_asset/", ms.crHTML.resultHTML.toString(), "text/html", "utf-8", null);

        pd.dismiss();
    }


    private void pd_update(int msg_value) {
        pd.setProgress(msg_value);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_exit_mk:
                finish();
                break;
        }
    }


    private void SetWVscr0() {
        wv_mk.getSettings().setJavaScriptEnabled(true);                                            // вкл. JavaScript
        wv_mk.getSettings().setSupportZoom(true);                                                  // Вкл. зум
        wv_mk.getSettings().setBuiltInZoomControls(true);
        wv_mk.setWebViewClient(new WebViewClient());
        wv_mk.getSettings().setDefaultTextEncodingName("utf-8");                           // кодировка
    }




    Spinner sp_tc_mk, sp_author_trk_md;
    WebView wv_mk;
    ProgressDialog pd;
    ArrayList<String> al_title_tc;
    int cur_tc = 0;
    String chart_name = "", report;
    SunDays sun_days;

    //** SpinnerData - Спиннер
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // the first call comes from the initial spinner setup and is skipped
        if (cnt>0){
            // Positions 0, 1 and 2 give cur_tc 0, 7 and 8, and an unexpected position falls back
            // to 0. Each pick starts a new load on the existing sun_days.
            switch (parent.getId()) {
                case R.id.sp_tc_mk:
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
                    }
                    break;
            }
        }
        cnt++;
        ms.lis("cur_tc: " + cur_tc);
    }

    /**
     * Counts spinner callbacks so the first one can be skipped.
     */
    int cnt=0;


    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }


}
