/*
 * Derives a hex code from the device's ANDROID_ID and converts between eight hex digits and a
 * ten-character randomized form. pl2 keeps the ID's even-position characters. encodeHexString
 * shifts each of eight digits by a random c2 modulo 16, places c1 and c2 at positions 4 and 5, and
 * picks one of two digit orders by the parity of c1. pl4 reads c1 and c2 back and applies the
 * inverse shift and order. crStr4Save therefore decodes its input and re-encodes the same eight
 * digits with fresh random values.
 */
package ru.welvebex.pro.welvebex;

import android.content.Context;
import android.provider.Settings;

import java.util.Random;

public class CrFonts {
	Context context;
	
	CrFonts(Context context){
		this.context = context;
	}

	public String pl2(){
		String str = get_id2(); 
		String rep="";
		for(int i=0; i<str.length(); i++){
			// Keeps indices 0, 2, 4, ...: "abcdef" gives "ace", so a 16-character ID yields the 8
			// digits encodeHexString reads.
			if((i&1)==0) rep += str.charAt(i);
		}
		return rep;
	}

    private String get_id2() {
        String ANDROID_ID = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return ANDROID_ID;
    }
	
	public String crZapr(){
		return encodeHexString(pl2());
	}

	public String crStr4Save(String s){
		return encodeHexString(pl4(s));
	}
	
	
	private String encodeHexString(String IdString){
		String[] arrHex={"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};
		int c1, c2;
		Random random = new Random();
		c1=random.nextInt(16);
		// Ranges 1..15, so the shift is never zero.
		c2=random.nextInt(15)+1;
		String rep;
		
		if((c1&1)==0){
			// Shifted example: digit a (10) with c2 = 9 gives 19 - 16 = 3, written as 3.
			rep=arrHex[addHexMod16(pars_hex(1, IdString), c2)];
			rep+=arrHex[addHexMod16(pars_hex(3, IdString), c2)];
			rep+=arrHex[addHexMod16(pars_hex(0, IdString), c2)];
			rep+=arrHex[addHexMod16(pars_hex(2, IdString), c2)];
			rep+=arrHex[c1]+arrHex[c2];
			rep+=arrHex[addHexMod16(pars_hex(7, IdString), c2)];
			rep+=arrHex[addHexMod16(pars_hex(4, IdString), c2)];
			rep+=arrHex[addHexMod16(pars_hex(6, IdString), c2)];
			rep+=arrHex[addHexMod16(pars_hex(5, IdString), c2)];
			}
		else {
			rep=arrHex[addHexMod16(pars_hex(5, IdString), c2)];
			rep+=arrHex[addHexMod16(pars_hex(7, IdString), c2)];
			rep+=arrHex[addHexMod16(pars_hex(4, IdString), c2)];
			rep+=arrHex[addHexMod16(pars_hex(6, IdString), c2)];
			rep+=arrHex[c1]+arrHex[c2];
			rep+=arrHex[addHexMod16(pars_hex(2, IdString), c2)];
			rep+=arrHex[addHexMod16(pars_hex(1, IdString), c2)];
			rep+=arrHex[addHexMod16(pars_hex(0, IdString), c2)];
			rep+=arrHex[addHexMod16(pars_hex(3, IdString), c2)];
			}
		return rep;
	}

// Получаем по индексу нужную шестнадцатеричную цифру из id.
	private int pars_hex(int num, String id){ 
		// Throws if num is past the end of id or the character is not a hex digit.
		return Integer.parseInt(String.valueOf(id.charAt(num)), 16);
	}

	private int addHexMod16(int x, int y){
		int xx=x+y;
		if(xx>15) xx-=16;
		return xx;
	}
	
	/**
	 * Expects the ten-character encoded form: c1 and c2 come from positions 4 and 5, and the
	 * remaining positions are read in the reverse of the matching encode order.
	 */
	public String pl4(String decIdString){
			String[] arrHex={"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};
			int c1, c2;
			
			c1=pars_hex(4, decIdString);
			c2=pars_hex(5, decIdString);
			String rep;
			// чётность c1 определяет порядок символов
			if((c1&1)==0){
			    // функция субтрактного декодирования
				rep=arrHex[subHexMod16(pars_hex(2, decIdString), c2)];
				rep+=arrHex[subHexMod16(pars_hex(0, decIdString), c2)];
				rep+=arrHex[subHexMod16(pars_hex(3, decIdString), c2)];
				rep+=arrHex[subHexMod16(pars_hex(1, decIdString), c2)];
				rep+=arrHex[subHexMod16(pars_hex(7, decIdString), c2)];
				rep+=arrHex[subHexMod16(pars_hex(9, decIdString), c2)];
				rep+=arrHex[subHexMod16(pars_hex(8, decIdString), c2)];
				rep+=arrHex[subHexMod16(pars_hex(6, decIdString), c2)];
			}
			else {
				rep=arrHex[subHexMod16(pars_hex(8, decIdString), c2)];
				rep+=arrHex[subHexMod16(pars_hex(7, decIdString), c2)];
				rep+=arrHex[subHexMod16(pars_hex(6, decIdString), c2)];
				rep+=arrHex[subHexMod16(pars_hex(9, decIdString), c2)];
				rep+=arrHex[subHexMod16(pars_hex(2, decIdString), c2)];
				rep+=arrHex[subHexMod16(pars_hex(0, decIdString), c2)];
				rep+=arrHex[subHexMod16(pars_hex(3, decIdString), c2)];
				rep+=arrHex[subHexMod16(pars_hex(1, decIdString), c2)];
				}
			return rep;
		}

	private int subHexMod16(int x, int y){
			int xx=x-y;
			// Undoes addHexMod16: 3 - 9 = -6, plus 16 gives 10.
			if(xx<0) xx+=16;
			return xx;
		}


}
