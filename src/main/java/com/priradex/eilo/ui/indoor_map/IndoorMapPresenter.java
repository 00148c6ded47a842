package com.priradex.eilo.ui.indoor_map;

import android.graphics.Bitmap;

import com.priradex.eilo.EiloApplication;
import com.priradex.eilo.data.model.IndoorLocation;
import com.priradex.eilo.data.model.IndoorPoi;
import com.priradex.eilo.data.model.Poi;
import com.priradex.eilo.data.model.directions.IndoorRoute;
import com.priradex.eilo.domain.GetBuildingFloorMap;
import com.priradex.eilo.domain.GetBuildingFloors;
import com.priradex.eilo.domain.GetBuildingRouteCalculator;
import com.priradex.eilo.domain.GetIndoorLocationUpdates;
import com.priradex.eilo.domain.GetIndoorPois;
import com.priradex.eilo.domain.GetIndoorSensorErrorUpdates;
import com.priradex.eilo.domain.UseCase;
import com.priradex.eilo.ui.Navigator;
import com.priradex.eilo.ui.base.BasePresenter;
import com.priradex.eilo.util.StringUtils;
import com.priradex.eilo.util.ZaltarenSdkHandler;
import com.google.android.gms.maps.model.LatLng;

import es.zaltaren.sdk.v1.ZaltarenBuilding;
import es.zaltaren.sdk.v1.ZaltarenError;
import es.zaltaren.sdk.v1.ZaltarenFloorPoint;
import es.zaltaren.sdk.v1.ZaltarenLevel;
import es.zaltaren.sdk.v1.ZaltarenLocation;
import es.zaltaren.sdk.v1.ZaltarenRouteCalculator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;
import rx.observers.Subscribers;

/**
 * Drives the indoor map of one building: floors and their plans, the floor's POIs filtered by
 * category, search, the indoor position from the SDK and routes to the selected POI.
 */
public class IndoorMapPresenter extends BasePresenter<IndoorMapMvpView> {

    /**
     * These mode strings go to getRoute and come back through getRouteMode when a route is
     * recalculated.
     */
    private static final String ROUTE_MODE_WALKING = "walking";
    private static final String ROUTE_MODE_REDUCED_MOBILITY = "reduced_mobility";

    private final Navigator navigator = Navigator.getInstance();
    private final ZaltarenSdkHandler zaltarenSdkHandler = EiloApplication.getZaltarenSdkHandler();

    private ZaltarenBuilding building;
    /**
     * Each use case is kept so it can be unsubscribed before it is replaced and when the view
     * detaches.
     */
    private UseCase<List<ZaltarenLevel>> getBuildingFloors = null;
    private UseCase<Bitmap> getBuildingFloorMap = null;
    private UseCase<Map<Integer, List<IndoorPoi>>> getIndoorPois = null;
    private UseCase<ZaltarenRouteCalculator> getBuildingRouteCalculator = null;
    private UseCase<ZaltarenLocation> getIndoorLocationUpdates = null;
    private UseCase<ZaltarenError> getIndoorSensorErrorUpdates = null;
    /**
     * Set by a "user not in building" error (5001) and cleared by the next valid position, so the
     * message shows once each time the user leaves.
     */
    private boolean userNotInBuilding = false;

    /**
     * The bounds go to the view before the map is asked for, because the map's first camera frames
     * them.
     */
    public void initialize(ZaltarenBuilding building) {
        this.building = building;
        getView().setBuildingBounds(zaltarenSdkHandler.getBuildingBounds(building));
        getView().getMap();
        // A re-initialize cancels the earlier load, so only one calculator reaches
        // setRouteCalculator.
        unsubscribe(getBuildingRouteCalculator);
        getBuildingRouteCalculator = new GetBuildingRouteCalculator(zaltarenSdkHandler, building);
        // A failure is dropped; nothing is shown to the user.
        getBuildingRouteCalculator.execute(Subscribers.create(zaltarenSdkHandler::setRouteCalculator, throwable -> {
        }));
    }

