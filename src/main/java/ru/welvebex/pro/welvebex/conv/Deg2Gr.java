/*
 * Formats angles as degree-minute-second text, with options to reduce degrees to within a
 * 30-degree sign and to append that sign's name from ms.names4zn_r. deg2gms splits the absolute
 * angle into the public fields gr, min and sec, and every formatter reads those fields right
 * afterwards. Each call therefore overwrites the previous result. getZn supplies the sign index
 * that the sign-based formatters subtract and name.
 */
package ru.welvebex.pro.welvebex.conv;

import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.ms;

public class Deg2Gr {

    // поправка для округления
    private final double add = 1.3888888888888889e-08;
    public int gr, min, sec;

    //sokr_gr=true - градусы в пределах знака (0-30)
    public String deg2str(double x, boolean full_str, boolean sokr_gr) {
        deg2gms(x);
        // Removes whole signs, for example 275 -> 275 - 9*30 = 5.
        if (sokr_gr) gr = gr - Integer.valueOf(gr / 30) * 30;
        return full_str ? format_str() : String.format("%3d°%02d'", gr, min);
    }

    public String gr2str_zn(double x) {
        gr2str(x, true);
        String s = gr2str(x, true);
        return s + " " + ms.names4zn_r[getZn(x)];

    }


    public String gr2str_gr_min_zn(double x) {
        deg2gms(x);
        int zn = getZn(x);
        return String.format("%3d°%02d'", gr -zn*30, min) + " " + ms.names4zn_r[zn];
    }

    private boolean plus_minus(double x) {return x >= 0;}

    String format_str() {
        return String.format("%3d°%02d'%02d\"", gr, min, sec);
    }

    //sokr_gr=true - градусы в пределах знака (0-30)
    public String gr2str(double x, boolean sokr_gr) {
        deg2gms(x);
        if (sokr_gr) gr = gr - Integer.valueOf(gr / 30) * 30;
        return format_str();
    }

    public int getZn(double x) {
        // Sign index, for example 275.5 -> 9.
        return (int) (x / 30) % 12;
    }

    public void deg2gms(double x) {
        // Works on the absolute value; deg2lat and getNE add the sign back. For example 12.5 ->
        // 12°30'00".
        double d = (plus_minus(x) ? x : -x) + add;
        gr = (int) d;
        double m = (d - gr) * 60;
        min = (int) m;
        sec = (int) ((m - min) * 60);
    }

    //преобразование широты
    public String deg2lat(double x) {
        return (plus_minus(x) ? "" : "-") + deg2str(x);
    }

    public String deg2str(double x) {
        deg2gms(x);
        return format_str();
    }

    public String deg2str(double x, boolean with_zn) {
        deg2gms(x);
        int zn = getZn(x);
        // When with_zn is true, the output matches gr2str_gr_min_zn.
        return String.format("%3d°%02d'", gr - zn*30, min) + (with_zn?(" " + ms.names4zn_r[zn]):"");
    }

    public String deg2str2(double x) {
        deg2gms(x);
        int zn = getZn(x);
        return String.format("%3d°%02d'", gr - zn*30, min) + " " + ms.names4zn_r[zn] + " " + Const.hooks(x);
    }

    public String deg2lat_lon(double x, boolean lat_lon) {
        return deg2lat(x) + getNE(x, lat_lon);
    }

    //Latitude/longitude convert to String
    public String LatLon2GMS(double x, boolean lat_lon, boolean full_str) {
        deg2gms(x);
        return (full_str ? format_str() : String.format("%3d°%02d'", gr, min)
        ) + getNE(x, lat_lon);
    }

    String getNE(double x, boolean lat_lon) {
        // Zero and positive values give N or E, negative values give S or W; lat_lon set to true
        // selects the latitude letters.
        return plus_minus(x) ? (lat_lon ? "N" : "E") : (lat_lon ? "S" : "W");
    }

    // Расчет значения DMS (для долгот и широт) в double
    public double GMS2Dbl (int Gr, int Min, int Sec) {
        // Reverses deg2gms for non-negative parts, for example 55, 45, 0 -> 55.75.
        return (double) Gr + (double) Min / 60 + (double) Sec / 3600;
    }

}
