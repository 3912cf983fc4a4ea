/*
 * Builds glyph Pictures from font description text in the app's assets and uses them to draw chart
 * wheels onto square scrW-by-scrW bitmaps. The constructor resets the shared static glyph maps and
 * calls crFnt, which fills them and the glyph arrays in Vrbl and Const; cr_only_obj renders the
 * per-object glyphs kept on ms.mOD entries, which RisKrug, RisKrugi2 and RisCosmogr draw as object
 * labels. RisKrug draws one chart and RisKrugi2 two nested charts, both handing the bitmap to the
 * VV object, while RisCosmogr and RisHorar return their bitmap and crChart4Send adds text lines
 * beneath a finished one. Each wheel turns longitudes into screen angles through Obj2Pljn and
 * places points through FindXY. RisHorar shares the cusp array H with findObj2Hs and must fill it
 * before the house lookup.
 */
package ru.welvebex.pro.welvebex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.welvebex.pro.welvebex.Settings.SetScr;
import ru.welvebex.pro.welvebex.conv.Deg2Gr;
import ru.welvebex.pro.welvebex.conv.FindXY;
import ru.welvebex.pro.welvebex.conv.Pct2Str;

@SuppressWarnings("UseSparseArrays")
public class DrawCard {
    /**
     * Large glyphs keyed by object number, rendered by crFnt from the second font text for objects
     * found in ms.mOD; RisHorar draws its object glyphs from here.
     */
    public  static Map<Integer, Picture> mSymbBig;
    /**
     * House glyphs keyed "hs0_<n>" in black and "hs1_<n>" in blue, n being the house index 0 to
     * 11; RisKrugi2 labels outer-chart cusps with hs1_ and inner-chart cusps with hs0_, and
     * RisKrug uses hs0_.
     */
    public  static Map<String, Picture> mSymbHs;
    /**
     * Holds the Pct2Str string of each mSymbHs picture under the same key.
     */
    public  static Map<String, String> mSymbHs_s;// определены в fnt
    /**
     * Both keyed by sign index 0 to 11: mSymbZn holds the signs in their element colors and is
     * drawn on every circular wheel, mSymbZnCoord holds the same glyphs in black.
     */
    public  static Map<Integer, Picture> mSymbZn, mSymbZnCoord; // определены в fnt
    /**
     * Pct2Str strings of the colored sign pictures in mSymbZn, returned by getSymbZn_s.
     */
    public  static Map<Integer,String> mSymbZn_s; // определены в fnt
    public  static Map<Integer,Integer> mNumSymb;
    public  static Map<Integer,Integer> mClrObj;
    public  static Map<Integer,String> mSymbTenement;
    byte tc_vne, tc_vnu;

    /**
     * Dash styles for aspect lines, picked by the line field of the aspect's ms.mAspAbout entry;
     * index 0 has a zero-length gap, so it draws solid, index 1 is an even 10/10 dash and index 2
     * alternates a long and a short dash.
     */
    PathEffect[] pe = new PathEffect[]{
            new DashPathEffect(new float[]{100, 0}, 0),//линия
            new DashPathEffect(new float[]{10, 10}, 0), // пунктир
            new DashPathEffect(new float[]{20, 10, 5, 10}, 0), // точка-тире
            new DashPathEffect(new float[]{0, 10, 10}, 30)};


    /**
     * Cusp stroke widths by house index: 2 px for houses 0, 3, 6 and 9, the same four that
     * get_clr_hs colors separately, and 1 px for the rest.
     */
    int[] wHS={2, 1, 1, 2, 1, 1, 2, 1, 1, 2, 1, 1};

    public String[] str_hs = new String[]{"Asc", "II", "III", "IC", "V", "VI", "Dsc", "VIII", "IX",  "X", "XI", "XII"};

    /**
     * Side in pixels of every square bitmap drawn here; all ring radii in the wheel methods are
     * derived from it, starting with the centre offset 597 / 2 = 298 by integer division.
     */
    public int scrW=597;

    /**
     * Glyph description text read from an asset; crFnt and cr_only_obj switch it to txt/fnt2.txt
     * partway through, so each Ris_simv call renders from whichever text was loaded last.
     */
    String str_in;

    public Ris_simv ris_simv;

    /**
     * Used only by RisHorar: getZn gives a sign index, and deg2str fills the gr and min fields
     * that are read right after it.
     */
    Deg2Gr d2g = new Deg2Gr();

    /**
     * Filled by RisHorar and read by findObj2Hs; the extra slot lets the house loop read H[hs + 1]
     * for house 11 without wrapping the index.
     */
    Double[] H=new Double[13]; // массив куспидов, H[12] повторяет H[0]
    public SetScr set_scr;

    /**
     * Replaces eight of the shared static maps with empty ones before crFnt fills them, so
     * creating a DrawCard discards the glyphs of any earlier instance; crFnt reads ms.setScr,
     * ms.ls and ms.mOD, which must already be set up.
     */
    public DrawCard(SetScr s){
        this.set_scr=s;
        mSymbBig = new HashMap<>();
        mSymbHs = new HashMap<>();
        mSymbHs_s = new HashMap<>();
        mSymbZn = new HashMap<>();
        mSymbZnCoord = new HashMap<>();
        mSymbZn_s = new HashMap<>();
        mNumSymb = new HashMap<>();
        mClrObj = new HashMap<>();
        // ris_simv has to exist before crFnt runs, because every glyph is rendered through it.
        this.ris_simv = new Ris_simv();
        crFnt();
    }

    // переводит долготу в угол на экране по варианту Vrnt; варианты 8-11 отсчитываются от HsAsc
    @SuppressWarnings("SameParameterValue")
    double Obj2Pljn(Double Pl0, Double HsAsc, int Vrnt){
        // Cases 0 to 7 ignore HsAsc and differ only in the fixed offset (90, 270, 180 or 0/360)
        // and in whether the longitude is subtracted (even cases) or added (odd cases); each
        // subtracting case wraps a negative result once by adding 360. Example, case 0 with Pl0 =
        // 120: 90 - 120 = -30, wrapped to 330.
        double PlNew = 0;
        try{
            // A Vrnt outside 0 to 11 matches no case and leaves the result at 0.
            switch (Vrnt){
                case 0:{
                    PlNew=90-Pl0;
                    if(PlNew<0) PlNew+=360;
                    break;
                }
                case 1:{
                    // Example: Pl0 = 300 gives (90 + 300) % 360 = 30.
                    PlNew=(90+Pl0)%360;
                    break;
                }
                case 2:{
                    PlNew=270-Pl0;
                    if(PlNew<0) PlNew+=360;
                    break;
                }
                case 3:{
                    PlNew=(270+Pl0)%360;
                    break;
                }
                case 4:{
                    PlNew=180-Pl0;
                    if(PlNew<0) PlNew+=360;
                    break;
                }
                case 5:{
                    PlNew=(180+Pl0)%360;
                    break;
                }
                case 6:{
                    // For Pl0 in [0, 360) this gives a value in (0, 360]; Pl0 = 0 yields 360.
                    PlNew=(360-Pl0);
                    break;
                }
                case 7:{
                    // The longitude is returned as it is, with no wrapping.
                    PlNew=Pl0;
                    break;
                }
                case 8:{
                    // The longitude is first taken relative to HsAsc and wrapped into [0, 360),
                    // then mapped as in case 0. Example: Pl0 = 10, HsAsc = 350 gives 10 - 350 =
                    // -340, wrapped to 20, then 90 - 20 = 70.
                    PlNew=Pl0-HsAsc;
                    PlNew=90-(PlNew<0?PlNew+360:PlNew);
                    if(PlNew<0) PlNew+=360;
                    break;
                }
                case 9:{
                    PlNew=Pl0-HsAsc;
                    // Same relative angle fed into the case 1 formula; with the numbers from case
                    // 8, (20 + 90) % 360 = 110.
                    PlNew=((PlNew<0?PlNew+360:PlNew)+90)%360;
                    break;
                }
                case 10:{
                    PlNew=Pl0-HsAsc;
                    // Relative angle mapped as in case 2, subtracted from 270 and wrapped once.
                    PlNew=270-(PlNew<0?PlNew+360:PlNew);
                    if(PlNew<0) PlNew+=360;
                    break;
                }
                case 11:{
                    PlNew=Pl0-HsAsc;
                    // Relative angle mapped as in case 3, added to 270 modulo 360.
                    PlNew=((PlNew<0?PlNew+360:PlNew)+270)%360;
                    break;
                }
            }
        }
        catch (NullPointerException e){
            return 0;
        }

        return PlNew;
    }

    /**
     * crFnt stores only sign indices 0 to 11, so any other index returns null from the HashMap.
     */
    public String getSymbZn_s(int zn) {
        return mSymbZn_s.get(zn);
    }

    /**
     * Reads the picture that cr_only_obj stored on the ms.mOD entry, not a map of this class.
     */
    public Picture getSymbObj(int num_obj) {return ms.mOD.get(num_obj).pct; }

    /**
     * Holds only the objects crFnt found in ms.mOD when it ran; any other number returns null.
     */
    public Picture getSymbBig(int num_obj) {
        return mSymbBig.get(num_obj);
    }

    public String getSymbHs_s(String obj) {
        return mSymbHs_s.get(obj);
    }

    /**
     * Groups the sign index by its remainder mod 4: 0, 4, 8 fire; 1, 5, 9 ground; 2, 6, 10 air;
     * every other value, including 3, 7, 11 and anything out of range, falls through to the water
     * color.
     */
    int get_clr_sym_zoo(int zn){// цвет рисунков знаков зодиака
        switch (zn){
            case 0:
            case 4:
            case 8:
                return set_scr.m_clr.get("zoo_sym_fire");
            case 1:
            case 5:
            case 9:
                return set_scr.m_clr.get("zoo_sym_ground");
            case 2:
            case 6:
            case 10:
                return set_scr.m_clr.get("zoo_sym_air");
        }return set_scr.m_clr.get("zoo_sym_water");
    }

    /**
     * Same grouping as get_clr_sym_zoo but with the zodiac ring colors; the wheel methods count
     * num_zn from longitude 0 upward, so the sign starting at 0 gets the fire color.
     */
    int get_clr(int zn){
        switch (zn){
            case 0:
            case 4:
            case 8:
                return set_scr.m_clr.get("zoo_fire");
            case 1:
            case 5:
            case 9:
                return set_scr.m_clr.get("zoo_ground");
            case 2:
            case 6:
            case 10:
                return set_scr.m_clr.get("zoo_air");
        }return set_scr.m_clr.get("zoo_water");
    }

