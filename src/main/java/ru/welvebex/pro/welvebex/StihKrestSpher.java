/*
 * Sorts chart objects into zodiac-based groups and renders the counts as an HTML report. calcAll
 * creates a fresh mObjInHs, then findZn4All computes chart slot 10 from the default object list.
 * It appends each object id, plus codes 255 and 256 for the first and tenth cusps, to result lists
 * by sign, and appends the objects again by house using obj_in_hs. crTableRep then reads those
 * lists, turns each into names with crSS and a collapsible block with crDiv, and CrHeadHTML wraps
 * the finished table markup.
 */
package ru.welvebex.pro.welvebex;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.welvebex.pro.welvebex.Activity.aMain;

//// Методы определения положения объектов
public class StihKrestSpher {
    /**
     * Object id to 0-based house index (0–11), filled by obj_in_hs; calcAll replaces it with an
     * empty map on every run before findZn4All reads it.
     */
    Map<Integer, Integer> mObjInHs;


    List<String> plNames;
    /**
     * Sign numbers 0–11 split into halves: south 0–5 against north 6–11, and east 0–2 plus 9–11
     * against west 3–8, so every sign from 0 to 11 lies in exactly one of each pair.
     */
    List<Integer> lYujnPlsfr;
    List<Integer> lSeverPlsfr;
    List<Integer> lVostPlsfr;
    List<Integer> lZpdnPlsfr;
    /**
     * Ids of objects whose sign number falls in each half, appended by the first loop of
     * findZn4All; the cusp codes 255 and 256 can appear here.
     */
    ArrayList<Integer> lYujnPlsfrRes;
    ArrayList<Integer> lSeverPlsfrRes;
    ArrayList<Integer> lVostPlsfrRes;
    ArrayList<Integer> lZpdnPlsfrRes;
    /**
     * Ids whose 0-based house index from mObjInHs falls in each half; the second loop of
     * findZn4All fills them, and the cusps never enter them.
     */
    ArrayList<Integer> lYujnPlsfrHsRes;
    ArrayList<Integer> lSeverPlsfrHsRes;
    ArrayList<Integer> lVostPlsfrHsRes;
    ArrayList<Integer> lZpdnPlsfrHsRes;

    /**
     * Crosses group signs by remainder mod 3: cardinal 0,3,6,9 has remainder 0, fixed remainder 1,
     * mutable remainder 2; the Res and HsRes lists collect ids by sign and by house the same way.
     */
    List<Integer> lKrKard, lKrFix, lKrMut;
    ArrayList<Integer> lKrKardRes;
    ArrayList<Integer> lKrFixRes;
    ArrayList<Integer> lKrMutRes;
    ArrayList<Integer> lKrKardHsRes;
    ArrayList<Integer> lKrFixHsRes;
    ArrayList<Integer> lKrMutHsRes;

    /**
     * Elements group signs by remainder mod 4 (0,4,8 / 1,5,9 / 2,6,10 / 3,7,11), so each sign 0–11
     * belongs to exactly one element.
     */
    List<Integer> lStihOg, lStihZe, lStihVz, lStihVo, lNum;
    ArrayList<Integer> lStihOgRes, lStihZeRes, lStihVzRes, lStihVoRes;
    ArrayList<Integer> lStihOgHsRes, lStihZeHsRes, lStihVzHsRes, lStihVoHsRes;

