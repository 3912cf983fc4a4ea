/*
 * Builds the descriptive text for a kit of charts, both as plain lines for a list and as HTML
 * fragments for a report. getAbout branches on num_kit_tc and appends lines to the static
 * NumKit.lAbout. It hands some kits to other, about_baresm or about_dodecatemory, which branch
 * again on get_kit_vv(). cr_about_card builds an HTML report by passing CardData objects through
 * cr_about_chart, which first recomputes band, cross and related maps on each chart and then
 * formats them. The label fields are built once in the constructor, while the date fields are
 * refreshed at the start of each listing method.
 */
package ru.welvebex.pro.welvebex;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import ru.welvebex.pro.welvebex.Analiz.FindZn;
import ru.welvebex.pro.welvebex.Analiz.KardFixMut;

public class About {
    /**
     * Appended to every label built in the constructor, so a value concatenated after a label
     * reads as "label: value".
     */
    final String DBL_POINT_SPACE=": ";
    String str_vne;
    String str_event;
    String str_nat1;
    String str_nat2;
    String str_vnu;
    /**
     * Nat1_date, Nat2_date and Event_date are overwritten before use by each method that reads
     * them (getDTstr indexes 0, 7 and 8; Event_date only in getAbout), so no value carries over
     * from one call to the next.
     */
    String Nat1_date;
    String Nat2_date;
    String Event_date;

    LatLon2DMS lat_lon2dms;

    /**
     * Resource lookups run here, once per instance, so ms.getResStr must already work when About
     * is constructed. Strings fetched later are not re-read into these label fields.
     */
    public About() {
        lat_lon2dms=new LatLon2DMS();

        str_vne=getResStr("str_vne")+DBL_POINT_SPACE;
        str_vnu=getResStr("str_vnu")+DBL_POINT_SPACE;

        str_nat1 = getResStr("nat1") + DBL_POINT_SPACE;
        str_nat2 = getResStr("nat2") + DBL_POINT_SPACE;

        str_event = getResStr("event") + DBL_POINT_SPACE;
    }

    /**
     * Appends zero, one or two lines to lAbout depending on OneOrTwoCard, which getAbout passes
     * from num_kit.get_kit_vv() for kit 604. Values 18 and 19 give a single line with the index-0
     * or index-7 date. Values 20..25 give a str_vnu line followed by a str_vne line. Any other
     * value adds nothing.
     */
    void about_dodecatemory(int OneOrTwoCard, ArrayList<String> lAbout) {
        Nat1_date = ms.dt.getDTstr(0, true);
        Nat2_date = ms.dt.getDTstr(7, true);

        switch (OneOrTwoCard) {

            case 18:
                lAbout.add(ms.getResStr("dodec_nat1") + " " + Nat1_date);
                break;
            case 19:
                lAbout.add(ms.getResStr("dodec_nat2") + " " + Nat2_date);
                break;
            case 20:
                // In 20 and 21 both lines use dodec_ keys, while 22 and 23 pair one dodec_ key
                // with a plain nat key on the str_vne line.
                lAbout.add(str_vnu + getResStr("dodec_nat1") + " " + Nat1_date);
                lAbout.add(str_vne + getResStr("dodec_nat2") + " " + Nat2_date);
                break;
            case 21:
                lAbout.add(str_vnu + getResStr("dodec_nat2") + " " + Nat2_date);
                lAbout.add(str_vne + getResStr("dodec_nat1") + " " + Nat1_date);
                break;
            case 22:
                lAbout.add(str_vnu + getResStr("dodec_nat1") + " " + Nat1_date);
                lAbout.add(str_vne + getResStr("nat2") + " " + Nat2_date);
                break;
            case 23:
                lAbout.add(str_vnu + getResStr("dodec_nat2") + " " + Nat2_date);
                lAbout.add(str_vne + getResStr("nat1") + " " + Nat1_date);
                break;

            case 24:
                lAbout.add(str_vnu + getResStr("dodec_nat1"));
                lAbout.add(str_vne + getResStr("nat1") + " " + Nat1_date);
                break;
            case 25:
                lAbout.add(str_vnu + getResStr("dodec_nat2"));
                lAbout.add(str_vne + getResStr("nat2") + " " + Nat2_date);
                break;
        }
    }

