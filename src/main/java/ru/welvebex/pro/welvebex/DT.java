/*
 * Converts between Julian days and calendar date-time in a local zone, keeping the last converted
 * moment in instance state. Most jd-based methods call set_jd. It shifts a UT jd by tz/24, splits
 * it through SweDate into the day/month/year array aDMY and, via hour2HMS, into the
 * hour/minute/second array aHMS. The string getters then format those arrays, so they reflect
 * whichever conversion ran last. The reverse direction builds a SweDate from date fields and an
 * hour minus tz to get back a UT jd, while static helpers find day, month and year boundaries and
 * other helpers read the platform clock and zone offset.
 */
package ru.welvebex.pro.welvebex;

import android.os.Build;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import ru.welvebex.pro.welvebex.Calc.MathVnu;
import ru.welvebex.pro.welvebex.conv.DMY;
import ru.welvebex.pro.welvebex.conv.Str2Int;

import swisseph.SweDate;

public class DT {
    /**
     * The parsing methods change the pattern of format on each call, while sdf_hh through sdf_DD
     * each pull one field out of a Date in the default time zone.
     */
    SimpleDateFormat
            format,
            sdf_hh,
            sdf_mm,
            sdf_ss,
            sdf_YY,
            sdf_MM,
            sdf_DD;

    public int[] aHMS; // 0 - hh, 1 - mm, 2 - ss
    public int[] aDMY; // 0 - days, 1 - month, 2 - years
    public double[] jd_tz;
    Date date;
    /**
     * Local hour of day as a fraction, e.g. 15.5 for 15:30. It is a Double and stays null until
     * set_jd, date2jd, HMS2Hour or a setter fills it, and dt2jd, dmy2jd(int,int,int),
     * setDMY(int,int,int) and getHour unbox it, which throws NullPointerException while it is
     * null.
     */
    private Double hour;
    /**
     * tz is the zone offset in hours east of UT (5.5 for +05:30) and jd is a Julian day in UT;
     * local time is obtained as jd + tz/24.
     */
    private double tz, jd;
    /**
     * Only set_jd and jd2year create this object; get_begin_day, jd2day_month, jd2month, jd2aDMY
     * and jd2DMY call setJulDay on it, so one of those two must have run first.
     */
    private SweDate sd_jd;
    /**
     * hour2HMS adds this small positive amount to a fractional hour before truncation, so a value
     * that floating point leaves just under a whole minute or second is not cut down by one.
     */
    private final double add = 1.3888888888888889e-08;

    /**
     * Allocates the formatters and the fixed-size arrays; hour stays null and sd_jd unset until a
     * conversion runs.
     */
    public DT(){
        format = new SimpleDateFormat(  );
        s2i = new Str2Int();
        sdf_hh = new SimpleDateFormat("HH");
        sdf_mm = new SimpleDateFormat("mm");
        sdf_ss = new SimpleDateFormat("ss");
        sdf_YY = new SimpleDateFormat("yyyy");
        sdf_MM = new SimpleDateFormat("MM");
        sdf_DD = new SimpleDateFormat("dd");
        aHMS = new int[3]; // 0 - hh, 1 - mm, 2 - ss
        aDMY = new int[3]; // 0 - days, 1 - month, 2 - years
        jd_tz = new double[2];
    }

    /**
     * Pads each field, so {5, 3, 987} gives 05.03.0987.
     */
    public String aDMY2Str(int[] aDMY) {
        return String.format("%02d.%02d.%04d",aDMY[0],aDMY[1],aDMY[2]);
    }
    public String DMY2Str(DMY dmy) {
        String sDMY = String.format("%02d.%02d.%04d",
                dmy.getDay(),
                dmy.getMonth(),
                dmy.getYear()
        );
        return sDMY;
    }
    public String get_date_dt(){
        return aDMY2Str(aDMY);
    }
    /**
     * Appends a space and, when full is set, the tz stored by the last set_jd as tz2str text, so
     * with full false the result ends in a trailing space.
     */
    public String getHH_MM_SS(int[] aHMS, boolean full) {
        String t= String.format("%02d:%02d:%02d",aHMS[0],aHMS[1],aHMS[2]);
        return t+" "+(full?tz2str(tz):"");
    }
    public String getHH_MM(int[] aHMS, boolean with_tz) {
        String t= String.format("%02d:%02d",aHMS[0],aHMS[1]);
        return t+" "+(with_tz?tz2str(tz):"");
    }
    public String getHH_MM(boolean with_tz){
        return getHH_MM(aHMS,with_tz);
    }
    public String get_time_dt(boolean full) {
        return getHH_MM_SS(aHMS, full);
    }
    public String get_time_dt(){
        return getHH_MM_SS(aHMS, false);
    }

