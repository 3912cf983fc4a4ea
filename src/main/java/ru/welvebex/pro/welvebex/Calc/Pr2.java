/*
 * Computes progression dates for charts held in ms.mCD. calc_date_pr turns the years between a
 * chart and chart 8 into a date by multiplying them by an averaged day length. calc_al_culmin and
 * calc_middle_days derive that length from successive daily culmination times, and the result is
 * cached on disk together with the chart it belongs to. middle_days and check_middle_days are
 * shared across these calls, so the cache must be loaded or computed before middle_days is read.
 * Other methods derive dates from year or sidereal-month counts, an equation-of-time formula, or
 * an iterated MC search.
 */
package ru.welvebex.pro.welvebex.Calc;

import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.Ephem;
import ru.welvebex.pro.welvebex.conv.CD2Str;
import ru.welvebex.pro.welvebex.conv.Str2CD;
import ru.welvebex.pro.welvebex.ms;

import swisseph.DblObj;
import swisseph.TCHouses;
import swisseph.TransitCalculator;

public class Pr2 {

    /**
     * middle_days holds raw transit times after calc_al_culmin, then running mean day lengths
     * after calc_middle_days, indexed by year count.
     */
    double[] middle_days = new double[1];
    double middle;
    String nf_ist_days;
    /**
     * This becomes true once middle_days is loaded or computed, and while it stays true
     * calc_date_pr never reloads.
     */
    boolean check_middle_days = false;
    private String DELTA_PR1;

    public double calc_sutki_true_gol(CardData cd_nat, CardData cd_event){
        int year;
        double fdt_vnu, b1,e1;
        double fdt_vne, b2, e2;

        year = ms.dt.jd2year(cd_nat.get_jd(),cd_nat.get_tz());
        ms.lis("year_nat: "+ year);
        // The offset is the day of the year, counted from January 1 of the chart's local year.
        fdt_vnu = cd_nat.get_jd() - ms.dt.str_euro2jd(year+"-01-01 00:00:00");

        ms.lis("fdt_vnu: "+ fdt_vnu);

        b1 = (fdt_vnu - 81) * (2.0D * Math.PI) / 365.0;
        // e1 and e2 follow the common equation-of-time approximation in minutes, with its sign
        // reversed, and their difference is converted to days by dividing by 60 and 24.
        e1 = -9.87 * Math.sin(2.0D * b1) + 7.53 * Math.cos(b1) + 1.5 * Math.sin(b1);

        year = ms.dt.jd2year(cd_event.get_jd(),cd_event.get_tz());
        ms.lis("year_event: "+ year);
        fdt_vne = cd_event.get_jd() - ms.dt.str_euro2jd(year+"-01-01 00:00:00");

        ms.lis("fdt_vne: "+ fdt_vne);

        b2 = (fdt_vne - 81) * (2.0D * Math.PI) / 365.0;
        e2 = -9.87 * Math.sin(2.0D * b2) + 7.53 * Math.cos(b2) + 1.5 * Math.sin(b2);

        return((e2 - e1) / 60.0 / 24.0);
    }


    //******************************************    ПРОФЕССИОНАЛЬНЫЕ РАЗВОРОТЫ   **********************************************************************************************************

    public double calc_date_pr(int tc_vnu) { //расчет даты ПРЗ

        // Elapsed years between chart tc_vnu and chart 8, in 365.242196-day years, always
        // non-negative.
        double num_day = num_day_cur(ms.mCD.get(tc_vnu).get_jd(), ms.mCD.get(8).get_jd());
        ms.lis("num_day: "+num_day);

        // Below 0.01 year the chart date is returned unchanged.
        if (num_day > 0.01) {

            if (!check_middle_days) {
                load_middle_days(tc_vnu,        "set",                      (int) num_day);
            }


            //проверка на выход за границы массива
            if ((int) num_day >= middle_days.length) {
                // A year count past the cached range regrows the array and recomputes and saves it
                // for the new span.
                middle_days = new double[(int)num_day+1];
                calc_save_middle_days(tc_vnu,"set", (int) num_day);
            } //проверка на выход за границы массива



            // A count under one year casts to 0, so index -1 throws and the first mean is used
            // instead.
            try {
                middle = middle_days[(int) num_day-1];
            } catch (ArrayIndexOutOfBoundsException e) {
                middle = middle_days[0];
            }

            // Example: a mean day of 1.0027 over 30.5 years adds about 30.58 days to the chart
            // date.
            return (ms.mCD.get(tc_vnu).get_jd() + (middle * num_day));
        } else {
            return (ms.mCD.get(tc_vnu).get_jd());
        }

    }

