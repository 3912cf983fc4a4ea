/*
 * Turns keyed sets of rated text fragments into readable report text: get_all4natal builds a
 * single-person report from a CardData, and get_all4sinastr builds a two-person team report from a
 * Data4Sinastr. Both first collapse each keyed entry into one string by passing its ratings and an
 * index array to Uporyadochit.po_power and joining the fragments in the index order that comes
 * back. That step runs only on Android API 24 or higher. get_all4natal then emits sections in a
 * fixed order, with the person's name put in through get_from_map. get_all4sinastr first routes
 * each string into a static StringBuffer by key, then assembles its sections from those buffers.
 */
package ru.welvebex.pro.welvebex.Analiz.HR;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import ru.welvebex.pro.welvebex.Analiz.Uporyadochit;
import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.Const;

/**
 * All state here is static and shared by every caller. get_all4sinastr replaces the buffers and
 * the recommend strings on each call, so after a call they hold that call's content.
 */
public class CloudTrk4Type {

    /**
     * The three recommend strings are reset to empty by get_all4sinastr and are not otherwise
     * written in this class.
     */
    public static String recommend = "";// Резюме. Рекомендации.
    public static  String recommend_n1 = "";// Резюме. Рекомендации.
    public static String recommend_n2 = "";// Резюме. Рекомендации.
    /**
     * Buffers ending in _n1 and _n2 hold the text for the first and second person of a pair, and
     * buffers with no suffix hold text shared by both. Each is filled from the map key of the same
     * name in get_all4sinastr.
     */
    public static StringBuffer sb_leadership_n1;
    public static StringBuffer sb_leadership_n2;
    public static StringBuffer sb_communication_n1;
    public static StringBuffer sb_communication_n2;
    public static StringBuffer sb_otvetstvennosti_n1;
    public static StringBuffer sb_otvetstvennosti_n2;
    public static StringBuffer sb_postanovka_celi_n1;
    public static StringBuffer sb_postanovka_celi_n2;
    public static StringBuffer sb_sposob_dostigenia_n1;
    public static StringBuffer sb_sposob_dostigenia_n2;
    public static StringBuffer sb_korporativ_culture_n1;
    public static StringBuffer sb_korporativ_culture_n2;
    public static StringBuffer sb_podhod_k_resh_n1;
    public static StringBuffer sb_podhod_k_resh_n2;
    public static StringBuffer sb_structura_com_n1;
    public static StringBuffer sb_structura_com_n2;
    public static StringBuffer sb_motivation_n1;
    public static StringBuffer sb_motivation_n2;
    public static StringBuffer sb_tip_sotrudnika_n1;
    public static StringBuffer sb_tip_sotrudnika_n2;
    public static StringBuffer sb_tip_rukovoditelia_n1;
    public static StringBuffer sb_tip_rukovoditelia_n2;
    public static StringBuffer sb_teamwork_n1;
    public static StringBuffer sb_teamwork_n2;
    public static StringBuffer sb_vivodi_1;
    public static StringBuffer sb_vivodi_2;
    public static StringBuffer sb_tip_sotrudnika;
    public static StringBuffer sb_tip_rukovoditelia;
    public static StringBuffer sb_postanovka_celi;
    public static StringBuffer sb_sposob_dostigenia;


