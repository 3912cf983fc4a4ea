/*
 * Renders one card's coordinate table into a bitmap and returns it as a PNG data URI.
 * draw_coord_obj takes the CardData for tc and makes a bitmap w pixels wide. It fills columns from
 * left to right, moving the shared x0 cursor after each one: ruler symbol, object symbol,
 * retrograde mark, degrees, minutes and seconds with their marks, zodiac sign, and house number.
 * Object rows come first. Unless tc is 12, twelve house-cusp rows follow below them at offset y0,
 * and the last column then shows each cusp's ruling object and the house it stands in. Each column
 * has its own try block, so a NullPointerException logs and abandons only that column while later
 * columns still draw.
 */
package ru.welvebex.pro.welvebex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

import ru.welvebex.pro.welvebex.Analiz.ObjInHs;
import ru.welvebex.pro.welvebex.Analiz.Tenement;
import ru.welvebex.pro.welvebex.conv.Deg2Gr;
import ru.welvebex.pro.welvebex.conv.Str2Int;

public class DrawCoordinatesObj {
    /**
     * Класс отрисовки координат ВСЕХ ОБЪЕКТОВ одной карточки
     */
    Gr2DMS gr2dms = new Gr2DMS();
    /**
     * getZn turns a longitude into the sign key used both for sign symbols and for the Tenement
     * table.
     */
    Deg2Gr deg2Gr = new Deg2Gr();
    /**
     * Returns a PNG data URI for card tc drawn w pixels wide. When tc is 12, all house rows,
     * retrograde marks and the house column are skipped. The height is fixed from the row height
     * before drawing, so anything drawn lower is clipped.
     */
    public String draw_coord_obj(int tc, int w) {
        CardData cd = ms.mCD.get(tc);
        Picture symb_sun = new Picture();
        int wh = 0;
        int rh = 15; //выстота строки
        try {
            symb_sun = ms.dc.getSymbObj(0);
            // Row height is the sun symbol's height plus a 3 px gap. If getSymbObj(0) yields null,
            // the 15 px default stays and the error is logged. Example: a 20 px sun symbol gives
            // rh = 23.
            rh = symb_sun.getHeight() + 3;  //выстота строки
        } catch (NullPointerException e) {
            ms.save_log_error.add("draw_coord_obj", e);
        }
        // Leaves room for one row per object plus 15 more, which covers twelve house rows and
        // three spare. Example: rh 23 and 10 objects give h = 23 * 25 = 575 px.
        int h = rh * (cd.l_obj.size() + 15);
        try {
            wh = symb_sun.getWidth();
        } catch (NullPointerException e) {
        }
        int hr = 0; //высота символа ретроградности
        int wr = 0; //ширина символа ретроградности
        int ws = 0; //ширина цифры
        int hs = 0; //высота цифры
        int hg = 0; //высота символа знака
        int wg = 0; //ширина символа знака
        int x0 = 0; //координата шага
        int x1 = 0; //координата столбца ретроградности
        int y0 = 0; //смещение строк домов по вертикали
        Rect rect = new Rect();
        // Android's createBitmap throws if w or h is not positive, so the caller must pass a
        // positive width.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        String im;
        Picture symb;
        Picture symb1;
        Picture symb2;

        // An alpha of 1 out of 255 leaves the background almost fully transparent, with a light
        // blue tint.
        canvas.drawARGB(1, 178, 229, 255);

        /***
         * Перемещение к знаку объекта справа символа
         */
        symb = Const.mSimbol.get(0);
        // The ruler column width comes from the first entry of Const.mSimbol, so every ruler
        // symbol is scaled into that width.
        wg = symb.getWidth();
        hg = symb.getHeight();
        try {
            for (int i = 0; i < cd.l_obj.size(); i++) {
                int num_obj = cd.l_obj.get(i);
                // Only objects listed in m_tenement get a ruler symbol; the cell stays empty for
                // the others. These symbols sit 3 px below the row top.
                if(cd.m_tenement.containsKey(num_obj)){
                    symb1 = Const.mSimbol.get(cd.m_tenement.get(num_obj));
                    rect.set(x0, rh * i + 3, x0 + wg, rh * i + hg + 3);
                    canvas.drawPicture(symb1, rect);
                }
            }
        } catch (NullPointerException e) {
            ms.save_log_error.add("draw_coord_obj_8", e);
        }
        // Moves past the ruler column plus a 2 px gap.
        x0 += wg + 2;
        /**
         * Символ
         */
        try {
            for (int i = 0; i < cd.l_obj.size(); i++) {
                symb1 = ms.mOD.get(cd.l_obj.get(i)).pct;
                rect.set(x0, rh * i, x0 + symb1.getWidth(), rh * i + symb1.getHeight());
                // y0 adds up each object symbol's height plus 3, so the house rows start below the
                // last object row. Example: 10 symbols of 20 px give y0 = 230, and house i is
                // drawn at rh*i + 230. If a lookup fails partway, y0 stays short by the rows that
                // were not reached.
                y0 += symb1.getHeight() + 3;
                canvas.drawPicture(symb1, rect);
            }
        } catch (NullPointerException e) {
            ms.save_log_error.add("draw_coord_obj_9", e);
        }
        if (tc != 12) {
            try {
                for (int i = 0; i < 12; i++) {
                    // House symbols are fetched by the keys hs0_0 through hs0_11, one for each
                    // cusp in the order of cd.Hs.
                    symb1 = ms.dc.mSymbHs.get("hs0_" + String.valueOf(i));
                    rect.set(x0, rh * i + y0, x0 + symb1.getWidth(), rh * i + y0 + symb1.getHeight());
                    canvas.drawPicture(symb1, rect);
                }
            } catch (NullPointerException e) {
                ms.save_log_error.add("draw_coord_obj_10", e);
            }
        }
        /**
         * Ретроградность
         */
        try {
            // x0 advances past the object symbol column, so the retrograde mark sits 2 px right of
            // the symbol. If the sun symbol is null, x0 keeps its previous value.
            x0 += symb_sun.getWidth();
        } catch (NullPointerException e) {
            ms.lis("11");
        }

        /**
         * Значок ретроградности
         */
        try {
            wr = Vrbl.arrSmvCfr[31].getWidth();
            hr = Vrbl.arrSmvCfr[31].getHeight();
        } catch (NullPointerException e) {
            ms.lis("12");
        }
        // The retrograde mark sits 2 px right of the cursor. It is drawn only where mPl_r is true
        // for the object and tc is not 12.
        x1 = x0 + 2;
        try {
            for (int i = 0; i < cd.l_obj.size(); i++) {
                rect.set(x1, rh * i, x1 + wr, rh * i + hr);
                int num_obj = cd.l_obj.get(i);
                if(cd.mPl_r.get(num_obj) && tc != 12) {
                    canvas.drawPicture(Vrbl.arrSmvCfr[31], rect);
                }
            }
        } catch (NullPointerException e) {
            ms.save_log_error.add("draw_coord_obj_11", e);
        }
        // A fixed 9 px step past the retrograde mark comes before the degree digits.
        x0 += 9;
        /**
         * Градусы
         */
        try {
            // The digit cell size is taken from glyph 9 of the large digit set, and every large
            // digit is drawn into a cell of this size.
            ws = Vrbl.arrSmvCfrBig[9].getWidth();
            hs = Vrbl.arrSmvCfrBig[9].getHeight();
        } catch (NullPointerException e) {
            ms.save_log_error.add("draw_coord_obj_12", e);
        }

        try {
            for (int i = 0; i < cd.l_obj.size(); i++) {
                int num_obj = cd.l_obj.get(i);
                // conv overwrites deg, min and sec on the shared gr2dms object, so each row reads
                // its strings right after its own conv call.
                gr2dms.conv(cd.mPl.get(num_obj));
                // Numbers are right-aligned in a two-cell field. Below 10, only the first
                // character goes into the right cell at x0 + ws; otherwise the first two
                // characters fill the left and right cells. Example: deg 7 draws 7 at x0 + ws,
                // while deg 23 draws 2 at x0 and 3 at x0 + ws.
                if (Integer.valueOf(gr2dms.deg) < 10) {
                    String s1 = String.valueOf(gr2dms.deg.charAt(0));
                    rect.set(x0 + ws, rh * i, x0 + ws + ws, rh * i + hs);
                    canvas.drawPicture(Vrbl.arrSmvCfrBig[Integer.valueOf(s1)], rect);
                } else {
                    String s1 = String.valueOf(gr2dms.deg.charAt(0));
                    String s2 = String.valueOf(gr2dms.deg.charAt(1));
                    rect.set(x0, rh * i, x0 + ws, rh * i + hs);
                    canvas.drawPicture(Vrbl.arrSmvCfrBig[Integer.valueOf(s1)], rect);
                    rect.set(x0 + ws, rh * i, x0 + ws + ws, rh * i + hs);
                    canvas.drawPicture(Vrbl.arrSmvCfrBig[Integer.valueOf(s2)], rect);
                }
            }
        } catch (NullPointerException e) {
            ms.save_log_error.add("draw_coord_obj_15", e);
        }
        if (tc != 12) {
            try {
                for (int i = 0; i < 12; i++) {
                    // House cusps use the same two-cell layout, shifted down by y0.
                    gr2dms.conv(cd.Hs[i]);
                    if (Integer.valueOf(gr2dms.deg) < 10) {
                        String s1 = String.valueOf(gr2dms.deg.charAt(0));
                        rect.set(x0 + ws, rh * i + y0, x0 + ws + ws, rh * i + y0 + hs);
                        canvas.drawPicture(Vrbl.arrSmvCfrBig[Integer.valueOf(s1)], rect);
                    } else {
                        String s1 = String.valueOf(gr2dms.deg.charAt(0));
                        String s2 = String.valueOf(gr2dms.deg.charAt(1));
                        rect.set(x0, rh * i + y0, x0 + ws, rh * i + y0 + hs);
                        canvas.drawPicture(Vrbl.arrSmvCfrBig[Integer.valueOf(s1)], rect);
                        rect.set(x0 + ws, rh * i + y0, x0 + ws + ws, rh * i + y0 + hs);
                        canvas.drawPicture(Vrbl.arrSmvCfrBig[Integer.valueOf(s2)], rect);
                    }
                }
            } catch (NullPointerException e) {
                ms.save_log_error.add("draw_coord_obj_16", e);
            }
        }
        // Skips both digit cells.
        x0 += ws + ws;
        /**
         * Символ градуса
         */
        try {
            // wg and hg now hold the size of the degree mark and are reused for the minute and
            // second mark columns.
            wg = Vrbl.arrSmvCfr[32].getWidth();
            hg = Vrbl.arrSmvCfr[32].getHeight();
            for (int i = 0; i < cd.l_obj.size(); i++) {
                rect.set(x0, rh * i, x0 + wg, rh * i + hg);
                canvas.drawPicture(Vrbl.arrSmvCfr[32], rect);
            }
        } catch (NullPointerException e) {
            ms.save_log_error.add("draw_coord_obj_17", e);
        }
        if (tc != 12) {
            try {
                for (int i = 0; i < 12; i++) {
                    rect.set(x0, rh * i + y0, x0 + wg, rh * i + y0 + hg);
                    canvas.drawPicture(Vrbl.arrSmvCfr[32], rect);
                }
            } catch (NullPointerException e) {
                ms.save_log_error.add("draw_coord_obj_18", e);
            }
        }
        x0 += wg;
        try {
            for (int i = 0; i < cd.l_obj.size(); i++) {
                int num_obj = cd.l_obj.get(i);
                gr2dms.conv(cd.mPl.get(num_obj));
                // Minutes follow the same right-aligned two-digit rule as degrees.
                if (Integer.valueOf(gr2dms.min) < 10) {
                    String s1 = String.valueOf(gr2dms.min.charAt(0));
                    rect.set(x0 + ws, rh * i, x0 + ws + ws, rh * i + hs);
                    canvas.drawPicture(Vrbl.arrSmvCfrBig[Integer.valueOf(s1)], rect);
                } else {
                    String s1 = String.valueOf(gr2dms.min.charAt(0));
                    String s2 = String.valueOf(gr2dms.min.charAt(1));
                    rect.set(x0, rh * i, x0 + ws, rh * i + hs);
                    canvas.drawPicture(Vrbl.arrSmvCfrBig[Integer.valueOf(s1)], rect);
                    rect.set(x0 + ws, rh * i, x0 + ws + ws, rh * i + hs);
                    canvas.drawPicture(Vrbl.arrSmvCfrBig[Integer.valueOf(s2)], rect);
                }
            }
        } catch (NullPointerException e) {
            ms.save_log_error.add("draw_coord_obj_19", e);
        }
        if (tc != 12) {
            try {
                for (int i = 0; i < 12; i++) {
                    gr2dms.conv(cd.Hs[i]);
                    // House minutes are parsed through Str2Int with 0 as the second argument
                    // instead of Integer.valueOf. The resulting digits index arrSmvCfrBig in the
                    // same way.
                    if ((new Str2Int()).convert(gr2dms.min, 0) < 10) {
                        String s1 = String.valueOf(gr2dms.min.charAt(0));
                        rect.set(x0 + ws, rh * i + y0, x0 + ws + ws, rh * i + y0 + hs);
                        int min = (new Str2Int()).convert(s1, 0);
                        canvas.drawPicture(Vrbl.arrSmvCfrBig[min], rect);
                    } else {
                        String s1 = String.valueOf(gr2dms.min.charAt(0));
                        String s2 = String.valueOf(gr2dms.min.charAt(1));
                        rect.set(x0, rh * i + y0, x0 + ws, rh * i + y0 + hs);
                        int min = (new Str2Int()).convert(s1, 0);
                        canvas.drawPicture(Vrbl.arrSmvCfrBig[min], rect);
                        rect.set(x0 + ws, rh * i + y0, x0 + ws + ws, rh * i + y0 + hs);
                        int min1 = (new Str2Int()).convert(s2, 0);
                        canvas.drawPicture(Vrbl.arrSmvCfrBig[min1], rect);
                    }
                }
            } catch (NullPointerException e) {
                ms.save_log_error.add("draw_coord_obj_20", e);
            }
        }
        x0 += ws + ws;
        try {
            for (int i = 0; i < cd.l_obj.size(); i++) {
                rect.set(x0, rh * i, x0 + wg, rh * i + hg);
                // Glyph 33 follows the two minute digits, in both object and house rows.
                canvas.drawPicture(Vrbl.arrSmvCfr[33], rect);
            }
            if (tc != 12) {
                for (int i = 0; i < 12; i++) {
                    rect.set(x0, rh * i + y0, x0 + wg, rh * i + y0 + hg);
                    canvas.drawPicture(Vrbl.arrSmvCfr[33], rect);
                }
            }
        } catch (NullPointerException e) {
            ms.save_log_error.add("draw_coord_obj_21", e);
        }
        x0 += wg;
        try {
            for (int i = 0; i < cd.l_obj.size(); i++) {
                int num_obj = cd.l_obj.get(i);
                gr2dms.conv(cd.mPl.get(num_obj));
                // Seconds use the same two-cell rule, read from the same conv result format.
                if (Integer.valueOf(gr2dms.sec) < 10) {
                    String s1 = String.valueOf(gr2dms.sec.charAt(0));
                    rect.set(x0 + ws, rh * i, x0 + ws + ws, rh * i + hs);
                    canvas.drawPicture(Vrbl.arrSmvCfrBig[Integer.valueOf(s1)], rect);
                } else {
                    String s1 = String.valueOf(gr2dms.sec.charAt(0));
                    String s2 = String.valueOf(gr2dms.sec.charAt(1));
                    rect.set(x0, rh * i, x0 + ws, rh * i + hs);
                    canvas.drawPicture(Vrbl.arrSmvCfrBig[Integer.valueOf(s1)], rect);
                    rect.set(x0 + ws, rh * i, x0 + ws + ws, rh * i + hs);
                    canvas.drawPicture(Vrbl.arrSmvCfrBig[Integer.valueOf(s2)], rect);
                }
            }
        } catch (NullPointerException e) {
            ms.save_log_error.add("draw_coord_obj_22", e);
        }
        if (tc != 12) {
            try {
                for (int i = 0; i < 12; i++) {
                    gr2dms.conv(cd.Hs[i]);
                    if (Integer.valueOf(gr2dms.sec) < 10) {
                        String s1 = String.valueOf(gr2dms.sec.charAt(0));
                        rect.set(x0 + ws, rh * i + y0, x0 + ws + ws, rh * i + y0 + hs);
                        canvas.drawPicture(Vrbl.arrSmvCfrBig[Integer.valueOf(s1)], rect);
                    } else {
                        String s1 = String.valueOf(gr2dms.sec.charAt(0));
                        String s2 = String.valueOf(gr2dms.sec.charAt(1));
                        rect.set(x0, rh * i + y0, x0 + ws, rh * i + y0 + hs);
                        canvas.drawPicture(Vrbl.arrSmvCfrBig[Integer.valueOf(s1)], rect);
                        rect.set(x0 + ws, rh * i + y0, x0 + ws + ws, rh * i + y0 + hs);
                        canvas.drawPicture(Vrbl.arrSmvCfrBig[Integer.valueOf(s2)], rect);
                    }
                }
            } catch (NullPointerException e) {
                ms.save_log_error.add("draw_coord_obj_23", e);
            }
        }
        x0 += ws + ws;
        try {
            for (int i = 0; i < cd.l_obj.size(); i++) {
                rect.set(x0, rh * i, x0 + wg, rh * i + hg);
                // Glyph 34 follows the seconds digits.
                canvas.drawPicture(Vrbl.arrSmvCfr[34], rect);
            }
            if (tc != 12) {
                for (int i = 0; i < 12; i++) {
                    rect.set(x0, rh * i + y0, x0 + wg, rh * i + y0 + hg);
                    canvas.drawPicture(Vrbl.arrSmvCfr[34], rect);
                }
            }
        } catch (NullPointerException e) {
            ms.save_log_error.add("draw_coord_obj_24", e);
        }
        // Steps by one digit width (ws), not by the mark width, before the sign column.
        x0 += ws;
        /**
         * Знак ЗОДИАКА
         */
        try {
            for (int i = 0; i < cd.l_obj.size(); i++) {
                int num_obj = cd.l_obj.get(i);
                // getZn maps the object's longitude to the key of its sign symbol in mSymbZnCoord.
                // The symbol's own size sets the cell, and its top sits 3 px below the row top.
                symb1 = ms.dc.mSymbZnCoord.get(deg2Gr.getZn(cd.mPl.get(num_obj)));
                wg = symb1.getWidth();
                hg = symb1.getHeight();
                rect.set(x0, rh * i + 3, x0 + wg, rh * i + hg);
                canvas.drawPicture(symb1, rect);
            }
        } catch (NullPointerException e) {
            ms.lis("e: " + e);
            ms.save_log_error.add("draw_coord_obj_25", e);
        }
        if (tc != 12) {
            try {
                for (int i = 0; i < 12; i++) {
                    // Each house cusp gets its sign symbol in the same way, shifted down by y0.
                    symb1 = ms.dc.mSymbZnCoord.get(deg2Gr.getZn(cd.Hs[i]));
                    wg = symb1.getWidth();
                    hg = symb1.getHeight();
                    rect.set(x0, rh * i + y0 + 3, x0 + wg, rh * i + y0 + hg);
                    canvas.drawPicture(symb1, rect);
                }
            } catch (NullPointerException e) {
                ms.save_log_error.add("draw_coord_obj_26", e);
            }
        }
        if (tc != 12) {
            // The sign column is stepped over using the width of mRomanNumerals entry 11 plus 3
            // px, not the width of the sign symbol.
            x0 += Const.mRomanNumerals.get(11).getWidth() + 3;
            ObjInHs objInHs = new ObjInHs();
            /**
             * Номер дома планет
             */
            wg = Const.mRomanNumerals.get(7).getWidth();
            // wg is fixed to the width of numeral entry 7 for every house-number cell in this
            // block.
            try {
                for (int i = 0; i < cd.l_obj.size(); i++) {
                    int num_obj = cd.l_obj.get(i);
                    // find_obj places the object's longitude among the twelve cusps in cd.Hs, and
                    // its result indexes mRomanNumerals directly.
                    int num_hs = objInHs.find_obj(cd.Hs, cd.mPl.get(num_obj));
                    symb1 = Const.mRomanNumerals.get(num_hs);
                    hg = symb1.getHeight();
                    rect.set(x0, rh * i + 3, x0 + wg, rh * i + hg);
                    canvas.drawPicture(symb1, rect);
                }
            } catch (NullPointerException e) {
                ms.save_log_error.add("draw_coord_obj_27", e);
            }
            /**
             * Хозяин дома и стоящий в данном доме объект
             */
            Tenement tenement = new Tenement();
            // The ruler's house numeral starts 2 px past the fixed numeral width.
            int wg2 = wg + 2;
            try {
                for (int i = 0; i < 12; i++) {
                    // Row 0 of tenement, indexed by the cusp's sign, gives the object number of
                    // that sign's ruler. Its pct_c symbol is drawn, followed by the numeral of the
                    // house that ruler occupies, found with the same find_obj lookup.
                    int num_obj = tenement.tenement[0][deg2Gr.getZn(cd.Hs[i])];
                    symb1 = ms.mOD.get(num_obj).pct_c;
                    rect.set(x0, rh * i + y0 + 1, x0 + symb1.getWidth(), rh * i + y0 + symb1.getHeight());
                    canvas.drawPicture(symb1, rect);
                    int num_hs = objInHs.find_obj(cd.Hs, cd.mPl.get(num_obj));
                    symb2 = Const.mRomanNumerals.get(num_hs);
                    rect.set(x0 + wg2, rh * i + y0, x0 + wg2 + symb2.getWidth(), rh * i + y0 + symb2.getHeight());
                    canvas.drawPicture(symb2, rect);
                }
            } catch (NullPointerException e) {
                ms.save_log_error.add("draw_coord_obj_28", e);
            }
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so compress ignores the quality value of 100.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        // Base64.DEFAULT inserts line breaks into the encoded text, and the text goes into the
        // data URI unchanged.
        im =  android.util.Base64.encodeToString(byteArrayOutputStream.toByteArray(), android.util.Base64.DEFAULT);
        try {
            return "data:image/png;base64,"+im ;
        }catch (NullPointerException e) {
            ms.save_log_error.add("draw_coord_obj_29", e);
            return "";
        }

    }
}
