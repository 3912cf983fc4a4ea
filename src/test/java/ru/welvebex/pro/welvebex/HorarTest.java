package ru.welvebex.pro.welvebex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import ru.welvebex.pro.welvebex.Activity.BehindGate;
import ru.welvebex.pro.welvebex.Activity.aMain;

/**
 * Хорар через aMain: меню Инструменты (экран хорара, карта 10) и нижняя панель (M2 = 9, карта 0).
 * Тесты начинаются за проверкой регистрации: aMain получает от aReg результат 135 (BehindGate).
 */
@RunWith(RobolectricTestRunner.class)
public class HorarTest {

    // 2000-01-01 12:00 UT, Москва: Солнце 280°22' (10°22' Козерога), над горизонтом
    static final double JD_DAY = 2451545.0;
    // через 12 часов (03:00 по Москве), ночь
    static final double JD_NIGHT = 2451545.5;
    // 2000-07-04 12:00 UT: Солнце в Раке, Луна во Льве
    static final double JD_RECEPTION = 2451730.0;

    private void enter(double jd) {
        CardData cd = ms.mCD.get(0);
        cd.jd_default = jd;
        cd.set_jd(jd);
        cd.set_tz(3);
        cd.set_lat(55.75);
        cd.set_lon(37.62);
    }

    private void pick(int id) {
        PopupMenu pm = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = pm.getMenu().findItem(id);
        shadowOf(pm).getOnMenuItemClickListener().onMenuItemClick(item);
    }

    private String shown(aMain a) {
        WebView wv = a.findViewById(R.id.wv_scr0);
        return shadowOf(wv).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void horaryScreenReportsTheEnteredChart() {
        aMain a = BehindGate.start();
        enter(JD_DAY);
        a.onClBtnMenu(a.findViewById(R.id.btnMenu));
        pick(14); // M_HORAR
        String first = shown(a);
        assertTrue(first, first.contains("10°22'"));
        assertTrue(first.contains("Луна 90 Марс"));
        assertFalse(first.contains("Солнце - Луна"));

        enter(JD_RECEPTION);
        a.RisHorar();
        String second = shown(a);
        assertNotEquals(first, second);
        assertFalse(second.contains("10°22'"));
        // Солнце в Раке, Луна во Льве: взаимная рецепция
        assertTrue(second, second.contains("Солнце - Луна"));
    }

    @Test
    public void horaryPanelDecidesDayOrNight() {
        aMain a = BehindGate.start();
        enter(JD_DAY);
        a.oncl_btM2(a.findViewById(R.id.btM2));
        pick(9); // M2_HOROSCOPE
        String day = shown(a);
        assertTrue(day, day.contains("Дневная карта"));
        assertTrue(day.contains("10°22'"));
        // Луна в Скорпионе ещё сойдётся в квадрат с Марсом (28° Водолея) - не без курса
        assertTrue(day.contains("Луна 90 Марс"));
        assertTrue(ms.mCD.get(0).getDayNight());

        enter(JD_NIGHT);
        a.oncl_btM2(a.findViewById(R.id.btM2));
        pick(9);
        String night = shown(a);
        assertTrue(night, night.contains("Ночная карта"));
        assertFalse(ms.mCD.get(0).getDayNight());
    }
}
