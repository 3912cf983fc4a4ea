/*
 * Finds the interval of a sorted series that strictly contains a value. Both overloads return 0
 * when no interval matches or the value equals a boundary.
 */
package ru.welvebex.pro.welvebex.Analiz;

import java.util.ArrayList;

public class FindNumberBetween {

    public int find(double[] data, double cur_date)
    {
        int c=0;
        for (int i = 0; i < data.length-1; i++) {
            if (data[i] < cur_date && cur_date < data[i+1]) {
                c = i;
                break;
            }
        }
        return c;
    }

    public int find(ArrayList<Double> data, double cur_date)
    {
        int c =0;
        for (int i = 0; i < data.size()-1; i++) {
            if (data.get(i) < cur_date && cur_date < data.get(i+1)) {
                c=i;
                break;
            }
        }
        return c;
    }



}
