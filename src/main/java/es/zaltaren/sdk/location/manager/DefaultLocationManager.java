/*
 * Routes location requests to one of two updaters, local or global, chosen by the request's
 * useGlobalLocation flag. The mode field records which updater was last started, so removeUpdates
 * knows which one to stop. Each public method is synchronized on the manager, so mode and the
 * updaters change together. A new request made while mode is not NONE first stops the old updater
 * and then starts the new one with isAlreadyRunning set.
 */
package es.zaltaren.sdk.location.manager;

import android.support.annotation.NonNull;

import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationManager;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.positioning.GlobalManager;
import es.zaltaren.sdk.location.updates.LocationUpdater;

/**
 * Located position provider. This abstraction decouples the logic to manage location, from the one
 * to get it.
 */
public class DefaultLocationManager implements LocationManager {

    /*package*/ static final class RequestMode {
        /**
         * Plain int constants stand for the modes; mode starts at NONE and returns to it on each
         * removeUpdates.
         */
        public static final int NONE   = 1;
        public static final int LOCAL  = 2;
        public static final int GLOBAL = 3;
        private static final int[] VALUES = new int[] { NONE, LOCAL, GLOBAL };

        public static int[] values() {
            // Returns a copy, so callers cannot change the shared VALUES array.
            return VALUES.clone();
        }

        protected RequestMode() {}
    }

    private static final String TAG = DefaultLocationManager.class.getSimpleName();

    private final LocationUpdater localUpdater;
    private final GlobalManager globalUpdater;

    private int mode = RequestMode.NONE;

    public DefaultLocationManager(LocationUpdater locationUpdater, GlobalManager globalUpdater) {
        this.localUpdater = locationUpdater;
        this.globalUpdater = globalUpdater;
    }

    @Override
    public synchronized boolean isRunning() {
        // Asks both updaters instead of reading mode, so it reports true while either one is
        // active.
        return localUpdater.isRunning() || globalUpdater.isRunning();
    }

    @Override
    public synchronized void removeUpdates(@NonNull LocationListener locationListener) {
        // The listener argument is not used; only the updater named by mode is stopped, and NONE
        // stops nothing.
        switch (mode) {
            case RequestMode.LOCAL:
                localUpdater.stop();
                break;
            case RequestMode.GLOBAL:
                globalUpdater.stop();
                break;
        }
        mode = RequestMode.NONE;
    }

    @Override
    public synchronized void requestLocationUpdates(@NonNull LocationRequest locationRequest, @NonNull LocationListener locationListener) {
        if (locationRequest == null) {
            throw new IllegalArgumentException("locationRequest was null");
        }

        if (locationListener == null) {
            throw new IllegalArgumentException("locationListener was null");
        }

        // isAlreadyRunning marks a restart; LocationUpdater then delays its start by 500 ms.
        boolean isAlreadyRunning = false;
        if (mode != RequestMode.NONE) {
            removeUpdates(locationListener);
            isAlreadyRunning = true;
        }

        if (!locationRequest.useGlobalLocation()) {
            localUpdater.start(locationRequest, locationListener, isAlreadyRunning);
            mode = RequestMode.LOCAL;
        } else {
            globalUpdater.start(locationRequest, locationListener, isAlreadyRunning);
            mode = RequestMode.GLOBAL;
        }
    }
}
