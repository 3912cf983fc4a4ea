/*
 * Manages the app's SQLite files through one SQLiteOpenHelper. onCreate builds a schema chosen by
 * the file name, and createDataBase can instead overwrite the file with a bundled asset copy when
 * its stored version differs. Most other methods do not use the helper's own connection: they work
 * on tbl_events and tbl_db through ms.db_events, and on city, zone and settings tables through
 * ms.db_city, ms.db_tz and ms.db_set. Rows of tbl_events form a tree, where each row's parent
 * holds another row's event_id, top-level rows have parent "0", and rows with jd 0 serve as
 * folders. Rows under parent "temp" keep a working copy of a card. Collections come in from
 * indented text files or JSON arrays and go out again as JSON, while tbl_db keeps a marker and a
 * deleted list for each collection that the editing methods update.
 */
package ru.welvebex.pro.welvebex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.Picture;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.welvebex.pro.welvebex.Activity.aSync;
import ru.welvebex.pro.welvebex.conv.Deg2Gr;
import ru.welvebex.pro.welvebex.conv.Pct2Str;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Set to true only by onCreate, when the events.db tables have just been built.
     * SQLiteOpenHelper calls onCreate on the first getReadableDatabase or getWritableDatabase for
     * a missing file, so callers read these flags after that first open to learn whether the file
     * started empty.
     */
    public boolean is_new = false;
    /**
     * Same pattern for city.db; db_tz_is_new below is set the same way when tz.db is created.
     */
    public boolean db_city_is_new = false;
    public boolean db_city_all_is_new = false;
    public boolean db_tz_is_new = false;
    /**
     * Each constant is a column-type fragment with a leading space and a trailing comma, meant to
     * follow a column name: "lat" + REAL gives "lat real,".
     */
    static final String INTEGER = " integer,";
    static final String TEXT = " text,";
    static final String REAL = " real,";

    int mVersion;
    Context mContext;
    String db_name;

    /**
     * Directory that holds this app's database files, with a trailing slash. Both copyDataBase
     * overloads write their output here, next to the file the helper itself opens.
     */
    private String DB_PATH;
    private static String DEFAULT_DB = "default.db";

    /**
     * The version argument goes to SQLiteOpenHelper and drives onUpgrade. checkDataBase compares a
     * separately passed version, so the two can differ.
     */
    public DBHelper(Context context, String name, int version) {
        super(context, name, null, version);
        mContext = context;
        mVersion = version;
        db_name = name;
        DB_PATH = context.getDatabasePath(name).getParent() + "/";
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // Switches the connection to rollback journaling before the base class finishes opening,
        // so the database is kept as a single file without separate write-ahead side files.
        db.disableWriteAheadLogging();
        super.onOpen(db);
    }

    /**
     * One helper class serves several files, so the tables are chosen by comparing db_name. A name
     * matching none of the branches gets no tables. calc.db and asp.db get tables but set no flag.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("MyLog", "--- onCreate database --- " + db_name);

        if (db_name.equals("events.db")) {
            ms.lis("create table: + TBL_EVENTS");
            db.execSQL("create table tbl_events (" +
                    "id integer primary key AUTOINCREMENT,"
                    + "db_id text,"
                    + "parent text,"
                    + "event_id text,"
                    + "name text,"
                    + "sex integer,"
                    + "jd real,"
                    + "tz real,"
                    + "lat real,"
                    + "lon real,"
                    + "city_id integer,"
                    + "cityname text,"
                    + "marker integer,"
                    + "comment text);");

            // One row per imported collection; its db_id is the value stamped on every tbl_events
            // row of that collection.
            db.execSQL("create table tbl_db (" +
                    "db_id text,"
                    + "name text,"
                    + "update_at text,"
                    + "last_at integer,"
                    + "marker integer,"
                    + "vers integer,"
                    + "access integer,"
                    + "comment text,"
                    + "author text);");

            is_new = true;
        }

        if (db_name.equals("city.db")) {
            // find_from_city_db searches this table by name, and find_time_zone searches it by a
            // lat/lon box.
            db.execSQL("create table city_old (cc_id integer,name text,lat real,lon real,zone text,name1 text,lang text,adm1 text);");
            db_city_is_new = true;
        }

        if (db_name.equals("tz.db")) {
            // tbl_tz.tz_id points at tbl_name_tz.id. get_hour_time joins the two to find the
            // offset in force at a given jd.
            db.execSQL("create table tbl_name_tz (id integer,tz_name text);");
            db.execSQL("create table tbl_tz (tz_id integer,tz_jd real,tz_time real);");
            db_tz_is_new = true;
        }

        if (db_name.equals("calc.db")) {
            db.execSQL("create table asp_prim (" +
                    "id integer primary key AUTOINCREMENT,"
                    + "obj_1_num integer,"
                    + "obj_2_num integer,"
                    + "obj_1_type text,"
                    + "obj_2_type text,"
                    + "arc real,"
                    + "date_arc text,"
                    + "d_r text,"
                    + "num_asp integer,"
                    + "uid integer);");

            db.execSQL("create table set_term (" +
                    "id integer primary key AUTOINCREMENT,"
                    + "sign integer,"
                    + "upr integer,"
                    + "deg integer,"
                    + "type integer);");
        }

        if (db_name.equals("asp.db")) {
            db.execSQL("create table tbl_aspects (" +
                    "id integer primary key,"
                    + "type integer,"
                    + "tc_vne_vnu integer,"
                    + "tc_vne integer,"
                    + "tc_vnu integer,"

                    + "obj_vne integer,"
                    + "asp_id integer,"
                    + "obj_vnu integer,"
                    + "obj_vne_pl integer,"

                    + "obj_vnu_pl integer,"
                    + "date_begin real,"

                    + "date_end real,"
                    + "tz real,"
                    + "uses integer);");
        }
    }

    /**
     * Not called from onCreate. The caller passes the database the table should be created in.
     */
    public void create_TBL_RESULT_PRIMARN(SQLiteDatabase db) {
        db.execSQL("create table tbl_result_primarn (" +
                "id integer primary key AUTOINCREMENT,"
                + "obj_1_num integer,"
                + "obj_2_num integer,"
                + "obj_1_type integer,"
                + "obj_2_type integer,"
                + "arc real,"
                + "d_r integer,"
                + "num_asp integer);");
    }

    /**
     * Only logs for old versions 1 to 3 and changes no schema. Any other old version falls through
     * the switch with no action.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (oldVersion) {
            case 1:
                ms.lis("upd ver 1");
                break;
            case 2:
                ms.lis("upd ver 2");
                break;
            case 3:
                ms.lis("upd ver 3");
                break;
        }
    }

    /**
     * Returns false on a null name, a null database or a closed database instead of throwing.
     * Otherwise it counts matching table entries in sqlite_master, with the name bound as a query
     * argument.
     */
    public boolean tableExists(SQLiteDatabase db, String tableName) {
        if (tableName == null || db == null || !db.isOpen()) {
            return false;
        }
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[]{"table", tableName});
        if (!cursor.moveToFirst()) {
            cursor.close();
            return false;
        }
        int count = cursor.getInt(0);
        cursor.close();
        return count > 0;
    }

    /**
     * Returns true if any column of the table has exactly the given name. A table with no columns
     * or no such table yields no rows and so false.
     */
    public boolean isFieldExist(SQLiteDatabase db, String tableName, String fieldName) {
        boolean isExist = false;
        Cursor c = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        String currentColumn;

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    currentColumn = c.getString(1);
                    if (currentColumn.equals(fieldName)) {
                        isExist = true;
                    }
                }
                while (c.moveToNext());
                c.close();
            }
        }
        return isExist;
    }

    public void cr_tbl_tc(SQLiteDatabase db) {
        db.execSQL("create table tbl_t\u0441 (tc_id integer,kit_orb_id integer,name text,comment text);");
    }

    /**
     * tbl_kit_orb and tbl_orb share the kit_orb_id column.
     */
    public void cr_tbl_kit_orb(SQLiteDatabase db) {
        db.execSQL("create table tbl_kit_orb (kit_orb_id integer,tc text,name text,comment text);");
    }

    public void cr_tbl_orb(SQLiteDatabase db) {
        db.execSQL("create table tbl_orb (kit_orb_id integer,type_obj integer,asp_id integer,orb_s real,orb_r real);");
    }

    /**
     * cr_tbl_asp and cr_tbl_aspects both create a table named tbl_aspects with different columns,
     * so only one of them can be run against a given database.
     */
    public void cr_tbl_asp(SQLiteDatabase db) {
        db.execSQL("create table tbl_aspects (kit_asp_id integer,asp_id integer,asp_line integer,clr integer,chart_on integer,table_on integer);");
    }

    public void cr_tbl_asp_symb(SQLiteDatabase db) {
        db.execSQL("create table tbl_asp_on (kit_id integer,asp_id integer,chart_on integer,table_on integer);");
    }

    public void cr_tbl_aspects(SQLiteDatabase db) {
        db.execSQL("create table tbl_aspects (kit_asp_id integer,asp_id integer,asp text,asp_line integer,clr integer,chart_on integer,table_on integer);");
    }

    /**
     * Adds the time_zone column to tbl_events and fills it for existing rows, using find_time_zone
     * on each row's lat/lon. c2cd reads this column, so it must exist before events are loaded.
     */
    public void add_column_time_zone() {
        // Sits outside the try block. If the column already exists, the SQLiteException reaches
        // the caller and no rows are filled, so this must run only once per database.
        ms.db_events.execSQL("ALTER TABLE tbl_events ADD COLUMN time_zone TEXT DEFAULT 0 ");

        try {
            String request = " SELECT id , lat , lon , time_zone FROM tbl_events";
            Cursor c = ms.db_events.rawQuery(request, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        // Newly added rows read back the column default as the string "0". Only
                        // those rows are filled, so a zone already set by update_zone4cd is kept.
                        if (c.getString(c.getColumnIndexOrThrow("time_zone")).equals("0")) {
                            // find_time_zone returns its fallback zone when no city lies within
                            // half a degree, so every row gets some zone.
                            String tz = find_time_zone(c.getDouble(c.getColumnIndexOrThrow("lat")), c.getDouble(c.getColumnIndexOrThrow("lon")));
                            try {
                                ms.db_events.execSQL(" UPDATE tbl_events SET time_zone=" + Const.hooks4db(tz) + " WHERE id=" + c.getInt(c.getColumnIndexOrThrow("id")));
                            } catch (SQLiteException e) {
                                ms.save_log_error.add("add_column_time_zone())", e);
                            }
                        }
                    }
                    while (c.moveToNext());
                    c.close();
                }
            }
        } catch (SQLiteException e) {
        }
    }

    /**
     * tbl_kit_events_name names a set, and tbl_kit_events holds one row per (set, event) pair, as
     * written by insert_kit_events.
     */
    public void cr_tbl_kit_events(SQLiteDatabase db) {
        db.execSQL("create table tbl_kit_events_name (id text,name text);");
        db.execSQL("create table tbl_kit_events (kit_events_id text,event_id text);");
    }

    /**
     * Imports one indented text file into tbl_events as a tree. The number of leading spaces on a
     * line gives its depth, and a TreeMap from depth to the latest id at that depth supplies the
     * parent. All rows get one fresh db_id, which is saved with ms.ls and then registered in
     * tbl_db under the file name.
     */
    void prepare_base(ArrayList<String> lStr, String name_file) {

        String s;
        int last_level = 0, cur_level = 0;
        String line_csv[], cur_parent = "", last_parent = "", id;
        // Created once per file, so every line of this file belongs to the same collection.
        String db_id = Const.cr_id();
        TreeMap<Integer, String> levels = new TreeMap<>();

        // Starts at index 1, so the first line of the file is never imported.
        for (int i = 1; i < lStr.size(); i++) {
            s = lStr.get(i);
            cur_level = clc_space(s);
            // Trimmed before splitting, so the indentation does not end up inside the name field.
            line_csv = s.trim().split(";");
            id = Const.cr_id();

            // A level-0 line starts a new top-level branch. Its own id becomes cur_parent, but
            // ins2db stores parent "0" for it.
            if (cur_level == 0) {
                cur_parent = id;
                last_level = 0;
                last_parent = cur_parent;
            } else {
                // A sibling at the same depth keeps the parent chosen for the previous line. Only
                // a change of depth makes a new parent lookup.
                if (last_level == cur_level) {
                } else {
                    // The parent is the latest id at the nearest smaller depth. For lines "A" at
                    // 0, "  B" at 2, "  C" at 2, "    D" at 4 and "  E" at 2: B and C get A, D
                    // gets C (the entry for depth 2 after C replaced B), and E gets A again.
                    Map.Entry<Integer, String> upper = levels.lowerEntry(cur_level);
                    cur_parent = upper == null ? last_parent : upper.getValue();
                    last_parent = id;
                    last_level = cur_level;
                }
            }
            // Drops the entries for this depth and deeper before recording the new id, so a later
            // shallower line cannot pick a parent from a branch that has already closed.
            levels.tailMap(cur_level).clear();
            levels.put(cur_level, id);
            ins2db(db_id, id, line_csv, cur_level, cur_parent);
        }
        // Stores the db_id through ms.ls under the key "db_id" before the tbl_db row is written.
        ms.ls.save2folder("db_id", db_id);
        insert_db2tbl_db(db_id, name_file, ms.dt.date2str_euro(new Date()));
    }


    /**
     * Rewrites the editable fields of one event, matched by both db_id and event_id. parent,
     * marker and time_zone are left as they are. A failure is logged, not thrown.
     */
    public void upd_event(CardData cd, String db_id) {
        ms.lis("DBHelper.upd_event ");

        String update_win = " UPDATE tbl_events SET name=" + Const.hooks4db(cd.get_name()) +
                " , sex=" + cd.get_sex() +
                " , jd=" + cd.get_jd() +
                " , tz=" + cd.get_tz() +
                " , lat=" + cd.get_lat() +
                " , lon=" + cd.get_lon() +
                " , city_id=" + cd.get_city_id() +
                " , cityname=" + Const.hooks4db(cd.get_city_name()) +
                " , comment=" + Const.hooks4db(cd.get_comment()) +
                " WHERE db_id=" + Const.hooks4db(db_id) +
                " AND event_id=" + Const.hooks4db(cd.get_event_id());

        try {
            ms.db_events.execSQL(update_win);
        } catch (SQLiteException e) {
            ms.save_log_error.add("upd_event() db_id: " + db_id + " cd.event_id: " + cd.get_event_id(), e);
        }
    }

    /**
     * Maps one split text line to a tbl_events row. The array needs at least nine fields: indexes
     * 0 to 3 and 5 to 8 are read, and index 4 is skipped.
     */
    public void ins2db(String db_id, String event_id, String csv[], int cur_level, String cur_parent) {

        ContentValues cv = new ContentValues();
        cv.put("db_id", db_id);
        // Top-level lines are stored with parent "0", matching the convention that the other
        // lookups use for roots.
        cv.put("parent", cur_level == 0 ? "0" : cur_parent);
        cv.put("event_id", event_id);
        cv.put("name", csv[0]);
        cv.put("sex", csv[1]);
        cv.put("jd", csv[2]);
        cv.put("tz", csv[3]);
        cv.put("lat", csv[5]);
        cv.put("lon", csv[6]);
        cv.put("city_id", csv[7]);
        cv.put("cityname", csv[8]);
        cv.put("marker", 0);

        // A tenth field is optional, so lines without a comment still import.
        if (csv.length > 9) {
            cv.put("comment", csv[9]);
        }
        try {
            ms.db_events.insert("tbl_events", null, cv);
        } catch (SQLiteException e) {
            ms.save_log_error.add("ins2db() db_id: " + db_id + " id: " + event_id, e);
        }
    }

    /**
     * Registers a collection built by prepare_base with fixed defaults: version 1, marker 0 and
     * last_at 0. update_at is the formatted date passed in.
     */
    public void insert_db2tbl_db(String db_id, String db_name, String update_at) {
        ContentValues cv = new ContentValues();
        cv.put("db_id", db_id);
        cv.put("name", db_name);
        cv.put("vers", 1);
        cv.put("comment", "Export from old version");
        cv.put("update_at", update_at);
        cv.put("last_at", 0);
        cv.put("marker", 0);
        cv.put("access", 0);
        cv.put("author", "0");
        cv.put("deleted", "");

        try {
            ms.db_events.insert("tbl_db", null, cv);
        } catch (SQLiteException e) {
            ms.save_log_error.add("insert_db2tbl_db() db_id: " + db_id + " db_name: " + db_name, e);
        }
    }

    /**
     * Imports a JSON array of events into one collection, stamping each row with the given marker
     * and db_id. Each array element is re-parsed from its string form.
     */
    public void ins2db_from_js(String db_id, String js, Integer marker) {

        ms.lis("ins2db_from_js()");

        JSONArray array;
        JSONObject item_js_obj;
        ContentValues cv;
        double tz;

        // One JSONException, for example from an element without "prnt" or "id", ends the whole
        // loop. Elements already inserted stay in the table and later ones are skipped.
        try {
            array = new JSONArray(js);
            for (int cnt_items = 0; cnt_items < array.length(); cnt_items++) {
                item_js_obj = new JSONObject(array.getString(cnt_items));

                cv = new ContentValues();

                cv.put("marker", marker);
                cv.put("db_id", db_id);
                String parent = item_js_obj.getString("prnt");
                // An empty "prnt" means a top-level row, stored as parent "0" to match the text
                // import.
                cv.put("parent", parent.equals("") ? "0" : parent);
                cv.put("event_id", item_js_obj.getString("id"));

                if (item_js_obj.has("name")) {
                    cv.put("name", item_js_obj.getString("name"));
                }
                if (item_js_obj.has("sex")) {
                    cv.put("sex", item_js_obj.getInt("sex"));
                }

                // tz is reset for every element, so an element without "gmt" gets 0 instead of the
                // previous element's offset.
                tz = 0;
                if (item_js_obj.has("gmt")) {
                    tz = item_js_obj.getDouble("gmt");
                }
                cv.put("tz", tz);

                if (item_js_obj.has("dt")) {
                    // The offset must be set on ms.dt before str_euro2jd runs, because the date
                    // string is converted using that offset. Reversing these two lines would use
                    // the previous element's zone.
                    ms.dt.set_tz(tz);
                    cv.put("jd", ms.dt.str_euro2jd(item_js_obj.getString("dt")));
                }
                if (item_js_obj.has("lat")) {
                    cv.put("lat", item_js_obj.getDouble("lat"));
                }
                if (item_js_obj.has("lon")) {
                    cv.put("lon", item_js_obj.getDouble("lon"));
                }

                // city_id is not carried in the JSON, so imported rows always have 0 here.
                cv.put("city_id", 0);
                if (item_js_obj.has("cityname")) {
                    cv.put("cityname", item_js_obj.getString("cityname"));
                }
                if (item_js_obj.has("comment")) {
                    cv.put("comment", item_js_obj.getString("comment"));
                }

                String event_id = cv.getAsString("event_id");
                // Replace semantics: an event already present in this same collection is deleted
                // first, so re-importing does not duplicate it. The same event_id in a different
                // db_id is left alone.
                if (contains_event_id(event_id, db_id)) {
                    ms.db_events.execSQL("DELETE FROM tbl_events WHERE event_id=" + Const.hooks4db(event_id) + " AND db_id=" + Const.hooks4db(db_id));
                }
                try {
                    ms.db_events.insert("tbl_events", null, cv);
                } catch (SQLiteException e) {
                    ms.lis("!!! error ins2db_from_js() e: " + e.toString());
                }
            }

        } catch (JSONException e) {
            ms.lis("JSONException ins2db_from_js() + e: " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Sets one column of every tbl_events row with this event_id, whatever its db_id.
     */
    public void update_record(String id, String name_col, String value) {

        try {
            // The column name is spliced into the update as a key, so it is first checked against
            // the real columns. An unknown name is logged and nothing is written.
            if (!isFieldExist(ms.db_events, "tbl_events", name_col)) {
                ms.lis("update_record() unknown column: " + name_col);
                return;
            }
            ContentValues cv = new ContentValues();
            cv.put(name_col, value);
            ms.db_events.update("tbl_events", cv, "event_id=?", new String[]{id});
        } catch (SQLiteException e) {
            ms.lis("JSONException ins2db_from_js() + e: " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Upsert by db_id: an existing tbl_db row for this id is deleted, then a new row is written
     * from the Item4DB fields, with update_at set to the current date.
     */
    public void insert_db2tbl_db(Item4DB i4db) {
        if (tbl_db_contains(i4db.id)) {
            del_db(i4db.id);
        }
        ContentValues cv = new ContentValues();
        cv.put("db_id", i4db.id);
        cv.put("name", i4db.name);
        cv.put("vers", 1);
        cv.put("comment", "");
        cv.put("last_at", i4db.last_at);
        cv.put("update_at", ms.dt.date2str_euro(new Date()));
        cv.put("access", 0);
        cv.put("author", i4db.author);
        cv.put("uid", i4db.uid);
        cv.put("marker", i4db.marker);
        cv.put("deleted", "");

        try {
            ms.db_events.insert("tbl_db", null, cv);
        } catch (SQLiteException e) {
            ms.save_log_error.add("add_table() db_id: " + i4db.id + " db_name: " + db_name, e);
        }
    }

    /**
     * Counts leading space characters only; any other character, including a tab, stops the count.
     * "  B;x" gives 2, and an empty string gives 0.
     */
    private int clc_space(String s) {
        int j = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) != ' ') {
                break;
            }
            j++;
        }
        return j;
    }

    /**
     * Wraps createDataBase and prints an IOException. The Error thrown when the copy fails is not
     * caught here and reaches the caller.
     */
    public void verify_db(String db_name, int ver_db) {
        try {
            createDataBase(db_name, ver_db);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the named file only if it opens and its stored version equals ver_db. Otherwise the
     * bundled asset replaces it.
     */
    public void createDataBase(String db_name, int ver_db) throws IOException {
        ms.lis("createDataBase()");
        boolean dbExist = checkDataBase(db_name, ver_db);
        ms.lis("dbExist: " + dbExist);
        if (!dbExist) {
            // closed before the copy replaces the file, so the next open reads the copy
            this.getReadableDatabase().close();
            try {
                copyDataBase(db_name);
            } catch (IOException e) {
                // The copy failure is turned into an Error, so callers that catch only IOException
                // or Exception do not handle it.
                throw new Error("Error copying database");
            }
        }

    }

    /**
     * Copies assets "base" + Const.FS + db_name over the file of the same name in DB_PATH in 1 KB
     * chunks. An existing file is truncated by FileOutputStream.
     */
    private void copyDataBase(String db_name) throws IOException {
        ms.lis("copyDataBase()");
        InputStream myInput = mContext.getAssets().open("base" + Const.FS + db_name);
        String outFileName = DB_PATH + db_name;
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        // InputStream.read returns -1 at end of stream, which ends the loop.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * A file that is missing or cannot be opened raises SQLiteException, which is logged and
     * leaves checkDB null, so the result is false.
     */
    private boolean checkDataBase(String db_name, int version_db) {
        SQLiteDatabase checkDB = null;
        boolean result = false;
        try {
            String myPath = DB_PATH + db_name;
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            ms.save_log_error.add("checkDataBase", e);
        }

        if (checkDB != null) {
            // Compares the user_version stored in the file. For a file at version 2 checked
            // against 3 the result is false, and createDataBase copies the asset over it.
            result = version_db == checkDB.getVersion();
            checkDB.close();
        }
        return checkDB != null && result ? true : false;
    }

    /**
     * True when tbl_events has no rows. A missing table throws, is logged and gives false. The
     * local is_new here is separate from the is_new field set by onCreate.
     */
    public boolean db_is_new() {
        String request = " SELECT * FROM tbl_events LIMIT 1";
        boolean is_new = false;

        try {
            Cursor c = ms.db_events.rawQuery(request, null);
            if (c == null) {
                is_new = true;
            } else if (c.getCount() == 0) {
                is_new = true;
            }
            c.close();
        } catch (SQLiteException e) {
            ms.save_log_error.add("db_is_new()", e);
        }
        return is_new;
    }

    /**
     * Imports every file found under the "dbs" folder via ms.ls, each as its own collection named
     * after the file. When the folder is missing or empty, the bundled example.dbs is imported
     * instead.
     */
    public void prepare_db() {

        File[] al_files_db_ext = ms.ls.getListFiles("dbs");
        if (al_files_db_ext != null && al_files_db_ext.length != 0) {
            for (int i = 0; i < al_files_db_ext.length; i++) {
                ms.lis("i: " + i + " " + al_files_db_ext[i].getAbsolutePath() + "  " + al_files_db_ext[i].getName());
                prepare_base(ms.ls.readListFromFile4(al_files_db_ext[i].getAbsolutePath()), al_files_db_ext[i].getName());
            }
        } else {
            ms.lis("взять из assets example.dbs");
            prepare_base(ms.ls.getListFromAssetFile("base", "example.dbs"), "example.dbs");
        }
    }

    /**
     * Loads the working copy for a card: the row under parent "temp" whose event_id is "t" plus
     * the card number. Returns false when there is none.
     */
    public boolean get_temp_cd_from_db(CardData cd) {
        try {
            Cursor c = ms.db_events.rawQuery(" SELECT * FROM tbl_events WHERE parent=" + Const.hooks4db("temp") + " AND event_id=" + Const.hooks4db("t" + cd.get_num_card()) + " LIMIT 1", null);
            if (c != null) {
                if (c.getCount() != 0) {
                    if (c.moveToFirst()) {
                        c2cd(c, cd);
                        // For temp rows the db_id column holds the card's event id
                        // (update_temp_cd2db writes it there), so it is copied back over the
                        // event_id that c2cd set.
                        cd.set_event_id(c.getString(c.getColumnIndexOrThrow("db_id")));
                        c.close();
                        return true;
                    }
                }
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("get_cd_from_db()  event_id: " + ms.event_id, e);
        }
        return false;
    }

    /**
     * Loads one event, matched by collection and the card's current event_id, into the given card.
     * Returns true only if a row was found.
     */
    public boolean get_cd_from_db(CardData cd, String db_id) {
        ms.lis("get_cd_from_db() tc: " + cd.get_tc() + " event_id: " + cd.get_event_id());

        try {
            Cursor c = ms.db_events.rawQuery(" SELECT * FROM tbl_events WHERE db_id=" + Const.hooks4db(db_id) + " AND event_id=" + Const.hooks4db(cd.get_event_id()) + " LIMIT 1", null);
            if (c != null) {
                if (c.getCount() != 0) {
                    if (c.moveToFirst()) {
                        c2cd(c, cd);
                        c.close();
                        return true;
                    }
                }
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("DBHelper.get_cd_from_db()  cd.get_event_id(): " + cd.get_event_id(), e);
        }
        return false;
    }

    /**
     * Fills the map with every child of parent_id, keyed by event_id and from any collection. A
     * repeated event_id overwrites the earlier entry. Returns false when there are no children or
     * the query fails.
     */
    public boolean get_cd_from_db(String parent_id, Map<String, CardData> m_cd) {
        ms.lis("DBHelper.get_cd_from_db() parent_id: " + parent_id);

        try {
            Cursor c = ms.db_events.rawQuery(" SELECT * FROM tbl_events WHERE parent=" + Const.hooks4db(parent_id), null);
            if (c != null) {
                if (c.moveToFirst()) {
                    CardData cd;
                    do {
                        cd = new CardData(0, 0);
                        c2cd(c, cd);
                        ms.lis("name: " + cd.get_name() + " date: " + ms.dt.jd2date_time(cd.get_jd(), cd.get_tz()));
                        // jd is replaced by ms.dt.set12hour after c2cd has already saved the
                        // stored value in jd_default.
                        cd.set_jd(ms.dt.set12hour(cd));
                        m_cd.put(c.getString(c.getColumnIndexOrThrow("event_id")), cd);
                    }
                    while (c.moveToNext());
                    c.close();
                    return true;
                }
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("get_cd_from_db() parent_id: " + parent_id + " event_id: " + ms.event_id, e);
        }
        return false;
    }

    /**
     * Like the parent lookup above but limited to one collection, and keyed 0, 1, 2… in cursor
     * order. jd is kept as stored, and event_id is set again from the row.
     */
    public boolean get_map_cd_from_db(String db_id, String parent_id, Map<Integer, CardData> m_cd) {
        ms.lis("DBHelper.get_map_cd_from_db() parent_id: " + parent_id);
        try {
            Cursor c = ms.db_events.rawQuery(" SELECT * FROM tbl_events WHERE db_id=" + Const.hooks4db(db_id) + " AND parent=" + Const.hooks4db(parent_id), null);
            if (c != null) {
                if (c.moveToFirst()) {
                    CardData cd;
                    int cnt_cd = 0;
                    do {
                        cd = new CardData(0, 0);
                        c2cd(c, cd);
                        cd.set_event_id(c.getString(c.getColumnIndexOrThrow("event_id")));
                        m_cd.put(cnt_cd, cd);
                        cnt_cd++;
                    }
                    while (c.moveToNext());
                    c.close();
                    return true;
                }
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("get_map_cd_from_db() parent_id: " + parent_id + " db_id: " + db_id, e);
        }
        return false;
    }

    /**
     * Same selection as the String-keyed overload, but keyed by position starting at 0 and with no
     * result flag. Nothing is added when parent_id has no children.
     */
    public void get_m_cd_from_db_for_parent(String parent_id, Map<Integer, CardData> m_cd) {
        ms.lis("DBHelper.get_cd_from_db() parent_id: " + parent_id);

        try {
            Cursor c = ms.db_events.rawQuery(" SELECT * FROM tbl_events WHERE parent=" + Const.hooks4db(parent_id), null);
            if (c != null) {
                if (c.moveToFirst()) {
                    CardData cd;
                    int num_cd = 0;
                    do {
                        cd = new CardData(0, 0);
                        c2cd(c, cd);
                        cd.set_jd(ms.dt.set12hour(cd));
                        m_cd.put(num_cd, cd);
                        num_cd++;
                    }
                    while (c.moveToNext());
                    c.close();
                }
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("get_cd_from_db() parent_id: " + parent_id + " event_id: " + ms.event_id, e);
        }
    }

    /**
     * Copies one cursor row into the card. The cursor must include a time_zone column, which
     * onCreate's tbl_events does not define and add_column_time_zone adds. The catch covers
     * IllegalStateException only.
     */
    void c2cd(Cursor c, CardData cd) {
        try {
            cd.set_parent_id(c.getString(c.getColumnIndexOrThrow("parent")));
            cd.set_event_id(c.getString(c.getColumnIndexOrThrow("event_id")));
            cd.set_name(c.getString(c.getColumnIndexOrThrow("name")));
            cd.set_jd(c.getDouble(c.getColumnIndexOrThrow("jd")));
            // Snapshot of the stored jd, taken before callers such as get_cd_from_db change jd, so
            // the original value stays available.
            cd.jd_default = cd.jd;
            cd.set_tz(c.getDouble(c.getColumnIndexOrThrow("tz")));
            cd.set_lat(c.getDouble(c.getColumnIndexOrThrow("lat")));
            cd.set_lon(c.getDouble(c.getColumnIndexOrThrow("lon")));
            cd.set_city_id(c.getInt(c.getColumnIndexOrThrow("city_id")));
            cd.set_city_name(c.getString(c.getColumnIndexOrThrow("cityname")));
            cd.set_zone(c.getString(c.getColumnIndexOrThrow("time_zone")));
            cd.set_sex(c.getInt(c.getColumnIndexOrThrow("sex")));
            cd.set_comment(c.getString(c.getColumnIndexOrThrow("comment")));
            // The row's marker number is read as a string and stored as the card's last-update
            // value.
            cd.set_last_update(c.getString(c.getColumnIndexOrThrow("marker")));
        } catch (IllegalStateException e) {
            ms.save_log_error.add("c2d()", e);
        }
    }

    /**
     * Builds the export text for one collection. The buffer starts with what aSync.get_title_db
     * writes for this db_id, then one JSON object per tbl_events row follows, and "]}" closes it.
     * Every value is written as a string.
     */
    public String cr_js4db_to_ext(String db_id) {

        JSONObject js_object;
        Cursor c;
        StringBuffer sb = new StringBuffer();
        Map<String, String> m_cd = new HashMap<>();

        aSync.get_title_db(db_id, sb);

        try {
            c = ms.db_events.rawQuery(" SELECT * FROM tbl_events WHERE db_id=" + Const.hooks4db(db_id), null);
            if (c != null) {
                if (c.getCount() != 0) {
                    if (c.moveToFirst()) {
                        do {
                            // One map is reused for all rows. toString is taken from the
                            // JSONObject before the map is cleared for the next row, so earlier
                            // output is unaffected.
                            m_cd.clear();
                            m_cd.put("id", String.valueOf(c.getString(c.getColumnIndexOrThrow("id"))));
                            m_cd.put("db_id", String.valueOf(c.getString(c.getColumnIndexOrThrow("db_id"))));
                            m_cd.put("parent", c.getString(c.getColumnIndexOrThrow("parent")));
                            m_cd.put("event_id", c.getString(c.getColumnIndexOrThrow("event_id")));
                            m_cd.put("name", String.valueOf(c.getString(c.getColumnIndexOrThrow("name"))));
                            m_cd.put("sex", String.valueOf(c.getInt(c.getColumnIndexOrThrow("sex"))));
                            m_cd.put("jd", String.valueOf(c.getDouble(c.getColumnIndexOrThrow("jd"))));
                            m_cd.put("tz", String.valueOf(c.getDouble(c.getColumnIndexOrThrow("tz"))));
                            m_cd.put("lat", String.valueOf(c.getDouble(c.getColumnIndexOrThrow("lat"))));
                            m_cd.put("lon", String.valueOf(c.getDouble(c.getColumnIndexOrThrow("lon"))));
                            m_cd.put("city_id", String.valueOf(c.getInt(c.getColumnIndexOrThrow("city_id"))));
                            String s = "cityname";
                            m_cd.put(s, c.getString(c.getColumnIndexOrThrow(s)));
                            m_cd.put("marker", String.valueOf(c.getInt(c.getColumnIndexOrThrow("marker"))));
                            m_cd.put("comment", c.getString(c.getColumnIndexOrThrow("comment")));

                            js_object = new JSONObject(m_cd);
                            // A separator is added only when the cursor is not on its last row.
                            // With three rows the objects are joined as a,\nb,\nc with no trailing
                            // comma.
                            sb.append(js_object.toString() + ((c.getCount() - 1 == c.getPosition()) ? "" : ",\n"));
                        }
                        while (c.moveToNext());
                        c.close();
                    }
                }
            }
        } catch (SQLiteException e) {
            // On a query error the header and any rows already written are discarded, so the
            // result is just "]}".
            sb = new StringBuffer();
        }

        sb.append("]}");
        return sb.toString();
    }

    /**
     * Appends one KitEvents per child of kit_events_id within the collection, carrying the event's
     * id, name and formatted date, and tags each with kit_events_id.
     */
    public void cr_al_events(String kit_events_db_id, String kit_events_id, ArrayList<KitEvents> al) {
        KitEvents ke;
        ms.lis("cr_al_events() kit_events_id: " + kit_events_id);
        try {
            Cursor c = ms.db_events.rawQuery(" SELECT * FROM tbl_events WHERE db_id=" + Const.hooks4db(kit_events_db_id) + " AND parent=" + Const.hooks4db(kit_events_id), null);
            if (c != null) {
                if (c.getCount() != 0) {
                    if (c.moveToFirst()) {
                        do {
                            ke = new KitEvents();
                            ke.set_event_id(c.getString(c.getColumnIndexOrThrow("event_id")));
                            ke.set_event_name(c.getString(c.getColumnIndexOrThrow("name")));
                            ke.set_event_date(ms.dt.jd2date_time(c.getDouble(c.getColumnIndexOrThrow("jd")), c.getDouble(c.getColumnIndexOrThrow("tz"))));
                            ke.set_kit_events_id(kit_events_id);
                            al.add(ke);
                        }
                        while (c.moveToNext());
                    }
                }
                c.close();
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("cr_al_events() kit_events_id: " + kit_events_id, e);
        }
    }

    /**
     * Adds one (set, event) pair to tbl_kit_events. Existing duplicates are not checked.
     */
    public void insert_kit_events(KitEvents kit_event) {
        ContentValues cv = new ContentValues();
        cv.put("kit_events_id", kit_event.get_kit_events_id());
        cv.put("event_id", kit_event.get_event_id());

        try {
            ms.db_events.insert("tbl_kit_events", null, cv);
        } catch (SQLiteException e) {
            ms.save_log_error.add("insert_kit_events()", e);
        }
    }

    /**
     * Replaces an event: a new row is built with a bumped marker, every row with this event_id in
     * any collection is deleted, and the new row is inserted. The delete is outside the try block,
     * so its failure reaches the caller.
     */
    public void update_cd2db(CardData cd, String db_id, String event_id, String parent) {
        ms.lis("aInpdata.update_cd2db()");
        int marker = get_marker(db_id);
        ContentValues cv = new ContentValues();
        cd2content_values(cd, db_id, event_id, parent, marker, cv);

        ms.db_events.execSQL("DELETE FROM tbl_events WHERE event_id=" + Const.hooks4db(event_id));
        try {
            ms.db_events.insert("tbl_events", null, cv);
        } catch (SQLiteException e) {
            ms.save_log_error.add("aInpdata.update_cd2db() event_id: " + event_id, e);
        }
    }

    /**
     * Inserts a card as a new row with a bumped marker.
     */
    public void insert_cd2db(CardData cd, String db_id, String event_id, String parent_id) {

        int marker = get_marker(db_id);

        ContentValues cv = new ContentValues();

        cd2content_values(cd, db_id, event_id, parent_id, marker, cv);

        try {
            // A row saved under the id "temp" first removes any earlier "temp" row, so only one
            // such row exists at a time.
            if (event_id.equals("temp")) {
                ms.db_events.execSQL("DELETE FROM tbl_events WHERE event_id=" + Const.hooks4db("temp"));
            }
            ms.db_events.insert("tbl_events", null, cv);
        } catch (SQLiteException e) {
            ms.save_log_error.add("cd2db() id: " + event_id, e);
        }
    }

    /**
     * Saves the card's working copy: the old temp row for this card number is deleted, then a new
     * one is written with parent "temp" and event_id "t" plus the number. The card's event id goes
     * into the db_id column.
     */
    public void update_temp_cd2db(CardData cd) {
        ms.lis("DBHelper.update_temp_cd2db() cd.tc: " + cd.get_tc() + " event_id: " + ms.event_id);

        String sql_request = "DELETE FROM tbl_events WHERE parent=" + Const.hooks4db("temp") + " AND event_id=" + Const.hooks4db("t" + cd.get_num_card());
        try {
            ms.db_events.execSQL(sql_request);

            ContentValues cv = new ContentValues();
            // get_temp_cd_from_db and find_db_id_for_temp_event read the db_id column back as the
            // card's event id, so the two must stay in step.
            cd2content_values(cd, cd.get_event_id(), "t" + cd.get_num_card(), "temp", cd.get_marker(), cv);
            ms.db_events.insert("tbl_events", null, cv);
        } catch (SQLiteException e) {
            ms.save_log_error.add("!!! error update_temp_cd2db", e);
        }

        // After saving, the card's event id is set to ms.event_id, whether or not the write
        // succeeded.
        cd.set_event_id(ms.event_id);
    }

    /**
     * Fills the standard tbl_events columns from a card. The caller supplies the row's collection,
     * id and parent, so the same card can be stored as a normal row or as a temp row.
     */
    void cd2content_values(CardData cd, String db_id, String event_id, String parent_id, int marker, ContentValues cv) {
        cv.put("db_id", db_id);
        cv.put("parent", parent_id);
        cv.put("event_id", event_id);
        cv.put("name", cd.Name);
        cv.put("sex", cd.get_sex());
        cv.put("jd", cd.get_jd());
        cv.put("tz", cd.get_tz());
        cv.put("lat", cd.get_lat());
        cv.put("lon", cd.get_lon());
        cv.put("city_id", cd.get_city_id());
        cv.put("cityname", cd.get_city_name());
        cv.put("time_zone", cd.get_zone());
        // The marker is bumped only for collections that already have a positive marker: 5 becomes
        // 6. A marker of 0, or -1 from get_marker when the collection is not in tbl_db, is stored
        // as 0.
        cv.put("marker", (marker > 0) ? marker + 1 : 0);
        cv.put("comment", cd.get_comment());
    }

    /**
     * Inserts using the card's own parent, event_id and marker with no bump. There is no try
     * block, unlike the other insert methods.
     */
    public void insert_cd2db(CardData cd, String db_id) {

        ContentValues cv = new ContentValues();
        cv.put("db_id", db_id);
        cv.put("parent", cd.get_parent_id());
        cv.put("event_id", cd.get_event_id());
        cv.put("name", cd.Name);
        cv.put("sex", cd.get_sex());
        cv.put("jd", cd.get_jd());
        cv.put("tz", cd.get_tz());
        cv.put("lat", cd.get_lat());
        cv.put("lon", cd.get_lon());
        cv.put("city_id", cd.get_city_id());
        cv.put("cityname", cd.get_city_name());
        cv.put("time_zone", cd.get_zone());
        cv.put("marker", cd.marker);
        cv.put("comment", cd.get_comment());

        ms.db_events.insert("tbl_events", null, cv);
    }

    /**
     * Creates a top-level row (parent "0") with empty data. jd 0 makes folder_or_record report it
     * as a folder.
     */
    public void cr_kit_events(String db_id, String event_id, String name) {
        ContentValues cv = new ContentValues();
        cv.put("db_id", db_id);
        cv.put("parent", "0");
        cv.put("event_id", event_id);
        cv.put("name", name);
        cv.put("sex", "");
        cv.put("jd", 0);
        cv.put("tz", 0);
        cv.put("lat", 0);
        cv.put("lon", 0);
        cv.put("city_id", 0);
        cv.put("cityname", 0);
        cv.put("time_zone", 0);
        cv.put("marker", 0);
        cv.put("comment", "");

        ms.db_events.insert("tbl_events", null, cv);
    }

    /**
     * Copies an arbitrary asset path to a file name inside DB_PATH. Unlike createDataBase, an
     * IOException is logged instead of being turned into an Error.
     */
    public void copy_db(String from, String to) {
        try {
            copyDataBase(from, to);
        } catch (IOException e) {
            ms.save_log_error.add("copy_db() from: " + from + " to: " + to, e);
        }
    }

    private void copyDataBase(String from, String to) throws IOException {
        InputStream myInput = mContext.getAssets().open(from);
        String outFileName = DB_PATH + to;
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * Fills two parallel lists, so index i of the ids list and index i of the names list describe
     * the same tbl_db row.
     */
    public void get_l_db(ArrayList<String> l_id_items, ArrayList<String> l_name_items) {

        try {
            Cursor c = ms.db_events.rawQuery(" SELECT db_id , name FROM tbl_db", null);
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        l_id_items.add(c.getString(0));
                        l_name_items.add(c.getString(1));
                    }
                    while (c.moveToNext());
                    c.close();
                }
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("get_l_db()", e);
        }
    }

    /**
     * Returns the collection's name, or "" when it is unknown or the query fails. The finally
     * block closes the cursor on the early return as well.
     */
    public String get_name_db(String db_id) {

        try {
            Cursor c = ms.db_events.rawQuery(" SELECT name FROM tbl_db WHERE db_id=" + Const.hooks4db(db_id), null);
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        return c.getString(0);
                    }
                } finally {
                    c.close();
                }
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("get_name_db() db_id: " + db_id, e);
        }
        return "";
    }

    /**
     * Returns the event_id of the first row in the collection with this exact name, or "1" when
     * none matches.
     */
    public String get_event_id_from_name(String db_id, String name_folder) {

        ms.lis("get_event_id_from_name() db_id: " + db_id + " name_folder: " + name_folder);

        String result = "1";
        try {
            Cursor c = ms.db_events.rawQuery(" SELECT event_id FROM tbl_events WHERE db_id=" + Const.hooks4db(db_id) + " AND name=" + Const.hooks4db(name_folder) + " LIMIT 1", null);
            if (c != null) {
                if (c.moveToFirst()) {
                    result = c.getString(0);
                    c.close();
                }
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("get_l_db()", e);
        }
        return result;
    }

    /**
     * Adds the event_id of each direct child of parent_id, from any collection. The name column is
     * selected but not used.
     */
    public void get_list_id_from_folder(String parent_id, ArrayList<String> l_id_events) {

        try {
            Cursor c = ms.db_events.rawQuery(" SELECT event_id , name FROM tbl_events WHERE parent=" + Const.hooks4db(parent_id), null);
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        l_id_events.add(c.getString(0));
                    }
                    while (c.moveToNext());
                    c.close();
                }
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("get_l_db()", e);
        }
    }

    /**
     * Looks up a collection id by its display name. The result is "0" when no row matches, and
     * with duplicate names the first row found wins.
     */
    public String get_db_id(String db_name) {
        String result = "0";
        try {
            Cursor c = ms.db_events.rawQuery(" SELECT * FROM tbl_db WHERE name=" + Const.hooks4db(db_name) + " LIMIT 1", null);
            if (c != null) {
                if (c.moveToFirst()) {
                    result = c.getString(c.getColumnIndexOrThrow("db_id"));
                    c.close();
                }
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("get_db_id() db_name: " + db_name, e);
        }
        return result;
    }

    /**
     * Returns the db_id column of the temp row "t" plus tc, which holds that card's event id, or
     * "0" when there is none.
     */
    public String get_db_id_temp(int tc) {
        String result = "0";
        try {
            Cursor c = ms.db_events.rawQuery(" SELECT db_id FROM tbl_events WHERE event_id=" + Const.hooks4db("t" + tc) + " LIMIT 1", null);
            if (c != null) {
                if (c.moveToFirst()) {
                    result = c.getString(c.getColumnIndexOrThrow("db_id"));
                    c.close();
                }
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("get_db_id_temp() db_name: " + db_name, e);
        }
        return result;
    }

    /**
     * Returns the collection of the first row with this event_id, or "0".
     */
    public String get_db_id_for_event_id(String event_id) {
        String result = "0";
        try {
            Cursor c = ms.db_events.rawQuery(" SELECT * FROM tbl_events WHERE event_id=" + Const.hooks4db(event_id) + " LIMIT 1", null);
            if (c != null) {
                if (c.moveToFirst()) {
                    result = c.getString(c.getColumnIndexOrThrow("db_id"));
                    c.close();
                }
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("get_db_id() db_name: " + db_name, e);
        }
        return result;
    }

    /**
     * Same result as get_db_id_for_event_id, and the value found is also logged.
     */
    public String find_db_id(String event_id) {
        String db_id = "0";
        try {
            Cursor c = ms.db_events.rawQuery(" SELECT db_id FROM tbl_events WHERE event_id=" + Const.hooks4db(event_id) + " LIMIT 1", null);
            if (c != null) {
                if (c.moveToFirst()) {
                    db_id = c.getString(c.getColumnIndexOrThrow("db_id"));
                    c.close();
                }
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("DBHelper.find_db_id() event_id: " + event_id, e);
        }
        ms.lis("DBHelper.find_db_id() event_id: " + event_id + " db_id: " + db_id);
        return db_id;
    }

    /**
     * Finds a row by name within a collection and under one parent. It returns "" when none
     * matches, so two folders with the same name can be told apart by their parent.
     */
    public String find_event_id(String name, String db_id, String parent_id) {
        String event_id = "";
        try {
            Cursor c = ms.db_events.rawQuery(" SELECT event_id FROM tbl_events WHERE db_id=" + Const.hooks4db(db_id) + " AND name=" + Const.hooks4db(name)
                    + " AND parent=" + Const.hooks4db(parent_id) + " LIMIT 1", null);
            if (c != null) {
                if (c.moveToFirst()) {
                    event_id = c.getString(0);
                    c.close();
                }
            }
        } catch (SQLiteException e) {
            event_id = "";
            ms.save_log_error.add("DBHelper.find_event_id event_id: " + event_id, e);
        }
        ms.lis("DBHelper.find_db_id() event_id: " + event_id + " db_id: " + db_id);
        return event_id;
    }

    /**
     * Like find_event_id without the parent filter: the first row with this name anywhere in the
     * collection. Returns "".
     */
    public String find_parent_id(String name, String db_id) {
        String event_id = "";
        try {
            Cursor c = ms.db_events.rawQuery(" SELECT event_id FROM tbl_events WHERE db_id=" + Const.hooks4db(db_id) + " AND name=" + Const.hooks4db(name) + " LIMIT 1", null);
            if (c != null) {
                if (c.moveToFirst()) {
                    event_id = c.getString(0);
                    c.close();
                }
            }
        } catch (SQLiteException e) {
            event_id = "";
            ms.save_log_error.add("DBHelper.find_parent_id event_id: " + event_id, e);
        }
        ms.lis("DBHelper.find_db_id() event_id: " + event_id + " db_id: " + db_id);
        return event_id;
    }

    /**
     * Returns the row's autoincrement id, or -1 when the (collection, event) pair is not present.
     */
    public int get_id(String db_id, String event_id) {
        ms.lis("DBHelper.get_id() db_id: " + db_id + " event_id: " + event_id);

        try {
            Cursor c = ms.db_events.rawQuery(" SELECT id FROM tbl_events WHERE db_id=" + Const.hooks4db(db_id) + " AND event_id=" + Const.hooks4db(event_id) + " LIMIT 1", null);
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        return c.getInt(c.getColumnIndexOrThrow("id"));
                    }
                } finally {
                    c.close();
                }
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("get_id() db_id: " + db_id + "  event_id: " + event_id, e);
        }
        return -1;
    }

    /**
     * Returns the row id of the first child of parent, or -1 when the parent has no children.
     */
    public int get_id4parent(String parent) {
        try {
            Cursor c = ms.db_events.rawQuery(" SELECT id FROM tbl_events WHERE parent=" + Const.hooks4db(parent) + " LIMIT 1", null);
            if (c != null) {
                if (c.moveToFirst()) {
                    return c.getInt(0);
                }
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("get_id() parent: " + parent, e);
        }
        return -1;
    }

    /**
     * Row id by event_id alone, or -1.
     */
    public int get_id(String event_id) {
        try {
            Cursor c = ms.db_events.rawQuery(" SELECT id FROM tbl_events WHERE event_id=" + Const.hooks4db(event_id) + " LIMIT 1", null);
            if (c != null) {
                if (c.moveToFirst()) {
                    return c.getInt(0);
                }
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("get_id() event_id: " + event_id, e);
        }
        return -1;
    }

    /**
     * Returns 0 when the event is missing. Folders also store jd 0, so the result alone does not
     * tell a missing event from a folder.
     */
    public double get_jd(String event_id) {
        try {
            Cursor c = ms.db_events.rawQuery(" SELECT jd FROM tbl_events WHERE event_id=" + Const.hooks4db(event_id) + " LIMIT 1", null);
            if (c != null) {
                if (c.moveToFirst()) {
                    return c.getDouble(0);
                }
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("get_jd() event_id: " + event_id, e);
        }
        return 0;
    }

    /**
     * Returns "" when the event is missing.
     */
    public String get_name4event_id(String event_id) {
        String result = "";
        ms.lis("get_name_id() event_id: " + event_id);
        try {
            Cursor c = ms.db_events.rawQuery(" SELECT name FROM tbl_events WHERE event_id=" + Const.hooks4db(event_id) + " LIMIT 1", null);
            if (c != null) {
                if (c.moveToFirst()) {
                    result = c.getString(0);
                }
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("get_name() event_id: " + event_id, e);
        }
        return result;
    }

    /**
     * Falls back to "". The int overload and get_parent4event_id fall back to "0" instead, which
     * reads as top level.
     */
    public String get_parent(String event_id) {
        String result = "";
        try {
            Cursor c = ms.db_events.rawQuery(" SELECT parent FROM tbl_events WHERE event_id=" + Const.hooks4db(event_id) + " LIMIT 1", null);
            if (c != null) {
                if (c.moveToFirst()) {
                    result = c.getString(0);
                }
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("get_parent() event_id: " + event_id, e);
        }
        return result;
    }

    public String get_parent(int id) {
        try {
            Cursor c = ms.db_events.rawQuery(" SELECT parent FROM tbl_events WHERE id=" + id + " LIMIT 1", null);
            if (c != null) {
                if (c.moveToFirst()) {
                    return c.getString(0);
                }
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("get_parent() id: " + id, e);
        }
        return "0";
    }

    public String get_parent4event_id(String event_id) {
        try {
            Cursor c = ms.db_events.rawQuery(" SELECT parent FROM tbl_events WHERE event_id=" + Const.hooks4db(event_id) + " LIMIT 1", null);
            if (c != null) {
                if (c.moveToFirst()) {
                    return c.getString(0);
                }
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("get_parent() id: " + event_id, e);
        }
        return "0";
    }

    /**
     * Returns the event_id of the first child of parent_id, or "" when it has none.
     */
    public String get_event_id_for_parent(String parent_id) {
        String res = "";

        try {
            Cursor c = ms.db_events.rawQuery(" SELECT event_id FROM tbl_events WHERE parent=" + Const.hooks4db(parent_id) + " LIMIT 1", null);
            if (c != null) {
                if (c.moveToFirst()) {
                    res = c.getString(0);
                    c.close();
                }
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("get_event_id_for_parent() parent: " + parent_id, e);
        }
        return res;
    }

    /**
     * The parent argument is matched against event_id, so this returns the argument itself when
     * such a row exists in the collection, and "" otherwise.
     */
    public String get_event_id(String db_id, String parent) {
        try {
            Cursor c = ms.db_events.rawQuery(" SELECT event_id FROM tbl_events WHERE db_id=" + Const.hooks4db(db_id) + " AND event_id=" + Const.hooks4db(parent) + " LIMIT 1", null);
            if (c != null) {
                if (c.moveToFirst()) {
                    return c.getString(0);
                }
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("get_event_id() parent: " + parent, e);
        }
        return "";
    }

    /**
     * Finds a temp row whose id starts with "t", then tc, then "X", and strips the first three
     * characters. With tc 3, "t3Xabc" gives "abc". Returns "" when there is none. db_id is used
     * only in the log message.
     */
    public String get_temp_event_id(String db_id, int tc) {
        String str_request = " SELECT event_id FROM tbl_events WHERE parent=" + Const.hooks4db("temp") + " AND event_id LIKE " + Const.hooks4db("t" + tc + "X%");

        try {
            Cursor c = ms.db_events.rawQuery(str_request, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    return c.getString(c.getColumnIndexOrThrow("event_id")).substring(3);
                }
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("!!! error get_temp_event_id() db_id: " + db_id, e);
        }
        return "";
    }

    /**
     * A row counts as a folder when its jd is exactly 0, which cr_new_folder and cr_kit_events
     * set. A missing event gives false.
     */
    public boolean folder_or_record(String event_id) {

        ms.lis("folder_or_record()  event_id: " + event_id);
        boolean result = false;
        try {
            Cursor c = ms.db_events.rawQuery(" SELECT jd FROM tbl_events WHERE event_id=" + Const.hooks4db(event_id) + " LIMIT 1", null);
            if (c != null) {
                if (c.moveToFirst()) {
                    result = (c.getDouble(0) == 0);
                }
            }
            c.close();

        } catch (SQLiteException e) {
            ms.save_log_error.add("get_name() id_rec: " + event_id, e);
        }
        return result;
    }

    /**
     * The subquery yields the event_id only if that row exists. A missing event gives NULL, which
     * matches no parent, so the result is false.
     */
    public boolean contains_items(String event_id) {
        boolean result = false;
        try {
            Cursor c = ms.db_events.rawQuery(" SELECT 1 FROM tbl_events WHERE parent=" +
                    " (  SELECT event_id FROM tbl_events WHERE event_id=" + Const.hooks4db(event_id) + " LIMIT 1 )", null);
            if (c != null) {
                result = (c.getCount() != 0);
                c.close();
            }

        } catch (SQLiteException e) {
            ms.save_log_error.add("contains_items(): " + event_id, e);
        }
        return result;
    }

    /**
     * True when any row in any collection has this event_id.
     */
    public boolean contains_event_id(String event_id) {
        boolean result = false;

        try {
            Cursor c = ms.db_events.rawQuery(" SELECT event_id FROM tbl_events WHERE event_id=" + Const.hooks4db(event_id) + " LIMIT 1", null);
            if (c != null) {
                if (c.getCount() != 0) {
                    result = true;
                }
            }
            c.close();
        } catch (SQLiteException e) {
            ms.save_log_error.add("contains_items() ev_id: " + event_id, e);
        }
        return result;
    }

    /**
     * Limited to one collection. ins2db_from_js uses this to decide whether to replace a row.
     */
    public boolean contains_event_id(String event_id, String db_id) {
        boolean result = false;
        try {
            Cursor c = ms.db_events.rawQuery(" SELECT event_id FROM tbl_events WHERE event_id=" + Const.hooks4db(event_id) + " AND db_id=" + Const.hooks4db(db_id) + " LIMIT 1", null);
            if (c != null) {
                if (c.getCount() != 0) {
                    result = true;
                }
            }
            c.close();
        } catch (SQLiteException e) {
            ms.save_log_error.add("contains_items() ev_id: " + event_id, e);
        }
        return result;
    }

    /**
     * Removes only the tbl_db entry. The collection's tbl_events rows stay.
     */
    public void del_db(String db_id) {
        try {
            ms.db_events.execSQL("DELETE FROM tbl_db WHERE db_id=" + Const.hooks4db(db_id));
        } catch (SQLiteException e) {
            ms.save_log_error.add("del_rec() db_id: " + db_id, e);
        }
    }

    /**
     * Appends event_id plus ";" to the collection's deleted list, then deletes that single row.
     * Starting from "", two calls give "a;b;". Children of the row are not deleted.
     */
    public void del_rec(String db_id, String event_id) {

        ms.lis("del_rec()  db_id: " + db_id);
        try {
            ms.db_events.execSQL(" UPDATE tbl_db SET deleted=deleted||" + Const.hooks4db(event_id + ";") + " WHERE db_id=" + Const.hooks4db(db_id));
            ms.db_events.execSQL("DELETE FROM tbl_events WHERE event_id=" + Const.hooks4db(event_id));
        } catch (SQLiteException e) {
            ms.save_log_error.add("del_rec() event_id: " + event_id, e);
        }
    }

    public void del_rec(String event_id) {
        try {
            ms.db_events.execSQL("DELETE FROM tbl_events WHERE event_id=" + Const.hooks4db(event_id));
        } catch (SQLiteException e) {
            ms.save_log_error.add("del_rec() event_id: " + event_id, e);
        }
    }

    /**
     * Deletes the row, then recurses into each child, so the whole subtree is removed depth first.
     * Each child is deleted by the loop and once more inside its own call.
     */
    public static void del_record(String event_id) {
        Cursor c;
        String id;
        try {
            ms.db_events.execSQL("DELETE FROM tbl_events WHERE event_id=" + Const.hooks4db(event_id));
            c = ms.db_events.rawQuery(" SELECT * FROM tbl_events WHERE parent=" + Const.hooks4db(event_id), null);
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        id = c.getString(c.getColumnIndexOrThrow("event_id"));
                        ms.db_events.execSQL("DELETE FROM tbl_events WHERE event_id=" + Const.hooks4db(id));
                        del_record(id);
                    }
                    while (c.moveToNext());
                    c.close();
                }
            }
        } catch (SQLiteException e) {
            ms.lis("get_tree4del() event_id: " + event_id + " e: " + e.toString());
        }
    }

    /**
     * Empties the collection's deleted list after it has been consumed.
     */
    public void clear_del(String db_id) {

        ms.lis("clear_del()  db_id: " + db_id);
        try {
            ms.db_events.execSQL(" UPDATE tbl_db SET deleted=" + Const.hooks4db("") + " WHERE db_id=" + Const.hooks4db(db_id));
        } catch (SQLiteException e) {
            ms.save_log_error.add("del_rec() event_id: " + ms.event_id, e);
        }
    }

    /**
     * Records the folder in the deleted list, then removes its direct children and the folder
     * itself. Grandchildren keep a parent that no longer exists, so del_record is the method that
     * removes a full subtree.
     */
    public void del_folder(String db_id, String event_id) {

        ms.lis("del_folder() event_id: " + event_id);
        try {
            ms.db_events.execSQL(" UPDATE tbl_db SET deleted=deleted||" + Const.hooks4db(event_id + ";") + " WHERE db_id=" + Const.hooks4db(db_id));
            ms.db_events.execSQL("DELETE FROM tbl_events WHERE parent=" + Const.hooks4db(event_id));
            ms.db_events.execSQL("DELETE FROM tbl_events WHERE event_id=" + Const.hooks4db(event_id));
        } catch (SQLiteException e) {
            ms.lis("del_folder()");
        }
    }

    /**
     * True when at least one direct child of event_id has children of its own. After the first
     * such child is found, the remaining ids are skipped. No children, or a query error, gives
     * false.
     */
    public boolean folder_with_folder(String event_id) {

        ArrayList<String> al = new ArrayList<>();
        get_tree4del(event_id, al);
        boolean result = true;
        Cursor c;

        for (String id : al) {
            if (result) {
                try {
                    c = ms.db_events.rawQuery(" SELECT parent FROM tbl_events WHERE parent=" + Const.hooks4db(id), null);
                    if (c != null) {
                        if (c.moveToFirst()) {
                            result = false;
                            c.close();
                        }
                    }
                } catch (SQLiteException e) {
                    ms.lis("get_tree4del() event_id: " + event_id + " e: " + e.toString());
                    return false;
                }
            }
        }
        return !result;
    }

    /**
     * Turns the card into a folder (jd 0, zeroed place data) and stores it under parent_id with a
     * fresh id from Const.cr_id(). The card object itself is changed.
     */
    public void cr_new_folder(String db_id, String parent_id, CardData cd) {

        cd.set_parent_id(parent_id);
        cd.set_jd(0);
        cd.set_tz(0);
        cd.set_comment("");
        cd.set_lat(0);
        cd.set_lon(0);
        cd.set_sex(1);
        cd.set_city_id(0);
        cd.set_city_name("");
        cd.set_marker(0);
        cd.set_zone("");

        ms.dbh.insert_cd2db(cd, db_id, Const.cr_id(), parent_id);
    }

    /**
     * Same as the overload above, but with a caller-chosen event_id.
     */
    public void cr_new_folder(String db_id, String parent_id, String event_id, CardData cd) {

        cd.set_parent_id(parent_id);
        cd.set_jd(0);
        cd.set_tz(0);
        cd.set_comment("");
        cd.set_lat(0);
        cd.set_lon(0);
        cd.set_sex(1);
        cd.set_city_id(0);
        cd.set_city_name("");
        cd.set_marker(0);
        cd.set_zone("");

        ms.dbh.insert_cd2db(cd, db_id, event_id, parent_id);
    }

    /**
     * Collects only the direct children of event_id, not deeper descendants.
     */
    void get_tree4del(String event_id, ArrayList<String> al_event_id) {

        Cursor c;

        try {
            c = ms.db_events.rawQuery(" SELECT event_id FROM tbl_events WHERE parent=" + Const.hooks4db(event_id), null);
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        al_event_id.add(c.getString(0));
                    }
                    while (c.moveToNext());
                }
            }
            c.close();
        } catch (SQLiteException e) {
            ms.lis("get_tree4del() event_id: " + event_id + " e: " + e.toString());
        }
    }

    public void change_name(String event_id, String name) {
        try {
            ms.db_events.execSQL(" UPDATE tbl_events SET name=" + Const.hooks4db(name) + " WHERE event_id=" + Const.hooks4db(event_id));
        } catch (SQLiteException e) {
            ms.save_log_error.add("change_name event_id: " + event_id + " name: " + name, e);
        }
    }

    /**
     * Children point at this row's event_id, so moving a row under a new parent also moves its
     * whole subtree.
     */
    public void change_parent(String event_id, String parent_id) {

        ms.lis("change_parent() event_id: " + event_id + " parent_id: " + parent_id);
        try {
            ms.db_events.execSQL(" UPDATE tbl_events SET parent=" + Const.hooks4db(parent_id) + " WHERE event_id=" + Const.hooks4db(event_id));
        } catch (SQLiteException e) {
            ms.save_log_error.add("change_parent event_id: " + event_id + " parent_id: " + parent_id, e);
        }
    }

    /**
     * Sets the collection's marker and empties its deleted list in one statement.
     */
    public void upd_marker_db(String db_id, int marker) {
        try {
            ms.db_events.execSQL(" UPDATE tbl_db SET marker=" + marker + " , deleted=" + Const.hooks4db("") + " WHERE db_id=" + Const.hooks4db(db_id));
        } catch (SQLiteException e) {
            ms.save_log_error.add("upd_marker db_id: " + db_id + " marker: " + marker, e);
        }
    }

    public void update_zone4cd(String event_id, String time_zone) {
        try {
            ms.db_events.execSQL(" UPDATE tbl_events SET time_zone=" + Const.hooks4db(time_zone) + " WHERE event_id=" + Const.hooks4db(event_id));
        } catch (SQLiteException e) {
            ms.save_log_error.add("update_zone4cd() event_id: " + event_id + "  zone: " + time_zone, e);
        }
    }

    /**
     * Returns -1 when the collection has no tbl_db row. cd2content_values treats that as 0.
     */
    public int get_marker(String db_id) {
        int res = -1;
        try {
            Cursor c = ms.db_events.rawQuery(" SELECT marker FROM tbl_db WHERE db_id=" + Const.hooks4db(db_id), null);
            if (c != null) {
                if (c.moveToFirst()) {
                    res = c.getInt(0);
                }
                c.close();
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("get_marker db_id: " + db_id, e);
        }
        return res;
    }

    /**
     * True when a tbl_db row with this db_id exists.
     */
    public boolean tbl_db_contains(String db_id) {
        boolean res = false;
        try {
            Cursor c = ms.db_events.rawQuery(" SELECT db_id FROM tbl_db WHERE db_id=" + Const.hooks4db(db_id), null);
            if (c != null) {
                if (c.getCount() != 0) {
                    res = true;
                }
                c.close();
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("tbl_db_contains", e);
        }
        return res;
    }

    /**
     * Number of rows in tbl_news, 0 when it is empty or the query fails.
     */
    public int get_count_from_tbl_news() {
        int res = 0;
        try {
            Cursor c = ms.db_events.rawQuery(" SELECT * FROM tbl_news", null);
            if (c != null) {
                if (c.getCount() != 0) {
                    res = c.getCount();
                }
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("tbl_db_contains", e);
        }
        return res;
    }

    /**
     * Returns updated_at of the row that sorts first in descending order. LIMIT 1 means the loop
     * runs once. Returns "" when the table is empty.
     */
    public String get_last_update_at() {
        String res = "";
        try {
            Cursor c = ms.db_events.rawQuery(" SELECT * FROM tbl_news ORDER by updated_at DESC  LIMIT 1", null);
            if (c != null) {
                if (c.getCount() != 0) {
                    if (c.moveToFirst()) {
                        do {
                            res = c.getString(c.getColumnIndexOrThrow("updated_at"));
                        }
                        while (c.moveToNext());
                    }
                }
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("get_last_update_at()", e);
        } catch (CursorIndexOutOfBoundsException e) {
            ms.lis("get_last_update_at() " + e.toString());
        }
        return res;
    }

    /**
     * Builds an HTML fragment from the ten newest rows: each row gets an h4 title, then text,
     * start and link blocks only when they are non-blank after trimming, and an hr at the end.
     */
    public String get_last_news_10() {
        String res = "";
        Cursor c;
        try {
            c = ms.db_events.rawQuery(" SELECT * FROM tbl_news ORDER by updated_at DESC LIMIT 10", null);
            if (c != null) {
                if (c.getCount() != 0) {
                    if (c.moveToFirst()) {
                        String link, text, start;
                        do {
                            res = res + ("<h4>" + c.getString(c.getColumnIndexOrThrow("title")) + "</h4>");
                            text = c.getString(c.getColumnIndexOrThrow("text"));
                            if (text.trim().length() != 0)
                                res = res + ("<div>" + text + "</div>");

                            start = c.getString(c.getColumnIndexOrThrow("start"));
                            if (start.trim().length() != 0)
                                res = res + ("<div>Начало: " + start + "</div>");

                            link = c.getString(c.getColumnIndexOrThrow("link"));
                            if (link.trim().length() != 0)
                                res = res + ("<a href='" + link + "'>Перейти...</a>");

                            res = res + "<hr>";
                        }
                        while (c.moveToNext());
                    }
                }
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("get_last_news_10()", e);
        } catch (CursorIndexOutOfBoundsException e) {
            ms.lis("get_last_news_10() " + e.toString());
        }
        return res;
    }

    /**
     * True when any collection already uses this display name.
     */
    public boolean tbl_db_contains_name(String db_name) {
        boolean res = false;
        try {
            Cursor c = ms.db_events.rawQuery(" SELECT db_id FROM tbl_db WHERE name=" + Const.hooks4db(db_name), null);
            if (c != null) {
                if (c.getCount() != 0) {
                    res = true;
                }
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("tbl_db_contains", e);
        }
        return res;
    }

    /**
     * True when at least one row has the argument as its parent, i.e. the node has children.
     */
    public boolean tbl_events_contains_parent(String kit_events_name) {
        boolean res = false;
        try {
            Cursor c = ms.db_events.rawQuery(" SELECT parent FROM tbl_events WHERE parent=" + Const.hooks4db(kit_events_name), null);
            if (c != null) {
                if (c.getCount() != 0) {
                    res = true;
                }
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("tbl_db_contains", e);
        }
        return res;
    }

    /**
     * Counts rows by stepping through the cursor, giving the number of tbl_events rows in the
     * collection.
     */
    public int get_count_records(String db_id) {

        int result = 0;

        try {
            Cursor c = ms.db_events.rawQuery(" SELECT db_id FROM tbl_events WHERE db_id=" + Const.hooks4db(db_id), null);
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        result++;
                    }
                    while (c.moveToNext());
                }
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("tbl_db_contains", e);
        }
        return result;
    }

    /**
     * Resets the markers of every collection listed in tbl_db, one collection at a time.
     */
    public void set_marker_null4all_db() {
        try {
            Cursor c = ms.db_events.rawQuery(" SELECT db_id FROM tbl_db", null);
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        set_marker_null4db_id(c.getString(0));
                    }
                    while (c.moveToNext());
                }
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("set_marker_null4all_db()", e);
        }
    }

    /**
     * Sets the collection's tbl_db last_at and marker to 0 and every one of its events' markers to
     * 0, so the next cd2content_values stores marker 0.
     */
    public void set_marker_null4db_id(String db_id) {
        try {
            ms.db_events.execSQL(" UPDATE tbl_db SET last_at=0 , marker=0 WHERE db_id=" + Const.hooks4db(db_id));
            ms.db_events.execSQL(" UPDATE tbl_events SET marker=0 WHERE db_id=" + Const.hooks4db(db_id));
        } catch (SQLiteException e) {
            ms.save_log_error.add("set_marker_null4db_id()", e);
        }
    }

    /**
     * Matches city names by prefix. For each match it adds a display line "name/zone/name1", a
     * newline, then latitude and longitude formatted by Deg2Gr, and the city's cc_id at the same
     * index of the second list.
     */
    public void find_from_city_db(String title, ArrayList<String> list4lv, ArrayList<Integer> list_cc_id) {

        String s;
        Deg2Gr d2g = new Deg2Gr();
        try {
            // the typed title is bound as a parameter, not spliced into the query
            Cursor c = ms.db_city.rawQuery("SELECT * FROM city_old WHERE name like ?", new String[]{title + "%"});
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        s = c.getString(c.getColumnIndexOrThrow("name")) + "/" +
                                c.getString(c.getColumnIndexOrThrow("zone")) + "/" +
                                c.getString(c.getColumnIndexOrThrow("name1")) + "\n" +
                                d2g.LatLon2GMS(c.getDouble(c.getColumnIndexOrThrow("lat")), true, true) + " " +
                                d2g.LatLon2GMS(c.getDouble(c.getColumnIndexOrThrow("lon")), false, true) + " ";
                        list4lv.add(s);
                        list_cc_id.add(c.getInt(c.getColumnIndexOrThrow("cc_id")));
                    }
                    while (c.moveToNext());
                }
                c.close();
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("set_marker_null4all_db()", e);
        }
    }

    /**
     * Returns tz_time for the named zone from the latest entry whose tz_jd is at or before jd.
     * Returns 100 when the zone is unknown, no entry is that early, or the query fails.
     */
    public double get_hour_time(String time_zone, double jd) {

        double result = 100;

        String req = " SELECT tbl_tz.tz_jd,tbl_tz.tz_time FROM tbl_name_tz "
                + "JOIN tbl_tz ON tbl_tz.tz_id=tbl_name_tz.id "
                + "WHERE tz_name=? AND tz_jd<=" + jd + " ORDER BY tz_jd DESC LIMIT 1";

        try {
            Cursor c = ms.db_tz.rawQuery(req, new String[]{time_zone});
            if (c != null) {
                if (c.moveToFirst()) {
                    result = c.getDouble(c.getColumnIndexOrThrow("tz_time"));
                }
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("set_marker_null4all_db()", e);
        }
        return result;
    }

    /**
     * Appends one TimeZone per tbl_name_tz row, with its id and name.
     */
    public void get_list_tz(ArrayList<TimeZone> al_tz) {

        TimeZone tz;

        try {
            Cursor c = ms.db_tz.rawQuery(" SELECT * FROM tbl_name_tz", null);
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        tz = new TimeZone();
                        tz.id = c.getInt(c.getColumnIndexOrThrow("id"));
                        tz.title = c.getString(c.getColumnIndexOrThrow("tz_name"));
                        al_tz.add(tz);
                    }
                    while (c.moveToNext());
                }
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("get_list_tz()", e);
        }
    }

    /**
     * Searches a box one degree wide and one degree high around the point, with strict bounds. For
     * lat 55.75, lon 37.6 it takes the first city with lat in (55.25, 56.25) and lon in (37.1,
     * 38.1). With no city in range, the literal default zone is returned.
     */
    public String find_time_zone(double lat, double lon) {

        double lat_max = lat + 0.5, lat_min = lat - 0.5, lon_max = lon + 0.5, lon_min = lon - 0.5;

        String result = "Europe/Moscow";

        try {
            Cursor c = ms.db_city.rawQuery(" SELECT zone FROM city_old WHERE lat<" + lat_max + " AND lat>" + lat_min + " AND lon<" + lon_max + " AND lon>" + lon_min + " LIMIT 1", null);
            if (c != null) {
                if (c.moveToFirst()) {
                    result = c.getString(c.getColumnIndexOrThrow("zone"));
                }
                c.close();
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("find_time_zone()", e);
        }
        return result;
    }

    /**
     * Lists the collection's top-level rows. parent has text affinity, so SQLite compares the
     * literal 0 as the text "0" that roots store.
     */
    public void cr_kit_events_items_name(String db_id, ArrayList<KitEventsName> kit_events_items) {
        Cursor c = ms.db_events.rawQuery(" SELECT event_id , name FROM tbl_events WHERE db_id=" + Const.hooks4db(db_id) + " AND parent=0", null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    do {
                        kit_events_items.add(new KitEventsName(c.getString(c.getColumnIndexOrThrow("event_id")), c.getString(c.getColumnIndexOrThrow("name"))));
                    }
                    while (c.moveToNext());
                }
            } catch (SQLiteException e) {
                ms.save_log_error.add("cr_kit_events_items()", e);
            }
        }
    }

    /**
     * Fills kit_events from one event's row, using a local DT instance for the date text, and tags
     * it with kit_events_id. Nothing is set when the event is missing.
     */
    public void cr_kit_events_from_event_id(String event_id, String kit_events_id, KitEvents kit_events) {
        DT dt = new DT();

        Cursor c = ms.db_events.rawQuery(" SELECT * FROM tbl_events WHERE event_id=" + Const.hooks4db(event_id) + " LIMIT 1", null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    kit_events.set_event_id(c.getString(c.getColumnIndexOrThrow("event_id")));
                    kit_events.set_event_name(c.getString(c.getColumnIndexOrThrow("name")));
                    kit_events.set_event_date(dt.jd2date_time(c.getDouble(c.getColumnIndexOrThrow("jd")), c.getDouble(c.getColumnIndexOrThrow("tz"))));
                    kit_events.set_kit_events_id(kit_events_id);
                }
            } catch (SQLiteException e) {
            }
        }
    }

    /**
     * Sets only the name and the date text of kit_events. Its ids are left as they are.
     */
    void get_name_date_event(String event_id, KitEvents kit_events) {
        DT dt = new DT();

        Cursor c = ms.db_events.rawQuery(" SELECT * FROM tbl_events WHERE event_id=" + Const.hooks4db(event_id) + " LIMIT 1", null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    kit_events.set_event_name(c.getString(c.getColumnIndexOrThrow("name")));
                    kit_events.set_event_date(dt.jd2date_time(c.getDouble(c.getColumnIndexOrThrow("jd")), c.getDouble(c.getColumnIndexOrThrow("tz"))));
                }
            } catch (SQLiteException e) {
            }
        }
    }

    /**
     * Two lookups: the db_id column of temp row "t" plus tc holds the card's event id, and the
     * collection of that event id is the result. Either step returns "0" when its row is missing.
     */
    public String find_db_id_for_temp_event(int tc) {
        ms.lis("dbh.find_db_id_for_temp_event() ");
        String event_id_for_temp = find_db_id_for_event_id("t" + tc);
        ms.lis("event_id_for_temp: " + event_id_for_temp);
        return find_db_id_for_event_id(event_id_for_temp);
    }

    /**
     * Returns the db_id of the first row with this event_id, or "0".
     */
    public String find_db_id_for_event_id(String event_id) {
        String result = "0";
        Cursor c = ms.db_events.rawQuery(" SELECT db_id FROM tbl_events WHERE event_id=" + Const.hooks4db(event_id) + " LIMIT 1", null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    result = c.getString(c.getColumnIndexOrThrow("db_id"));
                }
            } catch (SQLiteException e) {
            }
        }
        return result;
    }

    public void cr_table_for_antis(SQLiteDatabase db) {
        String s = "";
        for(int i=0;i<3;i++) {
            for (int obj = 0; obj < 12; obj++) {
                s=s+"u"+i+"_"+obj + " integer, ";
            }
        }
        // Creates tbl_antis in the database passed in.
        db.execSQL("create table tbl_antis (kit_asp_id integer,asp_id integer,value real,symbol integer,clr integer,no_shod real);");
    }

    /**
     * Copies the aspects of kit 0 from ms.db_set into tbl_asp by joining tbl_asp_symbol with
     * tbl_aspects on the asp text. num_symbol is renamed to symbol and asp_line to line.
     */
    void join() {
        String req = " SELECT tbl_asp_symbol.asp_id , tbl_asp_symbol.asp , tbl_asp_symbol.num_symbol , tbl_aspects.asp_line , tbl_aspects.clr FROM tbl_asp_symbol JOIN tbl_aspects ON tbl_aspects.asp=tbl_asp_symbol.asp WHERE kit_asp_id=0";
        try {
            Cursor c = ms.db_set.rawQuery(req, null);
            if (c != null) {
                if (c.moveToFirst()) {

                    ContentValues cv_asp;
                    do {
                        cv_asp = new ContentValues();
                        cv_asp.put("asp_id", c.getInt(c.getColumnIndexOrThrow("asp_id")));
                        cv_asp.put("asp", c.getString(c.getColumnIndexOrThrow("asp")));
                        cv_asp.put("symbol", c.getInt(c.getColumnIndexOrThrow("num_symbol")));
                        cv_asp.put("line", c.getInt(c.getColumnIndexOrThrow("asp_line")));
                        cv_asp.put("clr", c.getInt(c.getColumnIndexOrThrow("clr")));

                        ms.db_set.insert("tbl_asp", null, cv_asp);

                    }
                    while (c.moveToNext());
                }
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("load_aspect_setting()", e);
        }
    }

    /**
     * Loads the object's type, symbol number and colour from tbl_obj_name, then draws the symbol
     * twice: once in the row's colour, also kept as a string through Pct2Str, and once in the
     * fixed colour cl. If several rows match, the last one wins.
     */
    public void get_cymb_obj(int num_obj, String str4symb, ObjData od) {
        try {
            Cursor c = ms.db_set.rawQuery(" "
                    + "SELECT * FROM tbl_obj_name "
                    + "WHERE num_obj=" + num_obj, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        od.type_obj = c.getInt(c.getColumnIndexOrThrow("type"));
                        int num_sym = c.getInt(c.getColumnIndexOrThrow("symbol"));
                        od.num_sym = num_sym;
                        int clr = c.getInt(c.getColumnIndexOrThrow("clr"));
                        od.clr = clr;

                        Pct2Str pct2Str = new Pct2Str();
                        Ris_simv rs = new Ris_simv();
                        Picture pct;
                        int cl = Color.parseColor("#FF009688");

                        // A NullPointerException while drawing is only logged, so the object keeps
                        // the type, symbol and colour already set, and its picture fields are left
                        // as they were.
                        try {
                            pct = new Picture(rs.Ris_simv(num_sym, str4symb, clr));
                            od.pct = pct;
                            od.pct_s = pct2Str.conv(pct);
                            od.pct_c = new Picture(rs.Ris_simv(num_sym, str4symb, cl));
                        } catch (NullPointerException e) {
                            ms.lis("error create symbol of obj: " + num_obj);
                        }
                    }
                    while (c.moveToNext());
                }
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("!!! error load_mOD()", e);
        }
    }
}
