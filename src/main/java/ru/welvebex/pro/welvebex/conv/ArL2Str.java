/*
 * Builds an HTML string from list entries whose first character is a digit equal to type, wrapping
 * the rest of each entry in a div.
 */
package ru.welvebex.pro.welvebex.conv;

import java.util.ArrayList;

public class ArL2Str {

    public String getStr(ArrayList<String> al, int type){
        String s = "";
        if (al.size() != 0){
            for (int i = 0; i < al.size(); i++){
                String ss = al.get(i);
                // A non-digit first character throws NumberFormatException, and an empty entry
                // throws from substring.
                if (Integer.valueOf(ss.substring(0,1).trim()) == type) {
                    s = s + "<div>" + al.get(i).substring(1, ss.length()) + "</div>";
                }
            }
        }
        return s;
    }
}