    /**
     * Returns the heading "ЦЕННОСТИ" followed by every section whose key exists in the map built
     * from cd.m_trk_nat. Section order comes from the sequence of get_from_map calls below, not
     * from HashMap iteration, and keys in the map that are never asked for are dropped.
     */
    public String get_all4natal(CardData cd){
        Map<String, String> map = new HashMap<>();
        Uporyadochit up = new Uporyadochit();

        // Map.forEach needs API 24. On older devices the map stays empty, so every get_from_map
        // call returns "" and the result is the heading line alone.
        if (Build.VERSION.SDK_INT >= 24) {
            cd.m_trk_nat.forEach((key, value) -> {
                // cnt_map sizes both arrays, so m_rating and m_str must each have at least cnt_map
                // items or get(i) throws. A cnt_map of 0 yields an empty string for the key.
                double[] ar_rating = new double[value.cnt_map];
                int[] ar_i = new int[value.cnt_map];
                // ar_i starts as the identity order 0..cnt_map-1, and po_power receives it
                // together with the ratings. Whatever order ar_i holds afterwards decides the
                // fragment order.
                for (int i = 0; i < ar_i.length; i++) ar_i[i] = i;
                for (int i = 0; i < value.cnt_map; i++) ar_rating[i] = value.m_rating.get(i).doubleValue();
                up.po_power(ar_rating, ar_i);

                // Fragments are joined with no separator. For example, with m_str = ["A","B","C"]
                // and ar_i returned as [2,0,1], s becomes "CAB".
                String s = "";
                for (int i = 0; i < ar_i.length; i++) {
                    s += value.m_str.get(ar_i[i]);
                }//for()

                // Each key of m_trk_nat is visited once, so each map key is put once and nothing
                // is overwritten.
                map.put(key, s);
            });

        }

        // replaceAll takes a regex, but "l_" has no special characters, so every occurrence is
        // removed, not just a leading one. For example, "l_Team" becomes "Team".
        final String name = cd.Name.replaceAll("l_","");
        String result = "ЦЕННОСТИ\n";
        result += get_from_map("Лидерство:","leadership", map, name);
        result += get_from_map("Командная работа:", "teamwork", map, name);
        result += get_from_map("Ответственность:", "otvetstvennosti", map, name);
        result += get_from_map("Коммуникация:","communication", map, name);
        result += get_from_map("Постановка цели и понимание бизнес результата:","postanovka_celi", map, name);
        result += get_from_map("Способы достижения результата:","sposob_dostigenia", map, name);
        result += get_from_map("Выводы_1:","vivodi_1", map, name);
        result += get_from_map("Мотивация:","motivation", map, name);
        result += get_from_map("Подход к принятию решений:","podhod_k_resh", map, name);
        // Exactly one of the two type sections is requested. If cd.leader is true, a present
        // tip_sotrudnika entry is ignored, and the reverse when it is false.
        if (cd.leader) {
            result += get_from_map("Тип руководителя:","tip_rukovoditelia", map, name);
        }else {
            result += get_from_map("Тип сотрудника:","tip_sotrudnika", map, name);
        }
        result += get_from_map("Корпоративная культура:","korporativ_culture", map, name);
        result += get_from_map("Выводы_2:","vivodi_2", map, name);

        // These last two sections come after Выводы_2 and appear only when their keys were
        // produced for this card.
        result += get_from_map("Сожжение:","soj", map, name);
        result += get_from_map("Ретро:","retro", map, name);

        return result;
    }//get_all4natal

    // Заголовок и текст по ключу; каждая буква "n" в тексте заменяется на имя.
    String get_from_map(String title, String key, Map<String, String> m, String name){
        // A missing key yields "", so the section heading is left out as well. Present text gets
        // the title, a space and newline, the text, and a closing newline.
        if (m.containsKey(key)){
            // Only the Latin lowercase letter "n" matches, so Cyrillic text passes through unchanged.
            return title+" \n" +m.get(key).replace("n",name)+"\n";
        }
        return "";
    }//get_from_map



