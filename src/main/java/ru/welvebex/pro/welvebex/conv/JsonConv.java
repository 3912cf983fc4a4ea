/*
 * Builds JSON text by string concatenation from the settings database in ms.db_set, and parses
 * JSON text back into a map or into news rows in ms.db_events. Most section methods run a query
 * per kit id from ms.LIST_TC and use LIST_TC_NAME for the key. They append one entry per cursor
 * row, placing commas by comparing a running counter with a known total. conv_tbl_obj_color,
 * conv_tbl_asp_orb, conv_tbl_asp, conv_tbl_hs and conv_tbl_obj return a "key":{...} member
 * fragment, to be placed inside an enclosing object. map_string_to_json_obj, map_int_to_json_obj,
 * get_js_color4sync and conv_tbl_obj_2 return a whole object. The quote helpers add only the
 * surrounding double quotes to the text form of a value.
 */
package ru.welvebex.pro.welvebex.conv;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.Settings.SetScr;
import ru.welvebex.pro.welvebex.cAspect;
import ru.welvebex.pro.welvebex.ms;

public class JsonConv {
    /**
     * Separator written between each key and its value by get_js_color4sync and conv_tbl_asp_orb.
     */
    String keyValueSeparator = ":";

    public void cr_json_asp() {
        Map<Integer, ObjItem> mapItems = new HashMap<>();
        mapItems.put(1, new ObjItem("asp", 1));
        mapItems.put(2, new ObjItem("chart_on", 0));
        mapItems.put(3, new ObjItem("table_on", 1));

        Map<String, Integer> map = new HashMap<>();
        map.put("asp", 1);
        map.put("chart_on", 0);
        map.put("table_on", 1);
    }

    /**
     * Java picks the most specific overload at compile time, and each one yields the same text:
     * quote(3) gives "3" with quotes, so numbers written through quote become JSON strings.
     */
    String quote(Object s) {
        return "\"" + s + "\"";
    }

    String quote(String s) {
        return "\"" + s + "\"";
    }

    String quote(int s) {
        return "\"" + s + "\"";
    }

    String quote(double s) {
        return "\"" + s + "\"";
    }

