/*
 * Global static state shared across classes. It holds a log tag, two int mode constants and two
 * byte codes. It also holds Picture arrays whose slots stay null until assigned, and a
 * twelve-entry int table.
 */
package ru.welvebex.pro.welvebex;

import android.graphics.Picture;

public class Vrbl {

    public static String LOG_TAG = "MyLog";

    public static final int NATAL = 0;
    public static final int EVENT = 1;

    public static final byte SE_POINT_LIFE = 123;
    public static final byte SE_POINT_DEATH = 124;

    public static Picture[] arrSmvZnBig = new Picture[12];
    public static Picture[] arrSmvZnHorar = new Picture[12];
    public static Picture symb318;
    public static Picture[] arrSmvCfr = new Picture[35];
    //large symbol's array
    public static Picture[] arrSmvCfrBig = new Picture[11];
    public static Picture[] arrSmvCfrB = new Picture[11];

    public static int[] UZn = new int[]{4, 3, 2, 1, 0, 2, 3, 4, 5, 6, 6, 5};


    public static String repFerdar;

}
