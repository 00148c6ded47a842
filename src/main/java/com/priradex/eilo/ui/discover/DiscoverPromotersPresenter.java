/*
 * Loads the promoters recommended for the saved sectors and interests, and opens a promoter's
 * detail on tap.
 */
package com.priradex.eilo.ui.discover;

import com.priradex.eilo.data.model.Poi;
import com.priradex.eilo.domain.GetRecommendedPromoters;
import com.priradex.eilo.domain.UseCase;
import com.priradex.eilo.ui.base.PoisListPresenter;
import com.priradex.eilo.util.PreferenceHandler;

import java.util.List;

public class DiscoverPromotersPresenter extends PoisListPresenter {

    @Override
    protected UseCase<List<Poi>> getUseCase() {
        // The preferences are read on every load, so a retry uses the latest choices; the view
        // must be attached.
        PreferenceHandler preferenceHandler = new PreferenceHandler(getView().getApplicationContext());
        return new GetRecommendedPromoters(getZaltarenSdkHandler(),
                preferenceHandler.getSectors(), preferenceHandler.getInterests());
    }

    @Override
    public void onListItemClick(Poi poi) {
        navigator.showPromoterDetailView(poi);
    }
}
