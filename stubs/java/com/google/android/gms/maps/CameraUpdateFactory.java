// Stand-in for Google Play services maps' CameraUpdateFactory (com.google.android.gms.maps.CameraUpdateFactory).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Camera moves; those given only a target (and zoom) keep the map's current zoom, tilt and bearing.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(map -> position);
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate(map -> new CameraPosition(target, map.getCameraPosition().zoom,
                map.getCameraPosition().tilt, map.getCameraPosition().bearing));
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(map -> new CameraPosition(target, zoom, map.getCameraPosition().tilt,
                map.getCameraPosition().bearing));
    }

    /**
     * Centres the bounds with the greatest zoom that shows them whole, padding pixels inside each edge of the map.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(map -> map.fit(bounds, padding));
    }
}
