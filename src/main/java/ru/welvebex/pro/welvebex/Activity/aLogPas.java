/*
 * Login screen that collects a phone and a password and returns them to the caller in the result
 * intent. The phone is filled in from saved settings, and an error line is shown when the intent
 * brings state "error": errno 2 and 3 pick built-in texts, and other values show the "error"
 * extra. Back is blocked, so the screen ends only through OK, cancel or clear.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.ms;

public class aLogPas extends Activity {

    EditText et_log;
    EditText et_pas;
    TextView tv_err_title;
    String state;
    String err_title;
    int errno;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_log_pas);
        ms.lis("aLogPas.onCreate()");
        // On API 26 and above the orientation is left unspecified; below that it is fixed to
        // portrait.
        if (Build.VERSION.SDK_INT >= 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        tv_err_title = (TextView)findViewById(R.id.tv_err_title);

        et_log = (EditText) findViewById(R.id.et_log);
        et_pas = (EditText) findViewById(R.id.et_pas);
        state = "";
        err_title = "";
        et_log.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if (ms.ls.f_f_exist("set", "phone")) {
            et_log.setText(ms.ls.read_str_from_path_set("phone"));
        }
        // Missing extras become "", so the equals call on state below cannot meet null.
        state = getIntent().getStringExtra("state");
        if (state ==null){
            state="";
        };
        err_title = getIntent().getStringExtra("error");
        if (err_title ==null){
            err_title="";
        };

        ms.lis("aLogPas.onCreate() state: "+state+ " err_title: "+err_title);

        // Without an "errno" extra the value is 0, which shows the text from the "error" extra.
        errno=getIntent().getIntExtra("errno",0);
        if (state.equals("error")){
            tv_err_title.setVisibility(View.VISIBLE);
            switch (errno){
                case 2:
                    tv_err_title.setText(getString(R.string.error_log));
                break;
                case 3:
                    tv_err_title.setText(getString(R.string.error_pas));
                    break;
                default:
                    tv_err_title.setText(err_title);
                    break;
            }
        } else {
            tv_err_title.setVisibility(View.GONE);
        }
        // The clear button is shown only while the saved "lp" file exists.
        if (ms.ls.f_f_exist("set", "lp")) {
            (findViewById(R.id.bt_clear_log_pas)).setVisibility(View.VISIBLE);
        }
    }


    public void onClick_log_pas_ok(View view) {
        String phone = et_log.getText().toString().trim();
        String pas = et_pas.getText().toString().trim();
        // An empty password is sent as "0".
        if (pas.equals("")) {
            pas = "0";
        }
        ms.lis("phone: " + phone);
        // The phone is saved so that onCreate can fill it in next time.
        ms.ls.save2set("phone", phone);
        Intent intent = new Intent();
        intent.putExtra("log", phone);
        intent.putExtra("pas", pas);
        intent.putExtra("result_ok", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Cancel also returns RESULT_OK; the caller has to check "result_ok", which is false here.
     */
    public void onClick_log_pas_cancel(View view) {
        Intent intent = new Intent();
        intent.putExtra("result_ok", false);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Если убираем onBackPressed() то допускается нажатие кнопки BACK а так не возможно
    }

    /**
     * Deletes the saved "lp" file and returns RESULT_CANCELED with no data.
     */
    public void onClick_bt_clear_log_pas(View view) {
        ms.ls.delete_file("set", "lp");
        setResult(RESULT_CANCELED);
        finish();
    }
}
