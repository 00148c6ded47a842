/*
 * Lets the presenter show a point of interest on screen and read back the one the screen holds.
 */
package com.priradex.eilo.ui.item_detail;

import com.priradex.eilo.data.model.Poi;
import com.priradex.eilo.ui.base.MvpView;

public interface ItemDetailMvpView extends MvpView {

    void showPoiDetail(Poi poi);

    Poi getPoi();

}
