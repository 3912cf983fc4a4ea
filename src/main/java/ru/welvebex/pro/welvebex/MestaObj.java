/*
 * Spreads label positions so that close values do not overlap. The constructor sorts a copy of the
 * input while tracking original indices. It then places each sorted value either at itself or
 * pushed 7 past the previous label on one of two alternating tracks. Results return to input order
 * in resX, with resX_urvn marking use of the U1 track.
 */
package ru.welvebex.pro.welvebex;

// Метод разнесения пересекающихся меток

public class MestaObj {

    double[] X;
    int[] resX;
    boolean[] resX_urvn;
    int kol_vo;
    /**
     * With x 123.456 and num 2, the result is "2: 123.4".
     */
    private String get_short (double x, int num) {
        return String.valueOf(num) + ": " + String.valueOf(x).substring(0, 5);
    }

    MestaObj(double[] arr_inp) {
        X = new double[arr_inp.length];

        double U1M, U2M, min;
        int min_i;
        int temp_i;
        double temp;

        X = arr_inp.clone();

        kol_vo = X.length;

        int[] Xi = new int[kol_vo];

        // заполним массив индексов
        for (int i = 0; i < kol_vo; i++)
            Xi[i] = i;

        // сортировка элементов массива и элементов массива индексов
        min = 360;
        min_i = 0;
        for (int j = 0; j < kol_vo; j++) {
            for (int i = j; i < kol_vo; i++) {
                if (X[i] < min) {
                    min = X[i];
                    min_i = i;
                }
            }

            temp = X[j];
            temp_i = Xi[j];
            X[j] = X[min_i];
            Xi[j] = Xi[min_i];
            X[min_i] = temp;
            Xi[min_i] = temp_i;

            min = 360;
        }

        // минимальное расстояние между метками
        int Orb = 7;
        U1M = 0;
        U2M = 0;
        boolean U1 = true;
        int[] NewXY = new int[kol_vo];
        resX_urvn = new boolean[kol_vo];

        // Trace for the sorted values 10, 12 and 30. 10 goes on U1 at 10, and U1M becomes 17. 12
        // is not above 17, so it goes on U2 at 12. U1 is then reset, and 30 lands on U1 at 30. The
        // tracks come out as true, false, true.
        for (int i = 0; i < kol_vo; i++) {


            if (U1) {
                if (X[i] > U1M) {
                    NewXY[i] = (int) X[i];
                    U1M = (int) X[i] + Orb;
                } else {
                    NewXY[i] = (int) U1M;
                    U1M = U1M + Orb;
        	    }

                if (i != kol_vo-1)
                    if (X[i+1] > U1M)
                        U1 = true;
                    else
                        U1 = false;

                // A label pushed to 360 or beyond wraps back by one full turn.
                if (NewXY[i] >= 360) NewXY[i] = NewXY[i] - 360;

                resX_urvn[Xi[i]] = true;

            } else {

                if (X[i] > U2M) {
                    NewXY[i] = (int) X[i];
                    U2M = (int) X[i] + Orb;
                } else {
                    NewXY[i] = (int) U2M;
                    U2M = U2M + Orb;
                }

                U1 = true;

                if (NewXY[i] >= 360) NewXY[i] = NewXY[i] - 360;

                resX_urvn[Xi[i]] = false;
            }
        }

        resX = new int[kol_vo];

        // NewXY is in sorted order; Xi maps each slot back to its input position.
        for (int i = 0; i < kol_vo; i++) resX[Xi[i]] = NewXY[i];

    }

}
