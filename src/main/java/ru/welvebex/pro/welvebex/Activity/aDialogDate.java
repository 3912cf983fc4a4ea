/*
 * Lets the user pick a calendar date and hands it back to the calling screen. onCreate loads the
 * picker from the day, month and year extras, but only when a year extra is present. OK returns
 * the picked date with RESULT_OK. Cancel returns RESULT_CANCELED with no data.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import ru.welvebex.pro.welvebex.R;

/**
 * Выбор даты по календарю. Extras day, month (1..12), year приходят и возвращаются с RESULT_OK.
 */
public class aDialogDate extends Activity {

    DatePicker dp_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_dialog_date);
        dp_date = (DatePicker) findViewById(R.id.dp_dialog_date);
        Intent intent = getIntent();
        // DatePicker months are 0-based
        if (intent.hasExtra("year"))
            dp_date.updateDate(intent.getIntExtra("year", 2000),
                    intent.getIntExtra("month", 1) - 1,
                    intent.getIntExtra("day", 1));

        findViewById(R.id.bt_dialog_date_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("day", dp_date.getDayOfMonth());
                // Adds 1 so the caller gets the month as 1..12 again; for example, picker month 0
                // (January) is returned as 1.
                resultIntent.putExtra("month", dp_date.getMonth() + 1);
                resultIntent.putExtra("year", dp_date.getYear());
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });
        findViewById(R.id.bt_dialog_date_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
