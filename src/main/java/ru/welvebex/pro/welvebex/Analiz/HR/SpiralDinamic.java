package ru.welvebex.pro.welvebex.Analiz.HR;

import java.util.HashMap;
import java.util.Map;

// Результат спиральной динамики одной карты; заполняет SpiralDinamicAnalise
public class SpiralDinamic {
    int id;
    String name;
    // категория 1..6 -> баллы по цветам
    Map<Integer, SC> m_category = new HashMap<>();
    // код цвета на первом и втором месте по всей спирали
    int i_max_grand_total_1;
    int i_max_grand_total_2;
    // 0 - вся спираль, 1..6 - категории
    Map<Integer, MaxClr> m_max = new HashMap<>();
}
