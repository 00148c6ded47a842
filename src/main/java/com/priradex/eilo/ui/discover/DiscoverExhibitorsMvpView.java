package com.priradex.eilo.ui.discover;

import com.priradex.eilo.data.model.IndoorPoi;
import com.priradex.eilo.ui.base.ListMvpView;

import java.util.List;

/**
 * Adds paging to the list view: later pages are appended instead of replacing the list.
 */
public interface DiscoverExhibitorsMvpView extends ListMvpView<List<IndoorPoi>> {

    /**
     * Appends a further page of recommendations.
     */
    void addItems(List<IndoorPoi> exhibitors);

    /**
     * An error under the pages already shown, with a retry.
     */
    void showPageError();

}
