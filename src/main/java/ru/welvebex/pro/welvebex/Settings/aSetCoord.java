/*
 * Edits a location made of latitude, longitude and a city name, shown on two buttons and a text
 * field. Values arrive as the extras lat, lon and city and go back under the same keys on OK.
 * Latitude or longitude can each be picked in aDegreePicker (request codes 23 and 24), or both can
 * be picked together with a city from aCoordBase (31). onActivityResult routes each result by its
 * request code.
 */
package ru.welvebex.pro.welvebex.Settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import ru.welvebex.pro.welvebex.Activity.aCoordBase;
import ru.welvebex.pro.welvebex.Activity.aDegreePicker;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.conv.Deg2Gr;
import ru.welvebex.pro.welvebex.ms;

public class aSetCoord extends Activity {
    Button      bt_lat;
    Button      bt_lon;

    ImageButton bt_set_loc_default;
    ImageButton bt_db_loc;
    EditText    et_title_loc;

    /**
     * Filled from a base lookup; it is not put into the OK result.
     */
    int      city_id;
    String   cur_city = "";


    double   cur_lat;
    double   cur_lon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_set_coord);

        bt_lat  = findViewById(R.id.bt_lat);
        bt_lon  = findViewById(R.id.bt_lon);

        bt_set_loc_default = findViewById(R.id.bt_set_loc_find);

        bt_db_loc = findViewById(R.id.bt_db_loc);

        et_title_loc = findViewById(R.id.et_title_loc);

        // A missing extra gives 0.0.
        cur_lat = getIntent().getDoubleExtra("lat",0.0);
        cur_lon = getIntent().getDoubleExtra("lon",0.0);

        cur_city = getIntent().getStringExtra("city");
        Deg2Gr d2g = new Deg2Gr();
        // The boolean selects the latitude or the longitude form of the Deg2Gr text.
        bt_lat.setText(d2g.deg2lat_lon(cur_lat,true));
        bt_lon.setText(d2g.deg2lat_lon(cur_lon,false));

        et_title_loc.setText(cur_city);
    }

    public void onCl_btBaseCoord(View view) {
    }

    public void onCl_bt_set_loc_cancel(View view) {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    public void onCl_btLat(View view) {
        Intent intent = new Intent(this, aDegreePicker.class);
        // The same number is used as the picker type and as the request code, so the reply is
        // handled in case 23.
        intent.putExtra ("type_picker", 23);
        intent.putExtra ("deg",         cur_lat);
        startActivityForResult(intent, 23);
    }

    public void onCl_btLon(View view) {
        Intent intent = new Intent(this, aDegreePicker.class);
        intent.putExtra ("type_picker", 24);
        intent.putExtra ("deg",         cur_lon);
        startActivityForResult(intent, 24);
    }

    public void onCl_bt_set_loc_ok(View view) {
        Intent intent = new Intent();
        // cur_city is the launching intent's value or the name from the last base lookup; text
        // typed into et_title_loc is not read here.
        intent.putExtra("lat",      cur_lat);
        intent.putExtra("lon",      cur_lon);
        intent.putExtra("city",     cur_city);

        setResult(RESULT_OK, intent);
        finish();
    }

    public void onCl_bt_set_loc_find(View view) {
        Intent intent = new Intent(this, aCoordBase.class);

        startActivityForResult(intent, 31);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        ms.lis("aSetCoord.onActivityResult() requestCode: " + requestCode);
        // A cancelled pick changes nothing. Each case stores the coordinate doubles and shows the
        // strings the child activity returned, so the labels do not come from Deg2Gr.
        if (resultCode == RESULT_OK){
            switch (requestCode) {
                case 31:
                    cur_lat =                   data.getDoubleExtra("lat", 0.0);
                    bt_lat.setText(             data.getStringExtra("str_lat"));
                    cur_lon =                   data.getDoubleExtra("lon", 0.0);
                    bt_lon.setText(             data.getStringExtra("str_lon"));
                    city_id =                   data.getIntExtra("id_city",0);
                    cur_city =                  data.getStringExtra("name_city");
                    et_title_loc.setText(cur_city);
                    break;

                case 23:
                    cur_lat = data.getDoubleExtra("lat", 0.0);
                    bt_lat.setText(data.getStringExtra("report"));
                    break;

                case 24:
                    cur_lon = data.getDoubleExtra("lon", 0.0);
                    bt_lon.setText(data.getStringExtra("report"));
                    break;
            }
        }
    }
}
