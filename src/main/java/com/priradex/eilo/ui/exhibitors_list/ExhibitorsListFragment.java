/*
 * Shows exhibitors as a list on top of ListFragment, which gets this screen's tag and a new
 * ExhibitorsListPresenter. The adapter made in createAdapter is kept so that setItems can hand it
 * the loaded exhibitors, and its item taps go to the presenter.
 */
package com.priradex.eilo.ui.exhibitors_list;

import android.support.v7.widget.RecyclerView;

import com.priradex.eilo.data.model.IndoorPoi;
import com.priradex.eilo.ui.adapter.ExhibitorsListAdapter;
import com.priradex.eilo.ui.base.ListFragment;

import java.util.List;

public class ExhibitorsListFragment extends ListFragment<List<IndoorPoi>> {

    private static final String TAG = "fragment_exhibitors_list";

    private ExhibitorsListAdapter adapter;

    public static ExhibitorsListFragment newInstance() {
        return new ExhibitorsListFragment();
    }

    public ExhibitorsListFragment() {
        super(TAG, new ExhibitorsListPresenter());
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The cast holds because the constructor always passes an ExhibitorsListPresenter.
        adapter = new ExhibitorsListAdapter(getContext(), ((ExhibitorsListPresenter) presenter)::onListItemClick);
        return adapter;
    }

    @Override
    public void setItems(List<IndoorPoi> exhibitors) {
        // Relies on createAdapter having run first; before that the adapter field is null.
        adapter.setExhibitors(exhibitors);
    }
}
