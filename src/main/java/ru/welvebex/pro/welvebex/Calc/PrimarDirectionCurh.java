/*
 * Computes arcs from the chart's Asc to many target points, keeps those under 70 in the SQLite
 * table tbl_result_primarn, and renders that table and a term table as HTML. The constructor takes
 * Ecl from ms.eph for the card's Julian day, fills m_pars through Jreb, then runs clc_asc2term,
 * which clears the table and walks five target chains plus the pars chain. Every target longitude
 * goes through calc_and_add2table: CalcAO_Kuhr gives its AO, calc_delta measures forward from the
 * Asc's AO, and add2table_ASP_PRIM inserts the row. cr_report later reads the rows sorted by arc
 * and turns each arc into a date.
 */
package ru.welvebex.pro.welvebex.Calc;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.Jreb;
import ru.welvebex.pro.welvebex.Pars;
import ru.welvebex.pro.welvebex.TermConst;
import ru.welvebex.pro.welvebex.cAspect;
import ru.welvebex.pro.welvebex.conv.Conv;
import ru.welvebex.pro.welvebex.conv.Deg2Gr;
import ru.welvebex.pro.welvebex.ms;

public class PrimarDirectionCurh {
    /**
     * Pars keyed by pars number, filled in the constructor; the pars chain and get_symb type 21
     * read it, so they rely on the constructor having run calc_pars.
     */
    Map<Integer, Pars> m_pars;

    /**
     * One shared instance serves both the AO calculations and arc2jd in cr_report.
     */
    CalcAO_Kuhr calcAO_kuhr = new CalcAO_Kuhr();
    /**
     * Ecl is in degrees for logging, Ecl_rad is what every AO call receives; geo_lat is kept so
     * cr_term_table can rebuild the latitude in radians later.
     */
    double  Ecl,
            Ecl_rad,
            geo_lat;
    Deg2Gr d2g;
    public PrimarDirectionCurh(CardData cd){
        Ecl = ms.eph.calcEql(cd.get_jd());
        geo_lat = cd.get_lat();
        d2g = new Deg2Gr();
        ms.lis("Ecl: "+ Ecl  + " "+d2g.deg2str(Ecl));
        Ecl_rad = Math.toRadians(Ecl);
        // calc_pars must come before clc_asc2term, because the pars chain looks up every pars in
        // m_pars.
        calc_pars(cd, m_pars = new HashMap<Integer, Pars>());
        clc_asc2term(cd);
    }

    void calc_pars (CardData cd, Map<Integer, Pars> m_pars){
        new Jreb().calc_pars_list(cd, 0, m_pars);
    }

