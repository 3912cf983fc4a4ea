/*
 * Computes astrological lot longitudes (0–360 degrees) from one chart's twelve house cusps, seven
 * planet longitudes and its getDayNight flag. cr_temp_data copies those values from a CardData
 * into instance fields, and get_pars_lon maps a lot number to a formula that reads those fields,
 * so a chart must be loaded before any lot is asked for. Most formulas add an arc between two
 * points to a starting point, usually asc, through clc, clc_withoutDN or clcR. calcAllLot walks
 * AllJreb and stores formatted LotData in the chart's mLot map. calc_pars_list fills Pars objects
 * for the l_pars_elena list, taking titles and comments from maps built in the constructor.
 */
package ru.welvebex.pro.welvebex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.welvebex.pro.welvebex.conv.Conv;
import ru.welvebex.pro.welvebex.conv.Deg2Gr;

public class Jreb {

    /**
     * Lot numbers 0–6 share values with the planet indices that cr_temp_data reads from mPl, but
     * here they select lot formulas in get_pars_lon, not planets.
     */
    public static final int P_SUN = 0;
    public static final int P_MOON = 1;
    public static final int P_MERCURY = 2;
    public static final int P_VENUS = 3;
    public static final int P_MARS = 4;
    public static final int P_JUPITER = 5;
    public static final int P_SATURN = 6;
    public static final int P7 = 7;

    /**
     * Further lot numbers. They are only switch keys for get_pars_lon and keys for the title maps,
     * so each value must stay distinct from every other P constant.
     */
    public static final int P4_1 = 41;
    public static final int P5_1 = 51;
    public static final int P5_2 = 52;
    public static final int P5_3 = 53;
    public static final int P5_4 = 54;
    public static final int P5_5 = 55;
    public static final int P10_11 = 1011;

    public static final int P13 = 13; //жребий брака
    public static final int P14 = 14; //жребий недвижимости
    public static final int P15 = 15; //жребий детей
    public static final int P16 = 16; //жребий ума
    public static final int P17 = 17; //жребий дохода
    public static final int P18 = 18; //жребий развода
    public static final int P19 = 19; //жребий увольнения
    public static final int P20 = 20; //жребий призвания
    public static final int P21 = 21; //жребий славы
    public static final int P22 = 22; //жребий операции хирургич
    public static final int P23 = 23; //женитьбы по Фроули
    public static final int P24 = 24; //развода по Фроули
    public static final int P25 = 25; //слава по Фроули
    public static final int P70 = 70; //жребий любви
    public static final int P71 = 71; //жребий отчаяния
    public static final int P72 = 72; //жребий пленения
    public static final int P73 = 73; //жребий триумфа
    public static final int P74 = 74; //жребий доблести
    public static final int P75 = 75; //жребий призвания
    public static final int P76 = 76; //жребий удачи
    public static final int P77 = 77; //жребий секса
    public static final int P78 = 78; //жребий нужды
    public static final int P79 = 79; //жребий эроса
    public static final int P80 = 80; //жребий храбрости
    public static final int P81 = 81; //жребий побед
    public static final int P82 = 82; //жребий немезиды
    public static final int P83 = 83; //жребий отца
    public static final int P84 = 84; //жребий отца гр
    public static final int P85 = 85; //жребий отца ар
    public static final int P86 = 86; //жребий матери
    public static final int P87 = 87; //жребий братьев и сестер
    public static final int P88 = 88; //жребий детей
    public static final int P89 = 89; //жребий сыновей
    public static final int P90 = 90; //жребий дочерей
    public static final int P91 = 91; //жребий брака мужчины (Гермес)
    public static final int P92 = 92; //жребий брака женщины (Гермес)
    public static final int P93 = 93; //жребий брака мужчины (Валент)
    public static final int P94 = 94; //жребий брака женщины (Валент)
    public static final int P95 = 95; //жребий всего брака
    public static final int P96 = 96; //Опоры Гороскопа
    public static final int P97 = 97; //жребий долги
    public static final int P98 = 98; //жребий воровства
    public static final int P99 = 99; //жребий предательства
    public static final int P100 = 100; //жребий возвышения
    public static final int P101 = 101; //жребий пребывания в дальних странах
    public static final int P102 = 102; //обвинения
    public static final int P103 = 103; //разрушитель
    public static final int P104 = 104; //жребий брака по Фроули
    public static final int P105 = 105; //жребий развода по Фроули
    public static final int P106 = 106; //жребий рассуждений
    public static final int P107 = 107; //Богатства (Герм)
    public static final int P108 = 108; //детей
    public static final int P109 = 109; //болезней (Герм)
    public static final int P110 = 110; //женитьбы муж (Герм)
    public static final int P111 = 111; //замужества жен (Герм)
    public static final int P112 = 112; //замужества жен (Валенс)
    public static final int P113 = 113; //женитьбы муж и замужества жен (Герм)
    public static final int P114 = 114; //благородных рождений
    public static final int P115 = 115; //славы
    public static final int P116 = 116; //похвалы
    public static final int P117 = 117; //врагов
    public static final int P118 = 118; //врагов (Герм)
    public static final int P_Hs2 = 119;

