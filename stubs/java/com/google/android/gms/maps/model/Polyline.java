// Stand-in for Google Play services maps' Polyline (com.google.android.gms.maps.model.Polyline).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A line on a map, made by GoogleMap.addPolyline from its options; remove() takes it off the map.
 */
public final class Polyline {

    private final Collection<Object> shapes;
    private final List<LatLng> points;
    private final int color;

    /**
     * @param shapes what the map shows; the line takes itself out of it when removed
     */
    public Polyline(Collection<Object> shapes, PolylineOptions options) {
        this.shapes = shapes;
        points = new ArrayList<>(options.points);
        color = options.color;
    }

    public void remove() {
        shapes.remove(this);
    }

    /** A copy, as the map hands out. */
    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }
}