    void clc_asc2term (CardData cd){
        // Hs[0] is the Asc longitude; its AO, AO_from, is the fixed origin that every arc in every
        // chain is measured from.
        double  asc_lon = cd.Hs[0],
                asc_lon_rad = Math.toRadians(asc_lon),
                geo_lat_rad = Math.toRadians(cd.get_lat()),
                AO_from = calcAO_kuhr.calc(asc_lon, asc_lon_rad, geo_lat_rad, Ecl_rad);

        ms.lis("Asc: "+gr2str( cd.Hs[0])+" AO_from: " +gr2str(AO_from));
        // Old rows are wiped first, so the table and cr_report only ever show the arcs of the card
        // passed to the latest constructor.
        ms.calc_db.execSQL("DELETE FROM tbl_result_primarn");
        /*
        Цепочка через терминомы борта
         */
        TermConst term_const = new TermConst();
        int count = term_const.count;
        int[]   a_term = new int[count],
                a_obj_term = new int[count];

        // cr_a_term fills both arrays of length count starting from the Asc longitude; a_term
        // supplies target longitudes, a_obj_term the object numbers written as obj_2_num.
        term_const.cr_a_term(cd.Hs[0], a_term, a_obj_term);
        AspArc aa = new AspArc();

        aa.obj_1_num = 0;
        aa.obj_1_type = 17; // from obj_num Asc
        aa.obj_2_type = 18; // from obj_num Term борта
        aa.asp = "0";
        aa.D_R = true;
        // The first term entry is stored directly with arc 0 and aspect "0", bypassing the
        // under-70 check.
        aa.obj_2_num = a_obj_term[0];
        ms.lis("a_obj_term[0]: "+ a_obj_term[0] + " " + a_term[0]);
        aa.arc = 0;
        add2table_ASP_PRIM(aa);
        // Each step pairs object a_obj_term[i+1] with longitude a_term[i]; for count 3 that gives
        // (obj[1], term[0]) and (obj[2], term[1]), so the last a_term value is never a target.
        for(int i=0; i< a_term.length-1; i++){
            aa.obj_2_num = a_obj_term[i+1];
            calc_and_add2table(aa, AO_from, a_term[i],  geo_lat_rad);
        }
                /*
        Цепочка через все планеты и светила
         */
        AspArc aa1 = new AspArc();
        aa1.obj_1_num = 0;// from obj_num Asc
        aa1.obj_1_type = 17; // from obj_num Asc
        aa1.D_R = true;
        aa1.obj_2_type = 16; // to OD
        double  obj_2_lon;
        new Conv();

        // For each object, every major aspect point is tried; 90 and 120 are also taken backwards,
        // e.g. a planet at 350 with 90 gives targets 80 and 260.
        for(int obj_2_num: cd.l_obj) {
            aa1.obj_2_num = obj_2_num;
            double obj_2_value = cd.mPl.get(obj_2_num);
            for (int  asp_value: l_asp_major) {
                aa1.asp = String.valueOf(asp_value);
                obj_2_lon = Conv.deg_norm(obj_2_value + (double)asp_value);
                calc_and_add2table(aa1, AO_from, obj_2_lon, geo_lat_rad);
                switch (asp_value) {
                    case 90:
                    case 120: {
                        obj_2_lon = ms.eph.sl.swe_degnorm(  obj_2_value-(double) asp_value );
                        calc_and_add2table(aa1, AO_from, obj_2_lon, geo_lat_rad);
                        break;
                    }
                }
            }
        }
        /*
        Цепочка от Асцендента через MC
         */
        AspArc aa2 = new AspArc();
        aa2.obj_1_num = 0;// from obj_num Asc
        aa2.obj_1_type = 17; // from obj_num Asc
        aa2.D_R = true;
        aa2.obj_2_type = 17;
        new Conv();
        int MC = 9;
        aa2.obj_2_num = MC;// to corresponding HS
        // Index 9 of Hs is the MC; its row stores type 17 with number 9, which get_symb turns into
        // the house symbol "hs1_9".
        double MC_value = cd.Hs[MC];
        for (int  asp_value: l_asp_major) {
            aa2.asp = String.valueOf(asp_value);
            obj_2_lon = Conv.deg_norm(MC_value + (double)asp_value);
            calc_and_add2table(aa2, AO_from, obj_2_lon, geo_lat_rad);
            switch (asp_value) {
                case 90:
                case 120: {
                    obj_2_lon = ms.eph.sl.swe_degnorm(  MC_value-(double) asp_value );
                    calc_and_add2table(aa2, AO_from, obj_2_lon, geo_lat_rad);
                    break;
                }
            }
        }
        /*
        Цепочка  от Антисземных точек
         */
        aa2 = new AspArc();
        aa2.obj_1_num = 0;// from obj_num Asc
        aa2.obj_1_type = 17; // from obj_num Asc
        aa2.D_R = true;
        aa2.obj_2_type = 20; // To OA
        for(int obj_2_num: cd.l_obj) {
            double obj_2_value = cd.mPl.get(obj_2_num);
            // calc_antis mirrors the longitude, e.g. 30 becomes 150, before the same aspect
            // pattern is applied.
            double antis_obj_2 = calc_antis(obj_2_value);
            aa2.obj_2_num = obj_2_num;
            for (int  asp_value: l_asp_major) {
                aa2.asp = String.valueOf(asp_value);
                obj_2_lon = Conv.deg_norm(antis_obj_2 + (double)asp_value);
                calc_and_add2table(aa2, AO_from, obj_2_lon, geo_lat_rad);
                switch (asp_value) {
                    case 90:
                    case 120: {
                        obj_2_lon = Conv.deg_norm(antis_obj_2 - (double)asp_value);
                        calc_and_add2table(aa2, AO_from, obj_2_lon, geo_lat_rad);
                        break;
                    }
                }
            }
        }
        /*
        Цепочка  от додекатомориев
         */
        aa2 = new AspArc();
        aa2.obj_1_num = 0;// from obj_num Asc
        aa2.obj_1_type = 17; // from obj_num Asc
        aa2.D_R = true;
        aa2.obj_2_type = 19; // To додекатеморий
        // Same aspect pattern as above, applied to the longitude returned by dod.calc for each
        // object.
        Dodecatemory dod = new Dodecatemory();
        for(int obj_2_num: cd.l_obj) {
            double  obj_2_value = cd.mPl.get(obj_2_num),
                    dodecatemory_obj_2 = dod.calc(obj_2_value);
            aa2.obj_2_num = obj_2_num;
            for (int  asp_value: l_asp_major) {
                aa2.asp = String.valueOf(asp_value);
                obj_2_lon = Conv.deg_norm(dodecatemory_obj_2 + (double)asp_value);
                calc_and_add2table(aa2, AO_from, obj_2_lon, geo_lat_rad);
                switch (asp_value) {
                    case 90:
                    case 120: {
                        obj_2_lon = Conv.deg_norm(dodecatemory_obj_2 - (double)asp_value);
                        calc_and_add2table(aa2, AO_from, obj_2_lon, geo_lat_rad);
                        break;
                    }
                }
            }
        }
         /*
        Цепочка через парс
         */
        AspArc aa3 = new AspArc();

        aa3.obj_1_num = 0;// from obj_num Asc
        aa3.obj_1_type = 17; // from obj_num Asc
        aa3.D_R = true;
        aa3.obj_2_type = 21; // To REB
        Jreb jreb = ms.jreb;
        // Only pars listed in Jreb.l_pars_elena are tried, each by conjunction only, at its own
        // longitude.
        for(int pars_num: Jreb.l_pars_elena) {
            Pars p = m_pars.get(pars_num);
            aa3.obj_2_num = p.get_pars_num();
            aa3.asp = "0";
            calc_and_add2table(aa3, AO_from, p.get_pars_lon(), geo_lat_rad);
        }

    }
    /**
     * Shared last step of every chain: converts the target longitude to AO, measures the forward
     * arc from AO_from and stores it when under 70.
     */
    void calc_and_add2table(AspArc aa, double AO_from, double obj_2_lon, double geo_lat_rad){
        double  AO_to = calcAO_kuhr.calc(obj_2_lon, Math.toRadians(obj_2_lon), geo_lat_rad, Ecl_rad),
                Delta = calc_delta( AO_from, AO_to );
        if(aa.obj_2_type == 21)
             ms.lis("pars_num: " +aa.obj_2_num + " "+obj_2_lon +"  " + "Delta: "+Delta );
        // Arcs of 70 or more are dropped; aa.arc is only overwritten when a row is stored.
        if(Delta < 70) {
            aa.arc = Delta;
            add2table_ASP_PRIM(aa);
        }
    }
    /*
    Добавляет дугу в БД
     */
    void add2table_ASP_PRIM(AspArc aspArc){
        // Values are copied into ContentValues at this call, which is why each chain can keep
        // mutating one AspArc between inserts.
        ContentValues cv = new ContentValues();
        cv.put("obj_1_num", aspArc.obj_1_num);
        cv.put("obj_2_num", aspArc.obj_2_num);

        cv.put("obj_1_type", aspArc.obj_1_type);
        cv.put("obj_2_type", aspArc.obj_2_type);

        cv.put("arc", aspArc.arc);
        cv.put("d_r", aspArc.D_R ? 1: 0);
        // The aspect text is stored as its index in cAspect.LIST_ASP; cr_report maps it back with
        // get.
        cv.put("num_asp",  cAspect.LIST_ASP.indexOf(aspArc.asp));

        // A SQLiteException is logged and that row skipped, so the chain carries on.
        try {
            ms.calc_db.insert("tbl_result_primarn", null, cv);
        } catch (SQLiteException e) {
            ms.lis("ERROR! add2table_ASP_PRIM() e: " + e.toString());
        }
    }
    /**
     * Fixed-size list shared by all chains; 90 and 120 get the extra backward point in the loops.
     */
    public static List<Integer> l_asp_major = Arrays.asList(new Integer[]{0, 60, 90, 120, 180});

