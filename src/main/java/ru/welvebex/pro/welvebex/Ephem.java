/*
 * Computes planet positions, house cusps and many derived charts with the Swiss Ephemeris, and
 * stores them in the CardData entries of the card map ms.mCD, keyed by card number. The derived
 * charts are transits, progressions, directions, profections, returns, composites, eclipses and
 * lunation dates. Calc turns a kit code into one routine. Most routines copy time and place from a
 * source card into a target card, move its Julian day or shift its longitudes, then fill it
 * through calcAllPl or calc_card, which write mPl, mPl_l, mPl_r, mPl_v and the Hs cusps. All calls
 * share the flag word and house-system code set by set_user_eph and set_ayanamsa, the SwissEph
 * sidereal mode and topocentric position, and the scratch arrays xp, cusps and acsc, so whatever
 * was set last applies and any returned array must be read before the next calculation. When
 * ms.calc4table is set, repeat variants store values 15 minutes later, or fixed 0.1° offsets, in
 * mPl_t and Hs_t.
 */
package ru.welvebex.pro.welvebex;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.welvebex.pro.SolarAbout;
import ru.welvebex.pro.welvebex.Activity.aMain;
import ru.welvebex.pro.welvebex.Analiz.Tenement;
import ru.welvebex.pro.welvebex.Calc.Dodecatemory;
import ru.welvebex.pro.welvebex.Calc.Jamasp;
import ru.welvebex.pro.welvebex.Calc.MathVnu;
import ru.welvebex.pro.welvebex.Calc.PRF;
import ru.welvebex.pro.welvebex.Calc.Pr2;
import ru.welvebex.pro.welvebex.Calc.RA_Declin;
import ru.welvebex.pro.welvebex.Calc.ZPoints;
import ru.welvebex.pro.welvebex.Settings.SetEph;
import ru.welvebex.pro.welvebex.conv.CD2Str;
import ru.welvebex.pro.welvebex.conv.CopyLatLon;
import ru.welvebex.pro.welvebex.conv.Deg2Gr;
import ru.welvebex.pro.welvebex.conv.Str2CD;
import ru.welvebex.pro.welvebex.title.TitleStar;

import swisseph.DblObj;
import swisseph.SweDate;
import swisseph.SwissEph;
import swisseph.SwissLib;
import swisseph.TCHouses;
import swisseph.TCPlanet;
import swisseph.TCPlanetPlanet;
import swisseph.TransitCalculator;

public class Ephem {
    public static final int HS_FROM_ASC_EQUALS = 20;
    public static final int HS_FROM_MC_EQUALS = 19;
    public static final int HS_FROM_ZN_ASC = 16;
    public static final int HS_FROM_ZN_SUN = 18;
    public static final int HS_JAMASP = 17;
    /**
     * Passed as the repeat argument of calcDrVariant: NOT_REPEAT shifts mPl and Hs and writes the
     * arc label, while REPEAT writes only the 0.1° test values into mPl_t and Hs_t.
     */
    static final boolean NOT_REPEAT = false;
    static final boolean REPEAT = true;
    /**
     * Added to the degree value in toDMS before degrees, minutes and seconds are truncated, so a
     * value lying a hair below a whole second through floating-point error still prints that
     * second.
     */
    static final double SEC = 1.388888888888889e-07;
    public static final int SEFLG_SPEED = 256;
    public static final int SEFLG_SWIEPH = 2;
    public static final int SEFLG_TOPOCTR = 32768;
    /**
     * Degrees per day used as a fixed divisor in the calc_lunar correction loop: a gap of 14.37°
     * moves the trial date by one day in a single pass.
     */
    public static final double SPEED_MOON = 14.37;
    /**
     * 0.0104166666666667 day × 1440 minutes = 15 minutes; every repeat calculation evaluates the
     * chart this much later, so the table code gets a second moment to compare with.
     */
    static final double TIME4REPEAT = 0.0104166666666667;
    /**
     * Days added per degree of remaining arc in calc_obj_on_cuspid; an arc of 100° moves the trial
     * date by 0.0569 days.
     */
    static final double V4Hs = 0.000569;
    /**
     * Static, so all Ephem instances and the static null_time share one SweDate; the constructor
     * replaces it, and getNextDay, null_time and calcAyanamsa overwrite its date on every call.
     */
    static SweDate sd;
    /**
     * When true, progressed and directed cards take latitude and longitude from event card 8; when
     * false, they take them from the radix or inner card.
     */
    public boolean coord_progr;
    RA_Declin da;
    /**
     * Flag word passed to swe_calc_ut and swe_houses by most methods; it is 0 until set_user_eph
     * or set_ayanamsa assigns it, and the later of the two calls wins.
     */
    int flags;
    Tenement tenement;
    /**
     * Shared result buffer of swe_calc_ut; calc_obj_full and CalcStars return this very array, so
     * its contents change with the next calculation made through this object.
     */
    double[] xp = new double[6];
    StringBuffer serr = new StringBuffer();
    /**
     * Scratch buffers for every swe_houses call: cusps[1..12] hold the twelve cusps, acsc[0] is
     * read as the Ascendant, acsc[1] is handed to Jamasp and acsc[3] is returned as the vertex.
     */
    double[] cusps = new double[40];
    double[] acsc = new double[20];
    DblObj dblObj = new DblObj();
    /**
     * Passed to swe_houses as the house-system code in most house calculations; set_user_eph takes
     * it from the house-system setting.
     */
    public int num_system_hs = 9;
    /**
     * Multiplier applied in calcAllPl to planet longitudes after the houses are set; with 3, a
     * longitude of 150° becomes 450 % 360 = 90°, and a value of 1 leaves positions untouched.
     */
    public int cur_harmonic = 1;
    /**
     * calc_obj_on_cuspid clears this at its start and takes the rise-time branch only when it is
     * true and cusp 0 is requested.
     */
    public boolean rise = false;
    Deg2Gr d2g = new Deg2Gr();
    public final String SYS_HS_ALCOBITUS = "B";
    public final String SYS_HS_PLACIDUS = "P";
    public final String SYS_HS_KOH = "K";
    UpravDayNight udn = new UpravDayNight();
    final double NAIBOD_KEY = 0.1497222222222222;
    /**
     * Position array handed to swe_rise_trans, with longitude at index 0 and latitude at index 1;
     * calc_rise_sunset and clc_rise_obj overwrite both on each call.
     */
    double[] LatLon = {0, 0, 0, 0, 0, 0, 0};
    Context context;
    public SwissEph sw;
    public SwissLib sl;
    /**
     * Localised label that the direction methods put in front of the arc text they write to
     * CardData.date_card.
     */
    String s_duga;

    /**
     * The regex selects the .se1 assets to copy before SwissEph is created; the same
     * files-directory "ephe" path is then given to both the SwissEph constructor and
     * swe_set_ephe_path.
     */
    public Ephem(Context context) {
        this.context = context;
        new CopyAssetfiles(".*\\.se1", context.getApplicationContext()).copy();
        String path_ephe = context.getFilesDir() + File.separator + "ephe";
        sw = new SwissEph(path_ephe);
        sw.swe_set_ephe_path(path_ephe);
        sd = new SweDate();
        sl = new SwissLib();
        this.s_duga = ms.context.getString(R.string.tDuga);
    }

    /**
     * Picks the calculation flags from the settings. 33040 and 274 add bit 16 to
     * SEFLG_TOPOCTR | SEFLG_SPEED and SEFLG_SWIEPH | SEFLG_SPEED. The sidereal-mode call
     * here replaces any mode set earlier.
     */
    public void set_user_eph(SetEph set_eph) {
        num_system_hs = set_eph.get_num_house_system();
        if (set_eph.get_topo_center()) {
            sw.swe_set_sid_mode(32768, 0, 0);
            if (!set_eph.get_true_position())
                flags = SEFLG_TOPOCTR | SEFLG_SPEED;
            else flags = 33040;
        } else {
            sw.swe_set_sid_mode(2, 0, 0);
            if (set_eph.get_true_position()) flags = SEFLG_SWIEPH | SEFLG_SPEED;
            else flags = 274;
        }
    }

    /**
     * Setting values 1–21 map to sidereal modes 0–20, and 0 leaves both the flags and the mode
     * untouched. A non-zero setting replaces the flag word that set_user_eph chose with 65536 plus
     * SEFLG_SWIEPH and SEFLG_SPEED, so the order of the two calls decides the final flags.
     */
    public void set_ayanamsa(SetEph set_eph) {
        // ayan keeps 32768 only for settings outside 1–21; a setting such as 25 still passes the
        // non-zero test below, so the flags are replaced and the sidereal mode becomes 32768.
        int ayan = 32768;
        switch (set_eph.get_ayanamsa()) {
            case 1 : ayan = 0; break;
            case 2 : ayan = 1; break;
            case 3 : ayan = 2; break;
            case 4 : ayan = 3; break;
            case 5 : ayan = 4; break;
            case 6 : ayan = 5; break;
            case 7 : ayan = 6; break;
            case 8 : ayan = 7; break;
            case 9 : ayan = 8; break;
            case 10 : ayan = 9; break;
            case 11 : ayan = 10; break;
            case 12 : ayan = 11; break;
            case 13 : ayan = 12; break;
            case 14 : ayan = 13; break;
            case 15 : ayan = 14; break;
            case 16 : ayan = 15; break;
            case 17 : ayan = 16; break;
            case 18 : ayan = 17; break;
            case 19 : ayan = 18; break;
            case 20 : ayan = 19; break;
            case 21 : ayan = 20; break;
        }
        if (set_eph.get_ayanamsa() != 0) {
            flags = 65536 | SEFLG_SWIEPH | SEFLG_SPEED;
            sw.swe_set_sid_mode(ayan, 0, 0);
        }
    }

    void verify_lat_60(double lat) {
    }

    public void set_harmonic(int num) {
        cur_harmonic = num;
    }

    /**
     * Picks one routine per kit code. Routines fill cards in ms.mCD by fixed numbers rather than
     * returning values: card 0 is the first radix, 8 the event, 2 the usual progressed card and 4
     * the solar, lunar or lunation result.
     */
    public void Calc(NumKit numKit, VV[] vv) {
        ms.lis("Ephem.Calc()  NumKit: " + numKit.num_kit_tc);

        switch(numKit.num_kit_tc) {
            case 80:
                calc_sinastr(vv, numKit.get_kit_vv());
                // continues with the transit calculation
            case 0:
                // Code 0, and code 80 after its synastry step, builds transit card 1 from event
                // card 8 and then recalculates the card given by vv[0].getVnu().
                calc_transit(ms.mCD);
                calc_card(ms.mCD.get(vv[0].getVnu()));
                break;
            case 1:
                // The mirrored chart is built in the outer card, and the inner card is then
                // recalculated.
                calc_card_rev(ms.mCD, vv);
                calc_card(ms.mCD.get(vv[0].getVnu()));
                break;
            case 21:
                calcPr0(ms.mCD, vv[0]);
                calc_card(ms.mCD.get(vv[0].getVnu()));
                break;
            case 22:
                calcRadiar(0);
                break;
            case 23:
                calcPr2(0, (byte) 0);
                break;
            case 24:
                calcPrS4S12(0, (byte) 0);
                break;
            case 40:
            case 47:
                calc_solar(ms.mCD, numKit.get_solar_type());
                break;
            case 41:
                calc_solar(ms.mCD, numKit.get_solar_type());
                calc_transit(ms.mCD);
                break;
            case 42:
                calc_solar(ms.mCD, numKit.get_solar_type());
                calcPr0(ms.mCD, vv[0]);
                break;
            case 44:
                calc_solar(ms.mCD, numKit.get_solar_type());
                calcPr0(ms.mCD, vv[0]);
                // Code 44 also sets the inner index of vv[0] to 0 after the solar and day-for-year
                // calculation.
                vv[0].setVnu(0);
                break;
            case 45:
                calc_lunar(ms.mCD, vv[0]);
                break;
            case 46:
                calc_phase_lunar(ms.mCD, vv[0]);
                calc_card(ms.mCD.get(vv[0].getVnu()));
                break;
            case 70:
            case 71:
            case 72:
                // Codes 70–72 all go through calcProf, which picks its method from the same code.
                calcProf(0, (byte) 0, numKit.num_kit_tc);
                break;
            case 600:
                calcZT(12, 0);
                break;
            case 602:
                new Baresm().calc_baresm(ms.eph, ms.mCD);
                break;
            case 604:
                calcAllPl(0);
                new Dodecatemory().calc(ms.mCD.get(0));
                break;
            case 801:
                calcIAstroPr1(0);
                break;
            case 802:
                calcIAstroPrSlow(0, false);
                break;
            case 803:
                calcIAstroPrSlow(0, true);
                break;
            case 804:
                calcPrIastroDY(0);
                break;
            case 805:
                calcPrIastroDM(0);
                break;
            case 806:
                calcPrSAA_Slow(0);
                break;
            case 807:
                calcPrSAA_Fast(ms.mCD.get(0), ms.mCD.get(2), ms.mCD.get(8));
                break;
            case 808:
                calcPrIastroDY_Gol(ms.mCD, 0);
                break;
            default:
                // The ranges are tried only when no explicit case matched; they do not overlap, so
                // their order does not matter, and codes outside every range do nothing. For
                // example 913 lands in calcDr2 and 35 in calcDr.
                if (92 <= numKit.num_kit_tc && numKit.num_kit_tc <= 99)
                    calcPrSec(0, numKit);
                else if (900 <= numKit.num_kit_tc && numKit.num_kit_tc <= 916)
                    calcDr2(ms.mCD.get(0), ms.mCD.get(vv[0].getVne()), ms.mCD.get(8), numKit);
                else if (50 <= numKit.num_kit_tc && numKit.num_kit_tc <= 57)
                    calcNM(0, numKit);
                else if (700 <= numKit.num_kit_tc && numKit.num_kit_tc <= 711)
                    calc_thematic_card(numKit, vv[0]);
                else if (61 <= numKit.num_kit_tc && numKit.num_kit_tc <= 68)
                    calcEclipse();
                else if (30 <= numKit.num_kit_tc && numKit.num_kit_tc <= 39)
                    calcDr(ms.mCD.get(0), ms.mCD.get(vv[0].getVne()), ms.mCD.get(8), numKit.num_kit_tc);
                break;
        }
    }

    /**
     * Takes the card's Julian day, latitude and longitude and delegates to the three-argument
     * form.
     */
    public double calc_asc(int tc) {
        return calc_asc(ms.mCD.get(tc).get_jd(), ms.mCD.get(tc).get_lat(), ms.mCD.get(tc).get_lon());
    }

    /**
     * Returns cusps[1], the first cusp of the current house system, and overwrites the shared
     * cusps and acsc buffers.
     */
    public double calc_asc(double jd, double lat, double lon) {
        sw.swe_houses(jd, flags, lat, lon, num_system_hs, cusps, acsc);
        return cusps[1];
    }

    /**
     * Reads acsc[3] from swe_houses, using the card's raw lat and lon fields and the current
     * house-system code.
     */
    public double calc_vertex(int tc) {
        verify_lat_60(ms.mCD.get(tc).get_lat());
        sw.swe_houses(ms.mCD.get(tc).get_jd(), flags, ms.mCD.get(tc).lat, ms.mCD.get(tc).lon, num_system_hs, cusps, acsc);
        return acsc[3];
    }

    /**
     * Finds the last Sun–Moon conjunction or opposition before the card's time and returns the
     * Moon's longitude at that moment.
     */
    double calc_sizig(int tc) {
        ms.lis("calc_sizig() tc: " + tc + ms.mCD.containsKey(tc) + " " + ms.mCD.get(tc).mPl.containsKey(0));
        // The Sun and Moon are computed here, whether or not the card shows them.
        double p_from = calc_obj(0, 0, ms.mCD.get(tc).get_jd());
        double p_to = calc_obj(1, 0, ms.mCD.get(tc).get_jd());
        double delta = p_from > p_to ? (360 - p_from + p_to) : (p_to - p_from);
        // delta is the forward arc from Sun to Moon. Sun 350° and Moon 20° give 30°, so the search
        // targets a 0° separation; Sun 20° and Moon 250° give 230°, so it targets 180°.
        TransitCalculator tr_calc = new TCPlanetPlanet(sw, 0, 1, 131074, delta < 180 ? 0 : 180);
        // The true argument makes the search run backward from the card's time. calc_obj(jd, 1)
        // then gives the Moon there, and it also switches the sidereal mode to 2, which stays for
        // later calls.
        double jd = sw.getTransitET(tr_calc, ms.mCD.get(tc).get_jd(), true);
        return calc_obj(jd, 1);
    }

    /**
     * Fills Pl_ar with xp[0] and Pl_decl with xp[1] for objects 0–10, using local buffers so the
     * shared xp keeps its values; the sidereal mode set here persists after the call.
     */
    private void calcDecl_RA(CardData cd) {
        sw.swe_set_sid_mode(32768, 0, 0);
        double[] xp = new double[6];
        StringBuffer serr = new StringBuffer();
        int flags_decl = 395264;
        for (int ob = 0; ob < 11; ob++) {
            sw.swe_calc_ut(cd.get_jd(), ob, flags_decl, xp, serr);
            cd.Pl_decl[ob] = xp[1];
            cd.Pl_ar[ob] = xp[0];
        }
    }

    /**
     * Codes 100 and 110 compute objects 10 and 11 and turn them half a circle, e.g. 350° + 180° =
     * 530 % 360 = 170°. type 3 returns the speed xp[3], and every other type returns the
     * longitude.
     */
    public double calc_obj(int num_obj, int type, double jd) {
        switch (num_obj) {
            case 100 :
                sw.swe_calc_ut(jd, 10, flags, xp, serr);
                xp[0] = (xp[0] + 180) % 360; // нисходящий
                break;
            case 110 :
                sw.swe_calc_ut(jd, 11, flags, xp, serr);
                xp[0] = (xp[0] + 180) % 360; // нисходящий
                break;
            default :
                sw.swe_calc_ut(jd, num_obj, flags, xp, serr);
                break;
        }
        switch (type) {
            case 0 : // долгота
                return xp[0];
            case 3 : // скорость
                return xp[3];
            default:
                return xp[0];
        }
    }

    /**
     * The topocentric position is set only when the topo setting is on, and it stays in SwissEph
     * for later calls; the longitude is returned with the current flags.
     */
    public double calc_obj(int num_obj, double jd, double lon, double lat) {
        if (ms.set_eph.get_topo_center()) {
            sw.swe_set_topo(lon, lat, 0);
        }

        switch (num_obj) {
            case 100 :
                sw.swe_calc_ut(jd, 10, flags, xp, serr);
                xp[0] = (xp[0] + 180) % 360; // нисходящий
                break;
            case 110 :
                sw.swe_calc_ut(jd, 11, flags, xp, serr);
                xp[0] = (xp[0] + 180) % 360; // нисходящий
                break;
            default :
                sw.swe_calc_ut(jd, num_obj, flags, xp, serr);
                break;
        }
        return xp[0];
    }

    /**
     * tc_from is not read; the call reduces to calc_obj(num_obj, 0, jd).
     */
    public double calc_obj(double jd, int tc_from, int num_obj) {
         return calc_obj(num_obj, 0, jd);
    }