    public String getDateTimeStr(int[] aDMY, int[] aHMS, boolean full) {
        return aDMY2Str(aDMY)+" "+getHH_MM_SS(aHMS, full);
    }
    public String getDateTimeStr(boolean full){
        return getDateTimeStr(aDMY, aHMS, full);
    }

    /**
     * Renders an offset in hours as a signed label and drops zero minutes: 3 gives (+03), 5.5
     * gives (+05:30), -3.5 gives (-03:30). The sign comes from tz itself, so -0.5 gives (-00:30)
     * even though h is 0.
     */
    public String tz2str(double tz) {
        double tz0 = MathVnu.abs(tz);
        int h = (int)( tz0); // часть в часах
        double tz_r = tz0 - h;
        // Without this epsilon, a fraction that floating point stores slightly below the intended
        // minutes would truncate to one minute less.
        tz_r += 0.000001;
        int m = (int)(tz_r*60); // минуты
        return "("+(tz>=0? "+":"-") +
                (m==0? String.format( "%02d", h ) : String.format( "%02d:%02d", h, m ))+")";
    }

    /**
     * Like tz2str, but it always prints minutes and adds no epsilon, so 3 gives (+03:00).
     */
    private String tz2str1(double tz) {
        double tz0 = MathVnu.abs(tz);
        int h = (int)( tz0); // часть в часах
        double tz_r = tz0 - h;
        int m = (int)(tz_r*60); // минуты
        return "("+(tz>=0? "+":"-") +
                String.format( "%02d:%02d", h, m )+")";
    }
    /**
     * Both parts are non-negative, so the sign is lost: -5.75 gives {5, 45}.
     */
    public int[] tz2hh_mm(double tz){
        int[] hm = new int[2];
        hm[0] = Math.abs((int)tz);
        hm[1] = (int)((Math.abs(tz)-hm[0]) * 60);
        return hm;
    }
    // получаем tz по строке с таймзоной вида (+-)HH:mm:ss
    public double tz_str2hour(String tz_str){
        // The first character is taken as the sign and always removed, so the string must start
        // with + or -; only a leading - makes the result negative.
        boolean isNegative = tz_str.substring(0,1).equals("-");
        String sTZ = tz_str.substring(1); // убрали знак
        // The shared format is re-patterned here. Parsing and the sdf_* formatters both use the
        // default time zone, so the parsed fields read back unchanged.
        format.applyPattern( "HH:mm:ss" );
        double h = 0;
        int mm = 0,ss=0;
        Date t = null;
        try {
            t = format.parse( sTZ );
            h = s2i.convert( sdf_hh.format( t ), 1 );
            mm = s2i.convert( sdf_mm.format( t ), 0 );
            // Worked example: -05:30:00 gives 5 + 30/60 = 5.5, and the method returns -5.5.
            h += (double)mm / 60;

            ss = s2i.convert( sdf_ss.format( t ), 0 );
            h += (double)ss / 3600;

        } catch ( ParseException e ) {
            e.printStackTrace();
            // A string that does not parse yields offset 0, not an exception.
            return 0;
        }
        return isNegative ? -h : h;
    }

