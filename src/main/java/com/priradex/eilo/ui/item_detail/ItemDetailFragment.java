/*
 * Shows one point of interest and offers a button that opens it on a map. The fragment holds the
 * Poi, which comes from getInstance or from saved state, and hands it to ItemDetailPresenter. The
 * presenter pushes it back through showPoiDetail into ItemDetailView, and on a button click reads
 * it again through getPoi to choose the map screen. The presenter is attached in onCreateView and
 * detached in onDestroyView, so it reaches the view only while the views are bound.
 */
package com.priradex.eilo.ui.item_detail;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priradex.eilo.BuildConfig;
import com.priradex.eilo.R;
import com.priradex.eilo.data.model.IndoorPoi;
import com.priradex.eilo.data.model.OutdoorPoi;
import com.priradex.eilo.data.model.Poi;
import com.priradex.eilo.ui.base.BaseFragment;
import com.priradex.eilo.widget.ItemDetailView;

public class ItemDetailFragment extends BaseFragment implements ItemDetailMvpView {

    private static final String TAG = "fragment_item_detail";

    @BindView(R.id.item_detail_view)
    ItemDetailView itemDetailView;
    @BindView(R.id.item_detail_go_fab)
    FloatingActionButton goFab;

    private ItemDetailPresenter presenter = new ItemDetailPresenter();
    private Poi poi;

    /**
     * Sets the field directly instead of through arguments, so the Poi survives recreation only
     * through onSaveInstanceState below.
     */
    public static ItemDetailFragment getInstance(Poi poi) {
        ItemDetailFragment f = new ItemDetailFragment();
        f.poi = poi;
        return f;
    }

    @Override
    public void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads back the key written in onSaveInstanceState; if nothing was stored under it,
            // poi becomes null.
            poi = savedInstanceState.getParcelable("poi");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_detail, container, false);
        // Binding must come before the presenter runs, because initialize calls showPoiDetail,
        // which writes into itemDetailView.
        ButterKnife.bind(this, view);

        presenter.attachView(this);
        presenter.initialize(poi);

        // Anchoring the button to the header view lets the CoordinatorLayout place it against that
        // view.
        CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) goFab.getLayoutParams();
        p.setAnchorId(R.id.item_detail_header);
        goFab.setLayoutParams(p);
        goFab.setOnClickListener(v -> presenter.onGoButtonClick());
        // An OutdoorPoi always gets the button; any other Poi gets it only when
        // BuildConfig.INDOOR_MAP_ENABLED is set.
        goFab.setVisibility(BuildConfig.INDOOR_MAP_ENABLED || poi instanceof OutdoorPoi ? View.VISIBLE : View.GONE);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the two concrete subtypes are stored, each cast so putParcelable accepts it; any
        // other Poi, or null, writes nothing.
        if (poi instanceof IndoorPoi) {
            outState.putParcelable("poi", (IndoorPoi) poi);
        } else if (poi instanceof OutdoorPoi) {
            outState.putParcelable("poi", (OutdoorPoi) poi);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, onGoButtonClick in the presenter finds no attached view and does nothing.
        presenter.detachView();
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public void showPoiDetail(Poi poi) {
        itemDetailView.setPoi(poi);
    }

    @Override
    public Poi getPoi() {
        return poi;
    }

    @Override
    public Context getApplicationContext() {
        return getContext().getApplicationContext();
    }

}
