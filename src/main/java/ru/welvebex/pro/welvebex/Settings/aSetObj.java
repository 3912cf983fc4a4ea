/*
 * Edits, per chart type, which objects are shown and take part in aspects, plus each object's
 * colour. The list rows are the ObjData entries of ms.mOD themselves, in Const.lAllObj order, so
 * clicks replayed through the static click_obj_item change ms.mOD in place. A popup menu on the
 * button switches the chart type column, and a colour dialog returns through onActivityResult. OK
 * writes obj_enable.json and obj_color.json and reloads ms.mOD from them.
 */
package ru.welvebex.pro.welvebex.Settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.ObjData;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.adapters.ObjAdapter;
import ru.welvebex.pro.welvebex.ms;

public class aSetObj extends Activity {

    Button bt_select_tc;
    List<Integer> l_all_obj;
    int num_obj = 0;
    static ListView lv_obj;
    /**
     * Set by click_obj_item just before it replays a click; read in onItemClick.
     */
    static int cur_mode;
    static int cur_position;
    static boolean check_true_false;
    /**
     * Index into the sp_tc array, used both for the button label and as the flag index inside each
     * ObjData.
     */
    int cur_tc = 0;
    ArrayList<ObjData> obj_items;
    String [] title_tc;
    /**
     * Chart type suffix added to the colour dialog title; rebuilt whenever cur_tc changes.
     */
    String t_vne;
    String t_vnu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_set_obj);
        lv_obj = (ListView)findViewById(R.id.lv_obj);
        bt_select_tc = (Button)findViewById(R.id.bt_select_tc);
        bt_select_tc.setText(R.string.tNatal);
        l_all_obj = Const.lAllObj;
        title_tc = getResources().getStringArray(R.array.sp_tc);
        t_vne = "(" + getString(R.string.type_card) + title_tc[cur_tc] + ")";

        fill_lv_obj(cur_tc);

        lv_obj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Position points to the same object in l_all_obj and obj_items, because
                // fill_lv_obj builds the list in l_all_obj order.
                num_obj = l_all_obj.get(position);
                cur_position = position;
                ms.lis("obj: " + obj_items.get(position).id);
                switch (cur_mode) {
                    case 0: // object shown in chart
                        obj_items.get(position).on[cur_tc] = check_true_false;
                        break;
                    case 1: // aspects from object
                        obj_items.get(position).asp_from[cur_tc] = check_true_false;
                        ms.lis("obj_items.get(position).asp_from[cur_tc]: " + obj_items.get(position).asp_from[cur_tc]);
                        break;
                    case 2: // aspects to object
                        obj_items.get(position).asp_to[cur_tc] = check_true_false;
                        break;
                    case 3: //clr symbol -> choice color
                        // Mode 3 ignores check_true_false and opens the colour dialog for this
                        // row, using num_obj and cur_position set above.
                        mClrDlg();
                        break;
                }
                ms.lis("obj on_off: " + obj_items.get(position).on[cur_tc]);
            }
        });

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.bt_select_tc:
                        onClBtnMenu(v);
                        break;
                    default:
                        break;
                }
            }
        };
        bt_select_tc.setOnClickListener(listener);
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still belongs to this instance.
        if (lv_obj != null && lv_obj.getContext() == this) lv_obj = null;
        super.onDestroy();
    }

    public static void click_obj_item(int pos, int mode, boolean _check_true_false) {
        cur_mode = mode;
        check_true_false = _check_true_false;
        lv_obj.performItemClick(null, pos, 0);
    }

    void fill_lv_obj(int cur_tc) {
        obj_items = new ArrayList<ObjData>();
        for (int obj : l_all_obj) {
            // Map get returns the stored object, so rows and ms.mOD share state.
            ObjData od = ms.mOD.get(obj);
            obj_items.add(od);
        }
        ObjAdapter obj_adapter = new ObjAdapter(this, R.layout.item_obj, obj_items, cur_tc);
        lv_obj.setAdapter(obj_adapter);
    }


    public void onClBtnMenu(View v) {
        List<String> l4pm = Arrays.asList(getResources().getStringArray(R.array.sp_tc));
        PopupMenu popupMenu1 = new PopupMenu(this, v);
        // Menu item ids are the array indexes: picking item 2 sets cur_tc to 2, labels the button
        // with entry 2 and redraws the list for column 2.
        for (int i = 0; i < l4pm.size(); i++)
            popupMenu1.getMenu().add(1, i, 0, l4pm.get(i));
        popupMenu1.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                cur_tc = item.getItemId();
                bt_select_tc.setText(l4pm.get(cur_tc));
                t_vne = "(" + getString(R.string.type_card) + title_tc[cur_tc] + ")";
                fill_lv_obj(cur_tc);
                return true;
            }
        });
        popupMenu1.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
            }
        });
        popupMenu1.show();
    }

    void save_obj_enable2() {
        // Builds an id to name object; the counter drops the comma only after the last object.
        String js = "{";
        int cnt_obj = 0;
        for (ObjData od : obj_items) {
            cnt_obj++;
            js += Const.qq(od.id) + ":"+
                    "{"+Const.qq("name")+":"+Const.qq(od.title)+"}"
                    + (cnt_obj == obj_items.size() ? "" : ",");
        }
        js += "}";
        ms.ls.save2set("obj_enable2.json", js);
    }

    public void onclOk_SetObj(View v) {
        String js = "{";
        int cnt_obj = 0;
        int cnt_tc = 0;
        // One object per chart type in ms.LIST_TC, mapping each object id to its three flags
        // written as true or false. Commas come from counters: with two types and three objects,
        // cnt_obj resets per type and drops the comma at 3, cnt_tc drops it at 2.
        for (int tc : ms.LIST_TC) {
            js += Const.qq(Const.tc2name(tc)) + ":{";
            cnt_obj = 0;
            for (ObjData od : obj_items) {
                cnt_obj++;
                js += Const.qq(od.id) + ":" +
                        "{" + Const.qq("on_off") + ":" + od.on[tc] + "," +
                        Const.qq("asp_from") + ":" + od.asp_from[tc] + "," +
                        Const.qq("asp_to") + ":" + od.asp_to[tc] +
                        "}"
                        + (cnt_obj == obj_items.size() ? "" : ",");
            }
            cnt_tc++;
            js += "}" + (cnt_tc == ms.LIST_TC.size() ? "" : ",");
        }
        js += "}";
        ms.ls.save2set("obj_enable.json", js);

        //color
        js = "{";
        cnt_obj = 0;
        for (ObjData od : obj_items) {
            num_obj = od.id;
            cnt_obj++;
            js += Const.qq(od.id) + ":" +
            "{" + Const.qq("symbol") + ":" + od.num_sym + "," +
            Const.qq("clr") + ":" + od.clr + "}"
            + (cnt_obj == obj_items.size() ? "" : ",");
        }
        js += "}";
        ms.ls.save2set("obj_color.json", js);

        // Rebuilds ms.mOD from the files just written.
        ms.load_set.load_mOD(ms.mOD, ms.mCD);
        setResult(RESULT_OK);
        finish();
    }

    public void onclCancel_SetObj(View v) {
        // Reloads ms.mOD from the saved files, so edits made here are dropped.
        ms.load_set.load_mOD(ms.mOD, ms.mCD);
        setResult(RESULT_CANCELED);
        finish();
    }

    public void mClrDlg() {
        Intent intent = new Intent(this, aSetColorDlg.class);
        intent.putExtra("title", obj_items.get(cur_position).title+t_vne);
        // The current colour and row position travel with the intent and come back in the result,
        // so onActivityResult knows which row to recolour.
        intent.putExtra("clr4change", ms.mOD.get(num_obj).clr);
        intent.putExtra("cur_position", cur_position);
        startActivityForResult(intent, 5);
    }

    @Override
    protected void  onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Black is used if the result carries no colour; the returned position replaces
            // cur_position.
            int clr = data.getIntExtra("clr4change", Color.BLACK);
            cur_position = data.getIntExtra("cur_position", cur_position);
            switch(requestCode) {
                case 5:
                    // The row object is shared with ms.mOD, so the new colour stays in memory
                    // until OK saves it or cancel reloads.
                    obj_items.get(cur_position).clr = clr;
                    fill_lv_obj(cur_tc);
                    break;
            }
        }
    }
}
