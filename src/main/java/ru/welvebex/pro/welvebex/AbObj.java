/*
 * Mutable record for one object: two ints, two boolean flags, three sign ints, two duplicate-free
 * Integer lists, five public lists that other code fills directly, and two counters. The setters
 * and getters do no validation, and the list getters hand back the fields themselves, so callers
 * share and can change this object's state.
 */
package ru.welvebex.pro.welvebex;

import java.util.ArrayList;

public class AbObj {

	int in_hs, in_zn;
	boolean harm_neg=true;
	/**
	 * 13 is the starting value for all three sign fields until setSign1, setSign1_1 or setSign2
	 * overwrites it.
	 */
	int sign1 = 13;
	int sign1_1 = 13;
	int sign2 = 13;

	boolean first_half =false;
	boolean on_cuspid =false;

	int klv_neg_asp   = 0;
	int klv_harm_asp  = 0;
    ArrayList<Integer> l_upr1= new ArrayList<>();
    ArrayList<Integer> l_upr2= new ArrayList<>();
    public ArrayList<Integer> l_obj_in_asp= new ArrayList<>();
    public ArrayList<Integer> l_0= new ArrayList<>();
    public ArrayList<Integer> l_60= new ArrayList<>();
    public ArrayList<Integer> l_90= new ArrayList<>();
    public ArrayList<Integer> l_120= new ArrayList<>();
    public ArrayList<Integer> l_180= new ArrayList<>();

	public void set_in_hs(int hs) {
		in_hs = hs;
	}

	public int get_in_hs() {
		return in_hs;
	}

	public void set_in_zn(int zn) {
		in_zn = zn;
	}

	public int get_in_zn() {
		return in_zn;
	}

	public void set_half(boolean _val) {
		first_half = _val;
	}

	public boolean get_half() {
		return first_half;
	}
	

	public void set_on_cuspid(boolean _val) {
		on_cuspid = _val;
	}

	public boolean get_on_cuspid() {
		return on_cuspid;
	}


	
	public void set_harm_neg(boolean _val) {
		harm_neg = _val;
	}

	/**
	 * Adds val only when absent, so l_upr1 keeps insertion order with no duplicates; contains
	 * scans the whole list and compares boxed values with equals.
	 */
	public void addUpr12list(int val){
        if (!l_upr1.contains(val)){l_upr1.add(val);}
    }

    /**
     * Same duplicate check as addUpr12list, applied to l_upr2.
     */
    public void addUpr22list(int val){
        if (!l_upr2.contains(val)){l_upr2.add(val);}
    }

    public void setSign1(int val){
	    sign1 = val;
    }

    public void setSign1_1(int val){
        sign1_1 = val;
    }

    public void setSign2(int val){
        sign2 = val;
    }

    /**
     * Returns the field itself, so a caller's edits bypass the duplicate check in addUpr12list.
     */
    public ArrayList<Integer> get_lUpr1(){
        return l_upr1;
    }

    public ArrayList<Integer> get_lUpr2(){
        return l_upr2;
    }

    public int getSign1(){
	    return sign1;
    }
    public int getSign1_1(){
	    return sign1_1;
    }

    public int getSign2(){
	    return sign2;
    }

    public int getKlvNegAsp(){
	    return klv_neg_asp;
    }

    public int getKlvHarmAsp(){
	    return klv_harm_asp;
    }

    /**
     * Sum of both counters, e.g. klv_harm_asp 3 and klv_neg_asp 2 give 5.
     */
    public int getKlvAsp(){
	    return klv_harm_asp+klv_neg_asp;
    }

	
}
