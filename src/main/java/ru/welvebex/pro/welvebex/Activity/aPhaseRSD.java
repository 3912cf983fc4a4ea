/*
 * Shows, for a chosen object and year, the items that RSD reports for chart entry 10 of ms.mCD,
 * and lets the user return one item's moment to the calling activity. onCreate runs
 * CloneCardData.clone(8, 10). cl_bt_calc then moves entry 10 into the selected year, runs rsd.calc
 * and refills lItemRSD, the list behind the BoxAdapter. The object and year menus change
 * cur_num_obj or cur_year and recalculate. Tapping a row rewrites and shows the confirmation
 * dialog, whose positive button returns that row's jd and tz with RESULT_OK.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupMenu;

import java.util.ArrayList;

import ru.welvebex.pro.welvebex.Analiz.RSD;
import ru.welvebex.pro.welvebex.BoxAdapter;
import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.ItemRSD;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.conv.CloneCardData;
import ru.welvebex.pro.welvebex.ms;

public class aPhaseRSD extends Activity {

    AlertDialog.Builder ad;

    BoxAdapter boxAdapter;

    /**
     * cur_num_obj is 2 more than its index into rsd.t_pl.
     */
    int cur_year;
    int cur_num_obj;
    int cur_item;
    Button bt_select_obj, bt_year;
    ListView lvPhase;
    ArrayList<ItemRSD> lItemRSD;

    RSD rsd;
    String str_result;
    int old_num_obj, old_year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_fase);

        lItemRSD = new ArrayList<ItemRSD>();

        bt_select_obj = (Button) findViewById(R.id.bt_select_obj);
        lvPhase = (ListView) findViewById(R.id.lvFase);
        bt_year = (Button) findViewById(R.id.bt_year);

        CloneCardData ccd = new CloneCardData();
        ccd.clone(8, 10); // копируем данные карты

        rsd = new RSD();
        bt_select_obj.setOnClickListener(clBtn);
        bt_year.setOnClickListener(clBtn);
        //------------
        lvPhase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                zapoln(position);
            }
        });

        //------------

        bt_year.setOnClickListener(clBtn);
        //
        old_num_obj = cur_num_obj = 2;
        // The starting year comes from chart 10's own jd and time zone; object 2 maps to t_pl
        // entry 0.
        old_year = cur_year = ms.dt.jd2year(ms.mCD.get(10).get_jd(), ms.mCD.get(10).get_tz());
        // This first calculation must run before the dialog text below, which reads lItemRSD at
        // cur_item 0 and so needs at least one reported item.
        cl_bt_calc();
        //------------
        boxAdapter = new BoxAdapter(this, lItemRSD);
        lvPhase.setAdapter(boxAdapter);

        // кнопки диалога
        String title4bt_yes = "Да";
        String title4bt_no = "Нет";
        //--------------------------
        ad = new AlertDialog.Builder(this);
        ad.setTitle("Переход в построение карты");
        // zapoln overwrites this message with the tapped row's date and description before each
        // show.
        ad.setMessage("Вы уверены, что хотите построить карту для выбранной даты" + lItemRSD.get(cur_item).get_date());
        ad.setPositiveButton(title4bt_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                Intent returnIntent = new Intent();
                // cur_item is read when the button is pressed, so the row last passed to zapoln is
                // the one returned.
                returnIntent.putExtra("rsd_jd", lItemRSD.get(cur_item).get_jd());
                returnIntent.putExtra("rsd_tz", lItemRSD.get(cur_item).get_tz());
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
        ad.setNegativeButton(title4bt_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
            }
        });


    }

    void zapoln(int num_item) {
        cur_item = num_item;
        // диалог
        ad.setMessage("Вы уверены, что хотите построить карту для даты: " + lItemRSD.get(cur_item).get_date() +
                        // номер объекта исходного, тип перехода (см класс Const)
                        "\n" +
                        Const.getAboutItemRSD(lItemRSD.get(cur_item).get_num_obj(), lItemRSD.get(cur_item).get_phase())
        );
        ad.show();
    }


    private void cl_bt_calc() {
        // The label uses t_pl index cur_num_obj - 2, which undoes the +2 added when an object is
        // picked.
        bt_select_obj.setText(rsd.t_pl.get(cur_num_obj - 2));
        bt_year.setText(String.valueOf(cur_year));
        // Chart 10's jd is overwritten from ms.dt.dmy2jd(1, 7, cur_year, 12, 0), so every
        // recalculation starts from that fixed point in the chosen year rather than from the
        // chart's original time.
        ms.mCD.get(10).set_jd(ms.dt.dmy2jd(1, 7, cur_year, 12, 0));
        rsd.calc(10, cur_num_obj);
        // The list is refilled in place, then a new adapter is bound so the ListView shows the new
        // report.
        lItemRSD.clear();
        rsd.get_report4all_obj(lItemRSD);
        boxAdapter = new BoxAdapter(this, lItemRSD);
        lvPhase.setAdapter(boxAdapter);
    }

    View.OnClickListener clBtn = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                // меню для выбора источника
                case R.id.bt_select_obj:
                    cl_bt_select_obj(v);
                    break;
                case R.id.bt_year:
                    cl_bt_year(v);
                    break;
            }
        }
    };

    private void cl_bt_year(View view) {
        PopupMenu m2 = new PopupMenu(this, view);
        // Item ids are offsets from -5 to 9, and labels show the resulting year; the entry
        // labelled cur_year - 3 has id -3 and moves cur_year back three.
        for (int i = -5; i < 10; i++)
            m2.getMenu().add(0, i, 0, String.valueOf(cur_year + i));
        m2.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                cur_year += item.getItemId();
                cl_bt_calc();
                return true;
            }
        });
        m2.setOnDismissListener(new PopupMenu.OnDismissListener() {
            public void onDismiss(PopupMenu menu) {
            }
        });
        m2.show();
    }

    private void cl_bt_select_obj(View view) {
        PopupMenu m2 = new PopupMenu(this, view);
        // Nine entries with ids 0 to 8; id 8 also turns on RSD's all-objects mode through
        // set_all_obj, and every other id turns it off.
        for (int num = 0; num < 9; num++)
            m2.getMenu().add(0, num, 0, rsd.t_pl.get(num));
        m2.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                cur_num_obj = item.getItemId() + 2; // +2 - смещение от .t_pl
                rsd.set_all_obj(item.getItemId() == 8);
                cl_bt_calc();
                return true;
            }
        });
        m2.setOnDismissListener(new PopupMenu.OnDismissListener() {
            public void onDismiss(PopupMenu menu) {
            }
        });
        m2.show();
    }

    /**
     * Finishes without setResult, so the caller receives RESULT_CANCELED and no jd or tz.
     */
    public void oncl_btBack_aFase(View view) {
        finish();
    }

}
