/*
 * Loads the POIs of one building through the SDK handler and turns each emitted list into a map
 * from integer keys to lists of indoor POIs.
 */
package com.priradex.eilo.domain;

import com.priradex.eilo.data.model.IndoorPoi;
import com.priradex.eilo.util.ZaltarenSdkHandler;

import es.zaltaren.sdk.v1.ZaltarenBuilding;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Gets the indoor POIs of a building, grouped by stand and by place and then divided by floor.
 */
public class GetIndoorPois extends UseCase<Map<Integer, List<IndoorPoi>>> {

    private final ZaltarenBuilding building;
    private final ZaltarenSdkHandler zaltarenSdkHandler;

    public GetIndoorPois(ZaltarenSdkHandler zaltarenSdkHandler, ZaltarenBuilding building) {
        this.zaltarenSdkHandler = zaltarenSdkHandler;
        this.building = building;
    }

    @Override
    protected Observable<Map<Integer, List<IndoorPoi>>> buildObservable() {
        // Each emission passes through the three handler transforms in this order; the output of
        // each must fit the input of the next, and only the last produces the map this use case
        // emits.
        return zaltarenSdkHandler.getIndoorPoisObservable(building)
                .map(zaltarenSdkHandler::groupByStand)
                .map(zaltarenSdkHandler::groupByPlace)
                .map(zaltarenSdkHandler::divideByFloor);
    }
}
