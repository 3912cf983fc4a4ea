/*
 * Shared integer codes and string keys for the spiral-dynamics HR analysis, imported statically by
 * SpiralDinamicAnalise. The colour codes become the N in the "clr_N" keys used both in the spiral
 * text table and in each card's per-category scores. The category codes are the keys of the
 * per-card maxima map, with 0 holding the total over all categories. The string constants serve
 * both as field names looked up inside a colour's JSON object and as the section keys under which
 * report text is filed.
 */
package ru.welvebex.pro.welvebex.Analiz.HR;

public class Const_HR {
    /**
     * Colour codes run 1 to 8 with no gaps; the analysis loops clr = 1..8 and sizes its totals
     * array at nine slots, so adding a colour means widening those loops and that array too.
     */
    public static final int SPIRAL_COLOR_BEJEV = 1;
    public static final int SPIRAL_COLOR_FIOLET = 2;
    public static final int SPIRAL_COLOR_KRASN = 3;
    public static final int SPIRAL_COLOR_SINIY = 4;
    public static final int SPIRAL_COLOR_ORANGE = 5;
    public static final int SPIRAL_COLOR_GREEN = 6;
    public static final int SPIRAL_COLOR_YELLOW = 7;
    public static final int SPIRAL_COLOR_BIRUZOV = 8;

    /**
     * Category 0 is never read from the card JSON; it only keys the grand-total maximum.
     * Categories 1 to 6 are read under the JSON keys "1".."6", so renumbering them changes which
     * stored maximum each report section uses.
     */
    public static final int SPIRAL_CATEGORY_GRAND = 0;
    public static final int SPIRAL_CATEGORY_CELI = 1;
    public static final int SPIRAL_CATEGORY_STRUCTURE_PODHOD_K_RESHEN = 2;
    public static final int SPIRAL_CATEGORY_COMMUNICATION = 3;
    public static final int SPIRAL_CATEGORY_TYPE_COMMAND = 4;
    public static final int SPIRAL_CATEGORY_TYPE_LW = 5;
    public static final int SPIRAL_CATEGORY_CENNOSTI = 6;

    /**
     * Type codes numbered 1 to 26 with no repeats; the _N1/_N2 variants come after all the base
     * codes rather than beside them.
     */
    public static final int TRK_TYPE_COMMUNICATION = 1;
    public static final int TRK_TYPE_LEADERSHIP = 2;
    public static final int TRK_TYPE_TEAMWORK = 3;
    public static final int TRK_TYPE_SPOSOB_DOSTIGENIA = 4;
    public static final int TRK_TYPE_VIDENIE_RESULTATA = 5;
    public static final int TRK_TYPE_MOTIVATION = 6;
    public static final int TRK_TYPE_TIP_SOTRUDNIKA = 7;
    public static final int TRK_TYPE_TIP_RUKOVODITELYA = 8;
    public static final int TRK_TYPE_POSTANOVKA_CELI = 9;
    public static final int TRK_TYPE_VIVODI1 = 10;
    public static final int TRK_TYPE_VIVODI2 = 11;
    public static final int TRK_TYPE_STRUCTURA_COM = 12;
    public static final int TRK_TYPE_PODHOD_K_RESH = 13;
    public static final int TRK_TYPE_OTVETSTVENNOSTI = 14;
    public static final int TRK_TYPE_RABOTOSPOSOBNOSTI = 15;
    public static final int TRK_TYPE_MISHLENIE = 16;
    public static final int TRK_TYPE_STRUCTURA_COM_N1 = 17;
    public static final int TRK_TYPE_STRUCTURA_COM_N2 = 18;
    public static final int TRK_TYPE_MOTIVATION_N1 = 19;
    public static final int TRK_TYPE_MOTIVATION_N2 = 20;
    public static final int TRK_TYPE_SPOSOB_DOSTIGENIA_N1 = 21;
    public static final int TRK_TYPE_SPOSOB_DOSTIGENIA_N2 = 22;
    public static final int TRK_TYPE_POSTANOVKA_CELI_N1 = 23;
    public static final int TRK_TYPE_POSTANOVKA_CELI_N2 = 24;
    public static final int TRK_TYPE_PODHOD_K_RESH_N1 = 25;
    public static final int TRK_TYPE_PODHOD_K_RESH_N2 = 26;

