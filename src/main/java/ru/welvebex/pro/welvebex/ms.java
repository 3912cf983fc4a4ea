/*
 * Holds the program's global state as static fields and builds it once. initInstance creates the
 * single instance, and the constructor fills the statics in a fixed order: first helpers such as
 * eph and ls, then the fifteen chart slots in mCD, then the SQLite databases (copied from assets
 * when new), then settings, drawing and calculation helpers. Activities read these statics
 * directly, for example mCD for chart data, eph for calculations and crHTML for HTML output, so
 * none of them may be used before initInstance has run. lis and li provide the tagged logging used
 * throughout.
 */
package ru.welvebex.pro.welvebex;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Picture;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.welvebex.pro.welvebex.Analiz.SaveLogError;
import ru.welvebex.pro.welvebex.Calc.Speculum;
import ru.welvebex.pro.welvebex.Settings.SetEph;
import ru.welvebex.pro.welvebex.Settings.SetPrimarn;
import ru.welvebex.pro.welvebex.Settings.SetScr;
import ru.welvebex.pro.welvebex.Settings.SetTrk;
import ru.welvebex.pro.welvebex.load.LoadSave;
import ru.welvebex.pro.welvebex.load.LoadSettings;

public class ms {
    static public boolean calc4table = false; // расчет данных для таблицы
    /**
     * The constructor reassigns this for every database it opens, so afterwards it holds the
     * trk.db helper until other code replaces it.
     */
    public static DBHelper dbh; // класс отвечающий за работу с базой данных

    public static String event_id;   // текущий event_id
    public static Map<Integer, CardData> mCD; // текущий список карт
    public static Map<Integer, ObjData> mOD; // текущий список объектов

    public static String db_name;

    /**
     * Each is opened in the constructor through its own DBHelper.
     */
    public static SQLiteDatabase db_events, db_city, db_city_all, db_set, trk_db, db_tz, calc_db;

    /* for types TC */
    public static final int NATAL       = 0;   // NATAL
    public static final int TRANSIT     = 1;   // TRANSIT
    public static final int PROGRESSION = 2;   // PROGRESSION
    public static final int DIRECTION   = 3;   // DIRECTION
    public static final int OBRASCH     = 4;   // OBRASCH
    public static final int COMPOSIT    = 5;   // COMPOSIT
    public static final int SINASTR      = 6;    // SINASTR

    /**
     * Slot numbers in mCD: 1 to 6 match the chart type constants above, 7 to 14 are extra slots,
     * and KLV_TC = 15 is the number of slots created.
     */
    public static final int TR          = 1;   // TRANSIT
    public static final int PR          = 2;   // PROGRESSION
    public static final int DR          = 3;   // DIRECTION
    public static final int OBR         = 4;   // OBRASCH
    public static final int KM          = 5;   // COMPOSIT
    public static final int SN          = 6;   // SINASTR
    public static final int NT2         = 7;   // _nat2
    public static final int EVENT       = 8;   // EVENT
    public static final int RESULT      = 9;
    public static final int TEMP        = 10;   // TEMP
    public static final int TEMP2       = 11;   // TEMP2
    public static final int ZT          = 12;   // ZT
    public static final int BAR1        = 13;   // bar1
    public static final int BAR2        = 14;   // bar2
    public static final int KLV_TC      = 15;   // KLV_TC

    public static final byte CHART_0 = 0;
    public static final byte CHART_1 = 1;

    public static final int MODE_COPY_TO_BUFFER = 0;
    public static final int MODE_CREATE_FOLDER = 1;
    public static final int MODE_DEL = 2;
    public static final int MODE_INSERT = 3;
    public static final int MODE_CHANGE_NAME = 4;
    public static final int MODE_EDIT = 5;
    public static final int MODE_DEL_FOLDER = 6;

    public static Jreb jreb;

    public static double deg_zy = 15d; // широта зодиакального круга

    public static double deg_zc = 95d; // начало цепочки карт

    public static String[] names4zn_r;

    public static Stars stars = new Stars();

    public static String natal1_id; // id натальной карты первого объекта
    public static String natal2_id; // id натальной карты второго объекта

    public static NumKit numKit;

    public static KitTC kitTC;

    private static ms mInstance;
    public static LoadSettings load_set;// класс отвечающий за загрузку настроек

    public static DT dt;

    public static SaveLogError save_log_error;  // класс отвечающий за ошибки в коде

    public static Ephem eph;

    public static DrawCard dc; // рисование

    static UpravDayNight udh;

    public static CrHTML crHTML;

    public static Context context;

    public static SetEph set_eph; // класс отвечающий за настройки эффемерид

    public static SetScr setScr; // класс отвечающий за настройки вывода на экран

    public static SetTrk setTrk; // класс отвечающий за настройки вывода на экран

    public static LoadSave ls; // класс отвечающий за загрузку / сохранение данных

    public static Speculum spec;

    /**
     * Two entries, indexed by VNU and VNE below.
     */
    public static VV[] vv = new VV[2];

