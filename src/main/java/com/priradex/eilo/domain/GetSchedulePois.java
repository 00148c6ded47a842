package com.priradex.eilo.domain;

import com.priradex.eilo.data.model.Poi;
import com.priradex.eilo.data.model.ScheduleDay;
import com.priradex.eilo.util.ZaltarenSdkHandler;

import java.util.List;

import rx.Observable;

/**
 * It returns the scheduled POIs from all buildings grouped by day.
 */
public class GetSchedulePois extends UseCase<List<ScheduleDay>>{

    private final ZaltarenSdkHandler zaltarenSdkHandler;

    public GetSchedulePois(ZaltarenSdkHandler zaltarenSdkHandler) {
        this.zaltarenSdkHandler = zaltarenSdkHandler;
    }

    @Override
    protected Observable<List<ScheduleDay>> buildObservable() {
        // All POIs are collected into one list before filtering, because grouping by day needs
        // every scheduled POI at once; a single failing source fails the whole schedule.
        return zaltarenSdkHandler.getBuildingsObservable() //
            .flatMap(buildings -> Observable.from(buildings)) // Flatten list -> single objects stream
            .flatMap(building -> Observable.merge(
                zaltarenSdkHandler.getIndoorPoisObservable(building),
                zaltarenSdkHandler.getOutdoorPoisObservable(building)
            ))
            .flatMap(pois -> Observable.from(pois)) // Flatten list -> single objects stream
            .cast(Poi.class) // Cast onto Poi
            .toList()
            .map(zaltarenSdkHandler::getScheduled)
            .map(zaltarenSdkHandler::groupByDay);
    }
}
