/*
 * Scores chart objects by the zodiac sign each one occupies and writes the results to the log.
 * calc runs from the CardData constructor. It reads each object's sign from cd.mPl_zn and looks up
 * its score in b4zn. It writes the score to cd.mPl_b, adds it to cd.ust or cd.neust and to a
 * per-element total, then logs ratios between them. preparation is a separate pass that computes a
 * new chart for twelve fixed objects, fills the 12x12 bal table and sums scores per sign into
 * b_channel. It then folds those sums into four element totals in b_stih and two stability totals
 * in b_ust.
 */
package ru.welvebex.pro.welvebex.Analiz;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.Elements;
import ru.welvebex.pro.welvebex.ms;

public class Statuses {

    int tc = 100;
    /**
     * b_channel, b_stih and b_ust keep sums of absolute scores in row 0 and signed sums in row 1,
     * and only preparation fills them.
     */
    int[][] bal, b_channel, b_stih, b_ust;
    Double[] ar_pl;
    int[] ar_pl_in_zn;
    ArrayList<Integer> al_obj;

    public Statuses() { }

    /**
     * Runs calc at once, so cd must already hold a sign in mPl_zn for every object in
     * Const.l_obj_septener.
     */
    public Statuses(CardData cd) {
        calc(cd);
    }

    void calc(CardData cd) {
        Elements el = new Elements();
        Map<Integer, Integer> m_elements_ball = new HashMap<>();
        Map<Integer, Integer> m_elements_ball_abs = new HashMap<>();
        double ust = 0, neust = 0, kfcnt;
        int[] ar_ball_kanal = new int[12];

        for (int kanal : ar_ball_kanal) ar_ball_kanal[kanal] = 0;
        for (Integer i = 0; i < 4; i++) {
            m_elements_ball.put(i, 0);
            m_elements_ball_abs.put(i, 0);
        }

        for (int num_obj : Const.l_obj_septener) {
            // If mPl_zn has no entry for the object, get returns null and unboxing it throws
            // NullPointerException.
            int zn = cd.mPl_zn.get(num_obj);
            // b4zn has ten rows, so each object code here must be 0 to 9 and each sign 0 to 11, or
            // the lookup throws ArrayIndexOutOfBoundsException.
            int b = b4zn[num_obj][zn];
            ar_ball_kanal[zn] += b;
            cd.mPl_b.put(num_obj, b);
            // Signs 0, 1, 4, 5, 8 and 9 count as stable, and the score is added to whatever cd.ust
            // or cd.neust already holds, since neither is reset here.
            if (ustoichivost(zn)) cd.ust += b; else cd.neust += b4zn[num_obj][zn];
            // These are refreshed on every pass, so after the loop they hold the magnitudes of the
            // final totals.
            ust = Math.abs(cd.ust);
            neust = Math.abs(cd.neust);

            // Only keys 0 to 3 are seeded above, so get_element must return 0 to 3, or get yields
            // null and the addition throws.
            int element = el.get_element(zn);
            m_elements_ball.put(element, m_elements_ball.get(element) + b);
            // This stores the magnitude of the running signed sum, not a sum of magnitudes: scores
            // +4 then -6 leave 2.
            m_elements_ball_abs.put(element, Math.abs(m_elements_ball.get(element)));
        }

        // kfcnt is the larger magnitude divided by the smaller, or the larger itself when the
        // smaller is zero: ust 12 and neust 4 give 3.0, ust 0 and neust 5 give 5.0.
        if (ust > neust) kfcnt = neust > 0 ? ust / neust: ust; else kfcnt = ust > 0 ? neust/ust: neust;
        ms.lis(cd.get_name() + " ust: " + cd.ust + "  neust: " + cd.neust + " " + format_value(kfcnt) + " " + kfcnt);

        // Both ratios use the absolute element totals, element 2 over element 1 and element 3 over
        // element 0, and fall back to the numerator when the denominator is zero.
        double air_ground = m_elements_ball_abs.get(1) > 0 ? (double) m_elements_ball_abs.get(2) / m_elements_ball_abs.get(1) : m_elements_ball_abs.get(2);
        double water_fire = m_elements_ball_abs.get(0) > 0 ? (double) m_elements_ball_abs.get(3) / m_elements_ball_abs.get(0): m_elements_ball_abs.get(3);
        ms.lis("Огонь: " + m_elements_ball.get(0));
        ms.lis("Земля: " + m_elements_ball.get(1));
        ms.lis("Воздух: " + m_elements_ball.get(2));
        ms.lis("Вода: " + m_elements_ball.get(3));
        ms.lis("Воздух - Земля: " + air_ground + "  Вода - Огонь: " + water_fire);
    }

