/*
 * Finds which of 12 houses holds a longitude. A house whose next cusp is lower wraps through 0°,
 * and the fallback is house 0.
 */
package ru.welvebex.pro.welvebex.Analiz;

import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.ms;

public class ObjInHs {
	
	
	/**
	 * Uses card tc's cusps and the longitude of object num_obj. For example, cusps 350 and 20
	 * contain 5, because 5 < 20.
	 */
	public int find_obj(int tc, int num_obj)
	{
		int fHs = 0;
		CardData cd = ms.mCD.get(tc);
			for (int hs = 0; hs < 12; hs++)
			{
				if (cd.Hs[hs] > cd.Hs[hs+1]) {
					if (cd.mPl.get(num_obj) > cd.Hs[hs] || cd.mPl.get(num_obj)  < cd.Hs[hs + 1]) {
						fHs=hs;
						break;
					}
				} else {
					if (cd.Hs[hs] < cd.mPl.get(num_obj)  && cd.mPl.get(num_obj)  < cd.Hs[hs + 1]) {
						fHs=hs;
						break;
					}
				}
			}
		return fHs;
	}
	
	
	/**
	 * Same test on a cusp array of at least 13 values, returning on the first match. A longitude
	 * exactly on a cusp matches no house and gives 0.
	 */
	public int find_obj(double[] ar_hs, double lon_obj)
	{
        for (int hs = 0; hs < 12; hs++) {
            if (ar_hs[hs + 1] > ar_hs[hs]) {//Если конец дома больше чем начало.
				if (ar_hs[hs] < lon_obj && lon_obj < ar_hs[hs + 1]) {
					return hs;
				}
            } else {
				if (ar_hs[hs] < lon_obj || lon_obj < ar_hs[hs + 1]) {
					return hs;
				}
			}
		}

        return 0;
    }
}