     /**
      * The lots of list 0 in calc_pars_list, computed in this order. Both P_SATURN and P_JUPITER
      * appear, so the entries keyed 5 and 6 hold lot formulas, not raw planet positions.
      */
     public static final List<Integer> l_pars_elena = Arrays.asList(
            P_SUN, P_MOON, P70, P71, P_SATURN, P_JUPITER, P_MARS,
            P107, P108, P109, P110, P111, P112, P113,
            P114, P115, P116, P117, P118);

    /**
     * These three maps are static but are replaced in every constructor call, so each new Jreb
     * resets them for all users. mNumLot maps a position in AllJreb to a lot number, and
     * mNumItemLot maps it back.
     */
    public static Map<Integer, String> mTitle ;
    public static Map<Integer, Integer> mNumLot;
    public static Map<Integer, Integer> mNumItemLot;

    /**
     * Sign names from the string array resource zn_r. calcAllLot indexes this list by the sign
     * number that Deg2Gr.getZn returns.
     */
    private List<String> lZn;

    /**
     * The order here fixes the positions stored in mNumLot, mNumItemLot and lItemJreb. Lots left
     * out of it, such as P17, P107–P118 and P_Hs2, are never computed by calcAllLot.
     */
    public List<Integer> AllJreb =
            Arrays.asList(P_SUN, P_MOON, P_MERCURY, P_VENUS, P_MARS, P_JUPITER, P_SATURN,
                    P7, P4_1, P5_1, P5_2, P5_3, P5_4, P5_5,P10_11,
                    P13, P14, P15, P16, P18, P19, P20,
                    P21, P22, P23, P24, P25,
                    P70, P71, P72, P73, P74, P75, P76,
                    P77, P78, P79, P80, P81, P82,
                    P83, P84, P85, P86, P87, P88, P89, P90,
                    P91, P92, P93, P94, P95, P96, P97, P98, P99,
                    P100, P101, P102, P103, P104, P105,P106

            );
    Deg2Gr d2g = new Deg2Gr();

    /**
     * Display titles in AllJreb order, filled by the constructor. Position i matches
     * mNumLot.get(i).
     */
    public ArrayList <Double> lJreb;  //для хранения объемов жребиев
    public ArrayList <String> lItemJreb;  //для хранения названий жребиев

    Conv conv = new Conv();
    private CardData cd;
    /**
     * Set from getDayNight() in cr_temp_data. It chooses the arc direction in clc and the formula
     * branch in several lots.
     */
    boolean DN;

    /**
     * Chart values cached by cr_temp_data: the cusps are taken from Hs[0..11] (asc is 0, ic 3, dsc
     * 6, mc 9) and the planets from mPl indices 0–6. Every formula reads these fields, so stale
     * values stay in use until the next cr_temp_data call.
     */
    double asc, ic, dsc, mc, hs2, hs3, hs5, hs6, hs8, hs9, hs11, hs12;
    double Sun, Mon, Mer, Ven, Mar, Jup, Sat;
    /**
     * Set from the sign of asc in cr_temp_data. calcAllLot overwrites it with findRU, so
     * jrRazrushitelya can depend on which entry point loaded the chart.
     */
    int Rul;

    /**
     * Keyed by lot number and filled once by cr_m_pars_title in the constructor. Lookups for
     * numbers that were never put return null.
     */
    Map<Integer, String> m_pars_title;
    Map<Integer, String> m_pars_comment;

    /**
     * Builds the title maps and lists. cr_m_pars_title must run here because calc_pars_list reads
     * its maps. Each AllJreb entry gets its title from the resource key "jr" plus the number, e.g.
     * "jr41" for P4_1.
     */
    public Jreb() {
        mTitle = new HashMap<>();
        mNumLot = new HashMap<>();
        mNumItemLot = new HashMap<>();
        lJreb = new ArrayList<Double>();
        lItemJreb = new ArrayList<String>();
        m_pars_title = new HashMap<Integer, String>();
        m_pars_comment = new HashMap<Integer, String>();
        cr_m_pars_title();
        lZn = Arrays.asList(ms.context.getResources().getStringArray(R.array.zn_r));
        for (int i = 0; i < AllJreb.size(); i++) {
            int num = AllJreb.get(i);
            String title1 = "jr" + String.valueOf(num);
            mTitle.put(num, ms.getResStr(title1));
            mNumLot.put(i, num);
            mNumItemLot.put(num, i);
            lItemJreb.add(mTitle.get(num));

        }
    }

    /**
     * Reads the first cusp of chart tc, except that tc 1 reads chart 0 instead. It indexes
     * Const.UZn by the 30-degree segment of that cusp, e.g. 95 degrees gives index 3.
     */
    private int findRU(int tc) {
        int c = (tc==1)?0:tc;
        Double x = ms.mCD.get(c).Hs[0] / 30.0 ;
        return Const.UZn[x.intValue()];
    }

    /**
     * Loads chart tc into the fields and evaluates one lot. An unknown number returns 777.
     */
    public double calc_one_lot(int  tc, int num_lot) {
        cr_temp_data(tc);
        return get_pars_lon(num_lot);
    }

