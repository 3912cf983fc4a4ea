/*
 * Gathers in static members the keys, table and column names, SQL fragments, request, result and
 * view codes, object and house numbers and parallel lookup lists that the program reads, plus
 * helpers that wrap values in HTML or JSON-style text. The name helpers send a zero or positive
 * object number to titles from ms.mOD and a house number to the t_hs or t_hs2 labels. Some fields
 * are set during class initialization from ms.getResStr and Android string-array resources, so
 * ms.context must be ready first. Parallel lists line up index by index and must be edited
 * together.
 */
package ru.welvebex.pro.welvebex;

import android.graphics.Picture;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import ru.welvebex.pro.welvebex.Analiz.AD;

/**
 * Only the instance field ug is written when an instance is serialized, because Java serialization
 * skips static fields; every other field here is static, and only clcUgol, int2hex and hex2int
 * need an instance.
 */
public class Const implements Serializable {

    /**
     * Public, static and not final, so it stays null until a caller assigns an array; readers need
     * a null check before indexing it.
     */
    public static String[] device_id;
    /**
     * Twenty-six one-letter strings, A to Z in order; cr_id calls rand.nextInt(alphbet.length), so
     * the length of this array sets the range of letters an id can contain.
     */
    static String[] alphbet = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    public static final String DB_DEFAULT = "default.db";
    /**
     * PLANET and HOUSE are the two values of the pl_hs flag taken by getName, getName2 and
     * getNameVneVnu: true reads a title through ms.mOD, and false reads a Roman house label from
     * t_hs or t_hs2 by index.
     */
    public static final boolean PLANET = true;
    public static final boolean HOUSE = false;
    public static final boolean TRUE = true;
    public static final boolean FALSE = false;

    /**
     * Codes in this group mix byte and int and are not unique: A_STARS and A_SET_COORD are both 8,
     * A_ABOUT is 21 like RESULT_A_LOG_PAS and RESULT_A_INPUT_DATA, and A_ARCS is 22 like
     * RESULT_A_SYNC, so a single switch cannot hold two of them as separate cases.
     */
    public static final byte A_SET_EPHE = 4;
    public static final byte A_SET_ORB = 3;
    public static final byte A_SET_OBJ = 5;
    public static final byte A_SET_CLR = 17;
    public static final byte A_ABOUT = 21;
    public static final byte A_ARCS = 22;
    public static final byte A_STARS = 8;
    public static final byte A_FERD = 7;
    public static final int A_PROPERTY_DB = 0;
    public static final int A_SET_PRIMARN = 12;
    public static final int A_SET_COORD = 8;
    public static final int A_REG = 28;
    public static final int A_SET_TRK = 27;
    public static final int A_SET_ASP = 15;
    public static final int A_SET_HS = 24;
    /**
     * Result codes overlap the request codes: RESULT_A_SET_SCR is 0 like REQUEST_LOG_PAS and
     * RESULT_SYNC is 6 like REQUEST_SET_UP, so a bare value cannot say which group it came from;
     * get_title_flag reports 0 as REQUEST_LOG_PAS.
     */
    public static final byte RESULT_A_SEND = 25;
    public static final byte RESULT_A_SYNC = 22;
    public static final byte RESULT_SYNC = 6;
    public static final byte RESULT_A_LOG_PAS = 21;
    public static final byte RESULT_A_SET_SCR = 0;
    public static final byte RESULT_LIST_DB = 23;
    public static final byte RESULT_DELETED_DIALOG = 24;
    public static final int RESULT_GET_DB_TO_MAIN = 20;
    public static final int RESULT_A_INPUT_DATA = 21;
    public static final int RESULT_GET_DB_TO_ANTIS = 28;
    public static final int RESULT_A_SOLAR = 700;
    public static final int RESULT_A_KIT_EVENTS_FROM_DB = 701;

    //error
    public static final String ERR_TITLE = "err_title";

    // event
    public static final byte M_SYNC_DB = 36;
    public static final String RESULT_OK_CANCELED = "str_ok_canceled";
    public static final String  ALLOW = "allow";
    public static final String CANCEL = "cancel";

    //hash
    public static final String HASH = "hash";

    // A_Astro_type_items
    public static final String CLR = "clr";
    public static final String IDS = "ids";
    public static final String PAS = "pas";
    public static final String CITY_CITIES = "city_cities";
    /**
     * Object number declared among the string keys; it is also the last entry of lAllObj.
     */
    public static final int SE_SIZIG = 343;

    public static final double YEAR_TROPICAL = 365.242196; // days
    /**
     * Same unit as YEAR_TROPICAL; their ratio is about 13.37, the number of these months in one
     * tropical year.
     */
    public static final double MONTH_TROPICAL = 27.3215817;
    public static final boolean REPEAT = true;
    public static final boolean NOT_REPEAT = false;
    public static final int ONE = 1;
    public static final int ZERO = 0;
    public static final String FLAG_REQUEST = "flag_request";
    /**
     * Request codes 0 to 10 are consecutive; get_title_flag names 0 to 9 and reports 10
     * (REQUEST_UPDATE_APK) and every code from 23 upward as unknown.
     */
    public static final int REQUEST_LOG_PAS = 0;
    public static final int REQUEST_UPLOAD_DB = 1;
    public static final int REQUEST_DOWN_NEW_DB = 2;
    public static final int REQUEST_LIST_DB = 3;
    public static final int REQUEST_LIST_DB_AUTHOR = 4;
    public static final int REQUEST_LOGIN_CHECK = 5;
    public static final int REQUEST_SET_UP = 6;
    public static final int REQUEST_SET_DOWN = 7;
    public static final int REQUEST_DEVICE_CHECK = 8;
    public static final int REQUEST_NEWS_CHECK = 9;
    public static final int REQUEST_UPDATE_APK = 10;

    public static final int REQUEST_GET_LAT = 23;
    public static final int REQUEST_GET_LON = 24;

    public static final int REQUEST_ZY = 25;
    public static final int REQUEST_ZC = 26;

    public static final int REQUEST_DEVELOPER = 27;

    public static final int REQUEST_A_SET_LOC = 30;
    public static final int REQUEST_A_LOC_DB = 31;
    public static final int REQUEST_CHANGE_OBJ_LON = 32;
    public static final String LON = "lon";
    public static final String LAT = "lat";
    public static final String DEFAULT = "default";


    // latitude correction values, indices 0..90
    public static final double[] lat_correct = {
            0.0, 0.4, 0.8, 1.2, 1.6, 2.0, 2.4, 2.8, 3.17,
            3.55, 3.93, 4.32, 4.68, 5.05,
            5.4, 5.75, 6.1, 6.43, 6.77,
            7.08, 7.4, 7.7, 8.0, 8.28,
            8.57, 8.82, 9.08, 9.32, 9.55,
            9.77, 9.98, 10.18, 10.37, 10.53,
            10.68, 10.83, 10.97, 11.08, 11.18,
            11.28, 11.37, 11.43, 11.48, 11.52,
            11.53, 11.53, 11.53, 11.52, 11.48,
            11.43, 11.37, 11.3, 11.22, 11.1,
            10.98, 10.87, 10.72, 10.57, 10.38,
            10.22, 10.02, 9.82, 9.58, 9.35,
            9.12, 8.87, 8.6, 8.32, 8.02,
            7.75, 7.43, 7.13, 6.8, 6.47,
            6.13, 5.78, 5.43, 5.08, 4.72,
            4.33, 3.97, 3.58, 3.2, 2.8,
            2.4, 2.02, 1.62, 1.22, 0.8,
            0.4, 0.0
    };
    public static final String KIT_ORB_ID = "kit_orb_id";
    public static final String SYMBOL = "symbol";
    /**
     * Each sign has two constants with the same 0-based value, ZN_OVEN and ZN1 = 0 through ZN_RIBI
     * and ZN12 = 11; l_zn lists ZN1 to ZN12 in order, so l_zn.get(i) equals i.
     */
    public static final int ZN_OVEN = 0;
    public static final int ZN1 = 0;
    public static final int ZN_TELEC = 1;
    public static final int ZN2 = 1;
    public static final int ZN_BLIZN = 2;
    public static final int ZN3 = 2;
    public static final int ZN_RAK = 3;
    public static final int ZN4 = 3;
    public static final int ZN_LEV = 4;
    public static final int ZN5 = 4;
    public static final int ZN_DEVA = 5;
    public static final int ZN6 = 5;
    public static final int ZN_VESI = 6;
    public static final int ZN7 = 6;
    public static final int ZN_SCORP = 7;
    public static final int ZN8 = 7;
    public static final int ZN_STRELEC = 8;
    public static final int ZN9 = 8;
    public static final int ZN_KOZEROG = 9;
    public static final int ZN10 = 9;
    public static final int ZN_VODOLEY = 10;
    public static final int ZN11 = 10;
    public static final int ZN_RIBI = 11;
    public static final int ZN12 = 11;

