/*
 * Maps chart positions into a derived zodiac form and renders that form. calc_baresm builds cards
 * 13 and 14 from cards 0 and 7. It first has Ephem compute planets and houses, then passes each
 * longitude through calc_bar. calcAll turns one card's object list into an HTML table, showing
 * each position with two sign symbols picked by calcBar. calcBar keeps its working values in
 * instance fields, so every call overwrites them.
 */
package ru.welvebex.pro.welvebex;

import java.util.ArrayList;
import java.util.Map;

import ru.welvebex.pro.welvebex.Activity.aMain;
import ru.welvebex.pro.welvebex.conv.Deg2Gr;

public class Baresm {
    int tc=0;
    int Zn; // знак
    /**
     * Working values that calcBar rewrites on each call: Zn is the sign key from Deg2Gr, Gr is the
     * offset inside that sign, and g is that offset counted in 2.5-degree steps.
     */
    double g,  Gr;

    String s;

    Deg2Gr deg2Gr =new Deg2Gr();

    /**
     * Emits one header row, then one row per entry of cd_vnu.l_obj in list order. Each entry needs
     * a position in mPl, because the lookup is unboxed into a double. The last cell joins the
     * calcBar symbols for bar true and bar false with a slash. The local s hides the field s.
     */
    public String calcAll(CardData cd_vnu) {
        int obj;
        int num_obj_vnu;
        String s_vnu,s1,s2,s3;
        String s="";
        s+="<table class=\"link\">";
        s+="<tr><td></td><td class=\"col1\">" + aMain.getContext().getString(R.string.e_pl_vnu) + "</td>" +
                "<td class=\"col1\">" + aMain.getContext().getString(R.string.e_baresm) + "</td>" +
                "<td class=\"col1\">" + aMain.getContext().getString(R.string.e_pl_vne) + "</td>" +
                "<td class=\"col1\">" + aMain.getContext().getString(R.string.e_baresm) + "</td>" +
                "</tr>";

        int size_vnu = cd_vnu.l_obj.size();
        for (obj = 0; obj < size_vnu; obj++) {
            num_obj_vnu = cd_vnu.l_obj.get(obj);
            s1 = deg2Gr.deg2str(cd_vnu.mPl.get(num_obj_vnu), true, true);
            s2 = ms.dc.mSymbZn_s.get(deg2Gr.getZn(cd_vnu.mPl.get(num_obj_vnu)));
            s3 = ms.dc.mSymbZn_s.get(calcBar(cd_vnu.mPl.get(num_obj_vnu), true));
            s_vnu = "<td class=\"col3\">" + s3 + "/" + ms.dc.mSymbZn_s.get(calcBar(cd_vnu.mPl.get(num_obj_vnu), false)) + "</td>";
            s_vnu = "<td class=\"col3\">" + s1 + " " + s2 + "</td>" + s_vnu;
            s += "<tr><td class=\"colpl\">" + ms.mOD.get(num_obj_vnu).pct_s + "</td>" + s_vnu + "</tr>";
        }

        // Writes calc_dodecatemor traces for fixed sample degrees to the log; these calls leave
        // the table text in s untouched.
        ms.lis("test_value 65: "+calc_dodecatemor(15));
        ms.lis("test_value 30: "+calc_dodecatemor(30));
        ms.lis("test_value 30.3125: "+calc_dodecatemor(30.3125));
        ms.lis("test_value 30.625: "+calc_dodecatemor(30.625));
        ms.lis("test_value 31.25: "+calc_dodecatemor(31.25));
        ms.lis("test_value 45: "+calc_dodecatemor(45));
        ms.lis("test_value 65: "+calc_dodecatemor(65));

        return  new CrHeadHTML().crHeadHTML(s);
    }

    /**
     * Finds which 2.5-degree step of its sign x falls in. Example, taking Zn as 1 for x = 45: Gr =
     * 15 and g = 6. With bar false the result is 6. With bar true the sign is added, giving 7, and
     * any result above 11 wraps down by 12 to stay in 0..11.
     */
    private int calcBar(double x, boolean bar) {
        calc_dodecatemor(x);
        Zn=deg2Gr.getZn(x);
        Gr=x-30*Zn;
        g=Gr/2.5;
        if (bar) {
            g = (int)g+Zn;
            if (g>11) g-=12;
        }
        return (int)g;
    }

