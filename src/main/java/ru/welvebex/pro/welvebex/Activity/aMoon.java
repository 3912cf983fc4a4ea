/*
 * Lists astronomical events around the date of chart cur_tc in ms.mCD: nine lunation points, Moon
 * or all-object aspects over a day, sign and house ingresses over a month, or eclipses over a
 * year. The menu sets cur_tools, the arrows move the chart date past the current period's edge,
 * and bodyOnResume sets it from a day, month and year; each path ends in run_thread. A worker
 * thread fills list, l4date and rep_period_date, then message 10000 to handler h makes pd_stop
 * show them. calc_busy blocks new runs and row taps until then. Confirming a tapped row returns
 * its julian date and tz as the result.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.welvebex.pro.welvebex.Analiz.FindObjInHs;
import ru.welvebex.pro.welvebex.Analiz.FindZn;
import ru.welvebex.pro.welvebex.AspInfo;
import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.Dialogs.DialogDate;
import ru.welvebex.pro.welvebex.OnResumeListener;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.ms;

import swisseph.TCPlanet;
import swisseph.TransitCalculator;

public class aMoon extends Activity implements OnResumeListener{
    Typeface tf;

    List<String> lTitlePhases;
    List<String> names4zn;

    TextView tv_date_period;

    ListView lv;
    /**
     * Row texts shown by the adapter; entry i always belongs with entry i of l4date, which is how
     * show_dialog turns the tapped position into a date.
     */
    ArrayList<String> list;
    // юлианские даты для строк списка
    ArrayList<Double> l4date = new ArrayList<Double>();
    int cur_item;
    double tz;

    public static ProgressBar pb_calc;

    /**
     * Indexes into the nine-slot array filled by calcCurNM_FM: slots 0, 4 and 8 keep the computed
     * new moon, full moon and next new moon, and calc_phases_moon overwrites the others with
     * midpoints. The same index picks the row title from lTitlePhases.
     */
    final int NEW_MOON = 0;
    final int PHASE_1 = 1;
    final int PHASE_2 = 2;
    final int PHASE_3 = 3;
    final int FULL_MOON = 4;
    final int PHASE_4 = 5;
    final int PHASE_5 = 6;
    final int PHASE_6 = 7;
    final int NEXT_NEW_MOON = 8;
    /**
     * Sampling step in days for the loops in calc_asp; it is assigned there before each loop.
     */
    double STEP;


    private String new_moon_str;
    /**
     * Menu item ids, also stored in cur_tools; the same values choose the branch in run_thread,
     * period_edge, the arrow handler and pd_stop.
     */
    private final int PHASE_MOON = 0;
    private final int ASPECTS_MOON = 1;
    private final int ASPECTS_ALL_OBJ = 2;
    private final int GET_SELECT_DATE = 3;
    private final int INGRES = 4;
    private final int ECLIPSE = 5;


    /**
     * cur_tc is the ms.mCD key of the chart this screen works on. cur_tools starts at PHASE_MOON,
     * so the first run from onCreate lists lunar phases.
     */
    int cur_tc = 10;
    int cur_tools = 0;
    /**
     * Set by run_thread and cleared only in pd_stop; while true, row taps, menu choices, arrow
     * presses and bodyOnResume do nothing.
     */
    boolean calc_busy = false;

    ImageButton bt_forward, bt_revers;
    ImageButton bt_select_date;
    AlertDialog.Builder ad;
    DialogFragment dlg_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_moon);
        lTitlePhases = Arrays.asList(getResources().getStringArray(R.array.phases_moon));
        names4zn = Arrays.asList(getResources().getStringArray(R.array.zn));
        lv = (ListView) findViewById(R.id.lv_rep);
        tv_date_period = (TextView)findViewById(R.id.tv_date_period);

        bt_forward = (ImageButton)findViewById(R.id.bt_forw);
        bt_forward.setOnClickListener(oclBtn);
        bt_revers = (ImageButton)findViewById(R.id.bt_rev);
        bt_revers.setOnClickListener(oclBtn);

        bt_select_date = (ImageButton)findViewById(R.id.bt_select_date);
        bt_select_date.setOnClickListener(oclBtn);

        pb_calc = (ProgressBar)findViewById(R.id.pb_calc);


        new_moon_str = ms.getResStr("tNewMoon");

        ms.eph.CD2CD(8, cur_tc);
        // копируем список объектов из карты 1
        ms.mCD.get(cur_tc).l_obj.clear();
        for (Integer num_obj: ms.mCD.get(1).l_obj) {
            ms.mCD.get(cur_tc).l_obj.add(num_obj);
        }

        // Read once here and used to format every listed date; period bounds in calc_ingres,
        // calc_eclipse and calc_asp read the chart's zone again.
        tz = ms.mCD.get(cur_tc).get_tz();

        dlg_date = new DialogDate();

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // The worker thread may be replacing list and l4date, so a tap during a run could
                // read rows that do not match.
                if (calc_busy) return;
                cur_item = position;
                show_dialog();
            }
        });
        // The handler must exist before run_thread, because the worker posts message 9999 to h as
        // soon as it starts.
        crHandler();
        run_thread();
    }



    /**
     * Splits the chart's current julian date, in zone tz, into day, month and year strings that
     * preset DialogDate.
     */
    private void cl_bt_select_date(){

        String[] aDMYs = new String[3];
        ms.dt.jd2aDMYstr(ms.mCD.get(cur_tc).get_jd(),  tz, aDMYs);
        Bundle bndl = new Bundle();
        bndl.putString("day", aDMYs[0]);
        bndl.putString("month", aDMYs[1]);
        bndl.putString("year", aDMYs[2]);
        dlg_date.setArguments(bndl);
        dlg_date.show(getFragmentManager(), "dlg_date");
    }




    /**
     * On Yes the screen finishes with RESULT_OK and the extras rsd_jd, the l4date entry of the
     * tapped row, and rsd_tz. No only closes the dialog.
     */
    private void show_dialog(){

        // message window
        // title
        String title4bt_yes = "Да";
        String title4bt_no = "Нет";
        ad = new AlertDialog.Builder(this);
        ad.setTitle("Переход в построение карты");
        ad.setMessage("Вы уверены, что хотите построить карту " + list.get(cur_item));
        ad.setPositiveButton(title4bt_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                Intent intent = new Intent();
                intent.putExtra("rsd_jd", l4date.get(cur_item));
                intent.putExtra("rsd_tz", tz);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        ad.setNegativeButton(title4bt_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
            }
        });
        ad.show();
    }


    /**
     * Called from pd_stop on the UI thread, so the ListView always gets the list the last finished
     * run built.
     */
    private void create_adapter(ArrayList<String> list){
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
        lv.setAdapter(adapter);

    }

    public void oncl_btMenu_aMoon(View v){
        menu_aMoon(v);
    }

    public void oncl_btBack_aMoon(View v){
        finish();
    }


    /**
     * Choosing an item sets cur_tools and recomputes at once for the unchanged chart date, unless
     * a run is still in progress.
     */
    public void menu_aMoon(View view){
        PopupMenu menu = new PopupMenu(this, view);
        menu.getMenu().add(Menu.NONE, PHASE_MOON, 0, R.string.m_moon_fase);
        menu.getMenu().add(Menu.NONE, ASPECTS_MOON, 0, R.string.m_moon_asp);
        menu.getMenu().add(Menu.NONE, ASPECTS_ALL_OBJ, 0, R.string.m_asp_all_obj);
        menu.getMenu().add(Menu.NONE, INGRES, 0, R.string.m_ingres);
        menu.getMenu().add(Menu.NONE, ECLIPSE, 0, R.string.m_eclipse);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (calc_busy) return true;
                cur_tools = item.getItemId();
                run_thread();
                return true;
            }
        });
        menu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            public void onDismiss(PopupMenu menu) {
            }
        });
        menu.show();


    }

    /**
     * Shared by the three image buttons. The date button only opens the dialog; the arrows move
     * the chart date and recompute unless a run is busy.
     */
    View.OnClickListener oclBtn = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean go = true;
            int step = 0;
            boolean plus_minus = true;

            switch (v.getId()){
                case R.id.bt_forw:
                    plus_minus = true;
                    break;
                case R.id.bt_rev:
                    plus_minus = false;
                    break;

                case R.id.bt_select_date:
                    go = false;
                    cl_bt_select_date();
                    break;
            }
            if (go && !calc_busy){
                // присваиваем step в зависимости от вида инструмента
                switch (cur_tools){
                    case PHASE_MOON:
                    case INGRES:
                        // Steps are in days and are added to the edge of the current lunation,
                        // month or year, or to the julian date for daily aspects. Reverse negates
                        // the step.
                        step = 1;
                        break;
                    case ASPECTS_MOON:
                    case ASPECTS_ALL_OBJ:
                        step = 1;
                        break;
                    case ECLIPSE:
                        step = 1;
                        break;
                }

                if (!plus_minus)
                    step = -step;

                // Example: in PHASE_MOON, forward sets the date to the next new moon plus 1 day,
                // inside the following lunation; reverse sets it to the current new moon minus 1
                // day, inside the previous one. For aspect tools period_edge returns the date
                // itself, so the arrows move plus or minus one day.
                ms.mCD.get(cur_tc).set_jd(period_edge(ms.mCD.get(cur_tc).get_jd(), plus_minus) + step);

                run_thread();

            }
        }
    };




    /**
     * Returns the bound of the period containing jd for the current tool: the next or current new
     * moon, the end or start of the month or of the year. For aspect tools it returns jd
     * unchanged. be has nine slots for calcCurNM_FM; the month and year calls are read only at
     * slots 0 and 1.
     */
    private double period_edge(double jd, boolean forward){
        double[] be = new double[9];
        switch (cur_tools){
            case PHASE_MOON:
                ms.eph.calcCurNM_FM(jd, be);
                return forward ? be[NEXT_NEW_MOON] : be[NEW_MOON];
            case INGRES:
                ms.dt.getBeginEndMonth(jd, ms.mCD.get(cur_tc).get_tz(), be);
                return forward ? be[1] : be[0];
            case ECLIPSE:
                ms.dt.getBeginEndYear(jd, ms.mCD.get(cur_tc).get_tz(), be);
                return forward ? be[1] : be[0];
        }
        return jd;
    }

    /**
     * Builds nine rows, one per array slot, titled from lTitlePhases by the same index, so that
     * resource array needs at least nine entries.
     */
    void calc_phases_moon(int cur_tc){
        double[] NM_FM = new double[9];
        // промежуточные фазы - середины интервалов между рассчитанными датами
        ms.eph.calcCurNM_FM(ms.mCD.get(cur_tc).get_jd(), NM_FM);
        // Example: new moon at day 0 and full moon at day 14.8 give PHASE_2 at 7.4, PHASE_1 at 3.7
        // and PHASE_3 at 11.1; the waning half repeats this between full moon and the next new
        // moon.
        NM_FM[PHASE_2] = NM_FM[NEW_MOON] + (NM_FM[FULL_MOON] - NM_FM[NEW_MOON])/2;
        NM_FM[PHASE_1] = NM_FM[NEW_MOON] + (NM_FM[PHASE_2] - NM_FM[NEW_MOON])/2;
        NM_FM[PHASE_3] = NM_FM[PHASE_2] + (NM_FM[FULL_MOON] - NM_FM[PHASE_2])/2;

        NM_FM[PHASE_5] = NM_FM[FULL_MOON] + (NM_FM[NEXT_NEW_MOON] - NM_FM[FULL_MOON])/2;
        NM_FM[PHASE_4] = NM_FM[FULL_MOON] + (NM_FM[PHASE_5] - NM_FM[FULL_MOON])/2;
        NM_FM[PHASE_6] = NM_FM[PHASE_5] + (NM_FM[NEXT_NEW_MOON] - NM_FM[PHASE_5])/2;

        l4date.clear();
        list = new ArrayList<String>();

        for (int i = 0; i < NM_FM.length; i++) {
            l4date.add(NM_FM[i]);
            list.add(lTitlePhases.get(i) + ": " + ms.dt.jd2date_time(NM_FM[i], tz));
        }



    }

    /**
     * Lists solar eclipses, then lunar ones, found in the year containing the chart date; rows
     * keep that order rather than being merged by date.
     */
    void calc_eclipse(int tc_vne, int tc_vnu){

        double tz = ms.mCD.get(tc_vne).get_tz();
        double[] begin_end = new double[2];
        ms.dt.getBeginEndYear(ms.mCD.get(tc_vne).get_jd(), tz, begin_end);


        ms.lis("begin: " + ms.dt.jd2date_time(begin_end[0], 3.0) + " "+  ms.dt.jd2date_time(begin_end[1], 3.0));
        // rep_period_date becomes the eclipse title, a connecting word and the year of the period
        // start.
        rep_period_date = getResources().getString(R.string.m_eclipse) +" "+ getResources().getString(R.string.t_in) +
                " "+ms.dt.jd2year_s(begin_end[0], tz);


        int ifl = 2;
        int ifltype = 63;
        double[] geopos = new double[10];
        geopos[0] = ms.mCD.get(tc_vne).lon;
        geopos[1] = ms.mCD.get(tc_vne).lat;


        double[] tret = new double[10];
        StringBuffer serr = new StringBuffer();
        ArrayList<Ecl> lEcl = new ArrayList<Ecl>();
        double date_ecl;
        int backward = 0;



        date_ecl = begin_end[0];

        // Each search returns the next eclipse after date_ecl in tret. The found time plus 10 days
        // becomes the next start so the same eclipse is not found again. The first result at or
        // past the year end stops the loop and is not stored.
        while (date_ecl < begin_end[1]){
            // forward
            ms.eph.sw.swe_sol_eclipse_when_glob( date_ecl, ifl, ifltype, tret, backward, serr);
            int CENTRAL_FILM_EVENT = 1;
            date_ecl = tret[CENTRAL_FILM_EVENT];
            if (date_ecl < begin_end[1]){
                Ecl ecl = new Ecl();
                ecl.sun_moon = true;  // sun
                ecl.date = date_ecl;
                ecl.tz = tz;
                lEcl.add(ecl);
            }
            date_ecl += 10.0;
        }

        ifltype = 85;
        date_ecl = begin_end[0];

        // Same scheme for lunar eclipses, reading the time at index MAXIMUM_PHASE_EVENT.
        while (date_ecl < begin_end[1]) {
            ms.eph.sw.swe_lun_eclipse_when(date_ecl, ifl, ifltype, tret, backward, serr);
            int MAXIMUM_PHASE_EVENT = 0;
            date_ecl = tret[MAXIMUM_PHASE_EVENT];
            if (date_ecl < begin_end[1]){
                Ecl ecl = new Ecl();
                ecl.sun_moon = false; //  moon
                ecl.date = date_ecl;
                ecl.tz = tz;
                lEcl.add(ecl);
            }
            date_ecl += 10.0;
        }


        // New lists are built here, so the list shown by the adapter is left untouched.
        list = new ArrayList<String>();
        l4date = new ArrayList<Double>();

        // Row i and l4date entry i come from the same eclipse, so a tapped row returns that
        // eclipse's time.
        for (Ecl ecl: lEcl){
            list.add(getResources().getString(ecl.sun_moon ? R.string.m_ecl_sun : R.string.m_ecl_moon) + " " +
                    ms.dt.jd2date_time(ecl.date, ecl.tz));
            l4date.add(ecl.date);
        }


    }



    String rep_period_date;



    /**
     * One found eclipse: sun_moon is true for solar and false for lunar; date is a julian date and
     * tz the zone used to format it.
     */
    class Ecl{
        boolean sun_moon;
        double date;
        double tz;
    }

    /**
     * Collects, for each object of chart tc_vne, its ingresses into zodiac signs and into the
     * house cusps of chart tc_vnu during the month containing the chart date, then lists them in
     * date order.
     */
    void calc_ingres(int tc_vne, int tc_vnu) {

        double[] begin_end = new double[2];
        ms.dt.getBeginEndMonth(ms.mCD.get(tc_vne).get_jd(), ms.mCD.get(tc_vne).get_tz(), begin_end);

        rep_period_date = ms.dt.jd2date(begin_end[0], tz) + " - " +
                ms.dt.jd2date(begin_end[1], tz);


        int flags = 163842;
        // Sets the observer to the chart's longitude and latitude at altitude 0 before any transit
        // search.
        ms.eph.sw.swe_set_topo(ms.mCD.get(tc_vne).get_lon(), ms.mCD.get(tc_vne).get_lat(), 0d);

        double date_temp;

        double lon_obj;
        int zn;
        int hs;

        ArrayList<Ingres> l_date_ingres_zn = new ArrayList<Ingres>();
        // if ingres inHS = false, else ingres inZodiak = true
        for (int num_obj_vne : ms.mCD.get(tc_vne).l_obj) {
            boolean dalee = true;
            // A trial TCPlanet at longitude 0 tests the object; objects it rejects with
            // IllegalArgumentException get no ingresses.
            try {
                TCPlanet tc = new TCPlanet(ms.eph.sw, num_obj_vne, flags, 0);
            } catch (IllegalArgumentException e) {
                dalee = false;
            }
            if (dalee) {
                lon_obj = ms.eph.calc_obj(begin_end[0], tc_vne,  num_obj_vne);

                // The search starts at the sign after the one held at the period start; if lon2zn
                // returns 11, the +1 wraps to sign 0.
                zn = new FindZn().lon2zn(lon_obj) + 1;
                if (zn > 11) zn = 0;
                date_temp = begin_end[0];
                // Each search starts from the previous hit, so ingresses come out in order,
                // targeting zn * 30 degrees, the start of sign zn, then moving to the next sign.
                // The first hit at or past the period end stops the loop and is not stored.
                while (date_temp < begin_end[1]) {
                    TransitCalculator tc = new TCPlanet(ms.eph.sw, num_obj_vne, flags, zn * 30);
                    date_temp = ms.eph.sw.getTransitUT(tc, date_temp, false);
                    if (date_temp < begin_end[1]) {
                        Ingres ingres = new Ingres();
                        ingres.date = date_temp;
                        ingres.zn = zn;
                        ingres.num_obj = num_obj_vne;
                        ingres.zn_or_hs = true;
                        l_date_ingres_zn.add(ingres);
                    }
                    zn++;
                    if (zn > 11) zn = 0;
                }

                // Houses repeat the scheme with the cusp longitudes in Hs of chart tc_vnu,
                // starting at the cusp after the object's house; zn then holds a house index.
                hs = new FindObjInHs().getHs(lon_obj, ms.mCD.get(tc_vnu).Hs) + 1;
                if (hs > 11) hs = 0;
                date_temp = begin_end[0];
                while (date_temp < begin_end[1]) {
                    TransitCalculator tc = new TCPlanet(ms.eph.sw, num_obj_vne, flags, ms.mCD.get(tc_vnu).Hs[hs]);
                    date_temp = ms.eph.sw.getTransitUT(tc, date_temp, false);
                    if (date_temp < begin_end[1]) {
                        Ingres ingres = new Ingres();
                        ingres.date = date_temp;
                        ingres.zn = hs;
                        ingres.num_obj = num_obj_vne;
                        ingres.zn_or_hs = false;
                        l_date_ingres_zn.add(ingres);
                    }
                    hs++;
                    if (hs > 11) hs = 0;
                }
            }
        }

        // New lists are built, as in calc_eclipse.
        list = new ArrayList<String>();
        l4date = new ArrayList<Double>();
        double min;
        int row_min;

        // Selection sort: each pass takes the earliest remaining ingress, the first one on ties,
        // appends its row and date, and removes it. Example: dates 5, 2, 9 give rows in the order
        // 2, 5, 9, with l4date kept aligned.
        while (l_date_ingres_zn.size() > 0) {
            // выбираем самую раннюю дату
            min = l_date_ingres_zn.get(0).date;
            row_min = 0;
            for (int row = 0; row < l_date_ingres_zn.size(); row++){
                if (min > l_date_ingres_zn.get(row).date){
                    min = l_date_ingres_zn.get(row).date;
                    row_min = row;
                }
            }
            // A sign ingress is named from names4zn by index; a house ingress passes the house
            // index to Const.getName with false.
            list.add(Const.getName(l_date_ingres_zn.get(row_min).num_obj, true) + " " + ms.dt.jd2date_time(l_date_ingres_zn.get(row_min).date,  tz) +
                    " " + " -> " + (l_date_ingres_zn.get(row_min).zn_or_hs ? names4zn.get(l_date_ingres_zn.get(row_min).zn) : Const.getName(l_date_ingres_zn.get(row_min).zn, false)));
            l4date.add(l_date_ingres_zn.get(row_min).date);
            l_date_ingres_zn.remove(row_min);
        }
    }



    /**
     * Static and reassigned by crHandler, so it always refers to the handler of the most recently
     * created screen.
     */
    static Handler h;

    /**
     * Message 9999 opens the progress dialog, 10000 closes it and shows results; any other what
     * value is passed to pd_update as progress.
     */
    private void crHandler(){
        h = new Handler(){
            public void handleMessage(Message msg){
                switch (msg.what){
                    case 9999:
                        pd_start(getString(R.string.msg_calc1) + "\n" + getString(R.string.msg_calc2));
                        break;
                    case 10000:
                        pd_stop();
                        break;
                    default:
                        pd_update(msg.what);
                }
            }
        };
    }


    /**
     * cur_tools is read inside the worker, not when the thread is created. The worker only fills
     * fields; the adapter is swapped by pd_stop on the UI thread after message 10000. Aspects and
     * ingresses receive 0 as their second chart key.
     */
    private void run_thread(){
        // запускаем в потоке заполение списка
        calc_busy = true;
        pb_calc.setVisibility(View.VISIBLE);

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                h.sendEmptyMessage(9999);
                switch (cur_tools){
                    case PHASE_MOON:
                        calc_phases_moon(cur_tc);
                        break;
                    case ASPECTS_MOON:
                        calc_asp(cur_tc, 0, true);
                        break;
                    case ASPECTS_ALL_OBJ:
                        calc_asp(cur_tc, 0, false);
                        break;
                    case INGRES:
                        calc_ingres(cur_tc, 0);
                        break;
                    case ECLIPSE:
                        calc_eclipse(cur_tc, 0);
                        break;
                }
                h.sendEmptyMessage(10000);
            }
        });
        t.start();
    }


    ProgressDialog pd;

    /**
     * Cancelling the dialog neither stops the worker nor clears calc_busy; only pd_stop does that.
     */
    public void pd_start(String msg){
        pd = new ProgressDialog(this);
        pd.setCancelable(true);
        pd.setMessage(msg);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setProgress(0);
        pd.setMax(100);
        pd.show();
        pb_calc.setProgress(100);
    }

    /**
     * Returns early if pd_start never ran. Otherwise it clears calc_busy and shows the list, with
     * rep_period_date shown above it for every tool except lunar phases.
     */
    public void pd_stop(){
        if (pd == null) return;
        pd.dismiss();
        calc_busy = false;
        pb_calc.setVisibility(View.GONE);

        switch (cur_tools){
            case PHASE_MOON:
                tv_date_period.setVisibility(View.GONE);
                create_adapter(list);
                break;
            case ASPECTS_MOON:
            case ASPECTS_ALL_OBJ:
                tv_date_period.setText(rep_period_date);
                tv_date_period.setVisibility(View.VISIBLE);
                create_adapter(list);
                break;
            case INGRES:
                tv_date_period.setText(rep_period_date);
                tv_date_period.setVisibility(View.VISIBLE);
                create_adapter(list);
                break;
            case ECLIPSE:
                tv_date_period.setText(rep_period_date);
                tv_date_period.setVisibility(View.VISIBLE);
                create_adapter(list);
                break;
        }
    }

    /**
     * Sets the same value on the dialog and the bar, so pd_start must have created pd first.
     */
    public void pd_update( int progress){
        pd.setProgress( progress);
        pb_calc.setProgress(progress);
    }



    //==============================================================================================
    // ASPECTS_MOON
    ArrayList<AspInfo> lai = new ArrayList<AspInfo>();

    /**
     * Finds aspects during the calendar day that contains the chart date. The first pass samples
     * the Moon alone about every 20 minutes, about 72 samples; the second samples hourly, about 24
     * samples, either the other objects of chart 1 or, with only_moon, an empty list. Both passes
     * append to lai through calc_asp4period.
     */
    void calc_asp(int tc_vne, int tc_vnu, boolean only_moon) {
        double jd_begin = ms.dt.get_begin_day(ms.mCD.get(tc_vne).get_jd(), ms.mCD.get(tc_vne).get_tz());
        double jd_end = jd_begin + 1;
        // The chart's own date is overwritten while sampling and is left at the day start at the
        // end, not at its value on entry.
        ms.mCD.get(tc_vne).set_jd(jd_begin);

        lai.clear();

        //=================================
        // first in day - count moon aspects
        // every 20 minutes for moon
        // The card's own object list is put back at the end, for the passes that read it later.
        ArrayList<Integer> l_obj_temp = new ArrayList<Integer>(ms.mCD.get(tc_vne).l_obj);
        ms.mCD.get(tc_vne).l_obj.clear();

        // Only object 1 in the first pass; the second pass removes object 1 from its copy, so Moon
        // aspects are not counted twice.
        ms.mCD.get(tc_vne).l_obj.add(1);

        ms.eph.calcAllPl(tc_vne);

        STEP = 0.013888888888888888; // 20 минут

        while(ms.mCD.get( tc_vne).get_jd() <jd_end){
            ms.eph.calcAllPl(tc_vne);
            ms.asp.calc_asp4period(tc_vne, tc_vnu, lai, 0.1);
            ms.mCD.get(tc_vne).setJDplus(STEP);
        }

        //=================================
        STEP = 0.041666666666666664; // один час
        ms.mCD.get(tc_vne).l_obj.clear();

        if (!only_moon){
            // если only_moon = true считает аспекты только Луны, если false всех объектов
            for (Integer num_obj: ms.mCD.get(1).l_obj) {
                ms.mCD.get(tc_vne).l_obj.add(num_obj);
            }
            // remove is called with an int position, so it deletes by index; chart 1's list must
            // contain object 1 for indexOf to find a position.
            int num_moon = ms.mCD.get(tc_vne).l_obj.indexOf(1);
            ms.mCD.get(tc_vne).l_obj.remove( num_moon);
            ms.mCD.get(tc_vne).l_obj.toString();
        }

        ms.mCD.get(tc_vne).set_jd(jd_begin);
        while(ms.mCD.get( tc_vne).get_jd() <jd_end){
            ms.eph.calcAllPl(tc_vne);
            ms.asp.calc_asp4period(tc_vne, tc_vnu, lai, 0.4);
            ms.mCD.get(tc_vne).setJDplus(STEP);
        }

        ms.mCD.get(tc_vne).set_jd(jd_begin);
        ms.mCD.get(tc_vne).l_obj.clear();
        ms.mCD.get(tc_vne).l_obj.addAll(l_obj_temp);

        // left date  - right date
        rep_period_date = ms.dt.jd2date(jd_begin, tz) + " - " +
                ms.dt.jd2date(jd_end, tz);


        list = new ArrayList<String>();
        l4date = new ArrayList<Double>();

        // Each row's date is the aspect's date_end_asp, which a tapped row returns.
        for (AspInfo ai: lai) {
            list.add(Const.AspInfo2Str(ai, true));
            l4date.add(ai.date_end_asp);
        }

    }


    /**
     * Sets the chart date from the three strings, each converted by Const.s2i, and recomputes;
     * nothing happens while a run is busy.
     */
    public void bodyOnResume(String day, String month, String year) {
        if (calc_busy) return;
        ms.mCD.get(cur_tc).set_jd(ms.dt.dmy2jd( Const.s2i(day, 0), Const.s2i(month, 0), Const.s2i(year, 0)));
        run_thread();
    }

    public void bodyOnResume(boolean yes_no) {

    }



    /**
     * One found ingress: zn is a sign index when zn_or_hs is true and a house index when false.
     * date is a julian date and num_obj the object number.
     */
    class Ingres{
        double date;
        int zn;
        int num_obj;
        boolean zn_or_hs;
    }
}
