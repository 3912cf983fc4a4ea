/*
 * Edits a comment passed in the "comment" extra, where "|" stands for a line break and is shown as
 * a newline. Confirming turns newlines back into "|", replaces ";" with "-" and returns the text
 * under "comment" with RESULT_OK. Cancel returns RESULT_CANCELED.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.ms;

public class aComment extends Activity {

    EditText etComment;
    String comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment);
        comment = getIntent().getStringExtra("comment");
        etComment = (EditText) findViewById(R.id.etComment);
        // Without a "comment" extra the string is null; the catch then leaves the field empty.
        try {
            comment = comment.replaceAll("\\|", "\n");
            ms.lis("comment: " + comment);
            etComment.setText(comment);
        } catch (NullPointerException e) {

        }
    }

    public void on_cl_bt_comment_ok(View v) {
        Intent resultIntent = new Intent();
        // Example: "a;b" plus a newline plus "c" becomes "a-b|c".
        comment = etComment.getText().toString().replace(";", "-");
        comment = comment.replaceAll("\n|\r\n", "|");
        resultIntent.putExtra("comment", comment);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    public void on_cl_bt_comment_cancel(View view) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
