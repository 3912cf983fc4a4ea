/*
 * Acts as a plain settings holder read and written through accessors. It keeps int codes for the
 * main, vne, vnu and comparison lists, the vne and vnu titles and lot flags, the cusp switches and
 * a shared Bitmap. The class has no logic beyond the trailing space in the title getters.
 */
package ru.welvebex.pro.welvebex;

import android.graphics.Bitmap;

// класс хранит изображение подложки, а также данные о дополнительных точках карты
public class VV {

    // список ВНЕ
    private int tc_vne;
    private String title_tc_vne;
    private boolean lot_vne;

    // список ВНУ
    private int tc_vnu;
    private String title_tc_vnu;
    private boolean lot_vnu;

    /**
     * Package-private, so other classes in the package can read and replace it directly as well as
     * through set_bm0 and get_bm0.
     */
    Bitmap bm0; // подложка для всех объектов

    // основной список
    private int tc_main;
    private int tc4orb;

    // списки сравнения вне и вну
    private int tc_change_vne;
    private int tc_change_vnu;

    /**
     * Package-private with no setter in this class; it is read through get_single and defaults to
     * false.
     */
    boolean single;

    public boolean single_single = false;

    boolean vne_repeat;
    boolean vnu_repeat;

    /**
     * These three flags start true, unlike the other booleans, so cusps stay on until they are set
     * to false.
     */
    boolean with_cusp = true;

    boolean cusp_vne = true;
    boolean cusp_vnu = true;


    public boolean get_single() {
        return single;
    }

    public void set_bm0(Bitmap bm) {
        bm0 = bm;
    }

    public Bitmap get_bm0() {
        return bm0;
    }

    public void set_tc4orb(int tc4orb) {
        this.tc4orb = tc4orb;
    }

    public int get_tc4orb() {
        return tc4orb;
    }

    public void setVne(int tc_vne) {
        this.tc_vne = tc_vne;
    }

    public void setVnu(int tc_vnu) {
        this.tc_vnu = tc_vnu;
    }

    public int getVne() {
        return tc_vne;
    }

    public int getVnu() {
        return tc_vnu;
    }

    public boolean getLotVnu() {
        return lot_vnu;
    }

    public void setLotVnu(boolean _vnu) {
        this.lot_vnu = _vnu;
    }

    public boolean get_with_cusp() {
        return with_cusp;
    }

    public void set_with_cusp(boolean with_cusp) {
        this.with_cusp = with_cusp;
    }

    public boolean getLotVne() {
        return lot_vne;
    }

    public void setLotVne(boolean _vne) {
        this.lot_vne = _vne;
    }

    public void setTitleVne(String title_tc_vne) {
        this.title_tc_vne = title_tc_vne;
    }

    public void setTitleVnu(String title_tc_vnu) {
        this.title_tc_vnu = title_tc_vnu;
    }

    // к названию добавляется пробел
    public String getTitleVne() {
        // If no title was set the field is null, and Java string concatenation then returns "null
        // " rather than throwing.
        return title_tc_vne + " ";
    }

    public String getTitleVnu() {
        return title_tc_vnu + " ";
    }

    // основной список
    public void set_tc_main(int tc_main){
        this.tc_main = tc_main;
    }

    public int get_tc_main(){
        return tc_main;
    }

    // список сравнения для ВНЕ
    public void set_tc_change_vne(int tc_change_vne){
        this.tc_change_vne = tc_change_vne;
    }

    public int get_tc_change_vne(){
        return tc_change_vne;
    }

    // список сравнения для ВНУ
    public void set_tc_change_vnu(int tc_change_vnu){
        this.tc_change_vnu = tc_change_vnu;
    }

    public int get_tc_change_vnu(){
        return tc_change_vnu;
    }

    public boolean get_cusp_vne(){return cusp_vne;}
    public void set_cusp_vne(boolean cusp_vne){this.cusp_vne = cusp_vne;};

    public boolean get_cusp_vnu(){return cusp_vnu;}
    public void set_cusp_vnu(boolean cusp_vnu){this.cusp_vnu = cusp_vnu;};
}
