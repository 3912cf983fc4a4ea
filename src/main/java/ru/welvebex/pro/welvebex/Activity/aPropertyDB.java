/*
 * Edits one row of tbl_db, chosen by the cur_db_id intent extra. onCreate loads name, access,
 * author and comment into the fields; the access button cycles through three labels, and saving
 * writes the fields back with a single UPDATE. The caller gets RESULT_OK only when that UPDATE
 * succeeds.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.ms;

public class aPropertyDB extends AppCompatActivity
{
    String		cur_db_id;
    String[]	access_title;
    String		name;
    /**
     * Used as an index into access_title, so set_bt_text needs it to be 0, 1 or 2, including the
     * value read from the database.
     */
    int			access;
    String		author;
    String		comment;

    TextView	tv_title_db;
    Button bt_access;
    EditText	et_name_db;
    EditText	et_comment_db;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_property_db);

        Intent in 		= getIntent();
        cur_db_id	    	= in.getStringExtra("cur_db_id");

        String title_access1 = "Только я";
        String title_access2 = "Все";
        String title_access3 = "Из списка email";

        access_title = new String[] {title_access1, title_access2, title_access3};

        tv_title_db		= (TextView) findViewById(R.id.tv_title_db);
        bt_access		= (Button) findViewById(R.id.bt_access);
        et_name_db		= (EditText) findViewById(R.id.et_name_db);
        et_comment_db	= (EditText) findViewById(R.id.et_comment_db);

        // If no row matches, the fields keep their defaults: null strings and access 0.
        get_db_info();

        et_name_db.setText(name);
        set_bt_text();

        et_comment_db.setText(comment);


    } // onCreate


    public void on_click(View view)
    {
        // Cycles 0→1→2→0.
        ++access;
        access = access > 2 ? 0 : access;

        set_bt_text();

    } // on_click

    void set_bt_text()
    {
        bt_access.setText("Доступ к базе: " + access_title[access]);
    }

    public void on_cl_save(View view)
    {

        // access is an int joined into the SQL text; the other values are bound to the ? marks in
        // this order: name, author, comment, db_id.
        String req_update = " UPDATE tbl_db SET " +
                "name=? , " +
                "access=" + access + " , " +
                "author=? , " +
                "comment=?" +
                " WHERE db_id=?";

        ms.lis("req_update: " + req_update);

        try {
            // author is written back as it was loaded; this screen has no field to edit it.
            ms.db_events.execSQL(req_update, new Object[] {
                    et_name_db.getText().toString(),
                    author,
                    et_comment_db.getText().toString(),
                    cur_db_id });
            setResult(RESULT_OK);
        }
        catch (SQLiteException e)
        {
            // On failure no result is set, so the caller receives the default RESULT_CANCELED.
            ms.save_log_error.add("upd_TBL_DB", e);
        }

        // RESULT_OK is returned only if the update succeeded.
        finish();

    } // on_cl_save

    public void on_cl_cancel(View view)
    {
        // Closes without setting a result or writing anything.
        finish();
    }

    // read info 4 cur_db_id
    // получить информацию о выбранной базе данных
    void get_db_info()
    {
        Cursor c;

        try
        {
            String req = " SELECT * FROM tbl_db WHERE db_id=?" +
                    " LIMIT 1";

            c = ms.db_events.rawQuery(req, new String[] { cur_db_id });

            // moveToFirst returns false when no row matches, which leaves the fields unchanged.
            if (c != null && c.moveToFirst())
            {
                name = c.getString(c.getColumnIndexOrThrow("name"));
                access = c.getInt(c.getColumnIndexOrThrow("access"));
                author = c.getString(c.getColumnIndexOrThrow("author"));
                comment = c.getString(c.getColumnIndexOrThrow("comment"));
            }
            if (c != null)
                c.close();
        }
        catch (SQLiteException e)
        {
            ms.save_log_error.add("get_db_id()" + "get_db_info", e);
        }

    } // get_db_info

}
