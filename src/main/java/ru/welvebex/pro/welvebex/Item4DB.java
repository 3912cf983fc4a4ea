/*
 * Holds one collection's state as seen on the device and on the server, for the rows drawn by
 * ItemListDBAdapter; all fields are public and set directly.
 */
package ru.welvebex.pro.welvebex;

public class Item4DB {

    public int marker, count, last_at, count_server, last_at_server;
    public boolean use = false;
    public boolean access = true, absent_in_device, absent_in_server;
    public boolean upload_visible, download_visible;
    public boolean text_bold_device, text_bold_server;

    public String update_at, update_at_server, name_server;
    /**
     * author starts empty, which matters because the adapter calls equals on it before showing it.
     */
    public String id, name, comment = "", author = "", allow = "", s_records;
    public String uid = "", deleted = "";
    public Item4DB() {
    }

    public Item4DB(String id,
                   String name,
                   String update_at,
                   int last_at,
                   String s_records) {
        this.id = id;
        this.name = name;
        this.update_at = update_at;
        this.last_at = last_at;
        this.s_records = s_records;
    }
}
