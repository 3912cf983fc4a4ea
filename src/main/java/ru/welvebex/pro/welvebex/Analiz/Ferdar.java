/*
 * Divides a life span into ruling periods stored as Julian-day boundaries and builds text labels
 * for them. It reads the natal card (index 0), the event card (index 8) and the solar card (index
 * 4) from ms.mCD. calcFerdar must run before calcFerd1 or cTitleFerd1, because they use arFerd0
 * and CurFerd0. cFerSol builds seven solar sub-periods and their labels on its own. cDecenial
 * fills arDecen0 and returns a planet order, which cTitleDecen0 then formats.
 */
package ru.welvebex.pro.welvebex.Analiz;

import java.util.Arrays;
import java.util.List;

import ru.welvebex.pro.welvebex.Activity.aMain;
import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.ms;

public class Ferdar {

    /**
     * Period boundaries and indexes shared between the calculation methods and the label builders.
     */
    public int CurAfez0;
    public double DCur;
    List<String> l_n;
    public double[] arFerd0 = new double[10];
    public int CurFerd0,CurFerd1;
    public double[] arFerd1 = new double[8];
    double[] arFirdSol = new double[8];
    public String[] repSolFerd = new String[7];

    public double[] arDecen0 = new double[8];
    public String[] repDecen0 = new String[7];

    /**
     * Rows are picked by the wrapped period position k, and columns by DN (0 for day, 1 for
     * night).
     */
    private int[][] Sequence = {
            {10, 9},
            {8, 11},
            {13, 12},
            {9, 7},
            {11, 10},
            {12, 8},
            {7, 13},
            {3, 3},
            {2, 2}
					};
    /**
     * Each row gives two indexes into the name list. Label builders pick the column with their
     * day/night argument.
     */
    public int[][] SeqPl = {
		{0,1},//Sun
		{3,6},//Ven
		{2,5},//Mer
		{1,4},//Moon
		{6,0},//Sat
		{5,3},//Jup
		{4,2},//Mar
		{7,7},//Y_Nod
		{8,8}//Z_Nod
	};
    public String[] NamePl = {"Sun-0", "Ven-3", "Mer-2", "Mon-1", "Sat-6", "Jup-5", "Mar-4", "VNod-7", "ZNod-8"};
    private int[][] PerDNDec = {
					{19, 25},//sun
                    {8, 30},//ven
					{20, 12},//mer
					{25, 15},//moon
					{30, 19},//sat
					{12, 8},//jup
					{15, 20}//mars
					};
    private int[] PerDaySol = {53, 33, 57, 71, 85, 30, 36};
    private int[] Uprav = {6, 1, 2, 3, 0, 2, 1, 6, 5, 4, 4, 5};
    private int[] UprAf = {4, 3, 2, 1, 0, 2, 3, 4, 5, 6, 6, 5};
    private int[] Posled = {0, 3, 2, 1, 6, 5, 4};

    private int[] UZn = {4, 3, 2, 1, 0, 2, 3, 4, 5, 6, 6, 5};
    int[] por_afez = new int[12];
    CardData cd_nat;
    public CardData cd_evnt;

    private boolean DayNight;
    private int DN;
    
    /**
     * Cards 0 and 8 are captured once, here, so later replacements in ms.mCD are not seen. DN is 1
     * when the natal card reports night and 0 otherwise, and it serves as a column index into
     * Sequence.
     */
    public Ferdar() {
		cd_nat = ms.mCD.get(0);
		cd_evnt = ms.mCD.get(8);
        DayNight = cd_nat.getDayNight();
        if (DayNight == false) DN = 1;// Ночь
        else DN = 0;//День
	}
	
    /**
     * Loads the main period boundaries, then records which period holds the event card's Julian
     * day.
     */
    public void calcFerdar() {
        arFerd0 = ms.eph.calcFerd(0);
        DCur = ms.mCD.get(8).jd;
        CurFerd0 = FindCur(arFerd0, DCur);
    }

    private Double[] cPodFerd(int Per) {
        Double lengthPdf = (arFerd0[CurFerd0 + 1] - arFerd0[CurFerd0]) / 7;
        
        Double[] perev = new Double[8];
        perev[0] = arFerd0[Per];
        perev[9]=arFerd0[Per+1];
        for (int i = 0; i < 7; i++) {
        	int k=Per + i;
        	if(k>6)k=k-7;
        	perev[i + 1] = perev[i] + lengthPdf * Sequence[k][DN];
        }
        return perev;
    }

    /**
     * Splits the current main period into seven equal parts. Slot 7 is set directly to the period
     * end, so only slots 1 to 6 are derived. For example, a start of 100 and an end of 170 give
     * steps of 10: 100, 110, …, 160, 170.
     */
    public void calcFerd1() {
        double lengTmp = (arFerd0[CurFerd0 + 1] - arFerd0[CurFerd0]) / 7;
        arFerd1[0] = arFerd0[CurFerd0];
        arFerd1[7] = arFerd0[CurFerd0 + 1];
        for (int i = 0; i < 6; i++) {
        	arFerd1[i+1] = arFerd1[i] + lengTmp ;
        }
    }
    /**
     * Recomputes arFerd1, then labels each of the seven parts. The planet row wraps once past 6;
     * for example, CurFerd0 5 with j 3 gives k = 8 − 7 = 1.
     */
    public String[] cTitleFerd1(List<String> l_n, int aDayNight) {
        String[] ar_strFerd = new String[7];
        calcFerd1();
        for(int j=0;j<7;j++)
        {
    	 int k = CurFerd0 + j;
         if (k > 6) k = k - 7;
         ar_strFerd[j] = l_n.get(SeqPl[k][aDayNight]) + ": " + jjs(arFerd1[j]) + " - " + jjs (arFerd1[j + 1]);
 	
        }
        return ar_strFerd;
    }

