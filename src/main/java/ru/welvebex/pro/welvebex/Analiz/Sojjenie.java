/*
 * Decides which objects of a chart lie within a fixed angular distance of the longitude of object
 * 0 (held as sun_lon). It then turns them into interpretation text filed in the chart's m_trk_nat
 * boxes. calc resets cd.l_soj, tests each object in Const.l_obj10 except 0 with the two-argument
 * get_soj, and builds one text per hit. It files that text under a key chosen by object number. A
 * separate four-argument get_soj returns one of the SOJ codes, which cr_soj_str turns into a
 * phrase.
 */
package ru.welvebex.pro.welvebex.Analiz;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ru.welvebex.pro.welvebex.Analiz.HR.Box4Map;
import ru.welvebex.pro.welvebex.Analiz.JS.GetObj2Sign;
import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.Const;

// -----------------------------------------------------------------------------//
public class Sojjenie {
    /**
     * Codes from the four-argument get_soj: SOJ_KAZIMI needs both distances under kazimi, SOJ
     * needs longitude distance under 3, SOJ_IN_THE_RAYS under 10, and SOJ_NOT is everything else.
     */
    public static final int SOJ_IN_THE_RAYS = 0;
    public static final int SOJ_KAZIMI = 1;                 /**
     *
     * Класс для расчета соженностей                      *
     *
     */

    //--------------------- Описание констант ------------------------------------//
    public static final int SOJ = 2;
    public static final int SOJ_NOT = 3;
    //----------------------------------------------------------------------------//
    public Map<Integer, String> m_res;
    private double sun_lon;

    // точка Казими
    double kazimi = 0;
    //---------------------------- set_sun_lon ---------------------------------//

    public void set_sun_lon(double sun_lon) {
        this.sun_lon = sun_lon;
    }

    //---------------------------- get_soj ---------------------------------//
    public boolean get_soj(int num_obj, double obj_lon) {
        // Distance folded to the shorter arc, 0–180 for longitudes in 0–360; with sun_lon 355 and
        // obj_lon 3 it is 8.
        double ug;
        if (sun_lon > obj_lon)
            ug = sun_lon - obj_lon;
        else
            ug = obj_lon - sun_lon;
        if (ug > 180) {
            ug = 360 - ug;
        }
        // Limit depends on object number: 10 for 1, 6.5 for 2–6, 4.5 for 7–9, and any other number
        // is never counted; distance 8 passes for object 1 but not 2.
        switch (num_obj) {
            case 1:
                return (ug < 10 ? true : false);
            case 2:
                return (ug < 6.5 ? true : false);
            case 3:
                return (ug < 6.5 ? true : false);
            case 4:
                return (ug < 6.5 ? true : false);
            case 5:
                return (ug < 6.5 ? true : false);
            case 6:
                return (ug < 6.5 ? true : false);
            case 7:
                return (ug < 4.5 ? true : false);
            case 8:
                return (ug < 4.5 ? true : false);
            case 9:
                return (ug < 4.5 ? true : false);
            default:
                return false;
        }
    }

    //---------------------------- get_report4cd ---------------------------------//
    public String get_report4cd(CardData cd) {
        String report = "";

        // Names are separated by "," and each is followed by a space, so objects [2, 5] give
        // "name2, name5 " with a trailing space.
        if (cd.l_soj.size() != 0)
            for (int ii = 0; ii < cd.l_soj.size(); ii++) {
                report = report + Const.getName(cd.l_soj.get(ii)) +
                        ((ii == cd.l_soj.size() - 1) ? "" : ",") + " ";
            }
        return report;
    }

    //---------------------------- get_report ---------------------------------//
    public String get_report(String s1, String s2) {
        // Returns empty only when both sides are empty; otherwise an empty side is replaced by the
        // "нет" placeholder.
        if (s1.equals("") & s2.equals("")) return "";
        String report = ("" +
                "\nСожжение: " +
                ((s1.equals("")) ? "нет" : (s1)) +
                " - " +
                ((!s2.equals("")) ? s2 : ("нет")) +
                "\n");
        return report;
    }

