/*
 * Builds a team-compatibility analysis for the persons stored under one database event. The
 * constructor loads their cards into m_cd and moves the leader card to key 0. It then computes
 * each natal chart with cr_AboutCD and, with the fixed method 11, scores every pair of persons.
 * For each pair i<j, analize_only_leader creates one Data4Sinastr that cells [i][j] and [j][i]
 * share, and fills aspects, relation type, Moon-phase and cross data. Next,
 * cr_report_vidit_nevidit calls create_analiz_vis_not_vis, which sets ball_vzaimodeystviya;
 * cr_report_ball_vzaimod and cr_table_matrica read that value, so they must run afterwards. The
 * ball tables, the orb map and the cards are shared state that the constructor sets up before any
 * scoring, and the grouping methods store their Link lists in mGroup.
 */
package ru.welvebex.pro.welvebex.Analiz.HR;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.text.SimpleDateFormat;

import ru.welvebex.pro.welvebex.AboutObj;
import ru.welvebex.pro.welvebex.Analiz.FindZn;
import ru.welvebex.pro.welvebex.Analiz.JS.GetObj2Sign;
import ru.welvebex.pro.welvebex.Analiz.KardFixMut;
import ru.welvebex.pro.welvebex.Analiz.MoonPhase;
import ru.welvebex.pro.welvebex.Analiz.Sojjenie;
import ru.welvebex.pro.welvebex.AspInfo;
import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.CrHeadHTML;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.VisAsp;
import ru.welvebex.pro.welvebex.cAspect;
import ru.welvebex.pro.welvebex.ms;

/**
 * All analysis runs inside the constructor. The other methods are helpers that it calls either
 * directly or through the chosen method branch, and they read the fields filled there.
 */
public class HR {

    /**
     * Used only to read the string-array resources with the sign titles (zn and zn_to).
     */
    Context context;

    /**
     * Helper used for pair relation types and their display names (find_relations,
     * calc_knt_relation, get_name_relations) and for the person type of each card.
     */
    TypeRelation tr;
    
    /**
     * Per-object table of twelve values indexed by sign number; calc_ball4leader sums the entry
     * for each object's sign into CardData.ball4leader.
     */
    Map<Integer, Double[]> mBall4Leader;
    /**
     * Same layout as mBall4Leader. cr_AboutCD reads it per planet to give abObj.ball, whose sum
     * becomes bal_potential_7 and the per-element balls.
     */
    Map<Integer, Double[]> mBall4Worker;
    
    /**
     * Supplies get_ball4asp, which create_analiz_vis_not_vis uses for the same-planet scores of a
     * pair.
     */
    Aspects aspects;
    
    /**
     * Starts as the keys 0..klv_person-1 in ascending order, so in the method 11 path a position
     * in this list equals the card key. cr_al_leaders and the group builders remove entries, and
     * after that positions no longer match keys.
     */
    ArrayList<Integer> al_all_persons;
    /**
     * Keys of cards whose name contains "l_", built by cr_al_leaders; those keys are also removed
     * from al_all_persons.
     */
    ArrayList<Integer> al_leaders;
    /**
     * Cards keyed by person number. Every loop reads m_cd.get(i) for i from 0 to klv_person-1, so
     * the keys must run without gaps from 0.
     */
    Map<Integer, CardData> m_cd;
    
    /**
     * klv_person x klv_person pair table. Only cells visited by analize_only_leader are filled;
     * the diagonal stays null, and [i][j] and [j][i] hold the same object, so a write through
     * either index shows in both.
     */
    Data4Sinastr[][] ar_data4sin;
    Boolean[][] ar_not_vector;
    CardData[] ar_cd;

    /**
     * Group number (0, 1, 2, …) to the list of links between the members of that group; each group
     * builder creates a new map before filling it.
     */
    Map<Integer, ArrayList<Link>> mGroup; // массив соединений, скомпанованных в группу
    int klv_person = 0; // number of people for analise

    /**
     * When true, the full report from cr_AboutCD also lists each planet with its sign title and
     * ball.
     */
    boolean vis_potential_obj = false;
    boolean with_trk_asp_nat = true;
    /**
     * Counted in analise_ball4type_relation from the class-level Data4Sinastr.select flag after
     * each relation is scored.
     */
    int cnt_rel_yes = 0, cnt_rel_no = 0;
    /**
     * Sign numbers for which get_hemi_sphere returns the object's direction from mSphere; for any
     * other sign it returns 0.
     */
    List<Integer> l_jan = Arrays.asList(0, 1, 2, 9, 10, 11);
    /**
     * l_asp4use is set to cAspect.l_asp_major in the constructor; l_zn_title gives the sign name
     * for a sign number in cr_AboutCD.
     */
    List<String> l_asp4use, l_zn_title;
    
    /**
     * Object number to -1, 0 or 1, filled by set_mSphere and read by get_hemi_sphere.
     */
    HashMap<Integer,Integer> mSphere = new HashMap<Integer,Integer>(); //hemisphere for forward, back or normal 
    /**
     * Orb per object number, built by cr_map_orb. Both the natal aspect calculation and calc_asp
     * for pairs receive it.
     */
    Map<Integer, Double> mOrb_s;

    /**
     * The call order matters: the ball tables and the orb map must exist before cr_AboutCD reads
     * them, and the charts must be computed before any pair is scored. With no cards, every loop
     * is skipped, and method 11 ends up in cr_table_matrica with no pairs to average.
     */
    public HR(Context context) {

        this.context = context;

        tr = new TypeRelation();

        // set_mSphere and the two table setters only fill maps, so their order among themselves
        // does not matter, but all three must come before the chart loop.
        set_mSphere();
        
        set_ball4planet_leader();
        set_ball4planet_worker();
        cr_map_orb();
        
        //--------------------------------------------------------------------------
        // create list for display zodiac
        l_zn_title = Arrays.asList( context.getResources().getStringArray(R.array.zn));        
        
        // Keeps a reference to the shared major-aspect list, not a copy.
        l_asp4use = cAspect.l_asp_major;

        //#######################################################################
        // create collections

        m_cd = new HashMap<>();
        
        aspects = new Aspects();
                
        // Three lookups in a chain: the database id registered as "HR", then the event id named
        // "BistroMoney" inside it, then every card whose parent is that event, put into m_cd.
        String db_id = ms.dbh.get_db_id("HR");
        String parent_id = ms.dbh.get_event_id_from_name(db_id, "BistroMoney");
        ms.lis("parent_id: " + parent_id);
        ms.dbh.get_m_cd_from_db_for_parent(parent_id, m_cd);

        // From here on the person count is fixed. Later loops and the pair table sizes rely on it,
        // even though the leader swap briefly adds and removes a key.
        klv_person = m_cd.size();
        ms.lis("кол-во участников: " + klv_person);

        // set name for different people with same name, if exist
        cr_name_short();

        // Its spiral-dynamics report is built per card in the loop below, and it then names the
        // leader through get_ind_leader, which returns -1 when none is found.
        SpiralDinamicAnalise sda = new SpiralDinamicAnalise();

        al_all_persons = new ArrayList<>();
        
        // One list object is built and assigned to every card, so all cards share the same l_obj
        // instance.
        ArrayList<Integer> list10 = new ArrayList<>();
        for (int num_obj : Const.l_obj10) {
            list10.add(num_obj);
        }

        // enter all in list for construction
        for (int i = 0; i < klv_person; i++) {
            // num_card is set to the loop index before the leader swap below; the swap moves card
            // objects between keys but does not renumber them.
            al_all_persons.add(i);
            m_cd.get(i).set_num_card(i);
            m_cd.get(i).l_obj = list10; //составим список объектов для расчета

            // A fresh natal text map is created for each card, before both the spiral-dynamics
            // report and the later add2m_trk_nat calls in cr_AboutCD write into it.
            m_cd.get(i).m_trk_nat = new HashMap<>();
            sda.cr_map_report_spiral_dinamic(m_cd.get(i));
        }

        // ind_leader is a key into m_cd; -1 triggers the name-based fallback just below.
        int ind_leader = sda.get_ind_leader();

        ms.lis("ind_leader: " + ind_leader);

        // если лидер не найден, лидером становится первый участник с l_ в имени
        if (ind_leader == -1)
        {
            // Takes the first key, in ascending order, whose name contains "l_", and marks that
            // card as leader. If no name matches, ind_leader stays -1 and no swap happens.
            for (int i : al_all_persons) {
                if (m_cd.get(i).get_name().contains("l_")) {
                    ind_leader = i;
                    m_cd.get(ind_leader).leader = true;
                    break;
                }
            }
        }
        
        ms.lis("ind_leader after l_: " + ind_leader);
        // user as a boss(0 place to put boss on 0 place)
        if (ind_leader > 0) {
            
            // The free key m_cd.size() serves as a temporary slot for the swap. With three cards
            // and the leader at key 2: key 3 gets card 0, key 0 gets card 2, key 2 gets the card
            // from key 3 (the old card 0), and key 3 is removed, leaving the leader at key 0.
            int i_new = m_cd.size();
            m_cd.put(i_new, m_cd.get(0));
            m_cd.put(0, m_cd.get(ind_leader));
            m_cd.put(ind_leader, m_cd.get(i_new));
            m_cd.remove(i_new);
            // Every later step assumes the leader sits at key 0, including case 8, which uses
            // ind_l = 0.
            ind_leader = 0;
        }

        ms.lis("2 ind_leader: " + ind_leader + "  al_all_persons: " + al_all_persons.toString());

        //насчитаем все карты по списку
        for (int i = 0; i < klv_person; i++) {
            
             // Charts are computed after the swap, so the card at key 0 is already the leader's
             // when its aspects, Moon phase and texts are built.
             ms.eph.calc_cd( m_cd.get(i));
            
            // The chart's own report is built with full_report true, so each card gets the full
            // planet, aspect, leader, developer, cross and element summary.
            cr_AboutCD(m_cd.get(i), true);
        }

        // структуры для расчета и хранения данных
        ar_data4sin = new Data4Sinastr[klv_person][klv_person];
        ar_not_vector = new Boolean[klv_person][klv_person];
        ar_cd = new CardData[klv_person];

        // выбор метода для вывода результата
        // 1 - группы вокруг лидеров
        // 2 - группы
        // 3 - группы с лидерами
        // 8 - только для лидера
        // 11 - все со всеми
        int method = 11;
        // method is fixed at 11, so of the branches below only the all-with-all analysis runs; the
        // others are reached only if this value is changed.
        String report = "";

        switch (method) {
            
            case 1: 
                calc_method_leader(ar_data4sin);
                break;
            case 2:
                calc_method_group();
                break;
            case 3:
                calc_method_group_leader(ar_data4sin);
                break;
            case 8: {
                boolean with_trk_asp_sin = true;
                int ind_l = 0; // лидер

                // The three calls must run in this order. analize_only_leader creates the pair
                // cells, cr_report_vidit_nevidit then sets ball_vzaimodeystviya through
                // create_analiz_vis_not_vis, and cr_report_ball_vzaimod reads that ball.
                report += analize_only_leader(ind_l, al_all_persons, ar_data4sin, with_trk_asp_sin);
                report += cr_report_vidit_nevidit(ind_l, al_all_persons, ar_data4sin, false) + "\n";
                report += cr_report_ball_vzaimod(ind_l, al_all_persons, ar_data4sin) + "\n";

                // сохранить все данные в файл для окончательной обработки и анализа
                ms.ls.save2folder("only_for_leader.txt", report);
                break;
            }
            case 11:
                boolean with_trk_asp_sin = true;
                // Runs every pair once. The saved text holds every pair's analysis, its
                // visible/not-visible report and its interaction percentage, and
                // analize_all_with_all also writes the HTML matrix.
                report += analize_all_with_all(al_all_persons, ar_data4sin, with_trk_asp_sin);
                
                // сохранить все данные в файл для окончательной обработки и анализа
                ms.ls.save2folder("all_with_all.txt", report);
                break;
        }

        //---------------------------------------------------------------------
        Date now = new Date();
        // Logs the end time of the analysis as epoch milliseconds and as formatted London time.
        ms.lis("Current Date in milliseconds is :" + now.getTime());

        // The Date printed next is formatted in this time zone; the process-wide default is
        // left as it is.
        SimpleDateFormat sdf_london = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
        sdf_london.setTimeZone(TimeZone.getTimeZone("Europe/London"));
        ms.lis(" "  + sdf_london.format(now));
    }

    // поиск лидеров
    void cr_al_leaders() {

        // Compares positions i as if they were keys, which holds only while al_all_persons still
        // lists 0..n-1 in order. The list is rebuilt on every call.
        al_leaders = new ArrayList<>();
        for (int i = 0; i < al_all_persons.size(); i++) {

            if (m_cd.get(i).get_name().contains("l_")) {
                al_leaders.add(i);
            }
        }

        //удалим лидеров из общего списка для более простой работы
        for (int i : al_leaders) {
            // indexOf turns the key into a position, because remove(int) on an ArrayList<Integer>
            // removes by position, not by value.
            al_all_persons.remove(al_all_persons.indexOf(i));
        }
    }

    /**
     * Makes three full passes instead of one because each pass depends on the previous one. The
     * first creates every pair cell, the second computes ball_vzaimodeystviya for each pair, and
     * the third prints those balls as percentages. With n persons, each pass visits n(n-1)/2
     * pairs, for example 10 pairs for 5 persons.
     */
    String analize_all_with_all(ArrayList<Integer> al_person, Data4Sinastr[][] d4s, boolean with_trk_asp)
    {
        String report = "";
        
        for (int ind_l : al_person) {
            // Starting each inner loop at ind_l+1 treats ind_l as a position. This covers the
            // upper triangle exactly once because al_person holds 0..n-1 in order here.
            report += analize_only_leader(ind_l, al_person, d4s, with_trk_asp);

        }
        
        for (int ind_l : al_person) {
            report += cr_report_vidit_nevidit(ind_l, al_person, d4s, false) + "\n";

        }
        for (int ind_l : al_person) {
            report += cr_report_ball_vzaimod(ind_l, al_person, d4s) + "\n";

        }
        // Built only after the loops above because the table reads ball_vzaimodeystviya from every
        // pair cell.
        String table_str = cr_table_matrica(al_person, d4s);
        // сохранить все данные в файл для окончательной обработки и анализа
        {
            // The matrix goes to its own HTML file. The text report is returned, and the caller
            // saves it under a different name.
            ms.ls.save2folder("table_matrix.html", table_str);
        }

        return report;
        
    }
    
