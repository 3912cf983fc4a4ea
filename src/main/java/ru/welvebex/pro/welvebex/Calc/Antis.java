/*
 * Computes mirror points (antiscia) and their opposites (contra-antiscia) for the objects and
 * house cusps of two charts held in ms.mCD. It then lists where the outer chart's points lie
 * within the orb of the inner chart's planets and cusps. calc drives the sequence: it recalculates
 * both charts, derives mPl_a/mPl_ka and Hs_a/Hs_ka from mPl and Hs, fills al_asp through calc_asp,
 * then renders the list and one position table per chart as HTML. Each step reads what the
 * previous one wrote, so that order must be kept.
 */
package ru.welvebex.pro.welvebex.Calc;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.CrHeadHTML;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.conv.Deg2Gr;
import ru.welvebex.pro.welvebex.ms;

// Отдельный класс расчета и отображения
//              таблиц планет, а также расчета аспектов
public class Antis {
    /**
     * Rebuilt by calc_asp on every call; calc reads it right after.
     */
    ArrayList<String> al_asp;
    /**
     * Set by calc; crTableRep needs it for string resources.
     */
    Context context;

    /**
     * Flags for Const.getNameVneVnu, choosing outer or inner chart and planet or house naming.
     */
    final boolean VNE = true;       //  внешняя карта
    final boolean VNU = false;      //  внутренняя карта
    final boolean PL = true;        //  planets
    final boolean HS = false;       //  houses

    /**
     * Checked as delta < orb, so a separation of exactly 3 degrees is not listed.
     */
    double orb = 3; // орб 3 градуса
    /**
     * calc's parameters of the same names shadow these, so the chart indices come from the caller.
     */
    int tc_vne = 107, tc_vnu = 100;

    Deg2Gr degreeConverter = new Deg2Gr();

    public Antis() {
    }

    public String calc(Context ctx, int tc_vne, int tc_vnu) {

        this.context = ctx;

        // создаем новое исходное mCD для раздельных таблиц
        ms.eph.calc_cd(tc_vne);
        // mPl_a gets an empty map after each recalculation so values from an earlier run cannot
        // remain; calc_antis4card then refills it from mPl.
        ms.mCD.get(tc_vne).mPl_a = new HashMap<Integer, Double>();
        ms.eph.calc_cd(tc_vnu);
        ms.mCD.get(tc_vnu).mPl_a = new HashMap<Integer, Double>();
        calc_antis4card(ms.mCD.get(tc_vnu));
        calc_antis4card(ms.mCD.get(tc_vne));

        // calc_asp reads mPl_a and mPl_ka of the outer chart, so it must follow both
        // calc_antis4card calls.
        calc_asp(tc_vne, tc_vnu);

        String s_html, s_head;

        s_html = "";
        // With no hits a message replaces the list, but both position tables are still appended.
        if (al_asp.size() != 0) {
            s_html += "<table class=\"link\">";
            for (String str_asp : al_asp)
                s_html += "<tr><td class=\"col1\">" + str_asp + "</td></tr>";
            s_html += "</table>";
        } else {
            s_html =  "Нет аспектов<br>";
        }

        // для отображения в инфо.окне
        s_html += "<b>Карта вну</b><br>";
        s_html += crTableRep(ms.mCD.get(tc_vnu));
        s_html += "<b>Карта вне</b><br>";
        s_html += crTableRep(ms.mCD.get(tc_vne));
        s_head = new CrHeadHTML().crHeadHTML(s_html);

        return s_head;
    }

    void calc_antis4card(CardData cd) {
        // A missing mPl entry makes unboxing throw NullPointerException; both mirror values for
        // that object are then stored as 0.0, so calc_asp and crTableRep still find numbers.
        for (int num_obj : cd.l_obj) {
            try {                                                                  // TODO - КОСТЫЛЬ
                cd.mPl_a.put(num_obj, calc_antis(cd.mPl.get(num_obj)));
                cd.mPl_ka.put(num_obj, calc_opposition(cd.mPl_a.get(num_obj)));
            } catch (java.lang.NullPointerException e) {
                ms.lis("error: calc_antis4card num_obj: " + num_obj);
                cd.mPl_a.put(num_obj, 0.0d);
                cd.mPl_ka.put(num_obj, 0.0d);
            }
        }
        // Covers 13 cusp slots, so Hs, Hs_a and Hs_ka need at least 13 entries; calc_asp compares
        // only the first 12.
        for (int num_hs = 0; num_hs < 13; num_hs++) {
            try {
                cd.Hs_a[num_hs] = calc_antis(cd.Hs[num_hs]);
                cd.Hs_ka[num_hs] = calc_opposition(cd.Hs_a[num_hs]);
            } catch (java.lang.NullPointerException e) {
                ms.lis("error: calc_antis4card num_hs: " + num_hs);
            }
        }

    }

    /**
     * Values below 180 give 180 - x, others 540 - x, reflecting across the 0/180 axis. Example: 30
     * gives 150, and 200 gives 340.
     */
    double calc_antis(double value) {
        double dx = value;
        double d180 = 180.0d;
        double res;

        if (dx < d180) {
            res = d180;
        } else {
            res = d180 * 3;
        }

        return  res - dx;
    }

    /**
     * Because the wrap test is strict, 180 gives 360 rather than 0. Example: 150 gives 330, and
     * 200 gives 20.
     */
    double calc_opposition(double value) {
        double dx = value;
        double d360 = 360.0d;

        dx += 180.0d;
        if (dx > d360) dx -= d360;
        return dx;
    }

