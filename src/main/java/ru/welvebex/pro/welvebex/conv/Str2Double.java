package ru.welvebex.pro.welvebex.conv;

// Преобразование строки в double; текст, который не число, даёт 0.0
public class Str2Double {

    public double convert(String str) {
        double d = 0.0;
        if (str == null) return d;
        try {
            d = Double.valueOf(str.trim());
        } catch (NumberFormatException e) {
        }
        return d;
    }
}
