/*
 * Builds a 12 by 12 matrix of text links between the houses of one or two charts and renders it as
 * an HTML table with clickable hints. clcAll drives the work. It reads object positions and cusps,
 * and for two charts finds aspects that involve cusps. It works out which signs each house covers
 * and which objects rule those signs, places objects in houses, and writes a summary into every
 * cell. It then walks the aspect list and appends a line to both mirrored cells for every house
 * pair an aspect connects. crTableHTML must run after clcAll; it turns the matrix into the report
 * field, showing per cell the number of lines beyond the summaries.
 */
package ru.welvebex.pro.welvebex;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.welvebex.pro.welvebex.conv.Deg2Gr;

/**
 * One instance can be reused, because clcAll rebuilds every map and every hsLinks cell on each
 * call. The static fields are shared by all instances, so the label strings and cusp arrays hold
 * whatever the last constructor or clcAll call wrote.
 */
public class TableLink {
    private static final int NATAL = 0;
    private static final int TC_VNE = 1;
    private static final int TC_VNU = 0;
    private static boolean VNE = true;
    private static boolean VNU = false;
    private static String strIn1;
    private static String strIn2;
    private static String strSv;
    private static String strUpr;
    private static String strVne;
    private static String strVnu;
    /**
     * Cusp degrees for the two charts, 13 entries each, with index 12 repeating index 0 so that
     * the end of house 11 can be read as Hs[12].
     */
    private static double[] HsVne;
    private static double[] HsVnu;
    /**
     * Degrees subtracted from every cusp in getHs when last_degree_account is set; cr_map4calc
     * overwrites it from ms.setScr.orb4link on every call.
     */
    private static double GR4END = 1.0;
    private static int TC_MINE = 0;
    private static int TC_NOT_MINE = 1;
    /**
     * Scratch sign count per house, written by cr_mZnInHs just before it is read for the same
     * house; being static, it is shared across instances.
     */
    private static int[] klvZn_in_Hs = new int[13];
    public String report;
    /**
     * When true, analiz_asp_double_card also links the house that the vne object's id occupies in
     * the vnu chart.
     */
    boolean check_pl_vne_as_in_hs_vnu = true;
    Context context;
    Deg2Gr d2g;
    /**
     * Cell [a][b] collects every text line linking house a to house b (0-based). Writers add the
     * same line to [b][a] as well unless a equals b, so the matrix stays symmetric and a diagonal
     * cell gets each line once.
     */
    HsLink[][] hsLinks;
    List<String> lHs_s;
    List<String> lNum_s;
    /**
     * Object ids processed throughout. Id 12 must be present because find_list_upr_for_each_house
     * appends to its list, and pl_in_hs places ids 100 and 110 in houses explicitly.
     */
    final List<Integer> l_obj =
            Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 12, 100, 110);
    /**
     * House index to the ids of objects whose position falls in that house, one map for each
     * pairing of object chart and cusp chart.
     */
    Map<Integer, ArrayList<Integer>> mListPlVne_in_HsVne;
    Map<Integer, ArrayList<Integer>> mListPlVne_in_HsVnu;
    Map<Integer, ArrayList<Integer>> mListPlVnu_in_HsVne;
    Map<Integer, ArrayList<Integer>> mListPlVnu_in_HsVnu;
    /**
     * Object id to the houses whose signs it rules, each house at most once per id.
     */
    Map<Integer, ArrayList<Integer>> mListUpr4EachPlVne;
    Map<Integer, ArrayList<Integer>> mListUpr4EachPlVnu;
    /**
     * Retro flag by object id, copied from the AboutPl maps and read by cr_about_card when it
     * marks rulers.
     */
    Map<Integer, Boolean> mObjVneR;
    Map<Integer, Boolean> mObjVnuR;
    /**
     * Object id to its AboutPl, one map for each pairing of object chart and cusp chart.
     */
    Map<Integer, TableLink.AboutPl> mPlVne_in_HsVne;
    Map<Integer, TableLink.AboutPl> mPlVne_in_HsVnu;
    Map<Integer, TableLink.AboutPl> mPlVnu_in_HsVne;
    Map<Integer, TableLink.AboutPl> mPlVnu_in_HsVnu;
    /**
     * House index to the ruler ids of all signs in that house; an id can repeat if it rules two of
     * the house's signs.
     */
    Map<Integer, ArrayList<Integer>> mUprHsVne;
    Map<Integer, ArrayList<Integer>> mUprHsVnu;
    /**
     * Sign index 0..11 to ruler ids, filled by cr_map_upr from the chart's retro flags.
     */
    Map<Integer, ArrayList<Integer>> mUprZnVne;
    Map<Integer, ArrayList<Integer>> mUprZnVnu;
    /**
     * House index to the sign indices the house covers, filled by cr_mZnInHs.
     */
    Map<Integer, ArrayList<Integer>> mZnInHsVnu = new HashMap<>();
    Map<Integer, ArrayList<Integer>> mZnInHsVne = new HashMap<>();
    /**
     * Orbs for cAspHs2Pl indexed by cusp 0..11: indices 0, 3, 6 and 9 get the wider value, and
     * orb_sinastr replaces orb when sinastr is set.
     */
    double[] orb = new double[]{1.0D, 0.5D, 0.5D, 1.0D, 0.5D, 0.5D, 1.0D, 0.5D, 0.5D, 1.0D, 0.5D, 0.5D};
    double[] orb_sinastr = new double[]{1.5D, 1.0D, 1.0D, 1.5D, 1.0D, 1.0D, 1.5D, 1.0D, 1.0D, 1.5D, 1.0D, 1.0D};
    int one_two_both;
    int tc_vne;
    int tc_vnu;
    boolean single;
    private int num_chart = 0;
    /**
     * Gates the GR4END shift in getHs; it starts false, so cusps are copied unshifted until it is
     * set.
     */
    private boolean last_degree_account = false;

    /**
     * Allocates all 144 cells and loads localized labels into static fields that the formatters
     * read. strVnu and strVne are only set later, by clcAll.
     */
    public TableLink(Context context) {
        this.context = context;
        this.d2g = new Deg2Gr();
        this.hsLinks = new TableLink.HsLink[12][12];

        for (int lHs = 0; lHs < 12; ++lHs) {
            for (int i1 = 0; i1 < 12; ++i1) {
                this.hsLinks[lHs][i1] = new TableLink.HsLink();
            }
        }

        this.lHs_s = Arrays.asList("I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X", "XI", "XII");
        this.lNum_s = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12");
        strIn1 = context.getString(R.string.strIn1);
        strIn2 = context.getString(R.string.strIn2);
        strUpr = context.getString(R.string.strUpr);
        strSv = context.getString(R.string.str_sv);
        this.mUprZnVne = new HashMap<>();
        this.mUprZnVnu = new HashMap<>();
    }

    /**
     * Copies the cusp degrees of chart tc into Hs and closes the circle by repeating cusp 0 at
     * index 12, which get_in_hs reads as the end of house 11; Hs needs at least 13 entries. With
     * the shift on and GR4END 1.0, a cusp at 0.5 becomes -0.5 and wraps to 359.5.
     */
    void getHs(int tc, double[] Hs) {
        CardData cd = ms.mCD.get(tc);
        for (int ii : Const.l_12obj)
            Hs[ii] = cd.Hs[ii];

        if (last_degree_account) {
            for (int i = 0; i < 13; ++i) {
                double value_temp = Hs[i] - this.GR4END;
                Hs[i] = value_temp < 0 ? 360 + value_temp : value_temp;
            }
        }

        // Set after the shift, so index 12 equals the shifted cusp 0.
        Hs[12] = Hs[0];
    }

    private class UprHs {
        List<Integer> lPl = new ArrayList<>();
    }

    /**
     * One matrix cell. After clcAll its lines start with the summaries from cr_about_card,
     * followed by the rulership and aspect links in insertion order.
     */
    public class HsLink {
        ArrayList<String> lHsLink = new ArrayList<>();

        public HsLink() {
        }
    }

    /**
     * Data for one object. value is in degrees and is compared with cusp degrees. in_hs[0] is its
     * house among the vnu cusps and in_hs[1] its house among the vne cusps, both filled by
     * pl_in_hs.
     */
    public class AboutPl {
        boolean retro;
        double value;
        int[] in_hs = new int[2];
    }

    /**
     * Rebuilds all state for the given settings and aspect list; lai is read and, for two charts,
     * extended with cusp aspects. The order matters: positions come before house placement, sign
     * and ruler maps before ruler lists, and cr_about_card before any link, so each cell's summary
     * comes first.
     */
    public void clcAll(VV settings, NumKit numKit, ArrayList<AspInfo> lai) {
        this.tc_vne = settings.getVne();
        this.tc_vnu = settings.getVnu();
        // In single mode both indices point at the vnu chart, so every later lookup uses one
        // chart.
        if (this.single = settings.single)
            this.tc_vne = this.tc_vnu;

        this.mPlVne_in_HsVne = new HashMap<>();
        this.mPlVne_in_HsVnu = new HashMap<>();
        this.mPlVnu_in_HsVne = new HashMap<>();
        this.mPlVnu_in_HsVnu = new HashMap<>();
        this.mListPlVnu_in_HsVnu = new HashMap<>();
        this.mListPlVnu_in_HsVne = new HashMap<>();
        this.mListPlVne_in_HsVnu = new HashMap<>();
        this.mListPlVne_in_HsVne = new HashMap<>();
        this.mZnInHsVnu = new HashMap<>();
        this.mZnInHsVne = new HashMap<>();
        // Fresh cells on every call; otherwise lines from an earlier call would accumulate.
        for (int ii = 0; ii < 12; ++ii)
            for (int jj = 0; jj < 12; ++jj)
                this.hsLinks[ii][jj] = new TableLink.HsLink();

        HsVne = new double[13];
        HsVnu = new double[13];
        // cr_map4calc also refreshes GR4END, so calling it before getHs keeps the optional cusp
        // shift current.
        this.cr_map4calc( this.tc_vnu, this.l_obj, this.mPlVnu_in_HsVnu);
        this.getHs( this.tc_vnu, HsVnu);
        if (!this.single) {
            this.getHs( this.tc_vne, HsVne);
            this.cr_map4calc( this.tc_vnu, this.l_obj, this.mPlVnu_in_HsVne);
            this.cr_map4calc( this.tc_vne, this.l_obj, this.mPlVne_in_HsVne);
            this.cr_map4calc( this.tc_vne, this.l_obj, this.mPlVne_in_HsVnu);
        }

        // Incoming aspects with a cusp on either side are marked close. The cAsp* calls below
        // append their own cusp aspects with close false, so the double and synastry analyses,
        // which check close, use only the recomputed cusp aspects.
        for (int d_asp = 0; d_asp < lai.size(); ++d_asp)
            if ( !lai.get(d_asp).obj_vne_pl || !lai.get(d_asp).obj_vnu_pl)
                lai.get(d_asp).close = true;

        boolean sinastr;
        // tc_vne 4 or 7 selects the wider orbs here and the synastry analysis later.
        switch (this.tc_vne) {
            case 4:
            case 7:
                sinastr = true;
                break;
            default:
                sinastr = false;
        }

        if (!this.single) {
            // Three passes append aspects to lai: vne cusps against vnu objects, cusps against
            // cusps, and vne objects against vnu cusps.
            this.cAspHs2Pl(this.l_obj, this.mPlVnu_in_HsVnu, HsVne, this.tc_vne, this.tc_vnu, false, sinastr, lai);
            this.cAspHs2Hs(HsVne, HsVnu, this.tc_vne, this.tc_vnu, false, sinastr, lai);
            this.cAspPl2Hs(this.l_obj, this.mPlVne_in_HsVne, HsVnu, this.tc_vne, this.tc_vnu, false, sinastr, lai);
        }

        this.cr_mZnInHs( this.tc_vnu, this.mZnInHsVnu);
        if (!this.single)
            this.cr_mZnInHs( this.tc_vne, this.mZnInHsVne);

        this.mObjVnuR = new HashMap<>();
        this.mUprZnVnu.clear();
        // Cleared rather than replaced, because this map is created once in the constructor.
        this.cr_map_upr( this.tc_vnu, this.mUprZnVnu);

        // Every id in l_obj needs a flag, because cr_about_card looks up the flag of each ruler,
        // including id 12, which is added to house 7.
        for (int lZn : this.l_obj)
            this.mObjVnuR.put(lZn, this.mPlVnu_in_HsVnu.get(lZn).retro);


        if (!this.single) {
            this.mObjVneR = new HashMap<>();
            this.mUprZnVne.clear();
            this.cr_map_upr( this.tc_vne, this.mUprZnVne);

            for (int lZn : this.l_obj)
                this.mObjVneR.put(lZn, this.mPlVne_in_HsVne.get(lZn).retro);

        }

        this.mUprHsVnu = new HashMap<>();
        this.mListUpr4EachPlVnu = new HashMap<>();

        // Each id gets an empty list first, because find_list_upr_for_each_house calls get on it
        // without checking.
        for (int i : this.l_obj) {
            this.mListUpr4EachPlVnu.put(i, new ArrayList<Integer>());
        }

        this.find_list_upr_for_each_house(this.mListUpr4EachPlVnu, this.mUprHsVnu, this.mZnInHsVnu, this.mUprZnVnu);
        if (!this.single) {
            this.mUprHsVne = new HashMap<>();
            this.mListUpr4EachPlVne = new HashMap<>();

            for (int id : this.l_obj) {
                this.mListUpr4EachPlVne.put(id, new ArrayList<Integer>());
            }
        }

        // Empty for a single chart, so labels carry no chart marker.
        strVnu = this.single ? "" : "&nbsp" + this.context.getString(R.string.strN);
        Map<Integer, ArrayList<Integer>> LZn;
        if (!this.single) {
            strVne = "&nbsp" + this.context.getString(R.string.strE);
            // Outside synastry the vne houses take their rulers from the vnu sign map, whose
            // conditional co-rulers depend on the vnu chart's retro flags.
            LZn = sinastr ? this.mUprZnVne : this.mUprZnVnu;
            this.find_list_upr_for_each_house(this.mListUpr4EachPlVne, this.mUprHsVne, this.mZnInHsVne, LZn);
        }

        this.pl_in_hs(this.l_obj);
        // Runs before any link is added, so the summary is always the first line of every cell.
        this.cr_about_card(numKit, this.single);
        if (this.single) {
            // For each object, links every house it rules to the house it occupies, with text such
            // as the title, U/ and the ruled house, then the occupied house label.
            for (int num_obj : this.l_obj) {
                for (int this_hs : this.mListUpr4EachPlVnu.get(num_obj)) {
                    int in_hs = this.mPlVnu_in_HsVnu.get(num_obj).in_hs[0];
                    String i = this.cr_str_upr_hs(num_obj, this_hs) + "&nbsp" + this.get_in_hs(in_hs);
                    this.hsLinks[this_hs][in_hs].lHsLink.add(i);
                    if (this_hs != in_hs) {
                        this.hsLinks[in_hs][this_hs].lHsLink.add(i);
                    }
                }
            }

            // Links every pair of distinct houses ruled by the same object. Starting the inner
            // index at the outer one visits each unordered pair once, and both cells get the line.
            // An object ruling houses 0, 4 and 9 yields the pairs (0,4), (0,9) and (4,9).
            for (int num_obj : this.l_obj) {
                for (int d_asp = 0; d_asp < this.mListUpr4EachPlVnu.get(num_obj).size(); ++d_asp) {
                    for (int this_hs = d_asp; this_hs < this.mListUpr4EachPlVnu.get(num_obj).size(); ++this_hs) {
                        int i = this.mListUpr4EachPlVnu.get(num_obj).get(d_asp);
                        int lZn_s = this.mListUpr4EachPlVnu.get(num_obj).get(this_hs);
                        if (i != lZn_s) {
                            String a = this.cr_str_upr_hs(num_obj, i) + " - " + getU(lZn_s);
                            this.hsLinks[i][lZn_s].lHsLink.add(a);
                            this.hsLinks[lZn_s][i].lHsLink.add(a);
                        }
                    }
                }
            }
        } else {
            // Outside synastry, each object's vnu ruled houses are linked to the vnu house in
            // which the same id from the vne chart falls; synastry skips this step.
            switch (this.tc_vne) {
                case 4:
                case 7:
                    break;
                default:
                    for (int num_obj : this.l_obj) {
                        for (int s_vne : this.mListUpr4EachPlVnu.get(num_obj)) {
                            int in_hs = this.mPlVne_in_HsVnu.get(num_obj).in_hs[0];
                            String avoid = this.cr_str_upr_hs(num_obj, s_vne) + "&nbsp" + this.get_in_hs(in_hs);
                            this.hsLinks[s_vne][in_hs].lHsLink.add(avoid);
                            if (s_vne != in_hs) {
                                this.hsLinks[in_hs][s_vne].lHsLink.add(avoid);
                            }
                        }
                    }
            }
        }

        if (this.single) {
            this.analiz_asp_single(this.l_obj, lai);
        } else {
            switch (this.tc_vne) {
                case 4:
                case 7:
                    this.analiz_asp_sinastr(this.l_obj, lai);
                    break;
                default:
                    this.analiz_asp_double_card(this.l_obj, lai);
            }
        }

    }

    /**
     * Sign index by truncating division by 30: 45.0 gives 1 and 359.9 gives 11, while exactly 360
     * would give 12.
     */
    private int find_zn(double vol) {
        return (int) (vol / 30.0D);
    }

    /**
     * Lists, for each of the 12 houses of chart tc, the sign indices the house covers, starting
     * with the sign of its cusp. It reads 13 cusps from the card data and uses cusp 12 as the end
     * of house 11.
     */
    void cr_mZnInHs( int tc, Map<Integer, ArrayList<Integer>> mZnInHs) {
        CardData cd = ms.mCD.get(tc);
        int[] zn4hs = new int[13];

        for (int l_zn = 0; l_zn < 13; ++l_zn) {
            zn4hs[l_zn] = this.find_zn(cd.Hs[l_zn]);
        }

        // The count includes both end signs and wraps through 0. Cusp 25 (sign 0) to a next cusp
        // of 70 (sign 2) gives 3. Cusp 340 (sign 11) to 40 (sign 1) gives 1 + 12 - 11 + 1 = 3.
        for(int hs = 0; hs < 12; ++hs) {
            if (zn4hs[hs] == zn4hs[hs + 1]) {
                klvZn_in_Hs[hs] = 1;
            } else if (zn4hs[hs] < zn4hs[hs + 1]) {
                klvZn_in_Hs[hs] = zn4hs[hs + 1] - zn4hs[hs] + 1;
            } else {
                klvZn_in_Hs[hs] = zn4hs[hs + 1] + 12 - zn4hs[hs] + 1;
            }

            // a sign covered by the house for less than 12.5 degrees at its end is not counted
            if (klvZn_in_Hs[hs] > 1) {
                int cur_hs = 0;
                cur_hs = hs + 1;
                // Only hs 11 reaches 12 here, and it wraps to cusp 0.
                if (cur_hs > 11) {
                    cur_hs = 0;
                }

                int cLv = this.find_zn(cd.Hs[cur_hs]);
                // How far the next cusp lies into its own sign, that is, how much of the last sign
                // the house covers.
                double length_zn = cd.Hs[cur_hs] - (double)(cLv * 30);
                // With two signs, the last one is dropped only if it is also the shorter part of
                // the house. Cusps 20 and 35 give length_zn 5 and length_start 10, so the count
                // falls to 1.
                if (klvZn_in_Hs[hs] == 2) {
                    double next_zn_start = (double)((this.find_zn(cd.Hs[hs]) + 1) * 30);
                    double length_start = next_zn_start - cd.Hs[hs];
                    if (length_zn < 12.5D && length_zn < length_start) {
                        --klvZn_in_Hs[hs];
                    }
                } else if (length_zn < 12.5D) {
                    --klvZn_in_Hs[hs];
                }
            }

            ArrayList<Integer> l_zn = new ArrayList<>();

            // Signs run upward from the cusp's sign and wrap after 11, so lowering the count
            // always removes the last sign.
            for (int z = 0; z < klvZn_in_Hs[hs]; ++z) {
                int zn = zn4hs[hs] + z;
                if (zn > 11) {
                    zn -= 12;
                }
                l_zn.add(zn);
            }

            mZnInHs.put(hs, l_zn);
        }


    }

    /**
     * Fills sign index to ruler ids for chart tc. Each sign has a fixed id, and signs 0, 7, 8, 9,
     * 10 and 11 also get a second id when that id's mPl_r flag is true; for signs 10 and 11 the
     * conditional id comes first. The flags are unboxed, so mPl_r must hold entries for ids 4
     * through 9.
     */
    private void cr_map_upr(int tc, Map<Integer, ArrayList<Integer>> mUprZn) {
        Map<Integer, Boolean> mR = ms.mCD.get(tc).mPl_r;
        ArrayList<Integer> l = new ArrayList<>();
        l.add(9);
        if (mR.get(4))
            l.add(4);
        mUprZn.put(0, l);
        l = new ArrayList<>();
        l.add(3);
        mUprZn.put(1, l);
        l = new ArrayList<>();
        l.add(2);
        mUprZn.put(2, l);
        l = new ArrayList<>();
        l.add(1);
        mUprZn.put(3, l);
        l = new ArrayList<>();
        l.add(0);
        mUprZn.put(4, l);
        l = new ArrayList<>();
        l.add(2);
        mUprZn.put(5, l);
        l = new ArrayList<>();
        l.add(3);
        mUprZn.put(6, l);
        l = new ArrayList<>();
        l.add(4);
        if (mR.get(9))
            l.add(9);
        mUprZn.put(7, l);
        l = new ArrayList<>();
        l.add(5);
        if (mR.get(8))
            l.add(8);
        mUprZn.put(8, l);
        l = new ArrayList<>();
        l.add(6);
        if (mR.get(7))
            l.add(7);
        mUprZn.put(9, l);
        l = new ArrayList<>();
        if (mR.get(6))
            l.add(6);
        l.add(7);
        mUprZn.put(10, l);
        l = new ArrayList<>();
        if (mR.get(5))
            l.add(5);
        l.add(8);
        mUprZn.put(11, l);
    }

    /**
     * For each house, collects the rulers of every sign the house covers into mUprHs, and records
     * the house once in each ruler's entry of mListUpr4EachPl. The final two lines tie id 12 to
     * house 7 in both maps, so mListUpr4EachPl must already hold a list for id 12.
     */
    void find_list_upr_for_each_house(Map<Integer, ArrayList<Integer>> mListUpr4EachPl, Map<Integer, ArrayList<Integer>> mUprHs, Map<Integer,
            ArrayList<Integer>> mZnInHs, Map<Integer, ArrayList<Integer>> mUprZn) {
        for (int hs = 0; hs < 12; ++hs) {
            ArrayList<Integer> l = new ArrayList<>();
            for (int i : mZnInHs.get(hs)) {
                for (int obj : mUprZn.get(i)) {
                    l.add(obj);
                    if (!mListUpr4EachPl.get(obj).contains(hs))
                        mListUpr4EachPl.get(obj).add(hs);
                }
            }
            mUprHs.put(hs, l);
        }

        mUprHs.get(7).add(12);
        mListUpr4EachPl.get(12).add(7);
    }

    /**
     * Builds an AboutPl for each id in al_obj from chart tc. Ids missing from the card data are
     * computed by ms.eph.calc_obj_full, taking element 0 as the position and a negative element 3
     * as retrograde. Other ids copy the stored position and flag.
     */
    private void cr_map4calc( int tc, List<Integer> al_obj, Map<Integer, TableLink.AboutPl> mPl) {
        GR4END = ms.setScr.orb4link;
        CardData cd = ms.mCD.get(tc);
        for( int num_obj : al_obj) {
            TableLink.AboutPl ap = new TableLink.AboutPl();
            if (!cd.l_obj.contains(num_obj)) {
                double[] val = ms.eph.calc_obj_full(tc, num_obj);
                boolean isRetro = false;
                ap.value = val[0];
                if ( val[3] < 0.0D) {
                    isRetro = true;
                }
                ap.retro = isRetro;
            } else {
                ap.value = cd.mPl.get(num_obj);
                ap.retro = cd.mPl_r.get(num_obj);
            }

            mPl.put(num_obj, ap);
        }


    }

    /**
     * Places objects in houses for all four pairings of object chart and cusp chart, writing in_hs
     * index 0 against the vnu cusps and index 1 against the vne cusps. Each list is reset first,
     * so only this call's placements remain.
     */
    private void pl_in_hs(List<Integer> al_obj) {
        for (int lZn : Const.l_12obj) {
            this.mListPlVnu_in_HsVnu.put(lZn, new ArrayList<Integer>());
        }

        this.pl_in_hs(this.mPlVnu_in_HsVnu, this.mListPlVnu_in_HsVnu, al_obj, 0, HsVnu);

        if (!this.single) {
            for (int lZn : Const.l_12obj) {
                this.mListPlVnu_in_HsVne.put(lZn, new ArrayList<Integer>());
            }

            this.pl_in_hs(this.mPlVnu_in_HsVne, this.mListPlVnu_in_HsVne, al_obj, 1, HsVne);

            for (int lZn : Const.l_12obj) {
                this.mListPlVne_in_HsVne.put(lZn, new ArrayList<Integer>());
            }

            this.pl_in_hs(this.mPlVne_in_HsVne, this.mListPlVne_in_HsVne, al_obj, 1, HsVne);
            for (int lZn : Const.l_12obj) {
                this.mListPlVne_in_HsVnu.put(lZn, new ArrayList<Integer>());
            }

            this.pl_in_hs(this.mPlVne_in_HsVnu, this.mListPlVne_in_HsVnu, al_obj, 0, HsVnu);
        }

    }

    /**
     * mListObj2Hs must hold a list for every house index that get_in_hs can return, and mTC must
     * contain ids 100 and 110.
     */
    private void pl_in_hs(Map<Integer, TableLink.AboutPl> mTC, Map<Integer, ArrayList<Integer>> mListObj2Hs, List<Integer> l_obj, int hs_vnu_vne, double[] Hs) {
        for (int num_obj : l_obj) {
            int in_hs = this.get_in_hs(Hs, mTC.get(num_obj).value);
            mTC.get(num_obj).in_hs[hs_vnu_vne] = in_hs;
            mListObj2Hs.get(in_hs).add(num_obj);
        }

        mTC.get(100).in_hs[hs_vnu_vne] = this.get_in_hs(Hs, mTC.get(100).value);
        mTC.get(110).in_hs[hs_vnu_vne] = this.get_in_hs(Hs, mTC.get(110).value);
    }

    /**
     * Finds the house whose arc contains value by walking the cusp pairs Hs[hs] and Hs[hs+1]. A
     * pair whose end is lower than its start crosses 0 degrees, so it matches values above the
     * start or below the end: with Hs[11] = 340 and Hs[12] = 10, a value of 5 lands in house 11.
     * The bounds are strict, and a value no arc contains, as can happen exactly on a cusp, falls
     * back to 0.
     */
    int get_in_hs(double[] Hs, double value) {
        int res = 0;
        for (int hs : Const.l_12obj) {
            if (Hs[hs] < Hs[hs + 1]) {
                if ( Hs[hs] < value && value < Hs[hs + 1]) {
                    res = hs;
                    break;
                }
            } else if (value > Hs[hs] || value < Hs[hs + 1]) {
                res = hs;
                break;
            }
        }

        return res;
    }

    /**
     * Object title, then U/ and the ruled house label.
     */
    String cr_str_upr_hs(int num_obj, int hs) {
        return ms.mOD.get(num_obj).title + "&nbsp" + this.getU(hs);
    }

    /**
     * Object title followed by the occupied house label.
     */
    String cr_str_pl_in_hs(int num_obj, int hs) {
        return ms.mOD.get(num_obj).title + "&nbsp" + this.get_in_hs(hs);
    }

    /**
     * Ruler entry for a cell summary: U/ and the object name, R when retro, then a separator.
     */
    String cr_property(int num_obj, boolean retro) {
        return  new StringBuilder().append("U/").append(Const.getNamePl( num_obj)).append(retro ? "&nbspR" : "").append("; ").append("&nbsp").toString();
    }

    /**
     * Turns each aspect of a single chart into links. When both sides are planets from lObj, it
     * links occupied house to occupied house, the first planet's ruled houses to the second's
     * occupied house, the first's occupied house to the second's ruled houses, and every pair of
     * ruled houses. When one side is a cusp, its num_obj value is used as the house index. The
     * close flag is not consulted here.
     */
    private void analiz_asp_single(List<Integer> lObj, ArrayList<AspInfo> lai) {
        int pl1;
        int pl2;
        int n;
        int this_hs;
        int in_hs;
        int pl_vnu;
        String s;
        for( int row = 0; row < lai.size(); ++row) {
            pl1 = lai.get(row).num_obj_vne;
            pl2 = lai.get(row).num_obj_vnu;
            String asp = lai.get(row).asp;
            int pl1_in_hs;
            int pl2_in_hs;
            if (lObj.contains(pl1) && lObj.contains(pl2) && lai.get(row).obj_vne_pl && lai.get(row).obj_vnu_pl) {
                pl1_in_hs = this.mPlVnu_in_HsVnu.get(pl1).in_hs[0];
                pl2_in_hs = this.mPlVnu_in_HsVnu.get(pl2).in_hs[0];
                s = this.cr_str_pl_in_hs(pl1, pl1_in_hs) + this.get_asp(asp) + this.cr_str_pl_in_hs(pl2, pl2_in_hs);
                this.hsLinks[pl1_in_hs][pl2_in_hs].lHsLink.add(s);
                if (pl1_in_hs != pl2_in_hs) {
                    this.hsLinks[pl2_in_hs][pl1_in_hs].lHsLink.add(s);
                }

                for (n = 0; n < this.mListUpr4EachPlVnu.get(pl1).size(); ++n) {
                    this_hs = this.mListUpr4EachPlVnu.get(pl1).get(n);
                    in_hs = this.mPlVnu_in_HsVnu.get(pl2).in_hs[0];
                    s = this.cr_str_upr_hs(pl1, this_hs) + this.get_asp(asp) + this.cr_str_pl_in_hs(pl2, in_hs);
                    this.hsLinks[this_hs][in_hs].lHsLink.add(s);
                    if (this_hs != in_hs) {
                        this.hsLinks[in_hs][this_hs].lHsLink.add(s);
                    }
                }

                for (n = 0; n < this.mListUpr4EachPlVnu.get(pl2).size(); ++n) {
                    pl_vnu = this.mPlVnu_in_HsVnu.get(pl1).in_hs[0];
                    this_hs = this.mListUpr4EachPlVnu.get(pl2).get(n);
                    s = this.cr_str_pl_in_hs(pl1, pl_vnu) + this.get_asp(asp) + this.cr_str_upr_hs(pl2, this_hs);
                    this.hsLinks[this_hs][pl_vnu].lHsLink.add(s);
                    if (this_hs != pl_vnu) {
                        this.hsLinks[pl_vnu][this_hs].lHsLink.add(s);
                    }
                }

                for (int u1_hs : this.mListUpr4EachPlVnu.get(pl1)) {
                    for (int u2_hs : this.mListUpr4EachPlVnu.get(pl2)) {
                        String cur = this.cr_str_upr_hs(pl1, u1_hs) + this.get_asp(asp) + this.cr_str_upr_hs(pl2, u2_hs);
                        this.hsLinks[u1_hs][u2_hs].lHsLink.add(cur);
                        if (u1_hs != u2_hs) {
                            this.hsLinks[u2_hs][u1_hs].lHsLink.add(cur);
                        }
                    }
                }
            }

            // This block and the next share a condition: this one links the cusp to the planet's
            // occupied house, the next one to each house the planet rules.
            if (!lai.get(row).obj_vne_pl && lai.get(row).obj_vnu_pl) {
                pl_vnu = lai.get(row).num_obj_vne;
                this_hs = lai.get(row).num_obj_vnu;
                if (lObj.contains(this_hs)) {
                    in_hs = this.mPlVnu_in_HsVnu.get(this_hs).in_hs[0];
                    s = this.getSymbHs(pl_vnu) + this.get_asp(asp) + this.cr_str_pl_in_hs(this_hs, in_hs);
                    this.hsLinks[pl_vnu][in_hs].lHsLink.add(s);
                    if (pl_vnu != in_hs) {
                        this.hsLinks[in_hs][pl_vnu].lHsLink.add(s);
                    }
                }
            }

            if (!lai.get(row).obj_vne_pl && lai.get(row).obj_vnu_pl) {
                pl_vnu = lai.get(row).num_obj_vne;
                this_hs = lai.get(row).num_obj_vnu;
                if (lObj.contains(this_hs)) {
                    for (in_hs = 0; in_hs < this.mListUpr4EachPlVnu.get(this_hs).size(); ++in_hs) {
                        int u_hs = this.mListUpr4EachPlVnu.get(this_hs).get(in_hs);
                        s = this.getSymbHs(pl_vnu) + this.get_asp(asp) + this.cr_str_upr_hs(this_hs, u_hs);
                        this.hsLinks[pl_vnu][u_hs].lHsLink.add(s);
                        if (pl_vnu != u_hs) {
                            this.hsLinks[u_hs][pl_vnu].lHsLink.add(s);
                        }
                    }
                }
            }

            // Mirror of the two blocks above, with the planet on the vne side and the cusp on the
            // vnu side.
            if (lai.get(row).obj_vne_pl && !lai.get(row).obj_vnu_pl) {
                pl_vnu = lai.get(row).num_obj_vne;
                if (lObj.contains(pl_vnu)) {
                    in_hs = this.mPlVnu_in_HsVnu.get(pl_vnu).in_hs[0];
                    this_hs = lai.get(row).num_obj_vnu;
                    s = this.cr_str_pl_in_hs( pl_vnu, in_hs) + this.get_asp(asp) + this.getSymbHs(this_hs);
                    this.hsLinks[this_hs][in_hs].lHsLink.add(s);
                    if (this_hs != in_hs) {
                        this.hsLinks[in_hs][this_hs].lHsLink.add(s);
                    }
                }
            }

            if (lai.get(row).obj_vne_pl && !lai.get(row).obj_vnu_pl) {
                pl_vnu = lai.get(row).num_obj_vne;
                if (lObj.contains(pl_vnu)) {
                    in_hs = this.mPlVnu_in_HsVnu.get(pl_vnu).in_hs[0];
                    this_hs = lai.get(row).num_obj_vnu;
                    for (n = 0; n < this.mListUpr4EachPlVnu.get(pl_vnu).size(); ++n) {
                        int u_hs = this.mListUpr4EachPlVnu.get(pl_vnu).get(n);
                        s = this.cr_str_upr_hs(pl_vnu, u_hs) + this.get_asp(asp) + this.getSymbHs(this_hs);
                        this.hsLinks[u_hs][this_hs].lHsLink.add(s);
                        if (u_hs != this_hs) {
                            this.hsLinks[this_hs][u_hs].lHsLink.add(s);
                        }
                    }
                }
            }
        }

    }

    /**
     * Turns aspects between two non-synastry charts into links, resolving both objects' ids
     * through the vnu ruled-house lists and the vnu placements. Planet pairs read num_obj_vne and
     * num_obj_vnu, while cusp entries, as the cAsp* methods create them, read obj_vne and obj_vnu.
     * Cusp entries marked close are skipped.
     */
    private void analiz_asp_double_card(List<Integer> l_obj, ArrayList<AspInfo> lai) {
        for (AspInfo asp_info : lai) {
            int pl_vne = asp_info.num_obj_vne;
            int pl_vnu = asp_info.num_obj_vnu;
            String asp = asp_info.asp;
            String s;
            if (asp_info.obj_vne_pl && asp_info.obj_vnu_pl && l_obj.contains(pl_vne) && l_obj.contains(pl_vnu)) {
                for (Integer hs_upr : mListUpr4EachPlVnu.get(pl_vne)) {
                    int vnu_in_hs = this.mPlVnu_in_HsVnu.get(pl_vnu).in_hs[0];
                    s = this.cr_str_upr_hs(pl_vne, hs_upr) + this.get_asp(asp) + this.cr_str_pl_in_hs(pl_vnu, vnu_in_hs);
                    this.hsLinks[hs_upr][vnu_in_hs].lHsLink.add(s);
                    if (hs_upr != vnu_in_hs) {
                        this.hsLinks[vnu_in_hs][hs_upr].lHsLink.add(s);
                    }
                }

                for (int hs_u1 : mListUpr4EachPlVnu.get(pl_vne)) {
                    for (int hs_u2 : mListUpr4EachPlVnu.get(pl_vnu)) {
                        s = this.cr_str_upr_hs(pl_vne, hs_u1) + this.get_asp(asp) + this.cr_str_upr_hs(pl_vnu, hs_u2);
                        this.hsLinks[hs_u1][hs_u2].lHsLink.add(s);
                        if (hs_u1 != hs_u2) {
                            this.hsLinks[hs_u2][hs_u1].lHsLink.add(s);
                        }
                    }
                }
                // The vne object is placed by the vnu chart's position for the same id.
                if (this.check_pl_vne_as_in_hs_vnu) {
                    int vne_in_hs = this.mPlVnu_in_HsVnu.get(pl_vne).in_hs[0];
                    int vnu_in_hs = this.mPlVnu_in_HsVnu.get(pl_vnu).in_hs[0];
                    s = this.cr_str_pl_in_hs(pl_vne, vne_in_hs) + this.get_asp(asp) + this.cr_str_pl_in_hs(pl_vnu, vnu_in_hs);
                    this.hsLinks[vne_in_hs][vnu_in_hs].lHsLink.add(s);
                    if (vne_in_hs != vnu_in_hs) {
                        this.hsLinks[vnu_in_hs][vne_in_hs].lHsLink.add(s);
                    }

                    for (int hs : this.mListUpr4EachPlVnu.get(pl_vnu)) {
                        vne_in_hs = this.mPlVnu_in_HsVnu.get(pl_vne).in_hs[0];
                        s = this.cr_str_pl_in_hs(pl_vne, vne_in_hs) + this.get_asp(asp) + this.cr_str_upr_hs(pl_vnu, hs);
                        this.hsLinks[hs][vne_in_hs].lHsLink.add(s);
                        if (hs != vne_in_hs) {
                            this.hsLinks[vne_in_hs][hs].lHsLink.add(s);
                        }
                    }
                }
            }

            // A vne cusp against a vnu planet, where obj_vne holds the cusp's house index.
            if (!asp_info.obj_vne_pl && asp_info.obj_vnu_pl && l_obj.contains(pl_vnu) && !asp_info.close) {
                int cuspid = asp_info.obj_vne;
                int pl_vnu1 = asp_info.obj_vnu;
                try {
                    for (Integer u_hs : mListUpr4EachPlVnu.get(pl_vnu1)) {
                        s = this.getSymbHs(cuspid) + "&nbsp" + this.get_asp(asp) + this.cr_str_upr_hs(pl_vnu1, u_hs);
                        this.hsLinks[cuspid][u_hs].lHsLink.add(s);
                        if (cuspid != u_hs) {
                            this.hsLinks[u_hs][cuspid].lHsLink.add(s);
                        }
                    }
                } catch (java.lang.NullPointerException e) {
                    ms.lis("error !asp_info.obj_vne_pl && asp_info.obj_vnu_pl");
                }
                int pl_in_hs = this.mPlVnu_in_HsVnu.get(pl_vnu1).in_hs[0];
                s = this.getSymbHs(cuspid) + "&nbsp" + this.get_asp(asp) + this.cr_str_pl_in_hs(pl_vnu1, pl_in_hs);
                this.hsLinks[cuspid][pl_in_hs].lHsLink.add(s);
                if (cuspid != pl_in_hs) {
                    this.hsLinks[pl_in_hs][cuspid].lHsLink.add(s);
                }
            }

            // Cusp against cusp links the two house indices directly.
            if (!asp_info.obj_vne_pl && !asp_info.obj_vnu_pl && !asp_info.close) {
                int cuspid_vne = asp_info.obj_vne;
                int cuspid_vnu = asp_info.obj_vnu;
                s = this.getSymbHs(cuspid_vne) + this.get_asp(asp) + this.getSymbHs(cuspid_vnu);
                this.hsLinks[cuspid_vne][cuspid_vnu].lHsLink.add(s);
                if (cuspid_vne != cuspid_vnu) {
                    this.hsLinks[cuspid_vnu][cuspid_vne].lHsLink.add(s);
                }
            }

            // A vne planet against a vnu cusp; the planet's id is again resolved through the vnu
            // lists.
            if (asp_info.obj_vne_pl && !asp_info.obj_vnu_pl && l_obj.contains(pl_vne) && !asp_info.close) {
                int obj_vne = asp_info.obj_vne;
                int cusp_vnu = asp_info.obj_vnu;
                for (Integer u_hs : mListUpr4EachPlVnu.get(obj_vne)) {
                    s = this.cr_str_upr_hs(obj_vne, u_hs) + this.get_asp(asp) + this.getSymbHs(cusp_vnu);
                    this.hsLinks[cusp_vnu][u_hs].lHsLink.add(s);
                    if (cusp_vnu != u_hs) {
                        this.hsLinks[u_hs][cusp_vnu].lHsLink.add(s);
                    }
                }
                int pl_in_hs = this.mPlVnu_in_HsVnu.get(obj_vne).in_hs[0];
                s = this.cr_str_pl_in_hs(obj_vne, pl_in_hs) + this.get_asp(asp) + this.getSymbHs(cusp_vnu);
                this.hsLinks[cusp_vnu][pl_in_hs].lHsLink.add(s);
                if (cusp_vnu != pl_in_hs) {
                    this.hsLinks[pl_in_hs][cusp_vnu].lHsLink.add(s);
                }
            }
        }
    }

    /**
     * Like analiz_asp_double_card, except that vne objects use their own chart: ruled houses come
     * from mListUpr4EachPlVne and the house from in_hs[1] of mPlVne_in_HsVne. Vnu objects keep the
     * vnu lists. The continue statements let each entry match at most one branch.
     */
    private void analiz_asp_sinastr(List<Integer> l_obj, ArrayList<AspInfo> lai) {
        ms.lis("analiz_asp_sinastr() lai.size: " + lai.size());
        for (AspInfo ai : lai) {
            int pl_vne = ai.num_obj_vne;
            int pl_vnu = ai.num_obj_vnu;
            String asp = ai.asp;
            String s;
            if (ai.obj_vne_pl && ai.obj_vnu_pl && l_obj.contains(pl_vne) && l_obj.contains(pl_vnu)) {
                for (int hs_upr_vne : mListUpr4EachPlVne.get(pl_vne)) {
                    for (int hs_upr_vnu : mListUpr4EachPlVnu.get(pl_vnu)) {
                        s = this.cr_str_upr_hs(pl_vne, hs_upr_vne) + this.get_asp(asp) + this.cr_str_upr_hs(pl_vnu, hs_upr_vnu);
                        this.hsLinks[hs_upr_vne][hs_upr_vnu].lHsLink.add(s);
                        if (hs_upr_vne != hs_upr_vnu) {
                            this.hsLinks[hs_upr_vnu][hs_upr_vne].lHsLink.add(s);
                        }
                    }
                }

                int pl_vne_in_hs = this.mPlVne_in_HsVne.get(pl_vne).in_hs[1];
                int pl_vnu_in_hs = this.mPlVnu_in_HsVnu.get(pl_vnu).in_hs[0];
                s = this.cr_str_pl_in_hs(pl_vne, pl_vne_in_hs) + this.get_asp(asp) + this.cr_str_pl_in_hs(pl_vnu, pl_vnu_in_hs);
                this.hsLinks[pl_vne_in_hs][pl_vnu_in_hs].lHsLink.add(s);
                if (pl_vne_in_hs != pl_vnu_in_hs) {
                    this.hsLinks[pl_vnu_in_hs][pl_vne_in_hs].lHsLink.add(s);
                }
                for (Integer hs_upr_vne : mListUpr4EachPlVne.get(pl_vne)) {
                    int vnu_in_hs = this.mPlVnu_in_HsVnu.get(pl_vnu).in_hs[0];
                    s = this.cr_str_upr_hs(pl_vne, hs_upr_vne) + this.get_asp(asp) + this.cr_str_pl_in_hs(pl_vnu, vnu_in_hs);
                    this.hsLinks[hs_upr_vne][vnu_in_hs].lHsLink.add(s);
                    if (hs_upr_vne != vnu_in_hs) {
                        this.hsLinks[vnu_in_hs][hs_upr_vne].lHsLink.add(s);
                    }
                }
                continue;
            }
            if (ai.obj_vne_pl && !ai.obj_vnu_pl && l_obj.contains(pl_vne) && !ai.close) {
                int obj_vne = ai.obj_vne;
                int cusp_vnu = ai.obj_vnu;
                for (Integer u_hs : mListUpr4EachPlVne.get(obj_vne)) {
                    s = this.cr_str_upr_hs(obj_vne, u_hs) + this.get_asp(asp) + this.getSymbHs(cusp_vnu);
                    this.hsLinks[cusp_vnu][u_hs].lHsLink.add(s);
                    if (cusp_vnu != u_hs) {
                        this.hsLinks[u_hs][cusp_vnu].lHsLink.add(s);
                    }
                }
                int pl_in_hs = this.mPlVne_in_HsVne.get(obj_vne).in_hs[1];
                s = this.cr_str_pl_in_hs(obj_vne, pl_in_hs) + this.get_asp(asp) + this.getSymbHs(cusp_vnu);
                this.hsLinks[cusp_vnu][pl_in_hs].lHsLink.add(s);
                if (cusp_vnu != pl_in_hs) {
                    this.hsLinks[pl_in_hs][cusp_vnu].lHsLink.add(s);
                }
                continue;
            }
            if (!ai.obj_vne_pl && ai.obj_vnu_pl && l_obj.contains(ai.obj_vnu) && !ai.close) {
                int cusp_vne = ai.obj_vne;
                for (Integer u_hs : mListUpr4EachPlVnu.get(ai.obj_vnu)) {
                    s = this.getSymbHs(cusp_vne) + this.get_asp(asp) + this.cr_str_upr_hs(ai.obj_vnu, u_hs);
                    this.hsLinks[cusp_vne][u_hs].lHsLink.add(s);
                    if (cusp_vne != u_hs) {
                        this.hsLinks[u_hs][cusp_vne].lHsLink.add(s);
                    }
                }
                int pl_in_hs = this.mPlVnu_in_HsVnu.get(ai.obj_vnu).in_hs[0];
                s = this.getSymbHs(cusp_vne) + this.get_asp(asp) + this.cr_str_pl_in_hs(ai.obj_vnu, pl_in_hs);
                this.hsLinks[cusp_vne][pl_in_hs].lHsLink.add(s);
                if (cusp_vne != pl_in_hs) {
                    this.hsLinks[pl_in_hs][cusp_vne].lHsLink.add(s);
                }
                continue;
            }
            if (!ai.obj_vne_pl && !ai.obj_vnu_pl && !ai.close) {
                s = this.getSymbHs(ai.obj_vne) + this.get_asp(asp) + this.getSymbHs(ai.obj_vnu);
                this.hsLinks[ai.obj_vne][ai.obj_vnu].lHsLink.add(s);
                if (ai.obj_vne != ai.obj_vnu) {
                    this.hsLinks[ai.obj_vnu][ai.obj_vne].lHsLink.add(s);
                }
            }
        }
    }

    private String get_in_hs(int x, boolean vnu_vne) {
        return Const.skobki(new StringBuilder().append(x == 1 ? strIn2 : strIn1).append("&nbsp").append(Const.t_hs[x]).append(this.s_vnu_vne(vnu_vne)).toString());
    }

    private String get_in_hs_hooks(int x) {
        return Const.skobki(new StringBuilder().append( x == 1 ? strIn2 : strIn1).append("&nbsp").append(Const.t_hs[x]).toString());
    }

    /**
     * Occupied house label without brackets; x == 1 selects strIn2, and every other index selects
     * strIn1.
     */
    private String get_in_hs(int x) {
        return new StringBuilder().append(x == 1 ? strIn2 : strIn1).append("&nbsp").append(Const.t_hs[x]).toString();
    }

    private String s_vnu_vne(boolean vnu_vne) {
        return vnu_vne ? strVne : strVnu;
    }

    private String get_upr_hs_hooks(int x) {
        return Const.skobki(new StringBuilder().append(strUpr).append(" ").append(Const.t_hs[x]).toString());
    }

    private String get_upr_hs(int x) {
        return new StringBuilder().append( strUpr).append( "&nbsp").append(Const.t_hs[x]).toString();
    }

    /**
     * Short ruled-house marker used inside link lines.
     */
    private String getU(int x) {
        return "U/" + Const.t_hs[x];
    }

    private String get_upr_hs(int x, boolean vnu_vne) {
        return Const.skobki(new StringBuilder().append(strUpr).append(" ").append(Const.t_hs[x]).append(s_vnu_vne(vnu_vne)).toString());
    }

    private String get_asp(String asp) {
        return " - " + asp + " - ";
    }

    /**
     * Renders hsLinks as a 13 by 13 table whose first row and column hold house numbers 1 to 12,
     * so cells are read at i-1 and j-1. k is the number of summaries cr_about_card put into each
     * cell. NumKitTC must match the numKit.num_kit_tc given to clcAll so that a cell with one
     * summary and three links shows 3. After clcAll every cell holds at least a summary, so the
     * empty branch applies only to an unfilled matrix.
     */
    public void crTableHTML(int NumKitTC) {
        String s = "";
        int k = NumKitTC == 80 && !this.single ? 2 : 1;
        s = Const.getDiv4Hint();
        s += "<table class=\"link\">";

        for (int i = 0; i < 13; ++i) {
            s += "<tr>";

            for (int j = 0; j < 13; ++j) {
                if (i == 0) {
                    if (j == 0)
                        s += "<td class=\"col1\">&nbsp</td>";
                    else {
                        s += "<td class=\"col1\">" + j + "</td>";
                    }
                } else {
                    if (j == 0) {
                        s += "<td class=\"col1\">" + i + "</td>";
                    } else {
                        if (this.hsLinks[i - 1][j - 1].lHsLink.size() == 0) {
                            s += "<td nowrap class=\"col3\">";
                        } else {
                            s += "<td nowrap class=\"col11\">";
                            s += this.crStr4Click(i - 1, j - 1, this.hsLinks[i - 1][j - 1].lHsLink, k);
                            s += "</td>";
                        }
                    }
                }
            }

            s += "</tr>";
        }

        s = s + "</table>";
        this.report = new CrHeadHTML().crHeadHTML(s);
    }

    /**
     * Builds the hint from a heading with strSv and the 1-based pair (for example 3 - 7 for cell
     * [2][6]), then each line followed by <br>. The visible number is the line count minus d.
     */
    public String crStr4Click(int i, int j, ArrayList<String> lStr, int d) {
        String s = "";

        for (int k = 0; k < lStr.size(); ++k) {
            s = s + lStr.get(k) + "<br>";
        }

        s = Const.bc2s(strSv + " " + this.lNum_s.get(i) + " - " + this.lNum_s.get(j)) + "<br>" + s;
        return " <span data-hint=\"" + s + "\" onClick=\"hint(this,event)\">" + (lStr.size() - d) + "</span>";
    }

    /**
     * Appends one entry for each pair of vnu object and vne cusp whose angle lies strictly inside
     * the value plus or minus the orb of an aspect from chart tc_vne's table. The break keeps only
     * the first matching aspect in table order. At cusp 3 with an angle of 91.2 and an aspect of
     * 90, the match holds with the synastry orb 1.5 (88.5 to 91.5) but not with 1.0.
     */
    public void cAspHs2Pl(List<Integer> l_obj, Map<Integer, TableLink.AboutPl> mPl, double[] hss, int tc_vne, int tc_vnu, boolean single, boolean sinastr,
                          ArrayList<AspInfo> lai) {
        List<String> l_asp_table = ms.mListAspTable.get(ms.mCD.get(tc_vne).get_tc());
        boolean shod = false;
        double[] cur_orb;
        if (sinastr) {
            cur_orb = this.orb_sinastr;
        } else {
            cur_orb = this.orb;
        }

        for( int obj_vnu : l_obj) {
            for(int hs_vne = 0; hs_vne < 12; ++hs_vne) {
                double ug = this.c_ug(hss[hs_vne], mPl.get(obj_vnu).value);

                for (String asp : l_asp_table) {
                    double val = ms.mAspAbout.get(asp).value;
                    double mOrb_s = cur_orb[hs_vne];
                    if (val - mOrb_s < ug && ug < val + mOrb_s) {
                        AspInfo ai = new AspInfo();
                        ai.tc_vne = tc_vne;
                        ai.tc_vnu = tc_vnu;
                        ai.obj_vne = hs_vne;
                        ai.obj_vne_pl = false;
                        ai.obj_vnu = obj_vnu;
                        ai.obj_vnu_pl = true;
                        ai.asp = asp;
                        ai.ugol = ug;
                        ai.single = single;
                        ai.shod = shod;
                        ai.close = false;
                        lai.add(ai);
                        break;
                    }
                }
            }
        }

    }

    /**
     * @param side [0] max; [1] min; [2] average
     */
    static double get_orb_from_var( int side, double orb_from, double orb_to) {
        // Any other side leaves 0, which no strict orb test can pass. For 2 and 3, sides 0, 1 and
        // 2 give 3, 2 and 2.5.
        double orb = 0;
        switch( side) {
            case 0:
                orb = orb_from > orb_to ? orb_from : orb_to;
                break;
            case 1:
                orb = orb_from < orb_to ? orb_from : orb_to;
                break;
            case 2:
                orb = ( orb_from + orb_to) / 2;
                break;
        }
        return orb;
    }

    /**
     * Tests all cusp pairs of the two charts against the aspect table and orb set of the type read
     * from chart 6 in synastry or chart 0 otherwise. The orb is the larger of the two house types'
     * orbs for that aspect, so 2 and 4 give 4. Both sides are stored as cusps by house index.
     */
    public void cAspHs2Hs(double[] hss_vne, double[] hss_vnu, int tc_vne, int tc_vnu, boolean single, boolean sinastr, ArrayList<AspInfo> lai) {
        boolean shod = false;
        double ug;

        int type_card = ms.mCD.get( sinastr ? 6 : 0).get_tc();
        OrbSet orb_set = ms.mOrb4TC.get( type_card);
        List<String> l_asp_table = ms.mListAspTable.get(type_card);

        for( int hs_vne : Const.l_12obj) {
            for( int hs_vnu : Const.l_12obj) {
                int type_hs_vne = Const.LIST_HS_TYPE.get( hs_vne);
                int type_hs_vnu = Const.LIST_HS_TYPE.get( hs_vnu);

                ug = this.c_ug(hss_vne[hs_vne], hss_vnu[hs_vnu]);

                for (String asp : l_asp_table) {
                    double val = ms.mAspAbout.get(asp).value;
                    double mOrb_s = get_orb_from_var(
                            0, orb_set.mOrb_s.get(type_hs_vne).mOrbAspS.get(asp), orb_set.mOrb_s.get(type_hs_vnu).mOrbAspS.get(asp));
                    if (val - mOrb_s < ug && ug < val + mOrb_s) {
                        AspInfo ai = new AspInfo();
                        ai.tc_vne = tc_vne;
                        ai.tc_vnu = tc_vnu;
                        ai.obj_vne = hs_vne;
                        ai.obj_vne_pl = false;
                        ai.obj_vnu = hs_vnu;
                        ai.obj_vnu_pl = false;
                        ai.asp = asp;
                        ai.ugol = ug;
                        ai.single = single;
                        ai.shod = shod;
                        ai.close = false;
                        lai.add(ai);
                        break;
                    }
                }
            }
        }

    }

    /**
     * Same test for vne objects against vnu cusps, taking the larger of the object type's orb and
     * the cusp's house-type orb for each aspect.
     */
    public void cAspPl2Hs(List<Integer> l_obj, Map<Integer, TableLink.AboutPl> mPl, double[] hss, int tc_vne, int tc_vnu, boolean single, boolean sinastr,
                          ArrayList<AspInfo> lai) {
        boolean shod = false;
        double ug;

        int type_card = ms.mCD.get( sinastr ? 6 : 0).get_tc();
        OrbSet orb_set = ms.mOrb4TC.get( type_card);
        List<String> l_asp_table = ms.mListAspTable.get(type_card);

        int type_obj;
        int type_hs_vnu;
        for( int obj_vne : l_obj) {
            type_obj = ms.mOD.get( obj_vne).type_obj;
            for(int hs_vnu = 0; hs_vnu < 12; ++hs_vnu) {
                type_hs_vnu = Const.LIST_HS_TYPE.get( hs_vnu);

                ug = this.c_ug(hss[hs_vnu], mPl.get(obj_vne).value);

                for (String asp : l_asp_table) {
                    double val = ms.mAspAbout.get(asp).value;
                    double mOrb_s = get_orb_from_var(
                            0, orb_set.mOrb_s.get(type_obj).mOrbAspS.get(asp), orb_set.mOrb_s.get(type_hs_vnu).mOrbAspS.get(asp));
                    if (val - mOrb_s < ug && ug < val + mOrb_s) {
                        AspInfo ai = new AspInfo();
                        ai.tc_vne = tc_vne;
                        ai.tc_vnu = tc_vnu;
                        ai.obj_vne = obj_vne;
                        ai.obj_vne_pl = true;
                        ai.obj_vnu = hs_vnu;
                        ai.obj_vnu_pl = false;
                        ai.asp = asp;
                        ai.ugol = ug;
                        ai.single = single;
                        ai.shod = shod;
                        ai.close = false;
                        lai.add(ai);
                        break;
                    }
                }
            }
        }

    }

    /**
     * Shortest angular distance, from 0 to 180: 350 and 10 differ by 340, which folds to 20.
     */
    private double c_ug(double x1, double x2) {
        double x;
        if (x1 > x2) {
            x = x1 - x2;
        } else {
            x = x2 - x1;
        }

        return x > 180.0D ? 360.0D - x : x;
    }

    /**
     * Uses object 0's title when num_obj has no entry.
     */
    private String getSymb(int num_obj, boolean vne) {
        return ms.mOD.containsKey( num_obj) ?
                new StringBuilder().append( ms.mOD.get( num_obj).title).append( "&nbsp").append( vne ? strVne : strVnu).toString() :
                new StringBuilder().append( ms.mOD.get(0).title).append("&nbsp").append( vne ? strVne : strVnu).toString();
    }

    private String getSymbHs(int num_obj, boolean vne) {
        return new StringBuilder().append( this.lHs_s.get(num_obj)).append(" ").append(vne ? strVne : strVnu).toString();
    }

    private String getSymbHs(int num_obj) {
        return this.lHs_s.get( num_obj);
    }

    /**
     * Puts a summary as the first line of every cell: the row house's rulers (U/ name, with R when
     * flagged) and occupants (H/ name), plus the same for the column house off the diagonal. Retro
     * flags come from the vne map only when get_kit_vv() is 1 and num_kit_tc is 80. For kit 80
     * with two charts, a second pass adds the vne chart's summary with the same flag map, giving
     * two summaries per cell.
     */
    void cr_about_card(NumKit numKit, boolean single) {
        String l1;
        Map<Integer, Boolean> mR;
        if (numKit.get_kit_vv() == 1 && numKit.num_kit_tc == 80) {
            mR = this.mObjVneR;
        } else {
            mR = this.mObjVnuR;
        }

        boolean type;
        // When true, house numbers in the first pass are prefixed with strVnu.
        if (numKit.num_kit_tc == 80 && this.one_two_both != 1) {
            type = true;
        } else {
            type = false;
        }

        for (int hs_row = 0; hs_row < 12; ++hs_row) {
            String s;
            for (int hs_col = 0; hs_col < 12; ++hs_col) {
                l1 = "";
                String s_upr_hs_col = "";

                for (int obj_u : this.mUprHsVnu.get(hs_row)) {
                    l1 = l1 + this.cr_property(obj_u, mR.get(obj_u));
                }

                for (int obj_in_hs : this.mListPlVnu_in_HsVnu.get(hs_row)) {
                    l1 = l1 + "H/" + Const.getName(obj_in_hs, true) + "; ";
                }

                if (hs_row != hs_col) {

                    for (int obj_u : this.mUprHsVnu.get(hs_col)) {
                        s_upr_hs_col = s_upr_hs_col + this.cr_property(obj_u, mR.get(obj_u));
                    }

                    for (int obj_in_hs : this.mListPlVnu_in_HsVnu.get(hs_col)) {
                        s_upr_hs_col = s_upr_hs_col + "H/" + Const.getName(obj_in_hs, true) + "; ";
                    }
                }

                // The column part and its trailing <br> appear only off the diagonal. A column
                // house with no rulers or occupants still gets its heading, but no break.
                s = Const.bc2s( (type ? strVnu + "&nbsp" : "") + this.lNum_s.get(hs_row)) + ":" + "&nbsp" + l1 + "<br>" + (hs_row != hs_col ?
                        Const.bc2s( (type ? strVnu + "&nbsp" : "") + this.lNum_s.get(hs_col)) + ":" + "&nbsp" + s_upr_hs_col : "") + (
                        s_upr_hs_col.length() != 0 ? "<br>" : "");
                this.hsLinks[hs_row][hs_col].lHsLink.add(s);
            }
        }

        // Must agree with k in crTableHTML, which subtracts both summaries from the visible count
        // in this case.
        if (numKit.num_kit_tc == 80 && !single) {
            for (int hs_row = 0; hs_row < 12; ++hs_row)
                for (int hs_col = 0; hs_col < 12; ++hs_col) {
                    l1 = "";

                    String s_upr_hs_col = "";
                    for (int obj : this.mUprHsVne.get(hs_row)) {
                        l1 = l1 + this.cr_property(obj, mR.get(obj));
                    }

                    for( int i : this.mListPlVne_in_HsVne.get(hs_row)) {
                        l1 = l1 + "H/" + Const.getName(i, true) + "; ";
                    }

                    if (hs_row != hs_col) {

                        for (int obj : this.mUprHsVne.get(hs_col)) {
                            s_upr_hs_col = s_upr_hs_col + this.cr_property(obj, mR.get(obj));
                        }

                        for( int i : this.mListPlVne_in_HsVne.get(hs_col)) {
                            s_upr_hs_col = s_upr_hs_col + "H/" + Const.getName(i, true) + "; ";
                        }
                    }

                    String s = Const.bc2s(strVne + "&nbsp" + this.lNum_s.get(hs_row)) + ":" + "&nbsp" + l1 + "<br>" + (hs_row != hs_col ?
                            Const.bc2s(strVne + "&nbsp" + this.lNum_s.get(hs_col)) + ":" + "&nbsp" + s_upr_hs_col : "") + (s_upr_hs_col.length() != 0 ? "<br>" : "");
                    this.hsLinks[hs_row][hs_col].lHsLink.add(s);
                }
        }

    }
}
