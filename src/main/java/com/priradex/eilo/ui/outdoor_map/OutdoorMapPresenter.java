/*
 * Keeps each running request in its own use-case field, cancels it before starting a replacement,
 * and cancels them all on detach. Loading is chained: buildings first, then the outdoor POIs of
 * those buildings. Location updates depend on a stored context that only the permission grant
 * sets, and resume and pause start and stop them. The selection (building, outdoor POI or shared
 * location) lives in the view, and the presenter reads it back for search, directions and the
 * detail buttons.
 */
package com.priradex.eilo.ui.outdoor_map;

import android.content.Context;
import android.location.Location;

import com.priradex.eilo.BuildConfig;
import com.priradex.eilo.EiloApplication;
import com.priradex.eilo.data.model.OutdoorPoi;
import com.priradex.eilo.data.model.Poi;
import com.priradex.eilo.data.model.directions.GoogleMapsDirections;
import com.priradex.eilo.data.model.directions.Route;
import com.priradex.eilo.domain.GetBuildingsList;
import com.priradex.eilo.domain.GetGoogleMapsDirections;
import com.priradex.eilo.domain.GetOutdoorLocationUpdates;
import com.priradex.eilo.domain.GetOutdoorPois;
import com.priradex.eilo.domain.UseCase;
import com.priradex.eilo.ui.Navigator;
import com.priradex.eilo.ui.base.BasePresenter;
import com.priradex.eilo.util.IntentUtils;
import com.priradex.eilo.util.StringUtils;
import com.priradex.eilo.util.ZaltarenSdkHandler;
import com.google.android.gms.maps.model.LatLng;

import es.zaltaren.sdk.v1.ZaltarenBuilding;

import java.util.ArrayList;
import java.util.List;

import rx.observers.Subscribers;

/**
 * Drives the outdoor map: loads the buildings and their outdoor POIs, follows the device location,
 * searches by name, keeps the selection and asks for directions to the selected place.
 */
public class OutdoorMapPresenter extends BasePresenter<OutdoorMapMvpView> {

    /**
     * Modes passed to the directions request; driving is the default until another mode is used.
     */
    private static final String ROUTE_MODE_DRIVING = "driving";
    private static final String ROUTE_MODE_TRANSIT = "transit";
    private static final String ROUTE_MODE_WALKING = "walking";

    private final Navigator navigator = Navigator.getInstance();
    private final ZaltarenSdkHandler zaltarenSdkHandler = EiloApplication.getZaltarenSdkHandler();

    /**
     * A field stays null until its request is first started, and it holds the running request so
     * that it can be cancelled.
     */
    private UseCase<List<ZaltarenBuilding>> getBuildingsList = null;
    private UseCase<List<OutdoorPoi>> getOutdoorPois = null;
    private UseCase<Location> getOutdoorLocationUpdates = null;
    private UseCase<GoogleMapsDirections> getGoogleMapsDirections = null;
    /**
     * Set once the location permission is granted; location updates run from then on while the
     * screen is resumed.
     */
    private Context locationContext = null;
    /**
     * The last mode actually requested, reused by the navigation button.
     */
    private String routeMode = ROUTE_MODE_DRIVING;

    /**
     * Nothing is loaded here; loading starts in onMapReady.
     */
    public void initialize() {
        getView().getMap();
    }

    public void resume() {
        // Before the permission is granted there is no context, so a resume starts nothing.
        if (locationContext != null) {
            startLocationUpdates();
        }
    }

    public void pause() {
        stopLocationUpdates();
    }

    @Override
    public void detachView() {
        unsubscribe(getBuildingsList);
        unsubscribe(getOutdoorPois);
        unsubscribe(getGoogleMapsDirections);
        // stopLocationUpdates also nulls its field, while locationContext is kept.
        stopLocationUpdates();
        super.detachView();
    }