    // Вытягиваем сюда значения по ключу.
    public static String get_all4sinastr(Data4Sinastr d4s){
        // t1 and t2 are printed on their own lines before each person's text in sections 1 to 10.
        // Sections 11 to 13 print the text without a name line.
        final String t1 = d4s.name1;
        final String t2 = d4s.name2;

        // Создание StringBuffer-ов.
        sb_leadership_n1 = new StringBuffer();
        sb_leadership_n2 = new StringBuffer();
        sb_teamwork_n1 = new StringBuffer();
        sb_teamwork_n2 = new StringBuffer();

        sb_otvetstvennosti_n1 = new StringBuffer();
        sb_otvetstvennosti_n2 = new StringBuffer();
        sb_communication_n1 = new StringBuffer();
        sb_communication_n2 = new StringBuffer();

        sb_postanovka_celi = new StringBuffer();
        sb_postanovka_celi_n1 = new StringBuffer();
        sb_postanovka_celi_n2 = new StringBuffer();
        sb_sposob_dostigenia = new StringBuffer();
        sb_sposob_dostigenia_n1 = new StringBuffer();
        sb_sposob_dostigenia_n2 = new StringBuffer();
        sb_vivodi_1 = new StringBuffer();
        sb_motivation_n1 = new StringBuffer();
        sb_motivation_n2 = new StringBuffer();
        
        sb_structura_com_n1 = new StringBuffer();
        sb_structura_com_n2 = new StringBuffer();
        sb_podhod_k_resh_n1 = new StringBuffer();
        sb_podhod_k_resh_n2 = new StringBuffer();

        sb_vivodi_2 = new StringBuffer();
        sb_tip_sotrudnika = new StringBuffer();
        sb_tip_sotrudnika_n1 = new StringBuffer();
        sb_tip_sotrudnika_n2 = new StringBuffer();
        sb_tip_rukovoditelia = new StringBuffer();
        sb_tip_rukovoditelia_n1 = new StringBuffer();
        sb_tip_rukovoditelia_n2 = new StringBuffer();
        sb_korporativ_culture_n1 = new StringBuffer();
        sb_korporativ_culture_n2 = new StringBuffer();

        recommend = "";
        recommend_n1 = "";
        recommend_n2 = "";

        // Заполним map.
        int cnt_trk =0;
        // This map plays the same role as the one in get_all4natal. Keys come from d4s.m_trk_sin
        // and values are the joined fragment strings.
        Map<String, String> map = new HashMap<>();
        Uporyadochit up = new Uporyadochit();

        // Below API 24 the map stays empty and no buffer is filled, so the result is just the
        // header and moon-phase lines.
        if (Build.VERSION.SDK_INT >= 24) {
            d4s.m_trk_sin.forEach((key1, value1) -> {
                double[] ar_rating = new double[value1.cnt_map];
                int[] ar_i = new int[value1.cnt_map];
                for (int i = 0; i < ar_i.length; i++) ar_i[i] = i;
                for (int i = 0; i < value1.cnt_map; i++) ar_rating[i] = value1.m_rating.get(i).doubleValue();
                // The ordering is the same as in get_all4natal: ratings and identity indexes go to
                // po_power, and the fragments are concatenated in the resulting ar_i order.
                up.po_power(ar_rating, ar_i);

                String s = "";
                for (int i = 0; i < ar_i.length ; i++) {
                    s += value1.m_str.get(ar_i[i]);
                }//for()
                map.put(key1, s);
            });
        }//if()

        // Заполним StringBuffer-ы.
        String key = "";
        String value = "";
        // HashMap iteration order is unspecified, but each key lands in its own buffer, so the
        // order of the final text does not depend on it.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            key = String.valueOf(entry.getKey());
            value = String.valueOf(entry.getValue());
            // cnt_trk counts visited map entries, and values are routed only while that count is
            // below the number of entries in d4s.m_trk_sin.
            if (cnt_trk < d4s.m_trk_sin.size()) {
                // Matching is exact and case-sensitive. A key with no case here, such as one
                // spelled differently, is silently skipped. Since map keys are unique, each buffer
                // receives at most one append.
                switch (key) {
                    case "leadership_n1": {
                        sb_leadership_n1.append(value);
                        break;
                    }
                    case "leadership_n2": {
                        sb_leadership_n2.append(value);
                        break;
                    }
                    case "teamwork_n1": {
                        sb_teamwork_n1.append(value);
                        break;
                    }
                    case "teamwork_n2": {
                        sb_teamwork_n2.append(value);
                        break;
                    }
                    case "otvetstvennosti_n1": {
                        sb_otvetstvennosti_n1.append(value);
                        break;
                    }
                    case "otvetstvennosti_n2": {
                        sb_otvetstvennosti_n2.append(value);
                        break;
                    }
                    case "communication_n1": {
                        sb_communication_n1.append(value);
                        break;
                    }
                    case "communication_n2": {
                        sb_communication_n2.append(value);
                        break;
                    }
                    case "postanovka_celi": {
                        sb_postanovka_celi.append(value);
                        break;
                    }
                    case "postanovka_celi_n1": {
                        sb_postanovka_celi_n1.append(value);
                        break;
                    }
                    case "postanovka_celi_n2": {
                        sb_postanovka_celi_n2.append(value);
                        break;
                    }
                    case "sposob_dostigenia":{
                        sb_sposob_dostigenia.append(value);
                        break;
                    }
                    case "sposob_dostigenia_n1": {
                        sb_sposob_dostigenia_n1.append(value);
                        break;
                    }
                    case "sposob_dostigenia_n2": {
                        sb_sposob_dostigenia_n2.append(value);
                        break;
                    }
                    case "vivodi_1": {
                        sb_vivodi_1.append(value);
                        break;
                    }
                    case "motivation_n1": {
                        sb_motivation_n1.append(value);
                        break;
                    }
                    case "motivation_n2": {
                        sb_motivation_n2.append(value);
                        break;
                    }
                    case "structura_com_n1": {
                        sb_structura_com_n1.append(value);
                        break;
                    }
                    case "structura_com_n2":{
                        sb_structura_com_n2.append(value);
                        break;
                    }
                    case "podhod_k_resh_n1": {
                        sb_podhod_k_resh_n1.append(value);
                        break;
                    }
                    case "podhod_k_resh_n2": {
                        sb_podhod_k_resh_n2.append(value);
                        break;
                    }
                    case "tip_sotrudnika_n1": {
                        sb_tip_sotrudnika_n1.append(value);
                        break;
                    }
                    case "tip_sotrudnika_n2": {
                        sb_tip_sotrudnika_n2.append(value);
                        break;
                    }
                    case "tip_rukovoditelia_n1": {
                        sb_tip_rukovoditelia_n1.append(value);
                        break;
                    }
                    case "tip_rukovoditelia_n2": {
                        sb_tip_rukovoditelia_n2.append(value);
                        break;
                    }
                    case "korporativ_culture_n1": {
                        sb_korporativ_culture_n1.append(value);
                        break;
                    }
                    case "korporativ_culture_n2": {
                        sb_korporativ_culture_n2.append(value);
                        break;
                    }
                    case "vivodi_2":{
                        sb_vivodi_2.append(value);
                        break;
                    }
                }//switch()
            }//if()
            cnt_trk++;
        }//for()

