/*
 * Keeps screen and chart-drawing settings: radii, symbol size, display switches, an orb value and
 * a colour map keyed by names. The integer pnt0, or pnt0_cosmogr, selects a layout, and calling
 * cr_set_pnt0 or cr_set_pnt0_cosmogr turns that number into the three drawing flags
 * left_direction, from_oven and start_top. Both methods write the same flags, so whichever runs
 * later decides them. cr_colors4json and cr_mobile_json serialise the current field values and
 * colours from m_clr by string concatenation, converting each colour int to text through
 * ClrConvert.clr_int2clr_hex.
 */
package ru.welvebex.pro.welvebex.Settings;

import java.util.Map;

import ru.welvebex.pro.welvebex.conv.ClrConvert;
import ru.welvebex.pro.welvebex.ms;

public class SetScr {

    private int vne_radius;

    private double pay_date;
    /**
     * Colour ints looked up by fixed key names in both JSON builders; it must be assigned before
     * either is called, because calling get on a null map throws NullPointerException.
     */
    public Map<String, Integer> m_clr; 

    private int vnu_radius;
    public int pnt0;
    public int pnt0_cosmogr;
    public int scr_width;
    public int symbol_height;
    private double Asc;
    private boolean zt_perm = false;
    double version = 0.0;

    public boolean chert5 = false;
    public boolean chert10 = false;
    public boolean start_transit = false;
    public boolean single_chart = true;
    public boolean cosmogramma = false;
    public boolean draw_symbol_asp = true;


    /**
     * Written unquoted into cr_mobile_json in Java's double text form, for example 1.0.
     */
    public double orb4link = 1.0;

    public boolean vert_orient = true;
    public int screen_height = 0;

    /**
     * These defaults equal what pnt0 value 2 or 3 produces in cr_set_pnt0, but pnt0 itself starts
     * at 0, so the flags match pnt0 only after cr_set_pnt0 is called.
     */
    public boolean left_direction = true;
    public boolean from_oven = true;
    public boolean start_top = false;
    /**
     * Used as the key/value separator in the JSON built below.
     */
    String keyValueSeparator = ":";
    ClrConvert colorConverter = new ClrConvert();

    public boolean get_zt_perm() {
        return zt_perm;
    }

    public void set_zt_perm(boolean _zt_perm) {
        zt_perm = _zt_perm;
    }

    public double get_pay_date() {
        return pay_date;
    }

    public void set_pay_date(double _pay_date) {
        pay_date = _pay_date;
    }

    public double get_version() {
        return version;
    }

    public void set_version(double _version) {
        version = _version;
    }


    public int get_vne_radius() {
        return vne_radius;
    }

    public void set_vne_radius(int radius_vne) {
        vne_radius = radius_vne;
    }

    public int get_vnu_radius() {
        return vnu_radius;
    }

    public void set_vnu_radius(int radius_vnu) {
        vnu_radius = radius_vnu;
    }

    public int get_pnt0() {
        return pnt0;
    }

    public void set_pnt0(int c) {
        pnt0 = c;
    }

    public double getAsc() {
        return Asc;
    }

    public void setAsc(double Asc) {
        this.Asc = Asc;
    }

    /**
     * Wraps a key in double quotes without escaping, so keys must not contain quotes or
     * backslashes.
     */
    String hooks(String s) {
        return "\"" + s + "\"";
    }
    
    /**
     * Maps pnt0 to the flags in pairs: 0–1 give left false and top false, 2–3 left true and top
     * false, 4 and 6 left true and top true, 5 and 7 left false and top true, all with from_oven
     * true; 8–9 and 10–11 repeat 0–1 and 2–3 with from_oven false. Values outside 0–11 match no
     * case and leave all three flags unchanged.
     */
    public void cr_set_pnt0() {

        switch (pnt0) {
            case 0:
                left_direction = false;
                from_oven = true;
                start_top = false;
                break;
            case 1:
                left_direction = false;
                from_oven = true;
                start_top = false;
                break;
            case 2:
                left_direction = true;
                from_oven = true;
                start_top = false;
                break;
            case 3:
                left_direction = true;
                from_oven = true;
                start_top = false;
                break;


            case 4:
                left_direction = true;
                from_oven = true;
                start_top = true;
                break;
            case 5:
                left_direction = false;
                from_oven = true;
                start_top = true;
                break;
            case 6:
                left_direction = true;
                from_oven = true;
                start_top = true;
                break;
            case 7:
                left_direction = false;
                from_oven = true;
                start_top = true;
                break;


            case 8:
                left_direction = false;
                from_oven = false;
                start_top = false;
                break;
            case 9:
                left_direction = false;
                from_oven = false;
                start_top = false;
                break;
            case 10:
                left_direction = true;
                from_oven = false;
                start_top = false;
                break;
            case 11:
                left_direction = true;
                from_oven = false;
                start_top = false;
                break;
        }
    }
    /**
     * Same table as cr_set_pnt0 for 0–7 only; pnt0_cosmogr of 8 or more leaves the flags as they
     * were, so this method never sets from_oven to false.
     */
    public void cr_set_pnt0_cosmogr() {

        switch (pnt0_cosmogr) {
            case 0:
                left_direction = false;
                from_oven = true;
                start_top = false;
                break;
            case 1:
                left_direction = false;
                from_oven = true;
                start_top = false;
                break;
            case 2:
                left_direction = true;
                from_oven = true;
                start_top = false;
                break;
            case 3:
                left_direction = true;
                from_oven = true;
                start_top = false;
                break;


            case 4:
                left_direction = true;
                from_oven = true;
                start_top = true;
                break;
            case 5:
                left_direction = false;
                from_oven = true;
                start_top = true;
                break;
            case 6:
                left_direction = true;
                from_oven = true;
                start_top = true;
                break;
            case 7:
                left_direction = false;
                from_oven = true;
                start_top = true;
                break;


        }

    }

