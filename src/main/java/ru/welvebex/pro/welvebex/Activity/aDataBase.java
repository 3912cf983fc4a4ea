/*
 * Lets the user browse and edit a tree of records in the current collection, and pick a record to
 * return to the caller. Rows live in tbl_events. Each row is keyed by db_id and parent, with "0"
 * as the root, and jd == 0 marks a folder. cr_l_items4lv is the single place that picks the level
 * to show (UP, MID or DOWN), rebuilds l_items from the database and posts a new adapter to the
 * ListView. Taps either descend into a folder or return the record through setResult. Long taps
 * open aDialog4DB, and onActivityResult turns its "mode" into rename, insert, copy, delete or
 * new-folder actions. These steps share cur_parent, cur_pos_lv, l_items, ms.event_id and the
 * static cur_click and lv that choice_item uses; the file also holds JSON export and import of
 * tbl_events.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.Item4Event;
import ru.welvebex.pro.welvebex.ItemEventAdapter;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.conv.Deg2Gr;
import ru.welvebex.pro.welvebex.ms;

public class aDataBase extends Activity {


    /**
     * Values for flag_get_name_from_dialog, which decides what the shared name dialog (id 1) does:
     * onCreateDialog, onPrepareDialog and its OK handler all switch on it.
     */
    public static final int
            FLAG_NEW_FOLDER = 0,
            FLAG_NEW_DB = 1,
            FLAG_CHANGE_NAME = 2;
    /**
     * Item ids of the collection popup built in oncl_btMenu_DataBase, and the request codes it
     * reacts to.
     */
    static final byte
            M_CREATE_DB = 6,
            M_PROPERTY_DB = 7,
            M_CHOICE_DB = 15,
            M_DELETE_DB = 18;
    /**
     * CREATE_FOLDER and PASTE_FROM_BUFFER are item ids of the edit popup; the M_ values are
     * further ids of the collection popup and must not clash with 6, 7, 15 or 18.
     */
    static final int
            PASTE_FROM_BUFFER = 1,
            CREATE_FOLDER = 0,
            M_SAVE_DB_TO_EXT = 16,
            M_READ_DB_FROM_EXT = 17;

    public static final String PATH_DB = "dbs"; // каталог БД
    /**
     * Modes for cr_l_items4lv: UP goes to the parent of cur_parent, MID reloads the level of
     * ms.event_id, and DOWN enters ms.event_id.
     */
    final static int UP = 0,
            MID = 1,
            DOWN = 2;
    /**
     * Static so that the static choice_item can set it before it simulates a tap; the click
     * listener reads it once for that tap.
     */
    static int cur_click = 0;
    /**
     * Static so that choice_item can reach the list without an instance; onDestroy clears it only
     * when it still belongs to the instance being destroyed.
     */
    static ListView lv;
    ArrayList<Item4Event> l_items;
    ImageButton bt_edit;
    ImageButton bt_return;
    ImageButton bt_menu_db;
    /**
     * Index in l_items of the last tapped row; cr_l_items4lv reads the row at this index only
     * while the index is below the list size.
     */
    int cur_pos_lv = 0;
    /**
     * Id of the level now shown; "0" is the root, and at the root the return button is hidden.
     */
    String cur_parent = "0";
    /**
     * Set by copy mode 0; paste and insert read this record from the database only when
     * copy_from_buffer is true.
     */
    String event_id4buffer = "0"; //  id записи в буфере
    int cur_tc; //  его значение идет от активити
    int num_tc;
    boolean isChoice_is_del = false; //  выбор записи для удаления
    LinearLayout view;
    EditText etDlgInpNameBase;
    String name_new_folder;
    ItemEventAdapter ie_adapter;
    CardData cd;
    String cur_db_id;
    Deg2Gr d2g = new Deg2Gr(); //  перевод градусов в строку
    String str_lat, str_lon;
    int flag_get_name_from_dialog = 0; //  назначение диалога ввода имени: папка || база || смена имени
    /**
     * Caller's request code, default 21: 20 allows browsing only and blocks long taps, and 701
     * makes a record tap return its ids instead of a filled card.
     */
    int req_code;
    /**
     * Passed back unchanged in the 701 result.
     */
    String kit_events_id = "";
    boolean copy_from_buffer = false;
    /**
     * Request code for aDialog4DB; its result carries the action to perform in "mode".
     */
    final int
            DLG_EDIT_REC = 11;
    /**
     * Set only by the rename branch; onCreateDialog fills the input field with it when the dialog
     * is first built.
     */
    String name4change = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_base);
        ms.lis("------------------");
        ms.lis("aDataBase.onCreate()");
        Intent intent = getIntent();
        // Extras default to tc 1 and nc 8; kit_events_id stays null when the caller does not send
        // it.
        cur_tc = intent.getIntExtra("tc", 1);
        num_tc = intent.getIntExtra("nc", 8);
        kit_events_id = intent.getStringExtra("kit_events_id");
        cur_db_id = ms.ls.read_str("db_id");
        ms.lis("-> cur_tc: " + cur_tc + " cur_db_id: " + cur_db_id + " kit_events_id: " + kit_events_id);
        // The card starts as the stored temporary card, so a paste without a copied record inserts
        // that card.
        cd = new CardData(cur_tc, num_tc);
        l_items = new ArrayList<>();
        ms.dbh.get_temp_cd_from_db(cd);
        req_code = intent.getIntExtra("req_code", 21);
        bt_edit = (ImageButton) findViewById(R.id.bt_edit);

        bt_return = (ImageButton) findViewById(R.id.bt_return);
        bt_return.setVisibility(View.GONE);
        bt_menu_db = (ImageButton) findViewById(R.id.bt_menu_db);
        // Both modes only choose a record, so the edit and collection menus are hidden.
        if ((req_code == 20) || (req_code == 701)) {
            bt_edit.setVisibility(View.GONE);
            bt_menu_db.setVisibility(View.GONE);
        }
        lv = (ListView) findViewById(R.id.lvBase);
        // LoadDB uses MID while l_items is still empty, so ms.event_id keeps its global value and
        // the list opens on the level that contains that record.
        cur_parent = "0";
        LoadDB();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long type) {
                // Shown before dispatch; cr_l_items4lv hides it again if the tap ends at the root.
                bt_return.setVisibility(View.VISIBLE);
                cur_pos_lv = pos;
                // The tapped id is stored in cd first, so every branch below and go_to_aDialog act
                // on that row.
                cd.set_event_id(l_items.get(pos).event_id);
                ms.lis("aDataBase.lv.setOnItemClick() cd.get_event_id(): " + cd.get_event_id() +
                        "  cur_click: " + cur_click);
                // cur_click comes from choice_item. Value 2 descends, 3 opens the record dialog,
                // and anything else is a plain tap. go2item and the dialog branch reset cur_click
                // to 0.
                switch (cur_click) {
                    case 2:
                        go2item(DOWN);
                        break;
                    case 3:
                        cur_click = 0;
                        go_to_aDialog(cd.get_event_id());
                        break;
                    default: // CLICK_ON_ITEMS
                        ms.lis("-> CLICK_ON_ITEMS cd.get_event_id(): " + cd.get_event_id()
                                + " parent: " + ms.dbh.get_parent(cd.get_event_id()));
                        // jd == 0 - папка, переход внутрь
                        if (ms.dbh.get_jd(cd.get_event_id()) == 0) {
                            go2item(DOWN);
                            break;
                        }
                        Intent intent = new Intent();
                        // если многоузловая карта...
                        if (req_code == 701) {
                            String event_id = l_items.get(pos).event_id;
                            intent.putExtra("event_id", event_id);
                            intent.putExtra("kit_events_id", kit_events_id); // для множеств. событий
                            intent.putExtra("db_id", cur_db_id);
                        } else {
                            // The full record is loaded, an unset zone ("0") is looked up from its
                            // coordinates and written back, and the card is then copied to the
                            // temporary card so the caller reads it from there.
                            ms.dbh.get_cd_from_db(cd, cur_db_id);
                            ms.lis("aDataBase. before finish cd.event_id: "
                                    + cd.get_event_id() + " tc: " + cd.get_tc());
                            if (cd.get_zone().equals("0")) {
                                cd.set_zone(ms.dbh.find_time_zone(cd.get_lat(), cd.get_lon()));
                                ms.dbh.update_zone4cd(cd.get_event_id(), cd.get_zone());
                            }
                            ms.dbh.update_temp_cd2db(cd);
                            intent.putExtra("mode", Activity.RESULT_OK);
                            intent.putExtra("tc", cd.get_tc());
                        }


                        // Both branches end the activity with RESULT_OK; only the extras differ.
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        break;
                }
            }
        });
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                // With req_code 20 the long tap does nothing, but it still returns true so no
                // plain click follows.
                if (req_code != 20) {
                    cur_click = 0;
                    cur_pos_lv = pos; // текущая позиция в списке событий
                    cd.set_event_id(l_items.get(pos).event_id);
                    go_to_aDialog(cd.get_event_id());
                }
                return true;
            }
        });
        //  клики по кнопкам
        View.OnClickListener clBtn = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.bt_edit:
                        go_to_menu_edit(v);
                        break;
                    default:
                        break;
                }
            }
        };
        bt_edit.setOnClickListener(clBtn);
    }

    @Override
    protected void onDestroy() {
        // Only this instance's list is dropped, so a newer instance keeps its own.
        if (lv == findViewById(R.id.lvBase)) lv = null;
        super.onDestroy();
    }

    //  клики по кнопке
    public void on_cl_bt_return_to_level_up(View view) {
        // Goes one level up through the database parent of cur_parent, not through a saved
        // history.
        go2item(UP);
    }


    // программная кнопка "Назад"
    public void on_cl_back(View view) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    //***********   Вспомогательное меню  ****************
    public void go_to_menu_edit(View v) {
        // The theme wrapper gives the popup the app's menu style.
        Context wrapper = new ContextThemeWrapper(this, R.style.myMenuStyle);
        PopupMenu menu_edit = new PopupMenu(wrapper, v);
        menu_edit.getMenu().add(0, CREATE_FOLDER, 0, R.string.cr_folder);
        menu_edit.getMenu().add(0, PASTE_FROM_BUFFER, 0, R.string.paste_from_buffer);
        menu_edit.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ms.lis("Красный карандаш (Создать папку; Вставить из буфера)");
                switch (item.getItemId()) {
                    case CREATE_FOLDER:
                        ms.lis("CREATE_FOLDER");
                        // etDlgInpNameBase is null until onCreateDialog has run once; after that
                        // the cached dialog keeps this default folder name when showDialog reuses
                        // it.
                        try {
                            etDlgInpNameBase.setText(getString(R.string.folder));
                        } catch(NullPointerException e) {}
                        create_folder();
                        return true;
                    case PASTE_FROM_BUFFER:
                        ms.lis("PASTE_FROM_BUFFER copy_from_buffer:" + copy_from_buffer +
                                " event_id4buffer: " + event_id4buffer);
                        // With a copied record its stored data is pasted; otherwise the temporary
                        // card from onCreate or the last record choice is inserted.
                        if (copy_from_buffer) {
                            cd.set_event_id(event_id4buffer);
                            ms.dbh.get_cd_from_db(cd, cur_db_id);
                        } else {
                            ms.dbh.get_temp_cd_from_db(cd);
                        }
                        ms.lis("PASTE_FROM_BUFFER: cur_parent: " + cur_parent);
                        // The copy gets a fresh id under the shown level; MID then reloads it,
                        // because the parent of the row at cur_pos_lv is cur_parent.
                        ms.dbh.insert_cd2db(cd, cur_db_id, Const.cr_id(), cur_parent);
                        cr_l_items4lv(MID);
                        set_adapter4lv();
                        return true;
                    case 2:
                        // Copies the bundled asset base/ex2.dbs as text into the dbs folder under
                        // the same file name.
                        String asset_base = ms.ls.getStrFromAssetFile("base/ex2.dbs");
                        ms.lis("asset_base: " + asset_base);
                        ms.ls.save2folder(PATH_DB, "ex2.dbs", asset_base);

                        return true;

                    case 3:

                        return Boolean.TRUE;
                    default:
                        break;
                }
                return false;
            }
        });
        menu_edit.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
            }
        });
        menu_edit.show();
    }

    public void go_to_aPropertyDB() {
        // Started with request code 0, for which onActivityResult has no branch, so its result
        // changes nothing here.
        Intent intent = new Intent(this, aPropertyDB.class);
        intent.putExtra("cur_db_id", cur_db_id);
        startActivityForResult(intent, 0);
    }

    public void oncl_btMenu_DataBase(View view) {
        Context wrapper = new ContextThemeWrapper(this, R.style.myMenuStyle);
        // Group ids 0, 1 and 2 only group the items; the switch below selects by item id.
        PopupMenu menu1 = new PopupMenu(wrapper, view);
        menu1.getMenu().add(0, M_PROPERTY_DB, 0, R.string.properties_db);
        menu1.getMenu().add(1, M_CREATE_DB, 0, R.string.mCrBase);
        menu1.getMenu().add(2, M_CHOICE_DB, 0, R.string.m_choice_db);
        menu1.getMenu().add(2, M_DELETE_DB, 0, R.string.m_delete_db);
        menu1.getMenu().add(2, M_SAVE_DB_TO_EXT, 0, R.string.m_save_to_ext);
        menu1.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case M_CREATE_DB: // создание
                        CrDB();
                        return Boolean.TRUE;
                    case M_PROPERTY_DB:
                        go_to_aPropertyDB();
                        return Boolean.TRUE;
                    case M_CHOICE_DB:
                    case M_DELETE_DB: // a collection is deleted from its row in the list
                        show_list_db();
                        return Boolean.TRUE;
                    case M_SAVE_DB_TO_EXT:
                        save_db_to_ext();
                        return Boolean.TRUE;
                    case M_READ_DB_FROM_EXT:
                        // The import writes into the current collection, so LoadDB redraws it
                        // afterwards.
                        read_db_from_ext(cur_db_id);
                        LoadDB();
                        return Boolean.TRUE;
                    default:
                        break;
                }
                return false;
            }
        });
        menu1.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
            }
        });
        menu1.show();
    }
    // ***********************************************************

    @Override
    // при всех возвратах от дочерних активити - отсюда
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch acts only on RESULT_OK; a cancel is only logged.
        if (resultCode == Activity.RESULT_OK) {
            String name;
            Intent intent;
            switch (requestCode) {
                // A reported failure reopens aDialog4DB with the message under the same code, so
                // this repeats as long as each result reports failure.
                case 6:
                    boolean failure = data.getBooleanExtra("failure", false);
                    if (failure) {
                        intent = new Intent(this, aDialog4DB.class);
                        intent.putExtra("msg_failure", data.getStringExtra("msg_failure"));
                        startActivityForResult(intent, 6);
                    }
                    break;
                case 23: // RESULT_LIST_DB
                    // The chosen collection id is read back from storage, and the list restarts at
                    // its root through the default branch of cr_l_items4lv.
                    cur_db_id = ms.ls.get_db_id();
                    ms.lis("aDataBase.onResult RESULT_LIST_DB cur_db_id: " + cur_db_id);
                    ms.db_name = ms.dbh.get_name_db(cur_db_id);
                    cr_l_items4lv(-1); // a value other than UP, MID or DOWN lists the root level
                    break;
                case DLG_EDIT_REC:
                    // Every mode below works on this id, kept in ms.event_id.
                    ms.event_id = data.getStringExtra("event_id");
                    int mode = data.getIntExtra("mode", 0);

                    ms.lis("DLG_EDIT_REC event_id: " + ms.event_id + " mode: " + mode);
                    switch (mode) {
                        // Rename: the name is prefilled both in the existing field and in
                        // name4change, so a dialog built for the first time also shows it; the try
                        // covers a field that has not been created yet.
                        case 4:
                            ms.lis("MODE_CHANGE_NAME");
                            flag_get_name_from_dialog = FLAG_CHANGE_NAME;
                            try {
                                name = ms.dbh.get_name4event_id(ms.event_id);
                                ms.lis("name: " + name);
                                name4change = name;
                                etDlgInpNameBase.setText(name);
                            } catch (NullPointerException e) {
                            }
                            showDialog(1);
                            break;
                        case 3:
                            ms.lis("MODE_INSERT");
                            // The row at cur_pos_lv becomes the parent, and DOWN then enters it.
                            // For example, inserting into folder "F" leaves the list showing F's
                            // children with the new record.
                            cur_parent = l_items.get(cur_pos_lv).event_id;
                            if (copy_from_buffer) {
                                cd.set_event_id(event_id4buffer);
                                ms.dbh.get_cd_from_db(cd, cur_db_id);
                                ms.dbh.insert_cd2db(cd, cur_db_id, Const.cr_id(), cur_parent);
                            } else {
                                ms.dbh.get_temp_cd_from_db(cd);
                                ms.dbh.insert_cd2db(cd, cur_db_id, Const.cr_id(), cur_parent);
                            }
                            cr_l_items4lv(DOWN);
                            set_adapter4lv();
                            break;
                        // Returns the chosen id to the caller with mode 5.
                        case 5: // MODE_CHOICE
                            intent = new Intent();
                            intent.putExtra("event_id", ms.event_id);
                            intent.putExtra("mode", 5);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                            break;
                        case 6: // "- Удал. папку"
                            ms.lis("MODE_DEL_FOLDER");
                            show_alert(6, ms.event_id);
                            break;
                        case 2: //  "Удал."
                            ms.lis("MODE_DEL");
                            show_alert(2, ms.event_id);
                            break;
                        // Only the id is remembered; the record is read from the database at paste
                        // time.
                        case 0: // копирование
                            ms.lis("MODE_COPY_TO_BUFFER");
                            copy_from_buffer = true;
                            event_id4buffer = l_items.get(cur_pos_lv).event_id;
                            ms.lis("-> event_id4buffer: " + event_id4buffer);
                            break;
                        case 1:
                            ms.lis("MODE_CREATE_FOLDER");
                            create_folder();
                            break;
                    }
                    break;
                default:
                    break;
            }
        } else {
            ms.lis("Result: Canceled");
        }
    }

    void go_to_aDialog(String event_id) {
        // The dialog gets the name, the folder-or-record flag and whether the row has children, so
        // it can offer the fitting actions.
        Intent intent = new Intent(this, aDialog4DB.class);
        intent.putExtra("event_id", event_id);
        intent.putExtra("name", ms.dbh.get_name4event_id(event_id));
        intent.putExtra("folder_record", ms.dbh.folder_or_record(event_id)); //  флаг - папка или запись
        intent.putExtra("contain_any_bode", ms.dbh.contains_items(event_id)); // для удаления папки
        startActivityForResult(intent, DLG_EDIT_REC);
    }

    void create_folder() {
        // The flag must be set before showDialog, because onPrepareDialog and the OK handler read
        // it.
        flag_get_name_from_dialog = FLAG_NEW_FOLDER;
        showDialog(1);
    }

    void show_list_db() {
        // aSync in list mode returns under code 23, where the chosen collection is loaded.
        Intent intent = new Intent(this, aSync.class);
        intent.putExtra("list_db", true);
        startActivityForResult(intent, 23);
    }

    private void set_adapter4lv() {
        // Resets only the delete-choice flag; the adapter itself is set by cr_l_items4lv.
        isChoice_is_del = false;
    }

    void show_alert(final int type, final String event_id) {
        String msg = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (type) {
            case 6:
            case 2:
                // Types 6 and 2 build the same question from the record's name; for any other type
                // the title stays empty.
                msg = getString(R.string.alert_del_record_0) + " \"" + ms.dbh.get_name4event_id(event_id)
                        + "\" ?";
                break;
            default:
                break;
        }

        builder.setTitle(msg).setCancelable(false)
                .setPositiveButton("Оk", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        switch (type) {
                            case 6:
                            case 2:
                                // Deletion is refused while the folder still holds sub-folders, so
                                // a tree is removed one level at a time.
                                if (ms.dbh.folder_with_folder(event_id)) {
                                    Toast.makeText(getApplicationContext(), "Папка содержит вложенные папки! " +
                                            "Необходимо сначала удалить их.", Toast.LENGTH_SHORT).show();
                                } else {
                                    ms.dbh.del_folder(cur_db_id, event_id);
                                    // The current level is listed again through DOWN, with no selected row.
                                    l_items = new ArrayList<>();
                                    ms.event_id = cur_parent;
                                    cr_l_items4lv(DOWN);
                                    set_adapter4lv();
                                }
                                break;
                            default:
                                break;
                        }
                        dialog.cancel();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Opens the name dialog, whose OK handler creates the collection through cr_new_db.
     */
    private void CrDB() {
        flag_get_name_from_dialog = FLAG_NEW_DB;
        showDialog(1);
    }

    @Override
    protected Dialog onCreateDialog(final int idd) {
        // showDialog builds the dialog once per id and reuses it, so the title and prefill set
        // here apply only to the first build; onPrepareDialog refreshes the title on each showing.
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        switch (flag_get_name_from_dialog) {
            case FLAG_NEW_FOLDER:
                adb.setTitle(R.string.dlg_inp_name_dir);
                break;
            case FLAG_NEW_DB:
                adb.setTitle(R.string.dlg_inp_name_db);
                break;
            case FLAG_CHANGE_NAME:
                adb.setTitle(R.string.dlg_change_name);
                break;
        }
        view = (LinearLayout) getLayoutInflater().inflate(R.layout.dlg_inp_name, null);
        adb.setView(view);
        // The field is kept in a member so that the popup and result handlers can prefill it
        // later.
        etDlgInpNameBase = (EditText) view.findViewById(R.id.etDlgInpName);
        etDlgInpNameBase.setText(name4change);
        final Button btDlgInpNameOk = (Button) view.findViewById(R.id.btDlgOk);
        Button btDlgInpNameCancel = (Button) view.findViewById(R.id.btDlgCancel);
        final Dialog dialog = adb.create();
        btDlgInpNameOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The text is read at press time; an empty name is passed on as it is.
                name_new_folder = etDlgInpNameBase.getText().toString();
                switch (flag_get_name_from_dialog) {
                    case FLAG_NEW_FOLDER:
                        // A folder reuses cd with jd 0, zero coordinates and empty texts, and is
                        // inserted under a fresh id at the shown level.
                        cd.set_parent_id(cur_parent);
                        cd.Name = name_new_folder;
                        cd.set_jd(0); //  признак папки
                        cd.set_tz(0);
                        cd.set_comment("");
                        cd.set_lat(0);
                        cd.set_lon(0);
                        cd.set_sex(1);
                        cd.set_city_id(0);
                        cd.set_city_name("");
                        cd.set_marker(0);
                        cd.set_zone("");

                        ms.dbh.insert_cd2db(cd, cur_db_id, Const.cr_id(), cur_parent);
                        break;
                    case FLAG_NEW_DB:
                        cr_new_db(name_new_folder);
                        break;
                    case FLAG_CHANGE_NAME:
                        ms.dbh.change_name(ms.event_id, name_new_folder);
                        break;
                    default:
                        break;
                }
                // Every purpose ends with a MID reload of the shown level; dismissDialog keeps the
                // dialog cached for the next showDialog.
                cr_l_items4lv(MID);
                set_adapter4lv();
                dismissDialog(idd);
            }
        });
        btDlgInpNameCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismissDialog(idd);
            }
        });
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        // The flag chooses the title in the same order as onCreateDialog, with the rename title
        // for every other value.
        dialog.setTitle(flag_get_name_from_dialog == FLAG_NEW_FOLDER ? R.string.dlg_inp_name_dir
                : flag_get_name_from_dialog == FLAG_NEW_DB ? R.string.dlg_inp_name_db : R.string.dlg_change_name);
    }

    /**
     * The new collection becomes current and is saved, a first record copied from cd is placed at
     * its root with its own new id, and the collection row is then added with its name and today's
     * date.
     */
    private void cr_new_db(String name_db) {
        cur_db_id = Const.cr_id();
        ms.ls.save_db_id(cur_db_id);
        ms.event_id = Const.cr_id();
        cd.set_event_id(ms.event_id);
        ms.dbh.insert_cd2db(cd, cur_db_id, ms.event_id, "0");
        ms.dbh.insert_db2tbl_db(cur_db_id, name_db, ms.dt.date2str_euro(new Date()));
        l_items = new ArrayList<>(); // no selected row, so ms.event_id keeps the new record's id
        LoadDB();
    }

    private void LoadDB() {
        // The collection name goes into ms.db_name before the MID reload.
        ms.db_name = ms.dbh.get_name_db(cur_db_id);
        ms.lis("LoadDB() db_name: " + ms.db_name + " cd.db_id: " + cur_db_id);
        cr_l_items4lv(MID); //  MID == загрузка
    }

    void go2item(int up_mid_down) {
        ms.lis("go2item() cur_parent: " + cur_parent + " up_mid_down: " + up_mid_down);
        // Resetting cur_click here makes the next plain tap act as a normal click again.
        cur_click = 0;
        cr_l_items4lv(up_mid_down);
        set_adapter4lv();
    }

    /**
     * Example: with cur_parent "A" and folder "B" tapped at position 1, ms.event_id becomes "B";
     * DOWN then shows B's children, and a later UP asks for B's parent and shows "A" again.
     */
    private void cr_l_items4lv(int up_mid_down) {
        ms.lis("cr_l_items4lv() up_mid_down: " + up_mid_down);
        try {
            // With an empty list or a stale index, ms.event_id keeps its earlier value and the
            // mode works from that.
            if ((l_items != null) && (cur_pos_lv < l_items.size()))
                ms.event_id = l_items.get(cur_pos_lv).event_id;
        } catch (NullPointerException e) {
            ms.save_log_error.add("cr_l_items4lv", e);
        }
        ms.lis("event_id: " + ms.event_id);
        String new_parent;
        switch (up_mid_down) {
            case UP: // к родителю
                String parent = cur_parent;
                new_parent = ms.dbh.get_parent(parent);
                ms.lis("UP new parent: " + new_parent + " parent: " + parent);
                break;
            case MID: // загрузка
                // MID shows the level of the current record, which reloads the same level after an
                // insert or a rename.
                new_parent = ms.dbh.get_parent4event_id(ms.event_id);
                ms.lis("MID new_parent: " + new_parent);
                break;
            case DOWN: // к ребенку
                new_parent = ms.event_id;
                ms.lis("DOWN new_parent: " + new_parent);
                break;
            default:
                // Any other value, such as the -1 used after changing the collection, goes to the
                // root.
                new_parent = "0";
                break;
        }
        cur_parent = new_parent;
        ms.lis("cur_parent: " + cur_parent);
        // The return button is visible only below the root.
        bt_return.setVisibility(cur_parent.equals("0") ? View.GONE : View.VISIBLE);
        try {
            // Lists only the direct children of new_parent in the current collection.
            Cursor c = ms.db_events
                    .rawQuery(" SELECT event_id , name , jd , tz , lat , lon FROM tbl_events WHERE db_id=?"
                                    + " AND parent=?",
                            new String[]{String.valueOf(cur_db_id), String.valueOf(new_parent)});
            if ((c != null) && (c.moveToFirst())) {
                l_items = new ArrayList<>();
                do {
                    // ms.event_id is overwritten for each row, so after the loop it holds the id
                    // of the last row listed.
                    ms.event_id = c.getString(c.getColumnIndexOrThrow("event_id"));
                    boolean folder = true, parent_0 = cur_parent.equals("0");
                    double jd = c.getDouble(c.getColumnIndexOrThrow("jd"));
                    double tz = c.getDouble(c.getColumnIndexOrThrow("tz"));
                    String date;
                    // Folders have jd 0 and show no date or place; records show a date made from
                    // jd and tz and coordinates in degree form.
                    if (jd == 0) { // папка
                        date = "";
                        str_lat = "";
                        str_lon = "";
                    } else {
                        folder = false;
                        ms.dt.set_jd(jd, tz);
                        date = ms.dt.getDateTimeStr(true);
                        str_lat = d2g.LatLon2GMS(c.getDouble(c.getColumnIndexOrThrow("lat")), true, true);
                        str_lon = d2g.LatLon2GMS(c.getDouble(c.getColumnIndexOrThrow("lon")), false, true);
                    }
                    boolean contain_any_body = ms.dbh.contains_items(ms.event_id);
                    l_items.add(new Item4Event(c.getString(c.getColumnIndexOrThrow("event_id")),
                            c.getString(c.getColumnIndexOrThrow("name")), date, str_lat + " "
                            + str_lon, parent_0, folder, contain_any_body));
                } while (c.moveToNext());
                c.close();
            } else {
                if (c != null) c.close();
                l_items = new ArrayList<>();
                // An empty level shows one placeholder row with id "0", flagged as a folder, so
                // the list is never empty.
                l_items.add(new Item4Event("0", "", "", "", cur_parent.equals("0"), true, false));
            }
            ie_adapter = new ItemEventAdapter(this, R.layout.item_event, l_items);
            // The adapter is posted to the main looper so that lv is changed on the UI thread
            // after the current work is done.
            Handler handler = new Handler(this.getBaseContext().getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    lv.setAdapter(ie_adapter);
                }
            });
        } catch (android.database.sqlite.SQLiteException e) {
            ms.save_log_error.add("cr_l_items4lv()", e);
        }
    }

    //*********************************************************
    public static void choice_item(int position, int mode_click) { // CLICK_ON_BUTTONS
        // The mode must be set before the simulated tap, because the click listener reads it at
        // once; lv must still be set by a live instance.
        cur_click = mode_click;
        ms.lis("aDataBase.choice_item() pos: " + position + " cur_click: " + cur_click);
        lv.performItemClick(null, position, 0L);
    }

    void onCl_bt_change_db(View view) {
        ms.lis("onCl_bt_change_db");
        Context wrapper = new ContextThemeWrapper(this, R.style.myMenuStyle);
        PopupMenu mListDB = new PopupMenu(wrapper, view);
        final ArrayList<String> l_id_items = new ArrayList<>();
        final ArrayList<String> l_name_items = new ArrayList<>();
        // The two lists are filled in parallel, so each menu item id is an index into both.
        ms.dbh.get_l_db(l_id_items, l_name_items);
        for (int i = 0; i < l_name_items.size(); i++) {
            mListDB.getMenu().add(0, i, 0, l_name_items.get(i));
        }
        mListDB.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The item id is a list index, so it maps back to the collection id, which LoadDB
                // then shows.
                cur_db_id = l_id_items.get(item.getItemId());
                ms.lis("cd.db_id: " + cur_db_id);
                LoadDB();
                return true;
            }
        });
        mListDB.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
            }
        });
        mListDB.show();
    }

