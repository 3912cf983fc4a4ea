/*
 * Keeps a running error log in the stored "log_error" text: each add reads it, appends a newline,
 * the current date and the message, saves it back, then echoes via ms.lis. The overloads only
 * append the exception's toString.
 */
package ru.welvebex.pro.welvebex.Analiz;

import java.sql.SQLDataException;
import java.sql.SQLException;

import ru.welvebex.pro.welvebex.DT;
import ru.welvebex.pro.welvebex.ms;

public class SaveLogError {
    public void add(String msg) {
        String s = ms.ls.read_str("log_error");
        s = s + "\n";
        DT dt = new DT();
        ms.ls.save2folder("log_error", s + dt.get_cur_date() + " \n" + msg);
        ms.lis("!!!!!! --- error_report: " + msg);
    }

    public void add(String msg, Exception e) {
        add(msg + " e: " + e.toString());
    }

    public void add(String msg, OutOfMemoryError e) {
        add(msg + " e: " + e.toString());
    }

    public void add(String msg, NullPointerException e) {
        add(msg + " e: " + e.toString());
    }

    public void add(String msg, SQLException e) {
        add(msg + " e: " + e.toString());
    }

    public void add(String msg, SQLDataException e) {
        add(msg + " e: " + e.toString());
    }

}
