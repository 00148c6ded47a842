// Stand-in for Google Play services maps' GroundOverlay (com.google.android.gms.maps.model.GroundOverlay).
package com.google.android.gms.maps.model;

import java.util.Collection;

/**
 * An image laid on a map, made by GoogleMap.addGroundOverlay from its options; remove() takes it
 * off the map.
 */
public final class GroundOverlay {

    private final Collection<Object> shapes;
    private final BitmapDescriptor image;
    private final LatLngBounds bounds;
    private final float bearing;

    /**
     * @param shapes what the map shows; the overlay takes itself out of it when removed
     */
    public GroundOverlay(Collection<Object> shapes, GroundOverlayOptions options) {
        if (options.image == null || options.bounds == null) {
            throw new IllegalArgumentException("a ground overlay needs an image and a position");
        }
        this.shapes = shapes;
        image = options.image;
        bounds = options.bounds;
        bearing = options.bearing;
    }

    public void remove() {
        shapes.remove(this);
    }

    public BitmapDescriptor getImage() {
        return image;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public float getBearing() {
        return bearing;
    }
}
