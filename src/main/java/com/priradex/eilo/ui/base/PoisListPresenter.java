package com.priradex.eilo.ui.base;

import com.priradex.eilo.data.model.Poi;

import java.util.List;

/**
 * A list of POIs whose rows open a detail.
 */
public abstract class PoisListPresenter extends ListPresenter<List<Poi>> {

    /**
     * The adapter calls this with the POI of the tapped row.
     */
    public abstract void onListItemClick(Poi poi);

}
