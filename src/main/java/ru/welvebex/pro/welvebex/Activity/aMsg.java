/*
 * Screen that shows the msg string extra from its starting intent in the a_msg layout's text view;
 * when the extra is absent, getStringExtra returns null and the view shows empty text.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ru.welvebex.pro.welvebex.R;

public class aMsg extends AppCompatActivity{

    TextView tv_msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_msg);

        Intent intent = getIntent();
        String msg = intent.getStringExtra("msg");

        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_msg.setText(msg);

    }




}
