package ru.welvebex.pro.welvebex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.welvebex.pro.welvebex.conv.Deg2Gr;

/**
 * Finds midpoints between pairs of chart objects, then finds which of them lie within orb of a
 * third object, a zone point, or another midpoint. It also builds an HTML report of the results.
 */
public class MidPoint {

	CardData cd;

	List<Integer> kitObjects; // с домами или без них

	int num_obj;
	Double mp1, mp2;
	Deg2Gr d2g = new Deg2Gr();
	private final boolean PLANET = true;
	private final boolean HOUSE = false;

	/**
	 * Entries are only ever added to these lists here. A second clcAll call adds to what the first
	 * call left.
	 */
	ArrayList<MidPointAspect> lMP = new ArrayList<>(); // для хранения найденных микспоинтов - основной список.
	ArrayList<MidPointAspect> lMPm = new ArrayList<>(); // для хранения зеркальных микспоинтов
	
	List<Integer> lKitAllHs = Arrays.asList(0,1,2,3,4,5,6,7,8,9,10,11,12);
	List<Integer> lKitUgHs = Arrays.asList(0,9);  // оси - ACS и MC
	
	boolean with_hs = false;

	public  MidPoint(){
	}


    String report;

    public String get_report(){
		return report;
	}

	private double abs(double in_num){
		if(in_num < 0)
			return -in_num;
		else 
			return in_num;
	}

	
	/**
	 * tc is the key of the card in ms.mCD. The card is kept in cd because getPict reads it later.
	 */
	public void clcAll(int tc) {
		cd = ms.mCD.get(tc);

		//  набор домов: все дома или только 0-й и 9-й
		if(with_hs)
			kitObjects = lKitAllHs; // все дома с 0-го по 12-ый
		else
			kitObjects = lKitUgHs;  // дома 0-ой - ACS и 9-ый - MC


		// With j starting at i + 1, each pair is visited once and no object is paired with itself.
		for(int i = 0;i < cd.l_obj.size(); i++){  // цикл по планетам, чтобы перебрать все возможные миксы
			int num_obj_vne = cd.l_obj.get(i);
			for(int j = i + 1; j < cd.l_obj.size(); j++) { // для каждого числа цикла, 
				// найти другие числа и посчитать миспоинты всех пар планет
				
				int num_obj_vnu = cd.l_obj.get(j);

				MidPointAspect mp = new MidPointAspect();
				// obj1 and obj2 hold positions in cd.l_obj, not object numbers. getPict turns them
				// back into object numbers through cd.l_obj.
				mp.obj1 = i; mp.obj1_pl = PLANET; // здесь записываем тип объекта - планета или дом.
				mp.obj2 = j; mp.obj2_pl = PLANET;

				// Pairs less than 2 degrees apart are skipped. This uses the shorter arc, so
				// 359 and 1 (2 apart) are skipped. The filter also puts each member more than 1
				// degree from its own mp0, so a member can never be matched as its own
				// conjunction.
				if(ug180(abs(cd.mPl.get(num_obj_vne) - cd.mPl.get(num_obj_vnu))) > 2.0) {
					mp.mp0 = f_mp(cd.mPl.get(num_obj_vne),cd.mPl.get(num_obj_vnu));
					mp.mp180 = ost360(mp.mp0 + 180);
					lMP.add(mp);
				}

			}

		}

		for(int pl = 0; pl < cd.l_obj.size(); pl++){
			int num_obj_vne = cd.l_obj.get(pl);   // для всех планет

			for (int hs = 0; hs < kitObjects.size(); hs++) { // для каждой планеты написать цикл по домам

			MidPointAspect mp = new MidPointAspect();
			mp.obj1 = pl;
			mp.obj1_pl = PLANET;
			// For houses, obj2 is the house number itself, not a position in kitObjects. getPict
			// uses it directly as an index into Const.t_hs.
			mp.obj2 = kitObjects.get(hs);
			mp.obj2_pl = HOUSE;

				if (ug180(abs(cd.mPl.get(num_obj_vne) - cd.Hs[kitObjects.get(hs)])) > 2.0) {
					mp.mp0 = f_mp(cd.mPl.get(num_obj_vne), cd.Hs[kitObjects.get(hs)]);
					mp.mp180 = ost360(mp.mp0 + 180);
					lMP.add(mp);
				}
			}

		}


		// ===================== Массивы lMP и lMPM - содержат список ===========================
		//       микспоинтов  ===================================================

		clcAsp(cd); // рассчитать аспекты для каждого микспоинта и записать в список
		calc_mirror_asp(); // рассчитать зеркальные аспекты микспоинтов

		select_in_asp(cd);  // сформировать отчёт по микспоинтам, попавшим в аспект

	}
	

// миспоинт = середина между каждой парой планет (по меньшей дуге)
	
		
	private double f_mp(double obj1, double obj2) {
		// Returns the midpoint on the shorter arc, in the range 0..360 inclusive. Example: 100 and
		// 40 give 70. Example across 0: 350 and 20 give ((360-350+20)/2)+350 = 365, and ost360
		// turns that into 5.
		double x;

		if(obj1 > obj2){
			double x1 = obj1 - obj2;
			if(x1 > 180)
				x = ost360( ( (360 - obj1 + obj2) / 2) + obj1);
			else {
				x = obj1 - x1 / 2;
				if (x < 0) x += 360;
			}
		}
		else{
			double x1 = obj2 - obj1;
			if(x1 > 180)
				x = ost360( ( (360 - obj2 + obj1) / 2) + obj2);
			else {
				x = obj2 - x1 / 2;
				if (x < 0) x += 360;
			}
		}

		return x;
	}




