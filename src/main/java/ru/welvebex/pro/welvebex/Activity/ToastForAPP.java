/*
 * Shows a long toast with the given text in the given context, in one call.
 */
package ru.welvebex.pro.welvebex.Activity;

import android.content.Context;
import android.widget.Toast;

// Всплывающее сообщение приложения
public class ToastForAPP {

    public static void toastNow(String text, Context context) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