    /**
     * Uses the same case layout as about_dodecatemory but with bar_ resource keys; getAbout calls
     * it for kit 602. OneOrTwoCard values outside 18..25 leave lAbout unchanged.
     */
    void about_baresm(int OneOrTwoCard, ArrayList<String> lAbout) {
        Nat1_date = ms.dt.getDTstr(0, true);
        Nat2_date = ms.dt.getDTstr(7, true);

        switch (OneOrTwoCard) {

            case 18:
                lAbout.add(ms.getResStr("bar_nat1") + " " + Nat1_date);
                break;
            case 19:
                lAbout.add(ms.getResStr("bar_nat2") + " " + Nat2_date);
                break;
            case 20:
                lAbout.add(str_vnu + getResStr("bar_nat1") + " " + Nat1_date);
                lAbout.add(str_vne + getResStr("bar_nat2") + " " + Nat2_date);
                break;
            case 21:
                lAbout.add(str_vnu + getResStr("bar_nat2") + " " + Nat2_date);
                lAbout.add(str_vne + getResStr("bar_nat1") + " " + Nat1_date);
                break;
            case 22:
                lAbout.add(str_vnu + getResStr("bar_nat1") + " " + Nat1_date);
                lAbout.add(str_vne + getResStr("nat2") + " " + Nat2_date);
                break;
            case 23:
                lAbout.add(str_vnu + getResStr("bar_nat2") + " " + Nat2_date);
                lAbout.add(str_vne + getResStr("nat1") + " " + Nat1_date);
                break;

            // In 24 and 25 both lines name the same chart: the first line has no date and the
            // second adds it, e.g. 24 pairs bar_nat1 with nat1 and Nat1_date.
            case 24:
                lAbout.add(str_vnu + getResStr("bar_nat1"));
                lAbout.add(str_vne + getResStr("nat1") + " " + Nat1_date);
                break;
            case 25:
                lAbout.add(str_vnu + getResStr("bar_nat2"));
                lAbout.add(str_vne + getResStr("nat2") + " " + Nat2_date);
                break;
        }
    }

