package ru.welvebex.pro.welvebex.Analiz;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ru.welvebex.pro.welvebex.AbObj;
import ru.welvebex.pro.welvebex.Reception4Obit;
import ru.welvebex.pro.welvebex.ms;

public class CrAboutObj {
    // управители по знакам
    private static int[] rulers = {4, 3, 2, 1, 0, 2, 3, 4, 5, 6, 6, 5, 13};

    // второй управитель знака
    private static int[] secondRulers = {4, 3, 2, 1, 0, 2, 3, 9, 5, 6, 7, 8, 13};

    private static int[] planetRulers = {4, 3, 2, 1, 0, 8, 9, 10, 11, 7};

    private static int[] secondPlanetRulers = {4, 3, 5, 6, 7, 11, 10, 10, 11, 7};

    // значимость планет по дополнительной версии
    private static String[] Signif = { "5", "4", "3,6", "2,7", "1", "9", "10", "11", "12", "8"};

    /**
     * Sign1, Sign1_1 and Sign2 are indexed by object number 0..9. find_upr sends 12, 100 and 110
     * around them; any other number of 10 or more throws ArrayIndexOutOfBoundsException.
     */
    private static int[] Sign1 = new int[] { 4,3,2,1,0,8,9,10,11,7};

    private static int[] Sign1_1 = new int[] { 13,13,5,6,7,13,13,13,13,13};

    private static int[] Sign2 = new int[] { 13,13,13,13,13,11,10,9,8,0};

    private static Double[] houseCusps = new Double[13];

    private static int[] beginHs = new int[13];

    // счетчик знаков зодиака, сколько их попало в каждый дом
    private static int[] zodiacCountInHouses = new int[13];

    /**
     * Orbs by house index 0..12. Objects 0 and 1 use orb_sv, which is one degree wider than
     * orb_other for every house.
     */
    private final int[] orb_sv = {4, 3, 3, 4, 3, 3, 4, 3, 3, 4, 3, 3, 4};

    private final int[] orb_other = {3, 2, 2, 3, 2, 2, 3, 2, 2, 3, 2, 2, 3};

    private String[] rep = new String[10];
    // список знаков по домам. т.е. что в каком доме
    Map<Integer, ArrayList<Integer>> mZnInHs = new HashMap<>();

    // список управителей по домам
    Map<Integer, ArrayList<Integer>> mListUprInHs = new HashMap<>();

    // сдвигает куспид дома назад на орбис объекта
    private double new_value( int hs,  int obj,  double hs_value) {
        double x;
        switch (obj) {
            default:
                x = hs_value - orb_other[hs];
                break;
            case 0:
            case 1:
                x = hs_value - orb_sv[hs];
                break;
        }
        // Wraps one negative result only. For example, a cusp at 2° with an orb of 3 gives -1,
        // which becomes 359.
        return x < 0.0 ? 360.0 + x : x;
    }
    // находит в каком доме находится объект по его значению и записывает номер в ab
    public void obj_in_hs(double[] hss,  int num_obj,  double vol,  AbObj ab) {

        // Does not stop at the first match, so a later matching house overwrites the earlier one.
        // Both comparisons are strict, so a value exactly on a shifted cusp matches no house here.
        for (int k=0; k<12 ; k++) {
            double new_hs_vol=new_value(k,num_obj,hss[k]);
            double new_hs_vol1=new_value(k+1,num_obj,hss[k+1]);
            // не переходит 0°
            if(new_hs_vol<new_hs_vol1){
                if(new_hs_vol<vol && vol < new_hs_vol1){
                    ab.set_in_hs(k);
                }
            }
            // переходит 0°
            else{
                // в промежутке до 360°
                if(new_hs_vol<vol){
                    ab.set_in_hs(k);
                }
                // в промежутке после 0°
                else if(vol < new_hs_vol1){
                    ab.set_in_hs(k);
                }
            }
        }
    }

