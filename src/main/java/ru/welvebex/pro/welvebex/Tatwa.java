/*
 * Holds one tatwa row: a name index into Const.t_tatwa, begin and end values formatted with a
 * time-zone value, and two colors.
 */
package ru.welvebex.pro.welvebex;

public class Tatwa {

    int num; // номер
    double date_begin; // дата начала
    double date_end; // дата конца
    double tz; // Таймзона
    /**
     * In TatwaAdapter, clr paints the row background and clr_font colors both text lines.
     */
    int clr; // цвет
    int clr_font; // цвет шрифта

    public Tatwa(int _num, double _date_begin, double _date_end, double _tz, int _clr, int _clr_font) {
        this.num = _num;
        this.date_begin = _date_begin;
        this.date_end = _date_end;
        this.tz = _tz;
        this.clr = _clr;
        this.clr_font = _clr_font;
    }

    public int get_num() {
        return this.num;
    }
    public double get_date_begin() {
        return this.date_begin;
    }
    public double get_date_end() {
        return this.date_end;
    }
}