    void calc_asp(int tc_vne, int tc_vnu) {
        String str_asp;
        double delta;

        al_asp = new ArrayList<String>();

        // Three passes per outer object; each pair within orb adds its own line, so one pair can
        // give both an antiscion and a contra-antiscion line.
        for (int num_obj_vne : ms.mCD.get(tc_vne).l_obj ) {
            // антисы и контрантисы вне к планетам вну
            for (int num_obj_vnu : ms.mCD.get(tc_vnu).l_obj) {
                delta = calc_delta(ms.mCD.get(tc_vne).mPl_a.get(num_obj_vne), ms.mCD.get(tc_vnu).mPl.get(num_obj_vnu));
                if (delta < orb) {
                    str_asp = " Ант." + Const.getNameVneVnu(num_obj_vne, PL, VNE) + " - " + format_value(delta)+" - " + Const.getNameVneVnu(num_obj_vnu, PL, VNU);
                    al_asp.add(str_asp);
                }
                delta = calc_delta(ms.mCD.get(tc_vne).mPl_ka.get(num_obj_vne), ms.mCD.get(tc_vnu).mPl.get(num_obj_vnu));
                if (delta < orb) {
                    str_asp = "Контр.ант." + Const.getNameVneVnu(num_obj_vne, PL, VNE) + " - " + format_value(delta)+" - " + Const.getNameVneVnu(num_obj_vnu, PL, VNU);
                    al_asp.add(str_asp);
                }
            }
            // антисы и контрантисы вне к домам вну
            for (int num_hs = 0; num_hs < 12; num_hs++) {
                delta = calc_delta(ms.mCD.get(tc_vne).mPl_a.get(num_obj_vne), ms.mCD.get(tc_vnu).Hs[num_hs]);
                if (delta < orb) {
                    str_asp = " Ант." + Const.getNameVneVnu(num_obj_vne, PL, VNE) + " - " + format_value(delta)+" - " + Const.getNameVneVnu(num_hs, HS, VNU);
                    al_asp.add(str_asp);
                }
                delta = calc_delta(ms.mCD.get(tc_vne).mPl_ka.get(num_obj_vne), ms.mCD.get(tc_vnu).Hs[num_hs]);
                if (delta < orb) {
                    str_asp = "Контр.ант." + Const.getNameVneVnu(num_obj_vne, PL, VNE) + " - " + format_value(delta)+" - " + Const.getNameVneVnu(num_hs, HS, VNU);
                    al_asp.add(str_asp);
                }
            }
            // планеты вне к домам вну
            for (int num_hs = 0; num_hs < 12; num_hs++) {
                delta = calc_delta(ms.mCD.get(tc_vne).mPl.get(num_obj_vne), ms.mCD.get(tc_vnu).Hs[num_hs]);
                if (delta < orb) {
                    str_asp = Const.getNameVneVnu(num_obj_vne, PL, VNE) + " - " + format_value(delta)+" - " + Const.getNameVneVnu(num_hs, HS, VNU);
                    al_asp.add(str_asp);
                }
            }
        }

    }

    String format_value (double dx) {
        // Formats with the default locale, so the decimal separator may be a comma.
        return String.format("%.2f", dx);
    }

    /**
     * Returns the shorter distance around the circle, 0..180 for inputs in 0..360. Example: 350
     * and 10 differ by 340, which is above 180, so the result is 360 - 350 + 10 = 20.
     */
    double calc_delta (double delta_big, double delta_min) {

        double dx;

        if (delta_min > delta_big) { // меняем местами, чтобы значение не было отрицательным
            dx = delta_min;
            delta_min = delta_big;
            delta_big = dx;
        }
        dx = delta_big - delta_min;
        if (dx > 180.0d) dx = 360.0d - delta_big + delta_min;
        return dx;
    }

    /**
     * One row per object in l_obj order: the symbol from ms.mOD, then position, antiscion and
     * contra-antiscion, each as a degree string plus its sign symbol from ms.dc.mSymbZn_s.
     */
    private String crTableRep(CardData cd) {
        String s = "";

        String s_vnu;
        int num_obj_vnu;
        String s1, s2, s3, s4, s5;

        s += "<table class=\"link\">";
        s += "<tr><td></td><td class=\"col1\">" + context.getString(R.string.pl_vne) + "</td><td class=\"col1\">" + context.getString(R.string.ant) + "</td><td class=\"col1\">" + context.getString(R.string.k_ant) + "</td></tr>";

        int size_vnu = cd.l_obj.size();
        for (int obj = 0; obj < size_vnu; obj++) {
            num_obj_vnu = cd.l_obj.get(obj);
            // рисуем строку таблицы
            // pl
            s1 = degreeConverter.deg2str(cd.mPl.get(num_obj_vnu), true, true);
            s2 = ms.dc.mSymbZn_s.get(degreeConverter.getZn(cd.mPl.get(num_obj_vnu)));
            // antis
            s3 = degreeConverter.deg2str(cd.mPl_a.get(num_obj_vnu), true, true);
            s4 = ms.dc.mSymbZn_s.get(degreeConverter.getZn(cd.mPl_a.get(num_obj_vnu)));
            // k_antis
            s5 = degreeConverter.deg2str(cd.mPl_ka.get(num_obj_vnu), true, true);
            s_vnu = "<td class=\"col3\">" +  s1 + " " + s2  + "</td>" +
                    "<td class=\"col3\">" +  s3 + " " + s4  + "</td>" +
                    "<td class=\"col3\">" +  s5 + " " +
                    ms.dc.mSymbZn_s.get(degreeConverter.getZn(cd.mPl_ka.get(num_obj_vnu)))  + "</td>";
            s_vnu = "<td class=\"colpl\">" + ms.mOD.get(num_obj_vnu).pct_s + "</td>" + s_vnu;
            s += "<tr>" + s_vnu + "</tr>";
        }

        s += "</table>";
        return s;
    }
}
