/*
 * Shows a list of 24-minute periods for a chosen date, each tagged with one of five cycling
 * numbers, its colours and a text block from a language-specific asset file. onCreate fixes
 * today's date at 12:00 with the time zone of chart 8, loads the text lines for the device
 * language and calls calc. calc refills tatwa_items and al_date between the two moments
 * clc_rise_sun returns, then scrolls to the period holding jd. Tapping a row shows the text from
 * get_trk for that row's number, and picking a date through callDatePicker runs calc again.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.app.DatePickerDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.Tatwa;
import ru.welvebex.pro.welvebex.TatwaAdapter;
import ru.welvebex.pro.welvebex.conv.DMY;
import ru.welvebex.pro.welvebex.ms;

public class aTatwa extends AppCompatActivity {
    ListView lv_tatwa;
    ArrayAdapter<Tatwa> tatwa_adapter;
    /**
     * Backing list of the adapter; calc clears and refills it, and the item click listener indexes
     * it by list position.
     */
    ArrayList<Tatwa> tatwa_items = new ArrayList<>();

    TextView tv_date;
    Date currentDate = new Date();
    SimpleDateFormat dateFormat = null;
    DMY dmy = new DMY();
    /**
     * Period boundaries built by calc: entry i is the start and entry i+1 the end of item i, so it
     * holds one more value than tatwa_items.
     */
    ArrayList<Double> al_date;

    double length;
    double jd;
    double[] res;
    double tz;
    double date_cur;
    double date_begin;
    double date_end;

    ToastForAPP toastForAPP;

    /**
     * Replaced in onCreate by the lines of the chosen asset file; get_trk returns an empty string
     * while it is empty.
     */
    ArrayList<String> inp_txt = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_tatwa);
        lv_tatwa = findViewById(R.id.lv_tatwa);
        tv_date = findViewById(R.id.tv_date);
        al_date = new ArrayList<>();
        // Дата по часовому поясу
        tz = ms.mCD.get(8).get_tz();
        // Day, month and year of the device clock with the hour fixed at 12.0; the time zone is
        // attached only after this first jd is taken.
        dmy.setDMYH(
                Integer.parseInt(new SimpleDateFormat("dd").format(new Date())),
                Integer.parseInt(new SimpleDateFormat("MM").format(new Date())),
                Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date())), 12.0);
        jd = ms.dt.dmy2jd(dmy);
        dmy.set_tz(tz);
        // 1/60 of a day is 24 minutes, so each list item spans 24 minutes.
        length = 0.0166666666666667; // 1/60 суток
        // Resources.getSystem() gives the device-wide locale rather than one set for the app; any
        // language other than ru or uk falls back to the English file.
        String lang = Resources.getSystem().getConfiguration().locale.getLanguage();
        String str_rep = "tatwa_en.trk";
        switch (lang) {
            case "ru":
                str_rep = "tatwa_ru.trk";
                break;
            case "uk":
                str_rep = "tatwa_uk.trk";
                break;
        }
        inp_txt = ms.ls.getListFromAssetFile("trk", str_rep);
        calc(dmy);
        // The tapped row's number picks the text block, so all rows with the same number show the
        // same text.
        lv_tatwa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                toastForAPP = new ToastForAPP();
                ToastForAPP.toastNow(get_trk(tatwa_items.get(position).get_num()), getApplicationContext());
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case (R.id.bt_back_from_tatwa): {
                finish();
                break;
            }
            case (R.id.bt_help_tatwa): {
                toastForAPP = new ToastForAPP();
                ToastForAPP.toastNow(getString(R.string.help_tatwa), getApplicationContext());
                break;
            }
            case (R.id.bt_date):
            case (R.id.tv_date): {
                callDatePicker(dmy);
                break;
            }
        }
    }

    // Текст между строкой-заголовком [num] и следующим заголовком
    String get_trk(int num){
        // Example: with lines "[0] ...", "a", "b", "[1] ..." and num 0, row_begin is 0, row_end is
        // 3 and the result is "a\nb\n". An empty string comes back when the header is missing or
        // no later line contains a bracket.
        String rep = "";
        int row_begin = 1;
        int row_end = 3;
        boolean next = false;
        if (inp_txt.size() != 0){
            // The closing bracket right after the number keeps num 1 from matching a "[10]"
            // header.
            Pattern pattern = Pattern.compile("^\\[" + num + "\\](.*)");
            all_pars:
            {
                // Both loops stop before the last line, so that line is never read as a header or
                // as the end marker.
                for (int i = 0; i < inp_txt.size() - 1; i++) {
                    Matcher m = pattern.matcher(inp_txt.get(i));
                    if (m.find()) {
                        row_begin = i;
                        int j = row_begin + 1;
                        while (j < inp_txt.size() - 1) {
                            if (inp_txt.get(j).contains("[")) {
                                row_end = j;
                                next = true;
                                // The labelled break leaves both loops once the end is found; the
                                // plain break below leaves only the for loop when a header has no
                                // end, with next still false.
                                break all_pars;
                            } else {
                                j++;
                            }
                        }
                        break;
                    }

                }
            }
            if (next) {
                for (int j = row_begin + 1; j < row_end; j++) {
                    rep += inp_txt.get(j) + "\n";
                }
            }
        }
        return rep;
    }

    /**
     * Background colour for numbers 0 to 4; any other number gives 0.
     */
    int get_clr (int num){
        switch (num) {
            case 0:
                return ContextCompat.getColor(this, R.color.clrTatwa0);
            case 1:
                return ContextCompat.getColor(this, R.color.clrTatwa1);
            case 2:
                return ContextCompat.getColor(this, R.color.clrTatwa2);
            case 3:
                return ContextCompat.getColor(this, R.color.clrTatwa3);
            case 4:
                return ContextCompat.getColor(this, R.color.clrTatwa4);
            default:
                return 0;
        }
    }
    /**
     * Text colour paired with get_clr: white for 0 to 2, the dark primary colour for 3 and 4, 0
     * otherwise.
     */
    int get_clr_font(int num){
        switch (num) {
            case 0:
                return ContextCompat.getColor(this, R.color.clrWhite);
            case 1:
                return ContextCompat.getColor(this, R.color.clrWhite);
            case 2:
                return ContextCompat.getColor(this, R.color.clrWhite);
            case 3:
                return ContextCompat.getColor(this, R.color.clrPrimaryDark);
            case 4:
                return ContextCompat.getColor(this, R.color.clrPrimaryDark);
            default:
                return 0;
        }
    }

    /**
     * date_end is the rise time computed from the date's 12:00 jd, and date_begin the rise time
     * searched from 1.5 days before it, so the list covers the span between those two results.
     */
    void calc(DMY dmy){
        int cnt = 0;
        al_date.clear();
        tv_date.setText(ms.dt.DMY2Str(dmy));
        // jd в 12:00
        jd = ms.dt.dmy2jd(dmy);
        date_end = ms.eph.clc_rise_sun(jd, ms.mCD.get(8).get_lat(), ms.mCD.get(8).get_lon());
        date_begin = ms.eph.clc_rise_sun(date_end - 1.5, ms.mCD.get(8).get_lat(), ms.mCD.get(8).get_lon());
        date_cur = date_begin;
        al_date.add(date_cur);
        int num;
        tatwa_items.clear();
        // The loop tests before stepping, so the last period may end after date_end. Numbers cycle
        // 0 to 4: at cnt 6, num is (6-1)%5 = 0 again.
        while (date_cur < date_end) {
            cnt++;
            num = (cnt - 1) % 5;
            // получить стрели по времени и создавать тата (с текстами)
            date_cur += length;
            al_date.add(date_cur);
            tatwa_items.add(new Tatwa(num, al_date.get(cnt - 1), al_date.get(cnt), tz, get_clr(num), get_clr_font(num)));
        }
        // An empty list leaves the previous adapter and selection in place.
        if (tatwa_items.size() != 0) {
            tatwa_adapter = new TatwaAdapter(this, R.layout.item_tatwa, tatwa_items);
            lv_tatwa.setAdapter(tatwa_adapter);
            // Scrolls to the period holding the 12:00 jd, not the current clock time.
            int pos = find_position(jd, tatwa_items);
            lv_tatwa.setSelection(pos);
        }
    }

    /**
     * Returns the first item whose open interval strictly holds cur_date; a value outside every
     * item, or exactly on a boundary, gives 0, the first row.
     */
    int find_position(double cur_date, ArrayList<Tatwa> al){
        for (int i = 0; i < al.size(); i++ ) {
            if (al.get(i).get_date_begin() < cur_date && cur_date < al.get(i).get_date_end())
                return i;
        }
        return 0;
    }

    /**
     * A fresh DMY with only the hour copied carries the time zone into calc, while _dmy gets the
     * same date so the next dialog opens on it.
     */
    private void callDatePicker(final DMY _dmy) {
        DMY dmy = new DMY();
        dmy.setHour(_dmy.getHour());
        DatePickerDialog.OnDateSetListener myCallBack = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                dmy.setDMYH(dayOfMonth, monthOfYear + 1, year, dmy.getHour());
                dmy.set_tz(tz);
                _dmy.setDMYH(dayOfMonth, monthOfYear + 1, year, _dmy.getHour());
                calc(dmy);
            }
        };
        int mDay = _dmy.getDay();
        // DatePickerDialog counts months from 0 while DMY counts from 1, hence the minus one here
        // and the plus one in onDateSet.
        int mMonth = _dmy.getMonth() - 1;
        int mYear = _dmy.getYear();

        DatePickerDialog dpd = new DatePickerDialog(this, myCallBack, mYear, mMonth, mDay);
        dpd.show();
    }
}
