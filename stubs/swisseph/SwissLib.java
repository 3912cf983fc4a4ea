// Stand-in for the Java port of the Swiss Ephemeris (package swisseph), which no registry here
// serves: the one helper of its SwissLib that the app calls. The real work goes to Debian's
// libswe (SwissEph).
package swisseph;

public class SwissLib {
    /** x reduced to [0, 360). */
    public double swe_degnorm(double x) {
        return norm(x);
    }

    static double norm(double x) {
        double y = x % 360.0;
        if (y < 0) y += 360.0;
        return y >= 360.0 ? 0 : y;
    }
}
