/*
 * Gives the sponsors list its data source and its tap action. The source is a GetSponsors use case
 * built on the SDK handler, and a tap opens the sponsor's detail view.
 */
package com.priradex.eilo.ui.sponsors_list;

import com.priradex.eilo.data.model.Poi;
import com.priradex.eilo.domain.GetSponsors;
import com.priradex.eilo.domain.UseCase;
import com.priradex.eilo.ui.base.PoisListPresenter;

import java.util.List;

public class SponsorsListPresenter extends PoisListPresenter {

    @Override
    protected UseCase<List<Poi>> getUseCase() {
        // Each call builds a new use case instance.
        return new GetSponsors(getZaltarenSdkHandler());
    }

    @Override
    public void onListItemClick(Poi poi) {
        navigator.showSponsorDetailView(poi);
    }
}
