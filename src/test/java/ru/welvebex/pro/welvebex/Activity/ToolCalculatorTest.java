/*
 * Runs the primary-direction calculator through its inputs. It picks 01.01.2000 in aDialogDate and
 * takes the obliquity for that date from the ephemeris. It then answers the longitude picker with
 * 100 degrees. The test recomputes the oblique-ascension arc and its date with its own formula and
 * checks both against the screen's fields.
 */
package ru.welvebex.pro.welvebex.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ru.welvebex.pro.welvebex.Activity.BehindGate.fromMenu;
import static ru.welvebex.pro.welvebex.Activity.BehindGate.pick;
import static ru.welvebex.pro.welvebex.Activity.ToolSteps.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.ms;
import swisseph.SwissEph;

// Job 22: the primary-direction calculator: a date from aDialogDate, the obliquity for it, an
// object longitude from the picker; the oblique ascensions, their arc and its date.
@RunWith(RobolectricTestRunner.class)
public class ToolCalculatorTest {

    /**
     * Oblique ascension of an ecliptic point with zero latitude. atan2 gives the right ascension,
     * folded into 0..360. asin(sin lon sin ecl) gives the declination. The result subtracts the
     * ascensional difference asin(tan lat tan dec), where lat is the geographic latitude.
     */
    static double ao(double lon, double lat, double ecl) {
        double l = Math.toRadians(lon), e = Math.toRadians(ecl);
        double ra = (Math.toDegrees(Math.atan2(Math.sin(l) * Math.cos(e), Math.cos(l))) + 360) % 360;
        double d = Math.asin(Math.sin(l) * Math.sin(e));
        return ra - Math.toDegrees(Math.asin(Math.tan(Math.toRadians(lat)) * Math.tan(d)));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void arcAndDateFromTheChosenDateAndLongitude() {
        aMain m = start();
        ms.my_ver = true; // the item is offered when set/my_ver exists
        ShadowActivity.IntentForResult req = fromMenu(m, 44);
        aCalculatorPrimDir c = BehindGate.open(aCalculatorPrimDir.class, req.intent);

        c.findViewById(R.id.bt_date_ecl).performClick();
        pick(0);
        ShadowActivity.IntentForResult dateReq = BehindGate.next(c);
        aDialogDate d = BehindGate.open(aDialogDate.class, dateReq.intent);
        ((DatePicker) d.findViewById(R.id.dp_dialog_date)).updateDate(2000, 0, 1);
        d.findViewById(R.id.bt_dialog_date_ok).performClick();
        BehindGate.handBack(c, dateReq, d);
        assertEquals("Дата: 01.01.2000", text(c, R.id.tv_date_ecl));

        c.findViewById(R.id.bt_get_ecl_from_ephemeris).performClick();
        double[] nut = new double[6];
        // In Swiss Ephemeris, body -1 returns nutation and obliquity. x[1] is the mean obliquity
        // at JD 2451545.0, which is 1 January 2000 at 12:00 UT.
        new SwissEph("/usr/share/libswe/ephe").swe_calc_ut(2451545.0, -1, 0, nut, new StringBuffer());
        double ecl = Double.parseDouble(((EditText) c.findViewById(R.id.et_ecl_deg)).getText().toString());
        assertEquals(nut[1], ecl, 1e-3);

        c.findViewById(R.id.tv_obj1_lon).performClick();
        ShadowActivity.IntentForResult lonReq = BehindGate.next(c);
        // The screen must ask the picker for type 32. The result is then injected directly instead
        // of running the picker screen.
        assertEquals(32, lonReq.intent.getIntExtra("type_picker", 0));
        shadowOf(c).receiveResult(lonReq.intent, Activity.RESULT_OK,
                new Intent().putExtra("lon", 100.0).putExtra("obj1", 1));

        // The difference is folded into 0..360 twice because % keeps the sign in Java. For
        // example, -10 % 360 = -10, then +360 gives 350, and % 360 leaves 350.
        double arc = ((ao(60.3, LAT, ecl) - ao(100.0, LAT, ecl)) % 360 + 360) % 360;
        assertEquals(arc, Double.parseDouble(text(c, R.id.tv_arc)), 1e-6);
        // Each degree of arc counts as one tropical year of 365.242196 days from 1 January 2000.
        double jd = 2451545.0 + 365.242196 * arc;
        // floor(jd + 0.5) gives the day number, and subtracting 2440588 turns it into days since
        // 1970-01-01. For example, 2451545.0 gives 2451545 - 2440588 = 10957, which is 01.01.2000.
        assertEquals(LocalDate.ofEpochDay((long) Math.floor(jd + 0.5) - 2440588)
                .format(DateTimeFormatter.ofPattern("dd.MM.yyyy")), text(c, R.id.tv_arc_date));
    }
}
