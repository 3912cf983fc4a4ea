/*
 * Turns a kit code into settings on a VV array that pick two entries of the ms.mCD chart map (vne
 * and vnu), their titles, change codes, card layout, orb code, and the cusp, lot and repeat flags.
 * getComb is the entry point and works in two steps. First, getComb4NumKitTC chooses the chart
 * keys and titles from num_kit.num_kit_tc. Then comb_after_one_two_both applies the layout code
 * from num_kit.get_kit_vv(), and it can overwrite the keys chosen in the first step. The steps
 * must run in that order, because the first step can change the layout code and the solar type on
 * num_kit. All methods share the static ms object for resource strings, chart data, the calc4table
 * flag and logging.
 */
package ru.welvebex.pro.welvebex;

import ru.welvebex.pro.welvebex.conv.CopyLatLon;

/**
 * Kit codes are plain int constants, and several are grouped by decade (30s, 40s, 50s, 60s, 70s,
 * 800s, 900s). The codes listed in getComb4NumKitTC's switch set up vv. Any other code leaves vv
 * as the caller passed it.
 */
public class KitTC {
	/**
	 * Codes 0 and 1 produce the same keys (vne 1, vnu 0) and the same change codes. They differ
	 * only in the title used for vne.
	 */
	public static final int 	KIT_TR_NAT						= 0;
	public static final int 	KIT_TR_REV						= 1;
	/**
	 * Each code from 30 to 39 sets vne 3 and vnu 0 with change codes 8 and 0. They differ only in
	 * the resource key used for the vne title.
	 */
	public static final int 	KIT_DR_G_Y_NAT					= 30;
	public static final int 	KIT_DR_G_Y_R_NAT				= 31;
	public static final int 	KIT_DR_G059_Y_NAT				= 32;
	public static final int 	KIT_DR_G059_Y_R_NAT				= 33;
	public static final int 	KIT_DR_34						= 34;
	public static final int 	KIT_DR_35						= 35;
	public static final int 	KIT_DR_36						= 36;
	public static final int 	KIT_DR_37						= 37;
	public static final int 	KIT_DR_38						= 38;
	public static final int 	KIT_DR_39						= 39;

	/**
	 * Codes 21 to 24 all set vne 2 and vnu 0. Note that 22 is declared above 21, so the order of
	 * these lines is not numeric.
	 */
	public static final int 	KIT_PR_RADIAR_NAT				= 22;
	public static final int 	KIT_PR_SG_0_NAT					= 21;

	public static final int 	KIT_PR_SG_MC2G_NAT				= 23;
	public static final int 	KIT_PR_S4S12_NAT				= 24;

	/**
	 * Each code from 40 to 44 calls num_kit.set_solar_type(0) and puts key 4 on one side. None of
	 * them sets change codes, so any earlier values stay.
	 */
	public static final int 	KIT_SOLAR_NATAL					= 40;
	public static final int 	KIT_TRANSIT_SOLAR				= 41;
	public static final int 	KIT_PROGR_SOLAR					= 42;
	public static final int 	KIT_DIRECT_SOLAR				= 43;
	public static final int 	KIT_PRSOLAR_NATAL				= 44;

	/**
	 * Code 46 has no case in getComb4NumKitTC, so it falls through to the default and leaves vv
	 * untouched. Codes 45 and 47 are handled.
	 */
	public static final int 	KIT_LUNAR						= 45;
	public static final int 	KIT_FAZE_LUNAR					= 46;
	public static final int 	KIT_MINI_SOLAR					= 47;

	/**
	 * Value 60 has no case in getComb4NumKitTC. Only 61 to 68 are handled there.
	 */
	public static final int     KIT_ECL								= 60;

	/**
	 * Each code from 61 to 68 sets vne 4 and vnu 0 with change codes 8 and 0. Only the resource
	 * key of the vne title differs.
	 */
	public static final int     KIT_ECL_SUN_BEFORE_N_NAT        = 61;
	public static final int     KIT_ECL_SUN_AFTER_N_NAT        	= 62;

	public static final int     KIT_ECL_MOON_BEFORE_N_NAT       = 63;
	public static final int     KIT_ECL_MOON_AFTER_N_NAT        = 64;

	public static final int     KIT_ECL_SUN_BEFORE_EV_NAT 		= 65;
	public static final int     KIT_ECL_SUN_AFTER_EV_NAT   		= 66;

	public static final int     KIT_ECL_MOON_BEFORE_EV_NAT 		= 67;
	public static final int     KIT_ECL_MOON_AFTER_EV_NAT  		= 68;

	/**
	 * Codes 70 to 72 set vne 2 and vnu 0 and take their titles from the keys kit_tc_70 to
	 * kit_tc_72.
	 */
	public static final int     KIT_PROF_12G_Y_30MC_Y_NAT_D 	= 70;
	public static final int     KIT_PROF_12G_Y_30MC_Y_NAT_R 	= 71;
	public static final int     KIT_PROF_30G_Y 					= 72;

	/**
	 * Each code from 50 to 57 sets vne 4 and vnu 0 with change codes 8 and 0. Only the title
	 * differs.
	 */
	public static final int     KIT_NM_BEFORE_N_NAT 			= 50;
	public static final int     KIT_NM_AFTER_N_NAT 				= 51;

	public static final int     KIT_FM_BEFORE_N_NAT 			= 52;
	public static final int     KIT_FM_AFTER_N_NAT 				= 53;

	public static final int     KIT_NM_BEFORE_EV_NAT 			= 54;
	public static final int     KIT_NM_AFTER_EV_NAT				= 55;
	public static final int     KIT_FM_BEFORE_EV_NAT 			= 56;
	public static final int     KIT_FM_AFTER_EV_NAT				= 57;

	/**
	 * Code 80 is the only kit code that writes both vv[0] and vv[1], so the array needs at least
	 * two entries for it.
	 */
	public static final int     KIT_SINASTR 					= 80;
	/**
	 * This holds the same value, 82, as KIT_TRANSIT_DEVISON, so the two cannot be told apart by
	 * value. A switch could not list both as cases.
	 */
	public static final int     KIT_COMPOSIT					= 82;
	/**
	 * The value is 7000, not a number in the 700 range. The switch handles only 700 to 709, so
	 * 7000, 710 and 711 fall to the default case.
	 */
	public static final int     KIT_THEMATIC					= 7000;
	public static final int     KIT_THEMATIC_100				= 710;
	public static final int     KIT_THEMATIC_0					= 700;
	public static final int     KIT_THEMATIC_1					= 701;
	public static final int     KIT_THEMATIC_2					= 702;
	public static final int     KIT_THEMATIC_3					= 703;
	public static final int     KIT_THEMATIC_4					= 704;
	public static final int     KIT_THEMATIC_5					= 705;
	public static final int     KIT_THEMATIC_6					= 706;
	public static final int     KIT_THEMATIC_7					= 707;
	public static final int     KIT_THEMATIC_8					= 708;
	public static final int     KIT_THEMATIC_9					= 709;
	public static final int     KIT_THEMATIC_11					= 711;


	/**
	 * None of the codes 81 to 85 has a case in getComb4NumKitTC.
	 */
	public static final int     KIT_TRANSIT_DEVISON				= 82;
	public static final int     KIT_PROGRESSION_DEVISON			= 83;
	public static final int     KIT_DIRECTION_DEVISON			= 84;
	public static final int     KIT_SOLAR_DEVISON				= 85;
	public static final int     KIT_DEVISON						= 81;

	/**
	 * Code 111 also builds the vnu title's resource key from its own value, which gives the key
	 * kit_tc_111.
	 */
	public static final int     KIT_HORAR						= 111;

	/**
	 * Codes 801 to 805 and 808 share one case and take the vne title from ms.getTitleTC. Codes 806
	 * and 807 have cases of their own, with fixed resource keys.
	 */
	public static final int     KIT_IA_PR_MC_SUN                = 801;
	public static final int     KIT_IA_PRF_SLOW                 = 802;
	public static final int     KIT_IA_PRF_FAST                 = 803;

