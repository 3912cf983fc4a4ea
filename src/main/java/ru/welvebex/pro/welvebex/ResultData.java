/*
 * Holds a title and an id; the constructor sets only the id.
 */
package ru.welvebex.pro.welvebex;

public class ResultData {
    public String title;
    public int  id;

    ResultData(Integer num_obj){
        this.id   = num_obj;
    }
}
