/*
 * Builds, from seven angle values, a map in which each index 0–6 points to a target index, then
 * walks the resulting chains to give each index a grid cell (X, Y) in positions. The constructor
 * does all the work. It fills f_zn1 through the upr table and gathers the chain around index 0
 * into ur0, removing visited indices from ispolz. It then flags self-targeting indices and lays
 * the rest out along a row starting at (10, 10). find_mesto and isFreeCell search that grid for an
 * unoccupied cell, and getUr and add2Ur select one of the seven ur lists by number.
 */
package ru.welvebex.pro.welvebex;

import java.util.ArrayList;
import java.util.List;

public class ChainDisp{

    /**
     * Per-index layout record: odna is true when the index targets itself, and X and Y are its
     * grid cell, left at (0, 0) until the constructor places it.
     */
    private class PosPl{
        private boolean odna;
        private int X;
        private int Y;
        private int inp;
        private int out;

        public void setOdna(boolean odna) {
            this.odna = odna;
        }

        public boolean getOdna() {
            return odna;
        }

        public void setX(int x) {
            X = x;
        }

        public void setY(int y) {
            Y = y;
        }

        public void setInp(int inp) {
            this.inp = inp;
        }

        public void setOut(int out) {
            this.out = out;
        }

        public int getX() {
            return X;
        }

        public int getY() {
            return Y;
        }

        public int getInp() {
            return inp;
        }

        public int getOut() {
            return out;
        }
    }

    /**
     * Lists of indices selectable by number through getUr, add2Ur and zapoln_ur; the constructor
     * keeps Ur at 0, so only ur0 is filled here.
     */
    ArrayList<Integer> ur0=new ArrayList<Integer>();
    ArrayList<Integer> ur1=new ArrayList<Integer>();
    ArrayList<Integer> ur2=new ArrayList<Integer>();
    ArrayList<Integer> ur3=new ArrayList<Integer>();
    ArrayList<Integer> ur4=new ArrayList<Integer>();
    ArrayList<Integer> ur5=new ArrayList<Integer>();
    ArrayList<Integer> ur6=new ArrayList<Integer>();
    /**
     * Starts as 0..klvPl-1; indices are removed as they are visited or placed, and whatever
     * remains drives the later layout loops.
     */
    ArrayList<Integer> ispolz=new ArrayList<Integer>();

    /**
     * Sizes positions and f_zn1 and bounds the constructor loops; isFreeCell scans exactly 7
     * entries.
     */
    int klvPl = 7;
    /**
     * Layout cursor shared by the constructor and find_mesto: each placement along a row
     * pre-increments X, and find_mesto overwrites both X and Y.
     */
    int X=10;
    int Y=10;

    PosPl[] positions;



