package ru.welvebex.pro.welvebex.Calc;

// Вспомогательная математика
public class MathVnu {

    public static double abs(double x) {
        return x < 0 ? -x : x;
    }

    // Противоположная точка круга (нисходящий узел из восходящего)
    public static double plus180(double x) {
        return (x + 180) % 360;
    }
}
