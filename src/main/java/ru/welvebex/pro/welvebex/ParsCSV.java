/*
 * Splits one semicolon-separated string into fields when constructed, and converts those fields to
 * strings, integers or booleans. It can also build such strings back from lists and arrays.
 * Methods that read fields need the String constructor, because the no-argument one leaves numbers
 * null.
 */
package ru.welvebex.pro.welvebex;

import java.util.ArrayList;
import java.util.List;

public class ParsCSV{


	String[] numbers;

	public ParsCSV(){}
	
	/**
	 * split drops trailing empty fields, so "0;1;" yields two fields and an empty string yields
	 * one empty field.
	 */
	public  ParsCSV(String sCSV){
		// разрезать строку по символу ';' в массив строк
		numbers = sCSV.split(";");
	}
	
	public String getNStr(int i){   // вернуть поле n-й строки
			return numbers[i];
	}

	/**
	 * Integer.valueOf throws NumberFormatException on a blank or non-numeric field.
	 */
	public Integer getNInt(int i){   // вернуть поле n-й строки как число
		return Integer.valueOf(numbers[i]);
	}


	/**
	 * Only the exact text 1 becomes true; 0, true or a blank become false.
	 */
	public List<Boolean> csv2list_bool(){  // преобразовать строку в виде "0;1;0;1" в список
		List<Boolean> al = new ArrayList<Boolean>();
		for(int j = 0;j < numbers.length; j++){
			al.add("1".equals(numbers[j]));
		}
		return al;
	}

	public List<Integer> csv2list_int(){
		List<Integer> al = new ArrayList<Integer>();
		for(int j = 0;j < numbers.length; j++){
			al.add(Integer.valueOf(numbers[j]));
		}
		return al;
	}

	public ArrayList<Integer> getListInt(){  // преобразовать поля строки в список чисел

		ArrayList<Integer> al = new ArrayList<Integer>();

		for(int j = 0;j < numbers.length; j++){
			al.add(Integer.valueOf(numbers[j]));
		}
		return al;
	}

	/**
	 * Boolean.valueOf gives true only for "true" in any letter case, so "1" reads as false; this
	 * matches arr2csv output, not list2csv.
	 */
	public ArrayList<Boolean> getListBool(){
		ArrayList<Boolean> al = new ArrayList<Boolean>();
		for(int j = 0;j < numbers.length; j++){
			al.add(Boolean.valueOf(numbers[j]));
		}
		return al;
	}

	/**
	 * Writes each value as 1 or 0 plus ';', the last included; splitting the result drops that
	 * final empty field.
	 */
	public String list2csv(List<Boolean> l){
		String ss = "";
		for(int i = 0; i < l.size(); i++){
			ss += l.get(i)?("1;"):("0;");
		}

		return ss;
	}


	public  String arr2csv(Boolean[] ar_bool){
		String ss = "";
		for(int i = 0; i < ar_bool.length; i++){
			ss += ar_bool[i]+";";
		}
		return ss;
	}

	/**
	 * Returns the positions of fields reading true; for example, "false;true;TRUE" gives [1, 2].
	 */
	public  ArrayList<Integer>  on_off2kit(){


		ArrayList<Integer> l = new ArrayList<Integer>();

		for(int i = 0; i < numbers.length; i++){
			if(Boolean.valueOf(numbers[i])){   // этот элемент массива == true?
				l.add(i);
			}
		}

		return	l;

	}




}
