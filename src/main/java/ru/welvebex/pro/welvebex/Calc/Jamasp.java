/*
 * Builds thirteen cusp values from the source chart and a given MC, and stores them in the Hs
 * array of the target chart. The first point is interpolated from the Sun's longitude between
 * sunrise and sunset by day, or between sunset and the next sunrise by night. Its opposite point
 * and the MC and its opposite then form four anchors. Each quadrant between anchors is split into
 * thirds with len. UpravDayNight.cArDate runs on the source chart before its day/night flag and
 * sunrise/sunset times are read.
 */
package ru.welvebex.pro.welvebex.Calc;

import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.UpravDayNight;
import ru.welvebex.pro.welvebex.ms;

public class Jamasp {

    public void CalcJamasp(int tc_from, int tc_to, double mc) {
        double[] hsj = new double[13];

        UpravDayNight udn = new UpravDayNight();
        udn.cArDate(ms.mCD.get(tc_from));
        double res;
        CardData cd = ms.mCD.get(tc_from);

        // res moves by the Sun's own arc plus 180 degrees over the elapsed fraction of daylight.
        // Example: lon1=100, lon2=101, half the day gone: 100+0.5*181=190.5.
        if (cd.getDayNight()) { //день
            double lon1 = ms.eph.calc_obj(cd.getSunRiseBefore(), 0, 0);
            double lon2 = ms.eph.calc_obj(cd.getSunset(), 0, 0);
            // This unwraps across 0 so that lon2-lon1 stays a small forward arc.
            if (lon2 < lon1) lon2 += 360;
            Double Dlit = (cd.getSunset() - cd.getSunRiseBefore());
            double time1 = cd.get_jd() - cd.getSunRiseBefore();
            double time2 = time1 / Dlit;
            res = lon1 + (time2 * ((lon2 - lon1) + 180));
        } else { //ночь
            double lon1 = ms.eph.calc_obj(cd.getSunset(), 0, 0);
            double lon2 = ms.eph.calc_obj(cd.getSunRiseAfter(), 0, 0);
            if (lon2 < lon1) lon2 += 360;
            Double Dlit = (cd.getSunRiseAfter() - cd.getSunset());
            double time1 = cd.get_jd() - cd.getSunset();
            double time2 = time1 / Dlit;
            // The night branch adds a further 180 to the same interpolation; res can exceed 360
            // and is wrapped by plus below.
            res = lon1 + (time2 * ((lon2 - lon1) + 180)) + 180;
        }

        hsj[0] = plus(res, 0);
        hsj[6] = plus(res, 180);
        hsj[9] = mc; //МЦ
        hsj[3] = plus(mc, 180);
        // Each len call takes one third of the forward arc from the lower anchor to the next one,
        // and the two cusps after the anchor are stepped by that third.
        double res1 = len(hsj[3], hsj[0]);
        hsj[1] = plus(hsj[0], res1);
        hsj[2] = plus(hsj[1], res1);
        res1 = len(hsj[6], hsj[3]);
        hsj[4] = plus(hsj[3], res1);
        hsj[5] = plus(hsj[4], res1);
        res1 = len(hsj[9], hsj[6]);
        hsj[7] = plus(hsj[6], res1);
        hsj[8] = plus(hsj[7], res1);
        res1 = len(hsj[0], hsj[9]);
        hsj[10] = plus(hsj[9], res1);
        hsj[11] = plus(hsj[10], res1);

        // Hs receives a copy, and slot 12 (left 0 in hsj) repeats the first cusp so a loop over i
        // and i+1 can close the circle.
        ms.mCD.get(tc_to).Hs = hsj.clone();
        ms.mCD.get(tc_to).Hs[12] = hsj[0];
    }

    /**
     * Returns a third of the forward arc from val2 to val1 across 0. Example: len(10,350) =
     * (10+10)/3 ≈ 6.67, and len(90,30) = 20.
     */
    public double len(double val1, double val2) {
        double res = 0.0d;
        if (val1 < val2) {
            res = (360 - val2) + val1;
        } else {
            res = (val1 - val2);
        }
        return res/3;
    }

    /**
     * The result lies in 0..360 only for non-negative sums.
     */
    private double plus(double val1, double val2) {
        return (val1 + val2) % 360;
    }
}