        // Заполнение итогового StringBuffer-а.
        StringBuffer sb = new StringBuffer();
        // The header and d4s.moon_phase_ball_str are always written, even when no section follows.
        sb.append("\n");
        sb.append("Вывод по эффективности командного взаимодействия");
        sb.append("\n");
        sb.append("    Фазы Луны: ");
        sb.append(d4s.moon_phase_ball_str);
        sb.append("\n");
        sb.append("\n");

        // b1 and b2 are reused for every section and reassigned before each test, so no flag from
        // one section leaks into the next. b0 is used only where a shared buffer exists.
        boolean b1 = false;
        boolean b2 = false;
        boolean b0 = false;

        // 1. Лидерство:" \nleadership_n1 \n n_1: leadership_n1 \nn_2: leadership_n2 \n=============
        b1= Const.eq_not(sb_leadership_n1);
        b2= Const.eq_not(sb_leadership_n2);
        if (b1||b2) {
            sb.append("Предрасположенность к лидерству: ");
            sb.append("\n");
            if (b1)  sb.append(t1 + "\n" +  sb_leadership_n1 + "\n");
            if (b2)  sb.append(t2 + "\n" +  sb_leadership_n2 + "\n");
        }

        //   2. Командная работа:" \nteamwork_n1 \n n_1: teamwork_n1 \nn_2: teamwork_n2 \n=============
        b1= Const.eq_not(sb_teamwork_n1);
        b2= Const.eq_not(sb_teamwork_n2);
        if (b1||b2) {
            sb.append("Командная работа: ");
            sb.append("\n");
            if (b1) sb.append(t1 + "\n" + sb_teamwork_n1 + "\n");
            if (b2) sb.append(t2 + "\n" + sb_teamwork_n2 + "\n");
        }

