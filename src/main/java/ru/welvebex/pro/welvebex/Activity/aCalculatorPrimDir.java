/*
 * Computes a value with CalcAO_Kuhr for each of two objects from the object's longitude, the place
 * latitude geo_lat and the angle Ecl. It then turns the arc between those two values into a date
 * counted from jd_from. Inputs come from the launching intent, from picker activities through
 * onActivityResult, and from the date dialog through bodyOnResume. Each input change ends in
 * calc_AO or calc_arc, so the fields and views stay in step. calc_arc reads the obj1_AO and
 * obj2_AO fields that calc_AO1 and calc_AO2 write.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import ru.welvebex.pro.welvebex.Calc.CalcAO_Kuhr;
import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.Dialogs.DialogDate;
import ru.welvebex.pro.welvebex.OnResumeListener;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.conv.Deg2Gr;
import ru.welvebex.pro.welvebex.ms;

public class aCalculatorPrimDir extends Activity implements OnResumeListener{

    Button bt_get_ecl_from_ephemeris;
    Button bt_date_ecl;
    Button bt_geo_lat;

    EditText et_ecl_deg;
    EditText et_obj1_lon;
    EditText et_obj2_lon;
    EditText et_obj1_ao;
    EditText et_obj2_ao;
    TextView tv_obj1_lon;
    TextView tv_obj2_lon;
    TextView tv_obj1_ao;
    TextView tv_obj2_ao;
    TextView tv_arc;
    TextView tv_arc_date;
    TextView tv_date_ecl;

    DialogFragment dlg_date;
    DialogFragment dlg_message;

    Deg2Gr d2g;

    /**
     * Ecl is in degrees, matching the initial text of et_ecl_deg, and is converted to radians
     * before each calc. change_geo_lat replaces it with ms.eph.getE(jd_from).
     */
    double Ecl = 23.45;
    double geo_lat = 45;
    /**
     * Default longitudes in degrees; onCreate pushes them into the views through change_obj_lon.
     */
    double obj1_lon = 30.2;
    double obj2_lon = 60.3;
    /**
     * Written by calc_AO1 and calc_AO2 and read by calc_arc, so calc_arc gives a current arc only
     * after both have run.
     */
    double obj1_AO;
    double obj2_AO;
    double arc;
    /**
     * jd_from is the start value passed to arc2jd and shown as the date; getDT replaces it.
     */
    double jd_from;

    CalcAO_Kuhr cAO;

    /**
     * GET_DATE is the request code for the aDialogDate activity. GET_DATE_HAND is stored in
     * cur_message when the manual date entry is chosen.
     */
    final int GET_DATE = 7;
    final int GET_DATE_HAND = 8;

    /**
     * Records which date input was last chosen from the popup.
     */
    int cur_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_calculator_prim_dir);

        d2g = new Deg2Gr();

        //----- et_ecl_deg ---------------------------------------------------
        et_ecl_deg = (EditText) findViewById(R.id.et_ecl_deg);
        et_ecl_deg.setText("23.45");

        //----- bt_date_ecl ---------------------------------------------------
        bt_date_ecl = (Button) findViewById(R.id.bt_date_ecl);
        bt_get_ecl_from_ephemeris = (Button) findViewById(R.id.bt_get_ecl_from_ephemeris);

        //----- bt_geo_lat ---------------------------------------------------
        bt_geo_lat = (Button) findViewById(R.id.bt_geo_lat);
        // A missing extra falls back to 45 for both values.
        geo_lat = getIntent().getDoubleExtra("geo_lat",45);
        jd_from = getIntent().getDoubleExtra("jd_from",45);
        ms.lis("jd_from: " + jd_from);
        bt_geo_lat.setText("Широта места: " + d2g.deg2lat(geo_lat));

        //----- et_obj1_lon ---------------------------------------------------
        et_obj1_lon = (EditText) findViewById(R.id.et_obj1_lon);

        //----- tv_obj1_lon ---------------------------------------------------
        tv_obj1_lon = (TextView) findViewById(R.id.tv_obj1_lon);

        //----- tv_obj1_ao ---------------------------------------------------
        tv_obj1_ao = (TextView) findViewById(R.id.tv_obj1_ao);

        //----- et_obj2_lon ---------------------------------------------------
        et_obj2_lon = (EditText) findViewById(R.id.et_obj2_lon);

        //----- tv_obj2_lon ---------------------------------------------------
        tv_obj2_lon = (TextView) findViewById(R.id.tv_obj2_lon);

        //----- tv_obj2_ao ---------------------------------------------------
        tv_obj2_ao = (TextView) findViewById(R.id.tv_obj2_ao);

        //----- et_obj1_ao ---------------------------------------------------
        et_obj1_ao = (EditText) findViewById(R.id.et_obj1_ao);

        //----- tv_obj1_ao ---------------------------------------------------
        tv_obj1_ao = (TextView) findViewById(R.id.tv_obj1_ao);

        //----- et_obj2_ao ---------------------------------------------------
        et_obj2_ao = (EditText) findViewById(R.id.et_obj2_ao);

        //----- tv_obj2_ao ---------------------------------------------------
        tv_obj2_ao = (TextView) findViewById(R.id.tv_obj2_ao);

        //----- tv_arc ---------------------------------------------------
        tv_arc = (TextView) findViewById(R.id.tv_arc);

        //----- tv_arc_date ---------------------------------------------------
        tv_arc_date = (TextView) findViewById(R.id.tv_arc_date);

        //----- tv_date_ecl ---------------------------------------------------
        tv_date_ecl = (TextView) findViewById(R.id.tv_date_ecl);


        // cAO must exist before the change_obj_lon calls, because each one ends in calc_AO.
        // Together with the explicit call, the computation runs three times on startup.
        cAO = new CalcAO_Kuhr();
        change_obj_lon(1,obj1_lon);
        change_obj_lon(2,obj2_lon);
        calc_AO();
    }

    /**
     * полный расчёт
     */
    void calc_AO() {
        // Order matters: calc_arc reads obj1_AO and obj2_AO, so both must be updated first.
        calc_AO1();
        calc_AO2();
        calc_arc();
    }

    /**
     * расчет AO 1-го объекта
     */
    void calc_AO1() {
        // The longitude is passed both as degrees and as radians, while latitude and Ecl go in
        // radians only. The result is shown raw in the edit field and formatted by deg2str in the
        // label.
        obj1_AO = cAO.calc(
                    obj1_lon, Math.toRadians(obj1_lon),
                    Math.toRadians(geo_lat), Math.toRadians(Ecl));

        et_obj1_ao.setText(String.valueOf(obj1_AO));
        tv_obj1_ao.setText(d2g.deg2str(obj1_AO, true));
    }

    /**
     * расчет AO 2-го объекта
     */
    void calc_AO2() {
        obj2_AO = cAO.calc(
                obj2_lon, Math.toRadians(obj2_lon),
                Math.toRadians(geo_lat), Math.toRadians(Ecl));

        et_obj2_ao.setText(String.valueOf(obj2_AO));
        tv_obj2_ao.setText(d2g.deg2str(obj2_AO, true));
    }

    /**
     * расчет дуги
     */
    void calc_arc() {
        // The arc becomes a day value offset from jd_from through arc2jd. tv_date_ecl is refreshed
        // here too, so the start date label follows every recomputation.
        arc = cAO.calc_arc(obj1_AO, obj2_AO);
        tv_arc.setText(String.valueOf(arc));

        double jd_primd = cAO.arc2jd(jd_from, arc);
        tv_arc_date.setText(ms.dt.jd2date(jd_primd));
        tv_date_ecl.setText("Дата: " + ms.dt.jd2date(jd_from));
    }

    /**
     * Formats with three decimals in the default locale, e.g. 23.4567 becomes "23.457".
     */
    String dbl22str(double d) {
        return String.format("%.3f", d);
    }

    /**
     * Item 0 opens the aDialogDate activity, whose answer returns through onActivityResult with
     * GET_DATE. Item 1 shows the DialogFragment prefilled with the current day, month and year
     * strings from ms.dt. bodyOnResume(day, month, year) below accepts such strings.
     */
    public void on_сl_bt_date_ecl(View v) {
        dlg_date = new DialogDate();
        // The wrapper applies PopupMenuStyle to the popup.
        final Context wrapper = new ContextThemeWrapper(aCalculatorPrimDir.this, R.style.PopupMenuStyle);

        PopupMenu pop1 = new PopupMenu(wrapper, v);
        pop1.getMenu().add(1, 0, 0, R.string.m_date_calend);
        pop1.getMenu().add(2, 1, 0, R.string.mDateHand);
        pop1.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem item) {

                switch (item.getItemId()) {
                    case 0:
                        open_aDialogDate();
                        // Returning true marks the click as handled; any other item id returns
                        // false.
                        return Boolean.TRUE;
                    case 1:
                        cur_message = GET_DATE_HAND;
                        Bundle args1 = new Bundle();

                        args1.putString("day", ms.dt.getDayStr());

                        args1.putString("month", ms.dt.getMonthStr());

                        args1.putString("year", ms.dt.getYearStr());

                        dlg_date.setArguments(args1);
                        dlg_date.show(getFragmentManager(),"dlg_date");
                        return Boolean.TRUE;

                    default:
                        return Boolean.FALSE;

                }
            }

        });

        pop1.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
            }
        });
        pop1.show();
    }

    private void open_aDialogDate() {
        Intent intent = new Intent(aCalculatorPrimDir.this, aDialogDate.class);
        // The current day, month and year go in as start values. The result keys "year", "month"
        // and "day" are read in onActivityResult.
        intent.putExtra("day",ms.dt.getDay());
        intent.putExtra("month",ms.dt.getMonth());
        intent.putExtra("year",ms.dt.getYear());
        startActivityForResult(intent, GET_DATE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK, e.g. from the back button, changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GET_DATE:
                    // Missing extras become 0 before reaching getDT.
                    getDT(
                            data.getIntExtra("year", 0),
                            data.getIntExtra("month", 0),
                            data.getIntExtra("day", 0)
                    );
                    break;

                // geographic latitude picked
                case Const.REQUEST_GET_LAT:
                    // A missing "lat" extra gives 45.0. change_geo_lat then also re-reads Ecl for
                    // jd_from and recomputes everything.
                    geo_lat = data.getDoubleExtra("lat", 45.0);
                    change_geo_lat();

                    break;

                // object longitude picked
                case Const.REQUEST_CHANGE_OBJ_LON:

                    // Defaults to object 1 when the extra is absent. A number other than 1 or 2
                    // updates no longitude but still recomputes.
                    int obj = data.getIntExtra("obj1", 1);
                    double lon = data.getDoubleExtra("lon", 30);
                    ms.lis("REQUEST_CHANGE_OBJ_LON " + lon);
                    change_obj_lon(obj,lon);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Sets the field and both views for object 1 or 2, then always finishes with a full calc_AO.
     */
    void change_obj_lon(int obj_num, double obj_lon) {
        switch (obj_num) {
            case 1:
                obj1_lon = obj_lon;
                et_obj1_lon.setText(String.valueOf(obj_lon));
                tv_obj1_lon.setText(d2g.deg2str(obj_lon, true));

                break;
            case 2:
                obj2_lon = obj_lon;
                tv_obj2_lon.setText(d2g.deg2str(obj_lon, true));
                et_obj2_lon.setText(String.valueOf(obj_lon));

                break;
            default:
                break;
        }

        calc_AO();
    }

    /**
     *
     * @param year - год начальной даты проградиования
     * @param month - месяц
     * @param day - день
     */
    public void getDT(int year, int month, int day) {
        // ms.dt is first set from jd_from, then setDMY replaces day, month and year, and get_jd
        // yields the new jd_from. Only the arc is recomputed, because calc_AO1 and calc_AO2 do not
        // read jd_from.
        ms.dt.set_jd(jd_from, 0.0);
        ms.dt.setDMY ( day, month, year);
        jd_from = ms.dt.get_jd();
        tv_date_ecl.setText("Дата: " + ms.dt.get_date_dt());
        calc_arc();
    }

    public void on_cl_bt_get_ecl_from_ephemeris(View view) {
        // Reuses change_geo_lat, which re-reads Ecl for the current jd_from and recomputes both
        // values and the arc.
        change_geo_lat();
    }

    public void on_cl_bt_geo_lat(View view) {
        Intent intent =
                new Intent(this, aDegreePicker.class);
        // The picker type matches the request code REQUEST_GET_LAT.
        intent.putExtra("type_picker", Const.REQUEST_GET_LAT);
        // The current latitude is the picker's start value.
        intent.putExtra("deg", geo_lat);
        startActivityForResult(intent, Const.REQUEST_GET_LAT);
    }

    void change_geo_lat() {
        // Ecl depends only on jd_from here. Reading it whenever the latitude changes keeps it tied
        // to the current date before calc_AO runs.
        Ecl = ms.eph.getE(jd_from);
        et_ecl_deg.setText(String.valueOf(Ecl));
        bt_geo_lat.setText("Широта места: " + d2g.deg2lat(geo_lat));
        calc_AO();
    }

    public void on_cl_bt_ao2(View view) {
    }

    public void on_cl_bt_arc(View view) {
    }

    public void on_cl_tv_obj1_lon(View view) {
        Intent intent =
                new Intent(this, aDegreePicker.class);
        intent.putExtra("type_picker", Const.REQUEST_CHANGE_OBJ_LON);
        // The current longitude of object 1 is the picker's start value.
        intent.putExtra("deg", obj1_lon);
        // Sent back by the picker in the result and read in case REQUEST_CHANGE_OBJ_LON to choose
        // which object to update.
        intent.putExtra("obj1", 1);
        startActivityForResult(intent, Const.REQUEST_CHANGE_OBJ_LON);

    }

    public void on_cl_tv_obj2_lon(View view) {
        Intent intent =
                new Intent(this, aDegreePicker.class);
        intent.putExtra("type_picker", Const.REQUEST_CHANGE_OBJ_LON);
        intent.putExtra("deg", obj2_lon);
        // Object 2 uses the same request code REQUEST_CHANGE_OBJ_LON as object 1; only the "obj1"
        // value tells them apart.
        intent.putExtra("obj1", 2);
        startActivityForResult(intent, Const.REQUEST_CHANGE_OBJ_LON);

    }

    @Override
    public void bodyOnResume(String day, String month, String year) {
        // Strings are parsed by Const.s2i with fallback 0 and passed in getDT's year, month, day
        // order.
        getDT(
                Const.s2i(year, 0),
                Const.s2i(month, 0),
                Const.s2i(day, 0)
        );
    }

    @Override
    public void bodyOnResume(boolean yes_no) {
        // Shows the ms.dt date without the "Дата: " prefix and without recomputing.
        tv_date_ecl.setText(ms.dt.get_date_dt());
    }

}
