/*
 * Parses one semicolon-separated record into card fields by position, reading name, sex, Julian
 * day, tz, GMT, latitude, longitude, city id, city name, comment and, in the index-based variant,
 * a zone. Each field is read in its own try block, so a missing or unparsable field gets a
 * fallback and the rest are still filled. One overload fills a CardData passed by the caller. The
 * other fills the entry at an index in ms.mCD, uses different fallbacks, and, when no zone field
 * is present, looks one up from the coordinates it has just set.
 */
package ru.welvebex.pro.welvebex.conv;

import java.util.Calendar;

import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.ms;

// Конвертация строки в CardData

public class Str2CD {

    /**
     * конвертируем значения разделяя по ;
     * @param data - строка с разделителем ;
     * @param mCD CardData
     * @return boolean - что был создан новый ID
     */
    public boolean convert(String data, CardData mCD) {
        // Nothing in this method sets this to true, so every call returns false.
        boolean new_id = false;

        // data must be non-null because trim() is called on it; split drops trailing empty fields,
        // so "Ann;x;;" gives two elements: name Ann, sex "x" fails to parse and falls back to 1,
        // and every later field takes its default.
        String[] numbers = data.trim().split(";"); // разделитель ";"

        try {
            mCD.Name = numbers[0];
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException nfe) {
            mCD.Name = "Name";
        }

        try {
            mCD.set_sex(Integer.parseInt(numbers[1]));
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException nfe) {
            mCD.set_sex(1);
        }

        try {
            // An empty middle field such as "Ann;1;;3" reaches Double.valueOf(""), which throws
            // NumberFormatException, so jd gets the fallback.
            mCD.set_jd(Double.valueOf(numbers[2]));
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException nfe) {
            mCD.set_jd(2456658.664409722);
        }

        try {
            mCD.set_tz(Double.valueOf(numbers[3]));
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException nfe) {
            mCD.set_tz(3.0);
        }

        try {
            mCD.GMT = Double.valueOf(numbers[4]);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException nfe) {
            mCD.GMT = 3.0;
        }

        try {
            mCD.lat = Double.parseDouble(numbers[5]);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException nfe) {
            mCD.lat = 59.0;
        }

        try {
            mCD.lon = Double.parseDouble(numbers[6]);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException nfe) {
            mCD.lon = 30;
        }

        try {
            mCD.set_city_id(Integer.valueOf(numbers[7]));
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException nfe) {
            mCD.set_city_id(3);
        }

        try {
            // City name and comment are copied as-is; only a field index past the end of the array
            // selects the empty string.
            mCD.set_city_name(numbers[8]);
        } catch (ArrayIndexOutOfBoundsException nfe) {
            mCD.set_city_name("");
        }

        try {
            mCD.set_comment(numbers[9]);
        } catch (ArrayIndexOutOfBoundsException nfe) {
            mCD.set_comment("");
        }

        // This must run after set_jd so that jd_default holds the parsed or fallback jd of this
        // call.
        mCD.jd_default = mCD.jd;

        return new_id;
    }


    /** создание ID **/
    private long crID() {
        long MIN_VALUE = 0;
        long id = MIN_VALUE;
        try {
            // The 10 ms pause keeps two back-to-back calls from reading the same millisecond;
            // starting id at 0, which has one digit, forces at least one clock read in the loop.
            Thread.sleep(10);
        } catch (Exception ignored) {
        }
        while (String.valueOf(id).length() != 13) {
            id = Calendar.getInstance().getTimeInMillis();
        }
        return id;
    }

    // проверяем является ли строка числом
    public boolean isNumber(String string) {
        // Only characters for which Character.isDigit is true pass, so "-5" and "1.5" give false
        // while Unicode digits outside ASCII give true.
        if (string == null || string.isEmpty()) return false;
        for (int i = 0; i < string.length(); i++) {
            if (!Character.isDigit(string.charAt(i))) return false;
        }
        return true;
    }

    /**
     * c_th must be a valid index into ms.mCD; every step below rereads that entry and writes into
     * it.
     */
    public void convert(String data, int c_th) {

        String[] numbers = data.trim().split(";"); // разделитель ";"

        try {
            ms.mCD.get(c_th).Name = numbers[0];
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException nfe) {
            ms.mCD.get(c_th).Name = "Name";
        }

        try {
            ms.mCD.get(c_th).set_sex(Integer.parseInt(numbers[1]));
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException nfe) {
            ms.mCD.get(c_th).set_sex(0);
        }

        try {
            ms.mCD.get(c_th).set_jd(Double.valueOf(numbers[2]));
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException nfe) {
            ms.mCD.get(c_th).set_jd(2430367.8808333334);
        }

        try {
            ms.mCD.get(c_th).set_tz(Double.valueOf(numbers[3]));
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException nfe) {
            ms.mCD.get(c_th).set_tz(3.0);
        }

        try {
            ms.mCD.get(c_th).GMT = Double.valueOf(numbers[4]);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException nfe) {
            ms.mCD.get(c_th).GMT = 3.0;
        }

        try {
            ms.mCD.get(c_th).lat = Double.parseDouble(numbers[5]);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException nfe) {
            ms.mCD.get(c_th).lat = 59.9166679382324;
        }

        try {
            ms.mCD.get(c_th).lon = Double.parseDouble(numbers[6]);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException nfe) {
            ms.mCD.get(c_th).lon = 30.25;
        }

        try {
            ms.mCD.get(c_th).set_city_id(Integer.valueOf(numbers[7]));
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException nfe) {
            ms.mCD.get(c_th).set_city_id(9312);
        }

        try {
            ms.mCD.get(c_th).set_city_name(numbers[8]);
        } catch (ArrayIndexOutOfBoundsException nfe) {
            ms.mCD.get(c_th).set_city_name("");
        }

        try {
            ms.mCD.get(c_th).set_comment(numbers[9]);
        } catch (ArrayIndexOutOfBoundsException nfe) {
            ms.mCD.get(c_th).set_comment("");
        }

        try {
            // The zone field is index 10; a shorter record falls to the catch, which finds a zone
            // from the lat and lon set above, so this step must stay after them.
            ms.mCD.get(c_th).set_zone(numbers[10]);
        } catch (ArrayIndexOutOfBoundsException nfe) {
            // найдем часовой пояс
            String id = ms.dbh.find_time_zone(ms.mCD.get(c_th).get_lat(), ms.mCD.get(c_th).get_lon());
            ms.lis("find_time_zone: " + id);
            ms.mCD.get(c_th).set_zone(id);
            ms.lis("версия без Zone");
        }

        try {
            // jd_default copies whatever jd was set earlier in this call, parsed or fallback.
            ms.mCD.get(c_th).jd_default = ms.mCD.get(c_th).jd;
        } catch (ArrayIndexOutOfBoundsException nfe) {
            ms.mCD.get(c_th).jd_default = 2451544.500;
        }

        ms.lis("history_zone: " + ms.mCD.get(c_th).get_zone());

    }

}
