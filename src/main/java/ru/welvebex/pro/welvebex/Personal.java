/*
 * Counts how many of ten listed objects fall in each element. It maps each longitude to a zodiac
 * sign index and groups every fourth sign, then logs each sign and the four totals.
 */
package ru.welvebex.pro.welvebex;

import java.util.Arrays;
import java.util.List;

import ru.welvebex.pro.welvebex.Analiz.FindZn;

public class Personal {

	final int EL_FIRE 	= 0;
	final int EL_EARTH 	= 1;
	final int EL_AIR = 2;
	final int EL_WATER = 3;

	int[] a_element = new int[4];

	List<Integer> l_obj	= Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 9, 8);

	public Personal(){

	}

	/**
	 * Totals are reset first, so repeated calls don't accumulate; list order only changes log
	 * order.
	 */
	public void find_elements(CardData cd){
		// для каждой планеты найдём знак зодиака и посчитаем планеты по стихиям
		FindZn fz = new FindZn();

		for(int i = 0; i < a_element.length; i++){ // обнулить суммы стихий
			a_element[i] = 0;
		}

		int zn;
		for(int obj : l_obj) {
			zn = fz.lon2zn(cd.mPl.get(obj));
			// Signs 0, 4 and 8 count as fire, 1, 5 and 9 as earth, and so on; an index outside 0
			// to 11 is not counted.
			switch (zn) {
				case 0:
				case 4:
				case 8:
					a_element[EL_FIRE]++; break;
				case 1:
				case 5:
				case 9:
					a_element[EL_EARTH]++; break;
				case 2:
				case 6:
				case 10:
					a_element[EL_AIR]++; break;
				case 3:
				case 7:
				case 11:
					a_element[EL_WATER]++; break;
				default:
					break;
			}
			ms.lis("obj: " + obj + " zn: " + zn);
		}

		ms.lis("EL_FIRE: "  + a_element[EL_FIRE]);
		ms.lis("EL_EARTH: " + a_element[EL_EARTH]);
		ms.lis("EL_AIR: "   + a_element[EL_AIR]);
		ms.lis("EL_WATER: " + a_element[EL_WATER]);
	}


}
