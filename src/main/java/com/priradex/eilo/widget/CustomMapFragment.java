package com.priradex.eilo.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;

/**
 * Map fragment whose view is wrapped in a DragWrapperLayout, so the first drag of each gesture on
 * the map is reported to the listener.
 */
public class CustomMapFragment extends SupportMapFragment {

    /**
     * Kept here because it may be set before the view exists; the wrapper reads it at drag time.
     */
    private DragWrapperLayout.OnDragListener onMapDragListener = null;

    public static CustomMapFragment newInstance(GoogleMapOptions options) {
        CustomMapFragment fragment = new CustomMapFragment();
        // The options are stored in the arguments the same way the parent's factory stores them.
        fragment.setArguments(SupportMapFragment.newInstance(options).getArguments());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The wrapper is returned as the fragment's view, so getView() gives the wrapper rather
        // than the map view it holds.
        DragWrapperLayout dragWrapperLayout = new DragWrapperLayout(getContext());
        dragWrapperLayout.addView(super.onCreateView(inflater, container, savedInstanceState));
        dragWrapperLayout.setOnDragListener(() -> {
            // A drag that arrives while no listener is set is dropped.
            if (onMapDragListener != null) {
                onMapDragListener.onDrag();
            }
        });
        return dragWrapperLayout;
    }

    public void setOnMapDragListener(DragWrapperLayout.OnDragListener onMapDragListener) {
        this.onMapDragListener = onMapDragListener;
    }
}
