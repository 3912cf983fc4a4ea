/*
 * Finds aspects, meaning angular distances near a listed aspect value, between object longitudes
 * on one card or across two cards, and appends one AspInfo record per match to a caller-supplied
 * list. Every search folds the longitude difference to the 0..180 range with c_ug, then tests it
 * against each aspect value with an open window of value minus orb to value plus orb. Depending on
 * the method, the orb comes from a per-card-type OrbSet, a per-object map, or a fixed number. The
 * period methods merge repeated hits through asp_not_found instead of adding duplicates. Most
 * methods depend on the ms tables mAspAbout, mOD, mCD, mOrb4TC and the aspect lists being
 * populated before they are called.
 */
package ru.welvebex.pro.welvebex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import ru.welvebex.pro.welvebex.Analiz.FindZn;
import ru.welvebex.pro.welvebex.Analiz.HR.Data4Sinastr;
import ru.welvebex.pro.welvebex.conv.Deg2Gr;

/**
 * Класс для вычисления аспектов всех типов
 */

public class cAspect {
	
	/**
	 * String keys for the major aspects plus 30, 45, 135 and 150; each text also appears in
	 * LIST_ASP.
	 */
	public static final String ASP_0 = "0";
	public static final String ASP_30 = "30";
	public static final String ASP_45 = "45";
	public static final String ASP_60 = "60";
	public static final String ASP_90 = "90";
	public static final String ASP_120 = "120";
	public static final String ASP_135 = "135";
	public static final String ASP_150 = "150";
	public static final String ASP_180 = "180";

	/**
	 * Twenty-five aspect angles in degrees, in the same order as LIST_ASP and aSymbolAsp;
	 * find_asp_zn indexes this array by position.
	 */
	public static double a_all_value[] = {0, 18.0, 20.0, 30.0, 36.0, 40, 45.0, 51.42, 60.0, 72.0, 77.14, 80.0, 90.0, 100, 102.8, 108.0, 120.0, 128.6, 135.0, 137.5, 140, 144.0, 150.0, 160.0, 180};

	public static List<String> LIST_ASP = Arrays.asList("0", "18", "20", "30", "36", "40", "45", "51.42", "60", "72", "77.14", "80", "90", "100", "102.8", "108", "120", "128.6", "135", "137.5", "140", "144", "150", "160", "180");
	public static List<String> l_asp_major = Arrays.asList("0", "60", "90", "120", "180");
	public static List<Integer> l_asp_major_int = Arrays.asList(0, 60, 90, 120, 180);
	/**
	 * Positions in a_all_value rather than degrees: 0, 8, 12, 16, 24, 3 and 22 select 0, 60, 90,
	 * 120, 180, 30 and 150.
	 */
	public static List<Integer> l_asp_major_plus_30_150 = Arrays.asList(0, 8, 12, 16, 24, 3, 22);
	/**
	 * Коды символов аспектов, по одному на каждое значение из a_all_value
     */
	public int aSymbolAsp[] = {
			0x101,
			0x13a, 0x129, 0x109, 0x10a, 0x10b, 0x105, 0x10c,
			0x104, 0x10d, 0x12e, 0x124, 0x100, 0x106,
			0x10f, 0x110, 0x103, 0x12a, 0x111, 0x13b, 0x126,
				0x113, 0x114, 0x12b, 0x102
	};
	
	
	final boolean CHART = true;
	final boolean TABLE = false;
	
	int chart;

    Deg2Gr d2g;

	/**
	 * Stores the chart number and creates the Deg2Gr converter that find_asp_zn uses to turn
	 * longitudes into signs.
	 */
	public cAspect(int aChart)
	{
		chart = aChart;
        d2g = new Deg2Gr();
	}

