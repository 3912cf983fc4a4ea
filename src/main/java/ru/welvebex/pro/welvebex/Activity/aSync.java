/*
 * Lets the user sync event databases and app settings between the device and a remote server, pick
 * a database, or delete one. onCreate chooses one of two layouts from the "mode" extra (36 for the
 * database list, 37 for settings), installs the progress handler and starts a login check. Each
 * server call builds a URL with CreateRequest and runs the blocking UplToServer inside
 * SendTaskToServer. The reply is routed by its request_id header to one of the after_answer or
 * update handlers, which chain further calls: login check, then list download, then show_list_db
 * merging tbl_db rows with the server map into l_db_id. Static state (l_db_id, cur_pos, cur_mode,
 * progressHandler, context) lets the list adapter trigger actions through choice_item and lets
 * background threads drive the progress dialog.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.DBHelper;
import ru.welvebex.pro.welvebex.HeaderResponse;
import ru.welvebex.pro.welvebex.Item4DB;
import ru.welvebex.pro.welvebex.ItemListDBAdapter;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.Sync.CreateRequest;
import ru.welvebex.pro.welvebex.cAspect;
import ru.welvebex.pro.welvebex.conv.ClrConvert;
import ru.welvebex.pro.welvebex.conv.Str2Int;
import ru.welvebex.pro.welvebex.ms;

/**
 * Most fields are static so that the adapter's choice_item callback and the static show_toast can
 * reach the current screen; a new instance's onCreate overwrites them.
 */
public class aSync extends Activity {
    /**
     * Created in crHandler on the thread running onCreate; worker threads and HTTP callbacks send
     * it integer codes (see crHandler) to open or close the progress dialog.
     */
    static Handler progressHandler;
    /**
     * Request code set before each send; UplToServer only uses it for the log label from
     * get_flag_request, while replies are dispatched by the request_id header.
     */
    static int cur_flag_request;
    /**
     * Application context kept statically so the static show_toast can build toasts from any
     * thread.
     */
    static Context context;
    /**
     * Assigned only in the mode 36 branch of onCreate; fill_lv_list checks mode_sync before
     * touching it.
     */
    static ListView lv_list_db;

    SendTaskToServer send_task;
    HeaderResponse hr;
    /**
     * Rows shown in the list. fill_lv_list and show_list_db replace it with a fresh list, and
     * cur_pos indexes it everywhere else, so cur_pos only means something against the list
     * currently on screen.
     */
    static ArrayList<Item4DB> l_db_id = new ArrayList<>();

    ItemListDBAdapter item_list_db_adapter;
    /**
     * Row index set by the click listener and by choice_item; later read by onClickOk,
     * run_thread_download_db and update_db_after_response.
     */
    static int cur_pos = 0;
    /**
     * Action for the next click, set by choice_item: 4 uploads, 5 downloads, 6 asks to delete, any
     * other value selects the database.
     */
    static int cur_mode;
    /**
     * Server databases keyed by id, filled by after_answer_list_db and read by show_list_db; the
     * Item4DB use flag marks entries already matched with a device row.
     */
    Map<String, Item4DB> m_db_server;

    /**
     * These three are static and assigned from string resources only in the mode 37 branch of
     * onCreate; the mode 36 click handler shows them as toasts.
     */
    static String msg_not_db;
    static String msg_not_db_server;
    static String msg_count_rec_big;

    /**
     * Id of the clicked row; read by delete_db and down_new_db, and overwritten from the reply in
     * update_db_after_response.
     */
    String cur_db_id;
    ProgressDialog pd_sync;

    CreateRequest cr_req;

    /**
     * Chooses own databases (0) or other authors' databases (1); cr_list, show_list_db and
     * get_list_db_from_server all read it.
     */
    static int flag_who_author;
    final int FLAG_AUTHOR_IS_ME = 0;
    final int FLAG_AUTHOR_IS_NOT_ME = 1;

    /**
     * Random code sent to aDeletedDialog; delete_db runs only when the dialog returns the same
     * value.
     */
    int verify_code;

    String author_name = "";
    String user_id = "";
    double pay_days = 0;

    /**
     * JSON keys shared by cr_settings_json for uploads and after_answer_set_down for downloads, so
     * both directions use the same names.
     */
    public final String HOUSE_SYSTEM_S = "house_system";
    public final String TRUE_POSITION_S = "true_position";
    public final String TOPO_CENTER_S = "topo_center";
    public final String LEFT_DIRECTION_S = "left_direction";
    public final String FROM_OVEN_S = "from_oven";
    public final String START_TOP_S = "start_top";
    public final String ORBISES_S = "orbises";
    public final String MOBILE_S = "mobile";

    /**
     * Layout mode from the intent: 36 shows the database list, 37 the settings screen, and any
     * other value sets no layout.
     */
    static int mode_sync = 36;

    TextView tv_authorisation;
    String msg4pd = "";

