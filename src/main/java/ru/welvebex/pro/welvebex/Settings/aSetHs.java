/*
 * Edits, for each chart type, which houses are shown and which take part in aspects, and picks the
 * house system. onCreate loads the labels, fills the house list for cur_tc and wires two spinners
 * and the list; choosing a chart type rebuilds the list from ms.mHD. Row toggles arrive through
 * the static click_obj_item, which stores a mode and value in static fields and replays a list
 * click, so the click listener writes straight into ms.mHD. OK serialises every chart type to
 * houses.json, then applies and saves the house system; cancel only closes.
 */
package ru.welvebex.pro.welvebex.Settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.HsData;
import ru.welvebex.pro.welvebex.HsOnOff;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.adapters.HsAdapter;
import ru.welvebex.pro.welvebex.ms;

public class aSetHs extends Activity {

    Spinner sp_select_tc;
    Spinner sp_house_system;
    /**
     * Static so click_obj_item can reach the list without an instance; cleared in onDestroy.
     */
    static ListView lv_hs;
    List<String> l4pm;
    ArrayList<String> l4lv;
    /**
     * Chart type key into ms.mHD; it starts at 0, so ms.mHD needs key 0 for the first fill_lv_hs
     * call in onCreate.
     */
    int cur_tc = 0;
    ArrayList<HsOnOff> hs_items;
    String house_system;

    boolean change = true;
    String on_chart;
    String off_chart;
    String on_asp;
    String off_asp;
    String asp_from;
    String asp_to;

