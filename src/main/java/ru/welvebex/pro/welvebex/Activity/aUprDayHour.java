/*
 * Lists the hour entries UpravDayNight builds for one date on chart 10 and shows the day's label
 * from the upr_hour string array. onCreate starts with today at 12:00 using chart 8. The chart
 * button's popup recalculates from chart 0, 7 or 8, and the date picker recalculates from chart 8
 * with the new date. Each path ends in calc, which rebuilds upr_hour_items, replaces the adapter
 * and scrolls to the entry holding the 12:00 jd.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.UprHour;
import ru.welvebex.pro.welvebex.UprHourAdapter;
import ru.welvebex.pro.welvebex.UpravDayNight;
import ru.welvebex.pro.welvebex.conv.DMY;
import ru.welvebex.pro.welvebex.ms;

public class aUprDayHour extends AppCompatActivity {
    TextView tv_date;
    TextView tv_day_planet;
    ListView lv_upr_hour;

    ArrayAdapter<UprHour> upr_hour_adapter;
    ArrayList<UprHour> upr_hour_items = new ArrayList<>();
    /**
     * Labels indexed by chart 10's uprDay after calc; that value must fall within this array.
     */
    String[] l_upr_h;
    ArrayList<Double> al_date;
    DMY dmy = new DMY();
    double jd;
    double tz;
    ToastForAPP toastForAPP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_upr_day_hour);
        lv_upr_hour = findViewById(R.id.lv_upr_hour);
        tv_date = findViewById(R.id.tv_date_upr_hour);
        tv_day_planet = findViewById(R.id.tv_day_planet);
        l_upr_h = getResources().getStringArray(R.array.upr_hour);
        al_date = new ArrayList<>();
        // Дата по часовому поясу
        tz = ms.mCD.get(8).get_tz();
        // Today's day, month and year with hour 12.0; chart 8's time zone is attached after jd is
        // taken.
        dmy.setDMYH(
                Integer.parseInt(new SimpleDateFormat("dd").format(new Date())),
                Integer.parseInt(new SimpleDateFormat("MM").format(new Date())),
                Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date())), 12.0);
        jd = ms.dt.dmy2jd(dmy);
        dmy.set_tz(tz);
        calc(dmy, 8);
        lv_upr_hour.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                toastForAPP = new ToastForAPP();
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case (R.id.bt_back_upr_hour): {
                finish();
                break;
            }
            case (R.id.bt_get_from_chart): {
                get_chart_for_calc(view);
                break;
            }
            case (R.id.bt_date_upr_hour):
            case (R.id.tv_date_upr_hour): {
                callDatePicker(dmy);
                break;
            }
        }
    }

    void get_chart_for_calc(View v) {
        PopupMenu popupMenu = new PopupMenu(this, v);
        // Each item id is a chart index, 0, 7 or 8, used both for jd2DMY2 on the shared dmy and as
        // the source chart of calc.
        popupMenu.getMenu().add(1, 0, Menu.NONE, R.string.tChangeNat1);
        popupMenu.getMenu().add(1, 7, Menu.NONE, R.string.tChangeNat2);
        popupMenu.getMenu().add(1, 8, Menu.NONE, R.string.tChangeEvnt);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ms.dt.jd2DMY2(item.getItemId(), dmy);
                calc(dmy, item.getItemId());
                return true;
            }
        });
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
            }
        });
        popupMenu.show();
    }

    void calc(DMY dmy, int tc) {
        tv_date.setText(ms.dt.DMY2Str(dmy));
        // This jd comes from dmy2jd12hour and only picks the row to scroll to, while chart 10
        // receives dmy2jd's value.
        jd = ms.dt.dmy2jd12hour(dmy);
        UpravDayNight upravDayNight = new UpravDayNight();
        // расчёт ведётся на временной карте 10
        ms.eph.CD2CD(tc, 10);
        ms.mCD.get(10).set_jd(ms.dt.dmy2jd(dmy));
        upravDayNight.set_day_night(ms.mCD.get(10));
        // calc_hours4day fills this 25-slot array, which cr_l_items turns into list items using
        // the Const.t_pl_ru table.
        double[] date = new double[25];
        UpravDayNight.calc_hours4day(ms.mCD.get(10), date);
        upr_hour_items.clear();
        UpravDayNight.cr_l_items(ms.mCD.get(10), date, upr_hour_items, Const.t_pl_ru);
        // With no items the old adapter stays, but the day label below is still updated.
        if (upr_hour_items.size() != 0) {
            upr_hour_adapter = new UprHourAdapter(this, R.layout.item_upr_hour, upr_hour_items);
            lv_upr_hour.setAdapter(upr_hour_adapter);
            int pos = find_position(jd, upr_hour_items);
            lv_upr_hour.setSelection(pos);
        }
        tv_day_planet.setText(l_upr_h[ms.mCD.get(10).uprDay]);
    }

    /**
     * Returns the first entry whose open interval strictly holds cur_date; a value outside every
     * entry or on a boundary gives 0.
     */
    int find_position(double cur_date, ArrayList<UprHour> al) {
        for (int i = 0; i < al.size(); i++) {
            if (al.get(i).get_date_begin() < cur_date && cur_date < al.get(i).get_date_end())
                return i;
        }
        return 0;
    }

    private void callDatePicker(final DMY _dmy) {
        // This is the field itself, not a copy, so when called with the field the hour copy
        // changes nothing and onDateSet edits the shared date in place.
        final DMY dmy = aUprDayHour.this.dmy;
        dmy.setHour(_dmy.getHour());
        DatePickerDialog.OnDateSetListener myCallBack = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                dmy.setDMYH(dayOfMonth, monthOfYear + 1, year, dmy.getHour());
                dmy.set_tz(tz);
                // A new date always recomputes from chart 8, even after another chart was picked
                // from the popup.
                calc (dmy, 8);
            }
        };
        int mDay = _dmy.getDay();
        // Month shifted to the 0-based value DatePickerDialog expects; onDateSet adds one back.
        int mMonth = _dmy.getMonth() - 1;
        int mYear = _dmy.getYear();

        DatePickerDialog dpd = new DatePickerDialog(this, myCallBack, mYear, mMonth, mDay);
        dpd.show();
    }
}
