package ru.welvebex.pro.welvebex.Activity;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.Settings.aSet_ZT_lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Developer scoring (five taps in the ZT-lesson settings): the people of "HR" folder personal_0, scored in the log. */
@RunWith(RobolectricTestRunner.class)
public class TrkDeveloperTest {

    static String log() {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("MyLog")) sb.append(i.msg).append('\n');
        return sb.toString();
    }

    @Test
    public void scoresTheLeaderAndTheWorkers() {
        aMain main = BehindGate.start();
        aSet_ZT_lesson zt = TrkHub.open(aSet_ZT_lesson.class, TrkHub.menu(main, aMain.M_SET_ZT_LESSON));
        for (int i = 0; i < 5; i++) zt.onCl_tv_developer(null);
        Intent intent = shadowOf(zt).getNextStartedActivity();
        aDeveloper dev = TrkHub.open(aDeveloper.class, intent);

        ShadowLog.clear();
        dev.on_cl_bt_calc_for_leader(null);
        String log = log();
        assertTrue(log, log.contains("Руководитель: r_Руководитель"));
        assertTrue(log, log.contains("Сотрудник А") && log.contains("Сотрудник Б"));
        assertTrue(log, log.contains("| Рез: "));
        // each chart's own aspects are scored: the leader's Sun and Mercury meet in Taurus
        assertTrue(log, log.contains("Аспекты в одной карте\nСолнце(6.0) - 0 - Меркурий(7.0)"));
        // Jupiters of leader and worker in the same sign make a clone, in signs a trine apart comrades
        assertEquals("Начальник - Клон", dev.get_name_relations(dev.find_relations(7, 7)));
        assertEquals("Начальник - Соратник", dev.get_name_relations(dev.find_relations(0, 4)));
    }
}
