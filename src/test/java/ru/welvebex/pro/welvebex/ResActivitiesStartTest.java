package ru.welvebex.pro.welvebex;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

// Every Activity of the manifest starts (aMain stops at its licence gate, aReg) and shows the views
// of its layout: a missing layout, id, view class, drawable, string or array fails the start.
@RunWith(RobolectricTestRunner.class)
public class ResActivitiesStartTest {

    @Test
    public void everyManifestActivityStartsWithItsLayout() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActivityInfo[] activities = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : activities) {
            try {
                Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
                Intent intent = new Intent(context, cls);
                // the one extra without which a screen cannot start, as its caller (aDataBase) sends it
                if (info.name.endsWith(".aPropertyDB")) intent.putExtra("cur_db_id", ms.ls.get_db_id());
                Activity a = Robolectric.buildActivity(cls, intent).setup().get();
                ViewGroup content = a.findViewById(android.R.id.content);
                // aSendTask has no layout; aReg first opens the login screen and shows its own later
                if (content.getChildCount() == 0 && !info.name.endsWith(".aSendTask")
                        && !info.name.endsWith(".aReg"))
                    failed.add(info.name + ": no content view");
                if (info.name.endsWith(".aMain")) {
                    ImageButton btnMenu = a.findViewById(R.id.btnMenu);
                    // onActivityResult(0) subtracts this height from the chart's in landscape
                    if (btnMenu.getDrawable().getIntrinsicHeight() <= 0)
                        failed.add(info.name + ": btnMenu drawable has no height");
                }
            } catch (Throwable t) {
                StringBuilder sb = new StringBuilder(info.name);
                for (Throwable c = t; c != null; c = c.getCause()) {
                    sb.append("\n    ").append(c);
                    for (StackTraceElement e : c.getStackTrace())
                        if (e.getClassName().startsWith("ru.")) {
                            sb.append(" at ").append(e);
                            break;
                        }
                }
                failed.add(sb.toString());
            }
        }
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
