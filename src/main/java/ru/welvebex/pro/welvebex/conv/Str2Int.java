package ru.welvebex.pro.welvebex.conv;

// Преобразование строки в число; при ошибке возвращается значение по умолчанию
public class Str2Int {

    /**
     * Parses an int after trimming spaces and line ends; null or text that is no int gives
     * defaultVal.
     */
    public int convert(String val, int defaultVal) {
        if (val == null) return defaultVal;
        try {
            return Integer.parseInt(val.trim());
        } catch (NumberFormatException e) {
            return defaultVal;
        }
    }

    public int convert(String val) {
        return convert(val, 0);
    }

    /**
     * Parses a double; null, empty or unparsable text gives defaultVal.
     */
    public double str2double(String val, double defaultVal) {
        if (val == null) return defaultVal;
        try {
            return Double.parseDouble(val.trim());
        } catch (NumberFormatException e) {
            return defaultVal;
        }
    }
}
