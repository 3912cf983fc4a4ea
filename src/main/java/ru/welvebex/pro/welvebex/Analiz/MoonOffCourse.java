/*
 * Collects aspects made while the Moon (object 1) stays in its current 30° sign. It scans the card
 * between the sign-entry and sign-exit times and restores the card's Julian day afterwards.
 */
package ru.welvebex.pro.welvebex.Analiz;

import java.util.ArrayList;

import ru.welvebex.pro.welvebex.AspInfo;
import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.Ephem;
import ru.welvebex.pro.welvebex.ms;

public class MoonOffCourse {
	
  double date_begin;
  public double date_end;
  // аспекты, найденные за время пребывания Луны в знаке
  public ArrayList<AspInfo> al_asp_aff = new ArrayList<AspInfo>();

    /**
     * The exit search starts 3 days after the entry time and targets the next 30° boundary.
     */
    public void calc(Ephem eph ,CardData cd, double cur_jd){
        //Find zn for current moon
        int zn = new FindZn().lon2zn(cd.mPl.get(1));
        date_begin = eph.find_obj_in_point(1, zn * 30, cur_jd, cd.get_lon(), cd.get_lat(), true);
       ms.lis("date moon: " + ms.dt.jd2str(date_begin, 3));
        date_end = eph.find_obj_in_point(1, (zn + 1) * 30, date_begin+3, cd.get_lon(), cd.get_lat(), true);
        ms.lis("date moon: " + ms.dt.jd2str(date_end, 3));
        Double moon = eph.calc_obj(1, date_end, cd.get_lon(), cd.get_lat());
        ms.lis("moon: " + moon);
        cd.set_jd(date_begin);
        al_asp_aff = new ArrayList<AspInfo>();
        ms.lis("l_obj: " + cd.l_obj);
        // Steps forward by one 240th of a day, recalculating the card and adding aspects with an
        // orb argument of 0.1 at each step.
        while (date_begin < date_end){

            eph.calc_cd(cd.get_num_card());
            ms.asp.calc_asp4zn(cd, cd, al_asp_aff, 0.1);
            date_begin = date_begin + 0.004166666666666667;
            cd.set_jd(date_begin);
        }
        for (AspInfo ai: al_asp_aff) {
            ms.lis("asp: " + Const.AspInfo2Str(ai, true));
        }
        cd.set_jd(cur_jd);
    }
}
