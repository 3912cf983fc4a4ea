/*
 * Computes primary-direction arcs for a chart and renders them as HTML tables. Calc must run
 * first: it reads chart cur_tc from ms.mCD, computes the obliquity, fills mSpecObj and speculumHs
 * through calcSpeculumObj, and fills dObj through calcDeclin. calcMundanDirect, calcZodiacDirect,
 * crTabl and calcDivisor all read that shared state. The two direct methods collect AspArc entries
 * in lAspArc through add2lAspArc and calc_arc, replace the rows of the asp_prim table in
 * ms.calc_db, and read them back sorted by arc; crTabl instead keeps its arcs in parallel arrays
 * and sorts them itself. Arcs become dates through arc2jd, which scales them by a val_key entry.
 */
package ru.welvebex.pro.welvebex.Calc;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import ru.welvebex.pro.welvebex.Activity.aMain;
import ru.welvebex.pro.welvebex.Analiz.SpeculumHs;
import ru.welvebex.pro.welvebex.Analiz.SpeculumObj;
import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.CrHeadHTML;
import ru.welvebex.pro.welvebex.DObj;
import ru.welvebex.pro.welvebex.DrawCard;
import ru.welvebex.pro.welvebex.Ephem;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.Settings.SetPrimarn;
import ru.welvebex.pro.welvebex.cAspect;
import ru.welvebex.pro.welvebex.conv.Deg2Gr;
import ru.welvebex.pro.welvebex.ms;

import swisseph.SweDate;

public class PrimarDirection {
    Deg2Gr d2g = new Deg2Gr();
    double tz;
    public double jd;
    Ephem eph;
    double arc_begin;
    double arc_end;
    double Ecl;
    double Ecl_rad;
    SpeculumHs speculumHs;
    DObj dObj;
    /**
     * Keyed by the body numbers in l_obj. calcSpeculumObj creates each entry in its first loop and
     * completes it in its second, so a lookup for a number not in l_obj returns null.
     */
    Map<Integer, SpeculumObj> mSpecObj;
    public String report;
    /**
     * Rebuilt empty at the start of calcMundanDirect and calcZodiacDirect; calc_arc appends only
     * the arcs that pass the arc_begin/arc_end window.
     */
    ArrayList<AspArc> lAspArc;
    /**
     * Set by Calc, but calcZodiacDirect replaces it with the list 3, 5, so every later method that
     * loops over l_obj sees only those two numbers.
     */
    List<Integer> l_obj;
    double geo_lat;
    double geo_lon;
    /**
     * Obliquity used by F2, F3, F4, F6, calc_D, calcAO and RA2Lon. crTabl overwrites this starting
     * value with eph.calcEql for the chart's date, so those methods give different results before
     * and after crTabl runs.
     */
    double Exentr = 23.74188888888889;
    Map<Integer, GrTerm> mGrTerm;
    /**
     * Right ascensions of the four angles in the order OA of Asc, ARIC, OA of Dsc, ARMC, filled by
     * calcSpeculumObj; find_quadrant_in_hs and fQuadrant read them as the bounds of quadrants 0 to
     * 3.
     */
    double[] hsAR = new double[4];
    boolean visible_speculum = false;
    /**
     * Days per degree of arc, selected by key_direct in arc2jd and date2arc and by sp.Method in
     * crTabl; only indexes 0 and 1 exist.
     */
    public double[] val_key = {365.2422, 370.557};
    byte quadrant;
    final int ASC = 0;
    final int MC = 2;
    final int PF = 5;

    /**
     * Must be called before the other public calculations, since they read mSpecObj, speculumHs,
     * hsAR, Ecl and dObj set here. calcSpeculumObj uses cur_tc's date and place, but calcDeclin is
     * always given chart 0 of ms.mCD and that chart's latitude, whatever cur_tc is.
     */
    public void Calc(Ephem eph, int cur_tc, List<Integer> l_obj) {
        ms.lis("PrimarDirection.Calc()");
        this.eph = eph;
        this.l_obj = l_obj;
        jd = ms.mCD.get(cur_tc).get_jd();
        tz = ms.mCD.get(cur_tc).get_tz();
        geo_lat = ms.mCD.get(cur_tc).get_lat();
        geo_lon = ms.mCD.get(cur_tc).get_lon();
        // Both holders are recreated on each call, so values from an earlier chart are not carried
        // into the new one.
        mSpecObj = new HashMap<>();
        dObj = new DObj(12);
        Ecl = eph.calcEql(jd);
        ms.lis("Ecl: " + Ecl + " " + d2g.deg2str(Ecl));
        // Ecl in degrees is what every calcRA and calcDecl call in this class receives; Ecl_rad is
        // kept alongside it.
        Ecl_rad = Math.toRadians(Ecl);
        calcSpeculumObj();
        calcDeclin(ms.mCD.get(0), ms.mCD.get(0).get_lat());
    }

    /**
     * Runs two passes over l_obj. The first stores longitude and latitude (xp[0], xp[1] from
     * swe_calc_ut). The second, with a different sidereal mode and flag set, stores xp[0] and
     * xp[1] as RA_mund and Decl_mund and derives the rest. The house call between the passes sets
     * speculumHs and hsAR, which the second pass needs for MD.
     */
    void calcSpeculumObj() {
        double[] xp = new double[6];
        StringBuffer serr = new StringBuffer();
        eph.sw.swe_set_sid_mode(2, 0, 0);
        int planet;
        int flags = Ephem.SEFLG_SWIEPH | Ephem.SEFLG_SPEED;
        for (int num_obj : l_obj) {
            planet = num_obj;
            // The same xp array is reused for every body, so each value must be copied into the
            // SpeculumObj before the next call overwrites it.
            eph.sw.swe_calc_ut(jd, planet, flags, xp, serr);
            SpeculumObj so = new SpeculumObj();
            so.lon = xp[0];
            so.lat = xp[1];
            mSpecObj.put(planet, so);
        }

        flags = 2048;
        double[] cusps = new double[20];
        double[] acsc = new double[20];
        // acsc receives the angles in the order labelled by lAsc in crSpeculum: [0] Asc, [1] MC,
        // [2] ARMC, [3] vertex, [4] equatorial ascendant.
        eph.sw.swe_houses(jd, flags, geo_lat, geo_lon, 9, cusps, acsc);
        speculumHs = new SpeculumHs();
        speculumHs.Asc = acsc[0];
        speculumHs.Dsc = (acsc[0] + 180) % 360;
        speculumHs.Mc = acsc[1];
        speculumHs.Ic = (acsc[1] + 180) % 360;
        speculumHs.ARMC = acsc[2];
        speculumHs.ARIC = (acsc[2] + 180) % 360;
        speculumHs.Vertex = acsc[3];
        speculumHs.EqAsc = acsc[4];
        // The oblique ascension of the Asc is ARMC + 90 reduced below 360. For example, ARMC 300
        // gives OA_Asc 30, OA_Dsc 210 and ARIC 120.
        speculumHs.OA_Asc = (acsc[2] + 90) % 360;
        speculumHs.OA_Dsc = (speculumHs.OA_Asc + 180) % 360;

        // The order Asc, IC, Dsc, MC makes hsAR rise in 90-degree steps around the circle (30,
        // 120, 210, 300 in the example above), which find_quadrant_in_hs relies on to number
        // quadrants 0 to 3.
        hsAR[0] = speculumHs.OA_Asc;
        hsAR[1] = speculumHs.ARIC;
        hsAR[2] = speculumHs.OA_Dsc;
        hsAR[3] = speculumHs.ARMC;

        // The sidereal mode set here stays on eph.sw, so it also applies to later calls made
        // through the same eph.
        eph.sw.swe_set_sid_mode(32768, 0, 0);
        flags = 395264;
        for (int num_obj : l_obj) {
            planet = num_obj;
            eph.sw.swe_calc_ut(jd, planet, flags, xp, serr);
            // get cannot return null here, because the first loop put an entry for every number in
            // l_obj.
            SpeculumObj so = mSpecObj.get(planet);
            so.RA_mund = xp[0];
            // RA and Decl are recomputed from the ecliptic longitude with latitude ignored, while
            // the _mund values come straight from the ephemeris. MD below uses RA_mund, and SA
            // uses RA with Decl_mund.
            so.RA = calcRA(so.lon, Ecl);
            so.Decl_mund = xp[1];
            so.Decl = calcDecl(so.lon, Ecl);
            so.AD_mund = calcAD(so.Decl_mund, geo_lat);
            so.AD = calcAD(so.Decl, geo_lat);
            so.Distance = xp[2];
            // AO_plus and AO_minus offset RA by AD in each direction; for example, RA 100 and AD
            // 15 give 115 and 85.
            so.AO_plus = (so.RA + so.AD);
            so.AO_minus = (so.RA - so.AD);
            so.MD = calcMD(so.RA_mund, speculumHs.ARMC);
            so.SA = calcSA(so.RA, so.Decl_mund, geo_lat);
            // NaN reaches this ratio when calcSA's asin argument exceeds 1 in magnitude, as
            // happens at high latitudes for large declinations.
            so.MD_SA = so.MD / so.SA;
            mSpecObj.put(planet, so);
        }
    }
    /**
     * Computes the forward distance from from to to on the circle for a direct arc (D_R true) and
     * the reverse distance for a converse one. It keeps the AspArc only when the arc lies strictly
     * between arc_begin and arc_end. For example, from 10 and to 350 give 20 when D_R is true and
     * 340 when it is false. Until setBEArc is called both bounds are 0, so nothing is kept.
     */
    void calc_arc(int obj_1_num, int obj_1_type, double from, int obj2, int obj_2_type, double to, boolean D_R, String asp) {
        AspArc aa = new AspArc();
        if (D_R) {
            aa.arc = (from > to) ? from - to : 360 - to + from;
        } else {
            aa.arc = (from > to) ? 360 - from + to : to - from;
        }
        // Only reached when from and to are more than 360 apart, which can happen because
        // calcPMP's % 360 keeps the sign of a negative value.
        if (aa.arc < 0) {
            aa.arc += 360;
        }
        if (arc_begin < aa.arc && aa.arc < arc_end) {
            aa.obj_1_num = obj_1_num;
            aa.obj_2_num = obj2;
            aa.obj_1_type = obj_1_type;
            aa.obj_2_type = obj_2_type;
            aa.D_R = D_R;
            aa.asp = asp;
            lAspArc.add(aa);
        }
    }
    /**
     * Both bounds are exclusive in calc_arc, so an arc exactly equal to either one is dropped.
     */
    public void setBEArc(double arc_begin, double arc_end) {
        this.arc_begin = arc_begin;
        this.arc_end = arc_end;
    }
    boolean dc_d = true;
    boolean dc_c = true;

