// Stand-in for the Java port of the Swiss Ephemeris (package swisseph), which no registry here
// serves: one of the points of swe_houses (ascmc[idx]: 0 Asc, 1 MC, ...) at a place as the
// quantity of a transit search (TransitCalculator), from Debian's libswe (SwissEph).
package swisseph;

public class TCHouses extends TransitCalculator {
    final int idx, hsys;
    final double lon, lat;
    final int flags;

    public TCHouses(SwissEph sw, int idx, int hsys, double geolon, double geolat, int flags, double offset) {
        super(sw);
        this.idx = idx;
        this.hsys = hsys;
        this.lon = geolon;
        this.lat = geolat;
        this.flags = flags & ~TRANSIT_BITS;
        // the angles turn once a sidereal day; the MC moves at most about 394° a day
        maxRate = 1000;
        step = 1 / 96.0;
        setOffset(offset);
    }

    @Override
    boolean calc(double jdET, double[] vr) {
        double[] cusp = new double[13], ascmc = new double[10];
        double ut = jdET - SwissEph.deltaT(jdET);
        sw.swe_houses(ut, flags, lat, lon, hsys, cusp, ascmc);
        vr[0] = ascmc[idx];
        vr[1] = Double.NaN;
        return true;
    }
}