    private void about_sinastr(int OneOrTwoCard, ArrayList<String> lAbout) {
        String str_transit;
        Nat1_date = ms.dt.getDTstr(0, true);
        Nat2_date = ms.dt.getDTstr(7, true);
        switch (OneOrTwoCard) {

            case 0:
                lAbout.add(str_nat1 + Nat1_date);
                break;
            case 8:
                lAbout.add(str_nat2 + Nat2_date);
                break;
            case 9:
                lAbout.add(str_vnu + Const.NAT2+ " " + Nat2_date);
                lAbout.add(str_vne + Const.NAT1 + " " + Nat1_date);
                break;
            case 10:
                lAbout.add(Const.NAT1 + " " + Nat1_date);
                lAbout.add(Const.NAT2 + " " + Nat2_date);
                break;
            case 11:
                lAbout.add(getResStr("comp_nat1_nat2"));
                lAbout.add(str_nat1 + Nat1_date);
                lAbout.add(str_nat2 + Nat2_date);
                break;
            case 12:
                lAbout.add(getResStr("devis_nat1_nat2") + DBL_POINT_SPACE + ms.dt.getDTstr(5, true));
                lAbout.add(str_nat1 + Nat1_date);
                lAbout.add(str_nat2 + Nat2_date);
                break;
            case 13:
                lAbout.add(str_vnu + getResStr("devis_nat1_nat2") + " " + ms.dt.getDTstr(5, true));
                lAbout.add(str_vne + getResStr("transit") + " " + ms.dt.getDTstr(8, true));
                lAbout.add(str_nat1 + Nat1_date);
                lAbout.add(str_nat2 + Nat2_date);
                break;
            case 14:
                lAbout.add(str_vnu + getResStr("devis_nat1_nat2") + " " + ms.dt.getDTstr(5, true));
                lAbout.add(str_vne + getResStr("progression"));
                lAbout.add(str_nat1 + Nat1_date);
                lAbout.add(str_nat2 + Nat2_date);
                lAbout.add(str_event + ms.dt.getDTstr(8, true));
                break;
            case 15:
                lAbout.add(str_vnu + getResStr("devis_nat1_nat2") + " " + ms.dt.getDTstr(5, true));
                lAbout.add(str_vne + getResStr("direction"));
                lAbout.add(str_nat1 + Nat1_date);
                lAbout.add(str_nat2 + Nat2_date);
                lAbout.add(str_event + ms.dt.getDTstr(8, true));
                break;
            case 16:
                lAbout.add(str_vnu + getResStr("devis_nat1_nat2") + " " + ms.dt.getDTstr(5, true));
                lAbout.add(str_vne + getResStr("tSol") + " " + ms.dt.getDTstr(4, true));
                lAbout.add(str_nat1 + Nat1_date);
                lAbout.add(str_nat2 + Nat2_date);
                lAbout.add(str_event + ms.dt.getDTstr(8, true));
                break;
            case 17:
                lAbout.add(str_vnu + getResStr("comp_nat1_nat2"));
                str_transit = getResStr("transit");
                lAbout.add(str_vne + str_transit + " " + ms.dt.getDTstr(1, true));
                lAbout.add(str_nat1 + Nat1_date);
                lAbout.add(str_nat2 + Nat2_date);
                break;
        }
    }

    /**
     * Takes titles and the vne type index from ms.vv[0], not from the VV given to getAbout; only
     * tc_vnu comes from the caller. Cases 1 and 2 add one title line, and 3 and 6 add both lines
     * with str_vnu/str_vne prefixes. The event line (index 8) follows only when with_event is
     * true. Any other OneOrTwoCard adds nothing, e.g. 4 leaves lAbout unchanged even with
     * with_event true.
     */
    private void other(int OneOrTwoCard, int tc_vnu, boolean with_event, ArrayList<String> lAbout) {
        int tc_vne=ms.vv[0].getVne();
        String vnu_date;
        String event_date;
        String vne_date;

        vnu_date = ms.dt.getDTstr(tc_vnu, true);

        event_date = ms.dt.getDTstr(8, true);

        vne_date = ms.dt.getDTstr(tc_vne, true);

        ms.lis("vne_date: " + vne_date);
        String title_vne = ms.vv[0].getTitleVne() + " ";
        String title_vnu = ms.vv[0].getTitleVnu() + " ";

        ms.lis("void other() OneOrTwoCard: " + OneOrTwoCard +
                " title_vne: " + title_vne + "  title_vnu: " + title_vnu + " tc_vne: " + tc_vne);

        switch (OneOrTwoCard) {

            case 1:
               lAbout.add( title_vnu + vnu_date);
                if(with_event)   lAbout.add(str_event + event_date);
                break;

            case 2:
                lAbout.add( title_vne + vne_date);
                if(with_event) lAbout.add(str_event + event_date);
                break;

            case 3:
                lAbout.add( str_vnu + title_vnu + vnu_date);
                lAbout.add( str_vne + title_vne + vne_date);
                if(with_event) lAbout.add(str_event + event_date);
                break;

            case 6:
                lAbout.add( str_vnu + title_vnu + vnu_date);
                lAbout.add( str_vne + title_vne + vne_date);
                if(with_event) lAbout.add(str_event + event_date);
                break;

        }
    }


