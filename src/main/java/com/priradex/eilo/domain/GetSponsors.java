/*
 * Builds an RxJava stream that collects the sponsor POIs of all buildings. Each building's indoor
 * POIs (after setStands) and outdoor POIs are merged, flattened into single items, kept only when
 * isSponsor is true and gathered into one list.
 */
package com.priradex.eilo.domain;

import com.priradex.eilo.data.model.Poi;
import com.priradex.eilo.util.ZaltarenSdkHandler;

import java.util.List;

import rx.Observable;

public class GetSponsors extends UseCase<List<Poi>> {

    private final ZaltarenSdkHandler zaltarenSdkHandler;

    public GetSponsors(ZaltarenSdkHandler zaltarenSdkHandler) {
        this.zaltarenSdkHandler = zaltarenSdkHandler;
    }

    @Override
    protected Observable<List<Poi>> buildObservable() {
        // toList emits once, after the buildings stream and every per-building stream complete.
        // Merge interleaves indoor and outdoor results, so list order follows arrival rather than
        // building order.
        return zaltarenSdkHandler.getBuildingsObservable()
                .flatMap(Observable::from)
                .flatMap(zaltarenBuilding -> Observable.merge(
                        zaltarenSdkHandler.getIndoorPoisObservable(zaltarenBuilding)
                                .map(zaltarenSdkHandler::setStands),
                        zaltarenSdkHandler.getOutdoorPoisObservable(zaltarenBuilding)))
                .flatMap(Observable::from)
                .cast(Poi.class)
                .filter(poi -> poi.isSponsor())
                .toList();
    }

}