	/**
	 * Single-card search: the inner index starts at obj_vne + 1, so when l_obj_from and l_obj_to
	 * hold the same objects, each unordered pair is tested once and no object is paired with
	 * itself. For example, longitudes 10 and 128 give ug 118; with aspect 120 and orb 6 the window
	 * 114..126 contains 118, so a record is added.
	 */
	public void calc_asp_chart(NumKit numKit, CardData cd, ArrayList<AspInfo> lai){
		boolean chart_table = numKit.get_chart_or_table();
		int type_orb = numKit.get_type_orb();

		// The aspect list depends on chart versus table mode and the card type; it may be null,
		// and that case is only skipped after ug is computed.
		List<String> l_asp = chart_table ? ms.mListAspChart.get(cd.get_tc()) : ms.mListAspTable.get(cd.get_tc());

		double ug;
		double d_orb_vne, d_orb_vnu;
		double orb;

		OrbSet orb_set = ms.mOrb4TC.get(cd.get_tc());
		int type_obj_vne, type_obj_vnu;
		for(int obj_vne = 0; obj_vne < cd.l_obj_from.size(); obj_vne++){
			int num_obj_vne = cd.l_obj_from.get(obj_vne);
			type_obj_vne = ms.mOD.get(num_obj_vne).type_obj;
			
			for(int obj_vnu = obj_vne + 1; obj_vnu < cd.l_obj_to.size(); obj_vnu++){
				int num_obj_vnu = cd.l_obj_to.get(obj_vnu);
				type_obj_vnu = ms.mOD.get(num_obj_vnu).type_obj;

				// Skips pairs where either object has no longitude in mPl, since unboxing a
				// missing value would throw.
				if(!cd.mPl.containsKey(num_obj_vnu) || !cd.mPl.containsKey(num_obj_vne)) continue;
				ug = c_ug(cd.mPl.get(num_obj_vne), cd.mPl.get(num_obj_vnu));

				if(l_asp == null) continue;
				
				for(String asp : l_asp){
					double val_asp = ms.mAspAbout.get(asp).value;
					d_orb_vne = orb_set.mOrb_s.get(type_obj_vne).mOrbAspS.get(asp);
					d_orb_vnu = orb_set.mOrb_s.get(type_obj_vnu).mOrbAspS.get(asp);

					// type_orb selects how the two per-object orbs combine: larger, smaller or
					// their mean.
					orb = get_orb_from_var(type_orb, d_orb_vne, d_orb_vnu);
					
					//m_orb дает точность, в пределах точности находим аспект
					if((val_asp - orb < ug) && (ug < val_asp + orb)){
						AspInfo ai = new AspInfo();
						// The shod flag is only filled in table mode, because it compares against
						// the second position set mPl_t.
						if(ms.calc4table){
							ai.shod = sh_asp(cd.mPl_t.get(num_obj_vnu), cd.mPl_t.get(num_obj_vne), ug, val_asp);
						}
						ai.tc_vne = cd.get_tc();
						ai.tc_vnu = cd.get_tc();
						ai.obj_vne = obj_vne;
						ai.obj_vne_pl = true;
						ai.num_obj_vne = num_obj_vne;
						ai.obj_vnu = obj_vnu;
						ai.obj_vnu_pl = true;
						ai.num_obj_vnu = num_obj_vnu;
						ai.asp = asp;
						ai.ugol = ug;

						ai.single = true;
						ai.chart = 0;

						lai.add(ai);
					}
				}
			}
		}
	}
	
	/**
	 * Returns true when the deviation from the exact aspect, measured with the second pair of
	 * positions, is no larger than the current deviation. Example: asp 120, ug 117 (deviation 3),
	 * and the other positions give 118.5 (deviation 1.5), so 3 >= 1.5 and the result is true.
	 */
	private boolean sh_asp(double obj_1, double obj_2, double ug, double asp){
		return ( abs(asp - ug) >= abs(asp - c_ug(obj_1, obj_2)) );
	}

	// vne - внешний
	public void calc_asp_chart(NumKit numKit, CardData cd_vne, CardData cd_vnu, ArrayList<AspInfo>  lai){

		// Two-card search: every from-object of cd_vne is paired with every to-object of cd_vnu
		// with no index skipping, while the aspect list and orbs come only from cd_vne's card
		// type. Records are marked single = false.
		ms.lis("calc_asp_chart() cd_vne: "+ cd_vne.get_name() + " cd_vnu: " + cd_vnu.get_name());
		ms.lis("calc_asp_chart() cd_vne.get_num_card(): " + cd_vne.get_num_card() + " cd_vnu.get_num_card(): " + cd_vnu.get_num_card());
		ms.lis("l_obj_vne: " + cd_vne.l_obj);
		ms.lis("l_obj_vnu: " + cd_vnu.l_obj);

		boolean chart_table = numKit.get_chart_or_table();
		int type_orb = numKit.get_type_orb();

		List<String> l_asp = chart_table ? ms.mListAspChart.get(cd_vne.get_tc()) : ms.mListAspTable.get(cd_vne.get_tc());

		double ug;
		double d_orb_vne, d_orb_vnu;
		double orb;

		
		OrbSet orb_set = ms.mOrb4TC.get(cd_vne.get_tc());
		for(int obj_vne = 0; obj_vne < cd_vne.l_obj_from.size(); obj_vne++){
			int num_obj_vne = cd_vne.l_obj_from.get(obj_vne); 
			int type_obj_vne = ms.mOD.get(num_obj_vne).type_obj;
			
			for(int obj_vnu = 0; obj_vnu < cd_vnu.l_obj_to.size(); obj_vnu++){
				
				int num_obj_vnu = cd_vnu.l_obj_to.get(obj_vnu); 
				int type_obj_vnu = ms.mOD.get(num_obj_vnu).type_obj;
				
				if( !cd_vnu.mPl.containsKey(num_obj_vnu) || !cd_vne.mPl.containsKey(num_obj_vne)){
					continue;
				}
				ug = c_ug(cd_vne.mPl.get(num_obj_vne), cd_vnu.mPl.get(num_obj_vnu));
				
				if(l_asp == null) continue;
				for(String asp : l_asp){
					double val_asp = ms.mAspAbout.get(asp).value;
					
					d_orb_vne = orb_set.mOrb_s.get(type_obj_vne).mOrbAspS.get(asp);
					d_orb_vnu = orb_set.mOrb_s.get(type_obj_vnu).mOrbAspS.get(asp);
					orb = get_orb_from_var(type_orb, d_orb_vne, d_orb_vnu);
					
					//m_orb дает точность, в пределах точности находим аспект
					if((val_asp - orb < ug) && (ug < val_asp + orb)){
						AspInfo ai = new AspInfo();
							if(ms.calc4table){
								// Argument order is inner then outer, but c_ug is symmetric, so
								// the order only matters for readability.
								ai.shod = sh_asp(cd_vnu.mPl_t.get(num_obj_vnu), cd_vne.mPl_t.get(num_obj_vne), ug, val_asp);
							}
							ai.tc_vne = cd_vne.get_tc();
							ai.tc_vnu = cd_vnu.get_tc();
							ai.obj_vne = obj_vne;
							ai.obj_vne_pl = true;
							ai.num_obj_vne = num_obj_vne;						
							ai.obj_vnu = obj_vnu;
							ai.obj_vnu_pl = true;
							ai.num_obj_vnu = num_obj_vnu;
							ai.asp = asp;

							ai.ugol = ug;
							ai.single = false;
							ai.chart = 0;
							
							lai.add(ai);
					}
				}
			}
		}
	}
	
