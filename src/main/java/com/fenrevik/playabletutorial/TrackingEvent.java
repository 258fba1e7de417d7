package com.fenrevik.playabletutorial;

/**
 * A named step of the app's flows that the playable tutorial can follow, for example
 * "OnSuccessDataMigration".
 */
public class TrackingEvent {

    private final String name;

    public TrackingEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
