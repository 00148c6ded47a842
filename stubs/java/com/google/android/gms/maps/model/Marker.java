// Stand-in for Google Play services maps' Marker (com.google.android.gms.maps.model.Marker).
package com.google.android.gms.maps.model;

import java.util.Collection;

/**
 * A marker on a map, made by GoogleMap.addMarker from its options; remove() takes it off the map.
 */
public final class Marker {

    private final Collection<Object> shapes;
    private LatLng position;
    private String title;
    private BitmapDescriptor icon;
    private float alpha;
    private float rotation;
    private float zIndex;
    private boolean visible = true;

    /**
     * @param shapes what the map shows; the marker takes itself out of it when removed
     */
    public Marker(Collection<Object> shapes, MarkerOptions options) {
        // The options' flat flag and anchor are dropped here; Google's marker keeps both.
        this.shapes = shapes;
        position = options.position;
        title = options.title;
        icon = options.icon;
        alpha = options.alpha;
        rotation = options.rotation;
        zIndex = options.zIndex;
    }

    public void remove() {
        shapes.remove(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    /** The image drawn for the marker; null for the default one. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
