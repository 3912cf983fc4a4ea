/*
 * Edits one color with red, green and blue sliders, shows it on a preview button with a text
 * report of the three values, and returns it to the caller. It reads clr4change, clr4copy,
 * name_obj and title from the launching intent; on OK it sends back clr4change, clr4copy, name_obj
 * and cur_position. Slider changes run upd_color, the only place that recomputes clr4change from
 * the sliders. Copy stores the sliders' color in clr4copy, and Paste loads clr4copy back into the
 * sliders.
 */
package ru.welvebex.pro.welvebex.Settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.ms;

public class aSetColorDlg extends Activity {

    TextView tvRed;
    TextView tvGreen;
    TextView tvBlue;

    TextView tvTitle;
    TextView tvRep;

    SeekBar sbRed;
    SeekBar sbGreen;
    SeekBar sbBlue;

    Button btColor;

    int     red;
    int     green;
    int     blue;

    String name_obj;
    String title;

    int cur_position;
    int clr4change;
    int clr4copy;

    int num_obj;

    boolean first_start = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_set_color_dlg);

        Intent intent = getIntent();

        title =        intent.getStringExtra("title");

        clr4change =   intent.getIntExtra("clr4change", 0);
        clr4copy =     intent.getIntExtra("clr4copy", 0);
        name_obj =     intent.getStringExtra("name_obj");
        num_obj =      intent.getIntExtra("num_obj", 0);
        cur_position = intent.getIntExtra("cur_position", 0);
        ms.lis("name_obj: " + name_obj);


        // Only the RGB channels are taken, so once upd_color runs the result has alpha 255; for
        // example, 0x80FF0000 comes back as 0xFFFF0000.
        red     = Color.red(clr4change);
        green   = Color.green(clr4change);
        blue    = Color.blue(clr4change);

        sbRed =   findViewById(R.id.sbRed);
        sbGreen = findViewById(R.id.sbGreen);
        sbBlue =  findViewById(R.id.sbBlue);

        // These run before the listeners below are attached, so they do not call upd_color, and
        // the report text stays unset until the first change.
        sbRed.setProgress(red);
        sbGreen.setProgress(green);
        sbBlue.setProgress(blue);

        tvRed =   findViewById(R.id.tvRed);
        tvGreen = findViewById(R.id.tvGreen);
        tvBlue =  findViewById(R.id.tvBlue);

        tvTitle = findViewById(R.id.tvTitle);
        tvRep =   findViewById(R.id.tvRep);

        btColor = findViewById(R.id.btColor);

        btColor.setBackgroundColor(clr4change);

        sbRed.setOnSeekBarChangeListener(seekBarChangeListener);
        sbGreen.setOnSeekBarChangeListener(seekBarChangeListener);
        sbBlue.setOnSeekBarChangeListener(seekBarChangeListener);

        tvTitle.setText(title);
    }

    /**
     * Field initializers run before onCreate, so this listener already exists when onCreate
     * attaches it to the sliders.
     */
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Only the first programmatic progress change after the listeners are attached skips upd_color.
            // Every user change and every later change recomputes clr4change and the report.
            if (first_start && !fromUser)
                first_start = false;
            else
                upd_color();
        }
    };

    public void onclSetClrDlgOk(View view) {
        Intent intent = new Intent();
        // clr4change is still the intent's value unless upd_color has run since; clr4copy goes
        // back so the caller keeps the copied color.
        intent.putExtra("clr4change",   clr4change);
        intent.putExtra("clr4copy", clr4copy);
        intent.putExtra("name_obj", name_obj );
        intent.putExtra("cur_position", cur_position );

        setResult(RESULT_OK, intent);
        finish();
    }

    public void onclSetClrDlgCancel(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    public void oncl_Copy(View view) {
        red =   sbRed.getProgress();
        green = sbGreen.getProgress();
        blue =  sbBlue.getProgress();
        // Built from the sliders rather than from clr4change, so the copied color always has alpha
        // 255.
        clr4copy = Color.rgb(red,green,blue);
    }

    public void oncl_Paste(View view) {
        red = Color.red(clr4copy);
        sbRed.setProgress(red);
        green = Color.green(clr4copy);
        sbGreen.setProgress(green);
        blue = Color.blue(clr4copy);
        sbBlue.setProgress(blue);
        // setProgress calls the listener only when the value changes, and the first such call can
        // be skipped through first_start. This call makes clr4change, the preview and the report
        // match the pasted color in every case. It also replaces the mixed old and new channel
        // values that the listener sees partway through the paste.
        upd_color();
        btColor.setBackgroundColor(clr4change);
    }

    public void upd_color() {
        red = sbRed.getProgress();
        green = sbGreen.getProgress();
        blue = sbBlue.getProgress();
        btColor.setBackgroundColor(Color.rgb(red,green,blue));
        String rep = getString(R.string.tRed) + ": " + String.valueOf(red)   + "\n" +
                getString(R.string.tGreen)+ ": " + String.valueOf(green) + "\n" +
                getString(R.string.tBlue) + ": "  + String.valueOf(blue)  + "\n";
        tvRep.setText(rep);
        // Color.rgb sets alpha to 255, so the returned color is always opaque after any slider
        // change.
        clr4change = Color.rgb(red,green,blue);
    }
}
