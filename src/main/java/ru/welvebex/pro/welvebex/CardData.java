/*
 * Mutable holder for one chart card, covering its identity, time, place and computed results. Most
 * per-object data lives in maps keyed by object id, with positions in mPl and motion flags in
 * mPl_r, plus fixed-size arrays for houses and scores. The constructor creates nearly all
 * collections, so callers can put into them at once. Several getters return a fixed fallback when
 * a field is unset. arc and date_card are static, so every card shares them.
 */
package ru.welvebex.pro.welvebex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ru.welvebex.pro.welvebex.Analiz.HR.Box4Map;
import ru.welvebex.pro.welvebex.Analiz.HR.SpiralDinamic;

public class CardData {

    public String Name;
    /**
     * Static: one value shared by every CardData instance.
     */
    public static double arc = 0;
    /**
     * Boxed, so it stays null until set_jd or a direct assignment.
     */
    public Double jd;
    public Double jd4rep;
    public Double jd_default;
    public Double GMT;
    public String CityTZ;
    private String city_name="";
    private String city_name_long="";
    public String zone="Europe/Moscow";
    public boolean zt_after_input_data=true;
    public int day_of_week=1;
    /**
     * Primitive, so it reads 0.0 until set_tz is called.
     */
    private double tz;
    /**
     * Defaults to true; setDayNight and getDayNight are its only accessors.
     */
    private boolean DayNight=true;
    public boolean checkDayNight =true;
    public boolean calc_tenement =true;

    public String get_pl_in_sign_str() {
        return pl_in_sign_str;
    }

    public String pl_in_sign_str;

    public void set_pl_in_sign_str(String sLibra) {
        pl_in_sign_str = sLibra;
    }


    private int num_card;
    private int type_card;
    private String event_id;
    private int sex;

    public int uprDay;
    public int uprHour;

    private Integer city_id;
    private String comment;
    private String last_update;

    /**
     * Ordered object ids. Baresm reads each id's position from mPl, in this order.
     */
    public ArrayList<Integer> l_obj;
    public ArrayList<Integer> l_obj_from;
    public ArrayList<Integer> l_obj_to;
    public ArrayList<Integer> l_soj;
    public Map<Integer, LotData> mLot;

    // при отсутствии jd возвращается 2451545.0
    public double get_jd() {try {return jd;} catch (NullPointerException NP_jd) {return 2.451545E06;}}
    public void set_jd(double jd) {
        this.jd = jd;
    }

    /**
     * jd must already hold a value, because adding to a null Double unboxes it and throws.
     */
    public void setJDplus(double plus) {
        jd = jd + plus;
    }

    public double get_tz() {
        try {return tz;} catch (NullPointerException NP_tz) {return 3.0;}
    }

    public String get_zone() {
        try {return zone;} catch (NullPointerException NP_zone) {return "";}
    }
    public void set_zone(String zone) {
        try {this.zone=zone; }
        catch (NullPointerException NP_zone) {
            ms.lis("!!! error set_zone() zone: "+zone);
        }
    }

    public void set_tz(double tz) {
        this.tz = tz;
    }

    public void setDayNight(boolean DayNight) {
        this.DayNight=DayNight;
    }

    public boolean getDayNight() {
        return this.DayNight;
    }

    private int calc_other=0;
    public void setCalcOther(int calc_other){
        this.calc_other=calc_other;}

    public int getCalcOther(int calc_other){
        return this.calc_other;
    }

    public int marker;

    public void set_marker(int marker) {
        this.marker = marker;
    }

    public int get_marker( ) {
        return this.marker;
    }

    /**
     * Stores into type_card, the same field the constructor's tc argument fills.
     */
    public void set_tc(int tc) {
        this.type_card=tc;
    }
    public int get_tc() {
        return this.type_card;
    }

    public void set_num_card(int num_card) {
        this.num_card=num_card;
    }
    public int get_num_card() {
        return this.num_card;
    }