    /**
     * String.format uses the default locale, so the decimal separator may be a comma.
     */
    String format_value(double value) {
        return String.format("%.1f", value);
    }

    /**
     * True exactly for signs whose index mod 4 is 0 or 1, the groups that calc_stih sums into
     * elements 0 and 1.
     */
    boolean ustoichivost(int zn) {
        switch (zn) {
            case 0: case 1: case 4:
            case 5: case 8: case 9: return true;
        }
        return false;
    }

    /**
     * Works on a new CardData that takes its time and location from cd_inp, and leaves its results
     * in this object's fields and the log.
     */
    void preparation(CardData cd_inp) {
        CardData cd = new CardData(100, 100);

        ms.eph.copyJD_TZ(cd_inp, cd);
        ms.eph.copyLatLon(cd_inp, cd);

        al_obj = new ArrayList<>();
        // Objects 0 to 9, then 15 and 57; this order sets index i in ar_pl_in_zn and the row of
        // bal, so the two must stay in step.
        for (int i = 0; i < 10; i++) al_obj.add(i);
        al_obj.add(15); al_obj.add(57);
        ar_pl = new Double[al_obj.size()];

        for (int num_obj: al_obj) cd.l_obj.add(num_obj);
        // Must run before cr_ar_in_zn, which reads positions from cd.mPl.
        ms.eph.calc_cd(cd);

        bal = new int[12][12]; //Массив баллов планет на 12 знаках
        cr_ar_ball(bal);

        ar_pl_in_zn = new int[al_obj.size()]; //Массив знаков в которых находятся планеты
        cr_ar_in_zn(cd, ar_pl_in_zn);

        b_channel = new int[2][12]; //[0] - общий балл, [1] - фактический балл
        calc_power_zn(ar_pl_in_zn, bal, b_channel);

        b_stih = new int[2][4];
        calc_stih(b_channel, b_stih);
        ms.lis("Огонь: " + b_stih[0][0] + " " + b_stih[1][0] + " Земля: " + b_stih[0][1] + " " + b_stih[1][1]);
        ms.lis("Воздух: " + b_stih[0][2] + " " + b_stih[1][2] + " Вода: " + b_stih[0][3] + " " + b_stih[1][3]);
        // Column 0 adds elements 0 and 1 and column 1 adds elements 2 and 3, for both rows.
        b_ust = new int[2][2];
        b_ust[0][0] = b_stih[0][0] + b_stih[0][1];
        b_ust[1][0] = b_stih[1][0] + b_stih[1][1];
        b_ust[0][1] = b_stih[0][2] + b_stih[0][3];
        b_ust[1][1] = b_stih[1][2] + b_stih[1][3];
        ms.lis("Уст: " + b_ust[0][0] + " " + b_ust[1][0] + " Неуст: " + b_ust[0][1] + " " + b_ust[1][1]);
        ms.lis("Общий балл: " + (b_ust[0][0] + b_ust[0][1]) + " " + (b_ust[1][0] + b_ust[1][1]));
    }

    /**
     * Groups the 12 sign totals by index mod 4: element 0 takes signs 0, 4 and 8, element 1 takes
     * signs 1, 5 and 9, and so on.
     */
    void calc_stih(int[][] b_ch, int[][] b) {
        for (int i1 = 0; i1 < 2; i1++)
            for (int i2 = 0; i2 < 4; i2++) b[i1][i2] = 0;

        b[0][0] = b_ch[0][0] + b_ch[0][4] + b_ch[0][8];
        b[1][0] = b_ch[1][0] + b_ch[1][4] + b_ch[1][8];
        b[0][1] = b_ch[0][1] + b_ch[0][5] + b_ch[0][9];
        b[1][1] = b_ch[1][1] + b_ch[1][5] + b_ch[1][9];
        b[0][2] = b_ch[0][2] + b_ch[0][6] + b_ch[0][10];
        b[1][2] = b_ch[1][2] + b_ch[1][6] + b_ch[1][10];
        b[0][3] = b_ch[0][3] + b_ch[0][7] + b_ch[0][11];
        b[1][3] = b_ch[1][3] + b_ch[1][7] + b_ch[1][11];
    }

