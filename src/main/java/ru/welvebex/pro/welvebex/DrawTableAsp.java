/*
 * Builds an HTML grid of aspects for one chart, or between two charts, and stores the finished
 * page in result. create picks one of four table kinds by NumItemTableAsp and resets the shared
 * code and detail arrays with cr_arrays. It then has ms.asp fill the AspInfo list and copies each
 * entry's code and cdiv detail text into the arrays by its two object indexes. The matching draw_
 * method reads the arrays back cell by cell. Cells still holding the "25" default render empty;
 * other cells become a crDiv link whose hidden detail block sh() toggles, and CrHeadHTML wraps the
 * table last.
 */
package ru.welvebex.pro.welvebex;

import java.util.ArrayList;
import java.util.List;

import ru.welvebex.pro.welvebex.conv.Deg2Gr;

public class DrawTableAsp {
	/**
	 * Codes accepted as NumItemTableAsp by create; the first case is written as the literal 0,
	 * which equals BETWEEN_PLANETS.
	 */
	final int BETWEEN_PLANETS = 0, 
										FROM_PLANET_TO_HOUSE=1,
										FROM_HOUSE_TO_PLANET = 2,
										FROM_HOUSE_TO_HOUSE = 3;
	Deg2Gr d2g = new Deg2Gr();
	private static int[][] arrAllAsp;
	/**
	 * Aspect code per cell, where "25" marks a cell with no aspect; it is static, so all instances
	 * share the last table built.
	 */
	private static String[][] arrAllAspTbl;
        private final int SIZE_HS=12;
	/**
	 * HTML fragments: col1 cells hold header symbols, col2 cells an aspect link, col3 cells stay
	 * empty.
	 */
	private final static String 
			trb = "<tr>", tre = "</tr>",
			tdb = "<td>", tde = "</td>",
			tdb_c1 = "<td class=\"col1\">", tdb_c2 = "<td class=\"col2\">",
			tdb_c3 = "<td class=\"col3\">",
			sBR = "<br>";
	/**
	 * Detail text per cell, with the same shape and indexes as arrAllAspTbl; every case replaces
	 * the 40x40 start value through cr_arrays before any draw_ method reads it.
	 */
	private String[][] aDiv = new String[40][40]; 
	/**
	 * Table HTML from the last create call; the default case leaves it unchanged, so result then
	 * wraps whatever it held before.
	 */
	String imgTabl;
    public String result;

	DrawTableAsp() {}
	int tc4asp=0;