    /**
     * 0 selects direct arcs only, 1 converse only, and 2 both. Any other value leaves the current
     * flags unchanged; both flags start true.
     */
    public void setDC(int dc) {
        switch (dc) {
            case 0:
                dc_d = true;
                dc_c = false;
                break;
            case 1:
                dc_d = false;
                dc_c = true;
                break;
            case 2:
                dc_d = true;
                dc_c = true;
                break;
        }
    }

    /**
     * vne is stored as obj_1 (the Prom column of the report) and vnu as obj_2 (the Sig column);
     * both types are recorded as 0. Each enabled direction makes one calc_arc call, so with both
     * flags set a pair can yield two rows.
     */
    void add2lAspArc(int vne, double ra_vne, int vnu, double ra_vnu, String num_asp) {
        if (dc_d) {
            calc_arc(vne, 0, ra_vne, vnu, 0, ra_vnu, true, num_asp);
        }
        if (dc_c) {
            calc_arc(vne, 0, ra_vne, vnu, 0, ra_vnu, false, num_asp);
        }
    }

    /**
     * Aspect keys whose angles come from ms.mAspAbout. Each key must also appear in
     * cAspect.LIST_ASP, because the stored num_asp is its index there.
     */
    List<String> l_asp = Arrays.asList("0","60","90","120");
    /**
     * For every ordered pair of distinct bodies in l_obj and every aspect in l_asp, finds the
     * aspect point of vne and converts it to RA, declination and AD. calcPMP then places vnu's
     * longitude under that AD, and the distance from RAap to that position is the arc. With n
     * bodies there are n·(n−1) pairs, and each 60, 90 or 120 aspect is tried on both sides.
     * Results pass through asp_prim so the report comes out sorted by arc.
     */
    public void calcMundanDirect() {
        lAspArc = new ArrayList<>();
        for (int vne : l_obj) {
            for (int vnu : l_obj) {
                if (vne == vnu) continue;
                for (String asp : l_asp) {
                    double RAap;
                    double Dap;
                    double ADap;
                    double PMPs;
                    switch (asp) {
                        case "0":
                        case "180":
                            // The conjunction uses a single point: the promissor's longitude plus
                            // the aspect angle, reduced by % 360.
                            double lon=(mSpecObj.get(vne).lon + ms.mAspAbout.get(asp).value) % 360;
                            RAap = calcRA(lon, Ecl);
                            Dap = calcDecl(lon, Ecl);
                            ADap = calcAD(Dap, geo_lat);
                            PMPs = calcPMP(mSpecObj.get(vnu).lon, ADap, Ecl, geo_lat);
                            add2lAspArc(vne, RAap, vnu, PMPs, asp);
                            break;
                        case "60":
                        case "90":
                        case "120":
                            lon=(mSpecObj.get(vne).lon + ms.mAspAbout.get(asp).value) % 360;
                            RAap = calcRA(lon, Ecl);
                            Dap = calcDecl(lon, Ecl);
                            ADap = calcAD(Dap, geo_lat);
                            PMPs = calcPMP(mSpecObj.get(vnu).lon, ADap, Ecl, geo_lat);
                            add2lAspArc(vne, RAap, vnu, PMPs, asp);
                            // The second aspect point lies the same angle behind the promissor.
                            // For example, longitude 30 and aspect 90 give −60, which the next
                            // line moves to 300; on the plus side, 300 + 90 wraps with % 360 to
                            // 30.
                            lon=mSpecObj.get(vne).lon - ms.mAspAbout.get(asp).value;
                            lon=(lon < 0) ? lon+360 : lon;
                            RAap = calcRA(lon, Ecl);
                            Dap = calcDecl(lon, Ecl);
                            ADap = calcAD(Dap, geo_lat);
                            PMPs = calcPMP(mSpecObj.get(vnu).lon, ADap, Ecl, geo_lat);
                            add2lAspArc(vne, RAap, vnu, PMPs, asp);
                            break;
                    }
                }
            }
        }
        // The table is emptied before every run, so asp_prim holds only the last calculation's
        // rows. The report is built from the database rather than from lAspArc so that SQL can
        // sort it.
        ms.calc_db.execSQL("DELETE FROM asp_prim");
        ContentValues cv;
        for (AspArc aspArc : lAspArc) {
            cv = new ContentValues();
            // Every row gets the same uid 12345. date_arc is stored empty because the date is
            // derived from arc when the report is built.
            cv.put("uid",12345);
            cv.put("obj_1_num", aspArc.obj_1_num);
            cv.put("obj_2_num", aspArc.obj_2_num);
            cv.put("obj_1_type", aspArc.obj_1_type == 1 ? "1" : "0");
            cv.put("obj_2_type", aspArc.obj_2_type == 1 ? "1" : "0");
            cv.put("arc", aspArc.arc);
            cv.put("date_arc", "");
            cv.put("d_r", aspArc.D_R ? "1" : "0");
            // Stores the aspect as its index in cAspect.LIST_ASP, and the report turns it back
            // with LIST_ASP.get, so the list order must be the same at insert and at read.
            cv.put("num_asp", cAspect.LIST_ASP.indexOf(aspArc.asp));
            ms.calc_db.insert("asp_prim", null, cv);
        }
        try {
            // ORDER BY arc makes the rows appear from the smallest arc upwards, whatever order
            // they were inserted in.
            Cursor c = ms.calc_db.rawQuery(" SELECT * FROM asp_prim order by arc ASC", null);
            // report is reassigned only inside this branch, so if the query throws, report keeps
            // its earlier value or the partial table built so far.
            if (c != null) {
                report = "<table class=\"link\">";
                report += "<tr><td class=\"col1\">M/Z</td><td class=\"col1\">D/C</td><td class=\"col1\">Prom</td><td class=\"col1\">Asp</td><td class=\"col1\">Sig</td><td class=\"col1\">Arc</td><td class=\"col1\">Date</td></tr>";
                if (c.moveToFirst()) {
                    do {
                        // Converts the arc to a Julian day with val_key[0]; for example, arc 10
                        // adds 3652.422 days to the chart's jd.
                        double date = arc2jd(jd, c.getDouble(c.getColumnIndexOrThrow("arc")), 0);
                        // The first column is always Z. A d_r of "1" is shown as D and anything
                        // else as C.
                        report += "<tr><td>" + "Z" + "</td><td>" + (c.getString(c.getColumnIndexOrThrow("d_r")).equals("1") ? "D" : "C") + "</td>";
                        report += "<td>" + get_symb(c.getInt(c.getColumnIndexOrThrow("obj_1_num"))) + "</td>";
                        report += "<td>" + cAspect.LIST_ASP.get(c.getInt(c.getColumnIndexOrThrow("num_asp"))) + "</td>";
                        report += "<td>" + get_symb(c.getInt(c.getColumnIndexOrThrow("obj_2_num"))) + "<td>" ;
                        report+=dbl_format2str(c.getDouble(c.getColumnIndexOrThrow("arc")));
                        report+="</td><td>" + ms.dt.jd2date(date, tz) + "</td>"
                                + "</tr>";
                    } while (c.moveToNext());
                }
                c.close();
                report += "</table>";
            }
        } catch (SQLiteException ex) {
            // An SQLite failure is only logged under this tag, and the method still returns
            // normally.
            ms.save_log_error.add("result_scr_photo", ex);
        }
    }

