/*
 * Formats a double to one decimal digit using the default locale.
 */
package ru.welvebex.pro.welvebex;

public class FormatValue {
    
    public String transform (double value) {
        return String.format("%.1f", value);
    }
}