    /**
     * Context and CreateRequest are set before the switch because the mode 36 handlers and
     * getLoginCheck send requests through cr_req.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getApplicationContext();
        cr_req = new CreateRequest(context);
        mode_sync = getIntent().getIntExtra("mode", 36);
        flag_who_author = FLAG_AUTHOR_IS_ME;
        ms.lis("mode_sync: " + mode_sync);

        switch (mode_sync) {
            case 36: {
                setContentView(R.layout.a_sync); // Показать a_sync.xml
                lv_list_db = (ListView) findViewById(R.id.lv_list_db); // список баз
                // Each click first records pos and the clicked id, then acts on cur_mode, which
                // choice_item sets just before it calls performItemClick.
                lv_list_db.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, int pos, long type) {
                        ms.lis("pos: " + cur_pos + "  cur_mode: " + cur_mode);
                        cur_pos = pos;
                        cur_db_id = l_db_id.get(pos).id;
                        switch (cur_mode) {
                            case 4: //  выгрузить БД на сервер
                                ms.lis("lv.click(): CLICK_UPLOAD_DB");
                                // Upload needs a connection, a stored "lp" login and a row with
                                // absent_in_device and access both true; cr_list gives access true
                                // only in own mode, otherwise the allow message is shown.
                                if (internet_ok(true)) {
                                    if (ms.ls.f_f_exist("set", "lp")) {
                                        if (l_db_id.get(pos).absent_in_device) {
                                            if (l_db_id.get(pos).access)  {
                                                // Code 1 is the upload request; the reply lands in
                                                // after_answer_upload_db.
                                                cur_flag_request = 1;
                                                run_thread_upload_db(l_db_id.get(pos).id);
                                            }
                                            else
                                                show_toast(getString(R.string.allow));
                                        } else
                                            show_toast(msg_not_db);
                                    } else
                                        authorization();
                                }
                                break;
                            case 5: // загружаем БД с сервера
                                ms.lis("lv.click(): CLICK_DOWNLOAD_DB");
                                if (internet_ok(true)) {
                                    if (ms.ls.f_f_exist("set", "lp")) {
                                        if (l_db_id.get(pos).absent_in_server) {
                                            // Downloads are limited to fewer than 3000 server
                                            // records: a count of 2999 passes, 3000 shows
                                            // msg_count_rec_big.
                                            if (l_db_id.get(pos).count_server < 3000) {
                                                cur_flag_request = 2;
                                                run_thread_download_db();
                                            } else
                                                show_toast(msg_count_rec_big);
                                        } else
                                            show_toast(msg_not_db_server);
                                    } else {
                                        authorization();
                                    }
                                }
                                break;
                            case 6: // на удаление
                                go_to_deleted_dialog();
                                break;
                            default:
                                ms.lis("default pos: " + pos);
                                // Plain selection: only rows with absent_in_device true can be
                                // chosen; the id goes to save_db_id and the caller receives
                                // RESULT_OK without a data intent.
                                if (l_db_id.get(pos).absent_in_device) {
                                    ms.ls.save_db_id(l_db_id.get(pos).id);
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    show_toast(getString(R.string.db_not_in_device));
                                }
                                break;
                        }
                    }
                });
                break;
            }
            case 37: {
                // Settings layout; its buttons call the on_cl_bt_* handlers below.
                setContentView(R.layout.a_sync_set); // Показать a_sync_set.xml
                tv_authorisation = (TextView) findViewById(R.id.tv_authorisation); // статус авторизации

                msg_not_db = getString(R.string.m_not_db_device);
                msg_not_db_server = getString(R.string.m_not_db_server);
                msg_count_rec_big = getString(R.string.msg_count_rec_big);

                // The "lp" entry holds user_id;name;hash as written by after_answer_log_pas; for
                // "42;name;abc" user_id becomes "42" and author_name "name". With fewer than two
                // fields both stay empty.
                if (ms.ls.read_str("set", "lp")) {
                    tv_authorisation.setText(getString(R.string.authorization_ok));
                    tv_authorisation.setTextColor(Color.BLACK);
                    String[] us_name_hash = ms.ls.result.trim().split(";");
                    if (us_name_hash.length > 1) {
                        author_name = us_name_hash[1];
                        user_id = us_name_hash[0];
                    }
                } else {
                    tv_authorisation.setText(getString(R.string.authorization_cancel));
                    tv_authorisation.setTextColor(Color.RED);
                }
                break;
            }
            default: {
                break;
            }
        }
        // The handler must exist before getLoginCheck, which at once sends message 7 to it.
        crHandler();
        getLoginCheck();
    } // onCreate()

    void fill_lv_list() {
        // Device-only refresh used when offline or when a child activity returns without
        // RESULT_OK; it returns at once outside mode 36 because lv_list_db belongs to that layout.
        if (mode_sync != 36) return;
        l_db_id = new ArrayList<Item4DB>();
        cr_list(l_db_id, flag_who_author);
        // A new adapter is built over the new list, since l_db_id now refers to a different
        // ArrayList.
        item_list_db_adapter = new ItemListDBAdapter(this, R.layout.item_list_db, l_db_id);
        lv_list_db.setAdapter(item_list_db_adapter);
    }

    public static void choice_item(int pos, int mode_click) {
        // Entry point for ItemListDBAdapter. cur_mode must be set before performItemClick because
        // the listener switches on it; the click runs the listener directly with a null view.
        cur_pos = pos;
        cur_mode = mode_click;
        ms.lis("from ItemListDBAdapter choice_item() pos: " + pos + " mode_click: " + mode_click);
        lv_list_db.performItemClick(null, pos, 0);
    }

    public static int rnd(int showCount) {
        // Returns a whole number from 0 to showCount inclusive: Math.random() is below 1, so for
        // 9999 the product is below 10000 and the cast gives 0 to 9999.
        return (int) (Math.random() * (showCount + 1));
    }

    void go_to_deleted_dialog() {
        Intent intent = new Intent(this, aDeletedDialog.class);
        // The assignment inside putExtra stores the code in verify_code as it is sent; request 24
        // brings the dialog's answer back to onActivityResult.
        intent.putExtra("verify_code", verify_code = rnd(9999));
        startActivityForResult(intent, 24);
    }

    void authorization() {
        ms.lis("authorization()");
        // Request 21 is handled in onActivityResult, which forwards the login and password to
        // after_l_p.
        Intent intent = new Intent(aSync.this, aLogPas.class);
        startActivityForResult(intent, 21);
    }

    public void onClick_sync(View v) {
        // Layout onClick handler; only bt_authorization does anything.
        switch (v.getId()) {
            case R.id.bt_authorization: {
                authorization();
                break;
            }
            default: {
                break;
            }
        }
    }

    void delete_db() {
        // Deletes the events first and then the tbl_db row for cur_db_id, both with bound
        // parameters, then runs getLoginCheck so the list is rebuilt from the server, or from the
        // device when offline.
        String db_id = cur_db_id;
        ms.lis("db_id: " + db_id);
        String request = " DELETE  FROM tbl_events WHERE db_id=?";
        ms.db_events.execSQL(request, new Object[]{db_id});
        request = " DELETE  FROM tbl_db WHERE db_id=?";
        ms.db_events.execSQL(request, new Object[]{db_id});
        getLoginCheck();
    }

    public static void get_title_db(String req_db_id, StringBuffer sb) {
        // Appends the opening of an upload body: an object with name, id, vers fixed at 2,
        // comment, author, marker and deleted from the tbl_db row, ending in an open items array.
        // Callers must append the items and the closing ]}. Nothing is appended when no row
        // matches or SQLite throws.
        try {
            Cursor c = ms.db_events.rawQuery(" SELECT * FROM tbl_db WHERE db_id=?", new String[]{req_db_id});
            if (c != null) {
                if (c.moveToFirst()) {
                    sb.append("{" + Const.quote("name") + ":" + Const.quote(c.getString(c.getColumnIndexOrThrow("name"))) + ",");
                    sb.append(cr_str4js("id", c.getString(c.getColumnIndexOrThrow("db_id")), true));
                    sb.append(cr_str4js("vers", String.valueOf(2), true));
                    sb.append(cr_str4js("comment", c.getString(c.getColumnIndexOrThrow("comment")), true));
                    sb.append(cr_str4js("author", c.getString(c.getColumnIndexOrThrow("author")), true));
                    sb.append(cr_str4js("marker", c.getString(c.getColumnIndexOrThrow("marker")), true));
                    sb.append(cr_str4js("deleted", c.getString(c.getColumnIndexOrThrow("deleted")), true));
                    sb.append(Const.quote("items") + ":[");
                }
                c.close();
            }
        } catch (SQLiteException e) {
        }
    }

    static String cr_request4down_new_db(Item4DB i4db) {
        // Builds the download request body from a list row, using the server name and
        // last_at_server. The caller closes the open items array with ]}.
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        sb.append(cr_str4js("name", i4db.name_server, true));
        sb.append(cr_str4js("id", i4db.id, true));
        sb.append(cr_str4js("vers", String.valueOf(2), true));
        sb.append(cr_str4js("comment", i4db.comment, true));
        sb.append(cr_str4js("author", i4db.author, true));
        sb.append(cr_str4js("last_at", String.valueOf(i4db.last_at_server), true));
        sb.append(cr_str4js("marker", String.valueOf(i4db.marker), true));
        // sign is the MD5 hex of name_server, marker, id, the constant text and uid concatenated
        // in that order.
        sb.append(cr_str4js("sign", md5(i4db.name_server + i4db.marker + i4db.id + "SIGN_SALT_PLACEHOLDER" + i4db.uid), true));
        sb.append(Const.quote("items") + ":[");
        return sb.toString();
    }

    static String cr_str4js(String s1, String s2, boolean zpt) {
        // Returns one member, quote(s1):quote(s2), with a trailing comma when zpt is true; the
        // value is always quoted, so vers 2 is sent as a string.
        return Const.quote(s1) + ":" + Const.quote(s2) + (zpt ? "," : "");
    }

    public void AlDial3(){
        // Yes calls showDialog(1); No only closes the dialog.
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setMessage("Войти под своим логином?"); // сообщение
        ad.setPositiveButton("Да", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                showDialog(1);
            }
        });
        ad.setNegativeButton("Нет", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
            }
        });
        ad.create().show();
    }

    public void onClickOk(View v) {
        // Returns the id of the row at cur_pos as db_id_choice, so cur_pos must index the list
        // currently shown.
        Intent intent = new Intent();
        intent.putExtra("OK", true);
        intent.putExtra("db_id_choice", l_db_id.get(cur_pos).id);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void onClickCancel(View v) {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 21: {
                    boolean result_ok = data.getBooleanExtra("result_ok", false);
                    if (result_ok) {
                        try {
                            // The login and password are forwarded only when aLogPas set
                            // result_ok.
                            String log = data.getStringExtra("log");
                            String pas = data.getStringExtra("pas");
                            after_l_p(log, pas);
                        } catch (NullPointerException e) {}
                    }
                    break;
                }
                case 24: {
                    int ver_code = 0;
                    try {
                        ver_code = data.getIntExtra("verify_code", 0);
                    } catch (NullPointerException e) {}
                    // Deletion runs only when the returned code equals the one sent in
                    // go_to_deleted_dialog.
                    if (verify_code == ver_code) {
                        delete_db();
                    }
                    break;
                }
                default:
                    break;
            }
        } else {
            fill_lv_list();
            ms.lis("Result: Canceled");
        }
    }

    void after_l_p(String l, String p) {
        // Sends the login request from cr_request_l_p with code 0; the reply reaches
        // after_answer_log_pas through the request_id header. Offline, internet_ok shows a toast
        // and nothing is sent.
        ms.lis("after_l_p()");
        String url_query = cr_req.cr_request_l_p(l, p);
        cur_flag_request = 0;
        if (internet_ok(true)) {
            send_task = new SendTaskToServer();
            send_task.execute(url_query, "", "");
        }
    }

    public void on_cl_bt_upload_settings(View v) {
        run_thread_upload_settings();
    }

    private void run_thread_upload_settings() {
        // Shows dialog 4, uploads, then sends 0. upload_settings_to_server only queues the HTTP
        // task, so this 0 can come before the reply; UplToServer sends its own 0 when the reply
        // arrives.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                progressHandler.sendEmptyMessage(4);
                upload_settings_to_server();
                progressHandler.sendEmptyMessage(0);
            }
        });
        t.start();
    }

    private void run_thread_download_settings() {
        // Same pattern as the upload: dialog 4, queue the code 7 request, then 0; the reply is
        // applied in after_answer_set_down.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                progressHandler.sendEmptyMessage(4);
                download_settings_from_server();
                progressHandler.sendEmptyMessage(0);
            }
        });
        t.start();
    }

    private void run_thread_load_settings(final int type) {
        // Restores defaults on a new thread between messages 99 and 0; only type 0 does any work,
        // loading all settings for numKit.
        ms.lis("run_thread_load_settings() type = " + type);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                progressHandler.sendEmptyMessage(99); // Восстановление default
                switch (type) {
                    case 0: {
                        ms.load_set.load_all_settings(ms.numKit);
                        break;
                    }
                }
                progressHandler.sendEmptyMessage(0);
            }
        });
        t.start();
    }

    public void on_cl_bt_download_settings(View v) {
       run_thread_download_settings();
    }

    public void on_cl_bt_default_settings(View v) {
        // Asks for confirmation first; the restore itself starts only from the dialog's OK button.
        ms.lis("on_cl_bt_default_settings");
        show_alert(0);
    }

    void show_alert(final int type) {
        // setCancelable(false) means only the buttons close the dialog, and only OK with type 0
        // starts run_thread_load_settings; other types get an empty title.
        AlertDialog.Builder builder = null;
        String msg;
        builder = new AlertDialog.Builder(this);

        switch (type) {
            case 0: {
                msg = getString(R.string.alert_default_set);
                break;
            }
            default:
                msg = "";
        }
        builder.setTitle(msg)
                .setCancelable(false)
                .setPositiveButton("Оk",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                switch (type) {
                                    case 0:
                                        run_thread_load_settings(type);
                                        break;
                                }
                                dialog.cancel();
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void on_cl_bt_db_my(View v) {
        // flag_who_author is set first because get_list_db_from_server and the later cr_list both
        // read it.
        flag_who_author = FLAG_AUTHOR_IS_ME;
        get_list_db_from_server();
    }

    public void on_cl_bt_db_author(View v) {
        // Same as on_cl_bt_db_my but for other authors, request code 4.
        flag_who_author = FLAG_AUTHOR_IS_NOT_ME;
        get_list_db_from_server();
    }

    public void on_cl_bt_db_del(View v) {
        String event_id = "1607161844572HGN";
        DBHelper.del_record(event_id);
    }

    void get_list_db_from_server() {
        // Asks the server for own (code 3) or other authors' (code 4) databases when online,
        // logged in and get_pay_date() is at least 1. Offline it falls back to the device-only
        // list; with no stored login it does nothing.
        ms.lis("get_list_db_from_server()");
        if (internet_ok(true)) {
            if (ms.ls.f_f_exist("set", "lp")) {
                progressHandler.sendEmptyMessage(7);
                boolean temp = true;
                // temp is always true, so only the pay date decides.
                if (temp && ms.setScr.get_pay_date() >= 1) {
                    switch (flag_who_author) {
                        case FLAG_AUTHOR_IS_ME: { // свои
                            cur_flag_request = 3;
                            break;
                        }
                        case FLAG_AUTHOR_IS_NOT_ME: { // чужие
                            cur_flag_request = 4;
                            break;
                        }
                    }
                    String url_query = cr_req.cr_request(cur_flag_request);
                    String js = "";
                    ms.lis("get_list_db_from_server() url_query: " + url_query);
                    send_task = new SendTaskToServer();
                    send_task.execute(url_query, js, "");
                } else {
                    ms.lis("ELSE get_list_db_from_server()");
                    show_toast("2131821025");
                }
            }
        } else {
            ms.lis("internet is not Ok");
            fill_lv_list();
        }
    }

    void getLoginCheck() {
        // First step of the chain started by onCreate. Online with a stored login it sends code 5,
        // whose reply goes to after_answer_loginCheck; online without a login it opens aLogPas;
        // offline it shows the device-only list.
        if (internet_ok(true)) {
            if (ms.ls.f_f_exist("set", "lp")) {
                progressHandler.sendEmptyMessage(7);
                cur_flag_request = 5;
                String url_query = cr_req.cr_request(cur_flag_request);
                String js = "";
                ms.lis("getLoginCheck() url_query: " + url_query);
                send_task = new SendTaskToServer();
                send_task.execute(url_query, js, "");
            } else {
                authorization();
            }
        } else {
            fill_lv_list();
        }
    }

    // Ответ в onSuccess()
    void after_answer_loginCheck(String str_response) {
        // Handles the code 5 reply: saves the paid period and, on state ok, the zt permission,
        // then continues to the database list in mode 36.
        Map<String, String> mLP = new HashMap<String, String>();
        js2map(str_response, mLP);
        String s = mLP.get("pay_days");

        // A missing pay_days key gives null, which makes parseDouble throw NullPointerException
        // and is taken as 0.
        try {
            pay_days = Double.parseDouble(s);
        } catch (NullPointerException e) {
            pay_days = 0.0;
        }
        // Saves pay_days added to get_cur_jd(0): 30 days with a current value of 1000.5 saves
        // "1030.5".
        ms.ls.save2folder("set", "pay_days", String.valueOf(pay_days + ms.dt.get_cur_jd(0)));

        // Comparing from the literal means a missing state counts as not ok instead of throwing.
        if ("ok".equals(mLP.get("state"))) {
            // сохранение прав на доступ к потоку зодиак
            save_zt_perm(mLP.get("zpoint"));
            ms.lis("zpoint: " + mLP.get("zpoint"));
            ms.lis("mode_sync: " + mode_sync);
            switch (mode_sync) {
                case 36: {
                    get_list_db_from_server();
                    break;
                }
                default: {
                    break;
                }
            }
        } else {
            ms.lis("STATE loginCheck not ok");
        }
    }

    void save_zt_perm(String perm) {
        // Only the value "1" changes anything: it converts to 1, sets the permission true and
        // saves it under zt_access. Any other value leaves the stored permission as it was.
        if (perm.equals("1")) {
            int zt_perm = 0;
            try {
                zt_perm = new Str2Int().convert(perm, 0);
            } catch (NullPointerException e) {
                zt_perm = 0;
            }
            ms.setScr.set_zt_perm((zt_perm == 1)? true: false);
            ms.ls.save_bool2folder("set", "zt_access", ms.setScr.get_zt_perm());
        }
    }

    // Ответ в onSuccess()
    void after_answer_log_pas(String str_response) {
        // An error state reopens aLogPas with the server's error and state, again as request 21,
        // so the user can retry. Otherwise user_id;name;hash is stored as "lp", the format that
        // onCreate and get_uid split, and mode 36 goes on to the list.
        Map<String, String> mLP = new HashMap<String, String>();
        js2map(str_response, mLP);
        if (mLP.get("state").equals("error")) {
            Intent intent = new Intent(this, aLogPas.class);
            intent.putExtra("error", mLP.get("error"));
            intent.putExtra("state", mLP.get("state"));
            startActivityForResult(intent, 21);
        } else {
            // запись аутентификационных данных в файл

            ms.ls.save2folder("set", "lp", mLP.get("user_id") + ";" + mLP.get("name") + ";" + mLP.get("hash"));
            if (mode_sync == 36) get_list_db_from_server();
        }
    }

    // Ответ в onSuccess()
    void after_answer_upload_db() {
        // Reads the reply from the "upload.db" copy that onSuccess saves just before calling this,
        // so that save has to come first.
        ms.lis("after_answer_upload_db()");
        progressHandler.sendEmptyMessage(5); // парсинг эвентов
        Map<String, String> mLP = new HashMap<String, String>();
        String str_response = ms.ls.read_str_from_path_set("upload.db");
        js2map(str_response, mLP);
        String db_id;
        int marker;
        int cnt_items;
        JSONArray ar_items;
        JSONObject item_js_obj;

        try {
            if (mLP.get("state").equals("ok")) {
                ar_items = new JSONArray(mLP.get("items"));
                for (cnt_items = 0; cnt_items < ar_items.length(); cnt_items++) {
                    item_js_obj = new JSONObject(ar_items.getString(cnt_items));
                    item_js_obj.keys();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // On state ok the returned id and marker go to upd_marker_db, the dialog is closed and the
        // list is requested again; marker stays 0 if the conversion throws NullPointerException.
        db_id = "0";
        marker = 0;
        if (mLP.get("state").equals("ok")) {
            try {
                db_id = mLP.get("id");
                marker = new Str2Int().convert(mLP.get("marker"));

            } catch (NullPointerException e) {}

            ms.dbh.upd_marker_db(db_id, marker);
            progressHandler.sendEmptyMessage(0);
            get_list_db_from_server();
        }
    }

    // Ответ в onSuccess()
    void update_db_after_response(String str_response) {
        // Applies a downloaded database only when the sign matches. The dialog opened with 5 is
        // closed at the end whether or not it matched.
        ms.lis("update_lv_after_response()");
        progressHandler.sendEmptyMessage(5); // парсинг эвентов
        Map<String, String> mLP = new HashMap<String, String>();

        js2map(str_response, mLP);
        // Expected sign: MD5 hex of name, marker, id, the constant text, author and uid in that
        // order, compared with the reply's sign field.
        String sign = md5(mLP.get("name") + mLP.get("marker") + mLP.get("id") + "SIGN_SALT_PLACEHOLDER" + mLP.get("author") + mLP.get("uid"));

        if (sign.equals(mLP.get("sign"))) {
            ms.lis("Сигны совпали");
            Item4DB i4db = new Item4DB();
            i4db.id = mLP.get("id");
            i4db.marker = new Str2Int().convert(mLP.get("marker"));
            // The name comes from the row at cur_pos, so cur_pos must still point at the clicked
            // row when the reply arrives.
            i4db.name = l_db_id.get(cur_pos).name_server;
            i4db.author = mLP.get("author");
            i4db.uid = mLP.get("uid");
            i4db.comment = mLP.get("comment");
            // Without a zone in the reply, one is looked up from lat and lon, each defaulting to
            // "0", and added to mLP.
            if (!mLP.containsKey("zone")) {
                String lat = "0";
                String lon = "0";
                if (mLP.containsKey("lat"))
                    lat =  mLP.get("lat");
                if (mLP.containsKey("lon"))
                    lon =  mLP.get("lon");
                String zone = ms.dbh.find_time_zone(Double.valueOf(lat), Double.valueOf(lon));
                mLP.put("zone", zone);
            }
            cur_db_id = mLP.get("id");
            // Events are inserted before the deletions below, so ids listed in deleted are removed
            // even if this insert just added them.
            ms.dbh.ins2db_from_js(cur_db_id, mLP.get("items"), i4db.marker);

            if (mLP.containsKey("deleted"))
                i4db.deleted = mLP.get("deleted");
            ms.lis("deleted: " + i4db.deleted);
            // deleted is a semicolon list: "a;b" deletes records a and b; an empty string deletes
            // nothing.
            if (!i4db.deleted.equals("")) {
                String ar_del[] = i4db.deleted.split(";");
                for (String id_del: ar_del) {
                    DBHelper.del_record(id_del);
                }
            }
            // The tbl_db entry is written last, after its events.
            ms.dbh.insert_db2tbl_db(i4db);
        }
        progressHandler.sendEmptyMessage(0);
    }


    boolean str2bool(String s) {
        // Only the exact text "true" gives true; "True" or "1" give false.
        return s.equals("true");
    }

    // Ответ в onSuccess()
    void after_answer_set_down(String str_response) {
        // Applies settings downloaded with code 7. Each known key is applied only when present. A
        // JSONException stops at the failing key, keeps those already applied and skips
        // save_ephem_json, yet aspects and orbises read before the failure are still saved below,
        // and load_mobile_json runs for every non-empty reply.
        ms.lis("after_answer_set_down()");

        ms.ls.save2set("test", str_response);

        if (!str_response.equals("")) {
            String aspects = "";
            String orbises = "";
            JSONObject jo;
            try {
                jo = new JSONObject(str_response.trim());
                if (jo.has(HOUSE_SYSTEM_S))
                    ms.set_eph.set_house_system(jo.getString(HOUSE_SYSTEM_S));
                if (jo.has(TRUE_POSITION_S))
                    ms.set_eph.set_true_position(jo.getBoolean(TRUE_POSITION_S));
                if (jo.has(TOPO_CENTER_S))
                    ms.set_eph.set_topo_center(jo.getBoolean(TOPO_CENTER_S));

                if (jo.has(LEFT_DIRECTION_S))
                    ms.setScr.left_direction = jo.getBoolean(LEFT_DIRECTION_S);

                if (jo.has(FROM_OVEN_S))
                    ms.setScr.from_oven = (jo.getInt(FROM_OVEN_S) == 1)? true: false;

                if (jo.has(START_TOP_S))
                    ms.setScr.start_top = jo.getBoolean(START_TOP_S);
                if (jo.has("aspects.json"))
                    aspects = jo.getString("aspects.json");
                if (jo.has(ORBISES_S))
                    orbises = jo.getString(ORBISES_S);
                // Stored under mobile.json before load_mobile_json runs at the end.
                if (jo.has(MOBILE_S))
                    ms.ls.save2set("mobile.json", jo.getString(MOBILE_S));
                ms.load_set.save_ephem_json(ms.set_eph);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // An empty or missing aspects value leaves the stored aspects.json untouched; the same
            // holds for orbises.
            if (!aspects.equals("")) {
                ms.ls.save2set("aspects.json", aspects);
            }

            ms.lis("12");
            if (!orbises.equals("")) {
                parsing_orbises(orbises);
            }
            ms.lis("13");

            // Загрузка настроек
            ms.load_set.load_mobile_json(ms.setScr, ms.numKit);
            ms.lis("14");
        }
    }

    void parsing_aspects(String s) {
        // Each top-level key is an aspect name and its value a JSON object with clr, a hex colour
        // converted by ClrConvert.hex2Rgb, and line; both update the tbl_asp row for that aspect.
        // A bad entry is skipped and the rest continue, and aspect settings are reloaded once at
        // the end.
        ms.lis("parsing_aspects()");
        Map<String, String> mResponce = new HashMap<String, String>();
        JSONObject jsonObject;
        js2map(s, mResponce);
        String asp_value, asp_set;
        Iterator<Map.Entry<String, String>> iter = mResponce.entrySet().iterator();
        String clr;
        String line;
        int clr_int;
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            asp_value = entry.getKey().toString();
            asp_set = entry.getValue().toString();
            try {
                jsonObject = new JSONObject(asp_set);
                clr = jsonObject.getString("clr");
                clr_int = ClrConvert.hex2Rgb(clr);
                line = jsonObject.getString("line");
                try {
                    ms.db_set.execSQL(" UPDATE tbl_asp SET  line=? , clr=?  WHERE asp=?",
                            new Object[]{line, clr_int, asp_value});
                } catch (SQLiteException e) {
                    ms.save_log_error.add("parsing_aspects_0()", e);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ms.load_set.load_aspect_setting();
    }

    void parsing_orbises(String s) {
        // Expects kit name, then aspect name, then an object with an orb array and an optional
        // orb_r array. Kit and aspect names become their positions in LIST_TC_NAME and
        // cAspect.LIST_ASP, and the array index j becomes type_obj. For example "orb":[8,6] sets
        // orb_s 8.0 for type_obj 0 and 6.0 for type_obj 1.
        Map<String, String> mResponce = new HashMap<String, String>();
        JSONObject j0;
        JSONArray json_ar;
        String key;
        String value;
        int tc_id;
        js2map(s, mResponce);
        String asp_value, value_tc;
        Iterator<Map.Entry<String, String>> iter = mResponce.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            key = entry.getKey().toString();
            value = entry.getValue().toString();
            // indexOf gives -1 for an unknown kit name, and -1 is used as is in the WHERE clause;
            // the same holds for asp_id.
            tc_id = ms.LIST_TC_NAME.indexOf(key);
            Map<String, String> m_tc = new HashMap<String, String>();
            js2map(value, m_tc);
            Iterator<Map.Entry<String, String>> iter_tc = m_tc.entrySet().iterator();
            while (iter_tc.hasNext()) {
                Map.Entry<String, String> entry_tc = iter_tc.next();
                asp_value = entry_tc.getKey().toString();
                value_tc = entry_tc.getValue().toString();
                int asp_id = cAspect.LIST_ASP.indexOf(asp_value);

                try {
                    j0 = new JSONObject(value_tc.trim());
                    String orb = j0.getString("orb");
                    String orb_r;
                    try {
                        json_ar = new JSONArray(orb);
                        for (int j = 0; j < json_ar.length(); j++) {
                            double val = Double.parseDouble(json_ar.getString(j));
                            try {
                                ms.db_set.execSQL(" UPDATE tbl_orb SET orb_s=" + val +
                                        " WHERE kit_orb_id=" + tc_id + " AND " +
                                        "type_obj=" + j + " AND " +
                                        "asp_id=" + asp_id);
                            } catch (SQLiteException e) {
                                ms.save_log_error.add("parsing_orbises_0()", e);
                            }
                        }
                    } catch (JSONException e) {
                        // ошибка в массиве орбисов: обработка остальных значений прекращается без сообщения
                    }
                    // orb_r is optional; without it only orb_s is updated.
                    if (j0.has("orb_r")) {
                        orb_r = j0.getString("orb_r");
                        try {
                            json_ar = new JSONArray(orb_r);
                            for (int j = 0; j < json_ar.length(); j++) {
                                double val = Double.parseDouble(json_ar.getString(j));
                                try {
                                    ms.db_set.execSQL(" UPDATE tbl_orb SET orb_r=" + val +
                                            " WHERE kit_orb_id=" + tc_id + " AND " +
                                            "type_obj=" + j + " AND " +
                                            "asp_id=" + asp_id);
                                } catch (SQLiteException e) {
                                    ms.save_log_error.add("parsing_orbises_1()", e);
                                }
                            }
                        } catch (JSONException e) {
                            // ошибка в массиве орбисов: обработка остальных значений прекращается без сообщения
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ms.lis("aSync.parsing_orbises() -> load_set.load_aspect_setting()");
            // The reload runs once per kit, inside the outer loop.
            ms.load_set.load_aspect_setting();
        }
    }

    // Ответ в onSuccess()
    void after_answer_list_db(String str_response) {
        // Turns a code 3 or 4 reply into m_db_server, replaced only when the state is ok. Each
        // item becomes an Item4DB keyed by id with count, access true and absent_in_server true;
        // author falls back to "". A JSONException stops the loop but keeps the items already
        // added. show_list_db then merges this map with the device rows.
        ms.lis("after_answer_list_db()");
        progressHandler.sendEmptyMessage(6);
        int cnt_items;
        String id;
        JSONArray ar_items;
        JSONObject items_js_obj;
        Item4DB idb_serv;
        boolean state_ok = false;  // статус
        if (!str_response.equals("")) {
            Map<String, String> mResponce = new HashMap<String, String>();
            js2map(str_response, mResponce);
            if (mResponce.containsKey("state"))
                state_ok = mResponce.get("state").equals("ok")? true: false;
            if (state_ok) {
                m_db_server = new HashMap<String, Item4DB>();
                try {
                    ar_items = new JSONArray(mResponce.get("items"));
                    for (cnt_items = 0; cnt_items < ar_items.length(); cnt_items++) {
                        items_js_obj = new JSONObject(ar_items.get(cnt_items).toString());
                        id = items_js_obj.getString("id");
                        ms.lis("db_name after_answer_list_db: " + items_js_obj.getString("name"));
                        idb_serv = new Item4DB(id, items_js_obj.getString("name"),
                                items_js_obj.getString("update_at"),
                                items_js_obj.getInt("last_at"),
                                getString(R.string.t_records));
                        idb_serv.count_server = items_js_obj.getInt("count");
                        idb_serv.absent_in_server = true;
                        idb_serv.access = true;
                        try {
                            idb_serv.author = items_js_obj.getString("author");
                        } catch (JSONException e_) {
                            idb_serv.author = "";
                        }
                        m_db_server.put(id, idb_serv);
                    }
                } catch (JSONException e_) {
                    e_.printStackTrace();
                }
            }
        }
        progressHandler.sendEmptyMessage(0);
        show_list_db();
    }

    void cr_list(ArrayList<Item4DB> l_db_id, int flag_who_author) {
        // Fills the given list from tbl_db. Own mode selects rows with the user's uid (from
        // get_uid, "0" when not logged in) or an author matching hooks("0"); the other mode
        // excludes the user's uid and hooks4db("0"). A query failure is logged and leaves the rows
        // read so far.
        ms.lis("cr_list() Данные из базы на устройстве + flag_who_author: " + flag_who_author + " user_id: " + user_id);
        Cursor c = null;
        Item4DB i4db;
        String request4db = "";
        String[] args4db = null;
        switch (flag_who_author) {
            case FLAG_AUTHOR_IS_ME: {
                request4db = " SELECT * FROM tbl_db" +
                        " WHERE uid=?" +
                        " OR author=" + Const.hooks("0");
                args4db = new String[]{get_uid()};
                break;
            }
            case FLAG_AUTHOR_IS_NOT_ME: {
                request4db = " SELECT * FROM tbl_db" +
                        " WHERE uid<>?" +
                        " AND uid<>" + Const.hooks4db("0");
                args4db = new String[]{get_uid()};
                break;
            }
        }
        try {
            c = ms.db_events.rawQuery(request4db, args4db);
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        i4db = new Item4DB();
                        i4db.id = c.getString(c.getColumnIndexOrThrow("db_id"));
                        i4db.name = c.getString(c.getColumnIndexOrThrow("name"));
                        i4db.update_at = c.getString(c.getColumnIndexOrThrow("update_at"));
                        i4db.last_at = c.getInt(c.getColumnIndexOrThrow("last_at"));
                        i4db.s_records = getString(R.string.t_records) + " ";
                        // Record count comes from a separate get_count_records query per row.
                        i4db.count = ms.dbh.get_count_records(i4db.id);
                        // Every device row gets absent_in_device true, the flag the click handler
                        // checks before upload and selection.
                        i4db.absent_in_device = true;
                        // Only own mode grants access, which upload requires.
                        i4db.access = (flag_who_author == FLAG_AUTHOR_IS_ME)? true: false;
                        i4db.marker = c.getInt(c.getColumnIndexOrThrow("marker"));
                        l_db_id.add(i4db);
                    } while (c.moveToNext());
                }
            }
        } catch (SQLiteException e) {
            ms.save_log_error.add("after_answer_list_db() get_list_db_from_server");
        } finally {
            if (c != null) c.close();
        }
    }

    void show_list_db() {
        // Merges device rows with m_db_server. For device A and B and server B and C: A gets
        // absent_in_server false and set_marker_null4db_id, B takes the server name, dates and
        // count and is marked used, and C is appended as a server-only row with count 0, giving A,
        // B, C.
        ms.lis("show_list_db()");
        progressHandler.sendEmptyMessage(6);
        int i;
        Item4DB i4db;
        String db_id;
        ms.lis("Данные из базы на устройстве");
        l_db_id = new ArrayList<Item4DB>();
        cr_list(l_db_id, flag_who_author);

        ms.lis("Совмещение");
        for (i = 0; i < l_db_id.size(); i++) {
            db_id = l_db_id.get(i).id;
            l_db_id.get(i).absent_in_device = true;

            if (m_db_server.containsKey(db_id)) {
                ms.lis("m_db_server.containsKey: " + db_id + " name: " + l_db_id.get(i).name + " " + l_db_id.get(i).name_server);
                l_db_id.get(i).absent_in_server = true;
                l_db_id.get(i).name_server = m_db_server.get(db_id).name;
                l_db_id.get(i).last_at_server = m_db_server.get(db_id).last_at;
                l_db_id.get(i).update_at_server = m_db_server.get(db_id).update_at;
                l_db_id.get(i).count_server = m_db_server.get(db_id).count_server;
                m_db_server.get(db_id).use = true;
                // The side with the later update_at, compared through str_euro2jd, is shown bold;
                // equal times favour the server.
                if (ms.dt.str_euro2jd(l_db_id.get(i).update_at) > ms.dt.str_euro2jd(l_db_id.get(i).update_at_server)) {
                    l_db_id.get(i).text_bold_device = true;
                    l_db_id.get(i).text_bold_server = false;
                } else {
                    l_db_id.get(i).text_bold_device = false;
                    l_db_id.get(i).text_bold_server = true;
                }
                l_db_id.get(i).access = (flag_who_author == FLAG_AUTHOR_IS_ME)? true: false;
            } else {
                l_db_id.get(i).absent_in_server = false;
                ms.dbh.set_marker_null4db_id(db_id);
            }
        }

        ms.lis("Добавить записи, которых еще нет на устройстве, но есть на сервере");
        for (String key: m_db_server.keySet()) {
            ms.lis("key: " + key + " " + m_db_server.get(key).use + "  name: " + m_db_server.get(key).name + " name serv: " + m_db_server.get(key).name_server);
            if (!m_db_server.get(key).use) {
                i4db = new Item4DB();
                i4db.id = m_db_server.get(key).id;
                i4db.name = m_db_server.get(key).name;
                i4db.name_server = m_db_server.get(key).name;
                i4db.absent_in_server = true;
                i4db.count_server = m_db_server.get(key).count_server;
                i4db.count = 0;
                i4db.update_at_server = m_db_server.get(key).update_at;
                i4db.update_at = "";
                i4db.s_records = getString(R.string.t_records) + " ";
                i4db.access = (flag_who_author == FLAG_AUTHOR_IS_ME)? true: false;
                // Outside own mode, server-only rows get the read_only text in allow.
                i4db.allow = i4db.access? "" : getString(R.string.read_only);
                l_db_id.add(i4db);
            }
        }
        ms.lis("3_l_db_id.size: " + l_db_id.size());
        item_list_db_adapter = new ItemListDBAdapter(this, R.layout.item_list_db, l_db_id);

        // The adapter is set through the main looper because this method is also reached from HTTP
        // reply handlers; the same post closes the progress dialog once the list is in place.
        Handler handler = new Handler(getBaseContext().getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                lv_list_db.setAdapter(item_list_db_adapter);
                ms.lis("!!!!");
                progressHandler.sendEmptyMessage(0);
            }
        });
    }

    boolean get_lp(String[] us_name_hash) {
        if (ms.ls.read_str("set", "lp")) {
            ms.ls.result.split(";");
            return true;
        }
        return false;
    }

    static String get_flag_request(int flag_request) {
        // Log label only; just codes 0 and 5 have names, others give an empty string.
        switch (flag_request) {
            case 0: {
                return "REQUEST_LOG_PAS";
            }
            case 5: {
                return "REQUEST_LOGIN_CHECK";
            }
            default:
                return "";
        }
    }

    public static void show_toast(String msg) {
        // Posts to the main looper so callers on worker threads or in HTTP callbacks can show a
        // toast, using the static application context.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
    }

    public boolean internet_ok(boolean show_msg) {
        // True only when an active network exists and reports connected; with show_msg a toast is
        // shown when it is false.
        boolean net_ok;
        ConnectivityManager myConnMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = myConnMgr.getActiveNetworkInfo();
        if (networkinfo != null && networkinfo.isConnected())
            net_ok = true;
        else
            net_ok = false;
        if (show_msg && !net_ok) show_toast("Нет соединения с интернет!");
        return  net_ok;
    }

    void js2map(String js_str, Map<String, String> map) {
        // Copies each top-level key of a JSON object into map as a string; Android's getString
        // returns nested arrays and objects as their JSON text, which is why callers parse items
        // again. The raw input is saved to event_db.json first on every call; an empty string or
        // invalid JSON leaves map unchanged.
        ms.ls.save2set("event_db.json", js_str);
        if (!js_str.equals("")) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(js_str.trim());
                Iterator<String> keys = jsonObject.keys();
                String key;
                while (keys.hasNext()) {
                    key = keys.next();
                    map.put(key, jsonObject.getString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    void down_new_db() {
        // Sends the title of cur_db_id with an empty items array under code 1, the upload request.
        StringBuffer sb = new StringBuffer();
        get_title_db(cur_db_id, sb);
        String js = sb.toString() + "]}";
        String url_query = cr_req.cr_request(1);

        ms.lis("url_query: " + url_query);
        cur_flag_request = 1;
        send_task = new SendTaskToServer();
        send_task.execute(url_query, js, "");
    }

    String table2js(String req_db_id) {
        // Serialises the events of one database into the upload body: the title from get_title_db,
        // then one object per tbl_events row, then ]}.
        Cursor c = null;
        int marker = ms.dbh.get_marker(req_db_id);
        ms.lis("table2js() marker: " + marker);
        Map<String, String> map;
        map = new HashMap<String, String>();
        StringBuffer sb_req = new StringBuffer();
        sb_req.append(" SELECT * FROM ");
        sb_req.append("tbl_events");
        sb_req.append(" WHERE ");
        sb_req.append("db_id");
        sb_req.append("=");
        sb_req.append("?");
        // With a marker above 0 only rows with a higher marker are sent, so for marker 12 rows 13
        // and up; db_id is bound as a parameter while the marker is written into the SQL text.
        if (marker > 0) {
            sb_req.append(" AND ");
            sb_req.append("marker");
            sb_req.append(">");
            sb_req.append(String.valueOf(marker));
        }

        JSONObject json_obj;
        String parent;
        String time_zone;
        String comment;
        StringBuffer sb = new StringBuffer();
        get_title_db(req_db_id, sb);

        try {
            c = ms.db_events.rawQuery(sb_req.toString(), new String[]{req_db_id});
            ms.lis("c: " + c.getCount());
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        ms.lis("!!! name " + c.getString(c.getColumnIndexOrThrow("name")));
                        // One map is reused for every row, so it is cleared first to keep event
                        // fields out of group rows.
                        map.clear();
                        parent = c.getString(c.getColumnIndexOrThrow("parent"));
                        // A parent of "0" is sent as an empty prnt.
                        map.put("prnt", parent.equals("0")? "": parent);
                        map.put("name", c.getString(c.getColumnIndexOrThrow("name")));
                        map.put("id", c.getString(c.getColumnIndexOrThrow("event_id")));
                        map.put("marker", String.valueOf(c.getInt(c.getColumnIndexOrThrow("marker"))));
                        // Group rows carry only prnt, name, id and marker.
                        if (c.getDouble(c.getColumnIndexOrThrow("jd")) != 0) { // если это event, а не группа
                            map.put("dt", ms.dt.jd2str_euro(c.getDouble(c.getColumnIndexOrThrow("jd")), c.getDouble(c.getColumnIndexOrThrow("tz"))));
                            map.put("id", c.getString(c.getColumnIndexOrThrow("event_id")));
                            map.put("lat", String.valueOf(c.getDouble(c.getColumnIndexOrThrow("lat"))));
                            map.put("lon", String.valueOf(c.getDouble(c.getColumnIndexOrThrow("lon"))));
                            map.put("gmt", String.valueOf(c.getDouble(c.getColumnIndexOrThrow("tz"))));
                            map.put("sex", String.valueOf(c.getInt(c.getColumnIndexOrThrow("sex"))));
                            map.put("city_id", String.valueOf(c.getInt(c.getColumnIndexOrThrow("city_id"))));
                            map.put("cityname", c.getString(c.getColumnIndexOrThrow("cityname")));
                            time_zone = c.getString(c.getColumnIndexOrThrow("time_zone"));
                            // A null time_zone throws in isEmpty and is sent as ""; an empty one
                            // is left out.
                            try {
                                if (!time_zone.isEmpty())
                                    map.put("time_zone", time_zone);
                            } catch (NullPointerException e) {
                                map.put("time_zone", "");
                            }
                            comment = c.getString(c.getColumnIndexOrThrow("comment"));
                            ms.lis("comment: " + comment);
                            if(comment == null) {
                                comment = "";
                            }
                            map.put("comment", comment);
                        }

                        json_obj = new JSONObject(map);
                        // A comma follows every object except the one at the last cursor position:
                        // with 3 rows, after positions 0 and 1.
                        sb.append(json_obj.toString() + (((c.getCount() - 1) == c.getPosition())? "": ",\n"));
                    } while (c.moveToNext());
                }
            }
        } catch (SQLiteException e) {
            ms.lis("SQLiteException e: " + e.toString());
            ms.save_log_error.add("aSync() table2js()", e);
        } finally {
            if (c != null) c.close();
        }
        sb.append("]}");
        return sb.toString();
    }

    String get_uid() {
        // First field of the stored "lp" entry, or "0" when none is stored; cr_list binds it in
        // both queries.
        if (ms.ls.read_str("set", "lp")) {
            String[] us_name_hash0 = ms.ls.result.trim().split(";");
            return us_name_hash0[0];
        }
        return "0";
    }

    void download_settings_from_server() {
        // Requests saved settings with code 7 when get_pay_date() is at least 1; the reply goes to
        // after_answer_set_down.
        ms.lis("get_settings_from_server()");
        boolean temp = true;
        ms.lis("setScr.get_pay_date(): " + ms.setScr.get_pay_date() + " " + ms.dt.get_cur_jd(0));
        if (temp && ms.setScr.get_pay_date() >= 1) {
            String url_query = cr_req.cr_request(7);
            String js = "";
            ms.lis("get_list_db_from_server() url_query: " + url_query);
            cur_flag_request = 7;
            send_task = new SendTaskToServer();
            send_task.execute(url_query, js, "");
        } else {
            ms.lis("ELSE get_list_db_from_server()");
            show_toast("2131821025");
        }
    }

    void upload_settings_to_server() {
        // Sends cr_settings_json under code 6 when get_pay_date() is at least 1; the reply is only
        // logged. Below that nothing is sent and no toast appears.
        ms.lis("upload_settings_to_server()");
        String js = cr_settings_json();
        boolean temp = true;
        ms.lis("setScr.get_pay_date(): " + ms.setScr.get_pay_date() + " " + ms.dt.get_cur_jd(0));
        if (temp && ms.setScr.get_pay_date() >= 1) {
            String url_query = cr_req.cr_request(6);
            ms.lis("get_list_db_from_server() url_query: " + url_query);
            cur_flag_request = 6;
            send_task = new SendTaskToServer();
            send_task.execute(url_query, js, "");
        }
    }

    String cr_settings_json() {
        // Builds the settings upload by concatenation with the keys after_answer_set_down reads.
        // Values from read_set_with_verify are inserted unquoted, so each must already be JSON
        // text; def_coord is inserted as a whole member with its own key. The result is also saved
        // as result.
        String str_result;
        str_result = "{";
        str_result += Const.quote("version") + ":1,";
        str_result += ms.ls.read_set_with_verify("def_coord") + ",";
        str_result += Const.quote(HOUSE_SYSTEM_S) + ":" + Const.quote(ms.set_eph.get_house_system()) + ",";
        str_result += Const.quote(TRUE_POSITION_S) + ":" + ms.set_eph.get_true_position() + ",";
        str_result += Const.quote(TOPO_CENTER_S) + ":" + ms.set_eph.get_topo_center() + ",";
        ms.setScr.cr_set_pnt0();
        str_result += Const.quote(LEFT_DIRECTION_S) + ":" + ms.setScr.left_direction + ",";
        str_result += Const.quote(FROM_OVEN_S) + ":" + (ms.setScr.from_oven ? 1 : 0) + ",";
        str_result += Const.quote(START_TOP_S) + ":" + ms.setScr.start_top + ",";
        str_result += Const.quote("colors") + ":" + ms.ls.read_set_with_verify("colors.json") + ",";
        str_result += Const.quote("aspects.json") + ":" + ms.ls.read_set_with_verify("aspects.json") + ",";
        str_result += Const.quote(ORBISES_S) + ":" + ms.ls.read_set_with_verify("orbises.json") + ",";
        str_result += Const.quote(MOBILE_S) + ":" + ms.ls.read_set_with_verify("mobile.json");
        ms.lis("!!! " + ms.ls.read_set_with_verify("mobile.json"));
        str_result += "}";
        ms.ls.save2set("result", str_result);
        return str_result;
    }



    private void pd_start(String s) {
        // Creates a new spinner dialog on every call and keeps only the newest in pd_sync, which
        // is the one message 0 dismisses.
        pd_sync = new ProgressDialog(this);
        pd_sync.setCancelable(true);
        pd_sync.setMessage(s);
        pd_sync.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd_sync.setProgress(0);
        pd_sync.setMax(100);
        pd_sync.show();
    }

    private void pd_stop() {
        // Catches the NullPointerException when 0 arrives before any dialog was created.
        try {
            pd_sync.dismiss();
        } catch (NullPointerException e) {}
    }

    private void pd_update(int count){
        // Writes count both as progress and into the message between the two calc_count strings.
        pd_sync.setProgress(count);
        pd_sync.setMessage(getString(R.string.calc_count_from0) + " " + String.valueOf(count) + " " + getString(R.string.calc_count_from1));
    }

    private void run_thread_upload_db(final String update_db_id) {
        // Shows dialog 2 from the calling thread, then builds the body with table2js on a new
        // thread, saves a copy as base.js and sends it under code 1.
        progressHandler.sendEmptyMessage(2);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                msg4pd = getString(R.string.m_sync_db);
                String js = table2js(update_db_id);
                ms.lis("js: " + js);
                ms.ls.save2folder("base.js", js);
                String url_query = cr_req.cr_request(1);
                ms.lis("url_query: " + url_query);
                cur_flag_request = 1;
                send_task = new SendTaskToServer();
                send_task.execute(url_query, js, "");
            }
        });
        t.start();
    }

    private void run_thread_download_db() {
        // Runs entirely on the calling thread; only the HTTP call moves to SendTaskToServer. The
        // body comes from the row at cur_pos with an empty items array, sent under code 2.
        progressHandler.sendEmptyMessage(1);
        msg4pd = getString(R.string.m_sync_db);
        String js = cr_request4down_new_db(l_db_id.get(cur_pos)) + "]}";
        String url_query = cr_req.cr_request(2);
        send_task = new SendTaskToServer();
        send_task.execute(url_query, js, "");
    }

    // хендлер для показа и скрытия диалога прогресса
    private void crHandler(){
        // Maps codes to dialog actions: 0 dismisses; 1 and 2 open the sync message, 3 and 4
        // settings download and upload, 5 parsing, 6 list update, 7 list download, 99 restore
        // defaults; 69 passes 69 itself to pd_update. Handler() binds to the looper of the thread
        // running onCreate, so messages from other threads are handled there.
        progressHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 69: {
                        pd_update(msg.what);
                        break;
                    }

                    case 2: {
                        pd_start(getString(R.string.m_sync_db)); // Передача данных
                        break;
                    }

                    case 1: {
                        pd_start(getString(R.string.m_sync_db)); // Передача данных
                        break;
                    }

                    case 99: {
                        pd_start(getString(R.string.msg4restore_default)); // Восстановление default
                        break;
                    }
                    case 3: {
                        pd_start(getString(R.string.msg4download_settings_from_server));
                        break;
                    }
                    case 4: {
                        pd_start(getString(R.string.msg4upload_settings_to_server));
                        break;
                    }
                    case 5: {
                        pd_start(getString(R.string.progress_parsing_db));
                        break;
                    }
                    case 6: {
                        pd_start(getString(R.string.progress_update_list_view));
                        break;
                    }
                    case 7: {
                        pd_start(getString(R.string.m_down_list_db));
                        break;
                    }
                    case 0: {
                        pd_stop();
                        break;
                    }
                    default:
                        break;
                }
            }
        };
    }

    public static void parsing_header(Header[] partners_l, HeaderResponse hr) {
        // Takes the request_id header as the dispatch code for onSuccess; with several such
        // headers the last wins, and a non-numeric value throws NumberFormatException.
        for (Header h : partners_l) {
            ms.lis("h: " + h.getName() + " value: " + h.getValue());
            if (h.getName().equals("request_id")) {
                hr.set_flag_request(Integer.parseInt(h.getValue()));
            }
        }
    }

    /**
     * Returns the 32-character lowercase hex MD5 of s in the platform charset: each of the 16
     * bytes gives two digits, high nibble first, so 0x3A gives "3a" and -1 gives "ff" because the
     * mask drops the sign. Returns null if MD5 is unavailable.
     */
    private static String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance(MD5);
            digest.reset();
            digest.update(s.getBytes());
            byte[] a = digest.digest();
            int len = a.length;
            StringBuilder sb = new StringBuilder(len << 1);
            for (int i = 0; i < len; i++) {
                sb.append(Character.forDigit((a[i] & 0xf0) >> 4, 16));
                sb.append(Character.forDigit(a[i] & 0x0f, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends one blocking POST with SyncHttpClient, so it has to run off the UI thread, as
     * SendTaskToServer does. The form carries photo, a file under files/temp, when a name is given
     * and the file exists, and data, the JSON text, when it is non-empty; every call in this class
     * passes an empty file name.
     */
    public void UplToServer(String url_query, String str_js, String path_file) throws InterruptedException {
        SyncHttpClient client = new SyncHttpClient();

        ms.lis("UplToServer() flag_request: " + get_flag_request(cur_flag_request));
        ms.lis("UplToServer() url_query: " + url_query);
        ms.lis("UplToServer() data: " + str_js);
        ms.ls.save2set("str_js", str_js);
        RequestParams params = new RequestParams();

        if (!(path_file == null) && !(path_file.equals(""))) {
            try {
                ms.lis("path_file: " + path_file);
                File file = new File(getFilesDir() + "/temp/" + path_file);
                if (file.exists()) {
                    params.put("photo", file);
                } else {
                    ms.lis("UplToServer path_file: " + file.getAbsolutePath() + " not found");
                }
            } catch (FileNotFoundException e) {
            }
        }
        if (!(str_js == null) && !(str_js.equals(""))) {
            params.put("data", str_js);
        }

        client.post(url_query, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(final int i, final Header[] headers, final String s, Throwable throwable) {
                ms.lis("UplToServer().onFailure i: " + i + "  s: " + s);
                Intent intent = new Intent();
                intent.putExtra("failure", true);
                intent.putExtra("msg_failure", s);
                ms.lis("msg_failure: " + s + " i: " + i);
                progressHandler.sendEmptyMessage(0);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String str_response) {
                ms.lis("UplToServer onSucces  i: " + i + "  str_response: " + str_response);
                // Only status 200 is dispatched; other success codes show a toast.
                if (i == 200) {
                    hr = new HeaderResponse();
                    parsing_header(headers, hr);
                    // The dialog is closed before dispatch because handlers may open their own (5
                    // or 6), which the 0 at the end closes.
                    progressHandler.sendEmptyMessage(0);
                    int flag_request = hr.get_flag_request();
                    // Dispatch uses the server's request_id: 0 login, 1 upload, 2 download, 3 and
                    // 4 lists, 5 login check, 6 settings upload, 7 settings download, 8 device
                    // check.
                    switch (flag_request) {
                        case 0: {
                            after_answer_log_pas(str_response);
                            break;
                        }
                        case 1: {
                            // Saved first because after_answer_upload_db reads the reply back from
                            // upload.db.
                            ms.ls.save2set("upload.db", str_response);
                            after_answer_upload_db();
                            break;
                        }

                        // выгрузка базы на устройство
                        case 2: {
                            ms.lis("onSuccess() REQUEST_DOWN_NEW_DB");
                            ms.ls.save2set("download_str_resp", str_response);
                            update_db_after_response(str_response);
                            // show_list_db runs after the insert so the merged list includes the
                            // new tbl_db entry.
                            show_list_db();
                            break;
                        }

                        // получение названий всех баз данных принадлежащих этому пользователю
                        case 3: {
                            after_answer_list_db(str_response);
                            break;
                        }

                        // получение названий баз данных других авторов
                        case 4: {
                            after_answer_list_db(str_response);
                            break;
                        }

                        case 5: {
                            ms.lis("onSuccess -> after_answer_loginCheck()");
                            after_answer_loginCheck(str_response);
                            break;
                        }

                        case 6: {
                            ms.lis("REQUEST_SETUP");
                            ms.lis("resp: " + str_response);
                            break;
                        }
                        case 7: {
                            ms.lis("REQUEST_SETDOWN");
                            ms.lis("str_response save -> REQUEST_SET_DOWN: set_down.txt str_response: " + str_response);
                            ms.ls.save2set("set_down.txt", str_response);
                            after_answer_set_down(str_response);
                            break;
                        }
                        case 8: {
                            ms.lis("REQUEST_CHECK_DEVICE" + str_response);
                            JSONObject js_obj;
                            try {
                                js_obj = new JSONObject(str_response.trim());
                                String state = js_obj.getString("state");
                                if (state.equals("ok")) {
                                    // A device check with state ok stores the server's pay_days as
                                    // a setting; other states store nothing.
                                    double pay_days = js_obj.getDouble("pay_days");
                                    ms.lis("pay_days: " + pay_days);
                                    ms.ls.save2set("pay_days", pay_days);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        default: {
                            break;
                        }

                    }
                } else { // if (i == 200) {
                    show_toast("Синхронизация не прошла");
                }
                progressHandler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Runs UplToServer in doInBackground with params url, JSON body and file name, in that order;
     * all reply handling happens in the HTTP callbacks, not in onPostExecute.
     */
    class SendTaskToServer extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            try {
                UplToServer(params[0], params[1], params[2]);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (result != null) {
                ms.lis("SendTaskToServer.onPostExecute result: ok " + result.toString());
            }
        }
    }



}