        //   3. Ответственность:" \notvetstvennosti_n1 \n n_1: otvetstvennosti_n1 \nn_2: otvetstvennosti_n2 \n=============
        b1= Const.eq_not(sb_otvetstvennosti_n1);
        b2= Const.eq_not(sb_otvetstvennosti_n2);
        if (b1||b2) {
            // The printed heading text differs from the Ответственность label used in the natal
            // report, but the section is still fed from the otvetstvennosti_n1 and
            // otvetstvennosti_n2 keys.
            sb.append("Ответсвенность и репутация компании: ");
            sb.append("\n");
            if (b1) sb.append(t1 + "\n" + sb_otvetstvennosti_n1 + "\n");
            if (b2) sb.append(t2 + "\n" + sb_otvetstvennosti_n2 + "\n");
        }

        //   4. Коммуникация:" \ncommunication_n1 \n n_1: communication_n1 \nn_2: communication_n2 \n=============
        b1= Const.eq_not(sb_communication_n1);
        b2= Const.eq_not(sb_communication_n2);
        if (b1||b2) {
            sb.append("Коммуникация: ");
            sb.append("\n");
            if (b1) sb.append(t1 + "\n" + sb_communication_n1 + "\n");
            if (b2) sb.append(t2 + "\n" + sb_communication_n2 + "\n");
        }

        //   5. Постановка цели и понимание бизнес результата:" \npostanovka_celi_n1 \n n_1: postanovka_celi_n1 \nn_2: postanovka_celi_n2 \n=============
        b0= Const.eq_not(sb_postanovka_celi);
        b1= Const.eq_not(sb_postanovka_celi_n1);
        b2= Const.eq_not(sb_postanovka_celi_n2);
        if (b0|| b1||b2) {
            sb.append("Постановка цели и понимание бизнес результата: ");
            sb.append("\n");
            if (b0) sb.append(sb_postanovka_celi + "\n");
            if (b1) sb.append(t1 + "\n" + sb_postanovka_celi_n1 + "\n");
            if (b2) sb.append(t2 + "\n" + sb_postanovka_celi_n2 + "\n");
        }

        //   6. Способы достижения результата:" \nsposob_dostigenia_n1 \n n_1: sposob_dostigenia_n1 \nn_2: sposob_dostigenia_n2 \n=============
        b0= Const.eq_not(sb_sposob_dostigenia);
        b1= Const.eq_not(sb_sposob_dostigenia_n1);
        b2= Const.eq_not(sb_sposob_dostigenia_n2);
        if (b0||b1||b2) {
            sb.append("Способ достижения результата: ");
            sb.append("\n");
            if (b0) sb.append(sb_sposob_dostigenia + "\n");
            if (b1) sb.append(t1 + "\n" + sb_sposob_dostigenia_n1 + "\n");
            if (b2) sb.append(t2 + "\n" + sb_sposob_dostigenia_n2 + "\n");
        }

        //   7. Выводы_1:" \nvivodi_1_n1 \n n_1: vivodi_1_n1 \nn_2: vivodi_1_n2 \n=============
        if (Const.eq_not(sb_vivodi_1)) {
            sb.append("Выводы 1: "); sb.append("\n");
            sb.append(sb_vivodi_1 + "\n");
        }

