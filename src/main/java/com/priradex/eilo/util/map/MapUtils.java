/*
 * Builds and updates Google Maps overlays for the app: floor plan ground overlays, the current
 * location marker and accuracy circle, building, POI and shared location markers, route floor
 * change markers, and camera moves. Marker icons for POIs come from ResourcesUtils by category
 * code. Stacking is set through z-index: accuracy circle 2, unselected and shared markers 3,
 * selected and floor change markers 4, current location 5. The create methods return fresh
 * options, while the update methods mutate existing options or markers so selection changes can be
 * applied in place.
 */
package com.priradex.eilo.util.map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;

import com.priradex.eilo.R;
import com.priradex.eilo.data.model.IndoorPoi;
import com.priradex.eilo.data.model.OutdoorPoi;
import com.priradex.eilo.util.ResourcesUtils;
import com.priradex.eilo.util.ZaltarenSdkHandler;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import es.zaltaren.sdk.v1.ZaltarenBuilding;

import java.util.List;

public class MapUtils {

    private MapUtils() {

    }

    public static GroundOverlayOptions getFloorGroundOverlay(Bitmap floorBitmap, LatLngBounds floorBounds, double floorRotationInRads) {
        // Converts radians to degrees for the overlay bearing: π/2 becomes 90.
        float floorRotation = (float) ((floorRotationInRads * 180) / Math.PI);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(floorBitmap);
        return new GroundOverlayOptions()
                .positionFromBounds(floorBounds)
                .bearing(floorRotation)
                .image(bitmapDescriptor);
    }

    /**
     * A null orientation means no heading is known, so the plain icon is used and no rotation is
     * set; otherwise the direction pointer icon is rotated to the orientation.
     */
    public static MarkerOptions createCurrentLocationMarker(LatLng location, Float orientation) {
        MarkerOptions options = new MarkerOptions();
        BitmapDescriptor bitmapDescriptor;
        if(orientation == null) {
            bitmapDescriptor = getCurrentLocationMarkerIcon(false);
        } else {
            bitmapDescriptor = getCurrentLocationMarkerIcon(true);
            options.rotation(orientation);
        }
        // The flat marker lies on the map surface, and the centered anchor keeps the dot on the
        // exact location when it rotates.
        options.position(location)
                .icon(bitmapDescriptor)
                .flat(true)
                .anchor(0.5f, 0.5f)
                .zIndex(5);
        return options;
    }

    /**
     * The icon switches with heading availability; with a null orientation the marker's existing
     * rotation is left as it was.
     */
    public static void rotateCurrentLocationMarker(Marker marker, Float orientation) {
        if(orientation == null){
            marker.setIcon(getCurrentLocationMarkerIcon(false));
        } else {
            marker.setIcon(getCurrentLocationMarkerIcon(true));
            marker.setRotation(orientation);
        }
    }

    private static BitmapDescriptor getCurrentLocationMarkerIcon(boolean availableOrientation) {
        return BitmapDescriptorFactory.fromResource(availableOrientation ? R.drawable.marker_current_location_with_direction_pointer : R.drawable.marker_current_location);
    }

    /**
     * The radius is the accuracy in meters, and z-index 2 keeps the circle below every marker.
     */
    public static CircleOptions getLocationAccuracyCircle(Context context, LatLng location, float accuracy) {
        Resources res = context.getResources();
        return new CircleOptions()
                .center(location)
                .radius(accuracy)
                .fillColor(ContextCompat.getColor(context, R.color.accuracy_circle_fill))
                .strokeColor(ContextCompat.getColor(context, R.color.accuracy_circle_stroke))
                .strokeWidth(res.getDimension(R.dimen.map_accuracy_circle_stroke_width))
                .zIndex(2);
    }

    public static MarkerOptions getBuildingMarker(ZaltarenBuilding building, boolean isSelected, float alpha) {
        return new MarkerOptions()
                .title(building.getName())
                .position(new LatLng(building.getLatitud(), building.getLongitud()))
                .icon(getBuildingMarkerIcon(isSelected))
                .zIndex(getMarkerZIndex(isSelected))
                .alpha(alpha);
    }

    /**
     * Mutates the given options in place, matching what getBuildingMarker sets, so a reused
     * options object reflects a new selection state or alpha.
     */
    public static void updateBuildingMarkerOptions(MarkerOptions markerOptions, LatLng position, String name, boolean isSelected, float alpha) {
        markerOptions.title(name)
                .position(position)
                .icon(getBuildingMarkerIcon(isSelected))
                .zIndex(getMarkerZIndex(isSelected))
                .alpha(alpha);
    }

    /**
     * Changes only icon and z-index, leaving title, position and alpha as they were.
     */
    public static void updateBuildingMarker(Marker marker, boolean isSelected) {
        marker.setIcon(getBuildingMarkerIcon(isSelected));
        marker.setZIndex(getMarkerZIndex(isSelected));
    }