    /**
     * Positioning runs while the screen is resumed.
     */
    public void resume() {
        IndoorMapMvpView view = getView();
        // Expects pause to have run since the last resume: both fields are replaced without
        // unsubscribing the old ones.
        getIndoorLocationUpdates = new GetIndoorLocationUpdates(
                zaltarenSdkHandler.getZaltarenIpsManager(view.getApplicationContext()), view.getBuilding());
        getIndoorLocationUpdates.execute(Subscribers.create(this::onLocationUpdate, throwable -> {
        }));
        getIndoorSensorErrorUpdates = new GetIndoorSensorErrorUpdates(zaltarenSdkHandler);
        // Every error received is treated as the user being outside. The position is cleared and
        // the message shown only for the first error after a valid position.
        getIndoorSensorErrorUpdates.execute(Subscribers.create(error -> {
            if (!userNotInBuilding) {
                userNotInBuilding = true;
                getView().updateCurrentLocation(null);
                getView().showUserNotInBuilding();
            }
        }, throwable -> {
        }));
    }

    public void pause() {
        unsubscribe(getIndoorLocationUpdates);
        unsubscribe(getIndoorSensorErrorUpdates);
    }

    @Override
    public void detachView() {
        unsubscribe(getBuildingFloors);
        unsubscribe(getBuildingFloorMap);
        unsubscribe(getIndoorPois);
        unsubscribe(getBuildingRouteCalculator);
        // pause stops positioning as well, so detaching does not depend on a pause before it.
        pause();
        super.detachView();
    }

    /**
     * Data that survived re-creation is drawn again; what is missing is loaded. The floor itself is
     * drawn when the floor selector reports its selection (onFloorSelected).
     */
    public void onMapReady(ZaltarenBuilding building, List<ZaltarenLevel> floors,
                           Map<Integer, List<IndoorPoi>> indoorPois, IndoorRoute route,
                           List<String> selectedCategories) {
        IndoorMapMvpView view = getView();
        // A null list means it was not kept across re-creation and has to be loaded.
        if (floors == null) {
            loadFloors();
        } else {
            view.setBuildingFloors(floors);
        }
        if (indoorPois == null) {
            loadIndoorPois();
        } else {
            setIndoorPois(indoorPois);
        }
        if (route != null) {
            // Unlike a new route, which passes true, a kept route's detail is shown again with
            // false.
            view.showRouteDetail(route, false);
        }
        view.showCustomLocation();
    }

    public void onErrorGettingFloorsActionClick() {
        loadFloors();
    }

    public void onErrorGettingIndoorPoisActionClick() {
        loadIndoorPois();
    }

    private void loadFloors() {
        // Only floor loading shows the loading indicator; POIs load without it.
        getView().showLoading(true);
        unsubscribe(getBuildingFloors);
        getBuildingFloors = new GetBuildingFloors(zaltarenSdkHandler, building);
        getBuildingFloors.execute(Subscribers.create(floors -> {
            getView().showLoading(false);
            getView().setBuildingFloors(floors);
        }, throwable -> {
            getView().showLoading(false);
            getView().showErrorGettingFloors();
        }));
    }

    private void loadIndoorPois() {
        unsubscribe(getIndoorPois);
        getIndoorPois = new GetIndoorPois(zaltarenSdkHandler, building);
        // A failure has its own retry action, onErrorGettingIndoorPoisActionClick.
        getIndoorPois.execute(Subscribers.create(this::setIndoorPois,
                throwable -> getView().showErrorGettingIndoorPois()));
    }

    /**
     * The categories present become the filter's choices; the filter's selection then decides
     * which POIs are drawn.
     */
    private void setIndoorPois(Map<Integer, List<IndoorPoi>> indoorPois) {
        getView().setIndoorPois(indoorPois);
        getView().setFilterPoiCategories(zaltarenSdkHandler.getPoiCategoryCodes(indoorPois));
        // The current selection is applied at once, so reloaded POIs still honour the filter.
        filterIndoorPois(getView().getSelectedFilterPoiCategories());
    }

    /**
     * A floor picked by hand stops the camera following the user; one picked from the user's
     * location does not.
     */
    public void onFloorSelected(ZaltarenLevel floor) {
        IndoorMapMvpView view = getView();
        // The flag is read and then cleared: it covers only the one selection it was set for.
        if (!view.isFloorAutoselected()) {
            view.setAutocenter(false);
        }
        view.setFloorAutoselected(false);
        view.setSelectedBuildingFloor(floor);
        view.showFloorIndoorPois(floor.getLevelId());
        // false keeps the camera where it is, while a new route passes true to center on it.
        showFloorRoute(false);
        // The previous plan request is cancelled, so a slow answer for an earlier floor cannot
        // replace this floor's plan.
        unsubscribe(getBuildingFloorMap);
        getBuildingFloorMap = new GetBuildingFloorMap(view.getApplicationContext(), zaltarenSdkHandler, floor);
        getBuildingFloorMap.execute(Subscribers.create(bitmap -> getView().showBuildingFloorMap(bitmap),
                throwable -> getView().showErrorGettingFloorMap()));
    }

