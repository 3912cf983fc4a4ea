package ru.welvebex.pro.welvebex.Calc;

/**
 * Plain holder: asp starts as "0" and the other fields at Java defaults.
 */
public class AspArc {
    String asp = "0";
    boolean D_R; // прямой -> D (прямое), ретроградный -> r (ретроградное)
    double arc;
    int obj_1_num, obj_1_type;  // obj_1_type 0-zodiak, 1-planeta; 2 дом
    int obj_2_num, obj_2_type;
}
