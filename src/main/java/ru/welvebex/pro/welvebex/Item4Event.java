/*
 * Plain record for one row of the event list drawn by ItemEventAdapter.
 */
package ru.welvebex.pro.welvebex;

public class Item4Event {
    public String event_id, name, date, lat_lon;
    /**
     * When folder_or_record is true the row hides date and coordinates; contain_any_body shows the
     * iv_after icon.
     */
    public boolean parent_is_0, folder_or_record, contain_any_body;

    public Item4Event(String event_id, String name, String date, String lat_lon, boolean parent_is_0, boolean folder_or_record, boolean contain_any_body) {
        this.event_id = event_id;
        this.name = name;
        this.date = date;
        this.lat_lon = lat_lon;
        this.parent_is_0 = parent_is_0;
        this.folder_or_record = folder_or_record;
        this.contain_any_body = contain_any_body;
    }
}
