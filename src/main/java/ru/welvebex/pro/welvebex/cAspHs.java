/*
 * Toggles num in the given list and returns that same list object.
 */
package ru.welvebex.pro.welvebex;

import java.util.ArrayList;

public class cAspHs {


        public ArrayList<Integer> getlHs(ArrayList<Integer> lHs, int num){

        if (lHs.size() > 1 ) {
            if (lHs.contains(num)) {
                // Passing the index avoids remove(int) treating num itself as a position.
                lHs.remove(lHs.indexOf(num));
            } else
                lHs.add(num);
        }
        else {
            // With at most one element, removing num is the same as clearing.
            if (lHs.contains(num)) {
                lHs.clear();
            } else
                lHs.add(num);
        }
            return lHs;
    }
}