    public double calc_one_lot(CardData cd, int num_lot) {
        cr_temp_data(cd);
        return get_pars_lon(num_lot);
    }

    /**
     * Order matters here: cr_temp_data sets Rul from asc, then findRU replaces it. Each lot is
     * stored in the chart's mLot under its number, which replaces any earlier entry for that
     * number.
     */
    public void calcAllLot(int  tc) {
        cd = ms.mCD.get(tc);
        DN = ms.mCD.get(tc).getDayNight();
        cr_temp_data(tc);
        Rul=findRU(tc);
        for (int i = 0; i < AllJreb.size(); i++) {
            int num_lot = AllJreb.get(i);
            LotData ld = new LotData(num_lot);
            ld.vol = get_pars_lon(num_lot);
            // 777 is the value get_pars_lon returns when no case matches, so such numbers are
            // skipped and never stored.
            if (ld.vol != 777) {
                ld.title = ms.getResStr("jr" + String.valueOf(num_lot));
                int zn = d2g.getZn(ld.vol);
                String title_sign="";
                // List.get on an index outside lZn throws here, and the catch leaves the sign name
                // empty while still storing the lot.
                try {
                     title_sign = lZn.get(zn);
                } catch( ArrayIndexOutOfBoundsException e) { };
                ld.vol_str = d2g.deg2str(ld.vol, true, true) +" "+title_sign;
                ms.mCD.get(tc).mLot.put(num_lot, ld);
            }
        }
    }

    /**
     * Only list number 0 is handled. Any other list_num loads the chart but leaves m_pars
     * unchanged. Entries are keyed by lot number, so existing keys are overwritten.
     */
    public void calc_pars_list(CardData cd, int list_num, Map<Integer, Pars> m_pars) {
        cr_temp_data(cd);
        switch (list_num) {
            case 0:
                for (int pars_num : l_pars_elena) {
                    Pars pars = new Pars();
                    pars.set_pars_num(pars_num);
                    pars.set_pars_lon(get_pars_lon(pars_num));
                    pars.set_pars_title(get_pars_title(pars_num));
                    pars.set_pars_comment(get_pars_comment(pars_num));
                    m_pars.put(pars_num, pars);
                    ms.lis(" " + pars.get_pars_title() + " " + d2g.deg2str2(pars.get_pars_lon()));
                }
                break;
        }
    }

    /**
     * Every case reads the fields set by cr_temp_data, so that call must come first. P_VENUS, P115
     * and jrDespair evaluate the same expression, and P_MERCURY matches jrLove. Numbers with no
     * case, such as P17, fall through to the 777 marker.
     */
    public double get_pars_lon(int pars_num) {
        switch (pars_num) {
            case P_SUN:
                return jrSun();
            case P_MOON:
                return jrMoon();
            case P_MERCURY:
                return clc(jrSun(), jrMoon(), asc);
            case P_VENUS:
                return clc(jrMoon(), jrSun(), asc);
            case P_MARS:
                return clc(Mar, jrMoon(), asc);
            case P_JUPITER:
                return clc(jrSun(), Jup, asc);
            case P_SATURN:
                return clc(Sat, jrMoon(), asc);
            case P5_1:
                return clc(Jup, Sat, asc);
            case P5_2:
                return clcR(Mar, Sat, asc);
            case P5_3:
                return clcR(Mon, Jup, asc);
            case P5_4:
                return clcR(Mon, Ven, asc);
            case P5_5:
                // The UZn entry for the Sun's sign is an int that is used here as a longitude.
                // With Sun at 95 degrees the index is 3.
                return clcR(Vrbl.UZn[(int) (Sun/ 30.0)], Mon, asc);
            case P7:
                return clc(Sat, Mar, asc);
            case P70:
                return jrLove();
            case P71:
                return jrDespair();
            case P72:
                return jrCaptivity();
            case P73:
                return jrTriumph();
            case P74:
                return jrValor();
            case P75:
                return jrConfession();
            case P76:
                return jrLuck();
            case P77:
                return jrSex();
            case P78:
                return jrNeed();
            case P79:
                return jrEros();
            case P80:
                return jrBravery();
            case P81:
                return jrVictories();
            case P82:
                return jrNemesida();
            case P83:
                return jrFather();
            case P84:
                return jrFatherGrec();
            case P85:
                return jrFatherArab();
            case P86:
                return jrMather();
            case P87:
                return jrBrother_Sisters();
            case P88:
                return jrChildren();
            case P89:
                return jrSinovey();
            case P90:
                return jrDocherey();
            case P91:
                return jrBraka_Men();
            case P92:
                return jrBraka_Women();
            case P93:
                return jrBraka_Men_Valent();
            case P94:
                return jrBraka_Women_Valent();
            case P95:
                return jrBraka4all();
            case P96:
                return jrOpori();
            case P97:
                return jrDolgai();
            case P98:
                return jrVorovstva();
            case P99:
                return jrPredatelstva();
            case P100:
                return jrVozvisheniya();
            case P101:
                return jrPrebVDalnStranah();
            case P102:
                return jrObvineniya();
            case P103:
                return jrRazrushitelya();
            case P13:
                return jrBraka();
            case P14:
                return jrNedvij();
            case P15:
                return jrDetey();
            case P16:
                return jrUma();
            case P18:
                return jrRazvoda();
            case P19:
                return jrUvolnen();
            case P20:
                return jrPrizvaniya();
            case P21:
                return jrSlavi();
            case P22:
                return jrOperHirurg();
            case P23:
                return jrJenitbi();
            case P24:
                return jrRazvodaFrouli();
            case P25:
                return jrSlaviFrouli();
            case P4_1:
                return clc(Sun, Sat, asc);
            case P104:
                return partBrakaFrouli();
            case P105:
                return partRazvodaFrouli();
            case P106:
                return clc(Mer, Mar, asc);


            case P107:
                    return clc(Sat,Mon,asc);
            case P108:
                return clc(Jup,Sat,asc);
            case P109:
                return clc(Sat,Mar,asc);
            case P110:
                return clc_withoutDN(Sat,Ven,asc);
            case P111:
                return clc_withoutDN(Sun,Ven,asc);
            case P112:
                return clc_withoutDN(Mon,Mar,asc);
            case P113:
                return clc_withoutDN(Ven,dsc,asc);
            case P114:
                return clc_withoutDN(Jup,Ven,asc);
            case P115:
                return clc(jrMoon(), jrSun(), asc);
            case P116:
                return clc(Jup, Ven, asc);
            case P117:
                return clc_withoutDN(Sat, Mar, asc);
            case P118:
                // This starts from the UZn entry for the twelfth cusp's sign, widened to a
                // longitude, and measures the forward arc to that cusp.
                return clc_withoutDN(Vrbl.UZn[(int) (hs12/ 30.0)], hs12 , asc);
            case P10_11:
                return clc(Ven, Mon, asc);

            case P_Hs2:
                return clc_withoutDN(Vrbl.UZn[(int) (hs2 / 30.0)], hs2, asc);

        }
        return 777;
    }

