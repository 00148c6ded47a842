package com.priradex.eilo.domain;

import com.priradex.eilo.data.model.Poi;
import com.priradex.eilo.util.ZaltarenSdkHandler;

import java.util.List;

import rx.Observable;

/**
 * A {@link UseCase} implementation to retrieve a list of the {@link Poi}s that are exposed publicly
 * and that are active, i.e: the ones that are scheduled for the current date
 *
 */
public class GetActivities extends UseCase<List<Poi>> {

    private final ZaltarenSdkHandler zaltarenSdkHandler;

    public GetActivities(ZaltarenSdkHandler zaltarenSdkHandler) {
        this.zaltarenSdkHandler = zaltarenSdkHandler;
    }

    @Override
    protected Observable<List<Poi>> buildObservable() {
        // Indoor and outdoor POIs of every building are merged and flattened into one list before
        // the schedule filter is applied, so getScheduled sees all POIs at once.
        return zaltarenSdkHandler.getBuildingsObservable()
                .flatMap(zaltarenBuildings -> Observable.from(zaltarenBuildings))
                .flatMap(zaltarenBuilding -> Observable.merge(
                        zaltarenSdkHandler.getIndoorPoisObservable(zaltarenBuilding),
                        zaltarenSdkHandler.getOutdoorPoisObservable(zaltarenBuilding)))
                .flatMap(pois -> Observable.from(pois))
                .cast(Poi.class)
                .toList()
                .map(pois -> zaltarenSdkHandler.getScheduled(pois));
    }
}