    public double calc_obj_r(double jd, int tc_from, int num_obj) {
        return calc_obj(num_obj, 3, jd);
    }

    public double calc_sun(double jd) {
        sw.swe_calc_ut(jd, 0, flags, xp, serr);
        return xp[0];
    }

    /**
     * Uses the caller's flag word without changing the flags field.
     */
    public double calc_sun_with_flags(double jd, int flags) {
        sw.swe_calc_ut(jd, 0, flags, xp, serr);
        return xp[0];
    }

    public double calc_obj(int tc, int num_obj) {
        return calc_obj(ms.mCD.get(tc).get_jd(), tc, num_obj);
    }

    public double calc_obj(CardData cd, int num_obj) {
        return calc_obj(cd.get_jd(), cd.get_tc(), num_obj);
    }

    /**
     * Returns the shared xp array itself, so a caller must copy values it needs before the next
     * calculation.
     */
    public double[] calc_obj_full(double jd, int tc_from, int num_obj) {
        sw.swe_calc_ut(jd, num_obj, flags, xp, serr);
        return xp;
    }

    public double[] calc_obj_full(int tc_from, int num_obj) {
        return calc_obj_full(ms.mCD.get(tc_from).get_jd(), tc_from, num_obj);
    }

    public void calcAllPl(int tc) {
        calcAllPl(tc, tc);
    }

    /**
     * Positions are taken at tc_from's Julian day and written into tc_to's maps for each object in
     * tc_to's list, and calc_hs(tc_from, tc_to) then gives tc_to the cusps for tc_from's time and
     * place. Day or night is found for tc_to before the loop; calcJrebKF and calcJrebKS read it
     * from tc_from, which is the same card when both numbers match.
     */
    public void calcAllPl(int tc_from, int tc_to) {
        udn.findDayNight(ms.eph, ms.mCD.get(tc_to));
        for (int ob: ms.mCD.get(tc_to).l_obj) {
                switch (ob) {
                    // Nodes always use the topocentric speed flags (33040 for 10,
                    // SEFLG_TOPOCTR | SEFLG_SPEED for 11), whatever the user's flags are.
                    case 10 :
                        sw.swe_calc_ut(ms.mCD.get(tc_from).get_jd(), 10, 33040, xp, serr);
                        break;
                    case 11 :
                        sw.swe_calc_ut(ms.mCD.get(tc_from).get_jd(), 11, SEFLG_TOPOCTR | SEFLG_SPEED, xp, serr);
                        break;
                    case 100 :
                        sw.swe_calc_ut(ms.mCD.get(tc_from).get_jd(), 10, 33040, xp, serr);
                        xp[0] = (xp[0] + 180) % 360; // нисходящий
                        break;
                    case 110 :
                        sw.swe_calc_ut(ms.mCD.get(tc_from).get_jd(), 11, SEFLG_TOPOCTR | SEFLG_SPEED, xp, serr);
                        xp[0] = (xp[0] + 180) % 360; // нисходящий
                        break;
                    case 123 : // жизнь
                        // The life and death points are left at 0 for cards 0 and 7; for other
                        // cards they are measured from card 0's time to card 8's time, whatever
                        // tc_from is. Setting xp[3] to 1 gives a positive speed, so the point is
                        // not marked retrograde.
                        if (tc_to != 0 && tc_to != 7) {
                            xp[0]  = calcPntLife(8, 0);
                            xp[1]  = 0;
                            xp[3]  = 1;
                        } else xp[0] = 0;
                        break;
                    case 124 : // смерть
                        if (tc_to != 0 && tc_to != 7) {
                            xp[0] =  calcPntDeath(8, 0);
                            xp[1]  = 0;
                            xp[3]  = 1;
                        } else xp[0] = 0;
                        break;
                    case 343 : // сизигия
                        // The syzygy is always taken from card 0's time, whichever card is being
                        // filled.
                        xp[0] = calc_sizig(0);
                        xp[1]  = 0;
                        xp[3]  = 1;
                        break;
                    case 123450 :
                        xp[0] =  calcJrebKF(tc_from);
                        xp[1] = 0;
                        xp[3] = 1;
                        break;
                    case 123451 :
                        xp[0] =  calcJrebKS(tc_from);
                        xp[1] = 0;
                        xp[3] = 1;
                        break;
                    case 123452 : // вертекс
                        xp[0] = calc_vertex(tc_from);
                        xp[1] = 0;
                        xp[3] = 1;
                        break;
                    case 123456 :
                        // calc_one_lot picks the lot from NumKit.get_cur_jreb(); as with the other
                        // computed points, latitude becomes 0 and speed 1.
                        xp[0] =  ms.jreb.calc_one_lot(tc_from, NumKit.get_cur_jreb());
                        xp[1]  = 0;
                        xp[3]  = 1;
                        break;
                    default :
                        sw.swe_calc_ut(ms.mCD.get(tc_from).get_jd(), ob, flags, xp, serr);
                }

                // Each object gets its longitude, its latitude, a retrograde flag that is true
                // only for a negative speed xp[3], and the speed itself.
                ms.mCD.get(tc_to).mPl.put(ob, xp[0]);  // долгота
                ms.mCD.get(tc_to).mPl_l.put(ob, xp[1]); // широта
                ms.mCD.get(tc_to).mPl_r.put(ob, xp[3] < 0);  // если < 0 то ретро
                ms.mCD.get(tc_to).mPl_v.put(ob, xp[3]);
        }
        calc_hs(tc_from, tc_to);
        // The harmonic scales planet longitudes only, so the cusps written by calc_hs just before
        // stay unscaled. With harmonic 5, 100° becomes 500 % 360 = 140°.
        if (cur_harmonic > 1) {
            for (int ob: ms.mCD.get(tc_to).l_obj) {
                ms.mCD.get(tc_to).mPl.put(ob, ms.mCD.get(tc_to).mPl.get(ob) * cur_harmonic % 360);
            }
        }
        // Right-ascension and declination values are filled only when aMain.M2 equals 9;
        // calcDecl_RA also switches the sidereal mode to 32768.
        if (aMain.M2 == 9) calcDecl_RA(ms.mCD.get(tc_to));
        // m_tenement is cleared and refilled by a new Tenement on each calculation of the card.
        if (ms.mCD.get(tc_to).calc_tenement) {
            tenement = new Tenement();
            ms.mCD.get(tc_to).m_tenement.clear();
            tenement.find_tenement(ms.mCD.get(tc_to));
        }
    }

    /**
     * Recomputes each object 15 minutes after the card's time into mPl_t, using local xp and serr
     * so the shared buffers keep their values. Unlike calcAllPl, nodes here use the user's flags,
     * and the houses are handled by calcHs4Repeat.
     */
    public void calc4repeat(CardData cd)    {
        double[] xp = new double[6];
        StringBuffer serr = new StringBuffer();
        double jd2 = cd.get_jd() + Ephem.TIME4REPEAT;
        for (int ob: cd.l_obj) {
            switch (ob) {
                case 100 :
                    sw.swe_calc_ut(jd2, 10, flags, xp, serr);
                    cd.mPl_t.put(ob, MathVnu.plus180(xp[0]));  // долгота
                    break;
                case 110 :
                    sw.swe_calc_ut(jd2, 11, flags, xp, serr);
                    cd.mPl_t.put(ob, MathVnu.plus180(xp[0]));  // долгота
                    break;
                case 123 : // жизнь
                     // Life and death are computed from card 8 against this card's own time, with
                     // no 15-minute shift.
                     cd.mPl_t.put(ob, calcPntLife(ms.mCD.get(8), cd));
                    break;
                case 124 : // смерть
                    cd.mPl_t.put(ob, calcPntDeath(ms.mCD.get(8), cd));
                    break;
                case 123456 :
                    // continue skips the store, so any earlier mPl_t value for the lot stays as it
                    // was.
                    continue;
                default :
                    sw.swe_calc_ut(jd2, ob, flags, xp, serr);
                    cd.mPl_t.put(ob, xp[0]);  // долгота
            }
        }
        calcHs4Repeat(cd);
    }

    /**
     * Same as calc4repeat(CardData), except that the time comes from tc_from while the object list
     * and results belong to tc_to; life and death use card 8 against tc_from.
     */
    public void calc4repeat(int tc_from, int tc_to)    {
        double[] xp = new double[6];
        StringBuffer serr = new StringBuffer();
        double jd2 = ms.mCD.get(tc_from).get_jd() + Ephem.TIME4REPEAT;
        for (int ob: ms.mCD.get(tc_to).l_obj) {
            switch (ob) {
                case 100 :
                    sw.swe_calc_ut(jd2, 10, flags, xp, serr);
                    ms.mCD.get(tc_to).mPl_t.put(ob, MathVnu.plus180(xp[0]));  // долгота
                    break;
                case 110 :
                    sw.swe_calc_ut(jd2, 11, flags, xp, serr);
                    ms.mCD.get(tc_to).mPl_t.put(ob, MathVnu.plus180(xp[0]));  // долгота
                    break;
                case 123 : // жизнь
                    ms.mCD.get(tc_to).mPl_t.put(ob, calcPntLife(8, tc_from));
                    break;
                case 124 : // смерть
                    ms.mCD.get(tc_to).mPl_t.put(ob, calcPntDeath(8, tc_from));
                    break;
                case 123456 :
                    continue;
                default :
                    sw.swe_calc_ut(jd2, ob, flags, xp, serr);
                    ms.mCD.get(tc_to).mPl_t.put(ob, xp[0]);  // долгота
            }
        }
        // calcHs4Repeat also reads tc_from for time and place and writes the Hs_t of tc_to.
        calcHs4Repeat(tc_from, tc_to);
    }

    /**
     * Variant in which life and death use cd_event against itself. The day difference is 0, so
     * arc4life_death returns 0, the life point becomes 0° and the death point 360 − 0 = 360°.
     */
    public void calc4repeat(CardData cd, CardData cd_event)    {
        double[] xp = new double[6];
        StringBuffer serr = new StringBuffer();
        double jd2 = cd.get_jd() + Ephem.TIME4REPEAT;
        for (int ob: cd.l_obj) {
            switch (ob) {
                case 100 :
                    sw.swe_calc_ut(jd2, 10, flags, xp, serr);
                    cd.mPl_t.put(ob, MathVnu.plus180(xp[0]));  // долгота
                    break;
                case 110 :
                    sw.swe_calc_ut(jd2, 11, flags, xp, serr);
                    cd.mPl_t.put(ob, MathVnu.plus180(xp[0]));  // долгота
                    break;
                case 123 : // жизнь
                    cd.mPl_t.put(ob, calcPntLife(cd_event, cd_event));
                    break;
                case 124 : // смерть
                    cd.mPl_t.put(ob, calcPntDeath(cd_event, cd_event));
                    break;
                case 123456 :
                    continue;
                default :
                    sw.swe_calc_ut(jd2, ob, flags, xp, serr);
                    cd.mPl_t.put(ob, xp[0]);  // долгота
            }
        }
        calcHs4Repeat(cd);
    }


    /**
     * Fills every object of cd at its own time and 15 minutes later in one pass, then sets houses,
     * harmonic, optional declinations and tenements. The lot 123456 is first added to or dropped
     * from the object list according to ms.numKit.with_jreb.
     */
    public void calcAllPl(CardData cd) {
        // The lot is added only once and is given its longitude and a false retrograde flag ahead
        // of the main loop.
        if (ms.numKit.with_jreb) {
            if (!cd.l_obj.contains(123456))
                cd.l_obj.add(123456);
            cd.mPl.put(123456, ms.jreb.calc_one_lot(cd, NumKit.get_cur_jreb()));
            cd.mPl_r.put(123456, false);
        } else {
            // The lot is removed by its index, because remove(int) on a List<Integer> removes by
            // position; passing 123456 directly would be read as a position, not as the element.
            int ind = cd.l_obj.indexOf(123456);
            if (ind != -1) cd.l_obj.remove(ind);
        }
        udn.findDayNight(ms.eph, cd);
        // jd_sh lies 15 minutes later; planets and nodes are evaluated at both times, so mPl_t is
        // filled in the same loop.
        double jd_sh =  cd.get_jd() + Ephem.TIME4REPEAT;
        double[] xp = new double[6];
        double[] xp_sh = new double[6];
        for (int ob: cd.l_obj) {
            switch (ob) {
                case 10 :
                    sw.swe_calc_ut(cd.get_jd(), 10, 33040, xp, serr);
                    sw.swe_calc_ut(jd_sh, 10, 33040, xp_sh, serr);
                    break;
                case 11 :
                    sw.swe_calc_ut(cd.get_jd(), 11, SEFLG_TOPOCTR | SEFLG_SPEED, xp, serr);
                    sw.swe_calc_ut(jd_sh, 11, SEFLG_TOPOCTR | SEFLG_SPEED, xp_sh, serr);
                    break;
                case 100 :
                    sw.swe_calc_ut(cd.get_jd(), 10, 33040, xp, serr);
                    xp[0] = (xp[0] + 180) % 360; // нисходящий
                    sw.swe_calc_ut(jd_sh, 10, 33040, xp_sh, serr);
                    xp_sh[0] = (xp_sh[0] + 180) % 360;
                    break;
                case 110 :
                    sw.swe_calc_ut(cd.get_jd(), 11, SEFLG_TOPOCTR | SEFLG_SPEED, xp, serr);
                    xp[0] = (xp[0] + 180) % 360; // нисходящий
                    sw.swe_calc_ut(jd_sh, 11, SEFLG_TOPOCTR | SEFLG_SPEED, xp_sh, serr);
                    xp_sh[0] = (xp_sh[0] + 180) % 360; // нисходящий
                    break;
                case 123 : // жизнь
                    if (cd.get_tc() != 0 && cd.get_tc() != 7) {
                        xp[0]  = calcPntLife(8, 0);
                        xp[1]  = 0;
                        xp[3]  = 1;
                    } else xp[0] = 0;
                    // Life and death get 0 as their 15-minute value.
                    xp_sh[0] = 0;
                    break;
                case 124 : // смерть
                    if (cd.get_tc() != 0 && cd.get_tc() != 7) {
                        xp[0]  = calcPntDeath(8, 0);
                        xp[1]  = 0;
                        xp[3]  = 1;
                    } else xp[0] = 0;
                    xp_sh[0] = 0;
                    break;
                case 343 : // сизигия
                    xp[0] = calc_sizig(0);
                    xp[1]  = 0;
                    xp[3]  = 1;
                    break;
                case 123450 :
                    xp[0] =  calcJrebKF(cd.get_tc());
                    xp[1]  = 0;
                    xp[3]  = 1;
                    break;
                case 123451 :
                    xp[0] =  calcJrebKS(cd.get_tc());
                    xp[1]  = 0;
                    xp[3]  = 1;
                    break;
                case 123452 : // вертекс
                    xp[0] = calc_vertex(cd.get_tc());
                    xp[1] = 0;
                    xp[3] = 1;
                    break;
                case 123456 :
                    xp[0] =  ms.jreb.calc_one_lot(cd, NumKit.get_cur_jreb());
                    xp[1]  = 0;
                    xp[3]  = 1;
                    break;
                default :
                    sw.swe_calc_ut(cd.get_jd(), ob, flags, xp, serr);
                    sw.swe_calc_ut(jd_sh, ob, flags, xp_sh, serr);
            }
            cd.mPl.put(ob,  xp[0]); // долгота
            cd.mPl_l.put(ob,  xp[1]); // широта
            cd.mPl_r.put(ob,  xp[3] < 0); // если < 0 то ретро
            cd.mPl_v.put(ob,  xp[3]);
            cd.mPl_t.put(ob,  xp_sh[0]);
        }
        // Houses come from calc_hs(cd) before the harmonic is applied, so cusps never carry the
        // multiplier.
        calc_hs(cd);
        if (cur_harmonic > 1) {
            for (int ob: cd.l_obj) {
                cd.mPl.put(ob, cd.mPl.get(ob) * cur_harmonic % 360);
            }
        }
        if (aMain.M2 == 9) calcDecl_RA(cd);
        if (cd.calc_tenement) {
            tenement = new Tenement();
            cd.m_tenement.clear();
            tenement.find_tenement(cd);
        }
    }

    /**
     * Arc between objects 6 and 4 under the day/night rule, added to this card's first cusp from
     * calc_asc.
     */
    public double calcJrebKS(int tc) {
        return calcArcByDayNight(ms.mCD.get(tc).getDayNight(), calc_obj(tc,6), calc_obj(tc,4), calc_asc(tc));
    }

    /**
     * Same rule, with objects 0 and 1 as the pair.
     */
    public double calcJrebKF(int tc) {
        return calcArcByDayNight(ms.mCD.get(tc).getDayNight(), calc_obj(tc,0), calc_obj(tc,1), calc_asc(tc));
    }

    /**
     * Day (DN true) takes the forward arc from p_from to p_to, night the forward arc from p_to to
     * p_from, and the arc is added to p_begin modulo 360. With p_from 100, p_to 40 and p_begin
     * 200, day gives 300 + 200 = 500 % 360 = 140 and night gives 60 + 200 = 260.
     */
    private double calcArcByDayNight(boolean DN, double p_from, double p_to, double p_begin) {
        double pars;
        if (DN) pars = p_from > p_to ? (360 - p_from + p_to) : (p_to - p_from);
        else pars = p_from > p_to ? (p_from - p_to) : (360 - p_to + p_from);
        return (pars + p_begin) % 360;
    }

    /**
     * Returns the shared xp. The local flags SEFLG_SWIEPH | SEFLG_SPEED are used instead of the
     * user's flags.
     */
    public double[] CalcStars(double jd, int numStar) {
        StringBuffer star = new StringBuffer();
        // The star title is taken by index from TitleStar.title_star, so numStar must be a valid
        // index. A new StringBuffer is built on each call because swe_fixstar_ut takes one.
        star.append(TitleStar.title_star[numStar]);
        int flags = SEFLG_SWIEPH | SEFLG_SPEED;
        sw.swe_fixstar_ut(star, jd, flags, xp, serr);
        return xp;
    }

    // расчет точки Жизни
    private double calcPntLife(int tc_vne, int tc_vnu) {
        // arc4life_death returns a value between −360 and 360, and a negative one is moved into
        // range by adding 360, e.g. −30 becomes 330.
        double old = arc4life_death(ms.mCD.get(tc_vne).get_jd() - ms.mCD.get(tc_vnu).get_jd(), true);
        return old < 0 ? (360 + old) : old;
    }

    /**
     * The death point runs the other way: −a gives a, and a positive a gives 360 − a. 2 × 9 ×
     * 365.242196 = 6574.36 days give an arc of 60°, so the point is 300°.
     */
    private double calcPntDeath(CardData cd_vne, CardData cd_vnu) {
        double old = arc4life_death(cd_vne.get_jd() - cd_vnu.get_jd(), false);
        return old < 0 ? (-old) : (360 - old);
    }

    private double calcPntLife(CardData cd_vne, CardData cd_vnu) {
        double old = arc4life_death(cd_vne.get_jd() - cd_vnu.get_jd(), true);
        return old < 0 ? (360 + old) : old;
    }

