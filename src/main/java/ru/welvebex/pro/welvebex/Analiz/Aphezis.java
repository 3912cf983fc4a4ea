package ru.welvebex.pro.welvebex.Analiz;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ru.welvebex.pro.welvebex.ms;

public class Aphezis {
    /**
     * Indexed by sign number 0..11. A main step is 360 times the entry and a sub-step 30 times, so
     * one main step holds twelve sub-steps; for sign 0, a0 grows by 15*360 = 5400 and each
     * sub-step by 450.
     */
    int[] duration = new int[] {15, 8, 20, 25, 19, 20, 8, 15, 12, 27, 30, 12};

    // индекс карты в ms.mCD
    int tc;

    public Aphezis(int tc) {
        this.tc = tc;
    }

    public double[] a0 = new double[13];

    public int[] as0 = new int[13];

    public Map<Integer, ArrayList<Double>> mAf1;

    public Map<Integer, ArrayList<Integer>> mSign1;

    int zn0;

    int pnt, pnt1;

    public void calc() {
        // The starting sign comes from pnt, so set_pnt must be called before calc; otherwise it
        // starts at sign 0.
        zn0 = pnt;
        calcAf_0();
        calcAf_1();
    }

    //Функция получения границ фихедра нулевого порядка
    public void calcAf_0() {
        // начало отсчёта берётся из юлианской даты карты
        a0[0] = ms.mCD.get(tc).get_jd();
        //для каждого дома
        int cnt = 1;
        int zn = zn0;
        as0[0] = zn;
        while (cnt < 13) {
            // Builds 13 boundaries for 12 periods. as0[i] holds the sign of the period that starts
            // at a0[i], wrapping from 11 back to 0.
            a0[cnt] = a0[cnt-1] + 360*duration[zn];
            cnt++;
            zn++;
            if (zn>11) zn = 0;
            as0[cnt-1] = zn;
        }
    }

    //Функция получения фихедра первого порядка
    private void calcAf_1() {
        mAf1 = new HashMap<>();
        mSign1 = new HashMap<>();

        //для каждого основного дома
        for (int prmr = 0; prmr<12; prmr++) {
            //знак соответствующй положению дома
            int zn = zn0+prmr;
            zn= zn % 12;
            //список долгот афезиса первого порядка
            ArrayList<Double> list = new ArrayList<>();
            ArrayList<Integer> list_sign = new ArrayList<>();

            //текущая долгота афезиса равна долготе фихедра нулевого порядка
            double curLongitude = a0[prmr];

            list.add(curLongitude);
            list_sign.add(zn);
            //пока не конец основного дома
            for (int i=0;  curLongitude < a0[prmr+1]; i++) {
                curLongitude += 30*duration[zn];
                if (curLongitude< a0[prmr+1]) {
                    list.add(curLongitude);
                    //переходим к следующему знаку, после 12 шагов - со сдвигом на 6 знаков
                    if (i==11) zn+=6;
                    zn++;
                    zn = zn % 12;
                    list_sign.add(zn);
                }
                else {
                    list.add(a0[prmr+1]);
                }
            }

            mAf1.put(prmr, list);
            mSign1.put(prmr, list_sign);
        }

    }

    public int get_pnt() {
        return pnt;
    }
    public void set_pnt(int pnt) {
        this.pnt = pnt;
    }
    public int get_pnt1() {
        return pnt;
    }
    public void set_pnt1(int pnt) {
        this.pnt = pnt;
    }

}
