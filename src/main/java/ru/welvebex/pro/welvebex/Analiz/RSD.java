/*
 * Finds the dates inside a one-year period where ms.eph.find_retro reports an event for one object
 * or for the objects in l_all_obj, and builds reports from them. calc fills l_rsd, l_obj and tz;
 * every report method only reads them, so calc must run first. For each event, calc stores the
 * object's position, its direction one day later, and the day and month. It also lists near-exact
 * major aspects to objects in chart 0 and near-exact conjunctions to that chart's twelve Hs
 * points.
 */
package ru.welvebex.pro.welvebex.Analiz;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.ItemRSD;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.conv.Conv;
import ru.welvebex.pro.welvebex.conv.Deg2Gr;
import ru.welvebex.pro.welvebex.ms;

public class RSD {
    // -----------------------------------------------------------------------------//
// класс для расчета Ретроградности планет
    double tz;
    /**
     * One entry per found event, grouped by object in search order; calc clears it, and every
     * report method reads it.
     */
    ArrayList<DataRSD> l_rsd = new ArrayList<>();
    double period_begin = 0, period_end = 0;
    boolean all_obj = false;
    /**
     * Object numbers used when all_obj is true; t_pl is read at num_obj - 2, so each number here
     * must be at least 2 and inside t_pl.
     */
    public List<Integer> l_all_obj = Arrays.asList(
            2, 3, 4, 5, 6, 7, 8, 9
    );
    List<Integer> l_obj = new ArrayList<>();
    /**
     * Read from resources when an RSD is constructed, so ms.context must already be set by then;
     * object number 2 maps to entry 0.
     */
    public List<String> t_pl = Arrays.asList(ms.context.getResources()
            .getStringArray(R.array.a_obj4rsd));
    String ASPECT = ms.context.getResources().getString(R.string.t_aspect);

    // -----------------------------------------------------------------------------//
    public void set_all_obj(boolean val) {
        all_obj = val;
    }

    public boolean get_all_obj() {
        return all_obj;
    }

    // -----------------------------------------------------------------------------//
    public void cr_list_obj(int num_obj) {
        // Rebuilt on every call so an earlier selection does not remain; when all_obj is true,
        // num_obj is ignored.
        l_obj.clear();
        if (all_obj)
            for (int obj : l_all_obj)
                l_obj.add(obj);
        else
            l_obj.add(num_obj);
    }

    // -----------------------------------------------------------------------------//
    public void calc(int tc, int obj) {
        cr_list_obj(obj);

        tz = ms.mCD.get(tc).get_tz();
        // Both period bounds come from chart tc's jd and tz; only events strictly between them are
        // kept.
        period_begin = ms.dt.get_year_begin(
                ms.mCD.get(tc).get_jd(),
                ms.mCD.get(tc).get_tz());
        period_end = ms.dt.get_year_end(ms.mCD.get(tc).get_jd(),
                ms.mCD.get(tc).get_tz());

        boolean next;
        double retro_dt;
        double[] ar_x = new double[6];

        l_rsd.clear();
        // перебираем планеты
        for (int num_obj : l_obj) {
            next = true;
            // находим первое событие
            retro_dt = ms.eph.find_retro(period_begin, num_obj, false);
            while (next) {
                // The loop for this object stops at the first event outside the open interval,
                // including one lying exactly on a bound.
                if (period_begin < retro_dt && retro_dt < period_end) {
                    DataRSD d_rsd = new DataRSD();
                    d_rsd.date_faze = retro_dt;
                    d_rsd.num_obj = num_obj;
                    // проверяем фазу (R или D)
                    ms.eph.calcObj(retro_dt, ms.mCD.get(tc).get_lon(),
                            ms.mCD.get(tc).get_lat(), num_obj, ar_x);
                    // ar_x[0] from the call at the event moment is kept as the position; the next
                    // call overwrites ar_x.
                    d_rsd.value = ar_x[0];
                    ms.eph.calcObj(retro_dt + 1, ms.mCD.get(tc).get_lon(),
                            ms.mCD.get(tc).get_lat(), num_obj, ar_x);
                    // Only the sign of ar_x[3] one day later matters: a negative value gives false
                    // (R), and zero or positive gives true (D).
                    d_rsd.direction = (ar_x[3] < 0) ? false : true; // false = R, true = D
                    int[] day_month = new int[2];
                    ms.dt.jd2day_month(retro_dt, ms.mCD.get(tc).get_tz(), day_month);
                    d_rsd.day = day_month[0];
                    d_rsd.month = day_month[1];
                    // проверяем ближние аспекты
                    calc_asp(0, d_rsd);
                    l_rsd.add(d_rsd);
                    // The next search starts 20 past the event just stored, so the same event is
                    // not found again.
                    retro_dt = ms.eph.find_retro(retro_dt + 20, num_obj, false);
                } else {
                    next = false;
                }
            }   // while
        }
    }