    public String getDD_MM(){
        return String.format("%02d.%02d",aDMY[0],aDMY[1]);
    }
    /**
     * The year also uses %02d, which only sets a minimum width, so a four-digit year prints in
     * full.
     */
    public String getDMY() {
        return String.format("%02d.%02d.%02d",aDMY[0],aDMY[1],aDMY[2]);
    }
    public void set_jd(CardData cd){
        set_jd( cd.get_jd(), cd.get_tz() );
    }
    public void set_jd(int tc){
        set_jd( ms.mCD.get( tc ).get_jd(), ms.mCD.get( tc ).get_tz() );
    }
    /**
     * Example: a jd ending in .0 is noon UT. With _tz 3 the shifted value gains 0.125, so aDMY
     * holds the local day and hour is 15.0, which hour2HMS turns into {15, 0, 0}.
     */
    public void set_jd(double _jd, double _tz){
        jd = _jd;
        tz = _tz;
        sd_jd = new SweDate( jd+tz/24 ); // добавляем таймзону для получения конкретной даты с учетом таймзоны
        aDMY[0] = sd_jd.getDay(); // получили день
        aDMY[1] = sd_jd.getMonth(); // получили месяц
        aDMY[2] = sd_jd.getYear(); // получили год
        hour = sd_jd.getHour();
        // hour2HMS may roll aDMY forward a day, so it must run after the date fields are filled.
        hour2HMS(hour);
    }
    /**
     * Leaves the stored state untouched and returns _jd moved by the difference of two offsets;
     * tz0 5 and tz1 3 add 2/24 ≈ 0.0833 day.
     */
    public double set_jd(double _jd, double tz0, double tz1){
        double tz = (tz0-tz1)/24;
        return _jd+tz;
    }
    public String jd2HH_MM(double _jd, double _tz, boolean with_tz){
        set_jd(_jd,_tz);
        return getHH_MM(with_tz);
    }
    public int jd2year(int tc){
        return jd2year(ms.mCD.get(tc).get_jd(),ms.mCD.get(tc).get_tz());
    }
    public int jd2year(double _jd, double _tz){
        sd_jd = new SweDate( _jd+_tz/24 ); // добавляем таймзону для получения конкретной даты с учетом таймзоны
        return sd_jd.getYear();
    }
    public String jd2year_s(double _jd, double _tz){
        return String.valueOf(jd2year( _jd, _tz ));
    }
    public String jd2dt_str(double _jd, double _tz){
        set_jd(_jd,_tz);
        return getDateTimeStr(true);
    }
    public String jd2str(double _jd, double _tz){
        return jd2dt_str( _jd, _tz );
    }
    public String jd2str(int tc){
        return jd2dt_str(ms.mCD.get(tc).get_jd(), ms.mCD.get(tc).get_tz());
    }
    /**
     * Always includes the tz label, since it passes full=true.
     */
    public String jd2time(int tc){
        set_jd( ms.mCD.get(tc).get_jd(), ms.mCD.get(tc).get_tz() );
        return getHH_MM_SS(aHMS,true);
    }
    public String jd2time(CardData cd){
        set_jd(cd.get_jd(), cd.get_tz() );
        return getHH_MM_SS(aHMS,true);
    }
    public String jd2date(double _jd, double _tz){
        set_jd(_jd,_tz);
        return get_date_dt();
    }
    public String jd2date(double _jd){
        set_jd(_jd,0);
        return get_date_dt();
    }
    // jd на 12:00 дня карты
    public double set12hour(CardData cd){
        // After the time fields are set to 12:00:00, a dd.MM.yyyy HH:mm:ss string is built from
        // this object's aDMY and aHMS and parsed. The Date goes to date2jd, which subtracts the
        // stored tz to return a UT jd.
        ms.dt.set_jd( cd.get_jd(), cd.get_tz() );
        ms.dt.aHMS[0] = 12;
        ms.dt.aHMS[1] = 0;
        ms.dt.aHMS[2] = 0;
        // The fields are unpadded, which the numeric dd.MM.yyyy pattern still parses; a parse
        // failure leaves date as the current time.
        String s = aDMY[0]+"."+aDMY[1]+"."+aDMY[2]+" "+
                aHMS[0]+":"+aHMS[1]+":"+aHMS[2];
        SimpleDateFormat format = new SimpleDateFormat( );
        format.applyPattern( "dd.MM.yyyy HH:mm:ss" );
        date = new Date( );
        try {
            date = format.parse( s );
        } catch ( ParseException e ) {
            e.printStackTrace();
        }
        return date2jd( date );
    }
    // jd на 00:00 дня (таймзона +3)
    public double set00hour(double _jd){
        // The day is taken at a fixed offset of +3 hours, whatever zone the jd came with.
        ms.dt.set_jd( _jd, 3.0 );
        ms.dt.aHMS[0] = 0;
        ms.dt.aHMS[1] = 0;
        ms.dt.aHMS[2] = 0;
        String s = aDMY[0]+"."+aDMY[1]+"."+aDMY[2]+" "+
                aHMS[0]+":"+aHMS[1]+":"+aHMS[2];
        SimpleDateFormat format = new SimpleDateFormat( );
        format.applyPattern( "dd.MM.yyyy HH:mm:ss" );
        date = new Date( );
        try {
            date = format.parse( s );
        } catch ( ParseException e ) {
            e.printStackTrace();
        }
        return date2jd( date );
    }
    public static double get_year_begin(int tc){
        return get_year_begin(ms.mCD.get(tc).get_jd(), ms.mCD.get(tc).get_tz());
    }
    // находим начало года для даты жд
    public static double get_year_begin(double _jd, double _tz){
        // Shifts to local time to read the local year, then asks for 1 January at hour -_tz, which
        // is local midnight in UT: with _tz 3 the hour is -3, i.e. 21:00 UT on the previous day.
        Ephem.sd.setJulDay( _jd+_tz/24 );
        Ephem.sd.setDate( Ephem.sd.getYear(), 1, 1, 0-_tz);
        return Ephem.sd.getJulDay();
    }
    /**
     * Returns the UT jd of local hour _hour on the local day containing _jd; _hour 12 with _tz 3
     * sets 9:00 UT. Like the other static helpers, it reuses the same Ephem.sd object and so
     * changes its state.
     */
    public static double set_hour(double _jd, double _tz, double _hour){
        Ephem.sd.setJulDay( _jd+_tz/24 );
        Ephem.sd.setDate( Ephem.sd.getYear(), Ephem.sd.getMonth(), Ephem.sd.getDay(), _hour-_tz);
        return Ephem.sd.getJulDay();
    }
    /**
     * Writes local midnight of the first of the month into begin_end[0] and of the first of the
     * next month into begin_end[1], both in UT. For December nmonth is 13, which wraps to 1 with
     * the year incremented.
     */
    public static void getBeginEndMonth(double _jd, double _tz, double[] begin_end) {
        Ephem.sd.setJulDay( _jd+_tz/24 );
        Ephem.sd.setDate( Ephem.sd.getYear(), Ephem.sd.getMonth(), 1, 0-_tz );
        begin_end[0] = Ephem.sd.getJulDay();
        boolean next_year = false;
        int nmonth = Ephem.sd.getMonth() + 1;
        if (nmonth > 12) {nmonth -= 12; next_year = true;}
        Ephem.sd.setDate( next_year?Ephem.sd.getYear()+1:Ephem.sd.getYear(), nmonth, 1, 0-_tz);
        begin_end[1] = Ephem.sd.getJulDay();
    }
    public static void getBeginEndYear(double _jd, double _tz, double[] begin_end) {
        Ephem.sd.setJulDay( _jd+_tz/24 );
        Ephem.sd.setDate( Ephem.sd.getYear(), 1, 1, 0-_tz );
        begin_end[0] = Ephem.sd.getJulDay();
        // Jumping 13*30 = 390 days past the year start and snapping back to 1 January always lands
        // on the next year's 1 January. A year has at most 366 days and two years at least 730.
        Ephem.sd.setJulDay( begin_end[0]+13*30 );
        Ephem.sd.setDate( Ephem.sd.getYear(), 1, 1, 0-_tz );
        begin_end[1] = Ephem.sd.getJulDay();
    }
    /**
     * Uses sd_jd, so sd_jd must already exist; returns local midnight of _jd's local day as a UT
     * jd.
     */
    public double get_begin_day(double _jd, double _tz){
        sd_jd.setJulDay( _jd+_tz/24 );
        sd_jd.setDate( sd_jd.getYear(), sd_jd.getMonth(), sd_jd.getDay(), 0-_tz );
        return sd_jd.getJulDay();
    }
    // находим начало следующего года для даты жд
    public static double get_year_end(double _jd, double _tz){
        // Like get_year_begin but one year later, so the pair brackets the local year.
        Ephem.sd.setJulDay( _jd+_tz/24 );
        Ephem.sd.setDate( Ephem.sd.getYear()+1, 1, 1, 0-_tz);
        return Ephem.sd.getJulDay();
    }

