/*
 * Mutable holder for three doubles, each stored by its setter and returned unchanged by its
 * getter, with no checks.
 */
package ru.welvebex.pro;

public class SolarAbout {
	/**
	 * All three stay 0.0 until their setters are called.
	 */
	double sol_jd, sol_sun, sol_tz;
	public void set_jd(double jd) {
	    sol_jd = jd;
    }

    public void set_tz(double tz) {
	    sol_tz = tz;
    }

    public double get_sol_jd() {
	    return sol_jd;
    }

    public double get_sol_tz() {
	    return sol_tz;
    }

    public void set_sun(double sun) {
	    sol_sun = sun;
    }

    public double get_sol_sun() {
	    return sol_sun;
    }


}