    // -----------------------------------------------------------------------------//
    private void calc_asp(int tc, DataRSD d_rsd) {
        for (int num_obj : ms.mCD.get(tc).l_obj) {
            double ug = c_ug(d_rsd.value, ms.mCD.get(tc).mPl.get(num_obj));
            for (int num_asp : Const.l_asp_major) {
                // An aspect counts when the distance lies strictly within 0.7 of the aspect's
                // value v, that is in (v - 0.7, v + 0.7).
                if (ms.asp.a_all_value[num_asp] - 0.7 < ug &
                        ug < ms.asp.a_all_value[num_asp] + 0.7) {
                    // добавляем события наступления аспекта
                    AD ad = new AD();
                    ad.obj_vne = d_rsd.num_obj;
                    ad.obj_vnu = num_obj;
                    ad.num_asp = num_asp;
                    ad.date_begin = d_rsd.date_faze;
                    ad.obj_vne_pl = true;
                    ad.obj_vnu_pl = true;
                    ad.harm = Const.l_harm_asp.contains(num_asp);
                    d_rsd.l_asp_obj.add(ad);
                }
            }

        }

        // также проверяем на аспекты на точки
        for (int hs = 0; hs < 12; hs++) {
            // Only the conjunction value is tested for the twelve Hs points; obj_vnu holds the
            // index hs and obj_vnu_pl is false.
            double ug = c_ug(d_rsd.value, ms.mCD.get(tc).Hs[hs]);
            if (ms.asp.a_all_value[0] - 0.7 < ug &
                    ug < ms.asp.a_all_value[0] + 0.7) {
                AD ad = new AD();
                ad.setObjVne(d_rsd.num_obj);
                ad.setObjVnu(hs);
                ad.num_asp = 0; // соединение
                ad.date_begin = d_rsd.date_faze;
                ad.obj_vne_pl = true;
                ad.obj_vnu_pl = false;
                ad.harm = true;
                d_rsd.l_asp_obj.add(ad);
            }
        }
    }

    // -----------------------------------------------------------------------------//
    public static double c_ug(double x1, double x2) {
        double x;
        if (x1 > x2)
            x = x1 - x2;
        else
            x = x2 - x1;
        if (x > 180)
            x = 360 - x;
        return x;
    }

    // -----------------------------------------------------------------------------//
// -----------------------------------------------------------------------------//
    private String get_str_rsd(boolean direct) {
        return direct ? "R->D" : "D->R";
    }

    // -----------------------------------------------------------------------------//
    public String get_report4obj(int num_obj) {
        Deg2Gr d2g = new Deg2Gr();
        String rep = Conv.cb4s(t_pl.get(num_obj - 2), "blue");
        for (DataRSD rsd : l_rsd)
            if (l_obj.contains(rsd.num_obj)) {
                String s4asp = "";
                if (rsd.l_asp_obj.size() != 0) {
                    for (AD ad : rsd.l_asp_obj)
                        s4asp = s4asp + ASPECT + Const.cr_str_asp(ad) + "<br>";
                }
                rep = rep + Conv.cb4s(get_str_rsd(rsd.direction),
                        "#8B4513") + ms.dt.jd2date(rsd.date_faze, tz)
                        + "<br>" + " (" + d2g.gr2str_zn(rsd.value) + ") " + "<br>" +
                        ((!s4asp.equals("")) ? s4asp : "");
            }
        return rep;
    }

    // -----------------------------------------------------------------------------//
    public String get_report4all_obj(ArrayList<ItemRSD> l_itemRSD) {
        String rep = "";
        Deg2Gr d2g = new Deg2Gr();

        for (DataRSD rsd : l_rsd) {
            String s4asp_short = "";
            if (rsd.l_asp_obj.size() != 0) {
                for (AD ad : rsd.l_asp_obj)
                    s4asp_short = s4asp_short + (s4asp_short.equals("") ? "" : "\n")
                            + Const.cr_str_asp(ad, true);
            }

            ItemRSD itemRSD = new ItemRSD(
                    Conv.c4s(t_pl.get(rsd.num_obj - 2), "blue"),
                    Conv.c4s(get_str_rsd(rsd.direction), "#8B4513"),
                    ms.dt.jd2date(rsd.date_faze, tz),
                    d2g.gr2str_zn(rsd.value),
                    (s4asp_short.equals("")) ? "" : s4asp_short);

            itemRSD.set_num_obj(rsd.num_obj);
            itemRSD.set_jd(rsd.date_faze);
            itemRSD.set_tz(tz);
            itemRSD.set_lon(rsd.value);
            itemRSD.set_phase(rsd.direction);
            l_itemRSD.add(itemRSD);
        }
        return rep;
    }

    // -----------------------------------------------------------------------------//
    public String getObjRSD(double day_begin) {
        String rep = "";
        String direction_change;
        Deg2Gr d2g = new Deg2Gr();
        if (l_rsd.size() != 0)
            for (int i = 0; i < l_rsd.size(); i++)
                if (day_begin < l_rsd.get(i).date_faze & l_rsd.get(i).date_faze < day_begin + 1) {
                    if (l_rsd.get(i).direction)
                        direction_change = "R->D";
                    else
                        direction_change = "D->R";
                    rep = rep + Conv.cb4s(t_pl.get(l_rsd.get(i).num_obj - 2),
                            "blue") + " ("
                            + d2g.gr2str_zn(l_rsd.get(i).value) + ") "
                            + Conv.cb4s(direction_change, "#8B4513") + " <br>";
                }
        return rep;
    }

    // -----------------------------------------------------------------------------//
    class DataRSD {
        double date_faze;
        boolean direction;
        double value;
        int num_obj;
        int day, month;
        ArrayList<AD> l_asp_obj = new ArrayList<>();
    }
}