    public void calc_middle_days(int tc, int num_day) {

        // This fills middle_days with num_day+1 transit times, and the steps below replace them in
        // place.
        calc_al_culmin(tc, num_day);

        for (int i = 0; i < middle_days.length - 1; i++) {
            // Entry i becomes the gap between consecutive transit times, and the last entry keeps
            // its raw time.
            middle_days[i] = middle_days[i + 1] - middle_days[i];
        }

        double[] mid_days = new double[middle_days.length];

        // Entry k of mid_days is the mean of entries 0..k. Example: gaps 1.000 and 1.004 give
        // means 1.000 and 1.002.
        for (int i = 1; i < middle_days.length + 1; i++) {
            double mid = 0.0d;
            for (int j = 0; j < i; j++) {
                mid += middle_days[j];
            }
            mid_days[i - 1] = mid / i;
        }


        // Index 0 is skipped because its mean equals the value already there.
        for (int i = 1; i < mid_days.length; i++) {
            middle_days[i] = mid_days[i];
        }
    }

    private double num_day_cur(double vnu_date, double cur_date) {
        double fday_in_year = 365.242196;
        return (abs((cur_date - vnu_date) / fday_in_year));
    }

    public double abs(double x) {
        return ((x < 0) ? -x : x);
    }


    //******************************************  МЕТОДЫ   **********************************************************************************************************

    public void load_middle_days(int tc, String path_set, int num_day) {
        // The cache is reused only if both files exist, the stored chart (parsed into slot 10,
        // overwriting it) matches the name, date, latitude and longitude of chart tc, and the
        // array read succeeds. Otherwise it is recomputed and saved.
        if ((ms.ls.f_f_exist(path_set, "nf_middle_days")
                && (ms.ls.f_f_exist(path_set, "middle_days")))) {

            String str_in = ms.ls.read_str_from_folder(path_set, "nf_middle_days");
            new Str2CD().convert(str_in, 10);

            if (                       ms.mCD.get(tc).Name.equals(ms.mCD.get(10).Name)
                    && ms.mCD.get(tc).get_jd() == ms.mCD.get(10).get_jd()
                    && ms.mCD.get(tc).lat == ms.mCD.get(10).lat
                    && ms.mCD.get(tc).lon == ms.mCD.get(10).lon
                    && ms.ls.read_ar_double(path_set, "middle_days", middle_days)
                    ) {

                check_middle_days = true;

            } else {
                ms.lis("files not exist");
                calc_save_middle_days(tc, path_set, num_day);
            }

        } else {
            calc_save_middle_days(tc, path_set, num_day);
        }
    }

    private void calc_save_middle_days(int tc, String path_set, int num_day) {
        calc_middle_days(tc, num_day);
        // The chart text is saved beside the array so load_middle_days can tell which chart the
        // cache belongs to.
        ms.ls.write_ar_double(path_set,        "middle_days",      middle_days);

        ms.ls.save2folder(path_set,        "nf_middle_days",      new CD2Str().convert(tc));

        check_middle_days = true;
    }

    public void calc_al_culmin(int tc, int num_day) { //начало дня и выходы

        double sun, jd;
        int cnt;
        int flags = 128 * 1024;
        boolean backwards = false;

        cnt = 0;
        // num_day+1 days give num_day gaps, one per year index.
        middle_days = new double[num_day + 1];
        for (double i = 0; i < middle_days.length; i++) {
            jd = Ephem.null_time(ms.mCD.get(tc).get_jd(),
                    ms.mCD.get(tc).get_tz()) + i;
            sun = ms.eph.calcSun(jd);

            // The first search finds when the Sun's noon longitude is reached at the chart
            // location. The Sun is then recomputed at that moment and the search repeated from the
            // same start, refining for the Sun's motion during the day.
            TransitCalculator trc = new TCHouses (ms.eph.sw,1, 'P', ms.mCD.get(tc).lon, ms.mCD.get(tc).lat, flags, sun);
            sun = ms.eph.calcSun(ms.eph.sw.getTransitUT(trc, jd, backwards));

            trc = new TCHouses(ms.eph.sw,1, 'P', ms.mCD.get(tc).lon, ms.mCD.get(tc).lat, flags, sun);
            middle_days[cnt++] = ms.eph.sw.getTransitUT(trc, jd, backwards);
        }
    }

    /**
     * Writes 101 daily swe_rise_trans results for body 0 at chart 0's location, so middle_days
     * must already hold at least 101 entries.
     */
    private void calc_al_rise(double jd) {

        double[] LatLon = new double[7];
        LatLon[0] = ms.mCD.get(0).lon;
        LatLon[1] = ms.mCD.get(0).lat;
        LatLon[2] = 0;
        LatLon[3] = 0;
        LatLon[4] = 0;
        LatLon[5] = 0;
        LatLon[6] = 0;

        DblObj dblObj = new DblObj();
        StringBuffer stringBuffer = new StringBuffer();

        int flags2 = 2;
        int cnt = 0;
        for (double i = 0; i < 101; i++) {
            ms.eph.sw.swe_rise_trans(jd + i, 0, null, flags2, 1, LatLon, 100, 10, dblObj, stringBuffer);
            middle_days[cnt] = dblObj.val;
            cnt++;
        }
    }


    //******************************************    SOLS INFO.   **********************************************************************************************************