    /**
     * The month here is 1-based, unlike jd2aDMY.
     */
    public void jd2day_month(double _jd0, double _tz0, int[] dm) {
        sd_jd.setJulDay( _jd0+_tz0/24 );
        dm[0] = sd_jd.getDay();
        dm[1] = sd_jd.getMonth();
    }
    public int jd2month(double _jd0, double _tz0) {
        sd_jd.setJulDay( _jd0+_tz0/24 );
        return sd_jd.getMonth();
    }
    /**
     * The month is stored 0-based (January is 0), _aHour[0] gets the local fractional hour and
     * _aHour[1] echoes _tz0.
     */
    public void jd2aDMY(double _jd0, double _tz0, int[] _aDMY, double[] _aHour){
        sd_jd.setJulDay( _jd0+_tz0/24 );
        _aDMY[0] = sd_jd.getDay();
        _aDMY[1] = sd_jd.getMonth()-1;
        _aDMY[2] = sd_jd.getYear();
        _aHour[0] = sd_jd.getHour();
        _aHour[1] = _tz0;
    }
    public void jd2aDMY(double _jd0, double _tz0, int[] _aDMY){
        sd_jd.setJulDay( _jd0+_tz0/24 );
        _aDMY[0] = sd_jd.getDay();
        _aDMY[1] = sd_jd.getMonth()-1;
        _aDMY[2] = sd_jd.getYear();
    }
    /**
     * Also passes the month 0-based; jd2DMY2 is the variant that passes it 1-based.
     */
    public void jd2DMY(double _jd0, double _tz0, DMY dmy){
        sd_jd.setJulDay( _jd0+_tz0/24 );
        dmy.setDMYH(
                sd_jd.getDay(),
                sd_jd.getMonth()-1,
                sd_jd.getYear(),
                sd_jd.getHour()
        );
    }
    public void jd2DMY(int tc, DMY dmy){
        sd_jd.setJulDay( ms.mCD.get(tc).get_jd() + ms.mCD.get(tc).get_tz()/24 );
        dmy.setDMYH(
                sd_jd.getDay(),
                sd_jd.getMonth()-1,
                sd_jd.getYear(),
                sd_jd.getHour()
        );
    }
    public void jd2DMY2(int tc, DMY dmy){
        sd_jd.setJulDay( ms.mCD.get(tc).get_jd() + ms.mCD.get(tc).get_tz()/24 );
        dmy.setDMYH(
                sd_jd.getDay(),
                sd_jd.getMonth(),
                sd_jd.getYear(),
                sd_jd.getHour()
        );
    }

