/*
 * Base fragment for POI list screens; it fills a PoisListAdapter and sends row taps to the
 * PoisListPresenter.
 */
package com.priradex.eilo.ui.base;

import android.support.v7.widget.RecyclerView;

import com.priradex.eilo.data.model.Poi;
import com.priradex.eilo.ui.adapter.PoisListAdapter;

import java.util.List;

/**
 * A list screen of POIs sorted by name; a tap goes to the presenter.
 */
public abstract class PoisListFragment extends ListFragment<List<Poi>> {

    private PoisListAdapter adapter;

    protected PoisListFragment(String tag, PoisListPresenter presenter) {
        super(tag, presenter);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The cast holds because the constructor accepts only a PoisListPresenter.
        adapter = new PoisListAdapter(getContext(), ((PoisListPresenter) presenter)::onListItemClick);
        return adapter;
    }

    @Override
    public void setItems(List<Poi> pois) {
        // adapter is set only by createAdapter, which runs in onCreateView.
        adapter.setPois(pois);
    }
}