    /**
     * Pl needs at least klvPl entries, each with Pl[k]/30 in 0..11, i.e. values in [0, 360), or
     * the upr lookup goes out of range; e.g. Pl[k]=95.0 gives 95/30 = 3.17, truncated to 3, and
     * upr[3] = 1, so f_zn1[k] = 1.
     */
    ChainDisp(Double[] Pl){
        int k, Ur, cur, i, m;
        boolean stroka, progon;
        Integer f_zn1[];

        positions = new PosPl[klvPl];

        for(i=0; i<klvPl; i++){
            positions[i]=new PosPl();
        }

        stroka = false;
        // Maps each 30-unit sector 0..11 to a target index; targets 0 and 1 appear once, while 2
        // to 6 each appear twice.
        int upr[] = { 4, 3, 2, 1, 0, 2, 3, 4, 5, 6, 6, 5 }; // упорядоченность планет
        ArrayList<Integer> lf_zn;
        f_zn1 = new Integer[klvPl];

        for(k=0; k<klvPl; k++){
            f_zn1[k]=(upr[(int)(Pl[k]/30)]); // создание массива с упорядоченностью планет
        }
        lf_zn = new ArrayList<Integer>();
        for(k=0; k<klvPl; k++){
            lf_zn.add(f_zn1[k]);
        }

        for(k=0; k<klvPl; k++){
            ispolz.add(k);   // создание массива использовавшихся битов
        }
        Ur=0;   // начало цепочки
            cur = 0;
            progon = true;

            // выполняется один проход
            while(progon) {
                add2Ur(Ur, cur);
                // Cleared straight away, so the while body runs exactly once.
                progon = false;
                ms.li("Ur0: " + getUr(Ur).toString());
                ispolz.remove(ispolz.indexOf(cur));
                ms.li("ispolz0: "+ispolz.toString());
                cur = f_zn1[cur];
                // Integer.valueOf makes this List.remove(Object), which removes the value rather
                // than the element at that position; an absent value leaves the list unchanged.
                ispolz.remove(Integer.valueOf(cur));     // переходим в cur и удаляем его из массива ispolz
                ms.li("ispolz1: "+ispolz.toString());
                // add2Ur inserts at the front, so after f_zn1[0] = 4 the list reads [4, 0].
                if(!getUr(Ur).contains(cur))
                    add2Ur(Ur, cur);
                ms.li("Ur1: "+getUr(Ur).toString());

                for (k = 1; k < klvPl; k++) {
                    // When neither k nor its target is in ur0 yet, cur keeps the previous
                    // iteration's target, and that value is what the next step appends. Example:
                    // with ur0 = [4, 0] and f_zn1[4] = 2, k = 4 matches, and then 2 is appended,
                    // giving [4, 0, 2].
                    if(getUr(Ur).contains(k)|getUr(Ur).contains(f_zn1[k])){    // если массив Ur[0] содержит этот бит
                        cur=k;
                    }

                    if(!getUr(Ur).contains(cur)){                    // если еще нет в Ur[0]
                        getUr(Ur).add(cur);
                    }
                    if(ispolz.contains(cur)){
                        ispolz.remove(ispolz.indexOf(cur)); //удаляем из остатка
                    }
                    ms.li("ispolz2: "+ispolz.toString());
                    cur = f_zn1[k];                                    // получатель cur

                    if(!getUr(Ur).contains(cur)){                    // если еще нет в Ur[0]
                        getUr(Ur).add(cur);
                    }
                    ms.li("Ur: "+getUr(Ur).toString());
                    if(ispolz.contains(cur)){
                        ispolz.remove(ispolz.indexOf(cur)); //удаляем из остатка
                    }
                    ms.li("ispolz3: "+ispolz.toString());
                }
                ms.li("ispolz: "+ispolz.toString());
                ms.li("Ur[0]: "+getUr(Ur).toString());
            }



        //координаты целей в таблице

        for(k=0; k<klvPl; k++){
            // A self-targeting index never joins a row, so it is flagged and dropped from ispolz
            // here.
            if(k==f_zn1[k]){
                positions[k].setOdna(true);
                ispolz.remove(Integer.valueOf(k));
            }
            else positions[k].setOdna(false);
        }
        ms.li("ispolz: "+ispolz.toString());

        positions[cur].setX(X);
        positions[cur].setY(Y);

        ispolz.remove(Integer.valueOf(cur));

        cur = f_zn1[cur];

        positions[cur].setX(++X);
        positions[cur].setY(Y);
        ms.li("ispolz0: "+ispolz.toString());

        // The walk stops once cur is no longer in ispolz. When cur and its target point at each
        // other, cur is not advanced, so the next check ends the row.
        while(!stroka){
            ms.li("cur: "+cur+"  f_zn[cur]: "+f_zn1[cur]);
            if(ispolz.contains(cur))    // при входе
            {
                ispolz.remove(ispolz.indexOf(cur));
                int temp_cur = f_zn1[cur];
                if (f_zn1[temp_cur] != cur) {
                    ms.li("not recept");
                    cur = f_zn1[cur];
                    ms.li("cur: " + cur);

                    positions[cur].setX(++X);
                    positions[cur].setY(Y);
                } else {
                    ispolz.remove(Integer.valueOf(cur));
                }
                ms.li("ispolz1: "+ispolz.toString());
            }
            else{
                ms.li("ispolz2: "+ispolz.toString());
                stroka=true;
            }
        }

        ms.li("ispolz_res: "+ispolz.toString());

        // For each index still left, if its target is already placed, find_mesto moves the cursor
        // near that target, and the step below places the next index one column to the right.
        for(m=0; m<ispolz.size(); m++) {
            cur = ispolz.get(m);
            if(!ispolz.contains(f_zn1[cur])){
                find_mesto(f_zn1[cur]);
                ispolz.remove(Integer.valueOf(cur));
            }
                ispolz.remove(Integer.valueOf(cur));
                int temp_cur = f_zn1[cur];
                if (f_zn1[temp_cur] != cur) {
                    ms.li("not recept");
                    cur = f_zn1[cur];
                    ms.li("cur: " + cur);

                    positions[cur].setX(++X);
                    positions[cur].setY(Y);
                } else {
                    ispolz.remove(Integer.valueOf(cur));
                }
                ms.li("ispolz1: "+ispolz.toString());
        }
        for(m=0; m<klvPl; m++) {
            ms.li(m+"  "+"X: "+positions[m].getX()+"  "+"Y: "+positions[m].getY());
        }
    }

