/*
 * Assigns objects, by their longitude, to houses from cusp positions in two ways. cr_list_obj
 * reads cusps Hs[0..12] with a fixed 2-degree orb at the next cusp, and stores house indices 0..11
 * in obj2Hs and in each object's in_hs. find_with_orb copies twelve cusps into hss, repeats cusp 0
 * as cusp 12, and moves each cusp back by a per-cusp orb before testing the range. It writes
 * ar_rep, which getObj2Hs reads, so it must run first.
 */
package ru.welvebex.pro.welvebex.conv;

import java.util.ArrayList;

import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.ObjProperty;

// сравнение объектов с Домами и с орбисом
public class Obj2Hs {
    public Integer[] obj2Hs;
    public int[] ar_rep;
    private double[] hss = new double[13];

    /**
     * Orbs indexed by cusp 0..12, where the last entry equals the first because cusp 12 is cusp 0
     * again; orb_sv applies to objects 0 and 1.
     */
    private final int[] orb_sv= new int[] {3,2,2,3,2,2,3,2,2,3,2,2,3};
    private final int[] orb_other= new int[] {2,1,1,2,1,1,2,1,1,2,1,1,2};

    public void cr_list_obj(ArrayList<ObjProperty> Obj, double[] Hs) {
        if (Obj.size() != 0) {
            obj2Hs = new Integer[Obj.size()];
            double orb = 2D, ug;
            for (int hs = 0; hs < 12; hs++) {
// соотносим объект с домом с учётом орбиса у куспида следующего дома
                for (int obj=0; obj<Obj.size(); obj++) {
                    // Folds the distance into 0..180, e.g. 350 against 10 gives 340, then 20.
                    ug = Math.abs(Obj.get(obj).l - Hs[hs + 1]);
                    if (ug > 180) ug = 360 - ug;
// объект в орбисе следующего куспида относится к следующему дому (кроме последнего, 12-го)
                    if ((-orb < ug) & (ug < orb) & (hs != 11)) {
                        obj2Hs[obj] = hs + 1;
                        continue;
                    } else if (Hs[hs] < Hs[hs + 1]) {
                        if ((Hs[hs] <= Obj.get(obj).l) & (Obj.get(obj).l < Hs[hs + 1])) {
                            obj2Hs[obj] = hs;
                            continue;
                        }
                    } else if ((Hs[hs] <= Obj.get(obj).l) | (Hs[hs + 1] > Obj.get(obj).l)) {
                        obj2Hs[obj] = hs;
                        continue;
                    }
                }
            }
            for (int i=0;i<Obj.size();i++)
                Obj.get(i).in_hs=obj2Hs[i];
        }
    }

    // входные исходные данные
    // ar_obj массив объектов
    // 13-й куспид (hss[12]) совпадает с нулевым

    public void find_with_orb(double ar_obj[], CardData cdObj) {
        for (int i = 0; i < 12; i++) hss[i] = cdObj.Hs[i];
        hss[12] = hss[0];
        ar_rep = new int[ar_obj.length];
        double val, new_val;
        for (int pl = 0; pl < ar_obj.length; pl++)
            for (int hs = 0; hs < 12; hs++) {
                // в зависимости от планеты сдвигаем положение куспидов на орбис

                val = new_value(hs, pl, hss[hs]);
                // The closing cusp is shifted by the same object's orb, for cusp hs+1.
                new_val = new_value(hs + 1, pl, hss[hs + 1]);

                if (val < new_val) {
                    if ((val < ar_obj[pl]) && (ar_obj[pl] < new_val)) {
                        ar_rep[pl] = hs;
                        continue;
                    }
                }
                else {
// дом пересекает 0 градусов
                    if ((val < ar_obj[pl]) || (ar_obj[pl] < new_val)) {
                        ar_rep[pl] = hs;
                        continue;
                    }
                }
            }
    }

    private double new_value(int hs, int obj, double hs_value) {
        double x;
        switch (obj) {
            case 0:
            case 1:
                x = hs_value - orb_sv[hs];
                break;
            default:
                x = hs_value - orb_other[hs];
                break;
        }
        // Wraps below zero, e.g. cusp 1 minus 3 gives -2, then 358.
        return x < 0 ? 360.0 + x : x;
    }

    public int getObj2Hs(int obj) {
        return ar_rep[obj];
    }
}
