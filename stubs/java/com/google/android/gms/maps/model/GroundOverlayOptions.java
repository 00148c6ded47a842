// Stand-in for Google Play services maps' GroundOverlayOptions (com.google.android.gms.maps.model.GroundOverlayOptions).
package com.google.android.gms.maps.model;

public final class GroundOverlayOptions {

    LatLngBounds bounds;
    float bearing;
    BitmapDescriptor image;

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
        return this;
    }

    /** Clockwise from north, in degrees. */
    public GroundOverlayOptions bearing(float bearing) {
        this.bearing = ((bearing % 360) + 360) % 360;
        return this;
    }

    public GroundOverlayOptions image(BitmapDescriptor image) {
        this.image = image;
        return this;
    }
}