    /**
     * Writes one line per later person: both numbers, names and dates, then the interaction ball
     * as a percentage. For a ball of 0 the line ends in "45%", because (25 + 0) * 100 / 55 = 45.45
     * is truncated.
     */
    String cr_report_ball_vzaimod(int ind_leader, ArrayList<Integer> al_person, Data4Sinastr[][] d4s)
    {
        String s_vzaimod = "";
        
        for (int j = ind_leader + 1; j < al_person.size(); j++) {

            int ind_worker = al_person.get(j);
            s_vzaimod += Const.hooks(ind_leader) + " " + d4s[ind_leader][ind_worker].name1 + Const.hooks(d4s[ind_leader][ind_worker].date1)
                    + " - "
                    + Const.hooks(ind_worker) + " " + d4s[ind_leader][ind_worker].name2 + Const.hooks(d4s[ind_leader][ind_worker].date2)
                    + " "
                    + value2procent_str(d4s[ind_leader][ind_worker].ball_vzaimodeystviya) + "\n";

        }

        return s_vzaimod;
        
    }
    
    /**
     * Builds an HTML square table of interaction percentages between all listed persons, with an
     * average row, and wraps it in an HTML head. Because both cells of a pair share one object,
     * the table is symmetric.
     */
    String cr_table_matrica(ArrayList<Integer> al_person, Data4Sinastr[][] d4s)
    {
        StringBuffer sb = new StringBuffer();
        
        //определим средний балл (ПКВ группы в целом)
        double bal_mid = 0;
        int cnt = 0;
        // Averages the interaction ball over all distinct pairs i<j, which the bottom row reports
        // as the team's overall potential. For 4 persons, cnt is 6.
        for (int i = 0; i < al_person.size(); i++) {
            
            for (int j = i+1; j < al_person.size(); j++) {
               
                bal_mid += d4s[i][j].ball_vzaimodeystviya; 
                cnt++;
            }
        }
        
        // With fewer than two persons, cnt stays 0, and 0.0 / 0 gives NaN in double arithmetic.
        bal_mid /= cnt;
        
        sb.append("<table>");
        
        {
        sb.append("<tr>");
        sb.append("<td></td>");
        // The header row starts with an empty corner cell, followed by one name cell per person.
        for (int i = 0; i < al_person.size(); i++) {
            
            int ind_1 = al_person.get(i);
            sb.append("<td class=\"col4\">" + Const.div2s( m_cd.get(ind_1).get_name()) + "</td>");
        }
        
        sb.append("</tr>");
        }
        
        for (int i = 0; i < al_person.size(); i++) {

            sb.append("<tr>");
            int ind_1 = al_person.get(i);
            sb.append("<td class=\"col4\">" + Const.div2s( m_cd.get(ind_1).get_name()) + "</td>");
            for (int j = 0; j < al_person.size(); j++) {
                int ind_2 = al_person.get(j);
                // A person against themself has no pair cell (the diagonal is never filled), so a
                // dash is printed instead of reading the null cell.
                if (ind_1 == ind_2) {
                    sb.append("<td>-</td>");
                } else {
                    // Colour bands use the percentage before truncation. Below 40% (ball below -3)
                    // is red, below 50% (ball below 2.5) is orange, and anything else is green.
                    // For example, a ball of 1 gives 47.3% and is orange.
                    double b = value2procent_double(d4s[ind_1][ind_2].ball_vzaimodeystviya);
                    String ss = Const.div2s( value2procent_str(d4s[ind_1][ind_2].ball_vzaimodeystviya) );
                    //выделение цветом рекомендуемых(зеленым) и те у кого точно нет перспектив (красный)
                    if( b < 40) 
                       sb.append("<td class=\"col_red\">" + ss + "</td>"); 
                    else if( b < 50) 
                       sb.append("<td class=\"col_orange\">" + ss + "</td>"); 
                    else 
                       sb.append("<td class=\"col_green\">" + ss + "</td>"); 
                    
                }

            }

            sb.append("</tr>");
        }

        {
        sb.append("<tr>");
        // colspan equals the number of persons, so the label spans the name column plus all but
        // the last data column, and the average fills the last one.
        sb.append("<td colspan=" + al_person.size() + " align = \"center\" class=\"col3\">Потенциал командного взаимодействия (ПКВ) команды:</td>");
        sb.append("<td class=\"col5\" align = \"center\">" + Const.div2s( value2procent_str(bal_mid)) + "</td>");
        sb.append("</tr>");
        
        sb.append("</table>");
        }
        
        //--------------------------------------
        //форматируем как HTML
        CrHeadHTML cr_head_HTML = new CrHeadHTML();
        // Sets both the page and div font size to 16 before wrapping the table in a UTF-8 HTML
        // head.
        cr_head_HTML.set_font_size(16);
        cr_head_HTML.set_div_font_size(16);

        return cr_head_HTML.crHeadHTML(sb.toString(), "utf-8");
        
    }
    
    /**
     * For each later person, prints a separator, both persons with dates and relation name, the
     * combined Sojjenie report and the detailed visible/not-visible analysis. As a side effect,
     * create_analiz_vis_not_vis stores the interaction ball in the pair cell, so this must run
     * after analize_only_leader and before anything reads ball_vzaimodeystviya.
     */
    String cr_report_vidit_nevidit(int ind_leader, ArrayList<Integer> al_person, Data4Sinastr[][] d4s, boolean ful_report)
    {
        StringBuffer sb = new StringBuffer();
        
        KardFixMut kfm = new KardFixMut();
        
        // соратники в полном отчете
        for (int i = ind_leader + 1; i < al_person.size(); i++) {
            int ind_worker = (int) al_person.get(i);
            // A new Sojjenie per pair builds a report for each card and then merges the two texts
            // with get_report.
            Sojjenie soj = new Sojjenie();

            String sojjenie1 = soj.get_report4cd(m_cd.get(ind_leader));
            String sojjenie2 = soj.get_report4cd(m_cd.get(ind_worker));
            String sojjenie = soj.get_report(sojjenie1, sojjenie2);

            sb.append("________________________________________________________________\n" + "\n");
            sb.append(Const.hooks(ind_leader) + " " + d4s[ind_leader][ind_worker].name1 + Const.hooks(d4s[ind_leader][ind_worker].date1));
            sb.append(" - " + Const.hooks(ind_worker) + " " + d4s[ind_leader][ind_worker].name2 + Const.hooks(d4s[ind_leader][ind_worker].date2));
            
            sb.append(Const.hooks(tr.get_name_relations(d4s[ind_leader][ind_worker].type_relation)) + "\n");

            // Both callers pass false, so in the shown flow only the relation header, the Sojjenie
            // text and the visible/not-visible analysis are printed.
            if(ful_report) {
                 sb.append("Балл за аспекты совместимости: " + d4s[ind_leader][ind_worker].bal_asp[2]);
                 sb.append(Const.hooks( d4s[ind_leader][ind_worker].bal_asp[ 0 ] + " : " + d4s[ind_leader][ind_worker].bal_asp[1] ) );
                 sb.append("\n");
                 sb.append("Потенциал по аспектам: " + m_cd.get(ind_leader).bal_natal_asp[2] + " - " + m_cd.get(ind_worker).bal_natal_asp[2] + "\n");
                 sb.append("Потенциал руководителя: " + m_cd.get(ind_leader).ball4leader + " - " + m_cd.get(ind_worker).ball4leader + "\n");
                 sb.append("Потенциал программиста: " + m_cd.get(ind_leader).ball4develop + " - " + m_cd.get(ind_worker).ball4develop + "\n");

                 sb.append("Балл за кресты: " + kfm.get_report(m_cd.get(ind_leader), m_cd.get(ind_worker)));
            
             sb.append("Стихии: ");
             sb.append( "Огонь" + Const.hooks( (int)m_cd.get(ind_leader).cnt_fire + " - " + (int)m_cd.get(ind_worker).cnt_fire )  ); 
             sb.append( " Земля" + Const.hooks( (int)m_cd.get(ind_leader).cnt_zem + " - " + (int)m_cd.get(ind_worker).cnt_zem )  );
             sb.append( " Воздух" + Const.hooks( (int)m_cd.get(ind_leader).cnt_vozd + " - " + (int)m_cd.get(ind_worker).cnt_vozd )  );
             sb.append( " Вода" + Const.hooks( (int)m_cd.get(ind_leader).cnt_water + " - " + (int)m_cd.get(ind_worker).cnt_water ) + "\n" );
            }
            
            sb.append(sojjenie);
            sb.append("\n");

            // Full reporting is switched off here, so the step-by-step score lines are not
            // appended to the stored report.
            sb.append(create_analiz_vis_not_vis( ind_leader, ind_worker, d4s, false ));
            sb.append("\n");
        }
        
        return sb.toString();
        
    }
    
    /**
     * Creates and fills the pair cell for ind_leader and each later person: names, dates, paired
     * natal texts, Moon-phase score, cross difference, cross-chart aspects, relation type and
     * aspect sums. It then appends the cloud text. The final assignment mirrors the cell so both
     * index orders see the same object. show_info only controls the header lines and the
     * Moon-phase text detail.
     */
    String analize_only_leader(int ind_leader, ArrayList<Integer> al_person, Data4Sinastr[][] d4s, boolean show_info)
    {
        MoonPhase moonPhase = new MoonPhase(0);
        StringBuffer sb = new StringBuffer();
        
        // соратники в полном отчете
        for (int i = ind_leader + 1; i < al_person.size(); i++) {

            int ind_worker = al_person.get(i);
            // номер, для того чтобы различать уникальность пары исследователей
            d4s[ind_leader][ind_worker] = new Data4Sinastr();
            
            // num_l and num_w record which card is which side of the pair; add_nat_trk2m_sin_trk
            // reads them to find the two natal text maps.
            d4s[ind_leader][ind_worker].num_l = ind_leader;
            d4s[ind_leader][ind_worker].num_w = ind_worker;
            
            // The "l_" marker is stripped only from the first person's name; the second name is
            // stored as it is.
            d4s[ind_leader][ind_worker].name1 = m_cd.get(ind_leader).get_name().replaceAll("l_", "");
            d4s[ind_leader][ind_worker].name2 = m_cd.get(ind_worker).get_name();

            // Both birth dates are made from the cards' Julian days with the same extra argument,
            // so the two dates are formatted alike.
            d4s[ind_leader][ind_worker].date1 = ms.dt.jd2date(m_cd.get(ind_leader).get_jd(), 3.0);
            d4s[ind_leader][ind_worker].date2 = ms.dt.jd2date(m_cd.get(ind_worker).get_jd(), 3.0);

            // ТРК Спаренные из полного списка
            d4s[ind_leader][ind_worker].m_trk_sin = new HashMap<>();
            // The map must be created just before this call because the call only puts entries
            // into it.
            add_nat_trk2m_sin_trk(d4s[ind_leader][ind_worker]);
                    
            // вычислим фазы луны 
            StringBuffer sb_moon_phase = new StringBuffer();
             // get_trk_moon_phase is called before get_ball because the ball is read afterwards
             // from the same MoonPhase object.
             sb_moon_phase.append(moonPhase.get_trk_moon_phase(m_cd.get(ind_leader).get_name(),
                                                              m_cd.get(ind_worker).get_name(),
                                                              m_cd.get(ind_leader).moon_phase,
                                                              m_cd.get(ind_worker).moon_phase, true, true,  show_info));
             sb_moon_phase.append("\n");
             
            d4s[ind_leader][ind_worker].moon_phase_ball_str = sb_moon_phase.toString();
            // This ball is later added into the interaction score and may be divided down there by
            // the damping rules.
            d4s[ind_leader][ind_worker].moon_phase_ball = moonPhase.get_ball();
   
            // процент разницы баллов за кресты
            if (m_cd.get(ind_worker).kfm_sum_bal > m_cd.get(ind_leader).kfm_sum_bal) {
                // Percentage by which the smaller cross sum falls short of the larger. With a
                // worker sum of 8 and a leader sum of 6: 100 - 600 / 8 = 25, and krest_big_leader
                // is true. Equal sums take the else branch and give 0. Two zero sums give 0 *
                // 100.0 / 0 = NaN.
                d4s[ind_leader][ind_worker].prcnt_krest = 100 - (m_cd.get(ind_leader).kfm_sum_bal * 100.0 / m_cd.get(ind_worker).kfm_sum_bal);
                d4s[ind_leader][ind_worker].krest_big_leader = true;
            }
            else {
                d4s[ind_leader][ind_worker].prcnt_krest = 100 - (m_cd.get(ind_worker).kfm_sum_bal * 100.0 / m_cd.get(ind_leader).kfm_sum_bal);
                d4s[ind_leader][ind_worker].krest_big_leader = false;
            }

            {
            // здесь определим тип отдношений между лидером и соратником

            int jup4zn_leader = m_cd.get(ind_leader).mPl_zn.get(5);
            
                // The worker card is passed as the first card and the leader card as the second,
                // so the aspects list compares the worker's objects to the leader's.
                calc_asp(m_cd.get(ind_worker), m_cd.get(ind_leader), ar_data4sin[ind_leader][ind_worker]);

                // The relation type comes from the two Jupiter signs (object 5). It must be set
                // before cloudTrk4Type and the report headers read type_relation.
                analise_ball4type_relation(jup4zn_leader, m_cd.get(ind_worker).mPl_zn.get(5), d4s[ind_leader][ind_worker]);
            }

            // Must follow calc_asp because it walks the aspects list just filled. It also adds
            // each aspect's text through Aspects.get_trk_sin_asp.
            calc_ball4list_asp_sin(d4s[ind_leader][ind_worker]);
            
            //---------------------------------------------------------------------
            if (show_info) {
                sb.append("________________________________________________________________\n" + "\n");
                sb.append(Const.hooks(ind_leader) + " " + d4s[ind_leader][ind_worker].name1 + Const.hooks(d4s[ind_leader][ind_worker].date1));
                sb.append(" - " + Const.hooks(ind_worker) + " " + d4s[ind_leader][ind_worker].name2 + Const.hooks(d4s[ind_leader][ind_worker].date2));
                sb.append(" " + Const.hooks(tr.get_name_relations( d4s[ind_leader][ind_worker].type_relation )));
                sb.append( "\n");
            }
            
            // Added whether or not show_info is set, so the cloud text is always part of the
            // returned report.
            CloudTrk4Type cloudTrk4Type = new CloudTrk4Type();
            sb.append( cloudTrk4Type.get_all4sinastr(d4s[ind_leader][ind_worker]) );
            
            // Both index orders now hold the same object. A later write through either index, such
            // as ball_vzaimodeystviya in create_analiz_vis_not_vis, is seen by both.
            d4s[ind_worker][ind_leader] = d4s[ind_leader][ind_worker];
           
            // Logs each pair with both planet potentials (bal_potential_7) followed by "б".
            ms.lis(Const.hooks(ind_leader) + " " + d4s[ind_leader][ind_worker].name1 + Const.hooks(d4s[ind_leader][ind_worker].date1 + " " + m_cd.get(ind_leader).bal_potential_7 + "б")
                    + " - "
                    + Const.hooks(ind_worker) + " " + d4s[ind_leader][ind_worker].name2 + Const.hooks(d4s[ind_leader][ind_worker].date2 + " " + m_cd.get(ind_worker).bal_potential_7 + "б")   );
        }
        
        return sb.toString();
        
    }
    
