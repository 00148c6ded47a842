/*
 * Collects every POI across all buildings reported by the SDK handler, indoor and outdoor, keeps
 * only those flagged as points of interest and emits them as a single list.
 */
package com.priradex.eilo.domain;

import com.priradex.eilo.data.model.Poi;
import com.priradex.eilo.util.ZaltarenSdkHandler;

import java.util.List;

import rx.Observable;

public class GetPointsOfInterest extends UseCase<List<Poi>> {

    private final ZaltarenSdkHandler zaltarenSdkHandler;

    public GetPointsOfInterest(ZaltarenSdkHandler zaltarenSdkHandler) {
        this.zaltarenSdkHandler = zaltarenSdkHandler;
    }

    @Override
    protected Observable<List<Poi>> buildObservable() {
        // Indoor lists pass through setStands before merging, while outdoor lists do not; toList
        // emits only after the buildings stream and all POI streams complete, and yields an empty
        // list if nothing passes the filter.
        return zaltarenSdkHandler.getBuildingsObservable()
                .flatMap(Observable::from)
                .flatMap(building -> Observable.merge(
                        zaltarenSdkHandler.getIndoorPoisObservable(building).map(zaltarenSdkHandler::setStands),
                        zaltarenSdkHandler.getOutdoorPoisObservable(building)))
                .flatMap(Observable::from)
                .cast(Poi.class)
                .filter(Poi::isPointOfInterest)
                .toList();
    }
}