	public void create(VV vv, int NumItemTableAsp,
			ArrayList<AspInfo> lai) {
    	// Makes every draw_ method show the symbol from ms.mAspAbout instead of the raw aspect
    	// code.
    	ms.setScr.draw_symbol_asp=true;
	CardData cd_vne; 
	CardData cd_vnu;

	int tc_vne=vv.getVne();
	int tc_vnu=vv.getVnu();

	ms.lis("DrawTable() NumItemTableAsp: "+NumItemTableAsp+" vv.single: "+vv.single);

	// Both charts are fetched once here from the original indexes; reassigning tc_vnu later in
	// FROM_PLANET_TO_HOUSE does not change cd_vnu.
	cd_vne= ms.mCD.get(tc_vne);
	cd_vnu= ms.mCD.get(tc_vnu);

	switch(NumItemTableAsp) {
	case 0: // аспекты между планетами
			// Single mode compares a chart with itself; when ms.numKit reports kit 2, the chart at
			// tc_vne is used in place of tc_vnu.
			if (vv.single) {
				if (ms.numKit.get_kit_vv ()==2) {
					cd_vnu= ms.mCD.get(tc_vne);
				}

			    int sm=cd_vnu.l_obj.size();
		        cr_arrays(sm, sm);
			    ms.numKit.set_chart_or_table(false);
			    ms.asp.calc_asp_chart(ms.numKit, cd_vnu,
						lai);

			    if (sm!=0)
				for (AspInfo aspInfo : lai) {
			    	// Stored with the row from obj_vnu and the column from obj_vne; only the lower
			    	// triangle is drawn, so e.g. obj_vnu 3 with obj_vne 1 appears at table row 4,
			    	// column 2, while the swapped pair would not show.
			    	arrAllAspTbl[aspInfo.obj_vnu] [aspInfo.obj_vne] = aspInfo.asp;
			    	aDiv[aspInfo.obj_vnu] [aspInfo.obj_vne] = cdiv ((Double)aspInfo.ugol,
					aspInfo.asp, aspInfo.shod);
				}

				imgTabl = draw_table_single(cd_vnu.l_obj, cd_vnu.l_obj);
				
			} else {
				
			    int sm=cd_vne.l_obj.size();
			    int sm_v=cd_vnu.l_obj.size(); 
		        // Rows follow the chart at tc_vnu and columns the chart at tc_vne; e.g. 10 and 12
		        // objects give a 10x12 array.
		        cr_arrays(sm_v, sm);

				// Chart index 12 switches to the ZT calculation, which always pairs charts 12 and
				// 0 instead of cd_vne and cd_vnu.
				if (tc_vne==12) { // таблица аспектов ЗТ
					ms.asp. 
					calc_asp_chart_for_ZT( ms.mCD.get(12),ms.mCD.get(0),
							lai);}
				else ms.asp.calc_asp_chart(ms.numKit,
						cd_vne, cd_vnu,
						lai);

				if (sm_v!=0)
				for (int i=0; i<lai.size(); i++) {
					AspInfo ai= lai.get(i); 
					arrAllAspTbl[ai.obj_vnu] [ai.obj_vne] = ai.asp;
					aDiv[ai.obj_vnu] [ai.obj_vne] = cdiv((Double)ai.ugol, ai.asp, ai.shod);
				}

				// Arguments go vnu first, so inside draw_table_double the parameter l_vne holds
				// the row chart's objects and l_vnu the column chart's.
				imgTabl = draw_table_double(cd_vnu.l_obj, cd_vne.l_obj);
			}
			 
		break;
	case FROM_PLANET_TO_HOUSE: // от планет к домам
		// Only the chart drawn in the single branch uses this new index; the aspect calculation
		// still uses cd_vnu fetched above.
		tc_vnu=vv.get_tc_main();
		ms.lis("DrawTable() case FROM_PLANET_TO_HOUSE tc_vnu: "+tc_vnu+" vv.single: "+vv.single);
		tc4asp=1;
		if (vv.single) {
			tc4asp = 1;
			int sm=cd_vnu.l_obj.size();
            // First index is the planet, second the house, so draw_tablPl2Hs shows houses as rows
            // and planets as columns.
            cr_arrays(sm, SIZE_HS);

            ms.asp.CalcAspPl2Hs( 
    				cd_vnu,
    				cd_vnu, 
    				vv.single, 
    				false,
    				lai);      			
            
				for (int i=0; i<lai.size(); i++) {
					AspInfo ai= lai.get(i); 
					// Here obj_vne must be a planet index below sm and obj_vnu a house index 0–11;
					// this order, the reverse of case 0, matches the array shape.
					arrAllAspTbl[ai.obj_vne] [ai.obj_vnu] = ai.asp;
					aDiv[ai.obj_vne] [ai.obj_vnu] = cdiv((Double)ai.ugol, ai.asp, ai.shod);
				}

				imgTabl = draw_tablPl2Hs(ms.mCD.get(tc_vnu) );
			}
		else 
			{
				// Double mode sizes the array by the chart at tc_vne, whose objects also label the
				// drawn columns.
				int sm=cd_vne.l_obj.size();
	            cr_arrays(sm, SIZE_HS);
	             
	            ms.asp.CalcAspPl2Hs( 
					cd_vne,
					cd_vnu, 
					vv.single, 
					false,
					lai);      			
	            
					for (int i=0; i<lai.size(); i++) {
						AspInfo ai= lai.get(i); 
							arrAllAspTbl[ai.obj_vne] [ai.obj_vnu] = ai.asp;
							aDiv[ai.obj_vne] [ai.obj_vnu] = cdiv((Double)ai.ugol, ai.asp, ai.shod);
					}
				imgTabl = draw_tablPl2Hs(ms.mCD.get(tc_vne) );	
			}
			break;
	case FROM_HOUSE_TO_PLANET: // от домов к планетам
			ms.lis("DrawTable() case FROM_HOUSE_TO_PLANET tc_vnu: "+tc_vnu+" vv.single: "+vv.single);
			
			if (vv.single) 
			{
				// Array is 12 houses by the planets of the chart at tc_vnu; draw_tablHs2Pl reads
				// it as [house column][planet row].
				int sp=ms.mCD.get(tc_vnu).l_obj.size();
				cr_arrays(SIZE_HS, sp);
				ms.asp.CalcAspHs2Pl(
						ms.mCD.get(tc_vnu), 
						ms.mCD.get(tc_vnu), 
						vv.single, 
						false, 
						lai);   
				if (SIZE_HS!=0) 
				for (int i=0; i<lai.size(); i++) {
					AspInfo ai= lai.get(i); 

					arrAllAspTbl[ai.obj_vne] [ai.obj_vnu] = ai.asp;
					aDiv[ai.obj_vne] [ai.obj_vnu] = cdiv((Double)ai.ugol, ai.asp, ai.shod);
				}
				
			imgTabl = draw_tablHs2Pl(ms.mCD.get(tc_vnu));
			} else {
				ms.lis("1");
				
				// Planets are counted from the tc_vnu chart but rows are drawn from the tc_vne
				// chart; if the second chart has more objects, draw_tablHs2Pl's catch renders the
				// extra cells empty.
				int sp=ms.mCD.get(tc_vnu).l_obj.size();
				ms.lis("2");
				cr_arrays(SIZE_HS, sp);

				ms.lis("3");
			ms.asp.CalcAspHs2Pl(
					ms.mCD.get(tc_vne), ms.mCD.get(tc_vnu), vv.single, 
						false, lai);

				ms.lis("4");
			if (SIZE_HS!=0) 
			for (int i=0; i<lai.size(); i++) {
				AspInfo ai= lai.get(i); 
				arrAllAspTbl[ai.obj_vne] [ai.obj_vnu] = ai.asp;
				aDiv[ai.obj_vne] [ai.obj_vnu] = cdiv((Double)ai.ugol, ai.asp, ai.shod);
			}

			ms.lis("5");
			imgTabl = draw_tablHs2Pl(ms.mCD.get(tc_vne));
			
			ms.lis("6");
			}
			break;
	case FROM_HOUSE_TO_HOUSE: // от домов к другим домам
			// Both branches use a 12x12 array: the first index comes from obj_vne, the second from
			// obj_vnu.
			cr_arrays(SIZE_HS, SIZE_HS);
			if (vv.single)
			{
			ms.asp.CalcAspHs2Hs(ms.mCD.get(tc_vnu),
				ms.mCD.get(tc_vnu), vv.single, false, lai);
			if (SIZE_HS!=0) 
			for (int i=0; i<lai.size(); i++) {
				AspInfo ai= lai.get(i);

				arrAllAspTbl[ai.obj_vne] [ai.obj_vnu] = ai.asp;
				aDiv[ai.obj_vne] [ai.obj_vnu] = cdiv((Double)ai.ugol, ai.asp, ai.shod);
			}
			
			imgTabl = draw_tablHs2Hs( );
			
			} else {
			ms.asp.CalcAspHs2Hs(
					ms.mCD.get(tc_vne),
				ms.mCD.get(tc_vnu), vv.single, 
				false,
				lai);   

			if (SIZE_HS!=0) 
			for (int i=0; i<lai.size(); i++) {
				AspInfo ai= lai.get(i);
				
				arrAllAspTbl[ai.obj_vne] [ai.obj_vnu] = ai.asp;
				aDiv[ai.obj_vne] [ai.obj_vnu] = cdiv((Double)ai.ugol, ai.asp, ai.shod);

			}	 
				
			imgTabl = draw_tablHs2Hs( );
				
			} 
			break;
	default:
			break;
			}

			// Runs after every case, including default.
			CrHeadHTML ch = new CrHeadHTML();
			result = ch.crHeadHTML(imgTabl);
	}

