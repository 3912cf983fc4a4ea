/*
 * Projects an angle in degrees onto a circle around a centre and stores the points in public
 * fields; X uses sine and Y uses cosine, so 0° lies along +Y.
 */
package ru.welvebex.pro.welvebex.conv;

public class FindXY {
    public int X, Y, X1, Y1, X2, Y2;
    float Pi180=0.017453292f;

    public void getXY (double ugol, int cntrX, int cntrY, int rds) {
        X = (int) (cntrX + Math.sin(Pi180 * ugol)*rds);
        Y = (int) (cntrY + Math.cos(Pi180 * ugol)*rds);
    }

    public void getXY2 (double ugol, int X1, int Y1, int rds, int rLine) {
        this.X1 = (int) (X1 + Math.sin(Pi180 * ugol)*rds);
        this.Y1 = (int) (Y1 + Math.cos(Pi180 * ugol)*rds);
        // The second point lies rLine further out along the same direction.
        X2 = (int) (this.X1 + Math.sin(Pi180 * ugol)*rLine);
        Y2 = (int) (this.Y1 + Math.cos(Pi180 * ugol)*rLine);
    }
}