    /**
     * Computes arcs of bodies 3 and 5 to the four angles, then between those two bodies, using the
     * same aspect-point and calcPMP steps as calcMundanDirect, and writes the sorted result
     * through asp_prim into report. lasp holds only "0", so only the conjunction branch runs in
     * both loops. mSpecObj must hold entries for 3 and 5, so Calc must have been given an l_obj
     * that includes both; otherwise the get calls return null and the field access throws.
     */
    public void calcZodiacDirect() {
        lAspArc = new ArrayList<>();
        // This assigns the shared field, not a local, so later calls to calcMundanDirect or crTabl
        // also loop over just 3 and 5.
        l_obj = Arrays.asList(3, 5);
        List<String> lasp = Arrays.asList("0");
        // cusp targets are coded as negative numbers (see get_symb): -10 MC, -4 IC, -1 Asc, -7 Dsc
        for (int vne : l_obj) {
            // Replaces the stored RA with one computed from getE's obliquity instead of Ecl; the
            // rest of this method still passes Ecl to calcRA.
            mSpecObj.get(vne).RA = calcRA(mSpecObj.get(vne).lon, getE(jd));
            for (String asp : lasp) {
                double lon;
                double RAap;
                double Dap;
                double ADap;
                double PMPs;
                switch (asp) {
                    case "0":
                    case "180":
                        lon=(mSpecObj.get(vne).lon + ms.mAspAbout.get(asp).value) % 360;
                        RAap = calcRA(lon, Ecl);
                        Dap = calcDecl(lon, Ecl);
                        ADap = calcAD(Dap, geo_lat);
                        // calcPMP takes the cusp longitude as the significator, so each angle gets
                        // its own arc from the same aspect point RAap.
                        PMPs = calcPMP(speculumHs.Mc, ADap, Ecl, geo_lat);
                        add2lAspArc(vne, RAap, -10, PMPs, asp);

                        ms.lis("lon: " + lon + " RAap: " + RAap + " Dap: " + Dap + " ADap: " + ADap + "  PMPs: " + PMPs);
                        PMPs = calcPMP(speculumHs.Ic, ADap, Ecl, geo_lat);
                        add2lAspArc(vne, RAap, -4, PMPs, asp);
                        PMPs = calcPMP(speculumHs.Asc, ADap, Ecl, geo_lat);
                        add2lAspArc(vne, RAap, -1, PMPs, asp);
                        PMPs = calcPMP(speculumHs.Dsc, ADap, Ecl, geo_lat);
                        add2lAspArc(vne, RAap, -7, PMPs, asp);
                        break;
                    case "60":
                    case "90":
                    case "120":
                        lon=(mSpecObj.get(vne).lon + ms.mAspAbout.get(asp).value) % 360;
                        RAap = calcRA(lon, Ecl);
                        Dap = calcDecl(lon, Ecl);
                        ADap = calcAD(Dap, geo_lat);
                        PMPs = calcPMP(speculumHs.Mc, ADap, Ecl, geo_lat);
                        add2lAspArc(vne, RAap, -10, PMPs, asp);
                        PMPs = calcPMP(speculumHs.Ic, ADap, Ecl, geo_lat);
                        add2lAspArc(vne, RAap, -4, PMPs, asp);
                        PMPs = calcPMP(speculumHs.Asc, ADap, Ecl, geo_lat);
                        add2lAspArc(vne, RAap, -1, PMPs, asp);
                        PMPs = calcPMP(speculumHs.Dsc, ADap, Ecl, geo_lat);
                        add2lAspArc(vne, RAap, -7, PMPs, asp);

                        lon=mSpecObj.get(vne).lon - ms.mAspAbout.get(asp).value;
                        lon=(lon < 0) ? lon+360 : lon;
                        RAap = calcRA(lon, Ecl);
                        Dap = calcDecl(lon, Ecl);
                        ADap = calcAD(Dap, geo_lat);
                        PMPs = calcPMP(speculumHs.Mc, ADap, Ecl, geo_lat);
                        add2lAspArc(vne, RAap, -10, PMPs, asp);
                        PMPs = calcPMP(speculumHs.Ic, ADap, Ecl, geo_lat);
                        add2lAspArc(vne, RAap, -4, PMPs, asp);
                        PMPs = calcPMP(speculumHs.Dsc, ADap, Ecl, geo_lat);
                        add2lAspArc(vne, RAap, -7, PMPs, asp);

                        break;
                }
            }
        }
        // Second pass: body-to-body arcs between 3 and 5 in both orders, built as in
        // calcMundanDirect.
        for (int vne : l_obj) {
            for (int vnu : l_obj) {
                if (vne == vnu) continue;
                for (String num_asp : lasp) {
                    double RAap;
                    double Dap;
                    double ADap;
                    double PMPs;
                    switch (num_asp) {
                        case "0":
                        case "180":
                            double lon;
                            lon=(mSpecObj.get(vne).lon + ms.mAspAbout.get(num_asp).value) % 360;
                            RAap = calcRA(lon, Ecl);
                            Dap = calcDecl(lon, Ecl);
                            ADap = calcAD(Dap, geo_lat);
                            PMPs = calcPMP(mSpecObj.get(vnu).lon, ADap, Ecl, geo_lat);
                            add2lAspArc(vne, RAap, vnu, PMPs, num_asp);
                            break;
                        case "60":
                        case "90":
                        case "120":
                            lon=(mSpecObj.get(vne).lon + ms.mAspAbout.get(ms.asp).value) % 360;
                            RAap = calcRA(lon, Ecl);
                            Dap = calcDecl(lon, Ecl);
                            ADap = calcAD(Dap, geo_lat);
                            PMPs = calcPMP(mSpecObj.get(vnu).lon, ADap, Ecl, geo_lat);
                            add2lAspArc(vne, RAap, vnu, PMPs, num_asp);
                            lon=mSpecObj.get(vne).lon - ms.mAspAbout.get(ms.asp).value;
                            lon=(lon < 0) ? lon+360 : lon;
                            RAap = calcRA(lon, Ecl);
                            Dap = calcDecl(lon, Ecl);
                            ADap = calcAD(Dap, geo_lat);
                            PMPs = calcPMP(mSpecObj.get(vnu).lon, ADap, Ecl, geo_lat);
                            add2lAspArc(vne, RAap, vnu, PMPs, num_asp);
                            break;
                    }
                }
            }
        }
        // Clearing here also discards the rows calcMundanDirect wrote, since both methods share
        // asp_prim.
        ms.calc_db.execSQL("DELETE FROM asp_prim");

        ContentValues cv;
        for (AspArc aspArc : lAspArc) {
            cv = new ContentValues();
            cv.put("uid", 12345);
            cv.put("obj_1_num", aspArc.obj_1_num);
            cv.put("obj_2_num", aspArc.obj_2_num);
            // Types are stored as the raw ints, always 0 from add2lAspArc, whereas
            // calcMundanDirect stores the strings "1" or "0".
            cv.put("obj_1_type", aspArc.obj_1_type);
            cv.put("obj_2_type", aspArc.obj_2_type);
            cv.put("arc", aspArc.arc);
            cv.put("date_arc", "");
            cv.put("d_r", aspArc.D_R ? "1" : "0");
            cv.put("num_asp", cAspect.LIST_ASP.indexOf(aspArc.asp));
            ms.calc_db.insert("asp_prim", null, cv);

        }

        try {
            Cursor c = ms.calc_db.rawQuery("SELECT * FROM asp_prim order by arc ASC", null);
            if (c != null) {
                report = "<table class=\"link\">";
                report += "<tr><td class=\"col1\">M/Z</td><td class=\"col1\">D/C</td><td class=\"col1\">Prom</td><td class=\"col1\">Asp</td><td class=\"col1\">Sig</td><td class=\"col1\">Arc</td><td class=\"col1\">Date</td></tr>";
                if (c.moveToFirst()) {
                    do {
                        double date = arc2jd(jd, c.getDouble(c.getColumnIndexOrThrow("arc")), 0);
                        int num_asp = c.getInt(c.getColumnIndexOrThrow("num_asp"));
                        String asp = cAspect.LIST_ASP.get(num_asp);
                        report += "<tr><td>" + "Z" + "</td><td>" + (c.getString(c.getColumnIndexOrThrow("d_r")).equals("1") ? "D" : "C") + "</td>";
                        report += "<td>" + get_symb(c.getInt(c.getColumnIndexOrThrow("obj_1_num"))) + "</td>";
                        // Shows the pct_s symbol from ms.mAspAbout, looked up by the aspect string
                        // recovered from LIST_ASP, rather than the bare key.
                        report += "<td>" + ms.mAspAbout.get(asp).pct_s + "</td>";
                        report += "<td>" + get_symb(c.getInt(c.getColumnIndexOrThrow("obj_2_num"))) + "<td>";
                        report+=dbl_format2str(c.getDouble(c.getColumnIndexOrThrow("arc")));
                        report+= "</td><td>" + ms.dt.jd2date(date, tz) + "</td>"
                                + "</tr>";
                    } while (c.moveToNext());
                }
                c.close();
                report += "</table>";
            }
        } catch (SQLiteException ex) {
            ms.save_log_error.add("calcZodiac", ex);
        }
    }

    /**
     * Places a significator at longitude lon into the promissor's frame. It takes the
     * significator's RA, declination, MD and SA, and finds which quadrant of hsAR its RA lies in.
     * Quadrants 0 and 1 scale 90 − ADvne by MD/SA forward from ARIC; quadrants 2 and 3 scale 90 +
     * ADvne back from ARMC. For example, ARIC 120, ADvne 10 and MD/SA 0.5 in quadrant 0 give 120 +
     * 80 × 0.5 = 160; with ARMC 300 in quadrant 2 the result is 300 − 100 × 0.5 = 250.
     */
    double calcPMP(double lon, double ADvne, double Ecl, double geo_lat) {
        ms.lis("lon: " + lon + " ADvne: " + ADvne);
        double RAs = calcRA(lon, Ecl);
        double Decl_s = calcDecl(lon, Ecl);
        double MDs = calcMD(RAs, speculumHs.ARMC);
        ms.lis("RAs: " + RAs + " Decl_s: " + Decl_s);
        double SAs = calcSA(RAs, Decl_s, geo_lat);
        double MD_SA = MDs / SAs;
        ms.lis("MDs: " + MDs + " SAs: " + SAs + "  MD/SA: " + MD_SA);
        double PMPs;
        // find_quadrant_in_hs returns only 0 to 3, so the default branch below is never taken.
        int quadrant = find_quadrant_in_hs(RAs, hsAR);
        ms.lis("quadrant: " + quadrant);
        switch (quadrant) {
            case 0:
                PMPs = speculumHs.ARIC + (90 - ADvne) * MD_SA;
                break;
            case 1:
                PMPs = speculumHs.ARIC + (90 - ADvne) * MD_SA;
                break;
            case 2:
                PMPs = speculumHs.ARMC - (90 + ADvne) * MD_SA;
                break;
            case 3:
                PMPs = speculumHs.ARMC - (90 + ADvne) * MD_SA;
                break;
            default:
                PMPs = 0;
        }
        ms.lis("PMP: " + PMPs + " " + PMPs % 360);
        // Java's % keeps the sign, so a negative PMPs stays negative here (−30 % 360 is −30), and
        // calc_arc receives it as it is.
        return PMPs % 360;
    }