	public static final int     KIT_SAA_PR_SLOW                 = 806;
	public static final int     KIT_SAA_PR_FAST                 = 807;

	public static final int     KIT_IA_PR2_DY                   = 804;
	public static final int     KIT_IA_PR2_DM                   = 805;

	public static final int     KIT_IA_PR2_DY_GOL               = 808;

	/**
	 * Codes 92 to 99 each set vne 2 and vnu 0. Each pairs with a resource key of the same name in
	 * lower case.
	 */
	public static final int     KIT_PR2_D			            = 92;
	public static final int     KIT_PR2_R                       = 93;

	public static final int     KIT_PR2_DAY_MONTH_D             = 94;
	public static final int     KIT_PR2_DAY_MONTH_R             = 95;

	public static final int     KIT_PR2_DAY_WEEK_D              = 96;
	public static final int     KIT_PR2_DAY_WEEK_R              = 97;

	public static final int     KIT_PR2_DAY_DAY_D               = 98;
	public static final int     KIT_PR2_DAY_DAY_R               = 99;

	/**
	 * Each R code is its D code plus 10. For example, KIT_DR2_3_D is 903 and KIT_DR2_3_R is 913.
	 * All fourteen set vne 3 and vnu 0.
	 */
	public static final int     KIT_DR2_0_D						= 900;
	public static final int     KIT_DR2_0_R						= 910;

	public static final int     KIT_DR2_1_D						= 901;
	public static final int     KIT_DR2_1_R						= 911;

	public static final int     KIT_DR2_2_D						= 902;
	public static final int     KIT_DR2_2_R						= 912;

	public static final int     KIT_DR2_3_D						= 903;
	public static final int     KIT_DR2_3_R						= 913;

	public static final int     KIT_DR2_4_D						= 904;
	public static final int     KIT_DR2_4_R						= 914;

	public static final int     KIT_DR2_5_D						= 905;
	public static final int     KIT_DR2_5_R						= 915;

	public static final int     KIT_DR2_6_D						= 906;
	public static final int     KIT_DR2_6_R						= 916;

	/**
	 * Codes 602 and 604 both force layout code 24 on num_kit. Code 603 leaves the layout code
	 * alone.
	 */
	public static final int     KIT_BARESM						= 602;

	public static final int     KIT_ANTIS						= 603;

	public static final int     KIT_DODECATEMORY				= 604; //Dodekatemory

	/**
	 * Codes 600 and 601 share a single case in getComb4NumKitTC.
	 */
	public static final int     KIT_ZT_NT						= 600;
	public static final int     KIT_ZT_SL						= 601;

	/**
	 * These are static, so each call to the constructor overwrites them for every instance and for
	 * all static code.
	 */
	static String str_vne;
	static String str_vnu;
	/**
	 * Each of these three titles is looked up once, when the class is initialised. That means ms
	 * must already be able to serve resource strings at that moment.
	 */
	public static final String tNAT = ms.getResStr("tNatal");
	public static final String tTRANSIT = ms.getResStr("tTransit");
	public static final String tTRANSITr = ms.getResStr("tTransitRev");

	/**
	 * The constructor writes its arguments into the static str_vne and str_vnu, so the values
	 * passed to the last instance built are the ones that remain.
	 */
	public KitTC(String str_vne, String str_vnu) {
		KitTC.str_vne = str_vne;
		KitTC.str_vnu = str_vnu;
	}

	/**
	 * Returns the orb code for a chart key. Keys 0 to 6 map to themselves, 7 maps to 0, 8 maps to
	 * 1, and any other key, negative ones included, gives 0. For example, findTC4Orb(8) returns 1,
	 * findTC4Orb(13) returns 0, and findTC4Orb(3) returns 3.
	 */
	public static byte findTC4Orb(int tc){
	    byte tc4orb = 0;
        switch (tc) {
            // Key 7 shares orb code 0 with key 0.
            case 0:
            case 7:
                tc4orb = 0;
                break;
            // Key 8 shares orb code 1 with key 1.
            case 1:
            case 8:
                tc4orb = 1;
                break;
            case 2:
                tc4orb = 2;
                break;
            case 3:
                tc4orb = 3;
                break;
            case 4:
                tc4orb = 4;
                break;
            case 5:
                tc4orb = 5;
                break;
            case 6:
                tc4orb = 6;
                break;
        }
	    // The result starts at 0 and no case sets it otherwise for unlisted keys such as 12, 13 or
	    // 14, so they all come back as 0.
	    return tc4orb;
    }

	/**
	 * Fills vv (vv[0] always, and vv[1] for some codes) by running the two steps in order. It logs
	 * the chosen keys before and after the second step, so the log shows when the layout step
	 * replaces them.
	 */
	public static void getComb(VV[] vv, NumKit num_kit) {

        // This must run first. For codes 602 and 604 it calls num_kit.set_kit_vv(24), and that
        // value is read on the second step's call below.
        getComb4NumKitTC(vv, num_kit);

        ms.lis("1 getComb() result tc_vne: " + vv[0].getVne() + "  tc_vnu: " + vv[0].getVnu());

        // The dates are logged only when ms.mCD has an entry for the key, so a key with no chart
        // data is skipped rather than dereferenced.
        if (ms.mCD.containsKey(vv[0].getVnu())) {
            ms.lis("1 getComb() date_vnu: " + ms.dt.jd2date(ms.mCD.get(vv[0].getVnu()).get_jd()));
        }

        if (ms.mCD.containsKey(vv[0].getVne())) {
            ms.lis("1 getComb() date_vne: " + ms.dt.jd2date(ms.mCD.get(vv[0].getVne()).get_jd()));
        }

        // get_kit_vv() is read only now, after the first step, so a layout code that step set
        // takes effect here. For code 602, for example, this passes 24.
        comb_after_one_two_both(vv, num_kit.get_kit_vv());

        ms.lis("2 getComb() result tc_vne: " + vv[0].getVne() + "  tc_vnu: " + vv[0].getVnu());
	}

