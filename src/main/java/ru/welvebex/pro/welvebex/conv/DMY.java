/*
 * Holds one date's day, month (1..12), year, fractional hour and zone offset; setDMYH sets
 * everything except the offset, which has its own setter.
 */
package ru.welvebex.pro.welvebex.conv;

// День, месяц (1..12), год, час и часовой пояс одной даты
public class DMY {
    int day;
    int month;
    int year;
    double hour;
    double tz;

    /**
     * Leaves tz unchanged, so set_tz must also be called when the offset differs.
     */
    public void setDMYH(int day, int month, int year, double hour) {
        this.day = day;
        this.month = month;
        this.year = year;
        this.hour = hour;
    }

    public void set_tz(double tz) {
        this.tz = tz;
    }

    public double get_tz() {
        return tz;
    }

    public void setHour(double hour) {
        this.hour = hour;
    }

    public double getHour() {
        return hour;
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }
}
