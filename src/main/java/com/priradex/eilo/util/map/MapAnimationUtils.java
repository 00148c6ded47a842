/*
 * Smoothly moves the current location marker, and optionally its accuracy circle, to a new
 * position while resizing the circle's radius, driving both from a single ValueAnimator's eased
 * fraction.
 */
package com.priradex.eilo.util.map;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MapAnimationUtils {

    private MapAnimationUtils() {

    }

    /**
     * Animates the Marker and the Circle from its current location to the new one and fades
     * the Circle radius from the current one to the new one
     */
    public static void animateCurrentLocation(Marker marker, Circle circle, LatLng destinationPosition, float destinationRadius, int fadeDuration) {
        // Without a circle the start radius is 0, but the radius branch below is skipped anyway.
        float radius;
        if(circle != null) {
            radius = (float) circle.getRadius();
        } else {
            radius = 0;
        }
        // The start position is copied before the animation runs, because each update moves the
        // marker and re-reading its position would shift the interpolation origin.
        LatLng initialPosition = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);
        final ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setRepeatCount(0);
        // The animator needs values to run, but the listener reads only the animated fraction, so
        // these values never reach the map.
        valueAnimator.setFloatValues(0, 1); // Ignored.
        valueAnimator.setDuration(fadeDuration);
        valueAnimator.setEvaluator(new FloatEvaluator());
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(valueAnimation -> {
            // The fraction is already eased by the accelerate/decelerate interpolator, running
            // from 0 to 1 over fadeDuration milliseconds.
            float fraction = valueAnimator.getAnimatedFraction();
            if (!initialPosition.equals(destinationPosition)) {
                // Linear blend of start and destination: latitude 10 to 20 at fraction 0.25 gives
                // 20*0.25 + 10*0.75 = 12.5.
                double lat = (destinationPosition.latitude * fraction) + (initialPosition.latitude * (1 - fraction));
                double lng = (destinationPosition.longitude * fraction) + (initialPosition.longitude * (1 - fraction));
                LatLng position = new LatLng(lat, lng);
                marker.setPosition(position);
                if(circle != null) {
                    circle.setCenter(position);
                }
            }
            // The radius moves the same way: 10 to 30 at fraction 0.5 gives 10 + 20*0.5 = 20.
            if(circle != null && destinationRadius != radius) {
                float r = radius + (destinationRadius - radius) * fraction;
                circle.setRadius(r);
            }
        });
        valueAnimator.start();
    }

}
