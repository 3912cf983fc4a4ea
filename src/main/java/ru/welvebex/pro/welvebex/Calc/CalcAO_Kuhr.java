/*
 * Turns an ecliptic longitude into right ascension minus ascensional difference for a given
 * latitude and obliquity, with helpers for forward arcs and arc-to-Julian-day conversion.
 */
package ru.welvebex.pro.welvebex.Calc;

public class CalcAO_Kuhr {
    public CalcAO_Kuhr() {
    }

    public double calc (double obj_lon, double obj_lon_rad, double geo_lat_rad, double ecl_rad) {
        double RA, D_rad, AD, dx;

        // obj_lon (degrees) and obj_lon_rad (radians) must describe the same longitude.
        RA = calc_RA(obj_lon, obj_lon_rad, ecl_rad);
        D_rad = calc_delta_rad(obj_lon_rad, ecl_rad);    // склонение, радианы
        dx = Math.tan(geo_lat_rad) * Math.tan(D_rad);
        // When |tan(lat)·tan(decl)| exceeds 1, asin gives NaN, and so does the result.
        AD = Math.toDegrees(Math.asin(dx));    // градусы

        return (RA - AD);
    }

    double calc_RA(double obj_lon, double obj_lon_rad, double ecl_rad) {
        double RA, dx;

        // tan is undefined at 90 and 270, so those are set directly; otherwise atan's -90..90
        // result is shifted by quadrant below.
        if (obj_lon == 90) {
            RA = 90;
        } else if (obj_lon == 270) {
            RA = 270d;
        } else {
            dx = Math.tan(obj_lon_rad) * Math.cos(ecl_rad);
            RA = Math.toDegrees(Math.atan(dx));
        }

        if (90 < obj_lon && obj_lon < 270) {
            RA += 180d;
        } else if (270 < obj_lon && obj_lon < 360) {
            RA += 360d;
        }

        return RA;
    }

    double calc_delta_rad(double obj_lon_rad, double Ecl_rad) {
        double sin_D = Math.sin(obj_lon_rad) * Math.sin(Ecl_rad);
        return  Math.asin(sin_D);
    }

    // дуга от from до to по ходу зодиака
    public double calc_arc(double from, double to) {
        double dx;

        if (from > to) {
            dx = (360d - from) + to;
        } else {
            dx = to - from;
        }
        return dx;
    }

    // коэф. 365.242196
    public double arc2jd(double jd_from,  double arc) {
        // One degree of arc counts as 365.242196 days.
        return 365.242196 * arc + jd_from;
    }

}