    // находит в каком доме карты tc4hss находится объект и записывает результат в карту tc4result
    public void obj_in_hs(int tc4hss, int tc4result, int num_obj, double vol) {

        for (int k=0; k<12 ; k++) {
            double new_hs_vol=new_value(k,num_obj,ms.mCD.get(tc4hss).Hs[k]);
            double new_hs_vol1=new_value(k+1,num_obj,ms.mCD.get(tc4hss).Hs[k+1]);
            // не переходит 0°
            if(new_hs_vol<new_hs_vol1){
                if(new_hs_vol<vol && vol < new_hs_vol1){
                    ms.mCD.get(tc4result).mAb.get(num_obj).set_in_hs(k);

                    // на середине или нет
                    double half = (new_hs_vol1-new_hs_vol)/2 + new_hs_vol;

                    ms.mCD.get(tc4result).mAb.get(num_obj).set_half(half>vol);

                    // The cusp window runs from 1° before the unshifted cusp to 2° after it.
                    double begin_cuspid=ms.mCD.get(tc4hss).Hs[k]-1;
                    begin_cuspid= begin_cuspid<0? 360+begin_cuspid : begin_cuspid;
                    double end_cuspid=begin_cuspid+3;
                    if(begin_cuspid<end_cuspid){
                        // объект на куспиде или нет
                        ms.mCD.get(tc4result).mAb.get(num_obj).set_on_cuspid(begin_cuspid<vol && vol<end_cuspid);
                    }else{

                        ms.mCD.get(tc4result).mAb.get(num_obj).set_on_cuspid((begin_cuspid<vol) | (vol<end_cuspid));
                    }
                    // Returns on the first match.
                    return;
                }
            }
            // переходит 0°
            else {
                // в промежутке до 360°
                if(new_hs_vol<vol){
                    ms.mCD.get(tc4result).mAb.get(num_obj).set_in_hs(k);

                    // на середине или нет
                    double half = (360-new_hs_vol+new_hs_vol1)/2 + new_hs_vol;

                    ms.mCD.get(tc4result).mAb.get(num_obj).set_half(half>vol);
                    ms.mCD.get(tc4result).mAb.get(num_obj).set_on_cuspid(on_cuspid(ms.mCD.get(tc4hss).Hs[k], vol));
                    return;
                }
                // в промежутке после 0°
                else if(vol < new_hs_vol1){
                    ms.mCD.get(tc4result).mAb.get(num_obj).set_in_hs(k);

                    // на середине или нет
                    double half = (360-new_hs_vol+new_hs_vol1)/2 + new_hs_vol;

                    ms.mCD.get(tc4result).mAb.get(num_obj).set_half(half>vol+360);
                    ms.mCD.get(tc4result).mAb.get(num_obj).set_on_cuspid(on_cuspid(ms.mCD.get(tc4hss).Hs[k], vol));
                    return;
                }
            }
        }
    }

    // объект на куспиде или нет: от 1° до куспида до 2° после него
    private boolean on_cuspid(double hs_value, double vol) {
        double begin_cuspid = hs_value - 1;
        begin_cuspid = begin_cuspid < 0 ? 360 + begin_cuspid : begin_cuspid;
        double end_cuspid = begin_cuspid + 3;
        end_cuspid = end_cuspid < 360 ? end_cuspid : end_cuspid - 360;
        return begin_cuspid < end_cuspid ? (begin_cuspid < vol && vol < end_cuspid) : (begin_cuspid < vol || vol < end_cuspid);
    }

    // длина дома в градусах
    private double calc_dlit_hs(double begin, double end){
        if(begin<end)
            return end-begin;
        else
            return 360.0-begin+end;

    }

