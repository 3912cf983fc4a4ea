/*
 * Copies the ephemeris assets whose names match a pattern into files/ephe with CopyAssetfiles,
 * then checks every asset against what landed there. The test runs under a plain Application, so
 * the app's own start-up copies nothing first and this call is the only source of files/ephe.
 */
package ru.welvebex.pro.welvebex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

// Start-up copies the ephemeris files from assets/ephe to files/ephe before SwissEph reads them there.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmallCopyAssetfilesTest {

    @Test
    public void copiesMatchingAssetsAsBytesIntoFilesEphe() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The pattern is matched against asset names; names not ending in .se1 must not be copied
        // at all.
        new CopyAssetfiles(".*\\.se1", context).copy();

        File dir = new File(context.getFilesDir(), "ephe");
        boolean any = false;
        for (String name : context.getAssets().list("ephe")) {
            File f = new File(dir, name);
            if (name.endsWith(".se1")) {
                any = true;
                assertArrayEquals(name, readAsset(context, "ephe/" + name), Files.readAllBytes(f.toPath()));
            } else {
                assertFalse(name, f.exists());
            }
        }
        // Without this, an assets folder with no .se1 file would let the loop pass vacuously.
        assertTrue(any);
    }

    static byte[] readAsset(Context context, String path) throws Exception {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) out.write(b, 0, n);
            return out.toByteArray();
        }
    }
}
