/*
 * Finds fixed stars in conjunction with a chart's objects and house cusps and renders them as an
 * HTML table. findAllNameFromFile asks the ephemeris for every entry of the fixstars.cat asset,
 * and findSelectStars does the same for each TitleStar entry. Both clear and refill lDataStar, and
 * when with_asp is set they keep only stars within orb of zero degrees to a point. Both then call
 * cr_rep, whose HTML getRep returns, so set_orb and set_lat_asp must precede a search and getRep
 * gives null before the first one.
 */
package ru.welvebex.pro.welvebex;

import java.util.ArrayList;

import ru.welvebex.pro.welvebex.Activity.aStars;
import ru.welvebex.pro.welvebex.Analiz.ObjInHs;
import ru.welvebex.pro.welvebex.conv.Deg2Gr;
import ru.welvebex.pro.welvebex.conv.ObjAspObj;
import ru.welvebex.pro.welvebex.title.TitleStar;

public class Stars {


    /**
     * Rows of the last search; one star can yield several rows, one per match.
     */
    private ArrayList<DataStar> lDataStar = new ArrayList<>();
    ArrayList<String> NameStars = new ArrayList<>();
    ArrayList<String> file_stars = new ArrayList<>();
    ArrayList<String> al_res;
    /**
     * Orb in degrees, since asp2star compares separations folded into 0..180.
     */
    double orb = 0.5;
    /**
     * Read only by findSelectStars; findAllNameFromFile takes this choice from
     * aStars.uchet_lat_stars instead.
     */
    boolean lat_asp = false;
    ObjAspObj oao = new ObjAspObj();
    ObjInHs oih = new ObjInHs();
    private String rep;

    public void set_orb(double orb) {
        this.orb = orb;
    }

    public void set_lat_asp(boolean lat_asp) {
        this.lat_asp = lat_asp;
    }


    public void findAllNameFromFile(int tc_cur, boolean with_asp) {

        // The asset list serves only as a count, because each star is requested by its index.
        file_stars = ms.ls.getListFromAssetFile("ephe", "fixstars.cat");

        aStars.all_stars = file_stars.size();
        double xp[] = new double[6];

        int flags = Ephem.SEFLG_SWIEPH | Ephem.SEFLG_SPEED;
        al_res = new ArrayList<>();
        String star = "";
        String first_name = "";

        lDataStar.clear();
        double cur_jd = ms.mCD.get(tc_cur).jd;
        for (int i = 0; i < file_stars.size(); i++) {
            aStars.h2.sendEmptyMessage(i);

            StringBuffer ser = new StringBuffer();
            StringBuffer serr = new StringBuffer();
            // ser carries the index into swe_fixstar_ut and comes back holding "name,designation".
            // xp receives the longitude in xp[0] and the latitude in xp[1], and an empty serr
            // means success.
            ser.append(i);
            try {
                ms.eph.sw.swe_fixstar_ut(ser, cur_jd, flags, xp, serr);
                if (serr.toString().length() == 0) {
                    int pos = ser.toString().indexOf(",");
                    star = ser.toString().substring(0, pos);
                    // first_name keeps the last non-blank name, so a later entry whose name part
                    // is empty can borrow it below.
                    if (star.trim().length() != 0) {
                        first_name = ser.toString().substring(0, pos);
                    }
                    if (with_asp) {
                        // Each chart object is tested separately, so a star in conjunction with
                        // two objects yields two rows.
                        for (int num_obj : ms.mCD.get(tc_cur).l_obj) {
                            boolean find;
                            if (aStars.uchet_lat_stars)
                                find = oao.find(ms.mCD.get(tc_cur).mPl.get(num_obj),
                                        ms.mCD.get(tc_cur).mPl_l.get(num_obj),
                                        xp[0], xp[1], 0, orb);
                            else
                                find = oao.find(ms.mCD.get(tc_cur).mPl.get(num_obj), xp[0], 0, orb);
                            if (find) {
                                String res;
                                // A comma within the first two characters means the name part is
                                // empty or one character long. In that case the last stored name
                                // is prefixed, so ",xyz" becomes "NAME,xyz".
                                if (ser.toString().substring(0, 2).contains(",")) {
                                    res = first_name + ser.toString();
                                } else {
                                    res = ser.toString();
                                }
                                DataStar ds = new DataStar();
                                ds.vol_star = xp[0];
                                ds.title = res;
                                ds.obj_in_asp = num_obj;
                                ds.in_hs = oih.find_obj(ms.mCD.get(tc_cur).Hs, xp[0]);
                                lDataStar.add(ds);
                            }
                        }
                    } else {
                        String res;
                        if (ser.toString().substring(0, 2).contains(",")) {
                            res = first_name + ser.toString();
                        } else {
                            res = ser.toString();
                        }
                        DataStar ds = new DataStar();
                        ds.vol_star = xp[0];
                        ds.title = res;
                        ds.in_hs = oih.find_obj(ms.mCD.get(tc_cur).Hs, xp[0]);
                        lDataStar.add(ds);
                    }
                }
            } catch (IllegalStateException e) {
                ms.li(serr.toString());
            } catch (NumberFormatException e) {

            }

        }


        cr_rep();

    }

