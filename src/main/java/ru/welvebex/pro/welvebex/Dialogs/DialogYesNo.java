/*
 * Shows a message, taken from a string resource named by the name argument, with two buttons that
 * both just close the dialog. onDismiss only logs and tests whether the activity implements
 * OnResumeListener, so no answer is passed back and the two buttons act the same.
 */
package ru.welvebex.pro.welvebex.Dialogs;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.welvebex.pro.welvebex.OnResumeListener;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.ms;

public class DialogYesNo extends DialogFragment implements View.OnClickListener {

    TextView tv_message;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.dlg_yes_no, null);
        v.findViewById(R.id.bt_dlg_ok).setOnClickListener(this);
        v.findViewById(R.id.bt_dlg_cancel).setOnClickListener(this);

        String name = getArguments().getString("name","space"); // имя строкового ресурса с текстом сообщения
        tv_message = (TextView) v.findViewById(R.id.tv_message);
        // Without a name argument, the resource named space is shown.
        tv_message.setText(ms.getResStr(name));
        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // ответ
        ms.lis("Dialog 1: onDismiss");
        if (getActivity() instanceof OnResumeListener) {
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // ничего не делаем
        super.onCancel(dialog);
        ms.lis("Dialog 1: onCancel");
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this handler, and it does not check which one was pressed.
        dismiss();
    }
}