	/**
	 * Triangular grid: row 0 and column 0 hold object symbols, and cell (tr, td) compares object
	 * tr-1 with td-1. Only cells with td<tr are filled, so the diagonal and upper half stay empty;
	 * with 3 objects, only cells (2,1), (3,1) and (3,2) can show an aspect.
	 */
	private String draw_table_single(List<Integer> l_vne, List<Integer> l_vnu) {
		String s="<table class=\"asp\">";
		int cur = 0, klv_row=l_vnu.size(), klv_col=l_vne.size();
		for (int tr=0; tr<klv_col+1; tr++){
		  s+=trb;
		    for (int td=cur; td<klv_row+1; td++) {
		    	int obj_vnu = td-1;
		    	int obj_vne = tr-1;
		    	if (tr==0) s+= (td==0) ? tdb_c1+tde : tdb_c1 + get_symb(l_vnu.get(obj_vnu))+tde;
		        else if (td==0) s+=tdb_c1 + get_symb(l_vne.get(obj_vne))+tde;
		        else 
		        	if (td<tr) { // только нижний треугольник
		        		String asp = arrAllAspTbl[obj_vne] [obj_vnu]; 
		        		
		        		// аспект отсутствует или его нет в списке
		        		if (asp.equals("25") || (!ms.mAspAbout.containsKey(asp))) s+=tdb_c3+tde;
		        		else {
		        		if (ms.setScr.draw_symbol_asp) 
		        			if (ms.mAspAbout.containsKey(asp))
		        		asp = ms.mAspAbout.get(asp).pct_s;
		        		
		        		// The id has the form obj_vne_obj_vnu, e.g. "2_0", and is unique per cell,
		        		// so sh() toggles only this cell's hidden block.
		        		s+=tdb_c2+crDiv(asp, 
		        				obj_vne+"_"+obj_vnu, 
		        				aDiv[obj_vne ][obj_vnu])+tde;
		        		}
		        	} else s+=tdb_c3+tde;		
		     }
		      s+= tre;
		}
		 s+="</table>"; 
		 
		return s;
	}