    public static final String MISHLEN = "mishlen";

    /**
     * These are case-sensitive JSON field names and map keys. For example, get_trk picks
     * TIP_RUKOVODITELIA_S or TIP_SOTRUDNIKA_S by the card's leader flag and uses the same string
     * both to read the colour object and to file the text.
     */
    public static final String TIP_RUKOVODITELIA_S = "tip_rukovoditelia";
    public static final String TIP_SOTRUDNIKA_S = "tip_sotrudnika";
    public static final String RAB = "rab";
    public static final String PROF_S = "prof";
    public static final String COMMUNICATION_S = "communication";
    public static final  String LEADERSHIP_S = "leadership";
    public static final  String TEAMWORK_S = "teamwork";
    public static final  String SPOSOB_DOSTIGENIA_S = "sposob_dostigenia";
    public static final String CENNOSTI_S = "cennosti";
    public static final String VIVODI_2_S = "vivodi_2";
    public static final String COMMUN = "commun";
    public static final String CELI = "celi";
    public static final String OTVETSTVENNOSTI_S = "otvetstvennosti";
    public static final String MOTIVATION_S = "motivation";
    public static final String VIVODI_1_S = "vivodi_1";
    public static final String TIP_RUKOVODITELIA_N1_S = "tip_rukovoditelia_n1";
    public static final String TIP_RUKOVODITELIA_N2_S = "tip_rukovoditelia_n2";
    public static final String TIP_SOTRUDNIKA_N1_S = "tip_sotrudnika_n1";
    public static final String TIP_SOTRUDNIKA_N2_S = "tip_sotrudnika_n2";
    public static final String RUKOV = "rukov";
    public static final String OTV = "otv";
    public static final String MOTIVATION_N1_S = "motivation_n1";
    public static final String MOTIVATION_N2_S = "motivation_n2";
    public static final String COMMUNICATION_N1_S = "communication_n1";
    public static final String COMMUNICATION_N2_S = "communication_n2";
    public static final String LEADERSHIP_N1_S = "leadership_n1";
    public static final String LEADERSHIP_N2_S = "leadership_n2";
    public static final String TEAMWORK_N1_S = "teamwork_n1";
    public static final String TEAMWORK_N2_S = "teamwork_n2";
    public static final String OTVETSTVENNOSTI_N1_S = "otvetstvennosti_n1";
    public static final String OTVETSTVENNOSTI_N2_S = "otvetstvennosti_n2";
    public static final String POSTANOVKA_CELI_N1_S = "postanovka_celi_n1";
    public static final String POSTANOVKA_CELI_N2_S = "postanovka_celi_n2";
    /**
     * get_trk reads this field through an identical literal but files the text under this
     * constant, so editing the value changes only the section key, not the lookup.
     */
    public static final String POSTANOVKA_CELI_S = "postanovka_celi";
    public static final String SPOSOB_DOSTIGENIA_N1_S = "sposob_dostigenia_n1";
    public static final String SPOSOB_DOSTIGENIA_N2_S = "sposob_dostigenia_n2";
    public static final String STRUCTURA_COM_S = "structura_com";
    public static final String STRUCTURA_COM_N1_S = "structura_com_n1";
    public static final String STRUCTURA_COM_N2_S = "structura_com_n2";
    public static final String PODHOD_K_RESH_S = "podhod_k_resh";
    public static final String PODHOD_K_RESH_N1_S = "podhod_k_resh_n1";
    public static final String PODHOD_K_RESH_N2_S = "podhod_k_resh_n2";
    /**
     * get_trk chooses between these by the leader flag: the _l field for a leader, the _w field
     * otherwise.
     */
    public static final String STRUCTURA_COM_W_S = "structura_com_w";
    public static final String STRUCTURA_COM_L_S = "structura_com_l";
    /**
     * Section that receives the organisation-goal text and the team-type text joined together.
     */
    public static final String KORPORATIV_CULTURE_S = "korporativ_culture";
    public static final String KORPORATIV_CULTURE_N1_S = "korporativ_culture_n1";
    public static final String KORPORATIV_CULTURE_N2_S = "korporativ_culture_n2";
}
