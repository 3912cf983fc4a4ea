/*
 * Opens the planetary-hours screen, takes the date from the chart (menu choice 0), and checks the
 * day ruler. It then checks all 24 list rows: the name of each hour, and the times where the first
 * hour starts and the last one ends.
 */
package ru.welvebex.pro.welvebex.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.welvebex.pro.welvebex.Activity.BehindGate.fromMenu;
import static ru.welvebex.pro.welvebex.Activity.BehindGate.pick;
import static ru.welvebex.pro.welvebex.Activity.ToolSteps.*;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.welvebex.pro.welvebex.R;

// Job 26: the planetary hours of the natal day (Friday 15 June 1990): Venus rules the day and its
// first hour, the others follow in Chaldean order, from sunrise to the next sunrise.
@RunWith(RobolectricTestRunner.class)
public class ToolHoursTest {
    /**
     * Hour i is ruled by CHALDEAN[i % 7]. For example, i = 7 gives Venus again, and i = 23 gives
     * index 2, the third name.
     */
    static final String[] CHALDEAN = {"Венера", "Меркурий", "Луна", "Сатурн", "Юпитер", "Марс", "Солнце"};

    @Test
    public void hoursOfTheNatalDay() {
        aMain m = start();
        aUprDayHour a = BehindGate.open(aUprDayHour.class, fromMenu(m, 32).intent);
        a.findViewById(R.id.bt_get_from_chart).performClick();
        pick(0);
        assertEquals("День Венеры", ((TextView) a.findViewById(R.id.tv_day_planet)).getText().toString());
        ListView lv = a.findViewById(R.id.lv_upr_hour);
        assertEquals(24, lv.getAdapter().getCount());
        for (int i = 0; i < 24; i++) {
            // Rows are built through the adapter directly, because a ListView in a test creates no
            // child views by itself.
            View v = lv.getAdapter().getView(i, null, lv);
            assertEquals((i + 1) + ". " + CHALDEAN[i % 7], ((TextView) v.findViewById(R.id.tv_name)).getText().toString());
            String span = ((TextView) v.findViewById(R.id.tv_date)).getText().toString();
            // Only the two ends are checked: the first hour starts between 02:00 and 04:59 on
            // 15.06, and the last hour ends in that window on 16.06.
            if (i == 0) assertTrue(span, span.matches("0[2-4]:\\d\\d \\(15\\.06\\) - .*"));
            if (i == 23) assertTrue(span, span.matches(".* - 0[2-4]:\\d\\d \\(16\\.06\\)"));
        }
    }
}