    /**
     * Holds the same key text, "type", as TYPE, so the two constants can be used interchangeably
     * as map or column keys.
     */
    public static final String TYPE_TERM = "type";
    public static final String SET_TERM = "set_term";
    public static final String NUM_SYMBOL = "num_symbol";
    public static final String NUM_TERM = "num_term";
    public static final String CITY_RU = "city_ru";
    public static final String MARKER = "marker";
    public static final String CITY_EN = "city_en";
    public static final String SHORT_LINE = "-";
    public static final String ERRNO = "errno";
    public static final String KIT_ASP_ID = "kit_asp_id";
    public static final String D_R = "d_r";

    public static final String TC_ID = "tc_id";
    public static final String CC_ID = "cc_id";
    public static final String KIT_ID = "kit_id";
    public static final String TC_VNE = "tc_vne";
    public static final String TC_VNU = "tc_vnu";
    public static final String TC_VNE_VNU = "tc_vne_vnu";

    /**
     * Screen codes are declared out of numeric order (0, 6, 7, 11, 8, 5, 12, 4, 1, 9, then 13 to
     * 16) but are all distinct; a new code has to avoid every value already used here, since a
     * switch needs unique case labels.
     */
    public static final byte M2_ABOUTCHART = 0;
    public static final byte M2_MIDPOINT = 6;
    public static final byte M2_TABLE_LINK = 7;
    public static final byte M2_BARESM = 11;
    public static final byte M2_RASPREDELEN = 8;
    public static final byte M2_TABLE_ASP = 5;
    public static final byte M2_PRIMARN = 12;
    public static final byte M2_JREB = 4;
    public static final byte M2_COORDINATES = 1;
    public static final byte M2_HORAR = 9;
    public static final byte M2_MOONCALENDAR_NAT = 13;
    public static final byte M2_MOONCALENDAR_EVENT = 14;
    public static final byte M2_ANTIS = 15;
    public static final byte M2_ALMUTEN = 16;
    public static final byte M_SYNC_SET = 37;

    /**
     * SQL fragments carry their own surrounding spaces so they can be joined directly: SELECT_FROM
     * + TBL_OBJ + LIMIT_1 gives " SELECT * FROM tbl_obj LIMIT 1". DELETE_FROM has no leading
     * space, so it has to start a statement or follow text that already ends in a space.
     */
    public static final String DELETE = " DELETE ";

    public static final String DELETE_FROM = "DELETE FROM ";
    public static final String JOIN = " JOIN ";
    public static final String DELETED = "deleted";
    public static final String CITY_ID = "city_id";
    public static final String MOBILE_VER = "mobile_ver";
    public static final String COMMENT = "comment";
    public static final String CREATE_AT = "create_at";
    public static final String DATE_ARC = "date_arc";
    public static final String DATE_BEGIN = "date_begin";
    public static final String DATE_END = "date_end";
    public static final String DB_TZ = "tz.db"; //- БД базовых часовых поясов
    public static final String NO_SHOD = "no_shod";


    public static final String TIME_ZONE = "time_zone";
    public static final String DEG = "deg";
    public static final String TBL_RESULT_PRIMARN = "tbl_result_primarn";
    public static final String TBL_TRK_MD = "tbl_trk_md";
    public static final String LIKE = " LIKE ";
    public static final String VERS = "vers";
    static final String NAME_PATH_DB = "dbs";
    public static final String DB_SETTING = "setting.db"; // настройки пользователя (события, надписи, шрифты, символы и пр.)
    public static final String DB_EVENTS = "events.db"; // БД событий
    public static final String DB_ANTIS = "antis.db";
    public static final String TRK_DB = "trk.db";
    public static final String LAST_AT = "last_at";
    public static final String TBL_OBJ_NAME = "tbl_obj_name";
    public static final String TBL_OBJ = "tbl_obj";
    public static final String TBL_HS = "tbl_hs";
    public static final String MOBILE = "mobile.json";
    public static final String ASPECTS_S = "aspects.json";
    public static final String TBL_NEWS = "tbl_news";
    public static final String STR_REQUEST = "str_request";
    public static final String STR_RESPONSE = "str_response";
    /**
     * The leading space lets it be appended straight after a table name or a WHERE condition
     * without adding a separator.
     */
    public static final String LIMIT_1 = " LIMIT 1";
    public static final String LEVEL = "level";

    public static final String TBL_ASP_ON = "tbl_asp_on";  // избранные конфигурации аспектов, объектов, домов
    public static final String ON_OFF = "on_off";
    public static final String TABLE_ON = "table_on";

    public static final String EVENTS = "events";
    public static final String  AUTHOR = "author";
    public static final String ERROR = "error";
    public static final String EQUAL = "equal";
    public static final String ENABLE = "enable";
    public static final String COUNT = "count";

    public static final String PERCENT_STR = "%";
    public static final String PROCENT_S = "%";
    public static final String NUM_ZERO = "0";
    public static final String PAY_DAYS = "pay_days";
    public static final String GMT = "gmt";
    public static final String PHOTO = "photo";
    public static final String TBL_TZ = "tbl_tz";
    public static final String ADM1 = "adm1";
    public static final String TBL_NAME_TZ = "tbl_name_tz";
    public static final String USES = "uses";
    public static final String ACCESS = "access";
    public static final String AUTHOR_ID = "author_id";
    public static final String PERSONS = "persons";
    public static final String USER_ID = "user_id";
    public static final String NUM_DAY = "num_day";
    public static final String TZ = "tz";
    public static final String TZ_NAME = "tz_name";

    // CITY
    public static final String DB_CITY = "city.db";
    public static final String DB_CITY_ALL = "city_all.db";
    public static final String CITY_ALTER = "city_alter";
    public static final String CITY_OLD = "city_old";
    public static final String CITY_ADMIN1 = "city_admin1";
    public static final String CITY_NAME = "cityname";

    public static final String USER = "user";
    public static final String PEOPLE = "people";
    public static final String KIT_EVENTS_ID = "kit_events_id";
    public static final String KIT_EVENTS = "kit_events";
    public static final String TBL_KIT_EVENTS = "tbl_kit_events";
    public static final String TBL_KIT_EVENTS_NAME = "tbl_kit_events_name";
    public static final String CHART_ON = "chart_on";
    public static final String LANG = "lang";

    public static final String EVENT_ID = "event_id";

    public static final String TBL_ANTIS = "tbl_antis";
    public static final String TBL_KIT_ASP = "tbl_kit_asp";
    public static final String ASP_ID = "asp_id";
    public static final String ASP = "asp";

    public static final String TBL_DB = "tbl_db";
    public static final String DB_ID = "db_id";
    public static final String TBL_ORB = "tbl_orb";
    public static final String TBL_KIT_ORB = "tbl_kit_orb";
    public static final String TBL_ASPECTS = "tbl_aspects";

    public static final String TYPE1 = "type1";
    public static final String TYPE2 = "type2";
    public static final String VALUE = "value";
    public static final String ORBIS = "orbis";
    public static final String ORB_ID = "orb_id";
    public static final String SHORT_NAME = "short_name";
    public static final String OBJ_1_TYPE = "obj_1_type";
    public static final String OBJ_1_NUM = "obj_1_num";
    public static final String OBJ_2_TYPE = "obj_2_type";
    public static final String OBJ_2_NUM = "obj_2_num";
    public static final String NUM_HS = "num_hs";
    public static final String TBL_TC = "tbl_t\u0441";
    public static final String ASP_CLR = "asp_clr";
    public static final String ASP_BGR_S = "asp_bgr";
    public static final String ASP_NAME = "asp_name";
    public static final String ASP_VALUE = "asp_value";
    public static final String ASP_LINE = "asp_line";
    public static final String ASP_PRIM = "asp_prim";
    public static final String INTERNET_OK = "internet_ok";

    public static final String TBL_EVENTS = "tbl_events";
    public static final String TYPE_OBJ = "type_obj";
    public static final String ORB_S = "orb_s";
    public static final String ORB_R = "orb_r";
    public static final String ASP_FROM = "asp_from";
    public static final String ASP_TO = "asp_to";
    public static final String NUM_ASP = "num_asp";
    public static final String SEX = "sex";
    public static final String PNT2 = ":";

    public static final String JUL_DATE = "jd";
    public static final String TZ_TIME_STR = "tz_time_str";
    public static final String TZ_DATE_STR = "tz_date_str";
    public static final String EQUALS = "=";
    public static final String NOT_EQUALS = "<>";

    public static final String PARENT = "parent";
    public static final String SIGN = "sign";
    public static final String NAME = "name";
    public static final String NAME1 = "name1";
    public static final String NAME2 = "name2";


    public static final String TRK = "trk"; // трек
    public static final String TC = "tc";
    public static final String UPDATE_AT = "update_at";
    public static final String UPDATED_AT = "updated_at";

    public static final String TZ_ID = "tz_id";
    public static final String TZ_TIME = "tz_time";
    public static final String TZ_JD = "tz_jd";
    public static final String SHOD = "shod";

    public static final String BR = "<br>";
    public static final String br = "<br>";

    public static final String NUM_OBJ = "num_obj";
    public static final String TYPE = "type";
    public static final String ID = "id";
    public static final String ITEMS = "items";


