/*
 * Runs the same building-to-POI pipeline as the points-of-interest query but keeps only POIs
 * flagged as promoters, emitting them together as one list.
 */
package com.priradex.eilo.domain;

import com.priradex.eilo.data.model.Poi;
import com.priradex.eilo.util.ZaltarenSdkHandler;

import java.util.List;

import rx.Observable;

public class GetPromoters extends UseCase<List<Poi>> {

    private final ZaltarenSdkHandler zaltarenSdkHandler;

    public GetPromoters(ZaltarenSdkHandler zaltarenSdkHandler) {
        this.zaltarenSdkHandler = zaltarenSdkHandler;
    }

    @Override
    protected Observable<List<Poi>> buildObservable() {
        // The cast to Poi lets indoor and outdoor elements share the single isPromoter filter;
        // because merge interleaves the sources, the order of the final list is not fixed.
        return zaltarenSdkHandler.getBuildingsObservable()
                .flatMap(Observable::from)
                .flatMap(building -> Observable.merge(
                        zaltarenSdkHandler.getIndoorPoisObservable(building).map(zaltarenSdkHandler::setStands),
                        zaltarenSdkHandler.getOutdoorPoisObservable(building)))
                .flatMap(Observable::from)
                .cast(Poi.class)
                .filter(Poi::isPromoter)
                .toList();
    }
}
