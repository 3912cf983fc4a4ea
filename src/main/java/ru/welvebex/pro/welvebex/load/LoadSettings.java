/*
 * Reads the app's stored settings (JSON and key=value text files, one SQLite table and the assets)
 * into the shared static state on `ms`, and writes some of it back as JSON. load_all_settings runs
 * the loaders in a fixed order that later steps rely on: mobile.json fills setScr and its colour
 * map before colors.json adds to it, single_chart is read before set_kit_vv uses it, and ms.dc is
 * built before read_aspects draws aspect symbols with it. Object, aspect, orbis and house settings
 * are keyed by card type, which type_cardStr2Int maps from names such as "natal" to indexes 0..6.
 * Most read errors are logged and the loop moves on, so a bad entry leaves earlier values in
 * place. save_ephem_json and save_set_orbises write the same key layout that load_ephe_set and
 * read_orbises read.
 */
package ru.welvebex.pro.welvebex.load;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.Picture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.welvebex.pro.welvebex.Activity.aMain;
import ru.welvebex.pro.welvebex.AspOn;
import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.DT;
import ru.welvebex.pro.welvebex.DrawCard;
import ru.welvebex.pro.welvebex.HsData;
import ru.welvebex.pro.welvebex.NumKit;
import ru.welvebex.pro.welvebex.ObjData;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.OrbAsp;
import ru.welvebex.pro.welvebex.OrbSet;
import ru.welvebex.pro.welvebex.Ris_simv;
import ru.welvebex.pro.welvebex.Settings.SetEph;
import ru.welvebex.pro.welvebex.Settings.SetScr;
import ru.welvebex.pro.welvebex.UpravDayNight;
import ru.welvebex.pro.welvebex.cAspAbout;
import ru.welvebex.pro.welvebex.cAspect;
import ru.welvebex.pro.welvebex.conv.ClrConvert;
import ru.welvebex.pro.welvebex.conv.Conv;
import ru.welvebex.pro.welvebex.conv.Pct2Str;
import ru.welvebex.pro.welvebex.conv.Str2Double;
import ru.welvebex.pro.welvebex.conv.Str2Int;
import ru.welvebex.pro.welvebex.ms;

public class LoadSettings {
    /**
     * Holds the term text read by load_term, either from the settings folder or from the asset
     * copy; get_curent_transit and load_coord_default declare their own local str_in, which hides
     * this field.
     */
    String str_in;

    /**
     * Entry point for startup loading; the numKit passed in receives the orbis type from
     * mobile.json and the chart kit mode, which load_last_card may later override with
     * set_kit_vv(0).
     */
    public void load_all_settings(NumKit numKit) {

        // Must run before load_obj_data, which adds the extra object 343 only when ms.my_ver is
        // true.
        load_my_ver();

        //загрузить настройки приложения
        load_mobile_json(ms.setScr, numKit);
        //загрузить цвета
        read_screen_colors(ms.setScr);
        //загрузить параметры МВ, загрузить настройки расчета мировых вершин
        numKit.set_kit_vv(ms.setScr.single_chart ? 0 : 2);
        //списки объектов
        load_obj_data();
        //определить класс рисования карты
        ms.dc = new DrawCard(ms.setScr);
        //загрузить аспекты, загрузить информацию об аспектах, загрузить орбисы
        load_aspect_setting();
        //прочитать настройки домов
        read_houses_enable();
        //загрузить ефемериды и сохранить в файле
        load_ephe_set();
        //загрузить последние карты NT1,NT2...
        load_last_card(numKit);
        // Cards 0, 7 and 8 must already exist in ms.mCD; at this point load_last_card has filled
        // them from the database and, with start_transit on, moved card 0 to the current moment.
        ms.lis("date_nt1: " + ms.dt.jd2date(ms.mCD.get(0).get_jd()));
        ms.lis("date_nt2: " + ms.dt.jd2date(ms.mCD.get(7).get_jd()));
        ms.lis("date_event: " + ms.dt.jd2date(ms.mCD.get(8).get_jd()));
        //загрузить настройки термов
        load_term();
        //загрузить оплаченную дату
        load_pay_date();
    }

    /**
     * Writes the "my_ver" file into the settings folder and then sets ms.my_ver from whether that
     * same file exists, logging the value before and after.
     */
    private void load_my_ver() {
        ms.lis("load_my_ver() before my_ver: " + ms.my_ver);
        ms.ls.save2set("my_ver", "1");
        ms.my_ver = ms.ls.f_f_exist("set", "my_ver");
        ms.lis("load_my_ver() after my_ver: " + ms.my_ver);
    }

    /**
     * True for an empty or whitespace-only string, such as "  "; a null argument throws
     * NullPointerException from trim().
     */
    private boolean null_str(String s){
        return (s.trim().equals(""));
    }

    public void load_mobile_json(SetScr setScr, NumKit numKit){
        // An empty read skips all parsing and only logs, so setScr keeps whatever values it had
        // before.
        String json_str = ms.ls.read_set_with_verify("mobile.json");
        if(!json_str.equals(""))
            try {
                // getInt, getBoolean and getString throw JSONException when a key is missing, so
                // the first absent key stops the rest of this block; fields already assigned keep
                // their new values and numKit.set_type_orb is not called.
                JSONObject jo = new JSONObject(json_str);
                setScr.pnt0 = jo.getInt("pnt0");
                setScr.pnt0_cosmogr = jo.getInt("pnt0_cosmogr");
                setScr.symbol_height = jo.getInt("symbol_height");
                setScr.chert5 = jo.getBoolean("chert5");
                setScr.chert10 = jo.getBoolean("chert10");
                setScr.single_chart = jo.getBoolean("single_chart");
                setScr.start_transit = jo.getBoolean("start_transit");
                setScr.orb4link = jo.getDouble("orb4link");
                setScr.vert_orient = jo.getBoolean("vert_orient");
                setScr.screen_height = jo.getInt("screen_height");
                setScr.draw_symbol_asp = jo.getBoolean("draw_symbol_asp");

                // Calling isEmpty only probes for null: a new map is created when m_clr is null,
                // and an existing map keeps its entries, which the puts below then overwrite.
                try{setScr.m_clr.isEmpty();}
                catch (NullPointerException e){
                    setScr.m_clr = new HashMap<>();
                }

                setScr.m_clr.put("bgr_vne", ClrConvert.hex2Rgb(jo.getString("bgr_vne")));
                // asp_bgr is the one optional colour here; without it the fixed default hex value
                // is converted instead.
                setScr.m_clr.put("asp_bgr", ClrConvert.hex2Rgb(jo.has("asp_bgr") ?jo.getString("asp_bgr"):"#d3e1eb"));
                setScr.m_clr.put("zoo_sym_fire", ClrConvert.hex2Rgb(jo.getString("zoo_sym_fire")));
                setScr.m_clr.put("zoo_sym_ground", ClrConvert.hex2Rgb(jo.getString("zoo_sym_ground")));
                setScr.m_clr.put("zoo_sym_air", ClrConvert.hex2Rgb(jo.getString("zoo_sym_air")));
                setScr.m_clr.put("zoo_sym_water", ClrConvert.hex2Rgb(jo.getString("zoo_sym_water")));
                setScr.m_clr.put("line_zoo", ClrConvert.hex2Rgb(jo.getString("line_zoo")));
                numKit.set_type_orb(jo.getInt("type_orb"));

            } catch (JSONException e) {
                ms.lis("error load_mobile_json() e: "+e);
            }
        else
            ms.lis("ERROR load_mobile_json() json_str = null");


    }

