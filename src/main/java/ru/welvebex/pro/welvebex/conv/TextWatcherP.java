/*
 * Formats typing into a DD.MM.YYYY date. The cursor position is saved before each change and
 * compared after it, so a backspace can be told apart from new input. Dots are appended after the
 * day and the month. A day of 32 or more clears the field, and a month of 13 or more is dropped.
 * The text is capped at 10 characters, and setText calls made inside afterTextChanged trigger the
 * watcher again with the new text.
 */
package ru.welvebex.pro.welvebex.conv;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

// ввод даты в формате ДД.ММ.ГГГГ с автоматической расстановкой точек
public class TextWatcherP implements TextWatcher {
    public EditText editText;
    /**
     * pos1 is the cursor before the edit and pos2 the cursor after it; pos1 one greater than pos2
     * marks a single backward deletion.
     */
    int pos1, pos2;

    public TextWatcherP(EditText editText) {
        this.editText = editText;
        this.editText.setMaxEms(8);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        pos1 = this.editText.getSelectionEnd();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

        pos2 = this.editText.getSelectionEnd();
        // Deleting the year's first digit, so "12.05.1" becomes "12.05.", also removes the dot and
        // the last month digit, leaving "12.0".
        if (pos1 == 7 & pos2 == 6 & this.editText.getText().length() == 6) {
            String text = String.valueOf(this.editText.getText()).substring(0,4);
            this.editText.setText(text);
            this.editText.setSelection(this.editText.getText().length());
        }
        // A deletion from cursor 4 to 3, so "12.0" becomes "12.", cuts back to the first day
        // digit, leaving "1".
        if (pos1 == 4 & pos2 == 3) {
            String text = String.valueOf(this.editText.getText()).substring(0,1);
            this.editText.setText(text);
            this.editText.setSelection(this.editText.getText().length());
        }

        // Two characters typed rather than reached by backspace: "12" becomes "12." and "35" is
        // cleared; non-numeric input parses as 0 and still gets the dot.
        if (this.editText.getText().length() == 2 & !(pos1 == 3 & pos2 == 2)) {
            String pol_do = String.valueOf(this.editText.getText()).substring(0,2);
            int f_do = Str2Int(pol_do, 0);
            if (f_do < 32) {
                this.editText.setText(this.editText.getText() + ".");
                this.editText.setSelection(this.editText.getText().length());
            } else {
                this.editText.setText("");
                this.editText.setSelection(this.editText.getText().length());
            }
        }

        // The month is characters 3 and 4: "12.05" becomes "12.05." and "12.14" is cut back to
        // "12.".
        if (this.editText.getText().length() == 5 & !(pos1 == 6 & pos2 == 5)) {

            String pol_do = String.valueOf(this.editText.getText()).substring(0,2);
            String mes = String.valueOf(this.editText.getText()).substring(3,5);
            int f_mes = Str2Int(mes, 0);

            if (f_mes < 13) {
                this.editText.setText(this.editText.getText() + ".");
                this.editText.setSelection(this.editText.getText().length());
            } else {
                this.editText.setText(pol_do + ".");
                this.editText.setSelection(this.editText.getText().length());
            }
        }

        // Text longer than 10 characters is truncated to 10, and the cursor is kept at the end.
        if (this.editText.getText().length() > 9) {
            if (this.editText.getText().length() > 10) {
                this.editText.setText(String.valueOf(this.editText.getText()).substring(0, 10));
            }
            this.editText.setSelection(this.editText.getText().length());
        }


    }

    /**
     * Returns defaultVal whenever Integer.parseInt throws, for example on "a1".
     */
    public static int Str2Int(String val, int defaultVal) {
        int retVal;
        try {
            retVal = Integer.parseInt(val);
        } catch (NumberFormatException nfe) {
            retVal = defaultVal;
        }
        return retVal;
    }

}
