/*
 * Runs the main chart screen. It shows a ViewFlipper of four inflated pages, a header of buttons
 * and a time bar, and popup menus that pick the chart kit, the view mode M2 and the tool and
 * settings screens. Most state lives in the shared ms object: cards in ms.mCD keyed by number,
 * chart views in ms.vv and the kit in ms.numKit. Menu handlers change that state and call RisScr0,
 * which screens special kits and hands over to RisScr for ephemeris, aspects, drawing and the
 * extra report from RisDop. Child screens start with startActivityForResult, and onActivityResult
 * applies what they return and redraws. Card 0 is redrawn from jd_default each time, so any change
 * to its jd must also set jd_default.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.core.content.FileProvider;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import ru.welvebex.pro.welvebex.About;
import ru.welvebex.pro.welvebex.Analiz.SaveLogError;
import ru.welvebex.pro.welvebex.Baresm;
import ru.welvebex.pro.welvebex.Calc.Antis;
import ru.welvebex.pro.welvebex.Calc.CalcRadiusTouch;
import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.DT;
import ru.welvebex.pro.welvebex.DrawCard;
import ru.welvebex.pro.welvebex.DrawCoordinatesObj;
import ru.welvebex.pro.welvebex.Horar;
import ru.welvebex.pro.welvebex.Jreb;
import ru.welvebex.pro.welvebex.KitTC;
import ru.welvebex.pro.welvebex.MidPoint;
import ru.welvebex.pro.welvebex.NumKit;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.Settings.aSetAsp;
import ru.welvebex.pro.welvebex.Settings.aSetColor;
import ru.welvebex.pro.welvebex.Settings.aSetCoord;
import ru.welvebex.pro.welvebex.Settings.aSetEphe;
import ru.welvebex.pro.welvebex.Settings.aSetHs;
import ru.welvebex.pro.welvebex.Settings.aSetObj;
import ru.welvebex.pro.welvebex.Settings.aSetOrb;
import ru.welvebex.pro.welvebex.Settings.aSetPrimarn;
import ru.welvebex.pro.welvebex.Settings.aSetScr;
import ru.welvebex.pro.welvebex.Settings.aSetThematic;
import ru.welvebex.pro.welvebex.Settings.aSet_ZT_lesson;
import ru.welvebex.pro.welvebex.StihKrestSpher;
import ru.welvebex.pro.welvebex.TableLink;
import ru.welvebex.pro.welvebex.UpravDayNight;
import ru.welvebex.pro.welvebex.VV;
import ru.welvebex.pro.welvebex.conv.CD2Str;
import ru.welvebex.pro.welvebex.conv.CopyLatLon;
import ru.welvebex.pro.welvebex.conv.Deg2Gr;
import ru.welvebex.pro.welvebex.conv.Str2CD;
import ru.welvebex.pro.welvebex.load.LoadSave;
import ru.welvebex.pro.welvebex.ms;
import ru.welvebex.pro.welvebex.title.TitleStar;

import swisseph.SweDate;

public class aMain extends Activity {

    // пункты меню и коды запросов
    static final byte M_CREATE = 0;
    /**
     * Ids of the main popup menu items, also used as request codes for the screens those items
     * start, so the value that comes back to onActivityResult is the one passed here. Ids 0 to 3
     * are matched in onClBtnMenu through local constants with the same values.
     */
    static final byte M_CHANGE_NT1 = 1;
    static final byte M_CHANGE_NT2 = 2;
    static final byte M_CHANGE_EVENT = 3;
    static final byte M_DATA_BASE = 4;
    static final byte M_INTERPRET = 5;
    static final byte M_PERIOD = 6;
    static final byte M_SET_SCR = 7;
    static final byte M_SET_CLR = 8;
    static final byte M_SET_ORB = 9;
    static final byte M_SET_OBJ = 10;
    static final byte M_SET_ASP = 11;
    static final byte M_SET_EPHEM = 12;
    static final byte M_SET_PRIMARN = 13;
    static final byte M_HORAR = 14;
    static final byte M_ABOUT = 15;
    static final byte M_UPDATE = 16;
    static final byte M_PRIMARN = 17;
    static final byte M_STARS = 18;
    static final byte M_ARC = 19;
    static final byte M_MIDPOINT = 20;
    static final byte M_SEND = 21;
    static final byte M_GSA = 23;
    static final byte M_SET_HS = 24;
    static final byte M_MOON_CALENDAR = 25;
    /**
     * Same value as M_MOON_CALENDAR. A switch cannot hold both labels, so the menu switch uses
     * M_MOON_CALENDAR and onActivityResult uses M_THEMATIC.
     */
    static final byte M_THEMATIC = 25;
    static final byte M_MOON = 26;
    static final byte M_NAKSHATRI = 27;
    static final byte M_TATVA = 28;
    static final byte M_SYNC = 29;
    /**
     * Same value as M_SYNC; menuSetLocal passes it as its request code.
     */
    static final byte M_SET_LOCAL = 29;
    static final int M_SUN_CALENDAR = 31;
    static final int M_UPR_HOUR = 32;
    static final byte M_SET_ZT_LESSON = 33;
    static final int M_ANTIS = 34;
    public static final int M_KIT_EVENTS = 35;
    static final int M_TEST = 39;
    static final byte M_RSD_PHASE = 40;
    static final byte M_REGISTRATION = 41;
    static final byte M_NEWS = 42;
    static final int M_TEST2 = 43;
    static final int M_CALCULATOR_PRIMARN = 44;
    static final byte M_SELECT_SOLAR = 45;
    static final byte M_FINISH = 100;

    /**
     * Values of curScr, matching flipper child indices; RisScr has a branch only for SCR0.
     */
    static final byte SCR0 = 0;//основной экран
    static final byte SCR1 = 1;
    static final byte SCR2 = 2;

    /**
     * Values of curTheme, stored by select_theme; TimeUpd reads curTheme to decide how to redraw
     * after a time step.
     */
    static final byte THEME_NORMAL = 0;
    static final byte THEME_HORAR = 1;
    static final byte THEME_PRIMARN = 2;
    static final byte THEME_STARS = 3;
    static final byte THEME_MIDPOINT = 4;
    static final byte THEME_GSA = 5;

    /**
     * Application context, set in each onCreate and returned by getContext; the popup menus wrap
     * it with the menu style. It is null until the first onCreate has run.
     */
    public static Context context;
    /**
     * Handler built by crHandler. Message 9999 opens the progress dialog, 10000 closes it, and any
     * other what value is taken as a progress amount.
     */
    static Handler h;
    /**
     * HTML fragments for the coordinate panels, filled by ris_coord in mode 1 and passed on by
     * RisHTML; imgKoord2 is empty for a single chart.
     */
    public static String imgKoord1, imgKoord2;
    static PhotoView ivScr0, ivScr1;
    /**
     * View mode chosen in the btM2 menu. VisHide4M2 sets which widgets are visible for it, and
     * RisDop builds the extra report for it; it starts at 1 and several actions reset it to 1.
     */
    public static int M2 = 1;
    public static String LOG = "MyLog";
    /**
     * Saved card strings shown by the history popup; saveHistory moves the chosen entry to the
     * end.
     */
    static ArrayList<String> listHistory = new ArrayList<String>();

    String[] _perstr;
    Button bt4flip, btScr0, btScr1Top, btTC, btTimeFF, btTimePer, btTimeRR, btTimeValue, bt_calc_mid_point;
    ImageButton btHistory, btM2, btM3, btMenu, btOneTwoCard, btSelectKitTC, btSetPrimDir, btTimeCh, btToScr0, btToScr1, bt_set_midpoint;
    /**
     * Theme last passed to select_theme; it starts at 0, THEME_NORMAL.
     */
    byte curTheme;
    /**
     * Read by the handler on message 10000; only value 0 loads the HTML result, and it stays 0 in
     * this class.
     */
    byte cur_handler;
    /**
     * X of the last ACTION_DOWN on bt4flip, compared with the X at ACTION_UP to tell a tap from a
     * swipe.
     */
    double fromPosition;
    Horar horar;
    List<String> l_item_tabl;
    RelativeLayout rl_head, llTime;
    ScrollView ll_scr0;
    LinearLayout ll_scr2;
    MidPoint mp;
    ProgressDialog pd;
    /**
     * Point setting read at the start of each RisScr(Map, NumKit) call, before kit 600 sets it to
     * 11.
     */
    int temp_pnt0;
    TableLink tl;
    TextView tvAbout, tvTime;
    LinearLayout view;
    WebSettings webSettings;
    WebView wv_scr0, wv_scr1, wv_scr2, wv_scr3;
    /**
     * Page used by RisScr(Map, VV[]); it stays SCR0 in this class, so that branch is the only one
     * that runs.
     */
    byte curScr = 0;

    // шаги времени в сутках
    final double one_hour = 0.041666666666666664;
    /**
     * Step sizes as fractions of a day, in the same unit as julian days: 1/24, 1/1440 and 1/86400.
     */
    final double one_min = 0.0006944444444444445;
    final double one_sec = 1.1574074074074073e-05;

    /**
     * While true, the scroll listener set in onCreate pins ll_scr0 at the top; OpnDinam sets it
     * back to false.
     */
    private boolean scr_time = false;
    Deg2Gr d2g = new Deg2Gr();
    About about = new About();
    private ViewFlipper flipper = null;
    boolean CALC_UPR_DAY = true;
    /**
     * Set to true on every child result; onBackPressed shows the quit dialog only while it is
     * true.
     */
    Boolean FLAG_EXIT = true;
    /**
     * Whether the time bar llTime is shown; OpnDinam flips it.
     */
    Boolean _OpnDinamic = false;
    Boolean VisibleNav = false;
    /**
     * Index of the chosen history entry: the item id minus one, because id 0 is the clear entry.
     */
    int NumSelectItemHistory = 0;
    /**
     * Sub-table of the aspect table mode, kept as the item id picked in oncl_btScr0 and reused by
     * RisDop on later redraws.
     */
    int NumItemTableAsp = 0;
    /**
     * Index into _perstr and into TimeUpd's step switch, from 0 (second) to 6 (year); it starts at
     * 1, a minute.
     */
    int _per = 1;
    /**
     * Multiplier from 1 to 10 applied to every time step; SelectValueDinam sets it.
     */
    int ValueDinam = 1;
    int curFictPlan = 0;
    /**
     * Restored from the saved state when present; onCreate clears it on its first pass.
     */
    boolean on_create = true;


    /**
     * Builds the screen in a fixed order. It sets the fullscreen flag and theme, the content, view
     * lookups, the four flipper pages, the listeners, the handler and the web view settings. It
     * then records the screen size once and ends with either a first draw or the registration
     * screen. The views inside the flipper pages can be found with findViewById only after the
     * pages have been added to the flipper above them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setTheme(R.style.AppTheme);
        setContentView(R.layout.main);

        context = getApplicationContext();

        // The saved flag is read and then cleared, so on_create is false from here on whatever was
        // saved.
        if (savedInstanceState != null)
            if (savedInstanceState.containsKey("on_create")) {
                on_create = savedInstanceState.getBoolean("on_create");
            }

        if (on_create) {
            on_create = false;
        }

        // The kit helper is rebuilt on every onCreate from the pmExt and pmInt strings, before
        // btTC reads the name of the time target from ms.numKit.
        ms.kitTC = new KitTC(getString(R.string.pmExt), getString(R.string.pmInt));

        btMenu = (ImageButton) findViewById(R.id.btnMenu);
        btTimeCh = (ImageButton) findViewById(R.id.btnTimeCh);
        btSelectKitTC = (ImageButton) findViewById(R.id.btnSelectKitTC);
        btOneTwoCard = (ImageButton) findViewById(R.id.btnOneTwoCard);
        btHistory = (ImageButton) findViewById(R.id.btHistory);
        llTime = (RelativeLayout) findViewById(R.id.llTime);
        btTC = (Button) findViewById(R.id.btnTC);
        btTimeValue = (Button) findViewById(R.id.btTimeValue);

        rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        // Step labels for the time bar. onClick_btTimePer reads indices 0 to 6, so the perTime
        // array must hold at least seven entries.
        _perstr = Arrays.asList(getResources().getStringArray(R.array.perTime)).toArray(new String[0]);
        btTimePer = (Button) findViewById(R.id.btTimePer);
        btTimePer.setText(_perstr[_per]);
        btTC.setText(ms.numKit.get_name_tc4time());

        btTimeRR = (Button) findViewById(R.id.btTimeRR);
        btTimeFF = (Button) findViewById(R.id.btTimeFF);
        tvTime = (TextView) findViewById(R.id.tvTime);

        flipper = (ViewFlipper) findViewById(R.id.flipper);
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Pages are added in this order, so child indices 0 to 3 are scr0 to scr3. select_theme
        // relies on child 3 being scr3, where calcMidPoint writes its report.
        final int scr[] = {R.layout.scr0, R.layout.scr1, R.layout.scr2, R.layout.scr3};
        for (int l : scr)
            flipper.addView(inflater.inflate(l, null));
        flipper.setDisplayedChild(0);

        /**
         * настройка СКР0 карта
         */
        ll_scr0 = (ScrollView) findViewById(R.id.ll_scr0);
        btScr0 = (Button) findViewById(R.id.btScr0);
        wv_scr0 = (WebView) findViewById(R.id.wv_scr0);

        btM2 = (ImageButton) findViewById(R.id.btM2);
        btM3 = (ImageButton) findViewById(R.id.btM3);
        btM3.setVisibility(View.GONE);
        btToScr0 = (ImageButton) findViewById(R.id.btToScr0);

        bt4flip = (Button) findViewById(R.id.bt4flip);

        ivScr0 = (PhotoView) findViewById(R.id.ivScr0);
        ivScr1 = (PhotoView) findViewById(R.id.ivScr1);

        /**
         * настройка СКР1
         */
        wv_scr1 = (WebView) findViewById(R.id.wv_scr1);

        /**
         * настройка СКР2
         */
        ll_scr2 = (LinearLayout) findViewById(R.id.ll_scr2);

        wv_scr2 = (WebView) findViewById(R.id.wv_scr2);


        bt_calc_mid_point = (Button) findViewById(R.id.bt_calc_mid_point);
        bt_set_midpoint = (ImageButton) findViewById(R.id.bt_set_midpoint);
        bt_set_midpoint.setVisibility(View.GONE);
        btToScr1 = (ImageButton) findViewById(R.id.btToScr1);
        btSetPrimDir = (ImageButton) findViewById(R.id.btSetPrimDir);


        /**
         * настройка СКР3
         */
        tvAbout = (TextView) findViewById(R.id.tvAbout);

        wv_scr3 = (WebView) findViewById(R.id.wv_scr3);


        // One click listener shared by the header and page buttons; pnNavigation dispatches on the
        // view id.
        final View.OnClickListener onclBtn = new View.OnClickListener() {
            public void onClick(View v) {
                pnNavigation(v);
            }
        };

        // Touch handling for the rewind, forward and flip buttons. Holding rewind or forward past
        // 200 ms starts repeated steps every 250 ms, while a release before that makes one step on
        // ACTION_UP. mHandler doubles as the pressed flag: a second DOWN during a press is
        // ignored, and UP or CANCEL clears the flag. On bt4flip nothing is posted, so a release is
        // always treated as a short touch.
        final View.OnTouchListener listener = new View.OnTouchListener() {
            private boolean FF;
            private Handler mHandler;
            private boolean downWithoutUp = false;

            // Each run marks the press as long, steps time once in direction FF by the current
            // _per, and schedules itself again. Example: held for 700 ms, it runs at about 200,
            // 450 and 700 ms, giving three steps, and the UP adds none.
            Runnable runnable = new Runnable() {
                public void run() {
                    downWithoutUp = true;//мы не увидели событие UP потому что ожидали long touch
                    TimeUpd(FF, _per);
                    mHandler.postDelayed(this, 250);
                }
            };

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // A non-null handler means a press is still running, so this DOWN is
                        // swallowed.
                        if (mHandler != null) return true;
                        mHandler = new Handler();

                        switch (v.getId()) {
                            case R.id.bt4flip:
                                fromPosition = event.getX();
                                break;
                            case R.id.btTimeRR:
                                FF = false;
                                mHandler.postDelayed(runnable, 200);
                                break;
                            case R.id.btTimeFF:
                                FF = true;
                                mHandler.postDelayed(runnable, 200);
                                break;
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        // An UP with no matching DOWN is ignored.
                        if (mHandler == null) return true;
                        // Repeats stop before the code decides whether a single step is still due.
                        mHandler.removeCallbacks(runnable);
                        mHandler = null;


                        if (!downWithoutUp) {//не было long touch
                            switch (v.getId()) {
                                case R.id.bt4flip:
                                    float toPosition = event.getX();
                                    // The same X on DOWN and UP is treated as a tap and opens the
                                    // card under the finger; horizontal swipes are only logged.
                                    // Positions go as fractions of the view, as the PhotoView
                                    // tap listeners below pass them.
                                    if (fromPosition == toPosition) change_card_data(event.getX() / v.getWidth(), event.getY() / v.getHeight());

                                    if (fromPosition > toPosition) {
                                        ms.lis("LEFT");
                                    } else if (fromPosition < toPosition) {
                                        ms.lis("RIGHT");
                                    }
                                    break;
                                case R.id.btTimeFF:
                                    TimeUpd(true, _per);
                                    break;
                                case R.id.btTimeRR:
                                    TimeUpd(false, _per);
                                    break;
                            }
                        }


                        // Reset so the next press starts out as a short touch.
                        downWithoutUp = false;

                        return true;
                    // A cancelled gesture stops the repeats and makes no step.
                    case MotionEvent.ACTION_CANCEL:
                        if (mHandler != null) mHandler.removeCallbacks(runnable);
                        mHandler = null;
                        downWithoutUp = false;
                        return true;

                }
                return false;
            }
        };


        btMenu.setOnClickListener(onclBtn);
        btTimeCh.setOnClickListener(onclBtn);
        btSelectKitTC.setOnClickListener(onclBtn);
        btOneTwoCard.setOnClickListener(onclBtn);

        btTC.setOnClickListener(onclBtn);
        btTimeValue.setOnClickListener(onclBtn);

        btTimeRR.setOnTouchListener(listener);
        btTimeFF.setOnTouchListener(listener);

        bt4flip.setOnTouchListener(listener);

        btToScr0.setOnClickListener(onclBtn);
        btToScr1.setOnClickListener(onclBtn);
        btScr1Top = (Button) findViewById(R.id.btScr1Top);
        btScr1Top.setOnClickListener(onclBtn);
        btSetPrimDir.setOnClickListener(onclBtn);
        bt_calc_mid_point.setOnClickListener(onclBtn);
        bt_set_midpoint.setOnClickListener(onclBtn);

        // PhotoView passes tap positions as fractions of the drawn image, the form
        // change_card_data expects.
        ivScr0.setOnPhotoTapListener(new OnPhotoTapListener() {

            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                change_card_data(x, y);
            }
        });

        ivScr1.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                change_card_data(x, y);
            }
        });

        // The handler must exist before anything posts progress messages to h.
        crHandler();

        SetWVscr0();

        horar = new Horar(getApplicationContext());

        VisibleNav = true;

        // The screen size is captured once, on the first run where the stored height is still 0.
        // In landscape both the maximum height and the maximum width of the chart views are set to
        // the screen height, so the square chart fits the shorter side.
        if (ms.setScr.screen_height == 0) {

            Display d = getWindowManager().getDefaultDisplay();
            ms.setScr.screen_height = d.getHeight();
            ms.setScr.scr_width = d.getWidth();
            if (!getScreenOrientation()) {
                ivScr0.setMaxHeight(d.getHeight());
                ivScr0.setMaxWidth(d.getHeight());
                ivScr1.setMaxHeight(d.getHeight());
                ivScr1.setMaxWidth(d.getHeight());
            }
        }

        // When the vertical layout setting is off, the chart views are capped by the stored height
        // on every start.
        if (!ms.setScr.vert_orient) {
            ivScr0.setMaxHeight(ms.setScr.screen_height);
            ivScr1.setMaxHeight(ms.setScr.screen_height);
        }

        // While scr_time is true, every scroll is undone by scrolling back to the origin.
        ll_scr0.getViewTreeObserver().addOnScrollChangedListener(
                new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        if (scr_time) ll_scr0.scrollTo(0, 0);//при scr_time scroll блокируем
                    }
                }
        );
        // The literal "3.75" holds no "m", so this test is false and the registration screen
        // opens. The first chart is then drawn in onActivityResult under M_REGISTRATION when the
        // result is 135.
        if ("3.75".contains("m")) {
            ms.numKit.set_num_kit_tc(0);
            ms.numKit.set_kit_vv(3);
            KitTC.getComb(ms.vv, ms.numKit);
            RisScr0(ms.mCD, ms.vv);
        } else go2reg();
    }


    /**
     * Creates the handler h for progress messages. Any message other than 9999 and 10000 is read
     * as a progress value, so a sender must post 9999 first, because pd is created only in
     * pd_start.
     */
    private void crHandler() {

        h = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 10000:

                        pd_stop();
                        // Only handler state 0 loads the finished HTML into page 0.
                        switch (cur_handler) {
                            case 0:
                                load2WV_scr0(ms.crHTML.resultHTML.toString());
                                break;
                        }
                        break;
                    case 9999:
                        pd_start(getString(R.string.al_calc));
                        break;
                    default:
                        pd_update(msg.what);
                        break;
                }

            }


        };
    }

    /**
     * Dispatches clicks from onclBtn by view id. The btnTC branch chooses how many cards the time
     * bar can move. Kits 80, 81, 82, 85 and 602 get mode 2 (natal, second natal, event) and all
     * other kits get mode 1 (natal, event). It then advances the time target and relabels the
     * button and the time text.
     */
    private void pnNavigation(View v) {
        switch (v.getId()) {
            case R.id.btTimeFF:
                TimeUpd(true, _per);
                break;
            case R.id.btTimeRR:
                TimeUpd(false, _per);
                break;
            case R.id.btTimeValue:
                SelectValueDinam(v);
                break;
            case R.id.btToScr0:
                select_theme(THEME_NORMAL);
                break;
            case R.id.btnSelectKitTC:
                SelectionKitCard(v);
                break;
            case R.id.btnOneTwoCard:
                onClOneTwoCard(v);
                break;

            case R.id.btnMenu:
                onClBtnMenu(v);
                break;

            case R.id.btnTimeCh:
                OpnDinam();
                break;

            case R.id.btnTC:
                // The mode is set on every click, so changing the kit between clicks changes the
                // set of targets offered.
                switch(ms.numKit.num_kit_tc){
                    case 80:
                    case 81:
                    case 82:
                    case 85:
                    case 602:
                        ms.numKit.var_change_time = 2;
                        break;
                    default:
                        ms.numKit.var_change_time = 1;
                        break;
                }


                ms.numKit.set_next_tc4time();
                btTC.setText(ms.numKit.get_name_tc4time());
                tvTimeUpd();
                break;
            case R.id.bt_calc_mid_point:
                calcMidPoint();
                break;

        }
    }

    /**
     * Computes midpoints for card 0 with a new MidPoint each time and shows the report on the scr3
     * page, flipper child 3, which select_theme(THEME_MIDPOINT) brings to the front.
     */
    private void calcMidPoint() {
        mp = new MidPoint();
        mp.clcAll(0);

        load2WV_scr3(mp.get_report());
    }

    /*
    выбор экрана
     */
    private void select_theme(byte theme) {
        // Stores the theme, then switches the page and header buttons. THEME_NORMAL shows page 0
        // and redraws, hiding btOneTwoCard for kit 12. THEME_HORAR keeps the current page and
        // draws the horoscope. THEME_GSA changes card 0's objects, recalculates, shows the
        // midpoint page and computes midpoints. THEME_PRIMARN and THEME_STARS have no branch, so
        // for them only curTheme changes.
        ms.lis("curTheme: " + curTheme);
        curTheme = theme;
        switch (curTheme) {
            case THEME_NORMAL:
                flipper.setDisplayedChild(0);
                btM2.setVisibility(View.VISIBLE);
                btToScr0.setVisibility(View.GONE);
                btSelectKitTC.setVisibility(View.VISIBLE);
                btOneTwoCard.setVisibility(ms.numKit.num_kit_tc != 12 ? View.VISIBLE : View.GONE);
                btHistory.setVisibility(View.VISIBLE);
                RisScr0(ms.mCD, ms.vv);
                break;
            case THEME_HORAR:
                btM2.setVisibility(View.GONE);
                btToScr0.setVisibility(View.VISIBLE);
                btSelectKitTC.setVisibility(View.GONE);
                btOneTwoCard.setVisibility(View.GONE);
                btHistory.setVisibility(View.GONE);
                RisHorar();
                break;
            case THEME_MIDPOINT:
                ll_scr2.scrollTo(0, 0);
                flipper.setDisplayedChild(3);

                btM2.setVisibility(View.GONE);
                btToScr0.setVisibility(View.VISIBLE);
                btSelectKitTC.setVisibility(View.GONE);
                btOneTwoCard.setVisibility(View.GONE);
                btHistory.setVisibility(View.GONE);
                break;

            case THEME_GSA:
                // calcAllPl(0) then runs over the new list, and the midpoint pass that follows
                // reads that result.
                ms.mCD.get(0).l_obj = (ArrayList) Const.l_objGSA;// заменить список объектов для расчета на список ГСА
                ms.eph.calcAllPl(0);// расчитать
                // The recursive call shows page 3 and sets the buttons; calcMidPoint then fills
                // the page.
                select_theme(THEME_MIDPOINT);
                calcMidPoint();

                break;
        }

    }

    /**
     * Builds the main popup: create, a change submenu, database, tools, settings, about, exit and
     * send, plus extra items when ms.my_ver is set. Every submenu header has id 57, and the
     * listener answers it with false so the submenu opens. Most item ids are also the request
     * codes of the screens they start.
     */
    public void onClBtnMenu(View view) {
        Context wrapper = new ContextThemeWrapper(context, R.style.myMenuStyle);
        final PopupMenu m = new PopupMenu(wrapper, view);

        // These local ids have the same values as M_CREATE to M_CHANGE_EVENT.
        final int create = 0,
                select_card_natal = 1,
                change_card = 2,
                event_card = 3;

        m.getMenu().add(1, create, 0, R.string.mmCreate);
        SubMenu smChange = m.getMenu().addSubMenu(2, 57, 0, R.string.mmChange);
        smChange.add(2, select_card_natal, 0, R.string.mmChangeNat1);
        smChange.add(2, change_card, 0, R.string.mmChangeNat2);
        smChange.add(2, event_card, 0, R.string.mmChangeEvent);
        smChange.add(2, M_SELECT_SOLAR, 0, R.string.mmSelectSolar);
        m.getMenu().add(3, M_DATA_BASE, 0, R.string.t_get_from_db);
        if (ms.my_ver) {
            m.getMenu().add(4, M_KIT_EVENTS, 0, R.string.m_kit_events);
        }

        SubMenu smTool = m.getMenu().addSubMenu(5, 57, 0, R.string.mmTool);
        if (ms.my_ver) {
            smTool.add(6, M_CALCULATOR_PRIMARN, 0, "Калькулятор Примарн дир");
        }
        smTool.add(6, M_INTERPRET, 0, R.string.mmInterpreter);
        smTool.add(6, M_MOON_CALENDAR, 0, R.string.m_mk);
        smTool.add(6, M_SUN_CALENDAR, 0, R.string.sun_calendar);
        smTool.add(6, M_MOON, 0, R.string.mmMoon);
        smTool.add(6, M_PERIOD, 0, R.string.mPeriod);
        smTool.add(6, M_HORAR, 0, R.string.m2_horar);
        smTool.add(6, M_PRIMARN, 0, R.string.m2_primarn);
        smTool.add(6, M_ARC, 0, R.string.m_arcs_nat_sol);
        smTool.add(6, M_STARS, 0, R.string.e_stars);
        smTool.add(6, M_MIDPOINT, 0, R.string.m2_midpoint);
        smTool.add(6, M_RSD_PHASE, 0, R.string.m2_rsd_phase);

        smTool.add(6, M_NAKSHATRI, 0, R.string.m_nakshatri);
        smTool.add(6, M_TATVA, 0, R.string.m_tatva);
        smTool.add(6, M_UPR_HOUR, 0, R.string.m_upr_hour);
        smTool.add(6, M_ANTIS, 0, R.string.m_antis);
        if (ms.my_ver) smTool.add(5, M_GSA, 0, R.string.m2_gsa);
        SubMenu smSet = m.getMenu().addSubMenu(7, 57, 0, R.string.mmSettings);
        smSet.add(8, M_SET_OBJ, 0, R.string.mmObj);
        smSet.add(8, M_SET_ORB, 0, R.string.mmOrbis);
        smSet.add(8, M_SET_HS, 0, R.string.mmHs);
        smSet.add(8, M_SET_ASP, 0, R.string.mmAspects);
        smSet.add(8, M_SET_SCR, 0, R.string.mmScreen);
        smSet.add(8, M_SET_CLR, 0, R.string.colors);
        smSet.add(8, M_SET_EPHEM, 0, R.string.mmEphemeris);
        smSet.add(8, M_SET_PRIMARN, 0, R.string.m2_primarn);
        smSet.add(8, M_SET_ZT_LESSON, 0, R.string.m2_zt_lesson);
        smSet.add(9, 37, 0, R.string.m_sync_set);
        m.getMenu().add(6, M_ABOUT, 0, R.string.mmAbout);
        m.getMenu().add(7, M_FINISH, 0, R.string.mmExit);
        m.getMenu().add(9, M_SEND, 0, R.string.mmSend);

        if (ms.my_ver) m.getMenu().add(10, M_TEST2, 0, R.string.mmTest);

        m.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {

                    // Create resets the view mode to 1 and opens input for card 0 in create mode,
                    // the only call that passes true.
                    case create:
                        M2 = 1;
                        VisHide4M2(M2);
                        go_to_aInpData(0, true);
                        return true;
                    case select_card_natal:
                        go_to_aInpData(0, false);
                        return true;
                    // tvTimeUpd labels card 7 with pmNat2 and card 8 with sEv.
                    case change_card:
                        go_to_aInpData(7, false);
                        return true;
                    case event_card:
                        go_to_aInpData(8, false);
                        return true;
                    case M_DATA_BASE:
                        get_from_aDataBase();
                        return true;
                    case M_INTERPRET:
                        toInterpreter();
                        return true;
                    case M_PERIOD:
                        toFerdar();
                        return true;
                    case M_SET_SCR:
                        menuSetScr();
                        return true;
                    case M_SET_CLR:
                        menuSetClr();
                        return true;
                    case M_SET_ORB:
                        menuSetOrb();
                        return true;
                    case M_SET_OBJ:
                        menuSetObj();
                        return true;
                    case M_SET_ASP:
                        menuSetAsp();
                        return true;
                    case M_SET_EPHEM:
                        menuSetEph();
                        return true;
                    case M_ABOUT:
                        menuAbout(0, "");
                        return true;
                    case M_HORAR:
                        select_theme(THEME_HORAR);
                        return true;
                    case M_PRIMARN:
                        go_to_aPrimarn();
                        return true;
                    case M_ARC:
                        m_go2_aArcNatSol();
                        return true;
                    case M_STARS:
                        toStar();
                        return true;
                    case M_FINISH:
                        finish();
                        return true;
                    case M_SEND:
                        // Sends the bitmap of the first chart view.
                        send_pic(ms.vv[0].get_bm0());
                        return true;
                    case M_GSA:
                        return true;
                    case M_MIDPOINT:
                        select_theme(THEME_MIDPOINT);
                        return true;
                    // Ids 36 and 37 both open the sync screen with the item id as its mode; only
                    // 37 is added to the menu here.
                    case 36:
                    case 37:
                        go2aSync(item.getItemId());
                        return true;
                    case M_SET_ZT_LESSON:
                        go2set_zt_lesson();
                        return true;
                    case M_SET_PRIMARN:
                        startActivity(new Intent(aMain.this, aSetPrimarn.class));
                        return true;
                    case M_SET_HS:
                        menuSetHs();
                        return true;
                    case M_TATVA:
                        go2aTatva();
                        return true;
                    case M_MOON_CALENDAR:
                        toMK();
                        return true;
                    case M_SUN_CALENDAR:
                        toSunCalendar();
                        return true;
                    case M_MOON:
                        toMoon();
                        return true;
                    case M_UPDATE:
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=ru.welvebex.pro.welvebex");
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                        return true;
                    case M_ANTIS:
                        go2aAntis();
                        return true;
                    case M_KIT_EVENTS:
                        go2aKitEvents();
                        return true;
                    case M_RSD_PHASE:
                        go2aFase();
                        return true;
                    case M_NAKSHATRI:
                        go2aNachatri();
                        return true;
                    case M_UPR_HOUR:
                        go2aUprDayHour();
                        return true;
                    case M_SELECT_SOLAR:
                        go2aSolar();
                        break;
                    case M_TEST:
                        go2test();
                        return true;
                    case M_TEST2:
                        go2test2();
                        return true;
                    case M_CALCULATOR_PRIMARN:
                        go2calculator_primarn_dir();
                        return true;
                    case M_REGISTRATION:
                        go2reg();
                        return true;
                    case 57:// подменю
                        return false;
                }
                return false;
            }
        });

        m.setOnDismissListener(new PopupMenu.OnDismissListener() {
            public void onDismiss(PopupMenu menu) {
            }
        });
        m.show();
    }


    /**
     * Passes card 0's latitude and julian day to the calculator as its starting data.
     */
    void go2calculator_primarn_dir() {

        Intent intent = new Intent(this, aCalculatorPrimDir.class);
        intent.putExtra("geo_lat", ms.mCD.get(0).get_lat());
        intent.putExtra("jd_from", ms.mCD.get(0).get_jd());

        startActivityForResult(intent, M_CALCULATOR_PRIMARN);
    }

    /**
     * Passes the current degrees; on return they are written back, and an absent extra keeps the
     * old value.
     */
    void go2set_zt_lesson() {
        Intent intent = new Intent(this, aSet_ZT_lesson.class);
        intent.putExtra("deg_zy", ms.deg_zy);
        intent.putExtra("deg_zc", ms.deg_zc);

        startActivityForResult(intent, M_SET_ZT_LESSON);
    }



    /**
     * The answer comes back under M_REGISTRATION, where only result 135 continues and any other
     * value finishes the activity.
     */
    void go2reg() {
        Intent intent = new Intent(this, aReg.class);
        startActivityForResult(intent, M_REGISTRATION);
    }

    void go2aFase() {
        Intent intent = new Intent(this, aPhaseRSD.class);
        startActivityForResult(intent, M_RSD_PHASE);
    }

    void go2aNachatri() {
        Intent intent = new Intent(this, aNakshatri.class);
        startActivityForResult(intent, M_NAKSHATRI);
    }

    void go2aTatva() {
        Intent intent = new Intent(this, aTatwa.class);
        startActivityForResult(intent, M_TATVA);
    }

    void go2aUprDayHour() {
        Intent intent = new Intent(this, aUprDayHour.class);
        startActivityForResult(intent, M_UPR_HOUR);
    }

    void go2aKitEvents() {
        Intent intent = new Intent(this, aKitEvents.class);
        startActivityForResult(intent, M_KIT_EVENTS);
    }

    /**
     * Popup for the view mode M2. Any chosen id becomes M2 and updates the visible widgets. Ids
     * below 16, which covers every item added, also set CALC_UPR_DAY (true only for id 0) and
     * calc4table (true only for M2_TABLE) and redraw through THEME_NORMAL. Example: item 5 sets M2
     * to 5, shows both btScr0 and wv_scr0, turns calc4table on and turns CALC_UPR_DAY off.
     */
    public void oncl_btM2(View view) {
        Context wrapper = new ContextThemeWrapper(context, R.style.myMenuStyle);
        final PopupMenu m2 = new PopupMenu(wrapper, view);

        final int
                M2_ABOUT = 0,
                M2_COORD = 1,
                M2_JREB = 4,
                M2_TABLE = 5,
                M2_TABLE_LINK = 7,
                M2_RASPREDEL = 8,
                M2_HOROSCOPE = 9,
                M2_ANTIS = 15,
                M2_BARESM = 11;

        m2.getMenu().add(0, M2_ABOUT, 0, R.string.m2_about);
        m2.getMenu().add(0, M2_COORD, 0, R.string.m2_coord);
        m2.getMenu().add(0, M2_JREB, 0, R.string.m2_jreb);
        m2.getMenu().add(0, M2_TABLE, 0, R.string.m2_table);
        m2.getMenu().add(0, M2_TABLE_LINK, 0, R.string.m2_tabl_link);
        m2.getMenu().add(0, M2_RASPREDEL, 0, R.string.m2_raspredel);
        m2.getMenu().add(0, M2_HOROSCOPE, 0, R.string.m2_horar);
        m2.getMenu().add(0, M2_ANTIS, 0, getString(R.string.t_antis));
        m2.getMenu().add(0, M2_BARESM, 0, R.string.m2_baresm);

        m2.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                ms.lis("m2.click() ItemId(): " + item.getItemId());
                switch (item.getItemId()) {
                    case 97:
                        break;
                    default:
                        M2 = item.getItemId();
                        VisHide4M2(M2);
                        // Every item id added is below 16, so each choice redraws and reports
                        // itself handled.
                        if(M2 < 16){
                            CALC_UPR_DAY = M2==0;
                            ms.calc4table = M2==M2_TABLE;
                            select_theme(THEME_NORMAL);
                            return true;
                        }
                        break;
                }
                return false;
            }
        });
        m2.setOnDismissListener(new PopupMenu.OnDismissListener() {
            public void onDismiss(PopupMenu menu) {
            }
        });
        m2.show();
    }

    /**
     * Shows the web view, the picker button or both for a mode: 4 shows only btScr0, 5 shows both,
     * and the other listed values show only wv_scr0. Values not listed, such as 2, 3, 6, 10 or 12,
     * leave visibility as it was.
     */
    private void VisHide4M2(int M2) {
        switch (M2){
            case 0:
            case 1:
            case 7:
            case 8:
            case 9:
            case 11:
            case 13:
            case 14:
            case 15:
                btScr0.setVisibility(View.GONE);
                wv_scr0.setVisibility(View.VISIBLE);
                break;
            case 4:
                btScr0.setVisibility(View.VISIBLE);
                wv_scr0.setVisibility(View.GONE);
                break;
            case 5:
                btScr0.setVisibility(View.VISIBLE);
                wv_scr0.setVisibility(View.VISIBLE);
                break;
        }

    }


    /**
     * Shows a popup anchored to btM3; on API 22 and above it uses the constructor that takes a
     * style resource, which needs that level. Item ids below 12 count as handled.
     */
    public void oncl_btM3(View view) {
        Context wrapper = new ContextThemeWrapper(context, R.style.myMenuStyle);
        final PopupMenu m3;
        if (Build.VERSION.SDK_INT >= 22) m3 = new PopupMenu(wrapper, btM3, 0, 0, R.style.PopupMenu);
        else m3 = new PopupMenu(this, view);

        m3.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                return item.getItemId() < 12;
            }
        });

        m3.setOnDismissListener(new PopupMenu.OnDismissListener() {
            public void onDismiss(PopupMenu menu) {
            }
        });
        m3.show();

    }

    /**
     * Looks up the string resource named kit_tc_ followed by the number, for example kit_tc_801
     * for 801; ms.getResStr resolves the name.
     */
    String get_name_kit(int num_kit) {
        return getResStr("kit_tc_" + num_kit);
    }


    /**
     * Builds the kit popup. Each leaf item's id is the kit number itself, and submenu headers all
     * use 12345. Picking a leaf sets that kit, shows both charts (kit_vv 3), hides btM2 for kits
     * 602 and 604, and resets the view mode to 1. It then points the time bar at target 1, which
     * mode 1 labels as event card 8, and redraws.
     */
    public void SelectionKitCard(View view) {

        Context wrapper = new ContextThemeWrapper(context, R.style.myMenuStyle);
        final PopupMenu m1 = new PopupMenu(wrapper, view);

        SubMenu smTransit = m1.getMenu().addSubMenu(1, 12345, 0, getString(R.string.tTransit));
        smTransit.add(0, 0, 0, getString(R.string.tTransitForward));
        smTransit.add(0, 1, 0, getString(R.string.tTransitRev));

        SubMenu smPR = m1.getMenu().addSubMenu(1, 12345, 0, getString(R.string.tPr));
        // kit_id++ yields ids 21 to 24; the last add has no increment, so 24 is the final id.
        int menu_id_pr_arc = 1;//группа пунктов меню
        int kit_id = 21;
        smPR.add(menu_id_pr_arc, kit_id++, 0, get_name_kit(21));
        smPR.add(menu_id_pr_arc, kit_id++, 0, get_name_kit(22));
        smPR.add(menu_id_pr_arc, kit_id++, 0, get_name_kit(23));
        smPR.add(menu_id_pr_arc, kit_id, 0, get_name_kit(24));
        smPR.add(menu_id_pr_arc, 801, 0, get_name_kit(801));
        smPR.add(menu_id_pr_arc, 802, 0, get_name_kit(802));
        smPR.add(menu_id_pr_arc, 803, 0, get_name_kit(803));
        smPR.add(menu_id_pr_arc, 804, 0, get_name_kit(804));
        smPR.add(menu_id_pr_arc, 808, 0, get_name_kit(808));
        smPR.add(menu_id_pr_arc, 805, 0, get_name_kit(805));
        smPR.add(menu_id_pr_arc, 806, 0, get_name_kit(806));
        smPR.add(menu_id_pr_arc, 807, 0, get_name_kit(807));

        // The eight secondary items get ids 92 to 99 in order.
        int kit_id_pr = 92;
        menu_id_pr_arc = 2;
        SubMenu smPrimarn = m1.getMenu().addSubMenu(menu_id_pr_arc, 12345, 0, getString(R.string.tSecondary));
        smPrimarn.add(menu_id_pr_arc, kit_id_pr++, 0, getString(R.string.kit_pr2_d));
        smPrimarn.add(menu_id_pr_arc, kit_id_pr++, 0, getString(R.string.kit_pr2_r));
        smPrimarn.add(menu_id_pr_arc, kit_id_pr++, 0, getString(R.string.kit_pr2_day_month_d));
        smPrimarn.add(menu_id_pr_arc, kit_id_pr++, 0, getString(R.string.kit_pr2_day_month_r));
        smPrimarn.add(menu_id_pr_arc, kit_id_pr++, 0, getString(R.string.kit_pr2_day_week_d));
        smPrimarn.add(menu_id_pr_arc, kit_id_pr++, 0, getString(R.string.kit_pr2_day_week_r));
        smPrimarn.add(menu_id_pr_arc, kit_id_pr++, 0, getString(R.string.kit_pr2_day_day_d));
        smPrimarn.add(menu_id_pr_arc, kit_id_pr, 0, getString(R.string.kit_pr2_day_day_r));

        // Ids 30 to 39 match the names looked up with get_name_kit for the same numbers.
        kit_id_pr = 30;
        menu_id_pr_arc = 2;
        SubMenu smPrd = m1.getMenu().addSubMenu(menu_id_pr_arc, 12345, 0, getString(R.string.tDr));

        smPrd.add(menu_id_pr_arc, kit_id_pr++, 0, get_name_kit(30));
        smPrd.add(menu_id_pr_arc, kit_id_pr++, 0, get_name_kit(31));
        smPrd.add(menu_id_pr_arc, kit_id_pr++, 0, get_name_kit(32));
        smPrd.add(menu_id_pr_arc, kit_id_pr++, 0, get_name_kit(33));
        smPrd.add(menu_id_pr_arc, kit_id_pr++, 0, get_name_kit(34));
        smPrd.add(menu_id_pr_arc, kit_id_pr++, 0, get_name_kit(35));
        smPrd.add(menu_id_pr_arc, kit_id_pr++, 0, get_name_kit(36));
        smPrd.add(menu_id_pr_arc, kit_id_pr++, 0, get_name_kit(37));
        smPrd.add(menu_id_pr_arc, kit_id_pr++, 0, get_name_kit(38));
        smPrd.add(menu_id_pr_arc, kit_id_pr, 0, get_name_kit(39));

        menu_id_pr_arc = 3;
        SubMenu arcPl = m1.getMenu().addSubMenu(menu_id_pr_arc, 12345, 0, getString(R.string.tDrArcPl));
        // Items come in pairs, 90x and 91x, for the _d and _r strings of the same digit.
        arcPl.add(menu_id_pr_arc, 900, 0, getString(R.string.kit_dr2_0_d));
        arcPl.add(menu_id_pr_arc, 910, 0, getString(R.string.kit_dr2_0_r));
        arcPl.add(menu_id_pr_arc, 901, 0, getString(R.string.kit_dr2_1_d));
        arcPl.add(menu_id_pr_arc, 911, 0, getString(R.string.kit_dr2_1_r));
        arcPl.add(menu_id_pr_arc, 902, 0, getString(R.string.kit_dr2_2_d));
        arcPl.add(menu_id_pr_arc, 912, 0, getString(R.string.kit_dr2_2_r));
        arcPl.add(menu_id_pr_arc, 903, 0, getString(R.string.kit_dr2_3_d));
        arcPl.add(menu_id_pr_arc, 913, 0, getString(R.string.kit_dr2_3_r));
        arcPl.add(menu_id_pr_arc, 904, 0, getString(R.string.kit_dr2_4_d));
        arcPl.add(menu_id_pr_arc, 914, 0, getString(R.string.kit_dr2_4_r));
        arcPl.add(menu_id_pr_arc, 905, 0, getString(R.string.kit_dr2_5_d));
        arcPl.add(menu_id_pr_arc, 915, 0, getString(R.string.kit_dr2_5_r));
        arcPl.add(menu_id_pr_arc, 906, 0, getString(R.string.kit_dr2_6_d));
        arcPl.add(menu_id_pr_arc, 916, 0, getString(R.string.kit_dr2_6_r));

        int menu_id_prf = 5;
        SubMenu smSet = m1.getMenu().addSubMenu(menu_id_prf, 12345, 0, getString(R.string.tPrf));
        smSet.add(menu_id_prf, 70, 0, get_name_kit(70));
        smSet.add(menu_id_prf, 71, 0, get_name_kit(71));
        smSet.add(menu_id_prf, 72, 0, get_name_kit(72));

        // Солнечные возвраты
        int menu_id_sol = 6;
        SubMenu smSolar = m1.getMenu().addSubMenu(menu_id_sol, 12345, 0, getString(R.string.m_solar_lunar));

        smSolar.add(menu_id_sol, 40, 0, getString(R.string.tSolar_Natal));
        smSolar.add(menu_id_sol, 41, 0, getString(R.string.tTransit_Solar));
        smSolar.add(menu_id_sol, 42, 0, getString(R.string.tProgr_Solar));
        smSolar.add(menu_id_sol, 44, 0, getString(R.string.tPrSol_Natal));
        smSolar.add(menu_id_sol, 47, 0, getString(R.string.sol_mini));
        smSolar.add(menu_id_sol, 45, 0, getString(R.string.tMon));
        smSolar.add(menu_id_sol, 46, 0, getString(R.string.tMonFase));

        // НМ
        int menu_id_nm = 9;
        SubMenu smNM = m1.getMenu().addSubMenu(menu_id_nm, 12345, 0, getString(R.string.tNM));
        smNM.add(menu_id_nm, 50, 0, get_name_kit(50));
        smNM.add(menu_id_nm, 51, 0, get_name_kit(51));
        smNM.add(menu_id_nm, 52, 0, get_name_kit(52));
        smNM.add(menu_id_nm, 53, 0, get_name_kit(53));
        smNM.add(menu_id_nm, 54, 0, get_name_kit(54));
        smNM.add(menu_id_nm, 55, 0, get_name_kit(55));
        smNM.add(menu_id_nm, 56, 0, get_name_kit(56));
        smNM.add(menu_id_nm, 57, 0, get_name_kit(57));


        // Затмения
        int menu_id_Ecl = 10;
        SubMenu smEcl = m1.getMenu().addSubMenu(menu_id_Ecl, 12345, 0, getString(R.string.tEcl));
        smEcl.add(menu_id_Ecl, 61, 0, get_name_kit(61));
        smEcl.add(menu_id_Ecl, 62, 0, get_name_kit(62));
        smEcl.add(menu_id_Ecl, 65, 0, get_name_kit(65));
        smEcl.add(menu_id_Ecl, 66, 0, get_name_kit(66));
        smEcl.add(menu_id_Ecl, 63, 0, get_name_kit(63));
        smEcl.add(menu_id_Ecl, 64, 0, get_name_kit(64));
        smEcl.add(menu_id_Ecl, 67, 0, get_name_kit(67));
        smEcl.add(menu_id_Ecl, 68, 0, get_name_kit(68));
        // Id 7000 is the thematic kit; RisScr0 answers it by opening aSetThematic rather than
        // drawing.
        m1.getMenu().add(11, 7000, 0, getString(R.string.tThematic));


        // Синастрия
        int menu_id_sinastr = 12;
        SubMenu smSinastr = m1.getMenu().addSubMenu(menu_id_sinastr, 12345, 0, getString(R.string.t_sinastr));
        smSinastr.add(menu_id_sinastr, 80, 0, get_name_kit(80));
        smSinastr.add(menu_id_sinastr, 81, 0, get_name_kit(81));
        smSinastr.add(menu_id_sinastr, 82, 0, get_name_kit(82));

        // Kit 600 is screened by get_zt_perm in RisScr0; kits 602 and 604 take the ascendant from
        // the outer card in RisScr.
        m1.getMenu().add(13, 600, 0, getString(R.string.t_zt));
        m1.getMenu().add(14, 602, 0, getString(R.string.t_baresm));
        m1.getMenu().add(14, 604, 0, getString(R.string.t_dodecatemory));

        m1.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Submenu headers carry 12345 and are skipped; the listener returns false in every
                // case.
                if (item.getItemId() != 12345) {
                    ms.numKit.set_num_kit_tc(item.getItemId());
                    ms.numKit.set_kit_vv(3);
                    KitTC.getComb(ms.vv, ms.numKit);
                    // Kits 602 and 604 hide the view-mode button.
                    btM2.setVisibility(ms.numKit.num_kit_tc != 602 && ms.numKit.num_kit_tc != 604 ? View.VISIBLE : View.GONE);
                    M2 = 1;
                    VisHide4M2(M2);
                    ms.numKit.set_tc4time(1);
                    btTC.setText(ms.numKit.get_name_tc4time());
                    RisScr0(ms.mCD, ms.vv);
                }
                return false;
            }
        });
        m1.setOnDismissListener(new PopupMenu.OnDismissListener() {
            public void onDismiss(PopupMenu menu) {
            }
        });
        m1.show();
    }

    /**
     * Message dialog with clickable links. The movement method is set after show, because the
     * message TextView is looked up on the dialog and exists only once the dialog has been shown.
     */
    private void open_dialog(String str_open_dlg) {
        AlertDialog aboutDialog = new AlertDialog.Builder(this)
                .setMessage(str_open_dlg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create();
        aboutDialog.show();
        ((TextView) aboutDialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }



    // выбор 1 или 2 карты
    public void onClOneTwoCard(View view) {

        // Popup that picks which side of the kit to draw; item ids 1, 2, 3 and 6 become the kit_vv
        // value. Titles come from vv[0]: id 3 is labelled with the vne title, a slash and the vnu
        // title, and id 6 joins the two with a plus.
        Context wrapper = new ContextThemeWrapper(context, R.style.myMenuStyle);
        final PopupMenu m = new PopupMenu(wrapper, view);
        ms.lis("num_kit_tc: " + ms.numKit.num_kit_tc);

        m.getMenu().add(0, 1, 0, ms.vv[0].getTitleVnu());
        m.getMenu().add(0, 2, 0, ms.vv[0].getTitleVne());

        m.getMenu().add(0, 3, 0, ms.vv[0].getTitleVne() + " / " + ms.vv[0].getTitleVnu());
        m.getMenu().add(0, 6, 0, ms.vv[0].getTitleVnu() + " + " + ms.vv[0].getTitleVne());

        m.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // The new kit_vv reaches the chart views through getComb before the widgets and
                // the chart are refreshed.
                ms.numKit.set_kit_vv(item.getItemId());
                KitTC.getComb(ms.vv, ms.numKit);
                VisHide4M2(M2);
                RisScr0(ms.mCD, ms.vv);

                return true;
            }
        });

        m.setOnDismissListener(new PopupMenu.OnDismissListener() {
            public void onDismiss(PopupMenu menu) {
            }
        });
        m.show();
    }


    void go2aSolar() {
        Intent intent = new Intent(this, aSolar.class);
        intent.putExtra("cur_kit", ms.numKit.num_kit_tc);
        // The current kit is passed in; the chosen solar returns under RESULT_A_SOLAR.
        startActivityForResult(intent, Const.RESULT_A_SOLAR);
    }

    /**
     * @param before_result true - открыть выбор, false - вернулись из выбора объектов
     * @param point         точка тематической карты
     * @param num_obj       выбранный объект
     * @param vv            массив с графическими параметрами
     */
    private void goto_aSetThematic(boolean before_result, int point, int num_obj, VV[] vv) {

        // Before the child screen, kit_vv is set to 0 and the stored thematic point is passed in.
        // On return, num_obj selects kit 700 plus num_obj (3 gives kit 703) and the returned point
        // is stored. Value 77 instead falls back to kit 0 and restores card 0's jd from
        // jd_default. vv[0] is then given sides 1 and 5; through change_card_data, taps on the vne
        // side edit card 8 and taps on the vnu side edit card 0.
        ms.lis("goto_aSetThematic() point: " + point + "  num_obJ: " + num_obj + " before_result: " + before_result);
        if (before_result) {

            ms.numKit.set_kit_vv(0);
            Intent intent = new Intent(this, aSetThematic.class);
            intent.putExtra("cur_point", ms.numKit.point4thematic_card);
            startActivityForResult(intent, M_THEMATIC);
        } else {
            // возвращение из выбора
            List<String> l_title;
            ms.lis("goto_aSetThematic: after num_obj: " + num_obj);

            if (num_obj != 77) {
                // Thematic kits are numbered from 700 upward by the object index.
                ms.numKit.num_kit_tc = num_obj + 700;
                ms.numKit.point4thematic_card = point;
            } else {
                ms.numKit.num_kit_tc = 0;
                ms.mCD.get(0).jd = ms.mCD.get(0).jd_default;
            }

            // 77 stands for the last entry of R.array.a_thematic.
            l_title = Arrays.asList(getResources().getStringArray(R.array.a_thematic));
            vv[0].setVne(1);
            vv[0].setVnu(5);
            vv[0].setTitleVne(getResStr("tTransit"));
            vv[0].setTitleVnu(getString(R.string.t_thematic) + " " + l_title.get(num_obj == 77 ? l_title.size() - 1 : num_obj));
            vv[0].set_tc_change_vne(8);
            vv[0].set_tc_change_vnu(0);

            RisScr0(ms.mCD, vv);

        }
    }

    public void show_toast(String text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }


    // основная функция рисовки
    void RisScr(Map<Integer, CardData> mCD, VV[] vv) {
        // Full redraw. It resets card 0's jd to jd_default, computes the ephemeris and day data,
        // and runs the HTML reports of some modes. It then rebuilds the aspect lists and draws the
        // rings and the extra report.
        ms.lis("RisScr() vv[CHART_0].getVne(): " + vv[0].getVne() + " vv[CHART_0].getVnu(): " + vv[0].getVnu() + " numKit.num_kit_tc: " + ms.numKit.num_kit_tc);
        ms.lis("RisScr() vv[CHART_1].getVne(): " + vv[1].getVne() + " vv[CHART_1].getVnu(): " + vv[1].getVnu());
        ms.lis("trans: " + ms.dt.jd2date(mCD.get(8).get_jd()));
        ms.lis("1 date_natal: " + new DT().jd2date_time(mCD.get(0)));
        mCD.get(0).jd = mCD.get(0).jd_default;// всегда пересчитываем от исходной даты

        // In landscape, unless the vertical layout setting is on, the chart height is capped again
        // before drawing.
        if (!getScreenOrientation() && !ms.setScr.vert_orient) ivScr0.setMaxHeight(ms.setScr.screen_height);

        switch (curScr) {
            case SCR0:

                ms.eph.Calc(ms.numKit, vv);
                // Day data is recomputed only while CALC_UPR_DAY is true; it starts true and the
                // btM2 menu keeps it true only for mode 0.
                ClcUprDay(CALC_UPR_DAY);

                switch (M2) {
                    case Const.M2_RASPREDELEN:
                        load2WV_scr0(new StihKrestSpher().calcAll());
                        break;

                    case Const.M2_BARESM:
                        ms.lis("RisScr0() M2_BARESM");
                        load2WV_scr0(new Baresm().calcAll(mCD.get(vv[0].getVnu())));
                        break;
                    case Const.M2_ANTIS:
                        ms.lis("RisScr0() M2_ANTIS");
                        load2WV_scr0(new Antis().calc(this, vv[0].getVne(), vv[0].getVnu()));
                        break;
                }

                // Both aspect lists are cleared and refilled below; the second is filled only for
                // two separate charts.
                ms.lAspInfo0.clear();
                ms.lAspInfo1.clear();

                switch (ms.numKit.num_kit_tc) {
                    // Kit 600 compares card 12 with card 0 instead of following kit_vv.
                    case 600:
                        ms.asp.calc_asp_chart_for_ZT(mCD.get(12), mCD.get(0), ms.lAspInfo0);
                        break;
                    default:
                        switch (ms.numKit.get_kit_vv()) {
                            case Const.VV_VNU:
                                ms.asp.calc_asp_chart(ms.numKit, mCD.get(vv[0].getVnu()), ms.lAspInfo0);
                                break;
                            case Const.VV_VNE:
                                ms.asp.calc_asp_chart(ms.numKit, mCD.get(vv[0].getVne()), ms.lAspInfo0);
                                break;
                            case Const.VV_VNE_VNU:
                                ms.lis("default:VV_VNE_VNU vv[0].getVne(): " + vv[0].getVne() + " vv[0].getVnu(): " + vv[0].getVnu());
                                ms.asp.calc_asp_chart(ms.numKit, mCD.get(vv[0].getVne()), mCD.get(vv[0].getVnu()), ms.lAspInfo0);
                                break;
                            // Flagging vv[0] single_single tells ivScr0_set_image to show the
                            // second image view.
                            case Const.VV_SINGLE_SINGLE:
                                vv[0].single_single = true;
                                ms.lis("VV_SINGLE_SINGLE vv[0].getVne(): " + vv[0].getVne() + " vv[0].getVnu(): " + vv[0].getVnu());
                                ms.asp.calc_asp_chart(ms.numKit, mCD.get(vv[0].getVnu()), ms.lAspInfo0);
                                ms.asp.calc_asp_chart(ms.numKit, mCD.get(vv[1].getVnu()), ms.lAspInfo1);
                                break;
                        }
                        break;
                }
                // The NumKit overload draws from the data just computed and does no calculation of
                // its own.
                RisScr(mCD, ms.numKit);
                RisDop();

                break;
        }
    }

    /**
     * Entry point for a redraw after a change. Kit 600 draws only if get_zt_perm allows it, and
     * otherwise shows a dialog. Kit 7000 opens the thematic selection instead and draws when it
     * returns. All other kits draw at once.
     */
    public void RisScr0(Map<Integer, CardData> mCD, VV[] vv) {
        ms.lis("aMain.RisScr0() numKit.num_kit_tc: " + ms.numKit.num_kit_tc);
        boolean go = false;
        switch (ms.numKit.num_kit_tc) {
            case 600:
                if (!ms.setScr.get_zt_perm()) {
                    open_dialog(getResources().getString(R.string.zt_non_reg));
                } else {
                    go = true;
                }
                break;
            case 7000:
                goto_aSetThematic(true, 0, 0, vv);
                break;
            default:
                go = true;
                break;
        }
        if (go) RisScr(mCD, vv);
    }

    /**
     * Гороскоп
     */

    public void RisHorar() {

        // Draws the horoscope using card 10, filled from card 0 by CD2CD(0, 10). It computes the
        // planets, sets day or night, and gets a longitude for each star in TitleStar.title_star
        // at card 10's julian day. It then runs the order, the lots, the image and the HTML
        // report.
        btTC.setText(ms.numKit.get_name_tc4time());
        ms.mCD.get(10).checkDayNight = true;

        ms.eph.CD2CD(0, 10);
        ms.eph.calcAllPl(10);
        new UpravDayNight().set_day_night(ms.mCD.get(10));


        // One longitude per star, taken as element 0 of the CalcStars result.
        double[] pos_st=new double[TitleStar.title_star.length];
        for(int i=0;i<TitleStar.title_star.length; i++)
        {
            pos_st[i]=ms.eph.CalcStars(ms.mCD.get(10).get_jd(), i)[0];
        }

        horar.cOrder(10, pos_st, false);
        ms.jreb.calcAllLot(10);
        ivScr0.setImageBitmap(ms.dc.RisHorar(10));

        load2WV_scr0(horar.html_rep(10));
    }

    /**
     * When need_calc is set, fills day_of_week for cards 0 and 8 and runs cArDate on them. It also
     * runs cArDate on card 4 for kits 40 to 45 and 47, and on card 7 for kit 80. When a lookup
     * raises NullPointerException, the catch uses ms.dt.get_cur_jd(3.0) for the day of week
     * instead.
     */
    private void ClcUprDay(boolean need_calc) {
        if (need_calc) {
            SweDate sd = new SweDate();
            try {
                sd.setJulDay(ms.mCD.get(0).jd);
                ms.mCD.get(0).day_of_week = ms.eph.get_day_of_week(ms.mCD.get(0).get_jd());
            } catch (NullPointerException e) {
                sd.setJulDay(2451544.0);
                ms.mCD.get(0).day_of_week = ms.eph.get_day_of_week(ms.dt.get_cur_jd(3.0));
            }

            try {
                sd.setJulDay(ms.mCD.get(8).jd);
            } catch (NullPointerException e) {
                sd.setJulDay(ms.dt.get_cur_jd(3.0));
            }

            try {
                ms.mCD.get(8).day_of_week = ms.eph.get_day_of_week(ms.mCD.get(8).get_jd());
            } catch (NullPointerException e) {
                ms.mCD.get(8).day_of_week = ms.eph.get_day_of_week(ms.dt.get_cur_jd(3.0));
            }

            UpravDayNight udn = new UpravDayNight();
            udn.cArDate(ms.mCD.get(0));
            udn.cArDate(ms.mCD.get(8));

            // These kits also show card 4 or card 7 beside cards 0 and 8, so those cards need day
            // data too.
            switch (ms.numKit.num_kit_tc) {
                case 40:
                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                case 47:
                    udn.cArDate(ms.mCD.get(4));
                    break;
                case 80:
                    udn.cArDate(ms.mCD.get(7));
                    break;
            }
        }
    }

    /**
     * Static so it can be called with any VV array. It shows vv[0]'s bitmap, and shows vv[1]'s
     * bitmap in the second view only for two separate charts; otherwise the second view is hidden.
     */
    public static void ivScr0_set_image(VV[] vv) {

        if (vv[0].single_single) {
            ivScr0.setImageBitmap(vv[0].get_bm0());
            ivScr1.setImageBitmap(vv[1].get_bm0());
            ivScr1.setVisibility(View.VISIBLE);
        } else {
            ivScr0.setImageBitmap(vv[0].get_bm0());
            ivScr1.setVisibility(View.GONE);
        }

    }


    /**
     * Only in mode 1, fills imgKoord1 and imgKoord2 with coordinate tables 170 wide. A single
     * chart uses its main card unless kit_vv is 10, 6 or 42; those values and double charts get
     * the vnu and vne cards. In any other mode the previous fragments stay for RisHTML.
     */
    void ris_coord(VV vv, int M2, NumKit numKit) {

        if (M2 == 1) {
            int ww = 170;
            DrawCoordinatesObj dco = new DrawCoordinatesObj();
            if (vv.get_single() && numKit.get_kit_vv() != 10 && numKit.get_kit_vv() != 6 && numKit.get_kit_vv() != 42) {
                imgKoord1 = dco.draw_coord_obj(vv.get_tc_main(), ww);
                imgKoord2 = "";
            } else {
                imgKoord1 = dco.draw_coord_obj(vv.getVnu(), ww);
                imgKoord2 = dco.draw_coord_obj(vv.getVne(), ww);
            }

        }
    }


    /**
     * Draws from data already computed. It sets the ascendant reference and rebuilds the about
     * lines shown in tvAbout, then draws one or two rings according to kit_vv and puts the bitmaps
     * into the image views. For kits 602 and 604 the ascendant is the first cusp Hs[0] of the vne
     * card; for other kits it is the first cusp of vv[0]'s main card.
     */
    private void RisScr(Map<Integer, CardData> mCD, NumKit num_kit) {

        int vnu = ms.vv[0].getVnu(), vne = ms.vv[0].getVne();
        ms.lis("RisScr()  num_kit_tc: " + num_kit.num_kit_tc + " get_kit_vv(): " + num_kit.get_kit_vv() + " tc_vne: " + vne + " tc_vnu: " + vnu);

        temp_pnt0 = ms.setScr.get_pnt0();
        switch (num_kit.num_kit_tc) {
            case 600:
                // Kit 600 takes the ascendant from card 12's planet map under key SE_ZT_Y.
                ms.setScr.setAsc(mCD.get(12).mPl.get(Const.SE_ZT_Y).doubleValue());
                ms.setScr.set_pnt0(11);
                break;
            default:
                ms.setScr.set_pnt0(temp_pnt0);
                if (num_kit.num_kit_tc != 602 && num_kit.num_kit_tc != 604) ms.setScr.setAsc(mCD.get(ms.vv[0].get_tc_main()).Hs[0]);
                else ms.setScr.setAsc(mCD.get(vne).Hs[0]);
                break;
        }
        // NumKit.lAbout is static; clearing it before getAbout keeps only this chart's lines,
        // which send_pic also draws into the shared picture.
        NumKit.lAbout.clear();
        about.getAbout(num_kit, ms.vv[0]);
        ms.lis("num_kit.lAbout: " + NumKit.lAbout);
        tvAbout.setText(Const.list2str(NumKit.lAbout));

        CardData cd_vnu = mCD.get(vnu);
        CardData cd_vne = mCD.get(vne);

        switch (num_kit.get_kit_vv()) {
            case Const.VV_VNU:// вну
                ms.dc.RisKrug(cd_vnu, ms.vv[0], ms.lAspInfo0);
                break;
            case Const.VV_VNE:// вне
                ms.dc.RisKrug(cd_vne, ms.vv[0], ms.lAspInfo0);
                break;
            case Const.VV_VNE_VNU:// вне+вну
                ms.dc.RisKrugi2(ms.vv[0], cd_vne, cd_vnu, ms.lAspInfo0);
                break;
            case Const.VV_SINGLE_SINGLE:// две отдельные карты
                ms.lis("RisScr() VV_SINGLE_SINGLE");
                ms.dc.RisKrug(cd_vnu, ms.vv[0], ms.lAspInfo0);
                ms.dc.RisKrug(cd_vne, ms.vv[1], ms.lAspInfo1);
                break;
        }

        ivScr0_set_image(ms.vv);
    }

    /**
     * Measures the seconds between now and ten seconds later and discards the result; java.time
     * needs API 26, hence the check.
     */
    public void givenTwoDateTimesInJava8_whenDifferentiatingInSeconds_thenWeGetTen()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            LocalDateTime now = LocalDateTime.now();
            LocalDateTime tenSecondsLater = now.plusSeconds(10);

            ChronoUnit.SECONDS.between(now, tenSecondsLater);
        }
    }

    /**
     * Adds the report for the current mode M2 to wv_scr0 or btScr0: chart about text, coordinates,
     * lots, aspect table, link table or horary. Modes without a case here add nothing.
     */
    private void RisDop() {
        ms.lis("RisDop() M2: " + M2);
        switch (M2) {
            case Const.M2_ABOUTCHART:
               	RisHTML(about.cr_about_card(ms.mCD.get(0), ms.mCD.get(8), ms.numKit, ms.vv[0], this));
                break;

            case Const.M2_COORDINATES:
                ris_coord(ms.vv[0], M2, ms.numKit);
                RisHTML("");
                break;

            case Const.M2_JREB:
                // Collects one line for each side that shows lots, under the lot currently
                // selected.
                String rep = "";
                // the lots of the sides shown, read here and by the lot picker (oncl_btScr0)
                if (ms.vv[0].getLotVne()) ms.jreb.calcAllLot(ms.vv[0].getVne());
                if (ms.vv[0].getLotVnu()) ms.jreb.calcAllLot(ms.vv[0].getVnu());
                // If the current lot is missing from that card's mLot, the exception is caught and
                // the button keeps its previous text.
                if (ms.vv[0].getLotVne() ) try {
                    rep += "Вне:" + ms.mCD.get(ms.vv[0].getVne()).mLot.get(NumKit.get_cur_jreb()).vol_str;
                    btScr0.setText(ms.jreb.lItemJreb.get(Jreb.mNumItemLot.get(NumKit.get_cur_jreb())) + "\n" + rep);
                } catch (NullPointerException e) {
                }
                if (ms.vv[0].getLotVnu() ) try {
                    rep += (rep != "" ? "\n" : "") + "Вну:" + ms.mCD.get(ms.vv[0].getVnu()).mLot.get(NumKit.get_cur_jreb()).vol_str;
                    btScr0.setText(ms.jreb.lItemJreb.get(Jreb.mNumItemLot.get(NumKit.get_cur_jreb())) + "\n" + rep);
                } catch (NullPointerException e) {
                }
                break;

            case Const.M2_TABLE_ASP:
                // The title array depends on whether the chart is single or double;
                // NumItemTableAsp, picked in oncl_btScr0, selects the entry.
                l_item_tabl = Arrays.asList(getResources().getStringArray(ms.vv[0].get_single() ? R.array.title_item_tabl_single : R.array.title_item_tabl_double));

                btScr0.setText(l_item_tabl.get(NumItemTableAsp));
                ms.lAspInfo0.clear();
                ms.drawTableAsp.create(ms.vv[0], NumItemTableAsp, ms.lAspInfo0);
                load2WV_scr0(ms.drawTableAsp.result);
                break;

            case Const.M2_TABLE_LINK:
                tl = new TableLink(context);
                tl.clcAll(ms.vv[0], ms.numKit, ms.lAspInfo0);
                tl.crTableHTML(ms.numKit.num_kit_tc);
                load2WV_scr0(tl.report);
                break;

            case Const.M2_HORAR:
                // Horary mode on card 0: star longitudes at card 0's julian day, order computed
                // with the flag true, then day or night stored on card 0 and its lots computed.
                double[] pos_st=new double[TitleStar.title_star.length];
                for(int i=0;i<TitleStar.title_star.length; i++)
                {
                    pos_st[i]=ms.eph.CalcStars(ms.mCD.get(0).get_jd(), i)[0];
                }

                horar.cOrder(0, pos_st, true);
                ms.mCD.get(0).setDayNight(horar.get_day_night());
                ms.jreb.calcAllLot(0);

                load2WV_scr0(horar.html_rep(0));
                break;
        }
    }

    /**
     * Picker behind btScr0 for the current mode: lots by index in lItemJreb, or aspect sub-tables.
     * Item ids are indices into those lists. Modes other than lots and tables get an empty menu.
     */
    public void oncl_btScr0(View view) {
        final PopupMenu m1;

        if (Build.VERSION.SDK_INT >= 22) m1 = new PopupMenu(this, btScr0, 0, 0, R.style.PopupMenu);
        else m1 = new PopupMenu(this, view);
        curFictPlan = 0;
        m1.getMenu().clear();

        switch (M2) {
            case Const.M2_JREB:
                for (int i = 0; i < ms.jreb.lItemJreb.size(); i++) {
                    m1.getMenu().add(0, i, 0, ms.jreb.lItemJreb.get(i));
                }
                break;

            case Const.M2_TABLE_ASP:
                // A single chart offers only sub-tables 0, 2 and 3 of its title array; a double
                // chart offers every entry.
                if (ms.vv[0].get_single()) {
                    l_item_tabl = Arrays.asList(getResources().getStringArray(R.array.title_item_tabl_single));
                    m1.getMenu().add(0, 0, 0, l_item_tabl.get(0));
                    m1.getMenu().add(0, 2, 0, l_item_tabl.get(2));
                    m1.getMenu().add(0, 3, 0, l_item_tabl.get(3));

                } else {
                    l_item_tabl = Arrays.asList(getResources().getStringArray(R.array.title_item_tabl_double));
                    for (int i = 0; i < l_item_tabl.size(); i++)
                        m1.getMenu().add(0, i, 0, l_item_tabl.get(i));

                }

                break;
        }

        m1.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (M2) {
                    case Const.M2_JREB:
                        if (item.getItemId() < ms.jreb.lItemJreb.size()) {
                            // The item index maps through Jreb.mNumLot to the lot number stored as
                            // the current lot, which RisDop and the lines below read.
                            ms.numKit.set_cur_jreb(Jreb.mNumLot.get(item.getItemId()).intValue());
                            btScr0.setText(ms.jreb.lItemJreb.get(item.getItemId()));
                            int vne = ms.vv[0].getVne(), vnu = ms.vv[0].getVnu();
                            // The chosen lot's value is put into the planet map under key SE_JREB
                            // on each side that shows lots, before the redraw.
                            if (ms.vv[0].getLotVnu()) ms.mCD.get(vnu).mPl.put(Const.SE_JREB, ms.mCD.get(vnu).mLot.get(NumKit.get_cur_jreb()).vol);
                            if (ms.vv[0].getLotVne()) ms.mCD.get(vne).mPl.put(Const.SE_JREB, ms.mCD.get(vne).mLot.get(NumKit.get_cur_jreb()).vol);

                            RisScr0(ms.mCD, ms.vv);
                            return true;
                        }
                        break;
                    case Const.M2_TABLE_ASP:
                        // The id is kept so that RisDop shows the same sub-table on later redraws.
                        NumItemTableAsp = item.getItemId();
                        btScr0.setText(l_item_tabl.get(NumItemTableAsp));
                        ms.lAspInfo0.clear();
                        ms.drawTableAsp.create(ms.vv[0], NumItemTableAsp, ms.lAspInfo0);
                        load2WV_scr0(ms.drawTableAsp.result);
                        return true;
                }
                return false;
            }
        });
        m1.setOnDismissListener(new PopupMenu.OnDismissListener() {
            public void onDismiss(PopupMenu menu) {
            }
        });
        m1.show();
    }

    private void load2WV_scr0(String report) {
        wv_scr0.loadDataWithBaseURL("file:///android_asset/", report, "text/html", "utf-8", null);
    }

    private void load2WV_scr3(String report) {
        wv_scr3.loadDataWithBaseURL("file:///android_asset/", report, "text/html", "utf-8", null);
    }

    /**
     * Builds the page from the fragments left by ris_coord, the chert5 setting, the given text and
     * the mode, then shows it in wv_scr0.
     */
    private void RisHTML(String vopr) {
        ms.crHTML.CreateHTML(imgKoord1, imgKoord2, ms.setScr.chert5, vopr, M2);

        load2WV_scr0(ms.crHTML.resultHTML.toString());
    }

    /**
     * Enables JavaScript and zoom and sets a plain WebViewClient, which keeps link navigation
     * inside the view.
     */
    private void SetWVscr0() {
        wv_scr0.getSettings().setJavaScriptEnabled(true);
        wv_scr0.getSettings().setSupportZoom(true);
        wv_scr0.getSettings().setBuiltInZoomControls(true);
        wv_scr0.setWebViewClient(new WebViewClient());
        wv_scr0.getSettings().setDefaultTextEncodingName("utf-8");
        webSettings = wv_scr0.getSettings();
        webSettings.setJavaScriptEnabled(true);
    }

    /**
     * Passes the menu item id as the mode; request code 6 has the same value as M_PERIOD.
     */
    public void go2aSync(int id) {
        Intent intent = new Intent(this, aSync.class);
        intent.putExtra("mode", id);

        startActivityForResult(intent, 6);
    }

    /**
     * Passes vv[0]'s vne and vnu card numbers so the child works on the pair shown.
     */
    public void go2aAntis() {

        Intent intent = new Intent(this, aAntis.class);

        intent.putExtra("tc_vne", ms.vv[0].getVne());
        intent.putExtra("tc_vnu", ms.vv[0].getVnu());

        startActivityForResult(intent, M_ANTIS);

    }

    void go2test() {
        Intent intent = new Intent(this, aTest.class);
        startActivityForResult(intent, M_TEST);
    }

    void go2test2() {
        Intent intent = new Intent(this, aTest.class);
        startActivityForResult(intent, M_TEST2);
    }

    /**
     * Passes a type and text to aAbout; the news path in onActivityResult uses type 1 with the
     * news text.
     */
    private void menuAbout(int before_result, String str) {
        Intent intent = new Intent(this, aAbout.class);
        intent.putExtra("type", before_result);
        intent.putExtra("str", str);
        startActivityForResult(intent, M_SEND);
    }

    void news_run() {
        Intent intent = new Intent(this, aSendTask.class);
        // flag_request REQUEST_NEWS_CHECK asks the child for news; the answer returns under M_NEWS.
        intent.putExtra("flag_request", Const.REQUEST_NEWS_CHECK);
        startActivityForResult(intent, M_NEWS);
    }

    /**
     * Only RESULT_OK is handled; a cancelled child leaves the screen as it was. Request codes must
     * match those given to startActivityForResult. The Const codes in the case labels come from
     * the helper methods below.
     */
    @Override
    protected void onActivityResult(int req_code, int resultCode, Intent data) {
        super.onActivityResult(req_code, resultCode, data);

        // Any return makes the back button ask to quit again.
        FLAG_EXIT = true;

        ms.lis("aMain.onActivityResult() resultCode: " + resultCode);

        if (resultCode == RESULT_OK) {
            ms.lis("aMain.onActivityResult() RESULT_OK");
            switch (req_code) {
                case Const.RESULT_A_SET_SCR:// настройки экрана
                    ms.lis("1 aMain() RESULT_A_SET_SCR");
                    // Settings are reloaded and a new DrawCard is built from them, so the next
                    // drawing uses the new screen settings.
                    ms.load_set.load_mobile_json(ms.setScr, ms.numKit);
                    // single_chart holds the "double chart" box: ticked draws both charts (kit_vv 3),
                    // unticked the outer one alone (kit_vv 2).
                    ms.numKit.set_kit_vv(ms.setScr.single_chart ? 3 : 2);//менять карту на одинарную-двойную
                    ms.dc = new DrawCard(ms.setScr);
                    ms.dc.cr_only_obj();
                    // getPaddingEnd needs API 17; the cap subtracts the menu button's end padding
                    // and icon height from the stored screen height.
                    if (!ms.setScr.vert_orient && Build.VERSION.SDK_INT >= 17)
                        ivScr0.setMaxHeight(ms.setScr.screen_height - btMenu.getPaddingEnd() - btMenu.getDrawable().getIntrinsicHeight());

                    // Redraws without recomputing the ephemeris, since only screen settings
                    // changed.
                    RisScr(ms.mCD, ms.numKit);
                    break;
                case Const.A_SET_ORB:// орбисы
                case Const.A_SET_EPHE:// эфемериды
                case Const.A_SET_OBJ:// объекты
                case Const.A_SET_ASP:// аспекты
                    RisScr0(ms.mCD, ms.vv);
                    break;
                case Const.A_SET_CLR:// цвета, примарн
                    RisScr0(ms.mCD, ms.vv);
                    break;
                case Const.RESULT_GET_DB_TO_MAIN:// из базы данных
                case Const.RESULT_A_INPUT_DATA:// ввод данных
                {
                    ms.lis("aMain.onActivityResult() RESULT_A_INPUT_DATA & RESULT_GET_DB_TO_MAIN");
                    btOneTwoCard.setVisibility(View.VISIBLE);
                    btTimeCh.setVisibility(View.VISIBLE);
                    btSelectKitTC.setVisibility(View.VISIBLE);
                    VisibleNav = true;
                    // The vnu card number is read before loading; the history entry below is made
                    // for it.
                    int tc_vnu = ms.vv[0].getVnu();
                    ms.lis("tc_vnu: " + tc_vnu);
                    int cur_tc = 0;
                    try {
                        // If data is null, the exception leaves cur_tc at 0; if the extra is
                        // absent, card 8 is used.
                        cur_tc = data.getIntExtra("tc", 8);
                        ms.lis("aMain.onActivityResult() cur_tc: " + cur_tc);
                        ms.dbh.get_temp_cd_from_db(ms.mCD.get(cur_tc));
                        ms.lis("jd: " + ms.mCD.get(cur_tc).get_jd());
                    } catch (NullPointerException e) {
                        ms.lis("error RESULT_A_INPUT_DATA или RESULT_GET_DB_TO_MAIN  e: " + e.toString());
                    }
                    // jd_default follows the loaded date so that RisScr's reset of card 0 keeps
                    // it.
                    ms.mCD.get(cur_tc).jd_default = ms.mCD.get(cur_tc).get_jd();
                    ms.lis("after RESULT_A_INPUT_DATA sun: " + ms.eph.calc_sun(ms.mCD.get(cur_tc).get_jd()));
                    tvTimeUpd();
                    aInpData.saveHistory(new CD2Str().convert(tc_vnu));
                    ms.load_set.load_list_history();
                    RisScr0(ms.mCD, ms.vv);
                    break;
                }
                case M_SET_HS:
                    RisScr0(ms.mCD, ms.vv);
                    break;
                case M_THEMATIC:
                    goto_aSetThematic(false, data.getIntExtra("cur_point", 0), data.getIntExtra("num_obj", 0), ms.vv);
                    break;
                case M_MOON:
                case M_RSD_PHASE:
                    // Zero means no value: only non-zero returns overwrite card 8's julian day and
                    // time zone.
                    double rsd_jd = data.getDoubleExtra("rsd_jd", 0.0);
                    if (rsd_jd != 0.0) {
                        ms.mCD.get(8).set_jd(rsd_jd);
                    }
                    rsd_jd = data.getDoubleExtra("rsd_tz", 0.0);
                    if (rsd_jd != 0.0) {
                        ms.mCD.get(8).set_tz(rsd_jd);
                    }
                    // CD2CD is the call RisHorar uses to fill card 10 from card 0; here it gets 8
                    // and 1. Then only the outer side is drawn, kit_vv 2.
                    ms.eph.CD2CD(8, 1);
                    ms.numKit.set_kit_vv(2);
                    RisScr0(ms.mCD, ms.vv);
                    break;
                case M_NAKSHATRI:
                    // Mode 1 is set and only the extra report is rebuilt; the chart itself is not
                    // redrawn.
                    M2 = 1;
                    RisDop();
                    break;
                case Const.REQUEST_A_SET_LOC:// выбор местоположения
                    ms.lis("REQUEST_A_SET_LOC");
                    // The location goes to the vne card, and absent lat or lon extras keep the
                    // current values.
                    CardData cd_loc = ms.mCD.get(ms.vv[0].getVne());
                    cd_loc.set_lat(data.getDoubleExtra("lat", cd_loc.get_lat()));
                    cd_loc.set_lon(data.getDoubleExtra("lon", cd_loc.get_lon()));
                    cd_loc.set_city_name(data.getStringExtra("city"));
                    RisScr0(ms.mCD, ms.vv);
                    break;
                case M_SET_ZT_LESSON:
                    ms.lis("aMain.onActivityResult() M_SET_ZT_LESSON");
                    ms.deg_zy = data.getDoubleExtra("deg_zy", ms.deg_zy);
                    ms.deg_zc = data.getDoubleExtra("deg_zc", ms.deg_zc);
                    RisScr0(ms.mCD, ms.vv);

                    break;
                case M_KIT_EVENTS:
                    ms.lis("aMain.onActivityResult() M_KIT_EVENTS");
                    String kit_events_id = data.getStringExtra("kit_events_id");
                    ms.lis("cur_kit_events_id: " + kit_events_id);

                    break;
                case M_TEST:
                    ms.lis("aMain.onActivityResult() M_TEST");
                    // Only flag 5 with a successful answer reads the stored response, and it is
                    // only logged.
                    int flag_request = data.getIntExtra("flag_request", -1);
                    ms.lis("aMain.onActivityResult() flag_request: " + flag_request);

                    boolean internet_ok = data.getBooleanExtra("internet_ok", false);
                    if (internet_ok) {
                        boolean failure = data.getBooleanExtra("failure", false);
                        String msg_failure;
                        int str_ok_canceled;
                        if (failure) {
                            msg_failure = data.getStringExtra("msg_failure");
                            ms.lis("msg_failure: " + msg_failure);
                        } else {
                            str_ok_canceled = data.getIntExtra("str_ok_canceled", 0);//ok -1 canceled 0
                            if (str_ok_canceled == RESULT_OK)
                                switch (flag_request) {
                                    case 5:
                                        String str_response = ms.ls.read_set("str_response");
                                        ms.lis("str_response: " + str_response);
                                        break;
                                }

                        }
                    } else {
                        show_toast(getString(R.string.msg_no_connect_internet));
                    }

                    break;
                case M_REGISTRATION:
                    ms.lis("aMain.onActivityResult() M_REGISTRATION");
                    // 135 stays as the default when data is null. When the extra is absent, 246 is
                    // read, and any value other than 135 finishes the activity.
                    int result = 135;
                    try {
                        result = data.getIntExtra("result_int", 246);
                    } catch (NullPointerException e) {
                    }

                    ms.lis("aMain.onActivityResult() result: " + result);
                    // On success the kit becomes 0 with both charts, the first chart is drawn and
                    // the news check starts.
                    if (result == 135) {
                        ms.numKit.set_num_kit_tc(0);
                        ms.numKit.set_kit_vv(3);
                        KitTC.getComb(ms.vv, ms.numKit);
                        RisScr0(ms.mCD, ms.vv);
                        news_run();
                    } else finish();

                    break;
                case M_NEWS:
                    ms.lis("aMain.onActivityResult() M_NEWS");
                    if (data.getIntExtra("str_ok_canceled", 0) == RESULT_OK) {

                        String str;
                        Intent intent = new Intent(this, aAbout.class);
                        intent.putExtra("type", 1);
                        // Newlines become paragraph tags and carriage returns are dropped so the
                        // text reads as HTML; empty news opens nothing.
                        str = ms.dbh.get_last_news_10().replace("\n", "<p>").replace("\r", "");
                        if (str.length() != 0) {
                            intent.putExtra("str", str);
                            startActivityForResult(intent, M_SEND);
                        }

                    } else ms.lis("Обновлений нет");

                    break;
                case M_TEST2:
                    ms.lis("aMain.onActivityResult() M_TEST2");
                    break;
                case Const.RESULT_A_SOLAR:// выбор солярa
                    ms.lis("aMain.Result RESULT_A_SOLAR");
                    // Absent extras default to card 0's julian day and time zone.
                    double sol_jd = data.getDoubleExtra("sol_jd", ms.mCD.get(0).get_jd());
                    double sol_tz = data.getDoubleExtra("sol_tz", ms.mCD.get(0).get_tz());
                    // Card 8's zone is passed with the return's julian day to get_hour_time before
                    // card 4 copies that zone.
                    ms.dbh.get_hour_time(ms.mCD.get(8).zone, sol_jd);

                    int mode_solar = data.getIntExtra("mode_sol", 40);
                    // Card 4 takes card 8's coordinates and zone, then the returned julian day and
                    // time zone.
                    new CopyLatLon().copy(ms.mCD.get(8), ms.mCD.get(4));
                    ms.mCD.get(4).zone = ms.mCD.get(8).zone;
                    ms.mCD.get(4).set_jd(sol_jd);
                    ms.mCD.get(4).set_tz(sol_tz);

                    switch (mode_solar) {
                        case 40:
                        case 41:
                        case 42:
                        case 43:
                        case 44:
                            // For modes 40 to 44 the event card is set one day after the return;
                            // sol_jd 100.25 puts card 8 at 101.25.
                            ms.mCD.get(8).set_jd(sol_jd + 1);
                            ms.mCD.get(4).set_jd(sol_jd);
                            ms.mCD.get(4).set_tz(sol_tz);
                            break;
                        case 47:
                            // Mode 47 also stores the next return's julian day on card 4,
                            // defaulting to card 0's.
                            double sol_jd_next = data.getDoubleExtra("sol_jd_next", ms.mCD.get(0).get_jd());
                            ms.mCD.get(8).set_jd(sol_jd + 1);
                            ms.mCD.get(4).set_date_next_sol(sol_jd_next);
                            break;
                    }


                    // A full redraw through the VV[] overload, so the ephemeris and aspects are
                    // computed again.
                    RisScr(ms.mCD, ms.vv);
                    break;
            }
        }

    }


    /**
     * Opens the input screen for the card under a tap, given as fractions of the image. For a
     * double chart CalcRadiusTouch decides from the two radii which side was hit. A single chart
     * always counts as the vnu side. Kits 80 to 82 map the sides to cards 0 and 7; kit 600 maps
     * them to card 0 and the location picker; other kits use the change cards stored in vv[0].
     */
    private void change_card_data(float x, float y) {

        ms.lis("aMain.change_card_data() vv[0].get_single(): "+ ms.vv[0].get_single() + " numKit.num_kit_tc: " + ms.numKit.num_kit_tc);
        boolean d_vnu_vne = true;

        if (!ms.vv[0].get_single()) {
            CalcRadiusTouch cRT = new CalcRadiusTouch();
            // The screen width ms.dc.scrW scales the fractions for this test.
            d_vnu_vne = cRT.diameter_vne_vnu(x, y, ms.dc.scrW,
                    ms.setScr.get_vne_radius(), ms.setScr.get_vnu_radius());
        }

        // d_vnu_vne true means the vnu side, which matches get_tc_change_vnu in the default
        // branch.
        switch (ms.numKit.num_kit_tc) {
            case 80:
            case 81:
            case 82:
                ms.numKit.get_kit_vv();
                if (d_vnu_vne) go_to_aInpData(0, false);
                else go_to_aInpData(7, false);
                return;
            case 600:
                if (d_vnu_vne) go_to_aInpData(0, false);
                else {
                    go_to_aSetLoc();
                }
                return;
            default:
                if (d_vnu_vne) {
                    go_to_aInpData(ms.vv[0].get_tc_change_vnu(), false);
                } else {
                    go_to_aInpData(ms.vv[0].get_tc_change_vne(), false);
                }
                return;
        }
    }

    /**
     * Passes the vne card's location; the answer is written back to that card under
     * REQUEST_A_SET_LOC.
     */
    void go_to_aSetLoc() {

        Intent intent = new Intent(this, aSetCoord.class);

        intent.putExtra("lat", ms.mCD.get(ms.vv[0].getVne()).get_lat());
        intent.putExtra("lon", ms.mCD.get(ms.vv[0].getVne()).get_lon());
        intent.putExtra("city", ms.mCD.get(ms.vv[0].getVne()).get_city_name());

        startActivityForResult(intent, Const.REQUEST_A_SET_LOC);
    }

    /**
     * Finds the ring under a tap and opens its card for editing. The fractions are scaled by scrW
     * on both axes, treating the chart as square. The distance r from the center picks the ring:
     * 110 to 170 is inner and 170 to 235 is outer, both with strict bounds. Example: scrW 480 and
     * a tap at (0.5, 0.1) give x 240, y 48 and r 192, the outer ring, so kit_vv 3 picks vnu.
     */
    private void find_region4photo_image(float _x, float _y, int circle) {
        int new_tc_id = 0, vne, vnu;
        // Kit 80 uses cards 0 and 7 in place of vv[0]'s sides.
        switch (ms.numKit.num_kit_tc) {
            case 80:
                vnu = 0;
                vne = 7;
                break;
            default:
                vnu = ms.vv[0].getVnu();
                vne = ms.vv[0].getVne();
                break;
        }

        // The center is taken as scrW/2 on both axes.
        int x = (int) (ms.dc.scrW * _x);
        int y = (int) (ms.dc.scrW * _y);
        int c_x = ms.dc.scrW / 2;
        int d_x = Math.abs(c_x - x), d_y = Math.abs(c_x - y);
        int r = (int) Math.sqrt(d_x * d_x + d_y * d_y);

        // по расстоянию от центра определяем круг карты
        switch (ms.numKit.get_kit_vv()) {
            case 0:
                if (r > 170 & r < 235)
                    new_tc_id = vnu;
                break;

            case 1:
                if (r > 170 & r < 235)
                    new_tc_id = vne;
                break;

            case 2:
                if (r > 110 & r < 170)
                    new_tc_id = vnu;//внутренний круг
                if (r > 170 & r < 235)
                    new_tc_id = vne;
                break;
            case 3:
                if (r > 110 & r < 170)
                    new_tc_id = vne;//внутренний круг
                if (r > 170 & r < 235)
                    new_tc_id = vnu;
                break;
            case 4:
                if (r > 170 & r < 235)
                    switch (circle) {
                        case 0:
                            new_tc_id = vnu;
                            break;
                        case 1:
                            new_tc_id = vne;
                            break;
                    }
                break;
            case 5:
                // kit_vv 5 maps the outer ring to card 8 whatever the sides are.
                if (r > 170 & r < 235)
                    new_tc_id = 8;
                break;
        }
        // A tap outside every ring, or exactly at 170, leaves id 0, so card 0 opens.
        go_to_aInpData(new_tc_id, false);
    }

    /**
     * Back asks for confirmation and finishes only on Yes. super is not called, so back never
     * closes the screen by itself, and while FLAG_EXIT is false it does nothing.
     */
    @Override
    public void onBackPressed() {
        if (FLAG_EXIT) {
            AlertDialog.Builder adb = new AlertDialog.Builder(aMain.this);
            adb.setTitle(R.string.sExit);
            adb.setMessage(R.string.sAlertExit);
            adb.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });

            adb.setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });

            AlertDialog ad = adb.create();
            ad.show();
        }
    }

    private void toFerdar() {
        Intent intent = new Intent(this, aFerd.class);
        startActivityForResult(intent, Const.A_FERD);
    }

    private void toStar() {
        Intent intent = new Intent(this, aStars.class);
        startActivityForResult(intent, Const.A_STARS);
    }

    /**
     * Ввод или изменение данных карты
     *
     * @param tc             номер карты данных
     * @param inp_or_change  true - создание, false - изменение
     */
    public void go_to_aInpData(int tc, boolean inp_or_change) {

        // Card tc must exist in ms.mCD because its event id is read here. The result returns under
        // RESULT_A_INPUT_DATA, the same code passed as the req_code extra.
        ms.lis("aMain.go_to_aInpData() tc: " + tc + " event_id: " + ms.mCD.get(tc).get_event_id() + " inp_or_change: " + inp_or_change);
        // inp_or_change is passed through unchanged; in this class only the Create menu item
        // passes true.
        Intent intent = new Intent(this, aInpData.class);
        intent.putExtra("tc", tc);//прописываем текущую точку
        intent.putExtra("event_id", ms.mCD.get(tc).get_event_id());
        intent.putExtra("inp_or_change", inp_or_change);//прописываем режим - создания или изменения
        intent.putExtra("req_code", Const.RESULT_A_INPUT_DATA);
        startActivityForResult(intent, Const.RESULT_A_INPUT_DATA);
    }

    public void get_from_aDataBase() {
        // Always targets card 0. RESULT_GET_DB_TO_MAIN shares the input-data branch in
        // onActivityResult.
        ms.dbh.find_db_id_for_temp_event(0);
        Intent intent = new Intent(this, aDataBase.class);
        intent.putExtra("tc", 0);//прописываем текущую точку
        intent.putExtra("nc", 0);
        intent.putExtra("req_code", Const.RESULT_GET_DB_TO_MAIN);
        startActivityForResult(intent, Const.RESULT_GET_DB_TO_MAIN);
    }


    /**
     * The settings screens share one pattern: each opens for a result, and on RESULT_OK
     * onActivityResult redraws through RisScr0.
     */
    public void menuSetOrb() {
        Intent intent = new Intent(this, aSetOrb.class);
        startActivityForResult(intent, Const.A_SET_ORB);
    }

    public void menuSetObj() {
        Intent intent = new Intent(this, aSetObj.class);
        startActivityForResult(intent, Const.A_SET_OBJ);
    }

    public void menuSetAsp() {
        Intent intent = new Intent(this, aSetAsp.class);
        startActivityForResult(intent, Const.A_SET_ASP);
    }

    public void menuSetEph() {
        Intent intent = new Intent(this, aSetEphe.class);
        startActivityForResult(intent, Const.A_SET_EPHE);
    }

    public void menuSetScr() {
        Intent intent = new Intent(this, aSetScr.class);
        startActivityForResult(intent, Const.RESULT_A_SET_SCR);

    }

    public void menuSetClr() {
        Intent intent = new Intent(this, aSetColor.class);
        startActivityForResult(intent, Const.A_SET_CLR);
    }

    void menuSetHs() {
        Intent intent = new Intent(this, aSetHs.class);
        startActivityForResult(intent, M_SET_HS);
    }

    /**
     * Opens the same houses settings screen as menuSetHs, but under request code M_SET_LOCAL, 29.
     */
    void menuSetLocal() {
        Intent intent = new Intent(this, aSetHs.class);
        startActivityForResult(intent, M_SET_LOCAL);
    }

    /**
     * select_theme has no branch for THEME_PRIMARN, so the call only records the theme before the
     * child opens.
     */
    void go_to_aPrimarn() {

        select_theme(THEME_PRIMARN);
        Intent intent = new Intent(this, aPrimarn.class);
        startActivityForResult(intent, M_PRIMARN);
    }

    void m_go2_aArcNatSol() {

        Intent intent = new Intent(this, aArcNatSol.class);
        intent.putExtra("str", "");
        startActivityForResult(intent, Const.A_ARCS);
    }

    /**
     * Started without a result, so returning from it triggers no redraw.
     */
    public void toInterpreter() {
        Intent intent = new Intent(this, aTrk.class);

        startActivity(intent);
    }

    public void toMoon() {
        Intent intent = new Intent(this, aMoon.class);

        startActivityForResult(intent, M_MOON);
    }

    public void toMK() {
        Intent intent = new Intent(this, aMK.class);

        startActivityForResult(intent, M_MOON_CALENDAR);
    }

    public void toSunCalendar() {
        Intent intent = new Intent(this, aSunCalendar.class);

        startActivityForResult(intent, M_SUN_CALENDAR);
    }

    /**
     * Действие <b>"История"<b>
     */
    public void onCl_selectItemHistory(View view) {

        // History popup, shown only when the list is not empty. Item 0 clears the list and the
        // saved history.db; item i+1 stands for entry i. Labels are built by parsing each entry
        // into card 10, so opening the menu overwrites card 10. A chosen entry is loaded into card
        // 0, or into card 8 when kit_vv is 2, moved to the end of the list, and the chart is
        // redrawn.
        Context wrapper = new ContextThemeWrapper(context, R.style.myMenuStyle);
        final PopupMenu mSelectItemHistory = new PopupMenu(wrapper, view);
        if (listHistory.size() != 0) {
            mSelectItemHistory.getMenu().add(0, 0, 0, ms.getResStr("clear_history"));

            for (int i = 0; i < listHistory.size(); i++) {
                new Str2CD().convert(listHistory.get(i), 10);
                ms.dt.set_jd(ms.mCD.get(10).get_jd(), ms.mCD.get(10).get_tz());
                String str_lat = d2g.LatLon2GMS(ms.mCD.get(10).lat, true, true);
                String str_lon = d2g.LatLon2GMS(ms.mCD.get(10).lon, false, true);
                String rep = ms.mCD.get(10).Name + " " + ms.dt.getDateTimeStr(true) + " " + str_lat + " " + str_lon;
                mSelectItemHistory.getMenu().add(0, i + 1, 0, rep);
            }

            mSelectItemHistory.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    NumSelectItemHistory = item.getItemId() - 1;
                    if (item.getItemId() == 0) {
                        listHistory.clear();
                        ms.ls.save2set("history.db", "");
                    } else {
                        int tc = 0;
                        switch (ms.numKit.get_kit_vv()) {
                            case 2:
                                tc = 8;
                                break;
                        }
                        // A stale index throws IndexOutOfBoundsException, which makes the click
                        // count as unhandled.
                        try {
                            new Str2CD().convert(listHistory.get(NumSelectItemHistory), tc);

                            saveHistory(listHistory.get(NumSelectItemHistory), NumSelectItemHistory);
                            ms.mCD.get(tc).checkDayNight = true;
                            tvTimeUpd();
                            RisScr0(ms.mCD, ms.vv);
                        } catch (IndexOutOfBoundsException e) {
                            return false;
                        }
                    }
                    return true;
                }
            });
            mSelectItemHistory.setOnDismissListener(new PopupMenu.OnDismissListener() {
                public void onDismiss(PopupMenu menu) {
                }
            });

            mSelectItemHistory.show();
        }
    }

    /**
     * Moves entry pos to the end: append a copy, then remove the old position, which is still
     * correct because the append went to the end. Example: [A, B, C] with pos 0 becomes [A, B, C,
     * A] and then [B, C, A]. Saves the list, then card 0 as the last card.
     */
    private void saveHistory(String s, int pos) {
        listHistory.add(s);
        listHistory.remove(pos);
        ms.ls.save2set("history.db", listHistory);
        ms.ls.SaveLastCard(0, new CD2Str().convert(ms.mCD.get(0)));
    }

    public void onCl_btAdd(View view) {
    }

    /**
     * A new spinner dialog on each 9999 message; it can be cancelled, and pd_stop and pd_update
     * act on the most recent one.
     */
    private void pd_start(String title) {
        pd = new ProgressDialog(aMain.this);
        pd.setCancelable(true);//возможность отменить паузу
        pd.setMessage(title);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setProgress(0);
        pd.setMax(100);
        pd.show();

    }

    /**
     * Called on message 10000, so it needs an earlier 9999 to have created pd.
     */
    private void pd_stop() {
        pd.dismiss();
    }

    private void pd_update(int count) {
        pd.setProgress(count);
    }


    /**
     * Saves only on_create; every other field is rebuilt in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("on_create", on_create);
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Replaces the static history list with the caller's list, so later changes through either
     * reference act on the same list.
     */
    public static void getListHistory(ArrayList<String> listHist) {

        listHistory = listHist;
    }

    private String getResStr(String res_id) {
        return ms.getResStr(res_id);
    }

    /**
     * Toggles the time bar, sets the time target to 0 (card 0), refreshes the label and moves
     * focus to the scroll container.
     */
    public void OpnDinam() {
        llTime.setVisibility(_OpnDinamic ? View.GONE : View.VISIBLE);
        _OpnDinamic = !_OpnDinamic;
        ms.numKit.set_tc4time(0);
        tvTimeUpd();
        ll_scr0.requestFocusFromTouch();
        scr_time = false;
    }

    /**
     * Offers the first seven step labels; ids 0 to 6 become _per, the step index used by TimeUpd.
     */
    public void onClick_btTimePer(View view) {

        final PopupMenu mChPer = new PopupMenu(this, view);
        for (int i = 0; i < 7; i++) {
            mChPer.getMenu().add(0, i, 0, _perstr[i]);
        }
        mChPer.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        _per = item.getItemId();
                        btTimePer.setText(_perstr[_per]);
                        return true;
                }
                return false;
            }
        });
        mChPer.setOnDismissListener(new PopupMenu.OnDismissListener() {
            public void onDismiss(PopupMenu menu) {
            }
        });
        mChPer.show();
    }

    /**
     * Label for the card the time bar moves. Mode 1 uses card 0 or card 8 for targets 0 and 1;
     * mode 2 uses cards 0, 7 and 8 for targets 0, 1 and 2. Any other combination gives an empty
     * label.
     */
    private void tvTimeUpd() {
        ms.lis(" tvTimeUpd()  numKit.get_tc4time(): " + ms.numKit.get_tc4time());
        String rep = "";
        switch (ms.numKit.var_change_time) {
            case 1:// Н.С. | событие
                switch (ms.numKit.get_tc4time()) {
                    case 0:
                        rep = getString(R.string.pmNat1) + ": " + ms.dt.jd2dt_str(ms.mCD.get(0).jd, ms.mCD.get(0).get_tz());
                        break;
                    case 1:
                        rep = getString(R.string.sEv) + ": " + ms.dt.jd2dt_str(ms.mCD.get(8).jd, ms.mCD.get(8).get_tz());
                        break;
                }
                break;
            case 2:// Н.С. | Н.С.2 | событие
                switch (ms.numKit.get_tc4time()) {
                    case 0:
                        rep = getString(R.string.pmNat1) + ": " + ms.dt.jd2dt_str(ms.mCD.get(0).jd, ms.mCD.get(0).get_tz());
                        break;
                    case 1:
                        rep = getString(R.string.pmNat2) + ": " + ms.dt.jd2dt_str(ms.mCD.get(7).jd, ms.mCD.get(7).get_tz());
                        break;
                    case 2:
                        rep = getString(R.string.sEv) + ": " + ms.dt.jd2dt_str(ms.mCD.get(8).jd, ms.mCD.get(8).get_tz());
                        break;
                }
                break;


        }
        tvTime.setText(rep);
    }

    /**
     * Сдвиг времени выбранной карты на шаг _vrnt, умноженный на ValueDinam
     */
    public void TimeUpd(boolean FF, int _vrnt) {
        // Moves the target card's julian day by one step of kind _vrnt times ValueDinam, forward
        // when FF is true. Example: _vrnt 2 (hour), ValueDinam 3 and FF false give Delta -0.0416…
        // × 3 = -0.125 day. Mode 1 moves card 0 or 8 and mode 2 moves card 0, 7 or 8. Afterwards
        // the current theme is redrawn.
        double Delta = 0.0;
        switch (_vrnt) {
            case 0:// секунда
                Delta = one_sec;
                if (!FF) Delta = Delta * -1;
                break;
            case 1:// минута
                Delta = one_min;
                if (!FF) Delta = Delta * -1;
                break;
            case 2:// час
                Delta = one_hour;
                if (!FF) Delta = Delta * -1;
                break;
            case 3:// день
                Delta = 1.0;
                Delta = FF ? Delta : Delta * -1;
                break;
            case 4:// неделя
                // Week, month and year are fixed counts of days: 7, 30 and 365.
                Delta = FF ? 7 : -7;
                break;
            case 5:// месяц
                Delta = FF ? 30 : -30;
                break;
            case 6:// год
                Delta = FF ? 365 : -365;
                break;
        }
        // The multiplier applies to every kind of step; a year at ValueDinam 10 is 3650 days.
        Delta *= ValueDinam;
        ms.lis("TimeUpd Delta: " + Delta + " _vrnt: " + _vrnt);

        ms.lis("numKit.get_tc4time(): " + ms.numKit.get_tc4time());
        switch (ms.numKit.var_change_time) {
            case 1:
                switch (ms.numKit.get_tc4time()) {
                    case 0:
                        ms.mCD.get(0).jd += Delta;
                        break;
                    case 1:
                        ms.mCD.get(8).jd += Delta;
                        break;
                }
                break;
            case 2:
                switch (ms.numKit.get_tc4time()) {
                    case 0:
                        ms.mCD.get(0).jd += Delta;
                        break;
                    case 1:
                        ms.mCD.get(7).jd += Delta;
                        break;
                    case 2:
                        ms.mCD.get(8).jd += Delta;
                        break;
                }
                break;
        }
        ms.lis("TimeUpd: " + ms.dt.jd2date(ms.mCD.get(8).jd));

        // Without this, RisScr would put card 0 back at its old date on the next draw.
        ms.mCD.get(0).jd_default = ms.mCD.get(0).jd;
        tvTimeUpd();
        // THEME_STARS goes through select_theme, which only stores it; the midpoint and GSA themes
        // are not redrawn here.
        switch (curTheme) {
            case THEME_NORMAL:
                RisScr0(ms.mCD, ms.vv);
                break;
            case THEME_HORAR:
                RisHorar();
                break;
            case THEME_STARS:
                select_theme(THEME_STARS);
                break;
        }
    }

    /**
     * Item ids 0 to 9 become multipliers 1 to 10, shown on btTimeValue.
     */
    public void SelectValueDinam(View view) {
        final PopupMenu pm;
        pm = new PopupMenu(this, view);
        for (int i = 0; i < 10; i++) {
            pm.getMenu().add(0, i, 0, String.valueOf(i + 1));
        }
        pm.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                ValueDinam = (item.getItemId())+1;
                btTimeValue.setText(String.valueOf(ValueDinam));
                return true;
            }
        });
        pm.setOnDismissListener(new PopupMenu.OnDismissListener() {
            public void onDismiss(PopupMenu menu) {
            }
        });
        pm.show();
    }


    // false только для альбомной ориентации экрана
    private boolean getScreenOrientation() {

        // A square or undefined orientation also returns true.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) return true;
        else if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
            return true;

        return false;
    }

    /**
     * Renders the chart with the about lines into a PNG, written to temp/123.bmp under the
     * internal files folder. Copies that file to the app folder on external storage. Offers the
     * internal file to a mail chooser through FileProvider with read permission granted. The
     * authority string must match the provider declared for the app.
     */
    public void send_pic(Bitmap bm0) {
        File dir_temp = new File(getFilesDir(), "temp");
        if (!dir_temp.exists()) dir_temp.mkdir();

        File temp_pic = new File(dir_temp + "/" + "123.bmp");

        OutputStream fOut = null;
        try {
            fOut = new FileOutputStream(temp_pic);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        Bitmap bm = ms.dc.crChart4Send(bm0, NumKit.lAbout);
        bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        File filepath = Environment.getExternalStorageDirectory();

        File dir = new File(filepath + "/Android/data/" + getPackageName());
        if (!dir.exists()) dir.mkdir();

        File dst = new File(dir, temp_pic.getName());

        try {
            temp_pic.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            LoadSave.copyFile(temp_pic, dst);
        } catch (IOException e) {
            new SaveLogError().add("save_pdf() ls.copy_file", e);
        }

        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                new String[]{"astro-app@mail.example"});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "astro-app");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                "Карта из программы");
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        ArrayList<Uri> files = new ArrayList<Uri>();

        // The URI points at the internal file, not the copy on external storage.
        Uri contentUri = FileProvider.getUriForFile(aMain.this, "ru.welvebex.pro.welvebex.file_provider", temp_pic);
        files.add(contentUri);
        // EXTRA_STREAM is put twice with the same list under the same key; the second call
        // rewrites that value.
        emailIntent.putExtra(Intent.EXTRA_STREAM, files);
        emailIntent.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, files);
        startActivity(Intent.createChooser(emailIntent, "Отправка письма..."));

    }

    private void show_hide_btM3(boolean visibleM3) {
        btM3.setVisibility(
                visibleM3 ? View.VISIBLE : View.GONE);
    }

}
