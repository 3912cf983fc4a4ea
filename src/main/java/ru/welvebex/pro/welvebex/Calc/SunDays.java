/*
 * Finds which sunrise-to-sunrise interval of a year-long table holds the moment of ms.mCD entry
 * tc, and turns that interval into display text. calc fills all_days with successive rise times
 * and stores the interval index in cur_sun_day. get_result must run after calc, since it reads
 * both to choose the asset text and to print the interval bounds.
 */
package ru.welvebex.pro.welvebex.Calc;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.DT;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.ms;

public class SunDays {
    int cur_tc;
    int cur_sun_day = 1;
    /**
     * Rise times at indexes 0..367, where entries i and i+1 bound interval i.
     */
    double[] all_days = new double[368];
    Context context;


    public Map<Integer, String> mSunDayTrk;
    
    ArrayList<String> al_title_tc;

    public SunDays(Context context) {
        this.context = context;
        mSunDayTrk = new HashMap<Integer, String>();
        al_title_tc = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.msg_tc)));
    }

    public void calc(int tc) {
        this.cur_tc = tc;
        int tc_temp = 10;
        ms.mCD.get(tc).get_tz();
        double tf = ms.mCD.get(tc).get_jd();
        ms.eph.CD2CD(tc, tc_temp);
        // 1: начало солнечного года.
        DT dt = new DT();
        dt.jd2year(tc_temp);
        double date0 = ms.eph.find_dateSunInPoint(ms.mCD.get(tc).get_jd(), 0d, true);
        double date_rice = ms.eph.clc_rise_obj(date0, ms.mCD.get(tc).get_lat(), ms.mCD.get(tc).get_lon(), 0);
        
        // If tf comes before that first rise, the search restarts 350 earlier so that the table
        // begins before tf.
        if (tf<date_rice) {
            date0 = ms.eph.find_dateSunInPoint(date0-350, 0d, true);
            date_rice = ms.eph.clc_rise_obj(date0, ms.mCD.get(tc).get_lat(), ms.mCD.get(tc).get_lon(), 0);
        }

        all_days[0] = date_rice;
        // 2: Создание массива для даты восхода.
        for (int i = 0; i < 367; i++) {
            all_days[i + 1] = ms.eph.clc_rise_obj(all_days[i] + 0.7, ms.mCD.get(tc).get_lat(), ms.mCD.get(tc).get_lon(), 0);
        }
        // 3: Находим номер восхода, нужного дня.
        int sun_day = 183;
        int sunday_h = 367; // верхняя граница поиска
        // The search starts at 183 with an upper bound of 367. A later tf moves the index up by
        // half the gap to the bound (183 to 275). An earlier tf lowers the bound to the index and
        // halves the index (183 to 91). The loop stops when tf lies strictly between two
        // neighbouring rises; otherwise it keeps the index reached after 367 passes.
        for (int i = 0; i < 367; i++) {
            if ((all_days[sun_day] < tf) && (tf < all_days[sun_day + 1])) break;
            if (tf > all_days[sun_day]) {
                sun_day += ((sunday_h - sun_day) / 2);
            } else {
                sunday_h = sun_day;
                sun_day = sun_day / 2;
            }
        }
        // Результат: индекс восхода, с которого начинается текущий солнечный день.
        cur_sun_day = sun_day;
    }

    public void load_trk() {
        ArrayList<String> al = new ArrayList<String>();
        ms.ls.get_listFromAssetFile("trk/sun_days", "sd_1" , al);
        ms.lis("al: " + al.toString());
        for (int i=1; i<31; i++) {

        }
    }

    public String get_result() {
        ArrayList<String> al = new ArrayList<String>();
        // Maps the index into 0..29 for the asset sd_N, so index 29 gives 0 and index 44 gives 15.
        int sun_day = ((cur_sun_day+1) % 30);
        
        ms.ls.get_listFromAssetFile("trk/sun_days", "sd_"+sun_day , al);
        String result = Const.b2s(sun_day + String.valueOf(context.getText(R.string.title_sun_day)))+
                "<br><br>"+ j2s(all_days[cur_sun_day])+" - "+j2s(all_days[cur_sun_day+1])+
                "<br><br>";
        for(int i = 0; i< al.size(); i++) {
            result += al.get(i) + "<br>";
        }
        return result;
    }

    /**
     * Uses the tz of entry 1, whichever entry calc used.
     */
    private String j2s (double td) {
        ms.dt.set_jd(td, ms.mCD.get(1).get_tz());
        return ms.dt.getDMY()+" "+ String.format("%02d:%02d", ms.dt.getHH(), ms.dt.getMM());
    }
}
