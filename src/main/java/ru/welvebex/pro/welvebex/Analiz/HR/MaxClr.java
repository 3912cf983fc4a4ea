/*
 * Holds one top score together with the colour index it belongs to.
 */
package ru.welvebex.pro.welvebex.Analiz.HR;

public class MaxClr {
    Integer max;
    Integer i_max;

    public void set_value(int max, int i_max) {
        this.max = max;
        this.i_max = i_max;
    }
}
