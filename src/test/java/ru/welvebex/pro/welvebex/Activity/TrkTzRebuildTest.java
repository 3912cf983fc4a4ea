/*
 * Reaches the city search from chart input, spoils every stored zone offset and runs the rebuild
 * button's handler. The offsets read back afterwards, for Moscow, New York, London in summer and
 * UTC, must match the zone files.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.ms;

import static org.junit.Assert.assertEquals;

/** City search (chart input): its developer button rebuilds tz.db's tbl_tz from the assets tzones1/<zone>.tz. */
@RunWith(RobolectricTestRunner.class)
public class TrkTzRebuildTest {

    @Test
    public void rebuildsTheOffsetsOfEachZoneFromItsFile() {
        aMain main = BehindGate.start();
        // Menu item 0 opens the chart input screen.
        aInpData inp = TrkHub.open(aInpData.class, TrkHub.menu(main, 0));
        inp.findViewById(R.id.bt_inp_city).performClick();
        Intent find = org.robolectric.Shadows.shadowOf(inp).getNextStartedActivity();
        aCoordBase base = TrkHub.open(aCoordBase.class, find);

        // Every offset is set to 99, so correct values afterwards can only come from the rebuild.
        ms.db_tz.execSQL("UPDATE tbl_tz SET tz_time = 99");
        base.convert_tz_files2db(null);

        double jd2020 = 2458849.5;  // 01.01.2020 00:00 UT
        assertEquals(3.0, ms.dbh.get_hour_time("Europe/Moscow", jd2020), 1e-6);
        assertEquals(-5.0, ms.dbh.get_hour_time("America/New_York", jd2020), 1e-6);
        // 182 days after New Year falls in early July.
        assertEquals(1.0, ms.dbh.get_hour_time("Europe/London", jd2020 + 182), 1e-6);  // summer time
        assertEquals(0.0, ms.dbh.get_hour_time("UTC", jd2020), 1e-6);
    }
}