    private String cr_nf4pr(String name, double jd) {
        // Example: name "a b" with jd 2451545.0 gives "a_b_269669950". A null name yields just the
        // underscore and number.
        String new_str = "";
        if (name != null) {
            for (int i = 0; i < name.length(); i++) {
                if (Character.isWhitespace(name.charAt(i))) {
                    new_str = new_str + "_";
                } else {
                    new_str = new_str + name.charAt(i);
                }
            }
        }
        return new_str + "_" + Integer.toString((int) (jd*110));
    }

    public double calcP2SL(int tc_sol, int tc_tr, double sun_nat) {
        double nnn, ddd;
        if (ms.mCD.get(tc_sol).get_jd()<ms.mCD.get(tc_tr).get_jd()){
            ms.mCD.get(tc_tr).get_jd();
            ms.mCD.get(tc_sol).get_date_next_sol();
        }

        // The solar chart's day_true is multiplied by the years between the two charts and added
        // to its date.
        nnn = num_day_cur(ms.mCD.get(tc_tr).get_jd(),ms.mCD.get(tc_sol).get_jd());
        ddd = ms.mCD.get(tc_sol).get_jd()+(ms.mCD.get(tc_sol).day_true*(nnn));

        return ddd;
    }


    //******************************************    SOLS INFO.   **********************************************************************************************************

    public double calc_P3SL(int tc_sol, int tc_tr, double sun_nat) {
        double nnn, ddd;
        if (ms.mCD.get(tc_sol).get_jd() < ms.mCD.get(tc_tr).get_jd()) {
            ms.mCD.get(tc_tr).get_jd();
            ms.mCD.get(tc_sol).get_date_next_sol();
        }

        // Same scheme as calcP2SL, counting sidereal months of 27.3215817 days instead of years.
        nnn = calc_day_month(ms.mCD.get(tc_tr).get_jd(), ms.mCD.get(tc_sol).get_jd());
        ddd = ms.mCD.get(tc_sol).get_jd() + (ms.mCD.get(tc_sol).day_true * (nnn));

        return ddd;
    }

    public double get_date_pr3_nat(double tr_date, double nat_date) {
        // Example: 273.2 days after birth is 10 months, so the result is the birth date plus 10
        // days.
        double nnn = calc_day_month(tr_date, nat_date);
        return (nat_date + nnn);
    }


    public void calc_pr1(int tc_nat, int tc_pr, double cur_date) {
        //отстройка ПР1 от натальн
        double delta;
        ms.mCD.get(tc_pr).set_tz(ms.mCD.get(tc_nat).get_tz());
        ms.mCD.get(tc_pr).lat = ms.mCD.get(tc_nat).lat;
        ms.mCD.get(tc_pr).lon = ms.mCD.get(tc_nat).lon;

        // The progression chart first takes the date from calc_date_pr, and object 0 is measured
        // there.
        ms.mCD.get(tc_pr).set_jd(calc_date_pr(tc_nat));

        delta = ms.eph.calc_obj(tc_pr, 0);

        // The forward arc from natal object 0 to its new position. Example: 350 to 10 gives 20,
        // and an equal position gives 360.
        delta = (delta > ms.mCD.get(tc_nat).mPl.get(0))
                ? delta - ms.mCD.get(tc_nat).mPl.get(0)
                : 360 - ms.mCD.get(tc_nat).mPl.get(0) + delta;

        double mc_new = ms.mCD.get(tc_nat).Hs[9] + delta; //расчет МЦ для ПР
        if (mc_new > 360) {
            mc_new = mc_new - 360;
        }

        // v converts degrees of arc into days added to the date.
        double v = 0.0025231481481481; //коэфф. расчета даты для расчета домов

        ms.mCD.get(tc_pr).set_jd(ms.mCD.get(tc_nat).get_jd()+delta*v);

        double arc;

        // Seven fixed passes recompute houses and advance the date by the forward arc still left
        // between the current MC and mc_new.
        for (int i = 0; i < 7; i++) {
            ms.eph.calc_hs(tc_pr);
            if (ms.mCD.get(tc_pr).Hs[9] > mc_new) {
                arc = (360 - ms.mCD.get(tc_pr).Hs[9]) + mc_new;
            } else {
                arc = mc_new - ms.mCD.get(tc_pr).Hs[9];
            }
            ms.mCD.get(tc_pr).set_jd(ms.mCD.get(tc_pr).get_jd()+arc*v);
        }

        // The full chart is recomputed at the final date.
        ms.eph.calc_cd(tc_pr);
        DELTA_PR1 = "ARC = "+delta;

    }

    private double calc_day_month(double cur_date, double vnu_date) {
            double fday_in_year = 27.3215817;
            return (abs((cur_date - vnu_date) / fday_in_year));
    }

    public boolean getCheckMiddleDays(){
        return check_middle_days;
    }
    public void setCheckMiddleDays(boolean _check_middle_days) { check_middle_days = _check_middle_days;
    }
}
