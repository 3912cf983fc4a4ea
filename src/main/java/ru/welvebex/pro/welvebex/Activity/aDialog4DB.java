/*
 * Offers actions for one database entry, either a folder or a record, and reports the chosen
 * action back to the caller. onCreate titles the dialog with the entry's kind and name and hides
 * the buttons that do not fit that kind. on_cl, the shared click handler, turns the pressed button
 * into a mode number and returns it together with the event_id it was given.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ru.welvebex.pro.welvebex.R;

public class aDialog4DB extends Activity {

    String title;
    /**
     * Entry id received from the caller and returned untouched with the chosen mode.
     */
    String event_id;
    TextView tv_title_dlg_db;
    boolean folder_record;
    boolean contain_any_bode;
    int mode;
    Button bt_copy_to_buffer;
    Button bt_paste_from_buffer;
    Button bt_create_folder;
    Button bt_del;
    Button bt_change_name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_dialog4db);

        tv_title_dlg_db = (TextView) findViewById(R.id.tv_title_dlg_db);

        bt_copy_to_buffer = (Button) findViewById(R.id.bt_copy_to_buffer);
        bt_paste_from_buffer = (Button) findViewById(R.id.bt_paste_from_buffer);
        bt_create_folder = (Button) findViewById(R.id.bt_create_folder);
        bt_del = (Button) findViewById(R.id.bt_del);


        Intent intent = getIntent();
        event_id = intent.getStringExtra("event_id");

        // Missing extras default to true, so an entry sent without them is treated as a folder.
        folder_record = intent.getBooleanExtra("folder_record", true);
        contain_any_bode = intent.getBooleanExtra("contain_any_bode", true);

        String name = intent.getStringExtra("name");

        tv_title_dlg_db.setText((folder_record ? getString(R.string.folder) : getString(R.string.record)) + ": " + name);
        bt_change_name = (Button) findViewById(R.id.bt_change_name);
        // Folders hide copy-to-buffer and records show it with its label; create-folder is hidden
        // either way, while paste and rename keep their layout visibility.
        if (folder_record) {
            bt_del.setText(R.string.delete_folder);
            bt_copy_to_buffer.setVisibility(View.GONE);
            bt_create_folder.setVisibility(View.GONE);
        } else {
            bt_del.setText(R.string.delete_record);
            bt_copy_to_buffer.setVisibility(View.VISIBLE);
            bt_copy_to_buffer.setText(getString(R.string.copy2buffer));
            bt_create_folder.setVisibility(View.GONE);
        }

    }

    /**
     * Modes: 0 copy, 1 create folder, 2 delete, 3 paste, 4 rename. An id not listed leaves mode
     * unchanged, which is 0 on a first click.
     */
    public void on_cl(View view) {
        switch (view.getId()) {
            case R.id.bt_copy_to_buffer:
                mode = 0;
                break;
            case R.id.bt_create_folder:
                mode = 1;
                break;
            case R.id.bt_del:
                mode = 2;
                break;
            case R.id.bt_paste_from_buffer:
                mode = 3;
                break;
            case R.id.bt_change_name:
                mode = 4;
                break;
        }
        Intent lp = new Intent();
        lp.putExtra("event_id", event_id);
        lp.putExtra("mode", mode);

        setResult(RESULT_OK, lp);
        finish();

    }
}