    /**
     * The month stays 1-based here, unlike the jd2aDMY overloads that take a double jd.
     */
    public void jd2aDMY(int tc, int[] dmy){
        sd_jd.setJulDay( ms.mCD.get(tc).get_jd() + ms.mCD.get(tc).get_tz()/24 );
        dmy[0] = sd_jd.getDay();
        dmy[1] = sd_jd.getMonth();
        dmy[2] = sd_jd.getYear();
    }

    /**
     * Values below 10 get a leading zero. The month is 1-based, as the date dialog takes it, so
     * January becomes "01".
     */
    public void jd2aDMYstr(double _jd0, double _tz0, String[] _aDMYstr){
        int[] aDMY = new int[3];
        double[] Hour = new double[2];
        // Works on local arrays, so the stored aDMY and aHMS are left untouched.
        jd2aDMY(_jd0, _tz0, aDMY, Hour);
        // Turns the 0-based month from jd2aDMY back into 1-based before padding.
        aDMY[1]++;
        for(int i=0; i<3; i++){
            _aDMYstr[i] = String.valueOf(aDMY[i]<10?"0"+aDMY[i]:aDMY[i]);
        }
    }
    /**
     * The string is read as local time in the stored tz, since date2jd subtracts tz.
     */
    public double str_euro2jd(String s){
        date = str_euro2date( s );
        return date2jd( date );
    }
    public String date2str_euro(Date d){
        return new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" ).format( d );
    }
    /**
     * On a parse failure the stack trace is printed and the current time is returned instead.
     */
    public Date str_euro2date(String str_date0)
    {
        format.applyPattern( "yyyy-MM-dd HH:mm:ss" );
        Date date = new Date();
        try {
            date = format.parse( str_date0 );
        } catch ( ParseException e ) {
            e.printStackTrace();
        }
        return date;
    }
    /**
     * Reads dd.MM.yyyy HH:mm without seconds; a failure likewise yields the current time.
     */
    public Date str_date_tz2date(String str_date_tz)
    {
        format.applyPattern( "dd.MM.yyyy HH:mm" );
        Date date = new Date();
        try {
            date = format.parse( str_date_tz );
        } catch ( ParseException e ) {
            e.printStackTrace();
        }
        return date;
    }
    public String getDTstr(double _jd, double _tz, boolean with_tz){
        set_jd( _jd, _tz );
        return getDateTimeStr( with_tz );
    }
    public String getDTstr(int tc, boolean with_tz){
        // Any NullPointerException while fetching or converting falls back to a fixed jd with tz 3
        // instead of failing.
        try {
            return getDTstr(ms.mCD.get(tc).get_jd(), ms.mCD.get(tc).get_tz(), with_tz);
        }
        catch ( NullPointerException e ) {
            return getDTstr(2451544, 3, with_tz);
        }
    }
    public String jd2date_time(int tc){
        return jd2date_time(ms.mCD.get(tc).get_jd(), ms.mCD.get(tc).get_tz());
    }
    public String jd2date_time(CardData cd){
        return jd2date_time(cd.get_jd(), cd.get_tz(), true);
    }
    public String jd2date_time(int tc, boolean with_tz){
        return jd2date_time(ms.mCD.get(tc).get_jd(), ms.mCD.get(tc).get_tz(), with_tz);
    }
    public String jd2date_time(double _jd, double _tz){
        set_jd(_jd,_tz);
        // get_time_dt passes full=false, so no zone label is added and the string ends in a space.
        return get_date_dt()+" "+get_time_dt();
    }
    public String jd2date4tatwa(double _jd, double _tz){
        set_jd(_jd,_tz);
        // Short form day.month hour:minute, without year or seconds.
        return String.format( "%02d.%02d",aDMY[0],aDMY[1] )+" "+
               String.format( "%02d:%02d",aHMS[0],aHMS[1] );
    }
    public String jd2date4upr_hour(double _jd, double _tz){
        set_jd(_jd,_tz);
        // Time first, then day.month in parentheses.
        return String.format( "%02d:%02d",aHMS[0],aHMS[1] )+" ("+
               String.format( "%02d.%02d",aDMY[0],aDMY[1] )+")";
    }
    public String jd2date_time(double _jd, double _tz, boolean with_tz){
        // The trailing space from jd2date_time separates the time from the tz label, e.g. "...
        // 15:00:00 (+03)".
        return jd2date_time(_jd,_tz)+(with_tz?tz2str(_tz):"");
    }
    public String jd2time(double _jd, double _tz){
        set_jd(_jd,_tz);
        hour2HMS(sd_jd.getHour());
        return get_time_dt(false);
    }
    public String jd2time(double _jd, double _tz, boolean with_tz){
        set_jd(_jd,_tz);
        return get_time_dt(with_tz);
    }

