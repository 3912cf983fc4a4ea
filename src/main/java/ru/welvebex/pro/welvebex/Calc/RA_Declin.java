package ru.welvebex.pro.welvebex.Calc;

import ru.welvebex.pro.welvebex.ms;

import swisseph.SweDate;
import swisseph.SwissEph;

public class RA_Declin {
	int type_hs;
	SwissEph sw;

	double      RAMC,
				RAIC,
				OA_Asc,
				OA_Dsc,
				OA_obj;

	// RA - Rectascensio - Прямое восхождение
	//  OA - Обратное восхождение

	double[] arHS = new double[12],
			 arEQU_hs = new double[12],
			 arRA_obj_nat = new double[11], 
			 arDecl_obj_nat = new double[11],
	         
			 arAD_obj_nat = new double[11];
	 
	double [][] arRA_obj_tr = new double[11][12],
				arDecl_obj_tr  = new double[11][12],
				arAD_obj_tr  = new double[11][12],
				arEQU_pl_nat = new double[12][11], // транспонирвано
				arEQU_pl_tr = new double[12][11],  // транспонирвано

				arArcObj2Hs_nat=new double[12][11], // транспонирвано
				arArcObj2Hs_tr=new double[12][11], // транспонирвано
				arTArcObj2Hs = new double[12][11];// транспонирвано

	SweDate sd = new SweDate();

	double cusps[] = new double[13];
	double acsc[] = new double[10];
	
	double xp[] = new double[6];
	StringBuffer serr = new StringBuffer();
	// methods
	public RA_Declin( SwissEph sw, int type_hs){
		this.sw = sw;
		this.type_hs = type_hs;
	}
	public double getRAMC(){
		return RAMC;
	}
	public void setRAMC(double RAMC){
		this.RAMC = RAMC;
	}
	public void setRAIC(double RAIC){
		this.RAIC = RAIC;
	}

	public void calc(byte tc, boolean bb){
		// Установить RAMC
		calcRAMC( 0 );
		ms.li("RAMC: "+RAMC);
		// Установить равнопромежуточные хаусы
		calcEQU_Hs();
		ms.li("V: "+arEQU_hs[4]);

		sw.swe_set_sid_mode( 32768, 0, 0 );
		double xp[] = new double[6];
		StringBuffer serr = new StringBuffer();
		int flags =  395264;

		for(int obj=0; obj < 11; obj++){
			sw.swe_calc_ut(sd.getJulDay(), obj, flags, xp, serr);
			arDecl_obj_nat[obj] = xp[1];
			arRA_obj_nat[obj] = xp[0];
		}

		for(int i=0; i < 11; i++ ){
			ms.li("plRA "+String.valueOf(i) + ": "+ arRA_obj_nat[i]+ "  Decl: "+ arDecl_obj_nat[i]);
		}

		for( int obj = 0; obj < 11 ; obj++ ){	
	          arAD_obj_nat[obj] = calcAD(arDecl_obj_nat[obj], ms.mCD.get(tc).lat);	           
		}

		for( byte obj = 0; obj < 11 ; obj++ )
			for( byte hs = 0; hs < 12 ; hs++ )
				arEQU_pl_nat[hs][obj] = calcObj2Hs(arRA_obj_nat[obj], arAD_obj_nat[obj], hs );

		for( byte obj = 0; obj < 11 ; obj++ )
			for( byte hs = 0; hs < 12 ; hs++ )
				arArcObj2Hs_nat[hs][obj] = calcArcObj2Hs( arRA_obj_nat[obj], arAD_obj_nat[obj], hs );

		for( byte obj = 0; obj < 11 ; obj++ )
			for( byte in = 0; in < 12 ; in++ )
				arTArcObj2Hs[in][obj] = calcTimeArc( arRA_obj_nat[obj], arAD_obj_nat[obj], in );

		// This loop moves sd to each time arc, so once calc returns, sd no longer holds the natal
		// day. A later calcRA_and_Decl call would read the last time arc.
		for(  byte obj = 0; obj < 11 ; obj++ )
			for(  byte in= 0; in < 12 ; in++ ){
				sd.setJulDay( arTArcObj2Hs[in][obj] );
				sw.swe_calc_ut(sd.getJulDay(), obj, flags, xp, serr);
				arDecl_obj_tr[obj][in] = xp[1];
				arRA_obj_tr[obj][in] = xp[0];

			}

		for( byte obj = 0; obj < 11 ; obj++ )
			for( byte in = 0; in < 12 ; in++ )
				arAD_obj_tr[obj][in] = calcAD( arDecl_obj_tr[obj][in], ms.mCD.get(tc).lat );

		for( byte obj = 0; obj < 11 ; obj++ )
			for( byte hs = 0; hs < 12 ; hs++ )
				arEQU_pl_tr[hs][obj] = calcObj2Hs(arRA_obj_tr[obj][hs], arAD_obj_nat[obj], hs );


		for( byte obj = 0; obj < 11 ; obj++ )
				for( byte hs = 0; hs < 12 ; hs++ )
						arArcObj2Hs_tr[hs][obj] = calcArcObj2Hs( arRA_obj_tr[obj][hs], arAD_obj_nat[obj], hs );
	}
	
	public void calc(int ser){
		// Установить RAMC
		calcRAMC( 0 );
		ms.li("RAMC: "+RAMC);
		// Установить равнопромежуточные хаусы
		calcEQU_Hs();
		ms.li("hs5: "+arEQU_hs[4]);
	}
	   
