/*
 * Manages named kits of events kept in a database registered as "kit_events", and also holds asset
 * import and conversion helpers. The screen has two modes: a list of kit names and a list of the
 * events inside one kit. Item buttons call the static click helpers, which set lv_type and then
 * replay a tap so that onItemClick can act on lv_type and mode together. Adding an event starts
 * aDataBase with request 701, and onActivityResult copies the chosen card into the open kit. The
 * remaining buttons import JSON reports from assets into the "HR" database, or turn CSV reports
 * from assets into JSON files.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import ru.welvebex.pro.welvebex.Analiz.HR.HR;
import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.DT;
import ru.welvebex.pro.welvebex.KitEvents;
import ru.welvebex.pro.welvebex.KitEventsName;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.adapters.KitEventsNameAdapter;
import ru.welvebex.pro.welvebex.adapters.ListEventsAdapter;
import ru.welvebex.pro.welvebex.conv.Str2Int;
import ru.welvebex.pro.welvebex.ms;

public class aKitEvents extends Activity {

    /**
     * Action codes kept in lv_type. They are separate from the dialog codes in flag4dialog below.
     */
    static final int GOTO = 0;
    static final int ADD_NEW_KIT_EVENTS = 1;
    static final int EDIT_KIT_EVENTS = 2;
    static final int DEL = 666;
    static final int EDIT = 777;
    /**
     * The start value 999 matches no case in onItemClick, so a tap does nothing until a click
     * helper has set an action. It is static, so the last action set stays in force for later
     * taps.
     */
    static int lv_type = 999;

    LinearLayout view;

    /**
     * Static so that the static click helpers can reach the list without an instance; onDestroy
     * clears it.
     */
    static ListView lv_events;
    EditText etDlgInpName;


    /**
     * Set before showDialog(1). The OK handler reads it at click time to choose between creating a
     * kit and editing.
     */
    int flag4dialog;
    String kit_events_name, kit_events_id;
    KitEventsNameAdapter kit_events_name_adapter;
    ArrayList<KitEventsName> kit_events_name_items = new ArrayList<>();
    ArrayList<KitEvents> al_events = new ArrayList<>();
    ListEventsAdapter list_events_adapter;
    /**
     * Id of the "kit_events" database. All kit and event reads and writes in this class go through
     * it.
     */
    String kit_events_db_id = "";
    static final int MODE_CREATE_KIT_EVENTS_NAME = 0;
    static final int MODE_ADD_EVENT = 1;
    /**
     * MODE_CREATE_KIT_EVENTS_NAME lists the kits and MODE_ADD_EVENT lists the events of
     * kit_events_id. The back, add and item handlers all branch on it.
     */
    int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_list_events);

        mode = MODE_CREATE_KIT_EVENTS_NAME;
        lv_events = (ListView) findViewById(R.id.lv_events);

        // verify_db_kit_events must run first, so that get_db_id below finds a "kit_events" record
        // even on the first launch.
        verify_db_kit_events();
        kit_events_db_id = ms.dbh.get_db_id("kit_events");
        ms.lis("aKitEvents.onCreate() kit_events_db_id: " + kit_events_db_id);
        cr_adapter_kit_events_name(kit_events_db_id);


        lv_events.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                             public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                                                 switch (lv_type) {
                                                     case GOTO:
                                                         // The kit id is read again from the first event of
                                                         // the tapped kit. When that kit has no event, get
                                                         // throws and the result is cancelled instead.
                                                         kit_events_id = kit_events_name_items.get(position).get_kit_events_id();
                                                         ms.lis("aKitEvents.lv_events.setOnItemClickListener() GOTO (kit_events_id: " + kit_events_id + ")");
                                                         // A fresh list is filled by cr_al_events with the
                                                         // events whose parent is the tapped kit.
                                                         al_events = new ArrayList<>();
                                                         ms.dbh.cr_al_events(kit_events_db_id, kit_events_id, al_events);
                                                         Intent intent = new Intent();
                                                         try {
                                                             intent.putExtra("kit_events_id", al_events.get(0).get_kit_events_id());
                                                             intent.putExtra("kit_events_name", kit_events_name_items.get(position).get_kit_events_name());
                                                             intent.putExtra("kit_events_db_id", kit_events_db_id);
                                                             setResult(RESULT_OK, intent);
                                                         } catch (IndexOutOfBoundsException e) {
                                                             ms.lis("!!! Error setOnItemClickListener(GOTO)");
                                                             setResult(RESULT_CANCELED);
                                                         }
                                                         finish();
                                                         break;

                                                     // In name mode the whole kit is deleted; in event
                                                     // mode only the tapped event row is deleted, and the
                                                     // list is rebuilt afterwards.
                                                     case DEL:
                                                         switch (mode) {
                                                             case MODE_CREATE_KIT_EVENTS_NAME:
                                                                 ms.lis("onItemClick() DELETE name: " + kit_events_name_items.get(position).get_kit_events_name() + " id: " + kit_events_name_items.get(position).get_kit_events_id());

                                                                 // Наборы и их события лежат в tbl_events: набор удаляется как папка
                                                                 ms.dbh.del_folder(kit_events_db_id, kit_events_name_items.get(position).get_kit_events_id());
                                                                 cr_adapter_kit_events_name(kit_events_db_id);
                                                             break;
                                                             case MODE_ADD_EVENT:
                                                                 // This local hides the field. The parent kit id is
                                                                 // read from the tapped event itself, and the reload
                                                                 // uses it.
                                                                 String kit_events_id = al_events.get(position).get_kit_events_id();
                                                                 ms.lis("onItemClick() DELETE name: " + al_events.get(position).get_event_name() + " id: " + kit_events_id);
                                                                 // All three keys are matched, so only this event
                                                                 // inside this kit of this database is removed.
                                                                 ms.db_events.delete("tbl_events", "db_id=? AND parent=? AND event_id=?", new String[]{kit_events_db_id, kit_events_id, al_events.get(position).get_event_id()});
                                                                 cr_adapter_events(kit_events_id);
                                                                 break;
                                                         }
                                                         break;

                                                     case EDIT:
                                                         switch (mode) {
                                                             case MODE_CREATE_KIT_EVENTS_NAME:
                                                                 ms.lis("onItemClick() GOTO kit_events_id:" + kit_events_name_items.get(position).get_kit_events_id()
                                                                         + " kit_events_name_id: " + kit_events_name_items.get(position).get_kit_events_name());
                                                                 // Switches to event mode for the tapped kit.
                                                                 // kit_events_id stays set for later adds and for
                                                                 // get_from_aDataBase.
                                                                 mode = MODE_ADD_EVENT;
                                                                 kit_events_id = kit_events_name_items.get(position).get_kit_events_id();
                                                                 ms.lis("EDIT kit_events_id: " + kit_events_id);
                                                                 cr_adapter_events(kit_events_id);
                                                                 break;
                                                             case MODE_ADD_EVENT:
                                                                 break;
                                                         }
                                                         break;
                                                 }
                                             }
                                         }
        );

    }

    @Override
    protected void onDestroy() {
        // The static list is cleared only when it belongs to this instance, so a newer instance's
        // list stays in place.
        if (lv_events != null && lv_events.getContext() == this) lv_events = null;
        super.onDestroy();
    }


    /**
     * Registers the "kit_events" database with a new id and the current date when no record of
     * that name exists.
     */
    void verify_db_kit_events() {
        if (!ms.dbh.tbl_db_contains_name("kit_events")) {
            kit_events_db_id = Const.cr_id();
            ms.dbh.insert_db2tbl_db(kit_events_db_id, "kit_events", ms.dt.date2str_euro(new Date()));
        }
    }


    /**
     * The null view and id 0 are passed through; only pos matters, and it comes back as position
     * in onItemClick.
     */
    public static void click_item_kit_events(int pos) {
        lv_type = GOTO;
        lv_events.performItemClick(null, pos, 0);
    }

    public static void click_item_delete_kit_events(int pos) {
        lv_type = DEL;
        lv_events.performItemClick(null, pos, 0);
    }

    public static void click_item_edit_kit_events(int pos) {
        lv_type = EDIT;
        lv_events.performItemClick(null, pos, 0);
    }


    /**
     * Reloads the kit names into a new list and adapter. The adapter is set through a Handler on
     * the main looper, so the view is only touched on the UI thread.
     */
    void cr_adapter_kit_events_name(String db_id_kit_events) {
        kit_events_name_items = new ArrayList<>();
        ms.dbh.cr_kit_events_items_name(db_id_kit_events, kit_events_name_items);
        kit_events_name_adapter = new KitEventsNameAdapter(this, R.layout.item_kit_events_name, kit_events_name_items);
        Handler handler = new Handler(getBaseContext().getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                lv_events.setAdapter(kit_events_name_adapter);
            }
        });
    }

    /**
     * Same as cr_adapter_kit_events_name, but loads the events of one kit into al_events. The DEL
     * branch reads from that list by position.
     */
    void cr_adapter_events(String kit_events_id) {
        al_events = new ArrayList<>();
        ms.dbh.cr_al_events(kit_events_db_id, kit_events_id, al_events);
        list_events_adapter = new ListEventsAdapter(this, R.layout.item_kit_events, al_events);

        Handler handler = new Handler(getBaseContext().getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                lv_events.setAdapter(list_events_adapter);
            }
        });
    }

    /**
     * In event mode Back returns to the kit list and stays open; only in name mode does it finish
     * with RESULT_CANCELED.
     */
    public void on_cl_bt_back_from_aKitEvents(View view) {
        switch (mode){
            case MODE_CREATE_KIT_EVENTS_NAME:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case MODE_ADD_EVENT:
                mode = MODE_CREATE_KIT_EVENTS_NAME;
                cr_adapter_kit_events_name(kit_events_db_id);
                break;
        }
    }

    /**
     * In name mode it asks for a new kit name; in event mode it picks an event from aDataBase.
     */
    public void on_cl_bt_kit_events_add(View view) {
        ms.lis("on_cl_bt_kit_events_add  mode: " + mode);
        switch (mode) {
            case MODE_CREATE_KIT_EVENTS_NAME:
                flag4dialog = ADD_NEW_KIT_EVENTS;
                showDialog(1);
                break;

            case MODE_ADD_EVENT:
                get_from_aDataBase();

                break;
        }
    }


    public void on_cl_bt_item_kit_events_edit(View view) {
        flag4dialog = EDIT_KIT_EVENTS;
        showDialog(1);
    }

    /**
     * Android keeps the dialog made for id 1 after the first showDialog, so the title chosen from
     * flag4dialog is set on first creation.
     */
    @Override
    protected Dialog onCreateDialog(final int idd) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        switch (flag4dialog) {
            case ADD_NEW_KIT_EVENTS:
                adb.setTitle(R.string.dlg_inp_name_kit_events);
                break;
            case EDIT_KIT_EVENTS:
                adb.setTitle(R.string.dlg_inp_name_db);
                break;
        }

        view = (LinearLayout) getLayoutInflater().inflate(R.layout.dlg_inp_name, null);
        adb.setView(view);

        etDlgInpName = (EditText) view.findViewById(R.id.etDlgInpName);

        Button btDlgInpNameOk = (Button) view.findViewById(R.id.btDlgOk);
        Button btDlgInpNameCancel = (Button) view.findViewById(R.id.btDlgCancel);


        final Dialog dialog = adb.create();
        btDlgInpNameOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Creating a kit gives it a new id from Const.cr_id. The list is reloaded
                // whichever branch ran.
                kit_events_name = etDlgInpName.getText().toString();
                switch (flag4dialog) {
                    case ADD_NEW_KIT_EVENTS:
                        kit_events_id = Const.cr_id();
                        ms.dbh.cr_kit_events(kit_events_db_id, kit_events_id, kit_events_name);
                        break;
                    case EDIT_KIT_EVENTS:

                        break;
                    default:
                        break;
                }
                cr_adapter_kit_events_name(kit_events_db_id);
                dismissDialog(idd);
            }
        });

        btDlgInpNameCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog(idd);
            }
        });

        return dialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 701 is the request code sent by get_from_aDataBase.
                case 701:


                    CardData cd;

                    String event_id = data.getStringExtra("event_id");
                    String cur_kit_events_id = data.getStringExtra("kit_events_id");
                    // The source card is read from the database currently chosen in ms.ls, not
                    // from the kit database.
                    String db_id = ms.ls.get_db_id();

                    ms.lis("event_id: " + event_id + " cur_kit_events_id: " + cur_kit_events_id + " db_id: " + db_id);
                    cd = new CardData(0, 10);
                    cd.set_event_id(event_id);

                    // The card is loaded by event_id. It then gets a new id and the open kit as
                    // parent, so the copy in the kit database is kept apart from the source row.
                    ms.dbh.get_cd_from_db(cd, db_id);
                    cd.set_event_id(Const.cr_id());
                    cd.set_parent_id(cur_kit_events_id);

                    ms.dbh.insert_cd2db(cd, kit_events_db_id);

                    cr_adapter_events(cur_kit_events_id);


                    break;
            }
        } else {
            ms.lis("Result: Canceled");
        }
    }


    /**
     * Sends kit_events_id to aDataBase so that the result can name the kit the event goes into.
     */
    public void get_from_aDataBase() {
// берем из базы данных
        ms.dbh.get_db_id_for_event_id(ms.mCD.get(0).get_event_id());

        Intent intent = new Intent(this, aDataBase.class);

        intent.putExtra("req_code", 701);
        intent.putExtra("kit_events_id", kit_events_id);
        startActivityForResult(intent,701);
    }

    public void on_cl_bt_hr(View view) {
        HR hr = new HR(getApplicationContext());
    }

    /**
     * Finds the organisation folder in the "HR" database by name, creating it under parent "0" if
     * needed. Each JSON asset in the matching folder is then stored as a card in it.
     */
    public void on_cl_bt_add_organisation2db(View view) {
        CardData cd_folder;
        CardData cd;
        DT dt = new DT();
        String db_id = ms.dbh.get_db_id("HR");
        String parent_id = "";
        cd_folder = new CardData(0, 0);
        String organisation_name = "Rosteh";
        cd_folder.set_name(organisation_name);
        parent_id = ms.dbh.find_parent_id(organisation_name, db_id);
        // An empty id from find_parent_id means no folder of that name was found.
        if (parent_id.equals("")) {
            parent_id = Const.cr_id();
            ms.dbh.cr_new_folder(db_id, "0", parent_id, cd_folder);
        }

        String s_temp, s;
        JSONObject jo;
        ArrayList<String> al = new ArrayList<>();
        ms.ls.read_list_files_from_asset_folder("spiral_reports" + Const.FS + organisation_name, al);

        for (String path : al) {
            s_temp = ms.ls.get_string_from_asset_file_UTF8(path);
            // Every space is stripped before parsing, so names and the stored comment lose their
            // spaces too.
            s = s_temp.replaceAll(" ", "");

            try {
                jo = new JSONObject(s);
                cd = new CardData(0, 0);
                // Name and surname are joined with ";". The same string is the lookup key in
                // find_event_id below.
                cd.set_name(jo.getString("name") + ";" + jo.getString("surname"));

                // Only a date is given, so a fixed time of noon is appended before conversion to
                // the jd value.
                cd.set_jd(dt.str_euro2jd(jo.getString("date") + " 12:00:00"));
                // "M" gives 1; any other value, including "W" as written by on_cl_bt_convert_csv,
                // gives 0.
                cd.set_sex(jo.getString("sex").equals("M") ? 1 : 0);

                // Each imported card gets the same fixed location, time zone and city.
                cd.set_lat(55.75222);
                cd.set_lon(37.61555);
                cd.set_tz(3.0);
                cd.set_city_name("Москва, RU");
                cd.set_zone("Europe/Moscow");
                cd.set_comment(s);

                // The lookup by name within the folder makes a rerun update existing cards instead
                // of adding duplicates.
                String event_id = ms.dbh.find_event_id(cd.get_name(), db_id, parent_id);

                if (event_id.equals("")) {
                    event_id = Const.cr_id();
                    ms.dbh.insert_cd2db(cd, db_id, event_id, parent_id);
                } else {
                    ms.dbh.update_cd2db(cd, db_id, event_id, parent_id);
                }

            } catch (JSONException e) {
                // A file that fails to parse is logged and skipped, and the loop goes on with the
                // next path.
                ms.lis("error read_report_from_file() " + e.toString());
            }
        }
    }

    /**
     * Takes the first eight characters of the file name as yyyyMMdd and only logs the parts. For
     * "20200314x.json" it gives year 2020, month 03, day 14.
     */
    void path2date(String path) {
        ms.lis("path: " + path);

        File f = new File(path);
        String date = f.getName().substring(0, 8);
        ms.lis("date: " + date);

        String year = date.substring(0, 4);
        String month = date.substring(4, 6);
        String day = date.substring(6, 8);
        ms.lis("year: " + year + "  month: " + month + " day: " + day);
    }

        /**
         * split without a limit drops trailing empty fields, so a missing or empty last cell gives
         * "". For "name;Ann" index 1 gives "Ann" and index 2 gives "".
         */
        String get_str_from_csv_str(String s, int symb_num){
            final String delimiter = ";";
        String[] ss = s.split(delimiter);
        return (ss.length > symb_num) ? ss[symb_num]:"";
    }

    /**
     * Field 0 is the row label. Fields 1 to 8 go to result[0..7], with -1 passed to convert as the
     * fallback, so empty trailing cells give -1. Returns null when the line has 7 fields or fewer.
     */
    int[] get_ar_from_csv_str(String s){
        Str2Int s2i = new Str2Int();
        final String delimiter = ";";
        // The -1 limit keeps trailing empty cells, so a row ending in ";;" still has its full
        // field count.
        String ss[] = s.split(delimiter, -1);
        if (ss.length > 7) {
            int[] result = new int[8];
            for (int i = 0; i < 8; i++) {
                result[i] = s2i.convert(ss[i + 1], -1);
            }
            return result;
        } else
        return null;
}

    /**
     * Both bounds are included. For rnd(0, 999), max becomes 999 and then 1000 after ++, so the
     * result is 0 to 999.
     */
    public static int  rnd(int min, int max)
    {
        max -= min;
        return (int) (Math.random() * ++max) + min;
    }

    /**
     * Each CSV asset of the organisation is read by fixed rows, with the value in column 1: row 0
     * leader, 1 name, 2 surname, 3 date, 4 sex. Rows 5 to 10 are six rows of eight numbers, and
     * the result is saved as a JSON file under "spiral".
     */
    public void on_cl_bt_convert_csv(View view) {

        ArrayList<String> al = new ArrayList<>();
        String organisation_name = "ST3";

        ms.ls.read_list_files_from_asset_folder("spiral_reports" + Const.FS + organisation_name, al);
        String id;

        for (String path : al) {
            ArrayList<String> al_csv = new ArrayList<>();
            ArrayList<String> al_temp = ms.ls.get_list_from_asset_file(path);
            for (String s: al_temp){
                // Commas become ";" so that the two csv helpers, which split on ";", can read the
                // rows.
                al_csv.add(s.replaceAll(",",";"));
            }

            String leader = get_str_from_csv_str(al_csv.get(0),1);

            String name = get_str_from_csv_str(al_csv.get(1),1);
            String surname = get_str_from_csv_str(al_csv.get(2),1);
            String date = get_str_from_csv_str(al_csv.get(3),1);
            // The date is read as month/day/year. "3/14/2020" gives the id "2020314" plus a random
            // 0 to 999, with no zero padding. Any other shape leaves the id and the date parts
            // empty.
            String[] date_split = date.split("/");
            id="";
            String d ="", m="",y="";
            if (date_split.length==3){
                id = date_split[2] +date_split[0]+date_split[1]+ rnd(0,999);
                y = date_split[2];
                m = date_split[0];
                d = date_split[1];
            }

            String file_name = id + name + surname + ".json";
            ms.lis("name_file: " +file_name);

            String sex = get_str_from_csv_str(al_csv.get(4),1);
            int[] type1 = get_ar_from_csv_str(al_csv.get(5));
            int[] type2 = get_ar_from_csv_str(al_csv.get(6));
            int[] type3 = get_ar_from_csv_str(al_csv.get(7));
            int[] type4 = get_ar_from_csv_str(al_csv.get(8));
            int[] type5 = get_ar_from_csv_str(al_csv.get(9));
            int[] type6 = get_ar_from_csv_str(al_csv.get(10));

            StringBuffer js= new StringBuffer();
            js.append("{");
            js.append(Const.cr_str4js("id", id, true));
            js.append(Const.cr_str4js("name", name, true));
            js.append(Const.cr_str4js("surname", surname, true));
            js.append(Const.cr_str4js("date", y + "-" + m + "-" + d, true));
            // leader is "true" only for the cell value "1". sex "1" becomes "M", anything else
            // "W"; on_cl_bt_add_organisation2db reads these back.
            js.append(Const.cr_str4js("leader", leader.equals("1")?"true":"false", true));
            js.append(Const.cr_str4js("sex", sex.equals("1")?"M":"W", true));
        // Keys "1" to "6" hold the six numeric rows as nested objects built by get_type_str.
        js.append(Const.cr_str4js("1", get_type_str(type1), true));
        js.append(Const.cr_str4js("2", get_type_str(type2), true));
        js.append(Const.cr_str4js("3", get_type_str(type3), true));
        js.append(Const.cr_str4js("4", get_type_str(type4), true));
        js.append(Const.cr_str4js("5", get_type_str(type5), true));
        js.append(Const.cr_str4js("6", get_type_str(type6), false));
        js.append("}");
            ms.lis("js: " +js);

            // The "spiral" folder and the organisation folder are checked, in that order, before
            // saving into them.
            ms.ls.folder_exist("spiral");
            ms.ls.folder_exist("spiral" + Const.FS + organisation_name);
            ms.ls.save2folder("spiral" + Const.FS + organisation_name , file_name, js);


            }

        }

    /**
     * Builds an object with keys clr_1 to clr_8, taken from type[0] to type[7] and separated by
     * commas with none after the last. For {5,0,…} the first entry is clr_1 with value 5.
     */
    String get_type_str(int[] type){
        String s = "{";
        for (int i = 1; i<9; i++){
            s +=Const.quote("clr_"+ i) +":"+ type[i-1] + ((i!=8)?",":"");
        }
        s+="}";
        return s;
    }

}