    // events
    public static final String TBL_EVENT = ms.getResStr("tbl_event");
    /**
     * Belongs with the VV_ interaction codes further down; 6 is used by no other VV_ constant.
     */
    public static final int VV_SINGLE_SINGLE = 6;
    /**
     * Click codes run 0 to 6 with no gaps, one value per action on a list row.
     */
    public static final int CLICK_ON_ITEMS = 0;
    public static final int CLICK_IMG_REV = 1;
    public static final int CLICK_IMG_FORWARD = 2;
    public static final int CLICK_IMG_EDIT = 3;
    public static final int CLICK_UPLOAD_DB = 4;
    public static final int CLICK_DOWNLOAD_DB = 5;
    public static final int CLICK_DELETED = 6;


    // условные типы SHARED PREFERENCES
    public static final String SETTING = "setting";
    // параметры пользователя
    public static final String UID = "uid";
    public static final String HASH_TAG = "hash_tag";
    /**
     * Keyword fragments padded on both sides, e.g. WHERE + ID + EQUALS + "1" + AND + ENABLE +
     * EQUALS + "1" gives " WHERE id=1 AND enable=1".
     */
    public static final String ON = " ON ";
    public static final String OR = " OR ";
    public static final String AND = " AND ";
    public static final String SELECT = " SELECT ";
    public static final String SELECT_FROM = " SELECT * FROM ";
    public static final String FROM = " FROM ";
    public static final String WHERE = " WHERE ";
    public static final String UPDATE = " UPDATE ";
    public static final String SET = " SET ";
    public static final String OBJ_VNE = "obj_vne";
    public static final String OBJ_VNE_PLANET = "obj_vne_pl";
    public static final String OBJ_VNU = "obj_vnu";
    public static final String OBJ_VNU_PLANET = "obj_vnu_pl";
    public static final String UPR = "upr";
    public static final String ARC = "arc";
    public static final String FULL = "full";
    public static final String DEFIS = " - ";
    public static final String CLR_BGR_S = "bgr";
    public static final String CLR_BGR_VNU_S = "bgr_vnu";
    public static final String CLR_BGR_VNE_S = "bgr_vne";
    /**
     * Colour keys declared without public are visible only inside package
     * ru.welvebex.pro.welvebex, while LIST_CLR_S and LIST_CLR4SYNC_S expose their values publicly.
     */
    static final String CLR_ASC_S = "asc";
    static final String CLR_IC_S = "ic";
    static final String CLR_DSC_S = "dsc";
    static final String CLR_MC_S = "mc";
    static final String CLR_HSS_S = "cusps";
    static final String CLR_ZOO_FIRE_S = "zoo_fire";
    static final String CLR_ZOO_GROUND_S = "zoo_ground";
    static final String CLR_ZOO_AIR_S = "zoo_air";
    static final String CLR_ZOO_WATER_S = "zoo_water";

    public static final String CLR_ZOO_SYM_FIRE_S = "zoo_sym_fire";
    public static final String CLR_ZOO_SYM_GROUND_S = "zoo_sym_ground";
    public static final String CLR_ZOO_SYM_AIR_S = "zoo_sym_air";
    public static final String CLR_ZOO_SYM_WATER_S = "zoo_sym_water";

    static final String CLR_FONT_S = "font";
    static final String CLR_LINE_S = "line";
    public static final String CLR_LINE_ZOO_S = "line_zoo";

    /**
     * Numeric colour slots 0 to 19; each equals its position in LIST_CLR, except CLR_FONT (19),
     * which LIST_CLR leaves out and only LIST_CLR4SYNC contains.
     */
    static final int CLR_BGR = 0;
    static final int CLR_BGR_VNU = 1;
    static final int CLR_BGR_VNE = 2;
    static final int CLR_BGR_ASP = 3;
    static final int CLR_ASC = 4;
    static final int CLR_IC = 5;
    static final int CLR_DSC = 6;
    static final int CLR_MC = 7;
    static final int CLR_HSS = 8;
    static final int CLR_ZOO_FIRE = 9;
    static final int CLR_ZOO_GROUND = 10;
    static final int CLR_ZOO_AIR = 11;
    static final int CLR_ZOO_WATER = 12;

    static final int CLR_ZOO_SYM_FIRE = 13;
    static final int CLR_ZOO_SYM_GROUND = 14;
    static final int CLR_ZOO_SYM_AIR = 15;
    static final int CLR_ZOO_SYM_WATER = 16;

    static final int CLR_LINE = 17;
    static final int CLR_LINE_ZOO = 18;
    static final int CLR_FONT = 19;
    /**
     * Nineteen keys matched position by position with LIST_CLR, e.g. index 3 is "asp_bgr" with
     * CLR_BGR_ASP = 3 and index 4 is "asc" with CLR_ASC = 4. Arrays.asList returns a fixed-size
     * list: set works, but add or remove throws UnsupportedOperationException.
     */
    public static final List<String> LIST_CLR_S = Arrays.asList(CLR_BGR_S,
            CLR_BGR_VNU_S,
            CLR_BGR_VNE_S,
            ASP_BGR_S,
            CLR_ASC_S,
            CLR_IC_S,
            CLR_DSC_S,
            CLR_MC_S,
            CLR_HSS_S,

            CLR_ZOO_FIRE_S,
            CLR_ZOO_GROUND_S,
            CLR_ZOO_AIR_S,
            CLR_ZOO_WATER_S,

            CLR_ZOO_SYM_FIRE_S,
            CLR_ZOO_SYM_GROUND_S,
            CLR_ZOO_SYM_AIR_S,
            CLR_ZOO_SYM_WATER_S,

            CLR_LINE_S,
            CLR_LINE_ZOO_S
    );

    /**
     * LIST_CLR.get(i) equals i for every index 0 to 18, so a key's position in LIST_CLR_S is also
     * its colour slot number.
     */
    public static final List<Integer> LIST_CLR = Arrays.asList(
            CLR_BGR,
            CLR_BGR_VNU,
            CLR_BGR_VNE,
            CLR_BGR_ASP,
            CLR_ASC,
            CLR_IC,
            CLR_DSC,
            CLR_MC,
            CLR_HSS,
            CLR_ZOO_FIRE,
            CLR_ZOO_GROUND,
            CLR_ZOO_AIR,
            CLR_ZOO_WATER,

            CLR_ZOO_SYM_FIRE,
            CLR_ZOO_SYM_GROUND,
            CLR_ZOO_SYM_AIR,
            CLR_ZOO_SYM_WATER,

            CLR_LINE,
            CLR_LINE_ZOO
    );

    /**
     * Fourteen keys paired by position with LIST_CLR4SYNC; here the position is not the slot
     * number: index 1 is "font" with CLR_FONT = 19, and index 13 is "bgr_vnu" with CLR_BGR_VNU =
     * 1.
     */
    public static final List<String> LIST_CLR4SYNC_S = Arrays.asList(
            CLR_BGR_S,
            CLR_FONT_S,
            CLR_ZOO_FIRE_S,
            CLR_ZOO_GROUND_S,
            CLR_ZOO_AIR_S,
            CLR_ZOO_WATER_S,
            CLR_ZOO_SYM_FIRE_S,
            CLR_ASC_S,
            CLR_IC_S,
            CLR_DSC_S,
            CLR_MC_S,
            CLR_HSS_S,
            CLR_LINE_S,
            CLR_BGR_VNU_S

    );

    /**
     * Must stay in the same order as LIST_CLR4SYNC_S; inserting a slot in only one of the two
     * shifts every later pairing by one.
     */
    public static final List<Integer> LIST_CLR4SYNC = Arrays.asList(
            CLR_BGR,
            CLR_FONT,
            CLR_ZOO_FIRE,
            CLR_ZOO_GROUND,
            CLR_ZOO_AIR,
            CLR_ZOO_WATER,
            CLR_ZOO_SYM_FIRE,
            CLR_ASC,
            CLR_IC,
            CLR_DSC,
            CLR_MC,
            CLR_HSS,
            CLR_LINE,
            CLR_BGR_VNU
    );


    // параметры, хранящиеся в настройках
    public static final String SPACE_STR = " ";
    public static final String DBL_SPACE_STR = " ";
    /**
     * Empty text, not a null reference, so it can be concatenated or compared with equals safely.
     */
    public static final String NULL_STR = "";
    public static final String BAL_STR = "б";
    public static final String NEXT_STR = "\n";
    public static final String LONG_LINE = "________________________________________________________________";
    public static final String PATH_SET = "set";
    public static final String TEMPORARY = "temp";

    /**
     * Colour text that bc2s and cr_str_asp pass to c4s for object names; c4s places it unquoted
     * inside the font tag.
     */
    public static final String CLR4OBJ = "#0000CD";


    public static final int SYNC_TYPE_VER = 2;

