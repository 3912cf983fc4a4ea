/*
 * Holds one event's link to an event set: the set id, the event id, its name and its date, all
 * strings, with plain getters and setters.
 */
package ru.welvebex.pro.welvebex;

public class KitEvents {
    String event_id, event_name, event_date, kit_events_id;

    public KitEvents() {
    }

    /**
     * Package-private full constructor. The public no-argument one leaves every field null for the
     * setters to fill.
     */
    KitEvents(String kit_events_id, String event_id, String event_name, String event_date) {
        this.kit_events_id = kit_events_id;
        this.event_id = event_id;
        this.event_name = event_name;
        this.event_date = event_date;
    }

    public String get_kit_events_id() {
        return kit_events_id;
    }

    public String get_event_id() {
        return event_id;
    }

    public String get_event_name() {
        return event_name;
    }

    public String get_event_date() {
        return event_date;
    }

    public void set_event_name(String event_name) {
        this.event_name = event_name;
    }

    public void set_event_date(String event_date) {
        this.event_date = event_date;
    }

    public void set_event_id(String event_id) {
        this.event_id = event_id;
    }

    public void set_kit_events_id(String kit_events_id) {
        this.kit_events_id = kit_events_id;
    }
}