	/**
	 * Full rectangle with no triangle cut: rows come from l_vne and columns from l_vnu, under an
	 * extra header row whose spanning cell is empty.
	 */
	private String draw_table_double(List<Integer> l_vne, List<Integer> l_vnu) {
		String s="<table class=\"asp\">";
		int cur = 0, klv_row=l_vnu.size(), klv_col=l_vne.size();

		s+= trb+tdb+tde+"<td colspan=\""+klv_col+"\">"+tde+tre;
		
		for (int tr=0; tr<klv_col+1; tr++){
			s+=trb;
			    for (int td=cur; td<klv_row+1; td++) {

			    	int obj_vnu = td-1;
			    	int obj_vne = tr-1;
			    	if (tr==0) s+= (td==0) ? tdb_c1+tde : 
			    		tdb_c1 + get_symb(l_vnu.get(obj_vnu))+tde;
			        else if (td==0) s+=tdb_c1 + get_symb(l_vne.get(obj_vne))+tde;
			        else {
			        	String asp = arrAllAspTbl[obj_vne] [obj_vnu]; 

			        	if (asp.equals("25") || (!ms.mAspAbout.containsKey(asp)))
		           s+=tdb_c3+tde;		
		        else {
		                 // Reached only when asp is a key of ms.mAspAbout, so this lookup finds an
		                 // entry.
		                 if (ms.setScr.draw_symbol_asp) asp = ms.mAspAbout.get(asp).pct_s;
		           		s+=tdb_c2+crDiv(asp,
		         				obj_vne+"_"+obj_vnu, 
		         				aDiv[obj_vne ][obj_vnu])+tde;
			     }
			        }
			     }
			      s+= tre;
			}
			 s+="</table>"; 
			 
			return s;
	}

// всегда 13 строк, а колонок - сколько планет
	private String draw_tablPl2Hs(CardData cd) 
	{
		// Column 0 takes house symbols from DrawCard.mSymbHs_s keys "hs0_0" to "hs0_11"; row 0
		// takes the chart's planet symbols.
		String s="<table class=\"asp\">";
	    
		for (int tr=0; tr<13; tr++){ 
			s+=trb;
		    for (int td=0; td<cd.l_obj.size()+1; 
		    		td++) {
		    	if (tr==0) 
		    		s+=(td==0) ? tdb_c1+tde : tdb_c1+
		    					get_symb(cd.l_obj.get(td-1))+tde;
		        else 
		    	{
		    		if (td==0) s+=tdb_c1+DrawCard.mSymbHs_s.get("hs0_"+(tr-1))+tde;
		        else {
		        	  				// td-1 is the planet and tr-1 the house, matching the
		        	  				// [planet][house] shape built in create.
		        	  				String asp = arrAllAspTbl[td-1][tr-1]; 

							        	if (asp.equals("25")) s+=tdb_c3+tde;
								        else
		        	  				{
							        		if (ms.setScr.draw_symbol_asp)
							        			asp = ms.mAspAbout.get(asp).pct_s;

							        			s+=tdb_c2 +crDiv(asp, 
(td-1)+"_"+(tr-1), aDiv[td-1][tr-1]
				        					 		)+tde;
		        	  				} 
		        	  			}
		    }
	} // for td
		      s+=tre;
} // for tr
		s+="</table>"; 
			 
		return s;
		}

// всегда 13 колонок, а строк - сколько планет
	private String draw_tablHs2Pl(CardData cd) 
	{
		// Thirteen columns (a label plus 12 houses) and one row per object of cd, below a blank
		// spanning header row.
		String s="<table>";

		s+="<tr><td></td><td colspan=\"12\"></td></tr>";
		
		for (int tr=0; tr<cd.l_obj.size()+1; tr++){ 
			s+=trb;
		    for (int td=0; td<13;td++) {
  		    	if (tr==0) 
		    		s+=(td==0) ? tdb_c1+tde : tdb_c1+
		    					DrawCard.mSymbHs_s.get("hs0_"+(td-1))+tde;
		        else 
		      if (td==0) s+=tdb_c1+get_symb(cd.l_obj.get(tr-1))+tde;
		        else {
		        	  			// Index errors, such as a row beyond the planets counted when the
		        	  			// arrays were sized, become empty cells with a log line instead of
		        	  			// aborting the table.
		        	  			try {
			        				String asp = arrAllAspTbl[td-1][tr-1]; 
							        	if (asp.equals("25")) s+=tdb_c3+tde;
								        else
		        	  				{
							        		if (ms.setScr.draw_symbol_asp)
							        			asp = ms.mAspAbout.get(asp).pct_s;

		s+=tdb_c2 +crDiv(asp, 
      	(td-1)+"_"+(tr-1), aDiv[td-1][tr-1]
			    		)+tde;
		        	  				} 
		        	  		} catch (ArrayIndexOutOfBoundsException e) {
		        	  			 ms.lis("error! draw_tablPl2Hs() "+e.toString());
		        	  			s+=tdb_c3+tde;}
	}
	} // for td
		      s+=tre;
		    		  } // for tr

	s+="</table>"; 
			 
		return s;
	}
	
