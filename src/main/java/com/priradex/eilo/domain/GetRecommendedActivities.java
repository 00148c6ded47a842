package com.priradex.eilo.domain;

import com.priradex.eilo.data.model.Poi;
import com.priradex.eilo.util.ZaltarenSdkHandler;

import java.util.List;

import rx.Observable;

/**
 * Use case that gets a list of all POIs from all buildings sorted by the starting date and
 * filtering only the scheduled ones. The POIs are also filtered by the given sector and
 * interest tags.
 */
public class GetRecommendedActivities extends UseCase<List<Poi>> {

	private ZaltarenSdkHandler zaltarenSdkHandler;
	private List<String> sectors;
	private List<String> interests;

    public GetRecommendedActivities(ZaltarenSdkHandler zaltarenSdkHandler, List<String> sectors, List<String> interests) {
        this.zaltarenSdkHandler = zaltarenSdkHandler;
        this.sectors = sectors;
        this.interests = interests;
    }

	/**
	 * Indoor and outdoor POIs of every building are merged, so arrival order is arbitrary; only
	 * the final sort fixes the order. The sort needs the whole stream, so nothing is emitted until
	 * every building's POI sources complete.
	 */
	@Override protected Observable<List<Poi>> buildObservable() {
        // An error from any building or POI source fails the whole list, since no step here
        // recovers from errors.
        return zaltarenSdkHandler.getBuildingsObservable() //
            .flatMap(buildings -> Observable.from(buildings)) // Flatten list -> single objects stream
            .flatMap(building -> Observable.merge(
                zaltarenSdkHandler.getIndoorPoisObservable(building),
                zaltarenSdkHandler.getOutdoorPoisObservable(building))
            )
            .flatMap(pois -> Observable.from(pois)) // Flatten list -> single objects stream
            .cast(Poi.class) // Cast onto Poi
            .filter(poi -> poi.isScheduled()) // Get only scheduled
            .filter(poi -> zaltarenSdkHandler.filterByTags(poi, sectors, interests))
            .toSortedList((poi, poi2) -> poi.getStartDate().compareTo(poi2.getStartDate()));
	}
}