    /**
     * Appends to the static NumKit.lAbout, which every caller shares; nothing here clears it, so a
     * caller that wants only this kit's lines must empty it first. num_kit_tc selects either a
     * fixed layout or a helper. Kit numbers not listed fall to default and behave like 40..44.
     */
    public void getAbout(NumKit num_kit, VV vv) {
        int tc_vnu=vv.getVnu();
        int tc_vne=vv.getVne();
        ms.lis("getAbout() num_kit_tc: " + num_kit.num_kit_tc+
                " vv.getVnu(): "+tc_vnu + "  vv.getVne(): "+tc_vne );

        Nat1_date = ms.dt.getDTstr(0, true);
        Nat2_date = ms.dt.getDTstr(7, true);
        Event_date = ms.dt.getDTstr(8, true);

        String title_vne = vv.getTitleVne() + " " ;
        String title_vnu = vv.getTitleVnu() + " ";

        switch (num_kit.num_kit_tc) {

            // For kits 30..39 the str_vne line carries only the title with no date. It sits
            // between the vnu line (dated by tc_vnu) and the event line.
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
               NumKit.lAbout.add(str_vnu + title_vnu + ms.dt.getDTstr(tc_vnu,true));
               NumKit.lAbout.add(str_vne + title_vne);
               NumKit.lAbout.add(str_event + Event_date);
                break;

            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 47:
// для всех одинаков тэкст

                other(num_kit.get_kit_vv(), tc_vnu, true, NumKit.lAbout);
                break;

            // Kit 45 makes the same call as 40..44 and 47.
            case 45:
                other(num_kit.get_kit_vv(), tc_vnu, true, NumKit.lAbout);
                break;

            // Kit 46 ignores tc_vnu and tc_vne and uses fixed indexes 4 and 1 for the two dates.
            case 46:
                NumKit.lAbout.add(str_vnu + title_vnu + ms.dt.getDTstr(4,true));
                NumKit.lAbout.add(str_vne + title_vne + ms.dt.getDTstr(1,true));
                NumKit.lAbout.add(str_event + Event_date);
                break;

            // Kits 50..53 are the only ones sent to other with with_event false, so they never get
            // an event line.
            case 50:
            case 51:
            case 52:
            case 53:
                other(num_kit.get_kit_vv(), tc_vnu, false, NumKit.lAbout);
                break;

            case 54:
            case 55:
            case 56:
            case 57:
                other(num_kit.get_kit_vv(), tc_vnu, true, NumKit.lAbout);
                break;

            // Kits 61..68 give two lines and no event line: vnu with the index-0 date and vne with
            // the index-4 date.
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
                NumKit.lAbout.add(str_vnu + title_vnu + Nat1_date);
                NumKit.lAbout.add(str_vne + title_vne + ms.dt.getDTstr(4, true));
                break;

            case 70:
            case 71:
            case 72:
                NumKit.lAbout.add(str_vnu + title_vnu + Nat1_date);
                NumKit.lAbout.add(str_vne + title_vne );
                NumKit.lAbout.add(str_event + Event_date);
                break;

            // Kit 600 reads Name from ms.mCD entry 0 and gives the str_vne line a title only.
            case 600:
                NumKit.lAbout.add(str_vnu + Const.NAT0 + DBL_POINT_SPACE + ms.mCD.get(0).Name+" "+ Nat1_date);
                NumKit.lAbout.add(str_vne + title_vne);
                break;

            case 602:
                about_baresm(num_kit.get_kit_vv(), NumKit.lAbout);
                break;

            case 604:
                about_dodecatemory(num_kit.get_kit_vv(), NumKit.lAbout);
                break;

            // Kits 700..709 put an unprefixed Const.NAT0 line first, then both dated title lines,
            // then the event line. Kits 710 and 711 fall to default here, although cr_about_card
            // groups 700..711 together.
            case 700:
            case 701:
            case 702:
            case 703:
            case 704:
            case 705:
            case 706:
            case 707:
            case 708:
            case 709:

                NumKit.lAbout.add( Const.NAT0 + DBL_POINT_SPACE + Nat1_date );
                NumKit.lAbout.add(str_vnu + title_vnu +  ms.dt.getDTstr (tc_vnu, true));
                NumKit.lAbout.add(str_vne + title_vne + ms.dt.getDTstr (tc_vne, true));
                NumKit.lAbout.add(str_event +  Event_date);
                break;

            default:
                other(num_kit.get_kit_vv(), tc_vnu, true, NumKit.lAbout);
                break;
        }

    }