    //// Инициализация констант
    public StihKrestSpher() {
        // область плоскостей фигуры. Значения - номера знака зодиака
        lYujnPlsfr = Arrays.asList(0, 1, 2, 3, 4, 5);
        lSeverPlsfr = Arrays.asList(6, 7, 8, 9, 10, 11);
        lVostPlsfr = Arrays.asList(0, 1, 2, 9, 10, 11);
        lZpdnPlsfr = Arrays.asList(3, 4, 5, 6, 7, 8);

        // список результатов - планеты в определенных зонах
        lYujnPlsfrRes = new ArrayList<>();
        lSeverPlsfrRes = new ArrayList<>();
        lVostPlsfrRes = new ArrayList<>();
        lZpdnPlsfrRes = new ArrayList<>();

        // список результатов - планеты в определенных зонах по Хаус
        lYujnPlsfrHsRes = new ArrayList<>();
        lSeverPlsfrHsRes = new ArrayList<>();
        lVostPlsfrHsRes = new ArrayList<>();
        lZpdnPlsfrHsRes = new ArrayList<>();


        // Кардинальный - Фиксированный - Мутабильный ( фигуры )
        lKrKard = Arrays.asList(0, 3, 6, 9); // фигуры Овна, Рака, Весов, Козерога
        lKrFix = Arrays.asList(1, 4, 7, 10); // фигуры Тельца, Льва, Скорпиона, Водолея
        lKrMut = Arrays.asList(2, 5, 8, 11); // фигуры Близнецов, Девы, Стрельца, Рыб

        // список результатов - планеты в определенных крестах
        lKrKardRes = new ArrayList<>();
        lKrFixRes = new ArrayList<>();
        lKrMutRes = new ArrayList<>();

        // список результатов - планеты в определенных крестах по Хаус
        lKrKardHsRes = new ArrayList<>();
        lKrFixHsRes = new ArrayList<>();
        lKrMutHsRes = new ArrayList<>();

        // Стихии ( фигуры )
        lStihOg = Arrays.asList(0, 4, 8); // фигуры Огонь - Львы, Стрельцы, Овны
        lStihZe = Arrays.asList(1, 5, 9); // фигуры Земля - Козероги, Тельцы, Девы
        lStihVz = Arrays.asList(2, 6, 10); // фигуры Воздух - Водолеи, Близнецы, Весы
        lStihVo = Arrays.asList(3, 7, 11); // фигуры Вода - Скорпионы, Раки, Рыбы


        // список результатов - планеты в определенных стихиях
        lStihOgRes = new ArrayList<>();
        lStihZeRes = new ArrayList<>();
        lStihVzRes = new ArrayList<>();
        lStihVoRes = new ArrayList<>();

        // список результатов - планеты в определенных стихиях по Хаус
        lStihOgHsRes = new ArrayList<>();
        lStihZeHsRes = new ArrayList<>();
        lStihVzHsRes = new ArrayList<>();
        lStihVoHsRes = new ArrayList<>();

        lNum = Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 25);
    }//// Инициализация констант


    // <Главнвая программа вычисления>
    public String calcAll() {
        // A new map on each run, so houses from an earlier chart don't linger; it must exist
        // before findZn4All, whose obj_in_hs call writes into it.
        mObjInHs = new HashMap<>();

        findZn4All();
        return new CrHeadHTML().crHeadHTML(crTableRep());
    }
    // </Главнвая программа вычисления>


    private String crFontClr(String strTxt) {
        return "<font color=\"green\">" + strTxt + "</font>";
    }
    /**
     * Joins the ids in lRes into a comma-separated label string: 255 becomes Const.t_hs2[0], 256
     * becomes Const.t_hs2[9], and any other id is looked up as ms.mOD.get(id).title_short; for
     * example [3, 255] gives the short title of object 3, then ", ", then t_hs2[0], and an empty
     * list gives an empty string.
     */
    private String crSS(ArrayList<Integer> lRes) {
        // выводим значения в HTML
        String ss = "";
        if (lRes.size() != 0) {
            for (int pl = 0; pl < lRes.size(); pl++) {
                String StrPl;
                if (lRes.get(pl) == 255) {
                    StrPl = Const.t_hs2[0];
                }
                else if (lRes.get(pl) == 256) {
                    StrPl = Const.t_hs2[9];
                }
                else {
                    StrPl = ms.mOD.get(lRes.get(pl).intValue()).title_short;
                }
                // The separator is added after every entry except the last, so the string has no
                // trailing comma.
                if (pl != lRes.size() - 1) {
                    ss = ss + StrPl + ", ";
                }
                else {
                    ss = ss + StrPl;
                }
            }
        }

        return ss;
    }
    // функция, создающая для каждого положения планеты, соответствующие строки
    private String crDiv(String Title, String s_funct, int l_size, String ss, String Zn) {

        String strHttpTag1, strHttpTag2, strHttpTag3;

        strHttpTag1 = "<div><a href=\"#\" onClick=\"sh('";
        strHttpTag2 = "'); return false\">";
        strHttpTag3 = "</b></a></div><div id=\"";

        // Produces a link whose text is Title, then Zn, then ": " and the count, and which calls
        // the page script sh with s_funct. A div follows that starts hidden, uses the same s_funct
        // as its id and holds the label list in parentheses. crTableRep passes a distinct s_funct
        // on each call, such as "SeverPlsfr" and "SeverPlsfrHs".
        return strHttpTag1 + s_funct + strHttpTag2 + Title + Zn + ": "
                + l_size + strHttpTag3 + s_funct + "\" style=\"display:none\"" + "> (" + ss + ") " + "</div>";
    }

        // фуннкция создания отдельных результатов
    private String crTableRep () {
        // создаем отчет html
        String strHTML = "";
        // The context from aMain supplies the localized titles and the pl_s array used below.
        Context context = aMain.getContext();
        String ss;

        // массив планет из ресурса
        plNames = Arrays.asList(context.getResources().getStringArray(R.array.pl_s));

        // полусферы
        ss = "<table>";
        // Report layout: a 2×2 table of halves (north|south, then west|east), a one-row table of
        // the three crosses, and a 2×2 table of elements; each cell stacks the sign-based (zn)
        // block above the house-based (hs) block.
        strHTML += ss;

        // север - юг
        ss = "<tr><td>";
        strHTML += ss;

        // зона Север - число объектов
        ss = crSS(lSeverPlsfrRes);
        ss = crDiv(context.getString(R.string.plsf0), "SeverPlsfr",
                                        lSeverPlsfrRes.size(), ss, "(zn)");
        strHTML = strHTML + ss;

        ss = crSS(lSeverPlsfrHsRes);
        ss = crDiv(context.getString(R.string.plsf0), "SeverPlsfrHs",
                    lSeverPlsfrHsRes.size(), ss, "(hs)");
        strHTML = strHTML + ss;

        ss = "</td>";
        strHTML += ss;
        ss = "<td>";
        strHTML += ss;

        // зона Юг - число объектов
        ss = crSS(lYujnPlsfrRes);
        ss = crDiv(context.getString(R.string.plsf1), "YujnPlsfr",
                lYujnPlsfrRes.size(), ss, "(zn)");
        strHTML = strHTML + ss;

        ss = crSS(lYujnPlsfrHsRes);
        ss = crDiv(context.getString(R.string.plsf1), "YujnPlsfrHs",
                lYujnPlsfrHsRes.size(), ss, "(hs)");
        strHTML = strHTML + ss;

        ss = "</td></tr>";
        strHTML += ss;

        // запад - восток
        ss = "<tr><td>";
        strHTML += ss;

        // зона Запад - число объектов
        ss = crSS(lZpdnPlsfrRes);
        ss = crDiv(context.getString(R.string.plsf2), "ZpdnPlsfr",
                lZpdnPlsfrRes.size(), ss, "(zn)");
        strHTML = strHTML + ss;

        ss = crSS(lZpdnPlsfrHsRes);
        ss = crDiv(context.getString(R.string.plsf2), "ZpdnPlsfrHs",
                lZpdnPlsfrHsRes.size(), ss, "(hs)");
        strHTML = strHTML + ss;

        ss = "</td>";
        strHTML += ss;
        ss = "<td>";
        strHTML += ss;

        // зона Восток - число объектов
        ss = crSS(lVostPlsfrRes);
        ss = crDiv(context.getString(R.string.plsf3), "VostPlsfr",
                lVostPlsfrRes.size(), ss, "(zn)");
        strHTML = strHTML + ss;

        ss = crSS(lVostPlsfrHsRes);
        ss = crDiv(context.getString(R.string.plsf3), "VostPlsfrHs",
                lVostPlsfrHsRes.size(), ss, "(hs)");
        strHTML = strHTML + ss;

        ss = "</td></tr>";
        strHTML += ss;

        ss = "</table>";
        strHTML += ss;


        // Кардинальный - Фиксированный - Мутабильный
        ss = "<table><tr><td>";
        strHTML += ss;

        // зона КрестКардин - число объектов
        ss = crSS(lKrKardRes);
        ss = crDiv(context.getString(R.string.krest0), "KrKard",
                    lKrKardRes.size(), ss, "(zn)");
        strHTML = strHTML + ss;

        ss = crSS(lKrKardHsRes);
        // The cross house blocks use separate krestHs titles, unlike the halves, which reuse one
        // plsf title for both blocks.
        ss = crDiv(context.getString(R.string.krestHs0), "KrKardHs",
                lKrKardHsRes.size(), ss, "(hs)");
        strHTML = strHTML + ss;

        ss = "</td>";
        strHTML += ss;
        ss = "<td>";
        strHTML += ss;

        // зона КрестФикс - число объектов
        ss = crSS(lKrFixRes);
        ss = crDiv(context.getString(R.string.krest1), "KrFix",
                lKrFixRes.size(), ss, "(zn)");
        strHTML = strHTML + ss;

        ss = crSS(lKrFixHsRes);
        ss = crDiv(context.getString(R.string.krestHs1), "KrFixHs",
                lKrFixHsRes.size(), ss, "(hs)");
        strHTML = strHTML + ss;

        ss = "</td>";
        strHTML += ss;
        ss = "<td>";
        strHTML += ss;

        // зона КрестМутаб - число объектов
        ss = crSS(lKrMutRes);
        ss = crDiv(context.getString(R.string.krest2), "KrMut",
                lKrMutRes.size(), ss, "(zn)");
        strHTML = strHTML + ss;

        ss = crSS(lKrMutHsRes);
        ss = crDiv(context.getString(R.string.krestHs2), "KrMutHs",
                lKrMutHsRes.size(), ss, "(hs)");
        strHTML = strHTML + ss;

        ss = "</td></tr></table>";
        strHTML += ss;


        // стихии
        ss = "<table><tr><td>";
        strHTML += ss;

        // стихия Огонь - число объектов
        ss = crSS(lStihOgRes);
        ss = crDiv(context.getString(R.string.stih0), "StihOg",
                lStihOgRes.size(), ss, "(zn)");
        strHTML = strHTML + ss;

        ss = crSS(lStihOgHsRes);
        // The house-based element blocks take their titles from hs_life, hs_ess, hs_com and hs_end
        // rather than from the element titles used for the sign blocks.
        ss = crDiv(context.getString(R.string.hs_life), "StihOgHs",
                lStihOgHsRes.size(), ss, "(hs)");
        strHTML = strHTML + ss;

        ss = "</td>";
        strHTML += ss;
        ss = "<td>";
        strHTML += ss;


        // стихия Земля - число объектов
        ss = crSS(lStihZeRes);
        ss = crDiv(context.getString(R.string.stih1), "StihZe",
                lStihZeRes.size(), ss, "(zn)");
        strHTML = strHTML + ss;

        ss = crSS(lStihZeHsRes);
        ss = crDiv(context.getString(R.string.hs_ess), "StihZeHs",
                lStihZeHsRes.size(), ss, "(hs)");
        strHTML = strHTML + ss;

        ss = "</td></tr>";
        strHTML += ss;
        ss = "<tr><td>";
        strHTML += ss;


        // стихия Воздух - число объектов
        ss = crSS(lStihVzRes);
        ss = crDiv(context.getString(R.string.stih2), "StihVz",
                lStihVzRes.size(), ss, "(zn)");
        strHTML = strHTML + ss;

        ss = crSS(lStihVzHsRes);
        ss = crDiv(context.getString(R.string.hs_com), "StihVzHs",
                lStihVzHsRes.size(), ss, "(hs)");
        strHTML = strHTML + ss;

        ss = "</td>";
        strHTML += ss;
        ss = "<td>";
        strHTML += ss;


        // стихия Вода - число объектов
        ss = crSS(lStihVoRes);
        ss = crDiv(context.getString(R.string.stih3), "StihVo",
                lStihVoRes.size(), ss, "(zn)");
        strHTML = strHTML + ss;

        ss = crSS(lStihVoHsRes);
        ss = crDiv(context.getString(R.string.hs_end), "StihVoHs",
                lStihVoHsRes.size(), ss, "(hs)");
        strHTML = strHTML + ss;

        ss = "</td></tr></table>";
        strHTML += ss;

        return strHTML;
    }
    private CardData getCD(int tc) {
        // Returns the chart data stored under index tc in ms.mCD; findZn4All uses it only with 10.
        return ms.mCD.get(tc);
    }

    private void findZn4All () {
        // запскаем функции расчета
        ms.eph.CD2CD(0, 10);
        // Slot 10 first goes through CD2CD(0, 10), then its object list is cleared and refilled
        // from Const.l_objDefault in the default order, so repeated runs don't make the list grow.
        ms.mCD.get(10).l_obj.clear();
        for (int row = 0; row < Const.l_objDefault.size(); row++) {
            ms.mCD.get(10).l_obj.add(Const.l_objDefault.get(row));
        }
        // calcAllPl(10) runs after the object list is set; the code below then reads mPl and Hs
        // from slot 10.
        ms.eph.calcAllPl(10);


        int Zn, Hs;
        ArrayList<Double> lObj = new ArrayList<>();
        CardData cd = getCD(10);

        // lObj keeps the order of l_obj, so position n in lObj maps back to cd.l_obj.get(n); cd is
        // the entry ms.mCD.get(10) returns.
        for (int i = 0; i < ms.mCD.get(10).l_obj.size(); i++) {
            int o = ms.mCD.get(10).l_obj.get(i);
            lObj.add(cd.mPl.get(o));
        }

        // куспиды 1-го и 10-го хаус
        lObj.add(cd.Hs[0]);
        lObj.add(cd.Hs[9]);

        // основной цикл по всем объектам расчета
        for (int n = 0; n < lObj.size(); n++) {
            int num_obj;
            // Positions 16 and 17 are read as the two appended cusps and get codes 255 and 256,
            // which crSS turns into cusp labels; this matches only when the default object list
            // holds exactly 16 entries, since every other position is looked up in cd.l_obj.
            switch (n) {
                case 16:
                    num_obj = 255;
                    break;
                case 17:
                    num_obj = 256;
                    break;
                default:
                    num_obj = cd.l_obj.get(n);
                    break;
            }

            Zn = find_zn(lObj.get(n));

            // Each grouping partitions signs 0–11, so a sign in that range adds the id to one half
            // of each pair, one cross and one element; for example sign 4 goes to south, west,
            // fixed and the 0,4,8 element list, while a sign of 12 or more matches none.
            if (lYujnPlsfr.contains(Zn)) {
                lYujnPlsfrRes.add(num_obj);
            }
            if (lSeverPlsfr.contains(Zn)) {
                lSeverPlsfrRes.add(num_obj);
            }
            if (lVostPlsfr.contains(Zn)) {
                lVostPlsfrRes.add(num_obj);
            }
            if (lZpdnPlsfr.contains(Zn)) {
                lZpdnPlsfrRes.add(num_obj);
            }

            if (lKrKard.contains(Zn)) {
                lKrKardRes.add(num_obj);
            }
            if (lKrFix.contains(Zn)) {
                lKrFixRes.add(num_obj);
            }
            if (lKrMut.contains(Zn)) {
                lKrMutRes.add(num_obj);
            }

            if (lStihOg.contains(Zn)) {
                lStihOgRes.add(num_obj);
            }
            if (lStihZe.contains(Zn)) {
                lStihZeRes.add(num_obj);
            }
            if (lStihVz.contains(Zn)) {
                lStihVzRes.add(num_obj);
            }
            if (lStihVo.contains(Zn)) {
                lStihVoRes.add(num_obj);
            }

        } // основной цикл по всем объектам расчета


        // Houses are assigned only to the objects in l_obj, so the cusps (255, 256) never enter
        // the house lists; mObjInHs must already exist, which calcAll ensures.
        obj_in_hs(ms.mCD.get(10));
        // основной цикл по всем объектам расчета
        for (int n = 0; n < cd.l_obj.size() ; n ++) {
            int num_obj = cd.l_obj.get(n);
            // The 0-based house index is tested against the same sign-number lists, so houses 0–5
            // count as south, house 4 as fixed, and so on; every id in l_obj has an entry because
            // obj_in_hs just put one.
            Hs = mObjInHs.get(num_obj);

            if (lYujnPlsfr.contains(Hs)) {
                lYujnPlsfrHsRes.add(num_obj);
            }
            if (lSeverPlsfr.contains(Hs)) {
                lSeverPlsfrHsRes.add(num_obj);
            }
            if (lVostPlsfr.contains(Hs)) {
                lVostPlsfrHsRes.add(num_obj);
            }
            if (lZpdnPlsfr.contains(Hs)) {
                lZpdnPlsfrHsRes.add(num_obj);
            }

            if (lKrKard.contains(Hs)) {
                lKrKardHsRes.add(num_obj);
            }
            if (lKrFix.contains(Hs)) {
                lKrFixHsRes.add(num_obj);
            }
            if (lKrMut.contains(Hs)) {
                lKrMutHsRes.add(num_obj);
            }


            if (lStihOg.contains(Hs)) {
                lStihOgHsRes.add(num_obj);
            }
            if (lStihZe.contains(Hs)) {
                lStihZeHsRes.add(num_obj);
            }
            if (lStihVz.contains(Hs)) {
                lStihVzHsRes.add(num_obj);
            }
            if (lStihVo.contains(Hs)) {
                lStihVoHsRes.add(num_obj);
            }

        } // основной цикл по всем объектам расчета

    }
    //// функция заполнения Map mObjInHs
    // каждому объекту в соответствие Хаус
    public void obj_in_hs(CardData cd){
        int num_obj;
        // k is set only when a house matches and is not reset between objects, so an object that
        // matches no house, such as one lying exactly on a cusp since the tests are strict, gets
        // the previous object's house, or 0 for the first object.
        int k = 0;

        // если есть объекты
        if (cd.l_obj.size() != 0) {
            // цикл по всем выбранным объектам
            for (int o = 0; o < cd.l_obj.size(); o++) {
                num_obj = cd.l_obj.get(o); // номер объекта
                // цикл для определения хаус
                for (int h = 0; h < 12; h++) {
                    // Reads Hs[h + 1] up to Hs[12], so cd.Hs needs at least 13 entries; when a
                    // cusp is larger than the next one the house spans 0°, and an object is inside
                    // if it lies above the start or below the end, e.g. cusps 350 and 20 hold an
                    // object at 5 or at 355.
                    if (cd.Hs[h] > cd.Hs[h + 1]) {
                        if ((cd.mPl.get(num_obj) > cd.Hs[h]) || (cd.mPl.get(num_obj) < cd.Hs[h + 1])) {
                            k = h;
                            break;
                        }
                    }
                    else if ((cd.Hs[h] < cd.mPl.get(num_obj)) && (cd.mPl.get(num_obj) < cd.Hs[h + 1])) {
                        k = h;
                        break;
                    }
                }
                // Keyed by object id, so findZn4All can look the house up by id rather than by
                // position.
                mObjInHs.put(num_obj, k);
            }
        }
        return;
    }//// функция заполнения Map mObjInHs

    //// функция определения номера знака по координате
    // (аргумент - Pl в градусах)
    private int find_zn(Double x) {
        // Truncates degrees divided by 30 to a 0-based sign: 95.5 gives 3, 359.9 gives 11, and 360
        // gives 12, which no group list contains.
        return Integer.valueOf((int)(x / 30));
    }
}