    /**
     * Lists that survived re-creation are drawn again; otherwise they are loaded. The shared
     * location goes first, so the clustering done when the data is set includes its marker.
     */
    public void onMapReady(List<ZaltarenBuilding> buildings, List<OutdoorPoi> outdoorPois, Route route) {
        OutdoorMapMvpView view = getView();
        if (view.getSharedLocation() != null) {
            view.showSharedLocation(view.getSharedLocation());
        }
        // The POIs need the buildings, so when the buildings are missing loadBuildings goes on to
        // load the POIs; a saved route is redrawn only when the buildings survived.
        if (buildings == null) {
            loadBuildings();
        } else {
            view.setBuildings(buildings);
            view.setListBuildings(buildings);
            if (outdoorPois == null) {
                loadOutdoorPois(buildings);
            } else {
                view.setOutdoorPois(outdoorPois);
                view.setListOutdoorPois(outdoorPois);
            }
            if (route != null) {
                view.showRoute(route, false);
            }
        }
        // Passes false, unlike the location button, which passes true.
        view.getLocationPermission(false);
    }

    public void onRetryGetBuildingsActionClick() {
        // Which load failed is told by whether buildings are set, because both failures go to the
        // same handler: with buildings present, only the POIs are loaded again.
        if (getView().getBuildings() == null) {
            loadBuildings();
        } else {
            loadOutdoorPois(getView().getBuildings());
        }
    }

    private void loadBuildings() {
        // The spinner stays on after success, since loadOutdoorPois turns it on again and only its
        // completion or an error turns it off.
        getView().showLoading(true);
        unsubscribe(getBuildingsList);
        getBuildingsList = new GetBuildingsList(zaltarenSdkHandler);
        getBuildingsList.execute(Subscribers.create(buildings -> {
            getView().setBuildings(buildings);
            getView().setListBuildings(buildings);
            loadOutdoorPois(buildings);
        }, this::onErrorGettingBuildings));
    }

    /**
     * The POIs arrive as one list per building and are appended to the map and the list.
     */
    private void loadOutdoorPois(List<ZaltarenBuilding> buildings) {
        getView().showLoading(true);
        unsubscribe(getOutdoorPois);
        getOutdoorPois = new GetOutdoorPois(zaltarenSdkHandler, buildings);
        getOutdoorPois.execute(Subscribers.create(outdoorPois -> {
            getView().addOutdoorPois(outdoorPois);
            getView().setListOutdoorPois(outdoorPois);
        }, this::onErrorGettingBuildings, () -> {
            getView().showLoading(false);
            if (getView().isSearchExpanded()) {
                filter();
            }
        }));
    }

    /**
     * Shared by the building and POI loads, so onRetryGetBuildingsActionClick decides which one to
     * repeat.
     */
    private void onErrorGettingBuildings(Throwable throwable) {
        getView().showLoading(false);
        getView().showErrorGettingBuildings();
    }

    /**
     * Location updates start at most once; a second grant while they run changes nothing.
     */
    public void locationPermissionGranted(Context context) {
        // The context is stored even when updates are already running, so a later resume can
        // restart them.
        locationContext = context;
        if (getOutdoorLocationUpdates == null) {
            startLocationUpdates();
        }
    }

    private void startLocationUpdates() {
        // Any previous subscription is stopped first, so only one stream of updates ever runs.
        stopLocationUpdates();
        getOutdoorLocationUpdates = new GetOutdoorLocationUpdates(locationContext);
        getOutdoorLocationUpdates.execute(Subscribers.create(
                location -> getView().updateCurrentLocation(location),
                throwable -> getView().updateCurrentLocation(null)));
    }

    private void stopLocationUpdates() {
        unsubscribe(getOutdoorLocationUpdates);
        // Nulling the field is what tells locationPermissionGranted that updates are not running.
        getOutdoorLocationUpdates = null;
    }

    /**
     * Without a location the button asks for the permission again, even if it was refused before.
     */
    public void onLocationButtonClick() {
        getView().getLocationPermission(true);
        getView().toggleAutocenter();
    }

    public void onMapDrag() {
        getView().setAutocenter(false);
    }

    /**
     * A tap on the map clears the selection, except in route mode, where the route keeps its
     * destination.
     */
    public void onMapClick() {
        OutdoorMapMvpView view = getView();
        if (!view.isRouteModeEnabled()) {
            view.hideItemDetail();
            view.hideEventsList();
            view.setSelectedBuilding(null);
            view.setSelectedOutdoorPoi(null);
            view.setSharedLocationSelected(false);
        }
    }

