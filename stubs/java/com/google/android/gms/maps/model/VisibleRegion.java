// Stand-in for Google Play services maps' VisibleRegion (com.google.android.gms.maps.model.VisibleRegion).
package com.google.android.gms.maps.model;

/**
 * The part of the map on screen, as android-maps-utils reads it (its latLngBounds field).
 */
public final class VisibleRegion {

    /**
     * Google's also holds four corners.
     */
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
