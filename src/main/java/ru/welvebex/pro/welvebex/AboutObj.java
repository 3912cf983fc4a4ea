/*
 * Plain holder of public fields with no methods; all start at Java defaults.
 */
package ru.welvebex.pro.welvebex;

public class AboutObj {
    public int stihiya;
    public boolean vostok_zapad;
    public double ball;
    public double lat;
    public double lon;
}
