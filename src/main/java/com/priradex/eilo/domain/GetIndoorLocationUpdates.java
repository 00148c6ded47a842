/*
 * Emits indoor location updates for one building from a tracker built from the IPS manager and
 * that building.
 */
package com.priradex.eilo.domain;

import com.priradex.eilo.data.location.IndoorLocationTracker;

import es.zaltaren.sdk.v1.ZaltarenBuilding;
import es.zaltaren.sdk.v1.ZaltarenIPSManager;
import es.zaltaren.sdk.v1.ZaltarenLocation;

import rx.Observable;

/**
 * A {@link UseCase} implementation to retrieve indoor location updates as provided by zaltaren SDK in
 * a specific building
 *
 */
public class GetIndoorLocationUpdates extends UseCase<ZaltarenLocation> {

    /**
     * Built lazily and kept, so repeated builds share one tracker observable.
     */
    private Observable<ZaltarenLocation> locationObservable = null;
    private ZaltarenIPSManager zaltarenIpsManager;
    private ZaltarenBuilding building;

    public GetIndoorLocationUpdates(ZaltarenIPSManager zaltarenIpsManager, ZaltarenBuilding building) {
        this.zaltarenIpsManager = zaltarenIpsManager;
        this.building = building;
    }

    @Override
    protected Observable<ZaltarenLocation> buildObservable() {
        if (locationObservable == null) {
            locationObservable = IndoorLocationTracker.create(zaltarenIpsManager, building);
        }

        // onBackpressureLatest keeps only the newest location when the subscriber is slower than
        // updates arrive, dropping the older ones.
        return locationObservable.onBackpressureLatest();
    }
}