    private String getResStr(String s) {
        return ms.getResStr(s);
    }

    /**
     * Returns an HTML fragment built in three parts. First comes the cd chart with both upr
     * sections. Next comes the cd_event chart without them, with cd_event passed as its own event.
     * Last comes an extra chart chosen by kit.num_kit_tc. Kit 600 and kits 700..711 replace
     * everything built so far instead of appending, so their result holds only the zt or thematic
     * header plus the closing tag.
     */
    public String cr_about_card(CardData cd,CardData cd_event,NumKit kit, VV vv, Context context) {
                String rep = "";
                DT dt = new DT();
                // Each cr_about_chart call recomputes and overwrites the band and cross data on
                // the CardData it receives, so both cd and cd_event are modified.
                rep += cr_about_chart( cd,cd_event, true, true, context);
                rep += "<br>" +cr_about_chart( cd_event,cd_event, false, false, context) +"<br>";


                switch (kit.num_kit_tc) {
                    case 39:
                    case 40:
                    case 41:
                    case 42:
                    case 44:
                    case 47:
                        // Kits 39..42, 44 and 47 also show ms.mCD entry 4 with the upr lines but
                        // without the profection lines; kit 80 shows entry 7 with both.
                        rep += "<br>" + cr_about_chart( ms.mCD.get(4),cd_event, true, false, context);
                        break;
                    case 80:
                        rep += "<br>" + cr_about_chart( ms.mCD.get(7),cd_event, true, true, context);
                        break;

                    case 600:
                          // dt.jd2date_time(0, true) supplies the DateNatal text for chart 0.
                          rep = cr_about_zt(0,dt.jd2date_time(0,true),context);
                        break;

                    default:
                        // thematic kits 700..711
                        if (700 <= kit.num_kit_tc && kit.num_kit_tc <= 711) {
                            // The array index is num_kit_tc minus 700, e.g. kit 703 reads element
                            // 3. R.array.a_thematic therefore needs at least 12 entries for kit
                            // 711, or l.get throws IndexOutOfBoundsException.
                            List l =  Arrays.asList(context.getResources().getStringArray(R.array.a_thematic));
                            rep = context.getString(R.string.t_thematic) + " " + l.get(kit.num_kit_tc - 700) + " " + context.getString(R.string.t_on) + " "
                                    + Const.theme2cusp(kit.point4thematic_card) + "<br>";
                        }
                        break;
                }


                boolean dop_str = false;
                if(dop_str) {
                    String tcCaption = context.getString(R.string.tTypeCardVne);
                    CardData cd_tc = ms.mCD.get(vv.getVne());
                    rep += "<br><b><ins>" + tcCaption + "<ins></b><br>" + CardData.date_card;
                }
        // Appended on every path, including the ones that replaced rep.
        rep += "</p>";
        return rep ;

    }