    /**
     * Turns the significator's MD/SA into a 0–360 position PMPs: quadrant q gives 90 − 90r, 90 +
     * 90r, 270 − 90r or 90r + 270. It adds asp, converts that position back into a ratio and a
     * quadrant, and then scales by ADvne as the four-argument overload does. With asp at 0 the
     * round trip returns the same ratio: quadrant 1 with r 0.4 gives PMPs 126, and 126/90 − 1 =
     * 0.4.
     */
    double calcPMP(double lonSign, double ADvne) {
        double RAs = calcRA(lonSign, Ecl);
        double Decl_s = calcDecl(lonSign, Ecl);
        double MDs = calcMD(RAs, speculumHs.ARMC);
        double SAs = calcSA(RAs, Decl_s, geo_lat);
        double MD_SA = MDs / SAs;
        int quadrant = find_quadrant_in_hs(lonSign, hsAR);
        ms.lis("1 MD_SA: " + MD_SA);
        double PMPs=0;
        switch (quadrant) {
            case 0:
                PMPs = 90 - (MD_SA * 90);
                break;
            case 1:
                PMPs = (MD_SA * 90) + 90;
                break;
            case 2:
                PMPs = 270 - (MD_SA * 90);
                break;
            case 3:
                PMPs = (MD_SA * 90) + 270;
                break;
        }
        ms.lis("1 PMPs: " + PMPs);
        double asp=0;
        double PMPap = (PMPs + asp) % 360;
        // If PMPap is negative none of these ranges match, so the ratio and quadrant from the
        // first part are kept.
        if(0 <= PMPap && PMPap < 90) {
            MD_SA= 1 - (PMPap / 90);
            quadrant=0;
        }
        else if(90 <= PMPap && PMPap<180){
            MD_SA=PMPap/90-1;
            quadrant=1;
        }
        else if(180 <= PMPap && PMPap<270) {
            MD_SA= 3 - (PMPap / 90);
            quadrant=2;
        }
        else if(270 <= PMPap && PMPap<360){
            MD_SA = PMPap / 90 - 3;
            quadrant = 3;
        }
        ms.lis("2 MD_SA: " + MD_SA);
        double PMPs2ap=0;
        switch (quadrant) {
            case 0:
                PMPs2ap = speculumHs.ARIC + (90 - ADvne) * MD_SA;
                break;
            case 1:
                PMPs2ap = speculumHs.ARIC + (90 - ADvne) * MD_SA;
                break;
            case 2:
                PMPs2ap = speculumHs.ARMC - (ADvne + 90) * MD_SA;
                break;
            case 3:
                PMPs2ap = speculumHs.ARMC - (ADvne + 90) * MD_SA;
                break;
        }
        ms.lis(" PMPs: " + PMPs2ap);
        return PMPs2ap;
    }
    /**
     * Arc from promissor prom to the aspect point of significator sgn. It uses the dObj rows
     * filled by calcDeclin, plus row [7], the PMP that crTabl writes before calling this. The
     * quadrant of PMPap picks the reference R (RAIC for 0 and 1, RAMC for 2 and 3) and the signs T
     * and V, giving RAp − R ± MD/SA × (90 ∓ ADp). For example, in quadrant 0, RAp 130, RAIC 120,
     * MD/SA 0.5 and ADp 10 give 10 + 0.5 × 80 = 50.
     */
    private double calcArcPromSign(CardData cd, int prom, int sgn, double asp) {
        double PMPap = calcPMPasp(dObj.obj[sgn][7], asp);
        int quadrant = findQuadr(PMPap);
        double MD_SAs = calcMD_SAs(PMPap, quadrant);
        double ADp = calcAD(dObj.obj[prom][1], cd.lat);
        double RAp = dObj.obj[prom][0];
        byte T = Q2T(quadrant);
        byte V = Q2V(quadrant);
        double RR = getR(quadrant, dObj.RAMC, dObj.RAIC);
        double Arc = (RAp - RR) + (T * MD_SAs * (V * ADp + 90));
        // An arc over 180 is replaced by 360 − Arc, so 200 becomes 160. Negative values are left
        // as they are, and Arc2Date reads their sign as C.
        if (Arc > 180) {
            Arc = 360 - Arc;
        }
        return Arc;
    }
    /**
     * Difference between the promissor's RA (row [0]) and RAMC, without wrapping; crTabl compares
     * its absolute value with the year window.
     */
    private double calcArcPrMC(int prom) {
        return dObj.obj[prom][0] - dObj.RAMC;
    }
    private double calcArcPrIC(int prom) {
        return dObj.obj[prom][0] - dObj.RAIC;
    }
    /**
     * Uses RAMC + 90 as the Asc's oblique ascension without reducing it below 360, and RA minus
     * row [9] (the AD from calcDeclin) as the promissor's. For example, RAMC 100 gives 190; RA 200
     * with AD 5 gives 195, so the arc is 5.
     */
    private double calcArcPrAsc(int prom) {
        double OA_Asc = dObj.RAMC + 90;
        double OAp = dObj.obj[prom][0] - dObj.obj[prom][9];
        return OAp - OA_Asc;
    }

    /**
     * Wraps RAMC − 90 into 0..360, so RAMC 30 gives 300. The promissor's value subtracts a
     * positive AD and adds a zero or negative one.
     */
    private double calcArcPrDsc(int prom) {
        double ODdsc = dObj.RAMC - 90;
        if (ODdsc < 0) {
            ODdsc = ODdsc + 360;
        }
        double ODp;
        if (dObj.obj[prom][9] > 0) {
            ODp = dObj.obj[prom][0] - dObj.obj[prom][9];
        } else {
            ODp = dObj.obj[prom][0] + dObj.obj[prom][9];
        }
        return ODp - ODdsc;
    }

    /**
     * Adds the aspect to a PMP and wraps once: 300 + 120 gives 60, and 30 − 60 gives 330. An exact
     * 360 is kept, since only values over 360 are reduced.
     */
    private double calcPMPasp(double PMPobj, double Asp) {
        double PMPap = PMPobj + Asp;
        if (PMPap < 0) {
            PMPap = PMPap + 360;
        }
        if (PMPap > 360) {
            PMPap = PMPap - 360;
        }
        return PMPap;
    }

    /**
     * Oblique ascension of an ecliptic point with zero latitude. RA comes from F2, the declination
     * Lmbda from sin(lon)·sin(Exentr), and AD from tan(lat) and the tangent of MathVnu.abs(Lmbda).
     * AD is added when Lmbda is negative and subtracted otherwise. Here lat is the geographic
     * latitude, and the result depends on the current Exentr.
     */
    public double calcAO(double lon, double lat) {
        double AR = F2(lon);
        double Lmbda = Math.toDegrees(Math.asin(Math.sin(Math.toRadians(lon)) * Math.sin(Math.toRadians(Exentr))));
        double AD = Math.toDegrees(Math.asin(Math.tan(Math.toRadians(lat)) * Math.tan(Math.toRadians(MathVnu.abs(Lmbda)))));
        if (Lmbda < 0) {
            return AR + AD;
        } else {
            return AR - AD;
        }
    }
    /**
     * Returns the birth year plus a fraction of a year: the days before the birth month, taken
     * from a fixed non-leap table, plus the day, divided by 366. For example, 10 March gives 31 +
     * 28 + 10 = 69, a fraction of about 0.1885. It moves ms.dt to the chart's date as a side
     * effect.
     */
    private Double calcYearNat(CardData cd, double arc) {
        ms.dt.set_jd(cd.get_jd(), cd.get_tz());
        int y = ms.dt.getYear() + (int) arc;
        double cnt_month = 0;
        final int[] day2month = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        for (int m = 0; m < ms.dt.getMonth() - 1; m++) {
            cnt_month += day2month[m];
        }
        ms.li("cnt_month: " + cnt_month);
        cnt_month += ms.dt.getDay();
        ms.li("cnt_month+day: " + cnt_month);
        cnt_month = cnt_month / 366;
        ms.li("cnt_month/366: " + cnt_month);
        return ms.dt.getYear() + cnt_month;
    }

    /**
     * Walks 360 whole degrees forward from the chosen point. Each time ms.term.all_gr changes
     * value, it records the new divisor with its arc in mGrTerm and adds a table row. Only point 0
     * (the Asc from speculumHs) is handled; any other value leaves pnt and AR at 0. The arc is the
     * forward distance between the oblique ascensions of the start and of the change point, and
     * its date is jd + arc × 360.
     */
    public String calcDivisor(int point) {
        String report = "";
        double AR=0;
        int divisor_before;
        int divisor_after;
        double arc;
        double pnt = 0;

        mGrTerm = new HashMap<>();
        switch (point) {
            case 0:
                pnt = speculumHs.Asc;
                AR=calcAO(pnt, geo_lat);
                break;
        }
        // all_gr is indexed by the truncated degree, so 15.7 reads entry 15. Key 0 of mGrTerm
        // holds the starting divisor with arc 0.
        divisor_before = ms.term.all_gr[(int) pnt];
        GrTerm grTerm = new GrTerm(divisor_before, 0);
        mGrTerm.put(0, grTerm);

        report += "<table class=\"link\">";
        report += "<tr><td class=\"col1\">Divisor</td><td class=\"col1\">Gradus</td><td class=\"col1\">Arc</td><td class=\"col1\">Date</td></tr>";
        for (int gr = 0; gr < 360; gr++) {
            // % 360 keeps p below 360; for example, pnt 350.2 and gr 20 give 10.2 and index 10.
            double p = (gr + pnt) % 360;
            divisor_after = ms.term.all_gr[(int) p];
            if (divisor_before != divisor_after) {
                double AR_ = calcAO(p, geo_lat);
                divisor_before = divisor_after;
                arc = calc_arc_d(AR, AR_);
                grTerm = new GrTerm(divisor_before, arc);
                mGrTerm.put(gr, grTerm);
                double date_arc=jd+arc*360;
                report += "<tr><td>" + get_symb(divisor_before) + "</td><td>" + p + "</td>"
                        +"<td>"+String.format("%.3f",MathVnu.abs(arc))+"</td>"
                        +"<td>"+ms.dt.jd2date_time(date_arc,tz)+"</td>"
                        + "</tr>";
            }
        }
        report += "</table>";
        return report;
    }
    /**
     * Forward distance on the circle: 350 to 10 gives 20, 10 to 350 gives 340, and equal inputs
     * give 0.
     */
    double calc_arc_d(double v_from, double v_to) {
        if (v_from > v_to) {
            return 360 - v_from + v_to;
        } else {
            return v_to - v_from;
        }
    }
    /**
     * Lists divisor changes over the 100 degrees after dObj.hs[0], the first cusp copied in
     * calcDeclin, as an HTML table. The first row is the chart itself with arc 0. Each later row
     * takes the arc AO(change point) − AO(cusp) and dates it at the chart's jd plus the arc's
     * magnitude × 360. The four lists are parallel and grow together, one entry per change.
     */
    public String crTablDivisor(CardData cd) {
        String result = "";
        double AO_Asc = calcAO(dObj.hs[0], cd.lat);
        int div_before = ms.term.all_gr[(int) dObj.hs[0]];
        ArrayList<String> alDate = new ArrayList<>();
        ArrayList<Integer> alDiv = new ArrayList<>();
        ArrayList<Double> alArc = new ArrayList<>();
        ArrayList<String> alGr = new ArrayList<>();
        alDate.add(ms.dt.jd2date_time(cd.get_jd(), cd.get_tz()));
        alDiv.add(div_before);
        alArc.add(0.0);
        alGr.add(String.valueOf((int) dObj.hs[0]));
        for (int gr = 0; gr < 100; gr++) {
            double g = dObj.hs[0] + gr;
            // Brings g back once when it passes 360; for example, cusp 300.5 and gr 70 give 10.5.
            if (g > 360) g = g - 360;

            int div_after = ms.term.all_gr[(int) g];

            if (div_before != div_after) {
                // AO is taken at the whole degree (int) g, not at the fractional position.
                double AO_Divis = calcAO((int) g, cd.lat);
                div_before = div_after;
                double arc = AO_Divis - AO_Asc;
                double new_date = cd.get_jd() + MathVnu.abs(arc) * 360;
                alDate.add(ms.dt.jd2date_time(new_date, cd.get_tz()));
                alDiv.add(div_before);
                alArc.add(arc);
                alGr.add(String.valueOf((int) g));
            }
        }

        result += "<table class=\"link\">";
        result += "<tr><td class=\"col1\">Divisor</td><td class=\"col1\">Gradus</td><td class=\"col1\">Arc</td><td class=\"col1\">Date</td></tr>";
        String s;
        // This is always true, since the first row is added before the loop.
        if (alDate.size() != 0) {
            for (int i = 0; i < alDate.size(); i++) {
                s = String.format("%.3f",MathVnu.abs(alArc.get(i)));
                result += "<tr><td>" + get_symb(alDiv.get(i)) + "</td><td>" + alGr.get(i) + "</td><td>" + s + "</td><td>" + alDate.get(i) + "</td></tr>";
            }
        }
        result += "</table>";
        return result;
    }