    private double calcPntDeath(int tc_vne, int tc_vnu) {
        double old = arc4life_death(ms.mCD.get(tc_vne).get_jd() - ms.mCD.get(tc_vnu).get_jd(), false);
        return old < 0 ? (-old) : (360 - old);
    }

    /**
     * Gives 30° per 7 tropical years for life and per 9 for death; 2556.70 days give 30 × 2556.70
     * / (7 × 365.242196) = 30° for life. Java's % keeps the sign of the day difference, so the
     * result lies between −360 and 360.
     */
    private double arc4life_death(double val, boolean life_death) {
        return 30 * val / ((life_death ? 7 : 9) * 365.242196) % 360;
    }

    /**
     * Event card 8 lends its time, zone and place to card 1, which is then filled as an ordinary
     * chart.
     */
    private void calc_transit(Map<Integer, CardData> mCD) {
        CD2CD(mCD.get(8), mCD.get(1));
        calc_card(mCD.get(1));
    }

    /**
     * calc4repeat runs only with ms.calc4table, after the unshifted values are in place.
     */
    private void calc_card(CardData cd) {
        calcAllPl(cd);
        calc_hs(cd);

        if (ms.calc4table) calc4repeat(cd);
    }

    private void calc_card_rev(Map<Integer, CardData> mCD, VV[] vv) {
        int tc_vne = vv[0].getVne();
        CD2CD(mCD.get(8), mCD.get(tc_vne));
        // The card date is mirrored around the radix date: jd = 2·jd_vnu − jd_event. A radix of
        // 2450000 and an event of 2450100 give 2449900, 100 days before the radix.
        mCD.get(tc_vne).jd = mCD.get(vv[0].getVnu()).get_jd() * 2 - mCD.get(8).get_jd();
        calc_card(mCD.get(tc_vne));
        if (ms.calc4table) calc4repeat(mCD.get(tc_vne));
    }

    /**
     * Fills card 0 (cd_nat1), card 7 (cd_nat2) or both, according to one_two_both.
     */
    public void calc_sinastr(VV[] vv, int one_two_both) {
        int tc_vne = vv[0].getVne();
        int tc_vnu = vv[0].getVnu();
        ms.lis("sin_vne: " + tc_vne + "  sin_vnu: " + tc_vnu + "  one_two: " + one_two_both);
        // New ArrayList copies give card 5 the inner card's objects and card 7 card 0's objects,
        // so later edits of one list do not change the other.
        ms.mCD.get(5).l_obj = new ArrayList<>(ms.mCD.get(tc_vnu).l_obj);
        ms.mCD.get(7).l_obj = new ArrayList<>(ms.mCD.get(0).l_obj);
        // with_jreb is read by calcAllPl(CardData) to add or drop lot 123456, so it is set before
        // the calls below.
        ms.numKit.with_jreb = aMain.M2 == 4;
        vv[0].single_single = false;
        CardData cd_nat1 = ms.mCD.get(0);
        CardData cd_nat2 = ms.mCD.get(7);

        // 1 fills card 0, 2 fills card 7, and 3 and 6 fill both; 6 also sets single_single. Any
        // other value fills nothing.
        switch (one_two_both) {
            case 1 :
                CardData cd_vnu = cd_nat1;
                ms.eph.calcAllPl(cd_vnu);
                break;
            case 2 : ms.eph.calcAllPl(cd_nat2); break;
            case 3 :
                cd_vnu = cd_nat1;
                CardData cd_vne = cd_nat2;
                ms.eph.calcAllPl(cd_vnu);
                ms.eph.calcAllPl(cd_vne);
                break;
            case 6 :
                cd_vnu = cd_nat1;
                cd_vne = cd_nat2;
                ms.eph.calcAllPl(cd_vnu);
                ms.eph.calcAllPl(cd_vne);
                vv[0].single_single = true;
                break;
        }
    }

    /**
     * The result card takes the middle date from date_minus_date, the averaged latitude, longitude
     * and time zone, and a name joined from both cards.
     */
    private void calcDevison(CardData cd1, CardData cd2, CardData cd_res) {
        cd_res.set_jd(ms.eph.date_minus_date(cd1.get_jd(), cd2.get_jd()));
        cd_res.lat = (cd1.lat + cd2.lat) / 2;
        cd_res.lon = (cd1.lon + cd2.lon) / 2;
        cd_res.set_tz((cd1.get_tz() + cd2.get_tz()) / 2.0);
        cd_res.set_name(ms.getResStr("kit_tc_81") + ": " + cd1.get_name() + " + " + cd2.get_name());
    }

    public void calcPr0(Map<Integer, CardData> mCD, VV vv) {
        ms.lis("calcPr0() tc_vne: " + vv.getVne() + " tc_vnu: " + vv.getVnu());
        // coord_progr decides whose place and zone the progressed card takes: event card 8 or the
        // inner card.
        int tc4lat_lon_tz = coord_progr ? 8 : vv.getVnu();
        CD2CD(mCD.get(tc4lat_lon_tz), mCD.get(vv.getVne()));
        // Sets the day-for-year date; time zone, place and zone were copied by CD2CD just before.
        mCD.get(vv.getVne()).set_jd(calc_date_progression_s_g(mCD.get(vv.getVnu()).get_jd(), mCD.get(8).get_jd()));
        calc_card(mCD.get(vv.getVne()));
    }


    // возвращает дату прогресии по дню за год
    public double calc_date_progression_s_g(double jd_vnu, double jd_event) {
        // Each tropical year after jd_vnu counts as one day: an event 36524.2196 days (100 years)
        // later gives jd_vnu + 100. An event before jd_vnu gives a date before it.
        double otn_prog = (jd_event - jd_vnu) / 365.242196;
        return otn_prog + jd_vnu;
    }

    public String cr_date2card(int tc) {
        ms.dt.set_jd(tc);
        return ms.dt.getDateTimeStr(true);
    }

    /**
     * Sets the house-system string to "k" and restores it at the end. The calc_hs switches read
     * that string, and "k" matches none of their cases, so the cusps are copied straight from
     * swe_houses; the number passed to swe_houses is still num_system_hs.
     */
    private void calcPrSAA_Slow(int tc_vnu) {
        String temp_hs = ms.set_eph.get_house_system();
        ms.set_eph.set_house_system("k");

        double lat_temp = ms.mCD.get(tc_vnu).get_lat();
        // The inner card's latitude is swapped for the corrected one only while its chart is
        // computed, and is put back afterwards.
        ms.mCD.get(tc_vnu).set_lat(get_lat4koch_saa(lat_temp));
        calcAllPl(tc_vnu);
        ms.mCD.get(tc_vnu).set_lat(lat_temp);

        int tc_vne = 2;
        // Card 2 takes event card 8's time and place, and its latitude is corrected the same way
        // for calcPrMC_Year and restored after.
        CD2CD(8, tc_vne);
        lat_temp = ms.mCD.get(tc_vne).get_lat();
        ms.mCD.get(tc_vne).set_lat(get_lat4koch_saa(lat_temp));
        calcPrMC_Year(tc_vne, tc_vnu);
        ms.mCD.get(tc_vne).set_lat(lat_temp);
        ms.set_eph.set_house_system(temp_hs);
    }


    private void calcPrSAA_Fast(CardData cd_vnu, CardData cd_vne, CardData cd_event) {
        String temp_hs = ms.set_eph.get_house_system();
        ms.set_eph.set_house_system("k");
        double lat_temp = cd_vnu.get_lat();
        calcAllPl(cd_vnu);
        cd_vnu.set_lat(lat_temp);

        int tc_vne = 2;
        CD2CD(8, tc_vne);
        double lat_temp1 = cd_vne.get_lat();
        // Days between radix and event. The outer card is set to radix + days/12, so one year
        // moves it 30.44 days.
        double kolvo_day = calc_count_days(cd_vnu, cd_event);
        double Y = kolvo_day / 12.0;
        cd_vne.set_jd(cd_vnu.get_jd() + Y);
        calcAllPl(cd_vne);
        double lat_new = get_lat4koch_saa(lat_temp1);
        // The target cusp 10 moves 30.02° per year from the radix Hs[9] (cusp 10); 10 years give
        // 300.2°.
        double Y1 = 30.02 * (kolvo_day / 365.242196);
        double mc = (cd_vnu.Hs[9] + Y1) % 360;
        // The search starts at radix + days × v, and seven calcDateJulStep steps move it toward
        // the date when cusp 10, at the corrected latitude and the radix longitude, equals the
        // target.
        double v = 0.0025231481481481, DateJul = cd_vnu.get_jd() + kolvo_day * v;
        for (int i = 0; i < 7; i++)
            DateJul += calcDateJulStep(DateJul, lat_new, cd_vnu.lon, mc, v);

        double[] hs = new double[13];
        calc_houses(DateJul, lat_new, cd_vnu.lon, hs);
        for (byte ii = 0; ii < 13; ii++) {
            cd_vne.Hs[ii] = hs[ii];
        }
        // date_card is static on CardData, so this text replaces whatever an earlier calculation
        // wrote there.
        CardData.date_card = cr_date2card(tc_vne) + "<br> Duga: " + kolvo_day;
        cd_vne.set_lat(lat_temp1);
        ms.set_eph.set_house_system(temp_hs);
    }

    /**
     * Returns lat unchanged unless the geoid setting is on. Otherwise it reads Const.lat_correct
     * at the whole degree of |lat| and at the next degree, interpolates by the fractional part and
     * divides by 60 before adding or subtracting.
     */
    double get_lat4koch_saa(double lat) {
        if (ms.set_eph.get_geoid()) {
            int num_lat = (int) lat;
            num_lat = num_lat < 0 ? -num_lat : num_lat;
            int grad = (int) lat;
            double drobn = lat - grad;

            // Indexes num_lat and num_lat + 1, so |lat| must stay below the table length minus
            // one. With table values 10 and 12 and lat 55.5, delta is 2 and l1 < l2, so the result
            // is 55.5 + (2 × 0.5 + 10)/60 = 55.6833.
            double l1 = Const.lat_correct[num_lat];
            double l2 = Const.lat_correct[num_lat + 1];
            double delta = l1 > l2 ? l1 - l2 : l2 - l1;
            if (l1 > l2) return (lat - ((l1 - delta * drobn) / 60.0));
            else return (lat + ((delta * drobn + l1) / 60.0));
        } else return lat;
    }

    /**
     * Planets of card 2 come from radix + Y days (one day per year). Its cusps are interpolated
     * between the radix-place houses of day int(Y) and day int(Y) + 1 after the radix.
     */
    private void calcRadiar(int tc_vnu) {
        calcAllPl(tc_vnu);
        calc_hs(tc_vnu);
        int tc_vne = 2;
        copyLatLon(tc_vnu, tc_vne);
        ms.mCD.get(tc_vne).set_zone(ms.mCD.get(tc_vnu).get_zone());
        // 11139.89 days (30.5 years) give Y = 30.5, so planets come from 30.5 days after the radix
        // and cusps lie halfway between those of days 30 and 31.
        double kolvo_day = calc_count_days(ms.mCD.get(tc_vnu), ms.mCD.get(8));
        double Y = kolvo_day / 365.242196;
        ms.mCD.get(tc_vne).set_tz(ms.mCD.get(tc_vnu).get_tz());
        ms.mCD.get(tc_vne).set_jd(ms.mCD.get(tc_vnu).get_jd() + Y);
        ms.eph.calcAllPl(tc_vne);
        ms.eph.calc_hs(tc_vne);

        double temp1DateJul = ms.mCD.get(tc_vnu).get_jd() + (int) Y;
        double[] ar2 = new double[13];
        calc_houses(temp1DateJul, ms.mCD.get(tc_vnu).lat, ms.mCD.get(tc_vnu).lon, ar2);
        double temp2DateJul = ms.mCD.get(tc_vnu).get_jd() + (int) Y + 1;
        double[] ar3 = new double[13];
        calc_houses(temp2DateJul, ms.mCD.get(tc_vnu).lat, ms.mCD.get(tc_vnu).lon, ar3);

        SwissLib swl = new SwissLib();
        for (int hs = 0; hs < 13; hs++) {
            // The wrap test keeps deltaHS within 0–360 when a cusp passes 0°, e.g. 355° to 5°
            // gives 10°; ar2 plus the part-year fraction of deltaHS then lies between ar2 and ar3.
            double deltaHS = ar3[hs] < ar2[hs] ? 360 - ar2[hs] + ar3[hs] : ar3[hs] - ar2[hs];
            double new_gr = (ar2[hs] + deltaHS * (Y - (int) Y)) % 360;
            ms.mCD.get(tc_vne).Hs[hs] = swl.swe_degnorm(new_gr);
        }
        if (ms.calc4table) {
            calc4repeat(tc_vne, tc_vne);
            calc4repeat(tc_vnu, tc_vnu);
        }
        CardData.date_card = cr_date2card(tc_vne) + "\nDugaMC: " + (kolvo_day / 365.242196);
    }

    private void calcPr2(int tc_vnu, byte chart) {
        calcAllPl(tc_vnu);
        int tc_vne = 2;
        ms.mCD.get(tc_vne).set_tz(ms.mCD.get(tc_vnu).get_tz());
        if (coord_progr) copyLatLon(8, tc_vne);
        else copyLatLon(tc_vnu, tc_vne);
        calcPrMC_Year(tc_vne, tc_vnu);
        if (ms.calc4table) {
            calc4repeat(tc_vnu, tc_vnu);
            calc4repeat(tc_vne, tc_vne);
            calcPrMC_YearRepeat(tc_vne);
        }
    }

    private double calcDateJulStep(double DJ, double lat, double lon, double mc, double v) {
        return (mc - calc_hs(DJ, lat, lon, 9)) * v;
    }

    /**
     * The outer card gets positions at radix + Y days, with Y the age in years. Its cusps are
     * those of the date when cusp 10 at the radix place reaches radix cusp 10 + Y degrees.
     */
    private void calcPrMC_Year(int tc_vne, int tc_vnu) {
        double kolvo_day = calc_count_days(ms.mCD.get(tc_vnu), ms.mCD.get(8));
        double Y = kolvo_day / 365.242196;
        ms.mCD.get(tc_vne).set_jd(ms.mCD.get(tc_vnu).get_jd() + Y);
        calcAllPl(tc_vne);

        // One degree per year: with a radix cusp 10 of 100°, 30 years give a target of 130°.
        double mc = (ms.mCD.get(tc_vnu).Hs[9] + Y) % 360;
        // v is days per degree of cusp-10 motion. Starting at radix + days × v, each of the seven
        // steps adds (target − cusp 10) × v, so the date ends near the one where cusp 10 meets the
        // target.
        double v = 0.0025231481481481, DateJul = ms.mCD.get(tc_vnu).get_jd() + kolvo_day * v;
        for (int i = 0; i < 7; i++)
            DateJul += calcDateJulStep(DateJul, ms.mCD.get(tc_vnu).lat, ms.mCD.get(tc_vnu).lon, mc, v);

        double[] hs = new double[13];
        calc_houses(DateJul, ms.mCD.get(tc_vnu).lat, ms.mCD.get(tc_vnu).lon, hs);
        for (byte ii = 0; ii < 13; ii++) {
            ms.mCD.get(tc_vne).Hs[ii] = hs[ii];
        }
        CardData.date_card = cr_date2card(tc_vne) + "<br> Duga: " + kolvo_day;
    }


    /**
     * jd4rep records the 15-minute-later time. The cusp test values are the current cusps plus
     * 0.1°, not wrapped, so 359.95 becomes 360.05.
     */
    private void calcPrMC_YearRepeat(int tc_vne) {
        ms.mCD.get(tc_vne).jd4rep = ms.mCD.get(tc_vne).get_jd() + Ephem.TIME4REPEAT;
        calc4repeat(tc_vne, tc_vne);
        for (byte i = 0; i < 13; i++) {
            ms.mCD.get(tc_vne).Hs_t[i] = (ms.mCD.get(tc_vne).Hs[i] + 0.1);
        }
    }


    /**
     * Planets of card 2 come from radix + days/12. Its cusps come from the date when cusp 10
     * reaches the radix cusp 10 + 30° per year at the radix place.
     */
    private void calcPrS4S12(int tc_vnu, byte chart) {
        calcAllPl(tc_vnu);

        int tc_vne = 2;
        if (coord_progr) copyLatLon(8, tc_vne);
        else copyLatLon(tc_vnu, tc_vne);

        double kolvo_day;
        kolvo_day = calc_count_days(ms.mCD.get(tc_vnu), ms.mCD.get(8));
        ms.mCD.get(tc_vne).set_jd(ms.mCD.get(tc_vnu).get_jd() + kolvo_day / 12.0);

        calcAllPl(tc_vne);

        // 365.242196 days move the target 30°, while the planets move to 30.44 days after the
        // radix.
        double mc = (ms.mCD.get(tc_vnu).Hs[9] + 30 * kolvo_day / 365.242196) % 360;
        double v = 0.0025231481481481;
        // Unlike calcPrMC_Year, the search starts at the radix date itself.
        double DateJul = ms.mCD.get(tc_vnu).get_jd();
        for (int i = 0; i < 7; i++)
            DateJul += calcDateJulStep(DateJul, ms.mCD.get(tc_vnu).lat, ms.mCD.get(tc_vnu).lon, mc, v);

        ms.mCD.get(tc_vne).jd4rep = DateJul;

        // calc_hs reads time and place from its first card, so the inner card briefly takes
        // DateJul to give card 2 cusps for that date at the radix place. The inner card's own date
        // is restored right after.
        double temp_jd = ms.mCD.get(tc_vnu).get_jd();
        ms.mCD.get(tc_vnu).set_jd(DateJul);
        calc_hs(tc_vnu, tc_vne);
        ms.mCD.get(tc_vnu).set_jd(temp_jd);

        CardData.date_card = cr_date2card(tc_vne) + "<br> Duga: " + kolvo_day;

        if (ms.calc4table) {
            calc4repeat(tc_vnu, tc_vnu);
            calcPrS4S12Repeat(tc_vne, tc_vnu);
        }
    }


    /**
     * The outer card gets the 15-minute shift from calc4repeat itself. The inner card moves to
     * jd4rep + 15 minutes so its houses follow the progressed MC date, and is put back after.
     */
    private void calcPrS4S12Repeat(int tc_vne, int tc_vnu) {
        calc4repeat(tc_vnu, tc_vnu);
        calc4repeat(tc_vne, tc_vne);
        double temp_jd = ms.mCD.get(tc_vnu).get_jd();
        ms.mCD.get(tc_vnu).set_jd(ms.mCD.get(tc_vne).jd4rep + Ephem.TIME4REPEAT);
        calcHs4Repeat(tc_vnu, tc_vne);
        ms.mCD.get(tc_vnu).set_jd(temp_jd);
    }


