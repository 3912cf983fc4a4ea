/*
 * Mutable per-object record of public numeric fields and two boolean flags; it has no methods, so
 * whatever fills it keeps the fields consistent.
 */
package ru.welvebex.pro.welvebex.Analiz;

public class SpeculumObj {
    public double lon;

    public double lat;

    public double AD;

    public double AD_mund;

    public double Decl;

    public double Decl_mund;

    public double RA;

    public double RA_mund;

    public double Distance;

    public boolean A_D;

    public boolean D_N;

    public double MD;

    public double HD;

    public double SA;

    public double MD_SA;

    public double TH;

    public double Arc;

    public double AO_plus;

    public double AO_minus;
}
