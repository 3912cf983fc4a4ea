// Stand-in for the Java port of the Swiss Ephemeris (package swisseph), which no registry here
// serves: a calendar date and its Julian day, handing the arithmetic on to Debian's libswe
// (swe_julday, swe_revjul, swe_deltat) through JNA.
package swisseph;

public class SweDate {
    /** First Julian day of the Gregorian calendar (1582-10-15); earlier dates are Julian. */
    static final double JD_GREG = 2299160.5;

    private double jd;
    private int year, month, day;
    private double hour;

    /** The present moment. */
    public SweDate() {
        setJulDay(System.currentTimeMillis() / 86400000.0 + 2440587.5);
    }

    public SweDate(double jd) {
        setJulDay(jd);
    }

    public SweDate(int year, int month, int day, double hour) {
        setDate(year, month, day, hour);
    }

    public boolean setJulDay(double jd) {
        int[] y = new int[1], m = new int[1], d = new int[1];
        double[] h = new double[1];
        synchronized (SwissEph.LOCK) {
            SwissEph.C.LIB.swe_revjul(jd, jd >= JD_GREG ? 1 : 0, y, m, d, h);
        }
        this.jd = jd;
        year = y[0]; month = m[0]; day = d[0]; hour = h[0];
        return true;
    }

    /**
     * The fields keep the values given; the Julian day takes them without a check, so a day past
     * the month's end or an hour outside 0..24 rolls over.
     */
    public boolean setDate(int year, int month, int day, double hour) {
        boolean greg = year * 10000L + month * 100L + day >= 15821015L;
        synchronized (SwissEph.LOCK) {
            jd = SwissEph.C.LIB.swe_julday(year, month, day, hour, greg ? 1 : 0);
        }
        this.year = year; this.month = month; this.day = day; this.hour = hour;
        return true;
    }

    public double getJulDay() {
        return jd;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public double getHour() {
        return hour;
    }

    /** ΔT = TT − UT at this date, in days. */
    public double getDeltaT() {
        return SwissEph.deltaT(jd);
    }
}