    int[] MUpr = {5, 4, 3, 2, 1, 3, 4, 5, 6, 7, 7, 6};
	int[] MEks = {1, 2, 0, 6, 0, 3, 7, 0, 0, 5, 0, 4};
	int[] MIzg = {4, 5, 6, 7, 7, 6, 5, 4, 3, 2, 1, 3};
	int[] MPad = {7, 0, 0, 5, 0, 4, 1, 2, 0, 6, 0, 3};

	/**
	 * The Sun's sign picks a starting slot, from which seven planets and day counts are read
	 * cyclically. For example, sign 0 gives UZn 4 and m_uprav 2, so the first planet is
	 * m_firstPl[2] = 4, lasting 36 days. The next slot is m_firstPl[3] = 0, lasting 53 days.
	 */
	public int cFerSol() {
		
		ms.eph.calcSolar(0, false);
		Double aSunLon = ms.mCD.get(4).Hs[0];
		int Zn = find_zn(aSunLon);
		int upr = UZn[Zn];
		int[] m_uprav = {3, 6, 5, 4, 2, 1, 0};

		int First_Pl = m_uprav[upr];
		int[] m_firstPl = {6, 5, 4, 0, 3, 2, 1};
		
		int[] m_days = {85,30,36,53,33,57,71};
		arFirdSol[0] = ms.mCD.get(4).jd;
		
		int[] m_Poryad = new int[7];
		
		for (int i=0,j=First_Pl;i<7;i++)
		{
			m_Poryad[i]=m_firstPl[j];
			arFirdSol[i+1]= arFirdSol[i] + m_days[j];
			j++;if(j>6)j=0;
		}
		
		// Recomputes the solar card so that its Julian day becomes the end boundary. This
		// overwrites the value reached by summing the day counts.
		ms.eph.calcSolar(0, true);
		arFirdSol[7] = ms.mCD.get(4).jd;
		
        l_n = Arrays.asList(aMain.getContext().getResources().getStringArray(R.array.pl_fird));
        
        for(int j=0;j<7;j++)
        {
        	repSolFerd[j] = l_n.get(m_Poryad[j]) + ": " +  jjs(arFirdSol[j]) + " - " +
					jjs(arFirdSol[j + 1]) ;
        }
        // Returns the index of the sub-period that holds the event card's Julian day.
        return FindCur(arFirdSol, cd_evnt.jd);
    }
	

    public String[] cTitleDecen0(List<String> l_n, Integer[] prd) {
        String[] str = new String[7];
        for (int i = 0; i < 7; i++) {
            str[i] = l_n.get(prd[i]) + ": " + jjs(arDecen0[i]) + " - " + jjs(arDecen0[i + 1]);
        }
        return str;
    }


	/**
	 * Returns the first i with pl[i] < DCur < pl[i+1]. The comparison is strict, so a value equal
	 * to a boundary, or outside the array, yields 0. For example, {10, 20, 30} with 25 gives 1,
	 * and with 20 gives 0.
	 */
	public int FindCur(double[] pl, Double DCur) {
		int CurFerd=0;
		for (int i = 0; i < pl.length-1; i++) {
            if (pl[i] < DCur && DCur < pl[i+1]) {
				CurFerd=i;
				break;
			}
		}
		return CurFerd;
	}
	
	/**
	 * Whole 30° segment of a longitude; for example, 75.5 gives 2.
	 */
	private int find_zn(Double Lon)
	{
		return (int) (Lon / 30.0);
	}
	
	private String jjs(double jd) {
        return ms.dt.jd2date(jd, 3.0);
    }

    /**
     * Boundaries start at the natal Julian day and advance in seven equal steps of 3920 days.
     */
    public Integer[] cDecenial() {
        Integer[] ar_pl0 = findPoVozr(DN);
        arDecen0[0] = cd_nat.jd;
        for (int i = 0; i < 7; i++) {
            arDecen0[i + 1] = arDecen0[i] + 3920.0;
        }
        return ar_pl0;
    }

    /**
     * Bubble-sorts the first seven natal longitudes in ascending order, moving the object indexes
     * in prd along with them. At night (DN 1), the order is rotated to begin where object 1
     * landed. For example, if object 1 sits at position 4, the result is prd[4], prd[5], prd[6],
     * prd[0] … prd[3].
     */
    public Integer[] findPoVozr(int DN)//Д_Н
    {

        Double[] pl = new Double[7];
        Integer[] prd = {0, 1, 2, 3, 4, 5, 6};
        Integer[] poPrioriteta = new Integer[7];

        for (int i = 0; i < 7; i++) {
            pl[i] = cd_nat.mPl.get(i);
        }
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 6; j++) {
                if (pl[j + 1] < pl[j]) {
                    Double bufer = pl[j];
                    pl[j] = pl[j + 1];
                    pl[j + 1] = bufer;
                    int k = prd[j];
                    prd[j] = prd[j + 1];
                    prd[j + 1] = k;
                }
            }
        }
        if (DN == 1)
        {
            int Morning_pl = 0;
            for (int i = 0; i < 7; i++) {
                if (prd[i] == 1) {
                    Morning_pl = i;
                    break;
                }
            }
            for (int i = 0; i < 7; i++)
            {
            	poPrioriteta[i] = prd[Morning_pl];
            	Morning_pl++;
            	if (Morning_pl > 6) Morning_pl = 0;
            }
            return poPrioriteta.clone();
        }
        else return prd;
    }

}
