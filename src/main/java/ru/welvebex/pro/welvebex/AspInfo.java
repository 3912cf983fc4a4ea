/*
 * Mutable record of public fields with no methods, filled by callers. The numeric ball fields
 * start at zero and ball_str and trk start empty. close starts true and revers_obj false. Every
 * other field keeps its Java default of zero, false or null.
 */
package ru.welvebex.pro.welvebex;

public class AspInfo {
    public String asp;
    public String short_name;

    public double ugol;
    public double tz_asp;
    public double date_begin_asp;
    public double date_end_asp;
    public double knt_prec;

    public int chart;
    public boolean shod;
    public double lon;

    public boolean single;

    public int tc_vne;
    public int obj_vne;
    public boolean obj_vne_pl;

    public int tc_vnu;
    public int obj_vnu;
    public boolean obj_vnu_pl;

    public int num_obj_vne;
    public int num_obj_vnu;

    public double ball_n1 = 0;
    public double ball_n2 = 0;
    public double ball = 0;
    public String ball_str = "";
    public double ball_leader=0;
    public double ball_developer=0;

    public boolean close =true;

    public String trk="";
    public boolean revers_obj=false; // если факторы дат перепутаны местами .
}
