/*
 * Decides whether a touch, given as x and y fractions of a square view of width w, lies strictly
 * between the inner and outer radius from the centre.
 */
package ru.welvebex.pro.welvebex.Calc;

public class CalcRadiusTouch {

    public CalcRadiusTouch() {
    }

    int calc(float x, float y, int w) {
        int wx = (int) (w*x);
        int wy = (int) (w*y);
        int c_x = w/2;

        // Example: w 100, x 0.9 and y 0.5 give 90 and 50 against centre 50, so the distance is 40.
        return (int) Math.sqrt(sqr(  abs( c_x- wx )) + sqr( abs(c_x- wy)));
    }

    public boolean diameter_vne_vnu(float x, float y, int w, int r_vne, int r_vnu) {
        int r = calc(x, y, w);
        return (r_vnu < r && r < r_vne) ? true : false;
    }

    int abs(int x) {
        return x<0 ? -x : x;
    }

    int sqr(int x) {
        return x*x;
    }

}
