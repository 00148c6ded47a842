/*
 * Streams device locations from an outdoor tracker that is created on the first build and reused
 * by later builds; unsubscribing clears the stored context.
 */
package com.priradex.eilo.domain;

import android.content.Context;
import android.location.Location;

import com.priradex.eilo.data.location.OutdoorLocationTracker;

import rx.Observable;

/**
 * Gets location updates as the device moves when not in a building.
 */
public class GetOutdoorLocationUpdates extends UseCase<Location> {

    /**
     * Holds the tracker stream once it is built, so repeated builds share one source instead of
     * creating a new tracker each time.
     */
    private Observable<Location> locationObservable = null;

    private Context context;

    public GetOutdoorLocationUpdates(Context context) {
        this.context = context;
    }

    @Override
    protected Observable<Location> buildObservable() {
        if (locationObservable == null) {
            locationObservable = OutdoorLocationTracker.create(context);
        }
        // When locations arrive faster than the subscriber requests them, only the newest is kept
        // and older positions are dropped.
        return locationObservable.onBackpressureLatest();
    }

    @Override
    public void unsubscribe() {
        context = null;
        super.unsubscribe();
    }
}
