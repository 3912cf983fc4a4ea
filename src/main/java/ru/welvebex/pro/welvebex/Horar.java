/*
 * Runs a horary analysis of chart tc and renders it as an HTML report. cOrder must run first. It
 * adds missing horary objects to the chart and decides day or night. It finds the Moon's remaining
 * major aspects before the sign exit, fills houses, rulers and receptions, ranks the septener by
 * sign score and lists the stars conjunct each object. The results live partly in this object's
 * fields and partly in the shared CardData; html_rep reads both, so it reflects the most recent
 * cOrder.
 */
package ru.welvebex.pro.welvebex;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ru.welvebex.pro.welvebex.Analiz.CrAboutObj;
import ru.welvebex.pro.welvebex.Analiz.FindZn;
import ru.welvebex.pro.welvebex.Analiz.MoonOffCourse;
import ru.welvebex.pro.welvebex.Analiz.Statuses;
import ru.welvebex.pro.welvebex.Analiz.Uporyadochit;
import ru.welvebex.pro.welvebex.conv.Deg2Gr;
import ru.welvebex.pro.welvebex.conv.ObjAspObj;
import ru.welvebex.pro.welvebex.title.TitleStar;

/**
 * Хорар: разбор карты tc по объектам Const.l_obj_horar - дома, управители и рецепции (CrAboutObj),
 * порядок септенера по баллам знака (Statuses, Uporyadochit), Луна без курса (MoonOffCourse),
 * соединения с неподвижными звёздами. html_rep собирает отчёт последнего cOrder.
 */
public class Horar {

    // орбис соединения со звездой, как в Stars
    private static final double ORB_STAR = 0.5;

    private final Context context;
    /**
     * Day until cOrder sets the flag.
     */
    private boolean day_night = true;
    // септенер по убыванию балла и баллы в том же порядке
    private final int[] order = new int[7];
    private final int[] ball = new int[7];
    // звёзды в соединении с объектом
    private final Map<Integer, ArrayList<String>> mStars = new HashMap<>();
    // аспекты Луны, которые ещё сойдутся до её выхода из знака
    private final ArrayList<AspInfo> l_moon_asp = new ArrayList<>();
    /**
     * Moment the Moon leaves its sign, from MoonOffCourse.date_end; the report prints it with
     * jd2str.
     */
    private double moon_exit;

    public Horar(Context context) {
        this.context = context;
    }

    /**
     * pos_st - долготы звёзд в порядке TitleStar.title_star. find_day_night: день или ночь
     * определяется по Солнцу над горизонтом, иначе берётся из карты.
     */
    public void cOrder(int tc, double[] pos_st, boolean find_day_night) {
        // Horary objects missing from the chart's own list are computed by the ephemeris and added
        // to mPl, so later lookups find a position for every one of them.
        CardData cd = ms.mCD.get(tc);
        // объекты хорара, которых нет в списке карты
        for (int num_obj : Const.l_obj_horar)
            if (!cd.l_obj.contains(num_obj)) cd.mPl.put(num_obj, ms.eph.calc_obj(tc, num_obj));

        // With find_day_night, UpravDayNight decides from the chart; otherwise the flag stored in
        // the chart is used.
        day_night = find_day_night ? new UpravDayNight().findDayNight(cd) : cd.getDayNight();

        // Keeps the chart's own object list, because the block below replaces cd.l_obj twice and
        // the finally puts this list back.
        ArrayList<Integer> l_obj = cd.l_obj;
        try {
            // Луна без курса: аспекты септенера до выхода Луны из знака; положения карты восстанавливаются
            Map<Integer, Double> mPl = new HashMap<>(cd.mPl);
            // MoonOffCourse works on cd.l_obj, so the list is narrowed to the septener for this
            // call; putAll then restores the copied positions over anything the calculation
            // changed.
            cd.l_obj = new ArrayList<>(Const.l_obj_septener);
            MoonOffCourse moc = new MoonOffCourse();
            moc.calc(ms.eph, cd, cd.get_jd());
            cd.mPl.putAll(mPl);
            moon_exit = moc.date_end;
            l_moon_asp.clear();
            for (AspInfo ai : moc.al_asp_aff) {
                boolean major = false;
                // An aspect counts as major when its text equals the label of any index in
                // Const.l_asp_major.
                for (int i : Const.l_asp_major) major |= Const.asp_str[i].equals(ai.asp);
                // Kept only if it is major, has object 1 on either side and its end date lies
                // after the chart moment.
                if (major && (ai.num_obj_vne == 1 || ai.num_obj_vnu == 1) && ai.date_end_asp > cd.get_jd())
                    l_moon_asp.add(ai);
            }

            // дома, управители, рецепции и вредность
            cd.l_obj = new ArrayList<>(Const.l_obj_horar);
            // Houses and rulers are rebuilt from scratch for the horary list, dropping any left
            // from earlier analyses of this chart.
            cd.mAb.clear();
            cd.mUprHs.clear();
            CrAboutObj cao = new CrAboutObj();
            cao.find_upr(tc);
            // Each horary object is placed in the houses of the same chart, with tc passed as both
            // charts.
            for (int num_obj : Const.l_obj_horar) cao.obj_in_hs(tc, tc, num_obj, cd.mPl.get(num_obj));

            // баллы септенера по знакам и их порядок
            new FindZn().calc_zn4cd(cd);
            // ust and neust are zeroed before Statuses runs on the chart.
            cd.ust = 0;
            cd.neust = 0;
            new Statuses(cd);
            // Scores are read from mPl_b in septener list order; po_umenshen then reorders both
            // arrays, e.g. scores 3, 7, 5 become 7, 5, 3 with their objects.
            for (int i = 0; i < 7; i++) {
                order[i] = Const.l_obj_septener.get(i);
                ball[i] = cd.mPl_b.get(order[i]);
            }
            new Uporyadochit().po_umenshen(ball, order);
        } finally {
            // карта без своих объектов (10, экран хорара) оставляет список хорара: по нему DrawCard.RisHorar
            if (!l_obj.isEmpty()) cd.l_obj = l_obj;
        }

        // Rebuilt on every call: for each horary object, the names of the stars whose pos_st
        // longitude oao.find accepts within ORB_STAR, taken from TitleStar.title_star at the same
        // index.
        mStars.clear();
        ObjAspObj oao = new ObjAspObj();
        for (int num_obj : Const.l_obj_horar) {
            ArrayList<String> l = new ArrayList<>();
            for (int i = 0; i < pos_st.length; i++)
                if (oao.find(cd.mPl.get(num_obj), pos_st[i], 0, ORB_STAR)) l.add(TitleStar.title_star[i]);
            mStars.put(num_obj, l);
        }
    }

