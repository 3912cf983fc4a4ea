// Stand-in for the Java port of the Swiss Ephemeris (package swisseph), which no registry here
// serves: the longitude of one body less that of another as the quantity of a transit search
// (TransitCalculator), from positions of Debian's libswe (SwissEph).
package swisseph;

public class TCPlanetPlanet extends TransitCalculator {
    final int planet1, planet2;
    final int flags;

    /** Throws IllegalArgumentException for a body the library cannot compute. */
    public TCPlanetPlanet(SwissEph sw, int planet1, int planet2, int flags, double offset) {
        super(sw);
        this.planet1 = planet1;
        this.planet2 = planet2;
        this.flags = (flags & ~TRANSIT_BITS) | SEFLG_SPEED;
        maxRate = maxRate(planet1) + maxRate(planet2);
        step = Math.min(step(planet1, flags), step(planet2, flags));
        StringBuffer serr = new StringBuffer();
        for (int p : new int[]{planet1, planet2})
            if (sw.swe_calc(2451545.0, p, this.flags, new double[6], serr) < 0)
                throw new IllegalArgumentException("planet " + p + ": " + serr);
        setOffset(offset);
    }

    @Override
    boolean calc(double jdET, double[] vr) {
        double[] x1 = new double[6], x2 = new double[6];
        if (sw.swe_calc(jdET, planet1, flags, x1, null) < 0 || sw.swe_calc(jdET, planet2, flags, x2, null) < 0)
            return false;
        vr[0] = x1[0] - x2[0];
        vr[1] = x1[3] - x2[3];
        return true;
    }
}
