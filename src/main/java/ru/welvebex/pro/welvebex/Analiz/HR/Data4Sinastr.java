/*
 * Holds data for comparing two people: their names, dates, an aspect list, various scores and text
 * sections keyed by string in m_trk_sin.
 */
package ru.welvebex.pro.welvebex.Analiz.HR;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ru.welvebex.pro.welvebex.AspInfo;

public class Data4Sinastr {

    public ArrayList<AspInfo> lai;
    public boolean vne_leader = false;
    public boolean krest_big_leader;
    public int moon_phase_ball;
    public String moon_phase_ball_str;

    public int num_l;
    public int num_w;
    public String name1;
    public  String name2;
    public String date1;
    public String date2;
    public double prcnt_krest;
    double bal;
    double[] bal_asp;
    public Map<String, Box4Map> m_trk_sin = new HashMap<>();
    double ball_vzaimodeystviya = 0;
    String report4ball_vzaimodeystviya = "";
    /**
     * Static, so set_select and get_select share one flag across all instances.
     */
    public static boolean select;

    int type_relation;

    public void created() {
        // lai stays null until this is called.
        lai = new ArrayList<>();
    }

    public void set_select(boolean _select) {
        select = _select;
    }
    public boolean get_select() {
        return select;
    }
}
