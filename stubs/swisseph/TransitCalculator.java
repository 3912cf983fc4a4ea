// Stand-in for the Java port of the Swiss Ephemeris (package swisseph), which no registry here
// serves. The C library it hands on to (Debian's libswe, see SwissEph) has no transit search, so
// the search is computed here on top of the library's positions: step from the start time until
// the quantity minus the offset changes sign, then close in on that time.
package swisseph;

public abstract class TransitCalculator {
    /** Flag bits that choose what is searched; the C library reads these bits otherwise. */
    static final int TRANSIT_LONGITUDE = 128 * 1024, TRANSIT_LATITUDE = 256 * 1024,
            TRANSIT_DISTANCE = 512 * 1024, TRANSIT_SPEED = 1024 * 1024;
    static final int TRANSIT_BITS = TRANSIT_LONGITUDE | TRANSIT_LATITUDE | TRANSIT_DISTANCE | TRANSIT_SPEED;
    static final int SEFLG_SPEED = 256, SEFLG_TOPOCTR = 32768;
    /** A search gives up after this many days or steps (NaN). */
    static final double HORIZON = 146100;
    static final int MAX_STEPS = 60000;

    final SwissEph sw;
    double offset;
    /** The quantity is a longitude: compared modulo 360. */
    boolean angle = true;
    /** Upper bound of |d quantity / dt| in units per day; no target is nearer than |gap| / maxRate. */
    double maxRate = Double.POSITIVE_INFINITY;
    /** Step in days near the target: short enough that the quantity turns at most once within it. */
    double step = 0.5;

    TransitCalculator(SwissEph sw) {
        this.sw = sw;
    }

    public void setOffset(double offset) {
        this.offset = angle ? SwissLib.norm(offset) : offset;
    }

    public double getOffset() {
        return offset;
    }

    /**
     * Writes the quantity at jdET into vr[0] and its rate per day into vr[1] (NaN if unknown).
     * Returns false when the library cannot compute it.
     */
    abstract boolean calc(double jdET, double[] vr);

    /** Quantity minus offset, for a longitude in [-180, 180). */
    private double gap(double v) {
        double d = v - offset;
        if (!angle) return d;
        d = SwissLib.norm(d);
        return d >= 180 ? d - 360 : d;
    }

    private double gapAt(double t) {
        double[] vr = new double[2];
        return calc(t, vr) ? gap(vr[0]) : Double.NaN;
    }

    /** First time (TT) after, or before when backwards, jd at which the quantity equals the offset. */
    double find(double jd, boolean backwards) {
        double dir = backwards ? -1 : 1;
        double[] a = new double[2], b = new double[2];
        if (!calc(jd, a)) return Double.NaN;
        double ta = jd, fa = gap(a[0]);
        for (int i = 0; i < MAX_STEPS && Math.abs(ta - jd) < HORIZON; i++) {
            double far = Math.abs(fa) / maxRate;
            double tb = ta + dir * Math.max(step, far);
            if (!calc(tb, b)) return Double.NaN;
            double fb = gap(b[0]);
            if (far <= step) {
                double r = Double.NaN;
                if (a[1] * b[1] < 0) {
                    // the quantity turns within the step: look on each side of the turn
                    double tm = turn(ta, a[1], tb);
                    double fm = gapAt(tm);
                    r = after(jd, root(ta, fa, tm, fm));
                    if (Double.isNaN(r)) r = after(jd, root(tm, fm, tb, fb));
                } else {
                    r = after(jd, root(ta, fa, tb, fb));
                }
                if (!Double.isNaN(r)) return r;
            }
            ta = tb;
            fa = fb;
            double[] s = a; a = b; b = s;
        }
        return Double.NaN;
    }

    /** r, unless it is the start itself (a time found before), which is not after the start. */
    private static double after(double start, double r) {
        return Math.abs(r - start) > 1e-6 ? r : Double.NaN;
    }

    /** The time between ta and tb where the rate changes sign (bisection). */
    private double turn(double ta, double va, double tb) {
        double[] vr = new double[2];
        for (int i = 0; i < 60 && Math.abs(tb - ta) > 1e-7; i++) {
            double tm = (ta + tb) / 2;
            if (!calc(tm, vr)) break;
            if ((vr[1] < 0) == (va < 0)) ta = tm; else tb = tm;
        }
        return (ta + tb) / 2;
    }

    /** The time in (ta, tb] where the gap is zero, if it changes sign there; else NaN. */
    private double root(double ta, double fa, double tb, double fb) {
        if (Double.isNaN(fa) || Double.isNaN(fb)) return Double.NaN;
        if (fb == 0) return tb;
        if (fa == 0 || (fa < 0) == (fb < 0)) return Double.NaN;
        // a longitude that passes ±180 from the target jumps by 360: no crossing
        if (angle && Math.abs(fb - fa) >= 180) return Double.NaN;
        // regula falsi, Illinois variant
        int side = 0;
        for (int i = 0; i < 100; i++) {
            double t = (ta * fb - tb * fa) / (fb - fa);
            double f = gapAt(t);
            if (Double.isNaN(f)) return Double.NaN;
            if (Math.abs(f) < 1e-10 || Math.abs(tb - ta) < 1e-9) return t;
            if ((f < 0) == (fb < 0)) {
                tb = t; fb = f;
                if (side == -1) fa /= 2;
                side = -1;
            } else {
                ta = t; fa = f;
                if (side == 1) fb /= 2;
                side = 1;
            }
        }
        return (ta + tb) / 2;
    }

    /** Rate bound (degrees per day) of a body's longitude, with room for topocentric parallax. */
    static double maxRate(int planet) {
        switch (planet) {
            case 0: return 1.2;
            case 1: return 22;
            case 2: return 2.5;
            case 3: return 1.5;
            case 4: return 1.0;
            case 5: return 0.35;
            case 6: return 0.25;
            case 7: case 8: case 9: case 10: return 0.15;
            case 11: return 0.4;
            case 12: return 0.2;
            case 13: return 8;
            case 15: case 16: return 0.25;
            case 17: case 18: case 19: case 20: return 0.8;
            case 49: case 50: case 54: return 0.05;
            case 53: return 2.5;
            case 55: return 5;
            case 56: return 0.2;
            case 57: return 1;
            case 58: return 6;
        }
        if (planet >= 40 && planet <= 52) return 0.1;
        return planet > 58 && planet < 100 ? 25 : Double.POSITIVE_INFINITY;
    }

    /** Step near the target for a body: its motion turns at most once within it. */
    static double step(int planet, int flags) {
        double s;
        switch (planet) {
            case 0: return 1;
            case 1: return 0.5;
            case 10: case 12: s = 5; break;
            case 2: case 3: case 4: case 5: case 6: case 7: case 8: case 9: s = 1; break;
            case 15: case 16: case 17: case 18: case 19: case 20: s = 2; break;
            default: s = 0.5;
        }
        // the observer's daily turn adds wiggles near a station
        return (flags & SEFLG_TOPOCTR) != 0 ? Math.min(s, 0.25) : s;
    }
}
