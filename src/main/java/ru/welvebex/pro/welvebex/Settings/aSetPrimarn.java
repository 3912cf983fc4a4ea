/*
 * Edits term tables held in ms.term: t_pl gives the planet and t_gr the degree for each of five
 * slots, indexed by term type, sign and slot. spTermType and spTermZnak choose the type and sign,
 * and zapolnSP shows that sign's five planets and degrees. Planet spinners write into t_pl as soon
 * as they change, but degrees in the edit fields reach t_gr only through read_gr, which runs
 * before a type or sign switch and on save. OK stores the method, serializes every type and sign
 * into settings and then has load_term read them back; Cancel closes with RESULT_CANCELED.
 */
package ru.welvebex.pro.welvebex.Settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.conv.Str2Int;
import ru.welvebex.pro.welvebex.ms;

public class aSetPrimarn extends Activity {

    Spinner spMetod;
    Spinner spTermType;
    Spinner spTermZnak;


    /**
     * Five slot rows per sign: each spinner picks the planet of a slot and the matching edit field
     * holds its degree.
     */
    Spinner spTrmP0,spTrmP1,spTrmP2,spTrmP3,spTrmP4;
    EditText etTrmP0,etTrmP1,etTrmP2,etTrmP3,etTrmP4;
    Button btOk, btCancel;
    CheckBox cbD, cbC;

    /**
     * Method index from spMetod; copied into ms.term.method only in save_set.
     */
    int method;
    int year_nat;
    int year_trans;


    /**
     * Dialog id handled by onCreateDialog; CHANGE_END_YEAR has no case there.
     */
    final int CHANGE_BEGIN_YEAR = 1;
    final int CHANGE_END_YEAR = 2;
    boolean MaxPeriod = false;
    Str2Int str2Int = new Str2Int();
    /**
     * Inverse of the position+2 rule in the planet spinners: planets 2 to 6 map to positions 0 to
     * 4, e.g. planet 5 shows position 3, and picking position 3 stores 5. Planet numbers 0 and 1
     * also show position 0, and any number above 6 falls outside the array.
     */
    int[] planetToIndex = {0,0,0,1,2,3,4};// номер планеты -> позиция в спинере

    /**
     * Sign index 0 to 11 chosen in spTermZnak; the second index into t_pl and t_gr.
     */
    int cur_sign=0; // активный знак зодиака
    int type;

