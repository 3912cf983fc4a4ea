/*
 * Plain holder of public settings fields; the constructor sets Method to 0 and both D and C to
 * true, and starts Prom and Sign as empty lists.
 */
package ru.welvebex.pro.welvebex.Settings;

import java.util.ArrayList;

public class SetPrimarn {
	public byte Method;
	public int bYear;
	public int eYear;
	public int natYear;
	public int trYear;
	public boolean max;
	public ArrayList<Byte> Prom;
	public ArrayList<Byte> Sign;
    boolean D;
    boolean C;

	public SetPrimarn() {
		Method =0;
		D=true;
		C=true;
		Prom = new ArrayList<>();
		Sign = new ArrayList<>();
	}
}
