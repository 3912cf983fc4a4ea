/*
 * Returns the midpoint of two longitudes on the shorter arc between them, handling the case where
 * that arc crosses 0.
 */
package ru.welvebex.pro.welvebex.Calc;

import ru.welvebex.pro.welvebex.ms;

public class MidPoint {

    public double f_mp(double obj1, double obj2) {
        double x;

        if (obj1 > obj2) {
            double x1 = obj1 - obj2;
            // A gap over 180 means the short arc wraps. Example: 350 and 10 gives
            // 350+(360-350+10)/2=360, normalized to 0. An exact 180 gap takes obj1-90.
            if (x1 > 180) {
                x = ms.eph.sl.swe_degnorm(obj1 + ((360 - obj1 + obj2) / 2));
            } else {
                x = obj1 - (x1 / 2);
                if (x<0) { x = x+360;}
            }
        } else {
            double x1 = obj2 - obj1;
            if (x1 > 180) {
                x = ms.eph.sl.swe_degnorm(obj2 + ((360 - obj2 + obj1) / 2));
            } else {
                x = obj2 - (x1 / 2);
                if (x<0) { x = x+360;}
            }
        }
        return x;
    }
}
