/*
 * Lets the user edit the app's screen colors in a list with one row per name in Const.LIST_CLR_S.
 * onCreate copies ms.setScr.m_clr into m_colors and builds the list from that copy. A row click
 * opens aSetColorDlg with that row's color and the shared copy color, and the dialog's OK result
 * writes the new value into m_colors and rebuilds the list. The OK button merges m_colors into
 * ms.setScr.m_clr, writes mobile.json and colors.json, and reloads the screen settings; cancel
 * drops the copy.
 */
package ru.welvebex.pro.welvebex.Settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.ms;
import ru.welvebex.pro.welvebex.adapters.ClrAdpt;
import ru.welvebex.pro.welvebex.adapters.SetColorsAdapter;

public class aSetColor extends Activity {
    /**
     * Static so that click_asp_item can reach the list without an instance; it holds a list only
     * while an instance that has run onCreate is alive.
     */
    static ListView lv_types_colors;
    static int cur_position_lv  = 0;
    List<String> l_zdk;
    List<String> l_zdk_r;
    List<String> l_pl;
    List<String> l_hs;

    /**
     * Color held for the dialog's copy and paste. It goes out with each dialog launch and comes
     * back in the dialog's result, so a color copied in one row's dialog can be pasted in another.
     * It starts at 0.
     */
    int clr4copy = 0;
    int clr4change;
    String name_obj;

    Map<String, Integer> m_colors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_set_color);

        lv_types_colors      = findViewById(R.id.lv_types_colors);

        l_zdk = Arrays.asList(getResources().getStringArray(R.array.zn));
        l_zdk_r = Arrays.asList(getResources().getStringArray(R.array.zn_r));

        l_pl = Arrays.asList(getResources().getStringArray(R.array.sp_pl));
        l_hs = Arrays.asList(getResources().getStringArray(R.array.sp_hs));

        lv_types_colors.setOnItemClickListener(
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                    // Row positions map to color names by index, which holds because
                    // fill_lv_type_colors adds the rows in Const.LIST_CLR_S order.
                    name_obj = Const.LIST_CLR_S.get(position);
                    mClrDlg(name_obj);
                }
            }
        );
        m_colors = new HashMap<>();
        // The working copy is filled with Map.forEach on Android N and later, because it needs API
        // 24, and with putAll before that. Edits go into this copy, so cancelling leaves ms.setScr.m_clr as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ms.setScr.m_clr.forEach((key, value) -> m_colors.put(key, value));
        } else {
            m_colors.putAll(ms.setScr.m_clr);
        }

        fill_lv_type_colors();
    }

    @Override
    protected void onDestroy() {
        // Clears the static only while it still belongs to this instance, so a newer instance that
        // has already set it keeps its list.
        if (lv_types_colors != null && lv_types_colors.getContext() == this) lv_types_colors = null;
        super.onDestroy();
    }

    /**
     * Builds a new adapter on each call from the current m_colors; each row title comes from the
     * string resource named "clr_" plus the color name.
     */
    void fill_lv_type_colors() {
        ArrayList<ClrAdpt> clr_items = new ArrayList<>();

        for (String name_obj: Const.LIST_CLR_S) {
            ClrAdpt ca = new ClrAdpt();
            ca.title = ms.getResStr("clr_" + name_obj);
            ca.clr = m_colors.get(name_obj);
            clr_items.add(ca);
        }
        SetColorsAdapter  sca_adapter = new SetColorsAdapter(this, R.layout.item_clr_data, clr_items);
        lv_types_colors.setAdapter(sca_adapter);
    }

    public static void  click_asp_item(int pos) {
        cur_position_lv = pos;
        // Goes through the same listener as a user tap, so it opens the dialog for pos;
        // lv_types_colors must be non-null when this is called.
        lv_types_colors.performItemClick(null,pos,0);
    }

    public void mClrDlg(String name_obj) {
        // Unboxing here needs m_colors to hold an entry for every name in Const.LIST_CLR_S; a
        // missing key throws NullPointerException.
        clr4change = m_colors.get(name_obj);

        Intent intent = new Intent(this, aSetColorDlg.class);
        intent.putExtra("title", ms.getResStr("clr_" + name_obj));
        intent.putExtra("clr4change",  clr4change);
        intent.putExtra("clr4copy",    clr4copy);
        intent.putExtra("name_obj", name_obj);

        // Only request code 0 is used, so onActivityResult does not look at requestCode.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK changes state; a cancelled dialog leaves m_colors and clr4copy as they
        // were. If an int extra is absent, the current field value is kept.
        if (resultCode == RESULT_OK){
            clr4change =   data.getIntExtra("clr4change",   clr4change);
            clr4copy =     data.getIntExtra("clr4copy",     clr4copy);
            name_obj =     data.getStringExtra("name_obj");

            m_colors.put(name_obj, clr4change);

            fill_lv_type_colors();
        }
    }
    public void on_cl_bt_set_clr_ok(View view) {
        ms.lis("on_cl_bt_set_clr_ok()");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Entries are put one at a time, so names in m_clr that are absent from m_colors keep
            // their old values; the second pass only logs each pair.
            m_colors.forEach((key, value) -> ms.setScr.m_clr.put(key, value));
            m_colors.forEach((key, value) -> ms.lis("key: " + key + "  value: " + value));
        } else {
            ms.setScr.m_clr.putAll(m_colors);
        }

        // Both files are written after the merge, so they hold the edited colors; the two load
        // calls then rebuild the runtime settings from ms.setScr.
        ms.ls.save2set("mobile.json",ms.setScr.cr_mobile_json());
        ms.ls.save2set("colors.json",ms.setScr.cr_colors4json());
        // обновляем для вывода с учетом изменений
        ms.load_set.load_mobile_json(ms.setScr, ms.numKit);
        ms.load_set.read_screen_colors(ms.setScr);
        setResult(RESULT_OK);
        finish();
    }
    public void on_cl_bt_set_clr_cansel(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }
}
