/*
 * Holds two string-keyed maps of aspect orbs, both created empty.
 */
package ru.welvebex.pro.welvebex;

import java.util.HashMap;
import java.util.Map;

public class OrbAsp
{

	// 2 map'а для хранения орбов аспектов
	
	public Map<String,Double> mOrbAspS;
	public Map<String,Double> mOrbAspR;



	public OrbAsp() {
		mOrbAspS = new HashMap<>();
		mOrbAspR = new HashMap<>();
	}
}