    /**
     * Each sign first gets the score of its ruling object from upr_ch, taken in the sign that
     * object occupies. Every object then adds its score in its own sign. Example: if object 4,
     * which rules sign 0, sits in sign 0, bal[4][0] = 12 counts twice, giving 24. ar_pl_in_zn
     * needs 12 entries, each 0 to 11.
     */
    void calc_power_zn(int[] ar_pl_in_zn, int[][] bal, int[][] b ) {
        for (int pl = 0; pl < 12; pl++) { b[0][pl] = 0; b[1][pl] = 0; }

        for (int ch = 0; ch < 12; ch++) {
            int pl = get_channel(ch);
            b[1][ch] = bal[pl][ar_pl_in_zn[pl]];
            b[0][ch] = Math.abs(bal[pl][ar_pl_in_zn[pl]]);
        }

        for (int pl = 0; pl < 12; pl++) {
            int zn = ar_pl_in_zn[pl];
            b[1][zn] += bal[pl][zn];
            b[0][zn] += Math.abs(bal[pl][zn]);
        }
    }

    /**
     * Reads only the first 12 entries of cd.l_obj, so the list must hold at least 12 objects in
     * al_obj order.
     */
    void cr_ar_in_zn(CardData cd, int[] ar_pl_in_zn) {
        FindZn fnd_zn = new FindZn();
        for (int i = 0; i < 12; i++) {
            int num_obj = cd.l_obj.get(i);
            ar_pl_in_zn[i] = fnd_zn.lon2zn(cd.mPl.get(num_obj));
        }
    }

    void cr_ball() {
    }

    /**
     * Parses one row per object into bal[object][sign]. split drops the trailing empty field,
     * leaving 12 numbers, and a malformed number throws NumberFormatException.
     */
    void cr_ar_ball(int[][] bal) {
        Map<Integer, String> m = new HashMap<>();
        m.put(0, "4;-2;2;6;12;-2;2;-4;4;-6;-12;-4;");
        m.put(1, "-4;2;-2;12;6;2;-2;4;-4;-12;-6;4;");
        m.put(2, "2;-4;12;-2;2;6;4;-2;-12;-4;4;-6;");
        m.put(3, "-6;12;-4;2;-2;4;6;-12;-2;4;-4;2;");
        m.put(4, "12;-2;2;-4;4;-2;-12;6;4;-2;2;-6;");
        m.put(5, "4;-2;-12;-4;2;-6;2;-4;12;-2;2;6;");
        m.put(6, "-2;4;-4;-12;-6;4;-4;2;-2;12;6;2;");
        m.put(7, "2;-4;4;-6;-12;-4;4;-2;2;6;12;-2;");
        m.put(8, "-4;2;-6;4;-4;-12;-2;4;6;2;-2;12;");
        m.put(9, "6;-12;-2;4;-4;2;-6;12;-4;2;-2;4;");
        m.put(10, "-12;6;4;-2;2;-4;12;-6;2;-4;4;-2;");
        m.put(11, "-2;4;6;2;-2;12;-4;2;-6;4;-4;-12;");

        for (int pl = 0; pl < 12; pl++) {
            String[] ar_s = m.get(pl).split(";");
            for (int zn = 0; zn < 12; zn++) bal[pl][zn] = Integer.parseInt(ar_s[zn]);
        }
    }

    /**
     * Maps a sign index to the position of its ruling object in al_obj order: sign 0 gives 4, sign
     * 8 gives 5.
     */
    final int[] upr_ch = new int[]{4, 3, 2, 1, 0, 11, 10, 9, 5, 6, 7, 8};
    int get_channel(int pl) {
        return upr_ch[pl];
    }
    //Управляющие знаки
    final int[] upr_zn = new int[]{4, 3, 2, 1, 0, 11, 10, 9, 5, 6, 7, 8};

    //Баллы управители в своем знаке
    int[][] b4zn = {{4, -2, 2, 6, 12, -2, 2, -4, 4, -6, -12, -4}, //0
                    {-4, 2, -2, 12, 6, 2, -2, 4, -4, -12, -6, 4}, //1
                    {2, -4, 12, -2, 2, 6, 4, -2, -12, -4, 4, -6}, //2
                    {-6, 12, -4, 2, -2, 4, 6, -12, -2, 4, -4, 2}, //3
                    {12, -2, 2, -4, 4, -2, -12, 6, 4, -2, 2, -6}, //4
                    {4, -2, -12, -4, 2, -6, 2, -4, 12, -2, 2, 6}, //5
                    {-2, 4, -4, -12, -6, 4, -4, 2, -2, 12, 6, 2}, //6
                    {2, -4, 4, -6, -12, -4, 4, -2, 2, 6, 12, -2}, //7
                    {-4, 2, -6, 4, -4, -12, -2, 4, 6, 2, -2, 12},//8
                    {-12, 6, 4, -2, 2, -4, 12, -6, 2, -4, 4, -2}};//9
}