    public void onPoiCategoryFilterChange(List<String> poiCategoryCodes) {
        filterIndoorPois(poiCategoryCodes);
    }

    private void filterIndoorPois(List<String> poiCategoryCodes) {
        IndoorMapMvpView view = getView();
        // Before the POIs arrive there is nothing to filter; setIndoorPois applies the filter when
        // they do.
        if (view.getIndoorPois() != null) {
            view.setFilteredIndoorPois(filter(view.getIndoorPois(),
                    indoorPoi -> poiCategoryCodes.contains(indoorPoi.getCategoryCode())));
            if (view.getSelectedBuildingFloor() != null) {
                view.showFloorIndoorPois(view.getSelectedBuildingFloor().getLevelId());
            }
            // Open search results are redone, so they follow the new filter.
            if (view.isSearchExpanded()) {
                search();
            }
        }
    }

    /**
     * Keeps, per floor, the POIs that pass; floors left without POIs are dropped.
     */
    private static Map<Integer, List<IndoorPoi>> filter(Map<Integer, List<IndoorPoi>> indoorPois,
                                                        Func1<IndoorPoi, Boolean> predicate) {
        // Floor keys are kept in a HashMap, so their order is not kept; POIs keep their order
        // within each floor. Example: {0: [a, b], 1: [c]} with only a passing gives {0: [a]}.
        Map<Integer, List<IndoorPoi>> filtered = new HashMap<>();
        for (Map.Entry<Integer, List<IndoorPoi>> entry : indoorPois.entrySet()) {
            List<IndoorPoi> floorPois = new ArrayList<>();
            for (IndoorPoi indoorPoi : entry.getValue()) {
                if (predicate.call(indoorPoi)) {
                    floorPois.add(indoorPoi);
                }
            }
            if (!floorPois.isEmpty()) {
                filtered.put(entry.getKey(), floorPois);
            }
        }
        return filtered;
    }

    public void onFilterActionSelected() {
        getView().toogleFilterDrawer();
    }

    public void onSearchActionExpand() {
        getView().closeFilterDrawer();
        getView().showIndoorPoisList();
        search();
    }

    public void onSearchActionCollapse() {
        getView().setFilterText("");
        getView().hideNoMatchesFoundMessage();
        getView().hideIndoorPoisList();
    }

    public void onSearchTextChange(String text) {
        getView().setFilterText(text);
        search();
    }

    /**
     * The list shows the POIs of the category filter whose name holds the search text, grouped by
     * floor.
     */
    private void search() {
        IndoorMapMvpView view = getView();
        // Null until the category filter has run at least once.
        if (view.getFilteredIndoorPois() != null) {
            // The text is normalized once here rather than once per POI.
            String filterText = StringUtils.normalize(view.getFilterText());
            Map<Integer, List<IndoorPoi>> found = filter(view.getFilteredIndoorPois(),
                    indoorPoi -> StringUtils.contains(indoorPoi.getName(), filterText));
            view.setListIndoorPois(found);
            if (found.isEmpty()) {
                view.showNoMatchesFoundMessage();
            } else {
                view.hideNoMatchesFoundMessage();
            }
        }
    }

    public void onIndoorPoiMarkerClick(IndoorPoi indoorPoi) {
        // While a route is shown or its origin is being chosen, marker taps do nothing, so the
        // destination cannot change.
        if (!getView().isRouteModeEnabled() && !getView().isOriginSelectionModeEnabled()) {
            selectIndoorPoi(indoorPoi);
        }
    }

    public void onIndoorPoisListItemClick(IndoorPoi indoorPoi) {
        getView().collapseSearch();
        selectIndoorPoi(indoorPoi);
        // Only a pick from the list moves the camera to the POI.
        centerCamera(indoorPoi);
    }