	/**
	 * Picks vv[0]'s vne and vnu keys and titles from num_kit.num_kit_tc, and for some codes also
	 * the change codes, the solar type or the layout code. The keys it sets may later be replaced
	 * by comb_after_one_two_both.
	 */
	private static void getComb4NumKitTC(VV[] vv, NumKit num_kit) {

	    ms.lis("getComb4NumKitTC() num_kit.kit_vne_vnu: " + num_kit.get_kit_vv() + " num_kit_tc: "+num_kit.num_kit_tc);

		// The switch reads the num_kit_tc field directly. Any code without a case reaches the
		// empty default, and vv keeps whatever values it had before.
		switch (num_kit.num_kit_tc) {

		// Most codes that set change codes use 8 for vne and 0 for vnu. The exceptions are 603,
		// which uses 7 for vne, and the solar and lunar codes 40 to 45 and 47, which set none.
		case KIT_TR_NAT:
			vv[0].setVnu(0);
			vv[0].setVne(1);
			vv[0].setTitleVne(tTRANSIT);
			vv[0].setTitleVnu(tNAT);
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
			break;
		// This sets the same keys and change codes as KIT_TR_NAT, only in the opposite setter
		// order, which changes nothing. Only the vne title differs.
		case KIT_TR_REV:
			vv[0].setVne(1);
			vv[0].setVnu(0);
			vv[0].setTitleVne(tTRANSITr);
			vv[0].setTitleVnu(tNAT);
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
			break;
		case KIT_DR_G_Y_NAT:
			vv[0].setVne(3);
			vv[0].setVnu(0);
			vv[0].setTitleVne(ms.getResStr("tDGrYear"));
			vv[0].setTitleVnu(tNAT);
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
			break;
		case KIT_PR_RADIAR_NAT:
			vv[0].setVne(2);
			vv[0].setVnu(0);
			vv[0].setTitleVne(ms.getResStr("kit_tc_22"));
			vv[0].setTitleVnu(tNAT);
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
			break;
		case KIT_PR_SG_0_NAT:
			vv[0].setVne(2);
			vv[0].setVnu(0);
			vv[0].setTitleVne(ms.getResStr("kit_tc_21"));
			vv[0].setTitleVnu(tNAT);
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
			break;
		case KIT_PR_SG_MC2G_NAT:
			vv[0].setVne(2);
			vv[0].setVnu(0);
			vv[0].setTitleVne(ms.getResStr("kit_tc_23"));
			vv[0].setTitleVnu(tNAT);
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
			break;
		case KIT_PR_S4S12_NAT:
			vv[0].setVne(2);
			vv[0].setVnu(0);
			vv[0].setTitleVne(ms.getResStr("kit_tc_24"));
			vv[0].setTitleVnu(tNAT);
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
			break;
		case KIT_DR_G059_Y_NAT:
			vv[0].setVne(3);
			vv[0].setVnu(0);
			vv[0].setTitleVne(ms.getResStr("tDGr059Year"));
			vv[0].setTitleVnu(tNAT);
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
			break;
		case KIT_DR_G_Y_R_NAT:
			vv[0].setVne(3);
			vv[0].setVnu(0);
			vv[0].setTitleVne(ms.getResStr("tDGrYearRev"));
			vv[0].setTitleVnu(tNAT);
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
			break;
		case KIT_DR_G059_Y_R_NAT:
			vv[0].setVne(3);
			vv[0].setVnu(0);
			vv[0].setTitleVne(ms.getResStr("tDGr059YearRev"));
			vv[0].setTitleVnu(tNAT);
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
			break;
		case KIT_DR_34:
			vv[0].setVne(3);
			vv[0].setVnu(0);
			vv[0].setTitleVne(ms.getResStr("kit_tc_34"));
			vv[0].setTitleVnu(tNAT);
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
			break;
		case KIT_DR_35:
			vv[0].setVne(3);
			vv[0].setVnu(0);
			vv[0].setTitleVne(ms.getResStr("kit_tc_35"));
			vv[0].setTitleVnu(tNAT);
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
			break;
		case KIT_DR_36:
			vv[0].setVne(3);
			vv[0].setVnu(0);
			vv[0].setTitleVne(ms.getResStr("kit_tc_36"));
			vv[0].setTitleVnu(tNAT);
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
			break;
		case KIT_DR_37:
			vv[0].setVne(3);
			vv[0].setVnu(0);
			vv[0].setTitleVne(ms.getResStr("kit_tc_37"));
			vv[0].setTitleVnu(tNAT);
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
			break;
		case KIT_DR_38:
			vv[0].setVne(3);
			vv[0].setVnu(0);
			vv[0].setTitleVne(ms.getResStr("kit_tc_38"));
			vv[0].setTitleVnu(tNAT);
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
			break;
		case KIT_DR_39:
			vv[0].setVne(3);
			vv[0].setVnu(0);
			vv[0].setTitleVne(ms.getResStr("kit_tc_39"));
			vv[0].setTitleVnu(tNAT);
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
			break;
		// The solar cases set no change codes, so the change codes keep whatever earlier values
		// vv[0] had.
		case KIT_SOLAR_NATAL:
			num_kit.set_solar_type(0);
			vv[0].setVne(4);
			vv[0].setVnu(0);
			vv[0].setTitleVne(ms.getResStr("tSol"));
			vv[0].setTitleVnu(tNAT);
			break;
		case KIT_TRANSIT_SOLAR:
			num_kit.set_solar_type(0);
			vv[0].setVne(1);
			vv[0].setVnu(4);
			vv[0].setTitleVne(ms.getResStr("tTransit"));
			vv[0].setTitleVnu(ms.getResStr("tSol"));
			break;
		case KIT_PROGR_SOLAR:
			num_kit.set_solar_type(0);
			vv[0].setVne(2);
			vv[0].setVnu(4);
			vv[0].setTitleVne(ms.getResStr("tProgr"));
			vv[0].setTitleVnu(ms.getResStr("tSol"));
			break;
		case KIT_DIRECT_SOLAR:
			num_kit.set_solar_type(0);
			vv[0].setVne(3);
			vv[0].setVnu(4);
			vv[0].setTitleVne(ms.getResStr("direction"));
			vv[0].setTitleVnu(ms.getResStr("tSol"));
			break;
		// Code 44 sets exactly what code 42 sets: solar type 0, vne 2, vnu 4, and the same two
		// titles.
		case KIT_PRSOLAR_NATAL:
			num_kit.set_solar_type(0);
			vv[0].setVne(2);
			vv[0].setVnu(4);
			vv[0].setTitleVne(ms.getResStr("tProgr"));
			vv[0].setTitleVnu(ms.getResStr("tSol"));
			break;
		// Unlike the solar codes, code 45 does not touch the solar type on num_kit.
		case KIT_LUNAR:
			vv[0].setVne(4);
			vv[0].setVnu(0);
			vv[0].setTitleVne(ms.getResStr("tMon"));
			vv[0].setTitleVnu(tNAT);
			break;
		// This is the only case that sets solar type 1. The keys and titles match code 40.
		case KIT_MINI_SOLAR:
			num_kit.set_solar_type(1);
			vv[0].setVne(4);
			vv[0].setVnu(0);
			vv[0].setTitleVne(ms.getResStr("tSol"));
			vv[0].setTitleVnu(tNAT);
			break;
		case KIT_NM_BEFORE_N_NAT:
			vv[0].setVne(4);
			vv[0].setVnu(0);
			vv[0].setTitleVne(ms.getResStr("tNewMoonBeforeNat"));
			vv[0].setTitleVnu(tNAT);
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
			break;
		case KIT_NM_AFTER_N_NAT:
			vv[0].setVne(4);
			vv[0].setVnu(0);
			vv[0].setTitleVne(ms.getResStr("tNewMoonAfterNat"));
			vv[0].setTitleVnu(tNAT);
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
			break;
		case KIT_FM_BEFORE_N_NAT:
			vv[0].setVne(4);
			vv[0].setVnu(0);
			vv[0].setTitleVne(ms.getResStr("tFullMoonBeforeNat"));
			vv[0].setTitleVnu(tNAT);
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
			break;
		case KIT_FM_AFTER_N_NAT:
			vv[0].setVne(4);
			vv[0].setVnu(0);
			vv[0].setTitleVne(ms.getResStr("tFullMoonAfterNat"));
			vv[0].setTitleVnu(tNAT);
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
			break;
		case KIT_NM_BEFORE_EV_NAT:
			vv[0].setVne(4);
			vv[0].setVnu(0);
			vv[0].setTitleVne(ms.getResStr("tNewMoonBeforeEv"));
			vv[0].setTitleVnu(tNAT);
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
			break;
		case KIT_NM_AFTER_EV_NAT:
			vv[0].setVne(4);
			vv[0].setVnu(0);
			vv[0].setTitleVne(ms.getResStr("tNewMoonAfterEv"));
			vv[0].setTitleVnu(tNAT);
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
			break;
		case KIT_FM_BEFORE_EV_NAT:
			vv[0].setVne(4);
			vv[0].setVnu(0);
			vv[0].setTitleVne(ms.getResStr("tFullMoonBeforeEv"));
			vv[0].setTitleVnu(tNAT);
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
			break;
		case KIT_FM_AFTER_EV_NAT:
			vv[0].setVne(4);
			vv[0].setVnu(0);
			vv[0].setTitleVne(ms.getResStr("tFullMoonAfterEv"));
			vv[0].setTitleVnu(tNAT);
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
			break;
		case KIT_ECL_SUN_BEFORE_N_NAT:
			vv[0].setVne(4);
			vv[0].setVnu(0);
			vv[0].setTitleVne(ms.getResStr("tEclSunBeforeNat"));
			vv[0].setTitleVnu(tNAT);
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
			break;
		case KIT_ECL_SUN_AFTER_N_NAT:
			vv[0].setVne(4);
			vv[0].setVnu(0);
			vv[0].setTitleVne(ms.getResStr("tEclSunAfterNat"));
			vv[0].setTitleVnu(tNAT);
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
			break;
		case KIT_ECL_MOON_BEFORE_N_NAT:
			vv[0].setVne(4);
			vv[0].setVnu(0);
			vv[0].setTitleVne(ms.getResStr("tEclMoonBeforeNat"));
			vv[0].setTitleVnu(tNAT);
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
			break;
		case KIT_ECL_MOON_AFTER_N_NAT:
			vv[0].setVne(4);
			vv[0].setVnu(0);
			vv[0].setTitleVne(ms.getResStr("tEclMoonAfterNat"));
			vv[0].setTitleVnu(tNAT);
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
			break;
		case KIT_ECL_SUN_BEFORE_EV_NAT:
			vv[0].setVne(4);
			vv[0].setVnu(0);
			vv[0].setTitleVne(ms.getResStr("tEclSunBeforeEv"));
			vv[0].setTitleVnu(tNAT);
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
			break;
		case KIT_ECL_SUN_AFTER_EV_NAT:
			vv[0].setVne(4);
			vv[0].setVnu(0);
			vv[0].setTitleVne(ms.getResStr("tEclSunAfterEv"));
			vv[0].setTitleVnu(tNAT);
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
			break;
		case KIT_ECL_MOON_BEFORE_EV_NAT:
			vv[0].setVne(4);
			vv[0].setVnu(0);
			vv[0].setTitleVne(ms.getResStr("tEclMoonBeforeEv"));
			vv[0].setTitleVnu(tNAT);
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
			break;
		case KIT_ECL_MOON_AFTER_EV_NAT:
			vv[0].setVne(4);
			vv[0].setVnu(0);
			vv[0].setTitleVne(ms.getResStr("tEclMoonAfterEv"));
			vv[0].setTitleVnu(tNAT);
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
			break;
		case KIT_PROF_12G_Y_30MC_Y_NAT_D:
			vv[0].setVne(2);
			vv[0].setVnu(0);
			vv[0].setTitleVne(ms.getResStr("kit_tc_70"));
			vv[0].setTitleVnu(tNAT);
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
			break;
		case KIT_PROF_12G_Y_30MC_Y_NAT_R:
			vv[0].setVne(2);
			vv[0].setVnu(0);
			vv[0].setTitleVne(ms.getResStr("kit_tc_71"));
			vv[0].setTitleVnu(tNAT);
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
			break;
		case KIT_PROF_30G_Y:
			vv[0].setVne(2);
			vv[0].setVnu(0);
			vv[0].setTitleVne(ms.getResStr("kit_tc_72"));
			vv[0].setTitleVnu(tNAT);
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
			break;
		// Both vv entries get the same keys, vnu 0 and vne 7, and the same titles. Change codes
		// are left untouched.
		case KIT_SINASTR:
			vv[0].setVnu(0);
			vv[0].setVne(7);
			vv[0].setTitleVnu(ms.getResStr("t_Natal_1"));
			vv[0].setTitleVne(ms.getResStr("t_Natal_2"));
			vv[1].setVnu(0);
			vv[1].setVne(7);
			vv[1].setTitleVnu(ms.getResStr("t_Natal_1"));
			vv[1].setTitleVne(ms.getResStr("t_Natal_2"));
			break;
		// Only the vnu title comes from a resource key built by string concatenation, kit_tc_ plus
		// 111. The vne title comes from ms.getTitleTC.
		case KIT_HORAR:
			vv[0].setVne(1);
			vv[0].setVnu(0);
			vv[0].setTitleVne(ms.getTitleTC(num_kit.num_kit_tc));
			vv[0].setTitleVnu(ms.getResStr("kit_tc_" + KIT_HORAR));
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
			break;
		// Codes 600 and 601 use chart key 12 for vne. They also read chart data straight from
		// ms.mCD under keys 8 and 12, with no containsKey check like the one in getComb.
		case KIT_ZT_NT:
		case KIT_ZT_SL:
			// This changes ms.numKit, not the num_kit parameter. getComb reads the layout code
			// from the parameter, so the new code only reaches the second step if both refer to
			// the same object.
			ms.numKit.set_kit_vv(Const.VV_ZT);
		    vv[0].setVne(12);
			vv[0].setVnu(0);

			// The copy call comes before the title is built from chart 12's city name, latitude
			// and longitude. Keep that order if either line moves.
			new CopyLatLon().copy(ms.mCD.get(8), ms.mCD.get(12));

            vv[0].setTitleVne(new About().cr_about_zt_short(ms.mCD.get(12).get_city_name(),
                    ms.mCD.get(12).get_lat(), ms.mCD.get(12).get_lon()));
			vv[0].setTitleVnu(ms.getTitleTC(num_kit.num_kit_tc));
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
            // The cusp switch in comb_after_one_two_both runs for every layout code, so these two
            // flags get set again there.
            vv[0].set_cusp_vne(false);
            vv[0].set_cusp_vnu(true);
            break;
		// The keys set here are temporary. Because the layout becomes 24, the second step replaces
		// them with vnu 13 and vne 0, sets the double-card layout, and turns cusps on for vnu
		// only. The titles stay as set here.
		case KIT_BARESM:
		    num_kit.set_kit_vv(24);
		    vv[0].setVnu(0);
		    vv[0].setVne(7);
		    vv[0].setTitleVnu(ms.getResStr("t_baresm"));
		    vv[0].setTitleVne(ms.getResStr("t_baresm"));
		    break;
		// No titles are set for code 603. Its vne change code is 7, where most codes use 8.
		case KIT_ANTIS:
			ms.lis("KitTC() KIT_ANTIS");
			vv[0].setVne(7);
			vv[0].setVnu(0);
			vv[0].set_tc_change_vne(7);
			vv[0].set_tc_change_vnu(0);
			break;
		// These six codes share one setup. The vne title comes from ms.getTitleTC for the code
		// itself, so each code still gets its own title.
		case KIT_IA_PR_MC_SUN:
		case KIT_IA_PRF_SLOW:
		case KIT_IA_PRF_FAST:
		case KIT_IA_PR2_DY:
		case KIT_IA_PR2_DM:
		case KIT_IA_PR2_DY_GOL:
				vv[0].setVne(2);
				vv[0].setVnu(0);
				vv[0].setTitleVne(ms.getTitleTC(num_kit.num_kit_tc));
				vv[0].setTitleVnu(tNAT);
				vv[0].set_tc_change_vne(8);
				vv[0].set_tc_change_vnu(0);
				break;
		case KIT_SAA_PR_SLOW:
				vv[0].setVne(2);
				vv[0].setVnu(0);
				vv[0].setTitleVne(ms.getResStr("kit_tc_806"));
				vv[0].setTitleVnu(tNAT);
				vv[0].set_tc_change_vne(8);
				vv[0].set_tc_change_vnu(0);
			break;
		case KIT_SAA_PR_FAST:
				vv[0].setVne(2);
				vv[0].setVnu(0);
				vv[0].setTitleVne(ms.getResStr("kit_tc_807"));
				vv[0].setTitleVnu(tNAT);
				vv[0].set_tc_change_vne(8);
				vv[0].set_tc_change_vnu(0);
			break;
		case KIT_PR2_D:
				vv[0].setVne(2);
				vv[0].setVnu(0);
				vv[0].setTitleVne(ms.getResStr("kit_pr2_d"));
				vv[0].setTitleVnu(tNAT);
				vv[0].set_tc_change_vne(8);
				vv[0].set_tc_change_vnu(0);
				break;
		case KIT_PR2_R:
				vv[0].setVne(2);
				vv[0].setVnu(0);
				vv[0].setTitleVne(ms.getResStr("kit_pr2_r"));
				vv[0].setTitleVnu(tNAT);
				vv[0].set_tc_change_vne(8);
				vv[0].set_tc_change_vnu(0);
			break;
		case KIT_PR2_DAY_MONTH_D:
				vv[0].setVne(2);
				vv[0].setVnu(0);
				vv[0].setTitleVne(ms.getResStr("kit_pr2_day_month_d"));
				vv[0].setTitleVnu(tNAT);
				vv[0].set_tc_change_vne(8);
				vv[0].set_tc_change_vnu(0);
			break;
		case KIT_PR2_DAY_MONTH_R:
				vv[0].setVne(2);
				vv[0].setVnu(0);
				vv[0].setTitleVne(ms.getResStr("kit_pr2_day_month_r"));
				vv[0].setTitleVnu(tNAT);
				vv[0].set_tc_change_vne(8);
				vv[0].set_tc_change_vnu(0);
				break;
		case KIT_PR2_DAY_WEEK_D:
				vv[0].setVne(2);
				vv[0].setVnu(0);
				vv[0].setTitleVne(ms.getResStr("kit_pr2_day_week_d"));
				vv[0].setTitleVnu(tNAT);
				vv[0].set_tc_change_vne(8);
				vv[0].set_tc_change_vnu(0);
				break;
		case KIT_PR2_DAY_WEEK_R:
				vv[0].setVne(2);
				vv[0].setVnu(0);
				vv[0].setTitleVne(ms.getResStr("kit_pr2_day_week_r"));
				vv[0].setTitleVnu(tNAT);
				vv[0].set_tc_change_vne(8);
				vv[0].set_tc_change_vnu(0);
				break;
		case KIT_PR2_DAY_DAY_D:
				vv[0].setVne(2);
				vv[0].setVnu(0);
				vv[0].setTitleVne(ms.getResStr("kit_pr2_day_day_d"));
				vv[0].setTitleVnu(tNAT);
				vv[0].set_tc_change_vne(8);
				vv[0].set_tc_change_vnu(0);
				break;
		case KIT_PR2_DAY_DAY_R:
				vv[0].setVne(2);
				vv[0].setVnu(0);
				vv[0].setTitleVne(ms.getResStr("kit_pr2_day_day_r"));
				vv[0].setTitleVnu(tNAT);
				vv[0].set_tc_change_vne(8);
				vv[0].set_tc_change_vnu(0);
				break;
		case KIT_DR2_0_D:
				vv[0].setVne(3);
				vv[0].setVnu(0);
				vv[0].setTitleVne(ms.getResStr("kit_dr2_0_d"));
				vv[0].setTitleVnu(tNAT);
				vv[0].set_tc_change_vne(8);
				vv[0].set_tc_change_vnu(0);
				break;
		case KIT_DR2_1_D:
				vv[0].setVne(3);
				vv[0].setVnu(0);
				vv[0].setTitleVne(ms.getResStr("kit_dr2_1_d"));
				vv[0].setTitleVnu(tNAT);
				vv[0].set_tc_change_vne(8);
				vv[0].set_tc_change_vnu(0);
				break;
		case KIT_DR2_2_D:
				vv[0].setVne(3);
				vv[0].setVnu(0);
				vv[0].setTitleVne(ms.getResStr("kit_dr2_2_d"));
				vv[0].setTitleVnu(tNAT);
				vv[0].set_tc_change_vne(8);
				vv[0].set_tc_change_vnu(0);
				break;
		case KIT_DR2_3_D:
				vv[0].setVne(3);
				vv[0].setVnu(0);
				vv[0].setTitleVne(ms.getResStr("kit_dr2_3_d"));
				vv[0].setTitleVnu(tNAT);
				vv[0].set_tc_change_vne(8);
				vv[0].set_tc_change_vnu(0);
				break;
		case KIT_DR2_4_D:
				vv[0].setVne(3);
				vv[0].setVnu(0);
				vv[0].setTitleVne(ms.getResStr("kit_dr2_4_d"));
				vv[0].setTitleVnu(tNAT);
				vv[0].set_tc_change_vne(8);
				vv[0].set_tc_change_vnu(0);
				break;
		case KIT_DR2_5_D:
				vv[0].setVne(3);
				vv[0].setVnu(0);
				vv[0].setTitleVne(ms.getResStr("kit_dr2_5_d"));
				vv[0].setTitleVnu(tNAT);
				vv[0].set_tc_change_vne(8);
				vv[0].set_tc_change_vnu(0);
				break;
		case KIT_DR2_6_D:
				vv[0].setVne(3);
				vv[0].setVnu(0);
				vv[0].setTitleVne(ms.getResStr("kit_dr2_6_d"));
				vv[0].setTitleVnu(tNAT);
				vv[0].set_tc_change_vne(8);
				vv[0].set_tc_change_vnu(0);
				break;

		case KIT_DR2_0_R:
				vv[0].setVne(3);
				vv[0].setVnu(0);
				vv[0].setTitleVne(ms.getResStr("kit_dr2_0_r"));
				vv[0].setTitleVnu(tNAT);
				vv[0].set_tc_change_vne(8);
				vv[0].set_tc_change_vnu(0);
				break;
		case KIT_DR2_1_R:
				vv[0].setVne(3);
				vv[0].setVnu(0);
				vv[0].setTitleVne(ms.getResStr("kit_dr2_1_r"));
				vv[0].setTitleVnu(tNAT);
				vv[0].set_tc_change_vne(8);
				vv[0].set_tc_change_vnu(0);
				break;
		case KIT_DR2_2_R:
				vv[0].setVne(3);
				vv[0].setVnu(0);
				vv[0].setTitleVne(ms.getResStr("kit_dr2_2_r"));
				vv[0].setTitleVnu(tNAT);
				vv[0].set_tc_change_vne(8);
				vv[0].set_tc_change_vnu(0);
				break;
		case KIT_DR2_3_R:
				vv[0].setVne(3);
				vv[0].setVnu(0);
				vv[0].setTitleVne(ms.getResStr("kit_dr2_3_r"));
				vv[0].setTitleVnu(tNAT);
				vv[0].set_tc_change_vne(8);
				vv[0].set_tc_change_vnu(0);
				break;
		case KIT_DR2_4_R:
				vv[0].setVne(3);
				vv[0].setVnu(0);
				vv[0].setTitleVne(ms.getResStr("kit_dr2_4_r"));
				vv[0].setTitleVnu(tNAT);
				vv[0].set_tc_change_vne(8);
				vv[0].set_tc_change_vnu(0);
				break;
		case KIT_DR2_5_R:
				vv[0].setVne(3);
				vv[0].setVnu(0);
				vv[0].setTitleVne(ms.getResStr("kit_dr2_5_r"));
				vv[0].setTitleVnu(tNAT);
				vv[0].set_tc_change_vne(8);
				vv[0].set_tc_change_vnu(0);
				break;
		case KIT_DR2_6_R:
				vv[0].setVne(3);
				vv[0].setVnu(0);
				vv[0].setTitleVne(ms.getResStr("kit_dr2_6_r"));
				vv[0].setTitleVnu(tNAT);
				vv[0].set_tc_change_vne(8);
				vv[0].set_tc_change_vnu(0);
				break;
		// The title here is a literal string, not a resource lookup, so it is the same in every
		// language. Like code 602, this forces layout code 24.
		case KIT_DODECATEMORY:
		    num_kit.set_kit_vv(24);
		    vv[0].setVnu(0);
		    vv[0].setVne(7);
		    vv[0].setTitleVnu("Dodecatemor");
		    vv[0].setTitleVne("Dodecatemor");
		    break;
		// Codes 700 to 709 put key 1 on the vne side and key 5 on the vnu side. The vnu title is
		// per code, from ms.getTitleTC.
		case KIT_THEMATIC_0:
		case KIT_THEMATIC_1:
		case KIT_THEMATIC_2:
		case KIT_THEMATIC_3:
		case KIT_THEMATIC_4:
		case KIT_THEMATIC_5:
		case KIT_THEMATIC_6:
		case KIT_THEMATIC_7:
		case KIT_THEMATIC_8:
		case KIT_THEMATIC_9:
			vv[0].setVne(1);
            vv[0].setVnu(5);
			vv[0].setTitleVne(tTRANSIT);
		    vv[0].setTitleVnu(ms.getTitleTC(num_kit.num_kit_tc));
            vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
		    break;
			// Unhandled codes reach this empty branch. The second step still runs afterwards with
			// the current layout code.
			default:
				break;
		}

	}