    /**
     * Progress states are not one continuous range: 0 to 8 are consecutive, then PROGRESS_UPDATE
     * is 69 and PROGRESS_RESTORE_SETTINGS is 99, so a range test such as value <= 8 leaves those
     * two out.
     */
    public final static int PROGRESS_STOP = 0;
    public final static int PROGRESS_DOWNLOAD_DB = 1;
    public final static int PROGRESS_UPLOAD_DB = 2;
    public final static int PROGRESS_DOWNLOAD_SETTINGS = 3;
    public final static int PROGRESS_UPLOAD_SETTINGS = 4;

    public final static int PROGRESS_PARSING_DB = 5;
    public final static int PROGRESS_UPDATE_LIST_VIEW = 6;
    public final static int PROGRESS_DOWN_LIST_DB = 7;
    public final static int PROGRESS_VERIFY_REG = 8;
    public final static int PROGRESS_RESTORE_SETTINGS = 99;
    public final static int PROGRESS_UPDATE = 69;

    public final static String LINE = " - ";

    public final static String PNT2SPACE = ": ";
    public final static String PRNT = "prnt";

    public static final String STATUS = "status";
    public static final String STATE_OK = "ok";
    public static final String STATE = "state";

    public static final String TT = ":";

    /**
     * Overwritten by every clcUgol call; it keeps the raw absolute difference, not the folded
     * value that clcUgol returns, e.g. 340 after clcUgol(350, 10), which returns 20.
     */
    double ug;
    public static final String LOG = "log";

    // string clr
    public static final String BLUE = "blue";
    public static final String BROWN = "brown";

    public static final int SE_JREB = 123456;
    public static final String NUM_ONE = "1";


    public static final String sHs = "(hs)";
    public static final String sZn = "(zn)";
    public static final String ZPOINT = "zpoint";
    public static final String ZPT = " , ";
    public static final String ZPTs = ",";


    public static final int SE_IRIS = 146199;
    public static final int SE_SELENA = 120;

    /**
     * Object numbers share one int space: SE_ASC and SE_SUN are both 0, so a 0 alone cannot say
     * which was meant, and lAllObj lists only SE_SUN. SE_SUN to SE_PLUTO equal TYPE_OBJ_SUN to
     * TYPE_OBJ_PLUTO, 0 to 9.
     */
    public static final int SE_ASC = 0;
    public static final int SE_MARS = 4;
    public static final int SE_SUN = 0;
    public static final int SE_JUPITER = 5;
    public static final int SE_SATURN = 6;
    public static final int SE_URANUS = 7;
    public static final int SE_NEPTUNE = 8;
    public static final int SE_PLUTO = 9;
    public static final int SE_TRUE_NODE_UP = 10;
    public static final int SE_TRUE_NODE_DWN = 100;
    public static final int SE_MEAN_NODE_UP = 11;
    public static final int SE_MEAN_NODE_DWN = 110;
    public static final int SE_LOT_KF = 123450;
    public static final int SE_LOT_KS = 123451;
    public static final int SE_VERTEX = 123452;

    public static final int SE_PNT_LIFE = 123;
    public static final int SE_PNT_DEATH = 124;

    /**
     * The eight SE_ZT_ numbers are consecutive from SE_ZT_Y; lZT and lAllObj list them as Y, C, B,
     * T, while create_list_zt appends Y, C, T, B, so code that relies on position must not mix the
     * two orders.
     */
    public static final int SE_ZT_Y = 123455553;
    public static final int SE_ZT_C = 123455554;
    public static final int SE_ZT_T = 123455555;
    public static final int SE_ZT_B = 123455556;
    public static final int SE_ZT_Y_C = 123455557;
    public static final int SE_ZT_C_T = 123455558;
    public static final int SE_ZT_T_B = 123455559;
    public static final int SE_ZT_B_Y = 123455560;


    public static final int SE_MERCURY = 2;
    public static final int SE_MOON = 1;
    public static final int SE_EARTH = 14;
    public static final int SE_VENUS = 3;
    public static final int SE_OSCU_APOG = 13;
    public static final int SE_INTP_APOG = 21;
    public static final int SE_INTP_PERG = 22;

    public static final int SE_MEAN_APOG = 12;
    public static final int SE_CHIRON = 15;
    public static final int SE_PHOLUS = 16;
    public static final int SE_CERES = 17;
    public static final int SE_PALLAS = 18;
    public static final int SE_JUNO = 19;
    public static final int SE_VESTA = 20;
    public static final int SE_CUPIDO = 40;
    public static final int SE_HADES = 41;
    public static final int SE_ZEUS = 42;
    public static final int SE_KRONOS = 43;
    public static final int SE_APOLLON = 44;
    public static final int SE_ADMETOS = 45;
    public static final int SE_VULKANUS = 46;
    public static final int SE_POSEIDON = 47;
    public static final int SE_ISIS = 48;
    public static final int SE_NIBIRU = 49;
    public static final int SE_HARRINGTON = 50;
    public static final int SE_NEPTUNE_LEVERRIER = 51;
    public static final int SE_NEPTUNE_ADAMS = 52;
    public static final int SE_PLUTO_LOWELL = 53;
    public static final int SE_PLUTO_PICKERING = 54;
    public static final int SE_VULCAN = 55;
    public static final int SE_WHITE_MOON = 56;

    public static final int SE_PROSERPINA = 57;
    public static final int SE_WALDEMATH = 58;
    public static final int SE_VAKSHYA = 59;
    public static final int SE_SURYA = 60;
    public static final int SE_DHARMA = 61;
    public static final int SE_RAZI = 62;
    public static final int SE_HAURANG = 63;
    public static final int SE_VANAND = 64;
    public static final int SE_RAPITVINA = 65;
    public static final int SE_APEKS_SUN = 66;

    /**
     * Orb calculation modes 0 to 3, one value for each variant.
     */
    public static final int TYPE_CALC_ORB_MAX = 0;
    public static final int TYPE_CALC_ORB_MIN = 1;
    public static final int TYPE_CALC_ORB_MID = 2;
    public static final int TYPE_CALC_ORB_LAT = 3;

    /**
     * Consecutive from 0 to 21; LIST_TYPE_OBJ covers only 0 to 15, leaving out TYPE_OBJ_PLANET and
     * everything after it.
     */
    public static final int TYPE_OBJ_SUN = 0;
    public static final int TYPE_OBJ_MOON = 1;
    public static final int TYPE_OBJ_MERCURY = 2;
    public static final int TYPE_OBJ_VENUS = 3;
    public static final int TYPE_OBJ_MARS = 4;
    public static final int TYPE_OBJ_JUPITER = 5;
    public static final int TYPE_OBJ_SATURN = 6;
    public static final int TYPE_OBJ_URANUS = 7;
    public static final int TYPE_OBJ_NEPTUNE = 8;
    public static final int TYPE_OBJ_PLUTO = 9;
    public static final int TYPE_OBJ_NODE = 10;
    public static final int TYPE_OBJ_LILIT = 11;
    public static final int TYPE_OBJ_ASTEROIDS = 12;
    public static final int TYPE_OBJ_UGL_HS = 13;
    public static final int TYPE_OBJ_OTHER_HS = 14;
    public static final int TYPE_OBJ_OTHER = 15;
    public static final int TYPE_OBJ_PLANET = 16;
    public static final int TYPE_OBJ_HOUSE = 17;
    public static final int TYPE_OBJ_TERMA = 18;
    public static final int TYPE_OBJ_DODECATEMORIY = 19;
    public static final int TYPE_OBJ_ANTIS = 20;
    public static final int TYPE_OBJ_PARS = 21;

    // названия таблиц
    public static final String TBL_ASP = "tbl_asp";
    public static final String TBL_ASP_SYMBOL = "tbl_asp_symbol";


    public static final List<Integer> LIST_TYPE_OBJ = Arrays.asList(
            TYPE_OBJ_SUN
            , TYPE_OBJ_MOON
            , TYPE_OBJ_MERCURY
            , TYPE_OBJ_VENUS
            , TYPE_OBJ_MARS
            , TYPE_OBJ_JUPITER
            , TYPE_OBJ_SATURN
            , TYPE_OBJ_URANUS
            , TYPE_OBJ_NEPTUNE
            , TYPE_OBJ_PLUTO
            , TYPE_OBJ_NODE
            , TYPE_OBJ_LILIT
            , TYPE_OBJ_ASTEROIDS
            , TYPE_OBJ_UGL_HS
            , TYPE_OBJ_OTHER_HS
            , TYPE_OBJ_OTHER
    );
    /**
     * Same seven numbers in the same order as l_obj_septener, but a separate list object; likewise
     * LIST_OBJ_10, l_obj10 and l_obj_septener_and_three each repeat one ten-entry list, so a
     * change to one does not reach the others.
     */
    public static final List<Integer> LIST_OBJ_SEPTENER = Arrays.asList(
            SE_SUN
            , SE_MOON
            , SE_MERCURY
            , SE_VENUS
            , SE_MARS
            , SE_JUPITER
            , SE_SATURN
    );


