/*
 * Builds an HTML list of the day intervals inside the current lunar month, with text loaded per
 * day index from a SQLite table. set_trk_from_db must fill mTrk before calc runs. calc reads mTrk
 * for every listed index, and also index 30 when the author setting is 1.
 */
package ru.welvebex.pro.welvebex.Analiz;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ru.welvebex.pro.welvebex.ms;

public class MoonDays {
    Map<Integer , TrkMd> mTrk = new HashMap<>();
    double nm1,jd_nat, tz;
    String title,name_chart;

    public MoonDays() {

    }

    /**
     * Card 10 is used as a scratch copy of card 8, so card 8 is left untouched. The boundaries run
     * from the new moon before aJD to the one after it, with up to 29 intermediate times between
     * them.
     */
    public String calc(double aJD, double atz, String atitle, String aname_chart) {
        jd_nat = nm1 = aJD;
        tz = atz;
        title = atitle;
        name_chart = aname_chart;
        
        int CurMoonDay=0;

        ArrayList<Double> al_moon_cal = new ArrayList<Double>();

        int cd_temp = 10;

        ms.eph.CD2CD(8, cd_temp);

        double jd_begin = nm1;
        
        Double nm_begin = ms.eph.calc_new_moon(nm1, true);// Find beginning month
        Double nm_end   = ms.eph.calc_new_moon(nm1, false);// Find end month       

        al_moon_cal.add(nm_begin);             
        nm1 = nm_begin;
        // Each search starts from the last found time. The 0.02-day nudge moves the next search
        // past it, and the loop stops once a result is not before the month's end.
        for (int i = 0; i < 29; i++) {
            ms.mCD.get(cd_temp).set_jd(nm1);
            nm1 = ms.eph.calc_obj_on_cuspid(cd_temp, 1, true, 0);
              if(!(nm_end > nm1)) break;
            al_moon_cal.add(nm1);
            nm1 = nm1 + 0.02;

        }
        al_moon_cal.add(nm_end);
     

        // The current day is the strictly containing interval, shown one-based. aJD equal to a
        // boundary leaves it at 0.
        for (int i = 0 ;i<  al_moon_cal.size()-1; i++) {
            if (al_moon_cal.get(i) < jd_begin && jd_begin < al_moon_cal.get(i+1)) {
                CurMoonDay = i;
                break;
            }
        }

        String res   = name_chart + "&nbsp<b><ins>" + String.valueOf(CurMoonDay + 1) + title + "<ins></b><br><br>";
        // Each entry toggles a hidden block by its id test0, test1, …. The list stops after 31
        // entries.
        for (int i = 0; i < al_moon_cal.size() - 1; i++) {
            if( al_moon_cal.get(i+1) == null ) continue;
            if(i >=31) break;
            res += "<div><a href=\"#\" onClick=\"sh('test" + i + "'); return false\">№" +  String.valueOf(i + 1) + "  " + j2s(al_moon_cal.get(i)) + " - " +  j2s(al_moon_cal.get(i + 1)) + "</a></div>";
            res += "<div id=" + "\"" + "test" + i + "\"" + " style=\"display:none\"><b>Символы дня:</b> " + mTrk.get(i).symbol + "<br>" + mTrk.get(i).trk;
            if( ms.setTrk.get_author_trk_md() == 1){
                res += "<b>Персоналии:</b>" + mTrk.get(i).persons + "<br><br>" + mTrk.get(30).trk + "<br><a href=\"https://partner-one.example\">partner-one.example</a>&nbsp&nbsp<a href=\"http://partner-two.example\">partner-two.example</a><br>";
            }
            res += "<br>";
            res += "</div>";
        }
        return res;
    }


    /**
     * Formats a Julian day with card 1's time zone as date plus HH:MM. It does not use the tz
     * field.
     */
    private String j2s(double aJD) {
        ms.dt.set_jd(aJD, ms.mCD.get(1).get_tz());
        return ms.dt.getDMY() + " " + String.format("%02d:%02d", ms.dt.getHH(), ms.dt.getMM());
    }

    /**
     * Rows are keyed by num_day, so a repeated day replaces the earlier one. On a SQLite error the
     * error is logged, and any entries already loaded stay.
     */
    public void set_trk_from_db(int author_id){
        ms.lis("set_trk_from_db() author: " + author_id);
        Cursor c;
        try {
            c = ms.trk_db.rawQuery(" SELECT num_day , trk , persons , symbol FROM tbl_trk_md WHERE author_id=" + author_id, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        mTrk.put(c.getInt(c.getColumnIndex("num_day")), new TrkMd(c.getString(c.getColumnIndex("trk")), c.getString(c.getColumnIndex("persons")), c.getString(c.getColumnIndex("symbol"))));
                        
                    } while (c.moveToNext());
                }
                c.close();
            }

        }catch (SQLiteException ex){
            ms.save_log_error.add("set_trk_from_db",ex);
        }

    }

    class TrkMd{
        String trk;
        String persons;
        String symbol;

        TrkMd(String atrk, String apersons, String asymbol){
            trk = atrk;
            persons = apersons;
            symbol = asymbol;
        }


    }

}
