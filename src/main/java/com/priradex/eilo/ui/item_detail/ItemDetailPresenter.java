/*
 * Sends a point of interest to the view for display and, on the go button, to the map screen that
 * fits its type through the shared Navigator.
 */
package com.priradex.eilo.ui.item_detail;

import com.priradex.eilo.data.model.IndoorPoi;
import com.priradex.eilo.data.model.OutdoorPoi;
import com.priradex.eilo.data.model.Poi;
import com.priradex.eilo.ui.Navigator;
import com.priradex.eilo.ui.base.BasePresenter;

public class ItemDetailPresenter extends BasePresenter<ItemDetailMvpView> {

    private final Navigator navigator;

    public ItemDetailPresenter() {
        this.navigator = Navigator.getInstance();
    }

    /**
     * Calls getView without checking attachment, so it must run after attachView, as
     * ItemDetailFragment does in onCreateView.
     */
    public void initialize(Poi poi) {
        getView().showPoiDetail(poi);
    }

    public void onGoButtonClick() {
        // Reads the Poi from the view at click time rather than at initialize, so it uses whatever
        // the fragment holds then; a Poi of neither subtype does nothing.
        if (isViewAttached()) {
            Poi poi = getView().getPoi();
            if (poi instanceof IndoorPoi) {
                navigator.showIndoorMapView((IndoorPoi) poi);
            } else if (poi instanceof OutdoorPoi) {
                navigator.showOutdoorMapView((OutdoorPoi) poi);
            }
        }
    }

}