	/**
	 * A later match overwrites obj3. Houses are checked after planets, so the last object found in
	 * orb is the one kept.
	 */
	private void clcAsp(CardData cd){  // рассчитать соединения и оппозиции для каждого микспоинта

		for(int row = 0; row < lMP.size(); row++){ // цикл по всем найденным микспоинтам
			// извлеч данные микспоинта для удобства
			MidPointAspect mp = lMP.get(row);

		    for(int obj = 0; obj < cd.l_obj.size(); obj++) {
				// извлеч данные планеты - для расчёта орба
		   		int num_obj =  cd.l_obj.get(obj);

				// Example of the fold: 359 against 1 gives a difference of 358, which becomes 2.
				double ug = ug180(  abs( cd.mPl.get(num_obj) - mp.mp0 ) );

				if(in_orb(ug)){ lMP.get(row).obj3 = obj; lMP.get(row).obj3_pl = PLANET; lMP.get(row).conj = true; lMP.get(row).in_asp = true; }
				else {
					//   аналогично проверка для 180-го аспекта
					   ug = ug180(abs(cd.mPl.get(num_obj) - mp.mp180) );
					   if (in_orb(ug)) { lMP.get(row).obj3 = obj; lMP.get(row).obj3_pl = PLANET; lMP.get(row).conj = false; lMP.get(row).in_asp = true;}
				}
			}

			// цикл 2-й для домов
			for(int hs = 0; hs < kitObjects.size(); hs++){

				double ug = ug180(  abs( cd.Hs[kitObjects.get(hs)] - mp.mp0 )  );

				if(in_orb(ug)){ lMP.get(row).obj3 = kitObjects.get(hs); lMP.get(row).obj3_pl = HOUSE; lMP.get(row).conj = true; lMP.get(row).in_asp = true; }
				else {
					//   аналогично проверка для 180-го аспекта
					  ug = ug180(abs(cd.Hs[kitObjects.get(hs)] - mp.mp180) );
					  if (in_orb(ug)) { lMP.get(row).obj3 = kitObjects.get(hs); lMP.get(row).obj3_pl = HOUSE; lMP.get(row).conj = false; lMP.get(row).in_asp = true;}
				}
			}
			// цикл 3-й для зон (кватроскоп)
			int[] znDegrees = {0,90,180,270};
			for(int zn = 0; zn < 4; zn++){

				double ug = ug180(  abs( znDegrees[zn] - mp.mp0)  );

				if(in_orb(ug)){
				    lMP.get(row).mp2zn = zn * 3;
				   	lMP.get(row).in_asp = true;
				}
			}


				
		}
	}


	
	/* calc_mirror_asp ищет зеркальные аспекты: две пары объектов, микспоинты
	которых совпадают (соединение) или противоположны (180 градусов).
	Перебираются все пары микспоинтов из lMP, каждая пара один раз.
	*/