    int length_array;

    /**
     * Builds the full directions report for cd. It decides the year window, refreshes Exentr,
     * writes each body's PMP into dObj row [7], and collects arcs for body pairs and for each body
     * to the four angles. It then sorts the arcs, renders rows with Arc2Date, prepends the divisor
     * table and wraps everything with CrHeadHTML. Calc must have filled mSpecObj, hsAR and dObj
     * first.
     */
    public String crTabl(CardData cd, Ephem eph, SetPrimarn sp) {
        ms.dt.set_jd(ms.mCD.get(0).get_jd(), ms.mCD.get(0).get_tz());
        int year_nat=ms.dt.getYear();
        int y_b, y_e;
        // With max set the window is 0 to 200. Otherwise bYear is raised to the birth year, and an
        // eYear more than 100 past bYear is reset to the birth year + 10. For example, sp.bYear
        // 2000 and sp.natYear 1980 with ms.set_prim years 2000 to 2010 give y_b 20 and y_e 30, so
        // only arcs with 20 < |arc| < 30 are kept.
        if (ms.set_prim.max) {
            y_b = 0;
            y_e = 200;
        } else {
            if (ms.set_prim.bYear < year_nat) {
                ms.set_prim.bYear = year_nat;
            }

            if (ms.set_prim.eYear > ms.set_prim.bYear + 100) {
                ms.set_prim.eYear = year_nat + 10;
            }
            y_b = sp.bYear - sp.natYear;
            y_e = ms.set_prim.eYear - ms.set_prim.bYear + y_b;
        }
        // Changes the shared obliquity used by F2, calcAO and the other Exentr-based helpers for
        // every later call, including crTablDivisor below.
        Exentr = eph.calcEql(cd.get_jd());
        for (int i : l_obj) {
            // fQuadrant turns each body's MD/SA into a 0–360 PMP from the quadrant of its RA in
            // hsAR; calcArcPromSign reads this as the significator's position.
            dObj.obj[i][7] = fQuadrant(mSpecObj.get(i).RA, hsAR, mSpecObj.get(i).MD_SA);
        }

        String result = "";
        // The capacity is enough: at most 10 × 10 × 8 − 10 = 790 pair arcs plus 4 × 10 angle arcs,
        // 830 in total.
        double[] arHrono = new double[1000];
        int[] arProm = new int[1000];
        int[] arSgn = new int[1000];
        byte[] arAsp = new byte[1000];
        int cnt = 0;
        // lAsp and nAsp are parallel. nAsp holds the cAspect.LIST_ASP index for each signed aspect
        // angle, so 120 and −120 share one entry, and index 7 is the conjunction.
        double[] lAsp = {120, -120, 90, -90, -60, 60, 180, 0};
        byte[] nAsp = {16, 16, 12, 12, 8, 8, 24, 0};
        for (int prom = 0; prom < 10; prom++) {
            for (int sgn = 0; sgn < 10; sgn++) {
                for (byte asp = 0; asp < lAsp.length; asp++) {
                    // Skips only a body's conjunction with itself; its other aspects to itself are
                    // still computed.
                    boolean one_obj = (prom == sgn) & (asp == 7);//asp 0
                    if (one_obj) continue;
                    double arc = calcArcPromSign(cd, prom, sgn, lAsp[asp]);
                    if ((y_b < MathVnu.abs(arc)) & (MathVnu.abs(arc) < y_e)) {
                        arHrono[cnt] = arc;
                        arProm[cnt] = prom;
                        arSgn[cnt] = sgn;
                        arAsp[cnt] = nAsp[asp];
                        cnt++;
                    }

                }
            }
        }
        // Angle arcs are stored with significator numbers 14, 20, 11 and 17 for the IC, MC, Asc
        // and Dsc arcs, each as a conjunction; get_symb later looks these numbers up in ms.mOD.
        for (int prom = 0; prom < 10; prom++) {
            double arc = calcArcPrIC(prom);
            if ((y_b < MathVnu.abs(arc)) & ((MathVnu.abs(arc) < y_e))) {
                arHrono[cnt] = arc;
                arProm[cnt] = prom;
                arSgn[cnt] = 14;
                arAsp[cnt] = nAsp[7];
                cnt++;
            }
            arc = calcArcPrMC(prom);
            if ((y_b < MathVnu.abs(arc) & (MathVnu.abs(arc) < y_e))) {
                arHrono[cnt] = arc;
                arProm[cnt] = prom;
                arSgn[cnt] = 20;
                arAsp[cnt] = nAsp[7];
                cnt++;
            }
            arc = calcArcPrAsc(prom);
            if ((y_b < MathVnu.abs(arc)) & (MathVnu.abs(arc) < y_e)) {
                arHrono[cnt] = arc;
                arProm[cnt] = prom;
                arSgn[cnt] = 11;
                arAsp[cnt] = nAsp[7];
                cnt++;
            }
            arc = calcArcPrDsc(prom);
            if ((y_b < MathVnu.abs(arc)) & (MathVnu.abs(arc) < y_e)) {
                arHrono[cnt] = arc;
                arProm[cnt] = prom;
                arSgn[cnt] = 17;
                arAsp[cnt] = nAsp[7];
                cnt++;
            }
        }
        // Selection sort by absolute arc. For each i, the inner loop checks entries i to cnt − 1,
        // and the smallest is swapped into position i in all four parallel arrays at once, so
        // every row keeps its promissor, significator and aspect.
        length_array = cnt;
        double min = 360;
        int i_min = 0;
        for (int i = 0; i < length_array; i++) {
            for (int j = (i + 1); j < length_array + 1; j++) {
                if (MathVnu.abs(arHrono[j - 1]) < min) {
                    min = MathVnu.abs(arHrono[j - 1]);
                    i_min = j - 1;
                }
            }
            double temp = arHrono[i];
            int pr_temp = arProm[i];
            int sgn_temp = arSgn[i];
            byte asp_temp = arAsp[i];

            arHrono[i] = arHrono[i_min];
            arProm[i] = arProm[i_min];
            arSgn[i] = arSgn[i_min];
            arAsp[i] = arAsp[i_min];

            arHrono[i_min] = temp;
            arProm[i_min] = pr_temp;
            arSgn[i_min] = sgn_temp;
            arAsp[i_min] = asp_temp;
            min = 360;
        }
        result += "<table class=\"link\">";
        result += "<tr><td class=\"col1\">D/C</td><td class=\"col1\">P</td><td class=\"col1\">Asp</td>"
                + "<td class=\"col1\">S</td><td class=\"col1\">Arc</td><td class=\"col1\">Date</td></tr>";
        for (int i = 0; i < length_array; i++) {
            // sp.Method is passed as key_direct to arc2jd, so it must be 0 or 1 to index val_key.
            result += "<tr>" + Arc2Date(cd,
                    arProm[i],
                    arSgn[i],
                    cAspect.LIST_ASP.get(arAsp[i]),
                    arHrono[i],
                    sp.Method) + "</tr>";
        }
        result += "</table>";
        // The divisor table comes before the directions table in the output.
        result = crTablDivisor(cd) + result;
        // visible_speculum starts false, so the speculum table is appended only once that field
        // has been set to true.
        if (visible_speculum) {
            result += crSpeculum(0);
        }

        result = new CrHeadHTML().crHeadHTML(result);
        return result;
    }

    /**
     * Cuts the decimal text to six characters without rounding: 123.456789 becomes "123.45", and
     * 2.5 stays "2.5".
     */
    private String dbl2str(double x) {
        String s = String.valueOf(x);
        if (s.length() > 6) {
            s = s.substring(0, 6);
        }
        return s;
    }

    /**
     * Right ascension from ecliptic longitude at zero latitude. atan(tan λ · cos ε) gives −90..90,
     * and the branches below move it into lon's half of the circle. 90 and 270 are set directly
     * because tan is unbounded there. For example, with ε 23.44, lon 120 gives atan(−1.589) ≈
     * −57.8, plus 180 = 122.2; lon 300 gives −57.8 + 360 = 302.2.
     */
    double calcRA(double lon, double ecl) {
        double RA;
        if (lon == 90) {
            RA = 90;
        } else if (lon == 270) {
            RA = 270;
        } else {
            RA = Math.toDegrees(Math.atan(Math.tan(Math.toRadians(lon)) * Math.cos(Math.toRadians(ecl))));
        }
        if (0 <= lon && lon < 90) {
        } else if (90 < lon && lon < 270) {
            RA = RA + 180;
        } else if (270 < lon && lon < 360) {
            RA = RA + 360;
        }
        return RA;
    }

    /**
     * Uses acos, so the result is always between 0 and 180 degrees.
     */
    double calcRA(double lon, double lat, double decl) {
        return Math.toDegrees(Math.acos(Math.cos(Math.toRadians(lon)) * Math.cos(Math.toRadians(lat)) / Math.cos(Math.toRadians(decl))));
    }

    public void calculator(CardData cd) {}

    /**
     * Oblique ascension variant: RA comes from F2, and the sign of the declination from calc_D
     * chooses whether AD is added (negative declination) or subtracted.
     */
    private double calc_AO(double L, double lat) {
        double AR = F2(L);
        double D = calc_D(L, lat);
        ms.li("D: " + D);
        double AD = Math.tan(Math.toRadians(lat)) * Math.tan(Math.toRadians(Math.abs(D)));
        AD = Math.toDegrees(AD);
        ms.li("AD: " + AD);
        double AO;
        if (D < 0) {
            AO = AR + AD;
        } else {
            AO = AR - AD;
        }
        return AO;
    }

    /**
     * Declination of a point with ecliptic longitude L and latitude B: sin δ = cos ε · sin B + sin
     * ε · cos B · sin L, with ε = Exentr. With B 0 and L 90 it returns ε.
     */
    double calc_D(double L, double B) {
        return Math.toDegrees(Math.asin(Math.cos(Math.toRadians(Exentr)) * Math.sin(Math.toRadians(B)) + Math.sin(Math.toRadians(Exentr)) * Math.cos(Math.toRadians(B)) * Math.sin(Math.toRadians(L))));
    }


    /**
     * Same as calcRA but with the shared Exentr as obliquity, so its result follows whatever value
     * crTabl last stored there.
     */
    public double F2(double L) {
        double RA;
        if (L == 90) {
            RA = 90;
        } else if (L == 270) {
            RA = 270;
        } else {
            RA = Math.toDegrees(Math.atan(Math.tan(Math.toRadians(L)) * Math.cos(Math.toRadians(Exentr))));
        }
        if (0 <= L & L < 90) {
        } else if (90 < L & L < 270) {
            RA = RA + 180;
        } else if (270 < L & L < 360) {
            RA = RA + 360;
        }
        return RA;
    }

