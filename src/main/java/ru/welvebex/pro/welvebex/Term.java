package ru.welvebex.pro.welvebex;

//// класс транзитов
public class Term {

    public int type_term = 0; // тип транзитов
    public int method = 0;    // метод расчета
    public int[][][] t_pl = new int[3][12][5]; // объекты транзита
    public int[][][] t_gr = new int[3][12][5]; // градусы транзита
    /**
     * Integer, not int: the 360 entries start as null, so reading one into an int before it is set
     * throws on unboxing.
     */
    public Integer[] all_gr = new Integer[360]; // градусы расчитываемых транзитов

    int gr = 0;
    int upr = 0;

    public void set_term(int _gr, int _upr) { // установка параметров
        this.gr = _gr;
        this.upr = _upr;
    }

    public int get_upr_term () { return upr; }
    public int get_gr () { return gr; }
}
