// Stand-in for Google Play services maps' BitmapDescriptor (com.google.android.gms.maps.model.BitmapDescriptor).
package com.google.android.gms.maps.model;

/**
 * An image for a marker or overlay: a Bitmap or a drawable resource id, made by BitmapDescriptorFactory.
 */
public final class BitmapDescriptor {

    final Object image;

    BitmapDescriptor(Object image) {
        this.image = image;
    }

    @Override
    public String toString() {
        return "BitmapDescriptor{" + image + "}";
    }
}
