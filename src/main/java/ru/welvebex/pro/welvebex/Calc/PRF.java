/*
 * Finds the date for a profection chart. Days between the natal date and cur_date are scaled by a
 * fast or slow rate into degrees added to the natal MC (Hs[9]). Each full 360-degree turn is
 * removed from the angle and added as one day to the start date. If the reduced angle differs from
 * the natal MC, a Swiss Ephemeris house-transit search at the natal location moves forward from
 * that start to the moment the target degree is reached. The target chart's time zone, and
 * optionally its coordinates, are copied from the natal chart as a side effect.
 */
package ru.welvebex.pro.welvebex.Calc;

import ru.welvebex.pro.welvebex.ms;

import swisseph.TCHouses;
import swisseph.TransitCalculator;

public class PRF {

    /**
     * KNT_FAST and KNT_SLOW are the degrees-per-day multipliers chosen by fast_slow in
     * calc_date_prf.
     */
    private static final double KNT_SLOW = 0.036072419465947525;
    private static final double GR_FAST = 29.53055555555556;
    private static final double KNT_FAST = 0.08085198227084245;
    private static final double GR_SLOW = 0.9855555555555556;


    /**
     * NAT_COORDINATE and FAST_PROF are the values passed as nat_loc and fast_slow to select natal
     * coordinates and the fast rate.
     */
    public static final boolean NAT_COORDINATE = true;
    public static final boolean LOC_COORDINATE = !NAT_COORDINATE;

    public static final boolean FAST_PROF = true;
    public static final boolean SLOW_PROF = !FAST_PROF;


    //КОНСТРУКТОРЫ
    public PRF() {}

    //ПУБЛИЧНЫЕ МЕТОДЫ
    public double calc_date_prf(int tc_nat, int tc_pr, double cur_date, boolean fast_slow, boolean nat_loc) {
        double klv_gr;
        // Example: 1000 days at the slow rate gives about 36.07 degrees, and the direction of the
        // date gap does not matter because klv_day takes its absolute value.
        klv_gr = klv_day(ms.mCD.get(tc_nat).get_jd(), cur_date) * (fast_slow ? KNT_FAST : KNT_SLOW);  // FAST - true

        ms.mCD.get(tc_pr).set_tz(ms.mCD.get(tc_nat).get_tz());

        if (nat_loc) {
            ms.mCD.get(tc_pr).set_lat(ms.mCD.get(tc_nat).get_lat());
            ms.mCD.get(tc_pr).set_lon(ms.mCD.get(tc_nat).get_lon());

        }

        double new_gr = ms.mCD.get(tc_nat).Hs[9] + klv_gr;

        // коррекция градусов
        int klv_days = (int) (klv_gr / 360);
        // Example: natal MC 100 and klv_gr 750 give klv_days 2, so 850-720 leaves 130 and the
        // search starts two days after birth.
        new_gr = ost360(new_gr, klv_days);

        double n_date = ms.mCD.get(tc_nat).get_jd() + klv_days;

        // When no offset remains, the search is skipped and the result is the natal date plus
        // klv_days.
        if (new_gr != ms.mCD.get(tc_nat).Hs[9]) {
            boolean backwards = false;
            int flags = 131072;
            // The search uses the natal longitude and latitude, even when nat_loc is false.
            TransitCalculator trc = new TCHouses(ms.eph.sw, 1, 'T', ms.mCD.get(tc_nat).get_lon(), ms.mCD.get(tc_nat).get_lat(), flags, new_gr);
            n_date = ms.eph.sw.getTransitUT(trc, n_date, backwards);
        }

        return (n_date);
    }

    //ПРИВАТНЫЕ МЕТОДЫ
    private double klv_day(double vnu_date, double cur_date) {
        return (abs(cur_date - vnu_date));
    }

    private double ost360(double x, int celoe) {
        double stm = x - celoe * 360;
        if (stm < 0) {
            stm = -stm % 360;
        } else if (stm > 360) {
            stm %= 360;
        }
        return (stm);
    }

    //ПРОИЗВОДНЫЕ МЕТОДЫ
    public double abs(double x) {
        return ((x < 0) ? -x : x);
    }
}
