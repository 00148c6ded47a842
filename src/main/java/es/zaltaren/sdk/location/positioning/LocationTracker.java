/*
 * Keeps the latest location and a coarse tracking state by driving the registry's location
 * updater. start launches the updater only when it is not already running, passing this tracker's
 * own listener. That listener stores each location and sets status to LOCATION_RECEIVED, to
 * OUTSIDE_BUILDING on a user-not-in-building status, or to ERROR on a building-not-calibrated
 * error. stop halts the updater and sets STOPPED. Callers read the results through status and
 * getLastLocation.
 */
package es.zaltaren.sdk.location.positioning;

import android.support.annotation.NonNull;

import es.zaltaren.sdk.registry.ManagerRegistry;
import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.location.LocationManager;

final class LocationTracker {
    private static final String TAG = LocationTracker.class.getSimpleName();

    /**
     * States of the Tracker.
     */
    public static final class TrackingState {

        /**
         * Location received
         */
        public static final int LOCATION_RECEIVED = 1;

        /**
         * Location stopped
         */
        public static final int STOPPED = 2;

        /**
         * User not in building
         */
        public static final int OUTSIDE_BUILDING = 3;

        /**
         * Not recoverable error
         */
        public static final int ERROR = 4;

        private static final int[] VALUES = new int[]{LOCATION_RECEIVED, STOPPED,
                OUTSIDE_BUILDING, ERROR};

        protected TrackingState() {
        }
    }

    /**
     * Holds one of the TrackingState codes. It is 0, which matches none of them, until a callback
     * or stop sets it.
     */
    int status;

    private Location lastLocation;

    /**
     * Returns false and leaves everything unchanged if the updater is already running. In that
     * case no listener from this tracker is registered by the call.
     */
    final boolean start(LocationRequest request) {
        if (!ManagerRegistry.getLocationUpdater().isRunning()) {
            // Passes false for isRestart, so the start is posted without the 500 ms delay.
            ManagerRegistry.getLocationUpdater().start(request, locationListener, false);
            return true;
        } else {
            return false;
        }

    }

    final void stop() {
        ManagerRegistry.getLocationUpdater().stop();
        status = TrackingState.STOPPED;
    }

    /**
     * Static, so it reports the shared registry updater rather than anything specific to this
     * tracker.
     */
    static boolean isRunning(){
        return ManagerRegistry.getLocationUpdater().isRunning();
    }

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            lastLocation = location;
            status = TrackingState.LOCATION_RECEIVED;
        }

        @Override
        public void onStatusChanged(LocationStatus status) {
            switch (status){
                case USER_NOT_IN_BUILDING:
                    LocationTracker.this.status = TrackingState.OUTSIDE_BUILDING;
                    break;
            }
        }

        @Override
        public void onError(@NonNull es.zaltaren.sdk.error.Error error) {
            // Other error codes leave status as it was.
            if (error.getCode() == LocationManager.Code.BUILDING_NOT_CALIBRATED)
                status = TrackingState.ERROR;
        }
    };

    /**
     * Returns null until the first location arrives.
     */
    final synchronized Location getLastLocation() {
        return lastLocation;
    }
}
