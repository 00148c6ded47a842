/*
 * Gives the promoters list its data source and its tap action. The source is a GetPromoters use
 * case built on the SDK handler, and a tap opens the promoter's detail view.
 */
package com.priradex.eilo.ui.promoters_list;

import com.priradex.eilo.data.model.Poi;
import com.priradex.eilo.domain.GetPromoters;
import com.priradex.eilo.domain.UseCase;
import com.priradex.eilo.ui.base.PoisListPresenter;

import java.util.List;

public class PromotersListPresenter extends PoisListPresenter {

    @Override
    protected UseCase<List<Poi>> getUseCase() {
        // Each call builds a new use case instance.
        return new GetPromoters(getZaltarenSdkHandler());
    }

    @Override
    public void onListItemClick(Poi poi) {
        navigator.showPromoterDetailView(poi);
    }
}
