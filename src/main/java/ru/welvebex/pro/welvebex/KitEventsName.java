/*
 * Pairs an event set id with its display name; both can be read and changed through getters and
 * setters.
 */
package ru.welvebex.pro.welvebex;

public class KitEventsName {
    String kit_events_id, name;

    /**
     * The second argument becomes name, which get_kit_events_name returns.
     */
    KitEventsName(String kit_events_id, String kit_events_name) {
        this.kit_events_id = kit_events_id;
        this.name = kit_events_name;
    }

    public String get_kit_events_id() {
        return kit_events_id;
    }

    public String get_kit_events_name() {
        return name;
    }

    public void set_kit_events_name(String kit_events_name) {
        name = kit_events_name;
    }

    public void set_kit_events_id(String kit_events_id) {
        this.kit_events_id = kit_events_id;
    }
}
