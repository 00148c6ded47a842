// Stand-in for Google Play services maps' CameraUpdate (com.google.android.gms.maps.CameraUpdate).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.function.Function;

/**
 * A camera move made by CameraUpdateFactory: the position it leads to from a map's current one.
 */
public final class CameraUpdate {

    final Function<GoogleMap, CameraPosition> move;

    CameraUpdate(Function<GoogleMap, CameraPosition> move) {
        this.move = move;
    }
}
