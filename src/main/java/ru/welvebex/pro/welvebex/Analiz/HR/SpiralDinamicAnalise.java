/*
 * Reads a card's spiral-dynamics scores from JSON kept in its comment, finds the leading colours
 * overall and per category, and turns them into report sections. The constructor parses the
 * colour-keyed text table once into jo_spiral. cr_map_report_spiral_dinamic runs
 * read_report_from_file, which fills cd.sd and cd.leader. Only if that succeeds does it call
 * get_trk, which looks up the texts for the chosen colours and passes each to
 * Box4Map.add2m_trk_nat under a section key. get_trk reads cd.sd.m_max and the grand-total
 * indices, so the read step must run first.
 */
package ru.welvebex.pro.welvebex.Analiz.HR;

import android.os.Build;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.ms;

import static ru.welvebex.pro.welvebex.Analiz.HR.Const_HR.*;

public class SpiralDinamicAnalise {
    JSONObject jo_spiral;

    /**
     * Stays -1 until a card whose JSON has leader true is read; each later leader card overwrites
     * it with its own card number.
     */
    int ind_leader = -1;

    public SpiralDinamicAnalise() {
        try {
            // Each "clr_N" entry is later read with getString and reparsed into the object of
            // section texts for colour N. If parsing fails here, the stack trace is printed and
            // jo_spiral stays null.
            jo_spiral = new JSONObject(ms.ls.get_str("trk" + Const.FS + "spiral.json"));
        } catch (JSONException e) {
            e.printStackTrace();    }
    }

    public void cr_map_report_spiral_dinamic(CardData cd) {
        if (read_report_from_file(cd)) {
            // Always passes true, so every stored section carries the test-marker prefix.
            get_trk(cd, true);
        }
    }

    public void set_ind_leader(int ind_leader) {
        this.ind_leader = ind_leader;
    }

    public int get_ind_leader() {
        return ind_leader;
    }

    private boolean read_report_from_file(CardData cd) {
        JSONObject jo;
        JSONObject jo_category;
        SC sc;
        MaxClr mc;
        int i_max;
        int max0;

        String comment_json = cd.get_comment();
        // A comment without any brace is treated as having no questionnaire data, and no report is
        // built.
        if (!comment_json.contains("{")) {
            return false;
        }
        try {
            jo = new JSONObject(comment_json);
            // The leader flag and ind_leader are set before the categories are parsed, so a later
            // JSON error returns false with these already changed.
            cd.leader = jo.getBoolean("leader");
            if (cd.leader) {
                set_ind_leader(cd.get_num_card());
            }
            cd.sd.id = jo.getInt("id");
            cd.sd.name = jo.getString("name");
            cd.sd.m_category = new HashMap<>();
            for (int category = 1; category < 7; category++) {
                // Each category is fetched with getString and reparsed. A missing "clr_1".."clr_8"
                // key in any of the six categories throws, and the whole read fails.
                jo_category = new JSONObject(jo.getString(String.valueOf(category)));
                sc = new SC();
                for (int clr = 1; clr < 9; clr++) {
                    sc.m_clr.put(clr, jo_category.getInt("clr_" + clr));
                }
                cd.sd.m_category.put(category, sc);
            }
        } catch (JSONException e) {
            ms.lis("error read_report_from_file() m_category " + e.toString());
            return false;
        }
        // MaxClr по всей спирали
        int[] a_bal_clr = new int[9]; // +1, чтобы нумеровались с 1 и до 8
        // Sums each colour across the six categories; for example, scores 4, 2, 0, 1, 3, 5 for one
        // colour give a total of 15.
        for (int category = 1; category < 7; category++) {
            for (int clr = 1; clr < 9; clr++) {
                a_bal_clr[clr] += cd.sd.m_category.get(category).m_clr.get(clr);
            }
        }
        mc = new MaxClr();
        int max = 0;
        i_max = 0;
        // Strict > keeps the lowest index among tied totals. If every total is 0, i_max stays 0.
        for (int i = 1; i < 9; i++) {
            if (a_bal_clr[i] > max) {
                max = a_bal_clr[i];
                i_max = i;
            }
        }
        mc.set_value(max, i_max);
        cd.sd.i_max_grand_total_1 = i_max;
        max = 0;
        int i_max_1 = i_max;
        // This pass skips the winner, so a tie yields the next-lowest index with the same total.
        for (int i = 1; i < 9; i++) {
            if (i_max_1 != i) {
                if (a_bal_clr[i] > max) {
                    max = a_bal_clr[i];
                    i_max = i;
                }
            }
        }
        mc.set_value(max, i_max);
        cd.sd.i_max_grand_total_2 = i_max;
        // mc was reused, so entry 0 holds the runner-up value and index; the leader survives only
        // in i_max_grand_total_1. m_max is not created here, so cd.sd must arrive with it set up.
        cd.sd.m_max.put(0, mc);
        for (int category = 1; category < 7; category++) {
            mc = new MaxClr();
            max = 0;
            i_max = 0;
            for (int clr = 1; clr < 9; clr++) {
                if (cd.sd.m_category.get(category).m_clr.get(clr) > max) {
                    max = cd.sd.m_category.get(category).m_clr.get(clr);
                    i_max = clr;
                }
            }
            mc.set_value(max, i_max);
            max0 = max;
            i_max_1 = i_max;
            max = 0;
            for (int clr = 1; clr < 9; clr++) {
                if (i_max_1 != clr) {
                    if (cd.sd.m_category.get(category).m_clr.get(clr) > max) {
                        max = cd.sd.m_category.get(category).m_clr.get(clr);
                        i_max = clr;
                    }
                }
            }
            // mc keeps the top colour unless the runner-up ties it, and then it switches to the
            // tied colour with the higher index. Example: clr_2 = 5 and clr_5 = 5 gives first pass
            // 2, second pass 5, and mc = (5, 5). An all-zero category gives (0, 0).
            if (max0 == max) {
                mc.set_value(max, i_max);
            }
            cd.sd.m_max.put(category, mc);
        }
        return true;
    }

