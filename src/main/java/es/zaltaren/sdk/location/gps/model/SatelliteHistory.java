package es.zaltaren.sdk.location.gps.model;

import java.util.ArrayList;

/**
 * GPS snapshots
 */
public final class SatelliteHistory {

    /** Satellite information snapshots */
    ArrayList<Signal> snapshots = new ArrayList<>();

    /** Default constructor */
    public SatelliteHistory() {
    }
}
