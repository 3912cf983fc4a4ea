/*
 * Copies latitude, longitude and city name from one card to another, leaving the other fields
 * untouched.
 */
package ru.welvebex.pro.welvebex.conv;

import ru.welvebex.pro.welvebex.CardData;

public class CopyLatLon {

    public void copy(CardData cd_from, CardData cd_to) {
        cd_to.set_lat(cd_from.get_lat());
        cd_to.set_lon(cd_from.get_lon());
        cd_to.set_city_name(cd_from.get_city_name());
    }
}