    public void set_event_id(String event_id) {
        this.event_id=event_id;
    }
    public String get_event_id() {
        return this.event_id;
    }

    private String parent_id;

    public void set_parent_id(String vol) {
        this.parent_id = vol;
    }

    public String get_parent_id() {
        return this.parent_id;
    }

    public void set_sex(int vol) {
        this.sex = vol;
    }
    public int get_sex() {
        return this.sex;
    }

    public void set_city_name_long(String name) {
        this.city_name_long=name;
    }

    public void set_city_name(String name) {
        this.city_name=name;
    }

    public String get_city_name() {
        return this.city_name;
    }
    public void set_city_id(int city_id) {
        this.city_id=city_id;
    }
    /**
     * city_id is a boxed Integer. Until set_city_id runs, this returns a fixed fallback id.
     */
    public int get_city_id() {
        if (city_id != null) return this.city_id;
        else return 498817;
    }

    public void set_comment(String comment) {
        this.comment=comment;
    }


    /**
     * Never returns null, so callers can concatenate the result directly.
     */
    public String get_comment() {
        if (this.comment == null) return "";
        else return this.comment;
    }

    public void set_last_update(String last_update) {
        this.last_update=last_update;
    }

    public String get_last_update() {
        return this.last_update;
    }

    public double lon, lat;
    /**
     * Position per object id. For cards 13 and 14, Baresm fills it with calc_bar results in [0,
     * 360).
     */
    public Map<Integer, Double> mPl;
    public Map<Integer, Double> mPl_d;
    private double date_next_sol=0;
    public Map<Integer, Double> mPl_a;
    public Map<Integer, Double> mPl_ka;
    public Map<Integer, Double> mPl_t;
    public Map<Integer, Double> mPl_l;
    /**
     * Per-object flag. Baresm copies it unchanged into derived cards.
     */
    public Map<Integer, Boolean> mPl_r;
    public Map<Integer, Integer> mPl_zn;
    public Map<Integer, Integer> mPl_krest;
    public Map<Integer, Integer> mPl_ball_krest;
    public Map<Integer, Integer> mPl_b;

    public Map<Integer, AbObj> mAb;

    public Map<Integer, Double> mPl_v;
    public double SPE;
    public double[] bal_natal_asp;
    public double bal_potential_7;
    public boolean leader;
    public double ball4develop=0;
    public double ball4leader=0;
    public String ball4leader_rep="";
    public String ball4develop_rep="";

    /**
     * Fixed at 20 slots, so indexes run 0 to 19.
     */
    public double[] Pl_decl = new double[20];
    public double[] Pl_ar = new double[20];

    /**
     * Thirteen cusp slots. Baresm converts all of them, index 0 through 12.
     */
    public double[] Hs=new double[13];
    double[] Hs_t=new double[13];
    public double[] Hs_a=new double[13];
    public double[] Hs_ka=new double[13];
    /**
     * Twelve entries, one fewer than Hs.
     */
    public int[] arUprHs=new int[12];
    public Map<Integer, ArrayList<Integer>> mUprHs;
    public Map<Integer, Integer> m_tenement;
    public ArrayList<AspInfo> lai;
    /**
     * Not created in the constructor, so it is null until assigned.
     */
    ArrayList<AspInfo> lai_natal;
    public String about_asp;

    public ArrayList<Reception4Obit> l_reception=new ArrayList<Reception4Obit>();

    public Map<Integer, AboutObj> mAbObj;

    // БАЛЛЫ ЗА СТИХИЮ
    public double[] ball4stihii = new double[4];
    /**
     * Slot order: index 0 is read by getSunRiseAfter, 1 by getSunRiseBefore, and 2 by getSunset.
     */
    public double vsr[]=new double[3];

