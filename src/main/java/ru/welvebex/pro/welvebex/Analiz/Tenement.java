/*
 * Sorts each chart object into one of four dignity codes by the sign it occupies and stores the
 * code in cd.m_tenement. Each of the four tables has two rows per sign naming object codes, with
 * -1 in unused places. find_tenement checks the tables in a fixed order, and the first match wins.
 */
package ru.welvebex.pro.welvebex.Analiz;

import android.graphics.Picture;

import java.util.HashMap;
import java.util.Map;

import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.Ris_simv;
import ru.welvebex.pro.welvebex.ms;

public class Tenement {

    /**
     * Codes written to cd.m_tenement.
     */
    public static final int TENEMENT = 0, EXILE = 1, EXALTATION = 2, FALLING = 3;

    //Владыки
    public static final int tenement[][] = new int[][] { { 4, 3, 2, 1, 0, 2, 3,  9, 5, 6, 7, 8},
                                                            {4, 3, 2, 1, 0, 57,15, 9, 5, 6, 7, 8} };

    private static final int[][] exile = new int[][] { { 3,   4,  5, 6, 6,5, 4, 3,   2,  1, 0,-1},
                                                    {15,  9,  8, 7, 7,8, 9,15, 57,-1,-1, 57} };
    private static final int[][] exaltation = new int[][] { {0, 1,57, 5,9, 2,  6,  7, 15,  4, 8, 3},
                                                        {-1,56,10,-1,-1,-1,-1, 12, 100,-1,-1,-1} };

    private static final int falling[][] = new int[][] { { 6,  7, 15, 4, 8,  3,  0,  1,57, 5,  9,  2},
                                                            { -1, 12,100,-1,-1,-1,-1,56,10,-1, -1, -1} };

    public static Map<Integer, Picture> mSimbol = new HashMap<>();

    public void draw_symbols() {
        Ris_simv rSimv = new Ris_simv();
        String font_risunok = ms.ls.getStrFromAssetFile("txt/fnt" + ms.setScr.symbol_height + ".txt");
    }

    /**
     * An object that matches no table gets no entry, so any earlier value for it in cd.m_tenement
     * stays.
     */
    public void find_tenement(CardData cd) {

        for(Integer num_obj : cd.l_obj) {
            // Truncating longitude/30 gives the sign: 45.0 gives 1, and since tenement[0][1] = 3,
            // object 3 there is marked TENEMENT. Longitude must be below 360, because 360 would
            // index 12.
            int sign = (int)(cd.mPl.get(num_obj) / 30.0);

            //Владыки
            if (tenement[0][sign] == num_obj || tenement[1][sign] == num_obj) {
                // continue keeps the first match, so an object listed in two tables for one sign
                // gets the earlier category.
                cd.m_tenement.put(num_obj, TENEMENT); continue;
            }

            //Изгнание
            if (exile[0][sign] == num_obj || exile[1][sign] == num_obj) {
                cd.m_tenement.put(num_obj, EXILE); continue;
            }

            //Возвышение
            if (exaltation[0][sign] == num_obj || exaltation[1][sign] == num_obj) {
                cd.m_tenement.put(num_obj, EXALTATION);  continue;
            }

            //Падение
            if (falling[0][sign] == num_obj || falling[1][sign] == num_obj) {
                cd.m_tenement.put(num_obj, FALLING);
            }
        }
    }
}
