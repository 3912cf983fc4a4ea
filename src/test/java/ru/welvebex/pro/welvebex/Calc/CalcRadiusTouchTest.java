package ru.welvebex.pro.welvebex.Calc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Which ring of the wheel a tap lands in: the tap comes as fractions of the picture's side.
public class CalcRadiusTouchTest {

    @Test
    public void tapFindsTheRingBetweenItsRadiiOnly() {
        CalcRadiusTouch t = new CalcRadiusTouch();
        // w 200, tap at (0.9, 0.5): 80 from the centre
        assertTrue(t.diameter_vne_vnu(0.9f, 0.5f, 200, 90, 70));
        assertFalse(t.diameter_vne_vnu(0.9f, 0.5f, 200, 70, 50));
        // both radii are outside the ring
        assertFalse(t.diameter_vne_vnu(0.9f, 0.5f, 200, 80, 70));
        assertFalse(t.diameter_vne_vnu(0.9f, 0.5f, 200, 90, 80));
    }
}