    public boolean get_day_night() {
        return day_night;
    }

    /**
     * Needs cOrder to have run for the same tc, since it reads the houses, rulers, star lists and
     * Moon data that call stored.
     */
    public String html_rep(int tc) {
        CardData cd = ms.mCD.get(tc);
        Deg2Gr d2g = new Deg2Gr();
        StringBuilder sb = new StringBuilder();
        sb.append(Const.b2s(context.getString(R.string.m2_horar))).append("<br>")
                .append(cd.Name).append(" / ").append(ms.dt.jd2date_time(cd)).append("<br>")
                .append(day_night ? "Дневная карта" : "Ночная карта").append("<br>");

        sb.append("<table class=\"link\">").append(Const.trb);
        for (String t : new String[]{"", "Положение", "Дом", "Управляет", "Звёзды"})
            sb.append(Const.tdb_c1).append(t).append(Const.tde);
        sb.append("</tr>");
        for (int num_obj : Const.l_obj_horar) {
            AbObj ab = cd.mAb.get(num_obj);
            // The name is styled by c4s with the opposite of harm_neg; the house cell notes a cusp
            // position and marks the second half when get_half is false.
            sb.append(Const.trb).append(Const.tdb_c4).append(Const.c4s(Const.getNamePl(num_obj), !ab.harm_neg)).append(Const.tde)
                    .append(Const.tdb).append(d2g.deg2str(cd.mPl.get(num_obj), true)).append(Const.tde)
                    .append(Const.tdb).append(Const.t_hs[ab.get_in_hs()]).append(ab.get_on_cuspid() ? " (куспид)" : "")
                    .append(ab.get_half() ? "" : " (2-я пол.)").append(Const.tde)
                    .append(Const.tdb).append(hs2str(ab.get_lUpr1()))
                    .append(ab.get_lUpr2().isEmpty() ? "" : " " + Const.hooks(hs2str(ab.get_lUpr2()))).append(Const.tde)
                    .append(Const.tdb).append(String.join(", ", mStars.get(num_obj))).append(Const.tde).append("</tr>");
        }
        sb.append(Const.table_end).append("<br>");

        sb.append(Const.b2s("Порядок по баллам знака:")).append("<br>");
        // Seven entries separated by commas; the last one ends with a line break.
        for (int i = 0; i < 7; i++)
            sb.append(Const.getNamePl(order[i])).append(Const.hooks(ball[i])).append(i < 6 ? ", " : "<br>");

        sb.append(Const.b2s("Рецепции:")).append(cd.l_reception.isEmpty() ? " -" : "").append("<br>");
        for (Reception4Obit r : cd.l_reception)
            sb.append(Const.getNamePl(r.obj1)).append(" - ").append(Const.getNamePl(r.obj2)).append("<br>");

        sb.append(Const.b2s("Управители домов:")).append("<br>");
        // One line for each house 0..11, listing its rulers from mUprHs.
        for (int hs = 0; hs < 12; hs++) {
            sb.append(Const.t_hs[hs]).append(": ");
            for (int num_obj : cd.mUprHs.get(hs)) sb.append(Const.getNamePl(num_obj)).append(" ");
            sb.append("<br>");
        }

        sb.append(Const.b2s("Луна:")).append(" ").append(ms.dt.jd2str(moon_exit, cd.get_tz())).append(" - выход из знака<br>");
        // When no qualifying Moon aspect remains, the report states that the Moon is void of
        // course.
        if (l_moon_asp.isEmpty()) sb.append("Луна без курса<br>");
        for (AspInfo ai : l_moon_asp)
            sb.append(Const.getNamePl(ai.num_obj_vne)).append(" ").append(ai.asp).append(" ")
                    .append(Const.getNamePl(ai.num_obj_vnu)).append(" ").append(ms.dt.jd2str(ai.date_end_asp, cd.get_tz())).append("<br>");

        return new CrHeadHTML().crHeadHTML(sb.toString());
    }

    /**
     * Joins house labels with commas; an empty list gives an empty string.
     */
    private String hs2str(ArrayList<Integer> l_hs) {
        StringBuilder s = new StringBuilder();
        for (int hs : l_hs) s.append(s.length() > 0 ? ", " : "").append(Const.t_hs[hs]);
        return s.toString();
    }
}
