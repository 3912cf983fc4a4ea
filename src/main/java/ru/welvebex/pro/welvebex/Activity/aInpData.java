/*
 * Collects a chart's name, sex, date, time with offset, coordinates, city and comment for slot tc
 * of ms.mCD, then writes them into that chart. onCreate fills the fields from the chart: place and
 * offset always, everything else only when editing. Each button either opens a date dialog or
 * starts a sub-screen whose result onActivityResult copies into the fields. show redraws the
 * buttons after every change. ok validates the input, rebuilds jd from the fields and stores the
 * chart through ms.dbh.update_temp_cd2db before returning tc; choosing a chart in the database
 * screen also returns tc, without ok.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;

import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.DT;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.conv.Deg2Gr;
import ru.welvebex.pro.welvebex.ms;

/**
 * Ввод или изменение данных карты tc (имя, пол, дата, время и зона, место, комментарий).
 * Время и зону, широту и долготу задаёт aDegreePicker, город ищет aCoordBase, координаты GPS даёт
 * aGetLoc, комментарий - aComment; кнопка базы открывает aDataBase с правкой (req_code). По OK карта пересчитывается (jd, tz), пишется временной картой
 * слота tc, и экран возвращает RESULT_OK с tc.
 */
public class aInpData extends Activity {
    /**
     * Request codes for the sub-screens; REQ_TIME, REQ_LAT and REQ_LON are also sent as
     * type_picker, so aDegreePicker knows which value it edits.
     */
    static final int REQ_TIME = 2;
    static final int REQ_LAT = 23;
    static final int REQ_LON = 24;
    static final int REQ_CITY = 31;
    static final int REQ_GPS = 32;
    static final int REQ_COMMENT = 33;
    static final int REQ_DB = 34;

    /**
     * Slot index into ms.mCD of the chart being edited; the same value goes back to the caller in
     * the result.
     */
    int tc;
    /**
     * True when entering a new chart (also the default when the extra is missing), false when
     * changing an existing one; it only decides what onCreate preloads.
     */
    boolean inp_or_change;
    /**
     * The chart in slot tc; its setters are called only in ok, so cancelling leaves it untouched.
     */
    CardData cd;
    DT dt = new DT();
    Deg2Gr d2g = new Deg2Gr();

    EditText et_name, et_city;
    Spinner sp_sex;
    Button bt_date, bt_time, bt_lat, bt_lon, bt_comment;

