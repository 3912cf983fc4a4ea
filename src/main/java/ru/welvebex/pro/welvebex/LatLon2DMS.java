/*
 * Formats a decimal coordinate as padded degrees, minutes and seconds followed by a compass
 * letter.
 */
package ru.welvebex.pro.welvebex;

// перевод широта/долгота в градусы, минуты, секунды
public class LatLon2DMS {
    static String toDMS (double coord, boolean lat_lon) {
        String direction;

        // Only strictly positive values get N or E; zero and negative values get S or W.
        if (coord > 0) {
            if (lat_lon) {
                direction = "N";
            } else {
                direction = "E";
            }
        } else {
            if (lat_lon) {
                direction = "S";
            } else {
                direction = "W";
            }
        }

        coord = Math.abs(coord);
        coord += 1.3888888888888889e-08;

        // Each part is truncated, so 55.755 gives 55, 45 and 18, printed as " 55°45'18\"N".
        int deg = (int)coord;
        int min = (int)((coord-deg)*60.0);
        int sec = (int)(((coord-deg)*60-min)*60);

        return String.format("%3d°%02d'%02d\"", deg, min, sec) + direction;
    }
}