    public void onBuildingMarkerClick(ZaltarenBuilding building) {
        // Marker taps are ignored in route mode so that the destination of the route stays
        // selected.
        if (!getView().isRouteModeEnabled()) {
            selectBuilding(building, null);
        }
    }

    public void onOutdoorPoiMarkerClick(OutdoorPoi outdoorPoi) {
        if (!getView().isRouteModeEnabled()) {
            selectOutdoorPoi(outdoorPoi, null);
        }
    }

    public void onSharedLocationMarkerClick(LatLng sharedLocation) {
        OutdoorMapMvpView view = getView();
        if (!view.isRouteModeEnabled()) {
            view.hideEventsList();
            view.setSelectedBuilding(null);
            view.setSelectedOutdoorPoi(null);
            view.setSharedLocationSelected(true);
            view.showSharedLocationDetail(sharedLocation);
            // Marker taps pass no zoom, while picks from the list pass 18f.
            view.centerCamera(sharedLocation, null, true);
        }
    }

    public void onBuildingListItemClick(ZaltarenBuilding building) {
        // List picks are not blocked in route mode, unlike marker taps.
        getView().collapseSearch();
        selectBuilding(building, 18f);
    }

    public void onBuildingListItemClick(OutdoorPoi outdoorPoi) {
        getView().collapseSearch();
        selectOutdoorPoi(outdoorPoi, 18f);
    }

    /**
     * An event is shown like any outdoor POI; its marker is the one of its place.
     */
    public void onEventsListItemClick(Poi event) {
        getView().hideEventsList();
        selectOutdoorPoi((OutdoorPoi) event, null);
    }

    private void selectBuilding(ZaltarenBuilding building, Float zoom) {
        // Only one of building, outdoor POI or shared location is selected at a time;
        // getDirections and the augmented reality button use whichever is set.
        OutdoorMapMvpView view = getView();
        view.hideEventsList();
        view.setSelectedOutdoorPoi(null);
        view.setSharedLocationSelected(false);
        view.setSelectedBuilding(building);
        view.showBuildingDetail(building);
        view.centerCamera(new LatLng(building.getLatitud(), building.getLongitud()), zoom, true);
    }

    /**
     * A place where events are held also shows the list of its events.
     */
    private void selectOutdoorPoi(OutdoorPoi outdoorPoi, Float zoom) {
        OutdoorMapMvpView view = getView();
        view.setSelectedBuilding(null);
        view.setSharedLocationSelected(false);
        view.setSelectedOutdoorPoi(outdoorPoi);
        view.showDetail(outdoorPoi);
        if (outdoorPoi.getEvents().isEmpty()) {
            view.hideEventsList();
        } else {
            view.showEventsList(outdoorPoi);
        }
        view.centerCamera(new LatLng(outdoorPoi.getLatitude(), outdoorPoi.getLongitude()), zoom, true);
    }

    public void onSearchActionExpand() {
        // The list is refilled straight away with the current filter text.
        getView().hideEventsList();
        getView().showBuildingsList();
        filter();
    }

    public void onSearchActionCollapse() {
        // Only the text and the message are reset; the next expand refills the list through
        // filter.
        getView().setFilterText("");
        getView().hideNoMatchesFoundMessage();
        getView().hideBuildingsList();
    }

    public void onSearchTextChange(String text) {
        getView().setFilterText(text);
        filter();
    }

    /**
     * Fills the list with the buildings and outdoor POIs whose name holds the filter text.
     */
    private void filter() {
        OutdoorMapMvpView view = getView();
        // Does nothing until the buildings are loaded. The text is normalized once and then
        // matched against each name.
        if (view.getBuildings() != null) {
            String filterText = StringUtils.normalize(view.getFilterText());
            List<ZaltarenBuilding> buildings = new ArrayList<>();
            for (ZaltarenBuilding building : view.getBuildings()) {
                if (StringUtils.contains(building.getName(), filterText)) {
                    buildings.add(building);
                }
            }
            List<OutdoorPoi> outdoorPois = new ArrayList<>();
            for (OutdoorPoi outdoorPoi : view.getOutdoorPois()) {
                if (StringUtils.contains(outdoorPoi.getName(), filterText)) {
                    outdoorPois.add(outdoorPoi);
                }
            }
            view.setListBuildings(buildings);
            view.setListOutdoorPois(outdoorPois);
            // Example: if the text matches only a building and SHOW_BUILDINGS is false, the
            // message shows, because buildings are not listed in that build.
            if (outdoorPois.isEmpty() && (buildings.isEmpty() || !BuildConfig.SHOW_BUILDINGS)) {
                view.showNoMatchesFoundMessage();
            } else {
                view.hideNoMatchesFoundMessage();
            }
        }
    }