    /**
     * Every key in colors.json is converted with hex2Rgb and put into m_clr, overwriting any
     * colour of the same name set from mobile.json. A value that cannot be read as a string is
     * logged, and the loop carries on with the next key.
     */
    public void read_screen_colors(SetScr setScr){
        JSONObject js_inp = get_json_from_file_with_verify("colors.json");
        for (Iterator<String> keys = js_inp.keys();keys.hasNext();) {
            String key = keys.next();
            try {
                setScr.m_clr.put(key,ClrConvert.hex2Rgb(js_inp.getString(key)));
            } catch (JSONException e) {
                ms.lis("!ERROR read_screen_colors() " + e);
            }
        }
    }

    /**
     * pay_days is read as text and converted with Str2Int.str2double using 0 as the default;
     * zt_access is read separately as a boolean and passed to setScr.
     */
    public void load_pay_date(){
        String s = ms.ls.read_str_from_folder("set","pay_days");
        ms.setScr.set_pay_date(new Str2Int().str2double(s,0));

        boolean perm = ms.ls.read_bool_from_folder("set","zt_access");
        ms.setScr.set_zt_perm(perm);
    }
    /**
     * Builds a new SetEph on every call, so nothing from an earlier load remains. Every key is
     * optional with the default shown beside it, and the file key "set_pars" fills
     * check_night_lot. A JSONException stops the remaining setters, but the object is still passed
     * to ms.eph below.
     */
    private void load_ephe_set() {

        ms.set_eph = new SetEph();

        JSONObject jo = get_json_from_file_with_verify("ephem.json");
        try {
            ms.set_eph.set_house_system(jo.has("house_system") ? jo.getString("house_system") : "T");
            ms.set_eph.set_true_position(jo.has("true_position") ? jo.getBoolean("true_position") : false);
            ms.set_eph.set_topo_center(jo.has("topo_center") ? jo.getBoolean("topo_center") : true);
            ms.set_eph.set_left_direction(jo.has("left_direction") ? jo.getBoolean("left_direction") : true);
            ms.set_eph.check_night_lot = jo.has("set_pars") ? jo.getBoolean("set_pars") : false;
            ms.set_eph.set_ayanamsa(jo.has("set_ayanamsa") ? jo.getInt("set_ayanamsa") : 0);
            ms.set_eph.set_geoid(jo.has("geoid") ? jo.getBoolean("geoid") : true);
            ms.set_eph.set_node_type(jo.has("node_type") ? jo.getBoolean("node_type") : true);
        }catch (JSONException e){ms.lis("error loadClrAllObj() e: " + e.toString());e.printStackTrace();}

        // Both calls receive the same SetEph, so the ayanamsa value read above reaches ms.eph
        // through both.
        ms.eph.set_user_eph(ms.set_eph);
        ms.eph.set_ayanamsa(ms.set_eph);

        // The three ephemeris data files are copied from the assets only when missing from the
        // ephe folder, so files already there are never overwritten.
        if(!ms.ls.f_f_exist("ephe","seorbel.txt"))
            ms.ls.save2folder("ephe","seorbel.txt",ms.ls.getStrFromAssetFile("ephe/seorbel.txt"));
        if(!ms.ls.f_f_exist("ephe","sefstars.txt"))
            ms.ls.save2folder("ephe","sefstars.txt",ms.ls.getStrFromAssetFile("ephe/sefstars.txt"));
        if(!ms.ls.f_f_exist("ephe","fixstars.cat"))
            ms.ls.save2folder("ephe","fixstars.cat",ms.ls.getStrFromAssetFile("ephe/fixstars.cat"));

    }

    /**
     * Writes by hand the keys that load_ephe_set reads, with "set_pars" carrying check_night_lot.
     * Booleans and numbers are joined as their Java text, for example "topo_center":true and
     * "set_ayanamsa":0. The "ver" key is written as 0 but load_ephe_set does not read it.
     */
    public void save_ephem_json(SetEph set_eph ){

        StringBuffer sb = new StringBuffer();
        sb.append("{");
        sb.append(Const.quote("ver") + ":" + 0 + ",");
        sb.append(Const.quote("house_system") + ":" + Const.quote(set_eph.get_house_system()) + ",");
        sb.append(Const.quote("true_position") + ":" + set_eph.get_true_position() + ",");
        sb.append(Const.quote("topo_center") + ":" + set_eph.get_topo_center() + ",");
        sb.append(Const.quote("left_direction") + ":" + set_eph.get_left_direction() + ",");
        sb.append(Const.quote("set_pars") + ":" + set_eph.check_night_lot + ",");
        sb.append(Const.quote("set_ayanamsa") + ":" + set_eph.get_ayanamsa() + ",");
        sb.append(Const.quote("geoid") + ":" + set_eph.get_geoid() + ",");
        sb.append(Const.quote("node_type") + ":" + set_eph.get_node_type());
        sb.append("}");

        ms.ls.save2set("ephem.json", sb.toString());
    }
    //загрузить список истории
    public void load_list_history(){
        // history.db is read only when it exists; otherwise aMain.getListHistory is not called at
        // all.
        if(ms.ls.f_f_exist("set", "history.db")) {
            aMain.getListHistory(ms.ls.read_list_from_folder("set", "history.db"));
        }
    }


    //заполнить в CardData дату и время в текущий момент
    private void getDate(int tc) {
        // A fresh DT supplies the current Julian day and zone offset in jd_tz[0] and jd_tz[1]. The
        // set_jd call is needed before the day, month, year and hour getters so that the card name
        // is built from that moment.
        DT dt = new DT();
        dt.getCurDate(dt.jd_tz);
        ms.mCD.get(tc).set_jd(dt.jd_tz[0]);
        ms.mCD.get(tc).set_tz(dt.jd_tz[1]);
        dt.set_jd(dt.jd_tz[0], dt.jd_tz[1]);
        ms.mCD.get(tc).Name = "Nat_" + dt.getDayStr() + dt.getMonthStr() + dt.getYearStr() + dt.getHH();
    }

