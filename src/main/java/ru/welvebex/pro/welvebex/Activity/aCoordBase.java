/*
 * Searches the city database as the user types. The names go into a list and the matching ids go
 * into a parallel list. Tapping an entry reads that city's row from the city_old table of
 * ms.db_city and returns its coordinates, names and zone columns as result extras.
 * convert_tz_files2db rebuilds tbl_tz in ms.db_tz from asset files under "tzones1", one file for
 * each row of tbl_name_tz.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.conv.Deg2Gr;
import ru.welvebex.pro.welvebex.ms;

public class aCoordBase extends Activity {

    LinearLayout view;
    EditText etFind;
    ListView lvBaseCoord;
    /**
     * list4lv and list4cont are parallel: position pos in the shown names maps to the id at
     * list4cont.get(pos). The adapter wraps list4lv itself, so changing it and calling
     * notifyDataSetChanged refreshes the view.
     */
    ArrayList<String> list4lv = new ArrayList<>();
    ArrayList<Integer> list4cont = new ArrayList<>();
    ArrayAdapter<String> adapter;
    boolean select_find = false;
    int a_begin, a_end;
    ArrayList<String> strCoordBase = new ArrayList<>();
    List<String> alphabet = Arrays.asList(
            "а", "б", "в", "г", "д", "е", "ж", "з", "и", "й", "к", "л", "м", "н", "о", "п", "р", "с", "т", "у", "ф", "х", "ц", "ч", "ш", "щ", "э", "ю", "я"
    );
    int[] numAlph = {1, 801, 2086, 2960, 3546, 4092, 4196, 4271, 4474, 4823, 4866, 6457, 7098, 8013, 8598, 9003, 9814, 10295, 11508, 12158, 12353, 12635, 13110, 13152, 13441, 13664, 13677, 13860, 13900, 13993};

    List<String> alphabet_en = Arrays.asList(
            "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z");
    int[] numAlph_en = {0, 826, 2111, 2996, 3490, 3833, 4108, 4701, 5175, 5434, 5622, 6686, 7327, 8243, 8834, 9185, 10002, 10037, 10520, 11914, 12575, 12760, 13189, 13668, 13670, 13751, 13988};

    Deg2Gr d2g = new Deg2Gr();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_coord);
        lvBaseCoord = (ListView) findViewById(R.id.lvBaseCoord);
        etFind = (EditText) findViewById(R.id.etFind);
        String city = getIntent().getStringExtra("city");
        // The text is set before the watcher is attached, so this preset does not run a search by
        // itself.
        etFind.setText(city);

        adapter =
                new ArrayAdapter<>(this,
                        R.layout.my_list_items,
                        list4lv);

        lvBaseCoord.setAdapter(adapter);

        etFind.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Both lists are emptied before each edit. onTextChanged then fills them from the
                // whole current text of etFind.
                list4lv.clear();
                list4cont.clear();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ms.dbh.find_from_city_db(etFind.getText().toString(), list4lv, list4cont);
            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.notifyDataSetChanged();
                // The list view is refreshed after every edit, but the adapter is set again only
                // when the text is not empty.
                if (s.length() > 0) {
                    lvBaseCoord.setAdapter(adapter);
                }
            }
        });

        lvBaseCoord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                // The empty-list check avoids indexing list4cont when nothing was found.
                if (list4lv.size() != 0)
                    finish2rev(list4cont.get(pos));
            }
        });

    }

    /**
     * Always finishes with RESULT_OK. If no row matches or the query throws, the result intent
     * carries no extras.
     */
    public void finish2rev(int id) {

        ms.lis("finish2rev cc_id: " + id);
        Intent repl = new Intent();

        Cursor cc;
        double lat, lon;
        try {
            // LIMIT 1 keeps only the first row with this cc_id.
            cc = ms.db_city.rawQuery(" SELECT * FROM city_old WHERE cc_id=" + id + " LIMIT 1", null);
            if (cc != null) {
                if (cc.moveToFirst()) {
                    lat = cc.getDouble(cc.getColumnIndexOrThrow("lat"));
                    lon = cc.getDouble(cc.getColumnIndexOrThrow("lon"));
                    repl.putExtra("lat", lat);
                    repl.putExtra("lon", lon);
                    repl.putExtra("id_city", id);
                    repl.putExtra("name_city", cc.getString(cc.getColumnIndexOrThrow("name")));

                    // The "tz_city" extra carries the adm1 column; the zone column goes into
                    // "zone".
                    repl.putExtra("tz_city", cc.getString(cc.getColumnIndexOrThrow("adm1")));
                    repl.putExtra("str_lat", d2g.LatLon2GMS(lat, true, true));
                    repl.putExtra("str_lon", d2g.LatLon2GMS(lon, false, true));
                    // Joins three columns with "/", e.g. name "A", zone "B" and name1 "C" give
                    // "A/B/C".
                    repl.putExtra("str_loc", cc.getString(cc.getColumnIndexOrThrow("name")) + "/" + cc.getString(cc.getColumnIndexOrThrow("zone")) + "/" + cc.getString(cc.getColumnIndexOrThrow("name1")));
                    repl.putExtra("zone", cc.getString(cc.getColumnIndexOrThrow("zone")));
                }
            }
            cc.close();
        } catch (SQLiteException e) {
            ms.save_log_error.add("error finish2rev()", e);
        }

        setResult(Activity.RESULT_OK, repl);
        finish();
    }

    public void onCl_btCancelBaseCoord(View view) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    public void onCl_btFindBaseCoord(View view) {
    }


    public void convert_tz_files2db(View v){
        try {
            // The listing result is discarded, and an IOException is only logged before the
            // rebuild goes on.
            getAssets().list("tzones1");
        } catch (IOException e) {
            e.printStackTrace();
            ms.lis("error!");

        }
        // tbl_tz is emptied first, so each run rebuilds it from the asset files alone.
        ms.db_tz.execSQL("DELETE FROM tbl_tz");
        Cursor cc = null;
        try {
            cc = ms.db_tz.rawQuery(" SELECT * FROM tbl_name_tz", null);
            if (cc != null) {
                if (cc.moveToFirst()) {
                    do {
                        ArrayList<String> al = null;
                        String title = cc.getString(1);
                        // Except for "UTC", the title's "/" parts are joined without separators
                        // before ".tz" is added. For example "Europe/Moscow" becomes
                        // "EuropeMoscow.tz", and "UTC" becomes "UTC.tz".
                        String[] ar_title = title.split("/");

                        try {
                            if (!title.equals("UTC")) {
                                title = "";
                                for (String sss:ar_title) {
                                    title += sss;
                                }
                            }
                            title += ".tz";


                            al = ms.ls.getListFromAssetFile("tzones1", title);
                            for (String ss: al) {
                                int pos = ss.indexOf("=");
                                // Lines with no "=", or with it at index 0 or 1, are skipped.
                                // Otherwise the text before "=" is converted by date_tz2jd and the
                                // text after it by tz_str2hour.
                                if (pos>1) {
                                    String date = ss.substring(0, pos);
                                    String tz = ss.substring(pos+1);
                                    double tz_jd = ms.dt.date_tz2jd(date);

                                    double tz1 = ms.dt.tz_str2hour(tz);
                                    ContentValues cv = new ContentValues();
                                    // Each inserted row is keyed by column 0 of the current
                                    // tbl_name_tz row.
                                    cv.put("tz_id", cc.getInt(0));
                                    cv.put("tz_jd", tz_jd);
                                    cv.put("tz_time", tz1);
                                    try{
                                        ms.db_tz.insert("tbl_tz", null, cv);
                                    } catch (SQLiteException e){
                                        ms.lis("error1 date: " +date+" tz: "+tz+" jd: "+tz_jd+"  hour: "+tz1);
                                    }
                                }
                            }
                        } catch (StringIndexOutOfBoundsException e){
                            // A string index error skips the rest of this title and moves on to
                            // the next row. The SQLiteException below ends the whole method
                            // instead.
                            ms.lis("error3  title: " + title);
                        } catch (SQLiteException e){
                            return;
                        }

                    } while (cc.moveToNext());
                }
            }
        }catch (SQLiteException e){

        } finally {
            // Runs on every exit, including the early return, so the cursor is always closed.
            if (cc != null) {
                cc.close();
            }
        }
    }
}
