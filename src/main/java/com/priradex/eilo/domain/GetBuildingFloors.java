/*
 * Emits the floor list of the single building given at construction, delegating entirely to the
 * SDK handler's floors observable.
 */
package com.priradex.eilo.domain;

import com.priradex.eilo.util.ZaltarenSdkHandler;

import es.zaltaren.sdk.v1.ZaltarenBuilding;
import es.zaltaren.sdk.v1.ZaltarenLevel;

import java.util.List;

import rx.Observable;

/**
 * A {@link UseCase} implementation to retrieve the list of floors of a given {@link ZaltarenBuilding}
 *
 */
public class GetBuildingFloors extends UseCase<List<ZaltarenLevel>> {

    private final ZaltarenSdkHandler zaltarenSdkHandler;
    private final ZaltarenBuilding building;

    public GetBuildingFloors(ZaltarenSdkHandler zaltarenSdkHandler, ZaltarenBuilding building) {
        this.zaltarenSdkHandler = zaltarenSdkHandler;
        this.building = building;
    }

    @Override
    protected Observable<List<ZaltarenLevel>> buildObservable() {
        // The building is fixed per instance, so floors of another building need another instance.
        return zaltarenSdkHandler.getBuildingFloorsObservable(building);
    }
}
