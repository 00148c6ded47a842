/*
 * Gives the points-of-interest list its data source and its tap action. The source is a
 * GetPointsOfInterest use case built on the SDK handler, and a tap opens the tapped POI's detail
 * view.
 */
package com.priradex.eilo.ui.points_of_interest_list;

import com.priradex.eilo.data.model.Poi;
import com.priradex.eilo.domain.GetPointsOfInterest;
import com.priradex.eilo.domain.UseCase;
import com.priradex.eilo.ui.base.PoisListPresenter;

import java.util.List;

public class PointsOfInterestListPresenter extends PoisListPresenter {

    @Override
    protected UseCase<List<Poi>> getUseCase() {
        return new GetPointsOfInterest(getZaltarenSdkHandler());
    }

    @Override
    public void onListItemClick(Poi poi) {
        navigator.showPointOfInterestDetailView(poi);
    }
}
