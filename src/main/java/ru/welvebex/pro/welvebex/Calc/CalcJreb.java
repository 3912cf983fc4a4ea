/*
 * Measures the arc between two longitudes, from p_from to p_to by day and from p_to to p_from by
 * night, adds p_begin, and subtracts 360 up to twice while the sum exceeds 360.
 */
package ru.welvebex.pro.welvebex.Calc;

public class CalcJreb {
    boolean day_night;

    public CalcJreb(boolean day_night) {
        this.day_night = day_night;
    }

    public double clc(double p_from, double p_to, double p_begin) {
        double pars; // parts

        if (day_night) {
            if (p_from > p_to) {
                pars = (360d - p_from) + p_to;
            } else {
                pars = p_to - p_from;
            }
        } else {
            if (p_from > p_to) {
                pars =p_from - p_to;
            }
            else {
                pars = 360d- p_to + p_from;
            }
        }
        // Example by day: from 300 to 30 gives 90; with p_begin 100 the result is 190.
        pars += p_begin;

        // избавимся от >360

        if (pars > 360) pars = pars - 360d;
        if (pars > 360) pars = pars - 360d;
        return pars;
    }
}
