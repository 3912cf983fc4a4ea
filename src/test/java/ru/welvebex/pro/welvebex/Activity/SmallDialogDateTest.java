/*
 * Opens aDialogDate with a date in its extras, presses OK without changing anything, and expects
 * RESULT_OK with the same day, month and year.
 */
package ru.welvebex.pro.welvebex.Activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import ru.welvebex.pro.welvebex.R;

import static org.robolectric.Shadows.shadowOf;

// The calculator's calendar date: day, month (1..12) and year go in and come back with RESULT_OK.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmallDialogDateTest {

    @Test
    public void chosenDateComesBackWithOneBasedMonth() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), aDialogDate.class);
        in.putExtra("day", 31);
        // December is passed as 12, so any zero-based shift of the month on the way in or out
        // would change the value that comes back.
        in.putExtra("month", 12);
        in.putExtra("year", 1999);
        Activity a = Robolectric.buildActivity(aDialogDate.class, in).setup().get();

        a.findViewById(R.id.bt_dialog_date_ok).performClick();

        ShadowActivity s = shadowOf(a);
        assertEquals(Activity.RESULT_OK, s.getResultCode());
        Intent out = s.getResultIntent();
        // getIntExtra's default of 0 makes a missing extra fail the check instead of passing it.
        assertEquals(31, out.getIntExtra("day", 0));
        assertEquals(12, out.getIntExtra("month", 0));
        assertEquals(1999, out.getIntExtra("year", 0));
    }
}