    /**
     * Houses 0, 3, 6 and 9 get their own colors and every other index the shared cusps color.
     */
    int get_clr_hs(int zn){
        switch (zn){
            case 0:
                return set_scr.m_clr.get("asc");
            case 3:
                return set_scr.m_clr.get("ic");
            case 6:
                return set_scr.m_clr.get("dsc");
            case 9:
                return set_scr.m_clr.get("mc");
        }return set_scr.m_clr.get("cusps");
    }

    /**
     * Loads the glyph text for the configured symbol height and renders everything the wheels
     * need; the order matters, since later steps read earlier results and since str_in is switched
     * to txt/fnt2.txt halfway, so each glyph rendered after that switch comes from the second
     * font.
     */
    void crFnt(){
        str_in = ms.ls.getStrFromAssetFile("txt/fnt" + ms.setScr.symbol_height+".txt");

        String szn;
        Picture pct;
        Pct2Str pct2Str = new Pct2Str();
        // цвет символов зодиака
        for(int zn=0; zn<12; zn++) {
            pct =  ris_simv.Ris_simv(59+zn, str_in, Color.BLACK);
            mSymbZnCoord.put(zn, pct);
            pct =  ris_simv.Ris_simv(59+zn, str_in, get_clr_sym_zoo(zn));
            mSymbZn.put(zn, pct);
            mSymbZn_s.put(zn,  pct2Str.conv(pct));
        }

        // дома
        for(int i=0; i<12; i++) {
            pct =  ris_simv.Ris_simv(71 + i, str_in, Color.BLACK);
            mSymbHs.put("hs0_" + String.valueOf(i), pct);
            mSymbHs_s.put("hs0_" + String.valueOf(i),  pct2Str.conv(pct));
            pct =  ris_simv.Ris_simv(71 + i, str_in, Color.BLUE);
            mSymbHs.put("hs1_" + String.valueOf(i), pct);
            mSymbHs_s.put("hs1_" + String.valueOf(i),  pct2Str.conv(pct));
        }
        Vrbl.symb318= ris_simv.Ris_simv(318, str_in, -65536);
        // Per-sign colors for the hour-chart sign glyphs, a four-color cycle repeated three times
        // across the twelve signs.
        final int [] clr={Color.RED, Color.GREEN, Color.BLUE, 0xFFFF00FF, Color.RED, Color.GREEN, Color.BLUE, Color.MAGENTA, Color.RED, Color.GREEN, Color.BLUE, Color.MAGENTA};

        for(int z=0; z<12; z++)
            Vrbl.arrSmvZnHorar[z]=ris_simv.Ris_simv(59+z, str_in, clr[z]);

// цифры
        for(int z=0; z<10; z++)
            Vrbl.arrSmvCfr[z]=ris_simv.Ris_simv(48+z, str_in, -16777216);

        // Slots 31 to 34 take glyph codes 58 and 106 to 108; the wheels draw slot 31 beside an
        // object label when its mPl_r flag is true.
        Vrbl.arrSmvCfr[31]=ris_simv.Ris_simv(58, str_in, -16777216);
        Vrbl.arrSmvCfr[32]=ris_simv.Ris_simv(106, str_in, -16777216);
        Vrbl.arrSmvCfr[33]=ris_simv.Ris_simv(107, str_in, -16777216);
        Vrbl.arrSmvCfr[34]=ris_simv.Ris_simv(108, str_in, -16777216);
        final int symbClr = Color.parseColor("#303F9F");
        // Keys 1 and 2 take codes 35 and 34, so the key order here differs from the glyph code
        // order.
        Const.mSimbol.put(0, ris_simv.Ris_simv(33, str_in, symbClr));
        Const.mSimbol.put(2, ris_simv.Ris_simv(34, str_in, symbClr));
        Const.mSimbol.put(1, ris_simv.Ris_simv(35, str_in, symbClr));
        Const.mSimbol.put(3, ris_simv.Ris_simv(36, str_in, symbClr));
        // Glyph codes 325 to 336 fill twelve entries keyed 0 to 11.
        for(int k=0; k<12; k++)
            Const.mRomanNumerals.put(k, ris_simv.Ris_simv(325+k, str_in, symbClr));

        Paint p = new Paint();

        // двузначные числа 10..30 склеиваются из двух цифр
        for(int z=10; z<31; z++){
                szn=String.valueOf(z);

                pct=new Picture();
                Path path = new Path();
                String s1=String.valueOf(szn.charAt(0));
                String s2=String.valueOf(szn.charAt(1));
                int w=Vrbl.arrSmvCfr[Integer.valueOf(s1)].getWidth()+Vrbl.arrSmvCfr[Integer.valueOf(s2)].getWidth();
                int h=Vrbl.arrSmvCfr[Integer.valueOf(s1)].getHeight();
                Canvas canvas = pct.beginRecording(w, h);
                Rect myRect=new Rect();

                myRect.set(0, 0, Vrbl.arrSmvCfr[Integer.valueOf(s1)].getWidth(), h);
                canvas.drawPicture(Vrbl.arrSmvCfr[Integer.valueOf(s1)], myRect);

                myRect.set(Vrbl.arrSmvCfr[Integer.valueOf(s1)].getWidth(), 0, w, h);
                canvas.drawPicture(Vrbl.arrSmvCfr[Integer.valueOf(s2)], myRect);

                path.close();
                canvas.drawPath(path, p);
                pct.endRecording();
                Vrbl.arrSmvCfr[z]=pct;
        }

        // Glyph codes 96 to 106 fill arrSmvCfrBig[0..10] from the first font.
        for(int zi=0; zi<11; zi++){
            Vrbl.arrSmvCfrBig[zi]=ris_simv.Ris_simv(96+zi, str_in, -16777216);
        }

        // From here on every glyph is rendered from the second font text.
        str_in = ms.ls.getStrFromAssetFile("txt/fnt2.txt");

        // The same codes 96 to 105, now from the second font, fill arrSmvCfrB[0..9].
        for(int zi=0; zi<10; zi++){
            Vrbl.arrSmvCfrB[zi]=ris_simv.Ris_simv(96+zi, str_in, -16777216);
        }
//знаки
        int[] clr0={Color.RED, Color.GREEN, Color.BLUE, 0xFFFF00FF, Color.RED, Color.GREEN, Color.BLUE, Color.MAGENTA, Color.RED, Color.GREEN, Color.BLUE, Color.MAGENTA};

        // Sign glyphs from the second font, colored by clr0; RisHorar draws them on its cusp ring.
        for(int zi=0; zi<12; zi++){
            Vrbl.arrSmvZnBig[zi]=ris_simv.Ris_simv(59+zi, str_in, clr0[zi]);
        }

        int num_obj, num_symb;
        // Only the first 15 entries of Const.lAllObj are rendered, each only if ms.mOD has it,
        // using the entry's num_sym code and clr color; absent objects leave no key in mSymbBig.
        for(int obj=0; obj< 15; obj++){
            num_obj= Const.lAllObj.get(obj);

            if(ms.mOD.containsKey(num_obj)) {
                num_symb = ms.mOD.get(num_obj).num_sym;
                    mSymbBig.put(num_obj, ris_simv.Ris_simv(num_symb, str_in, ms.mOD.get(num_obj).clr));
            }

        }

        // Object 110 is rendered the same way outside the loop, overwriting any entry the loop
        // already made for it.
        num_obj=110;
        if(ms.mOD.containsKey(num_obj)){
            mSymbBig.put(num_obj, ris_simv.Ris_simv(ms.mOD.get(num_obj).num_sym, str_in, ms.mOD.get(num_obj).clr));
        }

    }// crFnt


    /**
     * Gives the 1-based whole degree inside the 30-degree sign: lon minus its whole multiples of
     * 30, truncated, plus 1. Example: 47.8 gives 47.8 - 30 = 17.8, truncated to 17, so 18; 29.99
     * gives 30 and 30.0 gives 1. For lon in [0, 360) the result is 1 to 30, the range arrSmvCfr
     * has number pictures for.
     */
    int deg_in_sign(double lon){
        return   1 + (int) (lon - ((int) (lon / 30))*30);
    }

    /**
     * Re-renders the black label glyph of every object in Const.lAllObj and stores both the
     * picture and its Pct2Str string on the ms.mOD entry; the circular wheels draw these pct
     * fields beside each object's degree.
     */
    public void cr_only_obj(){
        Picture pct;
        int num_symb, num_obj;
        Pct2Str pct2Str = new Pct2Str();
        str_in = ms.ls.getStrFromAssetFile("txt/fnt" + ms.setScr.symbol_height+".txt");
        Ris_simv rs=new Ris_simv();
        for(int obj = 0; obj < Const.lAllObj.size(); obj++){
            num_obj= Const.lAllObj.get(obj);
            // num_sym is read before the try, so the catch below covers only the rendering and
            // storing steps.
            num_symb = ms.mOD.get(num_obj).num_sym;
            try{
                pct = new Picture(rs.Ris_simv(num_symb, str_in, Color.BLACK));
                ms.mOD.get(num_obj).pct=pct;
                ms.mOD.get(num_obj).pct_s=pct2Str.conv(ms.mOD.get(num_obj).pct);
            }
            catch (NullPointerException ignored){
                ms.lis("error create symbol of obj: " + String.valueOf(num_obj));
            }
        }

        try{
            str_in = ms.ls.getStrFromAssetFile("txt/fnt2.txt");
            // Keys 123455553 to 123455560, eight in all, are rendered from the second font; the
            // try wraps the whole loop, so the first null stops the remaining keys and logs one
            // message.
            for(int i=123455553; i<123455561; i++) {
                pct = new Picture(rs.Ris_simv(ms.mOD.get(i).num_sym, str_in, Color.BLACK));
                ms.mOD.get(i).pct = pct;
                ms.mOD.get(i).pct_s = pct2Str.conv(ms.mOD.get(i).pct);
            }
        }
        catch (NullPointerException ignored){
            ms.lis("error create symbol for ZT");
        }

        // The loaded text is dropped once all glyphs are made.
        str_in="";
    }

