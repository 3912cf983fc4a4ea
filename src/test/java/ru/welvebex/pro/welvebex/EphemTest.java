/*
 * Sets cards 0 and 8 to fixed moments at Moscow, runs numbered kits through ms.eph.Calc and
 * compares the longitudes, speeds, cusps and found dates with direct SwissEph calls on the same
 * instants. setUp saves the topocentric and ayanamsa settings and card 0's object list, then
 * forces geocentric tropical mode on both ms.set_eph and ms.eph. tearDown restores them, because
 * ms is static state that outlives each test. Each kit reads its input cards and writes its result
 * into a target card, such as card 2 or 4, which the assertions read back.
 */
package ru.welvebex.pro.welvebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import swisseph.SwissEph;

// Charts, transits, returns and eclipses through the app's own Ephem (kits as aMain runs them),
// checked against Debian's Swiss Ephemeris on its own data files.
@RunWith(RobolectricTestRunner.class)
public class EphemTest {
    /** 1990-06-15 12:00 UT, Moscow. */
    static final double NATAL = 2448058.0, LAT = 55.75, LON = 37.62;
    /** 2024-01-01 00:00 UT. */
    static final double EVENT = 2460310.5;
    /**
     * Tolerance for values that should equal the library's; tests loosen it where the app's value
     * only approximates the reference.
     */
    static final double EPS = 1e-6;

    /**
     * Second calculator reading the system ephemeris path, so the app's results are checked
     * against an independent instance.
     */
    SwissEph lib;
    CardData nat;
    /**
     * Saved in setUp only so that tearDown can put them back.
     */
    boolean topo;
    int ayanamsa;
    List<Integer> objects;

    @Before
    public void setUp() {
        RuntimeEnvironment.getApplication(); // aFirst builds ms and its Ephem
        lib = new SwissEph("/usr/share/libswe/ephe");
        topo = ms.set_eph.get_topo_center();
        ayanamsa = ms.set_eph.get_ayanamsa();
        // Copied rather than aliased, since tests add bodies to this same list and tearDown
        // refills it from the copy.
        objects = new ArrayList<>(ms.mCD.get(0).l_obj);
        // geocentric, tropical, as chosen in the ephemeris settings
        ms.set_eph.set_topo_center(false);
        ms.set_eph.set_ayanamsa(0);
        // The settings are pushed into ms.eph after each change (here, in tearDown and in the
        // sidereal test), so the next Calc uses what was just set.
        ms.eph.set_user_eph(ms.set_eph);
        ms.eph.set_ayanamsa(ms.set_eph);
        nat = card(0, NATAL);
        card(8, EVENT);
        ms.vv[0].setVnu(0);
    }

    /** ms lives on across tests: the settings and objects go back as they were. */
    @After
    public void tearDown() {
        ms.set_eph.set_topo_center(topo);
        ms.set_eph.set_ayanamsa(ayanamsa);
        ms.eph.set_user_eph(ms.set_eph);
        ms.eph.set_ayanamsa(ms.set_eph);
        // The same list instance is cleared and refilled, since card 0 keeps holding it.
        nat.l_obj.clear();
        nat.l_obj.addAll(objects);
    }

    static CardData card(int tc, double jd) {
        CardData cd = ms.mCD.get(tc);
        cd.set_jd(jd);
        cd.set_lat(LAT);
        cd.set_lon(LON);
        return cd;
    }

    /**
     * Selects the kit by number and runs the whole calculation; the kit number decides which cards
     * are read and which card receives the result.
     */
    void kit(int kit) {
        ms.numKit.num_kit_tc = kit;
        ms.eph.Calc(ms.numKit, ms.vv);
    }

    /**
     * Uses swe_calc, which takes ephemeris time, unlike the swe_calc_ut calls elsewhere, and keeps
     * only xx[0], the longitude.
     */
    double lon(double jdET, int body, int flags) {
        double[] xx = new double[6];
        lib.swe_calc(jdET, body, flags, xx, new StringBuffer());
        return xx[0];
    }

