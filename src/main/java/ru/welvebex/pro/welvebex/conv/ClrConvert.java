/*
 * Converts colours between Android int form and "#RRGGBB" text, and logs strings under the "MyLog"
 * tag.
 */
package ru.welvebex.pro.welvebex.conv;

import android.graphics.Color;
import android.util.Log;

public class ClrConvert {

    // Преобразование int цвета в String начинающийся с # , например #FFBB33
    public static String clr_int2clr_hex(int val){
        // Only red, green and blue are used, so alpha is dropped; for example 0xFF0A0BFF gives
        // "#0A0BFF".
        return "#" + padToTwoDigits(Integer.toHexString(Color.red(val))).toUpperCase()
                + padToTwoDigits(Integer.toHexString(Color.green(val))).toUpperCase()
                + padToTwoDigits(Integer.toHexString(Color.blue(val))).toUpperCase();
    }

    static String padToTwoDigits(String s) {
        // toHexString gives one digit below 16, for example 10 -> "a" -> "0a".
        return s.length() < 2 ? "0" + s : s;
    }

    int hex2int(String val){
        // Parsing through long accepts eight hex digits that would overflow int; the cast then
        // keeps the low 32 bits.
        return (int)Long.parseLong(val, 16);
    }

    // "#RRGGBB" -> int цвета, для короткой строки 0
    public  static int hex2Rgb(String colorStr) {
        // The first character is skipped without checking it, and characters after the seventh are
        // ignored; shorter input returns 0.
        if (colorStr.length() >= 7) {
            return Color.rgb(
                    Integer.valueOf(colorStr.substring(1, 3), 16),
                    Integer.valueOf(colorStr.substring(3, 5), 16),
                    Integer.valueOf(colorStr.substring(5, 7), 16));
        }
        return 0;
    }


    public static void lis(String s) {
        Log.i("MyLog", s);
    }



}
