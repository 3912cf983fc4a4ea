/*
 * Lets the user choose one of four options with checkboxes that act like radio buttons, then pick
 * an item from a list, and returns both to the caller. The starting option comes from the
 * "cur_point" intent extra, defaulting to 6. checked() keeps cur_point and the checkboxes in step
 * by clearing all four and then ticking the chosen one. Tapping a list row finishes with RESULT_OK
 * and the extras "cur_point" and "num_obj", while the back button finishes with RESULT_CANCELED
 * and no data.
 */
package ru.welvebex.pro.welvebex.Settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;
import java.util.List;

import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.R;

public class aSetThematic extends AppCompatActivity {

    /**
     * Index of the ticked checkbox, 0 to 3. Any other value, such as the default 6, leaves all
     * four unchecked but is still returned.
     */
    int cur_point;
    CheckBox cb_asc;
    CheckBox cb_ic;
    CheckBox cb_dsc;
    CheckBox cb_mc;

    ImageButton bt_back_from_set_thematic;
    ListView lv_thematic;
    List<String> l4lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_set_thematic);

        cur_point=6;

        cb_asc = findViewById(R.id.cb_asc);
        cb_ic = findViewById(R.id.cb_ic);
        cb_dsc = findViewById(R.id.cb_dsc);
        cb_mc = findViewById(R.id.cb_mc);
        bt_back_from_set_thematic=findViewById(R.id.bt_back_from_set_thematic);

        // Labels come from Const.t_hs2 entries 0, 3, 6 and 9, so that array needs at least ten
        // elements.
        cb_asc.setText(Const.t_hs2[0]);
        cb_ic.setText(Const.t_hs2[3]);
        cb_dsc.setText(Const.t_hs2[6]);
        cb_mc.setText(Const.t_hs2[9]);

        cur_point = getIntent().getIntExtra("cur_point",cur_point);
        checked(cur_point);

        cb_asc.setOnClickListener(new CheckBox.OnClickListener() {public void onClick(View v){ }});
        // One listener serves the four checkboxes and the back button and tells them apart by view
        // id. Clicking a box that is already checked runs checked() again, so the box stays ticked
        // instead of toggling off.
        View.OnClickListener clBtn =new CheckBox.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.cb_asc: checked(0); break;
                    case R.id.cb_ic: checked(1); break;
                    case R.id.cb_dsc: checked(2); break;
                    case R.id.cb_mc: checked(3); break;
                    case R.id.bt_back_from_set_thematic: {
                        setResult(RESULT_CANCELED);
                        finish();
                        break;
                    }
                }
            }
        };

        cb_asc.setOnClickListener(clBtn);
        cb_ic.setOnClickListener(clBtn);
        cb_dsc.setOnClickListener(clBtn);
        cb_mc.setOnClickListener(clBtn);
        bt_back_from_set_thematic.setOnClickListener(clBtn);


        lv_thematic=findViewById(R.id.lv_thematic);
        // Arrays.asList wraps the resource array as a fixed-size list, which the adapter and the
        // click handler both read.
        l4lv=Arrays.asList(getResources().getStringArray(R.array.a_thematic));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_items, l4lv);
        lv_thematic.setAdapter(adapter);
        lv_thematic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("cur_point",cur_point);
                // The last row is reported as num_obj 77 instead of its position. For example,
                // with five rows, tapping row 4 sends 77 and tapping row 3 sends 3.
                intent.putExtra("num_obj",(position == l4lv.size()-1) ? 77 : position);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Clearing all four first is what keeps at most one box ticked, and a value outside 0 to 3
     * ticks none.
     */
    private void checked(int cur_num) {
        checked_false();
        cur_point = cur_num;
        switch (cur_num) {
            case 0: {cb_asc.setChecked(true); break;}
            case 1: {cb_ic.setChecked(true); break;}
            case 2: {cb_dsc.setChecked(true); break;}
            case 3: {cb_mc.setChecked(true); break;}
        }
    }
    private void checked_false() {
        cb_asc.setChecked(false);
        cb_ic.setChecked(false);
        cb_dsc.setChecked(false);
        cb_mc.setChecked(false);
    }

}
