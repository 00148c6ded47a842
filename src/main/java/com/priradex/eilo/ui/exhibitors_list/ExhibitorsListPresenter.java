/*
 * Gives the exhibitors list its data source and its tap handling: a GetExhibitors use case built
 * on the SDK handler loads the list, and a tapped exhibitor opens its detail through the
 * navigator.
 */
package com.priradex.eilo.ui.exhibitors_list;

import com.priradex.eilo.data.model.IndoorPoi;
import com.priradex.eilo.domain.GetExhibitors;
import com.priradex.eilo.domain.UseCase;
import com.priradex.eilo.ui.base.ListPresenter;

import java.util.List;

public class ExhibitorsListPresenter extends ListPresenter<List<IndoorPoi>> {

    @Override
    protected UseCase<List<IndoorPoi>> getUseCase() {
        return new GetExhibitors(getZaltarenSdkHandler());
    }

    public void onListItemClick(IndoorPoi exhibitor) {
        navigator.showExhibitorDetailView(exhibitor);
    }
}
