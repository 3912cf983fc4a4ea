/*
 * Loads text fragments stored as nested JSON and copies their key-value pairs into caller-supplied
 * maps or arrays, optionally putting a name in place of n. The file-name constructor parses one
 * file into the static jsonObject. The two-argument get_m_trk and get_trk4moon_phase search that
 * object, so that constructor must run first, and a later one replaces the object for all callers.
 * The other static readers parse their asset file anew on each call.
 */
package ru.welvebex.pro.welvebex.Analiz.JS;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.ms;

public class GetObj2Sign {
    /**
     * Shared by every instance and static method; null until a file-name constructor runs.
     */
    public static JSONObject jsonObject;
    String N = "n";                         //В трк имя вставляем просто буковкой n

    public GetObj2Sign(String name_file) {
        String data = ms.ls.get_str(name_file);

        // A parse error is logged and jsonObject is left empty, so later lookups find nothing.
        try {
            jsonObject = new JSONObject(data);
        } catch (JSONException e) {
            ms.lis("GetObj2Sign() e: " + e.toString());
            jsonObject = new JSONObject();
        }
    }

    public GetObj2Sign() {
    }

    public static boolean get_obj2sign (int num_ob, int num_sign, Map<String, String> m_trk) {
        // Builds the key from object and sign numbers, e.g. 3 and 5 give "3_5".
        String nf = "trk"+ Const.FS+"obj2sign_0.trk";
        return get_m_trk(nf, String.valueOf(num_ob) + "_" + String.valueOf(num_sign), m_trk);
    }

    public static boolean get_m_trk(String name_file, String find_str, Map<String, String> m_trk) {
        // Только из файла
        String data = null;
        boolean result = false;
        data = ms.ls.get_str_assets_1251(name_file);
        try {
            JSONObject jsonObject = new JSONObject(data);
            // The value under find_str is itself JSON text, parsed as a second object; a missing
            // key or bad text throws JSONException.
            JSONObject jo = new JSONObject(jsonObject.getString(find_str));
            // получаем список ключей
            Iterator<String> keys = jo.keys();

            // читаем параметры
            while(keys.hasNext()) {
                String key = keys.next();
                m_trk.put(key, jo.getString(key));
            }
            // True whenever the map is non-empty afterwards, so entries already in m_trk count
            // too; on failure, pairs copied before the error stay.
            result = !(m_trk.size()==0);
        } catch (JSONException e) {
            ms.lis("get_m_trk() e: " + e.toString());
            result = false;
        }

        return result;
    }

    // Поиск в jsonObject, загруженном конструктором
    public static boolean get_m_trk(String find_str, Map<String, String> m_trk) {
        boolean result = false;
        try {
            // Same copy and result rules as the file-based overload, but over the
            // constructor-loaded object.
            JSONObject jo = new JSONObject(jsonObject.getString(find_str));
            // получаем список ключей
            Iterator<String> keys = jo.keys();

            // читаем параметры
            while(keys.hasNext()) {
                String key = keys.next();
                m_trk.put(key, jo.getString(key));
            }
            result = !(m_trk.size()==0);
        } catch (JSONException e) {
            ms.lis("get_m_trk2() e: " + e.toString());
            result = false;
        }

        return result;
    }

    public static void get_trk_sojjenie(int num_ob, String name, String[] result) {
        // Только из файла
        String data = null;
        String nf = "trk"+Const.FS+"sojjenie.trk";
        data = ms.ls.get_str_assets_1251(nf);
        try {
            JSONObject jo_sojjenie = new JSONObject(data);

            // Looks up "soj_" plus the object number, e.g. "soj_4".
            String obj_sign = "soj_" + num_ob;
            String s_obj_sign = jo_sojjenie.getString(obj_sign);
            JSONObject jo = new JSONObject(s_obj_sign);

            String ss = jo.getString("business");
            // Every lowercase n becomes the name, inserted literally. result needs at least two slots.
            result[0] = (ss.contains("n")) ? ss.replace("n", name) : ss;

            ss = jo.getString("recommend");
            result[1] = (ss.contains("n")) ? ss.replace("n", name) : ss;
        } catch (JSONException e) {
            ms.lis("e: " + e.toString());
            // Any lookup or parse failure leaves both slots as empty strings.
            result[0] = ""; result[1] = "";
        }
    }

    public String get_trk_from_m_trk(String key, Map<String, String> m_trk) {
        String ts = "";
        if (m_trk.containsKey(key)) ts = m_trk.get(key);
        return ts;
    }

    // с подстановкой имени вместо n
    public String get_trk_from_m_trk(String key, Map<String, String> m_trk, String name) {
        String ts = "";
        // Every occurrence of N in the stored text becomes name; a missing key gives an empty
        // string.
        if (m_trk.containsKey(key)) ts = m_trk.get(key).replace(N, name);
        return ts;
    }

    public void get_trk4moon_phase(String key, Map<String, String> m_trk) {
        // The key is used as find_str, and the boolean result is dropped.
        get_m_trk(key, m_trk);
    }

    // здесь n заменяется на имя
    public String replace(String s, String name) {
        return s.replace("n", name);
    }
}