    public static final List<Integer> LIST_OBJ_10 = Arrays.asList(
            SE_SUN
            , SE_MOON
            , SE_MERCURY
            , SE_VENUS
            , SE_MARS
            , SE_JUPITER
            , SE_SATURN
            , SE_URANUS
            , SE_NEPTUNE
            , SE_PLUTO
    );
    /**
     * Joins "set" and "obj" with the platform separator, giving "set/obj" where the separator is
     * "/"; File.separator is not a compile-time constant, so this value is computed during class
     * initialization.
     */
    static final String PATH_SET_OBJ = PATH_SET + File.separator + "obj";
    /**
     * Public and not final, so any caller can replace the whole list, while the list itself is
     * fixed-size: entries can be set but not added or removed. It ends with SE_SIZIG and leaves
     * out SE_ASC, SE_EARTH, SE_INTP_APOG and SE_INTP_PERG.
     */
    public static List<Integer> lAllObj = Arrays.asList(
            SE_SUN
            , SE_MOON
            , SE_MERCURY
            , SE_VENUS
            , SE_MARS
            , SE_JUPITER
            , SE_SATURN
            , SE_URANUS
            , SE_NEPTUNE
            , SE_PLUTO
            , SE_TRUE_NODE_UP
            , SE_TRUE_NODE_DWN
            , SE_MEAN_NODE_UP
            , SE_MEAN_NODE_DWN
            , SE_MEAN_APOG
            , SE_OSCU_APOG
            , SE_SELENA
            , SE_WHITE_MOON
            , SE_CHIRON
            , SE_PROSERPINA
            , SE_PHOLUS
            , SE_CERES
            , SE_PALLAS
            , SE_JUNO
            , SE_VESTA
            , SE_CUPIDO
            , SE_HADES
            , SE_ZEUS
            , SE_KRONOS
            , SE_APOLLON
            , SE_ADMETOS
            , SE_VULKANUS
            , SE_POSEIDON
            , SE_ISIS
            , SE_NIBIRU
            , SE_HARRINGTON
            , SE_NEPTUNE_LEVERRIER
            , SE_NEPTUNE_ADAMS
            , SE_PLUTO_LOWELL
            , SE_PLUTO_PICKERING
            , SE_VULCAN
            , SE_WALDEMATH
            , SE_VAKSHYA
            , SE_SURYA
            , SE_DHARMA
            , SE_RAZI
            , SE_HAURANG
            , SE_VANAND
            , SE_RAPITVINA
            , SE_APEKS_SUN
            , SE_IRIS
            , SE_PNT_LIFE
            , SE_PNT_DEATH
            , SE_LOT_KF
            , SE_LOT_KS
            , SE_VERTEX
            , SE_JREB
            , SE_ZT_Y
            , SE_ZT_C
            , SE_ZT_B
            , SE_ZT_T
            , SE_ZT_Y_C
            , SE_ZT_C_T
            , SE_ZT_T_B
            , SE_ZT_B_Y
            , SE_SIZIG
    );

    public static List<Integer> lZT = Arrays.asList(
            SE_ZT_Y
            , SE_ZT_C
            , SE_ZT_B
            , SE_ZT_T
            , SE_ZT_Y_C
            , SE_ZT_C_T
            , SE_ZT_T_B
            , SE_ZT_B_Y
    );

    /**
     * Thirteen numbers not sorted by value: the seven of l_obj_septener first, then
     * SE_TRUE_NODE_DWN and SE_MEAN_NODE_DWN, then SE_URANUS to SE_PLUTO, and SE_MEAN_APOG last.
     */
    public static List<Integer> l_obj_horar = Arrays.asList(
            SE_SUN
            , SE_MOON
            , SE_MERCURY
            , SE_VENUS
            , SE_MARS
            , SE_JUPITER
            , SE_SATURN
            , SE_TRUE_NODE_DWN
            , SE_MEAN_NODE_DWN
            , SE_URANUS
            , SE_NEPTUNE
            , SE_PLUTO
            , SE_MEAN_APOG
    );



    public static List<Integer> l_obj_septener = Arrays.asList(
            SE_SUN
            , SE_MOON
            , SE_MERCURY
            , SE_VENUS
            , SE_MARS
            , SE_JUPITER
            , SE_SATURN
    );
    /**
     * The six numbers of l_obj_septener with SE_MOON removed, order otherwise unchanged.
     */
    public static List<Integer> l_obj_septener_without_moon = Arrays.asList(
            SE_SUN
            , SE_MERCURY
            , SE_VENUS
            , SE_MARS
            , SE_JUPITER
            , SE_SATURN
    );


    public static List<Integer> l_obj_septener_and_three = Arrays.asList(
            SE_SUN
            , SE_MOON
            , SE_MERCURY
            , SE_VENUS
            , SE_MARS
            , SE_JUPITER
            , SE_SATURN
            , SE_URANUS
            , SE_NEPTUNE
            , SE_PLUTO
    );

    /**
     * House numbers are negative, H1 = -1 to H13 = -13, so they never collide with the zero or
     * positive object numbers; getName(int) maps -n to t_hs[n - 1], e.g. H10 to t_hs[9], "X".
     */
    public static final int H1 = -1;
    public static final int H2 = -2;
    public static final int H3 = -3;
    public static final int H4 = -4;
    public static final int H5 = -5;
    public static final int H6 = -6;
    public static final int H7 = -7;
    public static final int H8 = -8;
    public static final int H9 = -9;
    public static final int H10 = -10;
    public static final int H11 = -11;
    public static final int H12 = -12;
    public static final int H13 = -13;

    /**
     * Twelve entries, H1 to H12; H13 is not included.
     */
    public static List<Integer> l_hs = Arrays.asList(
            H1
            , H2
            , H3
            , H4
            , H5
            , H6
            , H7
            , H8
            , H9
            , H10
            , H11
            , H12
    );
    public static List<Integer> l_zn = Arrays.asList(
            ZN1
            , ZN2
            , ZN3
            , ZN4
            , ZN5
            , ZN6
            , ZN7
            , ZN8
            , ZN9
            , ZN10
            , ZN11
            , ZN12
    );
    /**
     * The 0-based house indices 0 to 11, the form taken by t_hs, t_hs2 and LIST_HS_TYPE and by the
     * house branch of getName(int, boolean).
     */
    public static final List<Integer> LIST_HS = Arrays.asList(
            0
            , 1
            , 2
            , 3
            , 4
            , 5
            , 6
            , 7
            , 8
            , 9
            , 10
            , 11
    );
    static final int STYH_ODNA = 0;
    static final int STYH_RODSTV = 1;
    public static final int STYH_ANTAGONIST = 2;
    static final int STYH_MID = 3;
    /**
     * Marks house indices 0, 3, 6 and 9 as TYPE_OBJ_UGL_HS and the other eight as
     * TYPE_OBJ_OTHER_HS; these are the same positions where t_hs2 holds "As", "IC", "Ds" and "MC".
     */
    public static final List<Integer> LIST_HS_TYPE = Arrays.asList(
            TYPE_OBJ_UGL_HS
            , TYPE_OBJ_OTHER_HS
            , TYPE_OBJ_OTHER_HS
            , TYPE_OBJ_UGL_HS

            , TYPE_OBJ_OTHER_HS
            , TYPE_OBJ_OTHER_HS
            , TYPE_OBJ_UGL_HS

            , TYPE_OBJ_OTHER_HS
            , TYPE_OBJ_OTHER_HS
            , TYPE_OBJ_UGL_HS

            , TYPE_OBJ_OTHER_HS
            , TYPE_OBJ_OTHER_HS

    );
    /**
     * Thirteen labels for twelve houses: index 12 repeats "I", so getName(H13) and a 0-based index
     * one past the last house still return a label.
     */
    public static final String[] t_hs = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X", "XI", "XII", "I"};
    public static final String[] t_hs2 = {"As", "II", "III", "IC", "V", "VI", "Ds", "VIII", "IX", "MC", "XI", "XII", "As"};
    /**
     * The array reference is final but its twelve elements are not, so any caller can change them
     * and every other reader sees the change.
     */
    public static final int[] HS = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static final String FS = File.separator;
    /**
     * Like the other ms.getResStr and getStringArray fields, this is set during static
     * initialization, which runs when a static method or a non-constant static field of Const is
     * first used; reading a constant such as a static final String literal does not trigger it.
     */
    public static final String VNE = ms.getResStr("pmExt");
    public static final String VNU = ms.getResStr("pmInt");
    public static final String NAT1 = ms.getResStr("nat1");
    public static final String NAT2 = ms.getResStr("nat2");
    public static final String NAT0 = ms.getResStr("tNatal");


    public static final String EVENT = ms.getResStr("event");

    public static final String SOL0 = ms.getResStr("tSol");
    public static final String IN = ms.getResStr("t_in");

    /**
     * Reads the R.array.sp_pl string array through ms.context.getResources(); a null ms.context
     * here throws NullPointerException during class initialization, which surfaces as
     * ExceptionInInitializerError and leaves Const unusable. The result is a fixed-size list.
     */
    public static final List<String> t_pl_ru = Arrays.asList(ms.context.getResources().getStringArray(R.array.sp_pl));


