/*
 * Converts longitudes to 30° segment numbers and stores one per object of a card.
 */
package ru.welvebex.pro.welvebex.Analiz;

import java.util.Iterator;

import ru.welvebex.pro.welvebex.CardData;

public class FindZn {

    /**
     * Truncates toward zero; for example, 75.5 gives 2.
     */
    public int lon2zn(double lon)
    {
        return (int) (lon / 30.0);
    }


    /**
     * For each object id in cd.l_obj, stores its segment in mPl_zn. A missing longitude makes the
     * unboxing throw, and that object gets segment 0 instead.
     */
    public void calc_zn4cd(CardData cd)
    {
        int num_obj;
        int tmp_zn;
        Iterator<Integer> i = cd.l_obj.iterator();
            while (i.hasNext()) {
                num_obj = i.next();
                try{
                    tmp_zn = lon2zn(cd.mPl.get(num_obj));
                    cd.mPl_zn.put(num_obj , tmp_zn);
                }
                catch (NullPointerException ex)
                {
                    cd.mPl_zn.put(num_obj , 0);
                }
            }
    }

}