    /**
     * Recomputes per-object data on cd and then formats it. The title comes from cd.get_tc(): 0,
     * 4, 7 and 8 map to string resources, and any other type leaves the title empty. upr adds the
     * upr_day/upr_hour line, and upr_prof adds both profection texts computed against cd_event.
     */
    private String cr_about_chart(CardData cd, CardData cd_event, boolean upr, boolean upr_prof, Context context) {
        String title = "";
        switch (cd.get_tc()) {
            case 0:  title +=context.getString(R.string.pmNat1);
                break;
            case 4: title += context.getString(R.string.tSol);//"Солнечный возврат";
                break;
            case 7: title += context.getString(R.string.pmNat2);//"Второй нативитет";
                break;
            case 8: title += context.getString(R.string.sEventData);//"Дата события";
                break;
            default:
                break;
        }

        new FindZn().calc_zn4cd(cd);
        KardFixMut kfm = new KardFixMut();
        // Both maps are replaced with fresh empty ones on every call, so values from an earlier
        // report on the same CardData cannot carry over.
        cd.mPl_ball_krest = new HashMap<>();
        cd.mPl_zn = new HashMap<>();
        // When cd has no object values yet, the septener objects are added to l_obj and
        // ms.eph.calc_cd fills them. The next loop reads an entry for every object in
        // Const.l_obj_septener.
        if (cd.mPl.isEmpty()) {
            for (int num_obj : Const.l_obj_septener) cd.l_obj.add(num_obj);
            ms.eph.calc_cd(cd);
        }

        for (int num_obj : Const.l_obj_septener) {
            // Cast truncates the quotient into 30-wide bands: 95.5 gives 3 and 29.9 gives 0.
            cd.mPl_zn.put(num_obj, (int) (cd.mPl.get(num_obj) / 30));
        }

        // The four KardFixMut steps run in this order on the same cd before the return reads
        // cd.krest_report.
        kfm.calc_ball4krest(cd, Const.l_obj_septener);
        kfm.calc_krest4cd(cd, Const.l_obj_septener);
        kfm.calc_cnt_kfm(cd, Const.l_obj_septener);
        kfm.cr_krest_report4web(cd);

        return "<b><ins>" + Const.clr_blue(title) +
                "</ins></b>" +"<br>"+
                get_about_cd_main(cd)
                         + (upr?"<br>"+ context.getString(R.string.upr_day) +" "+ Const.b2s(Const.getNamePl(cd.uprDay)) +" / "
                         + context.getString(R.string.upr_hour)+ " " +Const.b2s(Const.getNamePl(cd.uprHour))
                        +"<br>":"")

                         + (upr_prof? ms.eph.getUprProfekt(cd,cd_event)+"<br>":"")
                        + ( upr_prof? ms.eph.get_upr_asc_profect(cd.get_jd(),cd_event.get_jd(),cd.Hs[0]):"")
                        +"<br>"
                            +Const.b2s("Кресты:")+"<br>"+cd.krest_report+"<br>"
                ;
    }

    /**
     * Gives two HTML lines: name with date-time, then latitude and longitude from
     * LatLon2DMS.toDMS, whose flag is true for the latitude value and false for the longitude
     * value.
     */
    String get_about_cd_main(CardData cd){
        return cd.Name+" / "+ ms.dt.jd2date_time(cd)+"<br>"+LatLon2DMS.toDMS(cd.lat,true)+" / "+LatLon2DMS.toDMS(cd.lon,false);
    }

    /**
     * Returns plain text with no HTML tags: coordinates first and city_name at the end.
     * cr_about_zt embeds it after a <br>.
     */
    String cr_about_zt_short(final String city_name,double lat,double lon){
        new LatLon2DMS();
        return "\u0417T \u0434\u043b\u044f "+ LatLon2DMS.toDMS(lat,true)+" / "+LatLon2DMS.toDMS(lon,false)+" "+city_name;
    }

    /**
     * tc indexes ms.mCD for the name, city and coordinates, while the date text comes from the
     * caller as DateNatal rather than from that entry.
     */
    String cr_about_zt(int tc,String DateNatal, Context context)
    {
        LatLon2DMS lat = new LatLon2DMS();

        final String sAbout = "<b><ins>"+ context.getString(R.string.sBirthData) +"</ins></b>" +
                "<br>" + ms.mCD.get(tc).Name + " / "+ DateNatal
                +"<br>"+ cr_about_zt_short(ms.mCD.get(tc).get_city_name(),ms.mCD.get(tc).lat,ms.mCD.get(tc).lon);

        return sAbout;
    }



}
