package com.priradex.eilo.domain;

import com.priradex.eilo.util.ZaltarenSdkHandler;

import es.zaltaren.sdk.v1.ZaltarenBuilding;

import java.util.List;

import rx.Observable;

/**
 * A {@link UseCase} implementation to retrieve the list of buildings that are retrieved by Zaltaren SDK
 *
 */
public class GetBuildingsList extends UseCase<List<ZaltarenBuilding>> {

    private final ZaltarenSdkHandler zaltarenSdkHandler;

    public GetBuildingsList(ZaltarenSdkHandler zaltarenSdkHandler) {
        this.zaltarenSdkHandler = zaltarenSdkHandler;
    }

    @Override
    protected Observable<List<ZaltarenBuilding>> buildObservable() {
        // Emits the buildings as one list rather than one item per building.
        return zaltarenSdkHandler.getBuildingsObservable();
    }
}
