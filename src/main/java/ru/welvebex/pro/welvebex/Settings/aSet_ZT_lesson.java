/*
 * Holds two degree values, read from the "deg_zy" and "deg_zc" extras with defaults 15 and 95, and
 * lets the user change each one through aDegreePicker. Each button sends its current value with
 * request code 25 or 26. onActivityResult stores the returned degree and shows the returned report
 * text on that button. OK returns both values under the same extra names they arrived with, and
 * every fifth tap on the developer label opens aDeveloper.
 */
package ru.welvebex.pro.welvebex.Settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import ru.welvebex.pro.welvebex.Activity.aDegreePicker;
import ru.welvebex.pro.welvebex.Activity.aDeveloper;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.ms;

public class aSet_ZT_lesson extends Activity {

    Button bt_coord_zy;
    Button bt_coord_zc;
    double deg_zy, deg_zc;
    int cnt = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aset_zt_lesson);

        bt_coord_zy = findViewById(R.id.bt_coord_zy);
        bt_coord_zc = findViewById(R.id.bt_coord_zc);

        // The defaults apply only when the caller omitted the extra.
        deg_zy = getIntent().getDoubleExtra("deg_zy",15);
        deg_zc = getIntent().getDoubleExtra("deg_zc",95);

    }

    public void onCl_btZY(View view) {
        Intent intent = new Intent(this, aDegreePicker.class);
        // type_picker and the request code share the value 25, which pairs this launch with case
        // 25 in onActivityResult. The other button uses 26 in the same way.
        intent.putExtra("type_picker", 25);
        intent.putExtra("deg", deg_zy);
        startActivityForResult(intent, 25);
    }

    public void onCl_btZC(View view) {
        Intent intent = new Intent(this, aDegreePicker.class);
        intent.putExtra("type_picker", 26);
        intent.putExtra("deg", deg_zc);
        startActivityForResult(intent, 26);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ms.lis("resultCode: " + resultCode + " requestCode: " + requestCode);

        // A cancelled pick keeps the previous degree. The results come back under "d_zy" and
        // "d_zc" rather than the "deg" key that was sent, and a missing key yields 0.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 25: {
                    deg_zy = data.getDoubleExtra("d_zy", 0);
                    ms.lis("d_zy: " + deg_zy);
                    // The button text becomes a fixed label followed by the picker's "report"
                    // string.
                    bt_coord_zy.setText("Земле Явность: " + data.getStringExtra("report"));
                    break;
                }

                case 26: {
                    deg_zc = data.getDoubleExtra("d_zc", 0);
                    ms.lis("d_zc: " + deg_zc);
                    bt_coord_zc.setText("Земле Цель: " + data.getStringExtra("report"));
                    break;
                }
            }
        }
    }

    public void onCl_ok_aSetZT(View view) {

        Intent intent = new Intent();
        // Both values are returned even if neither picker was used, in which case they are the
        // values received at start or the defaults.
        intent.putExtra("deg_zy", deg_zy);
        intent.putExtra("deg_zc", deg_zc);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void onCl_cancel_aSetZT(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    public void onCl_tv_developer(View view) {
        // cnt resets to 0 on the fifth tap, so every fifth tap starts aDeveloper with request code
        // 27, which onActivityResult has no case for.
        cnt++;
        if (cnt == 5) {
            cnt =0;
            ms.lis("1");
            Intent intent = new Intent(this, aDeveloper.class);
            ms.lis("2");
            startActivityForResult(intent, 27);
        }
    }
}
