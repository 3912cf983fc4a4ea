/*
 * Copies card fields out of ms.mCD, either into a caller-supplied CardData or from one ms.mCD
 * entry into another. The first overload copies name, Julian day, tz, GMT, coordinates, zone, city
 * and comment; it does not copy sex, event id or parent id. The second overload also copies those
 * three fields.
 */
package ru.welvebex.pro.welvebex.conv;

import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.ms;

//Копирование данных карты из mCD
public class CloneCardData {

    /**
     * Mutates cd_to in place and returns the same object, so callers can chain the call; fields
     * not listed keep their old values.
     */
    public CardData clone(int tc_from, CardData cd_to){

        cd_to.Name = ms.mCD.get(tc_from).Name;
        cd_to.set_jd(ms.mCD.get(tc_from).get_jd());
        cd_to.set_tz(ms.mCD.get(tc_from).get_tz());
        cd_to.GMT = ms.mCD.get(tc_from).GMT;
        cd_to.lat = ms.mCD.get(tc_from).lat;
        cd_to.lon = ms.mCD.get(tc_from).lon;
        // zone is read through get_zone but written directly to the field.
        cd_to.zone = ms.mCD.get(tc_from).get_zone();

        cd_to.set_city_id(ms.mCD.get(tc_from).get_city_id());
        cd_to.set_city_name(ms.mCD.get(tc_from).get_city_name());
        cd_to.set_comment(ms.mCD.get(tc_from).get_comment());

        return cd_to;

    }
    //Копирование одной карты mCD в другую
    public void clone(int tc_from, int tc_to){
        // Overwrites the target entry one field at a time; when tc_from equals tc_to, nothing
        // changes.
        ms.mCD.get(tc_to).set_event_id(ms.mCD.get(tc_from).get_event_id());
        ms.mCD.get(tc_to).set_parent_id(ms.mCD.get(tc_from).get_parent_id());
        ms.mCD.get(tc_to).Name = ms.mCD.get(tc_from).Name;
        ms.mCD.get(tc_to).set_sex(ms.mCD.get(tc_from).get_sex());
        ms.mCD.get(tc_to).set_jd(ms.mCD.get(tc_from).get_jd());
        ms.mCD.get(tc_to).set_tz(ms.mCD.get(tc_from).get_tz());
        ms.mCD.get(tc_to).GMT = ms.mCD.get(tc_from).GMT;
        ms.mCD.get(tc_to).lat = ms.mCD.get(tc_from).lat;
        ms.mCD.get(tc_to).lon = ms.mCD.get(tc_from).lon;
        ms.mCD.get(tc_to).zone = ms.mCD.get(tc_from).get_zone();
        ms.mCD.get(tc_to).set_city_id(ms.mCD.get(tc_from).get_city_id());
        ms.mCD.get(tc_to).set_city_name(ms.mCD.get(tc_from).get_city_name());
        ms.mCD.get(tc_to).set_comment(ms.mCD.get(tc_from).get_comment());

    }
}