    public static final List<String> t_tatwa = Arrays.asList(ms.context.getResources().getStringArray(R.array.tatwa));


    public static final List<Integer> l_obj10 = Arrays.asList(
            SE_SUN
            , SE_MOON
            , SE_MERCURY
            , SE_VENUS
            , SE_MARS
            , SE_JUPITER
            , SE_SATURN
            , SE_URANUS
            , SE_NEPTUNE
            , SE_PLUTO
    );
    /**
     * Sixteen numbers; l_obj16 holds the same values in the same order as a separate list, and
     * l_obj13 is its first thirteen entries.
     */
    public static final List<Integer> l_objDefault = Arrays.asList(
            SE_SUN
            , SE_MOON
            , SE_MERCURY
            , SE_VENUS
            , SE_MARS
            , SE_JUPITER
            , SE_SATURN
            , SE_URANUS
            , SE_NEPTUNE
            , SE_PLUTO
            , SE_TRUE_NODE_DWN
            , SE_MEAN_NODE_DWN
            , SE_MEAN_APOG
            , SE_WHITE_MOON
            , SE_CHIRON
            , SE_PROSERPINA
    );
    static List<Integer> l_obj16 = Arrays.asList(SE_SUN
            , SE_MOON
            , SE_MERCURY
            , SE_VENUS
            , SE_MARS
            , SE_JUPITER
            , SE_SATURN
            , SE_URANUS
            , SE_NEPTUNE
            , SE_PLUTO
            , SE_TRUE_NODE_DWN
            , SE_MEAN_NODE_DWN
            , SE_MEAN_APOG
            , SE_WHITE_MOON
            , SE_CHIRON
            , SE_PROSERPINA

    );

    static List<Integer> l_obj13 = Arrays.asList(SE_SUN
            , SE_MOON
            , SE_MERCURY
            , SE_VENUS
            , SE_MARS
            , SE_JUPITER
            , SE_SATURN
            , SE_URANUS
            , SE_NEPTUNE
            , SE_PLUTO
            , SE_TRUE_NODE_DWN
            , SE_MEAN_NODE_DWN
            , SE_MEAN_APOG
    );
    /**
     * Eighteen object numbers; l_en_tGSA, l_ru_tGSA, l_ru_full_tGSA and l_num_symb_GSA each have
     * eighteen entries in the same order, so index 10 gives SE_CUPIDO (40), "CU" and symbol number
     * 160.
     */
    public static final List<Integer> l_objGSA = Arrays.asList(SE_SUN
            , SE_MOON
            , SE_MERCURY
            , SE_VENUS
            , SE_MARS
            , SE_JUPITER
            , SE_SATURN
            , SE_URANUS
            , SE_NEPTUNE
            , SE_PLUTO
            , SE_CUPIDO
            , SE_HADES
            , SE_ZEUS
            , SE_KRONOS
            , SE_APOLLON
            , SE_ADMETOS
            , SE_VULKANUS
            , SE_POSEIDON
    );

    public static final List<String> l_en_tGSA = Arrays.asList("SO","MO","ME","VE","MA",
            "JU","SA","UR","NE","PL","CU","HA","ZE","KR","AP","AD","VU","PO"
    );

    public static final List<String> l_ru_tGSA = Arrays.asList("Со","Лу","Ме","Ве","Ма",
            "Юп","Са","Ур","Не","Пл","Ку","Га","Зе","Кр","Ап","Ад","Ву","По"
    );

    public static final List<String> l_ru_full_tGSA = Arrays.asList("Солнце","Луна","Меркурий","Венера","Марс",
            "Юпитер","Сатурн","Уран","Нептун","Плутон","Купидон","Гадес","Зевс","Кронос","Аполлон","Адмет","Вулкан","Посейдон"
    );


    /**
     * The first ten entries climb from 110 to 119 alongside SE_SUN to SE_PLUTO; the next eight run
     * down from 160 to 154 and end with 162, so no entry can be derived from its index and each
     * must be kept in step with l_objGSA by hand.
     */
    public static final List<Integer> l_num_symb_GSA = Arrays.asList(110
            ,111
            ,112
            ,113
            ,114
            ,115
            ,116
            ,117
            ,118
            ,119

            ,160
            ,159
            ,158
            ,157
            ,156
            ,155
            ,154
            ,162
    );

    /**
     * Boxed Boolean constants: DOUBLE_CARD is false and SINGLE_CARD is true, so comparing with
     * equals or unboxing is needed wherever the other side may be a separately created Boolean.
     */
    public static final Boolean DOUBLE_CARD = false;
    public static final Boolean SINGLE_CARD = true;

    /**
     * Element codes 0 to 3 equal FIRE, GROUND, AIR and WATER below, so both sets address the same
     * four positions.
     */
    public static final int STIHYA_OGONI = 0;
    public static final int STIHYA_ZEMLYA = 1;
    public static final int STIHYA_VOZDUH = 2;
    public static final int STIHYA_VODA = 3;

    /**
     * Cross codes 0 to 2, one per value of the three-way grouping.
     */
    public static final int KREST_KARDINALN = 0;
    public static final int KREST_FIXIROVAN = 1;
    public static final int KREST_MUTABELN = 2;

    public static final int FIRE = 0;
    public static final int GROUND = 1;
    public static final int AIR = 2;
    public static final int WATER = 3;

    /**
     * Twelve entries each, so valid indices are 0 to 11, the same range as ZN1 to ZN12; any other
     * index throws ArrayIndexOutOfBoundsException. Both arrays are public and their elements
     * writable.
     */
    public static int[] UZn = {4, 3, 2, 1, 0, 2, 3, 4, 5, 6, 6, 5};
    public static int[] U2Zn = {9, 15, 2, 1, 0, 57, 15, 9, 8, 7, 7, 8};
    /**
     * Twenty-five labels indexed 0 to 24; get_asp and both cr_str_asp methods read them by index,
     * e.g. index 12 is "90" and index 24 is "180".
     */
    public static String[] asp_str = new String[]{"0", "18", "20", "30", "36", "40", "45", "51.42", "60", "72", "72.2", "80", "90", "100", "102.8", "108", "120", "128.6", "135", "137.5", "140", "144", "150", "160", "180"};
    /**
     * Indices into asp_str, not the labels themselves: 0, 8, 12, 16 and 24 select "0", "60", "90",
     * "120" and "180".
     */
    public static List<Integer> l_asp_major = Arrays.asList(0, 8, 12, 16, 24);
    /**
     * SE_SUN to SE_PLUTO plus SE_TRUE_NODE_UP and SE_MEAN_NODE_UP, the UP numbers rather than the
     * DWN numbers that l_obj13 and l_obj_horar use.
     */
    public static List<Integer> l_12obj = Arrays.asList(SE_SUN, SE_MOON, SE_MERCURY, SE_VENUS, SE_MARS, SE_JUPITER, SE_SATURN,
            SE_URANUS, SE_NEPTUNE, SE_PLUTO, SE_TRUE_NODE_UP
            , SE_MEAN_NODE_UP
    );
    /**
     * Raw List of the R.array.zn strings, so get returns Object and callers must cast or call
     * toString; l_zn_title.get(ZN_LEV) reads item 4 of that array.
     */
    public static final List l_zn_title = Arrays.asList(ms.context.getResources().getStringArray(R.array.zn));

    /**
     * Also indices into asp_str: 0, 8, 16 and 22 select "0", "60", "120" and "150".
     */
    public static final List<Integer> l_harm_asp = Arrays.asList(
            0
            , 8
            , 16
            , 22
    );

    /**
     * Starts empty and nothing in this class puts into it or into mRomanNumerals, so get returns
     * null for any key not yet stored; both maps are shared by every caller.
     */
    public static Map<Integer, Picture> mSimbol = new HashMap<>();

    public static Map<Integer, Picture> mRomanNumerals = new HashMap<>();



    /**
     * Returns an empty div with id "hint" whose onClick sets its own display to none, so a click
     * hides it.
     */
    public static String getDiv4Hint() {
        return "<div id=\"hint\" onClick=\"this.style.display='none'\"></div>";
    }

    /**
     * Table markup is built by concatenation, e.g. trb + tdb_c1 + text + tde + tre gives one row
     * with a col1 cell; opening and closing pieces have to be paired by the caller, as nothing
     * here checks them.
     */
    public static final String table_end = "</table>";
    public static final String tde = "</td>";
    public static final String trb = "<tr>";
    public static final String tdb = "<td>";
    public static final String tdb_asp = "<td class=\"asp\">";
    public static final String tdb_c1 = "<td class=\"col1\">";
    public static final String tdb_c2 = "<td class=\"col2\">";
    public static final String tdb_c3 = "<td class=\"col3\">";
    public static final String tdb_c4 = "<td class=\"col4\">";
    public static final String tdb_c_red = "<td class=\"col_red\">";
    public static final String tdb_c_green = "<td class=\"col_green\">";
    public static final String tdb_c_orange = "<td class=\"col_orange\">";
    public static final String tdb_pl = "<td class=\"colpl\">";
    public static final String tre = "</tr>";
    public static final String tdb_c0 = "<td class=\"col0\">";
    public static final String tdb_row_terma = "<td class=\"row_terma\">";
    public static final String nbsp = "&nbsp";