    /**
     * Places nothing itself: it starts one column left of and one row above the target, e.g.
     * target (11, 10) tries (10, 9), then (10, 8), and so on. Unplaced entries still sitting at
     * (0, 0) count as occupied.
     */
    private void find_mesto(int pl) { //находит ближайшее слева свободное место по X и Y
        boolean nenashel = true;
        X=positions[pl].getX()-1;
        Y=positions[pl].getY()-1;

        while(nenashel){
            if(isFreeCell(X, Y)) nenashel=false;
            else Y--;
        }

    }

    /**
     * Returns false as soon as one of the first 7 positions matches both coordinates.
     */
    private boolean isFreeCell(int x, int y) {
        boolean rep=true;
        boolean l, l1, l2;
        for(int p=0; p<7; p++){
            l1=(positions[p].getX()==x);
            l2=(positions[p].getY()==y);
            l=l1&l2;
            if(l) {
                rep=false;
                break;
            }
        }
        return rep;
    }

    /**
     * Numbers 0..6 select ur0..ur6; any other number falls back to ur0.
     */
    private List<Integer> getUr(int ur) {
        List<Integer> l;
        switch (ur) {
            case 0: l=ur0; break;
            case 1: l=ur1; break;
            case 2: l=ur2; break;
            case 3: l=ur3; break;
            case 4: l=ur4; break;
            case 5: l=ur5; break;
            case 6: l=ur6; break;
            default: l=ur0; break;
        }
        return l;
    }

    /**
     * Inserts at index 0, unlike zapoln_ur, which appends and ignores numbers outside 0..6.
     */
    private void add2Ur(int ur, int pl){
        switch(ur){
            case 0: ur0.add(0, pl); break;
            case 1: ur1.add(0, pl); break;
            case 2: ur2.add(0, pl); break;
            case 3: ur3.add(0, pl); break;
            case 4: ur4.add(0, pl); break;
            case 5: ur5.add(0, pl); break;
            case 6: ur6.add(0, pl); break;
            default: ur0.add(0, pl); break;
        }
    }

    private void zapoln_ur(int ur, int pl){
        switch(ur){
            case 0: ur0.add(pl); break;
            case 1: ur1.add(pl); break;
            case 2: ur2.add(pl); break;
            case 3: ur3.add(pl); break;
            case 4: ur4.add(pl); break;
            case 5: ur5.add(pl); break;
            case 6: ur6.add(pl); break;
        }
    }

}
