/*
 * Mutable record of a numbered entry with a longitude, a title and a comment, accessed through
 * paired getters and setters. Its fields are package-visible, so code in the same package can also
 * set them directly, and they start as 0, 0.0 and null.
 */
package ru.welvebex.pro.welvebex;

public class Pars {
    public void set_pars_num(int pars_num){
        this.pars_num = pars_num;
    }
    public int get_pars_num(){
        return pars_num;
    }

    public void set_pars_lon(double pars_lon){
        this.pars_lon = pars_lon;
    }
    public double get_pars_lon(){
        return pars_lon;
    }

    public void set_pars_title(String pars_title){
        this.pars_title = pars_title;
    }
    public String get_pars_title(){
        return pars_title;
    }

    public void set_pars_comment(String pars_comment){
        this.pars_comment = pars_comment;
    }
    public String get_pars_comment(){
        return pars_comment;
    }
    int pars_num;
    double pars_lon;
    String pars_title;
    String pars_comment;
}
