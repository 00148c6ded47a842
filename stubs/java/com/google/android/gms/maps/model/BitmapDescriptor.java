// Stand-in for Google Play services maps' BitmapDescriptor (com.google.android.gms.maps.model.BitmapDescriptor).
package com.google.android.gms.maps.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * An image for a marker or overlay: a Bitmap or a drawable resource id, made by BitmapDescriptorFactory.
 */
public final class BitmapDescriptor {

    final Object image;

    BitmapDescriptor(Object image) {
        this.image = image;
    }

    /** The image to draw. */
    public Bitmap toBitmap(Resources resources) {
        // Google's BitmapDescriptor has no toBitmap; this method is the stub's own.
        return image instanceof Bitmap ? (Bitmap) image : BitmapFactory.decodeResource(resources, (Integer) image);
    }

    @Override
    public String toString() {
        return "BitmapDescriptor{" + image + "}";
    }
}
