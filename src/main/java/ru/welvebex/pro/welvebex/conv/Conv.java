/*
 * Static helpers that map booleans to "1"/"0" flags, wrap text in brackets or in HTML bold and
 * font tags, and normalise angles.
 */
package ru.welvebex.pro.welvebex.conv;

import swisseph.SMath;

public class Conv {

    public static String bool2str(boolean x) {
        return x ? "1" : "0";
    }

    public static boolean str2bool(String x) {
        // Any value other than exactly "1" yields false.
        return x.equals("1") ? true : false;
    }

    //берем строку в скобки
    public static String to_scobe(String s) {
        return " (" + s + ")";
    }

    public static String int2str(int x) {
        return String.valueOf(x);
    }

    public static boolean nul_str(String s) {
        // Strings made only of whitespace count as empty; null throws.
        return s.trim().equals("") ? true : false;
    }

    public static String cb4s(String s, String clr) {
        // Bold is applied first, so the font tag ends up wrapping the b tag.
        return c4s(b4s(s), clr);
    }

    public static String c4s(String s, String clr) {
        return "<font color=" + clr + ">" + s + "</font>";
    }

    public static String b4s(String s) {
        return "<b>" + s + "</b>";
    }

    //Перевод долготы в диапазон 0-360
    public static double deg_norm(double x) {
        // Java % keeps the sign of x, so -30 gives -30 and then 330; tiny remainders are snapped
        // to 0 so the result never becomes 360.
        double z = x % 360;
        if (SMath.abs(z) < 1e-13) z = 0;
        if (z < 0) z = 360 + z;
        return z;
    }

}