    //загрузить настройки последних карт
    private void load_last_card(NumKit numKit) {
        // Cards 0, 7 and 8 get the event ids t0, t7 and t8 before each card is passed to
        // get_temp_cd_from_db, and then each card's day or night state is computed from the loaded
        // data.
        ms.lis("load_last_card()");
        //заполняем данные карты
        ms.mCD.get(0).set_event_id("t0");
        ms.mCD.get(7).set_event_id("t7");
        ms.mCD.get(8).set_event_id("t8");
        //читаем данные в БД
        ms.dbh.get_temp_cd_from_db(ms.mCD.get(0));
        ms.dbh.get_temp_cd_from_db(ms.mCD.get(7));
        ms.dbh.get_temp_cd_from_db(ms.mCD.get(8));
        //UpravDayNight Узнаем день/ночь.
        UpravDayNight udn = new UpravDayNight();
        udn.set_day_night(ms.mCD.get(0));
        udn.set_day_night(ms.mCD.get(7));
        udn.set_day_night(ms.mCD.get(8));

        //если автоматическое включение транзитов во время запуска приложения включен
        ms.lis("setScr.StartTrans: " + ms.setScr.start_transit);
        // The branch order matters: get_curent_transit sets the place, jd and tz, and getDate(0)
        // then replaces jd and tz with DT's current values and renames the card. Only after that
        // is jd_default copied and day or night recomputed. Card 8 is set one Julian day after
        // card 0, for example 2460000.5 becomes 2460001.5. Only card 0 is written back to the
        // database here.
        if (ms.setScr.start_transit) {
            //получаем время транзита - локальное, определяемое по последней карте
            get_curent_transit(ms.mCD.get(0));
            // Overrides the kit mode that load_all_settings chose from single_chart whenever
            // transits start automatically.
            numKit.set_kit_vv(0);
            //устанавливаем текущую дату и юлианский день
            getDate(0);
            //переносим дефолтную дату
            ms.mCD.get(0).jd_default = ms.mCD.get(0).jd;
            //учитываем неба это ночь или день
            udn.set_day_night(ms.mCD.get(0));
            //дата карты 8 - на сутки позже
            ms.mCD.get(8).set_jd(ms.mCD.get(0).get_jd() + 1);
            //сохраняем данные в БД
            ms.dbh.update_temp_cd2db(ms.mCD.get(0));
        }
    }

    //получить текущее время для выбраннного пояса
    private void get_curent_transit(CardData cd) {
        // Sets the location first, because both the current time and the offset lookup use cd's
        // zone. The offset comes from the database for that zone at the new jd. A non-empty
        // default_tz setting is passed to ms.dt, not to cd.
        ms.lis("get_curent_transit()");
        //снчала устанавливаем местоположение
        load_coord_default(cd, ms.mCD.get(8));
        double[] jd_tz = new double[2];
        //запрашиваем текущее время для зоны пояса
        ms.dt.getCurDate(jd_tz, cd.get_zone());
        cd.set_jd(jd_tz[0]);

        //запрашиваем текущий часовой пояс
        double tz = ms.dbh.get_hour_time(cd.get_zone(), cd.get_jd());

        cd.set_tz(tz);

        //Выбираем часовой пояс, установленный по умолчанию
        String str_in = ms.ls.read_str_from_folder("set", "default_tz");
        if (!str_in.equals(""))
            ms.dt.set_tz(new Str2Int().str2double(str_in, 0));
    }

    //установить Широту и Долготу дефолтной карты
    private void load_coord_default(CardData cd, CardData event_cd) {
        //читаем сохраненные координаты
        String str_in = ms.ls.read_str_from_folder("set", "coord");
        // The coord setting has the form lon;lat;city or lon;lat;city;zone. For example
        // "30.5;50.4;City" sets lon 30.5 and lat 50.4, then looks up the zone from those
        // coordinates. Any other field count changes nothing. An empty setting copies the place
        // and zone from event_cd, which is card 8 here.
        ms.lis("load_coord_default()  str_in: " + str_in);
        //если строка не пустая, разбиваем данные
        if(!Conv.nul_str(str_in)) {
            // String.split drops trailing empty fields, so "30.5;50.4;City;" still gives 3 parts
            // and takes the zone-lookup branch.
            String[] numbers = str_in.split(";");

            // Double.valueOf throws NumberFormatException for a malformed number, and nothing in
            // this method catches it.
            if (numbers.length == 3) {
                cd.set_lon(Double.valueOf(numbers[0]));
                cd.set_lat(Double.valueOf(numbers[1]));
                cd.set_city_name((numbers[2]));
                //часовой пояс по координатам
                String zone = ms.dbh.find_time_zone(cd.get_lat(), cd.get_lon());
                cd.set_zone(zone);
                ms.lis("1_cd.zone: " + cd.get_zone());
            }

            if (numbers.length == 4) {
                cd.set_lon(Double.valueOf(numbers[0]));
                cd.set_lat(Double.valueOf(numbers[1]));
                cd.set_city_name(numbers[2]);
                cd.set_zone(String.valueOf(numbers[3]));
                ms.lis("2_ cd.zone: " + cd.get_zone());
            }
        }
        else{
            cd.set_lat(event_cd.get_lat());
            cd.set_lon(event_cd.get_lon());
            cd.set_city_name(event_cd.get_city_name());
            cd.set_zone(event_cd.get_zone());
        }
    }
    //***********************************************************
    //            ЗАГРУЗИТЬ СПЕЦ. СОБЫТИЯ
    //***********************************************************
    public double get_list_spe(String name, double date_jul){
        // list_spe lines have the form name;jd;value;. The value of the first line matching both
        // the name and the jd is returned, or -1 when the list is empty or no line matches.
        double res = -1;
        ArrayList<String> l_spe = ms.ls.read_list_from_folder("set", "list_spe");
        if(l_spe.size()!=0) {
            int num_str = find_in_list(l_spe, name, date_jul);
            if (num_str!=-1)
                res = Double.valueOf(l_spe.get(num_str).split(";")[2]);
        }
        return res;
    }
    /**
     * Matching compares the jd as String.valueOf text, so 2451545.0 matches only a line written as
     * "2451545.0", which is how add_spe2list writes it. Each line needs at least two fields, or
     * split()[1] throws.
     */
    private int find_in_list(ArrayList<String> al, String name, double date_jul){
        int num_str = -1;
        if(al.size()!=0) {
            for (int i = 0; i < al.size(); i++) {//проходим по списку
                String[] str_csv = al.get(i).split(";");
                if ((name.equals(str_csv[0])) & (String.valueOf(date_jul).equals(str_csv[1]))) {
                    num_str = i;
                    break;
                }
            }
        }
        return num_str;
    }
    /**
     * Removes only the first matching line, and writes the list back only when it was non-empty
     * when read.
     */
    public void clear_spe(CardData cd){
        ArrayList<String> l_spe = ms.ls.read_list_from_folder("set", "list_spe");
        if(l_spe.size()!=0) {
            int num_str = find_in_list(l_spe, cd.Name, cd.get_jd());
            if (num_str!=-1)
                l_spe.remove(num_str);
            ms.ls.save2folder("set", "list_spe", l_spe);
        }
    }
    /**
     * The line ends with ";" so split gives exactly three fields, for example
     * "Nat_x;2451545.0;1.5;"; get_list_spe later reads the value from field 2.
     */
    public void add_spe2list(int tc, double spe){
        String ins_str = ms.mCD.get(tc).Name + ";"
                + ms.mCD.get(tc).get_jd()+ ";"
                + spe+ ";";
        ArrayList<String> l_spe = ms.ls.read_list_from_folder("set", "list_spe");
       // A line with the same name and jd is replaced; otherwise the new line is added.
       if(l_spe.size()!=0) {
            int num_str = find_in_list(l_spe, ms.mCD.get(tc).Name, ms.mCD.get(tc).get_jd());
            if (num_str!=-1)
                l_spe.set(num_str, ins_str);
            else
                l_spe.add(ins_str);
        }else
           l_spe.add(ins_str);
        ms.ls.save2folder("set", "list_spe", l_spe);
    }
    //***********************************************************
    //            ЗАГРУЗИТЬ ТЕРМЫ
    //***********************************************************