	/**
	 * Cross-card search with a fixed orb of 4 and only the major aspects from l_asp_major. It
	 * ignores NumKit and OrbSet, and it needs every listed object to have a longitude in both mPl
	 * maps because there is no containsKey check.
	 */
	public void calc_asp_chart_for_ZT(CardData cd_vne, CardData cd_vnu, ArrayList<AspInfo> lai){
		ms.lis("calc_asp_chart_for_ZT()");
		// shod is set once and only reassigned in table mode, so in non-table mode every record
		// gets true. In table mode each record gets the value from its own comparison.
		boolean shod = true;
		double orb;
		// With orb 4, a 90 aspect matches only for 86 < ug < 94.
		orb = 4;
		List<String> l_asp = l_asp_major;

		double ug;
		for(int obj_vne = 0; obj_vne < cd_vne.l_obj_from.size(); obj_vne++){
			int num_obj_vne = cd_vne.l_obj_from.get(obj_vne); 
			
			// Starting at 0 pairs every inner object with every outer object, including the same index.
			for(int obj_vnu = 0; obj_vnu < cd_vnu.l_obj_to.size(); obj_vnu++){
				
				int num_obj_vnu = cd_vnu.l_obj_to.get(obj_vnu); 				
				ug = c_ug(cd_vne.mPl.get(num_obj_vne), cd_vnu.mPl.get(num_obj_vnu));
				if(l_asp == null) continue;
				for(String asp : l_asp){
					
					double val_asp = ms.mAspAbout.get(asp).value;
					
					if((val_asp - orb < ug) && (ug < val_asp + orb)){
						if(ms.calc4table){
							shod = sh_asp(cd_vnu.mPl_t.get(num_obj_vnu), cd_vne.mPl_t.get(num_obj_vne), ug, val_asp);
						}
						AspInfo ai = new AspInfo();
						ai.tc_vne = cd_vne.get_tc();
						ai.tc_vnu = cd_vnu.get_tc();
						ai.obj_vne = obj_vne;
						ai.obj_vne_pl = true;
						ai.num_obj_vne = num_obj_vne;						
						ai.obj_vnu = obj_vnu;
						ai.obj_vnu_pl = true;
						ai.num_obj_vnu = num_obj_vnu;
						ai.asp = asp;

						ai.ugol = ug;
						ai.single = false;

						ai.shod = shod;
						ai.chart = 0;						
						lai.add(ai);
					}
				}
			}
		}
		ms.lis("calc_asp_chart() lai.size: " + lai.size());
	}
	
	/**
	 * Always returns the larger orb, the same result as get_orb_from_var with variant 0.
	 */
	static  double get_orb_var0(double orb_from, double orb_to){
		return (orb_from > orb_to ? orb_from : orb_to);
	}
	  /**
	   * Combines two orbs by variant. For orbs 8 and 6, variant 0 gives 8, variant 1 gives 6 and
	   * variant 2 gives 7. Any other variant gives 0, which leaves an empty window, so nothing
	   * matches.
	   */
	  static double get_orb_from_var(int var, double orb_from, double orb_to){
		switch(var){
			case 0: return (orb_from > orb_to)? orb_from : orb_to;
			case 1: return (orb_from < orb_to)? orb_from : orb_to;
			case 2: return (orb_from + orb_to) / 2;
			default: return 0;
		}
	}
	  