    boolean runD;
    boolean runC;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_set_primarn);
        // определяем годы по картам 0 и 8
        ms.dt.set_jd(ms.mCD.get(0).jd, ms.mCD.get(0).get_tz());
        year_nat=ms.dt.getYear();
        ms.dt.set_jd(ms.mCD.get(8).jd, ms.mCD.get(8).get_tz());
        year_trans=ms.dt.getYear();
        // считываем метод из настроек
        method=ms.term.method;

        cbD = (CheckBox)findViewById(R.id.cbD);
        // The checkboxes start from the fields' default values and only update runD and runC when
        // clicked.
        cbD.setChecked(runD);
        cbD.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runD = ((CheckBox)v).isChecked();
            }
        }));
        cbC = (CheckBox)findViewById(R.id.cbC);
        cbC.setChecked(runC);
        cbC.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runC = ((CheckBox)v).isChecked();
            }
        }));

        spMetod = (Spinner) findViewById(R.id.spMetod);
        spTermType = (Spinner) findViewById(R.id.spTermType);
        spTermZnak = (Spinner) findViewById(R.id.spTermZnak);

        spTrmP0 = (Spinner) findViewById(R.id.spTrmP0);
        spTrmP1 = (Spinner) findViewById(R.id.spTrmP1);
        spTrmP2 = (Spinner) findViewById(R.id.spTrmP2);
        spTrmP3 = (Spinner) findViewById(R.id.spTrmP3);
        spTrmP4 = (Spinner) findViewById(R.id.spTrmP4);

        etTrmP0 = (EditText) findViewById(R.id.etTrmP0);
        etTrmP1 = (EditText) findViewById(R.id.etTrmP1);
        etTrmP2 = (EditText) findViewById(R.id.etTrmP2);
        etTrmP3 = (EditText) findViewById(R.id.etTrmP3);
        etTrmP4 = (EditText) findViewById(R.id.etTrmP4);
        btOk = (Button) findViewById(R.id.btOk);
        btCancel = (Button) findViewById(R.id.btCancel);

        ArrayAdapter<CharSequence> adpt_sp_prim = ArrayAdapter.createFromResource(this,
                R.array.sp_primarn, R.layout.sp_orb);
        adpt_sp_prim.setDropDownViewResource(R.layout.my_spinner_item_dropdown);
        spMetod.setAdapter(adpt_sp_prim);

        ArrayAdapter<CharSequence> adpt_sp_term_type = ArrayAdapter.createFromResource(this,
                R.array.sp_term_type, R.layout.sp_orb);
        adpt_sp_term_type.setDropDownViewResource(R.layout.my_spinner_item_dropdown);
        spTermType.setAdapter(adpt_sp_term_type);

        ArrayAdapter<CharSequence> adpt_sp_term_zn = ArrayAdapter.createFromResource(this,
                R.array.zn, R.layout.sp_orb);
        adpt_sp_term_zn.setDropDownViewResource(R.layout.my_spinner_item_dropdown);
        spTermZnak.setAdapter(adpt_sp_term_zn);


        ArrayAdapter<CharSequence> adpt_sp_term_p = ArrayAdapter.createFromResource(this,
                R.array.sp_term_p, R.layout.sp_orb);
        adpt_sp_term_p.setDropDownViewResource(R.layout.my_spinner_item_dropdown);
        // All five planet spinners share one adapter over the same items, so a given position
        // means the same planet in every slot.
        spTrmP0.setAdapter(adpt_sp_term_p);
        spTrmP1.setAdapter(adpt_sp_term_p);
        spTrmP2.setAdapter(adpt_sp_term_p);
        spTrmP3.setAdapter(adpt_sp_term_p);
        spTrmP4.setAdapter(adpt_sp_term_p);

        AdapterView.OnItemSelectedListener sp_item_select = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                switch (parent.getId()) {
                    case R.id.spMetod:
                        method=position;
                        break;
                    case R.id.spTermType:
                        // read_gr runs before type_term changes, so the degrees typed are written
                        // into the table of the type being left; swapping these lines would file
                        // them under the new type.
                        read_gr();
                        ms.term.type_term = position;
                        zapolnSP(ms.term.type_term);
                        break;
                    case R.id.spTermZnak:
                        // Same order for the sign: degrees go to the old cur_sign before the new
                        // one is shown.
                        read_gr();
                        cur_sign = position;
                        zapolnSP(ms.term.type_term);
                        break;
                    case R.id.spTrmP0:
                        // Planet choices go straight into ms.term.t_pl for the current type and
                        // sign; the +2 undoes the mapping in planetToIndex.
                        ms.term.t_pl[ms.term.type_term][cur_sign][0]=position+2;
                        break;
                    case R.id.spTrmP1:
                        ms.term.t_pl[ms.term.type_term][cur_sign][1]=position+2;
                        break;
                    case R.id.spTrmP2:
                        ms.term.t_pl[ms.term.type_term][cur_sign][2] = position + 2;
                        break;
                    case R.id.spTrmP3:
                        ms.term.t_pl[ms.term.type_term][cur_sign][3] = position + 2;
                        break;
                    case R.id.spTrmP4:
                        ms.term.t_pl[ms.term.type_term][cur_sign][4] = position + 2;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        spMetod.setOnItemSelectedListener(sp_item_select);
        spTermZnak.setOnItemSelectedListener(sp_item_select);
        spTermType.setOnItemSelectedListener(sp_item_select);

        spTrmP0.setOnItemSelectedListener(sp_item_select);
        spTrmP1.setOnItemSelectedListener(sp_item_select);
        spTrmP2.setOnItemSelectedListener(sp_item_select);
        spTrmP3.setOnItemSelectedListener(sp_item_select);
        spTrmP4.setOnItemSelectedListener(sp_item_select);
        // These selections are set after the listeners are attached, so the first selection events
        // also pass through sp_item_select.
        spTermType.setSelection(ms.term.type_term);
        spMetod.setSelection(method);
        spTermZnak.setSelection(0);

        // Fills the rows for sign 0 of the stored term type.
        zapolnSP(ms.term.type_term);

        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings are written before RESULT_OK is returned to the caller.
                save_set();
                setResult(RESULT_OK);
                finish();
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Planet picks already written into ms.term.t_pl stay there; only the degree
                // fields of the current sign and the method go unread.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * Shows one sign of the given type: each spinner gets the position for the stored planet and
     * each field gets the stored degree, for slots 0 through 4.
     */
    private void zapolnSP(int type_term) {
        // Заполняем спинеры
        spTrmP0.setSelection(planetToIndex[ms.term.t_pl[type_term][cur_sign][0]]);
        spTrmP1.setSelection(planetToIndex[ms.term.t_pl[type_term][cur_sign][1]]);
        spTrmP2.setSelection(planetToIndex[ms.term.t_pl[type_term][cur_sign][2]]);
        spTrmP3.setSelection(planetToIndex[ms.term.t_pl[type_term][cur_sign][3]]);
        spTrmP4.setSelection(planetToIndex[ms.term.t_pl[type_term][cur_sign][4]]);
        // теперь заполняем градусы
        etTrmP0.setText(String.valueOf(ms.term.t_gr[type_term][cur_sign][0]));
        etTrmP1.setText(String.valueOf(ms.term.t_gr[type_term][cur_sign][1]));
        etTrmP2.setText(String.valueOf(ms.term.t_gr[type_term][cur_sign][2]));
        etTrmP3.setText(String.valueOf(ms.term.t_gr[type_term][cur_sign][3]));
        etTrmP4.setText(String.valueOf(ms.term.t_gr[type_term][cur_sign][4]));

    }

    /**
     * Only CHANGE_BEGIN_YEAR gets a dialog here, an info message with one OK button; other ids go
     * to the default handling.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == CHANGE_BEGIN_YEAR) {
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setMessage(R.string.al_dlg_begin_year);
            adb.setIcon(android.R.drawable.ic_dialog_info);
            adb.setPositiveButton(R.string.Ok, myClickListener);
            return adb.create();
        }
        return super.onCreateDialog(id);
    }

    /**
     * Acts only on the negative button, by finishing the activity; the positive button of the
     * dialog above matches no case, so pressing it just closes the dialog.
     */
    DialogInterface.OnClickListener myClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case Dialog.BUTTON_NEGATIVE:
                    finish();
                    break;
            }
        }
    };

    // Сохранение данных в настройках
    private void save_set() {
        // Degrees still in the fields are pulled into the table first, or the last edited sign
        // would be saved without them.
        read_gr();
        ms.term.method = method;
        String s="";
        // Serializes 3 types × 12 signs as two lines each, planets then degrees, with every value
        // followed by ';', e.g. "p1_3=2;4;3;5;6;" then "g1_3=...;"; the loop bounds assume the
        // tables are at least this size.
        for (int type_term_tmp=0; type_term_tmp<3; type_term_tmp++)
        {
            for (int zn = 0; zn < 12; zn++) {
                s+="p"+String.valueOf(type_term_tmp) +"_"+ String.valueOf(zn) + "=";
                for (int p = 0; p < 5; p++) s += ms.term.t_pl[type_term_tmp][zn][p] + ";";
                s+="\n"+"g"+String.valueOf(type_term_tmp) +"_"+  String.valueOf(zn) + "=";
                for (int p = 0; p < 5; p++) s += ms.term.t_gr[type_term_tmp][zn][p] + ";";
                s += "\n";
            }
        }
        // The full table for all types, read back by LoadSettings.load_term.
        ms.ls.save2set("term", s);
        // The second record holds type, method and the max flag as key=value lines, with max
        // written as 1 or 0, e.g. "type=0", "method=1", "max=0".
        s="";
        s+="type="+ms.term.type_term+"\n";
        s+="method="+ms.term.method+"\n";
        s+="max="+(ms.set_prim.max ? 1 : 0)+"\n";
        ms.ls.save2set("type_term", s);
        // The table the reports read (ms.term.all_gr) is rebuilt from what was saved.
        ms.load_set.load_term();
    }

    // Переносит градусы из полей ввода в таблицу текущего знака
    private void read_gr() {
        // Copies the five degree fields into the slots of the current type and sign; each call to
        // str2Int.convert gets the field text and the value stored now.
        EditText[] et = {etTrmP0, etTrmP1, etTrmP2, etTrmP3, etTrmP4};
        for (int p = 0; p < 5; p++)
            ms.term.t_gr[ms.term.type_term][cur_sign][p] = str2Int.convert(et[p].getText().toString(), ms.term.t_gr[ms.term.type_term][cur_sign][p]);
    }

    /**
     * Logs at info level under the tag "MyLog".
     */
    public static void LI(String info){
        Log.i("MyLog", info);
    }

}