    /**
     * Добавление к данным ТРК Спаренные данных из натальной карты.
     * @param d4s - данные о сравнении двух исследуемых
     */
    void add_nat_trk2m_sin_trk(Data4Sinastr d4s)
    {
        // Map.forEach with a lambda needs API level 24, so on older devices nothing is copied and
        // m_trk_sin stays empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //Leader
            m_cd.get(d4s.num_l).m_trk_nat.forEach((key, value) -> {

                String key_new = null;
                // Copies the natal text list pairwise into a new Box4Map, reading m_str and
                // m_rating at the same index. m_str therefore needs at least as many entries as
                // m_rating.
                int m_rating_size = m_cd.get(d4s.num_l).m_trk_nat.get(key).m_rating.size();
                Box4Map b4m = new Box4Map();
                for (int i = 0; i < m_rating_size; i++) {

                    b4m.add_map(m_cd.get(d4s.num_l).m_trk_nat.get(key).m_str.get(i),
                            m_cd.get(d4s.num_l).m_trk_nat.get(key).m_rating.get(i));
                    
                }
                
                // Renames each natal key with an "_n1" suffix so the leader's texts and the
                // worker's "_n2" texts can sit in one map. Only "vivodi_1" and "vivodi_2" keep
                // their names, so when both persons have them, the worker's copy, put second,
                // replaces the leader's.
                switch (key) {

                    case "leadership":
                        key_new = "leadership_n1";
                        break;
                    case "teamwork":
                        key_new = "teamwork_n1";
                        break;
                    case "otvetstvennosti":
                        key_new = "otvetstvennosti_n1";
                        break;
                    case "communication":
                        key_new = "communication_n1";
                        break;
                    case "postanovka_celi":
                        key_new = "postanovka_celi_n1";
                        break;
                    case "sposob_dostigenia":
                        key_new = "sposob_dostigenia_n1";
                        break;
                    case "vivodi_1":
                        key_new = "vivodi_1";
                        break;
                    case "motivation":
                        key_new = "motivation_n1";
                        break;
                    case "structura_com":
                        key_new = "structura_com_n1";
                        break;
                    case "podhod_k_resh":
                        key_new = "podhod_k_resh_n1";
                        break;
                    case "tip_rukovoditelia":
                        key_new = "tip_rukovoditelia_n1";
                        break;
                    case "tip_sotrudnika":
                        key_new = "tip_sotrudnika_n1";
                        break;
                    case "korporativ_culture":
                        key_new = "korporativ_culture_n1";
                        break;
                    case "vivodi_2":
                        key_new = "vivodi_2";
                        break;
                    // For "soj" and "retro", key_new stays null. HashMap accepts a null key, so
                    // both texts land under null and the later put wins. Any other unlisted key
                    // goes under "0".
                    case "soj":
                    case "retro":
                        break;
                    default:
                        key_new = "0";
                        break;
                        
                }
                
                // put replaces any earlier value under the same new key, so only the last natal
                // key that maps to a given name is kept.
                d4s.m_trk_sin.put(key_new, b4m);
            });
            
            //Worker
            m_cd.get(d4s.num_w).m_trk_nat.forEach((key, value) -> {

                String key_new = null;
                // Same copy as for the leader, using the worker's card (num_w) and "_n2" keys, and
                // it runs after the leader block.
                int m_rating_size = m_cd.get(d4s.num_w).m_trk_nat.get(key).m_rating.size();
                Box4Map b4m = new Box4Map();
                for (int i = 0; i < m_rating_size; i++) {

                    b4m.add_map(m_cd.get(d4s.num_w).m_trk_nat.get(key).m_str.get(i),
                            m_cd.get(d4s.num_w).m_trk_nat.get(key).m_rating.get(i));
                    
                }
                
                switch (key) {

                    case "leadership":
                        key_new = "leadership_n2";
                        break;
                    case "teamwork":
                        key_new = "teamwork_n2";
                        break;
                    case "otvetstvennosti":
                        key_new = "otvetstvennosti_n2";
                        break;
                    case "communication":
                        key_new = "communication_n2";
                        break;
                    case "postanovka_celi":
                        key_new = "postanovka_celi_n2";
                        break;
                    case "sposob_dostigenia":
                        key_new = "sposob_dostigenia_n2";
                        break;
                    case "vivodi_1":
                        key_new = "vivodi_1";
                        break;
                    case "motivation":
                        key_new = "motivation_n2";
                        break;
                    case "structura_com":
                        key_new = "structura_com_n2";
                        break;
                    case "podhod_k_resh":
                        key_new = "podhod_k_resh_n2";
                        break;
                    case "tip_rukovoditelia":
                        key_new = "tip_rukovoditelia_n2";
                        break;
                    case "tip_sotrudnika":
                        key_new = "tip_sotrudnika_n2";
                        break;
                    case "korporativ_culture":
                        key_new = "korporativ_culture_n2";
                        break;
                    case "vivodi_2":
                        key_new = "vivodi_2";
                        break;
                    case "soj":
                    case "retro":
                        break;
                    default:
                        key_new = "0";
                        break;
                        
                }
                
                // Runs after the leader block, so for the shared keys ("vivodi_1", "vivodi_2",
                // null and "0"), the worker's box replaces the leader's.
                d4s.m_trk_sin.put(key_new, b4m);
                
            });
            
        }

    }
    
    /**
     * Расчет суммы баллов лидера с коллегами
     */
    double cals_sin_bal4leader(List<Integer> l_list_connect, Data4Sinastr[][] d4s) {
        
        // Element 0 of the list is taken as the leader; every later element adds that pair's
        // positive plus negative aspect sum, which equals bal_asp[2]. A list of zero or one
        // element returns 0.
        double ball_plus = 0;

        for (int j = 1; j < l_list_connect.size(); j++) {
            
            int num_i = l_list_connect.get(0);
            int num_j = l_list_connect.get(j);
            
            double b = d4s[num_i][num_j].bal_asp[0] + d4s[num_i][num_j].bal_asp[1];
            
            ball_plus += b;
        }

        return ball_plus;
    }
    
    /**
     * Scores how the leader and worker see each other through Saturn, Venus, Mercury, Jupiter,
     * Mars and the Sun, then adds the Moon-phase and aspect balls, damps positive parts when a key
     * planet scores zero or less, and stores the total as ball_vzaimodeystviya. A planet pair with
     * a real aspect in lai gets its full ball; otherwise a sign-distance aspect gives half the
     * ball, except the Sun, which always gets the full ball. Returns the long report; the short
     * report is also stored in the pair cell.
     */
    String create_analiz_vis_not_vis( int ind_leader, int ind_worker, Data4Sinastr[][] d4s, boolean full_report)
    {
        // With this false, all east/west text blocks are skipped, and the leader_* direction
        // strings below are used only inside those blocks.
        boolean with_west_east = false;
        
        // восток/запад для планет лидера
        String leader_merk = get_east_str( m_cd.get( ind_leader ).mAbObj.get( 2 ).vostok_zapad ); // mercury
        String leader_mars = get_east_str( m_cd.get( ind_leader ).mAbObj.get( 4 ).vostok_zapad ); // mars
        String leader_venus = get_east_str( m_cd.get( ind_leader ).mAbObj.get( 3 ).vostok_zapad);        //venus
        String leader_jupiter = get_east_str( m_cd.get( ind_leader ).mAbObj.get( 5 ).vostok_zapad ); // jupiter
        String leader_saturn = get_east_str( m_cd.get( ind_leader ).mAbObj.get( 6 ).vostok_zapad ); // saturn
        
        int leader_jupiter_zn = m_cd.get( ind_leader ).mPl_zn.get( 5 ); // jupiter
        int worker_jupiter_zn = m_cd.get( ind_worker ).mPl_zn.get( 5 ); // jupiter
        boolean vostok_zapad = m_cd.get( ind_leader ).mAbObj.get( 5 ).vostok_zapad;           // 5 - jupiter
        boolean worker_jupiter_east = m_cd.get( ind_worker ).mAbObj.get( 5 ).vostok_zapad;           // jupiter
        
        int leader_sun_zn = m_cd.get( ind_leader ).mPl_zn.get( 0 ).intValue(); // sun
        int worker_sun_zn = m_cd.get( ind_worker ).mPl_zn.get( 0 ).intValue(); // sun
        
        int leader_saturn_zn = m_cd.get( ind_leader ).mPl_zn.get( 6 ); // saturn
        int worker_saturn_zn = m_cd.get( ind_worker ).mPl_zn.get( 6 ); // saturn
        
        int leader_venus_zn = m_cd.get( ind_leader ).mPl_zn.get( 3 ); // venus
        int worker_venus_zn = m_cd.get( ind_worker ).mPl_zn.get( 3 ); // venus
        
        int leader_mercury_zn = m_cd.get( ind_leader ).mPl_zn.get( 2 ); // mercury
        int worker_mercury_zn = m_cd.get( ind_worker ).mPl_zn.get( 2 ); // mercury
        
        int leader_mars_zn = m_cd.get( ind_leader ).mPl_zn.get( 4 ); // mars
        int worker_mars_zn = m_cd.get( ind_worker ).mPl_zn.get( 4 ); // mars
        
        
        // report4ball_vzaimodeystviya collects per-planet score lines only when full_report is
        // true; sb_short_report always collects the short summary.
        StringBuffer report4ball_vzaimodeystviya = new StringBuffer();
        StringBuffer sb_short_report = new StringBuffer();
        
        sb_short_report.append("Краткий отчет:" );
        sb_short_report.append("\n");
        sb_short_report.append("Фазы Луны: ");
        sb_short_report.append( d4s[ind_leader][ind_worker].moon_phase_ball_str );
        
        sb_short_report.append("\n");
        
        VisAsp visAsp = new VisAsp();
        // Four buckets for the pair's aspect balls. Only the two strong buckets feed bal4asp_sin
        // when no damping rule replaces it.
        double ball_plus = 0, ball_minus = 0, ball_plus_min = 0, ball_minus_min = 0;
        
        ArrayList<Integer> al_obj_vis_novis = new ArrayList<>();
        // баллы за планеты
        double bal4mercury = 0, bal4saturn = 0, bal4venus = 0, bal4jupiter = 0, bal4mars = 0, bal4sun = 0;
        
        //найдем важные аспекты включающие указанные планеты
        for (AspInfo ai : d4s[ind_leader][ind_worker].lai) {
            //Меркурий
            if( ai.obj_vne == 2 && ai.obj_vnu == 2 )
            {
                // Aspects between the same planet in both charts are taken at full strength. The
                // planet number is recorded so the sign-distance fallback below is skipped for it.
                // If several aspects match one planet, the last one in the list sets the ball.
                bal4mercury = aspects.get_ball4asp(ai.asp, 2);
                if( full_report)
                    report4ball_vzaimodeystviya.append("Асп " + ms.asp.ai2str(ai) + " " + bal4mercury + "\n");
                    
                al_obj_vis_novis.add(2);
            }
            //Венера
            if( ai.obj_vne == 3 && ai.obj_vnu == 3 )
            {
                bal4venus = aspects.get_ball4asp(ai.asp, 3);
                if( full_report)
                    report4ball_vzaimodeystviya.append("Асп " + ms.asp.ai2str(ai) + " " + bal4venus + "\n");
                    
                al_obj_vis_novis.add(3);
            }
            //Сатурн
            if( ai.obj_vne == 6 && ai.obj_vnu == 6 )
            {
                bal4saturn = aspects.get_ball4asp(ai.asp, 6);
                if( full_report)
                    report4ball_vzaimodeystviya.append("Асп " + ms.asp.ai2str(ai) + " " + bal4saturn + "\n");
                    
                al_obj_vis_novis.add(6);
            }
            //Юпитер
            if( ai.obj_vne == 5 && ai.obj_vnu == 5 )
            {
                bal4jupiter = aspects.get_ball4asp(ai.asp, 5);
                if( full_report)
                    report4ball_vzaimodeystviya.append("Асп " + ms.asp.ai2str(ai) + " " + bal4jupiter + "\n");
                    
                al_obj_vis_novis.add(5);
            }
            //Марс
            if( ai.obj_vne == 4 && ai.obj_vnu == 4 )
            {
                bal4mars = aspects.get_ball4asp(ai.asp, 4);
                if( full_report)
                    report4ball_vzaimodeystviya.append("Асп " + ms.asp.ai2str(ai) + " " + bal4mars + "\n");
                    
                al_obj_vis_novis.add(4);
            }
            //Солнце
            if( ai.obj_vne == 0 && ai.obj_vnu == 0 )
            {
                bal4sun = aspects.get_ball4asp(ai.asp, 0);
                if( full_report)
                    report4ball_vzaimodeystviya.append("Асп " + ms.asp.ai2str(ai) + " " + bal4sun + "\n");
                    
                al_obj_vis_novis.add(0);
            }
            
            // суммы баллов по силе аспектов
            {
                // Buckets by strength: -4 or less is strong negative, 5 or more is strong
                // positive, other negatives are weak negative, and 0 up to below 5 is weak
                // positive. For example, -4 and -6 sum to -10 as strong negative, while 4.5 goes
                // to the weak positive bucket.
                if ( ai.ball <= -4) 
                {
                    ball_minus += ai.ball;
                }
                else if ( ai.ball >= 5) 
                {
                    ball_plus += ai.ball;
                }
                else if( ai.ball < 0)
                {
                    ball_minus_min += ai.ball;
                }
                else
                {
                    ball_plus_min += ai.ball;
                }
            }
        }
        
        String s = 
                              "Балл за асп. < -4: " + ball_minus
                            + "\n"
                            + "Балл за асп. < 0: " + ball_minus_min
                            + "\n"
                            + "Балл за асп. > 5: " + ball_plus
                            + "\n"
                            + "Балл за асп. > 0 < 5: " + ball_plus_min
                            + "\n\n";
    
        // Default aspect part of the score: strong negatives plus strong positives only. Each
        // damping rule below replaces it with a fraction of bal_asp[2].
        double bal4asp_sin = ball_minus + ball_plus;
       
        boolean worker_saturn_east = m_cd.get( ind_worker ).mAbObj.get( 6 ).vostok_zapad;           //сатурн
        
        //Сатурн: начальник   -     подчиненный
        calc_asp_full_sign(leader_saturn_zn, worker_saturn_zn, visAsp);
        
        // текстовое описание аспекта
        String s1 = Aspects.get_trk_asp_vis_not_vis(6, no_vis_neg_harm(visAsp.asp));
        
        // The same VisAsp object is reused for every planet, so each calc_asp_full_sign call
        // overwrites the previous aspect before that planet's text and score are built.
        sb_short_report.append(s1);
        sb_short_report.append("\n");
        
        // Only when lai had no Saturn–Saturn aspect does the sign-distance aspect score count, and
        // then at half value. For example, a ball of 4 from get_ball4asp becomes 2.
        if(!al_obj_vis_novis.contains(6))
        {
            bal4saturn = aspects.get_ball4asp(visAsp.asp, 6) / 2.0; // половинный балл
            if(full_report)
                report4ball_vzaimodeystviya.append("Сат-Сат: " + bal4saturn + "\n");
        }
        
        StringBuffer sb_report = new StringBuffer();
                sb_report.append("Сатурн(нач)");
                // Adds the visibility words for the sign-distance aspect between the leader's and
                // worker's Saturn.
                sb_report.append( vis_not_vis (visAsp.asp));
               
               sb_report.append( "Сатурн(подч) асп " + visAsp.asp + "гр. " + Const.hooks(bal4saturn + " б."));
               sb_report.append( "\n");
               sb_report.append( s1);
            sb_report.append( "\n");

            // Skipped while with_west_east is false.
            if(with_west_east) {
                sb_report.append( "Сатурн: " + leader_saturn + " - " + get_east_str(worker_saturn_east));
                sb_report.append( " " + Const.hooks((worker_saturn_east) ? "Открытость для понимания новых систем." : "Узкость философии и мышления. Трудно принять чужую систему.") + "\n");
            }
                sb_report.append( "\n");

        boolean worker_venus_east = m_cd.get( ind_worker ).mAbObj.get( 3 ).vostok_zapad;           //Венера

        //Венера: начальник   -     подчиненный
            calc_asp_full_sign(leader_venus_zn, worker_venus_zn, visAsp);
        
        // текстовое описание аспекта
        String s2 = Aspects.get_trk_asp_vis_not_vis(3, no_vis_neg_harm(visAsp.asp));
        sb_short_report.append(s2);
        sb_short_report.append("\n");
        
        // Same half-score fallback for Venus (object 3) when no real Venus–Venus aspect was found.
        if(!al_obj_vis_novis.contains(3))
        {
            bal4venus = aspects.get_ball4asp(visAsp.asp, 3) / 2.0; // половинный балл
            if(full_report)
                report4ball_vzaimodeystviya.append("Вен-Вен: " + bal4venus + "\n");
        }

               sb_report.append( "Венера(нач)");
               sb_report.append(  vis_not_vis( visAsp.asp));
               sb_report.append( "Венера(подч) асп " + visAsp.asp + "гр. " + Const.hooks(bal4venus + " б."));
               sb_report.append( "\n");
               sb_report.append( s2 );
            sb_report.append( "\n");
            if(with_west_east) {
                sb_report.append( "Венера: " + leader_venus + " - " + get_east_str(worker_venus_east));
                sb_report.append( " " + Const.hooks((worker_venus_east) ? "Повышенное желание контактировать, заводить новые знакомства" : "Сильная избирательность в контактах, верность отношениям") + "\n");
            }
            sb_report.append("\n");
        
        boolean worker_mercury_east = m_cd.get( ind_worker ).mAbObj.get( 2 ).vostok_zapad;           //Меркурий
                

        //Меркурий: начальник   -     подчиненный
            calc_asp_full_sign(leader_mercury_zn, worker_mercury_zn, visAsp);
            
        
        // текстовое описание аспекта
        String s3 = Aspects.get_trk_asp_vis_not_vis(2, no_vis_neg_harm(visAsp.asp));
        sb_short_report.append(s3);
        sb_short_report.append("\n");
        
        // Same half-score fallback for Mercury (object 2).
        if(!al_obj_vis_novis.contains(2))
        {
            bal4mercury = aspects.get_ball4asp(visAsp.asp, 2) / 2.0; // половинный балл
            if(full_report)
                report4ball_vzaimodeystviya.append("Мерк-Мерк: " + bal4mercury + "\n");
        }
        
            sb_report.append("Мерк(нач)");
               sb_report.append(  vis_not_vis( visAsp.asp));
               sb_report.append(  "Мерк(подч) асп " + visAsp.asp + "гр. " + Const.hooks(bal4mercury + " б."));
            sb_report.append("\n");
               sb_report.append(  "Возможность диалога: " + s3);
               sb_report.append(  "\n");

            if(with_west_east) {
                sb_report.append(  "Мерк: ");
                sb_report.append( leader_merk );
                sb_report.append(  " - " + get_east_str(worker_mercury_east));
                sb_report.append(  " ");
                if(worker_mercury_east)
                    sb_report.append(  Const.hooks("Поспешность в суждениях, приветливость."));
                else
                    sb_report.append( "Вдумчивость, аккуратность, сосредоточенность, малая общительность");
               sb_report.append(  "\n");
            }
               sb_report.append( "\n");

       
        
        // Jupiter (object 5) follows the same steps; its short-report line comes before its half
        // score is applied.
        calc_asp_full_sign(leader_jupiter_zn, worker_jupiter_zn, visAsp);
        
        // текстовое описание аспекта
        String s4 = Aspects.get_trk_asp_vis_not_vis(5, no_vis_neg_harm(visAsp.asp));
        sb_short_report.append(s4);
        sb_short_report.append("\n");
        
        if(!al_obj_vis_novis.contains(5))
        {
            bal4jupiter = aspects.get_ball4asp(visAsp.asp, 5) / 2.0; // половинный балл
            if(full_report)
                report4ball_vzaimodeystviya.append("Юпит-Юпит: " + bal4jupiter + "\n");
        }

        //Юпитер: начальник   -     подчиненный
               sb_report.append( "Юпит(нач)");
               sb_report.append(  vis_not_vis( visAsp.asp));
               sb_report.append( "Юпит(подч) асп " + visAsp.asp + "гр. " + Const.hooks(bal4jupiter + " б."));
            sb_report.append( "\n");
               sb_report.append(  "Понимание вопросов авторитетов: " + s4);
               sb_report.append(  "\n");

            if(with_west_east) { 
                sb_report.append(  "Юпитер: " + leader_jupiter + " - " + get_east_str(worker_jupiter_east));
                sb_report.append(  " ");
                if (worker_jupiter_east) {
                    sb_report.append( Const.hooks("Принятие чужого авторитета, но желание тоже быть авторитетом, желание руководить."));
                } else {
                    sb_report.append(  "Пассивность при необходимости руководить. Чужой авторитет примет не сразу.");
                }

                sb_report.append(  "\n");
            }

        boolean worker_mars_east = m_cd.get( ind_worker ).mAbObj.get( 4 ).vostok_zapad;           // mars
        
        //Марс: начальник   -     подчиненный
        calc_asp_full_sign(leader_mars_zn, worker_mars_zn, visAsp);
        
        // текстовое описание аспекта
        String s5 = Aspects.get_trk_asp_vis_not_vis(4, no_vis_neg_harm(visAsp.asp) );
        sb_short_report.append(s5);
        sb_short_report.append("\n");
        
        // Same half-score fallback for Mars (object 4).
        if(!al_obj_vis_novis.contains(4))
        {
            bal4mars = aspects.get_ball4asp(visAsp.asp, 4) / 2.0; // половинный балл
            if(full_report)
                report4ball_vzaimodeystviya.append("Марс-Марс: " + bal4mars + "\n");
        }

               sb_report.append( "Марс(нач)");
               sb_report.append(  vis_not_vis( visAsp.asp));
               sb_report.append( "Марс(подч) асп " + visAsp.asp + "гр. " + Const.hooks(bal4mars + " б."));
               sb_report.append( "\n");
               sb_report.append(  "Способ достижения цели: " + s5);
               sb_report.append(  "\n");

            if(with_west_east) { 
                sb_report.append(  "Марс: ");
                sb_report.append( leader_mars);
                sb_report.append( " - " + get_east_str(worker_mars_east));
                sb_report.append( " ");
                if(worker_mars_east)
                    sb_report.append(  Const.hooks("Быстрота в делах. Сначала думает, потом делает"));
                else
                    sb_report.append( Const.hooks("Осторожность. Нерешительность. Долго все взвешивает"));
                sb_report.append("\n");
                sb_report.append( "\n");
            }

        //Солнце: начальник   -     подчиненный 
        calc_asp_full_sign(leader_sun_zn, worker_sun_zn, visAsp);
        
        // For the Sun (object 0), the sign-distance score counts in full, not halved. No text line
        // is added to the short report for it.
        if(!al_obj_vis_novis.contains(0))
        {
            bal4sun = aspects.get_ball4asp(visAsp.asp, 0); // полный балл
            if(full_report)
                report4ball_vzaimodeystviya.append("Солнце-Солнце: " + bal4sun + "\n");
        }

        sb_report.append( "Солнце(нач)");
        sb_report.append(  vis_not_vis( visAsp.asp));
        sb_report.append( "Солнце(подч) асп " + visAsp.asp + "гр. " + Const.hooks(bal4sun + " б."));
               sb_report.append( "\n");
               sb_report.append(  "\n");

            // Local copies are used so that the damping below does not change the values stored in
            // the pair cell.
            double bal4moon_phase = d4s[ind_leader][ind_worker].moon_phase_ball;
            double bal_asp_sin = d4s[ind_leader][ind_worker].bal_asp[2];
            // при отрицательном балле Венеры, Меркурия, Сатурна или Юпитера положительные баллы ослабляются
            {
                // Only the first matching rule applies, checked in the order Venus, Mercury,
                // Saturn, Jupiter. Venus at zero or below halves positive Mars, Jupiter,
                // Moon-phase and Sun balls and uses one fifth of bal_asp[2]. For example, with
                // Venus 2 and Mercury -1, the Mercury rule turns a Mars ball of 3 into 2 and a
                // bal_asp[2] of 8 into 2. Negative balls are never reduced.
                if (bal4venus <= 0) {
                        
                    bal4mars = bal4mars < 0 ? bal4mars : bal4mars / 2;
                    bal4jupiter = bal4jupiter < 0 ? bal4jupiter : bal4jupiter / 2;
                    bal4moon_phase = bal4moon_phase < 0 ? bal4moon_phase : bal4moon_phase / 2;
                    bal4sun = bal4sun < 0 ? bal4sun : bal4sun / 2;

                    bal4asp_sin = bal_asp_sin / 5;

                } 
                else if (bal4mercury <= 0) {
                        
                    bal4mars = bal4mars < 0 ? bal4mars : bal4mars / 1.5;
                    bal4jupiter = bal4jupiter < 0 ? bal4jupiter : bal4jupiter / 1.5;
                    bal4sun = bal4sun < 0 ? bal4sun : bal4sun / 1.5;
                    bal4moon_phase = bal4moon_phase < 0 ? bal4moon_phase : bal4moon_phase / 1.5;
                  
                    bal4asp_sin = bal_asp_sin / 4;

                } 
                else if(bal4saturn <= 0) {
                
                    bal4mars = bal4mars < 0 ? bal4mars : bal4mars / 1.5;
                    bal4jupiter = bal4jupiter < 0 ? bal4jupiter : bal4jupiter / 1.5;
                    bal4sun = bal4sun < 0 ? bal4sun : bal4sun / 1.5;
                   
                    bal4asp_sin = bal_asp_sin / 3;

                } 
                else if (bal4jupiter < 0) {
                        
                    bal4mars = bal4mars < 0 ? bal4mars : bal4mars / 1.5;
                    bal4sun = bal4sun < 0 ? bal4sun : bal4sun / 1.5;
                   
                    bal4asp_sin = bal_asp_sin / 2;

                }
            }
            
            // Example: Venus 2, Saturn 1, Mercury 1.5, Jupiter 2, Mars 3, Sun 4, Moon phase 1 and
            // an aspect part of 5 sum to 19.5, which is shown as "19.5" and "80%".
            double ball_alg = bal4venus + bal4saturn + bal4mercury + bal4jupiter + bal4mars + bal4sun + bal4moon_phase + bal4asp_sin;
            
            sb_short_report.append("\n");
            sb_short_report.append("Балл за видит - не видит: ");
            sb_short_report.append( format_value(ball_alg) + " " + Const.hooks(value2procent_str(ball_alg)));
            sb_short_report.append("\n");
            sb_short_report.append("Балл за аспекты совм: ");
            sb_short_report.append( format_value( d4s[ind_leader][ind_worker].bal_asp[2]) );
            sb_short_report.append("\n");
            sb_short_report.append("Балл за фазы: ");
            sb_short_report.append( d4s[ind_leader][ind_worker].moon_phase_ball);
        
        // This field is what cr_report_ball_vzaimod and cr_table_matrica read, so they depend on
        // this method having run for the pair.
        d4s[ind_leader][ind_worker].ball_vzaimodeystviya = ball_alg;
        d4s[ind_leader][ind_worker].report4ball_vzaimodeystviya = sb_short_report.toString() + report4ball_vzaimodeystviya.toString();
        // The stored short report, plus any full-report score lines, is appended after the
        // per-planet blocks.
        sb_report.append( d4s[ind_leader][ind_worker].report4ball_vzaimodeystviya);
        
        return sb_report.toString();
        
    }
    
    /**
     * true gives "Вост" and false gives "Зап", matching the flag from zapad_vostok.
     */
    String get_east_str(boolean vost) {
        String east_str = "";
        if(vost)
            east_str = "Вост";
        else
            east_str = "Зап";
        
        return east_str;
    }
   
    /**
     * Maps the aspect string from calc_asp_full_sign to visibility words. "0" and any string not
     * listed, including "45", give the same-sign text; "30" and "150" both give the not-seeing
     * text.
     */
    String vis_not_vis(String asp) {
        String sub_asp = "";
                            switch (asp) {
                                case "0":
                                default:
                                    sub_asp = " в одном знаке ";
                                    break;
                                case "30":
                                    sub_asp = " не видит ";
                                    break;
                                case "60":
                                case "120":
                                    sub_asp = " видит гармонично ";
                                    break;
                                case "90":
                                case "180":
                                    sub_asp = " видит напряженно ";
                                    break;
                                case "150":
                                    sub_asp = " не видит ";
                                    break;
                            }
        
        return sub_asp;
    }
    
    /**
     * Turns the aspect string into the group number that Aspects.get_trk_asp_vis_not_vis expects:
     * 0 for "0", 1 for 60/120, 2 for 90/180, and 3 for 30/150 and for any other string.
     */
    int no_vis_neg_harm(String asp) {
        int num_vis_not_vis = 3;
        switch (asp) {
            case "0":
                num_vis_not_vis = 0;
                break;
            case "30":
                num_vis_not_vis = 3;
                break;
            case "60":
                num_vis_not_vis = 1;
                break;
            case "120":
                num_vis_not_vis = 1;
                break;
            case "90":
                num_vis_not_vis = 2;
                break;
            case "180":
                num_vis_not_vis = 2;
                break;
            case "150":
                num_vis_not_vis = 3;
                break;
        }
        
        return num_vis_not_vis;
    }
    
    // группы формируются вокруг каждого лидера
    void calc_method_leader(Data4Sinastr[][] d4s) {

        // Moves the leaders out of al_all_persons, then builds one group per leader from the
        // remaining persons. Pair cells for the leader must already exist in d4s.
        cr_al_leaders();
        mGroup = new HashMap<>();
 
        // получение полного списка (союзников, соратников, неопределившихся)  кандидатов для лидера
        int cnt_leader = 0;
        for (int i = 0; i < al_leaders.size(); i++) {

            int ind_leader = al_leaders.get(i);

            // создаем коллекцию куда попадают все люди помимо лидеров
            ArrayList<Integer> al_podch_and_soratn = new ArrayList<>();
            ArrayList<Integer> al_other = new ArrayList<>();
 
            for (int j = 0; j < al_all_persons.size(); j++) {

                int ind_worker = al_all_persons.get(j);

                // Relation types 0 and 1 put the worker on the candidate list; every other type
                // goes to al_other, which is used only if the group is not full.
                if (d4s[ind_leader][ind_worker].type_relation == 0 ||
                        d4s[ind_leader][ind_worker].type_relation == 1) {
                    al_podch_and_soratn.add(ind_worker);
                } else {
                    al_other.add(ind_worker);
                }
            }

            ms.lis("al_podch_and_soratn: " + al_podch_and_soratn.toString());
            ms.lis("al_other: " + al_other.toString());
            
            // если кого-то не хватает нужно добавить к соратникам из al_other, 
            // если таковые есть
            ArrayList<Link> l_person_in_group = new ArrayList<>();
            
            // al_leaders.get(cnt_leader) is the same key as ind_leader, because cnt_leader
            // advances with i.
            cr_group_for_method_leader(al_leaders.get(cnt_leader), al_podch_and_soratn, al_other, d4s, l_person_in_group);
        
            mGroup.put(cnt_leader, l_person_in_group);
        
            cnt_leader++;
        }
        
    }
 
    // создаем группу для лидера, состоящую только из подчиненных и соратников
    void cr_group_for_method_leader(int ind_leader, ArrayList<Integer> al_podch_and_soratn, ArrayList<Integer> al_other, Data4Sinastr[][] d4s,
             ArrayList<Link> l_person_in_group ) {

        // Greedy filling: each pick is the candidate with the highest pair bal to the leader,
        // removed from its list once chosen. cnt_worker counts the leader as 1 and stops at 5. The
        // result string lists the leader first, then the chosen workers.
        ms.lis("HR.cr_group_for_method_boss()");
        int cnt_worker;
        String s_result = "";

        // распределяем сотрудников за лидером так чтобы получить наибольшую сумму новых очков по аспектам
        cnt_worker = 1;
        int ind_worker = 0;

        // НАХОДИМ ПЕРВОГО ПОДЧИНЕННОГО
        if (al_podch_and_soratn.size() != 0) {
            // find_max2 returns 0 when no candidate has a bal above 0. The first pick does not
            // check that result, and indexOf then looks for key 0 in the list.
            ind_worker = find_max2(ind_leader, al_podch_and_soratn, d4s);
            s_result += ind_leader + ";" + ind_worker + ";";
            al_podch_and_soratn.remove( al_podch_and_soratn.indexOf(ind_worker) );
            cnt_worker++;
        }

        // НАХОДИМ СЛЕДУЮЩИХ ТРЕХ ПОДЧИНЕННЫХ
        for (int i = 0; i < 3; i++) {
            if (al_podch_and_soratn.size() != 0) {
                ind_worker = find_max2(ind_leader, al_podch_and_soratn, d4s);
                if (al_podch_and_soratn.contains(ind_worker)) {
                    s_result += ind_worker + ";";
                    // The contains check above keeps indexOf from returning -1 here, so the catch
                    // block is not reached on this path.
                    try {
                        al_podch_and_soratn.remove( al_podch_and_soratn.indexOf(ind_worker) );
                    } catch (ArrayIndexOutOfBoundsException e) { }
                    cnt_worker++;
                }
            }
        }

        // если группа не набрана, добираем из остальных
        if (cnt_worker < 5) {
            // Tops up from the persons outside relation types 0 and 1 until five members are
            // counted, at most three extra picks.
            for (int i = 0; i < 3; i++) {
                if (cnt_worker < 5 && al_other.size() != 0) {
                    ind_worker = find_max2(ind_leader, al_other, d4s);
                    if (al_other.contains(ind_worker)) {
                        s_result += ind_worker + ";";
                        try {
                            al_other.remove(al_other.indexOf( ind_worker) );
                        } catch (ArrayIndexOutOfBoundsException e) { }
                        cnt_worker++;
                    }
                }
            }
        }

        // add2l_person reads five entries, so the group must have reached five members for this
        // call to complete.
        String[] ar_s = s_result.split(";");

        add2l_person(ar_s, l_person_in_group);
        
    }
    
    // разбиение всех участников на группы по пять
    void calc_method_group() {
        
        // Repeatedly cuts the best-scoring five from the remaining persons until four or fewer are
        // left. The do-while makes at least one attempt, so fewer than five persons on entry
        // leaves no five to choose.
        mGroup = new HashMap<>();

        {
            int cnt = 0;
            // Each pass removes five persons from al_all_persons. With 12 persons, two groups are
            // made and 2 persons are left over.
            do {

                ArrayList<Link> l_person_in_group = new ArrayList<>();
                cr_group_for_method_group(ar_data4sin, al_all_persons, l_person_in_group, 5);
                
                mGroup.put(cnt++, l_person_in_group);
                
            } while (al_all_persons.size() > 4);
        }
        
    }
    
    //приоритет: 1)группы где лидер во главе 2) остальные
    void calc_method_group_leader(Data4Sinastr[][] d4s) {
        
        // For each leader, sorts the non-leaders into candidates and others, then searches the
        // candidates for the best five-person group that includes the leader.
        cr_al_leaders();
        
        mGroup = new HashMap<>();
 
        // создаем группу для каждого лидера
        int cnt = 0;
        for (int ind_leader : al_leaders) {
            
            // создаем коллекцию куда попадают все люди помимо лидеров
            ArrayList<Link> l_person_in_group = new ArrayList<>();
            ArrayList<Integer> al_podch_and_soratn = new ArrayList<>();
            ArrayList<Integer> al_other = new ArrayList<>();
 
            // сформируем полный список для работы
            for (int ind_worker : al_all_persons) {
                
                Data4Sinastr ds = d4s[ind_leader][ind_worker];
                
                if (Data4Sinastr.select) {
                    
                    al_podch_and_soratn.add(ind_worker);
                    
                } else {
                    
                    al_other.add(ind_worker);
                    
                }
                
            }
            
            cr_group5_for_method_group_leader(ar_data4sin, al_podch_and_soratn, ind_leader, l_person_in_group);
            
            mGroup.put(cnt, l_person_in_group);
        
            cnt++;
        }
    }
    
    // ВЫЧИСЛИТЬ САМУЮ БОЛЬШУЮ ГРУППУ С УЧАСТИЕМ ЛИДЕРА
    void cr_group5_for_method_group_leader(Data4Sinastr[][] d4s, ArrayList<Integer> al_all_persons, int ind_leader, ArrayList<Link> l_person_in_group)
    {
        // Fixes the leader as the first member and tries every set of four others from the list in
        // index order j<k<l<m. It keeps the set with the highest sum of all ten pair balls,
        // provided the selection conditions hold. max starts at 0, so only a positive sum is kept.
        double max = 0;
        String s_result = "";
        int num_i, num_j, num_k, num_l, num_m;
        
        {
            int i = ind_leader;
            num_i = i;

                // перебор групп
                for (int j = 0; j < al_all_persons.size(); j++) {

                    num_j = al_all_persons.get(j);
                    
                    if (Data4Sinastr.select) 
                        for (int k = j+1; k < al_all_persons.size(); k++) {
                            
                            num_k = al_all_persons.get(k);
                            
                            if (Data4Sinastr.select) 
                                for (int l = k+1; l < al_all_persons.size(); l++) {
                                    
                                    num_l = al_all_persons.get(l);
                                    
                                    if (Data4Sinastr.select) 
                                        for (int m = l+1; m < al_all_persons.size(); m++) {
                                            
                                            num_m = al_all_persons.get(m);
                                            
                                            if (Data4Sinastr.select) 
                                                if ( (Data4Sinastr.select) & (d4s[num_j][num_l].select) & (d4s[num_j][num_m].select) & (d4s[num_k][num_l].select) & (d4s[num_k][num_m].select) & (d4s[num_l][num_m].select)) 
                                                {

                                                // Ten terms, one for each pair among five people:
                                                // the leader with the four others, then the six
                                                // pairs among those four.
                                                double sum = d4s[num_i][num_j].bal + d4s[num_i][num_k].bal + d4s[num_i][num_l].bal + d4s[num_i][num_m].bal
                                                        + d4s[num_j][num_k].bal + d4s[num_j][num_l].bal + d4s[num_j][num_m].bal
                                                        + d4s[num_k][num_l].bal + d4s[num_k][num_m].bal + d4s[num_l][num_m].bal;

                                                if (sum > max) {
                                                    max = sum;
                                                    s_result = num_i + ";" + num_j + ";" + num_k + ";" + num_l + ";" + num_m + ";";
                                                }
                                            } // select
                                        }
                                }
                        }
                }
        }
        
        // An empty result splits into a single empty string, so a group is stored only when five
        // keys were found; otherwise the length is logged and the group stays empty.
        String[] ar_s = s_result.split(";");
        if(ar_s.length > 4) {            
            add2l_person(ar_s, l_person_in_group);
        } else {
            ms.lis("ar_s.length: " + ar_s.length );
        }
        
        ms.lis("s_result: " + s_result);
    }
    
    // ВЫЧИСЛИТЬ САМУЮ БОЛЬШУЮ ГРУППУ
    void cr_group_for_method_group(Data4Sinastr[][] d4s, ArrayList<Integer> al_all_persons, ArrayList<Link> l_person_in_group, int klv_in_group)
    {
        // Exhaustive search over every combination of klv_in_group persons for the highest total
        // pair bal. max starts at 0, so only a positive total is kept. The parameter
        // al_all_persons hides the field of the same name, and its entries are the keys used for
        // d4s.
        double max = 0;
        String s_result = "";

        // сформируем полный список для работы
        switch(klv_in_group)
        {
            case 3:
                for (int i = 0; i < al_all_persons.size(); i++) {

                    int num_i = al_all_persons.get(i);
                    
                    // перебор групп
                    for (int j = i+1; j < al_all_persons.size(); j++) {

                        int num_j = al_all_persons.get(j);

                        for (int k = j+1; k < al_all_persons.size(); k++) {
                            
                            int num_k = al_all_persons.get(k);
                            
                            // Three members give three pairs: i–j, i–k and j–k.
                            double sum = d4s[num_i][num_j].bal + d4s[num_i][num_k].bal
                                        + d4s[num_j][num_k].bal;

                            if (sum > max) {
                                max = sum;
                                s_result = num_i + ";" + num_j + ";" + num_k + ";";
                            }
                            
                        }
                    }

                }
                
                break;
                
            case 4:
                for (int i = 0; i < al_all_persons.size(); i++) {

                    int num_i = al_all_persons.get(i);

                    // перебор групп
                    for (int j = i+1; j < al_all_persons.size(); j++) {

                        int num_j = al_all_persons.get(j);

                        for (int k = j+1; k < al_all_persons.size(); k++) {

                            int num_k = al_all_persons.get(k);

                            for (int l = k+1; l < al_all_persons.size(); l++) {

                                int num_l = al_all_persons.get(l);
                                
                                double sum = d4s[num_i][num_j].bal + d4s[num_i][num_k].bal + d4s[num_i][num_l].bal
                                            + d4s[num_j][num_k].bal + d4s[num_j][num_l].bal 
                                            + d4s[num_k][num_l].bal;

                                if (sum > max) {
                                    max = sum;
                                    s_result = num_i + ";" + num_j + ";" + num_k + ";" + num_l + ";";
                                }
                            }

                        }
                    }

                }
                
                break;
                
            case 5:
                // перебор объектов
                for (int i = 0; i < al_all_persons.size(); i++) {

                    int num_i = al_all_persons.get(i);

                    // перебор групп
                    for (int j = i+1; j < al_all_persons.size(); j++) {

                        int num_j = al_all_persons.get(j);

                        for (int k = j+1; k < al_all_persons.size(); k++) {

                            int num_k = al_all_persons.get(k);

                            for (int l = k+1; l < al_all_persons.size(); l++) {

                                int num_l = al_all_persons.get(l);

                                for (int m = l+1; m < al_all_persons.size(); m++) {

                                    int num_m = al_all_persons.get(m);

                                    // Five members give ten pair balls, so the search costs C(n,5)
                                    // sums, for example 252 for 10 persons.
                                    double sum = d4s[num_i][num_j].bal + d4s[num_i][num_k].bal + d4s[num_i][num_l].bal + d4s[num_i][num_m].bal
                                            + d4s[num_j][num_k].bal + d4s[num_j][num_l].bal + d4s[num_j][num_m].bal
                                            + d4s[num_k][num_l].bal + d4s[num_k][num_m].bal + d4s[num_l][num_m].bal;

                                    if (sum > max) {
                                        max = sum;
                                        s_result = num_i + ";" + num_j + ";" + num_k + ";" + num_l + ";" + num_m + ";";
                                    }
                                }

                            }
                        }
                    }

                }

                break;
        }
        
        // The only caller passes 5, so the split gives the five keys that add2l_person reads.
        String[] ar_s = s_result.split(";");

        add2l_person(ar_s, l_person_in_group);
        
        {
            // удаляем участников группы из общего списка
            for (int i = 0; i < ar_s.length; i++) 
            {
                // Converting the key with indexOf first means remove(int) deletes the member by
                // position, not the element at an index equal to the key.
                int pos = al_all_persons.indexOf(Integer.valueOf(ar_s[i]) );
                
                al_all_persons.remove( pos );
                
            }
        }
    }

    // вырезать лидеров из общего списка
    void select_leaders(ArrayList<Integer> al_all_persons, ArrayList<Integer> al_leaders)
    {
        // Every leader key must be present in al_all_persons; a missing one gives indexOf -1, and
        // remove(-1) then throws.
        ms.lis("al_all_persons: " + al_all_persons.toString());
        
        for( int i = 0;i < al_leaders.size();i++){
            int value_i = al_leaders.get(i);
            int ind = al_all_persons.indexOf( value_i );
            ms.lis("ind: " + ind);
            ms.lis("leader_name: " + m_cd.get(value_i).get_name() + "  type: " + tr.get_title_person( m_cd.get(value_i).type_person) );
            al_all_persons.remove(ind);
        }
        
        ms.lis("leaders: " + al_leaders.toString() );
        ms.lis("al_all_persons: " + al_all_persons.toString());
 
    }
    
    /**
     * Adds the ten links between five members: the first with the other four, the second with the
     * last three, and so on, C(5,2) = 10 in all. Each Link(String, String) parses its two keys
     * with Integer.valueOf.
     */
    void add2l_person(String[] ar_s, ArrayList<Link> l_person_in_group)
    {
         // все связи между пятью участниками
            
        l_person_in_group.add(new Link(ar_s[0], ar_s[1]));
        l_person_in_group.add(new Link(ar_s[0], ar_s[2]));
        l_person_in_group.add(new Link(ar_s[0], ar_s[3]));
        l_person_in_group.add(new Link(ar_s[0], ar_s[4]));

        l_person_in_group.add(new Link(ar_s[1], ar_s[2]));
        l_person_in_group.add(new Link(ar_s[1], ar_s[3]));
        l_person_in_group.add(new Link(ar_s[1], ar_s[4]));

        l_person_in_group.add(new Link(ar_s[2], ar_s[3]));
        l_person_in_group.add(new Link(ar_s[2], ar_s[4]));

        l_person_in_group.add(new Link(ar_s[3], ar_s[4]));
        
    }

    /**
     * Logs every link of each group with its bal, relation name and aspect sums, then the group's
     * total bal. Groups are read by key from 0 to mGroup.size()-1, so the keys must have no gaps.
     */
    void show_result(Data4Sinastr[][] d4s) {

        for (int i = 0; i < mGroup.size(); i++) {

            double bal = 0;
            for (int j = 0; j < mGroup.get(i).size(); j++) {

                int ind1 = mGroup.get(i).get(j).ind_1;
                int ind2 = mGroup.get(i).get(j).ind_2;

                String s = "";
                ms.lis(s + d4s[ind1][ind2].bal + " б. " + d4s[ind1][ind2].name1 + " - " + d4s[ind1][ind2].name2
                        + " " + Const.hooks(tr.get_name_relations(d4s[ind1][ind2].type_relation))
                        +  " " + Const.hooks("Ball_abs: " + d4s[ind1][ind2].bal_asp[ 0 ] + " Ball: " + d4s[ind1][ind2].bal_asp[1]) + "\n");
                bal += d4s[ind1][ind2].bal;

            }

            // общий рейтинг
            ms.lis("Балл группы: " + bal);

            // конец одной выборки
            ms.lis("---------------");
        } // for all groups

    } // void show_result

    // найти минимум в списке для участников группы
    void find_min(double[] min_res, int[] ind_min, int klv, ArrayList<Integer> al_person, Data4Sinastr[][] d4s) {

        // Searches rows over all persons but columns only over the first klv positions, and skips
        // a person paired with themself. The start value 9999 and indices 0/0 are returned
        // unchanged when no pair is lower.
        double min = 9999.0;
        int ind_min_i=0, ind_min_j=0;
        
        for (int i = 0; i < al_person.size(); i++) {
            
            int num_i = al_person.get(i);
            
            for (int j = 0; j < klv; j++) {
                
                int num_j = al_person.get(j);
                
                if(num_i != num_j && d4s[num_i][num_j].bal < min)
                {
                    min =  d4s[num_i][num_j].bal; 
                    ind_min_i = num_i;
                    ind_min_j = num_j;
                }
                
            }
        }

        min_res[0] = min;
        ind_min[0] = ind_min_i;
        ind_min[1] = ind_min_j;
    }

    double find_max(int[] ind_max, ArrayList<Integer> al_person, Data4Sinastr[][] d4s) {

        // Scans each unordered pair once (j > i) and returns the highest bal, writing its two keys
        // into ind_max. Since max starts at 0, the result is 0 with keys 0 and 0 when no pair is
        // positive.
        double max = 0;
        int ind_max_i=0, ind_max_j=0;
        
        for (int i = 0; i < al_person.size(); i++) {
            
            int num_i = al_person.get(i);
            
            for (int j = i+1; j < al_person.size(); j++) {
                
                int num_j = al_person.get(j);
                
                if(num_i != num_j && d4s[num_i][num_j].bal > max )
                {
                    max = d4s[num_i][num_j].bal;
                    ind_max_i = num_i;
                    ind_max_j = num_j;
                }
                
            }
        }

        ind_max[0] = ind_max_i;
        ind_max[1] = ind_max_j;

        return max;
    }

    int find_max2(int ind_leader, ArrayList<Integer> al_person, Data4Sinastr[][] d4s) {

        // Best partner for ind_leader among the listed keys. It returns 0 when the list is empty
        // or no bal is above 0, so callers that remove the result must make sure key 0 is actually
        // in the list.
        double max = 0;
        int ind_max_j=0;
        
        for (int j = 0; j < al_person.size(); j++) {
            
            int num_j = al_person.get(j);
            
            if(ind_leader != num_j && d4s[ind_leader][num_j].bal > max )
            {
                max = d4s[ind_leader][num_j].bal;
                ind_max_j = num_j;
            }
                
            
        }

        return ind_max_j;
    }

    /**
     * Построение группы по связям с максимальным баллом.
     */
    void cr_group_for_method_link(ArrayList<Integer> al_all_persons, Data4Sinastr[][] d4s, ArrayList<Link> l_person_in_group) {

        // Seeds the group with the best pair, then keeps linking the best remaining partner of the
        // pair's first member until four links exist (five persons), closes the chain, and adds
        // five more links for a total of ten. All links from the loop carry the seed pair's max as
        // their ball, not their own bal.
        ms.lis("HR.cr_group_for_method_link() al_all_persons: " + al_all_persons.toString());
        
        // создаем массив для отдельных линк
        int [] index = new int[2];
        
        double max = find_max(index, al_all_persons, d4s);
        
        // создаем связь с максимальным весом (при этом полученные индексы удаляем из коллекции)
        Link link = new Link(index[0], index[1], max);
        // Both seed members are removed before the loop, so find_max2 cannot pick them again.
        l_person_in_group.add(link);
        al_all_persons.remove(al_all_persons.indexOf(index[0]));
        al_all_persons.remove(al_all_persons.indexOf(index[1]));
        
        // The do-while runs at least once and adds three links after the seed, ending with size 4;
        // it needs at least three persons left after the seed.
        do {
            
            // поиск максимально близкого кандидата и удаление его из списка
            int ind_worker = find_max2(index[0], al_all_persons, d4s );
            l_person_in_group.add(new Link(index[0], ind_worker, max));
            al_all_persons.remove(al_all_persons.indexOf(ind_worker));
            
        } while (l_person_in_group.size() < (5-1) );

        // Closes the chain from the last added member back to the seed's first member, using that
        // pair's own bal.
        int ind1 = l_person_in_group.get(l_person_in_group.size()-1).ind_2;
        int ind2 = l_person_in_group.get(0).ind_1;
        
        // замыкаем основное звено
        l_person_in_group.add(new Link(ind1, ind2, d4s[ind1][ind2].bal));
        
        //если требуется добавить еще точек для звезды
        switch( l_person_in_group.size() )
        {
            // After the closing link the list always holds five links, so this case always runs
            // and brings the total to ten.
            case 5:
                {
            int ind11 = l_person_in_group.get(0).ind_1;
            int ind21 = l_person_in_group.get(1).ind_2;
            
            l_person_in_group.add(new Link(ind11, ind21, d4s[ind11][ind21].bal));
            
            int ind12 = l_person_in_group.get(0).ind_1;
            int ind22 = l_person_in_group.get(2).ind_2;
            
            l_person_in_group.add(new Link(ind12, ind22, d4s[ind12][ind22].bal));
            
            ind12 = l_person_in_group.get(1).ind_1;
            ind22 = l_person_in_group.get(2).ind_2;
            
            l_person_in_group.add(new Link(ind12, ind22, d4s[ind12][ind22].bal));

            ind12 = l_person_in_group.get(1).ind_1;
            ind22 = l_person_in_group.get(3).ind_2;
            
            l_person_in_group.add(new Link(ind12, ind22, d4s[ind12][ind22].bal));
            
            int ind13 = l_person_in_group.get(2).ind_1;
            int ind23 = l_person_in_group.get(3).ind_2;
            
            l_person_in_group.add(new Link(ind13, ind23, d4s[ind13][ind23].bal));
            
                }
                
                break;
        }
        
    }
    
    // аспекты между картами двух участников
    void calc_asp(CardData cd_vne, CardData cd_vnu, Data4Sinastr d4s) {

        // The list is replaced on every call, so calling twice for the same pair does not
        // duplicate aspects. The first card's leader flag is copied into the pair cell.
        d4s.lai = new ArrayList<>();
        
        d4s.vne_leader = cd_vne.leader;
        
        // расчет аспектов
        cAspect.calc_asp(cd_vne, cd_vnu, Const.DOUBLE_CARD, cAspect.l_asp_major_int, mOrb_s, d4s.lai);

    }

    // поиск балла для аспектов
    void calc_ball4list_asp_sin(Data4Sinastr d4s) {

        // Splits the pair's aspect balls into a positive sum and the rest; a zero ball counts in
        // the negative bucket. For balls 3, -2 and 0, bal_asp becomes [3, -2, 1]. A new
        // three-element array replaces any earlier one.
        double b_plus = 0, b_minus = 0, b;
        d4s.bal_asp = new double[ 3 ];

        for (int row = 0; row < d4s.lai.size(); row++) {

            // трк для аспекта
            Aspects.get_trk_sin_asp(d4s, row);

            b = d4s.lai.get(row).ball;

            if (b > 0) {
                b_plus += b;
            } else {
                b_minus += b;
            }

        }

        d4s.bal_asp[ 0 ] = b_plus;
        d4s.bal_asp[ 1 ] = b_minus;
        d4s.bal_asp[ 2 ] = b_plus + b_minus;
    }

    /**
     * Gives the sign-distance aspect between two sign numbers as a degree string: the distance d
     * and 12-d give the same aspect. For example, signs 10 and 1 give d = 9, which is "90". Only
     * sign numbers outside 0–11, which make d larger than 11, reach "45".
     */
    void calc_asp_full_sign(int zn_vne, int zn_vnu, VisAsp visasp) {

        int delta;
        
        if( zn_vne > zn_vnu)
            {
                delta = zn_vne - zn_vnu;
            }
            else
            {
               delta = zn_vnu - zn_vne;
            }
            
            // Distances 1 to 6 are the forward steps; 7 to 11 are the same aspects counted the
            // other way around the circle.
            switch( delta ) {

                case 1 : 
                case 11 : visasp.asp = "30"; break;
                case 2 : 
                case 10 : visasp.asp = "60"; break;
                case 3 : 
                case 9 : visasp.asp = "90"; break;
                case 4 : 
                case 8 : visasp.asp = "120"; break;
                case 5 : 
                case 7 : visasp.asp = "150"; break;
                case 6 : visasp.asp = "180"; break;
                case 0 : visasp.asp = "0"; break;
                default : visasp.asp = "45"; break;
                
            }
     
    }
    
    // найти тип взаимоотношения и суммировать баллы за данное взаимоотношение
    void analise_ball4type_relation(int zn_jup_vnu, int zn_jup_vne, Data4Sinastr d4s) {

        // и выясним сочетание лидер/соратник
        d4s.type_relation = tr.find_relations( zn_jup_vnu, zn_jup_vne);

        // добавим вес для данной позиции
        tr.calc_knt_relation(d4s);
        
        // Reads the class-level select flag after calc_knt_relation has run for this pair and adds
        // to one of the two counters.
        if(Data4Sinastr.select)
            cnt_rel_yes++;
        else
            cnt_rel_no++;

    }

    /**
     * Uses the default locale, so the decimal separator can be a comma. 1.25 becomes "1.3".
     */
    String format_value(double value) {
        return String.format("%.1f", value);
    }
    
    /**
     * Maps a ball to a percentage on a 55-point scale starting at -25, truncated toward zero. -25
     * gives 0, 0 gives 45, 30 gives 100, and -30 gives -9.
     */
    int value2procent_int(double value) {
        return (int) ( (25 + value) * 100.0 / 55.0);
    }
    
    String value2procent_str(double value) {
        return value2procent_int(value) + "%";
    }
    
    /**
     * Same mapping without truncation; cr_table_matrica compares this value with its colour
     * thresholds.
     */
    double value2procent_double(double value) {
        return (25 + value) * 100.0 / 55.0;
    }
    
    /**
     * Whole numbers print without a decimal ("3"); anything else goes through format_value with
     * one decimal ("3.5").
     */
    String format_value2(double value) {
        // определяем дробное значение
        // если дробное значение равно нулю тогда помещаем в строку округленное значение
        if ((value - (int) value) != 0) {
            return format_value(value);
        } else {
            return String.valueOf((int) value);
        }
    }
    
    /**
     * Orb per object key 0–9. The same map is passed to the natal aspect calculation and to the
     * pair aspect calculation.
     */
    void cr_map_orb() {
        
        // СТАНДАРТНАЯ ТАБЛИЦА ОРБ
        mOrb_s = new HashMap<>();
        
        mOrb_s.put(0, 4.0);//солнце
        mOrb_s.put(1, 8.0);//луна
        mOrb_s.put(2, 3.5);//Меркурий
        mOrb_s.put(3, 3.0);//Венера
        mOrb_s.put(4, 3.5);//Марс
        mOrb_s.put(5, 3.5);//Юпитер
        mOrb_s.put(6, 2.0);//Сатурн
        mOrb_s.put(7, 0.3);//Уран
        mOrb_s.put(8, 0.3);//Нептун
        mOrb_s.put(9, 0.3);//Плутон

    }
    
    /**
     * An object is east (true) when it lies less than 180 degrees before the Sun, measured from
     * the object to the Sun on the 360-degree circle. With the Sun at 100 and the object at 30,
     * the distance is 70, so east. With the Sun at 30 and the object at 100, it is 360 + 30 - 100
     * = 290, so west. An object at the Sun's own degree gives 0, so east.
     */
    boolean zapad_vostok( double sun, double gr )
    {
        boolean vost = false;
        // если градус меньше 180 от солнца то Вост если больше то Запад
        double delta;

        if (gr > sun) {
            delta = 360 + sun - gr;
        } else {
            delta = sun - gr;
        }

        if (delta < 180) {
            vost = true;
        }
        
        return vost;
    }
    
    // расчет данных карты участника
    void cr_AboutCD(CardData cd, boolean full_report) {

        // Fills every derived value of one card: planet signs and directions, planet balls and
        // elements, crosses, natal aspects with their balls, leader and developer scores, the
        // natal texts in m_trk_nat and the person type. The order matters because
        // calc_ball_aspects_natal resets ball4leader and ball4develop, which calc_ball4leader and
        // calc_ball4developer then add to.
        String result_str = "";

        cd.bal_potential_7 = 0;
        
        boolean show_ball_for_objects = true;
        String about_pl_in_zn = "";

        FindZn fnd_zn = new FindZn();

        //Sun
        double sun = cd.mPl.get(0);

        KardFixMut kfm = new KardFixMut();
        
        // Each object in the list gets a new AboutObj placed in mAbObj. create_analiz_vis_not_vis
        // later reads the east/west flag from these entries.
        for (int num_pl : Const.l_obj_septener_and_three) {

            AboutObj abObj = new AboutObj();

            abObj.lon = cd.mPl.get(num_pl);
            // The sign number (0–11) from the longitude is the column used in the ball tables and
            // the element switch below.
            int zn = fnd_zn.lon2zn(abObj.lon);

            //определить восток или запад
            abObj.vostok_zapad = zapad_vostok(sun, abObj.lon);
     
            // потенциал планет
            abObj.ball = mBall4Worker.get(num_pl)[zn];
            
            // Only bal_potential_7 is reset at the start, while cnt_fire, cnt_zem, cnt_vozd,
            // cnt_water and ball4stihii are only added to, so they need to start from zero on the
            // card.
            cd.bal_potential_7 += abObj.ball;
            
            {
                if(show_ball_for_objects)
                    about_pl_in_zn += Const.getName(num_pl) + Const.hooks(l_zn_title.get(zn)) + abObj.ball + "\n"; 
            }

            // The element repeats every four signs: 0, 4 and 8 are fire, 1, 5 and 9 earth, 2, 6
            // and 10 air, 3, 7 and 11 water. For example, sign 6 adds to cnt_vozd and
            // ball4stihii[2].
            switch (zn) {

                //по стихиям
                case 0:
                case 4:
                case 8: cd.cnt_fire++; cd.ball4stihii[0] += abObj.ball; abObj.stihiya = 0; break;
                case 1:
                case 5:
                case 9: cd.cnt_zem++; cd.ball4stihii[1] += abObj.ball; abObj.stihiya = 1; break;
                case 2: 
                case 6:
                case 10: cd.cnt_vozd++; cd.ball4stihii[2] += abObj.ball; abObj.stihiya = 2; break;
                case 3: 
                case 7:
                case 11: cd.cnt_water++; cd.ball4stihii[3] += abObj.ball; abObj.stihiya = 3; break;
                
            }

            // крест, к которому относится знак объекта num_pl
            cd.mPl_krest.put( (Integer)num_pl, kfm.get_krest(zn));
            
            cd.mAbObj.put(num_pl, abObj);
            
        }
        
        // Runs after the loop because it needs every object's cross in mPl_krest.
        kfm.calc_about_krest(cd);

        if (full_report) {
            result_str = "\nПотенциал по планетам: " + cd.bal_potential_7 + "\n" + 
             (vis_potential_obj ? about_pl_in_zn + "\n" : "");
             
             }
        
        //Аспекты
        cd.lai = new ArrayList<>();
        
        // The aspect list is replaced just before this call, so it holds only this chart's aspects
        // with the shared orbs.
        ms.asp.calc_asp(cd, cAspect.l_asp_major_int, mOrb_s);

        // добавление трк
        calc_ball_aspects_natal(cd, true);
        if (full_report) {
            result_str += "Потенциал по аспектам: " + cd.bal_natal_asp[2] + Const.hooks(cd.bal_natal_asp[0] + cd.bal_natal_asp[1]) + "\n";
        }
        
        //добавим баллы за качества лидера
        calc_ball4leader(cd);
        
        // ball4leader now holds the positive aspect leader balls plus the sign table sum, in that
        // order.
        if (full_report) {
            result_str += "Потенциал руководителя: " + cd.ball4leader + "\n";
        }
  
        //-----------------------------------------------------------
        calc_ball4developer(cd);
        
        if (full_report) {
            result_str += "Потенциал программиста: " + cd.ball4develop + "\n";
        }
        
        //------------------------------------------------------------
        if (full_report) {
            result_str += "\n" + cd.krest_report + "\n";
        }
        
        // расчет стихий
        if (full_report) {
            result_str += "Стихии  Огонь:" + (int) cd.cnt_fire + " Земля:" + (int) cd.cnt_zem + " Воздух:" + (int) cd.cnt_vozd + " Вода:" + (int) cd.cnt_water + "\n";
        }
        
        // After the call, indices 0–2 hold the main cardinal, fixed and mutable cross texts and
        // 3–5 their optional extra lines, used in the blocks near the end.
        String[] res4krest = new String[6];
        kfm.cr_report(cd, res4krest);
        
        //-------------------------------------------------------------
        Map<String, String> m_trk = new HashMap<>();
        GetObj2Sign go = new GetObj2Sign();
        String name = cd.Name;
        
        List<String> l_title_zn = Arrays.asList( context.getResources().getStringArray(R.array.zn_to));
        
        Box4Map b4m = new Box4Map();
        
        boolean show_work_info = true;
        
        {
                int num_obj = 6; // Сатурн
            // Saturn's texts for its sign are added only when get_obj2sign succeeds. For each of
            // the five keys, a non-empty text gets the "Сат в …" prefix and weight 20.0.
            if (GetObj2Sign.get_obj2sign(num_obj, cd.mPl_zn.get(num_obj), m_trk)) 
            {
                String ss;
                if(show_work_info)
                    ss = " " + Const.hooks("Сат в " + l_title_zn.get(cd.mPl_zn.get(num_obj)) + " N");
                else
                    ss ="";
                
                String s1 = go.get_trk_from_m_trk("communication", m_trk, name);
                if(!s1.equals(""))
                {
                    s1 = ss + " " + s1 + "\n";
                   
                    b4m.add2m_trk_nat(s1, "communication", 20.0, cd);
                }
                s1 = go.get_trk_from_m_trk("otvetstvennosti", m_trk, name);
                if(!s1.equals(""))
                {
                    s1 = ss + " " + s1  + "\n";
                   
                    b4m.add2m_trk_nat(s1, "otvetstvennosti", 20.0, cd);
                }
                s1 = go.get_trk_from_m_trk("sposob_dostigenia", m_trk, name);
                if(!s1.equals(""))
                {
                    s1 = ss + " " + s1  + "\n";
                    
                    b4m.add2m_trk_nat(s1, "sposob_dostigenia", 20.0, cd);
                }
                s1 = go.get_trk_from_m_trk("postanovka_celi", m_trk, name);
                if(!s1.equals(""))
                {
                    s1 = ss + " " + s1  + "\n";
                    
                    b4m.add2m_trk_nat(s1, "postanovka_celi", 20.0, cd);
                }
                s1 = go.get_trk_from_m_trk("leadership", m_trk, name);
                if(!s1.equals(""))
                {
                    s1 = ss + " " + s1  + "\n";
                    
                    b4m.add2m_trk_nat(s1, "leadership", 20.0, cd);
                }
                
            }
        }
        
        {
                int num_obj = 2; // Меркурий
            Map<String, String> m_trk1 = new HashMap<>();
            // Mercury uses its own map so that none of Saturn's entries are looked up here. A
            // failed parse is only logged.
            if (GetObj2Sign.get_obj2sign(num_obj, cd.mPl_zn.get(num_obj), m_trk1)) 
            {
                String ss;
                if(show_work_info)
                    ss = " " + Const.hooks("Мерк в " + l_title_zn.get(cd.mPl_zn.get(num_obj)) + " N");
                else
                    ss ="";
                
                // A new box is created for Mercury. The retro and cross texts below then reuse it,
                // so they go into Mercury's box when Mercury parsed, or into Saturn's otherwise.
                b4m = new Box4Map();
                String s1 = go.get_trk_from_m_trk("podhod_k_resh", m_trk1, name);
                if(!s1.equals(""))
                {
                    s1 = ss + " " + s1  + "\n";
                    
                    b4m.add2m_trk_nat(s1, "podhod_k_resh", 20.0, cd);
                }
                s1 = go.get_trk_from_m_trk("communication", m_trk1, name);
                if(!s1.equals(""))
                {
                    s1 = ss + " " + s1 + "\n";
                    
                    b4m.add2m_trk_nat(s1, "communication", 20.0, cd);
                }
                s1 = go.get_trk_from_m_trk("vivodi_1", m_trk1, name);
                if(!s1.equals("")) 
                {
                    s1 = ss + " " + s1 + "\n";
                    
                    b4m.add2m_trk_nat(s1, "vivodi_1", 20.0, cd);
                }
                s1 = go.get_trk_from_m_trk("sposob_dostigenia", m_trk1, name);
                if(!s1.equals("")) 
                {
                    s1 = ss + " " + s1 + "\n";
                    
                    b4m.add2m_trk_nat(s1, "sposob_dostigenia", 20.0, cd);
                }
                s1 = go.get_trk_from_m_trk("leadership", m_trk1, name);
                if(!s1.equals("")) 
                {
                    s1 = ss + " " + s1 + "\n";
                    
                    b4m.add2m_trk_nat(s1, "leadership", 20.0, cd);
                }
            }
            else
            {
                ms.lis("файл не распарсился");
            }
        }

        Sojjenie sojjenie = new Sojjenie();
        sojjenie.calc(cd);
        
        {
            // загрузка описаний ретроградных планет
            new GetObj2Sign("trk" + Const.FS + "obj_retro.trk");
            {

                // Objects 0 and 1 are skipped; the others add a retrograde text only when their
                // speed in mPl_v is negative.
                for (int num_obj : Const.l_obj_septener) {

                    switch (num_obj) {
                        case 0:
                        case 1:
                            continue;
                        default:
                            Map<String, String> m_trk1 = new HashMap<>();
                            // The key chooses where the text is filed: object 2 goes to
                            // "communication", 4 to "sposob_dostigenia", and every other object to
                            // "business".
                            if (cd.mPl_v.get(num_obj) < 0) {

                                GetObj2Sign.get_m_trk(num_obj + "r", m_trk1);
                                
                                String key;
                                
                                switch (num_obj) {

                                    case 2:
                                        key = "communication";
                                        break;

                                    case 4:
                                        key = "sposob_dostigenia";
                                        break;

                                    default:
                                        key = "business";
                                        break;

                                }
                                
                                String s_retro = "";
                                if (show_work_info) {
                                    s_retro = " " + Const.hooks("Ретро " + Const.getNamePl(num_obj) + " N");
                                    s_retro += " ";
                                }
                                
                                s_retro += m_trk1.get(key) + "\n";

                                s_retro += "    Рекоменд: " + m_trk1.get("recommend") + "\n";
                                
                                // Retrograde texts use weight 19.0, below the 20.0 of sign texts
                                // and the 21.0 of cross texts.
                                b4m.add2m_trk_nat(s_retro, key, 19.0, cd);
                                
                            }

                            break;

                    }
                }

            }
        }

        // The person type comes from the Jupiter sign (object 5) and the Sun sign (object 0).
        // select_leaders shows it through tr.get_title_person.
        cd.type_person = tr.find_type_person( cd.mPl_zn.get(5), cd.mPl_zn.get(0) );
        
        {
            // Each cross goes under its own key: cardinal to "leadership", fixed to
            // "sposob_dostigenia" and mutable to "vivodi_1". The extra line is added only when it
            // is not empty.
            String s1 = " (кард.крест) " + res4krest[0] + "\n" 
                                            + (res4krest[3].equals("") ? "" : "    " + res4krest[3] + "\n");
            b4m.add2m_trk_nat(s1, "leadership", 21.0, cd);
        }

        {
            String s1 = " (фикс.крест) " + res4krest[1] + "\n" 
                                            + (res4krest[4].equals("") ? "" : "    " + res4krest[4] + "\n");
            b4m.add2m_trk_nat(s1, "sposob_dostigenia", 21.0, cd);
            
        }

        {
            String s1 = " (мутаб.крест) " + res4krest[2] + "\n" 
                                            + (res4krest[5].equals("") ? "" : "    " + res4krest[5] + "\n");
            b4m.add2m_trk_nat(s1, "vivodi_1", 21.0, cd);
            
        }
        
        if(full_report) {
             result_str += "\n"
                             + cd.about_asp;
        }
        // The card keeps the assembled text; with full_report false only an empty string is
        // stored.
        cd.set_pl_in_sign_str(result_str);

    }

    /**
     * В зависимости от объекта и знака определяем направление его влияния
     * на окружающую среду
     */
    int get_hemi_sphere(int num_obj, int num_sign) {

        // For signs in l_jan (0, 1, 2, 9, 10, 11), returns the object's value from mSphere; for
        // all other signs, 0. For example, object 2 in sign 10 gives -1, but in sign 5 it gives 0.
        int act = 0; //0 - наравне, -1 внутрь, 1 наружу
        

        if (l_jan.contains( num_sign )) {
            
            switch (mSphere.get( num_obj )) {
                case -1:
                    act = -1;
                    break;
                // наравне 
                case 0:
                    act = 0;
                    break;
                case 1:
                    act = 1;
                    break;
            }
        }
        
        return act;
        
    }

    /**
     * Keys 0–9 and 100 each get -1, 0 or 1; a key not listed here would give null in
     * get_hemi_sphere.
     */
    void set_mSphere() {

        mSphere.put( 0, 1 ); //sun
        mSphere.put( 1, 0 ); //moon
        mSphere.put( 2, -1 ); //merc
        mSphere.put( 3, 0 ); //venus
        mSphere.put( 4, 1 ); //mars
        mSphere.put( 5, 1 ); //jup
        mSphere.put( 6, 0 ); //sat
        mSphere.put( 7, -1 ); //urn
        mSphere.put( 8, 1 ); //neptun
        mSphere.put( 9, 1 ); //plutn
        mSphere.put( 100, 1 ); //sublun
        
    }
    
    /**
     * Resets the card's aspect balls and the leader and developer scores, then walks the natal
     * aspects. Each aspect ball goes to the positive or non-positive sum and to the total, and
     * each positive developer or leader part is added with a report line. Finally the Moon phase
     * is computed and stored on the card and its text is added under "teamwork".
     */
    void calc_ball_aspects_natal(CardData cd, boolean show_info) {

        //Balls for aspects
        cd.bal_natal_asp = new double[ 3 ];
        double b;

        // These resets are why cr_AboutCD must call this method before calc_ball4leader and
        // calc_ball4developer; otherwise their sums would be cleared.
        cd.ball4develop = 0;
        cd.ball4develop_rep = "";
        cd.ball4leader = 0;
        cd.ball4leader_rep = "";
        
        // поиск балла для аспектов
        for (AspInfo ai : cd.lai) {

            //вычислить индивидуальное значение аспекта
            Aspects.calc_ball4asp_nat(ai, cd);
            
            b = ai.ball;

            if (b > 0) {
                cd.bal_natal_asp[ 0 ] += b;
            } else {
                cd.bal_natal_asp[ 1 ] += b;
            }

            cd.bal_natal_asp[ 2 ] += b;
            
            if( ai.ball_developer > 0) {
                cd.ball4develop += ai.ball_developer;
                cd.ball4develop_rep += ms.asp.ai2str(ai) + " " + format_value(ai.ball_developer) + "\n";
            }
            
            if( ai.ball_leader > 0) {
                cd.ball4leader += ai.ball_leader;
                cd.ball4leader_rep += ms.asp.ai2str(ai) + " " + format_value(ai.ball_leader) + "\n";
            }
        }

        // трк фазы Луны для командного взаимодействия
        {
            MoonPhase moonPhase = new MoonPhase(0);
            // The assignment inside the argument stores the phase from the Sun and Moon longitudes
            // (objects 0 and 1) in cd.moon_phase, which analize_only_leader later passes for each
            // pair.
            String s = moonPhase.get_trk_moon_phase( cd.moon_phase = moonPhase.moon_phase(cd.mPl.get(0), cd.mPl.get(1)), cd.get_name(), cd.leader, show_info) + "\n";
            Box4Map b4m = new Box4Map();
            b4m.add2m_trk_nat(s, "teamwork", 20.0, cd);
            
        }

    }

    /**
     * Adds fixed points for particular signs of Mercury, Mars, the Sun and Saturn on top of the
     * aspect-based developer score. For example, Mercury in sign 5, Mars in 9, the Sun in 0 and
     * Saturn in 2 give 5 + 2 + 0 + 5 = 12.
     */
    void calc_ball4developer(CardData cd) {

        double ball = 0;
        
        // Меркурий
        switch (cd.mPl_zn.get(2)) {

            case 2: 
                ball += 3; 
                break;
                
            case 5: 
            case 9: 
                ball += 5; 
                break;
            
        }

        // Марс
        switch (cd.mPl_zn.get(4)) {

            case 5: 
            case 9: 
                ball += 2; 
                break;
            
        }

        // Солнце
        switch (cd.mPl_zn.get(0)) {

            case 5: 
            case 9: 
                ball += 3; 
                break;
            
        }

        // Сатурн
        switch (cd.mPl_zn.get(6)) {
            case 2: 
            case 5: 
            case 6: 
                ball += 5; 
                break;
        }

        cd.ball4develop += ball;
    }

        
        /**
         * Sums, for each object, the leader table value in the column of its sign and records one
         * report line per object. For example, the Sun (row 0) in sign 1 adds 4.0, and Jupiter
         * (row 5) in sign 0 adds 5.0.
         */
        void calc_ball4leader(CardData cd) {

        double ball = 0;
        String rep4ball = "";

        for (int num_obj : Const.LIST_OBJ_SEPTENER) {
                                    
            double b = mBall4Leader.get(num_obj)[cd.mPl_zn.get(num_obj)];
            
            ball += b;
            
            rep4ball += Const.getName(num_obj) + " " + format_value(b) + "\n";
            
        }
        
        cd.ball4leader += ball;
        cd.ball4leader_rep += rep4ball;
    }

    /**
     * Rows are object keys 0–9 and columns are sign numbers 0–11. Rows 1, 7, 8 and 9 are all
     * zeros, so those objects add nothing to the leader score.
     */
    void set_ball4planet_leader() {

        mBall4Leader = new HashMap<>();
        mBall4Leader.put( 0, new Double[] { 1.0, 4.0, 0.0, 2.0, 1.0, 5.0, 0.0, 1.0, 1.0, 5.0, 0.0, 0.0 });
        mBall4Leader.put( 1, new Double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 });
        mBall4Leader.put( 2, new Double[] { 5.0, 0.0, 0.0, 1.0, 4.0, 5.0, 5.0, 0.0, 0.0, 5.0, 1.0, 1.0 });
        mBall4Leader.put( 3, new Double[] { 2.0, 2.0, 0.0, 0.0, 2.0, 1.0, 0.0, 0.0, 0.0, 2.0, 0.5, 0.0 });
        mBall4Leader.put( 4, new Double[] { 0.0, 5.0, 1.0, 0.0, 4.0, 3.0, 0.0, 1.0, 2.0, 5.0, 0.0, 0.0 });
        mBall4Leader.put( 5, new Double[] { 5.0, 5.0, 1.0, 4.0, 1.0, 4.0, 4.0, 1.0, 5.0, 3.0, 3.0, 3.0 });
        mBall4Leader.put( 6, new Double[] { 0.0, 5.0, 5.0, 0.0, 1.0, 5.0, 4.0, 0.0, 2.0, 5.0, 4.0, 0.0 });
        mBall4Leader.put( 7, new Double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 });
        mBall4Leader.put( 8, new Double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 });
        mBall4Leader.put( 9, new Double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 });
    }

    /**
     * Same layout as the leader table. Rows 7 and 8 are zeros, and row 9 is nonzero only in sign
     * 11.
     */
    void set_ball4planet_worker() {

        mBall4Worker = new HashMap<>();
        mBall4Worker.put( 0, new Double[] { 3.0, 6.0, 3.0, 3.0, 2.0, 10.0, 1.0, 1.0, 1.0, 10.0, 3.0, 1.0 });
        mBall4Worker.put( 1, new Double[] { 1.0, 9.0, 3.0, 10.0, 1.0, 2.0, 2.0, 1.0, 2.0, 1.0, 2.0, 2.0 });
        mBall4Worker.put( 2, new Double[] { 3.0, 7.0, 10.0, 1.0, 3.0, 10.0, 3.0, 3.0, 1.0, 6.0, 6.0, 1.0 });
        mBall4Worker.put( 3, new Double[] { 1.0, 4.0, 4.0, 1.0, 1.0, 8.0, 4.0, 1.0, 1.0, 6.0, 1.0, 1.0 });

        mBall4Worker.put( 4, new Double[] { 5.0, 8.0, 8.0, 1.0, 6.0, 4.0, 7.0, 5.0, 5.0, 9.0, 6.0, 1.0 });
        mBall4Worker.put( 5, new Double[] { 7.0, 2.0, 2.0, 6.0, 2.0, 6.0, 4.0, 2.0, 2.0, 7.0, 5.0, 6.0 });
        mBall4Worker.put( 6, new Double[] { 4.0, 5.0, 8.0, 1.0, 1.0, 10.0, 6.0, 2.0, 7.0, 10.0, 7.0, 1.0 });
        mBall4Worker.put( 7, new Double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 });
        mBall4Worker.put( 8, new Double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 });
        mBall4Worker.put( 9, new Double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 });
        
    }

    /**
     * Plain lookup in a 10 x 12 table; an obj outside 0–9 or a zn outside 0–11 throws
     * ArrayIndexOutOfBoundsException.
     */
    int get_ball4planet_classic(int obj, int zn) {

        int[][] ar = {
            {4, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 0},
            {0, 4, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 5, 0, 0, 5, 0, 0, 0, 0, 0, 0},
            {0, 5, 0, 0, 0, 0, 5, 0, 0, 0, 0, 4},
            {5, 0, 0, 0, 0, 0, 0, 5, 0, 4, 0, 0},
            {0, 0, 0, 4, 0, 0, 0, 0, 5, 0, 0, 5},
            {0, 0, 0, 0, 0, 0, 4, 0, 0, 5, 5, 0},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 0},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5},
            {0, 0, 0, 0, 0, 0, 0, 5, 0, 0, 0, 0}};

        return ar[obj][zn];
    }

    /**
     * Create short names.
     */
    void cr_name_short() {

        // найдем одинаковые фамилии если таковые имеются
        // сократим имя если такого не встречается
        ArrayList<String> al_short_name = new ArrayList<>();
        // Cuts each name at its first ";" to get a short name. Persons whose short names clash
        // keep the full name with every ";" replaced by a space; all others get the short name.
        // For example, "A;B" and "A;C" become "A B" and "A C", while a unique "D;E" becomes "D".
        String name_ful, s;

        for (int i = 0; i < klv_person; i++) {

            name_ful = m_cd.get(i).get_name();
            // A name without ";" is its own short name.
            if (name_ful.contains(";")) {
                // имя участника
                al_short_name.add(name_ful.substring(0, name_ful.indexOf(";")));
            } else {
                al_short_name.add(name_ful);
            }
        }

        ms.lis("al_short_name: " + al_short_name);

        // найти одинаковые фамилии для участников
        ArrayList<Integer> al_name = new ArrayList<>();
        for (int i = 0; i < klv_person; i++) {

            for (int j = i + 1; j < klv_person; j++) {

                // Each matching pair adds both indices, and the contains checks keep an index from
                // being listed twice when three or more names clash.
                if (al_short_name.get(i).equals(al_short_name.get(j))) {

                    if (!al_name.contains(i)) {
                        al_name.add(i);
                    }

                    if (!al_name.contains(j)) {
                        al_name.add(j);
                    }

                }
            }
        }

        ms.lis("al_name: " + al_name.toString());
        
        for (int i = 0; i < klv_person; i++) {

            // replaceAll takes a regular expression, but ";" has no special meaning there, so each
            // semicolon becomes a single space.
            if (al_name.contains(i)) {

                s = m_cd.get(i).get_name();
                m_cd.get(i).set_name(s.replaceAll(";", " "));
                
            } else {
                
                m_cd.get(i).set_name(al_short_name.get(i));
            }
            
        }
        
    }
    
    /**
     * An undirected connection between two card keys with an optional ball. The group builders
     * store these in mGroup, and show_result reads ind_1 and ind_2 back as indices into the pair
     * table.
     */
    class Link {

        // индексы участников связи
        int ind_1;
        int ind_2;
        String[] ar_ind = new String[5];

        // балл за связь
        double ball;
        
        int type_relation;
        
        boolean vne_leader = false;

        public Link() {
        }

        /**
         * Used by the link-based grouping, which passes the pair's ball directly.
         */
        public Link(int ind_1, int ind_2, double ball) {
            this.ind_1 = ind_1;
            this.ind_2 = ind_2;
            this.ball = ball;
        }

        /**
         * Used with the split result strings. Integer.valueOf throws NumberFormatException for a
         * non-numeric or empty entry, and the ball stays 0.
         */
        public Link(String ind_1, String ind_2) {
            this.ind_1 = Integer.valueOf(ind_1);
            this.ind_2 = Integer.valueOf(ind_2);
        }

        public void set_type_relation(int type_relation) {
            this.type_relation = type_relation;
        }
        
        public int get_type_relation() {
            return type_relation;
        }
        
        public void set_vne_leader(boolean vne_leader) {
            this.vne_leader = vne_leader;
        }
    }

}
