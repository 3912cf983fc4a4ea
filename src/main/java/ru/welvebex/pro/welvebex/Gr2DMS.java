/*
 * conv splits x into whole degrees within a 30-degree span, minutes and seconds, as strings; e.g.
 * 45.5 gives "15", "30", "0".
 */
package ru.welvebex.pro.welvebex;

public class Gr2DMS {

	public void conv(double x) {
		int dd = (int) (x/30);
		double dec_gr = dd*30;
		int gr = (int) (x-dec_gr); // Градусы
		double dec_gr_tmp = (int) x;
		this.x = x-dec_gr_tmp;
// Теперь посчитаем минуты
		deg=String.valueOf(gr);
		int min = (int) (this.x*60); // целое число минут получили
		dec_gr_tmp = (double) min;
		this.x=(this.x*60) - dec_gr_tmp;
		this.min=String.valueOf(min);
		int sec = (int) (this.x*60);
		this.sec=String.valueOf(sec);
	}

	double x;
	
	String deg;
	String min;
	String sec;
}