    /**
     * Folds L into a 0..90 reference angle and records its 90-degree band in Q; values outside
     * 0..360 keep L with Q 0.
     */
    private double myF2(double L) {
        double AR;
        double lon_short;
        int Q = 0;
        if (0 <= L & L < 90) {
            lon_short = L;
            Q = 0;
        } else if (90 <= L & L < 180) {
            lon_short = 180 - L;
            Q = 1;
        } else if (180 <= L & L < 270) {
            lon_short = L - 180;
            Q = 2;
        } else if (270 <= L & L <= 360) {
            lon_short = 360 - L;
            Q = 3;
        } else {
            lon_short = L;
        }

        AR = Math.toDegrees(Math.atan(Math.tan(Math.toRadians(lon_short)) * Math.cos(Math.toRadians(Exentr))));
        switch (Q) {
            case 0:
                break;
            case 1:
                AR = AR + 90;
                break;
            case 2:
                AR = AR + 180;
                break;
            case 3:
                AR = AR + 270;
                break;
        }
        return AR;
    }


    /**
     * Inverse of F2: longitude from RA with obliquity Exentr, using atan(tan RA / cos ε) and the
     * same quadrant shifts. With ε near 23.44, RA 122.2 gives about −60 + 180 = 120, undoing the
     * calcRA example. RA values outside 0..360 are returned unchanged.
     */
    private double F3(double RA) {
        double lon = RA;
        double X;
        if (RA == 90) {
            X = 90;
        } else if (RA == 270) {
            X = 270;
        } else {
            X = Math.toDegrees(Math.atan(Math.tan(Math.toRadians(RA)) / Math.cos(Math.toRadians(Exentr))));
        }
        if (0 <= RA & RA < 90) {
            lon = X;
        } else if (90 < RA & RA < 270) {
            lon = X + 180;
        } else if (270 < RA & RA < 360) {
            lon = X + 360;
        }
        return lon;
    }

    /**
     * Declination of an ecliptic point with zero latitude; L 90 returns Exentr and L 0 returns 0.
     */
    private double F4(double L) {
        return Math.toDegrees(Math.asin(Math.sin(Math.toRadians(L)) * Math.sin(Math.toRadians(Exentr))));
    }

    /**
     * Applies the same test as find_quadrant_in_hs but returns the result as a byte.
     */
    private byte to_quadrant(double arL, double[] hs) {
        byte qv = 0;
        if ((hs[0] < hs[1] & hs[0] < arL) & ((arL < hs[1]))) {
            qv = 0;
        } else if ((hs[1] < hs[2] & hs[1] < arL) & ((arL < hs[2]))) {
            qv = 1;
        } else if ((hs[2] < hs[3] & hs[2] < arL) & ((arL < hs[3]))) {
            qv = 2;
        } else if ((hs[3] < hs[0] & hs[3] < arL) & ((arL < hs[0]))) {
            qv = 3;
        } else if (hs[0] > hs[1]) {
            if (hs[0] < arL | arL < hs[1]) {
                qv = 0;
            }
        } else if (hs[1] > hs[2]) {
            if (hs[1] < arL | arL < hs[2]) {
                qv = 1;
            }
        } else if (hs[2] > hs[3]) {
            if (hs[2] < arL | arL < hs[3]) {
                qv = 2;
            }
        } else if (hs[3] > hs[0]) {
            if (hs[3] < arL | arL < hs[0]) {
                qv = 3;
            }
        }
        return qv;
    }

    /**
     * Sign T for calcArcPromSign: +1 for quadrants 0 and 2, −1 for 1 and 3, and +1 for any other
     * value.
     */
    private byte Q2T(int quadr) {
        byte qv;
        switch (quadr) {
            case 0:
                qv = 1; //+
                break;
            case 1:
                qv = -1;//-
                break;
            case 2:
                qv = 1; //+
                break;
            case 3:
                qv = -1;//-
                break;
            default:
                qv = 1;
        }
        return qv;
    }

    /**
     * Sign V for calcArcPromSign: −1 for quadrants 0 and 1 and +1 otherwise, so the AD term
     * becomes 90 − AD for 0 and 1 and 90 + AD for 2 and 3.
     */
    private byte Q2V(int quadr) {
        byte qv;
        switch (quadr) {
            case 0:
                qv = -1;
                break;
            case 1:
                qv = -1;
                break;
            case 2:
                qv = 1;
                break;
            case 3:
                qv = 1;
                break;
            default:
                qv = 1;
                break;
        }
        return qv;
    }

    /**
     * Reference RA for calcArcPromSign: RAIC for quadrants 0 and 1, RAMC for 2, 3 and any other
     * value.
     */
    private double getR(int quadr, double RAMC, double RAIC) {
        switch (quadr) {
            case 0:
            case 1:
                return RAIC;
            case 2:
            case 3:
                return RAMC;
            default:
                return RAMC;
        }
    }

    /**
     * RA of a point at longitude L with D. The base is atan(tan L / cos ε), plus a correction
     * scaled by cos L; the sum is shifted into L's half of the circle and reduced once when over
     * 360. At exactly 90 or 270, D is ignored.
     */
    private double F6(double L, double D) {
        double RA;
        if (L == 90) {
            RA = 90;
        } else if (L == 270) {
            RA = 270;
        } else {
            RA = Math.atan(Math.tan(Math.toRadians(L)) / Math.cos(Math.toRadians(Exentr)));
            double temp = (Math.cos(Math.toRadians(L))) * Math.asin((Math.tan(Math.toRadians(D)) * Math.sin(Math.toRadians(Exentr))) / (Math.sqrt(Math.tan(Math.toRadians(L)) * Math.tan(Math.toRadians(L)) + Math.cos(Math.toRadians(Exentr)) * Math.cos(Math.toRadians(Exentr)))));
            RA = Math.toDegrees(RA) + Math.toDegrees(temp);
            if (0 <= L & L < 90) {
            } else if (90 < L & L < 270) {
                RA = RA + 180;
            } else if (270 < L & L < 360) {
                RA = RA + 360;
            }
            if (RA > 360) {
                RA -= 360;
            }
        }
        return RA;
    }

    /**
     * Returns the 0..3 band of PMPap (90 degrees each); values outside 0..360 give 0.
     */
    private double calcPMPar(double PMPap) {
        int qv = 0;
        if (0 <= PMPap & PMPap < 90) {
        } else if (90 <= PMPap & PMPap < 180) {
            qv = 1;
        }
        if (180 <= PMPap & PMPap < 270) {
            qv = 2;
        }
        if (270 <= PMPap & PMPap < 360) {
            qv = 3;
        }
        double d;
        switch (qv) {
            case 0:
                d = (1 - (PMPap / 90));
                break;
            case 1:
                d = (PMPap / 90 - 1);
                break;
            case 2:
                d = (3 - (PMPap / 90));
                break;
        }
        return qv;
    }

    private void RightSunRA(double RAsun, double Asp, CardData cd) {
        ms.dt.set_jd(cd.get_jd(), cd.get_tz());
        double PR = RAsun + Math.abs(Asp);
        double PL = F3(PR);
        ms.li("PL: " + PL);
        double L = ((ms.dt.getYear() - 1900) * 360) + PL;
        ms.li("L: " + L);
        double T = (cd.get_jd() + Math.abs(Asp) - 2415020) / 36525;
        ms.li("T: " + T);
        double Z;
        int zn7old = 579;
        for (int i = 0; i < 5; i++) {
            Z = 35999.05 * T + 358.476;
            T = (L - 279.691 - 1.919 * Math.sin(Math.toRadians(Z)) - 0.02 * Math.sin(Math.toRadians(2 * Z))) / (36000.769 - 0.0048 * Math.sin(Math.toRadians(Z)));
            String s = String.valueOf(T);
            int zn7new;
            if (s.length() > 8) {
                zn7new = Integer.parseInt(s.substring(8, 9));
            } else {
                zn7new = new Random().nextInt(456);
            }
            if (zn7new == zn7old) {
                break;
            }
            zn7old = zn7new;
        }
        ms.li("T: " + T);
        double DY = T * 36525 + 2415020 - cd.get_jd();
        ms.li("DY: " + DY);
        if (DY < 0) {
            DY = DY + 360;
            ms.li("DY<0: " + DY);
        }
        int DN = (ms.dt.getMonth() * 275 / 9) + ms.dt.getDay() - 30 - (int) ((ms.dt.getMonth() + 9) / 12.0) * ((int) (((ms.dt.getYear() + 2) - ((int) (ms.dt.getYear() / 4.0)) * 4) / 3.0) + 1);
        ms.li("DN: " + DN + "  DN/365: " + DN / 365.0);
        double PY = ms.dt.getYear() + (DN / 365.0) + DY;
        ms.li("PY: " + PY);
        double pd = cd.get_jd() + (DN / 365.0) + 365 * DY;
    }

    /**
     * Formats with three decimals using String.format's default locale, so the decimal separator
     * may be a comma on some devices.
     */
    String dbl_format2str(double v){
        return String.format("%.3f", v);
    }
    String arc2date(double date,double tz){
        return ms.dt.jd2date(date, tz);
    }
    /**
     * Uses the arc's magnitude, so converse (negative) arcs still move forward in time. For
     * example, arc −2.5 with key 1 adds 2.5 × 370.557 = 926.39 days.
     */
    double arc2jd(double jd, double arc, int key_direct) {
        return MathVnu.abs(arc) * val_key[key_direct] + jd;
    }
    /**
     * Inverse of arc2jd for a day count, keeping the sign: 3652.422 days with key 0 give 10.
     */
    double date2arc(double date, int key_direct) {
        return date / val_key[key_direct];
    }
    /**
     * Negative numbers are house cusps: −n maps to the key "hs1_" + (n − 1), so −1 gives hs1_0, −4
     * hs1_3, −7 hs1_6 and −10 hs1_9. Other numbers use ms.mOD's symbol, or the number followed by
     * "!!!" when ms.mOD has no entry for it.
     */
    public String get_symb(int obj) {
        if (obj < 0) {
            return ms.dc.getSymbHs_s("hs1_" + Math.abs(obj + 1));
        }
        return ms.mOD.containsKey(obj) ? ms.mOD.get(obj).pct_s : obj + "!!!";
    }
    /**
     * methode picks the val_key entry. The sign of arc decides the (C) or (D) label, while the
     * date and the shown arc use its magnitude.
     */
    private String Arc2Date(CardData cd, int prom, int sgn, String asp, double arc, byte methode) {
        double new_date = arc2jd(cd.get_jd(), arc, methode);
        String str_date = arc2date(new_date, cd.get_tz());
        String D_C = (arc < 0) ? "(C) " : "(D) ";
        return "<td>" + D_C + "</td><td>" + get_symb(prom) + "</td><td>" + ms.mAspAbout.get(asp).pct_s + "</td><td>"
                + get_symb(sgn) + "</td><td>" + String.format("%.3f", MathVnu.abs(arc)) + "</td><td>" + str_date + "</td>";
    }

