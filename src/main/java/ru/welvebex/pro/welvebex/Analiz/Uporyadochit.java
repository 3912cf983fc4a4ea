/*
 * Sorts a value array in place and moves a parallel index array with it, so b_i[k] keeps naming
 * the item whose value ends up in b[k]. po_umenshen sorts the first seven ints and
 * po_umenshen_double sorts the whole double array. po_power splits values into positive and
 * non-positive groups before ordering them.
 */
package ru.welvebex.pro.welvebex.Analiz;

import java.util.ArrayList;

public class Uporyadochit {
    //Сортировка от большего к меньшему
    public void po_umenshen(int[] b, int[] b_i) {
        // Only the first seven elements are touched, so both arrays need at least seven. max
        // starts at 0, so only positive values are ever selected, and values at or below zero end
        // up after the positives in whatever order the swaps leave.
        int temp, max =0, i_temp;

        for (int i1 = 0; i1 < 7; i1++) {
            for (int i2 = i1; i2 < 7; i2++)
                if (b[i2] > max) {
                    max = b[i2];
                    temp = b[i1];
                    i_temp = b_i[i1];
                    b[i1] = b[i2];
                    b_i[i1] = b_i[i2];
                    b[i2] = temp;
                    b_i[i2] = i_temp;
                }
            // Resetting the floor lets the scan for the next slot start again.
            max = 0;
        }
    }

    //Сортировка от большего к меньшему
    public void po_umenshen_double(double[] b, int[] b_i) {
        // Same scan over the whole array with a floor of -100, so values at or below -100 are
        // never selected.
        double temp, max = -100; int i_temp;

        for (int i1 = 0; i1 < b.length; i1++) {
            for (int i2 = i1; i2 < b.length; i2++)
                if (b[i2] > max) {
                    max = b[i2];
                    temp = b[i1];
                    i_temp = b_i[i1];
                    b[i1] = b[i2];
                    b_i[i1] = b_i[i2];
                    b[i2] = temp;
                    b_i[i2] = i_temp;
                }
            max = -100;
        }
    }

    //Положительные по убыванию, затем отрицательные по возрастанию
    public void po_power(double[] b, int[] b_i) {
        // Each b_i entry is used as an index into b, so b_i must hold positions within b, for
        // example 0 to n-1.
        double temp, max = -100; int i_temp;

        ArrayList<Integer> l_positive_ind = new ArrayList<>();
        ArrayList<Integer> l_negative_ind = new ArrayList<>();
        // Zero goes into the negative group.
        for (int i = 0; i < b.length; i++)
            if (b[i] > 0) l_positive_ind.add(b_i[i]);
            else l_negative_ind.add(b_i[i]);

        double[] a_positive = new double[l_positive_ind.size()];
        double[] a_negative = new double[l_negative_ind.size()];

        int[] a_positive_ind = new int[l_positive_ind.size()];
        int[] a_negative_ind = new int[l_negative_ind.size()];

        for (int i = 0; i < a_positive_ind.length; i++) {
            a_positive[i] = b[l_positive_ind.get(i)];
            a_positive_ind[i] = l_positive_ind.get(i);
        }

        for (int i = 0; i < a_negative_ind.length; i++) {
            a_negative[i] = b[l_negative_ind.get(i)];
            a_negative_ind[i] = l_negative_ind.get(i);
        }

        for (int i1 = 0; i1 < a_positive_ind.length; i1++) {
            for (int i2 = i1; i2 < a_positive_ind.length; i2++)
                if (a_positive[i2] > max) {
                    max = a_positive[i2];
                    temp = a_positive[i1];
                    i_temp = a_positive_ind[i1];
                    a_positive[i1] = a_positive[i2];
                    a_positive_ind[i1] = a_positive_ind[i2];
                    a_positive[i2] = temp;
                    a_positive_ind[i2] = i_temp;
                }
            max = -100;
        }

        // Positives go first, largest first.
        ArrayList<Integer> l_result_ind = new ArrayList<>();
        for (int i = 0; i < a_positive_ind.length; i++) l_result_ind.add(a_positive_ind[i]);

        //Отрицательные
        max = -100;
        for (int i1 = 0; i1 < a_negative_ind.length; i1++) {
            for (int i2 = i1; i2 < a_negative_ind.length; i2++)
                if (a_negative[i2] > max) {
                    max = a_negative[i2];
                    temp = a_negative[i1];
                    i_temp = a_negative_ind[i1];
                    a_negative[i1] = a_negative[i2];
                    a_negative_ind[i1] = a_negative_ind[i2];
                    a_negative[i2] = temp;
                    a_negative_ind[i2] = i_temp;
                }
            max = -100;
        }

        int[] a_negative_ind1 = new int[a_negative_ind.length];
        // Negatives were sorted largest first, so adding them in reverse puts them in ascending
        // order. Example: b = {3, -2, 5, -7, 0} with b_i = {0, 1, 2, 3, 4} gives b = {5, 3, -7,
        // -2, 0} and b_i = {2, 0, 3, 1, 4}.
        for (int i = a_negative_ind.length - 1; i >= 0; i--) l_result_ind.add(a_negative_ind[i]);

        // Values are copied out first because b is rewritten in place while its old entries are
        // still read by index.
        ArrayList<Double> al_temp = new ArrayList<>();
        for (int i = 0; i < l_result_ind.size(); i++) al_temp.add(b[l_result_ind.get(i)]);
        for (int i = 0; i < l_result_ind.size(); i++) {
            b[i] = al_temp.get(i);
            b_i[i] = l_result_ind.get(i);
        }
    }
}
