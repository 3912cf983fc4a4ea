/*
 * Copies files from the ephe asset folder into files/ephe in app storage, skipping names that do
 * not match regex and files already present. Each file is written to a .tmp sibling and then
 * renamed, so an interrupted copy leaves nothing under the final name and the file is tried again
 * on the next run. An IOException ends the loop and is only logged.
 */
package ru.welvebex.pro.welvebex;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// Копирует файлы эфемерид из assets/ephe в files/ephe (побайтно), пока ms.ls ещё не создан
public class CopyAssetfiles {
    static final String FOLDER = "ephe";
    String regex;
    Context context;

    public CopyAssetfiles(String regex, Context context) {
        this.regex = regex;
        this.context = context;
    }

    /**
     * Copies each asset of ephe/ whose name matches regex, unless files/ephe already holds it.
     */
    public void copy() {
        File dir = new File(context.getFilesDir(), FOLDER);
        dir.mkdirs();
        try {
            String[] list = context.getAssets().list(FOLDER);
            if (list == null) return;
            for (String name : list) {
                File out = new File(dir, name);
                if (!name.matches(regex) || out.exists()) continue;
                File tmp = new File(dir, name + ".tmp");
                try (InputStream in = context.getAssets().open(FOLDER + "/" + name);
                     OutputStream os = new FileOutputStream(tmp)) {
                    byte[] buffer = new byte[8192];
                    int length;
                    // read returns -1 at the end of the stream; each pass writes only the bytes
                    // actually read.
                    while ((length = in.read(buffer)) > 0) {
                        os.write(buffer, 0, length);
                    }
                }
                tmp.renameTo(out);
            }
        } catch (IOException e) {
            Log.e("CopyAssetfiles", "copy " + regex + ": " + e);
        }
    }
}