    /**
     * Draws two concentric charts, cd_vne on the outer planet ring and cd_vnu on the inner one,
     * with the aspects in lai as lines across the innermost disc, then passes the bitmap to
     * vv.set_bm0. Both charts are turned by the same Asc taken from ms.setScr.
     */
    public  void RisKrugi2(VV vv, CardData cd_vne, CardData cd_vnu, ArrayList<AspInfo> lai){// рисует два круга
        final double Asc = ms.setScr.getAsc();
        int pnt=set_scr.pnt0;
        boolean cusp_vne=vv.get_cusp_vne();
        boolean cusp_vnu=vv.get_cusp_vnu();
        // Cosmogram mode hides the cusps of both charts and switches to the cosmogram orientation
        // variant.
        if(set_scr.cosmogramma) {cusp_vne=false; cusp_vnu=false;pnt=set_scr.pnt0_cosmogr;}

        // The bitmap is cleared to white and then painted with the configured background color.
        Bitmap bitmap=Bitmap.createBitmap(scrW, scrW, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas=new Canvas(bitmap);
        canvas.drawColor(set_scr.m_clr.get("bgr"));//фон

        int sh_vne,  sh_vnu, r_narozd, r_zdk, shZdk,r_vne, r_vnu, r_ch_vne,
                sh_hs_vne, shCh, r_ch_vnu, num_zn, sh_ch, cnt, iz, crX, crY, ceX, ceY, cntrX, cntrY;
        byte d_x, du;
        float radius;
        boolean scr_pnt;

        Rect rect = new Rect();
        Paint p = new Paint(1);
        p.setStrokeWidth(1);
        p.setTextSize(20);

        // With scrW = 597 these give cnt = 298, sh_vne = 47 and sh_vnu = 53, hence r_narozd = 261,
        // r_zdk = 238, r_vne = 191 and r_vnu = 138: zodiac ring from 238 to 261, outer chart band
        // from 191 to 238, inner chart band from 138 to 191, aspect disc below 138.
        cnt=scrW/2;
        shZdk=23;  //ширина узкой зодиакальной ленты
        sh_vne=scrW*8/100;// ширина внешней полосы
        sh_vnu=scrW*9/100;// ширина внутренней полосы

        cntrX=cnt;
        cntrY=cnt;
        r_narozd=cnt-37;// радиус наружной окружности
        r_zdk=(r_narozd-shZdk);// радиус внутренней границы зодиакальной ленты
        r_vne=r_narozd-shZdk-sh_vne;// радиус внешней планетной орбиты
        r_vnu=r_narozd-shZdk-sh_vne-sh_vnu;//радиус внутренней планетной орбиты

        // Outer cusp length: 47 + 23 + 20 = 90 px; the line is drawn 15 px longer still.
        sh_hs_vne=sh_vne+shZdk+20;// длина куспида внешнего круга

        // r_ch_vne = 238 - 47 - 5 = 186 and r_ch_vnu = 186 - 47 - 5 = 134; both are handed to
        // set_scr by the two setters below.
        r_ch_vne=r_zdk-sh_vne-5;// наружный радиус черточек внешнего круга.
        shCh=6;
        r_ch_vnu = r_ch_vne-sh_vne-5;// внешний радиус черточек внутреннего круга.

        set_scr.set_vne_radius(r_ch_vne);
        set_scr.set_vnu_radius(r_ch_vnu);

        RectF oval = new RectF();

        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(1);
        p.setColor(set_scr.m_clr.get("line_zoo"));

        canvas.drawCircle(cntrX, cntrY, r_narozd+1, p);
        canvas.drawCircle(cntrX, cntrY, r_zdk, p);

        //фон аспектов
        p.setStyle(Paint.Style.FILL);
        p.setColor(set_scr.m_clr.get("asp_bgr"));

        canvas.drawCircle(cntrX, cntrY, r_vnu, p);

        //полосы широкие
        p.setStyle(Paint.Style.STROKE);
        p.setColor(set_scr.m_clr.get("bgr_vnu"));
        // A stroke is centred on its circle, so the circle of radius r_vnu + sh_vnu / 2 = 138 + 26
        // = 164, stroked 53 px wide, paints the inner band between the r_vnu and r_vne circles;
        // the outer band uses the same approach at 191 + 23 = 214.
        radius=sh_vnu/2+r_vnu;
        p.setStrokeWidth(sh_vnu);
        canvas.drawCircle(cntrX, cntrY, radius, p);

        p.setColor(set_scr.m_clr.get("bgr_vne"));
        radius=sh_vne/2+r_vne;
        p.setStrokeWidth(sh_vne);
        canvas.drawCircle(cntrX, cntrY, radius, p);

        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(1);
        FindXY findXY =new FindXY();
        FindXY find_chXY = new FindXY();

        p.setColor(set_scr.m_clr.get("line"));

        double ugol, ugol2;
        // Each sign boundary gets a 13 px tick; when chert10 or chert5 is on, 6 px ticks follow
        // every 10 or 5 degrees on both tick rings, chert5 winning because it is checked second.
        for (int x = 0; x < 360; x += 30) {//риска начала знака зодиака
            ugol = Obj2Pljn((double) x, Asc, pnt);
            findXY.getXY2(ugol, cntrX, cntrY, r_ch_vne, shCh + 7);
            canvas.drawLine(findXY.X1, findXY.Y1, findXY.X2, findXY.Y2, p);
            //метки
            sh_ch=0;
            if(set_scr.chert10) sh_ch=10;// через 10 градусов
            if(set_scr.chert5) sh_ch=5;// через 5 градусов
            if(sh_ch>0){
                for (int j = 0; j < 30; j+=sh_ch) {
                    ugol = Obj2Pljn((double) x+j, Asc, pnt);
                    find_chXY.getXY2(ugol, cntrX, cntrY, r_ch_vne, shCh);
                    canvas.drawLine(find_chXY.X1, find_chXY.Y1, find_chXY.X2, find_chXY.Y2, p);

                    find_chXY.getXY2(ugol, cntrX, cntrY, r_ch_vnu + 3, shCh);
                    canvas.drawLine(find_chXY.X1, find_chXY.Y1, find_chXY.X2, find_chXY.Y2, p);
                }
            }

            findXY.getXY2(ugol, cntrX, cntrY, r_ch_vnu + 3, shCh);
            canvas.drawLine(findXY.X1, findXY.Y1, findXY.X2, findXY.Y2, p);
        }

        // An oval of radius 261 - 11 = 250 stroked 23 px wide paints the zodiac ring.
        radius = r_narozd - shZdk/2;
        oval.set(cntrX - radius, cntrY - radius, cntrX + radius, cntrY + radius);

        // The parity of set_scr.pnt0 decides the arc shift below; pnt0 is read even in cosmogram
        // mode, where the angles come from pnt0_cosmogr.
        scr_pnt= set_scr.pnt0 %2 != 0;
        num_zn=0;
        for (int z = 0; z < 360; z += 30) {
            ugol = Obj2Pljn((double) z, Asc, pnt);
            // drawArc measures its start angle clockwise from the positive x axis, so the screen
            // angle is turned with 90 - ugol and wrapped into [0, 360); when pnt0 is odd, and
            // Obj2Pljn adds longitudes instead of subtracting them, the 30-degree sweep has to
            // start one sign earlier. Example: ugol = 60 gives 30, or 0 after the shift.
            ugol2 = 90 - ugol;
            if (ugol2 < 0) ugol2 += 360;
            if(scr_pnt){
                ugol2 = ugol2 - 30;
                if (ugol2 < 0) ugol2 += 360;
            }
            p.setStrokeWidth(shZdk);
            p.setColor(get_clr(num_zn++));
            canvas.drawArc(oval, (float) ugol2, 30, false, p);

            p.setStrokeWidth(1);
            p.setColor(set_scr.m_clr.get("line_zoo"));
            findXY.getXY2(ugol, cntrX, cntrY, r_zdk, shZdk);
            canvas.drawLine(findXY.X1, findXY.Y1, findXY.X2, findXY.Y2, p);
        } //for z

        //рис. знаков зодиака
        p.setStrokeWidth(1);
        p.setColor(set_scr.m_clr.get("line"));

        iz = 0;
        num_zn=0;
        // Sign glyphs sit at mid-sign longitudes 15, 45, ... 345; subtracting half the picture
        // size from the centre before getXY centres each glyph on its point at radius r_zdk + 12.
        for (double z = 15; z < 360; z += 30) {//рисуем знаки зодиака
            p.setColor(get_clr(num_zn++));
             ugol = Obj2Pljn(z, Asc, pnt);
            Picture pct = mSymbZn.get(iz);
            d_x=0;
            crX=cntrX - d_x - pct.getWidth() / 2;
            crY=cntrY - pct.getHeight() / 2;
            findXY.getXY(ugol, crX, crY, r_zdk + 12);
            rect.set(findXY.X, findXY.Y, findXY.X + pct.getWidth(), findXY.Y + pct.getHeight());
            canvas.drawPicture(pct, rect);
            iz++;
        } //

        // окружности внеш. и внутр. планетных орбит
        canvas.drawCircle(cntrX, cntrY, r_vne, p);
        canvas.drawCircle(cntrX, cntrY, r_vnu, p);

        // куспиды - внешний
        p.setColor(Color.BLUE);
        Picture pct;
        final int type_card=cd_vne.get_tc();
        int num_hs;
        int gg;
        double xPl;

        // Only the houses in Const.LIST_HS that ms.mHD marks on for this card type are drawn.
        if(cusp_vne){
            for(Integer hs : Const.LIST_HS){
                num_hs=hs;
                if(ms.mHD.get(type_card).on[num_hs]){
                    xPl=Obj2Pljn(cd_vne.Hs[num_hs], Asc, pnt);
                    // The angle is truncated to whole degrees before % 360, so cusp lines land on
                    // 1-degree steps while object positions keep their fractions.
                    ugol = (int)xPl % 360;
                    p.setColor(get_clr_hs(num_hs));

                    findXY.getXY2(ugol, cntrX, cntrY, r_vne, sh_hs_vne+15);
                    p.setStrokeWidth(wHS[num_hs]);
                    canvas.drawLine(findXY.X1, findXY.Y1, findXY.X2, findXY.Y2, p);

                    // The house label goes 7 degrees past the cusp, with getXY based on the line's
                    // first end shifted by (-9, -8), and the degree-in-sign number is drawn right
                    // after the house glyph.
                    findXY.getXY((ugol+7)%360, findXY.X1-9, findXY.Y1-8, sh_hs_vne+9);
                    pct = mSymbHs.get("hs1_"+String.valueOf(num_hs));

                    rect.set(findXY.X, findXY.Y, findXY.X + pct.getWidth(), findXY.Y + pct.getHeight());
                    canvas.drawPicture(pct, rect);

                    gg=deg_in_sign(cd_vne.Hs[num_hs]);
                    rect.set(findXY.X + pct.getWidth(), findXY.Y,findXY.X + pct.getWidth() + Vrbl.arrSmvCfr[gg].getWidth(), findXY.Y + Vrbl.arrSmvCfr[gg].getHeight());
                    canvas.drawPicture(Vrbl.arrSmvCfr[gg], rect);
                }
            }
        }// внешний

        // куспиды - внутренний
        final int type_card1=cd_vnu.get_tc();
        if(cusp_vnu){
            for(Integer hs : Const.LIST_HS){
                num_hs=hs;
                if(ms.mHD.get(type_card1).on[num_hs]){
                    xPl = Obj2Pljn(cd_vnu.Hs[num_hs], Asc, pnt);
                    ugol = (int) xPl % 360;

                    p.setColor(get_clr_hs(num_hs));

                    p.setStrokeWidth(wHS[num_hs]);
                    findXY.getXY2(ugol, cntrX, cntrY, r_vnu, sh_vnu);
                    canvas.drawLine(findXY.X1, findXY.Y1, findXY.X2, findXY.Y2, p);

                    // Inner cusps also get a 20 px tick at the outer rim, and their black hs0_
                    // label sits at r_narozd + 12, 3 degrees past the cusp.
                    findXY.getXY2(ugol, cntrX, cntrY, r_narozd, 20);
                    canvas.drawLine(findXY.X1, findXY.Y1, findXY.X2, findXY.Y2, p);

                    findXY.getXY((ugol+3)%360, cntrX-11, cntrY-7, r_narozd+12);
                    pct = mSymbHs.get("hs0_"+String.valueOf(num_hs));

                    rect.set(findXY.X, findXY.Y, findXY.X + pct.getWidth(), findXY.Y + pct.getHeight());
                    canvas.drawPicture(pct, rect);

                    gg=deg_in_sign(cd_vnu.Hs[num_hs]);
                    rect.set(findXY.X+pct.getWidth(), findXY.Y,findXY.X+pct.getWidth()+Vrbl.arrSmvCfr[gg].getWidth(), findXY.Y+Vrbl.arrSmvCfr[gg].getHeight());
                    canvas.drawPicture(Vrbl.arrSmvCfr[gg], rect);
                }
            }
        }// внутренний

        // Row 0 holds the inner chart's object angles and row 1 the outer chart's, both in l_obj
        // order; aspect records index these rows by list position.
        double[][] arrNewUgPl = new double[2][];

        arrNewUgPl[0] = new double[cd_vnu.l_obj.size()];//внутр
        arrNewUgPl[1] = new double[cd_vne.l_obj.size()];//внеш

        int num_obj;
        for(int i=0; i<cd_vnu.l_obj.size(); i++){//переведенные углы внутр. карты
            num_obj= cd_vnu.l_obj.get(i);
            arrNewUgPl[0][i]=Obj2Pljn(cd_vnu.mPl.get(num_obj), Asc, pnt);
        }

        for(int i=0; i<cd_vne.l_obj.size(); i++){//переведенные углы внешн. карты
            num_obj=cd_vne.l_obj.get(i);
            arrNewUgPl[1][i]=Obj2Pljn(cd_vne.mPl.get(num_obj), Asc, pnt);
        }

        // Cusp angles are filled only for charts whose cusps are shown; the other row stays 0, and
        // each cusp aspect branch checks the matching cusp flag.
        double[][] arrNewUgHs = new double[2][12];

        if(cusp_vne)
            for(int i=0; i<12; i++) arrNewUgHs[1][i]=Obj2Pljn(cd_vne.Hs[i], Asc, pnt);

        if(cusp_vnu)
            for(int i=0; i<12; i++) arrNewUgHs[0][i]=Obj2Pljn(cd_vnu.Hs[i], Asc, pnt);

        //объекты
        for(int i=0; i<cd_vne.l_obj.size(); i++){
            xPl=arrNewUgPl[1][i];
            findXY.getXY(xPl, cntrX, cntrY, r_vne);

            p.setStrokeWidth(1);
            p.setColor(Color.CYAN);
            p.setStyle(Paint.Style.FILL);
            canvas.drawCircle(findXY.X,findXY.Y,2,p);

            p.setColor(Color.GRAY);
            p.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(findXY.X,findXY.Y,2,p);

            p.setStrokeWidth(1);
        } //for i

        for(int i=0; i<cd_vnu.l_obj.size(); i++){
            xPl=arrNewUgPl[0][i];
            findXY.getXY(xPl, cntrX, cntrY, r_vnu);

            p.setStrokeWidth(1);

            p.setColor(Color.YELLOW);
            p.setStyle(Paint.Style.FILL);
            canvas.drawCircle(findXY.X,findXY.Y,2,p);
            p.setColor(-7829368);

            p.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(findXY.X,findXY.Y,2,p);
            p.setStrokeWidth(1);
        } //for i

        // подписи объектов
        MestaObj mestaObj= new MestaObj(arrNewUgPl[1]);//кольцо - внешн. карта
        d_x=9;
        for(int i=0; i<cd_vne.l_obj.size(); i++){
            num_obj=cd_vne.l_obj.get(i);
            xPl=mestaObj.resX[i];
            du=mestaObj.resX_urvn[i]?(byte) 0:18;
            findXY.getXY(xPl, cntrX-d_x, cntrY-9, r_vne+16+du);
            pct = ms.mOD.get(cd_vne.l_obj.get(i)).pct;
            rect.set(findXY.X,findXY.Y,findXY.X+pct.getWidth(),findXY.Y+pct.getHeight());
            canvas.drawPicture(pct,rect);
            // The degree number and the mPl_r glyph share the same origin right of the object
            // glyph; a null mPl or mPl_r value for an outer object skips both without stopping the
            // loop.
            try {
                gg = deg_in_sign(cd_vne.mPl.get(num_obj));
                rect.set(findXY.X + pct.getWidth(), findXY.Y, findXY.X + pct.getWidth() + Vrbl.arrSmvCfr[gg].getWidth(), findXY.Y + Vrbl.arrSmvCfr[gg].getHeight());
                canvas.drawPicture(Vrbl.arrSmvCfr[gg], rect);

                if(cd_vne.mPl_r.get(num_obj)){
                    rect.set(findXY.X + pct.getWidth(), findXY.Y, findXY.X + pct.getWidth() + Vrbl.arrSmvCfr[31].getWidth(), findXY.Y + Vrbl.arrSmvCfr[31].getHeight());
                    canvas.drawPicture(Vrbl.arrSmvCfr[31], rect);
                }
            } catch (NullPointerException ignored) {
            }
        } //for i

        mestaObj= new MestaObj(arrNewUgPl[0]);//кольцо - внутр. карта
        for(int i=0; i<cd_vnu.l_obj.size(); i++){
            num_obj=cd_vnu.l_obj.get(i);
            xPl=mestaObj.resX[i];
            du=mestaObj.resX_urvn[i]?(byte) 0:25;
            findXY.getXY(xPl, cntrX-d_x, cntrY-9, r_vnu+du+16);
            pct = ms.mOD.get(cd_vnu.l_obj.get(i)).pct;
            rect.set(findXY.X,findXY.Y,findXY.X+pct.getWidth(),findXY.Y+pct.getHeight());
            canvas.drawPicture(pct,rect);

            // Inner-chart objects need both mPl and mPl_r entries, as no catch surrounds these
            // lookups.
            gg= deg_in_sign(cd_vnu.mPl.get(num_obj));
            rect.set(findXY.X+pct.getWidth(), findXY.Y,findXY.X+pct.getWidth()+Vrbl.arrSmvCfr[gg].getWidth(), findXY.Y+Vrbl.arrSmvCfr[gg].getHeight());
            canvas.drawPicture(Vrbl.arrSmvCfr[gg], rect);

            if(cd_vnu.mPl_r.get(num_obj)){
                rect.set(findXY.X+pct.getWidth(), findXY.Y,findXY.X+pct.getWidth()+Vrbl.arrSmvCfr[31].getWidth(), findXY.Y+Vrbl.arrSmvCfr[31].getHeight());
                canvas.drawPicture(Vrbl.arrSmvCfr[31], rect);
            }
        } //for i
        // end подписи объектов
        int obj_vne, obj_vnu, col_asp=lai.size(), rt = r_vnu;
        boolean obj_vne_pl, obj_vnu_pl;

        int idxVne =1, idxVnu=0;// в первой(0-й) карте находятся внутр. объекты, во второй(1-й) - внешние
        if(col_asp!=0) {

            p.setStyle(Paint.Style.FILL);
            p.setStrokeWidth(1);


        for (AspInfo asp_info : lai) //все аспекты
        {
        obj_vne = asp_info.obj_vne;// индекс объекта внешней карты
        obj_vne_pl = asp_info.obj_vne_pl;// true - планета
        obj_vnu = asp_info.obj_vnu; // индекс объекта внутренней карты
        obj_vnu_pl = asp_info.obj_vnu_pl;// true - планета

        // Planet to planet: the outer object's angle comes from row 1 and the inner one's from row
        // 0, and both ends get a dot.
        if (obj_vne_pl && obj_vnu_pl) {// обе планеты
            // первая точка
            xPl = arrNewUgPl[idxVne][obj_vne];
            findXY.getXY(xPl, cntrX, cntrY, rt);// rt - радиус, с которого начинаем рисовать линию аспекта
            crX = findXY.X;
            crY = findXY.Y;
            draw_dot(canvas, crX, crY, p);

            // вторая точка
            try {
                // An inner index out of range puts the second end at screen angle 30.
                xPl = arrNewUgPl[idxVnu][obj_vnu];
            } catch (ArrayIndexOutOfBoundsException e) {
                xPl = 30;
            }

            findXY.getXY(xPl, cntrX, cntrY, rt);
            ceX = findXY.X;
            ceY = findXY.Y;
            draw_dot(canvas, ceX, ceY, p);

            // Color and dash are set after draw_dot, which leaves the paint black.
            p.setColor(ms.mAspAbout.get(asp_info.asp).clr);
            p.setPathEffect(pe[ms.mAspAbout.get(asp_info.asp).line]);

            canvas.drawLine(crX, crY, ceX, ceY, p);

        } else if (cusp_vnu && obj_vne_pl && !obj_vnu_pl) {// планета внешней карты и куспид внутренней
            xPl = arrNewUgPl[1][obj_vne];
            findXY.getXY(xPl, cntrX, cntrY, rt);

            crX = findXY.X;
            crY = findXY.Y;

            xPl = arrNewUgHs[0][obj_vnu];
            findXY.getXY(xPl, cntrX, cntrY, rt);

            ceX = findXY.X;
            ceY = findXY.Y;

            draw_dot(canvas, ceX, ceY, p);

            p.setColor(ms.mAspAbout.get(asp_info.asp).clr);
            p.setPathEffect(pe[ms.mAspAbout.get(asp_info.asp).line]);

            canvas.drawLine(crX, crY, ceX, ceY, p);

        } else if (cusp_vne && !obj_vne_pl && obj_vnu_pl) {// куспид внешней карты и планета внутренней
            // Outer-chart cusp to inner-chart planet, drawn only when outer cusps are shown; here
            // too only the cusp end is dotted.
            xPl = arrNewUgHs[1][obj_vne];
            findXY.getXY(xPl, cntrX, cntrY, rt);

            crX = findXY.X;
            crY = findXY.Y;

            xPl = arrNewUgPl[0][obj_vnu];
            findXY.getXY(xPl, cntrX, cntrY, rt);

            ceX = findXY.X;
            ceY = findXY.Y;

            draw_dot(canvas, crX, crY, p);

            p.setColor(ms.mAspAbout.get(asp_info.asp).clr);
            p.setPathEffect(pe[ms.mAspAbout.get(asp_info.asp).line]);

            canvas.drawLine(crX, crY, ceX, ceY, p);

        } else if ( cusp_vne && cusp_vnu ) {// куспиды обеих карт
            xPl = arrNewUgHs[1][obj_vne];
            findXY.getXY(xPl, cntrX, cntrY, rt);

            crX = findXY.X;
            crY = findXY.Y;
            draw_dot(canvas, crX, crY, p);

            xPl = arrNewUgHs[0][obj_vnu];
            findXY.getXY(xPl, cntrX, cntrY, rt);

            ceX = findXY.X;
            ceY = findXY.Y;

            draw_dot(canvas, ceX, ceY, p);

            p.setColor(ms.mAspAbout.get(asp_info.asp).clr);
            p.setPathEffect(pe[ms.mAspAbout.get(asp_info.asp).line]);

            canvas.drawLine(crX, crY, ceX, ceY, p);
        }
        // Clearing the dash after each aspect keeps it off the next aspect's dots.
        p.setPathEffect(null);
    } //for row
    }// есть аспекты
        vv.set_bm0(bitmap);
    }


    /**
     * Draws one chart, ms.mCD.get(tc_vnu), in cosmogram orientation without cusps and returns the
     * bitmap; only planet-to-planet aspects from ms.lAspInfo0 (chart 0) or ms.lAspInfo1 (any other
     * value) are drawn. Asc is the chart's first cusp.
     */
    public Bitmap RisCosmogr(int tc_vnu, int chart) {
        final double Asc = ms.mCD.get(tc_vnu).Hs[0];
        int pnt=set_scr.pnt0_cosmogr;

        final Bitmap bitmap=Bitmap.createBitmap(scrW, scrW, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas=new Canvas(bitmap);
        canvas.drawColor(set_scr.m_clr.get("bgr"));//фон

        int sh_vne, r_narozd, r_zdk, shZdk,r_vne, r_ch_vne,
                shCh, num_zn, num_clr, sh_ch, cnt, iz, crX, crY, ceX, ceY, cntrX, cntrY;
        byte d_x, du;
        float radius;
        boolean scr_pnt;

        Rect rect = new Rect();
        Paint p = new Paint(1);
        p.setStrokeWidth(1);
        p.setTextSize(20);

        // With scrW = 597: sh_vne = 65, r_narozd = 261, r_zdk = 238, r_vne = 238 - 65 = 173 and
        // r_ch_vne = 170; the centre sits 7 px lower, at (298, 305).
        cnt=scrW/2;
        shZdk=23;  //ширина узкой зодиакальной ленты
        sh_vne=scrW*11/100;// ширина широкой полосы

        cntrX=cnt;
        cntrY=cnt+7;
        r_narozd=cnt-37;// радиус наружной окружности
        r_zdk=(r_narozd-shZdk);// радиус внутренней границы зодиакальной ленты
        r_vne=r_narozd-shZdk-sh_vne;// радиус планетной орбиты

        r_ch_vne=r_zdk-sh_vne-3;// наружный радиус черточек
        shCh=6;

        RectF oval = new RectF();

        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(1);
        p.setColor(set_scr.m_clr.get("line"));

        canvas.drawCircle(cntrX, cntrY, r_narozd, p);
        canvas.drawCircle(cntrX, cntrY, r_zdk, p);

        //фон аспектов
        p.setStyle(Paint.Style.FILL);
        p.setColor(set_scr.m_clr.get("asp_bgr"));

        canvas.drawCircle(cntrX, cntrY, r_vne, p);

        //полоса широкая
        p.setStyle(Paint.Style.STROKE);
        p.setColor(set_scr.m_clr.get("bgr_vnu"));
            radius=sh_vne/2+r_vne;
        p.setStrokeWidth(sh_vne);

        canvas.drawCircle(cntrX, cntrY, radius, p);

        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(1);
        FindXY findXY =new FindXY();
        FindXY find_chXY = new FindXY();

        // Sign ticks on this wheel use the bgr_vne color.
        p.setColor(set_scr.m_clr.get("bgr_vne"));

        double ugol, ugol2;
        for (int x = 0; x < 360; x += 30) {//риска начала знака зодиака
            ugol = Obj2Pljn((double) x, Asc, pnt);
            findXY.getXY2(ugol, cntrX, cntrY, r_ch_vne, shCh + 7);
            canvas.drawLine(findXY.X1, findXY.Y1, findXY.X2, findXY.Y2, p);
            //метки
            sh_ch=0;
            if(ms.setScr.chert10) sh_ch=10;// через 10 градусов
            if(ms.setScr.chert5) sh_ch=5;// через 5 градусов
            if(sh_ch>0){
                for (int j = 0; j < 30; j+=sh_ch) {
                    ugol = Obj2Pljn((double) x+j, Asc, pnt);
                    find_chXY.getXY2(ugol, cntrX, cntrY, r_ch_vne, shCh);
                    canvas.drawLine(find_chXY.X1, find_chXY.Y1, find_chXY.X2, find_chXY.Y2, p);
                }
            }
        }

        radius = r_narozd - shZdk/2;
        oval.set(cntrX - radius, cntrY - radius, cntrX + radius, cntrY + radius);

        num_clr=0;
        // The arc shift follows the parity of ms.setScr.pnt0, not of the cosmogram variant used
        // for the angles.
        scr_pnt= ms.setScr.pnt0 %2 != 0;
        num_zn=0;
        for (int z = 0; z < 360; z += 30) {
            ugol = Obj2Pljn((double) z, Asc, pnt);
            ugol2 = 90 - ugol;
            if (ugol2 < 0) ugol2 += 360;
            if(scr_pnt) {
                ugol2 = ugol2 - 30;
                if (ugol2 < 0) ugol2 += 360;
            }
            p.setStrokeWidth(shZdk);
            p.setColor(get_clr(num_zn++));
            canvas.drawArc(oval, (float) ugol2, 30, false, p);
            num_clr++;

            p.setStrokeWidth(1);
            p.setColor(set_scr.m_clr.get("line"));
            findXY.getXY2(ugol, cntrX, cntrY, r_zdk, shZdk);
            canvas.drawLine(findXY.X1, findXY.Y1, findXY.X2, findXY.Y2, p);
        } //for z

        //рис. знаков зодиака
        p.setStrokeWidth(1);
        p.setColor(set_scr.m_clr.get("line"));

        iz = 0;
        for (double z = 15; z < 360; z += 30) {//рисуем знаки зодиака
             ugol = Obj2Pljn(z, Asc, pnt);
            final Picture pct = mSymbZn.get(iz);
            d_x=0;
            crX=cntrX - d_x - pct.getWidth() / 2;
            crY=cntrY - pct.getHeight() / 2;
            findXY.getXY(ugol, crX, crY, r_zdk + 12);
            rect.set(findXY.X, findXY.Y, findXY.X + pct.getWidth(), findXY.Y + pct.getHeight());
            canvas.drawPicture(pct, rect);
            iz++;
        } //

        // окружность планетной орбиты
        canvas.drawCircle(cntrX, cntrY, r_vne, p);

        Picture pct;
        int gg;
        double xPl;

        double[] arrNewUgPl;
        arrNewUgPl = new double[ms.mCD.get(tc_vnu).l_obj.size()];

        byte i;
        int num_obj;
        for(i=0; i<ms.mCD.get(tc_vnu).l_obj.size(); i++){//переведенные углы объектов
            num_obj=ms.mCD.get(tc_vnu).l_obj.get(i);
            arrNewUgPl[i]=Obj2Pljn(ms.mCD.get(tc_vnu).mPl.get(num_obj), Asc, pnt);
        }

        for(i=0; i<ms.mCD.get(tc_vnu).l_obj.size(); i++){
           num_obj=ms.mCD.get(tc_vnu).l_obj.get(i);
            arrNewUgPl[i]=Obj2Pljn(ms.mCD.get(tc_vnu).mPl.get(num_obj), Asc, pnt);
        }

        double[] arrNewUgHs;
        arrNewUgHs = new double[12];
        for(i=0; i<12; i++) arrNewUgHs[i]=Obj2Pljn(ms.mCD.get(tc_vnu).Hs[i], Asc, pnt);

        //объекты
        for(i=0; i<ms.mCD.get(tc_vnu).l_obj.size(); i++){
            xPl=arrNewUgPl[i];
            findXY.getXY(xPl, cntrX, cntrY, r_vne);

            p.setStrokeWidth(1);
            p.setColor(Color.CYAN);
            p.setStyle(Paint.Style.FILL);
            canvas.drawCircle(findXY.X,findXY.Y,2,p);

            p.setColor(-7829368);
            p.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(findXY.X,findXY.Y,2,p);

            p.setStrokeWidth(1);
        } //for i

        // Labels whose resX_urvn flag is false move 23 px further out.
        MestaObj mestaObj= new MestaObj(arrNewUgPl);
        for(i=0; i<ms.mCD.get(tc_vnu).l_obj.size(); i++){
            num_obj=ms.mCD.get(tc_vnu).l_obj.get(i);
            xPl=mestaObj.resX[i];
            du=mestaObj.resX_urvn[i]?(byte) 0:23;
            findXY.getXY(xPl, cntrX-9, cntrY-9, r_vne+16+du);
            pct = ms.mOD.get(ms.mCD.get(tc_vnu).l_obj.get(i)).pct;
                rect.set(findXY.X, findXY.Y, findXY.X + pct.getWidth(), findXY.Y + pct.getHeight());
                canvas.drawPicture(pct, rect);
                gg = deg_in_sign(ms.mCD.get(tc_vnu).mPl.get(num_obj));
                rect.set(findXY.X + pct.getWidth(), findXY.Y, findXY.X + pct.getWidth() + Vrbl.arrSmvCfr[gg].getWidth(), findXY.Y + Vrbl.arrSmvCfr[gg].getHeight());
                canvas.drawPicture(Vrbl.arrSmvCfr[gg], rect);

                // A missing mPl_r entry is written to ms.save_log_error instead of ending the
                // drawing.
                try {
                    if(ms.mCD.get(tc_vnu).mPl_r.get(num_obj)){
                        rect.set(findXY.X + pct.getWidth(), findXY.Y, findXY.X + pct.getWidth() + Vrbl.arrSmvCfr[31].getWidth(), findXY.Y + Vrbl.arrSmvCfr[31].getHeight());
                        canvas.drawPicture(Vrbl.arrSmvCfr[31], rect);
                    }
                } catch (NullPointerException e){
                    ms.save_log_error.add("risCosmogram", e);
                }
        } //for i
        // end подписи объектов

        List<AspInfo> aspList;
        if(chart==0){
            aspList = ms.lAspInfo0;
        }else{
            aspList = ms.lAspInfo1;
        }
        AspInfo asp_info;
        int obj_vne, obj_vnu, col_asp=aspList.size();
        // Aspect ends lie on the planet orbit, r_vne = 173 px.
        int rt = r_vne;
        if(col_asp!=0) {

            for (int row = 0; row < col_asp; row++) {
                asp_info = aspList.get(row);
                obj_vne = asp_info.obj_vne;// индекс первого объекта
                obj_vnu = asp_info.obj_vnu; // индекс второго объекта
                // obj_vne and obj_vnu are positions in the chart's l_obj list, used directly as
                // indices into arrNewUgPl.
                if (asp_info.obj_vne_pl && asp_info.obj_vnu_pl) {// обе планеты
                    // первая точка
                    xPl = arrNewUgPl[obj_vne];
                    findXY.getXY(xPl, cntrX, cntrY, rt);// rt - радиус, с которого начинаем рисовать линию аспекта
                    crX = findXY.X;
                    crY = findXY.Y;
                    draw_dot(canvas, crX, crY, p);

                    // вторая точка
                    xPl = arrNewUgPl[obj_vnu];
                    findXY.getXY(xPl, cntrX, cntrY, rt);
                    ceX = findXY.X;
                    ceY = findXY.Y;
                    draw_dot(canvas, ceX, ceY, p);

                    p.setColor(ms.mAspAbout.get(asp_info.asp).clr);
                    p.setStyle(Paint.Style.FILL);
                    p.setStrokeWidth(1);
                    p.setPathEffect(pe[ms.mAspAbout.get(asp_info.asp).line]);

                    canvas.drawLine(crX, crY, ceX, ceY, p);

                }
                p.setPathEffect(null);
            } //for row
        }// есть аспекты
        return bitmap;
    }

    /**
     * Draws a 2 px blue dot with a black outline and leaves the paint black, in STROKE style and 1
     * px wide, so callers must set their line color again afterwards.
     */
    private void draw_dot(Canvas canvas, int x, int y, Paint p){
        p.setStrokeWidth(1);
        p.setColor(Color.BLUE);
        p.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x,y,2,p);
        p.setColor(Color.BLACK);
        p.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(x, y, 2, p);
        p.setStrokeWidth(1);
    }

    /**
     * Draws the single chart cd, with cusps when vv asks for them, plus the aspects in lai, and
     * passes the bitmap to vv.set_bm0; Asc is cd.Hs[0], so variants 8 to 11 turn the wheel by this
     * chart's own first cusp.
     */
    public void RisKrug(CardData cd, VV vv, ArrayList<AspInfo> lai){// рисует один круг

        ms.lis("RisKrug() cd.get_num_card(): " + cd.get_num_card() + " vv.get_tc_main(): " + vv.get_tc_main());

        boolean with_cusp=vv.get_with_cusp();
        final double Asc = cd.Hs[0];
        int pnt=set_scr.pnt0;
        // Cosmogram mode hides cusps and switches to the cosmogram orientation variant.
        if(set_scr.cosmogramma) {with_cusp=false;pnt=set_scr.pnt0_cosmogr;}


        Bitmap bitmap=Bitmap.createBitmap(scrW, scrW, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas=new Canvas(bitmap);
        canvas.drawColor(set_scr.m_clr.get("bgr"));//фон

        int sh_vne,  sh_vnu, r_narozd, r_zdk, shZdk,r_vne, r_ch_vne,
        sh_hs_vne, shCh, r_ch_vnu, num_zn, num_clr, sh_ch, cnt, iz, crX, crY, ceX, ceY, cntrX, cntrY, gg;
        byte d_x, du;
        float radius;
        boolean scr_pnt;

        Rect rect = new Rect();
        Paint p = new Paint(1);
        p.setStrokeWidth(1);
        p.setTextSize(20);

        // With scrW = 597: sh_vne = 65, r_vne = 173, sh_hs_vne = 65 + 23 + 20 = 108, r_ch_vne =
        // 170 and r_ch_vnu = 170 - 65 - 3 = 102, with the centre at (298, 305).
        cnt=scrW/2;
        shZdk=23;  //ширина узкой зодиакальной ленты
        sh_vne=scrW*11/100;// ширина широкой полосы
        sh_vnu=scrW*11/100;

        cntrX=cnt;
        cntrY=cnt+7;
        r_narozd=cnt-37;// радиус наружной окружности
        r_zdk=(r_narozd-shZdk);// радиус внутренней границы зодиакальной ленты
        r_vne=r_narozd-shZdk-sh_vne;// радиус планетной орбиты

        sh_hs_vne=sh_vne+shZdk+20;// длина куспида

        r_ch_vne=r_zdk-sh_vne-3;// наружный радиус черточек внешнего круга.
        shCh=6;
        r_ch_vnu = r_ch_vne-sh_vne-3;// внешний радиус черточек внутреннего круга.

        RectF oval = new RectF();

        p.setStyle(Paint.Style.STROKE);
        set_scr.set_vne_radius(r_ch_vne);
        set_scr.set_vnu_radius(r_ch_vnu);
        p.setStrokeWidth(1);
        p.setColor(set_scr.m_clr.get("line_zoo"));

        canvas.drawCircle(cntrX, cntrY, r_narozd+1, p);
        canvas.drawCircle(cntrX, cntrY, r_zdk, p);

        //фон аспектов
        p.setStyle(Paint.Style.FILL);
        p.setColor(set_scr.m_clr.get("asp_bgr"));

        canvas.drawCircle(cntrX, cntrY, r_vne, p);

        //полоса широкая
        p.setStyle(Paint.Style.STROKE);
        p.setColor(set_scr.m_clr.get("bgr_vnu"));
        radius=sh_vne/2+r_vne;
        p.setStrokeWidth(sh_vne);
        canvas.drawCircle(cntrX, cntrY, radius, p);

        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(1);
        FindXY findXY =new FindXY();
        FindXY find_chXY = new FindXY();

        p.setColor(set_scr.m_clr.get("line"));

        double ugol, ugol2;
        for (int x = 0; x < 360; x += 30) {//риска начала знака зодиака
            ugol = Obj2Pljn((double) x, Asc, pnt);
            findXY.getXY2(ugol, cntrX, cntrY, r_ch_vne, shCh + 7);
            canvas.drawLine(findXY.X1, findXY.Y1, findXY.X2, findXY.Y2, p);
            //метки
            sh_ch=0;
            if(ms.setScr.chert10) sh_ch=10;// через 10 градусов
            if(ms.setScr.chert5) sh_ch=5;// через 5 градусов
            if(sh_ch>0){
                for (int j = 0; j < 30; j+=sh_ch) {
                    ugol = Obj2Pljn((double) x+j, Asc, pnt);
                    find_chXY.getXY2(ugol, cntrX, cntrY, r_ch_vne, shCh);
                    canvas.drawLine(find_chXY.X1, find_chXY.Y1, find_chXY.X2, find_chXY.Y2, p);
                }
            }
        }

        radius = r_narozd - shZdk/2;
        oval.set(cntrX - radius, cntrY - radius, cntrX + radius, cntrY + radius);

        num_clr=0;
        scr_pnt= ms.setScr.pnt0 %2 != 0;
        num_zn=0;
        for (int z = 0; z < 360; z += 30) {
            ugol = Obj2Pljn((double) z, Asc, pnt);
            ugol2 = 90 - ugol;
            if (ugol2 < 0) ugol2 += 360;
            if(scr_pnt){
                ugol2 = ugol2 - 30;
                if (ugol2 < 0) ugol2 += 360;
            }
            p.setStrokeWidth(shZdk);
            p.setColor(get_clr(num_zn++));
            canvas.drawArc(oval, (float) ugol2, 30, false, p);
            num_clr++;

            p.setStrokeWidth(1);
            p.setColor(set_scr.m_clr.get("line"));
            findXY.getXY2(ugol, cntrX, cntrY, r_zdk, shZdk);
            canvas.drawLine(findXY.X1, findXY.Y1, findXY.X2, findXY.Y2, p);
        } //for z

        //рис. знаков зодиака
        p.setStrokeWidth(1);
        p.setColor(set_scr.m_clr.get("line"));

        iz = 0;
        for (double z = 15; z < 360; z += 30) {//рисуем знаки зодиака
            ugol = Obj2Pljn(z, Asc, pnt);
            final Picture pct = mSymbZn.get(iz);
            d_x=0;
            crX=cntrX - d_x - pct.getWidth() / 2;
            crY=cntrY - pct.getHeight() / 2;
            findXY.getXY(ugol, crX, crY, r_zdk + 12);
            rect.set(findXY.X, findXY.Y, findXY.X + pct.getWidth(), findXY.Y + pct.getHeight());
            canvas.drawPicture(pct, rect);
            iz++;
        } //

        // окружность планетной орбиты
        canvas.drawCircle(cntrX, cntrY, r_vne, p);

        // куспиды
        int num_hs;

        if(with_cusp){
            p.setColor(Color.BLUE);
            final int type_card=cd.get_tc();


            for(Integer hs : Const.LIST_HS){
                num_hs=hs;
                if(ms.mHD.get(type_card).on[num_hs]){
                    double xPl=Obj2Pljn(cd.Hs[num_hs], Asc, pnt);
                    // The angle is truncated to whole degrees, and a value above 360 is pulled
                    // back by one turn.
                    ugol = (int) xPl;
                    if(ugol>360) ugol-=360;
                    p.setColor(get_clr_hs(num_hs));
                    findXY.getXY2(ugol, cntrX, cntrY, r_vne, sh_hs_vne);
                    p.setStrokeWidth(wHS[num_hs]);

                    canvas.drawLine(findXY.X1, findXY.Y1, findXY.X2, findXY.Y2, p);
                    // The label goes 7 degrees past the cusp at radius sh_hs_vne - 7 = 101, with
                    // getXY based on the line's first end shifted by (-9, -8).
                    findXY.getXY((ugol+7)%360, findXY.X1-9, findXY.Y1-8, sh_hs_vne-7);
                    final Picture pct = mSymbHs.get("hs0_"+String.valueOf(num_hs));

                    rect.set(findXY.X, findXY.Y, findXY.X + pct.getWidth(), findXY.Y + pct.getHeight());
                    canvas.drawPicture(pct, rect);
                    gg= deg_in_sign(cd.Hs[num_hs]);
                    rect.set(findXY.X + pct.getWidth(), findXY.Y,findXY.X + pct.getWidth() + Vrbl.arrSmvCfr[gg].getWidth(), findXY.Y + Vrbl.arrSmvCfr[gg].getHeight());
                    canvas.drawPicture(Vrbl.arrSmvCfr[gg], rect);
                }
            }
        }// куспиды одиночного круга

        // Angles are kept by object number because the planet ends of aspects here are named by
        // num_obj_vne and num_obj_vnu, not by list position.
        Map<Integer, Double> map = new HashMap<>();// переведенные углы по номеру объекта
        double xPl;
        for(Integer obj : cd.l_obj){
            xPl = Obj2Pljn(cd.mPl.get(obj), Asc, pnt);
            map.put(obj, xPl);
        }

        // Cusp angles stay 0 when cusps are hidden; the cusp aspect branches below run only with
        // with_cusp.
        double[] arrNewUgHs = new double[12];
        if(with_cusp)
            for(int i=0; i<12; i++) arrNewUgHs[i]=Obj2Pljn(cd.Hs[i], Asc, pnt);
        for(Integer obj : cd.l_obj) {
            xPl = map.get(obj);
            findXY.getXY(xPl, cntrX, cntrY, r_vne);

            p.setStrokeWidth(1);
            p.setColor(Color.CYAN);
            p.setStyle(Paint.Style.FILL);
            canvas.drawCircle(findXY.X,findXY.Y,2,p);

            p.setColor(Color.GRAY);
            p.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(findXY.X,findXY.Y,2,p);

            p.setStrokeWidth(1);
        } //for i

        // MestaObj takes a plain array in l_obj order, so the map is read back in that order.
        double[] arrNewUgPl = new double[map.size()];
        for(int i=0; i<cd.l_obj.size(); i++)  arrNewUgPl[i]=map.get(cd.l_obj.get(i));

        // подписи объектов

        MestaObj mestaObj= new MestaObj(arrNewUgPl);
        for(int i=0; i<cd.l_obj.size(); i++){
            int obj_num=cd.l_obj.get(i);
            xPl=mestaObj.resX[i];
            du=mestaObj.resX_urvn[i]?(byte) 0:23;
            findXY.getXY(xPl, cntrX-9, cntrY-9, r_vne+16+du);
            final Picture pct = ms.mOD.get(cd.l_obj.get(i)).pct;

            rect.set(findXY.X,findXY.Y,findXY.X+pct.getWidth(),findXY.Y+pct.getHeight());
            canvas.drawPicture(pct,rect);

            gg= deg_in_sign(cd.mPl.get(obj_num));

            rect.set(findXY.X+pct.getWidth(), findXY.Y,findXY.X+pct.getWidth()+Vrbl.arrSmvCfr[gg].getWidth(), findXY.Y+Vrbl.arrSmvCfr[gg].getHeight());
            canvas.drawPicture(Vrbl.arrSmvCfr[gg], rect);

            try{
            if(cd.mPl_r.get(obj_num)){
                rect.set(findXY.X+pct.getWidth(), findXY.Y,findXY.X+pct.getWidth()+Vrbl.arrSmvCfr[31].getWidth(), findXY.Y+Vrbl.arrSmvCfr[31].getHeight());
                canvas.drawPicture(Vrbl.arrSmvCfr[31], rect);
            }
            } catch (NullPointerException e){
                ms.save_log_error.add("risKrug", e);            }
        } //for i

        // end подписи объектов
        int obj_vne, obj_vnu, col_asp=lai.size(), rt = r_vne;
        if(col_asp!=0) {

            for (int row = 0; row < col_asp; row++) {
                AspInfo asp_info=lai.get(row);

                // Color and dash are set before the branches; each cusp branch sets the color
                // again after draw_dot has changed it.
                p.setColor(ms.mAspAbout.get(asp_info.asp).clr);
                p.setStyle(Paint.Style.FILL);
                p.setStrokeWidth(1);
                p.setPathEffect(pe[ms.mAspAbout.get(asp_info.asp).line]);

                obj_vne = asp_info.obj_vne;// индекс первого объекта
                obj_vnu = asp_info.obj_vnu; // индекс второго объекта

                // Planet pairs are drawn without end dots.
                if (asp_info.obj_vne_pl && asp_info.obj_vnu_pl) {// обе планеты
                    xPl=map.get(asp_info.num_obj_vne);
                    findXY.getXY(xPl, cntrX, cntrY, rt);// rt - радиус, с которого начинаем рисовать линию аспекта
                    crX = findXY.X;
                    crY = findXY.Y;

                    xPl = map.get(asp_info.num_obj_vnu);
                    findXY.getXY(xPl, cntrX, cntrY, rt);
                    ceX = findXY.X;
                    ceY = findXY.Y;

                    canvas.drawLine(crX, crY, ceX, ceY, p);
                }

                // In the cusp branches obj_vne and obj_vnu index arrNewUgHs, so for a cusp end
                // they must be house indices 0 to 11.
                if(with_cusp)
                    if (asp_info.obj_vne_pl && !asp_info.obj_vnu_pl) {// планета и куспид
                        xPl=map.get(asp_info.num_obj_vne);
                        findXY.getXY(xPl, cntrX, cntrY, rt);
                        crX = findXY.X;
                        crY = findXY.Y;

                        xPl = arrNewUgHs[obj_vnu];
                        findXY.getXY(xPl, cntrX, cntrY, rt);
                        ceX = findXY.X;
                        ceY = findXY.Y;

                        draw_dot(canvas, ceX, ceY, p);

                        p.setColor(ms.mAspAbout.get(asp_info.asp).clr);
                        canvas.drawLine(crX, crY, ceX, ceY, p);

                    } else if (!asp_info.obj_vne_pl && asp_info.obj_vnu_pl) {// куспид и планета
                        xPl = arrNewUgHs[obj_vne];
                        findXY.getXY(xPl, cntrX, cntrY, rt);

                        crX = findXY.X;
                        crY = findXY.Y;
                        draw_dot(canvas, crX, crY, p);

                        xPl=map.get(asp_info.num_obj_vnu);
                        findXY.getXY(xPl, cntrX, cntrY, rt);

                        ceX = findXY.X;
                        ceY = findXY.Y;

                        p.setColor(ms.mAspAbout.get(asp_info.asp).clr);
                        canvas.drawLine(crX, crY, ceX, ceY, p);

                    } else if (!asp_info.obj_vne_pl && !asp_info.obj_vnu_pl) {// два куспида
                        xPl = arrNewUgHs[obj_vne];
                        findXY.getXY(xPl, cntrX, cntrY, rt);

                        crX = findXY.X;
                        crY = findXY.Y;
                        draw_dot(canvas, crX, crY, p);

                        xPl = arrNewUgHs[obj_vnu];
                        findXY.getXY(xPl, cntrX, cntrY, rt);

                        ceX = findXY.X;
                        ceY = findXY.Y;
                        draw_dot(canvas, ceX, ceY, p);

                        p.setColor(ms.mAspAbout.get(asp_info.asp).clr);
                        canvas.drawLine(crX, crY, ceX, ceY, p);
                    }

                p.setPathEffect(null);
            } //for row
        }// есть аспекты

        vv.set_bm0(bitmap);
    }

    /**
     * Copies bm_ext onto the top of a white bitmap 200 px taller and writes text_rep beneath it:
     * line r has its baseline at h + 25 * (r + 1), so up to eight baselines fall inside the added
     * strip.
     */
    public Bitmap crChart4Send(Bitmap bm_ext, ArrayList<String> text_rep) {// с текстом снизу

        int w=bm_ext.getWidth(), h=bm_ext.getHeight();

        Bitmap bm=Bitmap.createBitmap(w, h+200, Bitmap.Config.ARGB_8888);
        bm.eraseColor(Color.WHITE);
        Canvas canvas=new Canvas(bm);
        Rect rect = new Rect();
        rect.set(0,0, bm_ext.getWidth(), bm_ext.getHeight());

        Paint p = new Paint(1);
        // Source and destination rectangles are equal, so the image is copied at 1:1.
        canvas.drawBitmap(bm_ext, rect, rect, p);
        p.setStrokeWidth(1);
        p.setTextSize(20);
        // This fixed text is drawn at (10, 25), over the copied image rather than in the added
        // strip.
        canvas.drawText("contact@charts.example", 10, 25, p);
        for(int row=0; row < text_rep.size(); row++)
            canvas.drawText(text_rep.get(row), 10, 25*(row+1)+h, p);

        return bm;
    }

    /**
     * Draws a house-based wheel for chart tc with a fixed orientation: the nine objects are placed
     * by house, each house spanning 30 degrees on screen, while their labels show true longitudes.
     */
    public Bitmap RisHorar(int tc) {

        double[] aPl = new double[9];
        // aPl, aNewPl, aNew2Pl and aK are all indexed in this object order.
        List<Integer> l_9obj = Arrays.asList(0,1,2,3,4,5,6,100,110);
        int num_obj;

        for(int i=0; i<l_9obj.size(); i++){
            num_obj=l_9obj.get(i);
            aPl[i]=ms.eph.calc_obj(tc, num_obj);
        }

        // Fills the shared cusp array that findObj2Hs reads, so this has to come before the house
        // lookup.
        for(int i=0; i<12; i++) H[i]=ms.mCD.get(tc).Hs[i];
        H[12]=H[0];

        // Sized by the chart's object count but only the first nine slots are used, so that list
        // needs at least nine entries.
        int[] Obj2Hs = new int[ms.mCD.get(tc).l_obj.size()];

        for(int pl=0; pl<9; pl++){
            Obj2Hs[pl]=findObj2Hs(aPl[pl]);
        }

        double Lhs;

        // положение объекта пересчитывается в равнодомную шкалу по 30 градусов на дом
        for(int pl=0; pl<9; pl++){
            int hs=Obj2Hs[pl];
            // A house whose end cusp is not above its start crosses 0. Example: H[11] = 340 and
            // H[12] = 20 give Lhs = 40; a planet at 5 gives Rpl = 25, so 25 * 30 / 40 + 330 =
            // 348.75.
            if(H[hs+1]>H[hs])
                Lhs=H[hs+1]-H[hs];
            else
                Lhs=360-H[hs]+H[hs+1];

            double Rpl ;

            if(aPl[pl]>H[hs])
                Rpl=aPl[pl]-H[hs];
            else
                Rpl=360-H[hs]+aPl[pl];

            double Rprc=Rpl*100/Lhs;
            double HsPrc=30d/Lhs;
            double Rnew=(Rprc*Lhs/100)*HsPrc+hs*30;
            aPl[pl]=Rnew%360;
        }

        double[] aNewPl = new double[aPl.length], aNew2Pl = new double[aPl.length];

        int k_min=0, cnt;
        double min = 360;

        int[] aK = new int[9];

        // сортировка по возрастанию
        for(cnt=0;cnt<9;cnt++){
            for(int i=0; i<9; i++){
                if(aPl[i]<min) {
                    min=aPl[i];
                    k_min=i;
                }

            }
            aNewPl[cnt] = aPl[k_min];
            aK[cnt]=k_min;
            aPl[k_min]=360;
            min = 360;
        }

        boolean first=true;
        double delta;
        // раздвигаем близко стоящие объекты
        for(int i=0; i<8; i++){
            delta=aNewPl[i+1]-aNewPl[i];
            if(delta<(6+1)){
                if(first){
                    aNewPl[i]-=(6+1-delta);
                    if(aNewPl[i]<0) aNewPl[i]+=360;
                    first=false;
                }else{
                    aNewPl[i+1]=aNewPl[i+1]+(6+1)-delta;
                    aNewPl[i+1]=aNewPl[i+1]%360;
                }
            }else first=true;
        }

        // aK maps each sorted slot back to its object, restoring l_9obj order.
        for(int i=0; i<9; i++) aNew2Pl[aK[i]]=aNewPl[i];

        // The remap and the sort overwrote aPl, so true longitudes are computed again for the
        // labels.
        for(int i=0; i<l_9obj.size(); i++){
            num_obj=l_9obj.get(i);
            aPl[i]=ms.eph.calc_obj(tc, num_obj);
        }

        int w=scrW, h=scrW;

        Bitmap bitmap=Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(bitmap);

        canvas.drawColor(Color.WHITE);//фон

        Paint p = new Paint(1);

        p.setStrokeWidth(1);
        p.setTextSize(20);

        // cnt = 298 - 2 = 296, so r_vne = 291, r_vnu = 261, and house lines run 227 px from the
        // r_big circle out to r_vnu; the centre is (296, 301).
        int r_big=34;

        int iz;

        cnt=scrW/2-2;
        int r_vne=cnt-5;// радиус внешней окружности
        int r_vnu=cnt-35;// радиус внутренней окружности
        int r_line=r_vnu-r_big;// длина линий домов
        int cntrX=cnt, cntrY=cnt+5;

        // The same translucent color fills the 34 px and the 68 px disc, so the inner disc,
        // covered twice, comes out darker.
        p.setColor(Color.argb(23, 26, 181, 218));
        p.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cntrX, cntrY, r_big, p);
        canvas.drawCircle(cntrX, cntrY, r_big+34, p);

//рис границы
        p.setColor(Color.BLACK);
        p.setStyle(Paint.Style.STROKE);

        canvas.drawCircle(cntrX, cntrY, r_big, p);
        canvas.drawCircle(cntrX, cntrY, r_big+34, p);


        p.setStrokeWidth(1);
        canvas.drawCircle(cntrX, cntrY, r_vne, p);
        canvas.drawCircle(cntrX, cntrY, r_vnu, p);

        double ugol;
        FindXY findXY =new FindXY();

        // Variant 3 ignores its second argument, so every angle below sits on the fixed house grid
        // and is not turned by any cusp.
        int vrnt=3;

        for (int x = 0; x < 360; x += 30) {//линии домов
            // Lines at 0, 90, 180 and 270 degrees, where houses 1, 4, 7 and 10 begin, are drawn
            // black and 2 px wide.
            if(x==0 || x==90 || x==180 || x==270){
                p.setStrokeWidth(2);
                p.setColor(Color.BLACK);
            }else{
                p.setColor(Color.GRAY);
                p.setStrokeWidth(1);
            }
            ugol = Obj2Pljn((double) x, (double) x, vrnt);

            findXY.getXY2(ugol, cntrX, cntrY, r_big, r_line);

            canvas.drawLine(findXY.X1, findXY.Y1, findXY.X2, findXY.Y2, p);
        }

        p.setTextSize(14);
        p.setColor(Color.BLACK);
        iz = 0;

        // House numbers 1 to 12 at mid-house angles on radius 51, shifted 5 px to sit roughly
        // centred.
        for (int z = 15; z < 360; z += 30) {//номера домов
            ugol = Obj2Pljn((double) z, (double) z, vrnt);
            findXY.getXY(ugol, cntrX - 5, cntrY + 5, r_big + 17);
            canvas.drawText(String.valueOf(iz+1),findXY.X,findXY.Y,p);
            iz++;
        } //

        Rect rect = new Rect();

        int r_hs_rim=r_vnu+15;
        int zn;

        // знаки на куспидах
        for(int z=0; z<12; z++){
            zn = d2g.getZn(ms.mCD.get(tc).Hs[z]);
            ugol=Obj2Pljn((double)z*30, (double)z, vrnt);
            findXY.getXY(ugol, cntrX-7, cntrY-12, r_hs_rim);
            rect.set(findXY.X, findXY.Y, findXY.X+Vrbl.arrSmvZnBig[zn].getWidth(), findXY.Y+Vrbl.arrSmvZnBig[zn].getHeight());
            canvas.drawPicture(Vrbl.arrSmvZnBig[zn],rect);
        }

        p.setTextSize(16);

        int cX=cntrX-14, cY=cntrY+7;
        int row = r_hs_rim;

        // Cusps 0 to 5 get degrees 5 degrees before and minutes 6 degrees after their boundary
        // under variant 3; cusps 11 down to 6 use variant 2, which mirrors variant 3 about 270, so
        // Hs[12 - z] is labelled at the mirror image of position z. Example for z = 1: 25 maps to
        // 295 under variant 3 and to 245 under variant 2.
        for(int z=0; z<6; z++){
            d2g.deg2str(ms.mCD.get(tc).Hs[z], false, true);
            ugol=Obj2Pljn(((double)z*30-5)%360, (double)z, vrnt);
            findXY.getXY(ugol, cX, cY, row);

            // deg2str has just filled d2g.gr and d2g.min, which both format calls read.
            canvas.drawText(String.format("%3d°", d2g.gr), findXY.X, findXY.Y, p);
            ugol=Obj2Pljn(((double)z*30+6)%360, (double)z, vrnt);
            findXY.getXY(ugol, cX, cY, row);
            canvas.drawText(String.format("%02d'", d2g.min), findXY.X, findXY.Y, p);
        }

        for(int z=1; z<7; z++){
            d2g.deg2str(ms.mCD.get(tc).Hs[12-z], true, true);
            ugol=Obj2Pljn(((double)z*30-5)%360, (double)z, 2);
            findXY.getXY(ugol, cX, cY, row);

            canvas.drawText(String.format("%3d°", d2g.gr), findXY.X, findXY.Y, p);
            ugol=Obj2Pljn(((double)z*30+6)%360, (double)z, 2);
            findXY.getXY(ugol, cX, cY, row);
            canvas.drawText(String.format("%02d'", d2g.min), findXY.X, findXY.Y, p);
        }// for(int z=1; z<7; z++){


        // Object rings counted in from the cusp label radius 276: glyph at 248, degrees at 224,
        // sign glyph at 198, minutes at 181.
        int r_plan=row-28, r_hs2=row-52, r_zn=row-78, r_min=row-95;
        Picture pct;
        for(int obj=0; obj<9; obj++){
            // Glyph keys come from Const.l_obj_horar while positions follow l_9obj, so both lists
            // must name the objects in the same order.
            num_obj=Const.l_obj_horar.get(obj);
            pct = mSymbBig.get(num_obj);
            d2g.deg2str(aPl[obj], true, true);
            // The position uses the spread equal-house angle, while degree, minute and sign labels
            // use the true longitude in aPl.
            ugol = Obj2Pljn(aNew2Pl[obj], ms.mCD.get(tc).Hs[0], vrnt);
            findXY.getXY(ugol, cX+5, cY - 18, r_plan);

            rect.set(findXY.X,findXY.Y,findXY.X+pct.getWidth(), findXY.Y+pct.getHeight());
            canvas.drawPicture(pct,rect);

            findXY.getXY(ugol, cX-1, cY + 1, r_hs2);

            p.setTextSize(16);
            canvas.drawText(String.format("%3d°", d2g.gr), findXY.X, findXY.Y, p);

            zn=d2g.getZn(aPl[obj]);

            findXY.getXY(ugol, cX+5, cY - 16, r_zn);

            rect.set(findXY.X, findXY.Y, findXY.X+Vrbl.arrSmvZnHorar[zn].getWidth(), findXY.Y+Vrbl.arrSmvZnHorar[zn].getHeight());
            canvas.drawPicture(Vrbl.arrSmvZnHorar[zn],rect);

            findXY.getXY(ugol, cX+5, cY - 2, r_min);
            p.setTextSize(12);
            canvas.drawText(String.format("%02d'", d2g.min), findXY.X, findXY.Y, p);
        }//

        return bitmap;

    }

    private int findObj2Hs(double Pl){// возвращает дом, в котором находится объект
        // Needs H filled by RisHorar. Bounds are strict, so a position exactly on a cusp, or a
        // house with equal start and end cusps, matches nothing and the result stays 0. A house
        // whose start exceeds its end wraps past 0 and matches either side: with H[11] = 340 and
        // H[12] = 20, a position of 5 is in house 11.
        int fHs=0;
        for(int hs=0; hs<12; hs++){
            if(H[hs]>H[hs+1]){
                if(Pl>H[hs] || Pl<H[hs+1]) {
                    fHs=hs; break;
                }
            }else{
                if(H[hs]<Pl && Pl<H[hs+1]) {
                    fHs=hs; break;
                }
            }

        }
        return fHs;
    }

}
