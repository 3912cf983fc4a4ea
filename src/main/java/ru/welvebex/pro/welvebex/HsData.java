/*
 * Holds, for one id, parallel arrays of twelve per-house flags, type codes and titles; the
 * constructor allocates them all at once.
 */
package ru.welvebex.pro.welvebex;

public class HsData {
	public int id;
	public boolean on[], asp_from[], asp_to[]; // 12 элементов 0-11
	public int type_obj[];
	public String title[];
	public String title_short[];
	public HsData(int id) {
		this.id=id;
        on=new boolean[12];
        asp_from=new boolean[12];
        asp_to=new boolean[12];
        type_obj=new int[12];
        title=new String[12];
        title_short=new String[12];
	}
	
}