    public void onShareLocationClick() {
        Location location = getView().getCurrentLocation();
        // Sharing needs a known position; without one only an error is shown.
        if (location == null) {
            getView().showErrorSharingLocation();
        } else {
            getView().startIntent(IntentUtils.getShareLocationIntent(
                    new LatLng(location.getLatitude(), location.getLongitude())));
        }
    }

    public void onIndoorMapButtonClick() {
        ZaltarenBuilding building = getView().getSelectedBuilding();
        if (building != null) {
            // The indoor map is offered only for a selected building, not for an outdoor POI.
            navigator.showIndoorMapView(building);
        }
    }

    public void onAugmentedRealityButtonClick() {
        OutdoorMapMvpView view = getView();
        // When more than one is set, the building wins over the outdoor POI, and the POI wins over
        // the shared location.
        if (view.getSelectedBuilding() != null) {
            navigator.showAugmentedRealityView(view.getSelectedBuilding());
        } else if (view.getSelectedOutdoorPoi() != null) {
            navigator.showAugmentedRealityView(view.getSelectedOutdoorPoi());
        } else if (view.isSharedLocationSelected()) {
            navigator.showAugmentedRealityView(view.getSharedLocation());
        }
    }

    public void onNavigationButtonClick() {
        getView().hideEventsList();
        // Uses the last requested mode, which is driving if none has been requested yet.
        getDirections(routeMode);
    }

    public void onDrivingButtonClick() {
        getDirections(ROUTE_MODE_DRIVING);
    }

    public void onTransitButtonClick() {
        getDirections(ROUTE_MODE_TRANSIT);
    }

    public void onWalkingButtonClick() {
        getDirections(ROUTE_MODE_WALKING);
    }

    /**
     * Asks for directions from the current location to the selected place; the first route of the
     * answer is shown. The mode is kept for the next request.
     */
    private void getDirections(String routeMode) {
        OutdoorMapMvpView view = getView();
        Location location = view.getCurrentLocation();
        LatLng destination = view.getSelectedLocation();
        // Without a location an error is shown; with a location but no selected place nothing
        // happens and the stored mode is left as it is.
        if (location == null) {
            view.showErrorGettingRouteNoLocation();
        } else if (destination != null) {
            this.routeMode = routeMode;
            // Any request still running is cancelled before the new one starts.
            cancelGetDirections();
            view.setLoadingDirections(true);
            view.showLoading(true);
            getGoogleMapsDirections = new GetGoogleMapsDirections(
                    new LatLng(location.getLatitude(), location.getLongitude()), destination, routeMode,
                    view.getSelectedLocationAddress());
            getGoogleMapsDirections.execute(Subscribers.create(directions -> {
                stopLoadingDirections();
                // Only the first route of the answer is drawn. A ZERO_RESULTS status gets its own
                // message, and every other empty answer gets the generic error.
                if (directions.getRoutes() != null && !directions.getRoutes().isEmpty()) {
                    getView().showRoute(directions.getRoutes().get(0), true);
                } else if (GoogleMapsDirections.STATUS_ZERO_RESULTS.equals(directions.getStatus())) {
                    getView().showErrorGettingRouteZeroResults();
                } else {
                    getView().showErrorGettingRoute();
                }
            }, throwable -> {
                // Both success and failure turn the loading indicators off before showing
                // anything.
                stopLoadingDirections();
                getView().showErrorGettingRoute();
            }));
        }
    }

    public void cancelGetDirections() {
        // Public so the view can stop a pending request; it also clears the loading indicators.
        unsubscribe(getGoogleMapsDirections);
        stopLoadingDirections();
    }

    private void stopLoadingDirections() {
        getView().setLoadingDirections(false);
        getView().showLoading(false);
    }
}
