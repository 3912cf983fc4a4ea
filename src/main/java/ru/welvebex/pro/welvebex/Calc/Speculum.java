/*
 * Builds the equatorial speculum of chart tc and renders its parts as HTML tables. set_tc must
 * come first. The calc methods then fill arrays kept in RA_Declin: cusps and RAMC, equal houses in
 * right ascension, each object's RA, declination, ascensional difference and house arcs, and RAIC
 * with the oblique values of Asc and Dsc. The cr methods and calcEQUArcPlHs only read those
 * arrays, so the matching calc step has to run before any table that shows them.
 */
package ru.welvebex.pro.welvebex.Calc;

import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.conv.Deg2Gr;
import ru.welvebex.pro.welvebex.ms;

import swisseph.SwissEph;

/**
 * Спекулум карты: куспиды (эклиптика), равнопромежуточные хаусы от RAMC, прямые восхождения,
 * склонения и восходящие разницы объектов 0..10, углы в прямом восхождении. Расчёты - от RA_Declin,
 * даты дуг - ключами PrimarDirection.
 */
public class Speculum extends RA_Declin {

    /**
     * Chart slot used by the calc methods; crTablSpeculum takes its own tc for longitudes but
     * still prints arrays computed for this slot.
     */
    private int tc;
    private final Deg2Gr d2g = new Deg2Gr();
    private final PrimarDirection pd = new PrimarDirection();

    public Speculum(SwissEph sw, int type_hs) {
        super(sw, type_hs);
    }

    public void set_tc(int tc) {
        this.tc = tc;
    }

    // куспиды домов по эклиптике, RAMC и точки acsc карты tc
    public void calcHs_eql() {
        calcRAMC(tc);
    }

    // равнопромежуточные хаусы: по 30° прямого восхождения от RAMC
    public void calcHs_equ() {
        calcEQU_Hs();
    }

    // прямое восхождение, склонение и восходящая разница объектов, их положение к хаусам
    public void calcObj_equ() {
        calcRA_and_Decl();
        // Ascensional difference depends on the chart's geographic latitude, so it is computed for
        // each object from its declination.
        double lat = ms.mCD.get(tc).lat;
        // Objects 0..10 and houses 0..11 fill the [hs][obj] arrays; the house position and the arc
        // to each house use the same RA and AD.
        for (int obj = 0; obj < 11; obj++) {
            arAD_obj_nat[obj] = calcAD(arDecl_obj_nat[obj], lat);
            for (byte hs = 0; hs < 12; hs++) {
                arEQU_pl_nat[hs][obj] = calcObj2Hs(arRA_obj_nat[obj], arAD_obj_nat[obj], hs);
                arArcObj2Hs_nat[hs][obj] = calcArcObj2Hs(arRA_obj_nat[obj], arAD_obj_nat[obj], hs);
            }
        }
    }

    // углы карты в прямом восхождении
    public void calcAngleHs_ar() {
        calcRAIC();
        // RAMC plus 90°, wrapped to 0..360; for example, RAMC 300 gives OA_Asc 30, and OA_Dsc is
        // then the opposite point, 210.
        OA_Asc = (RAMC + 90) % 360;
        OA_Dsc = (OA_Asc + 180) % 360;
    }

    /**
     * Дуги объектов до равнопромежуточных хаусов, переведённые в даты ключом key (индекс
     * PrimarDirection.val_key) от jd. В отчёт идут даты с bYear по eYear включительно.
     */
    public String calcEQUArcPlHs(int bYear, int eYear, int key, double jd) {
        // The chart's offset is used both for the year filter and for the printed date.
        double tz = ms.mCD.get(tc).get_tz();
        StringBuilder sb = new StringBuilder("<table class=\"link\">");
        sb.append(Const.trb).append(Const.tdb_c1).append(Const.tde).append(Const.tdb_c1).append("hs").append(Const.tde)
                .append(Const.tdb_c1).append("Arc").append(Const.tde).append(Const.tdb_c1).append(Const.tde).append("</tr>");
        for (int obj = 0; obj < 11; obj++) {
            for (int hs = 0; hs < 12; hs++) {
                double date = pd.arc2jd(jd, arArcObj2Hs_nat[hs][obj], key);
                int year = ms.dt.jd2year(date, tz);
                // Years outside bYear..eYear are skipped, so the table may contain only its header
                // row.
                if (year < bYear || year > eYear) continue;
                sb.append(Const.trb).append(Const.tdb).append(pd.get_symb(obj)).append(Const.tde)
                        .append(Const.tdb).append(Const.t_hs[hs]).append(Const.tde)
                        .append(Const.tdb).append(String.format("%.3f", arArcObj2Hs_nat[hs][obj])).append(Const.tde)
                        .append(Const.tdb).append(pd.arc2date(date, tz)).append(Const.tde).append("</tr>");
            }
        }
        return sb.append(Const.table_end).toString();
    }