    public void onExhibitorsListItemClick(IndoorPoi stand, IndoorPoi exhibitor) {
        getView().hideStandExhibitors();
        selectIndoorPoi(exhibitor);
    }

    public void onEventsListItemClick(Poi event) {
        getView().hideEventsList();
        // Events passed here have to be IndoorPoi instances, or the cast throws.
        selectIndoorPoi((IndoorPoi) event);
    }

    /**
     * Shows the POI's detail, with the exhibitors of a stand or the events of a place. A POI on
     * another floor switches to that floor, which redraws the markers; otherwise the markers are
     * redrawn here, so the highlighted one follows the selection (an exhibitor lights its stand, an
     * event its place).
     */
    private void selectIndoorPoi(IndoorPoi indoorPoi) {
        IndoorMapMvpView view = getView();
        view.setSelectedIndoorPoi(indoorPoi);
        view.showDetail(indoorPoi, true);
        // With no floor selected yet, no markers are drawn here; they appear when a floor is
        // selected.
        ZaltarenLevel floor = view.getSelectedBuildingFloor();
        if (floor != null && floor.getLevelId() != indoorPoi.getFloorId()) {
            view.selectBuildingFloor(indoorPoi.getFloorId());
        } else if (floor != null) {
            view.showFloorIndoorPois(floor.getLevelId());
        }
        if (indoorPoi.getExhibitors().isEmpty()) {
            view.hideStandExhibitors();
        } else {
            view.showStandExhibitors(indoorPoi, indoorPoi.getExhibitors());
        }
        if (indoorPoi.getEvents().isEmpty()) {
            view.hideEventsList();
        } else {
            view.showEventsList(indoorPoi);
        }
    }

    private void centerCamera(IndoorPoi indoorPoi) {
        getView().centerCamera(ZaltarenSdkHandler.getOutdoorPosition(indoorPoi, building), true);
    }

    /**
     * While the origin of a route is being chosen, a tap only draws attention to the instructions;
     * otherwise it clears the selection.
     */
    public void onMapClick() {
        IndoorMapMvpView view = getView();
        if (view.isOriginSelectionModeEnabled()) {
            view.emphasiseOriginSelectionInstructions();
        } else if (!view.isRouteModeEnabled()) {
            view.hideDetail(true);
            view.hideStandExhibitors();
            view.hideEventsList();
            view.setSelectedIndoorPoi(null);
        }
    }

    public void onMapDrag() {
        getView().setAutocenter(false);
    }

    /**
     * A long press inside the building, while an origin is being chosen, places the origin on the
     * floor shown.
     */
    public void onMapLongClick(LatLng latLng) {
        IndoorMapMvpView view = getView();
        ZaltarenLevel floor = view.getSelectedBuildingFloor();
        // A long press does nothing outside origin selection or before a floor is selected.
        if (view.isOriginSelectionModeEnabled() && floor != null) {
            if (ZaltarenSdkHandler.isPositionInBuilding(latLng, building)) {
                view.setCustomLocation(new IndoorLocation(latLng, floor.getLevelId()));
                view.showCustomLocation();
                view.enableOriginSelectionAcceptButton(true);
            } else {
                view.emphasiseOriginSelectionInstructions();
            }
        }
    }

    /**
     * Turning the camera following on also shows the floor the user is on.
     */
    public void onLocationButtonClick() {
        IndoorMapMvpView view = getView();
        ZaltarenLocation location = view.getCurrentLocation();
        // The message is shown again when the user asks for their position while outside.
        if (location == null && userNotInBuilding) {
            view.showUserNotInBuilding();
        }
        // toggleAutocenter comes first, so it always toggles; the floor changes only when
        // following is turned on and the user is on another floor.
        if (view.toggleAutocenter() && location != null && view.getSelectedBuildingFloor() != null
                && view.getSelectedBuildingFloor().getLevelId() != location.level) {
            // The flag is set before the floor changes, so onFloorSelected keeps the camera
            // following.
            view.setFloorAutoselected(true);
            view.selectBuildingFloor(location.level);
        }
    }

    /**
     * The route starts at the user's position; without one, the user picks the origin on the map,
     * which the lists are closed to uncover.
     */
    public void onNavigationButtonClick() {
        IndoorMapMvpView view = getView();
        view.hideStandExhibitors();
        view.hideEventsList();
        if (view.getCurrentLocation() != null) {
            calculateRoute(ROUTE_MODE_WALKING);
        } else {
            if (userNotInBuilding) {
                view.showUserNotInBuilding();
            }
            view.startOriginSelectionMode(true);
        }
    }

