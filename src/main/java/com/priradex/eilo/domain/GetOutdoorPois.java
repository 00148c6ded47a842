/*
 * Fetches outdoor POIs for a given list of buildings, one SDK request per building, and regroups
 * every list that comes back.
 */
package com.priradex.eilo.domain;

import com.priradex.eilo.data.model.OutdoorPoi;
import com.priradex.eilo.util.ZaltarenSdkHandler;

import es.zaltaren.sdk.v1.ZaltarenBuilding;

import java.util.List;

import rx.Observable;

public class GetOutdoorPois extends UseCase<List<OutdoorPoi>> {

    private final List<ZaltarenBuilding> buildings;
    private final ZaltarenSdkHandler zaltarenSdkHandler;

    public GetOutdoorPois(ZaltarenSdkHandler zaltarenSdkHandler, List<ZaltarenBuilding> buildings) {
        this.zaltarenSdkHandler = zaltarenSdkHandler;
        this.buildings = buildings;
    }

    @Override
    protected Observable<List<OutdoorPoi>> buildObservable() {
        // Per-building streams are merged by flatMap, so lists arrive in completion order rather
        // than building order, one regrouped list per inner emission; an empty building list
        // completes without emitting.
        return Observable.from(buildings)
                .flatMap(zaltarenSdkHandler::getOutdoorPoisObservable)
                .map(zaltarenSdkHandler::groupByPlace);
    }
}
