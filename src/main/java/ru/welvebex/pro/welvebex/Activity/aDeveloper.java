/*
 * Scores a leader's chart and each other person's chart against it, using cards loaded from the
 * "HR" database under the event "personal_0", and emits the figures through ms.lis.
 * calc_for_leader builds one Data4Res per card and picks the leader. It then runs calc for the
 * leader first and for every other card after, because worker scoring reads the leader's
 * per-object results and the leader card held in slot 10 of ms.mCD. For each card, calc_cd gets
 * positions and per-object sign scores, and find_asp scores aspects within the chart and, for
 * workers, between worker and leader. analise_cd turns the two object-5 sign indices into a
 * relation type with a fixed score, and the totals are combined into two text reports.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.welvebex.pro.welvebex.Analiz.FindZn;
import ru.welvebex.pro.welvebex.AspInfo;
import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.DT;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.VV;
import ru.welvebex.pro.welvebex.cAspect;
import ru.welvebex.pro.welvebex.ms;

public class aDeveloper extends Activity {
    static final int TC_RESULT = 0;
    cAspect asp;
    List<String> l_zn_title;
    Map<String, CardData> m_cd;
    /**
     * Score records keyed by event id, rebuilt at the start of each calc_for_leader run so nothing
     * carries over between runs.
     */
    Map<String, Data4Res> mData4Res;
    /**
     * Orb value per object number 0..9, passed unchanged to cAspect.calc_asp_chart_for_dev for
     * every chart pair.
     */
    Map<Integer, Double> mOrb_s;
    /**
     * One row of 12 scores per object number, indexed by sign index 0..11, read by cr_AboutPl.
     */
    Map<Integer, Double[]> mBall;
    TextView tv_result_develop;
    VV vv;
    List<String> l_asp4use;
    /**
     * Event id of the chosen leader. The reset value "0" only survives when no card qualifies, and
     * the check after the card loop catches that through the leader flag.
     */
    String leader_event_id = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_developer);
        ms.lis("aDeveloper.onCreate");
        tv_result_develop = (TextView) findViewById(R.id.tv_result_develop);
        // Sign titles, looked up by the sign index from FindZn when building the per-object text.
        l_zn_title = Arrays.asList(getResources().getStringArray(R.array.zn));
        m_cd = new HashMap<String, CardData>();
        // Both tables must exist before any button handler runs, because calc_cd and find_asp read
        // them without null checks.
        cr_map_orb();
        set_ball4planet();
    }

    public void on_cl_bt_calc_for_group(View view) {
        calc_for_group();
    }

    /**
     * Button handler: public with one View parameter, the signature Android needs for a method
     * named in a layout's onClick attribute.
     */
    public void on_cl_bt_calc_for_leader(View view) {
        calc_for_leader();
    }
    void calc_for_leader() {
        // Fresh records each run; otherwise the in-place scaling of the aspect sums below would
        // compound on repeated presses.
        mData4Res = new HashMap<String, Data4Res>();
        // Restricts the aspect search to cAspect.l_asp_major for every chart pair in this run.
        l_asp4use = cAspect.l_asp_major;
        asp = new cAspect(0);
        vv = new VV();
        vv.setVnu(10);
        vv.setVne(11);
        String db_name = ms.dbh.get_db_id("HR");
        String parent_id = ms.dbh.get_event_id_from_name(db_name, "personal_0");
        // Later lookups use m_cd.get with an event id, so they rely on this map being keyed by
        // event id.
        ms.dbh.get_cd_from_db(parent_id, m_cd);
        leader_event_id = "0";
        int num4ar = 0;
        for (Map.Entry<String, CardData> entry : m_cd.entrySet()) {
            CardData cd = entry.getValue();
            ms.lis(" " + entry.getKey()
                            + " / " + cd.get_name()
                            + " " + new DT().jd2date_time(cd.jd, cd.get_tz())
            );
            Data4Res d4r = new Data4Res();
            d4r.created();
            // Running index in the iteration order of m_cd.
            d4r.num4ar = num4ar;
            num4ar++;
            d4r.name = cd.get_name();
            d4r.leader = false;
            d4r.date = new DT().jd2date(cd.jd, cd.get_tz());
            d4r.event_id = cd.get_event_id();

            // A card becomes leader when its name contains "r_". If several do, each new one
            // unmarks the previous, so the last one in HashMap iteration order wins.
            if (cd.get_name().contains("r_")) {
                if (mData4Res.containsKey(leader_event_id)) mData4Res.get(leader_event_id).leader = false;
                leader_event_id = cd.get_event_id();
                d4r.leader = d4r.name.contains("r_");
            }
            mData4Res.put(cd.get_event_id(), d4r);
        }
        // If no name matched, leader_event_id is still "0". The lookup then either fails or finds
        // a record whose leader flag is false, and nothing is calculated.
        if (!mData4Res.containsKey(leader_event_id) || !mData4Res.get(leader_event_id).leader) {
            ms.lis("Руководитель не найден");
            return;
        }
        ms.lis("Руководитель: "
                   + m_cd.get(leader_event_id).get_name()
                   + " " + new DT().jd2date_time(m_cd.get(leader_event_id).jd, m_cd.get(leader_event_id).get_tz())
        );

        // The leader goes first: each worker's calc reads the leader's mAbPl and relies on slot 10
        // of ms.mCD still holding the leader card from this call.
        calc(leader_event_id);
        // The other cards share slot 11 one after another. Each calc finishes that card's
        // positions and relation aspects before the next card overwrites the slot.
        for (Map.Entry<String, CardData> entry : m_cd.entrySet()) {
            String event_id = entry.getValue().get_event_id();
            if (event_id == leader_event_id) {
            } else {
                calc(event_id);
            }
        }
        for (Map.Entry<String, CardData> entry : m_cd.entrySet()) {
            String event_id = entry.getValue().get_event_id();
            String result_str = "";
            result_str += "\n";
            result_str += mData4Res.get(event_id).name + " " + mData4Res.get(event_id).date;

            // Scales the natal aspect sum by the aspect-count coefficient in place, so the summary
            // loop below prints the scaled value. Example: a sum of 20 over 3 aspects becomes 20 ×
            // 1.4 = 28.
            mData4Res.get(event_id).bal_natal_asp[0] *= mData4Res.get(event_id).kfnt4cnt_asp_nat;
            mData4Res.get(event_id).bal_relation_asp[0] *= mData4Res.get(event_id).kfnt4cnt_asp_rel;
            // Natal part divided by the element coefficient, plus relation aspects and
            // relation-type score. Example: potential 60, aspects 28, cnt_total 1.5, relation 12,
            // type 30 gives 88 / 1.5 + 12 + 30 ≈ 100.7. For the leader the last two terms stay 0.
            mData4Res.get(event_id).bal4result = (mData4Res.get(event_id).bal_potential[0] + mData4Res.get(event_id).bal_natal_asp[0])/mData4Res.get(event_id).cnt_total
                                                 + mData4Res.get(event_id).bal_relation_asp[0] + mData4Res.get(event_id).bal4type_relation;
            result_str += " Потенц (" + format_value(mData4Res.get(event_id).bal_potential[0]) + ")";
            result_str += " + Асп (" + format_value(mData4Res.get(event_id).bal_natal_asp[0]) + ")";
            double bal_natal = (mData4Res.get(event_id).bal_potential[0] + mData4Res.get(event_id).bal_natal_asp[0]);
            result_str += " = " + format_value(bal_natal) + " / knt (" + mData4Res.get(event_id).cnt_total + ") = " + format_value(bal_natal/mData4Res.get(event_id).cnt_total);
            // Relation figures are printed only for workers; the leader's relation stages never
            // ran.
            if (!(event_id.equals(leader_event_id))) {
                result_str += " | Асп взаим(" + format_value(mData4Res.get(event_id).bal_relation_asp[0]) + ")";
                result_str += " + Тип взаим(" + format_value(mData4Res.get(event_id).bal4type_relation) + ")";
                result_str += " = " + format_value(mData4Res.get(event_id).bal_relation_asp[0] + mData4Res.get(event_id).bal4type_relation);
                result_str += "| Рез: " + format_value(mData4Res.get(event_id).bal4result) + " | ";
                result_str += " Тип: " + get_name_relations(mData4Res.get(event_id).type_relation);
            }

            result_str += mData4Res.get(event_id).get_pl_in_sign_str() + "\n";
            result_str += "\nАспекты в одной карте\n";
            result_str += mData4Res.get(event_id).asp_str + "\n";
            // The leader's relation text is empty, while a worker's always ends with its sum line.
            // The length test therefore keeps this section for workers only.
            if (mData4Res.get(event_id).asp_relation_str.length() > 3) {
                result_str += "Аспекты между картами\n";
                result_str += mData4Res.get(event_id).asp_relation_str + "\n";
            }
            ms.lis(" " + result_str);
        }

        String s = " | ";
        // Second pass prints a one-line summary per card from the same records, already scaled by
        // the loop above.
        for (Map.Entry<String, CardData> entry : m_cd.entrySet()) {
            String result_str = "";
            String event_id = entry.getValue().get_event_id();
            result_str += "\n";
            result_str += mData4Res.get(event_id).name + " " + mData4Res.get(event_id).date;
            result_str += " Потенц (" + format_value(mData4Res.get(event_id).bal_potential[0]) + ")";
            result_str += " + Асп (" + format_value(mData4Res.get(event_id).bal_natal_asp[0]) + ")";
            double bal_natal = (mData4Res.get(event_id).bal_potential[0] + mData4Res.get(event_id).bal_natal_asp[0]);
            result_str += " = " + format_value(bal_natal) + " / knt (" + mData4Res.get(event_id).cnt_total + ") = "
                           + format_value(bal_natal/mData4Res.get(event_id).cnt_total);
            if (!(event_id.equals(leader_event_id))) {
                result_str += "| Асп взаим (" + format_value(mData4Res.get(event_id).bal_relation_asp[0]) + ") ";
                result_str += "| Тип взаим (" + format_value(mData4Res.get(event_id).bal4type_relation) + ") ";
                result_str += "| Рез: " + format_value(mData4Res.get(event_id).bal4result) + s;
                result_str += " Тип: " + get_name_relations(mData4Res.get(event_id).type_relation);

            }
            ms.lis(" " + result_str);
        }
    }
    /**
     * One decimal via String.format, using the default locale's decimal separator. Example: 12.34
     * becomes "12.3" where the locale uses a point.
     */
    String format_value(double value) {
        return String.format("%.1f", value);
    }
    /**
     * Runs the three stages for one card in the slot chosen by its leader flag. analise_cd runs
     * only for slot 11 because it needs the leader's already computed object 5.
     */
    void calc(String event_id) {
        // Чтение данных
        int tc = get_tc(mData4Res.get(event_id).leader);

        // Расчет
        calc_cd(mData4Res.get(event_id));

        // Расчет аспектов
        find_asp(mData4Res.get(event_id));
        // Нахождение типа взаимодействия (по знаку Юпитера руководителя)
        if (tc == 11) {
            analise_cd(event_id, mData4Res.get(leader_event_id).mAbPl.get(5).in_zn);
        }
    }

    void find_asp(Data4Res d4r) {
        int tc = get_tc(d4r.leader);

        //Аспекты в каждой из карт.
        d4r.lai_natal = new ArrayList<AspInfo>();
        // Passing the slot's card as both charts searches for aspects inside that one chart. The
        // flag true makes calc_ball_aspects score them with this record's own balls.
        cAspect.calc_asp_chart_for_dev(ms.mCD.get(tc), ms.mCD.get(tc), true, l_asp4use, mOrb_s, d4r.lai_natal);
        calc_ball_aspects(true, d4r, mData4Res.get(leader_event_id));
        double bal_result = 0;
        for (AspInfo ai : d4r.lai_natal) {
            bal_result += ai.ball;
        }
        // Assigns the sum just recomputed from lai_natal. calc_ball_aspects accumulated the same
        // total onto a fresh zero, so the value is unchanged.
        d4r.bal_natal_asp[0] = bal_result;
        // The coefficient depends only on how many aspects were found; see calc_kfnt.
        d4r.kfnt4cnt_asp_nat = calc_kfnt(d4r.lai_natal.size());

        // Аспекты между картами

        if (tc == 11) {
            ms.lis("name: " + ms.mCD.get(11).get_name());
            d4r.lai_relation = new ArrayList<AspInfo>();
            cAspect.calc_asp_chart_for_dev(
                    ms.mCD.get(10)
                    , ms.mCD.get(11)
                    , Const.DOUBLE_CARD
                    , l_asp4use
                    , mOrb_s
                    , d4r.lai_relation);
            // Looking up d4r.event_id returns this same record, so the relation scores land on
            // d4r.lai_relation.
            calc_ball_aspects(false, mData4Res.get(d4r.event_id), mData4Res.get(leader_event_id));
            bal_result = 0;
            for (AspInfo ai : d4r.lai_relation) {
                bal_result += ai.ball;
            }
            d4r.bal_relation_asp[0] = bal_result;
            d4r.kfnt4cnt_asp_rel = calc_kfnt(d4r.lai_relation.size());
        }
    }
    /**
     * Puts the card into its ms.mCD slot and replaces its object list with
     * Const.l_obj_septener_without_moon, so cr_AboutPl iterates exactly those objects. cr_AboutPl
     * reads cd.mPl for each object, so it runs after ms.eph.calc_cd(tc).
     */
    void calc_cd(Data4Res d4r) {
        int tc = get_tc(d4r.leader);
        ms.mCD.put(tc, m_cd.get(d4r.event_id));
        ms.mCD.get(tc).l_obj = new ArrayList<Integer>();
        for (int num_obj:Const.l_obj_septener_without_moon) {
            ms.mCD.get(tc).l_obj.add(num_obj);
        }
        ms.eph.calc_cd(tc);
        cr_AboutPl(ms.mCD.get(tc), d4r);
    }
    // 10 - карта руководителя, 11 - карта работника
    int get_tc(boolean leader) {
        return leader?10:11;
    }
    void analise_cd(String event_id, int jupiter_leader_in_sign) {
        // Compares the leader's object-5 sign index with this worker's own object-5 sign index.
        mData4Res.get(event_id).type_relation = find_relations(jupiter_leader_in_sign, mData4Res.get(event_id).mAbPl.get(5).in_zn);
        int knt = 0;
        // A -1 from find_relations (a sign index outside 0..11) matches no case, so the type
        // score stays 0.
        switch (mData4Res.get(event_id).type_relation) {
            case 0:knt = 50;break;
            case 1:knt = 30;break;
            case 2:knt = 10;break;
            case 3:
            case 4:knt = 0;break;
            case 5:knt = 30;break;
        }
        mData4Res.get(event_id).bal4type_relation = knt;
    }
    /**
     * For each object, converts its longitude gr to a sign index with FindZn, takes that index
     * from the object's mBall row and adds it to bal_potential[0]. Example: object 0 in sign index
     * 9 adds 10.0. The mAbPl entries stored here are what aspect scoring and analise_cd read
     * later.
     */
    void cr_AboutPl(CardData cd, Data4Res data4Res) {
        FindZn fnd_zn = new FindZn();
        AboutPl abPl;
        String result_str = "";
        data4Res.bal_potential[0] = 0;
        for (int num_pl:cd.l_obj) {
            abPl = new AboutPl();
            abPl.gr = cd.mPl.get(num_pl);
            abPl.in_zn = fnd_zn.lon2zn(abPl.gr);
            abPl.ball = mBall.get(num_pl)[abPl.in_zn];
            data4Res.bal_potential[0] += abPl.ball;
            result_str += "\n" + Const.getName(num_pl) + " (" + l_zn_title.get(abPl.in_zn) + ") " + abPl.ball;

            // Подсчет стихий без высших планет
            switch (num_pl) {
                case 7:
                case 8:
                case 9:break;
                default:
                    if ((abPl.in_zn == 1)||(abPl.in_zn == 5)||(abPl.in_zn == 9)) data4Res.cnt_zem++;
                    else
                    if ((abPl.in_zn == 2)||(abPl.in_zn == 6)||(abPl.in_zn == 10)) data4Res.cnt_vozd++;
                    else
                    if ((abPl.in_zn == 0)||(abPl.in_zn == 4)||(abPl.in_zn == 8)) data4Res.cnt_fire++;
                    else
                    if ((abPl.in_zn == 3)||(abPl.in_zn == 7)) {}
            }
            data4Res.mAbPl.put(num_pl, abPl);
        }
        // Picks cnt_total from the three counters. Any combination not listed, including cnt_zem
        // of 4 or more, keeps the default 1. Example: zem 2, fire 1, vozd 2 gives 0.75, and zem 0
        // with fire 0 gives 3 whatever the air count.
        if (data4Res.cnt_zem == 0) {
            if (data4Res.cnt_fire == 0) data4Res.cnt_total = 3;
            else if (data4Res.cnt_fire == 1) {if (data4Res.cnt_vozd == 1) data4Res.cnt_total = 2; else if (data4Res.cnt_vozd == 2) data4Res.cnt_total = 1.5;}
            else if (data4Res.cnt_fire == 2) {if (data4Res.cnt_vozd == 1) data4Res.cnt_total = 1.5; else if (data4Res.cnt_vozd == 2) data4Res.cnt_total = 1;}
            else if (data4Res.cnt_fire == 3) {if (data4Res.cnt_vozd == 1) data4Res.cnt_total = 1.5; else if (data4Res.cnt_vozd == 2) data4Res.cnt_total = 1;}
        }
        else
        if (data4Res.cnt_zem == 1) {
            if (data4Res.cnt_fire == 0) data4Res.cnt_total = 3;
            else if (data4Res.cnt_fire == 1) data4Res.cnt_total = 2.5;
            else if (data4Res.cnt_fire == 2) data4Res.cnt_total = 2;
            else if (data4Res.cnt_fire == 3) data4Res.cnt_total = 1;
        }
        else
        if (data4Res.cnt_zem == 2) {
            if (data4Res.cnt_fire == 0) {
                if (data4Res.cnt_vozd == 1) data4Res.cnt_total = 1.5; else if (data4Res.cnt_vozd == 2) data4Res.cnt_total = 1;
            } else if (data4Res.cnt_fire == 1) {
                if (data4Res.cnt_vozd == 1) data4Res.cnt_total = 1; else if (data4Res.cnt_vozd == 2) data4Res.cnt_total = 0.75;
            } else if (data4Res.cnt_fire == 2) {
                if (data4Res.cnt_vozd >= 1) data4Res.cnt_total = 0.75; else data4Res.cnt_total = 1;
            } else if (data4Res.cnt_fire == 3) {
                if (data4Res.cnt_vozd >= 1) data4Res.cnt_total = 0.65; else data4Res.cnt_total = 0.8;
            }
        }
        else
        if (data4Res.cnt_zem == 3) {
            if (data4Res.cnt_fire == 0) {
                if (data4Res.cnt_vozd == 1) data4Res.cnt_total = 1; else if (data4Res.cnt_vozd == 2) data4Res.cnt_total = 0.75;
            } else if (data4Res.cnt_fire == 1) data4Res.cnt_total = 1;
              else if (data4Res.cnt_fire == 2) data4Res.cnt_total = 0.75;
        }

        // Tripled only after the counters are done, so the text shows the tripled potential.
        data4Res.bal_potential[0] = data4Res.bal_potential[0]*3;
        result_str += "\n Балл: " + data4Res.bal_potential[0];
        result_str += "\n Земля: " + data4Res.cnt_zem + " Огонь: " + data4Res.cnt_fire + " Возд: " + data4Res.cnt_vozd + " knt: " + data4Res.cnt_total;
        data4Res.set_pl_in_sign_str(result_str);
    }
    /**
     * Each row has 12 entries for sign indices 0..11. The row for object 1 is all zero, so that
     * object would add nothing.
     */
    void set_ball4planet() {
        mBall = new HashMap<Integer, Double[]>();
        // Солнце 0
        mBall.put(0, new Double[] {3.0,6.0,3.0,3.0,2.0,9.0,1.0,1.0,1.0,10.0,3.0,1.0});
        // Луна 1
        mBall.put(1, new Double[] {0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0});
        // Меркурий 2
        mBall.put(2, new Double[] {3.0,7.0,10.0,1.0,3.0,10.0,3.0,3.0,1.0,6.0,6.0,1.0});
        // Венера 3
        mBall.put(3, new Double[] {1.0,1.0,4.0,1.0,1.0,8.0,4.0,1.0,1.0,6.0,1.0,1.0});
        // Марс 4
        mBall.put(4, new Double[] {5.0,8.0,8.0,1.0,6.0,4.0,7.0,5.0,2.0,9.0,6.0,1.0});
        // Юпитер 5
        mBall.put(5, new Double[] {7.0,2.0,2.0,6.0,2.0,-2.0,4.0,2.0,2.0,7.0,5.0,6.0});
        // Сатурн 6
        mBall.put(6, new Double[] {4.0,5.0,8.0,1.0,1.0,10.0,6.0,2.0,7.0,10.0,7.0,1.0});
        // Уран 7
        mBall.put(7, new Double[] {1.0,1.0,3.0,1.0,1.0,3.0,3.0,3.0,4.0,4.0,5.0,1.0});
        // Нептун 8
        mBall.put(8, new Double[] {1.0,1.0,1.0,2.0,1.0,1.0,1.0,2.0,4.0,2.0,3.0,4.0});
        // Плутон 9
        mBall.put(9, new Double[] {4.0,1.0,1.0,1.0,3.0,1.0,1.0,4.0,1.0,1.0,1.0,1.0});
    }
    /**
     * Keys 0..9 cover the same object numbers as the mBall rows.
     */
    void cr_map_orb() {
        mOrb_s = new HashMap<Integer, Double>();
        // Солнце
        mOrb_s.put(0, 9.0);
        mOrb_s.put(1, 12.0);
        mOrb_s.put(2, 3.0);
        mOrb_s.put(3, 3.0);
        mOrb_s.put(4, 3.0);
        mOrb_s.put(5, 2.0);
        mOrb_s.put(6, 2.0);
        mOrb_s.put(7, 1.0);
        mOrb_s.put(8, 1.0);
        mOrb_s.put(9, 1.0);
    }
    double umn(double v1, double v2) {
        return v1+v2;
    }
    double plus(double v1, double v2) {
        return v1+v2;
    }
    double plus1(double v1, double v2) {
        return Math.abs(v1)+Math.abs(v2);
    }
    /**
     * Scores an aspect inside one chart from the two objects' balls. A conjunction doubles only
     * when object 0 is one side, a square doubles and negates, and an opposition negates at 1.75.
     * Sextile and trine keep the plain sum, and any other aspect string scores 0. Example: balls 6
     * and 3 in "90" give -18.
     */
    double asp2ball4single(int num_obj_vne, int num_obj_vnu, String asp, double bal_vne, double bal_vnu) {
        switch (asp) {
            case "0": if ((num_obj_vne == 0)||(num_obj_vnu == 0)) return plus(bal_vne,bal_vnu)*2;
                      else return plus(bal_vne,bal_vnu);
            case "60": return plus(bal_vne,bal_vnu);
            case "90": return -plus(bal_vne,bal_vnu)*2;
            case "120": return plus(bal_vne,bal_vnu);
            case "180": return -plus(bal_vne,bal_vnu)*1.75;
        }
        return 0.0;
    }
    /**
     * Weights between two charts: conjunction and trine double the sum, a square negates it, an
     * opposition negates and halves it, and other strings give 0. Example: leader ball 4 and
     * worker ball 2 in "180" give -3.
     */
    double asp2ball4double(int num_obj_vne, int num_obj_vnu, String asp, double bal_vne, double bal_vnu) {
        switch (asp) {
            case "0":
                return plus(bal_vne,bal_vnu)*2;
            case "60":
                return plus(bal_vne,bal_vnu);
            case "90":
                return -plus(bal_vne,bal_vnu);
            case "120":
                return plus(bal_vne,bal_vnu)*2;
            case "180":
                return -plus(bal_vne,bal_vnu)/2;
        }
        return 0.0;
    }
    /**
     * Writes each aspect's ball into its AspInfo, adds it to the matching running sum, sets the
     * count coefficient and stores the text. In natal mode both balls come from d4r_worker, the
     * record being scored, whether leader or not. In relation mode the vne object's ball comes
     * from the leader's record and the vnu object's from the worker's.
     */
    void calc_ball_aspects(boolean natal_relation, Data4Res d4r_worker, Data4Res d4r_leader) {
        ArrayList<AspInfo> lai;
        String result = "";
        lai = natal_relation?d4r_worker.lai_natal:d4r_worker.lai_relation;
        for (int i = 0; i < lai.size(); i++) {
            if (natal_relation) {
                double bal_vne = d4r_worker.mAbPl.get(lai.get(i).num_obj_vne).ball;
                double bal_vnu = d4r_worker.mAbPl.get(lai.get(i).num_obj_vnu).ball;
                lai.get(i).ball = asp2ball4single(lai.get(i).num_obj_vne
                        , lai.get(i).num_obj_vnu
                        , lai.get(i).asp
                        , d4r_worker.mAbPl.get(lai.get(i).num_obj_vne).ball
                        , d4r_worker.mAbPl.get(lai.get(i).num_obj_vnu).ball
                );
                result += Const.getName(lai.get(i).num_obj_vnu, true) + "(" + bal_vnu + ")" +
                        " - " + lai.get(i).asp + " - " +
                        Const.getName(lai.get(i).num_obj_vne, true) + "(" + bal_vne + ") "
                        + format_value(lai.get(i).ball)
                        + "\n";

            } else {
                double bal_vnu = d4r_worker.mAbPl.get(lai.get(i).num_obj_vnu).ball;
                double bal_vne = d4r_leader.mAbPl.get(lai.get(i).num_obj_vne).ball;
                lai.get(i).ball = asp2ball4double(lai.get(i).num_obj_vne
                        , lai.get(i).num_obj_vnu
                        , lai.get(i).asp
                        , d4r_leader.mAbPl.get(lai.get(i).num_obj_vne).ball
                        , d4r_worker.mAbPl.get(lai.get(i).num_obj_vnu).ball
                );
                result += Const.getName(lai.get(i).num_obj_vnu, true) + "_w" + "(" + bal_vnu + ")" +
                        " - " + lai.get(i).asp + " - " +
                        Const.getName(lai.get(i).num_obj_vne, true) + "_l" + "(" + bal_vne + ") "
                        + format_value(lai.get(i).ball)
                        + "\n";
            }
            // Accumulates onto whatever the sum already holds; for a fresh record that starts at
            // 0.
            if (natal_relation) d4r_worker.bal_natal_asp[0] += lai.get(i).ball;
            else d4r_worker.bal_relation_asp[0] += lai.get(i).ball;
        }
        if (natal_relation) {
            d4r_worker.kfnt4cnt_asp_nat = calc_kfnt(lai.size());
            double bal = d4r_worker.kfnt4cnt_asp_nat * d4r_worker.bal_natal_asp[0];
            result += "Сумма: " + format_value(d4r_worker.bal_natal_asp[0]) + "\n";
            d4r_worker.asp_str = result;
        }
        else {
            d4r_worker.kfnt4cnt_asp_rel = calc_kfnt(lai.size());
            double bal = d4r_worker.kfnt4cnt_asp_rel * d4r_worker.bal_relation_asp[0];
            result += "Сумма: " + format_value(d4r_worker.bal_relation_asp[0]) + "\n";
            d4r_worker.asp_relation_str = result;
        }

    }
    /**
     * Fewer aspects get a larger multiplier, from 1 → 1.6 down to 6 → 1.0. A count of 0 or above 6
     * also gives 1.0.
     */
    double calc_kfnt(int cnt) {
        double kfnt = 1.0;
        switch (cnt) {
            case 1:kfnt = 1.6;break;
            case 2:kfnt = 1.5;break;
            case 3:kfnt = 1.4;break;
            case 4:kfnt = 1.2;break;
            case 5:kfnt = 1.1;break;
            case 6:kfnt = 1.0;break;
        }
        return kfnt;
    }
    /**
     * Label for a type code 0..5; any other code, such as -1, yields an empty string.
     */
    String get_name_relations(int relations) {
        String name = "";
        switch (relations) {
            case 0: name = "Начальник - Соратник";break;
            case 1: name = "Начальник - Подчиненный";break;
            case 2: name = "Начальник - Советник";break;
            case 3: name = "Начальник - Клон";break;
            case 4: name = "Начальник - Вектор Хозяин";break;
            case 5: name = "Начальник - Вектор Слуга";break;
        }
        return name;
    }
    int find_relations(int zn_leader, int zn_worker) {
        int relations = -1;
        // The key is built from 1-based sign numbers as "leader_worker". Example: leader index 9,
        // worker index 1 gives "10_2". All 144 pairs are listed; any other key returns -1.
        String key = String.valueOf(zn_leader + 1) + "_" + String.valueOf(zn_worker + 1);
        // The groups hold 28, 28, 28, 36, 12 and 12 keys. Each of the last two has exactly one
        // worker sign per leader sign.
        switch (key) {
            // Соратник начальника
            case "10_2":
            case "11_7":
            case "11_5":
            case "11_9":
            case "12_4":
            case "12_6":
            case "12_2":
            case "1_5":
            case "1_9":
            case "2_12":
            case "2_8":
            case "2_10":
            case "3_7":
            case "3_9":
            case "4_12":
            case "4_8":
            case "5_1":
            case "5_11":
            case "6_12":
            case "6_8":
            case "7_3":
            case "7_11":
            case "8_6":
            case "8_2":
            case "8_4":
            case "9_3":
            case "9_11":
            case "9_1":
                relations = 0;
                break;
            // Подчиненный начальнику
            case "10_5":
            case "10_1":
            case "10_9":
            case "11_10":
            case "11_6":
            case "11_2":
            case "12_7":
            case "12_3":
            case "1_4":
            case "1_12":
            case "1_8":
            case "2_5":
            case "3_10":
            case "3_2":
            case "4_7":
            case "4_11":
            case "4_3":
            case "5_4":
            case "5_8":
            case "6_5":
            case "6_1":
            case "6_9":
            case "7_2":
            case "7_10":
            case "7_6":
            case "8_3":
            case "9_12":
            case "9_8":
                relations = 1;
                break;
            // Советник начальника
            case "10_7":
            case "10_3":
            case "10_11":
            case "11_4":
            case "12_1":
            case "12_9":
            case "1_10":
            case "1_6":
            case "2_7":
            case "2_3":
            case "2_11":
            case "3_4":
            case "3_8":
            case "3_12":
            case "4_5":
            case "4_1":
            case "5_6":
            case "5_10":
            case "5_2":
            case "6_7":
            case "6_11":
            case "7_4":
            case "7_12":
            case "8_5":
            case "8_1":
            case "8_9":
            case "9_6":
            case "9_10":
                relations = 2;
                break;
            // Клон начальника
            case "10_10":
            case "10_12":
            case "10_8":
            case "11_11":
            case "11_1":
            case "11_3":
            case "12_12":
            case "12_8":
            case "12_10":
            case "1_1":
            case "1_3":
            case "1_11":
            case "2_2":
            case "2_6":
            case "2_4":
            case "3_3":
            case "3_11":
            case "3_1":
            case "4_4":
            case "4_6":
            case "4_2":
            case "5_5":
            case "5_9":
            case "5_7":
            case "6_6":
            case "6_2":
            case "6_4":
            case "7_7":
            case "7_5":
            case "7_9":
            case "8_8":
            case "8_10":
            case "8_12":
            case "9_9":
            case "9_7":
            case "9_5":
                relations = 3;
                break;
            // Вектор: начальник - хозяин
            case "10_6":
            case "11_8":
            case "12_11":
            case "1_2":
            case "2_9":
            case "3_5":
            case "4_10":
            case "5_12":
            case "6_3":
            case "7_1":
            case "8_7":
            case "9_4":
                relations = 4;
                break;
            // Вектор: начальник - слуга
            case "10_4":
            case "11_12":
            case "12_5":
            case "1_7":
            case "2_1":
            case "3_6":
            case "4_9":
            case "5_3":
            case "6_10":
            case "7_8":
            case "8_11":
            case "9_2":
                relations = 5;
        }
        return relations;
    }
    void calc_for_group() {
    }

    /**
     * Returns RESULT_CANCELED to the starting activity and closes this screen.
     */
    public void onCl_cancel_aDeveloper(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    public void onCl_ok_aDeveloper(View view) {
    }

    /**
     * Per-object result: longitude gr, sign index in_zn, and the mBall score for that sign.
     */
    class AboutPl {
        double ball;
        double gr;
        int in_zn;
    }

    /**
     * Per-card record shared by all stages. cnt_total starts at 1, so unlisted element
     * combinations divide by 1.
     */
    class Data4Res {
        private String pl_in_sign_str;

        public String get_pl_in_sign_str() {
            return pl_in_sign_str;
        }

        public void set_pl_in_sign_str(String pl_in_sign_str) {
            this.pl_in_sign_str = pl_in_sign_str;
        }
        String event_id;
        int num4ar;
        boolean leader;
        String name;
        String date;
        double[] bal_potential, bal_natal_asp, bal_relation_asp;
        double cnt_zem = 0, cnt_vozd = 0, cnt_fire = 0, cnt_total = 1, bal4type_relation = 0, bal4result = 0;
        double kfnt4cnt_asp_rel;
        double kfnt4cnt_asp_nat;
        String asp_str = "", asp_relation_str = "";
        Map<Integer, AboutPl> mAbPl;
        ArrayList<AspInfo> lai_natal, lai_relation;
        int type_relation;

        /**
         * Must run before any stage, since the arrays, lists and map are null until here. The code
         * reads and writes only index 0 of each three-element array.
         */
        public void created() {
            lai_natal = new ArrayList<AspInfo>();
            lai_relation = new ArrayList<AspInfo>();
            bal_potential = new double[3];
            bal_natal_asp = new double[3];
            bal_relation_asp = new double[3];
            mAbPl = new HashMap<Integer, AboutPl>();
        }
    }
}
