/*
 * Plain holder of public fields for chart points and angles, with no behaviour.
 */
package ru.welvebex.pro.welvebex.Analiz;

public class SpeculumHs {
    public double Ic;
    public double Mc;
    public double Asc;
    public double Dsc;
    public double OA_Asc;
    public double OA_Dsc;

    // дополнительные параметры
    public double Vertex;

    public double EqAsc;



    public double ARMC;
    public double ARIC;
}
