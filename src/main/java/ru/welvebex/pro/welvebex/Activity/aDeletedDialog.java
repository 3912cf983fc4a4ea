/*
 * Shows the number passed as "verify_code" and lets the user type a replacement; OK returns the
 * current value under the same key, Cancel returns nothing. A TextWatcher keeps verify_code in
 * step with the field after each edit.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.conv.Str2Int;
import ru.welvebex.pro.welvebex.ms;

public class aDeletedDialog extends Activity {


    TextView tv_verify_code;
    EditText et_verify_code;
    /**
     * Starts as the code from the intent and then holds the last entry parsed by Str2Int;
     * onCl_btOk returns it as it stands.
     */
    int verify_code;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_deleted_dialog);
        Intent intent= getIntent();
        verify_code = intent.getIntExtra("verify_code", 0);
        ms.lis("verify_code: "+verify_code);
        tv_verify_code = (TextView) findViewById(R.id.tv_verify_code);
        et_verify_code = (EditText) findViewById(R.id.et_verify_code);

        // The label and the code are shown on separate lines.
        tv_verify_code.setText(getString(R.string.verify_code)+"\n"+verify_code);

        et_verify_code.addTextChangedListener(new TextWatcher() {
            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }


            @Override
            public void afterTextChanged(Editable s) {
            // An emptied field restores the original code, so clearing the text resets
            // the code.
            if (s.length()>0) verify_code = new Str2Int().convert(s.toString(), 0);
            else verify_code = getIntent().getIntExtra("verify_code", 0);
            }
        });

        et_verify_code.setFocusable(true);




    }

    public void onCl_btCancel_verify_code(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * If the field was never edited, the reply carries the original code unchanged.
     */
    public void onCl_btOk_verify_code(View view) {

        Intent lp = new Intent();
        lp.putExtra("verify_code", verify_code);

        setResult(RESULT_OK, lp);
        finish();

    }
}