    static final int VNU = 0;
    static final int VNE = 1;
    public static final String STR_KIT_TC_ = "kit_tc_";

    static public Map<String, cAspAbout> mAspAbout; // для хранения аспектов в таблице
    public static ArrayList<AspInfo> lAspInfo0 = new ArrayList<>();
    public static ArrayList<AspInfo> lAspInfo1 = new ArrayList<>();

    // хранитель ориса
    static public Map<Integer, OrbSet> mOrb4TC;
    static public Map<Integer, AspOn> mAspOnChart, mAspOnTable; // вкл. и выкл. аспекты
    static public Map<Integer, ArrayList<String>> mListAspChart, mListAspTable;

    static public Map<Integer, HsData> mHD;
    /**
     * Indices in LIST_TC line up with the names in LIST_TC_NAME.
     */
    static public final List<Integer> LIST_TC = Arrays.asList(0, 1, 2, 3, 4, 5, 6 );
    public static final List<String> LIST_TC_NAME = Arrays.asList("natal", "transit", "progression", "direction", "solar", "composite", "sinastry");

    public static Term term;    // класс отвечающий за показ разных терминов и расчет данных по ним, в зависимости от выбранного года

    public static SetPrimarn set_prim = new SetPrimarn(); // настройки для primary вынес в отдельный класс

    public static boolean my_ver = false;

    static final boolean SINGLE = true;

    /**
     * Chart-type codes passed to CardData; 0 to 6 also index the sp_tc title array.
     */
    public static final int TC_NT = 0; // теньмент натальная
    public static final int TC_TR = 1; // теньмент транзитная
    public static final int TC_PR = 2; // теньмент прогрессии
    public static final int TC_DR = 3; // теньмент дирекций
    public static final int TC_OB = 4; // теньмент Обращения
    public static final int TC_KM = 5; // теньмент Композита
    public static final int TC_SN = 6; // теньмент Синастрии

    public static String author = "0";
    public static int DAYS_CONST = 125;//для нумер домов

    public static DrawTableAsp drawTableAsp; // отрисовщик таблицы

    public static boolean SHOW_LOG = false; // вывод подробного лога через li()

    // их данные
    public static final int NT1 = 0;

    public static cAspect asp;

    /**
     * Returns null until initInstance has been called.
     */
    public static ms getInstance() {
        lis("getInstance()");
        return mInstance;
    }

    /**
     * Only the first call constructs; later calls return the existing instance and ignore their
     * context argument.
     */
    public static ms initInstance(Context context) {
        lis("initInstance()");
        if(mInstance==null)
            mInstance = new ms(context);
        return mInstance;
    }

