/*
 * Holds one numbered interval with its begin and end values and a tz value, plus a number and name
 * set afterwards; only the bounds have getters.
 */
package ru.welvebex.pro.welvebex;

public class UprHour {

    int num;
    int pl;
    String name;
    double date_begin;
    double date_end;
    double tz;

    UprHour(int num, double date_begin, double date_end, double tz){
        this.num = num;
        this.date_begin = date_begin;
        this.date_end = date_end;
        this.tz = tz;
    }

    public void set_pl(int pl){this.pl = pl;}
    public void set_name(String name){this.name = name;}
    public double get_date_begin(){return date_begin;}
    public double get_date_end(){return date_end;}
}
