/*
 * Sets options for a star search, runs the search on a worker thread and shows the resulting
 * report in a WebView. The orb field, the latitude checkbox and the two toggle checkboxes keep
 * their values in fields or push them into ms.stars, and the popup on bt_ch_tc4stars sets tc_cur.
 * bt_calc_stars starts calcStars, whose thread posts 9999 to the static handler h2 to open the
 * progress dialog and then runs the search. It then posts 10000, so the handler closes the dialog
 * and loads ms.stars.getRep() into the WebView. Any other message number that reaches h2 is shown
 * as a progress count out of all_stars.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;

import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.ms;

public class aStars extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_stars);

        wv = (WebView) findViewById(R.id.wv);

        bt_calc_stars = (Button) findViewById(R.id.bt_calc_stars);
        bt_ch_tc4stars = (Button) findViewById(R.id.bt_ch_tc4stars);
        bt_exit = (Button) findViewById(R.id.bt_exit);

        // The button starts with the first popup title, while tc_cur keeps its default of 0 until
        // a popup item is chosen.
        bt_ch_tc4stars.setText(ms.vv[0].getTitleVnu());

        et_orb_stars = (EditText) findViewById(R.id.et_orb_stars);
        et_orb_stars.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Parsed on every edit; empty or non-numeric text gives an orb of 0. ms.stars
                // receives an orb only once the text changes, so the .5 field default is never
                // sent on its own.
                try {
                    orb_stars = Double.valueOf(et_orb_stars.getText().toString());
                } catch (NumberFormatException e) {
                    orb_stars = 0.;
                }
                ms.stars.set_orb(orb_stars);
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        cb_uchet_lat_stars = (CheckBox) findViewById(R.id.cb_uchet_lat_stars);
        cb_uchet_lat_stars.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Taken from the box's checked state and stored both in the static field and in
                // ms.stars.
                uchet_lat_stars = ((CheckBox) v).isChecked();
                ms.stars.set_lat_asp(uchet_lat_stars);
            }
        });

        cb_all_stars = (CheckBox) findViewById(R.id.cb_all_stars);
        set_text4cb_all_stars();
        cb_all_stars.setOnClickListener(new View.OnClickListener() {                                                                // все звезды
            public void onClick(View v) {
                // The flag is flipped on each click rather than read from the box; the label then
                // names the mode calcStars will use.
                uch_all_stars = !uch_all_stars;
                set_text4cb_all_stars();
            }
        });

        cb_uch_asp = (CheckBox) findViewById(R.id.cb_uch_asp);
        set_text4cb_uch_asp();
        cb_uch_asp.setOnClickListener(new View.OnClickListener() {                                                                  // аспекты
            public void onClick(View v) {
                // Same toggle pattern; uch_asp is passed to both search calls in calcStars.
                uch_asp = !uch_asp;
                set_text4cb_uch_asp();
            }
        });

        bt_calc_stars.setOnClickListener(onclBtn);
        bt_ch_tc4stars.setOnClickListener(onclBtn);
        bt_exit.setOnClickListener(onclBtn);

        // Places the cursor after any text already in the orb field.
        et_orb_stars.setSelection(et_orb_stars.getText().length());

        crHandler();
    }


    WebView wv;
    ProgressDialog pd;
    WebSettings webSettings;
    Button bt_calc_stars, bt_ch_tc4stars, bt_exit;
    EditText et_orb_stars;
    double orb_stars = .5;
    CheckBox cb_uchet_lat_stars;
    CheckBox cb_all_stars;
    boolean uch_all_stars = false;
    CheckBox cb_uch_asp;
    boolean uch_asp = true;
    public static boolean uchet_lat_stars = false;
    /**
     * Selection passed to the searches; 0 until the popup sets it to ms.vv[0].getVnu() or
     * getVne().
     */
    int tc_cur;
    int tc_vnu;
    int tc_vne;

    private void set_text4cb_all_stars(){
        cb_all_stars.setText(getString(uch_all_stars ?
                        R.string.calc_stars
                        :
                        R.string.calc_select_stars
        ));
    }


    private void set_text4cb_uch_asp(){
        cb_uch_asp.setText(getString(uch_asp ?
                        R.string.calc_select_stars_asp
                        :
                        R.string.calc_without_asp
        ));
    }

    View.OnClickListener onclBtn = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            on_click(v);
        }
    };


    private void on_click(View v) {
        // One shared listener routes the three buttons by view id.
        switch (v.getId()) {
            case R.id.bt_calc_stars:
                calcStars(0);
                break;
            case R.id.bt_ch_tc4stars:
                crMain(v);
                break;
            case R.id.bt_exit:
                finish();
                break;
        }
    }


    public void crMain(View view) {
        final PopupMenu mMain = new PopupMenu(this, view);
        mMain.getMenu().add(0, 0, 0, ms.vv[0].getTitleVnu());
        mMain.getMenu().add(0, 1, 0, ms.vv[0].getTitleVne());
        mMain.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Any choice clears the current report first, so a report computed for the
                // previous selection does not stay on screen.
                load2WV("");
                switch (item.getItemId()) {

                    case 0:
                        tc_cur = ms.vv[0].getVnu();
                        bt_ch_tc4stars.setText(ms.vv[0].getTitleVnu());
                        return true;

                    case 1:
                        tc_cur = ms.vv[0].getVne();
                        bt_ch_tc4stars.setText(ms.vv[0].getTitleVne());
                        return true;
                }
                return false;
            }
        });

        mMain.setOnDismissListener(new PopupMenu.OnDismissListener() {
            public void onDismiss(PopupMenu menu) {
            }
        });
        mMain.show();
    }


    private void calcStars(int mode) {
        // The search runs off the UI thread. All UI work is posted to h2, which runs handleMessage
        // on the main thread where crHandler created it during onCreate.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                h2.sendEmptyMessage(9999);                // Запуск ProgressDialog
                if (uch_all_stars){
                    ms.stars.findAllNameFromFile(tc_cur, uch_asp);
                } else {
                    ms.stars.findSelectStars(tc_cur, uch_asp);
                }
                // The 10000 branch handles only value 0, and that is where the report is loaded.
                cur_handler = 0;
                h2.sendEmptyMessage(10000);              // Останов ProgressDialog
            }
        });
        t.start();
    }


    private void SetWVscr0() {
        wv.getSettings().setJavaScriptEnabled(true);                                            // вкл. JavaScript
        wv.getSettings().setSupportZoom(true);                                                  // Вкл. зум
        wv.getSettings().setBuiltInZoomControls(true);
        // Turns on JavaScript and zoom and exposes a WebAppInterface to page scripts under the
        // name Android.
        wv.setWebViewClient(new WebViewClient());
        wv.getSettings().setDefaultTextEncodingName("utf-8");                           // кодировка
        webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        wv.addJavascriptInterface(new WebAppInterface(this), "Android");
    }


    private void load2WV(String inp_str) {
        // The asset base URL lets relative links in the HTML resolve against the app's assets
        // folder.
        wv.loadDataWithBaseURL("file:///android_asset/", inp_str, "text/html", "utf-8", null);
    }


    /**
     * Static so the worker thread in calcStars can reach it; crHandler replaces it each time
     * onCreate runs.
     */
    public static Handler h2;
    byte cur_handler = 0;


    private void crHandler() {
        h2 = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 9999:
                        pd_start(getString(R.string.al_calc));
                        break;
                    case 10000:
                        pd_stop();
                        switch (cur_handler){
                            case 0:
                                load2WV(ms.stars.getRep());
                                break;
                        }
                        break;
                    default:
                        // progress: number of processed stars
                        pd_update(msg.what);
                        break;
                }
            }
        };
    }


    private void pd_start(String title) {
        pd = new ProgressDialog(aStars.this);
        pd.setCancelable(true);
        pd.setMessage(title);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setProgress(0);
        pd.setMax(100);
        pd.show();
    }


    private void pd_stop() {
        // Clears the WebView first; for message 10000 the handler loads the new report right after
        // this returns.
        load2WV("");
        if (pd != null) {
            pd.dismiss();
        }
    }


    public static int all_stars = 0;
    private void pd_update(int msg_value) {
        // Progress messages that arrive before any dialog exists are dropped.
        if (pd == null) {
            return;
        }
        pd.setProgress(msg_value);
        // The count also goes into the message text, paired with the static all_stars total.
        pd.setMessage(getString(R.string.calc_count_from0)+" "+String.valueOf(msg_value)+" "+getString(R.string.calc_count_from1)+" "+String.valueOf(all_stars));
    }


    public void onClickExit(View v) {
        finish();
    }


    /**
     * ============================ interface Android ======================================================================
     **/



    public class WebAppInterface {
        /**
         * Holds the activity that SetWVscr0 passes in when it registers this bridge.
         */
        Context mContext;
        WebAppInterface(Context c) {   mContext = c;        }
        @JavascriptInterface
        public void getFromWV(String toast) {
        }
    }
}
