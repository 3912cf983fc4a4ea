/*
 * Builds the HTML-styled report text for a chart: a header with name, date and coordinates, then
 * interpretation sections for planets in signs, planets in houses, houses in houses and aspects.
 * Each section is looked up in a text file. The file name is made from the folder chosen by
 * set_path and an object or house number, and getTrk or get_trk_asp pulls the block under a
 * bracketed key. Both lookups refill the shared inp_txt list, so it holds only the last file read.
 */
package ru.welvebex.pro.welvebex;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.welvebex.pro.welvebex.conv.Deg2Gr;
import ru.welvebex.pro.welvebex.conv.Obj2Hs;

// Интерпретатор

public class Interpreter {

    private static final String PATH_RADIX = "trk" + Const.FS + "radix" + Const.FS;
    private static final String PATH_SOLAR = "trk" + Const.FS + "solar" + Const.FS;
    /**
     * Line buffer shared by getTrk and get_trk_asp. Each lookup clears it before reading, so a
     * search never sees lines from an earlier file.
     */
    ArrayList<String> inp_txt = new ArrayList<>();

    /**
     * set_path must run before any interpretation method. A null path is joined as the text "null"
     * into every file name.
     */
    String path;

    public void set_path(int tc) {
        path = (tc == 0) ? PATH_RADIX : PATH_SOLAR;
    }

    // заголовок
    public String get_head_natal(CardData cd, String title) {
        String rep = "";
        rep += "<p align=\"center\" font-size=\"12pt\"><ins>" + title + "</ins></p>";
        rep += "Имя: " + cd.Name + "<br>";

        // The date shown is rebuilt from the card's jd and its time zone. Latitude and longitude
        // use the same converter and are told apart by its second argument.
        DT dt = new DT();
        dt.set_jd(cd.jd, cd.get_tz());
        rep += "Дата: " + dt.getDateTimeStr(true) + "<br>";
        rep += "Широта: " + new Deg2Gr().LatLon2GMS(cd.lat, true, true) + "  ";
        rep += "Долгота: " + new Deg2Gr().LatLon2GMS(cd.lon, false, true) + "<br>";

        return rep;
    }

    // планеты в знаках
    public String get_obj2zn(CardData cd) {
        String rep = "<p align=\"center\" font-size=\"11pt\"><ins>Планеты в знаках</ins></p>";

        int num_obj;
        int cur_zn;
        for (int obj = 0; obj < cd.getSizeLObj(); obj++) {

            num_obj = cd.getLObj(obj);

            try {
                // The sign index is the longitude cut into 30-degree sectors and truncated, so
                // 95.3 gives 3 and p<num>_z.txt is searched for [3]. An object whose lookup throws
                // NullPointerException is skipped and adds nothing.
                cur_zn = (int) (cd.mPl.get(num_obj) / 30.0);
                rep += getTrk(cur_zn, path + "p" + num_obj + "_z.txt");
            } catch (NullPointerException npe) {
            }
        }
        return "<font-size=\"10pt\">" + rep + "</font>";
    }

    // планеты в домах c учётом орб
    public String get_obj2hs(CardData cd4obj, CardData cd4hs) {
        String rep = "<p align=\"center\" font-size=\"11pt\"><ins>Планеты в домах</ins></p>";

        Obj2Hs o2h = new Obj2Hs();

        // Longitudes are copied in l_obj order, so ar_rep read below at index obj refers to the
        // same object as Pl[obj].
        double[] Pl = new double[cd4obj.l_obj.size()];
        for (int obj = 0; obj < Pl.length; obj++) Pl[obj] = cd4obj.mPl.get(cd4obj.l_obj.get(obj));
        o2h.find_with_orb(Pl, cd4hs);

        int num_obj;

        for (int obj = 0; obj < cd4obj.getSizeLObj(); obj++) {
            num_obj = cd4obj.getLObj(obj);

            rep = rep + getTrk(o2h.ar_rep[obj], path + "p" + num_obj + "_h.txt");
        }

        return "<font-size=\"10pt\">" + rep + "</font>";
    }

