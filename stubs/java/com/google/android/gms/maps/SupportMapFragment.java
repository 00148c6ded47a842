// Stand-in for Google Play services maps' SupportMapFragment (com.google.android.gms.maps.SupportMapFragment).
package com.google.android.gms.maps;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment showing a map as a plain view of one colour with the map's overlays, lines and markers drawn
 * on it, not a rendered map; the view's touches drive its GoogleMap
 * (tap, long press, drag). The map lives as long as the fragment, and getMapAsync hands it over on
 * the main looper once the view exists.
 */
public class SupportMapFragment extends Fragment {

    private static final String MAP_OPTIONS = "MapOptions";

    private final List<OnMapReadyCallback> callbacks = new ArrayList<>();
    private GoogleMap map;

    public static SupportMapFragment newInstance(GoogleMapOptions options) {
        SupportMapFragment fragment = new SupportMapFragment();
        Bundle args = new Bundle();
        args.putParcelable(MAP_OPTIONS, options);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext()) {
            @Override
            protected void onDraw(Canvas canvas) {
                map.draw(canvas);
            }
        };
        view.setBackgroundColor(Color.rgb(0xe8, 0xe4, 0xdc));
        if (map == null) {
            GoogleMapOptions options = getArguments() == null ? null : getArguments().getParcelable(MAP_OPTIONS);
            map = new GoogleMap(view, options != null && options.getCamera() != null ? options.getCamera()
                    : CameraPosition.fromLatLngZoom(new LatLng(0, 0), 0));
        }
        map.view = view;
        GestureDetector gestures = new GestureDetector(inflater.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                map.tap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                map.longPress(e.getX(), e.getY());
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                map.pan(distanceX, distanceY);
                return true;
            }
        });
        view.setOnTouchListener((v, event) -> gestures.onTouchEvent(event));
        deliverMap();
        return view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        callbacks.add(callback);
        if (map != null) {
            deliverMap();
        }
    }

    private void deliverMap() {
        new Handler(Looper.getMainLooper()).post(() -> {
            while (!callbacks.isEmpty()) {
                callbacks.remove(0).onMapReady(map);
            }
        });
    }
}
