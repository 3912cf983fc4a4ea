/*
 * Computes eight degree values from a location and an angle ecl: two base points, their opposites
 * and four midpoints. Calc gets one base point from an arctangent of the ZTKONST-shifted longitude
 * and the other from Asc1, which folds each quadrant onto Asc2. The sind, cosd and related helpers
 * keep all the work in degrees.
 */
package ru.welvebex.pro.welvebex.Calc;

import ru.welvebex.pro.welvebex.ms;

public class ZPoints {

    static final double ZTKONST = 16.216666;
    static final double VERY_SMALL = 0.00000001;

    double cosd(double s) {
        return Math.cos(Math.toRadians(s));
    }

    double sind(double s) {
        return Math.sin(Math.toRadians(s));
    }

    double tand(double s) {
        return Math.tan(Math.toRadians(s));
    }

    double asind(double s) {
        return Math.toDegrees(Math.asin(s));
    }

    double atand(double s) {
        return Math.toDegrees(Math.atan(s));
    }

    double cotrans(double shir, double dol, double ecl) {
        double zt_temp;
        //  Conversion from Spherical to Right Ascension and Declination

        zt_temp = sind(shir) * cosd(ecl) - cosd(shir) * sind(ecl) * sind(dol + ZTKONST);
        zt_temp = asind(zt_temp);
        return zt_temp;
    }

    double Asc1(double x1, double f, double sine, double cose) {
        //      Ascendant Subroutine
        double ass;
        double x11, n;

        x11 = ms.eph.sl.swe_degnorm(x1);
        // n is the quadrant 1..4 of the normalised angle; for example, x11=135 gives n=2 and so
        // 180 - Asc2(45, -f, ...).
        n = Math.floor(x11 / 90. + 1.0);
        if (n == 1.0)
            ass = Asc2(x11, f, sine, cose);
        else if (n == 2.0)
            ass = 180. - Asc2(180. - x11, -f, sine, cose);
        else if (n == 3.0)
            ass = 180. + Asc2(x11 - 180., -f, sine, cose);
        else
            ass = 360. - Asc2(360. - x11, f, sine, cose);

        // Results within VERY_SMALL of 90, 180 or 270 snap to those values, and results near 360
        // snap to 0.
        ass = ms.eph.sl.swe_degnorm(ass);

        //      ... устраняем ошибки вычислений
        if (Math.abs(ass - 90.) < VERY_SMALL) ass = 90.;
        else if (Math.abs(ass - 180.) < VERY_SMALL) ass = 180.;
        else if (Math.abs(ass - 270.) < VERY_SMALL) ass = 270.;
        else if (Math.abs(ass - 360.) < VERY_SMALL) ass = 0.;

        return ass;
    }

    double Asc2(double x, double f, double sine, double cose) {
        double asc;

        // Gives atan(sin x / (cos x*cos e - tan f*sin e)) shifted into 0..180. A zero sine yields
        // +-1e-8, and a negative one ends just under 180. A zero denominator yields 90.
        asc = -tand(f) * sine + cosd(x) * cose;
        if (Math.abs(asc) < VERY_SMALL) asc = 0.;
        double se = sind(x);
        if (Math.abs(se) < VERY_SMALL) se = 0.;

        if (se == 0.) {
            asc = (asc < 0.) ? -1e-8 : 1e-8;
        } else {
            if (asc == 0.) {
                asc = (se < 0.) ? -90. : 90.;
            } else {
                asc = atand(se / asc);
            }
        }
        if (asc < 0.) asc += 180.;
        return asc;
    }

    public double[] Calc(double geolat, double geolon, double ecl, double deg_zy, double deg_zc) {
        // Filled as 0 Zy, 1 Zc, 2 and 3 their opposites, and 4..7 the midpoints of the pairs 0-1,
        // 1-2, 2-3 and 3-0.
        double[] zt = {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
        //Usage:x(1-Zy,2-Zc,3-AS,4-DS,5-Zy-Zc,6-Zc-AS,7-AS-DS,8-DS-Zy)
        double cose = cosd(ecl);
        double sine = sind(ecl);
        tand(ecl);
//  Retrieve ZZ zodiacal degree
        double fi = cotrans(geolat, geolon, ecl);

        geolon += ZTKONST;
        double th = geolon;

        // An fi of exactly +-90 would make tand(fi) in Asc2 unbounded, so it is pulled just
        // inside.
        if (Math.abs(Math.abs(fi) - 90.) < VERY_SMALL) {
            if (fi < 0.) fi = -89.99999999;
            else fi = 89.99999999;
        }
        tand(fi);

        // tan is undefined at 90 and 270, so those angles are set directly. Otherwise a th with
        // |th| in (90,270] gets 180 added, moving it out of atan's -90..90 range.
        if (Math.abs(th - 90.) <= VERY_SMALL || Math.abs(th - 270.) <= VERY_SMALL)
            zt[0] = (Math.abs(th - 90.) <= VERY_SMALL) ? 90. : 270.;
        else {
            double tant = tand(th);
            zt[0] = atand(tant / cose);
            if (Math.abs(th) > 90. && Math.abs(th) <= 270.) {
                zt[0] = ms.eph.sl.swe_degnorm(zt[0] + 180.);
            }

        }

        //      Zodiacal degree Zc
        if (deg_zc != 0.)
            zt[1] = deg_zc;
        else
            zt[1] = ms.eph.sl.swe_degnorm(zt[0]);
        // точка  Zc
        zt[3] = ms.eph.sl.swe_degnorm(zt[1] + 180.);
        // точка DS
        //      Zodiacal degree Zy, AS
        if (deg_zy != 0.)
            zt[0] = deg_zy;
        else
            zt[0] = Asc1(90. + th, fi, sine, cose);
        //point ZY
        zt[2] = ms.eph.sl.swe_degnorm(zt[0] + 180.);
        // точка AS
        //      Mid points calculation
        MidPoint midPoint = new MidPoint();
        // zt[1] was taken from the arctangent result before zt[0] was replaced. A deg_zc or deg_zy
        // of exactly 0 counts as no override.
        zt[4] = midPoint.f_mp(zt[0], zt[1]);
        zt[5] = midPoint.f_mp(zt[1], zt[2]);
        zt[6] = midPoint.f_mp(zt[2], zt[3]);
        zt[7] = midPoint.f_mp(zt[3], zt[0]);

        return zt;
    }
}
