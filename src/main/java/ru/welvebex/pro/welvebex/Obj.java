/*
 * Holds one chart object's drawing and aspect flags, its position and speed values, a 6 by 25 orb
 * table and a drawable symbol.
 */
package ru.welvebex.pro.welvebex;

import android.graphics.Picture;

public class Obj
{
	public int id;

	public boolean gr_on;
	public boolean asp_to;
	public boolean asp_from;

	public String title;
	public int num_symbol = 317;
	public int num_obj;

	public double Pl_lon; 		// долгота планеты
	public double Pl_lat; 		// широта планеты
	public boolean Pl_r;
	public double Pl_v;			// скорость планеты
	public double Pl_t;

// ======================= массив взаимодействий 6 по 25 =================================
	
	public double[][] orb;
	
	public Picture symbol;
	public boolean tbl_on;


	/**
	 * Sets only the number, title and flags; orb and symbol stay null and id stays 0.
	 */
	Obj(int num_obj, String title, boolean gr_on, boolean asp_from, boolean asp_to){
		this.num_obj =num_obj;
		this.title = title;
		this.gr_on = gr_on;
		this.asp_from = asp_from;
		this.asp_to = asp_to;
	}

	/**
	 * Stores the number in id, not num_obj, and creates the orb table and an empty Picture.
	 */
	Obj(Integer num_obj){
		this.id = num_obj;
		orb = new double[6][25];
		symbol = new Picture();
	}

}
