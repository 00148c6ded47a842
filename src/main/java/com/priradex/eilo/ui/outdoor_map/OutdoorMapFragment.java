/*
 * Shows an outdoor map with clustered markers for buildings, outdoor points of interest and an
 * optional shared location, along with a current-location marker, a route polyline and two
 * bottom-sheet detail panels. It is the passive view of OutdoorMapPresenter. Lifecycle callbacks,
 * map and marker clicks, button taps, search text and back presses are forwarded to the presenter,
 * which calls the view methods below to supply data, change the selection, open panels or draw a
 * route. The map arrives asynchronously through getMap and onMapReady, so code that touches
 * googleMap or clusterManager either checks for null or only runs after that callback. Selection,
 * route, search and panel state live in fields that are written to the instance-state Bundle and
 * read back, so the screen can be rebuilt after the fragment is recreated.
 */
package com.priradex.eilo.ui.outdoor_map;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priradex.eilo.BuildConfig;
import com.priradex.eilo.R;
import com.priradex.eilo.data.model.OutdoorPoi;
import com.priradex.eilo.data.model.directions.Route;
import com.priradex.eilo.ui.adapter.BuildingsListAdapter;
import com.priradex.eilo.ui.adapter.EventsListAdapter;
import com.priradex.eilo.ui.base.BaseFragment;
import com.priradex.eilo.util.AnimationUtils;
import com.priradex.eilo.util.PermissionUtils;
import com.priradex.eilo.util.ZaltarenSdkHandler;
import com.priradex.eilo.util.ViewUtils;
import com.priradex.eilo.util.map.BuildingClusterItem;
import com.priradex.eilo.util.map.CustomClusterItem;
import com.priradex.eilo.util.map.CustomClusterManager;
import com.priradex.eilo.util.map.CustomClusterRenderer;
import com.priradex.eilo.util.map.MapAnimationUtils;
import com.priradex.eilo.util.map.MapUtils;
import com.priradex.eilo.util.map.PoiClusterItem;
import com.priradex.eilo.util.map.SharedLocationClusterItem;
import com.priradex.eilo.widget.CustomMapFragment;
import com.priradex.eilo.widget.EmptyListView;
import com.priradex.eilo.widget.InfoDialogFragment;
import com.priradex.eilo.widget.ItemDetailView;
import com.priradex.eilo.widget.RouteDetailView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;

import es.zaltaren.sdk.v1.ZaltarenBuilding;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both the presenter's view contract and the map-ready callback. The presenter is
 * created together with the fragment, attached in onCreateView and detached in onDestroyView.
 */
public class OutdoorMapFragment extends BaseFragment implements OutdoorMapMvpView, OnMapReadyCallback {

    /**
     * Value returned by getFragmentTag.
     */
    private static final String TAG = "fragment_outdoor_map";

    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState. A value is only
     * restored if both methods use the same key for it.
     */
    private static final String KEY_AUTOCENTER = "autocenter";
    private static final String KEY_ITEM_DETAIL_VISIBLE = "item_detail_visible";
    private static final String KEY_BUILDINGS = "buildings";
    private static final String KEY_OUTDOOR_POIS = "outdoor_pois";
    private static final String KEY_SELECTED_BUILDING = "selected_building";
    private static final String KEY_SELECTED_OUTDOOR_POI = "selected_outdoor_poi";
    private static final String KEY_SHOWED_OUTDOOR_POI = "showed_outdoor_poi";
    private static final String KEY_ROUTE = "route";
    private static final String KEY_SEARCH_EXPANDED = "search_expanded";
    private static final String KEY_FILTER_TEXT = "filter_text";
    private static final String KEY_SHARED_LOCATION = "shared_location";
    private static final String KEY_SHARED_LOCATION_SELECTED = "shared_location_selected";

    /**
     * Request code passed to requestPermissions. onRequestPermissionsResult matches on it to pick
     * out the location request.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 501;

    /**
     * Tags under which the three error dialogs are added to the child fragment manager.
     */
    private static final String FRAGMENT_DIALOG_ERROR_GETTING_ROUTE_ZERO_RESULTS =
            "fragment_dialog_error_getting_route_zero_results";
    private static final String FRAGMENT_DIALOG_ERROR_GETTING_ROUTE_NO_LOCATION =
            "fragment_dialog_error_getting_route_no_location";
    private static final String FRAGMENT_DIALOG_ERROR_SHARING_LOCATION =
            "fragment_dialog_error_sharing_location";

    /**
     * Created eagerly so the fragment always has a presenter, but it only has a view between
     * attachView in onCreateView and detachView in onDestroyView.
     */
    private OutdoorMapPresenter presenter = new OutdoorMapPresenter();

    /**
     * Stays null until onMapReady delivers the map. Methods called earlier skip their map work
     * when it is null.
     */
    private GoogleMap googleMap;
    /**
     * Set only by the newInstance factories. getMap reads it, together with mapInitZoom, only when
     * it has to create a new map child fragment.
     */
    private LatLng mapInitPosition;
    private float mapInitZoom;
    /**
     * Created in initClusterer. The renderer's getMarker returns the Marker currently drawn for an
     * item or null, and every caller here checks for null before changing the marker.
     */
    private ClusterManager<CustomClusterItem> clusterManager;
    private CustomClusterRenderer clusterRenderer;
    /**
     * Last location passed in by the presenter through updateCurrentLocation, or null when there
     * is no fix. It is stored even before the map is ready.
     */
    private Location currentLocation = null;
    private Marker currentLocationMarker = null;
    private Circle currentLocationCircle = null;
    /**
     * Index-aligned with buildingsClusterItems: setBuildings creates item i for building i, and
     * click and selection lookups translate between the two lists by index.
     */
    private List<ZaltarenBuilding> buildings;
    /**
     * Starts as an empty list. setOutdoorPois replaces it and addOutdoorPois appends to it, always
     * in step with outdoorPoisClusterItems.
     */
    private List<OutdoorPoi> outdoorPois = new ArrayList<>();
    /**
     * Null until markers have been built. clearMap resets it to null when the map is cleared.
     */
    private List<CustomClusterItem> buildingsClusterItems = null;
    private List<CustomClusterItem> outdoorPoisClusterItems = null;
    /**
     * selectedBuilding and selectedOutdoorPoi drive marker highlighting and getSelectedLocation.
     * showedOutdoorPoi is the point whose details the panel last displayed, and onResume uses it
     * to refill that panel.
     */
    private ZaltarenBuilding selectedBuilding = null;
    private OutdoorPoi selectedOutdoorPoi = null;
    private OutdoorPoi showedOutdoorPoi = null;
    /**
     * The single item whose marker is currently drawn highlighted. restoreSelectedMarker reverts
     * its marker and sets this back to null.
     */
    private CustomClusterItem selectedClusterItem = null;
    /**
     * True while the item detail panel is open. It selects the map padding and lets onResume
     * reopen the panel without an animation.
     */
    private boolean itemDetailVisible = false;
    /**
     * When true, every location update also moves the camera to the user at zoom 18. The location
     * button toggles it.
     */
    private boolean autocenter = false;
    /**
     * Set by the presenter while a directions request is pending, so that a back press cancels the
     * request instead of closing a panel.
     */
    private boolean loadingDirections = false;
    /**
     * A non-null route means route mode, as reported by isRouteModeEnabled. It controls marker
     * dimming, padding and whether the search item is visible.
     */
    private Route route = null;
    private Polyline routePolyline = null;
    /**
     * Null when the container has no bottom-sheet behaviour. Every use of these fields checks for
     * null first.
     */
    private BottomSheetBehavior itemDetailBottomSheetBehavior = null;
    private BottomSheetBehavior routeBottomSheetBehavior = null;
    /**
     * Null until onCreateOptionsMenu runs, so route and collapse code checks it before use.
     */
    private MenuItem searchItem = null;
    private boolean searchExpanded = false;
    private String filterText = "";
    /**
     * Becomes true after the first permission result. From then on getLocationPermission asks
     * again only when force is true.
     */
    private boolean askedLocationPermissions = false;
    /**
     * Set by the shared-location factory. sharedLocationSelected records whether that point is the
     * current selection, which getSelectedLocation and onResume rely on.
     */
    private LatLng sharedLocation = null;
    private boolean sharedLocationSelected = false;

