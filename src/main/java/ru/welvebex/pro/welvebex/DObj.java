package ru.welvebex.pro.welvebex;

import java.lang.reflect.Array;

public class DObj 
{
	public double 
		RAIC,							// IC right ascension
		RAMC;							// MC right ascension
	public double obj[][];				// Data for all objects
	public double hs[],					// House cusp values
				  acsc[];				// Ascendant et cetera
	
	/**
	 * obj is n by 10, the same as new double[n][10]. hs holds 12 cusps and acsc holds 8 values. A
	 * negative n throws.
	 */
	public DObj(int n) 
	{
		obj = (double[][]) Array.newInstance(double.class, n, 10);
		hs = new double[12];
		acsc = new double[8];
	}
}
