package ru.welvebex.pro.welvebex;

/**
 * No constructor or setters; id and title are package-private, so only this package sets them.
 */
public class TimeZone {

      int id; // порядовый номер
      String title; // название

    // название часового пояса
    public String get_title(){return title;}
}
