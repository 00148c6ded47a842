/*
 * Declares the view contract that a presenter uses to drive the indoor map screen: filters, POI
 * lists, item detail, building floors, location, a custom location and routing. It mixes commands
 * such as show, hide and start with getters and setters. The view therefore holds the screen state
 * (the POI maps, the selected POI, the selected floor, the current route and location, and filter
 * values), and a presenter reads that state back instead of keeping its own copy. Related calls
 * are grouped under block comments by screen area.
 */
package com.priradex.eilo.ui.indoor_map;

import android.graphics.Bitmap;

import com.priradex.eilo.data.model.IndoorLocation;
import com.priradex.eilo.data.model.IndoorPoi;
import com.priradex.eilo.data.model.directions.IndoorRoute;
import com.priradex.eilo.ui.base.MvpView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import es.zaltaren.sdk.v1.ZaltarenBuilding;
import es.zaltaren.sdk.v1.ZaltarenLevel;
import es.zaltaren.sdk.v1.ZaltarenLocation;

import java.util.List;
import java.util.Map;

/**
 * Extends MvpView, so a presenter bound to the base MVP contract can accept this view type.
 */
public interface IndoorMapMvpView extends MvpView {

    void getMap();


    /*
    * Coordinator View
    * */

    void showUserNotInBuilding();


    /*
    * Filter View
    * */

    void toogleFilterDrawer();

    void closeFilterDrawer();

    List<String> getSelectedFilterPoiCategories();

    void setFilterPoiCategories(List<String> selectedCategories);

    String getFilterText();

    void setFilterText(String filterText);


    /*
    * Card Views
    * */

    void showFloorIndoorPois(int zaltarenLevel);

    void showEventsList(IndoorPoi indoorPoi);

    void hideEventsList();

    void showIndoorPoisList();

    void hideIndoorPoisList();

    void showStandExhibitors(IndoorPoi stand, List<IndoorPoi> exhibitors);

    void hideStandExhibitors();

    /**
     * Three separate POI maps are exposed: the full set, a filtered set and the set the list
     * shows, so filtering can rebuild a narrower map without losing the full one.
     */
    void setIndoorPois(Map<Integer, List<IndoorPoi>> indoorPois);

    Map<Integer, List<IndoorPoi>> getIndoorPois();

    void setFilteredIndoorPois(Map<Integer, List<IndoorPoi>> indoorPois);

    Map<Integer, List<IndoorPoi>> getFilteredIndoorPois();

    void setListIndoorPois(Map<Integer, List<IndoorPoi>> indoorPois);

    void showNoMatchesFoundMessage();

    void hideNoMatchesFoundMessage();


    /*
    * Item Detail Views
    * */

    void showDetail(IndoorPoi indoorPoi, boolean isFromSearchResult);

    void hideDetail(boolean isInstant);

    void setSelectedIndoorPoi(IndoorPoi indoorPoi);

    IndoorPoi getSelectedIndoorPoi();

    /**
     * Takes an int difference rather than a ZaltarenLevel, unlike setSelectedBuildingFloor, so the
     * caller selects a floor relative to the current one.
     */
    void selectBuildingFloor(int levelDifference);

    ZaltarenBuilding getBuilding();

    void setBuildingBounds(LatLngBounds latLngBounds);

    List<ZaltarenLevel> getBuildingFloors();

    void setBuildingFloors(List<ZaltarenLevel> buildingFloors);

    ZaltarenLevel getSelectedBuildingFloor();

    boolean isFloorAutoselected();

    void setFloorAutoselected(boolean floorAutoselected);

    void showErrorGettingFloors();

    void setSelectedBuildingFloor(ZaltarenLevel zaltarenLevel);

    void showErrorGettingFloorMap();

    void showBuildingFloorMap(Bitmap bitmap);


    /*
    * Location Views
    * */

    boolean isNotifyOnDestinationArrivedEnabled();

    void setNotifyOnDestinationArrivedEnabled(boolean notifyOnDestinationArrivedEnabled);

    ZaltarenLocation getCurrentLocation();

    void updateCurrentLocation(ZaltarenLocation location);

    /**
     * Returns a boolean after toggling, which lets the caller act on the outcome without a
     * separate getter.
     */
    boolean toggleAutocenter();

    void centerCamera(LatLng latLng, boolean animate);

    void setAutocenter(boolean autocenter);


    /*
    * Custom location
    * */

    IndoorLocation getCustomLocation();

    void setCustomLocation(IndoorLocation customLocation);

    void showCustomLocation();

    void deleteCustomLocation();


    /*
    * Route Views
    * */

    boolean isOriginSelectionModeEnabled();

    boolean isRouteModeEnabled();

    void showRouteDetail(IndoorRoute route, boolean showRouteInstantly);

    void removeRoute();

    void setRoute(IndoorRoute route);

    void showFloorRoute(List<LatLng> latLngList, boolean isDisconnectionRoute);

    IndoorRoute getRoute();

    /**
     * The disconnection-route flag is passed both here and to showFloorRoute, so origin selection
     * and route drawing can treat that kind of route alike.
     */
    void startOriginSelectionMode(boolean isDisconnectionRoute);

    void emphasiseOriginSelectionInstructions();

    /**
     * Lets the presenter keep the accept button disabled until an origin is valid.
     */
    void enableOriginSelectionAcceptButton(boolean enable);

    void stopOriginSelectionMode();

    void showErrorGettingRoute();


    /*
    * Utils
    * */

    void notifyDestinationArrived();

    void showLoading(boolean loading);

    void collapseSearch();

    void showErrorGettingIndoorPois();

    boolean isSearchExpanded();

}
