package ru.welvebex.pro.welvebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import ru.welvebex.pro.welvebex.Activity.aLogPas;
import ru.welvebex.pro.welvebex.Activity.aMain;
import ru.welvebex.pro.welvebex.Activity.aReg;

// The app's start: aFirst builds ms from the bundled data, the launcher aMain opens aReg, which asks
// for a login in aLogPas while none is stored.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    static List<Class<?>> classes(List<Activity> started) {
        List<Class<?>> out = new ArrayList<>();
        for (Activity a : started)
            out.add(a.getClass());
        return out;
    }

    @Test
    public void firstAndSecondStartEndOnTheLoginForm() throws Exception {
        List<Class<?>> chain = List.of(aMain.class, aReg.class, aLogPas.class);
        List<Activity> first = StartApp.launch();
        assertEquals(chain, classes(first));
        assertTrue(StartApp.texts(first.get(2)).size() >= 2);

        // a second process start over the files and databases the first one left
        new ms(RuntimeEnvironment.getApplication().getApplicationContext());
        assertEquals(chain, classes(StartApp.launch()));
    }
}
