/*
 * Declares an empty class in the analysis package, with no fields or methods.
 */
package ru.welvebex.pro.welvebex.Analiz;

public class Elements {
}
