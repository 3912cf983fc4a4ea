package ru.welvebex.pro.welvebex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UpravDayNight {

    /**
     * Ruler for day_of_week 0..6; any other index throws, and only set_day_night catches it. u_h
     * below is cyclic: hours step one place mod 7 from the day ruler's position.
     */
    final static int[] u_d = {0, 1, 4, 2, 5, 3, 6};
    // последовательность управителей по номеру управителю;
    final static List<Integer> u_h = Arrays.asList(0, 3, 2, 1, 6, 5, 4);

    static DT dt = new DT();

    // устанавливает тип дня - день или ночь. Сам определяет время восхода и заката, поэтому
    // можно не вызывать здесь метод eph.calc_rise_sunset(cd)
    // также  определяет день недели
    public void set_day_night(CardData cd) {
        try {
            cd.day_of_week = ms.eph.get_day_of_week(cd.get_jd());
        } catch (NullPointerException e) {
            ms.lis("ERROR day_of_week");
            cd.day_of_week = 0;
        }

        try {
            cd.setDayNight(findDayNight(ms.eph, cd));
        } catch (NullPointerException e) {
            cd.setDayNight(true);
            ms.save_log_error.add("updDayNight() check_night: ", e);
        }
        // Runs after findDayNight, which calculates the rise and set times on cd that this check
        // reads; uprDay is taken only after the weekday is adjusted.
        verify_day_of_week(cd);
        try {
            cd.uprDay = u_d[cd.day_of_week];
        } catch (ArrayIndexOutOfBoundsException e) {
            cd.uprDay = 0;
        }
    }

    // проверяется день или ночь
    public boolean findDayNight(Ephem eph, CardData cd) {
        return findDayNight(eph, cd, 0);

    }

    public boolean findDayNight(Ephem eph, CardData cd, int cnt) {
        int qCycle = 5;

        if (cnt + 1 > qCycle) return false;

        // рассчитываем восход и заход солнца
        eph.calc_rise_sunset(cd);

        // если время находится в промежутке восход-закат
        if (cd.vsr[1] < cd.get_jd() && cd.get_jd() < cd.vsr[2]) {
            return true; // то метод возвращает тип дня - день
        } else if (cd.vsr[2] < cd.get_jd() && cd.get_jd() < cd.vsr[0]) {
            return false; // закат до следующего восхода - ночь, метод возвращает false
        } else {
            // Reached when jd is outside both intervals or equals a bound, since all comparisons
            // are strict.
            eph.calc_rise_sunset(cd);
            cnt++;
            return findDayNight(eph, cd, cnt);

        }
    }


    // второй вариант
    // метод проверяет день или ночь
    public boolean findDayNight(CardData cd) {
        // Decides from mPl.get(0) against cusps Hs[0] and Hs[6].
        boolean dayNight;

        // если куспид первого дома больше куспида седьмого
        if (cd.Hs[0] > cd.Hs[6]) {

            // если точка между куспидами седьмого и первого домов, то день
            if (cd.mPl.get(0) > cd.Hs[6] && cd.mPl.get(0) <= cd.Hs[0]) {
                // With Hs[0] above Hs[6], day is the arc (Hs[6], Hs[0]]; e.g. Hs[0] = 200, Hs[6] =
                // 20, point 100 gives day.
                dayNight = true; // День

            } else {

                dayNight = false; // Ночь
            }

        }
        // иначе

        else {
            // если точка вне промежутка от куспида первого до куспида седьмого дома, то день, иначе - ночь
            if (cd.mPl.get(0) > cd.Hs[6] || cd.mPl.get(0) <= cd.Hs[0])
                dayNight = true; // день
            else
                dayNight = false; // ночь
        }

        return dayNight;
    }


    // метод определяет разбивку дня или ночи на 12 частей
    public static void calc_hours4day(CardData cd, double[] date) {
        double longday, dlit;
        double nach;

        longday = cd.getSunset() - cd.getSunRiseBefore();

        if (cd.getDayNight())
            nach = cd.getSunRiseBefore();
        else
            nach = cd.getSunRiseBefore();

        // Twelve equal parts; a span of 0.5 gives parts of about 0.0417 each.
        dlit = longday / 12;

        // date needs 25 slots: 24 part starts plus the end of the last part.
        date[0] = nach;
        for (int i = 0; i < 12; i++)
            date[i + 1] = date[i] + dlit;

        // ночь

        longday = cd.getSunRiseAfter() - cd.getSunset();
        dlit = longday / 12;

        // Night parts continue from date[12], so date[24] is the end of the night.
        for (int i = 12; i < 24; i++)
            date[i + 1] = date[i] + dlit;

    }

    // метод создает список времени действия и управители каждого из 24 часов
    public static void cr_l_items(CardData cd, double[] date, ArrayList<UprHour> l_items, List<String> l_name) {
        int h; // управитель часа
        int num;

        verify_day_of_week(cd);

        cd.uprDay = u_d[cd.day_of_week]; // управитель дня недели
        num = u_h.indexOf(cd.uprDay); // номер в списке управителей часов;

        for (int i = 0; i < 24; i++) {
            // Example: uprDay 1 sits at position 3 of u_h, so hours run 1, 6, 5, 4, 0, 3, 2, then
            // repeat.
            h = u_h.get((num + i) % 7); // управитель каждого часа по времени суток

            UprHour item = new UprHour(i, date[i], date[i + 1], cd.get_tz());

            // h is 0..6, so l_name needs at least 7 names indexed by ruler number.
            item.set_name(l_name.get(h));
            item.set_pl(h);

            l_items.add(item);
        }
    }

    static void verify_day_of_week(CardData cd){

        try {
            // Between sunset and the next sunrise the previous weekday applies; 0 wraps to 6.
            if (cd.getSunset() < cd.get_jd() && cd.get_jd() < cd.getSunRiseAfter()) {
                cd.day_of_week--;
                cd.day_of_week = cd.day_of_week < 0 ? cd.day_of_week + 7 : cd.day_of_week;
            }
        }
        catch (NullPointerException e) {
            ms.lis("error! verify_day_of_week()");
            cd.day_of_week = 1;
        }

    }

    // определяет управителя текущего часа
    public void cArDate(CardData cd){

        set_day_night(cd);

        double[] date = new double[25];
        calc_hours4day(cd, date);

        int h = 0;
        int num = u_h.indexOf(cd.uprDay);

        double jd;

        try {
            jd = cd.get_jd();
        } catch (NullPointerException e) {
            jd = dt.get_cur_jd(3.0);
        }

        for (int i = 0 ; i < 24; i++) {
            // Strict bounds: a jd on a boundary or outside date[0]..date[24] leaves h at 0.
            if (date[i] < jd && jd < date[i+1]) {
                h = u_h.get((num + i)%7);
                break;
            }
        }


        cd.uprHour = h;

    }
}
