/*
 * Holds a score (ball), recommendation text and trk text, read only through getters.
 */
package ru.welvebex.pro.welvebex.Analiz.JS;

public class Sklad4JS {
    int ball;
    String recommend;
    String trk;

    public Sklad4JS() {
    }

    public String get_trk() {
        return trk;
    }

    public String get_recommend() {
        return recommend;
    }

    public int get_ball() {
        return ball;
    }
}