    /**
     * Finds when the object reaches cusp 10 (index 9). It starts from two clc_rise_obj searches
     * for object 0 near the card's date, then seven times adds the forward arc from cusp 10 to the
     * object, times v days.
     */
    private double calc_obj_on_mc(int obj, int tc) {
        double v = 0.0025231481481481;
        double dj, DateJul, pnt, mc, arc;
        dj = ms.mCD.get(tc).get_jd();
        // The first search result, moved back 1.5 days, is searched again, so the start is the
        // first result found after that earlier point.
        DateJul = clc_rise_obj(dj, ms.mCD.get(tc).lat, ms.mCD.get(tc).lon, 0) - 1.5;
        DateJul = clc_rise_obj(DateJul, ms.mCD.get(tc).lat, ms.mCD.get(tc).lon, 0);
        for (byte s = 0; s < 7; s++) {
            pnt = calc_obj(DateJul, tc, obj);
            mc = calc_hs(DateJul, ms.mCD.get(tc).lat, ms.mCD.get(tc).lon, 9);
            // The arc is taken forward, from 0 to 360, so each step moves the date later; cusp 10
            // at 350° and the object at 10° give 20 × v days.
            arc = mc > pnt ? 360 - mc + pnt : (pnt - mc);
            DateJul += arc * v;
        }
        return DateJul;
    }

    /**
     * Moves a date forward until object num_obj lies 0–0.2° past cusp index cuspid (0-based). With
     * forward false, it first moves to the result of two clc_rise_sun searches starting 1.1 days
     * before the card's date.
     */
    public double calc_obj_on_cuspid(int tc, int num_obj, boolean forward, int cuspid) {
        double dj, pnt, house, arc = 361;
        dj = ms.mCD.get(tc).get_jd();
        rise = false;
        if (!forward) {
            dj = clc_rise_sun(dj, ms.mCD.get(tc).lat, ms.mCD.get(tc).lon) - 1.1;
            dj = clc_rise_sun(dj, ms.mCD.get(tc).lat, ms.mCD.get(tc).lon);
            ms.lis("dj: " + ms.dt.jd2date(dj, 3.0));
        }
        if (rise && cuspid == 0) {
            if (num_obj != 0) dj = clc_rise_obj(tc, num_obj);
            ms.lis("2 dj: " + ms.dt.jd2date(dj, 3.0));
        } else {
            // Each pass adds V4Hs days per degree of forward arc from cusp to object; an arc of
            // 90° adds 0.0512 days.
            while (arc > 0.2) {
                pnt = calc_obj(dj, tc, num_obj);
                house = calc_hs(dj, ms.mCD.get(tc).lat, ms.mCD.get(tc).lon, cuspid);
                arc = house > pnt ? (pnt - house + 360) : (pnt - house);
                dj += V4Hs * arc;
            }
        }
        ms.lis("3 dj: " + ms.dt.jd2date(dj, 3.0));
        return(dj);
    }



    /**
     * The direction comes from ms.numKit's code, not from the num_kit_tc argument: even codes (30,
     * 32 …) are direct and odd ones converse.
     */
    public void calcDr(CardData cd_vnu, CardData cd_vne, CardData cd_event, int num_kit_tc) {
        calcAllPl(cd_vnu);
        boolean direct;
        direct = ms.numKit.num_kit_tc % 2 == 0;
        int var = 0;
        // Codes 30–37 map in pairs to methods 0–3 (30/31 → 0 … 36/37 → 3), while 38 and 39 give
        // methods 4 and 5 on their own.
        switch (num_kit_tc) {
            case 30:
            case 31:
                var = 0; break;
            case 32:
            case 33:
                var = 1; break;
            case 34:
            case 35:
                var = 2; break;
            case 36:
            case 37:
                var = 3; break;
            case 38:
                var = 4; break;
            case 39:
                var = 5; break;
        }
        // The plain run fills mPl and Hs. With the table flag, calc4repeat first fills the inner
        // card's 15-minute values, and the repeat run then writes the outer card's 0.1° test
        // values.
        calcDrVariant(cd_vnu, cd_vne, cd_event, direct, NOT_REPEAT, var);
        if (ms.calc4table) {
            calc4repeat(cd_vnu, cd_vne);
            calcDrVariant(cd_vnu, cd_vne, cd_event, direct, REPEAT, var);
        }
    }

    /**
     * Turns the day count into an arc per method. For 3652.42196 days (10 years): 0 → 10°, 1 →
     * 9.856°, 2 → 137.77°, 3 → 3703.55°, 4 → 300°, 5 → 3600°. Only the label uses arc % 360;
     * ObjPlusDelta gets the full arc, and o360 reduces each sum.
     */
    public void calcDrVariant(CardData cd_vnu, CardData cd_vne, CardData cd_event, boolean direct, boolean repeat, int var) {
        double count_days = calc_count_days(cd_vnu, cd_event), arc;
        switch (var) {
            case 0 :
                arc =  count_days / 365.242196;
                break;
            case 1 :
                arc =  0.9855555555555556 * count_days / 365.242196;
                break;
            case 2 :
                arc =  1.030584 * count_days / 27.321582;
                break;
            case 3 :
                arc =  count_days * 1.014;
                break;
            case 4 :
                arc =  30 * count_days / 365.242196;
                break;
            case 5 :
                arc =  count_days * 360 / 365.242196;
                break;
            default: arc =  count_days;
                break;
        }
        if (repeat) ObjPlusDeltaRepeat(cd_vnu, cd_vne, arc, direct);
        else {
            ObjPlusDelta(cd_vnu, cd_vne, arc, direct);
            CardData.arc = arc;
            CardData.date_card = Const.hooks(s_duga + ": " + d2g.deg2str(arc % 360, true, false));
        }
    }

    /**
     * Absolute difference, so the order of the two cards does not matter; the direction comes from
     * each caller's own flag.
     */
    private double calc_count_days(CardData cd_vnu, CardData cd_vne) {
        return Math.abs(cd_vne.get_jd() - cd_vnu.get_jd());
    }


    /**
     * Adds the arc for direct and subtracts it for converse, for every inner-card object and cusps
     * 0–11; Hs[12] keeps its old value.
     */
    private void ObjPlusDelta(CardData cd_vnu, CardData cd_vne, double arc, boolean d) {
        double delta = d ?  arc : -arc;
        for (int ob: cd_vnu.l_obj) {
            cd_vne.mPl.put(ob, o360(cd_vnu.mPl.get(ob) + delta));
        }
        for (int i = 0; i < 12; i++) {
            cd_vne.Hs[i] = (o360(cd_vnu.Hs[i] + delta));
        }
    }


    /**
     * The test values are ±0.1° from the outer card's own positions, signed first by the arc and
     * then by the direction.
     */
    private void ObjPlusDeltaRepeat(CardData cd_vnu, CardData cd_vne, double arc, boolean d)   {
        double delta = arc < 0 ? -0.1 : 0.1;
        delta = d ?  delta : -delta;
        for (int ob: cd_vne.l_obj) {
            cd_vne.mPl_t.put(ob, o360(cd_vne.mPl.get(ob) + delta));
        }
        for (int i = 0; i < 12; i++) {
            cd_vne.Hs_t[i] = (o360(cd_vne.Hs[i] + delta));
        }
    }

    /**
     * Wraps into 0–360: −30 gives 360 − 30 = 330, and 370 gives 10.
     */
    public double o360(double var) {
        return var <  0 ? 360 - abs(var) % 360.0 : var % 360.0 ;
    }

    private void calcDr2(CardData cd_vnu, CardData cd_vne, CardData cd_event, NumKit numKit) {
        calcAllPl(cd_vnu);
        // 900–909 run objects 0–9 directly, while 910–916 subtract 10 and run converse, so 913
        // gives object 3 converse.
        int num_obj = numKit.num_kit_tc - 900;
        boolean direct;
        if (num_obj > 9) {
            num_obj -= 10;
            direct = false; // обратно
        } else direct = true;

        // The outer card first takes the inner card's date and time zone; calcDrVtorichn then
        // replaces the date.
        copyJD_TZ(cd_vnu, cd_vne);
        if (coord_progr) copyLatLon(cd_event, cd_vne);
        else copyLatLon(cd_vnu, cd_vne);
        calcDrVtorichn(cd_vnu, cd_vne, cd_event, num_obj, direct);
        if (ms.calc4table) calcDrVtorichnRepeat(cd_vne.get_tc(), direct);
    }

    private void calcDrVtorichn(CardData cd_vnu, CardData cd_vne, CardData cd_event, int num_ob, boolean direct) {
        // The age in years is used as days, and converse subtracts it.
        double kolvo_day = calc_count_days(cd_vnu, cd_event) / 365.242196;
        kolvo_day = direct ? kolvo_day : -kolvo_day;
        cd_vne.set_jd(cd_vnu.get_jd() + kolvo_day);
        double p_vne = calc_obj(cd_vne, num_ob);
        double p_vnu = calc_obj(cd_vnu, num_ob);
        // The direct arc is the chosen object's forward motion, and the converse arc is minus its
        // backward motion. Direct with a radix of 350° and a progressed 10° gives 20°.
        double arc = direct ? (p_vne > p_vnu ? (p_vne - p_vnu) : (360 - p_vnu + p_vne)) : -(p_vnu > p_vne ? (p_vnu - p_vne) : (360 - p_vne + p_vnu));

        // The radix is recalculated, then all its positions and cusps are shifted by that arc into
        // the outer card and wrapped by to360.
        calcAllPl(cd_vnu);
        for (int obj: cd_vnu.l_obj) {
            cd_vne.mPl.put(obj, to360(cd_vnu.mPl.get(obj) + arc));
        }
        for (int i = 0; i < Const.HS.length; i++) {
            cd_vne.Hs[i] = to360(cd_vnu.Hs[i] + arc);
        }
        CardData.date_card = Const.hooks(s_duga + ": " + d2g.deg2str(arc, true, false));
    }

    /**
     * Adds 360 once, so it suits inputs above −360: −20 gives 340 and 380 gives 20.
     */
    public double to360(double val) {
        val = val < 0 ? 360 + val : val;
        return val % 360;
    }


    /**
     * The test values are ±0.1° from the outer card's positions and cusps 0–11.
     */
    private void calcDrVtorichnRepeat(int tc_vne, boolean direct) {
        double val;
        if (direct)  val = 0.1;
        else         val = -0.1;

        for (int obj = 0; obj < ms.mCD.get(tc_vne).l_obj.size(); obj++) {
            int num_obj = ms.mCD.get(tc_vne).l_obj.get(obj);
            ms.mCD.get(tc_vne).mPl_t.put(num_obj, to360(ms.mCD.get(tc_vne).mPl.get(num_obj) +  val));
        }
        for (int hs = 0; hs < 12; hs++) {
            ms.mCD.get(tc_vne).Hs_t[hs] = to360(ms.mCD.get(tc_vne).Hs[hs] +  val);
        }
    }


    /**
     * Forward arc from the first point to the second: 350 to 10 gives 20.
     */
    private double calc_arc_between_point(double pnt_from, double pnt_to) {
        return pnt_from > pnt_to ? 360 - pnt_from + pnt_to : pnt_to - pnt_from;
    }

    /**
     * Difference wrapped into 0–360: 10 − 20 gives 350.
     */
    private double obj_minus_obj(double pnt_from, double pnt_to) {
        return to360(pnt_from - pnt_to);
    }

    /**
     * Even codes 92–98 are direct and odd ones converse. Planets come from the progressed date,
     * and the cusps from the date when cusp 10 reaches the radix cusp 10 ± the Sun's arc.
     */
    private void calcPrSec(int tc_vnu, NumKit numKit) {
        calcAllPl(tc_vnu);
        boolean direct = (numKit.num_kit_tc - 90) % 2 == 0;
        int tc_vne = 2;
        copyJD_TZ(8, tc_vne);
        if (coord_progr) copyLatLon(8, tc_vne);
        else copyLatLon(tc_vnu, tc_vne);
        double kolvo_day = MathVnu.abs(calc_count_days(ms.mCD.get(tc_vnu), ms.mCD.get(8)));
        double delta = 0;
        // For 3652.42196 days: 92/93 give 10 days (per year), 94/95 give 120 days (per 30.43685),
        // 96/97 give 521.77 days (per week), and 98/99 give 3652.42 days.
        switch(numKit.num_kit_tc) {
            case 92:
            case 93:
                delta = (kolvo_day / 365.242196); break;
            case 94:
            case 95:
                delta = (kolvo_day / 30.43685); break;
            case 96:
            case 97:
                delta = kolvo_day / 7; break;
            case 98:
            case 99:
                delta = kolvo_day; break;
        }

        delta = direct ? delta : -delta;
        ms.mCD.get(tc_vne).set_jd(ms.mCD.get(tc_vnu).get_jd() + delta);
        calcAllPl(tc_vne);

        // The Sun's arc between radix and progressed Sun, taken forward from the radix Sun when
        // direct and from the progressed Sun when converse.
        double arc_mc = direct ? calc_arc_between_point(ms.mCD.get(tc_vnu).mPl.get(0), ms.mCD.get(tc_vne).mPl.get(0)) : calc_arc_between_point(ms.mCD.get(tc_vne).mPl.get(0), ms.mCD.get(tc_vnu).mPl.get(0));

        double[] ds = ms.mCD.get(tc_vnu).Hs;
        double new_mc = direct ? (ds[9] + arc_mc) % 360 : obj_minus_obj(ds[9], arc_mc);

        // обратным способом находим дату на точку МС
        double date_pr = date_mc2pnt(new_mc, tc_vne);
        // The date from date_mc2pnt is set only while calc_hs fills card 2's cusps, and the
        // progressed date is put back afterwards.
        double temp_jd = ms.mCD.get(tc_vne).get_jd();
        ms.mCD.get(tc_vne).set_jd(date_pr);

        calc_hs(tc_vne, tc_vne);

        ms.mCD.get(tc_vne).set_jd(temp_jd);
        CardData.date_card = s_duga + ": " + d2g.deg2str(arc_mc, true, false);

        if (ms.calc4table) {
            calc4repeat(tc_vne, tc_vne);
        }
    }

    /**
     * Same search as calc_obj_on_mc, but with a fixed target longitude pnt for cusp 10.
     */
    private double date_mc2pnt(double pnt, int tc) {
        double v = 0.0025231481481481;
        double mc, arc;
        double DateJul = ms.mCD.get(tc).get_jd();
        DateJul = clc_rise_obj(DateJul, ms.mCD.get(tc).lat, ms.mCD.get(tc).lon, 0) - 1.5;
        DateJul = clc_rise_obj(DateJul, ms.mCD.get(tc).lat, ms.mCD.get(tc).lon, 0);
        for (int s = 0; s < 7; s++) {
            mc = calc_hs(DateJul, ms.mCD.get(tc).lat, ms.mCD.get(tc).lon, 9);
            arc = mc > pnt ? 360 - mc + pnt : pnt - mc;
            DateJul += arc * v;
        }
        return DateJul;
    }



    /**
     * 70 moves objects 12° and cusps 30° per year forward, and 71 does the same backward. 72 moves
     * everything 30° per year forward. The repeat step runs only with the table flag.
     */
    private void calcProf(int tc_vnu, byte chart, int type_prof) {
        switch (type_prof) {
            case 70 :
                calcProf12Gr_Year(2, tc_vnu, true);
                if (ms.calc4table) calcProf12Gr_YearRepeat(tc_vnu, chart, true);
                break;
            case 71 :
                calcProf12Gr_Year(2, tc_vnu, false);
                if (ms.calc4table) calcProf12Gr_YearRepeat(tc_vnu, chart, false);
                break;
            case 72 :
                calcProf_30G_Y(2, tc_vnu, true);
                if (ms.calc4table) calcProf_30G_YRepeat(tc_vnu, chart);
                break;
        }
    }

    private void calcProf_30G_Y(int tc_vne, int tc_vnu, boolean forward) {
        calcAllPl(tc_vnu);
        // Card 10 is used as scratch: it gets the radix time and place and the outer card's object
        // list, so every object the outer card shows has a radix value.
        int PROF = 10;
        CD2CD(tc_vnu, PROF);
        ms.mCD.get(PROF).l_obj = new ArrayList<>(ms.mCD.get(tc_vne).l_obj);
        calcAllPl(PROF);

        copyJD_TZ(8, tc_vne);
        // The outer card is first computed at event time, so its maps hold every key; the loops
        // below overwrite its longitudes and cusps.
        calcAllPl(tc_vne, tc_vne);
        double klv_day = calc_count_days(ms.mCD.get(tc_vnu), ms.mCD.get(8));
        // 30° per year, reduced mod 360: 10 years give 300°.
        double klv_gr = abs(30 * klv_day / 365.242196) % 360;
        if (forward) {
            for (int np : ms.mCD.get(tc_vne).l_obj) {
                ms.mCD.get(tc_vne).mPl.put(np, (ms.mCD.get(PROF).mPl.get(np) + klv_gr) % 360);
            }
            for (int hs = 0; hs < 13; hs++) {
                ms.mCD.get(tc_vne).Hs[hs] = (ms.mCD.get(tc_vnu).Hs[hs] + klv_gr) % 360;
            }
        } else {
            // Backward subtraction wraps like o360: 100 − 300 = −200 gives 360 − 200 = 160.
            for (int np : ms.mCD.get(tc_vne).l_obj) {
                double x = ms.mCD.get(PROF).mPl.get(np) - klv_gr;
                double y = abs(x) % 360;
                ms.mCD.get(tc_vne).mPl.put(np, x < 0 ? 360 - y : y);
                for (int hs = 0; hs < 13; hs++) {
                    x = ms.mCD.get(tc_vne).Hs[hs] = ms.mCD.get(tc_vnu).Hs[hs] - klv_gr;
                    y = abs(x) % 360;
                    ms.mCD.get(tc_vne).Hs[hs] = x < 0 ? 360 - y : y;
                }
            }
        }
        CardData.date_card = cr_date2card(tc_vne) + "<br> Duga: " + klv_day;
    }

    private void calcProf12Gr_Year(int tc_vne, int tc_vnu, boolean forward) {
        calcAllPl(tc_vnu);
        int PROF = 10;
        CD2CD(tc_vnu, PROF);
        ms.mCD.get(PROF).l_obj = new ArrayList<>(ms.mCD.get(tc_vne).l_obj);
        calcAllPl(PROF);

        copyJD_TZ(8, tc_vne);
        calcAllPl(tc_vne, tc_vne);
        double klv_day = calc_count_days(ms.mCD.get(tc_vnu), ms.mCD.get(8));
        // Objects move 12° per year without reduction, and the later % 360 or abs(x) % 360 handles
        // sums past a full turn. Ten years give 120° for objects and 300° for cusps.
        double sum_day = abs(12 * klv_day / 365.242196);
        if (forward) {
            for (int np : ms.mCD.get(tc_vne).l_obj) {
                ms.mCD.get(tc_vne).mPl.put(np, (ms.mCD.get(PROF).mPl.get(np) + sum_day) % 360);
            }
        } else {
            for (int np : ms.mCD.get(tc_vne).l_obj) {
                double x = ms.mCD.get(PROF).mPl.get(np) - sum_day;
                double y = abs(x) % 360;
                ms.mCD.get(tc_vne).mPl.put(np, x < 0 ? 360 - y : y);
            }
        }
        double klv_gr = (30 * klv_day / 365.242196) % 360;
        if (forward) {
            for (int hs = 0; hs < 13; hs++) {
                ms.mCD.get(tc_vne).Hs[hs] = (ms.mCD.get(tc_vnu).Hs[hs] + klv_gr) % 360;
            }
        } else {
            for (int hs = 0; hs < 13; hs++) {
                double x = ms.mCD.get(tc_vne).Hs[hs] = ms.mCD.get(tc_vnu).Hs[hs] - klv_gr;
                double y = abs(x) % 360;
                ms.mCD.get(tc_vne).Hs[hs] = x < 0 ? 360 - y : y;
            }
        }
        CardData.date_card = cr_date2card(tc_vne) + "<br> Duga: " + klv_day;
    }

