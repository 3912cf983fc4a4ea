// Stand-in for the Java port of the Swiss Ephemeris (package swisseph), which no registry here
// serves: a body's longitude (or, with TRANSIT_SPEED, its speed in longitude) as the quantity of a
// transit search (TransitCalculator), from positions of Debian's libswe (SwissEph).
package swisseph;

public class TCPlanet extends TransitCalculator {
    final int planet;
    final int flags;
    final boolean speed;

    /** Throws IllegalArgumentException for a body the library cannot compute. */
    public TCPlanet(SwissEph sw, int planet, int flags, double offset) {
        super(sw);
        this.planet = planet;
        this.speed = (flags & TRANSIT_SPEED) != 0;
        this.flags = (flags & ~TRANSIT_BITS) | SEFLG_SPEED;
        angle = !speed;
        if (!speed) maxRate = maxRate(planet);
        step = step(planet, flags);
        StringBuffer serr = new StringBuffer();
        if (sw.swe_calc(2451545.0, planet, this.flags, new double[6], serr) < 0)
            throw new IllegalArgumentException("planet " + planet + ": " + serr);
        setOffset(offset);
    }

    @Override
    boolean calc(double jdET, double[] vr) {
        double[] xx = new double[6];
        if (sw.swe_calc(jdET, planet, flags, xx, null) < 0) return false;
        vr[0] = speed ? xx[3] : xx[0];
        vr[1] = speed ? Double.NaN : xx[3];
        return true;
    }
}
