// Stand-in for Google Play services maps' Projection (com.google.android.gms.maps.Projection).
package com.google.android.gms.maps;

import android.graphics.Point;
import android.graphics.Rect;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Screen pixels to and from map points for one camera position, in Web Mercator: at zoom z the
 * world is 256 dp times 2^z wide, and the camera target sits at the centre of the map's area
 * inside its padding. Bearing and tilt are not drawn, so they are left out.
 */
public final class Projection {

    private final LatLng target;
    private final double scale;
    private final int width;
    private final int height;
    private final double centerX;
    private final double centerY;

    Projection(CameraPosition camera, int width, int height, Rect padding, float density) {
        target = camera.target;
        scale = 256 * density * Math.pow(2, camera.zoom);
        this.width = width;
        this.height = height;
        centerX = padding.left + (width - padding.left - padding.right) / 2.0;
        centerY = padding.top + (height - padding.top - padding.bottom) / 2.0;
    }

    /** Longitude as a fraction of the world's width, from the 180th meridian eastwards. */
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Latitude as a fraction of the world's height, from the top. */
    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public Point toScreenLocation(LatLng location) {
        double dx = x(location.longitude) - x(target.longitude);
        dx -= Math.floor(dx + 0.5);
        return new Point((int) Math.round(centerX + dx * scale),
                (int) Math.round(centerY + (y(location.latitude) - y(target.latitude)) * scale));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = x(target.longitude) + (point.x - centerX) / scale;
        double y = Math.max(0, Math.min(1, y(target.latitude) + (point.y - centerY) / scale));
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds(fromScreenLocation(new Point(0, height)),
                fromScreenLocation(new Point(width, 0))));
    }
}
