/*
 * Turns one text-encoded glyph into an Android Picture: a multiline regex picks the line for the
 * requested number, its semicolon-separated values become integers, and each value after the first
 * is drawn as a row of single-pixel points in the given color, row y at canvas y.
 */
package ru.welvebex.pro.welvebex;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.welvebex.pro.welvebex.conv.Str2Int;

public class Ris_simv {

    /**
     * Получаем рисунок символа по его номеру и цвету
     *
     *
     * @param n_simv
     *         - номер символа, ищется строка вида "n_simv=..."
     * @param str_vh
     *         - текст с символами: первое число строки - ширина рисунка,
     *         остальные числа - строки рисунка, биты которых задают точки
     */
    public Picture Ris_simv(int n_simv, String str_vh, int color) {
        // (?m) lets ^ match at every line start, so "12=" matches only a line that begins with 12,
        // never one that begins with "112=".
        String res = "(?m)^" + n_simv + "=(.*)";
        Pattern pR = Pattern.compile(res);
        Matcher mR = pR.matcher(str_vh);
        if (mR.find()) {
            res = mR.group(1);
        }
        String[] ch_m = res.split(";");
        Paint p = new Paint();
        Path pa;
        Picture pict = new Picture();
        ArrayList<Integer> ar = new ArrayList<>();

        for (String x : ch_m) {
            // An empty field, as between ";;", counts as 0 and gives a blank row.
            if (x.equals("")) {
                ar.add(0);
            } else {
                ar.add(new Str2Int().convert(x, 0));
            }
        }
        int w = ar.get(0);
        int h = ar.size();

        // The height counts the width entry too, so rows land on y = 1..h-1 and row 0 stays empty.
        Canvas canv = pict.beginRecording(w, ar.size());
        p.setColor(color);
        p.setStrokeWidth(1);

        pa = new Path();
        String str = "";
        for (int y = 1; y < h; y++) {
            str = Integer.toBinaryString(ar.get(y));
            int ll = w - str.length();
            if (ll != 0) {
                for (int j = 1; j <= ll; j++) {
                    str = "0" + str;
                }
            }
            // Left-padding to w digits and then reversing puts bit 0 at x = 0: with w = 4, the
            // value 3 gives "11", then "0011", then "1100", so points go at x = 0 and 1. A value
            // wider than w is neither padded nor cut.
            str = new StringBuffer(str).reverse().toString();

            for (int x = 0; x < str.length(); x++) {
                if ("1".equals(String.valueOf(str.charAt(x)))) {
                    canv.drawPoint(x, y, p);
                }
            }


        }
        pa.close();

        canv.drawPath(pa, p);

        pict.endRecording();
        return pict;
    }
}