	private String draw_tablHs2Hs()
	{
		String s="<table>";

		// Header row spans the 12 house columns with the resource string hs_vne_chart; both rows
		// and columns are labelled with house symbols.
		s=s+"<tr><td></td><td colspan=\"12\">"+ms.getResStr("hs_vne_chart")+"</td></tr>";
		for (int tr=0; tr<13; tr++){ 
		s+=trb;
		    for (int td=0; td<13; td++) {
		    	if (tr==0) 
		    		s+=(td==0) ? tdb_c1+tde : tdb_c1+
		    					DrawCard.mSymbHs_s.get("hs0_"+(td-1))
		    			+tde;
		    	else if (td==0) s+=tdb_c1+DrawCard.mSymbHs_s.get("hs0_"+(tr-1))+tde;
	                  else {
        							// Column td-1 is the first array index (from obj_vne) and row
        							// tr-1 the second.
        							String asp = arrAllAspTbl[td-1][tr-1]; 
						        	if (asp.equals("25")) s+=tdb_c3+tde;
							        else
	        	  				{
						        		if (ms.setScr.draw_symbol_asp)
						        			asp = ms.mAspAbout.get(asp).pct_s;

              s+=tdb_c2+crDiv(asp, (td-1)+"_"+(tr-1),
            		aDiv[td-1][tr-1]
            			)
            					+tde;
	        	  			} 
		        	  } // else
	              } // for td
		 s+= tre;
		 } // for tr
    s+="</table>"; 
	return s;
	} // DrawTableHs2Hs