    /**
     * Every lowercase Latin 'n' in the text becomes the name, inserted literally.
     */
    String replace_n(String text, String name) {
        // Single pass, so an n inside the name is not replaced again: replace_n("n, n", "Ann")
        // gives "Ann, Ann".
        return text.replace("n", name);
    }


    private String get_trk(CardData cd, boolean for_test) {
        JSONObject jo;
        String s_lw;
        String text = "";
        String report = "";
        String name = cd.Name;

        // Replaced on every call, so sections from an earlier run are discarded.
        cd.m_sd_reports = new HashMap<>();
        double raiting = 200;
        Box4Map b4m = new Box4Map();
        // Each section has its own try block, so a missing field skips only that section. The
        // m_max lookups below rely on categories 1 to 6 having been filled by a successful read.
        try {
            jo = new JSONObject(jo_spiral.getString("clr_" + cd.sd.i_max_grand_total_1));
            text = jo.getString("postanovka_celi");
            if (!text.equals("")) {
                text = replace_n(text, name);
                b4m.add2m_trk_nat((for_test ? "(психометрия) " : "") + text + "\n", POSTANOVKA_CELI_S, raiting, cd);
            }
        } catch (JSONException e) {
            ms.lis("get_trk() e: " + e.toString());
        }
        try {
            // Achievement method uses the runner-up overall colour, while goal setting and
            // motivation use the top one.
            jo = new JSONObject(jo_spiral.getString("clr_" + cd.sd.i_max_grand_total_2));
            text = jo.getString("sposob_dostigenia");
            if (!text.equals(""))
                text = replace_n(text, name) + "\n";
            String info2 = jo.getString(cd.leader ? "sposob_dostigenia_l" : "sposob_dostigenia_w");
            if (!info2.equals(""))
                info2 = replace_n(info2, name) + "\n";
            if (!text.equals("") || !info2.equals(""))
                b4m.add2m_trk_nat((for_test ? "(психометрия) " : "") + text + info2, SPOSOB_DOSTIGENIA_S, raiting, cd);
        } catch (JSONException e) {
            ms.lis("get_trk() e: " + e.toString());
        }
        try {
            jo = new JSONObject(jo_spiral.getString("clr_" + cd.sd.i_max_grand_total_1));
            text = jo.getString(MOTIVATION_S); // проверить первая колонка или сумма
            if (!text.equals("")) {
                text = (for_test ? "(психометрия - мотивация по основному типу) " : "") + replace_n(text, name) + "\n";
                b4m.add2m_trk_nat(text, MOTIVATION_S, raiting, cd);
            }
        } catch (JSONException e) {
            ms.lis("get_trk() e: " + e.toString());
        }
        try {
            jo = new JSONObject(jo_spiral.getString("clr_" + cd.sd.m_max.get(SPIRAL_CATEGORY_CENNOSTI).i_max));
            text = jo.getString(CENNOSTI_S); // проверить первая колонка или сумма
            if (!text.equals("")) {
                text = (for_test ? "(психометрия - ценности и потребности) " : "") + replace_n(text, name) + "\n";
                // Values text is filed under MOTIVATION_S as well, after the motivation text of
                // the top overall colour.
                b4m.add2m_trk_nat(text, MOTIVATION_S, raiting, cd);
            }
        } catch (JSONException e) {
            ms.lis("get_trk() cennosti e: " + e.toString());
        }
        try {
            jo = new JSONObject(jo_spiral.getString("clr_" + cd.sd.m_max.get(SPIRAL_CATEGORY_COMMUNICATION).i_max));
            text = jo.getString(STRUCTURA_COM_S);
            if (!text.equals(""))
                text = (for_test ? "(психометрия) " : "") + replace_n(text, name) + "\n";
            String info = jo.getString(cd.leader ? STRUCTURA_COM_L_S : STRUCTURA_COM_W_S);
            if (!info.equals(""))
                info = replace_n(info, name) + "\n";
            if (!(text.equals("") && info.equals("")))
                b4m.add2m_trk_nat(text + info, STRUCTURA_COM_S, raiting, cd);
        } catch (JSONException e) {
            ms.lis("get_trk() e: " + e.toString());
        }
        try {
            jo = new JSONObject(jo_spiral.getString("clr_" + cd.sd.m_max.get(SPIRAL_CATEGORY_STRUCTURE_PODHOD_K_RESHEN).i_max));
            text = jo.getString(PODHOD_K_RESH_S);
            if (!text.equals(""))
                text = (for_test ? "(психометрия) " : "") + replace_n(text, name) + "\n";
            String info = jo.getString(cd.leader ? "podhod_k_resh_l" : "podhod_k_resh_w");
            if (!info.equals(""))
                info = (for_test ? "(психометрия) " : "") + replace_n(info, name) + "\n";
            if (!(text.equals("") && info.equals("")))
                b4m.add2m_trk_nat(text + info, PODHOD_K_RESH_S, raiting, cd);
        } catch (JSONException e) {
            ms.lis("get_trk() e: " + e.toString());
        }
        try {
            s_lw = cd.leader ? TIP_RUKOVODITELIA_S : TIP_SOTRUDNIKA_S;
            jo = new JSONObject(jo_spiral.getString("clr_" + cd.sd.m_max.get(SPIRAL_CATEGORY_TYPE_LW).i_max));
            text = jo.getString(s_lw);
            if (!text.equals("")) {
                text = (for_test ? " (психометрия) " : "") + replace_n(text, name);
                b4m.add2m_trk_nat(text, s_lw, raiting, cd);
            }
        } catch (JSONException e) {
            ms.lis("get_trk() e: " + e.toString());
        }
        try {
            // Reset so that text left over from the previous section cannot reach the
            // corporate-culture entry if this lookup fails.
            text = "";
            jo = new JSONObject(jo_spiral.getString("clr_" + cd.sd.m_max.get(SPIRAL_CATEGORY_CELI).i_max));
            text = jo.getString("celi_organizacii");
            if (!text.equals(""))
                text = (for_test ? "Цель организации (психометрия) " : "") + replace_n(text, name) + "\n";
        } catch (JSONException e) {
            ms.lis("get_trk() e: " + e.toString());
        }
        // Declared outside the try so the corporate-culture step can still see whatever was read
        // before an exception.
        String team = "";
        String team_lw = "";
        try {
            jo = new JSONObject(jo_spiral.getString("clr_" + cd.sd.m_max.get(SPIRAL_CATEGORY_TYPE_COMMAND).i_max));
            team = jo.getString("tip_comandi");
            if (!team.equals(""))
                team = replace_n(team, name) + "\n";
            team_lw = jo.getString(cd.leader ? "tip_comandi_l" : "tip_comandi_w");
            if (!team_lw.equals(""))
                team_lw = replace_n(team_lw, name) + "\n";
            if (!(team.equals("") && team_lw.equals("")))
                team = (for_test ? "Тип команды (психометрия) " : "") + team + team_lw;
        } catch (JSONException e) {
            ms.lis("get_trk() e: " + e.toString());
        }
        // цели организации и тип команды вместе дают корпоративную культуру
        if (!text.equals("") || !team.equals("") || !team_lw.equals("")) {
            // Organisation-goal text comes first, then the team type, in one section.
            b4m.add2m_trk_nat(text + team, KORPORATIV_CULTURE_S, raiting, cd);
        }

        // Map.forEach needs API level 24, so the logging runs only on Android 7.0 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            cd.m_sd_reports.forEach((key, value) -> ms.lis("[Key] : " + key + " [Value] : " + value));

        // report is never reassigned, so the returned string is always empty. Results reach
        // callers only through the add2m_trk_nat calls made with cd.
        return report;
    }
}