    public static int str2int(String val, int defaultVal) {
        // Integer.parseInt throws NumberFormatException for null, blank or non-integer text, so
        // all of these return defaultVal: str2int("x", 0) gives 0.
        try {
            return Integer.parseInt(val);
        }
        catch (NumberFormatException e) {
            return defaultVal;
        }
    }

    /**
     * type_term holds key=value lines; (?m) makes ^ match at each line start, and only the first
     * occurrence of each key counts. For example "method=2", "max=1" and "type=1" give method 2,
     * max true and type_term 1, and a missing key gives 0 or false. A blank setting leaves the
     * previous values unchanged.
     */
    public void load_term(){
        String s = ms.ls.read_str_from_folder("set","type_term");
        if(!null_str(s)){
            Matcher m;
            Pattern pattern;

            pattern = Pattern.compile("(?m)^method=(.*)");
            m = pattern.matcher(s);
            ms.term.method = m.find() ? str2int(m.group(1).trim(),0) : 0;

            pattern = Pattern.compile("(?m)^max=(.*)");
            m = pattern.matcher(s);
            ms.set_prim.max = m.find() ? m.group(1).trim().equals("1") : false;

            pattern = Pattern.compile("(?m)^type=(.*)");
            m = pattern.matcher(s);
            ms.term.type_term = m.find() ? str2int(m.group(1).trim(),0) : 0;
        }

        // The user's term file wins; when it is blank, the bundled set/term asset is read instead.
        str_in = ms.ls.read_str_from_folder("set","term");
        if(null_str(str_in)){
            str_in = ms.ls.getStrFromAssetFile("set/term");
        }
        getTerm(str_in);
    }

    /**
     * For each of the three term types and twelve signs, the line p{type}_{sign}= fills t_pl and
     * the line g{type}_{sign}= fills t_gr with the first five ';' fields as bytes. A missing line
     * fills all five slots with 5. A line with fewer than five fields throws
     * ArrayIndexOutOfBoundsException, and a non-numeric field throws NumberFormatException.
     */
    public void getTerm(String str){
        Matcher m;
        Pattern pattern;

        for(int type=0;type<3;type++)
            for(int zn=0;zn<12;zn++){
                pattern = Pattern.compile("(?m)^p"+String.valueOf(type)+"_"+zn+"=(.*)");
                m = pattern.matcher(str);
                if(m.find()) {
                    String[] numbers = m.group(1).split(";");

                    for(int p=0;p<5;p++)
                        ms.term.t_pl[type][zn][p] = Byte.valueOf(numbers[p]);
                }
                    else
                    for(int p=0;p<5;p++)
                        ms.term.t_pl[type][zn][p] = 5;

                Matcher m1 = Pattern.compile("(?m)^g"+String.valueOf(type)+"_"+zn+"=(.*)").matcher(str);
                if(m1.find()) {
                    String[] numbers = m1.group(1).split(";");

                    for(int p=0;p<5;p++)
                        ms.term.t_gr[type][zn][p] = Byte.valueOf(numbers[p]);
                }else
                    for(int p=0;p<5;p++)
                        ms.term.t_gr[type][zn][p] = 5;
            }

        // Flattens the selected type: each of a sign's five t_pl values is repeated t_gr times
        // into all_gr, in sign order. For example, g counts of 6;6;8;5;5 add 6+6+8+5+5 = 30
        // entries for that sign. The count cnt runs across all signs, so all_gr must be large
        // enough for the sum of every count.
        int cnt = 0;
        int type_term = ms.term.type_term;
        for(int zn=0;zn<12;zn++)
            for(int i=0;i<5;i++)
                for(int j=0;j<ms.term.t_gr[type_term][zn][i];j++) {
                    ms.term.all_gr[cnt] = ms.term.t_pl[type_term][zn][i];
                    cnt++;
                }
    }