    /**
     * Parallel three-slot arrays: index i of each refers to the same group.
     */
    public int[] kfm_cnt = {0,0,0};
    public String[] kfm_cnt_str = {"","",""};
    public double[] kfm_bal = {0,0,0};
    public double[] kfm_procent = {0,0,0};
    public double[] kfm_procent_bal = {0,0,0};
    public double kfm_sum_bal = 0;

    public double cnt_zem=0;
    public double cnt_vozd=0;
    public double cnt_fire=0;
    public double cnt_water=0;
    /**
     * Starts at 1, while the other counters start at 0.
     */
    public double cnt_total=1;
    public double ust=0;
    public double neust=0;

    /**
     * Static, so writing it for one card changes it for all cards.
     */
    public static String date_card;



    /**
     * Keyed by String, unlike the per-object maps, which use object ids.
     */
    public Map<String, Box4Map> m_trk_nat=new HashMap<String, Box4Map>();
    public Map<String, Box4Map> m_sd_reports=new HashMap<String, Box4Map>();
    public int type_person;
    public int moon_phase;
    public String krest_report;

    public SpiralDinamic sd;
    public double day_true;

    /**
     * Every list and map here starts empty, except l_soj, which is left null. Baresm later swaps
     * l_obj on cards 13 and 14 for new lists, so holding an old l_obj reference can go stale.
     */
    public CardData(int tc, int num_card) {
        this.type_card=tc;
        this.num_card=num_card;
        this.l_obj =new ArrayList<Integer>();
        this.l_obj_from =new ArrayList<Integer>();
        this.l_obj_to =new ArrayList<Integer>();
        this.mLot =new HashMap<Integer, LotData>();
        this.mPl =new HashMap<Integer, Double>();
        this.mPl_d =new HashMap<Integer, Double>();
        this.mPl_a=new HashMap<Integer, Double>();
        this.mPl_ka=new HashMap<Integer, Double>();
        this.mPl_t =new HashMap<Integer, Double>();
        this.mPl_l =new HashMap<Integer, Double>();
        this.mPl_r =new HashMap<Integer, Boolean>();
        this.mPl_v =new HashMap<Integer, Double>();
        this.mPl_zn =new HashMap<Integer, Integer>();
        this.mPl_krest =new HashMap<Integer, Integer>();
        this.mPl_ball_krest =new HashMap<Integer, Integer>();
        this.mPl_b =new HashMap<Integer, Integer>();

        this.mAb =new HashMap<Integer, AbObj>();

        this.mUprHs =new HashMap<Integer, ArrayList<Integer>>();
        this.m_tenement =new HashMap<Integer, Integer>();

        this.lai =new ArrayList<AspInfo>();
        this.mAbObj =new HashMap<Integer, AboutObj>();
        for (int i=0; i<4; i++) ball4stihii[i]=0;
        sd=new SpiralDinamic();
    }
    public void set_name(String real)
    {
        this.Name=real;
    }

    public String get_name() {
        return this.Name;
    }

    public double get_lon() {
        return this.lon;
    }

    public double get_lat() {
        return this.lat;
    }

    public void set_lon(double real) {
        this.lon=real;
    }

    public void set_lat(double real) {
        this.lat=real;
    }
    public void set_date_next_sol(double _date_next_sol) {
        this.date_next_sol=_date_next_sol;
    }
    public double get_date_next_sol() {
        return this.date_next_sol;}

    /**
     * Appends without checking, so the same id can appear more than once.
     */
    public void add2LObj(int int_pl_id) {
        this.l_obj.add(int_pl_id);
    }

    /**
     * i must be in 0 to getSizeLObj() - 1, or the list throws IndexOutOfBoundsException.
     */
    public int getLObj(int i) {
        return this.l_obj.get(i);
    }

    public int getSizeLObj() {
        return this.l_obj.size();
    }

    public double getSunRiseBefore() {return vsr[1];}
    public double getSunRiseAfter() {return vsr[0];}
    public double getSunset() {return vsr[2];}

}
