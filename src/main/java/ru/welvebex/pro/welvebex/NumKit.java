package ru.welvebex.pro.welvebex;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the current display and calculation settings for a card set.
 */
public class NumKit
{

	/**
	 * These are static, so the two-argument constructor replaces them for every instance. They
	 * stay null until that constructor runs.
	 */
	static List<String> list_name_tc4time_2;
	static List<String> list_name_tc4time_3;

	public NumKit(){}

	public NumKit(List<String> list_name_tc4time_2, List<String> list_name_tc4time_3){
		NumKit.list_name_tc4time_2 = list_name_tc4time_2;
		NumKit.list_name_tc4time_3 = list_name_tc4time_3;
	}

	int tc_4_time = 0;

    boolean NM_FM         = false;  // натальная и сср карты или по транзитам == false
	boolean with_jreb     = false;
    boolean chart_or_table= true;	// carda - рисунок по умолчанию и таблицы в других окнах

    int type_orb = 0; // тип орбов
    int solar_type = 0; // геоцентрический или гелиоцентрический вид планет


	public int point4thematic_card;
	public int var_change_time = 1;       	   // последний номер времени при переключении
	public static ArrayList<String> lAbout = new ArrayList<>();

	int kit_vne_vnu = 0; // внешние и внутренние объекты

	public int num_kit_tc   = 0;

	/**
	 * This is static, so it is shared by all NumKit instances.
	 */
	static int cur_jreb     = 0;

	
	public boolean get_chart_or_table(){
		return	chart_or_table;
	}

	public void set_chart_or_table( boolean chart_or_table) {
		this.chart_or_table =chart_or_table;
	}


	// по номеру карты определить признак NM_FM

	public void set_num_kit_tc(	int tc){
		num_kit_tc = tc;

		// True for 50..57 and 60..67 inclusive. For example, 58 and 59 give false.
		NM_FM = (num_kit_tc >= 50 && num_kit_tc <= 57)||(num_kit_tc >= 60 && num_kit_tc <= 67);
	}

	public boolean get_NM_FM(){
		return NM_FM;
	}


	public void set_solar_type( int i_type){
		solar_type = i_type;
	}

	public int get_solar_type(){
		return solar_type;
	}


	public void set_kit_vv( int i_type){ kit_vne_vnu = i_type; }
	public int get_kit_vv(){
		return kit_vne_vnu;
	}

	public void set_type_orb(int i_type){
		type_orb = i_type;
	}

	public int get_type_orb(){
		return	type_orb;
	}



// возвратное время для кадра

	public void set_tc4time(int tc4time) {
		this.tc_4_time = tc4time;
	}

	public int get_tc4time() {
		return tc_4_time;
	}

	public void set_next_tc4time() {
		// Cycles from 0 to var_change_time inclusive. With 1, it goes 0, 1, 0, and so on.
		if(++tc_4_time > var_change_time)
			tc_4_time = 0;
	}

	public String get_name_tc4time() {
		ms.lis("tc_4_time: " + tc_4_time);
		// var_change_time == 1 picks list 2, and any other value picks list 3. The chosen list
		// needs at least tc_4_time + 1 entries.
		return (var_change_time == 1? list_name_tc4time_2 : list_name_tc4time_3).get(tc_4_time);
	}

	public void set_cur_jreb(int i_jreb) {
		cur_jreb = i_jreb;
	}

	static public int get_cur_jreb() {
		return cur_jreb;
	}

}