    /**
     * Convenience overload. It reads chart tc from ms.mCD and delegates to the CardData version.
     */
    public void cr_temp_data(int  tc) {
        cr_temp_data(ms.mCD.get(tc));
    }

    public void cr_temp_data(CardData cd) {
        DN = cd.getDayNight();
        asc = cd.Hs[0];
        // Sign index from asc: asc 45 gives (int) 1.5 = 1.
        Rul = Const.UZn[(int) (asc / 30.0)];
        hs2 = cd.Hs[1];
        hs3 = cd.Hs[2];
        ic = cd.Hs[3];
        hs5 = cd.Hs[4];
        hs6 = cd.Hs[5];
        dsc = cd.Hs[6];
        hs8 = cd.Hs[7];
        hs9 = cd.Hs[8];
        mc = cd.Hs[9];
        hs11 = cd.Hs[10];
        hs12 = cd.Hs[11];
        Sun = cd.mPl.get(0);
        Mon = cd.mPl.get(1);
        Mer = cd.mPl.get(2);
        Ven = cd.mPl.get(3);
        Mar = cd.mPl.get(4);
        Jup = cd.mPl.get(5);
        Sat = cd.mPl.get(6);
    }


    /**
     * Measures the arc between two longitudes and adds it to p_begin. When DN is true the arc runs
     * forward from p_from to p_to; otherwise it runs forward from p_to to p_from. Example: p_from
     * 300, p_to 20, p_begin 100. With DN true the arc is 80 and 180 goes to deg_norm; with DN
     * false the arc is 280 and 380 goes to deg_norm. Equal longitudes give an arc of 0 when DN is
     * true and 360 when it is false.
     */
    private double clc(double p_from, double p_to, double p_begin) {
        //продвинутый вариант для учета все возможностей дневной/ночной карты.

        double arc;
        if (DN) {
            if (p_from > p_to) {
                arc = 360 - p_from + p_to;
            } else {
                arc = p_to - p_from;
            }
        } else {
            if (p_from > p_to) {
                arc = p_from - p_to;
            } else {
                arc = 360 - p_to + p_from;
            }
        }
        return Conv.deg_norm(p_begin + arc);
    }

    /**
     * Always uses the forward arc from p_from to p_to, the same as clc's DN-true branch, so the
     * result does not depend on DN. Example: from 350 to 10 gives an arc of 20.
     */
    private double clc_withoutDN(double p_from, double p_to, double p_begin) {
        double arc;
        if (p_from > p_to) {
            arc = 360 - p_from + p_to;
        } else {
            arc = p_to - p_from;
        }
        return Conv.deg_norm(p_begin + arc);
    }

    /**
     * Takes the same forward arc as clc_withoutDN but subtracts it from p_begin. It wraps by
     * adding 360 once and does not call deg_norm. Example: from 350 to 10 gives 20; with p_begin
     * 10 that is -10, which becomes 350.
     */
    private double clcR(double p_from, double p_to, double p_begin) {
        Double res;

        if (p_from > p_to) {
            res =360 - p_from + p_to;
        } else {
            res = p_to - p_from;
        }
        res = p_begin - res;
        if (res < 0)
            res = res + 360;
        return res;
    }


