/*
 * Wraps LocationManager updates in an RxJava observable. Each subscription registers its own
 * listener with the enabled providers, forwards every fix to its subscriber and never completes on
 * its own.
 */
package com.priradex.eilo.data.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import rx.Observable;
import rx.subscriptions.Subscriptions;

/**
 * Outdoor positions of the device from the enabled Android location providers.
 */
public class OutdoorLocationTracker {

    /**
     * Together with MIN_DISTANCE, these are the thresholds handed to each provider's update
     * request: at most about one fix a second, after a move of at least a metre.
     */
    private static final long MIN_TIME = 1000; // milliseconds
    private static final float MIN_DISTANCE = 1; // metres

    private OutdoorLocationTracker() {
    }

    /**
     * Needs the location permission granted. Updates are asked for on subscription and removed on
     * unsubscription.
     */
    public static Observable<Location> create(Context context) {
        // Resolved once through the application context and shared by every subscription to the
        // returned observable.
        LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        return Observable.create(subscriber -> {
            LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Without a Looper argument, updates arrive on the subscribing thread's
                    // looper, so the subscribing thread must have one.
                    subscriber.onNext(location);
                }

                // Status and provider changes are ignored; a provider that goes off simply stops
                // delivering fixes.
                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            // Registered before requesting, so unsubscribing removes the one listener from every
            // provider at once.
            subscriber.add(Subscriptions.create(() -> locationManager.removeUpdates(listener)));
            // Only providers enabled at subscription time are used. With none enabled, the
            // observable emits nothing.
            for (String provider : locationManager.getProviders(true)) {
                locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, listener);
            }
        });
    }
}
