/*
 * Sends each map entry, formatted as "[Key]: k [Value]: v", to ms.lis one at a time.
 */
package ru.welvebex.pro.welvebex;

import java.util.Map;

public class Map4String {
    public void show(Map<String, String> map) {
        map.forEach((key, value) -> {
            ms.lis("[Key]: " + key +
            " [Value]: " + value); }
        );
    }
}