    /**
     * These three are set by click_obj_item just before performItemClick and read inside
     * onItemClick.
     */
    public static int cur_mode;
    public static int cur_position;
    public static boolean check_true_false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_set_hs);
        on_chart = getString(R.string.set_hs_gr_short);
        off_chart = getString(R.string.set_hs_no_gr_short);
        on_asp = getString(R.string.set_hs_asp_short);
        off_asp = getString(R.string.set_hs_no_asp_short);
        asp_from = getString(R.string.asp_from);
        asp_to = getString(R.string.asp_to);
        l4lv = new ArrayList<>();
        l4pm = Arrays.asList(getResources().getStringArray(R.array.sp_tc));

        sp_select_tc = (Spinner)findViewById(R.id.sp_select_tc);
        sp_house_system = (Spinner)findViewById(R.id.sp_house_system);
        lv_hs = (ListView)findViewById(R.id.lv_hs);

        fill_lv_hs();
        ArrayAdapter<CharSequence> adapter_sp_select_type_card = ArrayAdapter.createFromResource(this, R.array.sp_tc,
                R.layout.sp_orb);
        adapter_sp_select_type_card.setDropDownViewResource(R.layout.my_spinner_item_dropdown);
        sp_select_tc.setAdapter(adapter_sp_select_type_card);
        sp_select_tc.setSelection(0);

        ArrayList<String> list_hss = new ArrayList<>();
        for (String hs : ms.set_eph.l_hss)
            list_hss.add(ms.getResStr("hs_"+hs));

        ArrayAdapter<String> adpt_spHs = new ArrayAdapter<>(this, R.layout.sp_set_eph,
                list_hss);
        adpt_spHs.setDropDownViewResource(R.layout.my_spinner_item_dropdown);
        sp_house_system.setAdapter(adpt_spHs);
        // Spinner rows follow ms.set_eph.l_hss order, so the stored index selects the saved
        // system, and position maps back to l_hss in the listener.
        sp_house_system.setSelection(ms.set_eph.get_index_house_system());
        house_system = ms.set_eph.get_house_system();

        AdapterView.OnItemSelectedListener item_selected = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View rootView, int position, long id) {
                switch (parent.getId()) {
                    case R.id.sp_house_system:
                        house_system = ms.set_eph.l_hss.get(position);
                        break;
                    case R.id.sp_select_tc:
                        // Spinner position is mapped through ms.LIST_TC to a chart type key, then
                        // the list is rebuilt from that type's arrays.
                        cur_tc = ms.LIST_TC.get(position);
                        fill_lv_hs();
                        break;
                    default:
                        break;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };
        sp_select_tc.setOnItemSelectedListener(item_selected);
        sp_house_system.setOnItemSelectedListener(item_selected);

        lv_hs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                int num_hs = position;
                cur_position = position;
                // Modes 0, 1 and 2 choose which array of the current type's HsData receives
                // check_true_false, with the list position used directly as the house index; any
                // other mode changes nothing.
                switch (cur_mode) {
                    case 0: // house shown in chart
                        ms.mHD.get(cur_tc).on[num_hs] = check_true_false;
                        break;
                    case 1: // aspects from house
                        ms.mHD.get(cur_tc).asp_from[num_hs] = check_true_false;
                        break;
                    case 2: // aspects to house
                        ms.mHD.get(cur_tc).asp_to[num_hs] = check_true_false;
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still belongs to this instance, so a newer
        // activity's list is not dropped.
        if (lv_hs != null && lv_hs.getContext() == this) lv_hs = null;
        super.onDestroy();
    }

    public static void click_obj_item(int pos, int mode, boolean _check_true_false) {
        cur_mode = mode;
        check_true_false = _check_true_false;
        lv_hs.performItemClick(null, pos, 0);
    }

    /**
     * Copies title and the three flags of each house in Const.LIST_HS for cur_tc into new HsOnOff
     * rows; edits reach ms.mHD through the click listener, not through hs_items.
     */
    void fill_lv_hs() {
        HsOnOff hoo;
        hs_items = new ArrayList<>();
        for (int num_hs : Const.LIST_HS) {
            hoo = new HsOnOff(num_hs);
            hoo.title = ms.mHD.get(cur_tc).title[num_hs];
            hoo.on = ms.mHD.get(cur_tc).on[num_hs];
            hoo.asp_from = ms.mHD.get(cur_tc).asp_from[num_hs];
            hoo.asp_to = ms.mHD.get(cur_tc).asp_to[num_hs];
            hs_items.add(hoo);
        }
        HsAdapter hs_adapter = new HsAdapter(this, R.layout.item_hs, hs_items, cur_tc);
        lv_hs.setAdapter(hs_adapter);
    }


    /**
     * Writes one object per chart type, each mapping every house to on_off, asp_from and asp_to.
     * The comma is left out only after house 11 and chart type 6, so those are treated as the last
     * entries.
     */
    void write_houses_enable(Map<Integer, HsData> mHD) {
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        for (int tc : ms.LIST_TC) {
            sb.append(Const.quote(Const.tc2name(tc)) + ":{");
            for (int num_hs : Const.LIST_HS) {
                sb.append(Const.quote(num_hs) + ":{");
                sb.append(Const.quote("on_off") + ":" + Const.bool2int(mHD.get(tc).on[num_hs]) + ",");
                sb.append(Const.quote("asp_from") + ":" + Const.bool2int(mHD.get(tc).asp_from[num_hs]) + ",");
                sb.append(Const.quote("asp_to") + ":" + Const.bool2int(mHD.get(tc).asp_to[num_hs]));
                sb.append("}" + ((num_hs != 11) ? "," : ""));
            }
            sb.append("}" + ((tc != 6) ? "," : ""));
        }
        sb.append("}");
        ms.ls.save2set("houses.json", sb.toString());
    }

    /**
     * The house system is stored in ms.set_eph before it is passed to ms.eph and saved, so both
     * get the new choice.
     */
    public void oncl_set_hs_ok(View v) {
        write_houses_enable(ms.mHD);
        ms.set_eph.set_house_system(house_system);
        ms.eph.set_user_eph(ms.set_eph);
        ms.load_set.save_ephem_json(ms.set_eph);
        setResult(RESULT_OK);
        finish();
    }

    public void oncl_set_hs_cancel(View v) {
        setResult(RESULT_CANCELED);
        finish();
    }
}