// ************  вспомогательные процедуры  **************************************

    // таблица events в json формат
    void table2js() {
        // Reads every row of tbl_events without a db_id filter, under a header from get_title_db
        // for the current collection.
        String request = " SELECT * FROM tbl_events";
        Map<String, String> map = new HashMap<>();
        String res = "";
        try {
            Cursor c = ms.db_events.rawQuery(request, null);
            if ((c != null) && (c.moveToFirst())) {
                res = res.concat(get_title_db(cur_db_id));
                do {
                    for (String cn : c.getColumnNames()) {
                        switch (cn) {
                            // The four numeric columns are read as doubles, so they are stored as
                            // decimal text, for example 0 becomes "0.0"; every other column is
                            // read as text.
                            case "jd":
                                map.put(cn, String.valueOf(c.getDouble(c.getColumnIndexOrThrow(cn))));
                                break;
                            case "tz":
                                map.put(cn, String.valueOf(c.getDouble(c.getColumnIndexOrThrow(cn))));
                                break;
                            case "lat":
                                map.put(cn, String.valueOf(c.getDouble(c.getColumnIndexOrThrow(cn))));
                                break;
                            case "lon":
                                map.put(cn, String.valueOf(c.getDouble(c.getColumnIndexOrThrow(cn))));
                                break;
                            default:
                                map.put(cn, c.getString(c.getColumnIndexOrThrow(cn)));
                                break;
                        }
                    }
                    // The map is reused, so a row's values replace the previous row's under the
                    // same column names.
                    JSONObject json_obj = new JSONObject(map);
                    // разделитель между строками
                    res = res.concat(json_obj.toString() + (((c.getCount() - 1) == c.getPosition()) ? "" : ",\n"));
                } while (c.moveToNext());
                // The closing "]}" matches the open items array and the object begun by the
                // header.
                res = res.concat("]}"); //   хвост json-файла
                ms.lis("res: " + res);
                // Written only when at least one row exists; an empty table saves nothing.
                ms.ls.save2folder("js_res", res);
                c.close();
            }
        } catch (android.database.sqlite.SQLiteException e) {
            ms.save_log_error.add("table2js()", e);
        }
    }

    // заголовок Json
    String get_title_db(String db_id) {
        // Builds the opening of the JSON object from the collection row, ending with the start of
        // the items array.
        String request = " SELECT * FROM tbl_db WHERE db_id=?";
        String res = "";
        try {
            Cursor c = ms.db_events.rawQuery(request, new String[]{String.valueOf(db_id)});
            if ((c != null) && (c.moveToFirst())) {
                res = "{" + Const.hooks4js("name", c.getString(c.getColumnIndexOrThrow("name"))) + "," +
                        Const.hooks4js("id", c.getString(c.getColumnIndexOrThrow("db_id"))) + "," +
                        Const.hooks4js("vers", c.getString(c.getColumnIndexOrThrow("vers"))) + "," +
                        Const.hooks4js("comment", c.getString(c.getColumnIndexOrThrow("comment"))) + "," +
                        Const.hooks4js("access", c.getString(c.getColumnIndexOrThrow("access"))) + "," +
                        Const.hooks4js("author", c.getString(c.getColumnIndexOrThrow("author"))) + "," +
                        Const.hooks4js("marker", c.getString(c.getColumnIndexOrThrow("marker"))) + "," +
                        Const.hooks4db("items") + ": [";
            }
        } catch (android.database.sqlite.SQLiteException e) {
        }
        // Gives "" when the collection row is missing or the query fails, so the export then has
        // no header.
        return res;
    }

    void save_db_to_ext() {

    }

    // чтение базы из внешнего файла "db_ext" в папке "temp"
    void read_db_from_ext(String db_id) {
        // The file is read as JSON text, and its top-level fields become strings in mLP through
        // js2map.
        String load_js = ms.ls.read_str_from_folder_ext("temp", "db_ext");
        ms.lis("load_js: " + load_js);
        Map<String, String> mLP = new HashMap<>();
        js2map(load_js, mLP);
        try {
            // The items value arrives as JSON text from js2map and is parsed here as an array.
            JSONArray ar_items = new JSONArray(mLP.get("items"));
            for (int i = 0; i < ar_items.length(); i++) {
                JSONObject item_js_obj = new JSONObject(ar_items.getString(i));
                String event_id = item_js_obj.getString("id");
                // Rows whose id already exists are skipped, so importing the same file twice adds
                // nothing new.
                if (!ms.dbh.contains_event_id(event_id)) {
                    ContentValues cv = new ContentValues(); //  не содержит
                    // Every row goes into the given collection; the file's "id" becomes event_id,
                    // while parent and the other fields are copied as they are.
                    cv.put("db_id", db_id);
                    cv.put("parent", item_js_obj.getString("parent"));
                    cv.put("event_id", item_js_obj.getString("id"));
                    cv.put("name", item_js_obj.getString("name"));
                    cv.put("sex", item_js_obj.getInt("sex"));
                    cv.put("jd", item_js_obj.getDouble("jd"));
                    cv.put("tz", item_js_obj.getDouble("tz"));
                    cv.put("lat", item_js_obj.getDouble("lat"));
                    cv.put("lon", item_js_obj.getDouble("lon"));
                    cv.put("city_id", item_js_obj.getInt("city_id"));
                    cv.put("cityname", item_js_obj.getString("cityname"));
                    cv.put("marker", item_js_obj.getInt("marker"));
                    cv.put("comment", item_js_obj.getString("comment"));
                    try {
                        ms.db_events.insert("tbl_events", null, cv);
                    } catch (android.database.sqlite.SQLiteException e) {
                        ms.save_log_error.add("ins2db() db_id: " + db_id + " id: " + event_id, e);
                    }
                }
            }
        } catch (NullPointerException e) {
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // парсинг строки js_str типа name:value в map типа (Map<String, String> map)
    void js2map(String js_str, Map<String, String> map) {
        JSONObject jsonObject;
        try {
            // The text is trimmed before parsing, so surrounding whitespace is allowed.
            jsonObject = new JSONObject(js_str.trim());
            // получаем все ключи объекта
            Iterator<String> keys = jsonObject.keys();
            String key;
            while (keys.hasNext()) {
                key = keys.next();
                // Values are taken with getString, so nested arrays or objects are stored as their
                // JSON text for later parsing; a parse failure leaves the map empty.
                map.put(key, jsonObject.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
