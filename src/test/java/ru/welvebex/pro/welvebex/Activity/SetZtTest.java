/*
 * Tests the ZT lesson screen aSet_ZT_lesson and the place screen aSetCoord, which is reached by
 * tapping the drawn ZT kit; both set angles through aDegreePicker. turn sets a picker wheel and
 * calls its change listener by hand, since NumberPicker.setValue does not notify it. PhotoTap
 * turns a point given as a fraction of the drawn picture into view coordinates and sends a down/up
 * pair. Screens are nested through SetSteps.through, so each inner result is handed back before
 * the outer screen's OK is pressed.
 */
package ru.welvebex.pro.welvebex.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.Settings.aSetCoord;
import ru.welvebex.pro.welvebex.Settings.aSet_ZT_lesson;
import ru.welvebex.pro.welvebex.ms;

/** ZT kit settings: lesson angles, the place of the outer ring, the degree picker they use. */
@RunWith(RobolectricTestRunner.class)
public class SetZtTest {

    /** Turns a picker wheel as a finger would: the value and the change it reports. */
    static void turn(aDegreePicker p, int id, int value) {
        NumberPicker np = p.findViewById(id);
        int old = np.getValue();
        np.setValue(value);
        // The listener gets the old and new values, as a user scroll would report them.
        shadowOf(np).getOnValueChangeListener().onValueChange(np, old, value);
    }

    @Test
    public void lessonAngleChosenOnThePickerReachesTheChart() {
        aMain m = BehindGate.start();
        // deg_zc is kept to show that only the ZY angle changes.
        double zc = ms.deg_zc;
        ShadowActivity.IntentForResult req = BehindGate.fromMenu(m, 33);
        SetSteps.through(m, req, aSet_ZT_lesson.class, zt -> {
            zt.onCl_btZY(null);
            // The ZY button starts the picker, and BehindGate.next returns its request.
            SetSteps.through(zt, BehindGate.next(zt), aDegreePicker.class, p -> {
                turn(p, R.id.degree, 42);
                turn(p, R.id.minute, 30);
                p.onCl_btOk(null);
            });
            zt.onCl_ok_aSetZT(null);
        });
        // 42 degrees and 30 minutes give 42 + 30/60 = 42.5.
        assertEquals(42.5, ms.deg_zy, 1e-9);
        assertEquals(zc, ms.deg_zc, 1e-9);
    }

    @Test
    public void anglePickerStartsFromTheGivenAngle() {
        aMain m = BehindGate.start();
        // The angle is set before the lesson screen opens, so the screen starts from it.
        ms.deg_zc = 120.25;
        SetSteps.through(m, BehindGate.fromMenu(m, 33), aSet_ZT_lesson.class, zt -> {
            zt.onCl_btZC(null);
            // nothing turned: OK keeps the angle the lesson screen had
            SetSteps.through(zt, BehindGate.next(zt), aDegreePicker.class, p -> p.onCl_btOk(null));
            zt.onCl_ok_aSetZT(null);
        });
        // 120.25 (120°15') comes back unchanged when OK is pressed with no wheel turned.
        assertEquals(120.25, ms.deg_zc, 1e-9);
    }

    /** ZT kit drawn (paid ZT access set by the test), then a tap on the outer ring opens aSetCoord. */
    static ShadowActivity.IntentForResult tapOuterRingOfZt(aMain m) {
        // ZT access is granted directly, so the ZT kit can be selected.
        ms.setScr.set_zt_perm(true);
        m.SelectionKitCard(m.findViewById(R.id.btnSelectKitTC));
        BehindGate.pick(600);
        PhotoTap.tap(m.findViewById(R.id.ivScr0), 0.02f, 0.02f);
        ShadowActivity.IntentForResult req = BehindGate.next(m);
        // The tap must have started aSetCoord; any other screen fails here.
        assertEquals(aSetCoord.class.getName(), req.intent.getComponent().getClassName());
        return req;
    }

    @Test
    public void cityFoundForTheZtPlaceIsAppliedToTheChart() {
        aMain m = BehindGate.start();
        ShadowActivity.IntentForResult req = tapOuterRingOfZt(m);
        SetSteps.through(m, req, aSetCoord.class, sc -> {
            sc.onCl_bt_set_loc_find(null);
            SetSteps.through(sc, BehindGate.next(sc), aCoordBase.class, cb -> {
                ((EditText) cb.findViewById(R.id.etFind)).setText("Лон");
                ListView lv = cb.findViewById(R.id.lvBaseCoord);
                // Idling runs the filtering of the list by the typed text before the list is
                // counted.
                shadowOf(Looper.getMainLooper()).idle();
                // The typed text must match exactly one place, so that row 0 is the one applied.
                assertEquals(1, lv.getAdapter().getCount());
                shadowOf(lv).performItemClick(0);
            });
            sc.onCl_bt_set_loc_ok(null);
        });
        // vv[0].getVne() gives the index in mCD of the outer chart, which received the place.
        CardData vne = ms.mCD.get(ms.vv[0].getVne());
        assertEquals(51.5072, vne.get_lat(), 1e-9);
        assertEquals(-0.1276, vne.get_lon(), 1e-9);
        assertEquals("Лондон", vne.get_city_name());
    }

    @Test
    public void latitudePickedSouthGoesBackNegative() {
        aMain m = BehindGate.start();
        ShadowActivity.IntentForResult req = tapOuterRingOfZt(m);
        SetSteps.through(m, req, aSetCoord.class, sc -> {
            sc.onCl_btLat(null);
            SetSteps.through(sc, BehindGate.next(sc), aDegreePicker.class, p -> {
                turn(p, R.id.degree, 33);
                turn(p, R.id.minute, 45);
                turn(p, R.id.seconds, 0);
                p.onCl_btNE(null); // N -> S
                p.onCl_btOk(null);
            });
            String shown = ((android.widget.Button) sc.findViewById(R.id.bt_lat)).getText().toString();
            // The button text shows degrees, minutes and two-digit seconds, followed by the
            // hemisphere letter.
            assertTrue(shown, shown.endsWith("33°45'00\" S"));
            sc.onCl_bt_set_loc_ok(null);
        });
        // 33 + 45/60 = 33.75, and the latitude is negative because S was chosen.
        assertEquals(-33.75, ms.mCD.get(ms.vv[0].getVne()).get_lat(), 1e-9);
    }

    /** A finger tap on the chart picture at fractions fx, fy of its drawn size. */
    static final class PhotoTap {
        static void tap(android.widget.ImageView v, float fx, float fy) {
            // The rectangle starts as the drawable's own size before any scaling.
            RectF r = new RectF(0, 0, v.getDrawable().getIntrinsicWidth(), v.getDrawable().getIntrinsicHeight());
            // The image matrix maps it to where the picture is drawn inside the view.
            v.getImageMatrix().mapRect(r);
            // The view's padding is added, since the matrix places the picture relative to the
            // padded content area.
            r.offset(v.getPaddingLeft(), v.getPaddingTop());
            // For example, with a drawn rectangle from 10 to 510 across, fx 0.02 gives x = 10 +
            // 0.02 × 500 = 20.
            float x = r.left + fx * r.width(), y = r.top + fy * r.height();
            long t = SystemClock.uptimeMillis();
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            // The up event comes at the same point, 50 ms after the down event that shares the
            // down time t.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            // Idling runs the click handling the touch events posted.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