    public static final String ZONE = "zone";
    public static final String ASP_DB = "asp.db";
    public static final String CALC_DB = "calc.db";

    /**
     * Used by getAboutItemRSD: a true flag appends FRD, a false one FDR.
     */
    public static final String FRD = "R->D";
    public static final String FDR = "D->R";

    /**
     * Screen modes 0 to 4, consecutive in declaration order.
     */
    public static final byte SCR1_M_PRIMARN = 0;
    public static final byte SCR1_M_SPECULUM = 1;
    public static final byte SCR1_M_EQU_ARCS = 2;
    public static final byte SCR1_M_NATAL_ARCS = 3;
    public static final byte SCR1_M_SL_ARCS = 4;


    // константы видов взаимодействия
    public static final int VV_NAT1 = 0;
    /**
     * Interaction codes are not in declaration order: VV_COSMOGR (7) follows VV_SINGLE_NAT1_NAT2
     * (10), and 6 is VV_SINGLE_SINGLE, declared beside the click codes.
     */
    public static final int VV_VNU = 1;
    public static final int VV_VNE = 2;
    public static final int VV_VNE_VNU = 3;
    public static final int VV_VNE_NAT1 = 5;
    public static final int VV_NAT2 = 8;
    public static final int VV_NAT2_NAT1 = 9;
    public static final int VV_SINGLE_NAT1_NAT2 = 10;

    public static final int VV_COSMOGR = 7;
    public static final int VV_COMPOSITE = 11;
    public static final int VV_DEVISON = 12;
    public static final int VV_TRANSIT_DEVISON = 13;
    public static final int VV_PROGR_DEVISON = 14;
    public static final int VV_DIRECT_DEVISON = 15;
    public static final int VV_SOLAR_DEVISON = 16;
    public static final int VV_TRANSIT_COMPOSITE = 17;

    public static final int VV_BAR1 = 18;
    public static final int VV_BAR2 = 19;
    public static final int VV_BAR1_BAR2 = 20;
    public static final int VV_BAR2_BAR1 = 21;

    /**
     * These four do not follow their order of declaration: VV_BAR1_NAT1 is 24, VV_BAR2_NAT1 23,
     * VV_BAR1_NAT2 22 and VV_BAR2_NAT2 25, so a value must be matched by name, never by position.
     */
    public static final int VV_BAR1_NAT1 = 24;
    public static final int VV_BAR2_NAT1 = 23;
    public static final int VV_BAR1_NAT2 = 22;
    public static final int VV_BAR2_NAT2 = 25;

    public static final int VV_TRANSIT = 26;

    // константы для солярия
    public static final int VV_SOL = 27;
    /**
     * Solar and lunar codes continue without gaps from VV_SOL = 27 to VV_DR_SOL = 39.
     */
    public static final int VV_SOL_NAT = 28;
    public static final int VV_SOL_NAT_SINGLE = 29;
    public static final int VV_TR_SOL = 30;
    public static final int VV_TR_SOL_SINGLE = 31;
    public static final int VV_PR_SOL = 32;
    public static final int VV_PR_SOL_SINGLE = 33;
    public static final int VV_PR4SOL_NAT = 34;
    public static final int VV_LUNAR = 35;
    public static final int VV_LUNAR_NAT = 36;
    public static final int VV_NAT_LUNAR = 37;

    public static final int VV_TR_LUNAR = 38;

    public static final int VV_DR_SOL = 39;


    // константы, связанные с direction

    public static final int VV_DR = 40;
    /**
     * Direction and progression codes run without gaps from VV_DR = 40 to VV_DIRECTION = 49.
     */
    public static final int VV_DR_NAT = 41;
    public static final int VV_SINGLE_DR_NAT = 42;
    public static final int VV_SINGLE_PR_NAT = 43;
    public static final int VV_PR = 44;
    public static final int VV_PR_NAT = 45;
    public static final int VV_THEMATIC = 46;
    public static final int VV_ZT = 47;
    public static final int VV_PROGRESSION = 48;
    public static final int VV_DIRECTION = 49;


    /**
     * Puts clr unquoted into the color attribute: c4s("Mars", "blue") gives <font
     * color=blue>Mars</font>. Both arguments are copied as given, with no escaping.
     */
    public static String c4s(String str, String clr) {
        return "<font color=" + clr + ">" + str + "</font>";
    }

    /**
     * Gives the same text as c4s(str, true).
     */
    public static String clr_blue(String str) {
        return c4s(str, "blue");
    }

    /**
     * true gives "blue" and false gives "brown", the same texts held in the BLUE and BROWN
     * constants.
     */
    public static String c4s(String str, boolean harm) {
        return c4s(str, harm ? "blue" : "brown");
    }

    public static String b2s(String val) {
        return "<b>" + val + "</b>";
    }

    public static String div2s(String str) {
        return "<div>" + str + "</div>";
    }

    /**
     * Bold goes inside the colour: bc2s("Sun") gives <font color=#0000CD><b>Sun</b></font>.
     */
    public static String bc2s(String str) {
        return c4s(b2s(str), CLR4OBJ);
    }

    /**
     * Adds double quotes without escaping, so an inner double quote or backslash passes through
     * unchanged; qq and hooks4db produce the same text.
     */
    public static String quote(String str) {
        return "\"" + str + "\"";
    }
    /**
     * The number is converted by string concatenation, so quote(-5) gives "-5" with its quotes.
     */
    public static String quote(int str) {
        return "\"" + str + "\"";
    }

    public static String hooks(String str) {
        return "(" + str + ")";
    }

    public static String hooks(int str) {
        return "(" + str + ")";
    }

    /**
     * Uses Double's text form, so hooks(2.0) gives "(2.0)". The overload chosen follows the
     * argument type: a long widens to double and lands here, so hooks(5L) gives "(5.0)", while a
     * char widens to int, so hooks('a') gives "(97)".
     */
    public static String hooks(double d) {
        return hooks(String.valueOf(d));
    }

    /**
     * Boxed values such as an Integer land here and print normally, e.g. "(5)"; String.valueOf
     * turns a null Object into "null", giving "(null)". A String argument still goes to
     * hooks(String), the more specific overload.
     */
    public static String hooks(Object s) {
        return hooks(String.valueOf(s));
    }

    /**
     * Example: size_font("x", 12) gives <font-size="12">x</font>, with the size quoted and the
     * text unchanged.
     */
    public static String size_font(String str, int s) {
        return "<font-size=\"" + String.valueOf(s) + "\">" + str + "</font>";
    }

    /**
     * Joins with "\n" between entries and none after the last: ["a", "b"] gives "a\nb", a single
     * entry is returned as is, and an empty list gives "". A null list throws NullPointerException
     * at lst.size().
     */
    public static String list2str(ArrayList<String> lst) {
        String res = "";
        String NEW_LINE = "\n";
        for (int i = 0; i < lst.size(); i++) {
            res += lst.get(i) + (i != lst.size() - 1 ? NEW_LINE : "");
        }
        return res;
    }

    /**
     * Takes the absolute difference and folds anything over 180 back with 360 minus it:
     * clcUgol(350, 10) gives 340, folded to 20, and clcUgol(10, 100) gives 90. The result stays
     * within 0 to 180 only when the difference is at most 360; 0 and 540 give -180.
     */
    public  double clcUgol(double x1, double x2) {
        ug = x1 > x2 ? (x1 - x2) : (x2 - x1);
        return ug > 180 ? (360d - ug) : ug;
    }

    /**
     * Returns defaultVal whenever Integer.parseInt throws NumberFormatException, which includes
     * null, "", text with spaces such as " 12" and values beyond int range such as "3000000000";
     * "-7" parses to -7.
     */
    public static int s2i(String val, int defaultVal) {
        try {
            return Integer.parseInt(val);
        } catch (NumberFormatException e) {
            return defaultVal;
        }
    }


    /**
     * Gives the same text as hooks(String).
     */
    public static String skobki(String str) {
        return "(" + str + ")";
    }

    /**
     * Valid indices are 0 to 24; get_asp(8) returns "60", and any index outside that range throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String get_asp(int i) {
        return asp_str[i];
    }

    /**
     * Unlike getName(int) it has no house branch: a negative number is passed to ms.mOD.get
     * unchanged.
     */
    public static String getNamePl(int num_obj) {
        return ms.mOD.get(num_obj).title;
    }

    /**
     * The house branch reads t_hs2, so house index 0 gives "As", 3 "IC", 6 "Ds", 9 "MC" and 1
     * "II".
     */
    public static String getName2(int num_obj, boolean pl_hs) {
        return pl_hs ? ms.mOD.get(num_obj).title : t_hs2[(num_obj)];
    }

    /**
     * The house branch expects a 0-based index into t_hs: 0 gives "I", 11 gives "XII", and 12
     * gives "I" again.
     */
    public static String getName(int num_obj, boolean pl_hs) {
        return pl_hs ? ms.mOD.get(num_obj).title : t_hs[num_obj];
    }

