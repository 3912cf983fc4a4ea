// Stand-in for the Java port of the Swiss Ephemeris (package swisseph), which no registry here
// serves: the one math helper the app calls. The real work goes to Debian's libswe (SwissEph).
package swisseph;

public class SMath {
    public static double abs(double x) {
        return Math.abs(x);
    }
}
