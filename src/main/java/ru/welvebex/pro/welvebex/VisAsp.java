/*
 * A bare holder with four public fields and no behavior.
 */
package ru.welvebex.pro.welvebex;

public class VisAsp {
    public String asp;
    public boolean left_right;
    public boolean power;
    public int rodstvo;
}
