/*
 * Holds fixed tables of degree boundaries, each paired with a ruler number, plus a twelve-row
 * lookup table read by get_term. The constructor fills the lists first and then derives two things
 * from them: a map of Term objects keyed by index, and an array of the l_gr boundaries shifted
 * into a 0–360 scale. Callers then use cr_a_term to get, starting from a position, the next count
 * boundary and ruler pairs in wraparound order.
 */
package ru.welvebex.pro.welvebex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TermConst {

    /**
     * Twelve rows of thirty entries, read as term[zn][gr], so zn must be 0–11 and gr 0–29 or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    private static int[][] term = new int[][]{
            {5, 5, 5, 5, 5, 5, 3, 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 2, 2, 2, 4, 4, 4, 4, 4, 6, 6, 6, 6, 6},
            {3, 3, 3, 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 2, 5, 5, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 4, 4, 4},
            {2, 2, 2, 2, 2, 2, 5, 5, 5, 5, 5, 5, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 6, 6, 6, 6, 6, 6},
            {4, 4, 4, 4, 4, 4, 4, 3, 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 2, 5, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6},
            {5, 5, 5, 5, 5, 5, 3, 3, 3, 3, 3, 6, 6, 6, 6, 6, 6, 6, 2, 2, 2, 2, 2, 2, 4, 4, 4, 4, 4, 4},
            {2, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 5, 5, 5, 5, 4, 4, 4, 4, 4, 4, 4, 6, 6},
            {6, 6, 6, 6, 6, 6, 2, 2, 2, 2, 2, 2, 2, 2, 5, 5, 5, 5, 5, 5, 5, 3, 3, 3, 3, 3, 3, 3, 4, 4},
            {4, 4, 4, 4, 4, 4, 4, 3, 3, 3, 3, 2, 2, 2, 2, 2, 2, 2, 2, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6},
            {5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 3, 3, 3, 3, 3, 2, 2, 2, 2, 6, 6, 6, 6, 6, 4, 4, 4, 4},
            {2, 2, 2, 2, 2, 2, 2, 5, 5, 5, 5, 5, 5, 5, 3, 3, 3, 3, 3, 3, 3, 3, 6, 6, 6, 6, 4, 4, 4, 4},
            {2, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 5, 5, 5, 5, 5, 5, 5, 4, 4, 4, 4, 4, 6, 6, 6, 6, 6},
            {3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 5, 5, 5, 5, 2, 2, 2, 4, 4, 4, 4, 4, 4, 4, 4, 4, 6, 6}};

    List<Integer> l_gr;
    List<Integer> l_obj;

    List<Integer> l_gr_term;
    List<Integer> l_upr_term;

    public int count = 40;
    public Map<Integer, Term> m_gr_tem;
    public int[] a_gr_term_360;

    public TermConst() {
        // Boundaries inside each 30-degree block, five per block, with every block ending at 30;
        // cr_a_gr_term_360 adds the block offset.
        l_gr = Arrays.asList(6, 12, 20, 25, 30, 8, 14, 22, 27, 30, 6, 12, 17, 24, 30, 7,
                13, 19, 26, 30, 6, 11, 18, 24, 30, 7, 17, 21, 28, 30, 6, 14,
                21, 28, 30, 7, 11, 19, 24, 30, 12, 17, 21, 26, 30, 7, 14, 22,
                26, 30, 7, 13, 20, 25, 30, 12, 16, 19, 28, 30);
        l_obj = Arrays.asList(5, 3, 2, 4, 6, 3, 2, 5, 6, 4, 2, 5, 3, 4, 6, 4, 3, 2, 5, 6, 5,
                3, 6, 2, 4, 2, 3, 5, 4, 6, 6, 2, 5, 3, 4, 4, 3, 2, 5, 6, 5, 3, 2, 6, 4, 2,
                5, 3, 6, 4, 2, 3, 5, 4, 6, 3, 5, 2, 4, 6);

        // Absolute boundaries in ascending order up to 360. cr_a_term depends on that order for
        // its range search, and it reads l_upr_term at the same index, so both lists must keep the
        // same length.
        l_gr_term = Arrays.asList(6, 12, 20, 25, 30, 38, 44, 52, 57, 60, 66, 72, 77, 84, 90,
                97, 103, 109, 116, 120, 126, 131, 138, 144, 150, 157, 167, 171, 178, 186, 194,
                201, 208, 217, 221, 229, 234, 240, 252, 257, 261, 266, 270, 277, 284, 292, 296,
                300, 307, 313, 320, 325, 330, 342, 346, 349, 358, 360);

        l_upr_term = Arrays.asList(5, 3, 2, 4, 6, 3, 2, 5, 6, 4, 2, 5, 3, 4, 6, 4, 3, 2, 5, 6,
                5, 3, 6, 2, 4, 2, 3, 5, 4, 6, 2, 5, 3, 4, 3, 2, 5, 6, 5, 3, 2, 6, 4, 2, 5, 3, 6,
                4, 2, 3, 5, 4, 6, 3, 5, 2, 4, 6);

        // The map has to exist before cr_m_term fills it, and both builders read the lists
        // assigned above.
        m_gr_tem = new HashMap<Integer, Term>();
        cr_m_term();
        // Has one slot per l_gr entry, so a longer l_gr would overflow it.
        a_gr_term_360 = new int[60];
        cr_a_gr_term_360(a_gr_term_360);
    }

    public int get_term(int zn, int gr) {
        ArrayList<Integer> al = new ArrayList<Integer>();

        cr_al_gr_term_360(al);

        return term[zn][gr];
    }

    // метод возвращает номер управителя для позиции i
    public int get_num_obj_term(int i) {
        return l_obj.get(i);
    }

    // метод формирует список граница-управитель, начинающийся с границы, ближайшено
    // к позиции объекта, общее количество позиций определеяется переменной count.
    // Если количество границ до конца простраства меньше указанного значения, то цикл переходит на
    // сначала
    public void cr_a_term(double value, int[] a_term, int[] a_obj_term) {
        int result = -1;
        for (int i = 0; i < l_gr_term.size() - 1; i++) {
            // The test is half-open, so a value equal to a boundary falls in the interval starting
            // there and the output begins at the following boundary. For example, 45.0 lies in
            // [44,52), so result is 7 and the first pair is 52 with ruler 5.
            if ((double) l_gr_term.get(i) <= value && value < (double) l_gr_term.get(i + 1)) {
                result = i + 1;
                break;
            }
        }

        // позиция до первой границы или за последней - начинаем с начала списка
        if (result < 0) {
            // For example, 3.0 and 360.0 both match no interval, so both start at 6.
            result = 0;
        }

        for (int i = 0; i < count; i++) {

            // Wraps back to the first boundary so that all count slots get filled; both arrays
            // must hold at least count elements.
            if (l_gr_term.size() == result) {
                result = 0;
            }

            a_term[i] = l_gr_term.get(result);
            a_obj_term[i] = l_upr_term.get(result);
            result++;

        }

    }

    // метод переводит границы управителей из формата матрицы в 360 градусный формат
    void cr_al_gr_term_360(ArrayList<Integer> al) {
        for (int i = 0; i < l_gr.size(); i++) {
            // Integer division gives the block number, so index 7 becomes 22 + 1*30 = 52, which
            // matches l_gr_term.
            al.add(l_gr.get(i) + i / 5 * 30);
        }
    }

    void cr_a_gr_term_360(int[] a) {
        for (int i = 0; i < l_gr.size(); i++) {
            a[i] = l_gr.get(i) + i / 5 * 30;
        }
    }

    public void cr_m_term() {
        for (int i = 0; i < l_gr_term.size(); i++) {

            Term t = new Term();
            t.set_term(l_gr_term.get(i), l_upr_term.get(i));
            // Keys are the list indexes counted from 0, and each Term receives the boundary and
            // ruler at that index.
            m_gr_tem.put(i, t);
        }
    }

}
