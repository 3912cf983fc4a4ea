package ru.welvebex.pro.welvebex.conv;

public class ObjAspObj {
    /**
     * Проверка, находится ли угол между объектами в орбисе аспекта (в градусах)
     *
     * @param value_obj1 положение первого объекта
     * @param value_obj2 положение второго объекта
     * @param asp        угол аспекта
     * @param mOrb       орбис
     */
    public boolean find(double value_obj1, double value_obj2, double asp, double mOrb) {
// следует преобразовать по модулю на 180 (истинная/правильная дистанция
        double ug = value_obj1 - value_obj2;
        ug = (ug < 0) ? -ug : ug;
        // Folds the difference to 0..180 for inputs in 0..360, e.g. 350° and 10° give 20°.
        ug = (ug > 180) ? 360 - ug : ug;
        // Bounds are strict: for aspect 90 with orbis 5, only 85 < ug < 95 matches.
        return asp - mOrb < ug && ug < asp + mOrb;
    }

    // то же с учётом широт объектов
    public boolean find(double value_obj1, double lat_obj1, double value_obj2, double lat_obj2, double asp, double mOrb) {
// следует преобразовать по модулю на 180 (истинная/правильная дистанция
        double ug = value_obj1 - value_obj2;
        ug = (ug < 0) ? -ug : ug;
        ug = (ug > 180) ? 360 - ug : ug;
        // Treats the separation and the latitude difference as legs of a right triangle, e.g. 3 and
        // 6-2 give 5.
        Double dist_sq = Math.sqrt(ug * ug + Math.pow((lat_obj1 - lat_obj2), 2));
        return asp - mOrb < dist_sq && dist_sq < asp + mOrb;
    }
}