    /**
     * Renders tables for chart tc. There is one row per object with its longitude, the dObj values
     * from calcDeclin (declination [1], RA [0], MD [4], SA [5], MD/SA [6]) and the PMP in row [7].
     * Fixed rows follow for Asc and MC, then cusps hs[0] to hs[11], then the acsc values with
     * hsAR. dObj.obj rows are read by loop position, while longitudes come from l_obj's numbers.
     * lAsc has eight labels, so dObj.acsc must not be longer.
     */
    private String crSpeculum(int tc) {
        String result = "";
        result += "<table class=\"link\">";
        result += "<tr><td></td><td class=\"col1\">" + aMain.getContext().getString(R.string.e_pl_vnu) + "</td>" +
                "<td class=\"col1\">L</td><td class=\"col1\">D</td><td class=\"col1\">RA</td>" +
                "<td class=\"col1\">MD</td><td class=\"col1\">SA</td><td class=\"col1\">MD/SA</td>" +
                "<td class=\"col1\">PMP</td><td class=\"col1\">lat</td></tr>";
        for (int obj = 0; obj < ms.mCD.get(tc).l_obj.size(); obj++) {
            int num_obj = ms.mCD.get(tc).l_obj.get(obj);
            result += "<tr>";
            result += "<td>" + get_symb(obj) + "</td>";
            result += "<td>" + d2g.deg2str(ms.mCD.get(tc).mPl.get(num_obj), true, true) + DrawCard.mSymbZn_s.get(d2g.getZn(ms.mCD.get(tc).mPl.get(num_obj))) + "</td>";
            result += "<td>" + dbl2str(ms.mCD.get(tc).mPl.get(num_obj)) + "</td>";
            result += "<td>" + dbl2str(dObj.obj[obj][1]) + "</td>";
            result += "<td>" + dbl2str(dObj.obj[obj][0]) + "</td>";//RA
            result += "<td>" + dbl2str(dObj.obj[obj][4]) + "</td>";//MD
            result += "<td>" + dbl2str(dObj.obj[obj][5]) + "</td>";//SA
            result += "<td>" + dbl2str(dObj.obj[obj][6]) + "</td>";//MD/SA
            result += "<td>" + dbl2str(dObj.obj[obj][7]) + "</td>";//PMP
            result += "<td>" + dbl2str(ms.mCD.get(tc).mPl_l.get(num_obj)) + "</td>";
            result += "</tr>";
        }
        result += "<tr>";
        result += "<td>Asc</td>";
        result += "<td>" + d2g.deg2str(dObj.hs[0], true, true) + DrawCard.mSymbZn_s.get(d2g.getZn(dObj.hs[0])) + "</td>";
        result += "<td>" + dbl2str(dObj.hs[0]) + "</td>";
        result += "<td></td>";
        result += "<td>" + dbl2str(hsAR[0]) + "</td>";//RA
        result += "<td></td>";//MD
        result += "<td></td>";//SA
        // Fixed values on fQuadrant's scale: ratio 1 in quadrant 0 gives PMP 0, and ratio 0 in
        // quadrant 2 or 3 gives 270.
        result += "<td>1.</td>";//MD/SA
        result += "<td>0.</td>";//PMP
        result += "<td></td>";
        result += "</tr>";
        result += "<tr>";
        result += "<td>MC</td>";
        result += "<td>" + d2g.deg2str(dObj.hs[9], true, true) + DrawCard.mSymbZn_s.get(d2g.getZn(dObj.hs[9])) + "</td>";
        result += "<td>" + dbl2str(dObj.hs[9]) + "</td>";
        result += "<td></td>";
        result += "<td>" + dbl2str(hsAR[3]) + "</td>";//RA
        result += "<td></td>";//MD
        result += "<td></td>";//SA
        result += "<td>0.</td>";//MD/SA
        result += "<td>270.</td>";//PMP
        result += "<td></td>";
        result += "</tr>";
        result += "</table>";

        result += "<table class=\"link\">";
        result += "<tr>";
        for (int obj = 0; obj < 6; obj++) {
            result += "<td>" + "h" + obj + ": " + dbl2str(dObj.hs[obj]) + "</td>";
        }
        result += "</tr>";
        result += "<tr>";
        for (int obj = 6; obj < 12; obj++) {
            result += "<td>" + "h" + obj + ": " + dbl2str(dObj.hs[obj]) + "</td>";
        }
        result += "</tr>";
        result += "</table>";
        List<String> lAsc = Arrays.asList("ascendant",
                "mc",
                "armc (= sidereal time)",
                "vertex",
                "equatorial ascendant",
                "co-ascendant (Walter Koch)",
                "co-ascendant (Michael Munkasey)",
                "polar ascendant (Michael Munkasey)");
        result += "<table class=\"link\" align=\"left\">";
        for (int obj = 0; obj < dObj.acsc.length; obj++) {
            result += "<tr>";
            result += "<td>" + lAsc.get(obj) + ": " + dbl2str(dObj.acsc[obj]) + "</td>";
            result += "</tr>";
        }
        result += "<tr><td>AR(Asc): " + dbl2str(hsAR[0]) + "</td></tr>";//RA
        result += "<tr><td>AR(IC): " + dbl2str(hsAR[1]) + "</td></tr>";//RA
        result += "<tr><td>AR(Dsc): " + dbl2str(hsAR[2]) + "</td></tr>";//RA
        result += "<tr><td>AR(Mc): " + dbl2str(hsAR[3]) + "</td></tr>";//RA
        result += "</table>";
        return result;
    }

    /**
     * Semi-arc from 90 plus or minus asin(tan|δ|·tan φ); a negative sum is folded by adding 180,
     * so the result lies in 0..180. For example, an asin term of 31.3 gives 121.3 with D_N true,
     * and −58.7 folded to 121.3 with D_N false.
     */
    public double calcSA(boolean D_N, double Decl, double GeoLat) {
        double SA = 0;
        SA = Math.tan(Math.toRadians(MathVnu.abs(Decl))) * Math.tan(Math.toRadians(GeoLat));
        SA = Math.toDegrees(Math.asin(SA));
        SA += (D_N) ? 90 : -90;
        return SA < 0 ? 180 + SA : SA;
    }

    /**
     * Formats a value as its name, its deg2lat text and the six-character form from dbl2str.
     */
    String to_str(String name, double v) {
        return name + ": " + d2g.deg2lat(v) + " (" + dbl2str(v) + ")";
    }

    /**
     * Branches by RA band. RA of 180 or more, and RA between 90 and 180, both give RA − 180 −
     * RAMC; RA up to 90 gives RAMC − RA. The three tests cover every real number, so the final 0
     * is returned only for NaN. For example, RA 60 with RAMC 300 gives 240.
     */
    double calcMD(double RA, double RAMC) {
        if (RA >= 180.0) return RA - 180.0 - RAMC;
        else if (RA <= 90.0) return RAMC - RA;
        else if ((90.0 < RA) && (RA < 180.0)) return RA - 180.0 - RAMC;
        else return 0.0;
    }

    /**
     * Semi-arc 90 ± asin(tan|decl|·tan φ): minus when RA is in 90..180, plus otherwise. For
     * example, decl 20 and latitude 55 give asin(0.520) ≈ 31.3, so 121.3 for RA 45 and 58.7 for RA
     * 100. When the product exceeds 1 in magnitude, asin returns NaN and so does the result.
     */
    double calcSA(double RA, double decl, double geo_lat) {
        double SA;
        SA = Math.tan(Math.toRadians(MathVnu.abs(decl))) * Math.tan(Math.toRadians(geo_lat));
        SA = Math.toDegrees(
                Math.asin(SA));
        SA = 90.0 + (((90.0 <= RA) && (RA <= 180.0)) ? -Math.abs(SA) : Math.abs(SA));
        return SA;
    }

    /**
     * RA of a point from its longitude and declination: atan(tan λ / cos ε) minus asin(tan δ · sin
     * ε / √(tan²λ + cos²ε)) times the sign of cos λ. The result is then moved into λ's half of the
     * circle and reduced by % 360. At exactly 90 or 270 the set value is kept, because none of the
     * shift branches matches.
     */
    public double calcRA2(double lon, double decl, double Ecl) {
        double ra = 0;
        double x = 0;
        double cosE = Math.cos(Math.toRadians(Ecl));
        double sinE = Math.sin(Math.toRadians(Ecl));
        if (lon == 90) {
            ra = 90;
        } else if (lon == 270) {
            ra = 270;
        } else {
            double x1 = Math.tan(Math.toRadians(lon)) / cosE;
            x = Math.atan(x1);
            double x2 = Math.cos(Math.toRadians(lon));
            if (x2 < 0) {
                x2 = -1;
            }
            else {
                x2 = 1;
            }
            double tgL = Math.tan(Math.toRadians(lon));
            double x_sqrt = Math.sqrt(tgL * tgL + cosE * cosE);
            x -= Math.asin(Math.tan(Math.toRadians(decl)) * sinE / x_sqrt) * x2;
        }
        x = Math.toDegrees(x);
        if (0 <= lon & lon < 90) {
            ra = x;
        } else if (90 < lon & lon < 270) {
            ra = x + 180;
        } else if (270 < lon & lon < 360) {
            ra = x + 360;
        }
        ra = ra % 360;
        return ra;
    }

    /**
     * Declination from longitude and ecliptic latitude: asin(sin β · cos ε + cos β · sin ε · sin
     * λ), with exp as ε.
     */
    double calcDecl(double lon, double lat, double exp) {
        double cosE = Math.cos(Math.toRadians(exp));
        double sinE = Math.sin(Math.toRadians(exp));
        double dd = Math.sin(Math.toRadians(lat)) * cosE;
        double dd2 = Math.cos(Math.toRadians(lat)) * sinE * Math.sin(Math.toRadians(lon));
        return Math.toDegrees(Math.asin(dd + dd2));
    }

    /**
     * Zero-latitude case, asin(sin ε · sin λ); lon 90 with ε 23.44 gives 23.44.
     */
    double calcDecl(double lon, double ecl) {
        return Math.toDegrees(Math.asin(Math.sin(Math.toRadians(ecl)) * Math.sin(Math.toRadians(lon))));
    }