    public ms(Context context) {
        lis("ms(context)");

        // Stored before anything else, because later steps and getResStr read ms.context.
        ms.context = context;

        eph = new Ephem(context);

        ls = new LoadSave(context);

        save_log_error = new SaveLogError();

        dt = new DT();

        drawTableAsp = new DrawTableAsp();
        mCD = new HashMap<>();
        // One CardData per slot from 0 to 14, keyed by slot number.
        for (int num_card = 0; num_card < KLV_TC; num_card++) {
            List<String> l_title_tc = Arrays.asList(ms.context.getResources().getStringArray(R.array.sp_tc));

            // Maps each slot to a chart type; for example, slot 7 (NT2) gives TC_NT and slot 9
            // (RESULT) gives TC_TR. The type also picks the title from sp_tc, which therefore
            // needs at least seven entries.
            int type_card = switch (num_card) {
                case 0, NT2 -> TC_NT;
                case PR -> TC_PR;
                case DR -> TC_DR;
                case OBR -> TC_OB;
                case KM -> TC_KM;
                case SN -> TC_SN;
                case TR, EVENT, RESULT, TEMP, TEMP2, ZT, BAR1, BAR2 -> TC_TR;
                default -> TC_NT;
            };
            CardData cd = new CardData(type_card, num_card);
            cd.set_name(l_title_tc.get(type_card));

            // Only slots 0, 4 and 7 get calc_tenement set.
            cd.calc_tenement = switch (num_card) {
                case 0, OBR, NT2 -> true;
                default -> false;
            };

            mCD.put(num_card, cd);
        }

        mOD = new HashMap<>();
        mAspOnChart = new HashMap<>();
        mAspOnTable = new HashMap<>();
        mAspAbout = new HashMap<>();
        mOrb4TC = new HashMap<>();
        mHD = new HashMap<>();

        mListAspChart = new HashMap<>();
        mListAspTable = new HashMap<>();

        // база событий
        db_events = (dbh = new DBHelper(context, "events.db", 1)).getWritableDatabase();
        if (dbh.is_new) {
            lis("db_events.is_new");
            ls.copyDB("base/default.db", "events.db");
            String db_id = dbh.get_db_id("example.dbs");
            ls.save_db_id(db_id);
        } else lis("dbh.is_not_new");
        // Loads the temporary cards for slots 0, 7 and 8 under ids t0, t7 and t8. This runs while
        // dbh still points at the events helper, before dbh is reassigned below.
        mCD.get(NT1).set_event_id("t0");
        dbh.get_temp_cd_from_db(mCD.get(NT1));
        mCD.get(NT2).set_event_id("t7");
        dbh.get_temp_cd_from_db(mCD.get(NT2));
        mCD.get(EVENT).set_event_id("t8");
        dbh.get_temp_cd_from_db(mCD.get(EVENT));

        // город из базы
        db_city = (dbh = new DBHelper(context, "city.db", 2)).getWritableDatabase();
        if (dbh.db_city_is_new)
            ls.copyDB("base/city.db", "city.db");

        db_tz = (dbh = new DBHelper(context, "tz.db", 1)).getWritableDatabase();
        if (dbh.db_tz_is_new)
            ls.copyDB("base/tz.db", "tz.db");

        calc_db = (dbh = new DBHelper(context, "calc.db", 1)).getWritableDatabase();
        // The result table is created in place rather than copied from assets.
        if (!dbh.tableExists(calc_db, "tbl_result_primarn"))
            dbh.create_TBL_RESULT_PRIMARN(calc_db);

        // настройки
        db_set = (dbh = new DBHelper(context, "setting.db", 1)).getWritableDatabase();
        // A missing tbl_kit_asp table is taken to mean the settings database is missing, which
        // triggers a copy from assets.
        if (!dbh.tableExists(db_set, "tbl_kit_asp"))
        {
            lis("ls.copyDB");
            ls.copyDB("base/setting.db", "setting.db");
        }

        (dbh = new DBHelper(context, "trk.db", 2)).verify_db("trk.db", 2);
        // verify_db runs on the new helper before it opens trk.db.
        trk_db = dbh.getWritableDatabase();

        // Upgrades the events schema: the time_zone and deleted columns are added only when
        // absent, so later starts change nothing. isFieldExist is given db_events explicitly,
        // because dbh now points at the trk.db helper.
        if (!dbh.isFieldExist(db_events, "tbl_events", "time_zone"))
            dbh.add_column_time_zone();

        if (!dbh.isFieldExist(db_events, "tbl_db", "deleted"))
            db_events.execSQL("ALTER TABLE tbl_db ADD COLUMN deleted TEXT " );

        setScr = new SetScr(); // класс отвечающий за настройки вывода на экран
        setTrk = new SetTrk(); // класс отвечающий за настройки вывода на экран

        jreb = new Jreb();

        vv[VNU] = new VV();
        vv[VNE] = new VV();

        asp = new cAspect(0);

        term = new Term();

        load_set = new LoadSettings();

        // numKit is built from two string arrays and passed to load_all_settings, so it must exist
        // before the settings load.
        numKit = new NumKit(Arrays.asList(context.getResources().getStringArray(R.array.vnu_sob)), Arrays.asList(context.getResources().getStringArray(R.array.nat1_nat2)));
        load_set.load_all_settings(numKit);// загрузка настроек+
        load_set.load_list_history();// здесь загрузка списка списков

        load_set.loadSetPrim();

        crHTML = new CrHTML(context);

        udh = new UpravDayNight();

        // Created after the settings load, from eph's sw and num_system_hs.
        spec = new Speculum(eph.sw, eph.num_system_hs);

        names4zn_r = Arrays.asList(context.getResources().getStringArray(R.array.zn_r)).toArray(new String[0]);
    }
    /**
     * Looks up a string resource by name; getIdentifier returns 0 when the name is absent, which
     * becomes an empty string.
     */
    public static String getResStr(String name) {
        int nameResourceID = context.getResources().getIdentifier(name, "string", context.getApplicationInfo().packageName);
        if (nameResourceID == 0) {
            return "";
        }
        return context.getString(nameResourceID);
    }

    /**
     * Builds the resource name from the kit_tc_ prefix, so 3 gives kit_tc_3, with the same
     * empty-string fallback.
     */
    public static String getTitleTC(int num_tc) {
        int nameResourceID = context.getResources().getIdentifier(STR_KIT_TC_+String.valueOf(num_tc), "string", context.getApplicationInfo().packageName);
        if (nameResourceID == 0) {
            return "";
        }
        return context.getString(nameResourceID);
    }

    /**
     * Throws NullPointerException when num_obj has no entry in mOD.
     */
    public static String gObjSymb_s(int num_obj){
        return mOD.get(num_obj).pct_s;
    }

    public static void sObjSymb_s(int num_obj, String s){
        mOD.get(num_obj).pct_s = s;
    }

    public static Picture gObjSymb(int num_obj){ return mOD.get(num_obj).pct; }

    /**
     * Always logs at info level under the MyLog tag; li below does so only when SHOW_LOG is true.
     */
    public static void lis(String s){
        Log.i("MyLog", s);
    }

    public static void li(String s){
        if (SHOW_LOG) {
            Log.i("MyLog", s);
        }
    }
}