	/**
	 * Searches one card against itself and collects the results into that card's own lai list.
	 */
	public void calc_asp_chart_for_dev(CardData cd, List<String> l_asp, Map<Integer, Double> m_orb){
		calc_asp_chart_for_dev(cd, cd, true, l_asp, m_orb, cd.lai);
	}
	/**
	 * Static variant that walks l_obj rather than the from/to lists and takes each object's orb
	 * from m_orb. When single is true, the inner loop starts after the outer index, giving each
	 * pair once. m_orb must hold an entry for every object number, or unboxing a null throws.
	 */
	public static void calc_asp_chart_for_dev(CardData cd_vne, CardData cd_vnu, boolean single, List<String> l_asp, Map<Integer, Double> m_orb, ArrayList<AspInfo> lai){

		boolean shod = true;

		double orb;

		FindZn fnd_zn = new FindZn();
		
		for(int obj_vnu = 0; obj_vnu < cd_vnu.l_obj.size(); obj_vnu++){

			int num_obj_vnu = cd_vnu.l_obj.get(obj_vnu);
			fnd_zn.lon2zn(cd_vnu.mPl.get(num_obj_vnu));

				for(int obj_vne = single ? (obj_vnu + 1) : 0; obj_vne < cd_vne.l_obj.size(); obj_vne++){				

				int num_obj_vne = cd_vne.l_obj.get(obj_vne);

				double ug = c_ug(cd_vne.mPl.get(num_obj_vne), cd_vnu.mPl.get(num_obj_vnu));				

				// Variant 0 uses the larger of the two objects' orbs.
				orb = get_orb_from_var(0, m_orb.get(num_obj_vne), m_orb.get(num_obj_vnu));

				if(l_asp == null) continue;
				for(String asp : l_asp){

					double val_asp = ms.mAspAbout.get(asp).value;

					//m_orb дает точность, в пределах точности находим аспект
					if((val_asp - orb < ug) && (ug < val_asp + orb)){
						AspInfo ai = new AspInfo();

						ai.tc_vne = cd_vne.get_tc();
						ai.tc_vnu = cd_vnu.get_tc();
						ai.obj_vne = obj_vne;
						ai.obj_vne_pl = true;
						ai.num_obj_vne = num_obj_vne;		
						ai.obj_vnu = obj_vnu;
						ai.obj_vnu_pl = true;
						ai.num_obj_vnu = num_obj_vnu;
						ai.asp = asp;

						ai.ugol = ug;
						ai.single = single;
						
						ai.shod = shod;
						ai.chart = 0;						
						
						lai.add(ai);
					}
				}
			}
		}		
	}
	
    /**
     * Integer-degree version for a single card, writing into cd.lai.
     */
    public void calc_asp(CardData cd, List<Integer> l_asp, Map<Integer, Double> m_orb){
        calc_asp(cd, cd, true, l_asp, m_orb, cd.lai);
    }
	/**
	 * Like the dev variant, but aspect values are plain integer degrees that are tested directly,
	 * without the mAspAbout lookup. The aspect is stored as its decimal text, so 120 becomes
	 * "120".
	 */
	public static void calc_asp(CardData cd_vne, CardData cd_vnu, boolean single, List<Integer> l_asp, Map<Integer, Double> m_orb, ArrayList<AspInfo> lai){

		boolean shod = true;

		for(int obj_vnu = 0; obj_vnu < cd_vnu.l_obj.size(); obj_vnu++){

			int num_obj_vnu = cd_vnu.l_obj.get(obj_vnu);

			for(int obj_vne = single ? (obj_vnu + 1) : 0; obj_vne < cd_vne.l_obj.size(); obj_vne++){

				int num_obj_vne = cd_vne.l_obj.get(obj_vne);

				double ug = c_ug(cd_vne.mPl.get(num_obj_vne), cd_vnu.mPl.get(num_obj_vnu));

				// орбис берется у объекта с бо́льшим орбисом
				double orb = m_orb.get(m_orb.get(num_obj_vne) > m_orb.get(num_obj_vnu) ? num_obj_vne : num_obj_vnu);

				if(l_asp == null) continue;
				for(int val_asp : l_asp){

					if((val_asp - orb < ug) && (ug < val_asp + orb)){
						AspInfo ai = new AspInfo();

						ai.tc_vne = cd_vne.get_tc();
						ai.tc_vnu = cd_vnu.get_tc();
						ai.obj_vne = obj_vne;
						ai.obj_vne_pl = true;
						ai.num_obj_vne = num_obj_vne;
						ai.obj_vnu = obj_vnu;
						ai.obj_vnu_pl = true;
						ai.num_obj_vnu = num_obj_vnu;
						ai.asp = String.valueOf(val_asp);

						ai.ugol = ug;	
						ai.single = single;
						
						ai.shod = shod;
						ai.chart = 0;						
						
						lai.add(ai);

					}
				}
			}
		}
	}

	
	/*
	 * Для аспектов в диапазоне дат
	 */

