/*
 * Shows a list of SolarAbout entries for the chart kit passed in as the "cur_kit" extra, and
 * returns the chosen entry to the caller. onCreate gets the views and helpers, then calc builds
 * the rows. Kits 40 to 44 show a year plus a date for each entry and keep the shift buttons
 * visible. Kit 47 shows a zodiac title plus a date and hides the buttons. Both branches read and
 * write the shared ms.mCD cards and start from card 8's jd. Tapping a row puts the entry's jd and
 * tz, the next entry's jd and the kit into the result intent, then finishes; the forward and back
 * buttons move card 8's jd by 3650 and rebuild the list.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.welvebex.pro.SolarAbout;
import ru.welvebex.pro.welvebex.CardData;
import ru.welvebex.pro.welvebex.DT;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.conv.Deg2Gr;
import ru.welvebex.pro.welvebex.ms;

public class aSolar extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_solar);

        lv_solar = (ListView) findViewById(R.id.lv_solar);
        bt_solar_forward = (Button) findViewById(R.id.bt_solar_forward);
        bt_solar_rew = (Button) findViewById(R.id.bt_solar_rew);

        d2g = new Deg2Gr();
        dt = new DT();
        m_title_zn = Arrays.asList(getResources().getStringArray(R.array.zn_to));

        Intent iCur = getIntent();
        // Without the extra, kit 47 is used, which takes the short-list branch in calc with the
        // shift buttons hidden.
        cur_kit = iCur.getIntExtra("cur_kit", 47);
        calc(cur_kit);
    }

    /**
     * Kit chosen by the caller; it selects the branch in calc and is sent back as mode_sol.
     */
    int cur_kit;
    ListView lv_solar;
    Button bt_solar_forward, bt_solar_rew;
    Deg2Gr d2g;
    DT dt;
    List<String> m_title_zn;


    /**
     * Each call builds fresh lists and installs a new click listener, so clicks read the al_sa
     * built by the latest call. A kit other than 40 to 44 or 47 leaves both lists empty, and the
     * ListView shows nothing.
     */
    void calc(int cur_kit) {
        final ArrayList<SolarAbout> al_sa = new ArrayList<>();
        ArrayList<String> al4lv_solar = new ArrayList<String>();
        double sun;
        // card 4 takes the location of card 8
        ms.mCD.get(4).set_lat(ms.mCD.get(8).get_lat());
        ms.mCD.get(4).set_lon(ms.mCD.get(8).get_lon());
        ms.mCD.get(4).set_zone(ms.mCD.get(8).get_zone());
        ms.mCD.get(4).set_tz(ms.mCD.get(8).get_tz());

        switch (cur_kit) {
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
                bt_solar_forward.setVisibility(View.VISIBLE);
                bt_solar_rew.setVisibility(View.VISIBLE);
                sun = ms.eph.calc_obj(0, 0);
                ms.eph.calc_solar_list(sun, ms.mCD.get(8).get_jd(), al_sa);

                // Stops one short of the end, so the last entry gets no row and the click
                // handler's position + 1 has an entry to read. With fewer than two entries no row
                // is shown, because size - 1 is 0 or -1.
                for (int i = 0; i < al_sa.size() - 1; i++) {
                    al4lv_solar.add(dt.jd2year(al_sa.get(i).get_sol_jd(), al_sa.get(i).get_sol_tz()) + " "
                            + dt.jd2date_time(al_sa.get(i).get_sol_jd(), al_sa.get(i).get_sol_tz(), true));
                }
                break;
            case 47:
                bt_solar_forward.setVisibility(View.GONE);
                bt_solar_rew.setVisibility(View.GONE);
                ms.eph.calc_mini_solar_list(ms.mCD.get(8).get_jd(), ms.mCD.get(0).mPl.get(0), al_sa);
                // As above, every shown row keeps a following entry for "sol_jd_next".
                for (SolarAbout sa : al_sa.subList(0, Math.max(0, al_sa.size() - 1))) {
                    // d2g.getZn turns the entry's sun value into an index into the zn_to titles
                    // loaded in onCreate.
                    al4lv_solar.add(m_title_zn.get(d2g.getZn(sa.get_sol_sun())) + " " + dt.jd2date_time(
                            sa.get_sol_jd(), sa.get_sol_tz(), true));
                }
                break;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.list_items4list_view, al4lv_solar);
        lv_solar.setAdapter(adapter);
        lv_solar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("sol_jd", al_sa.get(position).get_sol_jd());
                intent.putExtra("sol_tz", al_sa.get(position).get_sol_tz());
                // Row positions equal al_sa indices because rows were added in list order, so
                // position + 1 is the entry computed next.
                intent.putExtra("sol_jd_next", al_sa.get(position + 1).get_sol_jd());
                intent.putExtra("mode_sol", cur_kit);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    //** click
    public void onCl_calc_solar(View v) {
    }

    public void on_cl_bt_solar_forward(View view) {
        ms.mCD.get(8).get_jd();
        // Moves the start point of both lists forward by 3650 in jd units before rebuilding; the
        // change stays in the shared card 8 for later calls.
        ms.mCD.get(8).set_jd(ms.mCD.get(8).get_jd() + 3650.);
        calc(cur_kit);
    }


    public void on_cl_bt_solar_rew(View view) {
        ms.mCD.get(8).get_jd();
        // Same as forward, but moves the start point back by 3650.
        ms.mCD.get(8).set_jd(ms.mCD.get(8).get_jd() - 3650.);
        calc(cur_kit);
    }
}