    /**
     * clc(Mon, Sun) and clc(Sun, Mon) under the same DN have arcs that add to 360 whenever the
     * longitudes differ. The Spirit point returned here and the Fortune point from jrMoon
     * therefore lie symmetrically on either side of asc.
     */
    private double jrSun() {
        return clc(Mon, Sun, asc);
    }

    private double jrMoon() {
        return clc(Sun, Mon, asc);
    }

    public Double jrBraka() {
        return clc(Sat, Ven, asc);
    }

    public Double jrRazvoda() {
        return clc(Sat, Mar, asc);
    }

    public Double jrNedvij() {
        return clc(Sat, Mon, asc);
    }


    public Double jrDetey() {
        return clc(Jup, Sat, asc);
    }

    public Double jrOtca() {
        return clc(Sun, Sat, asc);
    }

    public Double jMateri() {
        return clc(Ven, Mon, asc);
    }

    public Double jrUma() {
        return clc(Mer, Mar, asc);
    }

    /**
     * This and the following plain sums skip clc. They add and subtract longitudes directly, pass
     * the total to Conv.deg_norm, and ignore DN unless a branch is shown.
     */
    public Double jrUvolnen() {
        return Conv.deg_norm(Sat + Jup - Sun);
    }

    public Double jrPrizvaniya() {
        return Conv.deg_norm(mc + Mon - Sun);
    }

    public Double jrSlavi() {
        return DN ? Conv.deg_norm(Jup + hs2 - Sun) : Conv.deg_norm(Jup + hs2 - Sun);
    }

    public Double jrOperHirurg() {
        // The DN flag swaps the signs of Sat and Mar: with DN true the result is asc − Sat + Mar,
        // and with DN false it is asc + Sat − Mar.
        return DN ? Conv.deg_norm(asc - Sat + Mar) : Conv.deg_norm(asc + Sat - Mar);
    }

    public Double jrJenitbi() {
        return DN ? Conv.deg_norm(asc + hs5 - Ven) : Conv.deg_norm(asc + hs5 - Ven);
    }

    public double jrRazvodaFrouli() {
        return Conv.deg_norm(asc + Sat - Mar);
    }

    public double jrSlaviFrouli() {
        // The DN flag swaps the signs here too: with DN true the result is asc − Jup + Sun, and
        // with DN false it is asc + Jup − Sun.
        return DN ? Conv.deg_norm(asc - Jup + Sun) : Conv.deg_norm(asc + Jup - Sun);
    }


    /**
     * Both endpoints are themselves lots, each computed through clc with the current DN, so DN
     * acts three times in this result.
     */
    public double jrLove() {
        return clc(jrSun(), jrMoon(), asc);
    }

    private double jrDespair() {
        return clc(jrMoon(), jrSun(), asc);
    }

    private double jrCaptivity() {
        return clc(jrMoon(), Sat, asc);
    }

    private double jrTriumph() {
        return clc(Jup, jrSun(), asc);
    }

    private double jrValor() {
        return clc(jrMoon(), Mar, asc);
    }

    private double jrConfession() {
        // Starts from mc rather than asc, measuring the arc between Sun and Moon.
        return clc(Sun, Mon, mc);
    }

    private double jrLuck() {
        return clc(Jup, jrMoon(), asc);
    }

    private double jrSex() {
        return clc(Ven, dsc, asc);
    }

    /**
     * Two steps: pf repeats the jrMoon formula, then the arc from pf to Mercury is added to asc.
     * jrBravery and jrNemesida follow the same pattern with Mars and Saturn.
     */
    private double jrNeed() {
        double pf= clc(Sun, Mon, asc);
        return clc(pf, Mer, asc);
    }

    /**
     * ps repeats the jrSun formula, then the arc from Venus to ps is added to asc. jrVictories
     * does the same with Jupiter.
     */
    private double jrEros() {
        double ps= clc(Mon, Sun, asc);
        return clc(Ven, ps, asc);
    }

    private double jrBravery() {
        double pf= clc(Sun, Mon, asc);
        return clc(pf, Mar, asc);
    }

    private double jrVictories() {
        double ps= clc(Mon, Sun, asc);
        return clc(Jup, ps, asc);
    }

    private double jrNemesida() {
        double pf= clc(Sun, Mon, asc);
        return clc(pf, Sat, asc);
    }

//отцы

    private double jrFather() {
       return clc(Sat, Sun, asc);
    }

    /**
     * arc is the shorter separation between Sun and Saturn, in the range 0–180. Example: Sun 350
     * and Sat 5 give 345, which is over 180, so arc is 360 − 350 + 5 = 15. Below 17 the result is
     * asc + Jup − Mar, wrapped once and without deg_norm, so exactly 360 stays 360. Otherwise the
     * result is clc(Sat, Sun, asc).
     */
    private double jrFatherGrec() {
        double arc;
        if (Sun>Sat){
              arc = ((Sun-Sat)>180) ? 360-Sun+Sat : Sun-Sat ;
        }
        else {
            arc = ((Sat-Sun)>180) ? 360-Sat+Sun : Sat-Sun ;
        }
        if (arc<17){
            double x=asc+Jup-Mar;
            if (x<0)
                x+=360;
            else if (x>360)
                x-=360;
            return x;
        }
        return clc(Sat, Sun, asc);
    }