    /**
     * ButterKnife fields. They are only usable after ButterKnife.bind in onCreateView.
     */
    @BindView(R.id.outdoor_map_coordinator_layout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.outdoor_map_list_empty_list_view)
    EmptyListView emptyListView;
    @BindView(R.id.indoor_map_fab)
    FloatingActionButton indoorMapFab;
    @BindView(R.id.location_fab)
    FloatingActionButton locationFab;
    @BindView(R.id.item_detail_container)
    View itemDetailContainer;
    @BindView(R.id.item_detail_view)
    ItemDetailView itemDetailView;
    @BindView(R.id.navigation_fab)
    FloatingActionButton navigationFab;
    @BindView(R.id.augmented_reality_fab)
    FloatingActionButton augmentedRealityFab;
    @BindView(R.id.route_detail_container)
    View routeDetailContainer;
    @BindView(R.id.route_detail_view)
    RouteDetailView routeDetailView;
    @BindView(R.id.buildings_list_layout)
    View buildingsListLayout;
    @BindView(R.id.buildings_list_recycler_view)
    RecyclerView buildingsListRecyclerView;
    /**
     * Created in initBuildingsList. It shows buildings and outdoor points together in the search
     * results list.
     */
    private BuildingsListAdapter buildingsListAdapter;
    @BindView(R.id.events_list_layout)
    View eventsListLayout;
    @BindView(R.id.events_list_title)
    TextView eventsListTitle;
    @BindView(R.id.events_list_recycler_view)
    RecyclerView eventsListRecyclerView;
    private EventsListAdapter eventsListAdapter;
    @BindView(R.id.loading_layout)
    View loadingLayout;

    /**
     * Durations in milliseconds, plus the paddings, translations and colours used by the
     * animations and map styling below.
     */
    @BindInt(R.integer.animation_medium_duration)
    int animationMediumDuration;
    @BindInt(R.integer.move_location_marker_duration)
    int moveLocationMarkerDuration;
    @BindDimen(R.dimen.map_padding_right)
    int mapPaddingRight;
    @BindDimen(R.dimen.map_padding_bottom)
    int mapPaddingBottom;
    @BindDimen(R.dimen.map_padding_bottom_route_mode)
    int mapPaddingBottomRouteMode;
    @BindDimen(R.dimen.map_camera_update_padding)
    int mapCameraUpdatePadding;
    @BindDimen(R.dimen.map_fab_x_translation)
    int mapFabTranslationX;
    @BindDimen(R.dimen.map_fab_y_translation)
    int mapFabTranslationY;
    @BindDimen(R.dimen.map_fab_y_translation_route_mode)
    int mapFabTranslationYRouteMode;
    @BindColor(R.color.icon_default)
    int colorIconDefault;
    @BindColor(R.color.primary)
    int colorPrimary;
    @BindColor(R.color.primary_background)
    int colorPrimaryBackground;
    @BindColor(R.color.route_polyline)
    int colorRoutePolyline;

    /**
     * Default entry point: a fixed initial camera position at zoom 15, with nothing selected.
     */
    public static OutdoorMapFragment newInstance() {
        OutdoorMapFragment fragment = new OutdoorMapFragment();
        fragment.mapInitPosition = new LatLng(42.8805737, -8.545892);
        fragment.mapInitZoom = 15f;
        return fragment;
    }


    /**
     * Opens centred on one outdoor point at zoom 20, with that point selected and recorded as
     * shown and the detail flag set. onResume then makes the panel visible and fills it with this
     * point.
     */
    public static OutdoorMapFragment newInstance(OutdoorPoi outdoorPoi) {
        OutdoorMapFragment fragment = new OutdoorMapFragment();
        fragment.mapInitPosition = new LatLng(outdoorPoi.getLatitude(), outdoorPoi.getLongitude());
        fragment.mapInitZoom = 20f;
        fragment.selectedOutdoorPoi = outdoorPoi;
        fragment.showedOutdoorPoi = outdoorPoi;
        fragment.itemDetailVisible = true;
        return fragment;
    }

    /**
     * Opens centred on a shared coordinate at zoom 20. It is stored but not selected, and
     * showSharedLocation later places its marker.
     */
    public static OutdoorMapFragment newInstance(LatLng sharedLocation) {
        OutdoorMapFragment fragment = new OutdoorMapFragment();
        fragment.mapInitPosition = new LatLng(sharedLocation.latitude, sharedLocation.longitude);
        fragment.mapInitZoom = 20f;
        fragment.sharedLocation = sharedLocation;
        return fragment;
    }