    Str2Int s2i;
    // переводит datetime в jd
    public double dt2jd() {
        // Reverses set_jd: the local hour minus tz gives UT, so hour 15 with tz 3 gives 12.0 and a
        // jd ending in .0.
        return new SweDate( aDMY[2], aDMY[1], aDMY[0], hour-tz ).getJulDay();
    }
    public String jd2str_euro(double jd0, double tz0){
        // Round-trips through a Date parsed and formatted in the same default zone, so the
        // wall-clock fields from set_jd come out reordered as yyyy-MM-dd HH:mm:ss.
        set_jd( jd0, tz0 );
        String s = aDMY[0]+"."+aDMY[1]+"."+aDMY[2]+" "+
                aHMS[0]+":"+aHMS[1]+":"+aHMS[2];
        SimpleDateFormat format = new SimpleDateFormat( );
        format.applyPattern( "dd.MM.yyyy HH:mm:ss" );
        date = new Date( );
        try {
            date = format.parse( s );
        } catch ( ParseException e ) {
            e.printStackTrace();
        }
        return date2str_euro(date);
    }
    public double date2jd(Date d){
        // Each field of d is read in the default zone and then treated as local time in the stored
        // tz. The stored hour is overwritten, and Ephem.sd's state changes.
        double h0 = s2i.convert( sdf_hh.format( d ), 1 );
        int mm = s2i.convert( sdf_mm.format( d ), 0 );
        double m0 = (double)mm / 60;
        int ss = s2i.convert( sdf_ss.format( d ), 0 );
        double s0 = (double)ss / 3600;
        hour = h0 + m0 + s0;
        int YY=s2i.convert( sdf_YY.format( d ), 2020 ), MM=s2i.convert( sdf_MM.format( d ), 0 ), DD=s2i.convert( sdf_DD.format( d ), 1 );
        Ephem.sd.setDate( YY, MM, DD, hour-tz );
        return Ephem.sd.getJulDay();
    }
    public double date_tz2jd(String _date_tz){
        // Resetting tz to 0 makes date2jd treat the string as UT, and tz stays 0 for later calls.
        tz = 0.0;
        return date2jd( str_date_tz2date( _date_tz ) );
    }

    /**
     * Splits a fractional hour: 15.51 gives 15 h, then 60*0.51 = 30.6 gives 30 min and 60*0.6 = 36
     * s. The ss and mm checks carry a 60 upward, and a carry to 24 hours wraps hh to 0.
     */
    public void hour2HMS(double _hour){
        double hour;
        int diff = (int)_hour;
        hour = _hour;
        // Only fractional hours are nudged, so whole hours pass through unchanged; hh is still
        // taken from the un-nudged _hour.
        if ((_hour-diff) > 0.0) {hour = _hour + add;}
        int hh = (int)_hour;
        double m0 = 60*(hour-hh);
        int mm = (int)m0;
        int ss = (int)(60*(m0-mm));
        if (ss == 60) {
            ss = 0;
            mm ++;
        }
        if (mm == 60) {
            mm = 0;
            hh ++;
        }
        // A carry into 24 hours moves the date in aDMY forward by one day, rolling month and year
        // as needed.
        if (hh == 24) {
            hh = 0;
            // Steps one day from noon of the stored date, so the new jd sits mid-day, clear of any
            // day boundary; 31 December rolls to 1 January of the next year.
            SweDate nd = new SweDate( new SweDate( aDMY[2], aDMY[1], aDMY[0], 12.0 ).getJulDay() + 1 );
            aDMY[0] = nd.getDay();
            aDMY[1] = nd.getMonth();
            aDMY[2] = nd.getYear();
        }
        aHMS[0] = hh;
        aHMS[1] = mm;
        aHMS[2] = ss;
    }
    public double dmy2jd(int d0, int m0, int y0){
        // Uses the stored hour and tz, so the same local time of day is kept for the given date.
        return new SweDate( y0, m0, d0, hour-tz ).getJulDay();
    }
    public double dmy2jd(int d0, int m0, int y0, double h0, double z0){
        return new SweDate( y0, m0, d0, h0-z0 ).getJulDay();
    }