    /**
     * Uses the same Sun–Saturn separation test as jrFatherGrec. Below 17 degrees Jupiter replaces
     * Saturn as the starting point of the arc.
     */
    private double jrFatherArab() {
        double arc;
        if (Sun>Sat){
            arc = ((Sun-Sat)>180) ? 360-Sun+Sat : Sun-Sat ;
        }
        else {
            arc = ((Sat-Sun)>180) ? 360-Sat+Sun : Sat-Sun ;
        }
        if (arc<17){
              return clc(Jup, Sun, asc);
        }
        return clc(Sat, Sun, asc);
    }

    //матери

    private double jrMather() {
        return clc(Mon, Ven, asc);
    }

    //братья

    private double jrBrother_Sisters_DN() {
        return clc(Jup, Sat, asc);
    }

    private double jrBrother_Sisters() {
        return clc_withoutDN(Jup, Sat, asc);
    }

    //дети
    private double jrChildren() {
        return clc(Sat, Jup, asc);
    }


       //сыновья
    private double jrSinovey() {
        return clc_withoutDN(Mer, Jup, asc);
    }
      //дочери
       private double jrDocherey() {
        return clc_withoutDN(Ven, Jup, asc);
    }
    //брак

    private double jrBraka_Men() {
        return clc_withoutDN(Ven, Sat, asc);
    }

    private double jrBraka_Women() {
        return clc_withoutDN(Sat, Ven, asc);
    }

    private double jrBraka_Men_Valent() {
        return clc_withoutDN(Ven, Sun, asc);
    }

    private double jrBraka_Women_Valent() {
        return clc_withoutDN(Mar, Mon, asc);
    }

    private double jrBraka4all(){ //любой брак
        return clc(Ven, Jup, asc);
    }

    private double jrOpori(){ //опора гороскопа
        return clc_withoutDN(Mar, Mon, asc);
    }

    private double jrDolgai(){ //долги
        return clc_withoutDN(Sat, Mer, asc);
    }

    private double jrVorovstva(){ //жребий воровства
            // The arc between Mars and Mercury is added to Saturn's longitude, not to asc.
            return clc(Mar,Mer,Sat) ;
    }

    private double jrPredatelstva(){ //жребий предательства
        return clc(Mar,Sun,asc) ;
    }

    private double jrVozvisheniya(){ //жребий возвышения. Если день - asc+19-Солнце, если ночь - asc+33-Луна

     // asc + 19 − Sun when DN is true, otherwise asc + 33 − Mon, wrapped once each way. Example:
     // asc 10 and Sun 200 give −171, which becomes 189.
     double res=0;
             if (DN) res=asc+19.0-Sun; else res=asc+33.0-Mon;
             if (res>360) res-=360;
              else if (res<0) res+=360;
        return res;
    }

    double jrPrebVDalnStranah() {
        return clc_withoutDN(Mar,Sat,asc);
    }

    double jrObvineniya() {
        return clc(Mar,Sat,asc);
    }

    /**
     * Rul is set by cr_temp_data from the chart's ascendant, and calcAllLot then sets it with
     * findRU. The int is widened to a double longitude here.
     */
    double jrRazrushitelya() {
        return clc(Mon,Rul,asc);
    }

    double partBrakaFrouli(){
        // dsc + asc − Ven can range from −360 to 720, and the two checks each move it by 360 only
        // once. Example: asc 350, dsc 170 and Ven 20 give 500, which becomes 140. A result of
        // exactly 360 is kept.
        double vol=dsc+asc - Ven;
        vol = (vol<0)?(vol+360): vol;
        vol = (vol>360)?(vol-360): vol;
        return vol;
    }

    double partRazvodaFrouli(){
        // Same shape as partBrakaFrouli, with Mars in place of Venus.
        double vol=dsc+asc - Mar;
        vol = (vol<0)?(vol+360): vol;
        vol = (vol>360)?(vol-360): vol;
        return vol;
    }

    /**
     * Steps hs signs of 30 degrees forward from asc, wraps once, and indexes Vrbl.UZn by the
     * resulting sign. Example: asc 340 and hs 2 give 400, which becomes 40, index 1.
     */
    private int fUpr(int hs) {
        Double deg= asc+( hs*30);
         if (deg>360){deg -=360;}
        int zn = (int) (deg/30);
        return Vrbl.UZn[zn];
    }


    /**
     * Returns null for any number that cr_m_pars_title did not put.
     */
    public String get_pars_title(int pars_num) {
        return m_pars_title.get(pars_num);
    }

