/*
 * One SetColorsAdapter row: a label and the color painted on its button.
 */
package ru.welvebex.pro.welvebex.adapters;

public class ClrAdpt {
    public String title;
    public int clr;
}
