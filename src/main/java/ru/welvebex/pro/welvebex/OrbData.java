package ru.welvebex.pro.welvebex;

/**
 * Both working orbs are 1.0 until set. asp and asp_title start at 0 and null.
 */
public class OrbData{
	public double asp;
	public double orb_sh = 1.0; // здесь орб рабочий
	public double orb_rash= 1.0; // и здесь орб рабочий.
	public String asp_title;
}