    @Test
    public void chartPlanetsAndCuspsAreTheLibrarys() {
        if (!nat.l_obj.contains(15)) nat.l_obj.add(15); // Chiron needs seas_18.se1 among the assets
        kit(0);
        double[] xx = new double[6];
        // xx[0] != 0 keeps two zeros from passing as a match, and the retrograde flag must agree
        // with the sign of the speed in xx[3].
        for (int body : new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 12, 15}) {
            lib.swe_calc_ut(NATAL, body, ms.eph.flags, xx, new StringBuffer());
            assertTrue(xx[0] != 0);
            assertEquals("body " + body, xx[0], nat.mPl.get(body), EPS);
            assertEquals(xx[3] < 0, nat.mPl_r.get(body));
        }
        // swe_houses fills cusp[1..12], so cusp[i + 1] pairs with Hs[i]; ascmc[0], the ascendant,
        // must also equal the first cusp.
        double[] cusp = new double[13], ascmc = new double[10];
        lib.swe_houses(NATAL, ms.eph.flags, LAT, LON, ms.set_eph.get_num_house_system(), cusp, ascmc);
        for (int i = 0; i < 12; i++) assertEquals("cusp " + (i + 1), cusp[i + 1], nat.Hs[i], EPS);
        assertEquals(ascmc[0], nat.Hs[0], EPS);
    }

    @Test
    public void bodyWithoutEphemerisFileGivesZeroNotACrash() {
        nat.l_obj.add(146199); // Eris: no s136199s.se1 in swe-basic-data
        kit(0);
        assertEquals(0, nat.mPl.get(146199), 0);
        // The Sun after the failed body shows the other bodies are still computed.
        double[] xx = new double[6];
        lib.swe_calc_ut(NATAL, 0, ms.eph.flags, xx, new StringBuffer());
        assertEquals(xx[0], nat.mPl.get(0), EPS);
    }

    @Test
    public void siderealSettingGivesLahiriLongitudes() {
        ms.set_eph.set_ayanamsa(2); // setting 2 = sidereal mode 1, Lahiri
        ms.eph.set_ayanamsa(ms.set_eph);
        kit(0);
        lib.swe_set_sid_mode(1, 0, 0);
        double[] xx = new double[6];
        // The app's Sun must equal the library's sidereal value and, within 0.01, the tropical
        // value minus the Lahiri ayanamsa at the same instant.
        lib.swe_calc_ut(NATAL, 0, 65536, xx, new StringBuffer());
        assertEquals(xx[0], nat.mPl.get(0), EPS);
        lib.swe_calc_ut(NATAL, 0, 258, xx, new StringBuffer());
        assertEquals(xx[0] - lib.swe_get_ayanamsa_ut(NATAL), nat.mPl.get(0), 0.01);
        // xx[3] is the Moon's daily speed, about 13 degrees, checked loosely first so that a
        // nonsensical value fails before it is compared with mPl_v.
        lib.swe_calc_ut(NATAL, 1, 65536 | 258, xx, new StringBuffer());
        assertEquals(13, xx[3], 2);
        assertEquals(xx[3], nat.mPl_v.get(1), EPS);
    }

    @Test
    public void fastProfectionPutsTheMcOnTheProfectedDegree() {
        kit(0);
        double mc = nat.Hs[9];
        kit(803); // fast profection of card 0 up to card 8, into card 2
        double arc = (EVENT - NATAL) * 0.08085198227084245; // degrees a day
        // Here the span is 12252.5 days, the arc about 990.6°, so the MC moves 270.6° after
        // wrapping, and the date is expected near NATAL + 2, floor(990.6 / 360), within 1.1 days.
        assertEquals((mc + arc) % 360, ms.mCD.get(2).Hs[9], 0.01);
        assertEquals(NATAL + Math.floor(arc / 360), ms.mCD.get(2).get_jd(), 1.1);
    }

    @Test
    public void newMoonKitFindsTheNextConjunction() {
        kit(51); // new moon after card 0, into card 4
        double jd = ms.mCD.get(4).get_jd();
        // 29.6 days bounds one synodic month, so the date must be the first new moon after the
        // natal date; the Moon-minus-Sun difference is folded so 359.9 and 0.1 both count as near
        // zero.
        assertTrue(jd > NATAL && jd < NATAL + 29.6);
        assertEquals(0, norm180(lon(jd, 1, 258) - lon(jd, 0, 258)), EPS);
    }

    @Test
    public void solarReturnKitBracketsTheEvent() {
        ms.numKit.set_solar_type(0);
        kit(40);
        CardData sol = ms.mCD.get(4);
        double sun = nat.mPl.get(0);
        // The return found must lie before the event and the next one after it, about a tropical
        // year apart.
        assertTrue(sol.get_jd() < EVENT && EVENT < sol.get_date_next_sol());
        assertEquals(365.24, sol.get_date_next_sol() - sol.get_jd(), 0.1);
        // the returns are searched with true positions when the setting leaves them off
        for (double jd : new double[]{sol.get_jd(), sol.get_date_next_sol()}) {
            double[] xx = new double[6];
            lib.swe_calc_ut(jd, 0, 274, xx, new StringBuffer());
            assertEquals(sun, xx[0], EPS);
        }
    }

    @Test
    public void lunarEclipseKitFindsTheLibrarysEclipse() {
        // Card 0 moves to 2451545.0 so the search starts there; the second assertion pins the date
        // without relying on the library call.
        card(0, 2451545.0);
        kit(64); // next lunar eclipse after card 0
        double[] tret = new double[10];
        lib.swe_lun_eclipse_when(2451545.0, 2, 85, tret, 0, new StringBuffer());
        assertEquals(tret[0], ms.mCD.get(4).get_jd(), 1e-9);
        assertEquals(2451564.697, ms.mCD.get(4).get_jd(), 0.001); // 2000-01-21 04:44 UT
    }

    @Test
    public void solarEclipseKitGivesATimeForAPartialEclipse() {
        card(0, 2415840.0);
        kit(62); // the partial eclipse of 1902-04-08 is seen at nobody's local noon
        assertEquals(2415848.087, ms.mCD.get(4).get_jd(), 0.001);
    }

    /**
     * Wraps any angle into [-180, 180): the double modulo makes negatives positive, e.g. -370
     * gives -10, then 350, then -10.
     */
    static double norm180(double d) {
        d = ((d % 360) + 360) % 360;
        return d >= 180 ? d - 360 : d;
    }
}