	   void calcRAMC( int ser ){
		sd.setJulDay( ms.mCD.get(ser).get_jd() );
		this.sw.swe_houses( sd.getJulDay() , 0x800 , ms.mCD.get(Integer.valueOf( ser ) ).lat, 
				ms.mCD.get(Integer.valueOf(ser)).lon, this.type_hs, cusps, acsc);

		// Swiss Ephemeris fills cusps from index 1, hence the i+1 shift into the zero-based arHS.
		for (  int  i = 0; i<12; ++i) {
			 arHS[i] = cusps[i+1];
		}
		
		// Swiss Ephemeris puts ARMC at ascmc index 2.
		RAMC = acsc[2];

	}
	
	void calcEQU_Hs( ){
		for(int hs=0; hs < 12; ++hs ){
			// Equal 30-degree steps from RAMC, with hs 9 (the tenth house) equal to RAMC. For RAMC
			// 100, hs 0 gives 190 and hs 11 gives 160.
			arEQU_hs[hs] = lim360( RAMC +( (hs + 1 -10  )*30));
		}
	}
    // D-R
	double calcArcObj2Hs( double RA_obj, double AD_obj, byte hs_week ){
		return  lim360(calcObj2Hs( RA_obj, AD_obj, hs_week ) -  arEQU_hs[hs_week] );

	}
    double calcObj2Hs( double RA_obj, double AD_obj, byte hs_week ){
		int idx;
		if( hs_week <= 6 )
			idx = hs_week - 3;
		else
			idx = 9 - hs_week;
		// idx is -3 at hs 0, 0 at hs 3 and 9, 3 at hs 6, and 2 at hs 7. With AD 15, hs 0 gives RA
		// minus 15.
		return lim360( idx*AD_obj / 3. +  RA_obj );
	}
	// Восходящая разница по склонению D и широте lat
	double calcAD(double D, double lat ){
        // Math.asin yields NaN when |tan D * tan lat| exceeds 1. For D 20 and lat 55 the product
        // is about 0.52, giving about 31.3.
        return Math.toDegrees(Math.asin(Math.tan(Math.toRadians(D))*Math.tan(Math.toRadians(lat))));
	}


	private boolean WestEast( double lon ){
		if( lon < 90 || lon > 270)
			return true;
		else
			return false;
	}
    public double calcOA_OD( boolean A_D, double RA, double AD ){
		if( A_D )
			return RA + AD;
		else
			return RA - AD;
    }
	
	/**
	 * True when lon lies strictly between Dsc and Asc going forward, including across 0 when Asc
	 * is below Dsc.
	 */
	public boolean D_N( double lon, double Asc, double Dsc){

		if( Asc > Dsc ){
			if( lon < Asc && lon > Dsc )
				return true;
			else
				return false;
		}else{
			if( lon > Asc && lon < Dsc )
				return false;
			else
				return true;
		}
	}
	// TrArc - Time Arc 
	private double calcTimeArc(double RA_obj, double AD_obj, byte hs_week){
		// The arc is scaled to 24 per full circle and added to chart 0's Julian day: an arc of 90
		// adds 6.0.
		return ms.mCD.get(0).get_jd() + (( calcArcObj2Hs(RA_obj, AD_obj, hs_week)/360.) * 24.);
	}
	
	void calcRA_and_Decl(){
		sw.swe_set_sid_mode( 32768, 0, 0 );
		double xp[] = new double[6];
		StringBuffer serr = new StringBuffer();
		int flags =  395264;

		for(int obj=0; obj < 11; obj++){

			sw.swe_calc_ut(sd.getJulDay(), obj, flags, xp, serr);
			arDecl_obj_nat[obj] = xp[1];
			arRA_obj_nat[obj] = xp[0];

		}
	}
	void calcRAIC(){
		RAIC = RAMC + 180.;
		if( RAIC > 360. )
			RAIC -= 360.;
	}
	
	/**
	 * Wraps by one turn only, so input must lie in [-360, 720]; exactly 360 is returned unchanged.
	 */
	private double lim360( double x){
		if( x > 360. )
			return x - 360.;
		else if( x < 0.)
				return x + 360.;		
		
		return x;
		
	}
	
	// Return Declension for ecl longitude
	public double calcDeclensionFromLon( double jd, double lon ){
		double Ecl = calcEql(jd);
		// Assumes zero ecliptic latitude: lon 90 returns the obliquity itself, and lon 0 returns
		// 0.
		return (Math.toDegrees(Math.asin(Math.sin(Math.toRadians(lon)) * Math.sin(Math.toRadians(Ecl)))));
	}
	/* Return Declension for ecl longitude and latitude
	 */
	public double calcDeclensionFromLonLat( double jd, double lon, double lat ){
		double Ecl = calcEql(jd);
		return (Math.toDegrees(Math.asin(Math.cos(Math.toRadians(Ecl)) * Math.sin(Math.toRadians(lat)) +
		Math.sin(Math.toRadians(Ecl)) * Math.cos(Math.toRadians(lat)) * Math.sin(Math.toRadians(lon)))));
	}
	
	public double calcEql(double tjdut){
		double[] z = new double[9];

		// With ipl -1, Swiss Ephemeris returns obliquity and nutation values; z[0] is the true
		// obliquity.
		sw.swe_calc(tjdut, -1, 0, z, serr);
		return z[0];
	}
}