    private static BitmapDescriptor getBuildingMarkerIcon(boolean selected) {
        return BitmapDescriptorFactory.fromResource(selected ? R.drawable.marker_building_selected : R.drawable.marker_building);
    }

    public static MarkerOptions getOutdoorPoiMarker(Context context, OutdoorPoi outdoorPoi, boolean isSelected, float alpha) {
        return new MarkerOptions()
                .title(outdoorPoi.getName())
                .position(new LatLng(outdoorPoi.getLatitude(), outdoorPoi.getLongitude()))
                .icon(getPoiMarkerIcon(context, outdoorPoi.getCategoryCode(), isSelected))
                .zIndex(getMarkerZIndex(isSelected))
                .alpha(alpha);
    }

    /**
     * The indoor POI is placed on the outdoor map by converting its position through the building
     * it belongs to.
     */
    public static MarkerOptions getIndoorPoiMarker(Context context, IndoorPoi indoorPoi, ZaltarenBuilding building, boolean isSelected, float alpha) {
        return new MarkerOptions()
                .title(indoorPoi.getName())
                .position(ZaltarenSdkHandler.getOutdoorPosition(indoorPoi, building))
                .icon(getPoiMarkerIcon(context, indoorPoi.getCategoryCode(), isSelected))
                .zIndex(getMarkerZIndex(isSelected))
                .alpha(alpha);
    }

    /**
     * Mutates existing options with a category icon looked up through ResourcesUtils, so an
     * unknown category code falls back to the last category's marker.
     */
    public static void updatePoiMarkerOptions(MarkerOptions markerOptions, Context context, LatLng position, String name, String categoryCode, boolean isSelected, float alpha) {
        markerOptions.title(name)
                .position(position)
                .icon(getPoiMarkerIcon(context, categoryCode, isSelected))
                .zIndex(getMarkerZIndex(isSelected))
                .alpha(alpha);
    }

    public static void updatePoiMarker(Context context, Marker marker, String categoryCode, boolean isSelected) {
        marker.setIcon(getPoiMarkerIcon(context, categoryCode, isSelected));
        marker.setZIndex(getMarkerZIndex(isSelected));
    }

    /**
     * Shared location markers get an empty title and the same z-index as unselected markers.
     */
    public static void updateSharedLocationMarkerOptions(MarkerOptions markerOptions, Context context, LatLng position) {
        markerOptions.title("")
                .position(position)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_shared_location))
                .zIndex(3);
    }

    private static BitmapDescriptor getPoiMarkerIcon(Context context, String categoryCode, boolean selected) {
        return BitmapDescriptorFactory.fromResource(ResourcesUtils.getPoiCategoryMarkerIcon(context, categoryCode, selected));
    }

    /**
     * Selected markers are drawn over the unselected ones
     */
    private static float getMarkerZIndex(boolean isSelected) {
        return isSelected ? 4 : 3;
    }

    /**
     * Returns null when the route stays on one floor or has no points. Otherwise the marker sits
     * on the last route point, showing a down arrow when the current floor is above the
     * destination floor (for example 3 to 1) and an up arrow otherwise.
     */
    public static MarkerOptions getRouteFloorChangeMarker(List<LatLng> points, int currentFloor, int destinationFloor) {
        MarkerOptions markerOptions = null;
        if(currentFloor != destinationFloor && !points.isEmpty()) {
            int iconResId = currentFloor > destinationFloor ? R.drawable.marker_go_down : R.drawable.marker_go_up;
            markerOptions = new MarkerOptions()
                    .position(points.get(points.size() - 1))
                    .icon(BitmapDescriptorFactory.fromResource(iconResId))
                    .anchor(0.5f, 0.5f)
                    .zIndex(4);
        }
        return markerOptions;
    }

    /**
     * Does nothing without a map. A null zoom keeps the current zoom and only recenters; animate
     * chooses a smooth transition over an instant jump.
     */
    public static void centerCamera(GoogleMap googleMap, LatLng position, Float zoom, boolean animate) {
        if(googleMap != null) {
            if(zoom == null) {
                if(animate) {
                    googleMap.animateCamera(CameraUpdateFactory.newLatLng(position));
                } else {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLng(position));
                }
            } else {
                if (animate) {
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, zoom));
                } else {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, zoom));
                }
            }
        }
    }

    /**
     * Centers on an indoor POI at a fixed zoom of 20, converting its indoor position through its
     * own building.
     */
    public static void centerCamera(GoogleMap googleMap, IndoorPoi indoorPoi, boolean animate) {
        LatLng position = ZaltarenSdkHandler.getOutdoorPosition(indoorPoi, indoorPoi.getBuilding());
        if(googleMap != null) {
            if (animate) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 20));
            } else {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 20));
            }
        }
    }

    /**
     * Builds the smallest bounds containing every point; the list needs at least one point because
     * the builder cannot build empty bounds.
     */
    public static LatLngBounds getBounds(List<LatLng> points) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for(LatLng latLng: points) {
            builder.include(latLng);
        }
        return builder.build();
    }

}
