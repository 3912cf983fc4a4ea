/*
 * Finds the house of a longitude among 13 cusp values and handles houses that wrap past 0°. It
 * returns 0 when no house matches.
 */
package ru.welvebex.pro.welvebex.Analiz;

public class FindObjInHs {

	public int getHs(double lon, double[] aHs)
	{
		int fHs = 0;
			for (int hs = 0; hs < 12; hs++) {
				if (aHs[hs] < aHs[hs + 1]) {
					if (aHs[hs] < lon && lon < aHs[hs + 1]) {
						fHs=hs;
						return fHs;
					}
				} else {
					if (aHs[hs] < lon || lon < aHs[hs + 1]) {
						fHs=hs;
						return fHs;
					}
				}
			}
		return fHs;
	}


    public class FindObjInZn {
    }
}