    public double dmy2jd(int d0, int m0, int y0, Double h0, DT dt, TimeZone tz) {
        return new SweDate( y0, m0, d0, 12.0 ).getJulDay();
    }
    public double dmy2jd(DMY dmy){
        // SweDate takes the month 1-based; the local hour minus tz gives UT, e.g. hour 15 and tz 3
        // give 12.0.
        return new SweDate( dmy.getYear(), dmy.getMonth(), dmy.getDay(), dmy.getHour()-dmy.get_tz() ).getJulDay();
    }
    public double dmy2jd12hour(DMY dmy){
        // Local noon of that day, expressed in UT.
        return new SweDate( dmy.getYear(), dmy.getMonth(), dmy.getDay(), 12-dmy.get_tz() ).getJulDay();
    }
    /**
     * Keeps the time of day and tz loaded by set_jd(tc) and recomputes jd for the given date; aDMY
     * and aHMS still hold tc's values.
     */
    public void changeDMY(int tc, int d0, int m0, int y0){
        // обновляем jd на tc
        set_jd(tc);
        jd = new SweDate( y0, m0, d0, hour-tz ).getJulDay();
    }
    public void setDMY(int d0, int m0, int y0){
        // Updates the date fields and jd together, keeping the stored hour and tz.
        aDMY[0] = d0;
        aDMY[1] = m0;
        aDMY[2] = y0;
        jd = new SweDate( y0, m0, d0, hour-tz ).getJulDay();
    }
    public double hour2jd(double _hour){
        // Same stored date and tz, but with the given local hour.
        return new SweDate( aDMY[2], aDMY[1], aDMY[0], _hour-tz ).getJulDay();
    }
    public void set_tz(double _tz) {
        tz = _tz;
    }

    /**
     * Fills aDMY and aHMS from the device clock, and fills jd_tz with the UT jd and the default
     * zone's current offset in hours. Calendar.MONTH is 0-based, hence the +1. An offset of
     * 10800000 ms divides to 3.0, and it includes daylight saving because getOffset is given the
     * current instant.
     */
    public void getCurDate(double[] jd_tz) {
        Calendar c = Calendar.getInstance();
        aDMY[2] = c.get( Calendar.YEAR );
        aDMY[1] = c.get( Calendar.MONTH )+1;
        aDMY[0] = c.get( Calendar.DATE );
        long t= System.currentTimeMillis();
        aHMS[0] = Integer.parseInt(new SimpleDateFormat("HH").format(t));
        aHMS[1] = Integer.parseInt(new SimpleDateFormat("mm").format(t));
        aHMS[2] = Integer.parseInt(new SimpleDateFormat("ss").format(t));
        // получаем tz
        TimeZone tz = TimeZone.getDefault();
        int offset = tz.getOffset(c.getTimeInMillis());
        jd_tz[1] = (double)offset / (double)3600000;
        // получаем jd
        hour = HMS2Hour( aHMS );
        jd_tz[0] = ms.dt.dmy2jd( aDMY[0], aDMY[1], aDMY[2], hour, jd_tz[1] );
    }
    public void getCurDate(double[] jd_tz, String areaId) {
        // Reads every field from a Calendar in the named zone, so date, time and offset all belong
        // to areaId; TimeZone.getTimeZone falls back to GMT for an unknown id.
        Calendar c = Calendar.getInstance( TimeZone.getTimeZone(areaId) );
        aDMY[2] = c.get( Calendar.YEAR );
        aDMY[1] = c.get( Calendar.MONTH )+1;
        aDMY[0] = c.get( Calendar.DATE );
        aHMS[0] = c.get( Calendar.HOUR_OF_DAY );
        aHMS[1] = c.get( Calendar.MINUTE );
        aHMS[2] = c.get( Calendar.SECOND );
        // получаем tz
        TimeZone tz = TimeZone.getTimeZone(areaId);
        int offset = tz.getOffset(c.getTimeInMillis());
        jd_tz[1] = (double)offset / (double)3600000;
        // получаем jd
        hour = HMS2Hour( aHMS );
        jd_tz[0] = ms.dt.dmy2jd( aDMY[0], aDMY[1], aDMY[2], hour, jd_tz[1] );
    }