	public void calc_asp4period(CardData cd_vne, CardData cd_vnu, ArrayList<AspInfo> lai, double mOrb){
		
		// Scans one moment, the Julian date of cd_vne, for a date-range search. Objects are
		// filtered by the asp_from and asp_to flags of their card types, all ordered pairs are
		// tested with the single orb mOrb, and hits are merged into lai so that repeated calls
		// over successive dates build one record per aspect.
		ArrayList<String> l_asp_chart = ms.mListAspChart.get(cd_vne.get_tc());
		
		for(Integer obj_vne : cd_vne.l_obj){
			int num_obj_vne = obj_vne;
			
			// asp_from is indexed by card type, so an object may take part as a source on one card
			// type and not another.
			if( !ms.mOD.get(num_obj_vne).asp_from[cd_vne.get_tc()]) continue;
				
				for(Integer obj_vnu : cd_vnu.l_obj){
					int num_obj_vnu = obj_vnu;
					if( !ms.mOD.get(num_obj_vnu).asp_to[cd_vnu.get_tc()]) continue;
					
					double ug = c_ug(cd_vne.mPl.get(num_obj_vne), cd_vnu.mPl.get(num_obj_vnu));
					
						for(String asp : l_asp_chart){
							double val_asp = ms.mAspAbout.get(asp).value;							
							double orb = mOrb;
							
							if( (ug < val_asp + orb) && (val_asp - orb < ug) ){
								AspInfo ai = new AspInfo();
								ai.num_obj_vne = num_obj_vne;
								ai.obj_vne_pl = true;
								ai.num_obj_vnu = num_obj_vnu;
								ai.obj_vnu_pl = true;
								ai.asp = asp;
								// Precision is 1 for an exact aspect and falls toward 0 at the orb
								// edge. For example, orb 2, ug 91.5 and val 90 give 1 - 1.5 / 2 =
								// 0.25.
								ai.knt_prec = 1.0 - (abs(ug - val_asp) / orb);
								ai.short_name = cr_short_name_asp(ai);
								ai.date_begin_asp = cd_vne.get_jd();
								// A new record starts with begin and end both at the current date;
								// an existing one may instead be updated inside asp_not_found.
								if(asp_not_found(ai, lai, cd_vne.mPl.get(num_obj_vne)) ){
									ai.tc_vne = cd_vne.get_tc();
									ai.tc_vnu = cd_vnu.get_tc();
									ai.date_end_asp = cd_vne.get_jd();
									ai.tz_asp = cd_vne.get_tz();									
									lai.add(ai);
								}
								
							}
						}
					}
			}		
	}
	
	/**
	 * Looks up the two cards in mCD by the given keys and delegates.
	 */
	public void calc_asp4period(int tc_vne, int tc_vnu, ArrayList<AspInfo> lai, double mOrb){
		calc_asp4period(ms.mCD.get(tc_vne), ms.mCD.get(tc_vnu), lai, mOrb);
	}
	
	
	