    /**
     * The repeat values use the day count plus 15 minutes, applied to card 10's 15-minute
     * positions and the inner card's Hs_t, both filled by calc4repeat above. The outer card is
     * getVV(chart).getVne().
     */
    private void calcProf12Gr_YearRepeat(int tc_vnu, byte chart, boolean forward) {
        int tc_vne = getVV(chart).getVne();
        calc4repeat(tc_vnu, tc_vnu);
        int PROF = 10;
        calc4repeat(PROF, PROF);
        double klv_day = calc_count_days(ms.mCD.get(tc_vnu), ms.mCD.get(8)) + Ephem.TIME4REPEAT;
        double sum_day = (12 * klv_day / 365.242196);
        if (forward) {
            for (int np : ms.mCD.get(tc_vne).l_obj) {
                ms.mCD.get(tc_vne).mPl_t.put(np, (ms.mCD.get(PROF).mPl_t.get(np) + sum_day) % 360);
            }
        } else {
            for (int np : ms.mCD.get(tc_vne).l_obj) {
                double x = ms.mCD.get(PROF).mPl_t.get(np) - sum_day;
                double y = abs(x) % 360;
                ms.mCD.get(tc_vne).mPl_t.put(np, x < 0 ? 360 - y : y);
            }
        }
        double klv_gr = (30 * klv_day / 365.242196) % 360;
        if (forward) {
            for (byte hs = 0; hs < 13; hs++) {
                ms.mCD.get(tc_vne).Hs_t[hs] = (ms.mCD.get(tc_vnu).Hs_t[hs] + klv_gr) % 360;
            }
        } else {
            for (byte hs = 0; hs < 13; hs++) {
                double x = ms.mCD.get(tc_vnu).Hs_t[hs] - klv_gr;
                double y = abs(x) % 360;
                ms.mCD.get(tc_vne).Hs_t[hs] = x < 0 ? 360 - y : y;
            }
        }
    }


    /**
     * Same as calcProf12Gr_YearRepeat, but objects and cusps both move 30° per year and only
     * forward.
     */
    private void calcProf_30G_YRepeat(int tc_vnu, byte chart) {
        int tc_vne = getVV(chart).getVne();
        calc4repeat(tc_vnu, tc_vnu);
        int PROF = 10;
        calc4repeat(PROF, PROF);
        double klv_day = calc_count_days(ms.mCD.get(tc_vnu), ms.mCD.get(8)) + Ephem.TIME4REPEAT;
        double klv_gr = (30 * klv_day / 365.242196) % 360;
        for (int np : ms.mCD.get(tc_vne).l_obj) {
            ms.mCD.get(tc_vne).mPl_t.put(np, (ms.mCD.get(PROF).mPl_t.get(np) + klv_gr) % 360);
        }
        for (byte hs = 0; hs < 13; hs++) {
            ms.mCD.get(tc_vne).Hs_t[hs] = (ms.mCD.get(tc_vnu).Hs_t[hs] + klv_gr) % 360;
        }
    }


    /**
     * The date comes from Pr2.calc_date_pr. If that is NaN, a fallback finds the date when card
     * 2's cusp 10 reaches the radix cusp 10 plus the Sun's day-for-year arc.
     */
    public void calcIAstroPr1(int tc_vnu) {
        int tc_vne = 2;
        ms.mCD.get(tc_vne).set_tz(ms.mCD.get(tc_vnu).get_tz());
        if (coord_progr) copyLatLon(8, tc_vne);
        else copyLatLon(tc_vnu, tc_vne);

        ms.mCD.get(tc_vne).set_jd(new Pr2().calc_date_pr(tc_vnu));
        // true only when the progression date is NaN
        if (ms.mCD.get(tc_vne).get_jd() != ms.mCD.get(tc_vne).get_jd()) {
            double mc_new, delta;

            // Fallback example: radix Sun 100° and progressed Sun 130° give an arc of 30°; a radix
            // cusp 10 of 340° then gives 370 → 10°.
            delta = ms.eph.calc_sun(calc_date_progression_s_g(ms.mCD.get(tc_vnu).get_jd(), ms.mCD.get(8).get_jd()));
            double doubleValue = ms.mCD.get(tc_vnu).mPl.get(0);
            double doubleValue1 = ms.mCD.get(tc_vnu).mPl.get(0);
            delta = delta > doubleValue ? delta - doubleValue1 : 360 - doubleValue1 +  delta;
            mc_new = ms.mCD.get(tc_vnu).Hs[9] + delta;
            if (mc_new > 360) mc_new -= 360;
            double v = 0.0025231481481481;
            ms.mCD.get(tc_vne).set_jd(ms.mCD.get(tc_vnu).get_jd() + delta * v);
            // Each of the seven passes recomputes card 2's houses and moves its date by the
            // forward arc to the target, times v.
            for (int i = 0; i < 7; i++) {
                ms.eph.calc_hs(tc_vne);
                double arc = ms.mCD.get(tc_vne).Hs[9] > mc_new ? 360 - ms.mCD.get(tc_vne).Hs[9] + mc_new: (mc_new - ms.mCD.get(tc_vne).Hs[9]);
                ms.mCD.get(tc_vne).set_jd(ms.mCD.get(tc_vne).get_jd() + arc * v);
            }
        }
        // Repeat values are computed only for the cards whose vnu_repeat or vne_repeat field on
        // ms.vv[0] is set.
        ms.eph.calcAllPl(tc_vne);
        if (ms.vv[0].vnu_repeat) calc4repeat(tc_vnu, tc_vnu);
        if (ms.vv[0].vne_repeat) calc4repeat(tc_vne, tc_vne);
    }

    /**
     * Code 802 passes false and 803 passes true as fast_slow; the date itself comes from
     * PRF.calc_date_prf.
     */
    public void calcIAstroPrSlow(int tc_vnu, boolean fast_slow) {
        int tc_vne = 2;
        CD2CD(tc_vnu, tc_vne);

        if (coord_progr) copyLatLon(8, tc_vne);
        else copyLatLon(tc_vnu, tc_vne);

        calcAllPl(tc_vnu);

        ms.mCD.get(tc_vne).set_jd(new PRF().calc_date_prf(tc_vnu, tc_vne, ms.mCD.get(8).get_jd(), fast_slow, true));
        calcAllPl(tc_vne);

        if (ms.vv[0].vne_repeat) calc4repeat(tc_vne, tc_vne);
        if (ms.vv[0].vnu_repeat) calc4repeat(tc_vnu, tc_vnu);
    }

    /**
     * The date comes from Pr2.calc_date_pr, and the place from card 8 or the radix according to
     * coord_progr.
     */
    public void calcPrIastroDY(int tc_vnu) {
        calcAllPl(tc_vnu);
        int tc_vne = 2;

        if (coord_progr) copyLatLon(8, tc_vne);
        else copyLatLon(tc_vnu, tc_vne);

        ms.mCD.get(tc_vne).set_jd(new Pr2().calc_date_pr(tc_vnu));
        calcAllPl(tc_vne);
        if (ms.vv[0].vne_repeat) calc4repeat(tc_vne, tc_vne);
        if (ms.vv[0].vnu_repeat) calc4repeat(tc_vnu, tc_vnu);
    }

    public void calcPrIastroDY_Gol(Map<Integer, CardData> mCD, int tc_vnu) {
        ms.lis("calcPrIastroDY_Gol()");
        calcAllPl(mCD.get(tc_vnu));
        int tc_vne = 2;
        int tc4geo = coord_progr ? 8 : tc_vnu;
        CD2CD(mCD.get(tc4geo), mCD.get(tc_vne));

        double jd_progr = calc_date_progression_s_g(mCD.get(tc_vnu).get_jd(), mCD.get(8).get_jd());
        mCD.get(tc_vne).set_jd(jd_progr);
        // Card 2 is set to the day-for-year date first because it is passed to
        // calc_sutki_true_gol. The returned correction is then added to that date.
        double sutki_true = new Pr2().calc_sutki_true_gol(mCD.get(tc_vnu), mCD.get(tc_vne));
        mCD.get(tc_vne).set_jd(jd_progr + sutki_true);
        calcAllPl(mCD.get(tc_vne));
        if (ms.vv[0].vne_repeat) calc4repeat(tc_vne, tc_vne);
        if (ms.vv[0].vnu_repeat) calc4repeat(tc_vnu, tc_vnu);
    }

    public void calcPrIastroDM(int tc_vnu) {
        calcAllPl(tc_vnu);
        int tc_vne = 2;
        if (coord_progr) copyLatLon(8, tc_vne);
        else copyLatLon(tc_vnu, tc_vne);
        ms.mCD.get(tc_vne).set_jd(get_date_pr3_nat(ms.mCD.get(8).get_jd(), ms.mCD.get(tc_vnu).get_jd()));
        calcAllPl(tc_vne);
        if (ms.vv[0].vne_repeat) calc4repeat(tc_vne, tc_vne);
        if (ms.vv[0].vnu_repeat) calc4repeat(tc_vnu, tc_vnu);
    }

    // дата прогрессии по принципу день за месяц, где месяц равен 27.3215817 суток
    public double get_date_pr3_nat(double tr_date, double nat_date) {
        // 273.215817 days after the radix (10 periods of 27.3215817 days) give radix + 10 days;
        // abs makes an event before the radix also give a later date.
        double nnn = calc_day_month(tr_date, nat_date);
        return nat_date + nnn;
    }

    private double calc_day_month(double cur_date, double vnu_date) {
        return abs((cur_date - vnu_date) /  27.3215817);
    }

    /**
     * Solar return for card 4: finds the time the Sun reaches its radix longitude, searching from
     * the event in the direction given by backwards, then corrects by the remaining gap divided by
     * the Sun's speed.
     */
    public void calcSolar(int tc_vnu, boolean backwards) {
        if (ms.calc4table) calc4repeat(tc_vnu, tc_vnu);
        double sun_nat = calcSun(ms.mCD.get(tc_vnu).get_jd());
        CD2CD(8, 4);
        int flags = 131074;
        TransitCalculator tc = new TCPlanet(sw, 0, flags, sun_nat);
        ms.mCD.get(4).set_jd(sw.getTransitET(tc, ms.mCD.get(8).get_jd(), backwards));
        double sun_sol = calc_obj(ms.mCD.get(4).get_jd(), 4, 0);
        // A gap of 0.002° at 1.0°/day moves the date 0.002 days, later when the radix Sun is ahead
        // and earlier otherwise.
        double delta = (sun_nat > sun_sol ? (sun_nat - sun_sol) : (sun_sol - sun_nat)) / calc_v(ms.mCD.get(4).get_jd(), 0);
        ms.mCD.get(4).set_jd(sun_nat > sun_sol ? ms.mCD.get(4).get_jd() + delta : ms.mCD.get(4).get_jd() - delta );
        calcAllPl(4);
        if (ms.calc4table) calc4repeat(4, 4);

    }

    public double findDateSunInPoint(double jd, double new_sun, boolean backwards) {
        int flags = 131074;
        TransitCalculator tc = new TCPlanet(sw, 0, flags, new_sun);
        return sw.getTransitET(tc, jd, backwards);
    }

    /**
     * Scratch card 10 takes tc4calc's data. After the transit search, the date is moved back by
     * |gap| / 0.9822222222222 days.
     */
    public double findDateSunInPoint(int tc4calc, double new_sun, boolean backwards) {
        int tc_temp = 10;
        CD2CD(tc4calc, tc_temp);
        double sun;
        double delta;
        int flags = 131074;
        TransitCalculator tc = new TCPlanet(sw, 0, flags, new_sun);
        ms.mCD.get(tc_temp).set_jd(sw.getTransitET(tc, ms.mCD.get(tc_temp).get_jd(), backwards));
        sun = calc_obj(ms.mCD.get(tc_temp).get_jd(), tc_temp, 0);
        delta = MathVnu.abs(new_sun - sun) / 0.9822222222222;
        ms.mCD.get(tc_temp).set_jd(ms.mCD.get(tc_temp).jd - delta);
        return ms.mCD.get(tc_temp).get_jd();
    }

    public double find_dateSunInPoint(double date, double point, boolean backwards) {
        int flags = 131074;
        TransitCalculator tc = new TCPlanet(sw, 0, flags, point);
        return sw.getTransitET(tc, date, backwards);
    }

    public double find_date_moon_in_point(double date, double point, boolean backwards) {
        int flags = 163842;
        TransitCalculator tc = new TCPlanet(sw, 1, flags, point);
        return sw.getTransitET(tc, date, backwards);
    }

    /**
     * Card 10 takes card 0's time and place. After the search, the date moves forward by the
     * shorter angular gap over speed; a target of 359° with the Moon at 1° gives 2/speed days.
     */
    public double findDateMoonInPoint(double nat_moon, double speed, boolean backwards) {
        int tc_temp = 10;
        CD2CD(0, tc_temp);
        double moon;
        double delta;
        int flags = 131074;
        TransitCalculator tc = new TCPlanet(sw, 1, flags, nat_moon);
        ms.mCD.get(tc_temp).set_jd(sw.getTransitET(tc, ms.mCD.get(tc_temp).get_jd(), backwards));
        moon = calc_obj(ms.mCD.get(tc_temp).get_jd(), tc_temp, 1);
        delta = nat_moon > moon ?
                (nat_moon - moon > 180 ? (360 - nat_moon + moon) : (nat_moon - moon)) :
                (moon - nat_moon > 180 ? (360 - moon + nat_moon) : (moon - nat_moon));

        ms.mCD.get(tc_temp).jd += delta / speed;
        return ms.mCD.get(tc_temp).jd;
    }

    /**
     * Card 1 gets positions for card 8's time, then the solar return is searched backward.
     */
    private void calcTransitSolar(int tc_vnu) {
        calcAllPl(8, 1);
        if (ms.calc4table) calc4repeat(1, 1);
        calcSolar(tc_vnu, true);
    }

    /**
     * Card 2 takes card 4's return date plus one day per 30 days from return to event, so 60 days
     * give 2 days.
     */
    public void calcPr1Solar(int tc_vnu) {
        calcSolar(tc_vnu, true);

        int tc_vne = 2;
        CD2CD(4, tc_vne);

        double dlitMes = 30;
        ms.mCD.get(tc_vne).set_jd(ms.mCD.get(tc_vne).get_jd() + calc_count_days(ms.mCD.get(4), ms.mCD.get(8)) / dlitMes);
        calcAllPl(tc_vne);
        if (ms.calc4table) calc4repeat(tc_vne, tc_vne);
    }


    /**
     * Shifts each object and cusp of card 4 back by one degree per day elapsed since the return,
     * writing into card 3. After 45 days, a Sun at 120° becomes 75°, and a cusp at 30° gives −15 →
     * 345°.
     */
    public void calcDrSolar() {
        double gr = ms.mCD.get(8).get_jd() - ms.mCD.get(4).get_jd();

        double new_gr;
        for (int obj : ms.mCD.get(4).l_obj) {
            new_gr = ms.mCD.get(4).mPl.get(obj) - gr;
            ms.mCD.get(3).mPl.put(obj, new_gr < 0 ? 360 + new_gr : new_gr);
            ms.mCD.get(3).mPl_r.put(obj, ms.mCD.get(4).mPl_r.get(obj));
        }

        for (int hs = 0; hs < ms.mCD.get(4).Hs.length; hs++) {
            new_gr = ms.mCD.get(4).Hs[hs] - gr;
            ms.mCD.get(3).Hs[hs] = new_gr < 0 ? new_gr + 360 : new_gr;
        }
    }


    /**
     * Lunar return in the outer card. The radix Moon comes from the inner card, and the backward
     * transit search from the event gives a starting date for the refining loop.
     */
    private void calc_lunar(Map<Integer, CardData> mCD, VV vv) {
        int tc_vne = vv.getVne();
        CD2CD(8, tc_vne);
        calc_card(mCD.get(vv.getVnu()));
        double nat_moon = mCD.get(vv.getVnu()).mPl.get(1);
        ms.lis("nat_moon: " + new Deg2Gr().deg2str(nat_moon));
        mCD.get(tc_vne).set_jd(findTimeObj2Gr(1, nat_moon, mCD.get(8).get_jd(), true));
        mCD.get(tc_vne).jd = find_date_moon_in_point(mCD.get(8).get_jd(), nat_moon, true);
        double temp_moon = calc_obj(mCD.get(tc_vne).get_jd(), tc_vne, 1);
        // Closes the gap at 14.37°/day along the shorter way until it is within 0.001°. With a
        // target of 10° and the Moon at 355°, the gap is 345 > 180, so jd += (360 − 355 +
        // 10)/14.37 = 1.04 days.
        while (abs(nat_moon - temp_moon) > 0.001) {
            if (nat_moon > temp_moon)
                if (nat_moon - temp_moon > 180) mCD.get(tc_vne).jd -= (360 - nat_moon + temp_moon) / SPEED_MOON;
                else mCD.get(tc_vne).jd += (nat_moon - temp_moon) / SPEED_MOON;
            else if (temp_moon - nat_moon > 180) mCD.get(tc_vne).jd += (360 - temp_moon + nat_moon) / SPEED_MOON;
            else mCD.get(tc_vne).jd -= (temp_moon - nat_moon) / SPEED_MOON;
            temp_moon = calc_obj(mCD.get(tc_vne).get_jd(), tc_vne, 1);
        }
        calc_card(mCD.get(tc_vne));
    }

