/*
 * Holds one item with an id, a title that starts empty and a value that starts at zero.
 */
package ru.welvebex.pro.welvebex;

public class LotData {

    public String title, vol_str;
    public double vol = 0;
    public int id;

    public LotData(int _id) {
        id = _id;
        title = "";
    }

}