    /**
     * Also stores the result in hour; {15, 30, 36} gives 15 + 0.5 + 0.01 = 15.51.
     */
    public double HMS2Hour(int[] HMS){
        double ss=HMS[0];
        double ss0 = (double)HMS[1] / 60;
        double ss1 = (double)HMS[2] / 3600;
        return hour = ss + ss0 + ss1;
    }
    /**
     * Date and time come from the device's default zone, so tz must be that zone's offset for the
     * returned jd to be UT.
     */
    public double get_cur_jd(double tz) {
        Calendar c = Calendar.getInstance();
        long t= System.currentTimeMillis();
        int yy = c.get( Calendar.YEAR );
        int mm = c.get( Calendar.MONTH )+1;
        int dd = c.get( Calendar.DATE );
        double hh = Integer.parseInt(new SimpleDateFormat("HH").format(t));
        double mi = Integer.parseInt(new SimpleDateFormat("mm").format(t)) / 60.0;
        double ss = Integer.parseInt(new SimpleDateFormat("ss").format(t)) / 3600.0;
        // получаем jd
        SweDate sweDate = new SweDate(yy,mm,dd,hh+mi+ss-tz);
        return sweDate.getJulDay();
    }
    // LocalDateTime доступен только с SDK 26
    public String get_cur_date() {
        // Below API 26 every field stays 0, so the result is a run of zeros; otherwise it is
        // yyyyMMddHHmmss in local time.
        int yy=0,mm=0,dd=0,hh=0,min=0,ss=0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            LocalDateTime dt = LocalDateTime.now();
            yy=dt.getYear();
            mm=dt.getMonthValue();
            dd=dt.getDayOfMonth();
            hh=dt.getHour();
            min=dt.getMinute();
            ss=dt.getSecond();
        }
        return String.format("%d%02d%02d%02d%02d%02d",yy,mm,dd,hh,min,ss);
    }
    // получаем дату и время в виде yyyyMMddHHmmss
    public String jd2datetime_short(double _jd, double _tz){
        // Same layout as get_cur_date, but for the given jd and tz.
        set_jd(_jd, _tz);
        return String.format( "%d%02d%02d%02d%02d%02d",aDMY[2],aDMY[1],aDMY[0],
                aHMS[0],aHMS[1],aHMS[2]);
    }
    /**
     * Integer division truncates toward zero, each part is made positive separately and the sign
     * is put in front: -12600000 ms gives 3 hours and -210 % 60 = -30, so -03:30, while an offset
     * of -30 minutes gives -00:30.
     */
    public static String getCurrentTimezoneOffset() {
        TimeZone tz = TimeZone.getDefault();
        Calendar cal = GregorianCalendar.getInstance(tz);
        int  offsetInMillis = tz.getOffset(cal.getTimeInMillis());
        String offset = String.format("%02d:%02d", Math.abs(offsetInMillis / 3600000), Math.abs((offsetInMillis / 60000) % 60));
        offset = (offsetInMillis >= 0 ? "+" : "-") + offset;
        return offset;
    }
    // текущая таймзона в часах
    public static int getCurTZ() {
        // Integer division drops any minutes, so +05:30 gives 5 and -03:30 gives -3.
        TimeZone tz = TimeZone.getDefault();
        Calendar cal = GregorianCalendar.getInstance( tz );
        return (tz.getOffset( cal.getTimeInMillis() ) / 3600000);
    }

    /**
     * Copies the first three elements and does not recompute jd.
     */
    public void setDMY(int[] dmy) {
        for(int i=0;i<3;i++){
            aDMY[i] = dmy[i];
        }
    }
    public int getYear(){
        return aDMY[2];
    }
    public int getMonth(){ return aDMY[1]; }
    public int getDay(){
        return aDMY[0];
    }
    public void setHour(Double hour) {
        this.hour=hour;
    }
    /**
     * Sets hour and tz, then recomputes jd from the current aDMY.
     */
    public void setHour_TZ(double hour, double tz){
        this.hour = hour;
        this.tz = tz;
        jd = dt2jd();
    }
    public double getHour(){
        return hour;
    }
    public int getHH(){
        return aHMS[0];
    }
    public int getMM(){
        return aHMS[1];
    }
    public int getSS(){
        return aHMS[2];
    }

    public double get_tz(){ return tz; }
    public double get_jd(){
        return jd;
    }
    /**
     * Zero-padded fields of the stored date; the year is padded to four digits.
     */
    public String getDayStr(){
        return String.format("%02d",aDMY[0]);
    }
    public String getMonthStr(){
        return String.format("%02d",aDMY[1]);
    }
    public String getYearStr(){
        return String.format("%04d",aDMY[2]);
    }

}
