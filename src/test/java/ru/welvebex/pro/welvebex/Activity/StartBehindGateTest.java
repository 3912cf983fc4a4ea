/*
 * Starts aMain through BehindGate and checks that the first chart's bitmap exists and that the
 * about text view is not empty.
 */
package ru.welvebex.pro.welvebex.Activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.ms;

@RunWith(RobolectricTestRunner.class)
public class StartBehindGateTest {
    @Test
    public void firstChartIsDrawnBehindTheGate() {
        aMain m = BehindGate.start();
        assertNotNull(ms.vv[0].get_bm0());
        assertTrue(((TextView) m.findViewById(R.id.tvAbout)).getText().length() > 0);
    }
}