    public String crTablHs() {
        StringBuilder sb = new StringBuilder("<table class=\"link\">");
        sb.append(Const.trb).append(Const.tdb_c1).append(Const.tde).append(Const.tdb_c1).append("L").append(Const.tde)
                .append(Const.tdb_c1).append("EQU").append(Const.tde).append("</tr>");
        for (int hs = 0; hs < 12; hs++) {
            sb.append(Const.trb).append(Const.tdb).append(Const.t_hs[hs]).append(Const.tde)
                    .append(Const.tdb).append(d2g.deg2str(arHS[hs], true)).append(Const.tde)
                    .append(Const.tdb).append(d2g.deg2str(arEQU_hs[hs])).append(Const.tde).append("</tr>");
        }
        return sb.append(Const.table_end).toString();
    }

    public String crTablACSC() {
        // Labels for the first five entries of acsc, in array order.
        String[] title = {"Asc", "MC", "ARMC", "Vertex", "EqAsc"};
        StringBuilder sb = new StringBuilder("<table class=\"link\">");
        for (int i = 0; i < title.length; i++) {
            sb.append(Const.trb).append(Const.tdb_c1).append(title[i]).append(Const.tde)
                    .append(Const.tdb).append(d2g.deg2str(acsc[i])).append(Const.tde).append("</tr>");
        }
        // Four more rows: RAMC, RAIC and the two oblique values set by calcAngleHs_ar.
        sb.append(row("AR(Mc)", RAMC)).append(row("AR(IC)", RAIC)).append(row("OA(Asc)", OA_Asc)).append(row("OD(Dsc)", OA_Dsc));
        return sb.append(Const.table_end).toString();
    }

    // объекты карты tc: долгота, прямое восхождение, склонение, восходящая разница, OA и OD
    public String crTablSpeculum(int tc) {
        StringBuilder sb = new StringBuilder("<table class=\"link\">");
        sb.append(Const.trb).append(Const.tdb_c1).append(Const.tde);
        for (String t : new String[]{"L", "RA", "D", "AD", "OA", "OD"})
            sb.append(Const.tdb_c1).append(t).append(Const.tde);
        sb.append("</tr>");
        for (int obj = 0; obj < 11; obj++) {
            // An object with no entry in the chart's position map gets an empty longitude cell;
            // the other columns come from the arrays of the slot set by set_tc.
            Double lon = ms.mCD.get(tc).mPl.get(obj);
            sb.append(Const.trb).append(Const.tdb).append(pd.get_symb(obj)).append(Const.tde)
                    .append(Const.tdb).append(lon == null ? "" : d2g.deg2str(lon, true)).append(Const.tde)
                    .append(Const.tdb).append(d2g.deg2str(arRA_obj_nat[obj])).append(Const.tde)
                    .append(Const.tdb).append(d2g.deg2lat(arDecl_obj_nat[obj])).append(Const.tde)
                    .append(Const.tdb).append(d2g.deg2lat(arAD_obj_nat[obj])).append(Const.tde)
                    .append(Const.tdb).append(d2g.deg2str(to360(calcOA_OD(false, arRA_obj_nat[obj], arAD_obj_nat[obj])))).append(Const.tde)
                    .append(Const.tdb).append(d2g.deg2str(to360(calcOA_OD(true, arRA_obj_nat[obj], arAD_obj_nat[obj])))).append(Const.tde)
                    .append("</tr>");
        }
        return sb.append(Const.table_end).toString();
    }

    /**
     * Wraps any angle into 0..360, negatives included: -30 gives (-30 + 360) % 360 = 330, and 370
     * gives 10.
     */
    private double to360(double x) {
        return (x % 360 + 360) % 360;
    }

    private String row(String title, double val) {
        return Const.trb + Const.tdb_c1 + title + Const.tde + Const.tdb + d2g.deg2str(val) + Const.tde + "</tr>";
    }
}