    public void onOriginSelectionAccepted() {
        getView().stopOriginSelectionMode();
        // The location accepted on the map becomes the origin in calculateRoute.
        calculateRoute(ROUTE_MODE_WALKING);
    }

    public void onOriginSelectionCanceled() {
        getView().stopOriginSelectionMode();
        // With the chosen point deleted, later routes start from the user's position again.
        getView().deleteCustomLocation();
    }

    public void onWalkingButtonClick() {
        calculateRoute(ROUTE_MODE_WALKING);
    }

    public void onReducedMobilityButtonClick() {
        calculateRoute(ROUTE_MODE_REDUCED_MOBILITY);
    }

    public void onAugmentedRealityButtonClick() {
        IndoorPoi indoorPoi = getView().getSelectedIndoorPoi();
        if (indoorPoi != null) {
            navigator.showAugmentedRealityView(indoorPoi);
        }
    }

    public void onDestinationArrivedAffirmartiveActionClick() {
        getView().removeRoute();
    }

    /**
     * The origin is the one chosen on the map if there is one, else the user's position. The
     * destination floor is the level number of the POI's floor, as the route detail shows it.
     */
    private void calculateRoute(String routeMode) {
        IndoorMapMvpView view = getView();
        IndoorPoi destination = view.getSelectedIndoorPoi();
        IndoorLocation customLocation = view.getCustomLocation();
        // A chosen point wins over the live position. Without either one, or without a
        // destination, nothing happens and nothing is shown.
        ZaltarenFloorPoint origin = customLocation != null
                ? ZaltarenSdkHandler.getFloorPoint(customLocation, building)
                : view.getCurrentLocation() != null ? ZaltarenSdkHandler.getFloorPoint(view.getCurrentLocation()) : null;
        if (destination == null || origin == null) {
            return;
        }
        IndoorRoute route = zaltarenSdkHandler.getRoute(origin, ZaltarenSdkHandler.getFloorPoint(destination), routeMode);
        // A route with no points counts as a failure.
        if (route == null || route.getRoutePoints().isEmpty()) {
            view.showErrorGettingRoute();
            return;
        }
        route.setDestination(destination.getName())
                .setDestinationFloor(ZaltarenSdkHandler.getFloorNumberById(view.getBuildingFloors(), destination.getFloorId()));
        view.setRoute(route);
        // Each new route, recalculations included, arms the arrival notice again.
        view.setNotifyOnDestinationArrivedEnabled(true);
        view.showRouteDetail(route, true);
        // true centers the camera on the new route.
        showFloorRoute(true);
    }

    private void showFloorRoute(boolean centerCamera) {
        IndoorMapMvpView view = getView();
        // Without a route or a selected floor, nothing is drawn.
        if (view.getRoute() != null && view.getSelectedBuildingFloor() != null) {
            view.showFloorRoute(ZaltarenSdkHandler.getFloorRoutePoints(
                    view.getSelectedBuildingFloor().getLevelId(), view.getRoute(), building), centerCamera);
        }
    }

    /**
     * On a route from the user's position, leaving the path recalculates the route from where the
     * user is, and reaching the destination is told once.
     */
    private void onLocationUpdate(ZaltarenLocation location) {
        IndoorMapMvpView view = getView();
        // A null location still reaches the view but leaves userNotInBuilding unchanged.
        if (location != null) {
            userNotInBuilding = false;
        }
        view.updateCurrentLocation(location);
        IndoorRoute route = view.getRoute();
        if (location != null && route != null) {
            if (ZaltarenSdkHandler.isLocationOnDestination(location, route, building)) {
                if (view.isNotifyOnDestinationArrivedEnabled()) {
                    view.setNotifyOnDestinationArrivedEnabled(false);
                    view.notifyDestinationArrived();
                }
            } else if (view.getCustomLocation() == null
                    && !ZaltarenSdkHandler.isLocationOnPath(location, route, building)) {
                // The route keeps its mode (walking or reduced mobility) when it is recalculated.
                calculateRoute(route.getRouteMode());
            }
        }
    }
}
