// Stand-in for the Java port of the Swiss Ephemeris (package swisseph), which no registry here
// serves. It hands every calculation on to Debian's Swiss Ephemeris C library (libswe, packages
// libswe-dev and swe-basic-data) through JNA; flags, body numbers, house-system codes, sidereal
// modes and error texts pass through unchanged. Only the transit searches (getTransitUT/ET with
// the TransitCalculator classes) are computed here, on top of the library's positions.
package swisseph;

import com.sun.jna.Library;
import com.sun.jna.Native;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class SwissEph {
    /** The C library's functions. */
    interface C extends Library {
        C LIB = Native.load("swe", C.class);

        void swe_set_ephe_path(String path);
        void swe_set_sid_mode(int sidMode, double t0, double ayanT0);
        void swe_set_topo(double geolon, double geolat, double geoalt);
        int swe_calc_ut(double jdUT, int ipl, int iflag, double[] xx, byte[] serr);
        int swe_calc(double jdET, int ipl, int iflag, double[] xx, byte[] serr);
        int swe_houses_ex(double jdUT, int iflag, double lat, double lon, int hsys, double[] cusp, double[] ascmc);
        int swe_fixstar_ut(byte[] star, double jdUT, int iflag, double[] xx, byte[] serr);
        int swe_rise_trans(double jdUT, int ipl, byte[] star, int epheflag, int rsmi, double[] geopos,
                           double atpress, double attemp, double[] tret, byte[] serr);
        int swe_sol_eclipse_when_glob(double jdUT, int ifl, int ifltype, double[] tret, int backward, byte[] serr);
        int swe_lun_eclipse_when(double jdUT, int ifl, int ifltype, double[] tret, int backward, byte[] serr);
        double swe_get_ayanamsa_ut(double jdUT);
        double swe_julday(int year, int month, int day, double hour, int gregflag);
        void swe_revjul(double jd, int gregflag, int[] year, int[] month, int[] day, double[] hour);
        double swe_deltat(double jd);
    }

    /** The C library's state is shared (its settings per thread), so every call goes through this lock. */
    static final Object LOCK = new Object();
    /**
     * System properties naming the path and the settings last handed to the C library. They live
     * in the process, as the library does, so that instances in other class loaders see them too.
     */
    private static final String APPLIED_PATH = "swisseph.stub.path", APPLIED = "swisseph.stub.state";
    private static final int AS_MAXCH = 256;

    private String path = "";
    private int sidMode = 0;
    private double sidT0, sidAyanT0;
    private double topoLon, topoLat, topoAlt;
    private String state;

    public SwissEph(String path) {
        swe_set_ephe_path(path);
    }

    public void swe_set_ephe_path(String path) {
        this.path = path == null ? "" : path;
        stateChanged();
    }

    public void swe_set_sid_mode(int sidMode, double t0, double ayanT0) {
        this.sidMode = sidMode;
        this.sidT0 = t0;
        this.sidAyanT0 = ayanT0;
        stateChanged();
    }

    public void swe_set_topo(double geolon, double geolat, double geoalt) {
        topoLon = geolon;
        topoLat = geolat;
        topoAlt = geoalt;
        stateChanged();
    }

    private void stateChanged() {
        state = sidMode + "|" + sidT0 + '|' + sidAyanT0 + '|' + topoLon + '|' + topoLat + '|' + topoAlt;
    }

    /**
     * Hands this instance's path, sidereal mode and observer to the library; call under LOCK. The
     * library keeps them per thread, so what was handed over is recorded per thread too.
     */
    private C use() {
        String t = "." + Thread.currentThread().getId();
        if (!path.equals(System.getProperty(APPLIED_PATH + t))) {
            C.LIB.swe_set_ephe_path(path);
            System.setProperty(APPLIED_PATH + t, path);
            System.clearProperty(APPLIED + t);
        }
        if (!state.equals(System.getProperty(APPLIED + t))) {
            C.LIB.swe_set_sid_mode(sidMode, sidT0, sidAyanT0);
            C.LIB.swe_set_topo(topoLon, topoLat, topoAlt);
            System.setProperty(APPLIED + t, state);
        }
        return C.LIB;
    }

    public int swe_calc_ut(double jdUT, int ipl, int iflag, double[] xx, StringBuffer serr) {
        return calc(jdUT, true, ipl, iflag, xx, serr);
    }

    public int swe_calc(double jdET, int ipl, int iflag, double[] xx, StringBuffer serr) {
        return calc(jdET, false, ipl, iflag, xx, serr);
    }

    private int calc(double jd, boolean ut, int ipl, int iflag, double[] xx, StringBuffer serr) {
        double[] x = new double[6];
        byte[] err = new byte[AS_MAXCH];
        int rc;
        synchronized (LOCK) {
            rc = ut ? use().swe_calc_ut(jd, ipl, iflag, x, err) : use().swe_calc(jd, ipl, iflag, x, err);
        }
        if (rc < 0) Arrays.fill(x, 0);
        System.arraycopy(x, 0, xx, 0, Math.min(6, xx.length));
        put(serr, err);
        return rc;
    }

    /**
     * cusp[1..12] and ascmc[0..9] as the library gives them. Unknown system codes are the
     * library's affair (it takes them as Placidus).
     */
    public int swe_houses(double jdUT, int iflag, double lat, double lon, int hsys, double[] cusp, double[] ascmc) {
        double[] c = new double[37];
        double[] a = new double[10];
        int rc;
        synchronized (LOCK) {
            rc = use().swe_houses_ex(jdUT, iflag, lat, lon, hsys, c, a);
        }
        System.arraycopy(c, 0, cusp, 0, Math.min(c.length, cusp.length));
        System.arraycopy(a, 0, ascmc, 0, Math.min(a.length, ascmc.length));
        return rc;
    }

    /** star: a name, ",nomenclature" or a line number of the star file; gets "name,nomenclature". */
    public int swe_fixstar_ut(StringBuffer star, double jdUT, int iflag, double[] xx, StringBuffer serr) {
        byte[] s = new byte[2 * 256 + 1];
        byte[] given = star.toString().getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(given, 0, s, 0, Math.min(given.length, s.length - 1));
        double[] x = new double[6];
        byte[] err = new byte[AS_MAXCH];
        int rc;
        synchronized (LOCK) {
            rc = use().swe_fixstar_ut(s, jdUT, iflag, x, err);
        }
        if (rc < 0) Arrays.fill(x, 0);
        System.arraycopy(x, 0, xx, 0, Math.min(6, xx.length));
        put(star, s);
        put(serr, err);
        return rc;
    }

    /** tret.val is written only when an event was found (return 0); -2: circumpolar. */
    public int swe_rise_trans(double jdUT, int ipl, StringBuffer starname, int epheflag, int rsmi, double[] geopos,
                              double atpress, double attemp, DblObj tret, StringBuffer serr) {
        byte[] s = null;
        if (starname != null && starname.length() > 0) {
            s = new byte[2 * 256 + 1];
            byte[] given = starname.toString().getBytes(StandardCharsets.ISO_8859_1);
            System.arraycopy(given, 0, s, 0, Math.min(given.length, s.length - 1));
        }
        double[] geo = Arrays.copyOf(geopos, Math.max(3, geopos.length));
        double[] t = new double[10];
        byte[] err = new byte[AS_MAXCH];
        int rc;
        synchronized (LOCK) {
            rc = use().swe_rise_trans(jdUT, ipl, s, epheflag, rsmi, geo, atpress, attemp, t, err);
        }
        if (rc == 0) tret.val = t[0];
        if (s != null) put(starname, s);
        put(serr, err);
        return rc;
    }

    /**
     * tret[0] maximum, tret[1] the eclipse at local apparent noon, [2..7] contacts. The library
     * leaves tret[1] at 0 for a partial eclipse that no place sees at its noon; the maximum
     * stands in for it then, as callers step on from tret[1].
     */
    public int swe_sol_eclipse_when_glob(double jdUT, int ifl, int ifltype, double[] tret, int backward, StringBuffer serr) {
        double[] t = new double[10];
        byte[] err = new byte[AS_MAXCH];
        int rc;
        synchronized (LOCK) {
            rc = use().swe_sol_eclipse_when_glob(jdUT, ifl, ifltype, t, backward, err);
        }
        if (rc > 0 && t[1] == 0) t[1] = t[0];
        System.arraycopy(t, 0, tret, 0, Math.min(t.length, tret.length));
        put(serr, err);
        return rc;
    }

    /** tret[0] maximum, [2..7] contacts. */
    public int swe_lun_eclipse_when(double jdUT, int ifl, int ifltype, double[] tret, int backward, StringBuffer serr) {
        double[] t = new double[10];
        byte[] err = new byte[AS_MAXCH];
        int rc;
        synchronized (LOCK) {
            rc = use().swe_lun_eclipse_when(jdUT, ifl, ifltype, t, backward, err);
        }
        System.arraycopy(t, 0, tret, 0, Math.min(t.length, tret.length));
        put(serr, err);
        return rc;
    }

    public double swe_get_ayanamsa_ut(double jdUT) {
        synchronized (LOCK) {
            return use().swe_get_ayanamsa_ut(jdUT);
        }
    }

    /** First time after (or, backwards, before) jdUT at which tc's quantity equals its offset; NaN if none. */
    public double getTransitUT(TransitCalculator tc, double jdUT, boolean backwards) {
        double et = tc.find(jdUT + deltaT(jdUT), backwards);
        return et - deltaT(et - deltaT(et));
    }

    /** As getTransitUT, with times in TT (ephemeris time). */
    public double getTransitET(TransitCalculator tc, double jdET, boolean backwards) {
        return tc.find(jdET, backwards);
    }

    static double deltaT(double jd) {
        synchronized (LOCK) {
            return C.LIB.swe_deltat(jd);
        }
    }

    /** Replaces the buffer's text with the C string in b (the library's texts are ASCII). */
    private static void put(StringBuffer sb, byte[] b) {
        if (sb == null) return;
        int n = 0;
        while (n < b.length && b[n] != 0) n++;
        sb.setLength(0);
        sb.append(new String(b, 0, n, StandardCharsets.ISO_8859_1));
    }
}
