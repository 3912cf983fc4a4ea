/*
 * Maps colour codes to their scores within one category.
 */
package ru.welvebex.pro.welvebex.Analiz.HR;

import java.util.HashMap;
import java.util.Map;

public class SC {
    Map<Integer, Integer> m_clr = new HashMap<>();
}
