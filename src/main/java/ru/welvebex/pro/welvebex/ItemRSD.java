/*
 * Holds one entry's display strings, given to the constructor, and its numeric values jd, tz, lon,
 * num_obj and phase, which are set and read through separate setters and getters.
 */
package ru.welvebex.pro.welvebex;

public class ItemRSD {
    String name_obj;
    String phase_str;
    boolean phase;
    String date;
    String lon_str;
    String aspect;

    int num_obj;
    double lon, jd, tz;

    /**
     * Only the strings are set here; jd, tz, lon, num_obj and phase stay zero or false until their
     * setters run.
     */
    public ItemRSD(String _name_obj, String _phase, String _date, String _lon, String _aspect) {
        name_obj = _name_obj;
        phase_str = _phase;
        date = _date;
        lon_str = _lon;
        aspect = _aspect;
    }

    public void set_jd(double _jd) {
        jd = _jd;
    }

    public void set_tz(double _tz) {
        tz = _tz;
    }

    public void set_lon(double _lon) {
        lon = _lon;
    }

    public void set_num_obj(int _num_obj) {
        num_obj = _num_obj;
    }

    public void set_phase(boolean _phase) {
        phase = _phase;
    }

    public double get_jd() {
        return jd;
    }

    public double get_tz() {
        return tz;
    }

    public double get_lon() {
        return lon;
    }

    public int get_num_obj() {
        return num_obj;
    }

    public boolean get_phase() {
        return phase;
    }

    public String get_date() {
        return date;
    }
}