    /**
     * Reads back each value that onSaveInstanceState wrote. A missing key falls back to the
     * current field value for autocenter and filterText, to false for the other flags, and to null
     * for lists and objects.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedState) {
        if (savedState != null) {
            autocenter = savedState.getBoolean(KEY_AUTOCENTER, autocenter);
            itemDetailVisible = savedState.getBoolean(KEY_ITEM_DETAIL_VISIBLE, false);
            buildings = savedState.getParcelableArrayList(KEY_BUILDINGS);
            outdoorPois = savedState.getParcelableArrayList(KEY_OUTDOOR_POIS);
            selectedBuilding = savedState.getParcelable(KEY_SELECTED_BUILDING);
            selectedOutdoorPoi = savedState.getParcelable(KEY_SELECTED_OUTDOOR_POI);
            showedOutdoorPoi = savedState.getParcelable(KEY_SHOWED_OUTDOOR_POI);
            route = savedState.getParcelable(KEY_ROUTE);
            searchExpanded = savedState.getBoolean(KEY_SEARCH_EXPANDED, false);
            filterText = savedState.getString(KEY_FILTER_TEXT, filterText);
            sharedLocation = savedState.getParcelable(KEY_SHARED_LOCATION);
            sharedLocationSelected = savedState.getBoolean(KEY_SHARED_LOCATION_SELECTED);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating without attaching lets the fragment manager add the view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_outdoor_map, container, false);
        // Required for onCreateOptionsMenu to be called, which is where the search item is
        // created.
        setHasOptionsMenu(true);
        // Binding has to happen before any method below touches a bound view or resource field.
        ButterKnife.bind(this, view);
        // The view is attached before initialize so that the presenter has a target for any calls
        // it makes back during initialisation.
        presenter.attachView(this);
        presenter.initialize();
        initBottomSheet();
        initBuildingsList();
        initEventPlaceList();
        // Anchoring to the detail header makes CoordinatorLayout move the navigation button
        // together with the bottom sheet.
        CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) navigationFab.getLayoutParams();
        p.setAnchorId(R.id.item_detail_header);
        navigationFab.setLayoutParams(p);
        // The augmented-reality button uses the same anchor. Its 84 dp right margin places it
        // beside the navigation button rather than on top of it.
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) augmentedRealityFab.getLayoutParams();
        lp.setAnchorId(R.id.item_detail_header);
        int marginInPixels = getResources().getDimensionPixelSize(R.dimen.fab_horizontal_margin);
        int rightMarginInPixels = ViewUtils.convertDpToPixels(getContext(), 84);
        lp.setMargins(marginInPixels, marginInPixels, rightMarginInPixels, marginInPixels);
        augmentedRealityFab.setLayoutParams(lp);
        return view;
    }

    /**
     * Bundles only accept ArrayList instances, so the lists are copied into new ArrayLists. A null
     * list is not written, and on restore it comes back as null.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_AUTOCENTER, autocenter);
        outState.putBoolean(KEY_ITEM_DETAIL_VISIBLE, itemDetailVisible);
        if (buildings != null) {
            outState.putParcelableArrayList(KEY_BUILDINGS, new ArrayList<>(buildings));
        }
        if (outdoorPois != null) {
            outState.putParcelableArrayList(KEY_OUTDOOR_POIS, new ArrayList<>(outdoorPois));
        }
        outState.putParcelable(KEY_SELECTED_BUILDING, selectedBuilding);
        outState.putParcelable(KEY_SELECTED_OUTDOOR_POI, selectedOutdoorPoi);
        outState.putParcelable(KEY_SHOWED_OUTDOOR_POI, showedOutdoorPoi);
        outState.putParcelable(KEY_ROUTE, route);
        outState.putBoolean(KEY_SEARCH_EXPANDED, searchExpanded);
        outState.putString(KEY_FILTER_TEXT, filterText);
        outState.putParcelable(KEY_SHARED_LOCATION, sharedLocation);
        outState.putBoolean(KEY_SHARED_LOCATION_SELECTED, sharedLocationSelected);
        // The superclass call comes last, after all of this fragment's values have been added.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplying autocenter gives the location button the tint that matches the flag restored
        // from the saved state.
        setAutocenter(autocenter);
        // Reopens the detail panel without animation: the container and buttons become visible at
        // once, and the map buttons are shifted with a duration of 0.
        if (itemDetailVisible) {
            itemDetailContainer.setVisibility(View.VISIBLE);
            navigationFab.setVisibility(View.VISIBLE);
            augmentedRealityFab.setVisibility(View.VISIBLE);
            if (BuildConfig.INDOOR_MAP_ENABLED) {
                AnimationUtils.performTranslationAnimation(indoorMapFab,
                        mapFabTranslationX, mapFabTranslationY, 0);
            }
            AnimationUtils.performTranslationAnimation(locationFab,
                    mapFabTranslationX, 0, 0);
        }
        // The panel content is chosen in priority order: the selected building, then the last
        // shown outdoor point, then the shared location if it is selected.
        if (selectedBuilding != null) {
            if (BuildConfig.INDOOR_MAP_ENABLED) {
                indoorMapFab.setAlpha(1f);
                indoorMapFab.setVisibility(View.VISIBLE);
            }
            itemDetailView.setBuilding(selectedBuilding);
            ViewUtils.relayoutChildren(itemDetailView);
        } else if (showedOutdoorPoi != null) {
            itemDetailView.setOutdoorPoi(showedOutdoorPoi);
            ViewUtils.relayoutChildren(itemDetailView);
        } else if (sharedLocationSelected) {
            itemDetailView.setSharedLocation(sharedLocation);
            ViewUtils.relayoutChildren(itemDetailView);
        }
        // Called after the views are restored, so anything the presenter pushes on resume lands on
        // a fully set-up screen.
        presenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching first stops presenter callbacks from reaching views that are being destroyed.
        // clearMap then drops the map objects tied to those views.
        presenter.detachView();
        clearMap();
    }

    /**
     * googleMap.clear removes every marker, circle and polyline. The cached references are nulled
     * so that later code creates new objects instead of updating removed ones; for example, a null
     * currentLocationMarker makes the next location update add a fresh marker.
     */
    private void clearMap() {
        if (googleMap != null) {
            googleMap.clear();
            selectedClusterItem = null;
            buildingsClusterItems = null;
            currentLocationMarker = null;
            currentLocationCircle = null;
            routePolyline = null;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Sets up the search item each time the menu is built, including after recreation, when
        // the saved expanded state and query are reapplied.
        inflater.inflate(R.menu.menu_outdoor_map, menu);
        searchItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // Removes the default width limit so that the expanded search field can fill the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView. Filtering happens on every text
                // change instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke is forwarded, and the presenter filters the list from it.
                presenter.onSearchTextChange(newText);
                return true;
            }
        });
        MenuItemCompat.setOnActionExpandListener(searchItem,
                new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        // The presenter is told before the flag changes. Returning true lets the
                        // expansion or collapse go ahead.
                        presenter.onSearchActionExpand();
                        searchExpanded = true;
                        return true;
                    }

                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        presenter.onSearchActionCollapse();
                        searchExpanded = false;
                        return true;
                    }
                });
        // If search was open before recreation, it is expanded again and the saved query restored.
        // The query is copied first because expanding fires the expand listener, which calls into
        // the presenter and could reach setFilterText.
        if (searchExpanded) {
            String filterText = this.filterText;
            searchItem.expandActionView();
            searchView.setQuery(filterText, false);
        }
        // Search is hidden while a route is displayed. Leaving route mode on a back press shows it
        // again.
        searchItem.setVisible(!isRouteModeEnabled());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        // Only the share-location action is handled here. Every other item goes to the superclass.
        switch (item.getItemId()) {
            case R.id.action_share_location:
                presenter.onShareLocationClick();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    /**
     * Reuses an existing map child fragment if there is one, for example after recreation.
     * Otherwise it creates one whose initial camera comes from the factory values. The drag
     * listener and the async callback are attached on every call.
     */
    @Override
    public void getMap() {
        CustomMapFragment mapFragment =
                (CustomMapFragment) getChildFragmentManager().findFragmentById(R.id.google_map);
        if (mapFragment == null) {
            GoogleMapOptions mapOptions = new GoogleMapOptions()
                    .camera(CameraPosition.fromLatLngZoom(mapInitPosition, mapInitZoom));
            mapFragment = CustomMapFragment.newInstance(mapOptions);
            getChildFragmentManager().beginTransaction().replace(R.id.google_map, mapFragment).commit();
        }
        mapFragment.setOnMapDragListener(() -> onMapDrag());
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // A newly delivered map has no current-location marker yet, so the reference is reset and
        // the next location update adds one.
        currentLocationMarker = null;
        initClusterer(googleMap);
        googleMap.setOnMapClickListener((LatLng latLng) -> {
            onMapClick(latLng);
        });
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        checkMapPadding();
        // Passes the data currently held, which may have been restored from the Bundle, so the
        // presenter can redraw markers and any route on the new map.
        presenter.onMapReady(buildings, outdoorPois, route);
    }

    /**
     * The cluster manager becomes the map's camera-change and marker-click listener, so it can
     * re-cluster when the camera moves and route marker taps to the item or cluster listeners set
     * below.
     */
    private void initClusterer(@NonNull final GoogleMap googleMap) {
        clusterManager = new CustomClusterManager(getContext(), googleMap);
        clusterRenderer = new CustomClusterRenderer(getApplicationContext(), googleMap, clusterManager);
        clusterManager.setRenderer(clusterRenderer);
        googleMap.setOnCameraChangeListener(clusterManager);
        googleMap.setOnMarkerClickListener(clusterManager);
        clusterManager.setOnClusterItemClickListener((CustomClusterItem clusterItem) -> {
            return onClusterItemClick(clusterItem);
        });
        clusterManager.setOnClusterClickListener((cluster) -> {
            return onClusterClick(cluster);
        });
    }

    /**
     * The clicked position is not used. The presenter is simply told that empty map space was
     * tapped.
     */
    final void onMapClick(LatLng latLng) {
        presenter.onMapClick();
    }

    final void onMapDrag() {
        presenter.onMapDrag();
    }

    /**
     * Maps the clicked item back to its model through the index-aligned lists. An item with no
     * index in range, such as one that indexOf cannot find (-1), is ignored. Every path returns
     * true, which consumes the click before the map's default marker behaviour.
     */
    final boolean onClusterItemClick(CustomClusterItem clusterItem) {
        if (buildingsClusterItems != null && clusterItem instanceof BuildingClusterItem) {
            int index = buildingsClusterItems.indexOf(clusterItem);
            if (index < 0 || index >= buildings.size()) {
                return true;
            }
            presenter.onBuildingMarkerClick(buildings.get(index));
        } else if (outdoorPoisClusterItems != null && clusterItem instanceof PoiClusterItem) {
            int index = outdoorPoisClusterItems.indexOf(clusterItem);
            if (index < 0 || index >= outdoorPois.size()) {
                return true;
            }
            presenter.onOutdoorPoiMarkerClick(outdoorPois.get(index));
        } else if (sharedLocation != null && clusterItem instanceof SharedLocationClusterItem) {
            presenter.onSharedLocationMarkerClick(sharedLocation);
        }
        return true;
    }

    /**
     * Zooms in one level, centred on the cluster; for example, zoom 15 becomes 16. Returning true
     * consumes the click.
     */
    final boolean onClusterClick(Cluster<CustomClusterItem> cluster) {
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(cluster.getPosition(),
                googleMap.getCameraPosition().zoom + 1f));
        return true;
    }

    /**
     * If permission is already granted, the presenter is told straight away. Otherwise a request
     * is made only if none has been made before, or if the caller forces one.
     */
    @Override
    public void getLocationPermission(boolean force) {
        if (PermissionUtils.isLocationPermissionGranted(getContext())) {
            presenter.locationPermissionGranted(getActivity().getApplicationContext());
        } else if (!askedLocationPermissions || force) {
            requestPermissions(
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_LOCATION_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATION_PERMISSION:
                // The flag is set whatever the outcome, so a denial stops later unforced requests.
                // On denial nothing else happens.
                askedLocationPermissions = true;
                // An empty result array occurs when the request was interrupted before the user
                // answered, and it is treated like a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    presenter.locationPermissionGranted(getActivity().getApplicationContext());
                }
        }
    }

    /**
     * Stores the location even before the map exists. With a map, a fix adds or moves the marker,
     * while a null location switches the button to its location-off icon, turns autocenter off and
     * removes the marker and accuracy circle.
     */
    @Override
    public void updateCurrentLocation(Location currentLocation) {
        this.currentLocation = currentLocation;
        if (googleMap != null) {
            if (currentLocation != null) {
                locationFab.setImageResource(R.drawable.ic_crosshairs_gps_grey600_24dp);
                LatLng position = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                float accuracy = currentLocation.getAccuracy();
                if (currentLocationMarker == null) {
                    addCurrentLocationMarker(position, accuracy);
                } else {
                    moveCurrentLocationMarker(position, accuracy);
                }
                if (autocenter) {
                    // The camera moves over the same duration as the marker animation, so the map
                    // follows the marker smoothly.
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 18f),
                            moveLocationMarkerDuration, null);
                }
            } else {
                locationFab.setImageResource(R.drawable.ic_location_off_grey600_24dp);
                setAutocenter(false);
                if (currentLocationMarker != null) {
                    currentLocationMarker.remove();
                }
                currentLocationMarker = null;
                if (currentLocationCircle != null) {
                    currentLocationCircle.remove();
                }
                currentLocationCircle = null;
            }
        }
    }

    /**
     * Any old circle is removed before a new one is added. A circle is drawn only when accuracy is
     * positive, since a zero accuracy gives no useful radius.
     */
    private void addCurrentLocationMarker(LatLng position, float accuracy) {
        MarkerOptions markerOptions = MapUtils.createCurrentLocationMarker(position, null);
        currentLocationMarker = googleMap.addMarker(markerOptions);
        if (currentLocationCircle != null) {
            currentLocationCircle.remove();
        }
        if (accuracy > 0) {
            currentLocationCircle = googleMap.addCircle(
                    MapUtils.getLocationAccuracyCircle(getContext(), position, accuracy));
        } else {
            currentLocationCircle = null;
        }
    }

    /**
     * Before animating, the circle is made to match the accuracy: it is created at the new
     * position if it is missing and the accuracy is positive, or removed if the accuracy is no
     * longer positive. The animation then moves the marker and the circle together.
     */
    private void moveCurrentLocationMarker(LatLng position, float accuracy) {
        if (accuracy > 0) {
            if (currentLocationCircle == null) {
                currentLocationCircle = googleMap.addCircle(
                        MapUtils.getLocationAccuracyCircle(getContext(), position, accuracy));
            }
        } else if (currentLocationCircle != null) {
            currentLocationCircle.remove();
            currentLocationCircle = null;
        }
        MapAnimationUtils.animateCurrentLocation(currentLocationMarker, currentLocationCircle,
                position, accuracy, moveLocationMarkerDuration);
    }

    @Override
    public Location getCurrentLocation() {
        return currentLocation;
    }

    /**
     * Each back press undoes one layer, in this order: a pending directions request, the events
     * list, the route sheet (collapse, then leave route mode), the item sheet (collapse, then
     * clear the selection). Only when none of these apply is the press passed on.
     */
    @Override
    public boolean onBackPressed() {
        boolean handled = true;
        if (loadingDirections) {
            presenter.cancelGetDirections();
        } else if (eventsListLayout.getVisibility() == View.VISIBLE) {
            hideEventsList();
        } else if (routeDetailContainer != null
                && routeDetailContainer.getVisibility() == View.VISIBLE) {
            if (routeBottomSheetBehavior != null
                    && routeBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                routeBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else {
                // Leaving route mode: clearing the route lets setMarkersAlpha restore full
                // opacity, search comes back, and the detail panel reopens for the item that is
                // still selected.
                hideRouteDetail();
                removeRoute();
                setMarkersAlpha();
                searchItem.setVisible(true);
                showDetail();
            }
        } else if (itemDetailContainer != null
                && itemDetailContainer.getVisibility() == View.VISIBLE) {
            if (itemDetailBottomSheetBehavior != null
                    && itemDetailBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                itemDetailView.scrollToTop();
                itemDetailBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else {
                // The order matters here. setSelectedBuilding(null) runs restoreSelectedMarker
                // while selectedBuilding is still set, so the highlighted marker is reverted with
                // the right style before the selection is cleared.
                hideItemDetail();
                setSelectedBuilding(null);
                setSelectedOutdoorPoi(null);
                setSharedLocationSelected(false);
                showedOutdoorPoi = null;
            }
        } else {
            handled = super.onBackPressed();
        }
        return handled;
    }

    @Override
    public void setBuildings(List<ZaltarenBuilding> buildings) {
        this.buildings = buildings;
        if (BuildConfig.SHOW_BUILDINGS) {
            buildingsClusterItems = new ArrayList<>(buildings.size());
            for (ZaltarenBuilding building : buildings) {
                buildingsClusterItems.add(addBuildingClusterItem(building));
            }
            // cluster() redraws the map after the items have been added.
            clusterManager.cluster();
        }
    }

    @Override
    public List<ZaltarenBuilding> getBuildings() {
        return buildings;
    }

    @Override
    public void setOutdoorPois(List<OutdoorPoi> outdoorPois) {
        this.outdoorPois = new ArrayList<>();
        outdoorPoisClusterItems = null;
        addOutdoorPois(outdoorPois);

    }

    @Override
    public void addOutdoorPois(List<OutdoorPoi> outdoorPois) {
        this.outdoorPois.addAll(outdoorPois);
        if (outdoorPoisClusterItems == null) {
            outdoorPoisClusterItems = new ArrayList<>(outdoorPois.size());
        }
        for (OutdoorPoi outdoorPoi : outdoorPois) {
            outdoorPoisClusterItems.add(addOutdoorPoiClusterItem(outdoorPoi));
        }
        clusterManager.cluster();
    }

    @Override
    public List<OutdoorPoi> getOutdoorPois() {
        return outdoorPois;
    }

    @Override
    public void setSelectedBuilding(ZaltarenBuilding building) {
        restoreSelectedMarker();
        if (buildings != null) {
            int index = buildings.indexOf(building);
            if (index >= 0 && index < buildingsClusterItems.size()) {
                selectedClusterItem = buildingsClusterItems.get(index);
                Marker marker = clusterRenderer.getMarker(selectedClusterItem);
                if (marker != null) {
                    MapUtils.updateBuildingMarker(marker, true);
                }
            }
            selectedBuilding = building;
            if (building != null) {
                showIndoorMapFab();
            } else {
                hideIndoorMapFab();
            }
        }
    }

    @Override
    public ZaltarenBuilding getSelectedBuilding() {
        return selectedBuilding;
    }

    @Override
    public OutdoorPoi getSelectedOutdoorPoi() {
        return selectedOutdoorPoi;
    }

    @Override
    public void setSelectedOutdoorPoi(OutdoorPoi outdoorPoi) {
        restoreSelectedMarker();
        if (outdoorPoi != null) {
            int index = outdoorPois.indexOf(outdoorPoi);
            if (index >= 0 && index < outdoorPoisClusterItems.size()) {
                selectedClusterItem = outdoorPoisClusterItems.get(index);
                selectedClusterItem.setSelected(true);
                Marker marker = clusterRenderer.getMarker(selectedClusterItem);
                if (marker != null) {
                    MapUtils.updatePoiMarker(getContext(), marker, outdoorPoi.getCategoryCode(), true);
                }
            }
        }
        selectedOutdoorPoi = outdoorPoi;
    }

    @Override
    public void setSharedLocationSelected(boolean selected) {
        sharedLocationSelected = selected;
    }

    @Override
    public boolean isSharedLocationSelected() {
        return sharedLocationSelected;
    }

    /**
     * Reverts the highlighted marker's style. It reads selectedBuilding and selectedOutdoorPoi to
     * pick the marker type, so it must run before those fields change.
     */
    private void restoreSelectedMarker() {
        if (selectedClusterItem != null) {
            Marker marker = clusterRenderer.getMarker(selectedClusterItem);
            if (selectedBuilding != null) {
                if (marker != null) {
                    MapUtils.updateBuildingMarker(marker, false);
                }
            } else if (selectedOutdoorPoi != null) {
                // When the selected point belongs to an event place, the highlighted marker is the
                // place's own, as chosen in addOutdoorPoiClusterItem. So the category used to
                // restore the marker comes from the point found by that place's name.
                OutdoorPoi eventPlace = null;
                if (selectedOutdoorPoi.getEventPlace() != null) {
                    eventPlace = ZaltarenSdkHandler.getOutdoorPoiByName(outdoorPois,
                            selectedOutdoorPoi.getEventPlace());
                }
                String s = eventPlace == null
                        ? selectedOutdoorPoi.getCategoryCode()
                        : eventPlace.getCategoryCode();
                if (marker != null) {
                    MapUtils.updatePoiMarker(getContext(), marker, s, false);
                }
            }
            selectedClusterItem.setSelected(false);
        }
        // Cleared even when nothing was highlighted, so no stale item survives.
        selectedClusterItem = null;
    }

    @Override
    public LatLng getSelectedLocation() {
        // Priority order: the building, then the outdoor point, then the shared location if it is
        // selected. Null means nothing is selected.
        return selectedBuilding != null
                ? new LatLng(selectedBuilding.getLatitud(), selectedBuilding.getLongitud())
                : selectedOutdoorPoi != null
                ? new LatLng(selectedOutdoorPoi.getLatitude(), selectedOutdoorPoi.getLongitude())
                : sharedLocationSelected
                ? sharedLocation
                : null;
    }

    @Override
    public String getSelectedLocationAddress() {
        // A shared location has no address, so it falls through to null.
        return selectedBuilding != null
                ? selectedBuilding.getAddress()
                :selectedOutdoorPoi != null
                ? selectedOutdoorPoi.getAddress()
                : null;
    }

    @Override
    public void showBuildingDetail(ZaltarenBuilding building) {
        itemDetailView.setBuilding(building);
        ViewUtils.relayoutChildren(itemDetailView);
        showDetail();
    }

    @Override
    public void showDetail(OutdoorPoi outdoorPoi) {
        showedOutdoorPoi = outdoorPoi;
        itemDetailView.setOutdoorPoi(outdoorPoi);
        ViewUtils.relayoutChildren(itemDetailView);
        showDetail();
    }

    @Override
    public void showSharedLocationDetail(LatLng sharedLocation) {
        itemDetailView.setSharedLocation(sharedLocation);
        ViewUtils.relayoutChildren(itemDetailView);
        showDetail();
    }

    /**
     * The slide-in and button animations run only if the panel is not already visible, so
     * switching from one item to another just updates the content. The flag and the map padding
     * are updated every time.
     */
    private void showDetail() {
        if (itemDetailContainer.getVisibility() != View.VISIBLE) {
            AnimationUtils.performSlideInBottomAnimation(getContext(), itemDetailContainer);
            AnimationUtils.performGrowAndSlideInBottomAnimation(getContext(), navigationFab);
            AnimationUtils.performGrowAndSlideInBottomAnimation(getContext(), augmentedRealityFab);
            if (BuildConfig.INDOOR_MAP_ENABLED) {
                AnimationUtils.performTranslationAnimation(indoorMapFab,
                        mapFabTranslationX, mapFabTranslationY, animationMediumDuration);
            }
            AnimationUtils.performTranslationAnimation(locationFab,
                    mapFabTranslationX, 0, animationMediumDuration);
        }
        itemDetailVisible = true;
        checkMapPadding();
    }

    /**
     * Mirror of showDetail. The sheet is also scrolled to the top and collapsed, so the next
     * opening starts from the collapsed state.
     */
    @Override
    public void hideItemDetail() {
        if (itemDetailContainer.getVisibility() == View.VISIBLE) {
            AnimationUtils.performSlideOutBottomAnimation(getContext(), itemDetailContainer);
            AnimationUtils.performShrinkAndSlideOutBottomAnimation(getContext(), navigationFab);
            AnimationUtils.performShrinkAndSlideOutBottomAnimation(getContext(), augmentedRealityFab);
            if (BuildConfig.INDOOR_MAP_ENABLED) {
                AnimationUtils.performTranslationToOriginAnimation(indoorMapFab, animationMediumDuration);
            }
            AnimationUtils.performTranslationToOriginAnimation(locationFab, animationMediumDuration);
            if (itemDetailBottomSheetBehavior != null) {
                itemDetailView.scrollToTop();
                itemDetailBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
        itemDetailVisible = false;
        checkMapPadding();
    }

    @Override
    public void centerCamera(LatLng position, Float zoom, boolean animate) {
        MapUtils.centerCamera(googleMap, position, zoom, animate);
    }

    @OnClick(R.id.location_fab)
    void onLocationButtonClick() {
        presenter.onLocationButtonClick();
    }

    @Override
    public void toggleAutocenter() {
        setAutocenter(!autocenter);
    }

    @Override
    public void setAutocenter(boolean autocenter) {
        this.autocenter = autocenter;
        if (autocenter) {
            locationFab.setColorFilter(colorPrimary);
            if (googleMap != null && currentLocationMarker != null) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        currentLocationMarker.getPosition(), 18f));
            }
        } else {
            locationFab.setColorFilter(colorIconDefault);
        }
    }

    @Override
    public void setLoadingDirections(boolean loading) {
        this.loadingDirections = loading;
    }

    @Override
    public void showRoute(Route route, boolean animate) {
        if (googleMap != null) {
            removeRoute();
            this.route = route;
            // Must run after route is set, so that isRouteModeEnabled is already true and
            // unselected markers get alpha 0.75.
            setMarkersAlpha();
            showRouteDetail(route, animate);
            List<LatLng> routePoints = PolyUtil.decode(route.getPolyline().getPoints());
            PolylineOptions polylineOptions = new PolylineOptions()
                    .addAll(routePoints)
                    .color(colorRoutePolyline);
            routePolyline = googleMap.addPolyline(polylineOptions);
            LatLngBounds bounds = new LatLngBounds(
                    new LatLng(route.getBounds().getSouthwest().getLat(),
                            route.getBounds().getSouthwest().getLng()),
                    new LatLng(route.getBounds().getNortheast().getLat(),
                            route.getBounds().getNortheast().getLng()));
            // The camera is left alone when autocenter is following the user, or when the route is
            // being redrawn without animation.
            if (!autocenter && animate) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, mapCameraUpdatePadding));
            }
            if (searchItem != null) {
                searchItem.setVisible(false);
            }
        }
    }

    /**
     * Clearing route is what ends route mode for isRouteModeEnabled, padding and marker alpha.
     */
    private void removeRoute() {
        if (googleMap != null && routePolyline != null) {
            routePolyline.remove();
        }
        route = null;
    }

    /**
     * In route mode, unselected items get alpha 0.75 and selected ones 1. Outside route mode,
     * every item gets 1. The value is stored on the item as well as applied to any marker that is
     * drawn right now.
     */
    private void setMarkersAlpha() {
        if (googleMap != null) {
            if (buildingsClusterItems != null) {
                for (CustomClusterItem clusterItem : buildingsClusterItems) {
                    clusterItem.setAlpha(isRouteModeEnabled() && !clusterItem.isSelected() ?
                            0.75f : 1f);
                    Marker marker = clusterRenderer.getMarker(clusterItem);
                    if (marker != null) {
                        marker.setAlpha(clusterItem.getAlpha());
                    }
                }
            }
            if (outdoorPoisClusterItems != null) {
                for (CustomClusterItem clusterItem : outdoorPoisClusterItems) {
                    clusterItem.setAlpha(isRouteModeEnabled() && !clusterItem.isSelected() ?
                            0.75f : 1f);
                    Marker marker = clusterRenderer.getMarker(clusterItem);
                    if (marker != null) {
                        marker.setAlpha(clusterItem.getAlpha());
                    }
                }
            }
        }
    }

    private void showRouteDetail(Route route, boolean animate) {
        // The item detail panel is closed first, when its sheet behaviour exists, so that only the
        // route panel is showing.
        if (itemDetailBottomSheetBehavior != null) {
            hideItemDetail();
        }
        // A duration of 0 lets a route restored without animation put the buttons straight into
        // their route-mode positions.
        int animationDuration = animate ? animationMediumDuration : 0;
        if (routeDetailContainer.getVisibility() != View.VISIBLE) {
            if (animate) {
                AnimationUtils.performSlideInBottomAnimation(getContext(), routeDetailContainer);
            } else {
                routeDetailContainer.setVisibility(View.VISIBLE);
            }
            if (BuildConfig.INDOOR_MAP_ENABLED) {
                AnimationUtils.performTranslationAnimation(indoorMapFab,
                        mapFabTranslationX, mapFabTranslationYRouteMode, animationDuration);
            }
            AnimationUtils.performTranslationAnimation(locationFab,
                    mapFabTranslationX, 0, animationDuration);
        }
        routeDetailView.setRoute(route);
        // The transport-mode buttons are rewired on every call. Each one asks the presenter for
        // directions in its mode.
        routeDetailView.setOnDrivingButtonClickListener((view) -> {
            presenter.onDrivingButtonClick();
        });
        routeDetailView.setOnTransitButtonClickListener((view) -> {
            presenter.onTransitButtonClick();
        });
        routeDetailView.setOnWalkingButtonClickListener((view) -> {
            presenter.onWalkingButtonClick();
        });
        checkMapPadding();
    }

    /**
     * Only slides the panel out. The map buttons are moved back by whichever panel opens next or
     * by a later reset.
     */
    private void hideRouteDetail() {
        if (routeDetailContainer.getVisibility() == View.VISIBLE) {
            AnimationUtils.performSlideOutBottomAnimation(getContext(), routeDetailContainer);
        }
    }

    @Override
    public boolean isRouteModeEnabled() {
        return route != null;
    }

    @Override
    public LatLng getSharedLocation() {
        return sharedLocation;
    }

    @Override
    public void showSharedLocation(LatLng sharedLocation) {
        addSharedLocationClusterItem(sharedLocation);
    }

    /**
     * Padding keeps map controls and camera targets clear of the open panel. Route mode takes
     * precedence over the item panel, and without either panel the padding is removed.
     */
    private void checkMapPadding() {
        if (googleMap != null) {
            if (isRouteModeEnabled()) {
                googleMap.setPadding(0, 0, mapPaddingRight, mapPaddingBottomRouteMode);
            } else if (itemDetailVisible) {
                googleMap.setPadding(0, 0, mapPaddingRight, mapPaddingBottom);
            } else {
                googleMap.setPadding(0, 0, 0, 0);
            }
        }
    }

    @OnClick(R.id.indoor_map_fab)
    void onIndoorMapButtonClick() {
        presenter.onIndoorMapButtonClick();
    }

    @OnClick(R.id.navigation_fab)
    void onNavigationButtonClick() {
        presenter.onNavigationButtonClick();
    }

    @OnClick(R.id.augmented_reality_fab)
    void onAugmentedRealityButtonClick() {
        presenter.onAugmentedRealityButtonClick();
    }

    /**
     * Clickability follows the grow and shrink animations, so the hidden button cannot receive
     * taps.
     */
    private void showIndoorMapFab() {
        if (BuildConfig.INDOOR_MAP_ENABLED) {
            AnimationUtils.performGrowAnimation(getContext(), indoorMapFab);
            indoorMapFab.setClickable(true);
        }
    }

    private void hideIndoorMapFab() {
        if (BuildConfig.INDOOR_MAP_ENABLED) {
            AnimationUtils.performShrinkAnimation(getContext(), indoorMapFab);
            indoorMapFab.setClickable(false);
        }
    }

    /**
     * BottomSheetBehavior.from throws IllegalArgumentException when the view has no bottom-sheet
     * behaviour. In that case the field stays null and the code that uses it skips sheet handling.
     * Tapping a header only expands a collapsed sheet.
     */
    private void initBottomSheet() {
        try {
            itemDetailBottomSheetBehavior = BottomSheetBehavior.from(itemDetailContainer);
            setBottomSheetCallback(itemDetailBottomSheetBehavior);
            itemDetailView.setOnHeaderClickListener(view -> {
                if (itemDetailBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    itemDetailBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    changeBuildingDetailColors(false);
                }
            });
        } catch (IllegalArgumentException e) {
            itemDetailBottomSheetBehavior = null;
        }
        try {
            routeBottomSheetBehavior = BottomSheetBehavior.from(routeDetailContainer);
            routeDetailView.setOnHeaderClickListener(view -> {
                if (routeBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    routeBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
        } catch (IllegalArgumentException e) {
            routeBottomSheetBehavior = null;
        }
    }

    /**
     * Attached only to the item sheet. Colours switch with the sheet's state, and the slide
     * offset, which runs from 0 when collapsed to 1 when expanded, drives the header image offset.
     * Any exception thrown by these view updates is ignored.
     */
    private void setBottomSheetCallback(BottomSheetBehavior bottomSheetBehavior) {
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                try {
                    switch (newState) {
                        case BottomSheetBehavior.STATE_EXPANDED:
                        // Dragging is treated like expanded, so the colours change as soon as the
                        // user starts pulling the sheet up.
                        case BottomSheetBehavior.STATE_DRAGGING:
                            changeBuildingDetailColors(false);
                            break;
                        case BottomSheetBehavior.STATE_COLLAPSED:
                            changeBuildingDetailColors(true);
                            break;
                    }
                } catch (Exception e) {
                    // Nothing to do
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                try {
                    itemDetailView.setImageOffset(slideOffset);
                    ViewUtils.relayoutChildren(itemDetailView);
                } catch (Exception e) {
                    // Nothing to do
                }
            }
        });
    }

    /**
     * An item is marked selected when its building equals the current selection. It is dimmed in
     * route mode unless selected, and it becomes selectedClusterItem so that restoreSelectedMarker
     * can revert it later.
     */
    private CustomClusterItem addBuildingClusterItem(@NonNull ZaltarenBuilding building) {
        boolean selected = building.equals(selectedBuilding);
        float alpha = isRouteModeEnabled() && !selected ? 0.75f : 1f;
        CustomClusterItem clusterItem = new BuildingClusterItem(building, selected, alpha);
        clusterManager.addItem(clusterItem);
        if (selected) {
            selectedClusterItem = clusterItem;
        }
        return clusterItem;
    }

    private CustomClusterItem addOutdoorPoiClusterItem(@NonNull OutdoorPoi outdoorPoi) {
        boolean selected = outdoorPoi.equals(selectedOutdoorPoi);
        if (!selected && selectedOutdoorPoi != null) {
            // An outdoor point is also marked selected when its name equals the selected point's
            // event place, so selecting an event highlights the marker of the place where it
            // happens.
            selected = outdoorPoi.getName().equals(selectedOutdoorPoi.getEventPlace());
        }
        float alpha = isRouteModeEnabled() && !selected ? 0.75f : 1f;
        CustomClusterItem clusterItem = new PoiClusterItem(outdoorPoi, selected, alpha);
        clusterManager.addItem(clusterItem);
        if (selected) {
            selectedClusterItem = clusterItem;
        }
        return clusterItem;
    }

    /**
     * Created unselected, at full opacity and with an empty title. It is not kept in any list, and
     * clicks on it are recognised by its type alone.
     */
    private CustomClusterItem addSharedLocationClusterItem(@NonNull LatLng sharedLocation) {
        CustomClusterItem clusterItem = new SharedLocationClusterItem(sharedLocation, "", false, 1f);
        clusterManager.addItem(clusterItem);
        return clusterItem;
    }

    /**
     * False gives both buttons a light background with a primary-coloured icon. True reverses this
     * for the navigation button only. The detail header is told which colour set to use.
     */
    private void changeBuildingDetailColors(boolean alternativeColors) {
        if (!alternativeColors) {
            navigationFab.setBackgroundTintList(ColorStateList.valueOf(colorPrimaryBackground));
            navigationFab.setColorFilter(colorPrimary);
            augmentedRealityFab.setBackgroundTintList(ColorStateList.valueOf(colorPrimaryBackground));
            augmentedRealityFab.setColorFilter(colorPrimary);
        } else {
            navigationFab.setBackgroundTintList(ColorStateList.valueOf(colorPrimary));
            navigationFab.setColorFilter(colorPrimaryBackground);
            augmentedRealityFab.setBackgroundTintList(ColorStateList.valueOf(colorPrimaryBackground));
            augmentedRealityFab.setColorFilter(colorPrimary);
        }
        itemDetailView.changeHeaderColors(alternativeColors);
    }

    private void initBuildingsList() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        buildingsListRecyclerView.setLayoutManager(layoutManager);
        // Building and outdoor-point taps both go to presenter overloads of the same name, which
        // choose the action by argument type.
        BuildingsListAdapter.OnItemClickListener onBuildingItemClickListener =
                new BuildingsListAdapter.OnItemClickListener() {
                    @Override
                    public void onBuildingClick(ZaltarenBuilding building) {
                        presenter.onBuildingListItemClick(building);
                    }

                    @Override
                    public void onOutdoorPoiClick(OutdoorPoi outdoorPoi) {
                    presenter.onBuildingListItemClick(outdoorPoi);
                    }
                };
        buildingsListAdapter = new BuildingsListAdapter(
                getContext(),
                onBuildingItemClickListener);
        buildingsListRecyclerView.setAdapter(buildingsListAdapter);
    }

    private void initEventPlaceList() {
        Context context = getContext();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        eventsListRecyclerView.setLayoutManager(layoutManager);
        // A tap on an event forwards that entry to the presenter.
        EventsListAdapter.OnItemClickListener onItemClickListener =
                (eventPlace) -> {
                    presenter.onEventsListItemClick(eventPlace);
                };
        eventsListAdapter = new EventsListAdapter(this.getContext(),
                onItemClickListener);
        eventsListRecyclerView.setAdapter(eventsListAdapter);
    }

    @Override
    public void setFilterText(String filterText) {
        this.filterText = filterText;
    }

    @Override
    public String getFilterText() {
        return this.filterText;
    }

    @Override
    public void setListBuildings(List<ZaltarenBuilding> buildings) {
        // When buildings are hidden by build configuration, the list receives an empty building
        // set, so only outdoor points appear.
        buildingsListAdapter.setBuildings(!BuildConfig.SHOW_BUILDINGS ? new ArrayList<>() : buildings);
    }

    @Override
    public void setListOutdoorPois(List<OutdoorPoi> outdoorPois) {
        // Adds to the adapter's existing entries instead of replacing them.
        buildingsListAdapter.addOutdoorPois(outdoorPois);
    }

    @Override
    public void showBuildingsList() {
        buildingsListLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBuildingsList() {
        buildingsListLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean isSearchExpanded() {
        return this.searchExpanded;
    }

    /**
     * Collapsing fires the collapse listener registered in onCreateOptionsMenu, which notifies the
     * presenter and clears searchExpanded.
     */
    @Override
    public void collapseSearch() {
        if (searchItem != null) {
            searchItem.collapseActionView();
        }
    }

    /**
     * The title and the adapter both come from the same event place. The list stays open until
     * hideEventsList or a back press.
     */
    @Override
    public void showEventsList(OutdoorPoi eventPlace) {
        eventsListTitle.setText(eventPlace.getName());
        eventsListLayout.setVisibility(View.VISIBLE);
        eventsListAdapter.setEventPlace(eventPlace);
    }

    @Override
    public void hideEventsList() {
        eventsListLayout.setVisibility(View.GONE);
    }

    @Override
    public void startIntent(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void showLoading(boolean show) {
        loadingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showErrorGettingBuildings() {
        // Stays on screen until dismissed. Its action asks the presenter to retry loading the
        // buildings.
        Snackbar.make(coordinatorLayout, R.string.outdoor_map_error_getting_buildings,
                Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.outdoor_map_error_getting_buildings_action,
                        (View v) -> {
                            presenter.onRetryGetBuildingsActionClick();
                        })
                .show();
    }

    @Override
    public void showErrorGettingRoute() {
        Snackbar.make(coordinatorLayout, R.string.outdoor_map_error_getting_route, Snackbar.LENGTH_LONG)
                .show();
    }

    @Override
    public void showErrorGettingRouteZeroResults() {
        // Each dialog is added with its own tag on the child fragment manager and has a single
        // dismiss action.
        InfoDialogFragment dialogFragment = InfoDialogFragment.newInstance(
                getString(R.string.outdoor_map_error_getting_route_zero_results_title),
                getString(R.string.outdoor_map_error_getting_route_zero_results_description))
                .setDismissiveAction(
                        getString(R.string.outdoor_map_error_getting_route_zero_results_action));
        dialogFragment.show(
                getChildFragmentManager(), FRAGMENT_DIALOG_ERROR_GETTING_ROUTE_ZERO_RESULTS);
    }


    @Override
    public void showErrorGettingRouteNoLocation() {
        InfoDialogFragment dialogFragment = InfoDialogFragment.newInstance(
                getString(R.string.outdoor_map_error_getting_route_no_location_title),
                getString(R.string.outdoor_map_error_getting_route_no_location_description))
                .setDismissiveAction(
                        getString(R.string.outdoor_map_error_getting_route_no_location_action));
        dialogFragment.show(
                getChildFragmentManager(), FRAGMENT_DIALOG_ERROR_GETTING_ROUTE_NO_LOCATION);
    }

    @Override
    public void showErrorSharingLocation() {
        InfoDialogFragment dialogFragment = InfoDialogFragment.newInstance(
                getString(R.string.share_location_error_no_location_title),
                getString(R.string.share_location_error_no_location_description))
                .setDismissiveAction(
                        getString(R.string.share_location_error_no_location_action));
        dialogFragment.show(
                getChildFragmentManager(), FRAGMENT_DIALOG_ERROR_SHARING_LOCATION);
    }

    @Override
    public void showNoMatchesFoundMessage() {
        emptyListView.setTitle(getString(R.string.outdoor_map_list_no_matches_message_title));
        emptyListView.setSubtitle(getString(R.string.outdoor_map_list_no_matches_message_subtitle));
        // Passing null hides the action, so this empty state offers no button.
        emptyListView.setAction(null, null);
        emptyListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoMatchesFoundMessage() {
        emptyListView.setVisibility(View.GONE);
    }

    @Override
    public Context getApplicationContext() {
        return getContext().getApplicationContext();
    }
}
