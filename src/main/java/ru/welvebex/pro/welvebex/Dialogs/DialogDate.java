/*
 * Asks for a day, month and year in three fields and hands three strings back to the hosting
 * activity when the dialog closes. The argument values show as hints and are the fallback answer.
 * Typing two digits into day or month either moves focus on or clears the field. Ok accepts the
 * fields only when all three are filled. onDismiss then reports whatever day, month and year hold
 * through OnResumeListener.
 */
package ru.welvebex.pro.welvebex.Dialogs;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.OnResumeListener;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.ms;

public class DialogDate extends DialogFragment implements View.OnClickListener {

    View v;
    EditText etDay, etMonth, etYear;
    /**
     * These start as the argument values and change only through the Ok button with all fields
     * filled, so any other way of closing returns the originals.
     */
    String day, month, year;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    getDialog().setTitle("Title!"); // заголовок

    // Missing keys fall back to 01/01/2000. getArguments() is read without a null check, so the
    // caller must set arguments.
    day = getArguments().getString("day","01");
    month = getArguments().getString("month","01");
    year = getArguments().getString("year","2000");

    v = inflater.inflate(R.layout.dlg_date_hand, null);
    v.findViewById(R.id.btDlgDateHandOk).setOnClickListener(this);
    v.findViewById(R.id.btDlgDateHandCancel).setOnClickListener(this);
    v.findViewById(R.id.btDlgDateHandClear).setOnClickListener(this);

    etDay = (EditText) v.findViewById(R.id.etDay);
        etMonth = (EditText) v.findViewById(R.id.etMonth);
        etYear = (EditText) v.findViewById(R.id.etYear);
        etDay.setHint(day);
        etMonth.setHint(month);
        etYear.setHint(year);

        //устанавливаем слушатель изменения текста
        etDay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {
                // The check runs only when the field holds exactly two characters. A value below
                // 32, as read by Const.s2i, moves focus to the month; for example, 31 moves on
                // while 45 empties the field.
                if (str.length() == 2) {
                    if (Const.s2i(String.valueOf(str),1)<32) { etMonth.requestFocus(); }
                    else etDay.setText("");
                }
            }
            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
        etMonth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {
                // The month follows the same rule with a limit of 12, so 12 moves on to the year
                // and 13 clears the field.
                if (str.length() == 2) {
                    if (Const.s2i(String.valueOf(str),1)<13) { etYear.requestFocus(); }
                    else etMonth.setText("");
                }
            }
            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btDlgDateHandOk: // отправляем
                // If any field is empty the earlier strings stay, so a partly filled form returns
                // the argument values.
                if ((etDay.getText().toString().equals("")) ||
                        (etMonth.getText().toString().equals("")) ||
                        (etYear.getText().toString().equals("")))
                { }
                else {
                    day=etDay.getText().toString();
                    month=etMonth.getText().toString();
                    year=etYear.getText().toString();
                }
                // Dismissing triggers onDismiss, which delivers the answer.
                dismiss();
                break;
            case R.id.btDlgDateHandCancel: // выход
                dismiss();
                break;
            case R.id.btDlgDateHandClear: // clear fields
                // Empties all three fields, so the hints show again, and puts focus back on the
                // day field.
                etMonth.setText("");
                etYear.setText("");
                etDay.setText("");
                etDay.requestFocus();
                etDay.addTouchables(v.getTouchables());
                break;
        } // switch
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // An activity that does not implement OnResumeListener gets nothing. The cancel button
        // also arrives here and reports the unchanged values.
        super.onDismiss(dialog);
        // ответ
        ms.lis("Dialog 1: onDismiss");
        // проверяем, имплементировал ли вызывающий Activity интерфейс
        if (getActivity() instanceof OnResumeListener) {
            ((OnResumeListener) getActivity()).bodyOnResume(day,month,year);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // ничего не делаем
        super.onCancel(dialog);
        ms.lis("Dialog 1: onCancel");
    }
}