	/**
	 * Searches linearly by short name. On a match it returns false, and it updates the stored
	 * record only when the new precision is higher, moving date_end_asp to the current date. The
	 * end date therefore marks the most exact moment seen so far: precisions 0.4, 0.9, 0.6 on
	 * three dates leave the end date on the second one.
	 */
	private boolean asp_not_found(AspInfo ai_new, ArrayList<AspInfo> lai, double lon){
		String short_name = cr_short_name_asp(ai_new);
		for(AspInfo la : lai)
		{				
			if(short_name.equals(la.short_name))
			{	
				if(ai_new.knt_prec > la.knt_prec)
				{							
					la.knt_prec = ai_new.knt_prec;
					la.date_end_asp = ai_new.date_begin_asp;
					la.lon = lon;
				}
				
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Same merging as calc_asp4period, but the inner index starts at obj_vne + 1, so each index
	 * pair is tested once and in one direction only.
	 */
	public void calc_asp4zn(CardData cd_vne, CardData cd_vnu, ArrayList<AspInfo> lai, double mOrb){
	
		ArrayList<String> l_asp_chart = ms.mListAspChart.get(cd_vne.get_tc());
		int num_obj_vne;
		for(int obj_vne = 0; obj_vne < cd_vne.l_obj.size(); obj_vne++){
			num_obj_vne = cd_vne.l_obj.get(obj_vne);
			
			if( !ms.mOD.get(num_obj_vne).asp_from[cd_vne.get_tc()]) continue;
				
				for(int obj_vnu = obj_vne + 1; obj_vnu < cd_vnu.l_obj.size(); obj_vnu++){
					int num_obj_vnu = cd_vnu.l_obj.get(obj_vnu);
					if( !ms.mOD.get(num_obj_vnu).asp_to[cd_vnu.get_tc()]) continue;
					
					double ug = c_ug(cd_vne.mPl.get(num_obj_vne), cd_vnu.mPl.get(num_obj_vnu));
					
						for(String asp : l_asp_chart){
							double val_asp = ms.mAspAbout.get(asp).value;							
							
							if( (val_asp - mOrb < ug) && (ug < val_asp + mOrb) ){
								AspInfo ai = new AspInfo();
								ai.num_obj_vne = num_obj_vne;
								ai.obj_vne_pl = true;
								ai.num_obj_vnu = num_obj_vnu;
								ai.obj_vnu_pl = true;
								ai.asp = asp;
								ai.knt_prec = 1.0 - (abs(ug - val_asp) / mOrb);
								ai.short_name = cr_short_name_asp(ai);
								ai.date_begin_asp = cd_vne.get_jd();
								if(asp_not_found(ai, lai, cd_vne.mPl.get(num_obj_vne)) ){
									ai.tc_vne = cd_vne.get_tc();
									ai.tc_vnu = cd_vnu.get_tc();
									ai.date_end_asp = cd_vne.get_jd();
									ai.tz_asp = cd_vne.get_tz();								
									lai.add(ai);
								}								
							}
						}
				}
		}		
	}

	/**
	 * Same as calc_asp4period, but takes mCD keys and reads the cards on each use. The asp_from
	 * and asp_to flags are indexed by the passed keys, while the aspect list is keyed by the
	 * card's own get_tc.
	 */
	public void calc_asp4period_fast(int tc_vne, int tc_vnu, ArrayList<AspInfo> lai, double mOrb){
		
		ArrayList<String> l_asp_chart = ms.mListAspChart.get(ms.mCD.get(tc_vne).get_tc());
		
		for(Integer obj_vne : ms.mCD.get(tc_vne).l_obj){
			int num_obj_vne = obj_vne;
			
			if( !ms.mOD.get(num_obj_vne).asp_from[tc_vne]) continue;
				
				for(Integer obj_vnu : ms.mCD.get(tc_vnu).l_obj){
					int num_obj_vnu = obj_vnu;
					if( !ms.mOD.get(num_obj_vnu).asp_to[tc_vnu]) continue;
					
					double ug = c_ug(ms.mCD.get(tc_vne).mPl.get(num_obj_vne), ms.mCD.get(tc_vnu).mPl.get(num_obj_vnu));
					
						for(String asp : l_asp_chart){							
							double val_asp = ms.mAspAbout.get(asp).value;							
							
							if( (val_asp - mOrb < ug) && (ug < val_asp + mOrb) ){
								AspInfo ai = new AspInfo();
								ai.num_obj_vne = num_obj_vne;
								ai.obj_vne_pl = true;
								ai.num_obj_vnu = num_obj_vnu;
								ai.obj_vnu_pl = true;
								ai.asp = asp;
								ai.knt_prec = 1.0 - (abs(ug - val_asp) / mOrb);
								ai.short_name = cr_short_name_asp(ai);
								ai.date_begin_asp = ms.mCD.get(tc_vne).get_jd();
								if(asp_not_found(ai, lai, ms.mCD.get(tc_vne).mPl.get(num_obj_vne)) ){
									ai.tc_vne = tc_vne;
									ai.tc_vnu = tc_vnu;
									ai.date_end_asp = ms.mCD.get(tc_vne).get_jd();
									ai.tz_asp = ms.mCD.get(tc_vne).get_tz();									
									lai.add(ai);
								}								
							}
						}
				}
		}		
	}
	
	
	//короткое наименование аспекта
	public String cr_short_name_asp(AspInfo ai){
		// Builds a merge key from the outer object, the aspect and the inner object, adding an h
		// prefix for house indexes. For example, object 3, aspect "90" and house 5 give "3_90_h5".
		// Direction matters, so "3_90_5" and "5_90_3" are different keys.
		return (ai.obj_vne_pl ? ai.num_obj_vne : ("h" + ai.num_obj_vne)) +
				"_" +
				ai.asp + 				
				"_" +
				(ai.obj_vnu_pl ? ai.num_obj_vnu : ("h" + ai.num_obj_vnu))
				;
	}
	
	public String ai2str(AspInfo ai){
		String asp_name = "";
		// House sides take their titles from Const.t_hs by index, and object sides from the mOD
		// titles.
		asp_name = 
		(ai.obj_vne_pl ? ms.mOD.get(ai.num_obj_vne).title : Const.t_hs[ai.num_obj_vne]) + 
		" - " +
		ai.asp + 
		" - " + 
		(ai.obj_vnu_pl ? ms.mOD.get(ai.num_obj_vnu).title : Const.t_hs[ai.num_obj_vnu]);
		return asp_name;
	}
	
	/**
	 * Tests each object of cd_vne against each of the twelve house cusps of cd_vnu. The orb is
	 * chosen by house type through LIST_HS_TYPE and taken from cd_vne's OrbSet. The break keeps
	 * only the first matching aspect in list order for each pair.
	 */
	public void CalcAspPl2Hs(CardData cd_vne, CardData cd_vnu, boolean single, boolean chart_table, ArrayList<AspInfo> lai){
		int type_card = cd_vne.get_tc();
		boolean shod = false;
	
		OrbSet orb_set = ms.mOrb4TC.get(cd_vne.get_tc());

		List<String> l_asp = chart_table ? ms.mListAspChart.get(type_card) : ms.mListAspTable.get(type_card);
		
		for(int hs_vnu = 0; hs_vnu < 12; hs_vnu++){
			int type_hs = Const.LIST_HS_TYPE.get(hs_vnu);
			for(int obj_vne = 0; obj_vne < cd_vne.l_obj.size(); obj_vne++){	
				int num_obj = cd_vne.l_obj.get(obj_vne);
				double ug = c_ug(cd_vnu.Hs[hs_vnu], cd_vne.mPl.get(num_obj));
		
				for(String asp : l_asp){		
					double val = ms.mAspAbout.get(asp).value;
					double orb = orb_set.mOrb_s.get(type_hs).mOrbAspS.get(asp);
					if((val - orb < ug) && (ug < val + orb)){	
						
							if(ms.calc4table){
							try{
									// When a needed position is missing, the exception is logged
									// and shod keeps the value from the previous match.
									if(( abs(val - ug)) >= abs(val - c_ug(cd_vnu.Hs_t[hs_vnu], cd_vne.mPl_t.get(num_obj))) ) shod = true; else shod = false;
							}catch(NullPointerException e){
								ms.lis("num_obj: " + num_obj + " error in CalcAspPl2Hs.calc4table e: " + e);
							}
							}
						AspInfo ai = new AspInfo();

						ai.tc_vne = cd_vne.get_tc();
						ai.tc_vnu = cd_vnu.get_tc();
						ai.obj_vne = obj_vne;
						ai.obj_vne_pl = true;
						ai.num_obj_vne = num_obj;						
						ai.obj_vnu = hs_vnu;
						ai.obj_vnu_pl = false;
						ai.num_obj_vnu = hs_vnu;
						ai.asp = asp;
	
						ai.ugol = ug;

						ai.single = single;
						
						ai.shod = shod;
						ai.chart = 0;						
						
						lai.add(ai);
						break;
						}
					}
				}
			}
	}
	
	/**
	 * Tests each house cusp of cd_vne against each object of cd_vnu. The aspect list comes from
	 * cd_vnu's card type, while the orbs come from cd_vne's. There is no break, so overlapping
	 * windows can add several aspects for one pair.
	 */
	public void CalcAspHs2Pl(CardData cd_vne, CardData cd_vnu, boolean single, boolean chart_table, ArrayList<AspInfo> lai){
		ms.lis("CalcAspHs2Pl()");
		boolean shod = true;
	
		int type_card = cd_vnu.get_tc();
		OrbSet orb_set = ms.mOrb4TC.get(cd_vne.get_tc());

		List<String> l_asp = chart_table ? ms.mListAspChart.get(type_card) : ms.mListAspTable.get(type_card);
		
		for(int obj_vnu = 0; obj_vnu < cd_vnu.l_obj.size(); obj_vnu++){	
			int num_obj = cd_vnu.l_obj.get(obj_vnu);
			for(int hs = 0; hs < 12; hs++){
				int type_hs = Const.LIST_HS_TYPE.get(hs);
				double ug = c_ug(cd_vnu.mPl.get(num_obj), cd_vne.Hs[hs]);
				for(String asp : l_asp){
					double val = ms.mAspAbout.get(asp).value;
					double orb = orb_set.mOrb_s.get(type_hs).mOrbAspS.get(asp);
					if((val - orb < ug) && (ug < val + orb)){
						if(ms.calc4table){
							try{
									if(( abs(val - ug)) >= abs(val - c_ug(cd_vnu.mPl_t.get(num_obj), cd_vne.Hs_t[hs])) ) shod = true; else shod = false;
							}catch(NullPointerException e){
								ms.lis("error in CalcAspHs2Pl.calc4table e: " + e);
							}
						}
						AspInfo ai = new AspInfo();
						ai.tc_vne = cd_vne.get_tc();
						ai.tc_vnu = cd_vnu.get_tc();
						
						ai.obj_vne = hs;
						ai.obj_vne_pl = false;
						ai.num_obj_vne = hs;

						ai.obj_vnu = obj_vnu;
						ai.obj_vnu_pl = true;						
						ai.num_obj_vnu = num_obj;
						
						ai.asp = asp;
	
						ai.ugol = ug;

						ai.single = single;
						
						ai.shod = shod;
						ai.chart = 0;						
						
						lai.add(ai);
						}
					}
				}
			}
	}

	/**
	 * Tests all 144 cusp pairs of the two cards, with the orb chosen by the type of cd_vne's
	 * house, and keeps only the first matching aspect per pair.
	 */
	public void CalcAspHs2Hs(CardData cd_vne, CardData cd_vnu, boolean single, boolean chart_table, ArrayList<AspInfo> lai){
		boolean shod = false;
	
		int type_card = cd_vne.get_tc();
		List<String> l_asp = chart_table ? ms.mListAspChart.get(type_card) : ms.mListAspTable.get(type_card);
		OrbSet orb_set = ms.mOrb4TC.get(cd_vne.get_tc());
		
		for(int hs_vnu = 0; hs_vnu < 12; hs_vnu++){
			
			for(int hs_vne = 0; hs_vne < 12; hs_vne++){	
				int type_hs = Const.LIST_HS_TYPE.get(hs_vne);
				double ug = c_ug(cd_vnu.Hs[hs_vnu], cd_vne.Hs[hs_vne]);
				for(String asp : l_asp){
					double val = ms.mAspAbout.get(asp).value;
					double orb = orb_set.mOrb_s.get(type_hs).mOrbAspS.get(asp);
					if((val - orb < ug) && (ug < val + orb)){
						if(ms.calc4table){
							try{
									if(( abs(val - ug)) >= abs(val - c_ug(cd_vnu.Hs_t[hs_vnu], cd_vne.Hs_t[hs_vne])) ) shod = true; else shod = false;
							}catch(NullPointerException e){
								ms.lis("error in CalcAspHs2Hs.calc4table e: " + e);
							}
						}
						AspInfo ai = new AspInfo();
						ai.tc_vne = cd_vne.get_tc();
						ai.tc_vnu = cd_vnu.get_tc();
						
						ai.obj_vne = hs_vne;
						ai.obj_vne_pl = false;
						ai.num_obj_vne = hs_vne;

						ai.obj_vnu = hs_vnu;
						ai.obj_vnu_pl = false;						
						ai.num_obj_vnu = hs_vnu;
						
						ai.asp = asp;
	
						ai.ugol = ug;

						ai.single = single;
						
						ai.shod = shod;
						ai.chart = 0;						
						
						lai.add(ai);
						break;
						}
					}
				}
			}
	}
	/**
	 * For longitudes in the range 0..360 the result lies in 0..180. For example, 350 and 10 differ
	 * by 340, which folds to 20.
	 */
	private static double c_ug(double x1, double x2){
		double x;
		if(x1 > x2) x = x1 - x2; else x = x2 - x1;
		return ( x > 180.0) ? 360 - x : x;
	}
	
	/**
	 * asp is a position in a_all_value, not a number of degrees. The sign difference times 30 is
	 * folded past 180 and compared exactly, so signs 1 and 5 give 120, which matches position 16.
	 */
	private boolean find_asp_zn(Double obj_vnu, Double obj_vne, int asp){
		int zn_vnu = d2g.getZn(obj_vnu);
		int zn_vne = d2g.getZn(obj_vne);
		
		int d = abs(zn_vnu - zn_vne) * 30;
		if(d > 180) d = 360 - d;
		return a_all_value[asp] == d;
	}
	
	public static double abs(double x){
		return (x > 0) ? x : (-x);
	}

    /**
     * Integer.MIN_VALUE has no positive counterpart, so it is returned unchanged and negative.
     */
    public static int abs(int x){
        return (x > 0) ? x : (-x);
    }

    /*
     * Вычисляет значения аспекта по разности знаков
     */
    static String calc_asp_full_sign(int zn_vne, int zn_vnu){
        // Maps a sign distance of 0..11 to a whole-sign aspect, treating d and 12 - d alike. For
        // example, signs 2 and 10 give a distance of 8, so "120". A distance outside 0..11 falls
        // through to "45".
        int delta;
        if(zn_vne > zn_vnu) delta = zn_vne - zn_vnu;
        else
            delta = zn_vnu - zn_vne;

        switch(delta){
            case 0: return "0";
            case 1:
            case 11: return "30";
            case 2:
            case 10: return "60";
            case 3:
            case 9: return "90";
            case 4:
            case 8: return "120";
            case 5:
            case 7: return "150";
            case 6: return "180";
        }

        return "45";
    }

    /*
     * Собирает текстовый список аспектов
     */
    void show_list_asp(CardData cd_vne, CardData cd_vnu, Data4Sinastr d4s){
        // Each line lists the inner object first, with its ball value in w(), then the aspect,
        // then the outer object with its ball in l(), then the record's ball. Both cards need
        // mAbObj entries for every object in d4s.lai.
        String result = "";
        double bal_vne, bal_vnu;
        for(int i = 0; i < d4s.lai.size(); i++){
            bal_vne = cd_vne.mAbObj.get(d4s.lai.get(i).num_obj_vne).ball;
            bal_vnu = cd_vnu.mAbObj.get(d4s.lai.get(i).num_obj_vnu).ball;
            result +=   Const.getName(d4s.lai.get(i).num_obj_vnu, true) + "_w(" + bal_vnu + ") " +
                                  "- " + d4s.lai.get(i).asp + " - " + Const.getName(d4s.lai.get(i).num_obj_vne, true) +
                            "_l(" + bal_vne + ") " + format_value(d4s.lai.get(i).ball) + "\n";
        }

    }

    /**
     * Rounds to one decimal using the default locale, so 3.14159 becomes "3.1", or "3,1" under a
     * comma-decimal locale.
     */
    String format_value(double value){
        return String.format("%.1f", value);
    }

	}
