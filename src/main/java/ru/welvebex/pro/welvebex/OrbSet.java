package ru.welvebex.pro.welvebex;

import java.util.HashMap;
import java.util.Map;

/**
 * Both maps start empty. Each OrbAsp stored in them carries its own pair of maps.
 */
public class OrbSet {
	public Map<Integer,OrbAsp> mOrb_s; // здесь - орбы объектов для данной группы
	public Map<Integer,OrbAsp> mOrb_r;
	
	public OrbSet(){
		mOrb_s =new HashMap<>();
		mOrb_r =new HashMap<>();
	}

}