    //***********************************************************
    //            УСТАНОВКА ТИПА РАСЧЕТА
    //***********************************************************
    public void loadSetPrim(){
        // Takes the natal year from card 0 and the transit year from card 8. If either card or its
        // fields are missing, the NullPointerException leads to fixed Julian days being used for
        // both years.
        try {
            ms.dt.set_jd(ms.mCD.get(0).get_jd(), ms.mCD.get(0).get_tz());
            ms.set_prim.natYear = ms.dt.getYear();

            ms.dt.set_jd(ms.mCD.get(8).get_jd(), ms.mCD.get(8).get_tz());
            ms.set_prim.trYear = ms.dt.getYear();
        }catch (NullPointerException e){ms.lis("error loadSetPrim()"+e);
            ms.dt.set_jd(2451544.5,0);
            ms.set_prim.natYear = ms.dt.getYear();

            ms.dt.set_jd(2451564.5,0);
            ms.set_prim.trYear = ms.dt.getYear();
        }


        // With max, the range is 200 years from the natal year. Otherwise it is the transit year
        // ±10, never starting before the natal year nor ending after natal + 100: natal 1990 and
        // transit 2024 give 2014..2034, natal 2020 and transit 2022 give 2020..2032, natal 1930
        // and transit 2024 give 2014..2030.
        if (ms.set_prim.max) {
            ms.set_prim.bYear = ms.set_prim.natYear;
            ms.set_prim.eYear = ms.set_prim.natYear + 200;
        } else {
            ms.set_prim.bYear = ms.set_prim.trYear - 10;
            if(ms.set_prim.bYear<ms.set_prim.natYear) ms.set_prim.bYear = ms.set_prim.natYear;
            ms.set_prim.eYear = ms.set_prim.trYear + 10;
            if(ms.set_prim.eYear>ms.set_prim.natYear + 100) ms.set_prim.eYear = ms.set_prim.natYear + 100;
        }
    }

    //********************************************************
    //              ЗАГРУЗИТЬ СПИСОК ДОСТУПНЫХ ДЛЯ РИСОВАНИЯ ОБЪЕКТОВ
    //********************************************************
    private void load_obj_data() {
        // load_mOD fills ms.mOD and the per-card lists first. Then, only when ms.my_ver is true,
        // object 343 is built by hand and stored last, so it replaces any 343 read from the JSON
        // files.
        ms.lis("load_obj_data()");
        //читаем в mOD все доступные объекты
        load_mOD(ms.mOD, ms.mCD);
        if(ms.my_ver){
            //специальные символы для моей версии
            String str4symb = "txt/fnt" + ms.setScr.symbol_height + ".txt";
            str4symb = ms.ls.getStrFromAssetFile(str4symb);

            ObjData od = new ObjData(343);
            od.asp_from[0] = true;
            od.asp_to[0] = false;
            od.num_sym = 343;
            od.clr = Color.BLACK;
            od.type_obj = 15;
            od.on[0] = true;
            od.title = ms.getResStr("se_343");

            Pct2Str pct2Str = new Pct2Str();
            Ris_simv rs = new Ris_simv();
            int cl = Color.parseColor("#FF009688");
            try {
                // Two pictures are drawn, one in the object's own colour (also turned into text as
                // pct_s) and one in the fixed colour cl stored as pct_c. A NullPointerException
                // while drawing leaves these unset, but the object is still stored.
                Picture pct = new Picture(rs.Ris_simv(od.num_sym, str4symb, od.clr));
                od.pct = pct;
                od.pct_s = pct2Str.conv(pct);

                pct = new Picture(rs.Ris_simv(od.num_sym, str4symb, cl));
                od.pct_c = pct;
            }catch (NullPointerException e){ms.lis("error create symbol of obj: "+od.num_sym);}
            ms.mOD.put(343, od);

        }
    }

    //прочитать данные по объектам mOD и создать списки l_obj
    public void load_mOD(Map<Integer, ObjData> mOD, Map<Integer, CardData> mCD){
        //читаем настройки
        read_obj_on_off(mOD, mCD);
        //переносим списки карты 0 в карту 7
        mCD.get(7).l_obj_from = mCD.get(0).l_obj_from;
        // Together with the line above, these assign references: card 7 then shares card 0's list
        // objects, so a later change to one card's lists shows in the other.
        mCD.get(7).l_obj_to = mCD.get(0).l_obj_to;
        mCD.get(7).l_obj = mCD.get(0).l_obj;
        //цвета и символы
        read_obj_color(mOD);
        //списки с избранными объектами ZT для выпадающих списков
        cr_list_obj4ZT();
    }

    //чтение настроек объектов
    void read_obj_on_off(Map<Integer, ObjData> mOD, Map<Integer, CardData> mCD) {
        //читаем JSON со спислом опций
        JSONObject js_obj_inp = get_json_from_file_with_verify("obj_enable.json");
        // pl_s gives short names indexed by object number. Each top-level key of obj_enable.json
        // names a card type, and each card's three lists are replaced by new empty lists before
        // filling, so objects left out of the file do not stay listed.
        String[] pl_s = ms.context.getResources().getStringArray(R.array.pl_s);
        //перебираем все опции
        for (Iterator<String> keys = js_obj_inp.keys(); keys.hasNext(); ) {
            //определяем номер главной опции - 0-натал, 1-транзит....
            String key = keys.next();
            int tc = type_cardStr2Int(key);
            mCD.get(tc).l_obj = new ArrayList<>();
            mCD.get(tc).l_obj_from = new ArrayList<>();
            mCD.get(tc).l_obj_to = new ArrayList<>();
            //пытаемся..
            try {
                //читаем соответсвующий тип карты как JSONObject
                JSONObject js_obj = new JSONObject(js_obj_inp.getString(key));
                //перебираем все клчи типа карты js_obj{"0":{"on_off":true,"asp_from":true,"asp_to":false}, "1":{...
                for (Iterator<String> obj_key = js_obj.keys(); obj_key.hasNext(); ) { //перебираем
                    //читаем номер объекта "0"
                    String num_obj_str = obj_key.next();
                    //переводим в число
                    int num_obj = Integer.valueOf(num_obj_str);
                    //если в mOD нет такого объект, добавлеям, с дефолтными значениями
                    if(!mOD.containsKey(num_obj))
                        mOD.put(num_obj, new ObjData(num_obj));

                    //читаем данные по выбранному объекту {"on_off":true,"asp_from":true,"asp_to":false}
                    JSONObject js_obj_on_from_to = new JSONObject(js_obj.getString(num_obj_str));
                    boolean on_off = js_obj_on_from_to.getBoolean("on_off");
                    // on, asp_from and asp_to are arrays indexed by card type, so one ObjData
                    // holds the flags for every card. A missing flag throws and stops the rest of
                    // that card type's objects, while other card types are still read.
                    mOD.get(num_obj).on[tc] = on_off;
                    boolean asp_from = js_obj_on_from_to.getBoolean("asp_from");
                    mOD.get(num_obj).asp_from[tc] = asp_from;
                    boolean asp_to = js_obj_on_from_to.getBoolean("asp_to");
                    mOD.get(num_obj).asp_to[tc] = asp_to;
                    mOD.get(num_obj).title = ms.getResStr("se_"+num_obj);
                    // The short name of pl_s where it has one, else the title.
                    mOD.get(num_obj).title_short = num_obj < pl_s.length ? pl_s[num_obj] : mOD.get(num_obj).title;
                    //если on=true добавить объект в списки карты
                    if (on_off) {
                        // An object enters l_obj only when it is on, so l_obj_from and l_obj_to
                        // always hold a subset of l_obj.
                        mCD.get(tc).l_obj.add(num_obj);
                        if (asp_from) mCD.get(tc).l_obj_from.add(num_obj);
                        if (asp_to) mCD.get(tc).l_obj_to.add(num_obj);
                    }
                }
            } catch (JSONException e) {
                ms.lis("get_obj_on_off() JSONException e: " + e.toString());
            }
        }
    }

