/*
 * Plain holder for one object's longitude, latitude, orbs, retrograde flag and house.
 */
package ru.welvebex.pro.welvebex;

public class ObjProperty {
	public double l;
	public int    id;
	public double lat;
	public double[] orb;
	public boolean retro;
	public int    tc;
	public int     in_hs; //  номер дома
}