	private void calc_mirror_asp() {

		// The first midpoint's mp0 is compared with both mp0 and mp180 of the second. Mirror
		// entries are built for every midpoint, whether or not it has in_asp set.
		for( int row = 0; row < lMP.size(); row++){   // первый микспоинт пары

			MidPointAspect mp1 = lMP.get(row);

			// второй микспоинт пары - только последующие в списке
			for(int row2 = row + 1; row2 < lMP.size(); row2++){
				MidPointAspect mp2 = lMP.get(row2);

				double ug = ug180(abs(mp1.mp0 - mp2.mp0) );
				if(in_orb(ug)){
					MidPointAspect mp_mir = new MidPointAspect();
					mp_mir.obj1 = mp1.obj1; mp_mir.obj1_pl= mp1.obj1_pl;
					mp_mir.obj2 = mp1.obj2; mp_mir.obj2_pl= mp1.obj2_pl;
					mp_mir.obj3 = mp2.obj1; mp_mir.obj3_pl= mp2.obj1_pl;
					mp_mir.obj4 = mp2.obj2; mp_mir.obj4_pl= mp2.obj2_pl;
					mp_mir.conj = true;
					mp_mir.in_asp = true;
					lMPm.add(mp_mir);
				}
				else {
					//   аналогично проверка для 180-го аспекта
					ug = ug180(abs(mp1.mp0 - mp2.mp180));
					if (in_orb(ug)) {
						MidPointAspect mp_mir = new MidPointAspect();
						mp_mir.obj1 = mp1.obj1; mp_mir.obj1_pl= mp1.obj1_pl;
						mp_mir.obj2 = mp1.obj2; mp_mir.obj2_pl= mp1.obj2_pl;
						mp_mir.obj3 = mp2.obj1; mp_mir.obj3_pl= mp2.obj1_pl;
						mp_mir.obj4 = mp2.obj2; mp_mir.obj4_pl= mp2.obj2_pl;
						mp_mir.conj = false;
						mp_mir.in_asp = true;
						lMPm.add(mp_mir);
					}
				}
			}
		}

	}

	/**
	 * Expects a non-negative difference up to 360 and folds it into 0..180.
	 */
	private double ug180(double ug){
		return (ug > 180)	?	(360 - ug) : ug;
	}

	private boolean in_orb(double ug){
		// The orb is strictly under 1 degree. Inputs are never negative, so only the upper bound
		// matters.
		return	(-1.0 < ug && ug < 1.0); // точный аспект
	}



	private void find_asp(int obj, double obj_val, double asp, int row){
		double ug = abs(obj_val - asp);
		if(ug > 180) ug = 360 - ug;// взять угловое отклонение 0..180
		if(-1.0 < ug && ug < 1.0) {
			// записать в массив объекты и аспекты на которых заданное расстояние из цикла поиска
			lMP.get(row).obj3 = obj;
			lMP.get(row).obj3_pl= true;
			lMP.get(row).conj   = true;
			lMP.get(row).in_asp = true;
		}
	}





	/**
	 * One entry per object pair in lMP, or per pair of pairs in lMPm. The _pl flags say whether
	 * each obj field is a planet (true) or a house (false).
	 */
	private class MidPointAspect{