    //тип объекта по его номеру
    int find_type_obj(int num_obj) {
        // The ranges are tested before the switch, so a number inside a range gets that range's
        // type. For example 7 gives 7, 18 gives 12, 45 gives 15, 146200 gives 12, 12 gives 11, 110
        // gives 10, and 30 falls to the default, 15.
        if (num_obj >= 0 & num_obj <= 11)
            return num_obj;
        else if (num_obj >= 15 & num_obj <= 20)
            return 12;
        else if (num_obj >= 40 & num_obj <= 66)
            return 15;
        else if (num_obj >= 146199 & num_obj <= 146200)
            return 12;
        else
            switch (num_obj) {
                case 56:
                case 12:
                    return 11;

                case 14:
                    return 10;

                case 100:
                case 110:
                case 120:
                    return 10;

                case 57:
                    return 16;

                default:
                    return 15;
            }
    }

    /**
     * Maps the card-type keys used in the settings files to card indexes 0..6, and any other key,
     * including a different spelling of "sinastry", to -1.
     */
    int type_cardStr2Int(String tc_inp) {
        int tc;
        switch (tc_inp) {
            case "natal":
                tc = 0;
                break;
            case "transit":
                tc = 1;
                break;
            case "progression":
                tc = 2;
                break;
            case "direction":
                tc = 3;
                break;
            case "solar":
                tc = 4;
                break;
            case "composite":
                tc = 5;
                break;
            case "sinastry":
                tc = 6;
                break;
            default:
                tc = -1;
                break;
        }
        return tc;
    }

    //Список объектов для ZoneTable
    public void cr_list_obj4ZT() {
        // Clearing keeps the same list objects for card 12, so anything that holds a reference to
        // them sees the refilled contents from Const.create_list_zt.
        ms.lis("   load_obj_data() -> cr_list_obj4ZT()");
        ms.mCD.get(12).l_obj.clear();
        ms.mCD.get(12).l_obj_from.clear();
        ms.mCD.get(12).l_obj_to.clear();
        Const.create_list_zt(ms.mCD.get(12).l_obj);
        Const.create_list_zt(ms.mCD.get(12).l_obj_from);
        Const.create_list_zt(ms.mCD.get(12).l_obj_to);
    }


    /**
     * Returns the type column of the first tbl_obj_name row for num_obj. It returns -1 when there
     * is no row or when the query throws SQLiteException, which is logged. The cursor is closed in
     * finally on every path.
     */
    public int get_type_obj(int num_obj) {
        int result = -1;
        Cursor c = null;
        try {
            c = ms.db_set.rawQuery(" SELECT type" +
                    " FROM tbl_obj_name" +
                    " WHERE num_obj=" + num_obj, null);
            if (c != null && c.moveToFirst())
                result = c.getInt(0);
        }catch (SQLiteException e){ms.save_log_error.add("!!! error get_type_obj()",e);}
        finally { if (c != null) c.close(); }

        return result;
    }
    //********************************************************
    //              ЗАГРУЗИТЬ СПИСОК АСПЕКТОВ
    //********************************************************
    public void load_aspect_setting() {
        // mAspAbout is replaced by a new map, so aspects missing from aspects.json disappear;
        // mOrb4TC is not recreated, and read_orbises replaces its entries per card type.
        ms.lis("load_aspect_setting() ");
        ms.mAspAbout = new HashMap<>();
        //настройка аспектов
        read_aspects(ms.mAspAbout);
        //список орбисов всех карт
        read_orbises(ms.mOrb4TC);
    }
    //формирование строки JSON для аспектов
    public String cr_aspects_json(Map<String, cAspAbout> mAspAbout){

        // Writes one entry per aspect in LIST_ASP order, each with its colour text from
        // clr_int2clr_hex and its line width, with commas between entries but not after the last.
        // For example {"90":{"clr":...,"line":2}}. Every aspect in LIST_ASP needs an entry in
        // mAspAbout, or the get(...) calls throw NullPointerException.
        StringBuffer sb = new StringBuffer();
        ClrConvert clrConvert = new ClrConvert();
        sb.append("{");
        for (int i_asp = 0; i_asp < cAspect.LIST_ASP.size(); i_asp++) {
            String asp = cAspect.LIST_ASP.get(i_asp);
            sb.append(Const.quote(asp) + ":{");
            sb.append(Const.quote("clr") + ":" + Const.quote(ClrConvert.clr_int2clr_hex(mAspAbout.get(asp).clr)));
            sb.append(",");
            sb.append(Const.quote("line") + ":" + mAspAbout.get(asp).line);
            sb.append("}");
            if (i_asp < cAspect.LIST_ASP.size() - 1) sb.append(",");
        }
        sb.append("}");

        return sb.toString();
    }

    public void read_aspects(Map<String, cAspAbout> mAspAbout){
        // The symbol map is loaded first because only aspects that have a symbol are stored. Each
        // stored aspect's key is also its numeric value, so "120" gives value 120.0. Drawing uses
        // ms.dc.ris_simv, so ms.dc must already be set, as load_all_settings arranges.
        ms.lis("   load_aspect_setting() -> read_aspects()");
        Map<String, Integer> mAspSymb = new HashMap<>();
        //Загрузим список привязки символа к аспекту
        get_aspects_symbol(mAspSymb);
        JSONObject jo = get_json_from_file_with_verify("aspects.json");

        Str2Int s2i = new Str2Int();
        Pct2Str pct2Str= new Pct2Str();

        // The glyph file is read once, before the loop, and shared by every aspect symbol.
        String str4pct = "txt/fnt2.txt";
        str4pct = ms.ls.getStrFromAssetFile(str4pct);

        for (Iterator<String> num_asp_keys = jo.keys(); num_asp_keys.hasNext(); ) {
            String asp = num_asp_keys.next();
            try {
                JSONObject js_value = new JSONObject(jo.getString(asp));
                cAspAbout aa = new cAspAbout(asp);
                //привязываем символ аспекта
                if (mAspSymb.containsKey(asp)) {

                    aa.num_symbol = mAspSymb.get(asp);
                    //цвет аспекта
                    aa.clr = ClrConvert.hex2Rgb(js_value.getString("clr"));
                    //толщина линии
                    aa.line = s2i.convert(js_value.getString("line"));

                    //значение аспекта 90, 180...
                    aa.value = Double.valueOf(asp);

                    //Изображение аспекта
                    Picture pct = ms.dc.ris_simv.Ris_simv(aa.num_symbol, str4pct, aa.clr);
                    // The Picture copy constructor gives pct its own copy of the drawn picture,
                    // and pct_s is made from the picture that was drawn.
                    aa.pct = new Picture(pct);

                    aa.pct_s = pct2Str.conv(pct);

                    //текстовое наименование
                    aa.title = ms.getResStr("asp_" + asp);

                    mAspAbout.put(asp, aa);

                }else{
                    ms.lis("ERROR mAspSymb not contains");
                }

            }catch (JSONException e) {ms.lis("ERROR read_aspects() asp: " + asp + " e: " + e.toString());}
        }
    }