    /**
     * Builds one flat object of 14 colour entries in fixed order, each as "key":"value", such as
     * {"bgr":"…","font":"…",…,"bgr_vnu":"…"}; the last entry carries no comma, so none precedes
     * the closing brace.
     */
    public String cr_colors4json() {
        return "{" +
                hooks("bgr") + keyValueSeparator + quoteJson(ClrConvert.clr_int2clr_hex(m_clr.get("bgr"))) + "," +
                hooks("font") + keyValueSeparator + quoteJson(ClrConvert.clr_int2clr_hex(m_clr.get("font"))) + "," +
                hooks("zoo_fire") + keyValueSeparator + quoteJson(ClrConvert.clr_int2clr_hex(m_clr.get("zoo_fire"))) + "," +
                hooks("zoo_ground") + keyValueSeparator + quoteJson(ClrConvert.clr_int2clr_hex(m_clr.get("zoo_ground"))) + "," +
                hooks("zoo_air") + keyValueSeparator + quoteJson(ClrConvert.clr_int2clr_hex(m_clr.get("zoo_air"))) + "," +
                hooks("zoo_water") + keyValueSeparator + quoteJson(ClrConvert.clr_int2clr_hex(m_clr.get("zoo_water"))) + "," +
                hooks("zoo_sym_fire") + keyValueSeparator + quoteJson(ClrConvert.clr_int2clr_hex(m_clr.get("zoo_sym_fire"))) + "," +


                hooks("asc") + keyValueSeparator + quoteJson(ClrConvert.clr_int2clr_hex(m_clr.get("asc"))) + "," +
                hooks("ic") + keyValueSeparator + quoteJson(ClrConvert.clr_int2clr_hex(m_clr.get("ic"))) + "," +
                hooks("dsc") + keyValueSeparator + quoteJson(ClrConvert.clr_int2clr_hex(m_clr.get("dsc"))) + "," +
                hooks("mc") + keyValueSeparator + quoteJson(ClrConvert.clr_int2clr_hex(m_clr.get("mc"))) + "," +


                hooks("cusps") + keyValueSeparator + quoteJson(ClrConvert.clr_int2clr_hex(m_clr.get("cusps"))) + "," +
                hooks("line") + keyValueSeparator + quoteJson(ClrConvert.clr_int2clr_hex(m_clr.get("line"))) + "," +
                hooks("bgr_vnu") + keyValueSeparator + quoteJson(ClrConvert.clr_int2clr_hex(m_clr.get("bgr_vnu"))) +
                "}";
    }
    /**
     * Wraps a value in double quotes exactly as hooks does; here it is used for values, while
     * hooks is used for keys.
     */
    String quoteJson(String s) {
        return "\"" + s + "\"";
    }

    /**
     * Mixes value kinds: ints, booleans and orb4link are appended bare, for example
     * "pnt0":3,"chert5":false, colours from m_clr become quoted strings, and type_orb is appended
     * bare from ms.numKit.get_type_orb().
     */
    public String cr_mobile_json() {


        // Reads bgr_vne, asp_bgr, the four zoo_sym_* keys and line_zoo from m_clr, a colour set
        // that shares only zoo_sym_fire with cr_colors4json.
        return "{" +
                hooks("pnt0") + keyValueSeparator + pnt0 + "," +
                hooks("pnt0_cosmogr") + keyValueSeparator + pnt0_cosmogr + "," +
                hooks("symbol_height") + keyValueSeparator + symbol_height + "," +
                hooks("chert5") + keyValueSeparator + chert5 + "," +
                hooks("chert10") + keyValueSeparator + chert10 + "," +
                hooks("single_chart") + keyValueSeparator + single_chart + "," +
                hooks("start_transit") + keyValueSeparator + start_transit + "," +
                hooks("orb4link") + keyValueSeparator + orb4link + "," +
                hooks("vert_orient") + keyValueSeparator + vert_orient + "," +
                hooks("screen_height") + keyValueSeparator + screen_height + "," +
                hooks("draw_symbol_asp") + keyValueSeparator + draw_symbol_asp + "," +

                hooks("bgr_vne") + keyValueSeparator + quoteJson(ClrConvert.clr_int2clr_hex(m_clr.get("bgr_vne"))) + "," +
                hooks("asp_bgr") + keyValueSeparator + quoteJson(ClrConvert.clr_int2clr_hex(m_clr.get("asp_bgr"))) + "," +

                hooks("zoo_sym_fire") + keyValueSeparator + quoteJson(ClrConvert.clr_int2clr_hex(m_clr.get("zoo_sym_fire"))) + "," +
                hooks("zoo_sym_ground") + keyValueSeparator + quoteJson(ClrConvert.clr_int2clr_hex(m_clr.get("zoo_sym_ground"))) + "," +
                hooks("zoo_sym_air") + keyValueSeparator + quoteJson(ClrConvert.clr_int2clr_hex(m_clr.get("zoo_sym_air"))) + "," +
                hooks("zoo_sym_water") + keyValueSeparator + quoteJson(ClrConvert.clr_int2clr_hex(m_clr.get("zoo_sym_water"))) + "," +
                hooks("line_zoo") + keyValueSeparator + quoteJson(ClrConvert.clr_int2clr_hex(m_clr.get("line_zoo"))) + "," +
                hooks("type_orb") + keyValueSeparator + ms.numKit.get_type_orb() +
                "}".replaceAll("\\s", "");

    }

}