    // поиск управителей для всех домов, затем поиск рецепций и вредности объектов карты tc
    public void find_upr(int tc) {
        // знаки, в которые попадают куспиды домов
        int[] zn4hs = new int[13];
        // значением каждого дома находит знак в который он попадает
        for (int k = 0; k < 13; k++) {
            zn4hs[k]=find_zn(ms.mCD.get(tc).Hs[k]);
        }

        // находит знаки в каждом доме
        for (int k = 0; k < 12; k++) {
            // текущий знак
            int zn2sign = 0;
            // список знаков дома
            ArrayList<Integer> l_zn = new ArrayList<>();

            // дом начинается и кончается в одном знаке
            if (zn4hs[k] == zn4hs[k + 1]) {
                zodiacCountInHouses[k] = 1;
                }
            // не переходит через 12 знак
            else if (zn4hs[k] < zn4hs[k + 1]) {
                // Counts signs inclusively. A house whose cusps fall in sign 10 and sign 1 gives 1
                // + 12 - 10 + 1 = 4.
                zodiacCountInHouses[k] = zn4hs[k + 1] - zn4hs[k] + 1;
                }
            // Переходит через 12 знак
            else {

                zodiacCountInHouses[k] = zn4hs[k + 1] + 12 - zn4hs[k] + 1;
                }

            // если дом переходит со знака на знак, малая часть во втором знаке не учитывается
            if(zodiacCountInHouses[k] == 2) {
                // begin is the number of degrees of the house in the first sign, and end the
                // number in the second. With cusps at 10° and 32°, begin = 20 and end = 2; since
                // 20/5 = 4 > 2, only one sign is counted.
                double begin = (zn4hs[k + 1] == 0 ? 12 : zn4hs[k + 1]) * 30 - ms.mCD.get(tc).Hs[k];
                double end = ms.mCD.get(tc).Hs[k + 1] - zn4hs[k + 1] * 30;
                if(begin/5>end){
                    zodiacCountInHouses[k] = 1;
                }
                }

            // находим входящие зодиакальные знаки
            switch (k) {
                // Houses 0, 3, 6 and 9 always start from the cusp sign, even in its last degrees,
                // and take at most two signs.
                case 0:
                case 3:
                case 6:
                case 9:
                    // не более двух знаков в доме
                    for (int j = 0; j < zodiacCountInHouses[k]; j++) {
                        if (j < 2) {
                            zn2sign = zn4hs[k] + j;
                            zn2sign = zn2sign > 11? zn2sign - 12 : zn2sign;
                            l_zn.add(zn2sign);
                            }
                        }
                    break;
                default:
                    // в доме больше одного знака
                    if(zodiacCountInHouses[k] > 1) {
                        int count_in_list=0;
                        // если куспид в самом конце знака, то начинаем со следующего
                        if(ms.mCD.get(tc).Hs[k]-zn4hs[k]*30 > 28) {
                            count_in_list=1;
                            }

                        for (int j = count_in_list; j < zodiacCountInHouses[k]; j++) {
                            if (j < 2) {
                                zn2sign = zn4hs[k] + j;
                                zn2sign = zn2sign > 11? zn2sign - 12 : zn2sign;
                                l_zn.add(zn2sign);
                                }
                            }
                        }
                    else {
                        l_zn.add(zn4hs[k]);
                        }
                    break;
                }
            // положил полученный список в дом
            mZnInHs.put(k, l_zn);
            }

        for (int k = 0; k < 12; k++) {
            // список управителей этого дома
            ArrayList<Integer> l_upr = new ArrayList<>();

            // создали список управителей
            for (int j = 0; j < mZnInHs.get(k).size(); j++) {
                // Order matters. The first entry of l_upr is the main ruler of the first sign, and
                // the loop below files it alone under addUpr12list. Every other entry, including
                // the rulers of the second sign, goes to addUpr22list. Duplicates are skipped.
                int upr = rulers[mZnInHs.get(k).get(j)];
                if (!l_upr.contains(upr))
                    l_upr.add(upr);
                upr = secondRulers[mZnInHs.get(k).get(j)];
                if (!l_upr.contains(upr))
                    l_upr.add(upr);
                }

            // положил полученный список в дом
            mListUprInHs.put(k, l_upr);

            // скинул список на публичную переменную
            ms.mCD.get(tc).mUprHs.put(k, l_upr);
            }

        // для каждого объекта
        for (int num_obj : ms.mCD.get(tc).l_obj) {
            // создаём экземпляр класа с которым работаем. если таких еще нет
            if (!ms.mCD.get(tc).mAb.containsKey(num_obj))
                ms.mCD.get(tc).mAb.put(num_obj, new AbObj());
            // для каждого дома
            for (int hs = 0; hs < 12; hs++) {
                // список его управителей
                for (int j = 0; j < mListUprInHs.get(hs).size(); j++) {
                    // если управитель номера объекта то создаём список управляемых домов для него
                    if (mListUprInHs.get(hs).get(j) == num_obj) {
                        // если это первый управитель, т.е. j=0 то отнести к первому спику домов иначе ко второму
                        if (j == 0)
                            ms.mCD.get(tc).mAb.get(num_obj).addUpr12list(hs);
                        else
                            ms.mCD.get(tc).mAb.get(num_obj).addUpr22list(hs);
                        }
                    }
                }
            }

        for (int num_obj : ms.mCD.get(tc).l_obj) {
            switch (num_obj) {
                // для объектов 12, 100 и 110 знаки не задаются
                case 12 :
                case 100 :
                case 110 :
                    ms.mCD.get(tc).mAb.get(num_obj).setSign1(13);
                    ms.mCD.get(tc).mAb.get(num_obj).setSign1_1(13);
                    ms.mCD.get(tc).mAb.get(num_obj).setSign2(13);
                    break;
                default :
                    ms.mCD.get(tc).mAb.get(num_obj).setSign1(Sign1[num_obj]);
                    ms.mCD.get(tc).mAb.get(num_obj).setSign1_1(Sign1_1[num_obj]);
                    ms.mCD.get(tc).mAb.get(num_obj).setSign2(Sign2[num_obj]);
                    break;
            }
        }

        // находит все рецепции, должно быть в самом конце чтобы все управители были найдены
        find_reception(tc);

        // вредный объект или нет
        find_obj_harm_new(tc);
    }


  
    /**
     * Object 6 is marked harmful only in signs 1, 2, 5, 6, 9 and 10. A sign outside 0..11 leaves
     * its flag unchanged. Every other object is always marked harmful.
     */
    private void find_obj_harm_new(int tc) {
        for (int num_obj : ms.mCD.get(tc).l_obj) {
            switch (num_obj) {
                // для объекта 6 вредность зависит от знака
                case 6 :
                    switch(ms.mCD.get(tc).mAb.get(num_obj).get_in_zn()) {
                        case 0 :
                        case 3 :
                        case 4 :
                        case 7 :
                        case 8 :
                        case 11 :
                            // вредность выкл
                            ms.mCD.get(tc).mAb.get(num_obj).set_harm_neg(false);
                            break;
                        case 1 :
                        case 2 :
                        case 5 :
                        case 6 :
                        case 9 :
                        case 10 :
                            // вредность вкл
                            ms.mCD.get(tc).mAb.get(num_obj).set_harm_neg(true);
                            break;
                    }
                    break;
                default :
                    // в остальных случаях вредность вкл
                    ms.mCD.get(tc).mAb.get(num_obj).set_harm_neg(true);
                    break;
            }
        }
    }
  