    /**
     * Spreads the offset inside a sign twelvefold and adds it to the sign start. Example, x = 45:
     * z = 1, ost_d = 15, 15*12 = 180, and the result is (30 + 180) % 360 = 210. For x = 10 the
     * result is 120. For non-negative x the result lies in [0, 360).
     */
    public double calc_bar(double x) {
        int z = (int) ( x / 30.0 );
        double ost_d = (x - 30*z);
        double ost_deg=ost_d*12%360;
        return ( 30*z + ost_deg )%360;
    }

    /**
     * Logs the intermediate steps and returns only ost, the degrees inside the 30-degree sign.
     * Example, x = 45: z = 1, ost = 15, zz = 7, new_gr = 210, res = 180, and it returns 15.
     */
    public double calc_dodecatemor(double x) {
        int z= (int) (x/30);
        double ost =  (x-30*z);
        double zz=z+ost/2.5;
        int zn_d=(int)zz;
        double ost_d=zz-zn_d;
        double o1 = ost_d*2.5;
        double o2 = 30*o1/2.5;
        double new_gr=zn_d*30+o2;
        double res=ost*12;
        ms.lis("x: "+x+" z: "+z+"  ost: "+ost+" / 2.5 = "+zz+" zn_d: "+zn_d+" ost_d: "+ost_d+" new_gr: "+new_gr);
        ms.lis("o1: "+o1+"  o2: "+o2+" res: "+res);
        return ost;
    }

    /**
     * mCD must hold cards 0, 7, 13 and 14, or the get calls fail on null. Card 13 is derived from
     * card 0 and card 14 from card 7.
     */
    public void calc_baresm(Ephem ephem, Map<Integer, CardData> mCD) {
        ms.lis("calc_baresm() ");

        int CT=0;
        int CT_base=7;
        int CT_base_vnu=13;
        int CT_dnv_vnu=14;
        int obj;
        // Fresh lists replace whatever cards 13 and 14 held before, so repeated calls do not pile
        // up duplicate ids.
        mCD.get(CT_base_vnu).l_obj =new ArrayList<Integer>();
        mCD.get(CT_dnv_vnu).l_obj =new ArrayList<Integer>();
        for(Integer obj2 : mCD.get(CT).l_obj ) mCD.get(CT_base_vnu).l_obj.add(obj2);
        for(Integer obj2 : mCD.get(CT_base).l_obj ) mCD.get(CT_dnv_vnu).l_obj.add(obj2);

        // calcAllPl must run before mPl is read below. The retrograde flags in mPl_r are copied
        // unchanged.
        ephem.calcAllPl(CT);
        for(Integer obj2 : mCD.get(CT).l_obj ) {
            obj = obj2;
            ms.lis("obj: " + Const.getNamePl(obj));
            mCD.get(CT_base_vnu).mPl.put(obj,  calc_bar(mCD.get(CT).mPl.get(obj)));
            mCD.get(CT_base_vnu).mPl_r.put(obj,  mCD.get(CT).mPl_r.get(obj));
        }
        ephem.calc_hs(CT);
        // All 13 cusp slots, index 0 included, pass through calc_bar after calc_hs has filled
        // them.
        for (int i=0; i<13; i++) mCD.get(CT_base_vnu).Hs[i]=calc_bar(mCD.get(CT).Hs[i]);

        ephem.calcAllPl(CT_base);
        for(Integer obj2 : mCD.get(CT_base).l_obj ) {
            obj = obj2;
            mCD.get(CT_dnv_vnu).mPl.put(obj,  calc_bar(mCD.get(CT_base).mPl.get(obj)));
            mCD.get(CT_dnv_vnu).mPl_r.put(obj,  mCD.get(CT_base).mPl_r.get(obj));
        }
        ephem.calc_hs(CT_base);
        for (int i=0; i<13; i++) mCD.get(CT_dnv_vnu).Hs[i]=calc_bar(mCD.get(CT_base).Hs[i]);
    }


}
