/*
 * Computes antiscia (mirror degrees) for two charts kept in the shared mCD map and lists the
 * points of one chart that fall within an orb of points of the other. onCreate reads the outer and
 * inner slot numbers from the intent, recalculates both charts through eph and gives each a fresh
 * antiscion map. The calculate button fills those maps through calc_antis4card, and calc_asp then
 * compares the charts and writes each hit to the log. A kit of events can also be picked through
 * aKitEvents; its cards are loaded from the database into m_cd and get antiscia computed the same
 * way.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.DBHelper;
import ru.welvebex.pro.welvebex.KitEvents;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.conv.Deg2Gr;
import ru.welvebex.pro.welvebex.ms;

import static ru.welvebex.pro.welvebex.ms.NT2;
import static ru.welvebex.pro.welvebex.ms.TC_NT;
import static ru.welvebex.pro.welvebex.ms.eph;
import static ru.welvebex.pro.welvebex.ms.lis;
import static ru.welvebex.pro.welvebex.ms.mCD;

public class aAntis extends Activity {
    /**
     * Slot numbers into ms.mCD; these defaults are overwritten in onCreate.
     */
    int tc_vne = TC_NT;// 0 - обычно вне
    int tc_vnu = NT2;// обычно в
    /**
     * Orb in degrees: only pairs closer than 3° are reported.
     */
    double orb = 3d;
    /**
     * Cards of the chosen event kit, filled in onActivityResult.
     */
    Map<Integer, CardData> m_cd;
    String kit_events_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_antis);

        Intent intent = getIntent();
        // получаем данные
        tc_vne = intent.getIntExtra("tc_vne", 0);// 0 - обычно вне
        // The defaults 0 and 7 equal TC_NT and NT2, the first and second natal slots.
        tc_vnu = intent.getIntExtra("tc_vnu", 7);// обычно в
        kit_events_id = intent.getStringExtra("kit_events_id");

        // Positions are recalculated first, and then the antiscion map is replaced with an empty
        // one, so no values from an earlier card remain.
        eph.calc_cd(tc_vne);
        mCD.get(tc_vne).mPl_a = new HashMap<>();

        eph.calc_cd(tc_vnu);
        mCD.get(tc_vnu).mPl_a = new HashMap<>();

        lis("tc_vne: " + tc_vne + " tc_vnu: " + tc_vnu);
    }

    public void onCl_calc_antis(View view) {

        Deg2Gr d2g = new Deg2Gr();

        // calc antissia tc_vne
        calc_antis4card(tc_vne);

        // A missing antiscion makes the unboxing throw; the catch logs that object and goes on
        // with the next one.
        for (int num_obj: mCD.get(tc_vne).l_obj) {
            try {
                lis("ant " + Const.getName(num_obj) +  " " + d2g.gr2str_zn(mCD.get(tc_vne).mPl_a.get(num_obj)));
            } catch (NullPointerException e) {
                lis("error num_obj: " + num_obj + " is null");
            }
        }

        // Thirteen house entries, indices 0 to 12, the same range that calc_antis4card fills.
        for (int num_hs = 0; num_hs < 13; num_hs++) {
            lis("ant " + Const.getName(num_hs, false) +  " " + d2g.gr2str_zn(mCD.get(tc_vne).Hs_a[num_hs]));
        }

        // calc tc_vnu
        calc_antis4card(tc_vnu);

        // calc asp
        calc_asp(tc_vne, tc_vnu);

    }

    /**
     * Looks the card up by slot number, so the slot must exist in mCD.
     */
    void calc_antis4card(int tc){
        calc_antis4card(mCD.get(tc));
    }

    /**
     * Writes into the card's mPl_a map and Hs_a array, which must already exist; onCreate creates
     * the maps for the two chosen slots. An object without a position unboxes null in the get, and
     * the catch lets the remaining objects still get values.
     */
    void calc_antis4card(CardData cd){
        for (int num_obj: cd.l_obj) {
            try {
                cd.mPl_a.put(num_obj, calc_antis(cd.mPl.get(num_obj)));
            }catch (NullPointerException e){
                lis("error: calc_antis4card num_obj: " + num_obj);
            }
        }

        for (int num_hs = 0; num_hs < 13; num_hs++) {
            try {
                cd.Hs_a[num_hs] = calc_antis(cd.Hs[num_hs]);

            }catch (NullPointerException e){
                lis("error: calc_antis4card num_hs: " + num_hs);
            }
        }
    }

    // расчет антисии по формуле
    double calc_antis(double grad){

        // Mirrors the degree across the 90°–270° axis and keeps the result within 0–360. For
        // example, 10° gives 170°, and 200° gives 540 − 200 = 340°, the same as 180 − 200 + 360.
        // An input of 0° gives 180°, and 180° gives 360°.
        double c = (grad < 180d) ? 180d : 540d;

        return c - grad;
    }

    /**
     * Adds 180° and wraps results above 360, so 270° gives 90°. An input of exactly 180° returns
     * 360 rather than 0.
     */
    double calc_opposition(double grad){
        grad += 180d;

        return (grad > 360d) ? grad - 360d : grad;
    }

    /*
    calc vne и vnu
    */
    void calc_asp(int tc_vne, int tc_vnu){
        // vne - vnu
        for (int num_obj_vne: mCD.get(tc_vne).l_obj) {
            // Outer objects that lack either a position or an antiscion are skipped, because both
            // values are unboxed in the loops below.
            if (mCD.get(tc_vne).mPl.get(num_obj_vne) == null || mCD.get(tc_vne).mPl_a.get(num_obj_vne) == null) continue;

            // смотрим аспекты антисии
            for (int num_obj_vnu: mCD.get(tc_vnu).l_obj) {
                if (mCD.get(tc_vnu).mPl.get(num_obj_vnu) == null) continue;
                // Compares the antiscion of the outer object with the plain position of the inner
                // one. Objects missing from these maps are skipped.
                double delta = calc_delta(
                        mCD.get(tc_vne).mPl_a.get(num_obj_vne),
                        mCD.get(tc_vnu).mPl.get(num_obj_vnu));

                // The comparison is strict, so a separation of exactly 3° is not listed.
                if(delta < orb)
                    lis(" Ант." + Const.getName(num_obj_vne, true) + " - " + format_value(delta) +" - "+ Const.getName(num_obj_vnu, true));
            }

            // смотрим обычные аспекты
            for (int num_obj_vnu: mCD.get(tc_vnu).l_obj) {
                if (mCD.get(tc_vnu).mPl.get(num_obj_vnu) == null) continue;
                double delta = calc_delta(
                        mCD.get(tc_vne).mPl.get(num_obj_vne),
                        mCD.get(tc_vnu).mPl.get(num_obj_vnu));

                if(delta < orb)
                    lis(Const.getName(num_obj_vne, true) + " - " + format_value(delta) +" - "+ Const.getName(num_obj_vnu, true));
            }


            // смотрим аспекты объекта внешней карты к домам внутренней
            for (int num_hs = 0; num_hs < 12; num_hs++) {
                // Compares the outer object with inner house entries 0 to 11; the skip at the top
                // of the outer loop ensures its position is not null.
                double delta = calc_delta(
                        mCD.get(tc_vne).mPl.get(num_obj_vne),
                        mCD.get(tc_vnu).Hs[num_hs]);

                if(delta < orb)
                    lis(Const.getName(num_obj_vne, true) + " - " + format_value(delta) +" - "+ Const.getName(num_hs, false));
            }

            // смотрим аспекты антисии объекта внешней карты к домам внутренней
            for (int num_hs = 0; num_hs < 12; num_hs++) {
                // Compares the outer antiscion with the inner houses; the same skip ensures the
                // antiscion is not null.
                double delta = calc_delta(
                        mCD.get(tc_vne).mPl_a.get(num_obj_vne),
                        mCD.get(tc_vnu).Hs[num_hs]);

                if(delta < orb)
                    lis(" Ант." + Const.getName(num_obj_vne, true) + " - " + format_value(delta) +" - "+ Const.getName(num_hs, false));
            }
        }
    }

    String format_value(double d){
        // Uses the default locale, so the decimal separator may be a comma.
        return String.format("%.2f", d);
    }

    /**
     * Swaps the pair so that d1 is the larger value, then takes the shorter way round the circle,
     * giving a result from 0 to 180°. For example, 10° and 350° give d1 = 350 and d2 = 10; the
     * difference 340 is over 180, so the result is 360 − 350 + 10 = 20°.
     */
    double calc_delta(double d1, double d2){
        if (d2 > d1) {
            double d = d1;
            d1 = d2;
            d2 = d;
        }

        return (d1 - d2 > 180d) ? 360d - d1 + d2 : d1 - d2;
    }



    /*
    go to activity
     */

    public void on_cl_bt_back_from_aAntis(View v) {
        finish();
    }

    public void on_cl_bt_get_kit_antis(View view) {
        go2aKitEvents();
    }

    void go2aKitEvents(){
        Intent intent = new Intent(this, aKitEvents.class);
        // Request code 35 is matched in onActivityResult to read the chosen kit.
        startActivityForResult(intent, 35);
    }

    public void on_cl_bt_calc_antis(View view) {
    }

    /*
    activity rezult
    если вернулось ок, то попадаем сюда
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // узнаем по какому коду вернулось активити
        if (resultCode == RESULT_OK) {
            String name, cur_kit_events_id, db_id, kit_events_id;
            switch (requestCode) {
                case 35: // выбор набора событий
                    name = intent.getStringExtra("kit_events_name");
                    kit_events_id = intent.getStringExtra("kit_events_id");
                    db_id = intent.getStringExtra("kit_events_db_id");
                    lis("name: " + name + " kit_events_id: " + kit_events_id + " db_id: " + db_id);
                    // открываем базу получаем из бд из таблицы связей список карт данных
                    m_cd = new HashMap<>();
                    ms.dbh.get_map_cd_from_db(db_id, kit_events_id , m_cd);

                    lis("m_cd.size: " + m_cd.size());
                    calc_kit_events();
                    break;
                case 28: // создание набора из события
                    String event_id = intent.getStringExtra("event_id");
                    cur_kit_events_id = intent.getStringExtra("kit_events_id");
                    lis("event_id: " + event_id + " cur_kit_events_id: " + cur_kit_events_id);

                    // Builds a kit from one event into ke, then stores it as a new kit row.
                    KitEvents ke = new KitEvents();
                    ms.dbh.cr_kit_events_from_event_id(event_id, cur_kit_events_id, ke);
                    ms.dbh.insert_kit_events(ke);
                    break;
            }
        }
        else {
            lis("Result: Canceled");
        }
    }

    void calc_kit_events(){
        // Walks keys 0 to size − 1, so the cards are expected to be keyed by consecutive integers
        // starting at 0.
        for (int i = 0; i < m_cd.size(); i++) {
            calc_antis4card(m_cd.get(i));
        }

        for (int i = 0; i < m_cd.size(); i++) {

        }
    }

    void cr_table(){
        // Replaces the shared ms.dbh, which other code also uses, with a helper for antis.db.
        ms.dbh = new DBHelper(getApplicationContext(), "antis.db", 1);
        ms.dbh.getWritableDatabase();
    }
}