		// класс Микспоинт. В списки lMP и lMPm добавляются объекты этого класса для
		// хранения данных по паре объектов для микспоинтов
		
		int obj1;
		boolean obj1_pl;
		int obj2; // аргументы пары
		boolean obj2_pl;
		double mp0; // координата микспоинта, mp180 - противоположная точка
		double mp180;

		int obj3; // расчитаные объекты попавшие на микспоинт и его 180-градусный аспект
		boolean obj3_pl;
		int obj4; // для зеркальной картины
		boolean obj4_pl;

		int mp2zn;

		boolean conj;   // соединение или 180-го положения
		boolean in_asp; // на аспекте
	
		// -- конструктор для инициализации первоначальных значений
		MidPointAspect(){
			// 5 means no zone hit, -1 in obj3 means no planet or house hit. select_in_asp checks for these values.
			mp2zn = 5;
			obj3 = -1;
			in_asp = false;
		}

	};
	
	
	
/**
 * For planets, obj is a position in cd.l_obj. For houses, it is the house number.
 */
private String getPict(int obj, boolean pl_hs){
	return	(pl_hs == PLANET)?	ms.gObjSymb_s(cd.l_obj.get(obj)):	Const.t_hs[obj];
}



	// select_in_asp - сделать выборку только тех аспектов которые активны

private void select_in_asp(CardData cd){
	
	// The aspect symbols are looked up under the keys "0" and "180". If either key is missing, get
	// returns null and the .pct_s read throws.
	String a0 = ms.mAspAbout.get("0").pct_s;
	String a180 = ms.mAspAbout.get("180").pct_s;
	
	// The report is rebuilt from scratch on every call.
	report = "";
	Deg2Gr d2g = new Deg2Gr();

	// ====================  Микспоинты по аспектам
	report += Const.size_font("Прямые мидпоинты",12) + "<br>";
	for( int row = 0; row < lMP.size(); row++) {

		String s = "";

		MidPointAspect mp = lMP.get(row);

		if (mp.in_asp) {

			// The zone line is added, below the main line if there is one, only when a zone point was in orb.
			if (mp.mp2zn != 5) {
				s = getPict(mp.obj1, mp.obj1_pl) + "/"
						+ getPict(mp.obj2, mp.obj2_pl) + "&nbsp" +a0+ "&nbsp" + ms.dc.getSymbZn_s(mp.mp2zn);
			}

			if (mp.obj3 >= 0)
			report += getPict(mp.obj1, mp.obj1_pl) + "/"
					+ getPict(mp.obj2, mp.obj2_pl) + "&nbsp"
					+ (mp.conj ? a0 : a180) + "&nbsp"
					+ getPict(mp.obj3, mp.obj3_pl)
					+ " (" + d2g.deg2str(mp.mp0, true,true) + " "
					+ ms.dc.getSymbZn_s(d2g.getZn(mp.mp0)) + " )" + "<br>";
			report += (s.equals("") ? "" : (s + "<br>"));

		}
	}
	
	// ===================       зеркальные  ====================
	report += "<br>" + Const.size_font("Зеркальная картина",12) + "<br>";
	for( int row = 0; row < lMPm.size(); row++) {

		    MidPointAspect mp = lMPm.get(row);

			report += getPict(mp.obj1, mp.obj1_pl) + "/"
					+ getPict(mp.obj2, mp.obj2_pl) + "&nbsp"
					+ (mp.conj?	a0 : a180)
					+ "&nbsp"
					+ getPict(mp.obj3, mp.obj3_pl) + "/"
					+ getPict(mp.obj4, mp.obj4_pl) + "<br>";

	}


}


	/**
	 * Subtracts 360 once, and only when the value is above 360. So 360 itself stays 360. Example:
	 * 200 + 180 = 380 becomes 20.
	 */
	private double ost360(double ost){
		return (ost > 360)? ost - 360: ost;
	}
	
}
