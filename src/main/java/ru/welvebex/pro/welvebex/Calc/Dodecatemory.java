/*
 * Converts each listed object's longitude in a CardData into a point scaled twelvefold from the
 * start of its sign.
 */
package ru.welvebex.pro.welvebex.Calc;

import ru.welvebex.pro.welvebex.CardData;

public class Dodecatemory {

    public double calc(double x) {
        int z = (int) (x / 30);                     // какой по счету знак
        // Example: 45 gives sign 1, offset (45-30)*12=180, result (180+30)%360=210.
        double f1 = (x - (z * 30)) * 12;
        double f2 = z * 30;
        return (f1 % 360 + f2) % 360;
    }

    public void calc(CardData cd) {
        for (int obj_num:cd.l_obj) {
            cd.mPl_d.put(obj_num, calc(cd.mPl.get(obj_num)));
        }
    }
}
