/*
 * Shows a settings screen whose widgets are filled from ms.setScr fields in onCreate and write
 * back into those same fields as the user edits them. The checkboxes and the two text fields
 * update their field on each click or keystroke. The three spinners are read only in click_spinner
 * when OK is pressed. onClickOk then passes ms.setScr.cr_mobile_json() to ms.ls.save2set under the
 * name "mobile.json" and finishes with RESULT_OK, while onClickCancel finishes with
 * RESULT_CANCELED without touching any field.
 */
package ru.welvebex.pro.welvebex.Settings;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.ms;

public class aSetScr extends Activity {

    /**
     * Both text fields are parsed on every text change, so their watchers must tolerate partial
     * input such as a lone minus sign.
     */
    EditText etOrb4Link;
    EditText etHeight;
    CheckBox cbChert5;
    CheckBox cbChert10;
    CheckBox cb_symb_asp;
    CheckBox cbDblCard;
    CheckBox cbStartChart;
    CheckBox cbVerHor;

    Spinner sp_pnt0;
    Spinner sp_pnt0_cosmogr;
    Spinner sp_HPl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_scr);

        sp_pnt0 = findViewById(R.id.sp_nach_0);
        sp_pnt0_cosmogr = findViewById(R.id.sp_nach_0_cosmogr);
        sp_HPl = findViewById(R.id.sp_HPl);
        cbChert5 = findViewById(R.id.cbChert5);
        cbChert10 = findViewById(R.id.cbChert10);
        cbDblCard = findViewById(R.id.cbDoubleCard);
        cbStartChart = findViewById(R.id.cbStartChart);
        cb_symb_asp = findViewById(R.id.cb_symb_asp);
        etOrb4Link = findViewById(R.id.etOrb4Link);
        etHeight = findViewById(R.id.et_height);
        // The height text is set before its watcher is attached, so filling the field here does
        // not write back into ms.setScr.screen_height.
        etHeight.setText(String.valueOf(ms.setScr.screen_height));
        cbVerHor=findViewById(R.id.cbVerHor);

        // Each spinner's entries come from a string-array resource, and the stored pnt0,
        // pnt0_cosmogr and symbol_height values are positions in these arrays, so reordering an
        // array changes what a saved value selects.
        ArrayAdapter<CharSequence> adapter_sp_nach_0 = ArrayAdapter.createFromResource(this, R.array.sp_nach_0, R.layout.simple_spinner_item);
        ArrayAdapter<CharSequence> adapter_sp_nach_0_cosmogr = ArrayAdapter.createFromResource(this, R.array.sp_nach_0_cosmogr, R.layout.simple_spinner_item);
        ArrayAdapter<CharSequence> adapter_sp_HPl = ArrayAdapter.createFromResource(this, R.array.sp_HZn, R.layout.simple_spinner_item);
        adapter_sp_nach_0.setDropDownViewResource(R.layout.my_spinner_item_dropdown);
        adapter_sp_nach_0_cosmogr.setDropDownViewResource(R.layout.my_spinner_item_dropdown);
        adapter_sp_HPl.setDropDownViewResource(R.layout.my_spinner_item_dropdown);

        // Adapters are attached before the setSelection calls below, since a selection is an index
        // into the adapter's items.
        sp_pnt0.setAdapter(adapter_sp_nach_0);
        sp_pnt0_cosmogr.setAdapter(adapter_sp_nach_0_cosmogr);
        sp_HPl.setAdapter(adapter_sp_HPl);

        cbChert5.setChecked(ms.setScr.chert5);
        cbChert10.setChecked(ms.setScr.chert10);
        cbStartChart.setChecked(ms.setScr.start_transit);
        cb_symb_asp.setChecked(ms.setScr.draw_symbol_asp);
        cbVerHor.setChecked(ms.setScr.vert_orient);
        // The height field is enabled exactly when vert_orient is false, and the cbVerHor listener
        // keeps it in step afterwards.
        etHeight.setEnabled(!ms.setScr.vert_orient);
        sp_pnt0.setSelection(ms.setScr.pnt0);
        sp_pnt0_cosmogr.setSelection(ms.setScr.pnt0_cosmogr);
        sp_HPl.setSelection(ms.setScr.symbol_height);

        // Besides updating the field, this checkbox passes its value to ms.ls.save_boolean2set
        // under the key "draw_symbol_asp" as soon as it is clicked.
        cb_symb_asp.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                ms.setScr.draw_symbol_asp=((CheckBox)v).isChecked();
                ms.ls.save_boolean2set("draw_symbol_asp",ms.setScr.draw_symbol_asp);
            }
        });

        // chert5, chert10, start_transit and single_chart change only their ms.setScr field when
        // clicked; nothing in this class saves them apart from the OK path.
        cbChert5.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                ms.setScr.chert5=((CheckBox)v).isChecked();
            }
        });
        cbChert10.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                ms.setScr.chert10=((CheckBox)v).isChecked();
            }
        });
        cbStartChart.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                ms.setScr.start_transit=((CheckBox)v).isChecked();
                ms.lis("StartTrans: " + ms.setScr.start_transit);
            }
        });
        // Like the height, the orb text is set before its watcher exists, so showing it does not
        // trigger a parse.
        etOrb4Link.setText(String.valueOf(ms.setScr.orb4link));
        // The checkbox mirrors single_chart directly: checked means single_chart is true.
        cbDblCard.setChecked(ms.setScr.single_chart);
        cbDblCard.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                ms.setScr.single_chart=((CheckBox)v).isChecked();
            }
        });

        etOrb4Link.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str_get = String.valueOf(etOrb4Link.getText());
                // Empty text maps to 0.0, so clearing the field sets the orb to zero. Text
                // Double.valueOf cannot parse, such as "-" or ".", leaves the last good value,
                // while "1." already parses as 1.0.
                if ( str_get.length()>0) {
                    try {
                        ms.setScr.orb4link = Double.valueOf(str_get);
                    } catch (NumberFormatException e) {
                        // Incomplete number, keep the previous value.
                    }
                } else
                    ms.setScr.orb4link=0.0;
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
            @Override
            public void afterTextChanged(Editable s) {}
        });
        etHeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike the orb field, empty text leaves screen_height unchanged, and a number
                // such as "99999999999" that overflows int is dropped by the catch.
                String str_get = String.valueOf(etHeight.getText());
                if ( str_get.length()>0) {
                    try {
                        ms.setScr.screen_height = Integer.valueOf(str_get);
                    } catch (NumberFormatException e) {
                        // Out of int range, keep the previous value.
                    }
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
            @Override
            public void afterTextChanged(Editable s) {}
        });
        cbVerHor.setOnClickListener(new Button.OnClickListener() {
           public void onClick(View v) {
               // Unchecking re-enables the height field with whatever value it already held.
               ms.setScr.vert_orient=((CheckBox)v).isChecked();
               etHeight.setEnabled(!ms.setScr.vert_orient);
           }
        });

    }

    /**
     * Spinner positions are copied into ms.setScr before cr_mobile_json() runs, so the JSON it
     * builds holds the current selections rather than the ones loaded in onCreate.
     */
    public void onClickOk(View v) {
        click_spinner();
        ms.lis("1 aSetScr() onClickOk: set_scr.m_clr.get(CLR_BGR_S) " + ms.setScr.m_clr.containsKey("bgr"));
        ms.ls.save2set("mobile.json", ms.setScr.cr_mobile_json());
        ms.lis("2 aSetScr() onClickOk: set_scr.m_clr.get(CLR_BGR_S) " + ms.setScr.m_clr.containsKey("bgr"));
        setResult(RESULT_OK );
        finish();
    }


    /**
     * Values the listeners already wrote into ms.setScr are not restored here.
     */
    public void onClickCancel(View v) {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Copies each spinner's zero-based position into its field. Within this class only onClickOk
     * calls it, so spinner changes have no effect when Cancel is pressed.
     */
    public void click_spinner(){
        ms.setScr.pnt0=sp_pnt0.getSelectedItemPosition();
        ms.setScr.pnt0_cosmogr=sp_pnt0_cosmogr.getSelectedItemPosition();
        ms.setScr.symbol_height=sp_HPl.getSelectedItemPosition();
    }


}
