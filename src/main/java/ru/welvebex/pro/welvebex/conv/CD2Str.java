/*
 * Serialises a card into one line with a semicolon after each of ten fields, in this fixed order:
 * name, sex, jd, tz, GMT, lat, lon, city id, city name, comment.
 */
package ru.welvebex.pro.welvebex.conv;

import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.ms;

public class CD2Str {
    String SEPARATOR = ";";

    // cd -> String
    public String convert(CardData cd){
        return cd.Name+SEPARATOR
                +cd.get_sex()+SEPARATOR
                +cd.get_jd()+SEPARATOR
                +cd.get_tz()+SEPARATOR
                +cd.GMT+SEPARATOR
                +cd.lat+SEPARATOR
                +cd.lon+SEPARATOR
                +cd.get_city_id()+SEPARATOR
                +cd.get_city_name()+SEPARATOR
                +cd.get_comment()+SEPARATOR;
    }
    // int --> String
    public String convert(int tc){
        // Produces the same layout as the CardData overload, but takes its fields from entry tc of
        // ms.mCD and repeats that lookup for every field; tc must be a valid index there.
        return ms.mCD.get(tc).Name+SEPARATOR
                +ms.mCD.get(tc).get_sex()+SEPARATOR
                +ms.mCD.get(tc).get_jd()+SEPARATOR
                +ms.mCD.get(tc).get_tz()+SEPARATOR
                +ms.mCD.get(tc).GMT+SEPARATOR
                +ms.mCD.get(tc).lat+SEPARATOR
                +ms.mCD.get(tc).lon+SEPARATOR
                +ms.mCD.get(tc).get_city_id()+SEPARATOR
                +ms.mCD.get(tc).get_city_name()+SEPARATOR
                +ms.mCD.get(tc).get_comment()+SEPARATOR;
    }
}