        //   8. Мотивация:" \nmotivation_n1 \n n_1: motivation_n1 \nn_2: motivation_n2 \n=============
        b1= Const.eq_not(sb_motivation_n1);
        b2= Const.eq_not(sb_motivation_n2);
        if (b1||b2) {
            sb.append("Мотивация: ");
            sb.append("\n");
            if (b1) sb.append(t1 + "\n" + sb_motivation_n1 + "\n");
            if (b2) sb.append(t2 + "\n" + sb_motivation_n2 + "\n");
        }
        //   9. Структура коммуникации:" \nstructura_com_n1 \n n_1: structura_com_n1 \nn_2: structura_com_n2 \n=============
        b1= Const.eq_not(sb_structura_com_n1);
        b2= Const.eq_not(sb_structura_com_n2);
        if (b1||b2) {
            sb.append("Структура коммуникации: ");
            sb.append("\n");
            if (b1) sb.append(t1 + "\n" + sb_structura_com_n1 + "\n");
            if (b2) sb.append(t2 + "\n" + sb_structura_com_n2 + "\n");
        }
        //   10. Подход к принятию решениям:" \npodhod_k_resh_n1 \n n_1: podhod_k_resh_n1 \nn_2: podhod_k_resh_n2 \n=============
        b1= Const.eq_not(sb_podhod_k_resh_n1);
        b2= Const.eq_not(sb_podhod_k_resh_n2);
        if (b1||b2) {
            sb.append("Подход к принятию решению: ");
            sb.append("\n");
            if (b1) sb.append(t1 + "\n" + sb_podhod_k_resh_n1 + "\n");
            if (b2) sb.append(t2 + "\n" + sb_podhod_k_resh_n2 + "\n");
        }
        //   11. Тип сотрудника:" \ntip_sotrudnika_n1 \n n_1: tip_sotrudnika_n1 \nn_2: tip_sotrudnika_n2 \n=============
        b1= Const.eq_not(sb_tip_sotrudnika_n1);
        b2= Const.eq_not(sb_tip_sotrudnika_n2);
        if (b1||b2) {
            sb.append("Тип сотрудника: ");
            sb.append("\n");
            if (b1) sb.append(sb_tip_sotrudnika_n1 + "\n");
            if (b2) sb.append(sb_tip_sotrudnika_n2 + "\n");
        }
        //   12. Тип руководителя:" \ntip_rukovoditelia_n1 \n n_1: tip_rukovoditelia_n1 \nn_2: tip_rukovoditelia_n2 \n=============
        b1= Const.eq_not(sb_tip_rukovoditelia_n1);
        b2= Const.eq_not(sb_tip_rukovoditelia_n2);
        if (b1||b2) {
            sb.append("Тип руководителя: ");
            sb.append("\n");
            if (b1) sb.append(sb_tip_rukovoditelia_n1 + "\n");
            if (b2) sb.append(sb_tip_rukovoditelia_n2 + "\n");
        }
        //   13. Корпоративная культура:" \nkorporativ_culture_n1 \n n_1: korporativ_culture_n1 \nn_2: korporativ_culture_n2 \n=============
        b1= Const.eq_not(sb_korporativ_culture_n1);
        b2= Const.eq_not(sb_korporativ_culture_n2);
        if (b1||b2) {
            sb.append("Корпоративная культура: ");
            sb.append("\n");
            if (b1) sb.append(sb_korporativ_culture_n1 + "\n");
            if (b2) sb.append(sb_korporativ_culture_n2 + "\n");
        }

        // 14. Выводы_2
        if (Const.eq_not(sb_vivodi_2)) {
            sb.append("Выводы 2: ");sb.append("\n");
            sb.append(sb_vivodi_2 + "\n");
        }

        // Unlike get_all4natal, no name substitution is done on the fragments here. Any letter "n"
        // in the texts stays as it is.
        return sb.toString();
    }//get_all4sinastr


}//class