    /**
     * Obliquity that falls by 0.013 degrees per 36500 days from 23.4523 at the reference day; both
     * branches compute the same signed offset. For example, 36500 days after the reference give
     * 23.4393.
     */
    double getE(double jd) {
        double T;
        final double gran = 2415020.5;
        if (jd > gran) {
            T = ((jd - gran) * 0.013) / 36500;
        } else {
            T = 0 - ((gran - jd) * 0.013) / 36500;
        }
        return 23.4523 - T;
    }

    /**
     * Ascensional difference asin(tan δ · tan φ), which keeps the sign of the product. For
     * example, δ 20 and φ 55 give about 31.3. Beyond magnitude 1, such as δ 23.44 at φ 70 (product
     * ≈ 1.19), Math.asin yields NaN.
     */
    double calcAD(double Decl, double geo_lat) {
        return Math.toDegrees(Math.asin(Math.tan(Math.toRadians(Decl)) * Math.tan(Math.toRadians(geo_lat))));
    }

    /**
     * Same computation as F3: longitude from RA with obliquity Exentr; RA outside 0..360 is
     * returned as given.
     */
    double RA2Lon(double RA){
        double lon = RA;
        double X;
        if (RA == 90) {
            X = 90;
        } else if (RA == 270) {
            X = 270;
        } else {
            X = Math.toDegrees(Math.atan(Math.tan(Math.toRadians(RA)) / Math.cos(Math.toRadians(Exentr))));
        }
        if (0 <= RA & RA < 90) {
            lon = X;
        } else if (90 < RA & RA < 270) {
            lon = X + 180;
        } else if (270 < RA & RA < 360) {
            lon = X + 360;
        }
        return lon;
    }

    /**
     * Splits 0..360 into four 90-degree bands; anything outside, including exactly 360, counts as
     * 0.
     */
    int findQuadr(double pnt) {
        int quadrant = 0;
        if (0 <= pnt & pnt < 90) {
            quadrant = 0;
        } else if (90 <= pnt & pnt < 180) {
            quadrant = 1;
        } else if (180 <= pnt & pnt < 270) {
            quadrant = 2;
        } else if (270 <= pnt & pnt < 360) {
            quadrant = 3;
        }
        return quadrant;
    }

    /**
     * Ratio that is 1 at 0 and 180 and 0 at 90 and 270, so PMP 45, 135, 225 and 315 all give 0.5.
     * This is the inverse of fQuadrant.
     */
    double calcMD_SAs(double PMP, int quadrant) {
        double MD_SAs = 0;
        switch (quadrant) {
            case 0:
                MD_SAs = 1 - (PMP / 90);
                break;
            case 1:
                MD_SAs = PMP / 90 - 1;
                break;
            case 2:
                MD_SAs = 3 - (PMP / 90);
                break;
            case 3:
                MD_SAs = PMP / 90 - 3;
                break;
        }
        return MD_SAs;
    }

    /**
     * Turns an MD/SA ratio into a 0..360 position by the quadrant of arL in hs: 90 − 90|r|, 90 +
     * 90|r|, 270 − 90|r| or 270 + 90|r|. For example, r 0.5 in quadrant 0 gives 45, which
     * calcMD_SAs maps back to 0.5.
     */
    double fQuadrant(double arL, double[] hs, double md_sa) {
        int qv = find_quadrant_in_hs(arL, hs);
        double PMP = 0;
        switch (qv) {
            case 0:
                PMP = 90 - Math.abs(md_sa * 90);
                break;
            case 1:
                PMP = Math.abs(md_sa * 90) + 90;
                break;
            case 2:
                PMP = 270 - Math.abs((double) 90 * md_sa);
                break;
            case 3:
                PMP = Math.abs((double) 90 * md_sa) + 270;
                break;
        }
        return PMP;
    }

    /**
     * Tests each consecutive pair of bounds with strict inequalities, from hs[0]..hs[1] for
     * quadrant 0 up to hs[3]..hs[0] for 3. If none contains arL, only the first pair that wraps
     * past 0 gets an or-test. With hs 30, 120, 210, 300: arL 50 gives 0, 250 gives 2, and both 350
     * and 10 give 3. A value exactly on a bound, such as 120 here, matches nothing and returns 0.
     */
    int find_quadrant_in_hs(double arL, double[] hs) {
        int qv = 0;
        if ((hs[0] < hs[1] & hs[0] < arL) & ((arL < hs[1]))) {
            qv = 0;
        } else if ((hs[1] < hs[2] & hs[1] < arL) & ((arL < hs[2]))) {
            qv = 1;
        } else if ((hs[2] < hs[3] & hs[2] < arL) & ((arL < hs[3]))) {
            qv = 2;
        } else if ((hs[3] < hs[0] & hs[3] < arL) & ((arL < hs[0]))) {
            qv = 3;
        } else if (hs[0] > hs[1]) {
            if (hs[0] < arL | arL < hs[1]) {
                qv = 0;
            }
        } else if (hs[1] > hs[2]) {
            if (hs[1] < arL | arL < hs[2]) {
                qv = 1;
            }
        } else if (hs[2] > hs[3]) {
            if (hs[2] < arL | arL < hs[3]) {
                qv = 2;
            }
        } else if (hs[3] > hs[0]) {
            if (hs[3] < arL | arL < hs[0]) {
                qv = 3;
            }
        }
        return qv;
    }

    /**
     * Fills dObj.obj rows 0-10 for the chart in cd_from. [0], [1] and [2] come from xp; [4] is the
     * meridian distance from dObj.RAMC, [5] the semi-arc, [6] their ratio and [9] the ascensional
     * difference read by calcArcPrAsc and calcArcPrDsc. Houses use cd_from's
     * location, while AD and SA use geo_lat. Calls go through ms.eph, not this.eph.
     */
    public void calcDeclin(CardData cd_from,double geo_lat) {
        double[] cusps = new double[20];
        double[] acsc = new double[20];
        SweDate sd = new SweDate();
        sd.setJulDay(cd_from.get_jd());
        int flags = 2048;
        // cusps is filled from index 1 onward, which is why the copy below starts at 1.
        ms.eph.sw.swe_houses(sd.getJulDay(), flags, cd_from.lat, cd_from.lon, 9, cusps, acsc);
        // RAIC is RAMC + 180 wrapped once, so RAMC 300 gives 120; an exact 360 is kept, since only
        // values over 360 are reduced.
        double raic=acsc[2] + 180;
        if (raic > 360) {
            raic = raic - 360;
        }
        dObj.RAMC = acsc[2];
        dObj.RAIC = raic;
        System.arraycopy(cusps, 1, dObj.hs, 0, dObj.hs.length);
        System.arraycopy(acsc, 0, dObj.acsc, 0, dObj.acsc.length);
        ms.eph.sw.swe_set_sid_mode(32768, 0, 0);

        double[] xp = new double[6];
        StringBuffer serr = new StringBuffer();
        flags = 395264;
        // Fills the rows for body numbers 0 to 10 in swe_calc_ut's numbering, whatever l_obj
        // contains.
        for (int num_obj = 0; num_obj < 11; num_obj++) {
            ms.eph.sw.swe_calc_ut(sd.getJulDay(), num_obj, flags, xp, serr);
            dObj.obj[num_obj][0] = xp[0];
            dObj.obj[num_obj][1] = xp[1];
            dObj.obj[num_obj][2] = xp[2];

            double RAas = xp[0];
            double DEas = xp[1];
            double tgLat = Math.tan(Math.toRadians(geo_lat));
            double tgLmbd = Math.tan(Math.toRadians(MathVnu.abs(DEas)));
            double proizv = (tgLat * tgLmbd);

            // AD uses the declination's magnitude, so its sign follows the latitude only;
            // calcArcPrAsc and calcArcPrDsc subtract or add this row [9].
            double AD = Math.toDegrees(Math.asin(proizv));
            dObj.obj[num_obj][9] = AD;
            double AO;
            if (DEas < 0) {
                AO = RAas + AD;
            }
            else {
                AO = RAas - AD;
            }

            // Uses the same branches as calcMD.
            if (dObj.obj[num_obj][0] >= 180) dObj.obj[num_obj][4] = dObj.obj[num_obj][0] - 180 - dObj.RAMC;
            else if (dObj.obj[num_obj][0] <= 90) dObj.obj[num_obj][4] = dObj.RAMC - dObj.obj[num_obj][0];
            else if ((90 < dObj.obj[num_obj][0]) && (dObj.obj[num_obj][0] < 180)) dObj.obj[num_obj][4] = dObj.obj[num_obj][0] - 180 - dObj.RAMC;
            else dObj.obj[num_obj][4] = 0;

            // Applies the same semi-arc rule as calcSA(RA, decl, geo_lat); row [6] then holds
            // MD/SA.
            double SA = Math.tan(Math.toRadians(MathVnu.abs(DEas))) * Math.tan(Math.toRadians(geo_lat));
            SA = Math.toDegrees(Math.asin(SA));
            if ((90.0 <= dObj.obj[num_obj][0]) && (dObj.obj[num_obj][0] <= 180.0)) SA = 90.0 - Math.abs(SA);
            else SA = Math.abs(SA) + 90.0;
            dObj.obj[num_obj][5] = SA;
            dObj.obj[num_obj][6] = dObj.obj[num_obj][4] / SA;
        }
        // Logs RAMC, RAIC, row 3's RA and the distance between row 3's RA and RAIC in both
        // directions; these values only go to the log.
        ms.lis("ramc: " + dObj.RAMC + "  raic: " + dObj.RAIC +"  venus: " + dObj.obj[3][0]);
        ms.lis("ramc: " + d2g.deg2lat(dObj.RAMC) + "  raic: " + d2g.deg2lat(dObj.RAIC) +"  venus: " + d2g.deg2lat(dObj.obj[3][0]));
        double mc = dObj.acsc[1];
        ms.lis("mc: " + mc +" " + d2g.deg2lat(mc));
        double arc=dObj.obj[3][0]-raic;
        ms.lis("arc: " + arc +" " + d2g.deg2lat(arc));
        arc=raic-dObj.obj[3][0];
        ms.lis("arc: " + arc +" " + d2g.deg2lat(arc));
    }

    /**
     * Holds one divisor change for calcDivisor: the all_gr value and the arc at which it starts.
     */
    class GrTerm{
        int divisor;
        double arc;
        GrTerm(int divisor,double arc){
            this.divisor=divisor;
            this.arc=arc;
        }
    }
}