    /**
     * Forward arc wrapping past 360: from 350 to 10 gives 360 - 350 + 10 = 20; from 10 to 40 gives
     * 30. Results lie in [0, 360).
     */
    double calc_delta (double AO_from, double AO_to ){
        if(AO_from > AO_to)
            return 360. - AO_from + AO_to;
        return AO_to - AO_from;
    }
    /**
     * Log helper combining the Deg2Gr text with Const.hooks for the same value.
     */
    String gr2str(double gr){
        return d2g.deg2str(gr) + " "+ Const.hooks(gr);
    }
    /**
     * Builds an HTML row per entry of term_const.m_gr_tem with its longitude, ruler symbol (as
     * type 16), AO and AO as Deg2Gr text; it relies on geo_lat and Ecl_rad set by the constructor.
     */
    public String cr_term_table(){
        TermConst term_const = new TermConst();
        Deg2Gr d2g = new Deg2Gr();

        String  report = "<table class=\"link\">";
        report += "<tr><td class=\"col1\">Lon</td><td class=\"col1\">Upr</td><td class=\"col1\">AO</td><td class=\"col1\">AO Arc</td></tr>";
        CalcAO_Kuhr cc = new CalcAO_Kuhr();
        double geo_lat_rad = Math.toRadians(geo_lat);

        for(int i = 0; i< term_const.m_gr_tem.size(); i++){
            int gr = term_const.m_gr_tem.get(i).get_gr();
            double AO = cc.calc(gr, Math.toRadians(gr), geo_lat_rad, Ecl_rad);
            report += "<tr><td>" + dbl_format2str(gr)+ "</td><td>" +
                    get_symb(term_const.m_gr_tem.get(i).get_upr_term(), 16) + "</td><td>"+
                    dbl_format2str(AO)+ "</td><td>"+d2g.deg2str(AO, true)+"</td></tr>";
        }
        return report+"</table>";
    }
    /**
     * Reads the stored arcs smallest first and emits one HTML row each; a null cursor yields "",
     * an empty table yields just the header row.
     */
    public String cr_report(CardData cd){
        String report = "";
        try {
            Cursor c = ms.calc_db.rawQuery ( " SELECT * FROM tbl_result_primarn order by arc ASC", null);
            if(c == null){
                return report;
            }

            report  = "<table class=\"link\">";
            report += "<tr><td class=\"col1\">Prom</td><td class=\"col1\">Asp</td><td class=\"col1\">Sig</td><td class=\"col1\">Arc</td><td class=\"col1\">Date</td></tr>";
            int     obj_2_type;

            double  date;
            String s_tdb;
            if (c.moveToFirst()) {
                do {
                    // arc2jd turns the stored arc into a Julian day counted from the card's own
                    // Julian day, shown in the Date column.
                    date = calcAO_kuhr.arc2jd(cd.get_jd(), c.getDouble ( c.getColumnIndexOrThrow ( "arc")));
                    obj_2_type = c.getInt ( c.getColumnIndexOrThrow ( "obj_2_type"));
                    // Term rows get the row_terma CSS class so they stand out from aspect rows.
                    if (obj_2_type == 18)
                        s_tdb = "<td class=\"row_terma\">";
                    else
                        s_tdb = "<td>";

                    report +="<tr>"+s_tdb+
                            get_symb( c.getInt ( c.getColumnIndexOrThrow ( "obj_1_num")),
                                    c.getInt ( c.getColumnIndexOrThrow ( "obj_1_type")))+
                            "</td>"+s_tdb+
                            cAspect.LIST_ASP.get(c.getInt ( c.getColumnIndexOrThrow ( "num_asp")))+
                            "</td>"+s_tdb+
                            get_symb( c.getInt ( c.getColumnIndexOrThrow ( "obj_2_num")),
                                    obj_2_type)+
                            "</td>"+s_tdb+
                            dbl_format2str(c.getDouble ( c.getColumnIndexOrThrow ( "arc")))+
                            "</td>"+s_tdb+
                            ms.dt.jd2date(date)+
                            "</td></tr>";
                } while (c.moveToNext());
            }
            // Closing happens only on the normal path; after an exception the partly built report
            // string is returned.
            c.close();
            report  += "</table>";

        } catch (SQLiteException e) {
            // Query or read errors are logged under "result_scr_photo" instead of being rethrown.
            ms.save_log_error.add("result_scr_photo", e);
        }
        return report;
    }
    /**
     * Maps a stored object to display text by type: 16, 18, 19 and 20 use ms.mOD's pct_s with
     * prefix "", "T", "D", "A" (or number plus "!!!" when absent), 17 a house symbol, 21 the pars
     * title, anything else "".
     */
    public String get_symb( int obj_num, int obj_type ){
        switch (obj_type){
            case 16:
                return (ms.mOD.containsKey(obj_num)) ?  ms.mOD.get(obj_num).pct_s : obj_num+"!!!";
            case 17:
                return ms.dc.getSymbHs_s("hs1_" +obj_num);
            case 18:
                return (ms.mOD.containsKey(obj_num)) ? "T"+ ms.mOD.get(obj_num).pct_s : obj_num+"!!!";
            case 19:
                return (ms.mOD.containsKey(obj_num)) ? "D"+ ms.mOD.get(obj_num).pct_s : obj_num+"!!!";
            case 20:
                return (ms.mOD.containsKey(obj_num)) ? "A"+ ms.mOD.get(obj_num).pct_s : obj_num+"!!!";
            case 21:
                return m_pars.get(obj_num).get_pars_title();
            default:
                return "";
        }
    }
    String dbl_format2str (double gr){
        // String.format uses the default locale, so the decimal separator may be a comma.
        return String.format("%.3f", gr);
    }
    /**
     * Returns 180 minus value, lifted by 360 when that would be zero or below: 30 gives 150, 200
     * gives 540 - 200 = 340.
     */
    double calc_antis(double value){
        final double I = 180.;
        final double II = 360. + I;
        double add = (value < I) ? I :II;
        return (add - value);
    }
}