    /**
     * Appends VNE when vne_vnu is true and VNU otherwise, wrapped by hooks in round brackets: the
     * house branch with num_obj 0 gives "I" followed by the chosen text in brackets.
     */
    public static String getNameVneVnu(int num_obj, boolean pl_hs, boolean vne_vnu) {
        return (pl_hs ? ms.mOD.get(num_obj).title : t_hs[num_obj]) + hooks(vne_vnu ? VNE : VNU);
    }

    /**
     * The sign of num_obj picks the branch: 0 or more goes to ms.mOD, while -1 gives t_hs[0] = "I"
     * and -12 gives t_hs[11] = "XII"; numbers below -13 fall outside t_hs and throw.
     */
    public static String getName(int num_obj) {
        return num_obj >= 0 ? ms.mOD.get(num_obj).title : t_hs[-num_obj - 1];
    }

    /**
     * Colours the asp_str label of ad.getNumAsp() blue or brown by ad.getHarm(), then "->", then
     * the getName2 label of ad.getObjVnu() in the CLR4OBJ colour; getNumAsp 12 gives a coloured
     * "90" before the arrow.
     */
    public static String cr_str_asp(AD ad) {
        return c4s(asp_str[ad.getNumAsp()], ad.getHarm()) + "->" + c4s(getName2(ad.getObjVnu(), ad.getObjVnuPl()), CLR4OBJ);
    }

    /**
     * Same text as the other cr_str_asp but with no font tags: the asp_str label, "->" and the
     * getName2 label.
     */
    public static String cr_str_asp(AD ad, boolean harm) {
        return asp_str[ad.getNumAsp()] + "->" + getName2(ad.getObjVnu(), ad.getObjVnuPl());
    }

    /**
     * Maps 0 to 3 to the t_hs2 labels at indices 0, 3, 6 and 9, that is "As", "IC", "Ds" and "MC";
     * any other value gives an empty string rather than an exception.
     */
    public static String theme2cusp(int num_theme) {
        switch (num_theme) {
            case 0:
                return t_hs2[0];
            case 1:
                return t_hs2[3];
            case 2:
                return t_hs2[6];
            case 3:
                return t_hs2[9];
            default:
                return "";
        }
    }

    /**
     * Joins the two object names and ai.asp with " - "; when tz is true it adds a space and the
     * begin and end values formatted by ms.dt.jd2HH_MM with ai.tz_asp, again separated by " - ".
     */
    public static String AspInfo2Str(AspInfo ai, boolean tz) {
        return getName(ai.num_obj_vne, ai.obj_vne_pl) + DEFIS + ai.asp + DEFIS + getName(ai.num_obj_vnu, ai.obj_vnu_pl) +
                (tz ? " " + ms.dt.jd2HH_MM(ai.date_begin_asp, ai.tz_asp, true) +
                        DEFIS + ms.dt.jd2HH_MM(ai.date_end_asp, ai.tz_asp, true) : "");
    }

    /**
     * Always takes the planet branch of getName, then a space and FRD when f is true or FDR when
     * false.
     */
    public static String getAboutItemRSD(int num_obj, boolean f) {
        return getName(num_obj, true) + " " + (f ? FRD : FDR);
    }

    /**
     * Builds an id from the current epoch milliseconds followed by three capital letters. Each
     * letter comes from rand.nextInt(alphbet.length), so it is drawn from every alphbet index. A
     * new Random is created on every call.
     */
    public static String cr_id() {
        Random rand = new Random();
        // Two ids made in the same millisecond differ only in their letters, of which there are 26
        // × 26 × 26 = 17576 combinations, so equal ids are possible but rare.
        return new Date().getTime() + alphbet[rand.nextInt(alphbet.length)] + alphbet[rand.nextInt(alphbet.length)] + alphbet[rand.nextInt(alphbet.length)];
    }

    /**
     * Gives the same text as quote(String).
     */
    public static String hooks4db(String a) {
        return quote(a);
    }

    /**
     * Builds a JSON-style pair with both sides quoted, e.g. hooks4js("id", 7) gives "id":"7", so
     * numbers end up as quoted strings.
     */
    public static String hooks4js(String k, String v) {
        return hooks4db(k) + ":" + hooks4db(v);
    }

    public static String hooks4js(String k, int v) {
        return hooks4js(k, String.valueOf(v));
    }

    /**
     * Only exactly 1 maps to true; 0, 2 and -1 all give false, so it does not invert bool2int for
     * values other than 0 and 1.
     */
    public static boolean int2bool(int a) {
        return a == 1;
    }

    public static int bool2int(boolean a) {
        return a ? 1 : 0;
    }

    /**
     * Lower-case hex with no leading zeros and two's-complement form for negatives: 255 gives
     * "ff", -1 gives "ffffffff".
     */
    String int2hex(int a) {
        return Integer.toHexString(a); // int to Hex
    }

    /**
     * Parses as long and then casts, so "ffffffff" becomes 4294967295 and then -1, which lets
     * int2hex output round-trip; more than eight hex digits lose the high bits, and invalid text
     * throws NumberFormatException.
     */
    int hex2int(String b) {
        return (int) Long.parseLong(b, 16);
    }// HEX to INT


    /**
     * The parameter hides the static lAllObj, so items go into the caller's list and the static
     * field is unchanged; the argument must accept add, as an ArrayList does, and calling twice
     * adds the four numbers twice.
     */
    public static void create_list_zt(ArrayList<Integer> lAllObj) {
        lAllObj.add(SE_ZT_Y);
        lAllObj.add(SE_ZT_C);
        lAllObj.add(SE_ZT_T);
        lAllObj.add(SE_ZT_B);
    }

    /**
     * Gives the same text as quote(String), without escaping.
     */
    public static String qq(String val) {
        return "\"" + val + "\"";
    }

    public static String qq(int val) {
        return qq(String.valueOf(val));
    }


    /**
     * Example: cr_str4js("k", "v", true) gives "k":"v", with a trailing comma, and false leaves
     * the comma off, so the caller sets with_comma true for every pair except the last.
     */
    public static String cr_str4js(String key, String value, boolean with_comma) {
        return quote(key) + ":" + quote(value) + (with_comma ? "," : "");
    }

    /**
     * Maps a code to its constant name after "flag_request: "; 21 gives RESULT_A_LOG_PAS, which
     * RESULT_A_INPUT_DATA also receives because it is 21 too. Codes without a case, such as
     * REQUEST_UPDATE_APK (10) or REQUEST_GET_LAT (23), give "Unknown flag_request!!!". Case labels
     * have to be distinct values, so a new constant equal to an existing case cannot get its own
     * branch.
     */
    public static String get_title_flag(int flag_request) {
        String str = "";
        switch (flag_request) {
            case REQUEST_LOG_PAS:
                str = "REQUEST_LOG_PAS";
                break;
            case RESULT_A_LOG_PAS:
                str = "RESULT_A_LOG_PAS";
                break;
            case REQUEST_UPLOAD_DB:
                str = "REQUEST_UPLOAD_DB";
                break;

            case REQUEST_DOWN_NEW_DB:
                str = "REQUEST_DOWN_NEW_DB";
                break;

            case REQUEST_LIST_DB:
                str = "REQUEST_LIST_DB";
                break;

            case REQUEST_LIST_DB_AUTHOR:
                str = "REQUEST_LIST_DB_AUTHOR";
                break;

            case REQUEST_LOGIN_CHECK:
                str = "REQUEST_LOGIN_CHECK";
                break;

            case REQUEST_SET_UP:
                str = "REQUEST_SET_UP";
                break;

            case REQUEST_SET_DOWN:
                str = "REQUEST_SET_DOWN";
                break;

            case REQUEST_DEVICE_CHECK:
                str = "REQUEST_DEVICE_CHECK";
                break;

            case REQUEST_NEWS_CHECK:
                str = "REQUEST_NEWS_CHECK";
                break;

            case RESULT_A_SEND:
                str = "RESULT_A_SEND";
                break;
            default:
                str = "Unknown flag_request!!!";
                break;
        }
        return "flag_request: " + str;
    }

    /**
     * True only for a non-null buffer holding at least one character, a lone space included; the
     * null test comes first, so a null argument returns false instead of throwing.
     */
    public static boolean eq_not(StringBuffer v) {
        return v != null && !v.toString().equals("");
    }

    /**
     * Returns an English chart-type word for 0 to 6, from 0 "natal" to 6 "sinastry"; any other
     * number, negatives included, falls through the switch and returns the empty string it started
     * with.
     */
    public static  String tc2name(int tc_inp) {
        String tc = "";
        switch (tc_inp) {
            case 0:
                tc = "natal";
                break;
            case 1:
                tc = "transit";
                break;
            case 2:
                tc = "progression";
                break;
            case 3:
                tc = "direction";
                break;
            case 4:
                tc = "solar";
                break;
            case 5:
                tc = "composite";
                break;
            case 6:
                tc = "sinastry";
                break;
        }
        return tc;
    }
}