    /**
     * The counter lets the comma be left off after the last entry, e.g. {a=1, b=2} gives
     * {"a":"1","b":"2"} in the map's own iteration order. An empty map gives {}.
     */
    public String map_string_to_json_obj(Map<String, String> map) {
        String res = "{";
        Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
        int cnt = 0;
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            cnt++;
            res = res + quote(entry.getKey()) + ":" + quote(entry.getValue()) + (cnt<map.size() ? "," : "");
        }
        res+="}";
        return res;
    }

    /**
     * Same walk as map_string_to_json_obj, but the integer values are quoted as well, e.g. asp=1
     * gives "asp":"1".
     */
    public String map_int_to_json_obj(Map<String, Integer> map) {
        String res = "{";
        Iterator<Map.Entry<String, Integer>> iter = map.entrySet().iterator();
        int cnt = 0;
        while (iter.hasNext()) {
            Map.Entry<String, Integer> entry = iter.next();
            cnt++;
            res = res + quote(entry.getKey()) + ":" + quote(entry.getValue()) + (cnt<map.size() ? "," : "");
        }
        res+="}";
        return res;
    }

    /**
     * Inner class that pairs a name with an int value; toString gives e.g. "asp : 1".
     */
    public class ObjItem {
        String name;
        int value;

        public ObjItem(String name, int value) {
            this.name=name;
            this.value=value;
        }

        @Override
        public String toString() {
            return name + " : " + value;
        }

    }

    /**
     * Parses the trimmed text as one JSON object and puts every key with its getString value into
     * the caller's map. On a parse error the stack trace is printed, and any entries already added
     * stay in the map.
     */
    void js2map(String js_str, Map<String, String> map) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(js_str.trim());
            String key;
            Iterator<String> keyIter = jsonObject.keys();
            while (keyIter.hasNext()) {
                key = keyIter.next();
                if (key.equals("")) {
                    map.put(key, String.valueOf(jsonObject.getInt(key)));
                }
                map.put(key, jsonObject.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    "obj_clr":{"1":"#ff0000","2":"#0000d0"}
     */
    public String conv_tbl_obj_color() {
        String s0 = quote("obj_clr") + ":{";
        String s1="";

        // Joins object names with enabled objects and skips rows whose clr equals one fixed value;
        // GROUP BY keeps one row per object number.
        Cursor c = ms.db_set.rawQuery(
                "SELECT tbl_obj_name.num_obj,tbl_obj_name.clr"
                        + " FROM tbl_obj_name"
                        + " JOIN tbl_obj"
                        + " ON tbl_obj_name.num_obj=tbl_obj.num_obj"
                        + " WHERE tbl_obj.on_off=1"
                        + " AND tbl_obj_name.clr<>-16777216"
                        + " GROUP BY tbl_obj.num_obj",
                null);

        // With no rows the result is "obj_clr":{}; otherwise the counter against getCount drops
        // the comma after the last pair.
        if (c != null && c.moveToFirst()) {
            int cnt = 0;
            ClrConvert clrConvert = new ClrConvert();
            do {
                cnt++;
                String s_obj, s_clr;
                s_obj = c.getString(c.getColumnIndexOrThrow("num_obj"));
                // The stored int color is turned into hex text through the static ClrConvert call.
                s_clr = ClrConvert.clr_int2clr_hex(c.getInt(c.getColumnIndexOrThrow("clr")));
                s1 += quote(s_obj) + ":" +quote(s_clr);
                s1 += cnt != c.getCount() ? "," : "";
            } while (c.moveToNext());
        }
        if (c != null) c.close();
        return s0 + s1 + "}";
    }

    /**
     * Whole values print without a decimal part, e.g. 7.0 gives "7". Fractional values print
     * their full text, e.g. 2.5 gives "2.5".
     */
    String format(double value) {
        return (value - (double) (int) value) > 0 ?
                String.valueOf(value) : String.valueOf((int) value);
    }

    /**
     * Equal orbs give one quoted number, e.g. 8 and 8 give "8"; different ones give "8/6.5" for 8
     * and 6.5.
     */
    String cr_str_orb(double orb_s, double orb_r) {
        if (orb_s == orb_r)
            return quote(format(orb_s));
        return quote(format(orb_s) + "/" + format(orb_r));
    }

    public String get_js_color4sync(SetScr setScr) {
        String res = "";
        int cnt=0;
        int size = Const.LIST_CLR4SYNC.size();
        ClrConvert clrConvert = new ClrConvert();
        // Each key's color int is read from setScr.m_clr and converted to hex; the comma is
        // skipped once the counter reaches size.
        for (String key : Const.LIST_CLR4SYNC_S) {
            cnt++;
            res+=Const.qq(key)+keyValueSeparator+
                    Const.qq(ClrConvert.clr_int2clr_hex(setScr.m_clr.get(key)))+
                    (cnt==size ? "" : ",");
        }
        res="{"+res+"}";
        return res;
    }

    public String conv_tbl_asp_orb() {
        String out = quote("orbises") + ":{";

        // The last kit id decides which kit gets no trailing comma. LIST_TC must not be empty, or
        // get(-1) throws.
        int last_tc = ms.LIST_TC.get(ms.LIST_TC.size() - 1);
        int aspCount = cAspect.LIST_ASP.size();
        int typeObjCount = Const.LIST_TYPE_OBJ.size();
        // перебираем доступные таблицы
        for (int tc : ms.LIST_TC) {
            out += quote(ms.LIST_TC_NAME.get(tc)) + ":{";
            int cnt_asp = 0;
            for (String asp : cAspect.LIST_ASP) {
                cnt_asp++;
                // One query per kit and aspect, with tc and asp placed directly into the SQL text;
                // each row carries one object type's pair of orbs.
                Cursor c = ms.db_set.rawQuery(
                        "SELECT tbl_orb.type_obj,tbl_asp.asp,tbl_orb.orb_s,tbl_orb.orb_r," +
                                "tbl_asp_on.chart_on,tbl_asp_on.table_on " +
                                "FROM tbl_orb " +
                                "LEFT JOIN tbl_asp ON tbl_orb.asp_id=tbl_asp.asp_id " +
                                "LEFT JOIN tbl_asp_on ON tbl_asp.asp_id=tbl_asp_on.asp_id " +
                                "WHERE tbl_orb.kit_orb_id=" + tc + " AND tbl_asp.asp=\"" + asp + "\" " +
                                "AND tbl_asp_on.kit_id=" + tc,
                        null
                );
                // When the query returns no rows, nothing is written for this aspect.
                if (c != null && c.moveToFirst()) {
                    String ar_s = "", ar_r = "";
                    boolean chart_on, table_on;
                    int cnt_type_obj = 0;
                    do {
                        cnt_type_obj++;
                        // chart_on and table_on are read again on every row, so the values from
                        // the last row are the ones written.
                        chart_on = c.getInt(c.getColumnIndexOrThrow("chart_on")) == 1;
                        table_on = c.getInt(c.getColumnIndexOrThrow("table_on")) == 1;
                        // Orbs collect as comma lists; the comma is left off when the row counter
                        // equals the number of object types.
                        ar_s += format(c.getDouble(c.getColumnIndexOrThrow("orb_s")))
                                + (cnt_type_obj == typeObjCount ? "" : ",");
                        ar_r += format(c.getDouble(c.getColumnIndexOrThrow("orb_r")))
                                + (cnt_type_obj == typeObjCount ? "" : ",");

                    } while (c.moveToNext());

                    // Booleans concatenate as bare true/false, e.g.
                    // "asp":{"chart":true,"table":false,"orb":[8,6]}.
                    out += quote(asp) + keyValueSeparator + "{" +
                            quote("chart") + keyValueSeparator + chart_on + "," +
                            quote("table") + keyValueSeparator + table_on + "," +
                            quote("orb") + keyValueSeparator + "[" + ar_s + "]";
                    // orb_r is written only when its text differs from the orb list, so the same
                    // values such as [8,6] for both appear once.
                    if (!ar_s.equals(ar_r)) {
                        out += "," + quote("orb_r") + keyValueSeparator + "[" + ar_r + "]";
                    }
                    out += "}";
                }
                if (c != null) c.close();
                if (cnt_asp != aspCount)
                    out += ",";
            }
            // Closes this kit's object and adds a comma unless this is the last kit id.
            out += "}" + (last_tc == tc ? "" : ",");
        }
        out += "}";
        return out;
    }

    public String conv_tbl_asp() {
        String ss = "";
        String out = quote("aspects") + ":{";
        // Every row of tbl_asp becomes "asp":{"line":n,"clr":"hex"}, keyed by the asp column, with
        // the comma dropped after the last row.
        Cursor c = ms.db_set.rawQuery(" SELECT * FROM tbl_asp", null);
        if (c != null && c.moveToFirst()) {
            int cnt = 0;
            ClrConvert clrConvert = new ClrConvert();
            do {
                cnt++;
                ss+=quote(c.getString(c.getColumnIndexOrThrow("asp")))+":{" +
                        quote("line")+":"+ c.getInt(c.getColumnIndexOrThrow("line"))+","+
                        quote("clr")+":"+quote(ClrConvert.clr_int2clr_hex(
                                c.getInt(c.getColumnIndexOrThrow("clr"))))+
                        "}"+ (cnt != c.getCount() ? "," : "");
            } while (c.moveToNext());
            ss+="}";
        }
        if (c != null) c.close();
        return out + ss;
    }

    public String conv_tbl_hs() {
        String ss = "";
        String out = quote("houses") + ":{";
        int last_tc = ms.LIST_TC.get(ms.LIST_TC.size() - 1);
        for (int tc : ms.LIST_TC) {
            out += quote(ms.LIST_TC_NAME.get(tc)) + ":{";

            ss = "";
            // Rows of tbl_hs for this kit become
            // "num_hs":{"enable":on_off,"from":asp_from,"to":asp_to}; a kit with no rows gives
            // "name":{}.
            Cursor c = ms.db_set.rawQuery(" SELECT * FROM tbl_hs WHERE tc_id=" + tc, null);
            if (c != null && c.moveToFirst()) {
                int cnt = 0;
                ss = "";
                do {
                    cnt++;
                    ss += quote(c.getString(c.getColumnIndex("num_hs"))) + ":{" +
                            quote("enable")+":" + c.getInt(c.getColumnIndex("on_off")) + "," +
                            quote("from")+":" + c.getInt(c.getColumnIndex("asp_from")) + "," +
                            quote("to")+":" + c.getInt(c.getColumnIndex("asp_to")) + "}";
                    ss += cnt != c.getCount() ? "," : "";
                } while (c.moveToNext());
            }
            if (c != null) c.close();
            out += ss + "}" + (last_tc == tc ? "" : ",");
        }
        out += "}";
        return out;
    }

    public String conv_tbl_obj() {
        String ss = "";
        String out = quote("objects") + ":{";
        int last_tc = ms.LIST_TC.get(ms.LIST_TC.size() - 1);
        for (int tc : ms.LIST_TC) {
            out += quote(ms.LIST_TC_NAME.get(tc)) + ":{";
            ss = "";
            // Only rows with on_off=1 are read, which is why enable is written as a constant 1.
            Cursor c = ms.db_set.rawQuery(" SELECT * FROM tbl_obj WHERE tc_id=" + tc + " AND on_off=1", null);
            if (c != null && c.moveToFirst()) {
                int cnt = 0;
                ss = "";
                do {
                    cnt++;
                    ss +=
                            quote(c.getString(c.getColumnIndex("num_obj"))) + ":{" +
                                    quote("enable") + ":1," +
                                    quote("from") + ":" + c.getInt(c.getColumnIndex("asp_from")) + "," +
                                    quote("to") + ":" + c.getInt(c.getColumnIndex("asp_to")) + "}";
                    ss += cnt != c.getCount() ? "," : "";
                } while (c.moveToNext());
            }
            if (c != null) c.close();
            out += ss + "}" + (last_tc == tc ? "" : ",");
        }
        out += "}";
        return out;
    }

    /**
     * Returns a complete JSON object keyed by object number, then by kit name. The local
     * keyValueSeparator shadows the field with the same value.
     */
    public String conv_tbl_obj_2() {
        String ss = "", keyValueSeparator = ":";
        String out = "{";
        int last_obj = Const.lAllObj.size() - 1;
        for (int num_obj : Const.lAllObj) {
            out += quote(num_obj) + ":{";
            ss = "";
            // Reads this object number's rows across all kits; each row is keyed by the kit name
            // looked up from its tc_id.
            Cursor c = ms.db_set.rawQuery(" SELECT * FROM tbl_obj WHERE num_obj=" + num_obj, null);
            if (c != null && c.moveToFirst()) {
                int cnt_tc = 0;
                ss = "";
                do {
                    cnt_tc++;
                    ss +=
                            quote(ms.LIST_TC_NAME.get(c.getInt(c.getColumnIndex("tc_id")))) + keyValueSeparator +
                                    "{" + quote("enable") + ":" + c.getInt(c.getColumnIndex("on_off")) + "," +
                                    quote("asp_from") + ":" + c.getInt(c.getColumnIndex("asp_from")) + "," +
                                    quote("asp_to") + ":" + c.getInt(c.getColumnIndex("asp_to")) + "}";
                    ss += cnt_tc != c.getCount() ? "," : "";
                } while (c.moveToNext());
            }
            if (c != null) c.close();
            out += ss + "}" + (last_obj == num_obj ? "" : ",");
        }
        out += "}";
        return out;
    }

    /**
     * Returns true only when the response has state "ok" and a non-zero count. A JSONException
     * after count is read stops the remaining items, yet still returns true. A state other than
     * "ok" leaves count at 0 and returns false.
     */
    public boolean add_news2table(String str) {
        JSONObject js_obj;
        int i, count = 0;
        JSONArray jsar;
        JSONObject jso;
        ContentValues cv;

        try {
            js_obj = new JSONObject(str.trim());
            String state = js_obj.getString("state");
            if (state.equals("ok")) {
                count = js_obj.getInt("count");

                ms.lis("count: " + count);
                if (count == 0)
                    return false;

                // items is read as text and parsed again as an array, and each element is parsed
                // again from its string form.
                String items = js_obj.optString("items");
                ms.lis("items: " + items);

                jsar = new JSONArray(items);
                for (i = 0; i < jsar.length(); i++) {
                    jso = new JSONObject(jsar.getString(i));
                    cv = new ContentValues();
                    // id goes through Str2Int; the other fields are copied as strings, and a
                    // missing field throws JSONException.
                    int id = new Str2Int().convert(jso.getString("id"));
                    cv.put("id", id);
                    cv.put("title", jso.getString("title"));
                    cv.put("text", jso.getString("text"));
                    cv.put("start", jso.getString("start"));
                    cv.put("link", jso.getString("link"));
                    cv.put("lang", jso.getString("lang"));
                    cv.put("created_at", jso.getString("created_at"));
                    cv.put("updated_at", jso.getString("updated_at"));
                    try {
                        // replace inserts the row or replaces one that conflicts on a unique key.
                        // A SQLiteException is logged, and the loop goes on with the next item.
                        ms.db_events.replace("tbl_news", null, cv);
                    } catch (SQLiteException e) {
                        ms.save_log_error.add("ins2db()", e);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return count != 0;
    }

}
