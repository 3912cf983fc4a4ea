/*
 * Renders a Picture or a Bitmap to PNG bytes, Base64-encodes them and returns an HTML img tag with
 * a data URI.
 */
package ru.welvebex.pro.welvebex.conv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

// Преобразование изображения в тег <img> с PNG в base64
public class Pct2Str {

   public String conv(Picture pct) {
       Rect rect = new Rect();
       // The bitmap takes the picture's own size, and drawPicture scales the picture into a rect
       // of that same size.
       Bitmap bm=Bitmap.createBitmap(pct.getWidth(),pct.getHeight(), Bitmap.Config.ARGB_8888);
       Canvas canvas = new Canvas(bm);
       rect.set(0,0,pct.getWidth(),pct.getHeight());
       canvas.drawPicture(pct,rect);
       ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
       // PNG is lossless, so the quality value of 100 has no effect on the output.
       bm.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
       byte[] byteArray = byteArrayOutputStream .toByteArray();
       // Base64.DEFAULT puts line breaks into the encoded text.
       String imgageBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
       return "<img src='data:image/png;base64," + imgageBase64 + "'>";
   }

    public String conv(Bitmap bmp) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        String imgageBase64 = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
        return "<img src='data:image/png;base64," + imgageBase64 + "'>";
    }

}
