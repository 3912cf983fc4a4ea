package ru.welvebex.pro.welvebex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): mvn -q test -Dtest=StartApp
 * Starts the app under Robolectric as Android would: the Application of the manifest (aFirst, built by
 * Robolectric before the run), the launcher activity of the manifest, then each activity that the app
 * itself starts, in turn, as far as it goes by itself. Prints the texts of the last screen and writes
 * its picture to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        List<Activity> started = launch();
        Activity last = started.get(started.size() - 1);
        System.out.println("Screen: " + last.getClass().getName());
        for (String s : texts(last))
            System.out.println("  " + s);
        System.out.println("Picture: " + picture(last, new File("target", "start.png")).getAbsolutePath());
    }

    /** Starts the launcher activity and each activity it starts in turn; returns them in that order. */
    static List<Activity> launch() throws Exception {
        Context app = app();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<Activity> started = new ArrayList<>();
        while (next != null) {
            Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            started.add(Robolectric.buildActivity(c, next).setup().get());
            next = shadowOf(started.get(started.size() - 1)).getNextStartedActivity();
        }
        return started;
    }

    /** This run's Application, its start-up work (ms) done for this run's files. */
    public static Context app() {
        Context app = RuntimeEnvironment.getApplication().getApplicationContext();
        // A new process starts with fresh statics; Robolectric keeps those of an earlier test in this
        // JVM, whose files are gone, so the Application's work is done again for this run's files.
        if (ms.context != app)
            new ms(app);
        return app;
    }

    /** The texts the screen shows: those of visible text views, or their hints when empty. */
    static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        texts(a.getWindow().getDecorView(), out);
        return out;
    }

    static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView) {
            CharSequence s = ((TextView) v).getText();
            if (s.length() == 0 && ((TextView) v).getHint() != null)
                s = ((TextView) v).getHint();
            if (s.length() != 0)
                out.add(s.toString());
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                texts(((ViewGroup) v).getChildAt(i), out);
    }

    /** Draws the window at the screen's size into a PNG file. */
    static File picture(Activity a, File f) throws Exception {
        DisplayMetrics dm = a.getResources().getDisplayMetrics();
        View v = a.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, dm.widthPixels, dm.heightPixels);
        Bitmap bm = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bm));
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }
}