    /**
     * Fills both display maps, with one title and one comment per lot number. A repeated put for
     * the same number would replace the earlier text. P_Hs2 has entries here even though AllJreb
     * does not include it.
     */
    void cr_m_pars_title() {
        m_pars_title.put(P_SUN, "жр.Духа");
        m_pars_comment.put(P_SUN, "жребий Духа (точка Солнца)");
        m_pars_title.put(P_MOON, "Парс Фортуна");
        m_pars_comment.put(P_MOON, "Парс Фортуна (точка Луны)");
        m_pars_title.put(P_MERCURY, "жр.Меркурия");
        m_pars_comment.put(P_MERCURY, "");

        m_pars_title.put(P_VENUS, "жр.Венеры");
        m_pars_comment.put(P_VENUS, "");

        m_pars_title.put(P_MARS, "жр.Марса");
        m_pars_comment.put(P_MARS, "");

        m_pars_title.put(P_JUPITER, "жр.Юпитера");
        m_pars_comment.put(P_JUPITER, "");

        m_pars_title.put(P_SATURN, "жр.Сатурна");
        m_pars_comment.put(P_SATURN, "");

        m_pars_title.put(P7, "крест судьбы");
        m_pars_comment.put(P7, "");

        m_pars_title.put(P4_1, "жр.отца");
        m_pars_comment.put(P4_1, "");
        m_pars_title.put(P5_1, "жр.детей");
        m_pars_comment.put(P5_1, "");
        m_pars_title.put(P5_2, "Точка Времени Рождения Ребенка");
        m_pars_comment.put(P5_2, "");
        m_pars_title.put(P5_3, "Точка сыновей");
        m_pars_comment.put(P5_3, "");
        m_pars_title.put(P5_4, "Точка дочерей");
        m_pars_comment.put(P5_4, "");
        m_pars_title.put(P5_5, "Кто родится мальчик или девочка");
        m_pars_comment.put(P5_5, "");

        m_pars_title.put(P10_11, "// Матери" );
        m_pars_comment.put(P10_11, "");


        m_pars_title.put(P13, "жребий брака");
        m_pars_comment.put(P13, "");
        m_pars_title.put(P18, "жребий развода");
        m_pars_comment.put(P18, "");
        m_pars_title.put(P19, "жребий увольнения");
        m_pars_comment.put(P19, "");
        m_pars_title.put(P20, "жребий призвания");
        m_pars_comment.put(P20, "");
        m_pars_title.put(P21, "жребий славы");
        m_pars_comment.put(P21, "");
        m_pars_title.put(P22, "жребий операции хирургич");
        m_pars_comment.put(P22, "");
        m_pars_title.put(P23, "жребий женитьбы по Фроули");
        m_pars_comment.put(P23, "");
        m_pars_title.put(P24, "жребий развода по Фроули");
        m_pars_comment.put(P24, "");
        m_pars_title.put(P25, "жребий славы по Фроули");
        m_pars_comment.put(P25, "");
        m_pars_title.put(P14, "жребий недвижимости");
        m_pars_comment.put(P14, "");
        m_pars_title.put(P15, "жребий детей(по Фроули)");
        m_pars_comment.put(P15, "");
        m_pars_title.put(P16, "жребий ума");
        m_pars_comment.put(P16, "");
        m_pars_title.put(P17, "жребий дохода");
        m_pars_comment.put(P17, "");
        m_pars_title.put(P70, "Любви");
        m_pars_comment.put(P70, "Любви Asc + (расст. от Фортуны до Духа)");
        m_pars_title.put(P71, "Отчаяния");
        m_pars_comment.put(P71, "Отчаяния Асц + (расст. от Духа до Фортуны)");
        m_pars_title.put(P72, "Пленения");
        m_pars_comment.put(P72, "Пленения Асц + (Фортуна - Сатурн) (расст. от Форт до Духа)");
        m_pars_title.put(P73, "Триумфа");
        m_pars_comment.put(P73, "Триумфа Асц + Юпитер - Дух");
        m_pars_title.put(P74, "Доблести");
        m_pars_comment.put(P74, "Доблести Асц+Фортуна-Марс");
        m_pars_title.put(P75, "Призвания");
        m_pars_comment.put(P75, "Призвания МС + Луна - Солнце");
        m_pars_title.put(P76, "Удачи Асц + Юпитер - Фортуна");
        m_pars_comment.put(P76, "Удачи");
        m_pars_title.put(P77, "Секса");
        m_pars_comment.put(P77, "Секса (от Венеры до Dsc + Asc)");
        m_pars_title.put(P78, "Нужды (Р.Хэнд)");
        m_pars_comment.put(P78, "Нужды Меркурия (Р.Хэнд)");
        m_pars_title.put(P79, "Эроса(Р.Хэнд)");
        m_pars_comment.put(P79, "Эроса Венеры (Р.Хэнд)");
        m_pars_title.put(P80, "Храбрости(Р.Хэнд)");
        m_pars_comment.put(P80, "Храбрости Марс (Р.Хэнд)");
        m_pars_title.put(P81, "Победы (Р.Хэнд)");
        m_pars_comment.put(P81, "Победы Юпитер (Р.Хэнд)");
        m_pars_title.put(P82, "Немезиды (Р.Хэнд)");
        m_pars_comment.put(P82, "Немезиды Сатурн(Р.Хэнд)");
        m_pars_title.put(P83, "Отца");
        m_pars_comment.put(P83, "Отца");
        m_pars_title.put(P84, "Отца (Греч)");
        m_pars_comment.put(P84, "Отца (Греческ)");
        m_pars_title.put(P85, "Отца (Арабск)");
        m_pars_comment.put(P85, "Отца (Арабск)");
        m_pars_title.put(P86, "Матери");
        m_pars_comment.put(P86, "Матери");
        m_pars_title.put(P87, "Братьев и сестер");
        m_pars_comment.put(P87, "Братьев и сестер");
        m_pars_title.put(P88, "Детей");
        m_pars_comment.put(P88, "Детей");
        m_pars_title.put(P89, "Сыновей");
        m_pars_comment.put(P89, "Сыновей");
        m_pars_title.put(P90, "Дочерей");
        m_pars_comment.put(P90, "Дочерей");
        m_pars_title.put(P91, "Брака мужчины(Гермес)");
        m_pars_comment.put(P91, "Брака мужчины(Гермес)");
        m_pars_title.put(P92, "Брака женщины(Гермес)");
        m_pars_comment.put(P92, "Брака женщины(Гермес)");
        m_pars_title.put(P93, "Брака мужчины(Валент)");
        m_pars_comment.put(P93, "Брака мужчины(Валент)");
        m_pars_title.put(P94, "Брака женщины(Валент)");
        m_pars_comment.put(P94, "Брака женщины(Валент)");
        m_pars_title.put(P95, "Брака общий");
        m_pars_comment.put(P95, "Брака общий");
        m_pars_title.put(P96, "Опоры гороскопа");
        m_pars_comment.put(P96, "Опоры гороскопа");
        m_pars_title.put(P97, "Долга");
        m_pars_comment.put(P97, "Долга");
        m_pars_title.put(P98, "Воровства");
        m_pars_comment.put(P98, "Воровства");
        m_pars_title.put(P99, "Предательства");
        m_pars_comment.put(P99, "Предательства");
        m_pars_title.put(P100, "Возвышения");
        m_pars_comment.put(P100, "Возвышения");
        m_pars_title.put(P101, "Пребыв.в дальн.странах");
        m_pars_comment.put(P101, "Пребыв.в дальн.странах");
        m_pars_title.put(P102, "Обвинения");
        m_pars_comment.put(P102, "Обвинения");
        m_pars_title.put(P103, "Разрушителя");
        m_pars_comment.put(P103, "Разрушителя");
        m_pars_title.put(P104, "Брака (Фроули)");
        m_pars_comment.put(P104, "Брака (Фроули)");
        m_pars_title.put(P105, "Развода (Фроули)");
        m_pars_comment.put(P105, "Развода (Фроули)");
        m_pars_title.put(P106, "Рассуждений");
        m_pars_comment.put(P106, "Рассуждений");
        m_pars_title.put(P107, "Богатства (Герм)");
        m_pars_comment.put(P107, "Богатства и потерь по Гермесу от Сатурна до Луны (противоположны)");
        m_pars_title.put(P108, "Детей");
        m_pars_comment.put(P108, "5 дом Жрдетей От Юпитера до Сатурна (противоположны)");
        m_pars_title.put(P109, "Болезней (Герм)");
        m_pars_comment.put(P109, "6 дом Жребий болезней, недостатков и их времени по Гермесу От Сатурна до Марса (противоположны)");
        m_pars_title.put(P110, "Женитьбы М (Герм)");
        m_pars_comment.put(P110, "7 дом Жр. женитьбы Мужчина по Гермесу От Сатурна до Венеры (совпадают)");
        m_pars_title.put(P111, "Замужества Ж (Герм)");
        m_pars_comment.put(P111, "7 дом Жр.замужества Женщин по Гермесу От Солнца до Венеры (совпадают)");
        m_pars_title.put(P112, "Замужества Ж (Валенс)");
        m_pars_comment.put(P112, "7 дом Жр.замуж.Женщин по Валенсу От Луны до Марса (совпадают)");
        m_pars_title.put(P113, "Женитьбы М и замуж.Ж (Герм)");
        m_pars_comment.put(P113, "Женитьбы М и замуж.Ж (Герм)");
        m_pars_title.put(P114, "Благородных рождений");
        m_pars_comment.put(P114, "10 дом Благородных рождений");
        m_pars_title.put(P115, "Славы");
        m_pars_comment.put(P115, "11 дом, Славы");
        m_pars_title.put(P116, "Похвалы");
        m_pars_comment.put(P116, "11 дом, Похвалы");
        m_pars_title.put(P117, "Врагов");
        m_pars_comment.put(P117, "12 дом, врагов");
        m_pars_title.put(P118, "Врагов (Герм)");
        m_pars_comment.put(P118, "12 дом, Врагов по Гермесу От Владыки XII дома до Градуса XII дома (совпадают)");
        m_pars_title.put(P_Hs2, "Стрела богатства");
        m_pars_comment.put(P_Hs2, "Стрела богатства от Владыки дома богатства до Градуса дома богатства (совпадают)");




    }

    /**
     * Returns null for unknown numbers. Several lots map to an empty string instead.
     */
    public String get_pars_comment(int pars_num) {
        return m_pars_comment.get(pars_num);
    }
}