    /**
     * Writes the layout that read_orbises reads: card name, then aspect, then chart and table
     * flags and one orb and orb_r value per object type. The comma tests compare the element value
     * with size-1, so LIST_TC and LIST_TYPE_OBJ must hold 0..n-1 in order for the last element to
     * end without a comma. This matches read_orbises storing the i-th array value under type i.
     */
    public static void save_set_orbises(Map<Integer, OrbSet> mOrb4TC, Map<Integer, AspOn> mAspOnChart, Map<Integer, AspOn> mAspOnTable){
        //запсиываем новый файл
        ms.lis("save_set_orbises()");
        StringBuffer sb = new StringBuffer();

        sb.append("{");
        //определяем тип карты
        for (int tc : ms.LIST_TC) {
            sb.append(Const.quote(Const.tc2name(tc)) + ":{");
            //перебираем все аспекты
            for (int i_asp = 0; i_asp < cAspect.LIST_ASP.size(); i_asp++) {
                String asp = cAspect.LIST_ASP.get(i_asp);
                sb.append(Const.quote(asp) + ":{");
                //отображается аспект на карте
                sb.append(Const.quote("chart") + ":" + mAspOnChart.get(tc).mOn.get(asp) + ",");
                //отображается аспект в таблице
                sb.append(Const.quote("table") + ":" + mAspOnTable.get(tc).mOn.get(asp) + ",");

                sb.append(Const.quote("orb") + ":[");
                for (int type_obj:Const.LIST_TYPE_OBJ) {
                    sb.append(mOrb4TC.get(tc).mOrb_s.get(type_obj).mOrbAspS.get(asp)
                            + (type_obj == Const.LIST_TYPE_OBJ.size() - 1 ? "" : ","));
                }
                sb.append("],");

                sb.append(Const.quote("orb_r") + ":[");
                for (int type_obj:Const.LIST_TYPE_OBJ) {
                    sb.append(mOrb4TC.get(tc).mOrb_r.get(type_obj).mOrbAspR.get(asp)
                            + (type_obj == Const.LIST_TYPE_OBJ.size() - 1 ? "" : ","));
                }
                sb.append("]");

                sb.append("}");
                if (i_asp != cAspect.LIST_ASP.size() - 1) sb.append(",");
            }
            sb.append("}");
            if (tc != ms.LIST_TC.size() - 1) sb.append(",");
        }

        sb.append("}");
        ms.ls.save2set("orbises.json", sb.toString());
    }
    /**
     * Maps each aspect key to its symbol number; a value that is not an int is logged and that
     * aspect is left out, which later makes read_aspects skip it.
     */
    void get_aspects_symbol(Map<String, Integer> mAspSymb){
        JSONObject jo = get_json_from_file_with_verify("aspects_symbol.json");
        for (Iterator<String> num_asp_keys = jo.keys();num_asp_keys.hasNext(); ) {
            String asp = num_asp_keys.next();
            try {
                mAspSymb.put(asp, jo.getInt(asp));
            } catch (JSONException e) {
                ms.lis("ERROR get_aspects_symbol() e: " + e.toString());
            }
        }
    }
    //*********************************************
    //* ЦВета и символы  *************************
    //*********************************************
    void read_obj_color(Map<Integer, ObjData> mOD){
        // Each key is an object number; a missing ObjData is created, then its type from
        // find_type_obj, its symbol and its int colour are set. Integer.valueOf runs outside the
        // try, so a non-numeric key throws out of the method. The glyph file for symbol_height is
        // read again for every object.
        JSONObject jo = get_json_from_file_with_verify("obj_color.json");
        //перебираем все объекты - на входе строковые, номер объекта
        //читаем в mOD цвет, символ
        for (Iterator<String> num_obj_keys = jo.keys();num_obj_keys.hasNext(); ) {
            String num_obj_str = num_obj_keys.next();
            int num_obj = Integer.valueOf(num_obj_str);
            if(!mOD.containsKey(num_obj))
                mOD.put(num_obj, new ObjData(num_obj));

            try {
                JSONObject js_value = new JSONObject(jo.getString(num_obj_str));
                mOD.get(num_obj).type_obj = find_type_obj(num_obj);
                int num_sym = js_value.getInt("symbol");
                mOD.get(num_obj).num_sym = num_sym;
                int clr = js_value.getInt("clr");
                mOD.get(num_obj).clr = clr;

                Pct2Str pct2Str= new Pct2Str();

                String str4symb = "txt/fnt"+ ms.setScr.symbol_height + ".txt";
                str4symb = ms.ls.getStrFromAssetFile(str4symb);

                Ris_simv rs = new Ris_simv();
                int cl = Color.parseColor("#FF009688");

                try {
                    Picture pct = new Picture(rs.Ris_simv(num_sym, str4symb, clr));
                    mOD.get(num_obj).pct = pct;
                    mOD.get(num_obj).pct_s = pct2Str.conv(pct);

                    pct = new Picture(rs.Ris_simv(num_sym, str4symb, cl));
                    mOD.get(num_obj).pct_c = pct;
                }catch (NullPointerException e){ms.lis("error create symbol of obj: "+num_obj);}

            } catch (JSONException e) {ms.lis("error 2");e.printStackTrace();}
        }
    }

