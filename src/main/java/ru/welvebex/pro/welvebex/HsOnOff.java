/*
 * Holds one id's on, asp_from and asp_to flags and title.
 */
package ru.welvebex.pro.welvebex;

public class HsOnOff {
	public HsOnOff(int id){
		this.id=id;
	}
	public int id;
	public boolean on, asp_from, asp_to;
	public String title;
}
