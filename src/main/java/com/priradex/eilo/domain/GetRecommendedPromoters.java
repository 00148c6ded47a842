package com.priradex.eilo.domain;

import com.priradex.eilo.data.model.Poi;
import com.priradex.eilo.util.ZaltarenSdkHandler;

import java.util.List;

import rx.Observable;

/**
 * Use case that returns a list of POIs sorted by name and filtering only the promoters. This
 * includes the scheduled and not scheduled ones. The promoters are also filtered by the given
 * sector and interest tags.
 */
public class GetRecommendedPromoters extends UseCase<List<Poi>> {

	private ZaltarenSdkHandler zaltarenSdkHandler;
	private List<String> sectors;
	private List<String> interests;

    public GetRecommendedPromoters(ZaltarenSdkHandler zaltarenSdkHandler, List<String> sectors, List<String> interests) {
        this.zaltarenSdkHandler = zaltarenSdkHandler;
        this.sectors = sectors;
        this.interests = interests;
    }

	/**
	 * This mirrors the activities use case but keeps promoters whether scheduled or not, and
	 * orders them by name instead of start date.
	 */
	@Override protected Observable<List<Poi>> buildObservable() {
        // Nothing is emitted until all buildings and their indoor and outdoor sources complete,
        // because the result is sorted as a whole.
        return zaltarenSdkHandler.getBuildingsObservable() //
            .flatMap(buildings -> Observable.from(buildings)) // Flatten list -> single objects stream
            .flatMap(building -> Observable.merge(
                zaltarenSdkHandler.getIndoorPoisObservable(building),
                zaltarenSdkHandler.getOutdoorPoisObservable(building)
            ))
            .flatMap(pois -> Observable.from(pois)) // Flatten list -> single objects stream
            .cast(Poi.class) // Cast onto Poi
            .filter(poi -> poi.isPromoter()) // Get only promoters
            .filter(promoter -> zaltarenSdkHandler.filterByTags(promoter, sectors, interests))
            .toSortedList((promoter1, promoter2) -> promoter1.getName().compareTo(promoter2.getName()));
	}
}
