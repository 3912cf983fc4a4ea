package ru.welvebex.pro.welvebex;

import android.graphics.Color;
import android.graphics.Picture;

public class ObjData {
	/**
	 * All three option arrays have 15 entries, each starting false.
	 */
	public ObjData(int num){ id = num;
		on = new boolean[15];
		asp_to = new boolean[15];
		asp_from = new boolean[15];
	}
	public int id;
	public String title = "";
	public String title_short = "";
	public int num_sym = 318;
	public String pct_s;
	public int clr = Color.BLACK;
	public Picture pct = new Picture();
	public Picture pct_c = new Picture();
	public int type_obj = 0;
	public boolean[] on; // массив объекта со всеми возможными опциями ON/OFF - рисовать объект ?
	public boolean[] asp_to; // массив объекта со всеми возможными опциями ON/OFF - учитывать объект в аспектах?
	public boolean[] asp_from; // массив объекта со всеми возможными опциями ON/OFF - учитывать объект в аспектах?

}