    // день, месяц (1..12), год; day 0 - дата не задана
    int day, month, year;
    /**
     * hour is local time in fractional hours, e.g. 14.5 for 14:30:00; tz is the offset shown
     * beside it and passed to dmy2jd.
     */
    double hour, tz, lat, lon;
    /**
     * Set from the city search result and written to the chart in ok.
     */
    int city_id;
    /**
     * zone keeps the chart's value unless a city result carries its own; comment may become null
     * after the comment screen, which show and ok treat as empty.
     */
    String zone, comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_inp_data);
        tc = getIntent().getIntExtra("tc", 0);
        inp_or_change = getIntent().getBooleanExtra("inp_or_change", true);
        cd = ms.mCD.get(tc);

        et_name = findViewById(R.id.et_inp_name);
        et_city = findViewById(R.id.et_inp_city);
        sp_sex = findViewById(R.id.sp_inp_sex);
        bt_date = findViewById(R.id.bt_inp_date);
        bt_time = findViewById(R.id.bt_inp_time);
        bt_lat = findViewById(R.id.bt_inp_lat);
        bt_lon = findViewById(R.id.bt_inp_lon);
        bt_comment = findViewById(R.id.bt_inp_comment);

        // место и зона берутся из карты и при создании; остальное при создании пусто
        lat = cd.get_lat();
        lon = cd.get_lon();
        city_id = cd.get_city_id();
        tz = cd.get_tz();
        zone = cd.get_zone();
        et_city.setText(cd.get_city_name());
        // A new chart starts at 12:00 with an empty comment and day 0, so ok refuses it until a
        // date is picked.
        if (inp_or_change) {
            comment = "";
            hour = 12.0;
        } else {
            et_name.setText(cd.get_name());
            sp_sex.setSelection(cd.get_sex() == 1 ? 1 : 0);
            comment = cd.get_comment();
            // When editing, the stored jd is split back into local day, month, year and hour using
            // the chart's own tz.
            dt.set_jd(cd.get_jd(), cd.get_tz());
            day = dt.getDay();
            month = dt.getMonth();
            year = dt.getYear();
            hour = dt.getHour();
        }
        show();
    }

    /**
     * Redraws every button from the fields. Time is rounded to whole seconds first: hour 14.50833
     * gives 52230 s, shown as 14:30:30 followed by the offset, e.g. +3.00.
     */
    void show() {
        bt_date.setText(day == 0 ? getString(R.string.inp_date) : String.format("%02d.%02d.%d", day, month, year));
        int h = (int) Math.round(hour * 3600);
        bt_time.setText(String.format("%02d:%02d:%02d  %+.2f", h / 3600, h / 60 % 60, h % 60, tz));
        bt_lat.setText(d2g.deg2lat_lon(lat, true));
        bt_lon.setText(d2g.deg2lat_lon(lon, false));
        bt_comment.setText(comment == null || comment.isEmpty() ? getString(R.string.inp_comment) : comment);
    }

    /**
     * Click handler shared by the screen's buttons, dispatched on the view id.
     */
    public void onCl_inp(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.bt_inp_date:
                DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int y, int m, int d) {
                        day = d;
                        month = m + 1;
                        year = y;
                        show();
                    }
                }, day == 0 ? 2000 : year, day == 0 ? 0 : month - 1, day == 0 ? 1 : day);
                dpd.show();
                break;
            case R.id.bt_inp_time:
                // Uses the same rounding to seconds as show, then splits the value into hour,
                // minute and second fields for aDegreePicker, along with the current tz.
                int s = (int) Math.round(hour * 3600);
                intent = new Intent(this, aDegreePicker.class);
                intent.putExtra("type_picker", REQ_TIME);
                intent.putExtra("DegSet", s / 3600);
                intent.putExtra("MinSet", s / 60 % 60);
                intent.putExtra("SecSet", s % 60);
                intent.putExtra("tz", tz);
                startActivityForResult(intent, REQ_TIME);
                break;
            case R.id.bt_inp_lat:
            case R.id.bt_inp_lon:
                // Both coordinates use one picker; type_picker and the request code tell it which
                // one it edits and which result key, lat or lon, comes back.
                boolean is_lat = v.getId() == R.id.bt_inp_lat;
                intent = new Intent(this, aDegreePicker.class);
                intent.putExtra("type_picker", is_lat ? REQ_LAT : REQ_LON);
                intent.putExtra("deg", is_lat ? lat : lon);
                startActivityForResult(intent, is_lat ? REQ_LAT : REQ_LON);
                break;
            case R.id.bt_inp_city:
                intent = new Intent(this, aCoordBase.class);
                intent.putExtra("city", et_city.getText().toString());
                startActivityForResult(intent, REQ_CITY);
                break;
            case R.id.bt_inp_gps:
                startActivityForResult(new Intent(this, aGetLoc.class), REQ_GPS);
                break;
            case R.id.bt_inp_comment:
                intent = new Intent(this, aComment.class);
                intent.putExtra("comment", comment);
                startActivityForResult(intent, REQ_COMMENT);
                break;
            case R.id.bt_inp_db:
                intent = new Intent(this, aDataBase.class);
                intent.putExtra("tc", tc);
                // tc is sent as both tc and nc, and the caller's req_code is forwarded, or 21 when
                // none was given.
                intent.putExtra("nc", tc);
                intent.putExtra("req_code", getIntent().getIntExtra("req_code", 21));
                startActivityForResult(intent, REQ_DB);
                break;
            case R.id.bt_inp_ok:
                ok();
                break;
            case R.id.bt_inp_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results change nothing. The numeric extras below default to the
        // current value, so a missing key keeps it.
        if (resultCode != RESULT_OK || data == null) return;
        // Handled before the switch because this case ends the screen instead of redrawing it.
        if (requestCode == REQ_DB) {
            // карта выбрана в базе и уже записана временной картой слота tc
            setResult(RESULT_OK, new Intent().putExtra("tc", tc));
            finish();
            return;
        }
        switch (requestCode) {
            case REQ_TIME:
                hour = data.getDoubleExtra("time", hour);
                tz = data.getDoubleExtra("tz", tz);
                break;
            case REQ_LAT:
                lat = data.getDoubleExtra("lat", lat);
                break;
            case REQ_LON:
                lon = data.getDoubleExtra("lon", lon);
                break;
            case REQ_CITY:
                lat = data.getDoubleExtra("lat", lat);
                lon = data.getDoubleExtra("lon", lon);
                city_id = data.getIntExtra("id_city", city_id);
                et_city.setText(data.getStringExtra("name_city"));
                // A city result without a zone string keeps the previous zone.
                if (data.getStringExtra("zone") != null) zone = data.getStringExtra("zone");
                break;
            case REQ_GPS:
                lat = data.getDoubleExtra("lat", lat);
                lon = data.getDoubleExtra("lon", lon);
                break;
            case REQ_COMMENT:
                comment = data.getStringExtra("comment");
                break;
        }
        show();
    }

    /**
     * The checks run in order: name, then date, then city. The first one that fails shows a toast
     * and returns, and the screen stays open with everything entered so far.
     */
    void ok() {
        String name = et_name.getText().toString().trim();
        String city = et_city.getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(this, R.string.inp_err_name, Toast.LENGTH_SHORT).show();
            return;
        }
        if (day == 0) {
            Toast.makeText(this, R.string.inp_err_date, Toast.LENGTH_SHORT).show();
            return;
        }
        if (city.isEmpty()) {
            Toast.makeText(this, R.string.inp_err_city, Toast.LENGTH_SHORT).show();
            return;
        }
        cd.set_name(name);
        // Sex is stored as the spinner position, matching onCreate, which selects position 1 when
        // get_sex is 1.
        cd.set_sex(sp_sex.getSelectedItemPosition());
        // jd is rebuilt from the local date, hour and tz together, so changing only the offset
        // shifts the stored moment.
        cd.set_jd(dt.dmy2jd(day, month, year, hour, tz));
        cd.set_tz(tz);
        cd.set_zone(zone);
        cd.set_lat(lat);
        cd.set_lon(lon);
        cd.set_city_name(city);
        cd.set_city_id(city_id);
        cd.set_comment(comment == null ? "" : comment);
        ms.dbh.update_temp_cd2db(cd);

        Intent intent = new Intent();
        intent.putExtra("tc", tc);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Добавляет запись в историю карт (files/set/history.db), которую читает
     * LoadSettings.load_list_history.
     */
    public static void saveHistory(String s) {
        // Reads the whole list, appends s and saves it all back; s is appended even if it is
        // already present.
        ArrayList<String> list = ms.ls.read_list_from_folder("set", "history.db");
        list.add(s);
        ms.ls.save2set("history.db", list);
    }
}