    //---------------------------- get_soj ---------------------------------//
    public int get_soj(double sun_lon, double sun_lat, double obj_lon, double obj_lat) {
        double ug,
                ug_lat;
        ug = calc_ugol_lon(sun_lon, obj_lon);
        ug_lat = calc_ugol_lat(sun_lat, obj_lat);
        // Latitude distance is not folded, unlike longitude; the kazimi check comes first, so it
        // wins over SOJ.
        if (ug < kazimi & ug_lat < kazimi)
            return SOJ_KAZIMI;
        if (ug < 3)
            return SOJ;
        if (ug < 10)
            return SOJ_IN_THE_RAYS;
        return SOJ_NOT;
    }

    //----------------- Расчет строки сожжения для трактовки --------------------//
    String cr_soj_str(String obj, int sojj) {
        String soj = "";
        switch (sojj) {
            case SOJ:
                soj = "сожжен";
                break;
            case SOJ_KAZIMI:
                soj = "в сердце Солнца";
                break;
            case SOJ_IN_THE_RAYS:
                soj = "в лучах Солнца";
                break;
        }
        // Codes without a phrase, such as SOJ_NOT, give an empty string.
        if (!soj.equals("")) return ("\n" + obj + " " + soj);
        return ("");

    }

    //---------------- Расчет угла между двумя долготами -----------------------//
    double calc_ugol_lon(double lon_1, double lon_2) {
        //  Расчет угла по долготе
        double ug = Math.abs(lon_1 - lon_2);
        if (ug > 180)
            return 360 - ug;
        return (ug);
    }

    //---------------- Расчет угла между двумя широтами -----------------------//
    double calc_ugol_lat(double lat_1, double lat_2) {
        //  Расчет угла по широте
        return (lat_1 > lat_2 ? lat_1 - lat_2 : lat_2 - lat_1);
    }

    //------------------- calc ----------------------------------------------//
    public void calc(CardData cd) {
        m_res = new HashMap<>();
        cd.l_soj = new ArrayList<>();
        // sun_lon must be set before the loop, since the two-argument get_soj compares against it.
        set_sun_lon(cd.mAbObj.get(0).lon);

        for (int i : Const.l_obj10) {
            // Object 0 is skipped because it is the reference point itself.
            if (i != 0)
                if (get_soj(i, cd.mAbObj.get(i).lon)) {
                    cd.l_soj.add(i);
                }
        }

        // формируем интерпретации сожженности
        if (cd.l_soj.size() != 0) {
            GetObj2Sign g2sn = new GetObj2Sign();
            // заполняем список трактовок
            for (int obj_j : cd.l_soj) {
                String[] result = new String[2];
                g2sn.get_trk_sojjenie(obj_j, cd.Name, result);
                m_res.put(obj_j, " " + Const.hooks(Const.getName(obj_j) + " сожжение") +
                        " " + result[0] + "\n" +
                        "     " + result[1] + "\n");
            }
        }

        for (int num_obj : cd.l_soj) {
            String s = m_res.get(num_obj);
            // Object 2 goes to "communication", object 6 to "postanovka_celi", all others to
            // "soj"; a missing Box4Map is created first so later hits add to the same box.
            switch (num_obj) {
                case 2:  // Soj communication
                    if (cd.m_trk_nat.containsKey("communication"))
                        cd.m_trk_nat.get("communication").add_map(s,0);
                    else {
                        Box4Map b4m = new Box4Map();
                        b4m.add_map(s,0);
                        cd.m_trk_nat.put("communication", b4m);
                    }
                    break;
                case 6: // Soj Postanovka celi
                    if (cd.m_trk_nat.containsKey("postanovka_celi"))
                        cd.m_trk_nat.get("postanovka_celi").add_map(s,0);
                    else {
                        Box4Map b4m = new Box4Map();
                        b4m.add_map(s,0);
                        cd.m_trk_nat.put("postanovka_celi", b4m);
                    }
                    break;
                default: // Soj общая трактовка
                    if (cd.m_trk_nat.containsKey("soj"))
                        cd.m_trk_nat.get("soj").add_map(m_res.get(num_obj),0);
                    else {
                        Box4Map b4m = new Box4Map();
                        b4m.add_map(m_res.get(num_obj),0);
                        cd.m_trk_nat.put("soj", b4m);
                    }
                    break;
            }
        }
        // m_res is emptied again, so after calc it holds no texts; only cd keeps the results.
        m_res = new HashMap<>();
    }
}