    public void findSelectStars(int cur_tc, boolean with_asp) {
        lDataStar.clear();
        for (int i = 0; i < TitleStar.title_star.length; i++) {
            DataStar ds = new DataStar();
            // Positions are taken at chart 0's Julian day, while the objects and cusps compared
            // below come from cur_tc.
            double res_calc[] = ms.eph.CalcStars(ms.mCD.get(0).get_jd(), i);
            ds.vol_star = res_calc[0];
            ds.lat_star = res_calc[1];
            ds.title = TitleStar.title_star[i];
            /// 1. поиск по объектам
            if (with_asp) {
                for (int num_obj : ms.mCD.get(cur_tc).l_obj) {
                    boolean find;
                    if (lat_asp) {
                        find = oao.find(ms.mCD.get(cur_tc).mPl.get(num_obj),
                                ms.mCD.get(cur_tc).mPl_l.get(num_obj),
                                ds.vol_star, ds.lat_star, 0, orb);
                    } else {
                        find = asp2star(ds.vol_star, ms.mCD.get(cur_tc).mPl.get(num_obj), 0, orb);
                    }
                    if (find) {
                        ds.obj_in_asp = num_obj;
                        ds.in_hs = oih.find_obj(ms.mCD.get(cur_tc).Hs, res_calc[0]);
                        lDataStar.add(ds);
                    }
                }
            } else {
                // With no aspect filter every star is listed once, and obj_in_asp keeps 5000, so
                // its aspect cell stays empty.
                lDataStar.add(ds);
            }

            /// 2. поиск по домам
            if (with_asp) {
                // Cusps Hs[0] to Hs[11] are checked too; obj_pl = false makes the table read the
                // index as a house through Const.t_hs2.
                for (int hs = 0; hs < 12; hs++) {
                    boolean res = asp2star(ds.vol_star, ms.mCD.get(cur_tc).Hs[hs], 0, orb);
                    if (res) {
                        ds.obj_in_asp = hs;
                        ds.obj_pl = false;
                        ds.in_hs = oih.find_obj(ms.mCD.get(cur_tc).Hs, res_calc[0]);
                        lDataStar.add(ds);
                    }
                }
            }
        }
        cr_rep();
    }

    private void cr_rep() {
        // The table is wrapped by CrHeadHTML and cached, so getRep returns it without rebuilding
        // it.
        rep = new CrHeadHTML().crHeadHTML(crTableStars(lDataStar));
    }

    public String getRep() {
        return rep;
    }

    private String crTableStars(ArrayList<DataStar> lDataStar) {
        Deg2Gr d2g = new Deg2Gr();
        String in_style = "class=\"col3\"";
        String in_class = "class=\"col1\"";
        StringBuilder sr = new StringBuilder();
        String asp0 = ms.mAspAbout.get("0").pct_s;
        sr.append("<table class=\"link\">");
        sr.append("<tr><td colspan = \"" + String.valueOf(lDataStar.size()) + "\" align = \"center\" " + in_style + ">" + ms.context.getString(R.string.e_stars) + "</td></tr>");
        for (int row = 0; row < lDataStar.size(); row++) {
            DataStar ds = lDataStar.get(row);
            String obj_in_asp = "";
            // Unless the 5000 marker is set, the cell shows the symbol of aspect "0" followed by
            // the symbol of the object or house.
            if (ds.obj_in_asp != 5000) {
                obj_in_asp = obj_in_asp + asp0 + (ds.obj_pl ? ms.mOD.get(ds.obj_in_asp).pct_s : Const.t_hs2[ds.obj_in_asp]) + " ";
            }
            String title = lDataStar.get(row).title;
            // The longitude is printed as degrees and followed by the symbol of the sign that
            // getZn returns for it.
            String stars = d2g.deg2str(lDataStar.get(row).vol_star, true, true);
            sr.append("<tr><td " + in_class + ">" + title + "</td>" +
                    "<td " + in_style + ">" + stars + " " + DrawCard.mSymbZn_s.get(d2g.getZn(lDataStar.get(row).vol_star)) + "</td>" +
                    "<td " + in_style + ">" + obj_in_asp + "</td><td " + in_style + ">" + Const.IN + " " + Const.getName(lDataStar.get(row).in_hs, false) + "</td></tr>");
        }
        sr.append("</table>");
        return sr.toString();
    }

    /**
     * Returns whether two longitudes form aspect asp within orb. The absolute difference is folded
     * past 180, so 359 and 1 give 2, not 358; with asp 0 and orb 0.5 that is false, while 10.2 and
     * 10.5 give 0.3 and true. Both bounds are strict, so a gap of exactly orb fails.
     */
    private boolean asp2star(double value_obj1, double value_obj2, double asp, double orb) {
        double ug = 0;

        double ug1 = value_obj1 - value_obj2;
        ug1 = (ug1 < 0) ? -ug1 : ug1;
        if (ug1 > 180.0) {
            ug = 360.0 - ug1;
            ug1 = ug;
        }
        if ((asp - orb < ug1) && (ug1 < asp + orb))
            return true;
        else
            return false;
    }

    /**
     * One table row: a star's longitude and name, the chart point in conjunction with it and the
     * house that holds it.
     */
    class DataStar {
        public double vol_star;
        public double lat_star;
        public String title;
        public int num_star = 0;
        public boolean obj_pl = true;  // true - планета, false - дом
        public int obj_in_asp = 5000; // 5000 - нет объекта в аспекте к звезде
        /**
         * House index from ObjInHs.find_obj, turned into text by Const.getName.
         */
        public int in_hs;
    }


}