	/**
	 * Applies the layout code. It first sets the cusp flags, then the card layout, main chart, orb
	 * code, lot flags and repeat flags on vv[0], and for some codes on vv[1]. Many codes also
	 * overwrite the vne and vnu keys from the first step. Codes with no case only log.
	 */
	private static void comb_after_one_two_both(
			VV[] vv, int one_two_both) {

	    // The repeat flags are written only while ms.calc4table is true. Codes 18 to 25 are the
	    // exception and always clear both flags.
	    boolean repeat = ms.calc4table;
        ms.lis("comb_after_one_two_both() one_two_both: " + one_two_both);

        // which of the two charts show house cusps
        switch (one_two_both) {
        // These layout codes show no cusps on either side. Codes 18 to 21 also use keys 13 and 14.
        case 7:
        case 18:
        case 19:
        case 20:
        case 21:
            vv[0].set_cusp_vne(false);
            vv[0].set_cusp_vnu(false);
            break;
        // For codes 22 to 25 only the vnu side shows cusps, which matches their lot settings (vne
        // true, vnu false).
        case 22:
        case 23:
        case 24:
        case 25:
            vv[0].set_cusp_vne(false);
            vv[0].set_cusp_vnu(true);
            break;
        // Every other value, including unknown codes, turns cusps on for both sides. Because this
        // switch always runs, it decides the final cusp flags even when the first step already set
        // them.
        default:
            vv[0].set_cusp_vne(true);
            vv[0].set_cusp_vnu(true);
            break;
        }

		// Each case writes its own set of fields. A field a case leaves out keeps its earlier
		// value. For example, codes 27 and 35 never touch the repeat flags.
		switch (one_two_both) {
		// Layout 0 fixes the main chart and the orb code at 0, whatever the keys are.
		case 0:
			vv[0].single 		= Const.SINGLE_CARD;
			vv[0].set_tc_main(0);
			vv[0].set_tc4orb(0);
            vv[0].setLotVne(false);
            vv[0].setLotVnu(true);
            if(repeat){
                vv[0].vne_repeat = false;
                vv[0].vnu_repeat = true;
            }
			break;
		// The main chart and the orb code come from vnu. After code 0, vnu is 0, so tc_main
		// becomes 0 and the orb code becomes findTC4Orb(0), which is 0.
		case 1:
			vv[0].single 		= Const.SINGLE_CARD;
			vv[0].single_single = false;
			vv[0].set_tc_main(vv[0].getVnu());
			vv[0].set_tc4orb(findTC4Orb(vv[0].getVnu()));
            vv[0].setLotVnu(true);
            vv[0].setLotVne(false);
            if(repeat){
                vv[0].vne_repeat = true;
                vv[0].vnu_repeat = false;
            }
			break;
		// The main chart and the orb code come from vne. After code 0, vne is 1, so tc_main
		// becomes 1 and the orb code becomes 1.
		case 2:
			vv[0].single 		= Const.SINGLE_CARD;
			vv[0].single_single = false;
			vv[0].set_tc_main(vv[0].getVne());
			vv[0].set_tc4orb(findTC4Orb(vv[0].getVne()));
            vv[0].setLotVne(true);
			vv[0].setLotVnu(false);
            if(repeat){
                vv[0].vne_repeat = true;
                vv[0].vnu_repeat = false;
            }
			break;
		// This mixes sides: the orb code follows vne and the main chart follows vnu. After code
		// 30, vne 3 gives orb code 3 and vnu 0 gives tc_main 0.
		case 3:
			vv[0].single 		= Const.DOUBLE_CARD;
			vv[0].single_single = false;
			vv[0].set_tc4orb(findTC4Orb(vv[0].getVne()));
			vv[0].set_tc_main(vv[0].getVnu());
            vv[0].setLotVne(true);
            vv[0].setLotVnu(true);
            if(repeat){
                vv[0].vne_repeat = true;
                vv[0].vnu_repeat = false;
            }
			break;
		// This sets the same values as layout 3, except that single_single is left as it was.
		case 5:
			vv[0].single 		= Const.DOUBLE_CARD;
			vv[0].set_tc_main(vv[0].getVnu());
			vv[0].set_tc4orb(findTC4Orb(vv[0].getVne()));
            vv[0].setLotVne(true);
			vv[0].setLotVnu(true);
			if(repeat){
                vv[0].vne_repeat = true;
                vv[0].vnu_repeat = false;
            }
			break;
		// Layout 6 needs vv[1]. It turns vv[0]'s vne chart into vv[1]'s vnu chart, and that
		// becomes vv[1]'s main chart.
		case 6:
			vv[0].single_single = true;
			vv[0].single 		= Const.SINGLE_CARD;
			vv[1].single 		= Const.SINGLE_CARD;
			vv[0].set_tc_main(vv[0].getVnu());
			// For example, after code 0, vv[0] has vne 1, so vv[1] gets vnu 1 and tc_main 1.
			// vv[1]'s vne is not set here.
			vv[1].setVnu(vv[0].getVne());
			vv[1].set_tc_main(vv[1].getVnu());
			ms.lis("VV_SINGLE_SINGLE vv[0].getVne(): " + vv[0].getVne() +
                    " vv[0].getVnu(): " + vv[0].getVnu() +
                    " vv[1].getVne(): " + vv[1].getVne() +
                    " vv[1].getVnu(): " + vv[1].getVnu());
			vv[0].set_tc4orb(0);
			vv[1].set_tc4orb(0);
			vv[0].setLotVnu(true);
			vv[1].setLotVnu(true);
            if(repeat){
                vv[0].vnu_repeat = false;
                vv[0].vne_repeat = true;
            }
			break;
		// Layout 7 has no cusps at all. The main chart and the orb code follow vnu.
		case 7:
			vv[0].single 	= Const.SINGLE_CARD;
			vv[0].set_tc_main(vv[0].getVnu());
			vv[0].set_tc4orb(findTC4Orb(vv[0].getVnu()));
            vv[0].setLotVne(false);
            vv[0].setLotVnu(true);
            if(repeat){
                vv[0].vne_repeat = false;
                vv[0].vnu_repeat = true;
            }
			break;
		// This overwrites the keys from the first step with vnu 7 and vne 0, fixes the main chart
		// at 7, and sets change codes 7 and 0.
		case 8:
			vv[0].setVnu(7);
			vv[0].setVne(0);
			vv[0].single 		= Const.SINGLE_CARD;
			vv[0].set_tc4orb(0);
			vv[0].set_tc_main(7);
			vv[0].setLotVne(true);
			vv[0].setLotVnu(false);
			if(repeat){
                vv[0].vnu_repeat = false;
                vv[0].vne_repeat = true;
            }
			vv[0].set_tc_change_vne(7);
			vv[0].set_tc_change_vnu(0);
			break;
		// This uses the same keys as layout 8 but with two cards. The orb code is fixed at 5, and
		// tc_main is not set here, so it keeps its earlier value.
		case 9:
			vv[0].setVnu(7);
			vv[0].setVne(0);
			vv[0].single 		= Const.DOUBLE_CARD;
			vv[0].set_tc4orb(5);
			vv[0].setLotVne(true);
			vv[0].setLotVnu(true);
			if(repeat){
                vv[0].vnu_repeat = false;
                vv[0].vne_repeat = true;
            }
			vv[0].set_tc_change_vne(7);
			vv[0].set_tc_change_vnu(0);
			break;
		// Layout 10 writes vv[1], so it needs at least two entries. It sets single on both to the
		// literal true instead of one of the Const card values.
		case 10:
			vv[0].setVnu(0);
			vv[0].setVne(7);
			vv[0].single 		= true;
			vv[1].single 		= true;
			vv[0].set_tc4orb(0);
			vv[1].set_tc4orb(0);
			vv[0].setLotVne(true);
			vv[0].setLotVnu(true);
			if(repeat){
                vv[0].vnu_repeat = false;
                vv[0].vne_repeat = true;
            }
			vv[0].set_tc_change_vne(7);
			vv[0].set_tc_change_vnu(0);
			break;
		// Layouts 11 and 12 set the same fields to the same values: vnu 5, vne 8, main chart 5,
		// orb code 0.
		case 11:
			vv[0].setVnu(5);
			vv[0].setVne(8);
			vv[0].set_tc_main(5);
			vv[0].setLotVne(false);
			vv[0].setLotVnu(true);
			vv[0].single 		= Const.SINGLE_CARD;
			vv[0].set_tc4orb(0);
			if(repeat){
                vv[0].vnu_repeat = false;
                vv[0].vne_repeat = true;
            }
			vv[0].set_tc_change_vne(7);
			vv[0].set_tc_change_vnu(0);
			break;
		case 12:
			vv[0].setVnu(5);
			vv[0].setVne(8);
			vv[0].setLotVne(false);
			vv[0].setLotVnu(true);
			vv[0].set_tc_main(5);
			vv[0].single 		= Const.SINGLE_CARD;
			vv[0].set_tc4orb(0);
			if(repeat){
                vv[0].vnu_repeat = false;
                vv[0].vne_repeat = true;
            }
			vv[0].set_tc_change_vne(7);
			vv[0].set_tc_change_vnu(0);
			break;
		// Layouts 13 to 16 follow one pattern: vnu 5 and vne k, with orb code k, for k from 1 to
		// 4. For example, layout 15 gives vne 3 and orb code 3. tc_main is left unchanged.
		case 13:
			vv[0].setVnu(5);
			vv[0].setVne(1);
			vv[0].single 		= Const.DOUBLE_CARD;
			vv[0].set_tc4orb(1);
			vv[0].setLotVne(true);
			vv[0].setLotVnu(true);
			if(repeat){
                vv[0].vnu_repeat = false;
                vv[0].vne_repeat = true;
            }
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
			break;
		case 14:
			vv[0].setVnu(5);
			vv[0].setVne(2);
			vv[0].single 		= Const.DOUBLE_CARD;
			vv[0].set_tc4orb(2);
			vv[0].setLotVne(true);
			vv[0].setLotVnu(true);
			if(repeat){
                vv[0].vnu_repeat = false;
                vv[0].vne_repeat = true;
            }
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
			break;
		case 15:
			vv[0].setVnu(5);
			vv[0].setVne(3);
			vv[0].single 		= Const.DOUBLE_CARD;
			vv[0].set_tc4orb(3);
			vv[0].setLotVne(true);
			vv[0].setLotVnu(true);
			if(repeat){
                vv[0].vnu_repeat = false;
                vv[0].vne_repeat = true;
            }
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
			break;
		case 16:
			vv[0].setVnu(5);
			vv[0].setVne(4);
			vv[0].setLotVne(true);
			vv[0].setLotVnu(true);
			vv[0].single 		= Const.DOUBLE_CARD;
			vv[0].set_tc4orb(4);
			if(repeat){
                vv[0].vnu_repeat = false;
                vv[0].vne_repeat = true;
            }
			vv[0].set_tc_change_vne(8);
			vv[0].set_tc_change_vnu(0);
			break;
		// From here to layout 25, the repeat flags are cleared whatever ms.calc4table is. The keys
		// come from 13, 14, 0 and 7.
		case 18:
			vv[0].setVnu(13);
			vv[0].setVne(14);
			vv[0].set_tc_main(vv[0].getVnu());
			vv[0].single 		= Const.SINGLE_CARD;
			vv[0].set_tc_main(vv[0].getVnu());
			// findTC4Orb(0) returns 0, so this matches the literal 0 used in layouts 19 and 20.
			vv[0].set_tc4orb(findTC4Orb(0));
			vv[0].vne_repeat = false;
			vv[0].vnu_repeat = false;
			break;
		case 19:
			vv[0].setVnu(14);
			vv[0].setVne(13);
			vv[0].single 		= Const.SINGLE_CARD;
			vv[0].set_tc_main(vv[0].getVnu());
			vv[0].set_tc4orb(0);
			vv[0].vne_repeat = false;
			vv[0].vnu_repeat = false;
			break;
		case 20:
			vv[0].setVnu(13);
			vv[0].setVne(14);
			vv[0].single 		= Const.DOUBLE_CARD;
			vv[0].set_tc_main(vv[0].getVnu());
			vv[0].set_tc4orb(0);
			vv[0].setLotVne(false);
			vv[0].setLotVnu(false);
			vv[0].vne_repeat = false;
			vv[0].vnu_repeat = false;
			break;
		case 21:
			vv[0].setVnu(14);
			vv[0].setVne(13);
			vv[0].single 		= Const.DOUBLE_CARD;
			vv[0].set_tc_main(vv[0].getVnu());
			vv[0].set_tc4orb(findTC4Orb(0));
			vv[0].setLotVne(false);
			vv[0].setLotVnu(false);
			vv[0].vne_repeat = false;
			vv[0].vnu_repeat = false;
			break;
		// Layouts 22 to 25 use two cards with vnu 13 or 14 as the main chart, and lot is on only
		// for vne.
		case 22:
			vv[0].setVnu(13);
			vv[0].setVne(7);
			vv[0].single 		= Const.DOUBLE_CARD;
			vv[0].set_tc_main(vv[0].getVnu());
			vv[0].set_tc4orb(0);
			vv[0].setLotVne(true);
			vv[0].setLotVnu(false);
			vv[0].vne_repeat = false;
			vv[0].vnu_repeat = false;
			break;
		case 23:
			vv[0].setVnu(14);
			vv[0].setVne(0);
			vv[0].single 		= Const.DOUBLE_CARD;
			vv[0].set_tc_main(vv[0].getVnu());
			vv[0].set_tc4orb(0);
			vv[0].setLotVne(true);
			vv[0].setLotVnu(false);
			vv[0].vne_repeat = false;
			vv[0].vnu_repeat = false;
			break;
		case 24:
			vv[0].setVnu(13);
			vv[0].setVne(0);
			vv[0].single 		= Const.DOUBLE_CARD;
			vv[0].set_tc_main(vv[0].getVnu());
			vv[0].set_tc4orb(0);
			vv[0].setLotVne(true);
			vv[0].setLotVnu(false);
			vv[0].vne_repeat = false;
			vv[0].vnu_repeat = false;
			break;
		case 25:
			vv[0].setVnu(14);
			vv[0].setVne(7);
			vv[0].single 		= Const.DOUBLE_CARD;
			vv[0].set_tc_main(vv[0].getVnu());
			vv[0].set_tc4orb(0);
			vv[0].setLotVne(true);
			vv[0].setLotVnu(false);
			vv[0].vne_repeat = false;
			vv[0].vnu_repeat = false;
			break;
		// Layout 27 writes neither the repeat flags nor single_single, so both keep their earlier
		// values.
		case 27:
			vv[0].setVne(4);
			vv[0].setVnu(0);
			vv[0].single 		= Const.SINGLE_CARD;
			vv[0].set_tc_main(4);
			vv[0].set_tc4orb(4);
			vv[0].setLotVnu(true);
			vv[0].setLotVne(true);
			break;
		// Layout 28 uses the same keys as layout 27 (vne 4, vnu 0) but two cards, and it sets the
		// repeat flags.
		case 28:
			vv[0].setVnu(0);
			vv[0].setVne(4);
			vv[0].single 		= Const.DOUBLE_CARD;
			vv[0].set_tc4orb(4);
			vv[0].set_tc_main(4);
			vv[0].setLotVne(true);
			vv[0].setLotVnu(true);
			if(repeat){
                vv[0].vne_repeat = true;
                vv[0].vnu_repeat = false;
            }
			break;
		// Here the orb code comes from vne 1 while the main chart is vnu 4, matching
		// findTC4Orb(1), which is 1.
		case 30:
			vv[0].setVne(1);
			vv[0].setVnu(4);
			vv[0].single 		= Const.DOUBLE_CARD;
			vv[0].set_tc4orb(1);
			vv[0].set_tc_main(4);
			vv[0].setLotVne(true);
			vv[0].setLotVnu(true);
			if(repeat){
                vv[0].vne_repeat = true;
                vv[0].vnu_repeat = false;
            }
			break;
		// Layout 32 keeps orb code 1 even though vne is 2, where findTC4Orb(2) would be 2, so the
		// literals here are not derived from the keys. Layout 34 does the same.
		case 32:
			vv[0].setVnu(4);
			vv[0].setVne(2);
			vv[0].single 		= Const.DOUBLE_CARD;
			vv[0].set_tc4orb(1);
			vv[0].set_tc_main(4);
			vv[0].setLotVne(true);
			vv[0].setLotVnu(true);
			if(repeat){
                vv[0].vne_repeat = true;
                vv[0].vnu_repeat = false;
            }
			break;
		case 34:
			vv[0].setVnu(0);
			vv[0].setVne(2);
			vv[0].single 		= Const.DOUBLE_CARD;
			vv[0].set_tc4orb(1);
			vv[0].set_tc_main(0);
			vv[0].setLotVne(true);
			vv[0].setLotVnu(true);
			if(repeat){
                vv[0].vne_repeat = true;
                vv[0].vnu_repeat = false;
            }
			break;
		// set_tc_main is called twice. The second call wins, but both calls pass 4, since vnu was
		// just set to 4.
		case 35:
			vv[0].setVnu(4);
			vv[0].setVne(0);
			vv[0].single 		= Const.SINGLE_CARD;
			vv[0].set_tc_main(vv[0].getVnu());
			vv[0].set_tc_main(4);
			vv[0].set_tc4orb(4);
			vv[0].setLotVnu(true);
			vv[0].setLotVne(true);
			break;
		case 36:
			vv[0].setVne(4);
			vv[0].setVnu(0);
			vv[0].single 		= Const.DOUBLE_CARD;
			vv[0].set_tc4orb(4);
			vv[0].set_tc_main(4);
			vv[0].setLotVne(true);
			vv[0].setLotVnu(true);
			if(repeat){
                vv[0].vne_repeat = true;
                vv[0].vnu_repeat = false;
            }
			break;
		// Here vnu 4 carries the orb code while the main chart is vne 0. Most of the neighbouring
		// layouts do the reverse.
		case 37:
			vv[0].setVne(0);
			vv[0].setVnu(4);
			vv[0].single 		= Const.DOUBLE_CARD;
			vv[0].set_tc4orb(4);
			vv[0].set_tc_main(0);
			vv[0].setLotVne(true);
			vv[0].setLotVnu(true);
			if(repeat){
                vv[0].vne_repeat = true;
                vv[0].vnu_repeat = false;
            }
			break;
		case 38:
			vv[0].setVnu(4);
			vv[0].setVne(1);
			vv[0].single 		= Const.DOUBLE_CARD;
			vv[0].set_tc4orb(1);
			vv[0].set_tc_main(4);
			vv[0].setLotVne(true);
			vv[0].setLotVnu(true);
			if(repeat){
                vv[0].vne_repeat = true;
                vv[0].vnu_repeat = false;
            }
			break;
		case 39:
			vv[0].setVnu(4);
			vv[0].setVne(3);
			vv[0].single 		= Const.DOUBLE_CARD;
			vv[0].set_tc4orb(3);
			vv[0].set_tc_main(4);
			vv[0].setLotVne(true);
			vv[0].setLotVnu(true);
			if(repeat){
                vv[0].vne_repeat = true;
                vv[0].vnu_repeat = false;
            }
			break;
		// These Const labels must be compile-time constants that differ from every numeric label
		// in this switch, or the class will not compile.
		case Const.VV_DR:
			ms.lis("VV_DR");
			vv[0].setVnu(3);
			vv[0].setVne(3);
			vv[0].single 		= Const.SINGLE_CARD;
			vv[0].set_tc4orb(3);
			vv[0].set_tc_main(0);
            vv[0].setLotVne(true);
            vv[0].setLotVnu(true);
            if(repeat){
                vv[0].vne_repeat = true;
                vv[0].vnu_repeat = false;
            }
			break;
		case Const.VV_DR_NAT:
            ms.lis("VV_DR_NAT");
            vv[0].setVnu(0);
            vv[0].setVne(3);
            vv[0].single 		= Const.DOUBLE_CARD;
            vv[0].set_tc4orb(3);
            vv[0].set_tc_main(0);
            vv[0].setLotVne(true);
            vv[0].setLotVnu(true);
            if(repeat){
                vv[0].vne_repeat = true;
                vv[0].vnu_repeat = false;
            }
            break;
		// The single progressed and directed layouts need vv[1]. They set only its card and its
		// orb code (3 here, 2 for the progressed layout). vv[1]'s keys are not set.
		case Const.VV_SINGLE_DR_NAT:
            ms.lis("VV_SINGLE_DR_NAT");
            vv[0].setVnu(0);
            vv[0].setVne(3);
            vv[0].single 		= Const.SINGLE_CARD;
            vv[1].single 		= Const.SINGLE_CARD;
            vv[0].set_tc4orb(0);
            vv[1].set_tc4orb(3);
            vv[0].setLotVne(false);
            vv[0].setLotVnu(true);
            if(repeat){
                vv[0].vnu_repeat = false;
                vv[0].vne_repeat = true;
            }
			break;
		case Const.VV_SINGLE_PR_NAT:
            ms.lis("VV_SINGLE_PR_NAT");
            vv[0].setVnu(0);
            vv[0].setVne(2);
            vv[0].single 		= Const.SINGLE_CARD;
            vv[1].single 		= Const.SINGLE_CARD;
            vv[0].set_tc4orb(0);
            vv[1].set_tc4orb(2);
            vv[0].setLotVne(false);
            vv[0].setLotVnu(true);
            if(repeat){
                vv[0].vnu_repeat = false;
                vv[0].vne_repeat = true;
            }
			break;
		// Both sides use key 2, and the main chart is fixed at 0 rather than taken from either
		// key.
		case Const.VV_PR:
            ms.lis("VV_PR");
            vv[0].setVnu(2);
            vv[0].setVne(2);
            vv[0].single 		= Const.SINGLE_CARD;
            vv[0].set_tc4orb(2);
            vv[0].set_tc_main(0);
            vv[0].setLotVne(true);
            vv[0].setLotVnu(true);
            if(repeat){
                vv[0].vne_repeat = true;
                vv[0].vnu_repeat = false;
            }
            break;
		case Const.VV_PR_NAT:
			ms.lis("VV_PR_NAT");
			vv[0].setVnu(0);
			vv[0].setVne(2);
			vv[0].single = Const.DOUBLE_CARD;
			vv[0].set_tc4orb(2);
			vv[0].set_tc_main(0);
			vv[0].setLotVne(true);
			vv[0].setLotVnu(true);
			if (repeat) {
				vv[0].vne_repeat = true;
				vv[0].vnu_repeat = false;
			}
			break;
		// Layouts 46 and 47 only reset the main chart to 0, and 47 also selects two cards. The
		// keys from the first step are kept.
		case 46:
			vv[0].set_tc_main(0);
			break;
		case 47:
			vv[0].set_tc_main(0);
			vv[0].single = Const.DOUBLE_CARD;
			break;
		// Unknown layout codes are only logged. vv keeps the cusp flags set above and everything
		// else the first step left.
		default:
			ms.lis("comb_after_one_two_both()  default one_two_both: " + one_two_both);
			break;
	}
    }

}