    //*********************************************
    //* ОРБИСЫ   **********************************
    //**************************************************
    public void read_orbises(Map<Integer, OrbSet> mOrb4TC) {
        // For each card key, new AspOn holders and an OrbSet with an empty OrbAsp for every object
        // type are installed before parsing, so an unreadable card type still leaves empty
        // settings under its index.
        ms.lis("   load_aspect_setting() -> read_orbises()");
        JSONObject jo = get_json_from_file_with_verify("orbises.json");
        Str2Double s2d = new Str2Double();

        for (Iterator<String> keys_tc = jo.keys();keys_tc.hasNext(); ) {
            String key_tc = keys_tc.next();
            int tc = type_cardStr2Int(key_tc);
            //Включает/отключает аспект на карте кода
            ms.mAspOnChart.put(tc, new AspOn());
            //Включает/отключает аспект в таблице кода
            ms.mAspOnTable.put(tc, new AspOn());

            OrbSet os = new OrbSet();
            for (int type_obj:Const.LIST_TYPE_OBJ) {
                os.mOrb_s.put(type_obj,new OrbAsp());
                os.mOrb_r.put(type_obj,new OrbAsp());
            }
            mOrb4TC.put(tc, os);
            ArrayList<String> al_asp_chart = new ArrayList<>();
            ArrayList<String> al_asp_table = new ArrayList<>();
            try {
                JSONObject js_asp = new JSONObject(jo.getString(key_tc));
                for (Iterator<String> keys_asp = js_asp.keys();keys_asp.hasNext(); ) {
                    String asp = keys_asp.next();
                    //читаем в JSONObject в jsonObject js_value информация по аспекту
                    //включен ли на чарте, включен ли в таблице, массив орбисов
                    JSONObject js_value = new JSONObject(js_asp.getString(asp));

                    //выкладываем данные по on/off аспектов на карте и в таблице
                    boolean chart_on = js_value.getBoolean("chart");
                    ms.mAspOnChart.get(tc).mOn.put(asp, chart_on);
                    boolean table_on = js_value.getBoolean("table");
                    ms.mAspOnTable.get(tc).mOn.put(asp, table_on);
                    if (chart_on) al_asp_chart.add(asp);
                    if (table_on) al_asp_table.add(asp);

                    //получаем орбисы прямые и обратные
                    JSONArray ar_items = new JSONArray(js_value.getString("orb"));

                    for(int cnt_items = 0;cnt_items<ar_items.length();cnt_items++) {
                        // The i-th value of "orb" is stored for object type i, so for "orb":[8,6]
                        // type 0 gets 8 and type 1 gets 6. The array must have no more items than
                        // LIST_TYPE_OBJ has types, or get(cnt_items) returns null.
                        mOrb4TC.get(tc).mOrb_s.get(cnt_items).mOrbAspS.put(asp, s2d.convert(ar_items.getString(cnt_items)));
                    }
                    // Without orb_r, the reverse orbs copy the direct ones. An orb_r that cannot
                    // be parsed is ignored without a log, which can leave some reverse orbs for
                    // that aspect unset.
                    if (js_value.has("orb_r")) {
                        try {
                            JSONArray ar_items_r = new JSONArray(js_value.getString("orb_r"));
                            for (int cnt_items = 0; cnt_items < ar_items_r.length(); cnt_items++) {
                                mOrb4TC.get(tc).mOrb_r.get(cnt_items).mOrbAspR.put(asp, s2d.convert(ar_items_r.getString(cnt_items)));
                            }
                        }catch (JSONException e){}
                    } else {
                        for(int cnt_items = 0;cnt_items<ar_items.length();cnt_items++) {
                            mOrb4TC.get(tc).mOrb_r.get(cnt_items).mOrbAspR.put(asp, s2d.convert(ar_items.getString(cnt_items)));
                        }
                    }
                }
            }catch (JSONException e){e.printStackTrace();}

            // The lists are stored after the try, so a parse error part-way still keeps the
            // aspects collected before it.
            ms.mListAspChart.put(tc,al_asp_chart);
            ms.mListAspTable.put(tc,al_asp_table);
        }
    }
    //***********************************************************
    //          НАСТРОЙКИ ДОМОВ
    //***********************************************************

    void read_houses_enable() {
        // ms.mHD is rebuilt from scratch. House keys are numbers used as array indexes, and each
        // flag is true only for the string "1". The same HsData is put into the map again after
        // each house, so the last put holds every house read before an error.
        ms.mHD = new HashMap<>();
        JSONObject jo = get_json_from_file_with_verify("houses.json");

        Str2Int s2i = new Str2Int();
        for (Iterator<String> keys_tc = jo.keys();keys_tc.hasNext(); ) {
            String key_tc = keys_tc.next();
            int tc = type_cardStr2Int(key_tc);
            HsData hd = new HsData(tc);
            try {
                JSONObject js_hss = new JSONObject(jo.getString(key_tc));
                for (Iterator<String> keys_hss = js_hss.keys();keys_hss.hasNext(); ) {
                    String hs = keys_hss.next();
                    int num_hs = s2i.convert(hs);
                    JSONObject js_value = new JSONObject(js_hss.getString(hs));
                    hd.on[num_hs] = js_value.getString("on_off").equals("1");
                    hd.asp_from[num_hs] = js_value.getString("asp_from").equals("1");
                    hd.asp_to[num_hs] = js_value.getString("asp_to").equals("1");
                    hd.type_obj[num_hs] = get_type_hs(num_hs);
                    hd.title[num_hs] = Const.t_hs2[num_hs];
                    ms.mHD.put(tc, hd);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Houses 0, 3, 6 and 9 get type 13 and every other house gets 14; for example house 4 gives
     * 14.
     */
    int get_type_hs(int num_hs) {
        switch (num_hs) {
            case 0:
            case 3:
            case 6:
            case 9:
                return 13;
            default:
                return 14;
        }
    }

    //---------------------------------------------------------------
    // ФУНКИИ ПО РАБОТЕ С JSON******************************************************
    //---------------------------------------------------------------
    JSONObject get_json_from_file_with_verify(String name_file){
        // Returns null after logging when the text is not a valid JSON object; the callers in this
        // class call keys() on the result without a null check.
        String s = ms.ls.read_set_with_verify(name_file);
        try {
            return new JSONObject(s);
        } catch (JSONException e) {
            ms.lis("ERROR! get_json_from_file() name_file: " + name_file+" JSONException e: "+e.toString());
        }
        return null;
    }
    /**
     * Puts each key's value into map as getString text; any JSONException ends the loop through
     * the catch, and the keys already put stay in the map.
     */
    void js2map(String js_str, Map<String, String> map) {
        try {
            JSONObject jsonObject = new JSONObject(js_str.trim());
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (key.equals("")) {
                    map.put(key, String.valueOf(jsonObject.getInt(key)));
                }
                map.put(key, jsonObject.getString(key));
            }
        } catch (JSONException e) {e.printStackTrace();}

    }
}
