/*
 * Defines the operations that an outdoor map screen offers to whoever drives it. These cover
 * showing a loading state and specific errors, listing and selecting buildings and points of
 * interest, drawing a route, tracking the device location, and moving the camera. Besides
 * commands, it exposes getters, such as the current and selected locations, the selected building
 * or point, the filter text and the route-mode flag. A caller can therefore read the screen's
 * state before deciding what to show next.
 */
package com.priradex.eilo.ui.outdoor_map;

import android.content.Intent;
import android.location.Location;

import com.priradex.eilo.data.model.OutdoorPoi;
import com.priradex.eilo.data.model.directions.Route;
import com.priradex.eilo.ui.base.MvpView;
import com.google.android.gms.maps.model.LatLng;

import es.zaltaren.sdk.v1.ZaltarenBuilding;

import java.util.List;

public interface OutdoorMapMvpView extends MvpView {

    void showLoading(boolean showLoading);

    void showErrorGettingBuildings();

    void showErrorGettingRoute();

    /**
     * A separate error for a route request that returned no results, as distinct from the general
     * failure above.
     */
    void showErrorGettingRouteZeroResults();

    void showErrorGettingRouteNoLocation();

    void showErrorSharingLocation();

    void showDetail(OutdoorPoi poi);

    void hideItemDetail();

    boolean isRouteModeEnabled();

    /**
     * `isDestinationEmpty` lets the implementation show the route differently when no destination
     * is set.
     */
    void showRoute(Route route, boolean isDestinationEmpty);

    void setLoadingDirections(boolean loading);

    void setBuildings(List<ZaltarenBuilding> buildings);

    List<ZaltarenBuilding> getBuildings();

    /**
     * Separate from `setBuildings`, which allows the list to show a different set of buildings
     * from the one held by the map.
     */
    void setListBuildings(List<ZaltarenBuilding> buildings);

    void showBuildingsList();

    void hideBuildingsList();

    void showBuildingDetail(ZaltarenBuilding building);

    boolean isSearchExpanded();

    void collapseSearch();

    void getMap();

    void addOutdoorPois(List<OutdoorPoi> outdoorPois);

    void setSelectedBuilding(ZaltarenBuilding building);

    void setSelectedOutdoorPoi(OutdoorPoi outdoorPoi);

    Location getCurrentLocation();

    void updateCurrentLocation(Location location);

    LatLng getSelectedLocation();

    ZaltarenBuilding getSelectedBuilding();

    OutdoorPoi getSelectedOutdoorPoi();

    LatLng getSharedLocation();

    /**
     * `launchActivityOnGranted` is passed through so the implementation can decide whether to
     * continue into another screen once permission is granted.
     */
    void getLocationPermission(boolean launchActivityOnGranted);

    void showEventsList(OutdoorPoi outdoorPoi);

    void hideEventsList();

    List<OutdoorPoi> getOutdoorPois();

    void setAutocenter(boolean autocenter);

    String getFilterText();

    void setFilterText(String text);

    void setOutdoorPois(List<OutdoorPoi> list);

    void setListOutdoorPois(List<OutdoorPoi> list);

    void showNoMatchesFoundMessage();

    void hideNoMatchesFoundMessage();

    String getSelectedLocationAddress();

    void toggleAutocenter();

    boolean isSharedLocationSelected();

    void setSharedLocationSelected(boolean sharedLocationSelected);

    void showSharedLocation(LatLng latLng);

    void showSharedLocationDetail(LatLng location);

    /**
     * `distance` is a boxed `Float`, so the type admits null as well as a value.
     */
    void centerCamera(LatLng location, Float distance, boolean hasRoute);

    /**
     * Lets a caller start an `Intent` through the view without holding its own reference to the
     * screen.
     */
    void startIntent(Intent intent);
}
