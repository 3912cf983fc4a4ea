/*
 * Shows and edits ephemeris settings held in ms.set_eph and ms.eph: coordinate center, position
 * mode, ayanamsa, the day/night check, rise mode, the coordinate mode for progressions, geoid and
 * the harmonic number. Most controls write into those objects as soon as they change. OK then
 * parses the harmonic, pushes ms.set_eph into ms.eph and saves it to JSON. Cancel only sets
 * RESULT_CANCELED and finishes, so changes the controls have already written stay in place.
 */
package ru.welvebex.pro.welvebex.Settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.List;

import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.ms;

public class aSetEphe extends Activity {
    CheckBox cbDayNight;
    CheckBox cb_geoid;

    Button bt_center_coordinates;
    Button bt_position;

    List<String> l_center_coord;
    List<String> l_position;
    List<String> l_node_position;

    EditText etSetHarmonic;

    CheckBox cb_rise;
    CheckBox cb_coord_progr;

    Spinner spAyanamsa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.set_ephe);

        etSetHarmonic = findViewById(R.id.etSetHarmonic);

        etSetHarmonic= findViewById(R.id.etSetHarmonic);

        etSetHarmonic.setText(String.valueOf(ms.eph.cur_harmonic));

        l_center_coord = Arrays.asList(getResources().getStringArray(R.array.set_center_coordinates));
        bt_center_coordinates = findViewById(R.id.bt_center_coordinates);

        // Label index 0 stands for the true state and 1 for false; the click handler uses the same
        // mapping.
        bt_center_coordinates.setText(l_center_coord.get(ms.set_eph.get_topo_center()?0:1));
        bt_center_coordinates.setOnClickListener(clBtn);

        l_position = Arrays.asList(getResources().getStringArray(R.array.set_position));
        bt_position = findViewById(R.id.bt_position);

        bt_position.setText(l_position.get(ms.set_eph.get_true_position()?0:1));
        bt_position.setOnClickListener(clBtn);

        l_node_position = Arrays.asList(getResources().getStringArray(R.array.set_node_position));

        spAyanamsa = findViewById(R.id.spAyanamsa);
        // настраиваем адаптер
        final ArrayAdapter<CharSequence> adpt_spAyanamsa = ArrayAdapter.createFromResource(this, R.array.a_ayanamsa, R.layout.sp_set_eph);
        adpt_spAyanamsa.setDropDownViewResource(R.layout.my_spinner_item_dropdown);
        spAyanamsa.setAdapter(adpt_spAyanamsa);

        // The spinner position is used directly as the ayanamsa value, so the item order in
        // R.array.a_ayanamsa decides which value is stored.
        spAyanamsa.setSelection(ms.set_eph.get_ayanamsa());

        AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Switching on the view id lets one listener serve several spinners; here only
                // spAyanamsa is attached.
                switch (parent.getId()) {
                    case R.id.spAyanamsa:
                        ms.set_eph.set_ayanamsa(position);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        spAyanamsa.setOnItemSelectedListener(itemSelectedListener);

        cbDayNight = findViewById(R.id.cbDayNight);

        cbDayNight.setChecked(ms.set_eph.check_night_lot);
        cbDayNight.setOnClickListener(
                new CheckBox.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the box's state, unlike the rise and progression boxes, which flip
                        // their field.
                        ms.set_eph.check_night_lot = cbDayNight.isChecked();

                    }
                }
        );

        cb_rise = findViewById(R.id.cb_rise);
        cb_rise.setChecked(ms.eph.rise);
        cb_rise.setText(getString(ms.eph.rise ? R.string.cb_rise_astronom : R.string.cb_rise_asc));
        cb_rise.setOnClickListener(
                new CheckBox.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the field instead of reading the box, so the box and the field
                        // stay in step only because setChecked made them equal at start.
                        ms.eph.rise = !ms.eph.rise;
                        cb_rise.setText(getString(ms.eph.rise ? R.string.cb_rise_astronom : R.string.cb_rise_asc));
                    }
                }
        );

        cb_coord_progr = findViewById(R.id.cb_coord_progr);
        cb_coord_progr.setChecked(ms.eph.coord_progr);
        set_text_cb_coord();


        cb_coord_progr.setOnClickListener(
                new CheckBox.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ms.eph.coord_progr = !ms.eph.coord_progr;
                        set_text_cb_coord();
                    }
                }
        );

        cb_geoid = findViewById(R.id.cb_geoid);
        cb_geoid.setChecked(ms.set_eph.get_geoid());
        cb_geoid.setOnClickListener(
                new CheckBox.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ms.set_eph.set_geoid(!ms.set_eph.get_geoid());
                    }
                }
        );
    }

    private void set_text_cb_coord(){
        // The label is the fixed caption followed by the local or the natal text, chosen by
        // coord_progr.
        cb_coord_progr.setText(getString(R.string.cb_coord_progr) + " " +
            getString(ms.eph.coord_progr ? R.string.cb_coord_local : R.string.cb_coord_natal));
    }

    private void set_cb_rise(){
        cb_rise.setChecked(!ms.eph.rise);
        cb_rise.setText(getString(ms.eph.rise ? R.string.cb_rise_astronom : R.string.cb_rise_asc));
    }

    View.OnClickListener clBtn = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.bt_center_coordinates: {
                    // set_user_eph pushes the change into ms.eph at once, before OK is pressed.
                    ms.set_eph.changeCenter_coordinates();
                    bt_center_coordinates.setText(l_center_coord.get(!ms.set_eph.get_topo_center()?1:0));
                    ms.eph.set_user_eph(ms.set_eph);
                }
                break;

                case R.id.bt_position: {
                    ms.set_eph.changePosition();
                    bt_position.setText(l_position.get(!ms.set_eph.get_true_position()?1:0));
                    ms.eph.set_user_eph(ms.set_eph);
                }
                break;
            }
        }
    };

    public void onCl_btOk(View view) {
        Intent intent = new Intent();
        try {
            // For example, "abc" or an empty field fails to parse and becomes 0, then 1; "0" also
            // becomes 1; "5" stays 5, and a negative number is kept as entered.
            ms.eph.cur_harmonic = Integer.valueOf(etSetHarmonic.getText().toString());
        } catch (NumberFormatException e) {
            ms.eph.cur_harmonic = 0;
        }
        if (ms.eph.cur_harmonic == 0 )
            ms.eph.cur_harmonic = 1; //по умолчанию
        setResult(RESULT_OK, intent);
        // The harmonic is set first; then the user settings and the ayanamsa are copied from
        // ms.set_eph into ms.eph, and ms.set_eph is saved.
        ms.eph.set_user_eph(ms.set_eph);
        ms.eph.set_ayanamsa(ms.set_eph);
        ms.load_set.save_ephem_json(ms.set_eph);
        finish();
    }

    public void onclbtnCancel(View view) {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
    }
}
