/*
 * Developer screen that runs a server login check through aSendTask and shows the outcome. The
 * check button starts aSendTask with Const.REQUEST_LOGIN_CHECK. onActivityResult passes the
 * returned intent on as this screen's own result and shows one message: no internet, failure with
 * its message, the saved str_response setting on success, or cancelled.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.ms;

/**
 * Экран разработчика: проверка входа на сервере через aSendTask. Ответ aSendTask (flag_request,
 * internet_ok, failure, msg_failure, str_ok_canceled) показывается и возвращается вызвавшему.
 */
public class aTest extends Activity {
    static final int REQUEST_SEND = 1;
    TextView tv_test;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_test);
        tv_test = (TextView) findViewById(R.id.tv_test);

        findViewById(R.id.bt_test_login_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(aTest.this, aSendTask.class);
                intent.putExtra("flag_request", Const.REQUEST_LOGIN_CHECK);
                startActivityForResult(intent, REQUEST_SEND);
            }
        });
        findViewById(R.id.bt_test_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed request with data is handled; otherwise both the text view and this
        // screen's result stay as they were.
        if (requestCode != REQUEST_SEND || resultCode != RESULT_OK || data == null) return;
        // ответ уходит вызвавшему экрану в том же виде
        setResult(RESULT_OK, data);
        // The checks run in this order, so a missing internet_ok extra counts as no connection
        // even when failure is set.
        if (!data.getBooleanExtra("internet_ok", false))
            tv_test.setText(getString(R.string.msg_no_connect_internet));
        else if (data.getBooleanExtra("failure", false))
            tv_test.setText(getString(R.string.test_failure) + " " + data.getStringExtra("msg_failure"));
        else if (data.getIntExtra("str_ok_canceled", 0) == RESULT_OK)
            tv_test.setText(ms.ls.read_set("str_response"));
        else
            tv_test.setText(getString(R.string.test_canceled));
    }
}