    /**
     * Composite: the midpoint date, plus the midpoint on the shorter arc of each object's
     * longitude, latitude and speed and of each cusp; every retrograde flag is false.
     */
    public void calcComposit(int tc_vnu, int tc_vne, int tc_result) {
        ms.mCD.get(tc_result).set_jd(date_minus_date(ms.mCD.get(tc_vnu).get_jd(), ms.mCD.get(tc_vne).get_jd()));
        // The outer card's object list is saved, replaced by the inner card's list so both compute
        // the same objects, and restored at the end.
        ArrayList<Integer> l_obj_temp = new ArrayList<>();
        for (int obj : ms.mCD.get(tc_vne).l_obj) l_obj_temp.add(obj); // запоминаем набор объектов карты
        ms.mCD.get(tc_vne).l_obj.clear();
        ms.mCD.get(tc_result).l_obj.clear();


        for (int obj : ms.mCD.get(tc_vnu).l_obj) {
            ms.mCD.get(tc_vne).l_obj.add(obj);
            ms.mCD.get(tc_result).l_obj.add(obj);

        }
        calcAllPl(tc_vnu);
        calcAllPl(tc_vne);


        for (int obj : ms.mCD.get(tc_vnu).l_obj) {
            ms.mCD.get(tc_result).mPl.put(obj,   big_minus_smoll(ms.mCD.get(tc_vnu).mPl.get(obj),    ms.mCD.get(tc_vne).mPl.get(obj)));
            ms.mCD.get(tc_result).mPl_l.put(obj, big_minus_smoll(ms.mCD.get(tc_vnu).mPl_l.get(obj),  ms.mCD.get(tc_vne).mPl_l.get(obj)));
            ms.mCD.get(tc_result).mPl_v.put(obj, big_minus_smoll(ms.mCD.get(tc_vnu).mPl_v.get(obj),  ms.mCD.get(tc_vne).mPl_v.get(obj)));
            ms.mCD.get(tc_result).mPl_r.put(obj, false);
        }
        for (int hs = 0; hs < ms.mCD.get(tc_result).Hs.length; hs++) {
            ms.mCD.get(tc_result).Hs[hs] = big_minus_smoll(ms.mCD.get(tc_vnu).Hs[hs], ms.mCD.get(tc_vne).Hs[hs]);
        }
        ms.mCD.get(tc_result).Name = ms.getResStr("kit_tc_82") + ": " + ms.mCD.get(tc_vnu).Name + " + " + ms.mCD.get(tc_vne).Name;

        ms.mCD.get(tc_vne).l_obj.clear();                            // возвращаем набор
        for (int obj : l_obj_temp) ms.mCD.get(tc_vne).l_obj.add(obj);
    }

    /**
     * Midpoint on the shorter arc. 10 and 50 give 30. 300 and 100 differ by 200 > 180, so the
     * average 200 − 180 gives 20. 200 and 10 give 105 − 180 = −75 → 285. Equal inputs return
     * themselves.
     */
    private double big_minus_smoll(double x1, double x2) {
        if (x1 != x2) {
            double temp = x1 > x2 ? x1 - x2 : x2 - x1;
            boolean minus = temp > 180;
            temp = (x1 + x2) / 2;
            if (minus) temp -= 180;
            return minus && temp < 0 ? 360 + temp : temp;
        } else {
            return x1;
        }
    }

    // средняя дата
    public double date_minus_date(double x1, double x2) {
        // Midpoint of two Julian days in either order: 2450000 and 2450100 give 2450050.
        return (x1 > x2) ? ((x1 - x2) / 2) + x2 :  ((x2 - x1) / 2) + x1;
    }

    /**
     * Integer division drops whole turns: 725 gives 5 and −30 gives 330. Only the integer part is
     * divided, so a fraction such as 725.5 → 5.5 is kept.
     */
    private double remainder360(double x) {
        double temp =  (double)((int) x / 360 * 360);
        double delta = x - temp;
        return delta < 0 ? delta + 360 : (delta > 360 ? delta - 360 : delta);
    }

    // вернет дату транзита планеты на точку
    private double findTimeObj2Gr(int obj, double gr_obj, double date_jul, boolean backwards) {
        // Transit search for object obj reaching gr_obj, from date_jul in the given direction.
        int flags = 131074;
        TransitCalculator tc = new TCPlanet(sw, obj, flags, gr_obj);
        return sw.getTransitET(tc, date_jul, backwards);
    }

    /**
     * The phase is the forward angle from Sun to Moon at the radix. The outer card is set to the
     * last time before the event when the Moon reaches the event Sun plus that phase. Radix Sun
     * 100° and Moon 190° give a phase of 90°; an event Sun of 300° gives a target of 390 → 30°.
     */
    public void calc_phase_lunar(Map<Integer, CardData> mCD, VV vv) {
        int tc_vnu = vv.getVnu();
        int tc_vne = vv.getVne();
        calc_card(mCD.get(tc_vnu));
        Double fase = calc_fase(mCD.get(tc_vnu).mPl.get(0), mCD.get(tc_vnu).mPl.get(1));
        CD2CD(mCD.get(8), mCD.get(tc_vne));
        double sun_event = calc_sun(mCD.get(tc_vne).get_jd());
        int flags = 131074;
        boolean backwards = true;
        Double newMoon = find_new_mon(sun_event, fase);
        TransitCalculator tc = new TCPlanet(sw, 1, flags, newMoon);
        mCD.get(tc_vne).set_jd(sw.getTransitET(tc, mCD.get(tc_vne).get_jd(), backwards));
        calc_card(mCD.get(tc_vne));
    }

    /**
     * The results of ZPoints.Calc, taken from the outer card's place and from calcEql at its date,
     * go into eight fixed keys, 123455553–123455560, all marked direct. With the zt_perm setting,
     * both offsets are reset to 0 first.
     */
    void calcZT(int tc_vne, int tc_vnu) {
        ms.lis("calcZT() tc_vne: " + tc_vne + "  tc_vnu: " + tc_vnu);
        calcAllPl(tc_vnu);
        ZPoints zp = new ZPoints();
        if (ms.setScr.get_zt_perm()) {
            ms.deg_zy = ms.deg_zc = 0.0;
        }
        double[] res_zt = zp.Calc(ms.mCD.get(tc_vne).lat, ms.mCD.get(tc_vne).lon, calcEql(ms.mCD.get(tc_vne).get_jd()), ms.deg_zy, ms.deg_zc);

        ms.mCD.get(tc_vne).mPl.put(123455553, res_zt[0]); ms.mCD.get(tc_vne).mPl.put(123455554, res_zt[1]); ms.mCD.get(tc_vne).mPl.put(123455555, res_zt[2]); ms.mCD.get(tc_vne).mPl.put(123455556, res_zt[3]);

        ms.mCD.get(tc_vne).mPl_r.put(123455553, false); ms.mCD.get(tc_vne).mPl_r.put(123455554, false); ms.mCD.get(tc_vne).mPl_r.put(123455555, false); ms.mCD.get(tc_vne).mPl_r.put(123455556, false);

        ms.mCD.get(tc_vne).mPl.put(123455557, res_zt[4]); ms.mCD.get(tc_vne).mPl.put(123455558, res_zt[5]); ms.mCD.get(tc_vne).mPl.put(123455559, res_zt[6]); ms.mCD.get(tc_vne).mPl.put(123455560, res_zt[7]);
        ms.mCD.get(tc_vne).mPl_r.put(123455557, false); ms.mCD.get(tc_vne).mPl_r.put(123455558, false); ms.mCD.get(tc_vne).mPl_r.put(123455559, false); ms.mCD.get(tc_vne).mPl_r.put(123455560, false);
    }


    private Double calc_fase(Double sun, Double mon) {
        return   mon < sun ? 360 - sun + mon : mon - sun;
    }

    private Double find_new_mon(Double mon, Double fase) {
        Double r = mon + fase;
        return r > 360 ? r - 360 : r;
    }

    /**
     * Returns arDS[0] as the card's date and arDS[1..9] as solar returns found backward from
     * cumulative steps of 367-day blocks. Column 0 gives running totals of 10, 18, 31, 40, 51, 63,
     * 70, 73, 75 blocks and column 1 gives 9, 20, 32, 39, 49, 57, 70, 73, 75.
     */
    public double[] calcFerd(int tc) {
        // getDayNight() true selects column 0 of the table and false column 1.
        int DN = ms.mCD.get(tc).getDayNight() ? 0 : 1;

        calcAllPl(tc);
        int flags = 131074;
        boolean backwards = true;
        TransitCalculator trans_calc = new TCPlanet(sw, 0, flags, ms.mCD.get(tc).mPl.get(0));
        double[] arDS = new double[10];
        arDS[0] = ms.mCD.get(tc).get_jd();
        int[][] Sequence = new int[][] {
                {10,9},
                {8,11},
                {13,12},
                {9,7},
                {11,10},
                {12,8},
                {7,13},
                {3,3},
                {2,2},
        };

        double D2 = ms.mCD.get(tc).get_jd();
        for ( int i=0; i<9; i++ ){
            D2 = D2 + (Sequence[i][DN] * 367);
            arDS[i+1] = sw.getTransitET(trans_calc, D2, backwards);
        }
        return arDS;
    }

    /**
     * 50–53 search from card 0 and 54–57 from card 8; even codes search backward. 50, 51, 54 and
     * 55 seek a Sun–Moon angle of 0, and the others 180. The result goes to card 4.
     */
    public void calcNM(int tc, NumKit numKit) {
        int tc4lunar = 4;
        boolean back = numKit.num_kit_tc % 2 == 0;
        int tc_vnu = (50 <= numKit.num_kit_tc && numKit.num_kit_tc <= 53) ? 0 : 8;
        boolean nm_fm;
        switch (numKit.num_kit_tc) {
            case 50: case 51:
            case 54: case 55:
                nm_fm = true;
                break;
            case 52: case 53:
            case 56: case 57:
                nm_fm = false;
                break;
            default: nm_fm = true; break;
        }
        CD2CD(tc_vnu, tc4lunar);
        calcAllPl(tc_vnu);
        int flags = 131074;
        TransitCalculator tr_calc = new TCPlanetPlanet(sw, 0, 1, flags, nm_fm ? 0 : 180);
        ms.mCD.get(tc4lunar).set_jd(sw.getTransitET(tr_calc, ms.mCD.get(tc_vnu).get_jd(), back));
        calcAllPl(tc4lunar);

    }

    /**
     * Fills res[0] with the last Sun–Moon conjunction before cur_jd, res[4] with the next
     * opposition after it and res[8] with the following conjunction. The other slots are
     * untouched, so res needs at least 9 entries.
     */
    public void calcCurNM_FM(double cur_jd, double[] res) {
        boolean nm_fm = true; boolean back = true;
        int flags = 131074;
        TransitCalculator tr_calc = new TCPlanetPlanet(sw, 0, 1, flags, nm_fm ? 0 : 180);
        res[0] = sw.getTransitET(tr_calc, cur_jd, back);

        nm_fm = false; back = false;
        double cur_jd1 = res[0];
        tr_calc = new TCPlanetPlanet(sw, 0, 1, flags, nm_fm ? 0 : 180);
        res[4] = sw.getTransitET(tr_calc, cur_jd1, back);

        nm_fm = true; back = false;
        cur_jd1 = res[4];
        tr_calc = new TCPlanetPlanet(sw, 0, 1, flags, nm_fm ? 0 : 180);
        res[8] = sw.getTransitET(tr_calc, cur_jd1, back);
    }

    /**
     * 61–64 start from card 0 and 65–68 from card 8; odd codes (BEFORE) search backward. 61, 62, 65, 66
     * look for solar eclipses and the rest for lunar ones. Card 4 gets tret[1] for solar and
     * tret[0] for lunar.
     */
    private void calcEclipse() {
        int tc_lunar = 4;
        int tc_vnu = (61 <= ms.numKit.num_kit_tc && ms.numKit.num_kit_tc <= 64) ? 0 : 8;
        int back = ms.numKit.num_kit_tc % 2 == 1 ? 1 : 0;
        boolean sun_moon = true;
        switch (ms.numKit.num_kit_tc) {
            case 61: case 62: case 65: case 66:
                sun_moon = true; break;
            case 63: case 64: case 67: case 68:
                sun_moon = false; break;
        }
        calcAllPl(tc_vnu);
        CD2CD(tc_vnu, tc_lunar);
        int ifl = 2;

        double[] geopos = new double[10];
        geopos[0] = ms.mCD.get(tc_vnu).lon;
        geopos[1] = ms.mCD.get(tc_vnu).lat;
        double[] tret = new double[10];
        StringBuffer sb = new StringBuffer();

        if (sun_moon) {
            int ifltype = 63;
            ms.eph.sw.swe_sol_eclipse_when_glob(ms.mCD.get(tc_vnu).get_jd(), ifl, ifltype, tret, back, sb);
            ms.mCD.get(tc_lunar).set_jd(tret[1]);
        } else {
            int ifltype = 85;
            sw.swe_lun_eclipse_when(ms.mCD.get(tc_vnu).get_jd(), ifl, ifltype, tret, back, sb);
            ms.mCD.get(tc_lunar).set_jd(tret[0]);
        }
        calcAllPl(tc_lunar);
    }

    /**
     * Nearest Sun–Moon 0° separation before or after jd, as chosen by back.
     */
    public double calc_new_moon(double jd, boolean back) {
        int flags = 131074;
        TransitCalculator tc = new TCPlanetPlanet(sw, 0, 1, flags, 0);
        return sw.getTransitET(tc, jd, back);
    }

    public void calc_thematic_card(NumKit numKit, VV vv) {
        ms.lis("calc_thematic_card() numKit.point4thematic_card: " + numKit.point4thematic_card);
        int cuspid;
        switch (numKit.point4thematic_card) {
            case 0 : cuspid = 0; break; // AC
            case 1 : cuspid = 3; break; // IC
            case 2 : cuspid = 6; break; // DC
            case 3 : cuspid = 9; break; // MC
            default : cuspid = 0; break;
        }
        // 700–709 give objects 0–9, 711 gives object 11, and 710 gives code 100.
        int num_obj = (numKit.num_kit_tc == 710 ? 100 : numKit.num_kit_tc - 700);
        ms.lis("calcThematic() num_obj: " + num_obj);
        int tc_vnu = vv.getVnu();
        int tc_vne = vv.getVne();
        ms.lis("calcThematic() tc_vne: " + tc_vne + "  tc_vnu: " + tc_vnu );
        CD2CD(8, tc_vne);
        calcAllPl(tc_vne, tc_vne);
        CD2CD(0, tc_vnu);
        ms.mCD.get(tc_vnu).checkDayNight = false;

        ms.mCD.get(tc_vnu).l_obj = new ArrayList<>(ms.mCD.get(0).l_obj);
        // jd_default keeps the radix date before the search moves the inner card to the time the
        // object sits on the chosen cusp.
        ms.mCD.get(tc_vnu).jd_default = ms.mCD.get(tc_vnu).jd; // изначальное значение
        ms.mCD.get(tc_vnu).set_jd(calc_obj_on_cuspid(tc_vnu, num_obj, true, cuspid));
        calcAllPl(tc_vnu, tc_vnu);
        ms.lis("sun: " + ms.mCD.get(tc_vnu).mPl.get(0) + "  asc: " + ms.mCD.get(tc_vnu).Hs[0]);
    }


    public void findRetro(CardData cd) {
        int flags = 131074;
        boolean backwards = true;
        TransitCalculator tc = new TCPlanet(sw, 6, flags, 0);
        tc.setOffset(30);
        sw.getTransitET(tc, cd.get_jd(), backwards);
    }

