/*
 * Collects the exhibitor points of interest of every building into one list: the building list is
 * split into single buildings, each building's indoor points are fetched and filtered by
 * getExhibitors, and the survivors are flattened and gathered.
 */
package com.priradex.eilo.domain;

import com.priradex.eilo.data.model.IndoorPoi;
import com.priradex.eilo.util.ZaltarenSdkHandler;

import java.util.List;

import rx.Observable;

/**
 * A {@link UseCase} implementation to retrieve a list of the {@link IndoorPoi}s of the category
 * exhibitor
 *
 */
public class GetExhibitors extends UseCase<List<IndoorPoi>> {

    private final ZaltarenSdkHandler zaltarenSdkHandler;

    public GetExhibitors(ZaltarenSdkHandler zaltarenSdkHandler) {
        this.zaltarenSdkHandler = zaltarenSdkHandler;
    }

    @Override
    protected Observable<List<IndoorPoi>> buildObservable() {
        // toList emits only after the buildings stream and every per-building stream complete;
        // flatMap does not keep building order.
        return zaltarenSdkHandler.getBuildingsObservable()
                .flatMap(zaltarenBuildings -> Observable.from(zaltarenBuildings))
                .flatMap(building -> zaltarenSdkHandler.getIndoorPoisObservable(building))
                .map(pois -> zaltarenSdkHandler.getExhibitors(pois))
                .flatMap(pois -> Observable.from(pois))
                .toList();
    }
}
