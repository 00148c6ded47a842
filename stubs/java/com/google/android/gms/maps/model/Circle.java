// Stand-in for Google Play services maps' Circle (com.google.android.gms.maps.model.Circle).
package com.google.android.gms.maps.model;

import java.util.Collection;

/**
 * A circle on a map, made by GoogleMap.addCircle from its options; remove() takes it off the map.
 */
public final class Circle {

    private final Collection<Object> shapes;
    private LatLng center;
    private double radius;
    private final int fillColor;
    private final int strokeColor;
    private final float strokeWidth;
    private final float zIndex;
    private boolean visible = true;

    /**
     * @param shapes what the map shows; the circle takes itself out of it when removed
     */
    public Circle(Collection<Object> shapes, CircleOptions options) {
        this.shapes = shapes;
        center = options.center;
        radius = options.radius;
        fillColor = options.fillColor;
        strokeColor = options.strokeColor;
        strokeWidth = options.strokeWidth;
        zIndex = options.zIndex;
    }

    public void remove() {
        shapes.remove(this);
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