    /**
     * Deep copy by Java serialization. The copy replaces the map entry, so references to the old
     * CardData held elsewhere still see the old object; writeObject throws if CardData cannot be
     * serialized.
     */
    public static void CopyCD(int tc_from, int tc_to) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream ous = new ObjectOutputStream(baos);
        ous.writeObject(ms.mCD.get(tc_from));
        ous.close();
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        ObjectInputStream ois = new ObjectInputStream(bais);
        ms.mCD.put(tc_to, (CardData) ois.readObject());
    }


    /**
     * Copies time, zone and place. If either card is null, the NullPointerException is ignored and
     * nothing further is copied.
     */
    public void CD2CD(CardData cd_from, CardData cd_to) {
        try {
            cd_to.set_jd(cd_from.get_jd());
            cd_to.set_tz(cd_from.get_tz());
            cd_to.set_lat(cd_from.get_lat());
            cd_to.set_lon(cd_from.get_lon());
            cd_to.set_zone(cd_from.get_zone());
        } catch (NullPointerException e) {
        }
    }

    /**
     * If the source card is missing, the target receives fixed defaults: JD 2451544.0, tz 3, lat
     * 59, lon 30 and zone Europe/Moscow.
     */
    public void CD2CD(int tc_from, int tc_to) {
        try {
            ms.mCD.get(tc_to).set_jd(ms.mCD.get(tc_from).get_jd());
            ms.mCD.get(tc_to).set_tz(ms.mCD.get(tc_from).get_tz());
            ms.mCD.get(tc_to).set_lat(ms.mCD.get(tc_from).get_lat());
            ms.mCD.get(tc_to).set_lon(ms.mCD.get(tc_from).get_lon());
            ms.mCD.get(tc_to).set_zone(ms.mCD.get(tc_from).get_zone());
        } catch (NullPointerException e) {
            ms.mCD.get(tc_to).set_jd(2451544.00000);
            ms.mCD.get(tc_to).set_tz(3.0);
            ms.mCD.get(tc_to).set_lat(59.0);
            ms.mCD.get(tc_to).set_lon(30.0);
            ms.mCD.get(tc_to).set_zone("Europe/Moscow");

        }
    }

    public void copyJD_TZ(int tc_from, int tc_to) {
        copyJD_TZ(ms.mCD.get(tc_from), ms.mCD.get(tc_to));
    }

    public void copyJD_TZ(CardData cd_from, CardData cd_to) {
        cd_to.set_jd(cd_from.get_jd());
        cd_to.set_tz(cd_from.get_tz());
    }

    public void copyLatLon(CardData cd_from, CardData cd_to) {
        cd_to.lat = cd_from.lat;
        cd_to.lon = cd_from.lon;
    }

    /**
     * CopyLatLon.copy takes the target first, hence the swapped argument order.
     */
    public void copyLatLon(int tc_from, int tc_to) {
        new CopyLatLon().copy(ms.mCD.get(tc_to), ms.mCD.get(tc_from));
    }

    /**
     * With uchet_setting, coord_progr chooses tc_from or tc_nat as the source; without it, tc_from
     * is used.
     */
    private void copyLatLon(int tc_from, int tc_to, int tc_nat, boolean uchet_setting) {
        if (uchet_setting) {
            if (ms.eph.coord_progr) {
                ms.mCD.get(tc_to).lat = ms.mCD.get(tc_from).lat;
                ms.mCD.get(tc_to).lon = ms.mCD.get(tc_from).lon;
            } else {
                ms.mCD.get(tc_to).lat = ms.mCD.get(tc_nat).lat;
                ms.mCD.get(tc_to).lon = ms.mCD.get(tc_nat).lon;
            }
        } else {
            ms.mCD.get(tc_to).lat = ms.mCD.get(tc_from).lat;
            ms.mCD.get(tc_to).lon = ms.mCD.get(tc_from).lon;
        }
    }

    /**
     * Copies a card by converting it to a string and back into card tc_to.
     */
    public void cloneCD(int tc_from, int tc_to) {
        new Str2CD().convert(new CD2Str().convert(tc_from), tc_to);
    }

    /**
     * The local clock hour minus the time zone gives UT for SweDate, e.g. 15:00 at tz 3 → 12:00.
     */
    public double Date2Jul(DT idt) {
        return new SweDate(idt.getYear(), idt.getMonth(), idt.getDay(), idt.getHour() - idt.get_tz()).getJulDay();
    }

    /**
     * Calls swe_calc with object −1 and returns the first value; cPrimDir uses it as E.
     */
    public double calcEql(double tjdut) {
        double[] z = new double[9];
        sw.swe_calc(tjdut, -1, 0, z, serr);
        return z[0];
    }

    /**
     * 23.4523° minus 0.013° per 36500 days from JD 2415020.5. 36500 days later this gives
     * 23.4393°, and earlier dates give larger values.
     */
    public double getE(double jd) {
        double T;
        if (jd > 2415020.5)
            T = (jd - 2415020.5) * 0.013 / 36500.0;
        else
            T = 0.000000D - (2415020.5 - jd) * 0.013 / 36500.0;
        return 23.4523000000000D - T;
    }

    /**
     * Truncates degrees, minutes and seconds in turn, so 12.5 prints as 12° 30' 00".
     */
    static String toDMS(double d) {
        double dx = d + SEC;
        int deg = (int)dx;
        int min = (int)((dx - deg) * 60);
        int sec = (int)(((dx - deg) * 60 - min) * 60);
        return String.format("%3d\u00b0 %02d' %02d\"",deg, min, sec);
    }

    // относит долготы к экватору
    public double cPrimDir(double lon, double lat, double jd, double l, String s) {
        // Folds lon into the first quadrant, converts it with atan(tan · cos E), then unfolds it
        // by Q. lon 120 gives lon_short 60 and Q 1, so AR = 180 − atan(tan 60° · cos E).
        double lon_short = 0;
        int Q = 0;
        double E = calcEql(jd);

        if (0 <= lon & lon < 90) { lon_short = lon; Q = 0; }
        else if (90 <= lon && lon < 180) { lon_short = 180 - lon; Q = 1; }
        else if (180 <= lon && lon < 270) { lon_short = lon - 180; Q = 2; }
        else if (270 <= lon && lon <= 360) { lon_short = 360 - lon; Q = 3;}
        ms.lis("lon_short: " + lon_short);

        double AR = Math.atan(Math.tan(Math.toRadians(lon_short)) * Math.cos(Math.toRadians(E)));
        ms.lis("AR0: " + AR);
        AR = Math.toDegrees(AR);
        AR = AR > 360 ? AR - 360 : AR;
        ms.lis("AR1: " + AR);
        switch(Q) {
            case 1 : AR = 180 - AR; break;
            case 2 : AR = AR + 180; break;
            case 3 : AR = 360 - AR; break;
            default: break;
        }
        ms.lis("AR2: " + AR);
        AR = AR > 360 ? AR - 360 : AR;
        ms.lis("AR: " + AR);
        double lymbda = Math.sin(Math.toRadians(lon)) * Math.sin(Math.toRadians(E));
        ms.lis("lyambda: " + Math.toDegrees(lymbda));

        double lat1 = 36;
        // AD uses a fixed 36 as latitude; AO is AR + AD when lymbda is negative and AR − AD
        // otherwise.
        double AD = Math.toDegrees (Math.asin (Math.tan (Math.toRadians (lat1)) * Math.tan (Math.abs(lymbda))));
        ms.lis("AD: " + AD);
        double AO = lymbda < 0 ? AR + AD : AR - AD;
        ms.lis("AO: " + AO);

        return AO;
    }

    /**
     * result needs 13 slots: 0–11 get cusps 1–12, and 12 repeats slot 0 to close the circle.
     */
    private void calc_houses(double jd, double lat, double lon, double[] result) {
        sw.swe_houses(jd, flags, lat, lon, num_system_hs, cusps, acsc);
        for (int i = 0; i < 12; i++)
            result[i] = cusps[i + 1];
        result[12] = result[0];
    }

    /**
     * findHS is 0-based, so 9 returns cusp 10.
     */
    private double calc_hs(double jd, double lat, double lon, int findHS) {
        sw.swe_houses(jd, flags, lat, lon, num_system_hs, cusps, acsc);
        return cusps[findHS + 1];
    }

    /**
     * Uses house code 80 instead of num_system_hs and switches the sidereal mode to 32768, which
     * stays for later calls.
     */
    public double[] getArHs(CardData cd) {
        double[]  res_hs = new double[13];
        SweDate sd = new SweDate();
        sd.setJulDay(cd.get_jd());
        sw.swe_set_sid_mode(32768, 0, 0);
        StringBuffer serr = new StringBuffer();
        sw.swe_houses(sd.getJulDay(), flags, cd.lat, cd.lon, 80, cusps, acsc);
        for (int i = 0; i < 12; i++) {
            res_hs[i] = cusps[i + 1];
        }
        res_hs[12] = res_hs[0];
        return res_hs;
    }

    private VV getVV(byte chart) {
        return ms.vv[chart];
    }

    public double calcSun(double jd) {
        sw.swe_calc_ut(jd, 0, flags, xp, serr);
        return xp[0];
    }

    /**
     * Card 4 gets the return found backward from the event and the date of the next return. Its
     * positions come from calc_cd, then its houses and day_true are set.
     */
    public void calc_solar_before_after(double jd_event, double sun_nat) {
        double[] pre_cur_next = new double[2];
        calc_jd_sol_cur_next(jd_event, sun_nat, pre_cur_next);
        ms.mCD.get(4).set_jd(pre_cur_next[0]);
        ms.mCD.get(4).set_date_next_sol(pre_cur_next[1]);
        calc_cd(4);
        calc_hs(4);
        ms.mCD.get(4).day_true = calc_day_tru(4);
    }

    public void calc_jd_sol_cur_next(double jd_event, double sun_nat, double[] cur_next) {
        ms.lis("jd_event: " + jd_event);
        int _flags = get_flag4transit_calc();
        ms.lis("_flags: " + _flags);
        TransitCalculator tc = new TCPlanet(sw, 0, _flags, sun_nat);
        cur_next[0] = sw.getTransitUT(tc, jd_event, true);
        ms.lis("sun_nat: " + sun_nat + " cur_next[0]: " + ms.dt.jd2date(cur_next[0]) + "  " + ms.dt.jd2date(jd_event));
        // Starting the forward search one day after the found return keeps it from finding that
        // same return again.
        cur_next[1] = sw.getTransitUT(tc, cur_next[0] + 1, false);
    }


    /**
     * Object 11 is replaced by object 10 + 180° via calcNode2; only longitudes are stored.
     */
    public void calc_cd(int tc) {
        for (int num_obj : ms.mCD.get(tc).l_obj) {
            switch (num_obj) {
                case 11:
                    ms.mCD.get(tc).mPl.put(num_obj, calcNode2(ms.mCD.get(tc).get_jd(), flags));
                    break;
                default:
                    sw.swe_calc_ut(ms.mCD.get(tc).get_jd(), num_obj, flags, xp, serr);
                    ms.mCD.get(tc).mPl.put(num_obj, xp[0]);
            }
        }
    }

    /**
     * Uses fixed flags SEFLG_SWIEPH | SEFLG_SPEED and switches the sidereal mode to 2, which
     * remains for later calls.
     */
    public double calc_obj(double jd, int num_obj) {
        sw.swe_set_sid_mode(2, 0, 0);
        int flags = SEFLG_SWIEPH | SEFLG_SPEED;
        sw.swe_calc_ut(jd, num_obj, flags, xp, serr);
        return xp[0];
    }

    public void calc_lat4cd(CardData cd, List<Integer> l_obj) {
        for (int num_obj : l_obj) {
            sw.swe_calc_ut(cd.get_jd(), num_obj, flags, xp, serr);
            cd.mPl_l.put(num_obj, xp[1]);
        }
    }

    /**
     * With the topocentric setting the corrected latitude is used for the calculation, and the
     * card's own latitude is put back after it.
     */
    public void calc_cd(CardData cd) {
        double lat_temp = cd.get_lat();
        if (ms.set_eph.get_topo_center()) {
            cd.set_lat(get_lat4koch_saa(cd.get_lat()));
            sw.swe_set_topo(cd.lon, cd.lat, 0);
        }
        ms.lis("cd.num: " + cd.get_num_card());
        ms.lis("cd.l_obj: " + cd.l_obj);

        for (int num_obj : cd.l_obj) {
            switch (num_obj) {
                case 11 :
                    cd.mPl.put(num_obj, calcNode2(cd.get_jd(), flags));
                    break;
                default:
                    sw.swe_calc_ut(cd.get_jd(), num_obj, flags, xp, serr);
                    cd.mPl.put(num_obj, xp[0]);
                    cd.mPl_v.put(num_obj, xp[3]);
            }
        }

        sw.swe_houses(cd.get_jd(), flags, cd.lat, cd.lon, num_system_hs, cusps, acsc);
        // W uses whole signs from the sign of cusp 1 (95° → sign 3 → 90°, 120° …). D uses equal
        // houses from cusp 10 − 270°, so cusp 10 matches the computed one. A uses equal houses
        // from cusp 1. Other systems take the cusps as computed.
        switch (ms.set_eph.get_house_system()) {
            case "W" : {
                int zn = find_zn(cusps[1]);
                for (int i = 0; i < 12; i++) {
                    cd.Hs[i] = (zn + i) * 30 % 360;
                }
                break;
            }
            case "D" : {
                double asc = cusps[10] - 270;
                asc = asc < 0 ? 360 + asc : asc;
                for (int i = 0; i < 12; i++) {
                    double hs = asc + (i * 30);
                    hs = hs > 360 ? hs - 360 : hs;
                    cd.Hs[i] = hs;
                }
                break;
            }
            case "A" : {
                for (int i = 0; i < 12; i++) {
                    double hs = cusps[1] + (i * 30);
                    hs = hs > 360 ? hs - 360 : hs;
                    cd.Hs[i] = hs;
                }
                break;
            }
            default:
                for (int i = 0; i < 12; i++) {
                    cd.Hs[i] = cusps[i + 1];
                }
        }
        cd.Hs[12] = cd.Hs[0];
        cd.set_lat(lat_temp);
    }

    /**
     * Gives the Moon's sign index at the 00:00 returned by set00hour for the card's date, and one
     * day later.
     */
    public void calc_moon_other(CardData cd, int[] zn) {
        double date0 = ms.dt.set00hour(cd.get_jd());
        sw.swe_calc_ut(date0, 1, flags, xp , serr);
        double moon_0 = xp[0];
        sw.swe_calc_ut(date0 + 1, 1, flags, xp, serr);
        double moon_1 = xp[0];
        zn[0] = find_zn(moon_0);
        zn[1] = find_zn(moon_1);
    }

    public void calc_hs(int tc)  {
        calc_hs(tc, tc);
    }

    /**
     * Time and place come from tc_from, and the cusps go to tc_to. Besides W, D and A, case J
     * hands acsc[1] to Jamasp and case S builds whole signs from the Sun's sign.
     */
    public void calc_hs(int tc_from, int tc_to)  {
        sw.swe_houses(ms.mCD.get(tc_from).get_jd(), flags, ms.mCD.get(tc_from).lat, ms.mCD.get(tc_from).lon, num_system_hs, cusps, acsc);
        switch (ms.set_eph.get_house_system()) {
            case "W" : {
                int zn = find_zn(cusps[1]);
                for (int i = 0; i < 12; i++) {
                    ms.mCD.get(tc_to).Hs[i] = (zn + i) * 30 % 360;
                }
                break;
            }
            case "D" : {
                double asc = cusps[10] - 270;
                asc = asc < 0 ? 360 + asc : asc;
                for (int i = 0; i < 12; i++) {
                    double hs = asc + (i * 30);
                    hs = hs > 360 ? hs - 360 : hs;
                    ms.mCD.get(tc_to).Hs[i] = hs;
                }
                break;
            }
            case "A" : {
                for (int i = 0; i < 12; i++) {
                    double hs = cusps[1] + (i * 30);
                    hs = hs > 360 ? hs - 360 : hs;
                    ms.mCD.get(tc_to).Hs[i] = hs;
                }
                break;
            }
            case "J" : {
                new Jamasp().CalcJamasp(tc_from, tc_to, acsc[1]);
                break;
            }
            case "S" : {
                // A Sun at 200° gives sign 6, so the cusps are 180°, 210° … wrapped by % 360.
                int sign = find_zn(calc_obj(tc_from, 0));
                for (int i = 0; i < 12; i++) {
                    ms.mCD.get(tc_to).Hs[i] = (sign + i) * 30 % 360;
                }
                break;
            }
            default:
                for (int i = 0; i < 12; i++) {
                    ms.mCD.get(tc_to).Hs[i] = cusps[i + 1];
                }
        }
        ms.mCD.get(tc_to).Hs[12] = ms.mCD.get(tc_to).Hs[0];
    }


    /**
     * Same cases as calc_hs(int, int), but only the indices listed in Const.LIST_HS are written.
     */
    public void calc_hs(CardData cd)  {
        sw.swe_houses(cd.get_jd(), flags, cd.lat, cd.lon, num_system_hs, cusps, acsc);
        switch (ms.set_eph.get_house_system()) {
            case "W" : {
                int zn = find_zn(cusps[1]);
                for (int i : Const.LIST_HS) {
                    cd.Hs[i] = (zn + i) * 30 % 360;
                }
                break;
            }
            case "D" : {
                double asc = cusps[10] - 270;
                if (asc < 0) asc += 360;
                for (int i : Const.LIST_HS) {
                    double hs = asc + (i * 30);
                    hs = hs > 360 ? hs - 360 : hs;
                    cd.Hs[i] = hs;
                }
                break;
            }
            case "A" : {
                for (int i : Const.LIST_HS) {
                    double hs = cusps[1] + (i * 30);
                    hs = hs > 360 ? hs - 360 : hs;
                    cd.Hs[i] = hs;
                }
                break;
            }
            case "J" : {
                new Jamasp().CalcJamasp(cd.get_tc(), cd.get_tc(), acsc[1]);
                break;
            }
            case "S" : {
                int sign = find_zn(calc_obj(cd.get_tc(), 0));
                for (int i : Const.LIST_HS) {
                    cd.Hs[i] = (sign + i) * 30 % 360;
                }
                break;
            }
            default:
                for (int i : Const.LIST_HS) {
                    cd.Hs[i] = cusps[i + 1];
                }
        }
        cd.Hs[12] = cd.Hs[0];
    }

    /**
     * Fills Hs_t and mPl_t (under the keys from Const.l_hs) for a moment just after tc_from's
     * time. W and the default case use jd + 0.00014 days (about 12 s), while D, A and J use the
     * unshifted time; D passes house code 9 instead of num_system_hs.
     */
    public void calcHs4Repeat(int tc_from, int tc_to)  {
        double jd2 = ms.mCD.get(tc_from).get_jd() + 0.00014;
        int t_hs;

        switch (ms.set_eph.get_house_system()) {
            case "W" : {
                int zn = find_zn(calc_asc(jd2, ms.mCD.get(tc_from).lat, ms.mCD.get(tc_from).lon));
                for (int i : Const.LIST_HS) {
                    int h = (zn + i) * 30;
                    if (h > 360) h -= 360;
                    ms.mCD.get(tc_to).Hs_t[i] = h;
                    ms.mCD.get(tc_to).mPl_t.put(Const.l_hs.get(i), (double) h);
                }
                break;
            }
            case "D" : {
                t_hs = 9;
                sw.swe_houses(ms.mCD.get(tc_from).get_jd(), flags, ms.mCD.get(tc_from).lat, ms.mCD.get(tc_from).lon, t_hs, cusps, acsc);
                double asc = cusps[10] - 270;
                asc = asc < 0 ? 360 + asc : asc;
                for (int i = 0; i < 12; i++) {
                    double hs = asc + (i * 30);
                    hs = hs > 360 ? hs - 360 : hs;
                    ms.mCD.get(tc_to).Hs_t[i] = hs;
                    ms.mCD.get(tc_to).mPl_t.put(Const.l_hs.get(i), hs);
                }
                break;
            }
            case "A" : {
                sw.swe_houses(ms.mCD.get(tc_from).get_jd(), flags, ms.mCD.get(tc_from).lat, ms.mCD.get(tc_from).lon, num_system_hs, cusps, acsc);
                for (int i = 0; i < 12; i++) {
                    double hs = cusps[1] + (i * 30);
                    hs = hs > 360 ? hs - 360 : hs;
                    ms.mCD.get(tc_to).Hs_t[i] = hs;
                    ms.mCD.get(tc_to).mPl_t.put(Const.l_hs.get(i), hs);
                }
                break;
            }
            case "J" : {
                sw.swe_houses(ms.mCD.get(tc_from).get_jd(), flags, ms.mCD.get(tc_from).lat, ms.mCD.get(tc_from).lon, num_system_hs, cusps, acsc);
                new Jamasp().CalcJamasp(tc_from, tc_to, acsc[1]);
                break;
            }

            default:
                sw.swe_houses(jd2, flags, ms.mCD.get(tc_from).lat, ms.mCD.get(tc_from).lon, num_system_hs, cusps, acsc);
                for (int i = 0; i < 12; i++) {
                    ms.mCD.get(tc_to).Hs_t[i] = cusps[i + 1];
                    ms.mCD.get(tc_to).mPl_t.put(Const.l_hs.get(i), cusps[i + 1]);
                }
        }
        ms.mCD.get(tc_to).Hs_t[12] = ms.mCD.get(tc_to).Hs_t[0];
    }


    /**
     * Same as calcHs4Repeat(int, int), but it reads and writes one card.
     */
    public void calcHs4Repeat(CardData cd)  {
        double jd2 = cd.get_jd() + 0.00014;
        int t_hs;
        switch (ms.set_eph.get_house_system()) {
            case "W" : {
                int zn = find_zn(calc_asc(jd2, cd.lat, cd.lon));
                for (int i : Const.LIST_HS) {
                    int h = (zn + i) * 30;
                    if (h > 360) h -= 360;
                    cd.Hs_t[i] = h;
                    cd.mPl_t.put(Const.l_hs.get(i), (double) h);
                }
                break;
            }
            case "D" : {
                t_hs = 9;
                sw.swe_houses(cd.get_jd(), flags, cd.lat, cd.lon, t_hs, cusps, acsc);
                double asc = cusps[10] - 270;
                asc = asc < 0 ? 360 + asc : asc;
                for (int i = 0; i < 12; i++) {
                    double hs = asc + (i * 30);
                    hs = hs > 360 ? hs - 360 : hs;
                    cd.Hs_t[i] = hs;
                    cd.mPl_t.put(Const.l_hs.get(i), hs);
                }
                break;
            }
            case "A" : {
                sw.swe_houses(cd.get_jd(), flags, cd.lat, cd.lon, num_system_hs, cusps, acsc);
                for (int i = 0; i < 12; i++) {
                    double hs = cusps[1] + (i * 30);
                    hs = hs > 360 ? hs - 360 : hs;
                    cd.Hs_t[i] = hs;
                    cd.mPl_t.put(Const.l_hs.get(i), hs);
                }
                break;
            }
            case "J" : {
                sw.swe_houses(cd.get_jd(), flags, cd.lat, cd.lon, num_system_hs, cusps, acsc);
                new Jamasp().CalcJamasp(cd.get_tc(), cd.get_tc(), acsc[1]);
                break;
            }

            default:
                sw.swe_houses(jd2, flags, cd.lat, cd.lon, num_system_hs, cusps, acsc);
                for (int i = 0; i < 12; i++) {
                    cd.Hs_t[i] = cusps[i + 1];
                    cd.mPl_t.put(Const.l_hs.get(i), cusps[i + 1]);
                }
        }
        cd.Hs_t[12] = cd.Hs_t[0];
    }



    /**
     * Object 10 plus 180°, wrapped once: 250 → 430 → 70.
     */
    private double calcNode2(double jd, int flags) {
        sw.swe_calc_ut(jd, 10, flags, xp, serr);
        double x = xp[0] + 180;
        return x > 360 ? x - 360 : x;
    }

    public double calc_r(double jd, int num_obj, int flags) {
        sw.swe_calc_ut(jd, num_obj, flags, xp, serr);
        return (xp[3]);
    }

    public double calc_v(double jd, int num_obj) {
        sw.swe_calc_ut(jd, num_obj, flags, xp, serr);
        return (xp[3]);
    }

    /**
     * For the card's date and the next one at local 00:00, finds the Sun's transit by TCHouses,
     * then repeats the search with the Sun recomputed at the first result. Returns the difference
     * between the two days' results, in days.
     */
    private double calc_day_tru(int tc) {
        double cur;
        double[] cur_culm = new double[2];
        int flags = 131072;
        boolean backwards = false;
        cur = ms.mCD.get(tc).get_jd();
        for (int i = 0; i < 2; i++) {
            if (i == 1) cur = getNextDay(ms.mCD.get(tc).get_jd(), ms.mCD.get(tc).get_tz());

            cur_culm[i] = null_time(cur, ms.mCD.get(tc).get_tz());
            double sun = calcSun(cur_culm[i]);
            TransitCalculator trc = new TCHouses(sw, 1, 80, ms.mCD.get(tc).lon, ms.mCD.get(tc).lat, flags, sun);
            cur_culm[i] = sw.getTransitUT(trc, cur_culm[i], backwards);
            sun = calc_obj(cur_culm[i], tc, 0);
            TransitCalculator trc1 = new TCHouses(sw, 1, 80, ms.mCD.get(tc).lon, ms.mCD.get(tc).lat, flags, sun);
            cur_culm[i] = sw.getTransitUT(trc1, cur_culm[i], backwards);
        }
        return cur_culm[1] - cur_culm[0];
    }

    /**
     * Converts to local time, steps the calendar day by one at local 00:00 and returns the result
     * in UT; with tz 3 this is 21:00 UT of the card's local day.
     */
    public double getNextDay(double jd, double tz) {
        sd.setJulDay(tz / 24.0 + jd);
        sd.setDate(sd.getYear(), sd.getMonth(), sd.getDay() + 1, 0 - tz);
        return sd.getJulDay();
    }


    public double calcAyanamsa(double jd) {
        sd.setJulDay(jd);
        return sw.swe_get_ayanamsa_ut(sd.getJulDay());
    }

    private String getAyanamsainfo(SwissEph sw, SweDate sd)
    {
        double ayanamsa = sw.swe_get_ayanamsa_ut(sd.getJulDay());
        return ("Ayanamsa  " + toDMS(ayanamsa) + '\n');
    }

    private String getLocationinfo(double longitude, double latitude)
    {
        return ('\n' + "Location  " + toDMS(longitude) + ((longitude > 0) ? 'E' : 'W') + "\n          " + toDMS(latitude) + ((latitude > 0) ? 'N' : 'S'));
    }

    private String getDateinfo(SweDate sd)
    {
        // Half a second is added before truncation, so the printed seconds are rounded.
        double hour = sd.getHour() + (0.5 / 3600);
        int ihour = (int)hour;
        int min = (int)((hour - ihour) * 60);
        int sec = (int)(((hour - ihour) * 60 - min) * 60);
        return String.format(Locale.US,"Date: %4d-%02d-%02d, %d:%02d:%02dh UTC / %.8fh\nJul.day:    %.6f\nDelta t:  %s\n", sd.getYear(), sd.getMonth(), sd.getDay(), ihour, min, sec, hour, sd.getJulDay(), toDMS(sd.getDeltaT()));
    }

    /**
     * Uses flag 32768 and house code 80, and reads acsc[0] as the Ascendant; it overwrites the
     * shared cusps and acsc.
     */
    private String getLagnainfo(SwissEph sw, SweDate sd, double longitude, double latitude)
    {
        int flags = 32768;
        sw.swe_houses(sd.getJulDay(), flags, latitude, longitude, 80, cusps , acsc);
        return ("Ascendant " + toDMS(acsc[0]) + '\n');
    }


    /**
     * With vrnt true the result is 180 + lilit, wrapped once. Otherwise a mean motion of 360° per
     * 2556.43974 days runs from 242.57° at JD 2451545.0; 1278.22 days later this gives 180 +
     * 242.57 = 422.57 → 62.57°.
     */
    public double getSelena(CardData cd, boolean vrnt, double lilit) {
        double DSEL = 2451545.0;
        double selena;
        if (vrnt) {
            selena = 180 + lilit;
            if (selena > 360) selena -= 360;
        } else {
            double delta;
            if (cd.get_jd() > DSEL) {
                delta = (cd.get_jd() - DSEL) * 360 / 2556.43974 % 360 + 242.5705555555556;
                if (delta > 360) delta -= 360;
            } else {
                delta = 242.5705555555556 - (DSEL - cd.get_jd()) * 360 / 2556.43974 % 360;
                if (delta < 0) delta += 360;
            }
            selena = delta % 360;
        }
        return selena;
    }

    /**
     * Sign index 0–11 by truncation: 359.9 gives 11 and 30 gives 1.
     */
    private int find_zn(Double obj) {
        return Integer.valueOf((int) (obj / 30));
    }

    /**
     * 30° per year from radix to event is added to card 0's first cusp; the sign reached gives the
     * current ruler. The next sign begins after the event plus the degrees left × 365.242196/30,
     * so a sum of 95° (sign 3, 25° left) gives 304.37 days later.
     */
    public String getUprProfekt(CardData cd_vnu, CardData cd_event) {
        List<String> l_pl = Arrays.asList(context.getResources().getStringArray(R.array.sp_pl));
        double klv_gr = calc_count_days(cd_vnu, cd_event) * 30.0 / 365.242196;
        double sum_daj = (klv_gr + calc_asc(0)) % 360;
        int zn = ms.eph.find_zn(sum_daj);
        int zn2 = zn + 1 > 11 ? 0 : zn + 1;
        double l = (zn + 1) * 30 - sum_daj;
        try {
            return ms.getResStr("t_upr_prof") + " <br>" + Const.b2s(l_pl.get(Const.UZn[zn])) + Const.hooks(ms.getResStr("before") + ms.dt.jd2date(ms.mCD.get(8).get_jd() + 365.242196 * l / 30.0, 3.0)) + " " + ms.getResStr("after") + " " + Const.b2s(l_pl.get(Const.UZn[zn2]));
        } catch (ArrayIndexOutOfBoundsException e) {return "";}
    }


    public String get_upr_asc_profect(double jd_nat, double jd_trans, double asc_nat) {
        int[] upr_ch = new int[]{4, 3, 2, 1, 0, 2, 3, 4, 5, 6, 6, 5};

        int[] dmy_nat = new int[3];
        ms.dt.jd2aDMY(jd_nat, 0.0, dmy_nat);

        int[] dmy_tr = new int[3];
        ms.dt.jd2aDMY(jd_trans, 0.0, dmy_tr);

        dmy_tr[0] = dmy_nat[0];
        dmy_tr[1] = dmy_nat[1];

        double jd_sol = ms.dt.dmy2jd(dmy_nat[0], dmy_nat[1] + 1, dmy_tr[2]);

        // The step count is the difference of element 2 of the two date arrays, less one when
        // jd_trans falls before jd_sol. jd_sol is built from natal elements 0 and 1 + 1 and the
        // transit's element 2.
        int delta = dmy_tr[2] - dmy_nat[2] + (jd_trans >= jd_sol ? 0 : -1);
        ms.lis("delta: " + delta);

        // Sign of cusp 1 moved by the step count: sign 3 with 5 steps gives 8, whose upr_ch entry
        // is 5.
        int zn_asc_cur = (( find_zn(asc_nat) + delta) % 12);

        List<String> l_title_zn = Arrays.asList(context.getResources().getStringArray(R.array.zn_to));

        ms.lis("zn_asc_cur: " + zn_asc_cur);
        ms.lis("title" + l_title_zn.get(zn_asc_cur));
        ms.lis("  Упр: " + Const.getNamePl(upr_ch[zn_asc_cur]));

        try {
            return ms.getResStr("t_upr_prof_asc") + " " + Const.b2s(Const.getNamePl(upr_ch[zn_asc_cur]));
        } catch (ArrayIndexOutOfBoundsException e) {return "";}
    }

    // make time as 0:0:0
    public static double null_time(double jd, double tz) {
        // Local 00:00 of the same day, returned in UT; it uses the shared static sd.
        sd.setJulDay(tz / 24.0 + jd);
        sd.setDate(sd.getYear(), sd.getMonth(), sd.getDay(), 0 - tz);
        return sd.getJulDay();
    }

    private double abs(double x) {
        return x < 0 ? -x : x;
    }

    public void calc_rise_sunset(CardData cd) {
        calc_rise_sunset(cd.get_jd(), cd.get_lon(), cd.get_lat(), cd.vsr);
    }

    /**
     * res[0] is the first event with flag 769 after jd, and res[1] the same search started 1.5
     * days before res[0]. res[2] is the first event with flag 2 after res[1]. res needs 3 slots.
     */
    public void calc_rise_sunset(double jd, double lon, double lat, double[] res) {
        double v1 = 100, v2 = 10;
        LatLon[0] = lon; LatLon[1] = lat;
        int flag_rsmi = 769; // восход
        DblObj dblObj = new DblObj();
        StringBuffer strBuf = new StringBuffer();
        int num_obj = 0;
        int flags = 2;
        sw.swe_rise_trans(jd, num_obj, null, flags, flag_rsmi, LatLon, v1, v2, dblObj, strBuf);
        res[0] = dblObj.val;
        sw.swe_rise_trans(res[0] - 1.5, num_obj, null, flags, flag_rsmi, LatLon, v1, v2, dblObj, strBuf);
        res[1] = dblObj.val;
        flag_rsmi = 2; // заход
        sw.swe_rise_trans(res[1], num_obj, null, flags, flag_rsmi, LatLon, v1, v2, dblObj, strBuf);
        res[2] = dblObj.val;
    }



    public double clc_rise_obj(int tc, int num_obj) {return clc_rise_obj(ms.mCD.get(tc).get_jd(), ms.mCD.get(tc).get_lat(), ms.mCD.get(tc).get_lon(), num_obj);}

    public double clc_rise_sun(double jd, double lat, double lon) {
        return clc_rise_obj(jd, lat, lon, 0);
    }

    /**
     * Writes lon and lat into the shared LatLon, leaves the result in the shared dblObj and
     * returns its value.
     */
    public double clc_rise_obj(double jd, double lat, double lon, int num_obj) {
        LatLon[0] = lon; LatLon[1] = lat;
        sw.swe_rise_trans(jd, num_obj, null, 2, 8193, LatLon, 0, 100, dblObj, serr);
        return dblObj.val;
    }

    public double clc_rise_obj4moon_cal(double jd, double lat, double lon, int num_obj) {
        double v1 = 0, v2 = 100;
        // A local position array keeps the shared LatLon untouched.
        double[] LatLon = new double[]{lon, lat, 0., 0., 0., 0., 0.};
        sw.swe_rise_trans(jd, num_obj, null, 2, 257, LatLon, v1, v2, dblObj, serr);
        return dblObj.val;
    }

    public double find_retro(double jd, int num_obj, boolean backwards) {
        int flag = 1179650;
        TransitCalculator trc = new TCPlanet(sw, num_obj, flag, 0);
        trc.setOffset(0);
        return sw.getTransitET(trc, jd, backwards);
    }

    /**
     * Sets the topocentric position, which stays for later calls, and uses swe_calc, which takes
     * an ephemeris-time date, unlike swe_calc_ut.
     */
    public void calcObj(double jd, double lon, double lat, int num_obj, double[] xx) {
        sw.swe_set_topo(lon, lat, 0);
        sw.swe_calc(jd, num_obj, flags, xx, serr);
    }


    /**
     * The topocentric position set here also applies to later calculations on sw.
     */
    public double find_obj_in_point(int num_obj, double lon4point, double date4begin, double lon4topo, double lat4topo, boolean backwards) {
        int flags = 163842;
        sw.swe_set_topo(lon4topo, lat4topo, 0);
        TransitCalculator trc = new TCPlanet(sw, num_obj, flags, lon4point);
        return sw.getTransitUT(trc, date4begin, backwards);
    }


    public double find_both_obj_in_point(int num_obj1, int num_obj2, double date4begin, double lon4topo, double lat4topo, double lon_asp, boolean backwards) {
        int flags = 163842;
        sw.swe_set_topo(lon4topo, lat4topo, 0);
        TransitCalculator trc = new TCPlanetPlanet(sw, num_obj1, num_obj2, flags, lon_asp);
        return sw.getTransitUT(trc, date4begin, backwards);
    }

    /**
     * Latitudes above 70 become 59.9999, so 75 gives 59.9999 while 65 stays 65.
     */
    private double check_60lat(double lat) {
        ms.lis("lat 60: " + lat);
        return lat > 70 ? 59.9999 : lat;
    }

    /**
     * The cast happens before %: jd 12.7 → 7.2 → 7 → 0.
     */
    public int get_day_of_week(double jd) {
        return (int)(jd - 5.5) % 7;
    }

    /**
     * Also sets the sidereal mode: 32768 for topocentric and 2 otherwise. It returns one of four
     * fixed flag words, chosen by the topocentric and true-position settings.
     */
    int get_flag4transit_calc() {
        if (ms.set_eph.get_topo_center()) {
            sw.swe_set_sid_mode(32768, 0, 0);
            if (ms.set_eph.get_true_position()) return 163840;
            else return 163856;
        } else {
            ms.lis("get_flag4transit_calc() 2");
            sw.swe_set_sid_mode(2, 0, 0);
            if (ms.set_eph.get_true_position()) return 131074;
            else return 131090;
        }
    }

    /**
     * Fills sa with the return found backward from cur_jd, the given time zone and the radix Sun.
     */
    public void calc_solar_for_jd(double sun_nat, double cur_jd, double tz, SolarAbout sa) {
        int _flags = get_flag4transit_calc();
        TransitCalculator tc = new TCPlanet(sw, 0, _flags, sun_nat);
        double jd_sol = sw.getTransitUT(tc, cur_jd, true);
        sa.set_jd(jd_sol);
        sa.set_tz(tz);
        sa.set_sun(sun_nat);
    }

    /**
     * Twelve consecutive returns. The first is searched backward from 2190 days (6 × 365) before
     * cur_jd; each later one is searched backward from the previous return plus 368 days, which
     * lies past the next return.
     */
    public void calc_solar_list(double sun_nat, double cur_jd, ArrayList<SolarAbout> al_sa) {
        int _flags = get_flag4transit_calc();
        TransitCalculator tc = new TCPlanet(sw, 0, _flags, sun_nat);
        double jd_sol = sw.getTransitUT(tc, cur_jd - 2190, true);
        SolarAbout sa = new SolarAbout();
        sa.set_jd(jd_sol);
        sa.set_tz(ms.mCD.get(8).get_tz());
        sa.set_sun(sun_nat);
        al_sa.add(sa);
        jd_sol += 368;

        for (int s = 1; s < 12; s++) {
            tc = new TCPlanet(sw, 0, _flags, sun_nat);
            jd_sol = sw.getTransitUT(tc, jd_sol, true);
            SolarAbout sa1 = new SolarAbout();
            sa1.set_jd(jd_sol);
            sa1.set_tz(ms.mCD.get(8).get_tz());
            sa1.set_sun(sun_nat);
            al_sa.add(sa1);
            jd_sol += 368;
        }
    }

    /**
     * Starts with the last return before cur_jd, then adds 12 dates when the Sun reaches 30°, 60°
     * … 360° past the radix Sun, each searched forward from 28 days after the one before. With a
     * radix Sun of 350°, the first target is 380 − 360 = 20°.
     */
    public void calc_mini_solar_list(double cur_jd, double sun_nat, ArrayList<SolarAbout> al_sa) {
        int _flags = get_flag4transit_calc();
        double[] ar_pre_cur_next = new double[2];
        calc_jd_sol_cur_next(cur_jd, sun_nat, ar_pre_cur_next);
        double jd_sol = ar_pre_cur_next[0];
        SolarAbout sa = new SolarAbout();
        sa.set_jd(jd_sol);
        sa.set_sun(sun_nat);
        al_sa.add(sa);
        for (int s = 1; s < 13; s++) {

            double sun_sol = (sun_nat + (s * 30));
            if (sun_sol > 360) sun_sol = sun_sol - 360;
            TransitCalculator tc = new TCPlanet(sw, 0, _flags, sun_sol);
            double jd_sol1 = sw.getTransitUT(tc, jd_sol, false);
            SolarAbout sa1 = new SolarAbout();
            sa1.set_jd(jd_sol1);
            sa1.set_sun(sun_sol);
            al_sa.add(sa1);
            jd_sol = jd_sol1 + 28;
        }
    }


    void calc_progr_solar(Map<Integer, CardData> mCD, int solar_type, VV[] vv) {

    }

    void calc_transit_solar(Map<Integer, CardData> mCD, int solar_type) {
    }


    /**
     * Solar return into card 4 from event card 8's time and place. Type 0 finds the returns around
     * the event and takes the time zone for the return time from ms.dbh. Type 1 builds the monthly
     * list and takes the interval that holds the event.
     */
    public void calc_solar(Map<Integer, CardData> mCD, int solar_type) {
        calc_card(mCD.get(0));
        double nat_sun = mCD.get(0).mPl.get(0);
        CD2CD(mCD.get(8), mCD.get(4));
        CardData cd_sol = mCD.get(4);
        double jd_event = mCD.get(8).get_jd();
        if (!(cd_sol.get_jd() < jd_event) || !(jd_event < cd_sol.get_date_next_sol())) {
            switch (solar_type) {
                case 0 :
                    calc_solar_before_after(mCD.get(8).jd, nat_sun);
                    double res_tz = ms.dbh.get_hour_time(cd_sol.get_zone(), cd_sol.get_jd());
                    cd_sol.set_tz(res_tz);
                    break;
                case 1 :
                    ms.lis("re_calc !!!");
                    ArrayList<SolarAbout> al_sa = new ArrayList<>();
                    calc_mini_solar_list(jd_event, nat_sun, al_sa);
                    // The row whose interval holds the event becomes card 4's return, and the next
                    // row gives date_next_sol.
                    for (int row = 0; row < al_sa.size() - 1; row++) {
                        if (al_sa.get(row).get_sol_jd() < jd_event && jd_event < al_sa.get(row + 1).get_sol_jd()) {
                            cd_sol.set_jd(al_sa.get(row).get_sol_jd());
                            cd_sol.set_tz(al_sa.get(row).get_sol_tz());
                            cd_sol.set_date_next_sol(al_sa.get(row + 1).get_sol_jd());
                            // Type 1 also moves event card 8 to five days after the chosen return.
                            mCD.get(8).set_jd(cd_sol.get_jd() + 5.0);
                        }
                    }
                    break;
            }
        }
        calc_card(mCD.get(4));
    }

}