	// ссылка-заголовок и скрытый блок с подробностями, переключаемый функцией sh()
	private String crDiv(String title, String s_funct, String ss) {
		// return false stops the browser following "#"; s_funct is also the div id, so it has to
		// be unique within the page.
		return "<div><a href=\"#\""
				+ " onClick=\"sh('"+s_funct+"'); return false\">"+title+"</a></div>"
				+"<div id=\""+s_funct+"\" style=\"display:none\">"+ss+"</div>";
	}

	/**
	 * Three lines: the nominal angle of the ms.mAspAbout entry keyed by ms.asp, the angle ug, and
	 * their absolute difference.
	 */
	private String cdiv(Double ug, Integer num_asp) {  

		return d2g.
		deg2str(ms.mAspAbout.get(ms.asp).value,
				false,false)

    + sBR +
  					   d2g.
  					   deg2str(ug, false,false)
						+ sBR +
  					   d2g.deg2str(Math.abs(ms.mAspAbout.
  					   		   get(ms.asp).value-ug)
						,false,false);
	}

	/**
	 * Needs asp to be a key of ms.mAspAbout. Gives ug, then its distance from the nominal value of
	 * asp, then "->0<-" when shod is true or "<-0->" otherwise; e.g. nominal 120 and ug 115.5 give
	 * 4.5, formatted by deg2str.
	 */
	private String cdiv(Double ug, String asp, boolean shod) {  
		return d2g.deg2str(ug, false, false)+ sBR +
		  d2g.deg2str(Math.abs(ms.mAspAbout.
						get(asp).value-ug)
				,false,false)
		  + (shod ? sBR+"->0<-" : sBR+"<-0->")
  	    			;}

	/**
	 * Symbol for an object number, looked up in ms.mOD.
	 */
	public String get_symb(int num_obj) {
	return ms.mOD.get(num_obj).pct_s; 
	}

	/**
	 * Every create case calls this before its fill loop; the "25" default is what the draw_
	 * methods treat as an empty cell, and a zero size gives empty arrays.
	 */
	private void cr_arrays(int size_vne, int size_vnu) {
		// выделение массивов и задание значений по умолчанию
		arrAllAspTbl = new String[size_vne][size_vnu];
		aDiv = new String[size_vne] [size_vnu]; 
		
		for (int i=0; i<size_vne; i++) {
			for (int j=0; j<size_vnu; j++) {
				arrAllAspTbl[i][j] = "25";
				aDiv[i][j] = "";
				}
		}

	}
	
}
