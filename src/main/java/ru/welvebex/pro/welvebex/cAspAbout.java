package ru.welvebex.pro.welvebex;

import android.graphics.Color;
import android.graphics.Picture;

public class cAspAbout {
    public String title_line; // тип линии аспекта
    public String asp;
    // название аспекта
    public String title = "";
    // название семейства аспектов
    public String title_gr = "";
    // код цвета аспекта
    public int clr = Color.BLACK;
    // тип линии
    public int line = 0;
    // номер символа в массиве
    public int num_symbol;
    public double value;
    // символ
    public Picture pct;
    public String pct_s;

    public cAspAbout(String _asp){
        asp  = _asp;
    }

}
