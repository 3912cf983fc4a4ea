/*
 * Divides the 360-degree circle into 27 or 28 equal sectors, then lists for each object of a chart
 * in ms.mCD the sector it falls in, or lists the sector bounds themselves. calc_nakshatri fills
 * the bound array and calc_obj_in_nakshatri maps longitudes onto it; both write the shared list
 * field. The work runs on a background thread that sends message 9999 to the handler h before it
 * starts and 10000 when it ends. On those messages the handler opens a progress dialog, then binds
 * list to the ListView on the UI thread. Bounds must exist before either list builder reads them,
 * so onCreate and the type menu call calc_nakshatri first.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.conv.Deg2Gr;
import ru.welvebex.pro.welvebex.ms;

public class aNakshatri extends Activity {

    ImageButton btBack_aNakshatri, bt_menu_aNakshatri, bt_set_nakshatri;
    final int TYPE_27 = 27;
    final int TYPE_28 = 28;

    ListView lv;
    /**
     * pb_calc and h are static and shared by every instance; crHandler replaces h on each
     * onCreate, and worker threads post to whichever handler is current.
     */
    public static ProgressBar pb_calc;
    ProgressDialog pd;
    static Handler h;
    /**
     * These ids are both PopupMenu item ids and values of cur_tools, which picks the work
     * run_thread does; pd_stop matches 1 and 2 literally against them.
     */
    private final int ALL_NAKSHATRY = 0;
    private final int CALC_NAKSHATRY = 1;
    private final int ABOUT_NAKSHATRY = 2;
    List<String> l_names_nakshatr;

    public aNakshatri() {
    }

    private int cur_tools = CALC_NAKSHATRY;
    private int cur_tc = 0;
    private int cur_item = 0; // указатель на выбранный объект в списке

    int nakshatri_type = TYPE_27; // 27 или 28 - Авеста
    /**
     * Sized 29 so TYPE_28 has room for 28 lower bounds plus the closing 360 at index 28; with
     * TYPE_27, index 28 stays 0 and is never read.
     */
    double[] aNaksh = new double[29]; // границы накшатр
    ArrayList<String> list; // строки для списка

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_nakshatri);

        // создаем хэндлер
        crHandler();

        pb_calc = (ProgressBar) findViewById(R.id.pb_calc);
        lv = (ListView) findViewById(R.id.lv_nakshatri);

        btBack_aNakshatri = (ImageButton) findViewById(R.id.btBack_aNakshatri);
        btBack_aNakshatri.setOnClickListener(clBtn);

        bt_menu_aNakshatri = (ImageButton) findViewById(R.id.bt_menu_aNakshatri);
        bt_menu_aNakshatri.setOnClickListener(clBtn);

        //-------------
        bt_set_nakshatri = (ImageButton) findViewById(R.id.bt_set_nakshatri);
        bt_set_nakshatri.setOnClickListener(clBtn);

        // The names must match nakshatri_type, because entries are fetched by sector index up to
        // nakshatri_type - 1.
        l_names_nakshatr = Arrays.asList(getResources().getStringArray((nakshatri_type == TYPE_27) ? R.array.nakshatri : R.array.nakshatri_avesta)); // названия накшатр
        // слушатель для lv
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                cur_item = position;
            }
        });
        //
        calc_nakshatri();
        //--------------------
        run_thread();
    }


    View.OnClickListener clBtn = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.btBack_aNakshatri:
                    finish();
                    break;
                case R.id.bt_menu_aNakshatri:
                    menu_naksh(v);
                    break;
                // меню для выбора типа
                case R.id.bt_set_nakshatri:
                    go_to_menu4set(v);
                    break;

            }
        }
    };

    public void go_to_menu4set(View view) {
        PopupMenu menu = new PopupMenu(this, view);
        menu.getMenu().add(0, TYPE_27, 0, R.string.naksh_27);
        menu.getMenu().add(0, TYPE_28, 0, R.string.naksh_28);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case TYPE_27:
                        nakshatri_type = item.getItemId();
                        break;
                    case TYPE_28:
                        nakshatri_type = item.getItemId();
                        break;
                }
                // Names, bounds and then the current tool's list are rebuilt in this order, so all
                // three match the newly chosen type.
                l_names_nakshatr = Arrays.asList(getResources().getStringArray((nakshatri_type == TYPE_27) ? R.array.nakshatri : R.array.nakshatri_avesta));
                calc_nakshatri();
                run_thread();
                return true;
            }
        });
        menu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            public void onDismiss(PopupMenu menu) {
            }
        });
        menu.show();
    }

    public void menu_naksh(View view) {
        PopupMenu menu = new PopupMenu(this, view);
        menu.getMenu().add(0, CALC_NAKSHATRY, 0, R.string.m_obj_in_nakshatri); // объекты в накшатрах
        menu.getMenu().add(0, ABOUT_NAKSHATRY, 0, R.string.m_about_nakshatri); // о накшатрах
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Storing the id in cur_tools means that after choosing the about entry, later
                // type changes redisplay sector bounds instead of objects.
                cur_tools = item.getItemId();
                run_thread();
                return true;
            }
        });
        menu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            public void onDismiss(PopupMenu menu) {
            }
        });
        menu.show();
    }

    private void crHandler() {
        // Message codes: 9999 opens the dialog, 10000 closes it and binds the list, and any other
        // value is taken as a progress amount for pd_update.
        h = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 9999:
                        pd_start(getString(R.string.msg_calc1) + "\n" + getString(R.string.msg_calc2));
                        break;
                    case 10000:
                        pd_stop();
                        break;
                    default:
                        pd_update(msg.what);
                        break;
                }
            }
        };
    }

    private void run_thread() {
        Thread t = new Thread(new Runnable() {
            public void run() {
                // Because 10000 is sent only after the builder returns, pd_stop binds list once it
                // has been fully written.
                h.sendEmptyMessage(9999);
                switch (cur_tools) {
                    case CALC_NAKSHATRY:
                        calc_obj_in_nakshatri();
                        break;
                    case ABOUT_NAKSHATRY:
                        about_nakshatri();
                        break;
                    case TYPE_27:
                    case TYPE_28:
                        calc_nakshatri();
                        break;

                    default:
                        break;
                }
                h.sendEmptyMessage(10000);
            }
        });
        t.start();
    }

    private void calc_obj_in_nakshatri() {
        double lon;
        list = new ArrayList<>();
        Map<Integer, Integer> mInNaksh = new HashMap<>();
        Map<Integer, Double> mNewLonObj = new HashMap<>();
        int naksh;

        // Example with TYPE_27: the step is 360/27 ≈ 13.333, so an object at longitude 100 matches
        // sector 7 (93.333 to 106.667). It is shown with the eighth name, "(8)", and an offset of
        // about 6.667 degrees passed to gr2str.
        for(int num_obj: ms.mCD.get(cur_tc).l_obj) {
            // берем объект
            lon = ms.mCD.get(cur_tc).mPl.get(num_obj);
            // определяем в какой он накшатре
            for (naksh = 0; naksh < nakshatri_type; naksh++) {
                // The lower bound is inclusive and the upper exclusive. An object outside 0..360
                // gets no sector, and its line is dropped by the empty catch below.
                if (aNaksh[naksh] <= lon && lon < aNaksh[naksh + 1]) {
                    mInNaksh.put(num_obj, naksh);
                    mNewLonObj.put(num_obj, lon);
                    break;
                }
            }
        }
        // Lines follow l_obj order, and the shown number is the zero-based sector index plus one.
        for(int num_obj: ms.mCD.get(cur_tc).l_obj) {
            try {
                list.add(Const.getName(num_obj,true) +
                        ": " + l_names_nakshatr.get(mInNaksh.get(num_obj)) +
                        " (" + (mInNaksh.get(num_obj) + 1) + ")" +
                        " " + new Deg2Gr().gr2str(mNewLonObj.get(num_obj) - aNaksh[mInNaksh.get(num_obj)], true));
            } catch (java.lang.NullPointerException npe) {
            }
        }
    }

    private void calc_nakshatri() {
        double step;
        aNaksh = new double[29];
        // With TYPE_28 the step is 360/28 ≈ 12.857, giving lower bounds 0 to 347.143. Index 28 is
        // then set to exactly 360, so the last sector closes on the full circle without rounding
        // drift.
        step = 360.0 / Double.valueOf(nakshatri_type);
        for (int i = 0; i < nakshatri_type; i++)
            aNaksh[i] = i * step;
        aNaksh[nakshatri_type] = 360.0;
        calc_obj_in_nakshatri();
    }

    private void about_nakshatri() {
        list = new ArrayList<String>();
        Deg2Gr d2g = new Deg2Gr();
        // Each line holds a sector's 1-based number, its name, and its lower and upper bounds as
        // formatted by gr2str_gr_min_zn; aNaksh must already be filled for the current type.
        for (int naksh = 0; naksh < nakshatri_type; naksh++) {
            list.add((naksh + 1) + " " + l_names_nakshatr.get(naksh)
            + " " + d2g.gr2str_gr_min_zn(aNaksh[naksh])
            + " - " + d2g.gr2str_gr_min_zn(aNaksh[naksh + 1]));
        }
    }

    private int find_obj_in_nakshatra(double[] naksh, double num_obj) {
        return 0;
    }

    private void create_adapter(ArrayList<String> list) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
        lv.setAdapter(adapter);
    }


    /**
     * Called from the handler on message 9999, so it runs on the UI thread; a new cancelable
     * dialog is made for each run.
     */
    public void pd_start(String message) {
        pd = new ProgressDialog(this);
        pd.setCancelable(true);
        pd.setMessage(message);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setProgress(0);
        pd.setMax(100);
        pd.show();
        pb_calc.setProgress(100);
    }

    public void pd_stop() {
        if (pd != null) pd.dismiss();
        pb_calc.setVisibility(View.GONE);
        // Only cur_tools values 1 and 2 bind a list; for any other value the dialog closes and
        // pb_calc hides, but the ListView keeps its previous adapter.
        switch (cur_tools) {
            case 1:
                create_adapter(list);
                break;
            case 2:
                create_adapter(list);
                break;

        }
    }

    public void pd_update(int count) {
        pd.setProgress(count);
        pb_calc.setProgress(count);
    }

    @Override
    protected void onDestroy() {
        // Dismissing a still-showing dialog here keeps it from outliving the activity window it is
        // attached to.
        if (pd != null && pd.isShowing()) pd.dismiss();
        super.onDestroy();
    }
}
