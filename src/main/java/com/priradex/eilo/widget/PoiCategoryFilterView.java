/*
 * Wraps a vertical RecyclerView of POI category filters and hands both the category list and the
 * current selection to PoiCategoryFilterAdapter, which holds them. Selection changes flow from the
 * adapter into onFilterChange and on to whatever listener is registered. Changes made before a
 * listener is set are not replayed.
 */
package com.priradex.eilo.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priradex.eilo.R;

import java.util.List;

public class PoiCategoryFilterView extends FrameLayout {

    @BindView(R.id.poi_category_filter_recycler_view)
    RecyclerView recyclerView;

    private RecyclerView.LayoutManager layoutManager;
    private PoiCategoryFilterAdapter adapter;

    /**
     * Optional; while it is null, filter changes reach no one.
     */
    private PoiCategoryFilterAdapter.OnFilterChangeListener onFilterChangeListener = null;

    public PoiCategoryFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflate layout
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_poi_category_filter, this, true);
        ButterKnife.bind(this);

        // Configure recyclerview
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter reports changes to this view rather than straight to the outside listener,
        // so the listener can be replaced later without recreating the adapter.
        adapter = new PoiCategoryFilterAdapter(getContext(), this::onFilterChange);
        recyclerView.setAdapter(adapter);
    }

    public void setOnFilterChangeListener(PoiCategoryFilterAdapter.OnFilterChangeListener onFilterChangeListener) {
        this.onFilterChangeListener = onFilterChangeListener;
    }

    public void setPoiCategories(List<String> poiCategoryCodes) {
        adapter.setPoiCategories(poiCategoryCodes);
    }

    public void setSelectedPoiCategories(List<String> selectedPoiCategories) {
        adapter.setSelectedPoiCategories(selectedPoiCategories);
    }

    /**
     * Reads the selection from the adapter, the only place it is stored.
     */
    public List<String> getSelectedPoiCategories() {
        return adapter.getSelectedPoiCategories();
    }

    final void onFilterChange(List<String> selectedPoiCategoryCodes) {
        if (onFilterChangeListener != null) {
            onFilterChangeListener.onFilterChange(selectedPoiCategoryCodes);
        }
    }
}