    // Дома Соляра в домах Натала
    public String get_hs2hs(CardData cd4obj, CardData cd4hs) {
        String rep = "<p align=\"center\" font-size=\"11pt\"><ins>Дома Соляра в домах Натала</ins></p>";

        Obj2Hs o2h = new Obj2Hs();
        o2h.find_with_orb(cd4obj.Hs, cd4hs);

        // The loop covers exactly 12 houses, each read from its own h<n>_h.txt file.
        for (int hs = 0; hs < 12; hs++)
            rep = rep + getTrk(o2h.ar_rep[hs], path + "h" + hs + "_h.txt");

        return "<font-size=\"10pt\">" + rep + "</font>";
    }

    // Аспекты между объектами
    public String get_asp_nt_nt(CardData cd4obj) {
        // The card's lai list is passed to calc_asp_chart and then read back. Each aspect adds its
        // text line and then its interpretation, taken from the single file nn.trk rather than
        // from path.
        ms.asp.calc_asp_chart(ms.numKit, cd4obj, cd4obj.lai);

        String s = "";
        for (AspInfo ai : cd4obj.lai) {
            s = s + ms.asp.ai2str(ai) + "<br>";
            s = s + get_trk_asp(ai, "trk" + Const.FS + "nn.trk");
        }
        return s;
    }

    // по исходному файлу формирует трактовку расчитанного аспекта
    private String get_trk_asp(AspInfo ai, String nf) {
        int row_begin = 1;
        int row_end = 3;

        String rep = "";
        boolean next = false;

        inp_txt.clear();
        if (ms.ls.get_list_1251(nf, inp_txt)) {
            // поиск нужной строки
            Pattern pattern = Pattern.compile("^\\[" + ai.num_obj_vne + "n-" + ai.asp + "-" + ai.num_obj_vnu + "n\\](.*)");
            ms.li("pat: " + pattern);

            for (int i = 0; i < inp_txt.size() - 1; i++) {
                Matcher m = pattern.matcher(inp_txt.get(i));

                if (m.find()) {

                    row_begin = i;

                    // найти конец файла или конец зоны типа [..]
                    for (int j = row_begin + 1; j < inp_txt.size() - 1; j++)
                        if (inp_txt.get(j).contains("[")) {
                            row_end = j;
                            next = true;
                            break;
                        }

                    break;
                }
            }

            if (next) {
                rep += "<p font-size=\"10pt\">";
                rep += "<b>" + inp_txt.get(row_begin + 1) + "</b><br>";

                for (int row = row_begin + 2; row < row_end; row++) rep += inp_txt.get(row);

                rep += "</p>";
            }
            return rep;

        }

        return rep;
    }

    // по исходному файлу формирует трактовку для заданного номера знака или дома
    private String getTrk(int cur_zn, String nf) {
        int row_begin = 1;
        int row_end = 3;

        String rep = "";
        boolean next = false;

        inp_txt.clear();
        if (ms.ls.get_list_1251(nf, inp_txt)) {
            // поиск нужной строки
            Pattern pattern = Pattern.compile("^\\[" + String.valueOf(cur_zn) + "\\](.*)");

            for (int i = 0; i < inp_txt.size() - 1; i++) {
                Matcher m = pattern.matcher(inp_txt.get(i));

                if (m.find()) {

                    row_begin = i;

                    // найти конец файла или конец зоны типа [..]
                    for (int j = row_begin + 1; j < inp_txt.size() - 1; j++)
                        if (inp_txt.get(j).contains("[")) {
                            row_end = j;
                            next = true;
                            break;
                        }

                    break;
                }
            }

            // Example: lines [2], Title, a, b, [3] with cur_zn 2 give row_begin 0 and row_end 4.
            // The result is a paragraph with Title in bold, then "ab", because body lines are
            // joined with no separator.
            if (next) {
                rep += "<p font-size=\"10pt\">";
                rep += "<b>" + inp_txt.get(row_begin + 1) + "</b><br>";

                for (int row = row_begin + 2; row < row_end; row++) rep += inp_txt.get(row);

                rep += "</p>";
            }
            return rep;

        }

        return rep;
    }

}