    /**
     * Finds mutual receptions in chart tc: obj1 sits in a sign ruled by obj2, and obj2 sits in a
     * sign ruled by obj1. Each object in l_obj must have a position in mPl and an entry in mAb. A
     * paired object is taken out so it is never paired twice.
     */
    private void find_reception(int tc) {
        // очистить список рецепций
        ms.mCD.get(tc).l_reception.clear();

        // делаем список объектов, чтобы удалять из него те для которых рецепция нашлась
        ArrayList<Integer> l_obj = new ArrayList<>();
        for (int num_obj : ms.mCD.get(tc).l_obj) {
            l_obj.add(num_obj);
            ms.mCD.get(tc).mAb.get(num_obj).set_in_zn(find_zn(ms.mCD.get(tc).mPl.get(num_obj)));
        }

        while (l_obj.size()>1) {

            int obj1 = l_obj.get(0), zn4obj2;

            // знак первого объекта из списка и его управитель - второй объект
            int zn4obj1 = find_zn(ms.mCD.get(tc).mPl.get(obj1));
            ms.mCD.get(tc).mAb.get(obj1).set_in_zn(zn4obj1);

            int obj2 = rulers[zn4obj1];

            // знак второго объекта, если он есть в карте
            if (ms.mCD.get(tc).mPl.containsKey(obj2)) {
                zn4obj2 = find_zn(ms.mCD.get(tc).mPl.get(obj2));
            }
            else {
                zn4obj2 = 12;
            }
            // если первый объект управляет знаком второго, то это рецепция
            if (l_obj.get(0) == rulers[zn4obj2]){

                Reception4Obit r4obit= new Reception4Obit();

                r4obit.obj1 = obj1;
                r4obit.zn1 = Sign1[obj1];
                r4obit.obj2 = obj2;
                r4obit.zn2 = Sign1[obj2];

                // добавили найденную рецепцию
                ms.mCD.get(tc).l_reception.add(r4obit);

                // удалить первый элемент
                l_obj.remove(0);

                // если в списке есть второй объект также удалить его
                if (l_obj.contains(obj2)) {
                    // Removes by index. Passing the int obj2 straight to remove would treat it as
                    // a position instead of a value.
                    l_obj.remove(l_obj.indexOf(obj2));
                }
            }
            // если не в паре то просто удалить первый
            else {
                l_obj.remove(0);
            }
        }

    }

  
    private int find_zn(double vol) {
        // Truncates to a sign number, so 45.5 gives 1. Only values in [0, 360) give 0..11; 360
        // gives 12.
        return (int) (vol / 30);
    }

}
