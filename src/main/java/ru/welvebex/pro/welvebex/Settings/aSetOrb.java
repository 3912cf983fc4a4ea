/*
 * Lets the user view and edit two orb values per aspect, kept in the maps mOrbAspS and mOrbAspR
 * under ms.mOrb4TC, for a chosen chart type and object type. The sp_tc and sp_select_obj spinners
 * set cur_tc and cur_type_obj, after which fill_lv_asp rebuilds the aspect list and zapoln reloads
 * the two fields; a list click sets cur_asp. The text watchers write each edit into the maps at
 * once, keyed by these three fields, so those fields must hold the intended values before typing.
 * OK persists the maps through LoadSettings and stores the orb calculation choice; Cancel only
 * closes.
 */
package ru.welvebex.pro.welvebex.Settings;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.cAspect;
import ru.welvebex.pro.welvebex.load.LoadSettings;
import ru.welvebex.pro.welvebex.ms;

public class aSetOrb extends Activity {

    TextView tv_orb_title;
    EditText et_orb_sh;
    EditText et_orb_rash;
    /**
     * Index of the chart type whose orbs are shown; set from ms.LIST_TC by the sp_tc spinner and
     * used as the first key into ms.mOrb4TC everywhere below.
     */
    int cur_tc = 0;
    /**
     * Object type id taken from Const.LIST_TYPE_OBJ; selects which orb set inside the chosen chart
     * type is read and written.
     */
    int cur_type_obj = 0;
    Spinner sp_tc;
    Spinner sp_select_obj;
    Spinner sp_type_calc_orb;
    ListView lv_asp;
    /**
     * Display labels for the list view, rebuilt by createAspectList in step with
     * al_kit_asp_for_set, so the same position in both lists names the same aspect.
     */
    ArrayList<String> al_asp;
    ArrayList<String> al_kit_asp_for_set;
    /**
     * Key of the aspect being edited; both text watchers write under this key.
     */
    String cur_asp = "0";
    String namePl;
    int num_obj;
    String symb_gradus = "\u00B0";
    /**
     * Position chosen in sp_type_calc_orb; it is only stored when OK is pressed.
     */
    int type_calc_orb = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_set_orb);
        cur_type_obj = 0;
        namePl = getIntent().getStringExtra("name_pl");

        al_asp = new ArrayList<String>();
        createAspectList(cur_type_obj,cur_tc);

        tv_orb_title = (TextView) findViewById(R.id.tv_orb_title);
        sp_tc = (Spinner) findViewById(R.id.sp_tc);
        sp_select_obj = (Spinner) findViewById(R.id.sp_select_obj);
        sp_type_calc_orb = (Spinner) findViewById(R.id.sp_type_calc_orb);
        sp_type_calc_orb.setSelection(ms.numKit.get_type_orb());

        ArrayAdapter<CharSequence> adapter_sp_select_obj = ArrayAdapter.createFromResource(this,
                R.array.title4setting, R.layout.sp_orb);
        adapter_sp_select_obj.setDropDownViewResource(R.layout.my_spinner_item_dropdown);

        sp_select_obj.setAdapter(adapter_sp_select_obj);

        final ArrayAdapter<CharSequence> adapter_sp_select_type_card = ArrayAdapter.createFromResource(this,
                R.array.sp_tc, R.layout.sp_orb);
        adapter_sp_select_type_card.setDropDownViewResource(R.layout.my_spinner_item_dropdown);
        sp_tc.setAdapter(adapter_sp_select_type_card);

        // One listener serves all three spinners and tells them apart by view id.
        AdapterView.OnItemSelectedListener item_selected = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                switch (parent.getId()) {
                    case R.id.sp_select_obj:
                        // Changing the object type or chart type keeps cur_asp, so the same aspect
                        // is shown again with the new set's values.
                        cur_type_obj = Const.LIST_TYPE_OBJ.get(position);
                        fill_lv_asp();
                        zapoln();

                        break;
                    case R.id.sp_tc:
                        cur_tc = ms.LIST_TC.get(position);
                        fill_lv_asp();
                        zapoln();
                        break;
                    case R.id.sp_type_calc_orb:
                        type_calc_orb = position;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        sp_tc.setOnItemSelectedListener(item_selected);
        sp_select_obj.setOnItemSelectedListener(item_selected);
        sp_type_calc_orb.setOnItemSelectedListener(item_selected);

        lv_asp = (ListView)findViewById(R.id.lv_asp);
        fill_lv_asp();

        lv_asp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // The row position becomes an aspect key through the parallel list built by
                // createAspectList.
                cur_asp = al_kit_asp_for_set.get(position);
                zapoln();
            }
        });

        et_orb_sh = (EditText)findViewById(R.id.et_orb_sh);
        et_orb_sh.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str_get = String.valueOf(s);
                // An emptied field is skipped, so clearing the text before typing a new number
                // leaves the stored orb unchanged; text that does not parse is stored as 0.0 by
                // str2double.
                if (str_get.length()!=0){
                    // Writes into the map on every keystroke, with nothing waiting for OK: typing
                    // "7.5" stores 7.0, then 7.0 again for "7.", then 7.5.
                    ms.mOrb4TC.get(cur_tc).mOrb_s.get(cur_type_obj).mOrbAspS.put(cur_asp, str2double(str_get));

                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_orb_rash = (EditText)findViewById(R.id.et_orb_rash);
        et_orb_rash.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str_get = String.valueOf(s);
                if (str_get.length()!=0) {
                    // Same rule as the first field, but for the mOrbAspR map.
                    ms.mOrb4TC.get(cur_tc).mOrb_r.get(cur_type_obj).mOrbAspR.put(cur_asp, str2double(str_get));
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Runs last because it writes to the title and both edit fields, which must already be
        // found by then.
        zapoln();
    }

    /**
     * Parses with Double.valueOf and falls back to 0.0 on a NumberFormatException, e.g. "4.5"
     * gives 4.5 while "4,5" gives 0.0.
     */
    double str2double(String str){
        Double d = 0.0;

        try{
            d = Double.valueOf(str);
        }catch(NumberFormatException e){
        }
        return d;
    }

    /**
     * A new adapter is needed each time because createAspectList replaces al_asp with a new list
     * instead of refilling the old one.
     */
    void fill_lv_asp(){
        createAspectList(cur_type_obj,cur_tc);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1,
                al_asp);
        lv_asp.setAdapter(adapter);
    }

    /**
     * Walks cAspect.LIST_ASP in its own order and keeps each aspect found in the chart or table
     * list for tc, building a label like "<name>: 60 (6.0/4.0)" from the two orb maps of type_obj.
     */
    private void createAspectList(int type_obj, int tc) {

        al_asp = new ArrayList<String>();

        al_kit_asp_for_set = new ArrayList<String>();
        for(String asp: cAspect.LIST_ASP) {
            if (ms.mListAspChart.get(tc).contains(asp) || ms.mListAspTable.get(tc).contains(asp)) {
                al_kit_asp_for_set.add(asp);

                al_asp.add(ms.getResStr("asp_" + asp) + ": " + asp + " (" + String.valueOf(ms.mOrb4TC.get(tc).mOrb_s.get(type_obj).mOrbAspS.get(asp)) + "/" + String.valueOf(ms.mOrb4TC.get(tc).mOrb_r.get(type_obj).mOrbAspR.get(asp)) + ")");
            }
        }
    }

    /**
     * Refreshes the title and both fields for the current chart type, object type and aspect.
     * Setting the text fires the watchers above, which store the shown value back under cur_asp.
     */
    private void zapoln() {
        String title = getString(R.string.t_aspect);

        tv_orb_title.setText(title + " " + cur_asp);
        createAspectList(cur_type_obj,cur_tc);

        et_orb_sh.setText(String.valueOf(ms.mOrb4TC.get(cur_tc).mOrb_s.get(cur_type_obj).mOrbAspS.get(cur_asp)));
        et_orb_rash.setText(String.valueOf(ms.mOrb4TC.get(cur_tc).mOrb_r.get(cur_type_obj).mOrbAspR.get(cur_asp)));
        ms.lis("cur_type_obj: " + cur_type_obj + " cur_tc: " + cur_tc + " cur_asp: " + 60 + " " + ms.mOrb4TC.get(cur_tc).mOrb_s.get(cur_type_obj).mOrbAspR.get("60"));
        // Puts the cursor after the text so typing continues the shown value.
        et_orb_sh.setSelection(et_orb_sh.getText().length());
    }

    ////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////// Обработчики нажатий /////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////

    public void oncl_btOkExit(View view){

        // Saves the whole orb map along with the aspect-on-chart and aspect-on-table lists.
        LoadSettings.save_set_orbises(ms.mOrb4TC,ms.mAspOnChart,ms.mAspOnTable);

        // The calculation choice is saved under "type_calc_orb" and also passed to
        // ms.numKit.set_type_orb.
        ms.ls.save2set("type_calc_orb",type_calc_orb);
        ms.numKit.set_type_orb(type_calc_orb);

        setResult(RESULT_OK);
        finish();
    }

    /**
     * Leaves without writing storage; orb values typed here are already in the maps under
     * ms.mOrb4TC, since the watchers write on each change.
     */
    public void oncl_btCancelExit(View view){
        finish();
    }

}
