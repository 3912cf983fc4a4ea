// Stand-in for the Java port of the Swiss Ephemeris (package swisseph), which no registry here
// serves: a holder for one double result (swe_rise_trans). The real work goes to Debian's libswe.
package swisseph;

public class DblObj {
    public double val;
}
