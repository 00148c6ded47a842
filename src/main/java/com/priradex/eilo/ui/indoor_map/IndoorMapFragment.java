/*
 * Shows one building's indoor map on a Google Map and acts as the passive view of
 * IndoorMapPresenter. Clicks, drags, menu actions, search text and back presses go to the
 * presenter, which calls back the view methods to set floors, POIs, the current location, a route,
 * dialogs and error messages. Building, floors, POIs, selection, route, filter and mode flags live
 * in fields, are written to a Bundle in onSaveInstanceState, read back in onRestoreInstanceState
 * and reapplied to the views in restoreViewState. Map objects can only be drawn after onMapReady
 * has stored googleMap, which then hands the cached data to the presenter. POI markers are kept in
 * a list whose positions match the filtered POI list of the selected floor, and marker clicks and
 * selection are mapped back to POIs through that position.
 */
package com.priradex.eilo.ui.indoor_map;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priradex.eilo.R;
import com.priradex.eilo.data.model.IndoorLocation;
import com.priradex.eilo.data.model.IndoorPoi;
import com.priradex.eilo.data.model.directions.IndoorRoute;
import com.priradex.eilo.ui.adapter.EventsListAdapter;
import com.priradex.eilo.ui.adapter.IndoorPoisListAdapter;
import com.priradex.eilo.ui.adapter.StandAdapter;
import com.priradex.eilo.ui.base.BaseFragment;
import com.priradex.eilo.util.AnimationUtils;
import com.priradex.eilo.util.CollectionUtils;
import com.priradex.eilo.util.ZaltarenSdkHandler;
import com.priradex.eilo.util.ViewUtils;
import com.priradex.eilo.util.map.MapAnimationUtils;
import com.priradex.eilo.util.map.MapUtils;
import com.priradex.eilo.widget.BuildingIndoorCardView;
import com.priradex.eilo.widget.CustomMapFragment;
import com.priradex.eilo.widget.EmptyListView;
import com.priradex.eilo.widget.InfoDialogFragment;
import com.priradex.eilo.widget.ItemDetailView;
import com.priradex.eilo.widget.PoiCategoryFilterView;
import com.priradex.eilo.widget.RouteDetailView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import es.zaltaren.sdk.v1.ZaltarenBuilding;
import es.zaltaren.sdk.v1.ZaltarenLevel;
import es.zaltaren.sdk.v1.ZaltarenLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Besides the presenter's view contract it is the map-ready callback: getMap passes this instance
 * to getMapAsync, so onMapReady runs on it.
 */
public class IndoorMapFragment extends BaseFragment implements IndoorMapMvpView, OnMapReadyCallback {

    /**
     * Returned by getFragmentTag.
     */
    private static final String TAG = "fragment_indoor_map";

    /**
     * Filled by ButterKnife.bind in onCreateView; used as the length of the camera animation in
     * centerCamera(LatLng, Float) and of the current-location marker move.
     */
    @BindInt(R.integer.move_location_marker_duration)
    int moveLocationMarkerDuration;
    /**
     * Duration of the location FAB slide when the POI detail or route detail panel is shown with
     * animation.
     */
    @BindInt(R.integer.animation_medium_duration)
    int animationMediumDuration;
    /**
     * Padding around the route bounds when the camera is fitted to a floor route.
     */
    @BindDimen(R.dimen.map_camera_update_padding)
    int mapCameraUpdatePadding;
    /**
     * Padding around the building bounds for the first camera fit in onMapReady.
     */
    @BindDimen(R.dimen.indoor_map_building_camera_padding)
    int buildingCameraPadding;
    /**
     * Horizontal start offset for the location FAB's translation animation when a bottom panel
     * opens; hiding the panel animates it back to its origin.
     */
    @BindDimen(R.dimen.map_fab_x_translation)
    int mapFabTranslationX;
    /**
     * Location FAB tint while autocenter is off.
     */
    @BindColor(R.color.icon_default)
    int colorIconDefault;
    /**
     * Location FAB tint while autocenter is on; also one of the two colours swapped by
     * changeBuildingDetailColors.
     */
    @BindColor(R.color.primary)
    int colorPrimary;
    /**
     * Swapped with colorPrimary on the FABs in changeBuildingDetailColors, depending on whether
     * the detail sheet is collapsed.
     */
    @BindColor(R.color.primary_background)
    int colorPrimaryBackground;
    /**
     * Colour of the route polyline drawn by showFloorRoute.
     */
    @BindColor(R.color.route_polyline)
    int colorRoutePolyline;
    /**
     * Bottom map padding while the POI detail panel is visible; see checkMapPadding.
     */
    @BindDimen(R.dimen.map_padding_bottom)
    int mapPaddingBottom;
    /**
     * Bottom map padding while a route is set, which takes priority over the POI detail padding.
     */
    @BindDimen(R.dimen.map_padding_bottom_route_mode)
    int mapPaddingBottomRouteMode;
    /**
     * Right map padding used whenever a panel or route is on screen.
     */
    @BindDimen(R.dimen.map_padding_right)
    int mapPaddingRight;

    /**
     * Parent for every Snackbar and the layout whose params anchor the two FABs.
     */
    @BindView(R.id.indoor_map_coordinator_layout)
    CoordinatorLayout coordinatorLayout;
    /**
     * Holds the POI category filter drawer at the END edge.
     */
    @BindView(R.id.indoor_map_drawer_layout)
    DrawerLayout drawerLayout;
    /**
     * Shown with a no-matches message when the presenter reports that the search found nothing.
     */
    @BindView(R.id.indoor_map_list_empty_list_view)
    EmptyListView emptyListView;
    /**
     * Toggled by showLoading.
     */
    @BindView(R.id.loading_layout)
    View loadingLayout;
    /**
     * Its tint shows whether autocenter is on, and its icon switches between GPS and location-off
     * as locations arrive or are lost.
     */
    @BindView(R.id.location_fab)
    FloatingActionButton locationFab;
    /**
     * Anchored to the item detail header in onCreateView, so it follows the detail panel.
     */
    @BindView(R.id.navigation_fab)
    FloatingActionButton navigationFab;
    @BindView(R.id.augmented_reality_fab)
    FloatingActionButton augmentedRealityFab;
    /**
     * Shows the floors and reports the floor the user picks to presenter.onFloorSelected.
     */
    @BindView(R.id.building_card)
    BuildingIndoorCardView buildingCard;
    @BindView(R.id.indoor_pois_list_layout)
    View indoorPoisListLayout;
    /**
     * Lists POIs while the search is in use; its adapter is created in initIndoorPoisList.
     */
    @BindView(R.id.indoor_pois_list_recycler_view)
    RecyclerView indoorPoisListRecyclerView;
    /**
     * Once the view is bound, the selected categories are read from here rather than from
     * selectedPoiCategories.
     */
    @BindView(R.id.poi_category_filter_view)
    PoiCategoryFilterView poiCategoryFilterView;

    /**
     * Its visibility decides the map padding and the back-press path; if its layout params carry a
     * BottomSheetBehavior, the detail acts as a bottom sheet.
     */
    @BindView(R.id.item_detail_container)
    View itemDetailContainer;
    @BindView(R.id.item_detail_view)
    ItemDetailView itemDetailView;
    /**
     * Container of the route detail; it may also carry a BottomSheetBehavior.
     */
    @BindView(R.id.route_detail_container)
    View routeDetailContainer;
    @BindView(R.id.route_detail_view)
    RouteDetailView routeDetailView;

    @BindView(R.id.events_list_layout)
    View eventsListLayout;
    @BindView(R.id.events_list_title)
    TextView eventsListTitle;
    @BindView(R.id.events_list_recycler_view)
    RecyclerView eventsListRecyclerView;
    /**
     * Created in initEventPlaceList and fed by showEventsList.
     */
    private EventsListAdapter eventsListAdapter;

    @BindView(R.id.exhibitors_list_layout)
    View exhibitorsListLayout;
    @BindView(R.id.stand_exhibitor_list_title)
    TextView exhibitorsListTitle;
    @BindView(R.id.stand_exhibitor_list_recycler_view)
    RecyclerView exhibitorsListRecyclerView;
    /**
     * Created in initExhibitorsList and fed by showStandExhibitors.
     */
    private StandAdapter standAdapter;

    /**
     * Shown while the user picks a route origin on the map.
     */
    @BindView(R.id.route_origin_selection_layout)
    View routeOriginSelectionLayout;
    /**
     * Enabled only through enableOriginSelectionAcceptButton; startOriginSelectionMode enables it
     * when a custom origin already exists.
     */
    @BindView(R.id.route_origin_selection_accept_button)
    Button routeOriginSelectionAcceptButton;

    /**
     * Built in onCreateView before setBuildingFloors or setListIndoorPois can reach it.
     */
    private IndoorPoisListAdapter indoorPoisListAdapter;

    // Presenter
    private IndoorMapPresenter presenter = new IndoorMapPresenter();

    // Building
    private ZaltarenBuilding building;
    /**
     * Set by the presenter; used both for the first camera fit and to place the floor plan ground
     * overlay.
     */
    private LatLngBounds buildingBounds = null;

    // Floors
    private List<ZaltarenLevel> floors = null;
    /**
     * Floor whose plan and POIs are shown; compared with the level of the current and custom
     * locations to show or hide their markers.
     */
    private ZaltarenLevel selectedFloor = null;
    /**
     * Floor to select once floors arrive; -1 means none, so setBuildingFloors leaves the selection
     * empty.
     */
    private int initFloorId = -1;
    /**
     * All POIs from the presenter; saved to the Bundle and searched by name in
     * restoreSelectedMarker.
     */
    private Map<Integer, List<IndoorPoi>> indoorPois = null;
    /**
     * POIs after search and category filtering, keyed by level id; the list of the selected floor
     * defines the order of indoorPoisMarkers. Not written to the saved state.
     */
    private Map<Integer, List<IndoorPoi>> filteredIndoorPois = null;
    /**
     * POI whose marker is highlighted; the camera is centred on it on the first map-ready.
     */
    private IndoorPoi selectedIndoorPoi = null;
    /**
     * POI whose content fills the detail panel; restoreViewState reopens the panel for it.
     */
    private IndoorPoi showedIndoorPoi = null;

    // Location
    private GoogleMap googleMap = null;
    /**
     * Latest location from updateCurrentLocation, or null when none is known.
     */
    private ZaltarenLocation currentLocation = null;
    /**
     * Marker for currentLocation; created or moved in updateCurrentLocation, removed when the
     * location becomes null.
     */
    private Marker currentLocationMarker = null;
    /**
     * Accuracy circle; exists only while the location radius is above zero.
     */
    private Circle currentLocationCircle = null;
    /**
     * When true, each location update moves the camera to the user and may switch the floor.
     */
    private boolean autocenter = false;
    /**
     * Plan image of the selected floor; replaced on each showBuildingFloorMap call.
     */
    private GroundOverlay floorGroundOverlay = null;
    /**
     * Entry i is the marker of POI i in filteredIndoorPois for the selected floor, as built by
     * showFloorIndoorPois.
     */
    private final List<Marker> indoorPoisMarkers = new ArrayList<>();
    /**
     * Marker currently drawn in its selected style, or null; restoreSelectedMarker redraws it
     * unselected.
     */
    private Marker selectedMarker = null;
    /**
     * Set true again by updateCurrentLocation before it switches floors while autocentering.
     */
    private boolean floorAutoselected = true; // Autoselect the current location floor
    /**
     * Saved; while true the search item and location FAB stay hidden and back press cancels the
     * mode.
     */
    private boolean originSelectionMode = false; // When getting a location to start a route form
    /**
     * Saved; while set, the accept button is enabled when the mode starts.
     */
    private IndoorLocation customLocation = null; // Location defined as a route origin
    /**
     * Default-style marker for customLocation, visible only on that location's floor.
     */
    private Marker customLocationMarker = null;

    // Navigation
    private IndoorRoute route = null;
    /**
     * Drawn route for the selected floor; removed before each redraw.
     */
    private Polyline routePolyline = null;
    /**
     * Marker at the point where the route changes floor, when MapUtils returns one.
     */
    private Marker routeFloorChangeMarker = null;

    // Filters
    private MenuItem searchItem = null;
    /**
     * Kept by the expand listener and saved, so onCreateOptionsMenu can expand the search again
     * after recreation.
     */
    private boolean searchExpanded = false;
    /**
     * Text last set by the presenter; saved and written back into the SearchView after it is
     * re-expanded.
     */
    private String filterText = "";
    /**
     * Only used to hand the saved categories to the filter view in restoreViewState.
     */
    private List<String> selectedPoiCategories = null;

    // Notifications
    private boolean notifyOnDestinationArrivedEnabled = true;
    /**
     * Reused across arrivals and looked up by tag after recreation.
     */
    private InfoDialogFragment destinationArrivedDialogFragment;

    // Others
    private boolean centerCameraOnMapReady = true;

    // Bottom sheets
    private BottomSheetBehavior itemDetailBottomSheetBehavior = null;
    /**
     * Null when the route container has no bottom sheet behaviour; onBackPressed checks it before
     * collapsing.
     */
    private BottomSheetBehavior routeBottomSheetBehavior = null;

    /**
     * Factories
     */

    public static IndoorMapFragment newInstance(ZaltarenBuilding building) {
        // The building is kept in a field rather than in fragment arguments, so after recreation
        // it depends on the "building" entry written by onSaveInstanceState.
        IndoorMapFragment fragment = new IndoorMapFragment();
        fragment.building = building;

        return fragment;
    }

    public static IndoorMapFragment newInstance(IndoorPoi indoorPoi) {
        // Opening on a POI selects it and shows its detail; initFloorId makes setBuildingFloors
        // pick the POI's floor, and onMapReady centres the camera on it.
        IndoorMapFragment fragment = new IndoorMapFragment();
        fragment.building = indoorPoi.getBuilding();
        fragment.selectedIndoorPoi = indoorPoi;
        fragment.showedIndoorPoi = indoorPoi;
        fragment.initFloorId = indoorPoi.getFloorId();

        return fragment;
    }

    /**
     * Lifecycle
     */

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Each key falls back to a default: booleans and filter text keep their current field
        // value, init_floor_id falls back to -1, and absent parcelables or lists come back as
        // null.
        if (savedInstanceState != null) {
            building = savedInstanceState.getParcelable("building");
            autocenter = savedInstanceState.getBoolean("autocenter", autocenter);
            floors = savedInstanceState.getParcelableArrayList("floors");
            Bundle bundleIndoorPois = savedInstanceState.getBundle("indoor_pois");
            if (bundleIndoorPois != null) {
                // Reverses CollectionUtils.toBundle from onSaveInstanceState; absent when no POIs
                // had loaded, leaving the field null.
                indoorPois = CollectionUtils.fromBundle(bundleIndoorPois);
            }
            selectedFloor = savedInstanceState.getParcelable("selected_floor");
            initFloorId = savedInstanceState.getInt("init_floor_id", -1);
            selectedIndoorPoi = savedInstanceState.getParcelable("selected_indoor_poi");
            showedIndoorPoi = savedInstanceState.getParcelable("showed_indoor_poi");
            originSelectionMode = savedInstanceState.getBoolean("origin_selection_mode", false);
            customLocation = savedInstanceState.getParcelable("custom_location");
            searchExpanded = savedInstanceState.getBoolean("search_expanded", false);
            filterText = savedInstanceState.getString("filter_text", filterText);
            route = savedInstanceState.getParcelable("route");
            selectedPoiCategories = savedInstanceState.getStringArrayList("selected_filter_poi_categories");
            notifyOnDestinationArrivedEnabled = savedInstanceState.getBoolean("notify_on_destination_arrived_enabled", notifyOnDestinationArrivedEnabled);
            centerCameraOnMapReady = savedInstanceState.getBoolean("center_camera_on_map_ready", centerCameraOnMapReady);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind fills the bound views and the resource fields, so it must come before
        // anything below touches them.
        View view = inflater.inflate(R.layout.fragment_indoor_map, container, false);
        // Needed for onCreateOptionsMenu to be called and the search and filter actions to appear.
        setHasOptionsMenu(true);
        ButterKnife.bind(this, view);

        // Attach view
        presenter.attachView(this);

        // Initialize
        presenter.initialize(building);

        // Setup bottom sheet
        initBottomSheet();

        // Setup list
        initIndoorPoisList();

        // Exhibitors list
        initExhibitorsList();

        // Event place list
        initEventPlaceList();

        // Init POI category filter
        poiCategoryFilterView.setOnFilterChangeListener(poiCategoryCodes -> presenter.onPoiCategoryFilterChange(poiCategoryCodes));

        // Building card
        buildingCard.setBuilding(building);
        buildingCard.setOnFloorSelectedListener(level -> presenter.onFloorSelected(level));

        // Restore view state
        restoreViewState();

        // Init indoor navigation FAB
        CoordinatorLayout.LayoutParams navigationLayoutParams = (CoordinatorLayout.LayoutParams) navigationFab.getLayoutParams();
        // Anchoring to the detail header keeps the navigation FAB attached to the panel as it
        // slides or expands.
        navigationLayoutParams.setAnchorId(R.id.item_detail_header);
        navigationFab.setLayoutParams(navigationLayoutParams);

        // Init indoor augmented reality FAB
        CoordinatorLayout.LayoutParams arLayoutParams = (CoordinatorLayout.LayoutParams) augmentedRealityFab.getLayoutParams();
        arLayoutParams.setAnchorId(R.id.item_detail_header);
        // Standard FAB margin on three sides and 84 dp on the right, offsetting this FAB from the
        // navigation FAB that shares the same anchor.
        int length = getResources().getDimensionPixelSize(R.dimen.fab_horizontal_margin);
        arLayoutParams.setMargins(
                length,
                length,
                ViewUtils.convertDpToPixels(getContext(), 84),
                length
        );
        augmentedRealityFab.setLayoutParams(arLayoutParams);

        // Restore dialog fragment listener
        destinationArrivedDialogFragment = (InfoDialogFragment) getChildFragmentManager().findFragmentByTag("fragment_dialog_route_destination_arrived");
        if (destinationArrivedDialogFragment != null) {
            destinationArrivedDialogFragment.setOnAffirmativeActionClickListener(clickedView -> presenter.onDestinationArrivedAffirmartiveActionClick());
        }

        return view;
    }

    /**
     * Reapplies restored fields to the freshly bound views without animation; setAutocenter is
     * called to retint the location FAB.
     */
    private void restoreViewState() {
        // Show detail
        if (showedIndoorPoi != null) {
            showDetail(showedIndoorPoi, false);
        }

        // Origin selection mode
        if (isOriginSelectionModeEnabled()) {
            startOriginSelectionMode(false);
        }

        // Autocenter
        setAutocenter(autocenter);

        // Filter categories
        poiCategoryFilterView.setSelectedPoiCategories(selectedPoiCategories);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Bundle needs ArrayList, so lists are copied; floors and POIs are only written when
        // loaded, and the selected categories come from the filter view rather than the field.
        outState.putParcelable("building", building);
        outState.putBoolean("autocenter", autocenter);
        if (floors != null) {
            outState.putParcelableArrayList("floors", new ArrayList<>(floors));
        }
        if (indoorPois != null) {
            outState.putBundle("indoor_pois", CollectionUtils.toBundle(indoorPois));
        }
        outState.putParcelable("selected_floor", selectedFloor);
        outState.putInt("init_floor_id", initFloorId);
        outState.putParcelable("selected_indoor_poi", selectedIndoorPoi);
        outState.putParcelable("showed_indoor_poi", showedIndoorPoi);
        outState.putBoolean("origin_selection_mode", originSelectionMode);
        outState.putParcelable("custom_location", customLocation);
        outState.putBoolean("search_expanded", searchExpanded);
        outState.putString("filter_text", filterText);
        outState.putParcelable("route", route);
        outState.putStringArrayList("selected_filter_poi_categories", new ArrayList<>(poiCategoryFilterView.getSelectedPoiCategories()));
        outState.putBoolean("notify_on_destination_arrived_enabled", notifyOnDestinationArrivedEnabled);
        outState.putBoolean("center_camera_on_map_ready", centerCameraOnMapReady);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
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
        // The presenter is detached before the map objects are dropped, and the map objects go
        // together with the view.
        presenter.detachView();
        clearMap();
    }

    /**
     * googleMap itself is kept; the references to markers and the overlay are set to null, so
     * later calls create new objects instead of updating removed ones.
     */
    private void clearMap() {
        if (googleMap != null) {
            googleMap.clear();

            selectedMarker = null;
            indoorPoisMarkers.clear();
            currentLocationMarker = null;
            floorGroundOverlay = null;
            customLocationMarker = null;
        }
    }

    /**
     * Options menu
     */

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate menu
        inflater.inflate(R.menu.menu_indoor_map, menu);

        // Init search action
        searchItem = menu.findItem(R.id.action_search);
        // Max width lets the expanded search take the full toolbar width.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke goes to the presenter, which does the filtering.
                presenter.onSearchTextChange(newText);

                return true;
            }
        });

        // Search item expand listener
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // The presenter is notified before the flag is set, so during the call
                // isSearchExpanded still returns false.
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

        // Restore state
        if (searchExpanded) {
            // The local copy is written back with setQuery(..., false), which sets the text
            // without submitting it.
            String filterText = this.filterText; // Store current filter text, as it can be affected by the expansion
            searchItem.expandActionView();
            searchView.setQuery(filterText, false);
        }

        // Show/hide depending on route/origin selection mode
        searchItem.setVisible(!isRouteModeEnabled() && !isOriginSelectionModeEnabled());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the filter action is handled here; other items go to the superclass.
        boolean handled;
        switch (item.getItemId()) {
            case R.id.action_filter:
                presenter.onFilterActionSelected();

                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * View
     */

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public void setBuildingBounds(LatLngBounds buildingBounds) {
        // Must be set before onMapReady and showBuildingFloorMap use it.
        this.buildingBounds = buildingBounds;
    }

    @Override
    public ZaltarenBuilding getBuilding() {
        return building;
    }

    @Override
    public void getMap() {
        // After recreation the child manager still holds the map fragment, so a new one is only
        // created, at zoom 18 over the building's coordinates, when none exists.
        CustomMapFragment mapFragment = (CustomMapFragment) getChildFragmentManager().findFragmentById(R.id.google_map);
        if (mapFragment == null) {
            LatLng initPosition = new LatLng(building.getLatitud(), building.getLongitud());
            mapFragment = CustomMapFragment.newInstance(
                    new GoogleMapOptions().camera(CameraPosition.fromLatLngZoom(initPosition, 18.0f)));
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.google_map, mapFragment)
                    .commit();
        }
        // Drag listener and async request are set on every call, also for a reused map fragment.
        mapFragment.setOnMapDragListener(this::onMapDrag);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Every map-drawing method checks googleMap, so nothing is drawn before this assignment.
        this.googleMap = googleMap;

        // Listeners
        googleMap.setOnMarkerClickListener(marker -> onMarkerClick(marker));
        googleMap.setOnMapClickListener(lng -> onMapClick(lng));
        googleMap.setOnMapLongClickListener(lng -> presenter.onMapLongClick(lng));

        // Map padding
        checkMapPadding();

        // The flag is saved, so the camera is positioned only on the first map-ready and not after
        // a rotation. Opened with a POI it centres on the POI; otherwise it fits the building
        // bounds with buildingCameraPadding.
        if (centerCameraOnMapReady) {
            // Center camera
            if (selectedIndoorPoi != null) {
                MapUtils.centerCamera(googleMap, selectedIndoorPoi, false);
            } else {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(buildingBounds, buildingCameraPadding));
            }

            centerCameraOnMapReady = false;
        }

        // Notify data is in place
        presenter.onMapReady(building, floors, indoorPois, route, poiCategoryFilterView.getSelectedPoiCategories());
    }

    /**
     * The clicked position is ignored; the presenter only needs to know the map was tapped.
     */
    final void onMapClick(LatLng latLng) {
        presenter.onMapClick();
    }

    final void onMapDrag() {
        presenter.onMapDrag();
    }

    /**
     * Markers other than POI markers (location, custom origin, floor change) give index -1 and are
     * ignored. For example, the third marker in indoorPoisMarkers maps to the third POI of the
     * selected floor's filtered list. Returning true consumes the click, so the map's default info
     * window and camera move do not happen.
     */
    final boolean onMarkerClick(Marker marker) {
        // Check if the click is over an indoor POI marker
        int i = indoorPoisMarkers.indexOf(marker);
        if (i >= 0 && selectedFloor != null) {
            List<IndoorPoi> floorIndoorPois = filteredIndoorPois.get(selectedFloor.getLevelId());
            if (floorIndoorPois != null && i < floorIndoorPois.size()) {
                presenter.onIndoorPoiMarkerClick(floorIndoorPois.get(i));
            }
        }

        return true;
    }

    @Override
    public void setBuildingFloors(List<ZaltarenLevel> floors) {
        // initFloorId is matched only while no floor is selected; if no level has that id,
        // selectedFloor stays null.
        this.floors = floors;

        buildingCard.setFloors(floors);

        if (selectedFloor == null && initFloorId >= 0) {
            for (ZaltarenLevel level : floors) {
                if (level.getLevelId() == initFloorId) {
                    selectedFloor = level;
                    break;
                }
            }
        }

        buildingCard.setSelectedFloor(selectedFloor);

        indoorPoisListAdapter.setFloors(floors);
    }

    @Override
    public List<ZaltarenLevel> getBuildingFloors() {
        return floors;
    }

    @Override
    public void selectBuildingFloor(int floorId) {
        for (ZaltarenLevel level : floors) {
            if (level.getLevelId() == floorId) {
                buildingCard.setSelectedFloor(level);
            }
        }
    }

    @Override
    public boolean isFloorAutoselected() {
        return floorAutoselected;
    }

    @Override
    public void setFloorAutoselected(boolean floorAutoselected) {
        this.floorAutoselected = floorAutoselected;
    }

    @Override
    public void setSelectedBuildingFloor(ZaltarenLevel level) {
        // After a floor change, marker visibility is recomputed. For example, with the user on
        // level 1 and level 2 selected, the location marker and circle are hidden.
        selectedFloor = level;

        // Only show current position marker if current position floor is the selected floor
        checkCurrentLocationFloor();
        checkCustomLocationFloor();
    }

    @Override
    public ZaltarenLevel getSelectedBuildingFloor() {
        return selectedFloor;
    }

    @Override
    public void showBuildingFloorMap(Bitmap plan) {
        // Remove previous floor map
        if (floorGroundOverlay != null) {
            floorGroundOverlay.remove();
        }

        // Add floor map
        if (googleMap != null) {
            floorGroundOverlay = googleMap.addGroundOverlay(MapUtils.getFloorGroundOverlay(plan, buildingBounds, building.getRotation()));
        }
    }

    @Override
    public void setIndoorPois(Map<Integer, List<IndoorPoi>> indoorPois) {
        // Stored only; markers and list are updated by separate presenter calls.
        this.indoorPois = indoorPois;
    }

    @Override
    public Map<Integer, List<IndoorPoi>> getIndoorPois() {
        return indoorPois;
    }

    @Override
    public void setFilteredIndoorPois(Map<Integer, List<IndoorPoi>> indoorPois) {
        // Replaces the map that drives marker order; showFloorIndoorPois must be called again to
        // match the markers.
        this.filteredIndoorPois = indoorPois;
    }

    @Override
    public Map<Integer, List<IndoorPoi>> getFilteredIndoorPois() {
        return filteredIndoorPois;
    }

    /**
     * selectedMarker is reset first because addIndoorPoiMarker sets it again for the marker that
     * matches the selection.
     */
    @Override
    public void showFloorIndoorPois(int floorId) {
        // Clear previous selection and markers
        selectedMarker = null;
        for (Marker marker : indoorPoisMarkers) {
            marker.remove();
        }
        indoorPoisMarkers.clear();

        // Create new markers
        if (filteredIndoorPois != null) {
            List<IndoorPoi> list = filteredIndoorPois.get(floorId);
            if (list != null) {
                for (IndoorPoi indoorPoi : list) {
                    // Markers are added in list order, keeping marker index i equal to POI index
                    // i.
                    indoorPoisMarkers.add(addIndoorPoiMarker(indoorPoi));
                }
            }
        }
    }

    /**
     * The old marker is restored before the field changes, because restoreSelectedMarker reads the
     * previous selectedIndoorPoi. Passing null only clears the highlight.
     */
    @Override
    public void setSelectedIndoorPoi(IndoorPoi indoorPoi) {
        // Update selected marker
        restoreSelectedMarker();
        if (selectedFloor != null && filteredIndoorPois != null && indoorPoi != null) {
            List<IndoorPoi> list = filteredIndoorPois.get(selectedFloor.getLevelId());
            if (list != null) {
                int i = list.indexOf(indoorPoi);
                // The bound check skips the highlight when the marker list is shorter than the POI
                // list, such as before the map is ready.
                if (i >= 0 && i < indoorPoisMarkers.size()) {
                    selectedMarker = indoorPoisMarkers.get(i);
                    MapUtils.updatePoiMarker(getContext(), selectedMarker, indoorPoi.getCategoryCode(), true);
                }
            }
        }

        this.selectedIndoorPoi = indoorPoi;
    }

    @Override
    public IndoorPoi getSelectedIndoorPoi() {
        return selectedIndoorPoi;
    }

    /**
     * The highlighted marker can belong to the selected POI's event place, so when that place is
     * found by name in indoorPois, its category chooses the icon; otherwise the selected POI's own
     * category does.
     */
    private void restoreSelectedMarker() {
        if (selectedMarker != null && selectedIndoorPoi != null) {
            IndoorPoi indoorPoi = null;
            if (selectedIndoorPoi.getEventPlace() != null) {
                indoorPoi = ZaltarenSdkHandler.getIndoorPoiByName(indoorPois, selectedIndoorPoi.getEventPlace());
            }
            MapUtils.updatePoiMarker(getContext(), selectedMarker, indoorPoi == null ? selectedIndoorPoi.getCategoryCode() : indoorPoi.getCategoryCode(), false);
        }

        selectedMarker = null;
    }

    /**
     * The content is set before showDetail so the panel has its final size when it appears.
     */
    @Override
    public void showDetail(IndoorPoi indoorPoi, boolean animated) {
        // Set content
        itemDetailView.setIndoorPoi(indoorPoi);
        ViewUtils.relayoutChildren(itemDetailView);

        showedIndoorPoi = indoorPoi;

        showDetail(animated);
    }

    /**
     * Animations only run when the container was hidden; when it is already visible only the
     * padding is rechecked. The non-animated path sets the content again from showedIndoorPoi,
     * because it is used right after view creation.
     */
    private void showDetail(boolean animated) {
        // Show container
        if (itemDetailContainer.getVisibility() != View.VISIBLE) {
            if (animated) {
                AnimationUtils.performSlideInBottomAnimation(getContext(), itemDetailContainer);
                AnimationUtils.performTranslationAnimation(locationFab, mapFabTranslationX, 0, animationMediumDuration);

            } else {
                // Show content without animation
                itemDetailContainer.setVisibility(View.VISIBLE);
                // A duration of 0 moves the FAB to its shifted position immediately.
                AnimationUtils.performTranslationAnimation(locationFab, mapFabTranslationX, 0, 0);
                itemDetailView.setIndoorPoi(showedIndoorPoi);
                ViewUtils.relayoutChildren(itemDetailView);
            }

            // Show navigation FAB
            AnimationUtils.performGrowAndSlideInBottomAnimation(getContext(), navigationFab);

            // Show AR FAB
            AnimationUtils.performGrowAndSlideInBottomAnimation(getContext(), augmentedRealityFab);
        }

        // Map padding if visible
        checkMapPadding();
    }

    /**
     * When a bottom sheet exists it is collapsed and scrolled to the top, so the next showDetail
     * opens it in the collapsed state.
     */
    @Override
    public void hideDetail(boolean animated) {
        // Hide container
        if (itemDetailContainer.getVisibility() == View.VISIBLE) {
            if (animated) {
                AnimationUtils.performSlideOutBottomAnimation(getContext(), itemDetailContainer);
                AnimationUtils.performTranslationToOriginAnimation(locationFab, animationMediumDuration);

            } else {
                itemDetailContainer.setVisibility(View.GONE);
                AnimationUtils.performTranslationToOriginAnimation(locationFab, 0);
            }

            // Hide navigation FAB
            AnimationUtils.performShrinkAndSlideOutBottomAnimation(getContext(), navigationFab);

            // Hide AR FAB
            AnimationUtils.performShrinkAndSlideOutBottomAnimation(getContext(), augmentedRealityFab);

            // Hide bottom sheet
            if (itemDetailBottomSheetBehavior != null) {
                itemDetailView.scrollToTop();
                itemDetailBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }

        // Map padding on container hidden
        checkMapPadding();
    }

    /**
     * Delegates with no rotation; the force flag is passed through to MapUtils.
     */
    @Override
    public void centerCamera(LatLng position, boolean force) {
        MapUtils.centerCamera(googleMap, position, null, force);
    }

    @OnClick(R.id.location_fab)
    void onLocationButtonClick() {
        presenter.onLocationButtonClick();
    }

    /**
     * Returns the new state so the caller can react to it.
     */
    @Override
    public boolean toggleAutocenter() {
        setAutocenter(!autocenter);

        return autocenter;
    }

    /**
     * Turning autocenter on moves the camera at once when the map and a location are known;
     * turning it off only retints the FAB.
     */
    @Override
    public void setAutocenter(boolean autocenter) {
        this.autocenter = autocenter;
        if (autocenter) {
            // Location fab
            locationFab.setColorFilter(colorPrimary);

            // Center camera
            if (googleMap != null && currentLocation != null) {
                // The second argument is a Float, so this calls the rotation overload
                // centerCamera(LatLng, Float), not the public (LatLng, boolean) one.
                centerCamera(ZaltarenSdkHandler.getOutdoorPosition(currentLocation, building), ZaltarenSdkHandler.getLocationRotation(currentLocation, building));
            }
        } else {
            locationFab.setColorFilter(colorIconDefault);
        }
    }

    /**
     * Locations are ignored until the map is ready, but currentLocation is still stored.
     */
    @Override
    public void updateCurrentLocation(ZaltarenLocation location) {
        currentLocation = location;

        if (googleMap != null) {
            if (location != null) {
                // Location fab
                locationFab.setImageResource(R.drawable.ic_crosshairs_gps_grey600_24dp);

                // Marker
                LatLng position = ZaltarenSdkHandler.getOutdoorPosition(location, building);
                Float rotation = ZaltarenSdkHandler.getLocationRotation(location, building);
                // A zero validTransition recreates the marker instead of animating it, so a jump
                // to a far point is not animated.
                if (currentLocationMarker != null && location.validTransition != 0) {
                    moveCurrentLocationMarker(position, rotation, location.radius);
                } else {
                    addCurrentLocationMarker(position, rotation, location.radius);
                }
                checkCurrentLocationFloor();

                // Center camera
                if (autocenter) {
                    // If the user is on another floor than the one shown, the floor is switched
                    // through the card, marked as autoselected first.
                    if (selectedFloor != null && selectedFloor.getLevelId() != location.level) {
                        // Select location floor
                        setFloorAutoselected(true);
                        selectBuildingFloor(location.level);
                    }

                    centerCamera(position, rotation);
                }

            } else if (currentLocationMarker != null) {
                // A lost location turns autocenter off and removes the marker and circle; nothing
                // happens if no marker had been drawn.
                locationFab.setImageResource(R.drawable.ic_location_off_grey600_24dp);
                setAutocenter(false);
                currentLocationMarker.remove();
                currentLocationMarker = null;
                if (currentLocationCircle != null) {
                    currentLocationCircle.remove();
                }
                currentLocationCircle = null;
            }
        }
    }

    /**
     * Zoom 21 on the position; with a rotation the bearing is rotation + 90 and tilt 45, so a
     * rotation of 30 gives bearing 120. Without rotation the builder's default bearing and tilt
     * are used.
     */
    private void centerCamera(LatLng position, Float rotation) {
        CameraPosition.Builder cpb = CameraPosition.builder()
                .target(position)
                .zoom(21.0f);
        if (rotation != null) {
            cpb.bearing(rotation + 90)
                    .tilt(45);
        }
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cpb.build()), moveLocationMarkerDuration, null);
    }

    /**
     * ROUTE START ORIGIN SELECTION MODE
     */

    @Override
    public void startOriginSelectionMode(boolean animated) {
        // Enable accept button if custom location is already set
        enableOriginSelectionAcceptButton(customLocation != null);

        // Update flag
        originSelectionMode = true;

        // Hide previous selection details
        hideDetail(animated);

        // Show origin selection layout
        if (animated) {
            // The check avoids replaying the slide-in when the layout is already showing.
            if (routeOriginSelectionLayout.getVisibility() != View.VISIBLE) {
                AnimationUtils.performSlideInBottomAnimation(getContext(), routeOriginSelectionLayout);
            }


            // Hide location FAB
            if (locationFab.isShown()) {
                locationFab.hide();
            }
        } else {
            routeOriginSelectionLayout.setVisibility(View.VISIBLE);
            locationFab.setVisibility(View.GONE);
        }

        // Hide search
        if (searchItem != null) {
            searchItem.setVisible(false);
        }
    }

    /**
     * Reverses startOriginSelectionMode and re-shows the POI detail with whatever content it last
     * held.
     */
    @Override
    public void stopOriginSelectionMode() {
        // Update flag
        originSelectionMode = false;

        // Hide accept layout
        if (routeOriginSelectionLayout.getVisibility() != View.GONE) {
            AnimationUtils.performSlideOutBottomAnimation(getContext(), routeOriginSelectionLayout);
        }

        // Show location FAB
        if (!locationFab.isShown()) {
            locationFab.show();
        }

        // Show search
        if (searchItem != null) {
            searchItem.setVisible(true);
        }

        // Show previous selection
        showDetail(true);
    }

    @Override
    public boolean isOriginSelectionModeEnabled() {
        return originSelectionMode;
    }

    @Override
    public void enableOriginSelectionAcceptButton(boolean enable) {
        // Called by the presenter as the custom origin is set or cleared.
        routeOriginSelectionAcceptButton.setEnabled(enable);
    }

    @Override
    public void emphasiseOriginSelectionInstructions() {
        // Shakes the instructions, for example when accept is pressed without an origin.
        AnimationUtils.performShakeAnimation(getContext(), routeOriginSelectionLayout);
    }

    @Override
    public ZaltarenLocation getCurrentLocation() {
        return currentLocation;
    }

    @Override
    public IndoorLocation getCustomLocation() {
        return customLocation;
    }

    @Override
    public void setCustomLocation(IndoorLocation location) {
        customLocation = location;
    }

    /**
     * Draws the origin and applies the floor rule at once, so an origin on another floor is
     * hidden.
     */
    @Override
    public void showCustomLocation() {
        if (customLocation != null) {
            addCustomLocationMarker(customLocation);
            checkCustomLocationFloor();
        }
    }

    @Override
    public void deleteCustomLocation() {
        // The marker is removed together with the location, so no stale origin stays on the map.
        customLocation = null;
        if (customLocationMarker != null) {
            customLocationMarker.remove();
            customLocationMarker = null;
        }
    }

    @OnClick(R.id.route_origin_selection_accept_button)
    public void onOriginSelectionAcceptButtonClick() {
        presenter.onOriginSelectionAccepted();
    }

    @OnClick(R.id.route_origin_selection_cancel_button)
    public void onOriginSelectionCancelButtonClick() {
        presenter.onOriginSelectionCanceled();
    }

    /**
     * Does nothing before the map is ready; checkCustomLocationFloor creates the marker later when
     * it finds none.
     */
    private void addCustomLocationMarker(IndoorLocation location) {
        if (googleMap != null) {
            // Remove previous
            if (customLocationMarker != null) {
                customLocationMarker.remove();
            }

            // Create marker
            customLocationMarker = googleMap.addMarker(new MarkerOptions()
                    .position(location.getPosition()));
        }
    }

    /**
     * CURRENT LOCATION
     */

    private void addCurrentLocationMarker(LatLng position, Float bearing, float radius) {
        // Remove previous current location marker
        if (currentLocationMarker != null) {
            currentLocationMarker.remove();
        }

        // Create marker
        MarkerOptions markerOptions = MapUtils.createCurrentLocationMarker(position, bearing);
        currentLocationMarker = googleMap.addMarker(markerOptions);

        // Add accuracy circle
        if (currentLocationCircle != null) {
            currentLocationCircle.remove();
        }
        if (radius > 0) {
            currentLocationCircle = googleMap.addCircle(MapUtils.getLocationAccuracyCircle(getContext(), position, radius));
        } else {
            currentLocationCircle = null;
        }
    }

    private void moveCurrentLocationMarker(LatLng position, Float bearing, float radius) {
        // Move circle
        if (radius > 0) {
            if (currentLocationCircle == null) {
                currentLocationCircle = googleMap.addCircle(MapUtils.getLocationAccuracyCircle(getContext(), position, radius));
            }
        } else {
            if (currentLocationCircle != null) {
                currentLocationCircle.remove();
                currentLocationCircle = null;
            }
        }

        // Move marker
        MapAnimationUtils.animateCurrentLocation(currentLocationMarker, currentLocationCircle, position, radius, moveLocationMarkerDuration);

        // Bearing
        MapUtils.rotateCurrentLocationMarker(currentLocationMarker, bearing);
    }

    /**
     * INDOOR POI
     */

    private Marker addIndoorPoiMarker(@NonNull IndoorPoi indoorPoi) {

        // A marker is highlighted when its POI equals the selection, or, for a selection with
        // stands, when its name equals the first stand, otherwise when it equals the selection's
        // event place. For example, an exhibitor whose first stand is "A12" highlights the POI
        // named "A12".
        boolean selected = indoorPoi.equals(selectedIndoorPoi);
        if (!selected && selectedIndoorPoi != null) {
            if (!selectedIndoorPoi.getStands().isEmpty()) {
                selected = indoorPoi.getName().equals(selectedIndoorPoi.getStands().get(0));
            } else {
                selected = indoorPoi.getName().equals(selectedIndoorPoi.getEventPlace());
            }
        }

        // Marker alpha
        float alpha = isRouteModeEnabled() && !selected ? 0.75f : 1;

        // Marker
        Marker marker = googleMap.addMarker(MapUtils.getIndoorPoiMarker(getContext(), indoorPoi, building, selected, alpha));
        if (selected) {
            selectedMarker = marker;
        }

        return marker;
    }

    /**
     * With no floor selected the location marker and circle are hidden.
     */
    private void checkCurrentLocationFloor() {
        if (currentLocation != null) {
            // Current location on the same floor?
            boolean currentLocationOnSameFloor = selectedFloor != null && currentLocation.level == selectedFloor.getLevelId();

            // Current location marker visible only at the same floor
            if (currentLocationMarker != null) {
                currentLocationMarker.setVisible(currentLocationOnSameFloor);
            }
            if (currentLocationCircle != null) {
                currentLocationCircle.setVisible(currentLocationOnSameFloor);
            }
        }
    }

    /**
     * Creates the marker lazily, then shows it only when the origin's floor id equals the selected
     * level id.
     */
    private void checkCustomLocationFloor() {
        if (customLocation != null) {
            // Initialize marker if not created
            if (customLocationMarker == null) {
                addCustomLocationMarker(customLocation);
            }

            // Custom location marker visible only at the same floor
            if (customLocationMarker != null) {
                customLocationMarker.setVisible(selectedFloor != null && customLocation.getFloorId() == selectedFloor.getLevelId());
            }
        }
    }

    /**
     * NAVIGATION
     */

    @OnClick(R.id.navigation_fab)
    void onNavigationButtonClick() {
        presenter.onNavigationButtonClick();
    }

    @OnClick(R.id.augmented_reality_fab)
    void onAugmentedRealityButtonClick() {
        presenter.onAugmentedRealityButtonClick();
    }

    /**
     * Setting or clearing the route re-dims the markers; with null all return to full opacity.
     */
    @Override
    public void setRoute(IndoorRoute route) {
        this.route = route;

        // Update markers alpha
        setMarkersAlpha();
    }

    @Override
    public IndoorRoute getRoute() {
        return route;
    }

    @Override
    public void removeRoute() {
        // Order matters: the route panel and origin go first, setRoute(null) restores marker
        // alpha, the drawn route is removed, and the POI detail returns.
        hideRouteDetail();
        deleteCustomLocation();
        setRoute(null);
        removeRouteFromMap();
        showDetail(true);
    }

    @Override
    public boolean isRouteModeEnabled() {
        // Route mode means a route object is held; it drives padding, dimming, search visibility
        // and back handling.
        return route != null;
    }

    @Override
    public void showRouteDetail(IndoorRoute route, boolean animated) {
        // Hide POI detail only if bottom sheet is configured
        if (itemDetailBottomSheetBehavior != null) {
            // Without a bottom sheet the POI detail is left as it is.
            hideDetail(animated);
        }

        // Calculate animations duration
        int duration = 0;
        if (animated) {
            duration = animationMediumDuration;
        }

        // Show detail view
        if (routeDetailContainer.getVisibility() != View.VISIBLE) {
            if (animated) {
                AnimationUtils.performSlideInBottomAnimation(getContext(), routeDetailContainer);
            } else {
                routeDetailContainer.setVisibility(View.VISIBLE);
            }
            // The FAB shift runs only when the container was hidden, immediately when not
            // animated.
            AnimationUtils.performTranslationAnimation(locationFab, mapFabTranslationX, 0, duration);
        }

        // Update content
        routeDetailView.setRoute(route);
        // Listeners are set again on every call, replacing earlier ones.
        routeDetailView.setOnWalkingButtonClickListener(clickedView -> presenter.onWalkingButtonClick());
        routeDetailView.setOnReducedMobilityButtonClickListener(clickedView -> presenter.onReducedMobilityButtonClick());

        // Map padding
        checkMapPadding();

        // Hide searchItem
        if (searchItem != null) {
            searchItem.setVisible(false);
        }
    }

    private void hideRouteDetail() {
        if (routeDetailContainer.getVisibility() == View.VISIBLE) {
            AnimationUtils.performSlideOutBottomAnimation(getContext(), routeDetailContainer);
        }

        // Show searchItem
        if (searchItem != null) {
            searchItem.setVisible(true);
        }
    }

    /**
     * Same dimming rule as addIndoorPoiMarker, but by selectedMarker instead of POI matching.
     */
    private void setMarkersAlpha() {
        if (googleMap != null) {
            for (Marker marker : indoorPoisMarkers) {
                // In route mode, dim every marker but the selected one
                marker.setAlpha(isRouteModeEnabled() && !marker.equals(selectedMarker) ? 0.75f : 1);
            }
        }
    }

    /**
     * The old route is removed first; an empty point list leaves nothing drawn. The floor-change
     * marker needs selectedFloor and route, so they must be set before a non-empty route is drawn.
     */
    @Override
    public void showFloorRoute(List<LatLng> points, boolean centerCamera) {
        if (googleMap != null) {
            // Remove previous route
            removeRouteFromMap();

            // Draw new route
            if (!points.isEmpty()) {
                // Route
                PolylineOptions polylineOptions = new PolylineOptions().addAll(points)
                        .color(colorRoutePolyline);
                routePolyline = googleMap.addPolyline(polylineOptions);

                // Floor change marker
                MarkerOptions floorChangeMarkerOptions = MapUtils.getRouteFloorChangeMarker(points, selectedFloor.getLevel(), route.getDestinationFloor());
                if (floorChangeMarkerOptions != null) {
                    routeFloorChangeMarker = googleMap.addMarker(floorChangeMarkerOptions);
                }

                // Center camera
                if (!autocenter && centerCamera) {
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(MapUtils.getBounds(points), mapCameraUpdatePadding));
                }
            }
        }
    }

    /**
     * References are cleared even when the map is not ready, so the next draw starts clean.
     */
    private void removeRouteFromMap() {
        if (googleMap != null) {
            if (routePolyline != null) {
                routePolyline.remove();
            }

            if (routeFloorChangeMarker != null) {
                routeFloorChangeMarker.remove();
            }
        }

        routePolyline = null;
        routeFloorChangeMarker = null;
    }

    /**
     * SEARCH, FILTERING AND LISTS
     */

    private void initIndoorPoisList() {
        // Init recycler view
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Vertical list; clicks go to the presenter with the POI.
        indoorPoisListRecyclerView.setLayoutManager(layoutManager);

        // Init adapter
        indoorPoisListAdapter = new IndoorPoisListAdapter(getContext(), poi -> presenter.onIndoorPoisListItemClick(poi));
        indoorPoisListRecyclerView.setAdapter(indoorPoisListAdapter);

    }

    private void initExhibitorsList() {
        // Init recycler view
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        exhibitorsListRecyclerView.setLayoutManager(layoutManager);

        // Init adapter
        standAdapter = new StandAdapter(getContext(), (stand, exhibitor) -> presenter.onExhibitorsListItemClick(stand, exhibitor));
        // Clicks pass both the stand and the exhibitor to the presenter.
        exhibitorsListRecyclerView.setAdapter(standAdapter);
    }

    private void initEventPlaceList() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        eventsListRecyclerView.setLayoutManager(layoutManager);

        // Init adapter
        eventsListAdapter = new EventsListAdapter(getContext(), event -> presenter.onEventsListItemClick(event));
        // Clicks pass the chosen event to the presenter.
        eventsListRecyclerView.setAdapter(eventsListAdapter);
    }

    @Override
    public void setFilterText(String filter) {
        // Only stored for saving and restoring; the SearchView text is not changed here.
        filterText = filter;
    }

    @Override
    public String getFilterText() {
        return filterText;
    }

    @Override
    public void setListIndoorPois(Map<Integer, List<IndoorPoi>> indoorPois) {
        // Passes the POI map straight to the adapter.
        indoorPoisListAdapter.setIndoorPois(indoorPois);
    }

    @Override
    public void showIndoorPoisList() {
        indoorPoisListLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideIndoorPoisList() {
        indoorPoisListLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean isSearchExpanded() {
        return searchExpanded;
    }

    @Override
    public void collapseSearch() {
        if (searchItem != null) {
            // Collapsing fires the collapse listener, which tells the presenter and clears
            // searchExpanded.
            searchItem.collapseActionView();
        }
    }

    @Override
    public void showStandExhibitors(IndoorPoi stand, List<IndoorPoi> exhibitors) {
        // Update title
        exhibitorsListTitle.setText(stand.getName());

        // Show layout
        exhibitorsListLayout.setVisibility(View.VISIBLE);

        // Update adapter
        standAdapter.setExhibitors(stand, exhibitors);
    }

    @Override
    public void hideStandExhibitors() {
        exhibitorsListLayout.setVisibility(View.GONE);
    }

    @Override
    public void toogleFilterDrawer() {
        // Drawer on the END side; opening and closing also go through the methods below.
        if (isFilterDrawerOpen()) {
            closeFilterDrawer();
        } else {
            openFilterDrawer();
        }
    }

    private boolean isFilterDrawerOpen() {
        return drawerLayout.isDrawerOpen(Gravity.END);
    }

    private void openFilterDrawer() {
        drawerLayout.openDrawer(Gravity.END);
    }

    @Override
    public void closeFilterDrawer() {
        drawerLayout.closeDrawer(Gravity.END);
    }

    @Override
    public void setFilterPoiCategories(List<String> categories) {
        poiCategoryFilterView.setPoiCategories(categories);
    }

    @Override
    public List<String> getSelectedFilterPoiCategories() {
        return poiCategoryFilterView.getSelectedPoiCategories();
    }

    @Override
    public void showEventsList(IndoorPoi eventPlace) {
        // Update title
        eventsListTitle.setText(eventPlace.getName());

        // Show layout
        eventsListLayout.setVisibility(View.VISIBLE);

        // Update adapter
        eventsListAdapter.setEventPlace(eventPlace);
    }

    @Override
    public void hideEventsList() {
        eventsListLayout.setVisibility(View.GONE);
    }

    /**
     * BOTTOM SHEET
     */

    private void initBottomSheet() {
        // Detail
        try {
            // BottomSheetBehavior.from throws IllegalArgumentException when the view's layout
            // params have no such behaviour; then the field stays null and callers treat the panel
            // as a plain view.
            itemDetailBottomSheetBehavior = BottomSheetBehavior.from(itemDetailContainer);
            setBottomSheetCallback(itemDetailBottomSheetBehavior);
            itemDetailView.setOnHeaderClickListener(view -> {
                // Tapping the header only expands a collapsed sheet and switches the FAB colours
                // at once, before the state callback fires.
                if (itemDetailBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    itemDetailBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    changeBuildingDetailColors(false);
                }
            });
        } catch (IllegalArgumentException e) {
            // Detail container has no bottom sheet behavior
            itemDetailBottomSheetBehavior = null;
        }

        // Route
        try {
            // The route sheet gets no state callback, only header-tap expansion.
            routeBottomSheetBehavior = BottomSheetBehavior.from(routeDetailContainer);
            routeDetailView.setOnHeaderClickListener(view -> {
                if (routeBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    routeBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
        } catch (IllegalArgumentException e) {
            // Route container has no bottom sheet behavior
            routeBottomSheetBehavior = null;
        }
    }

    private void setBottomSheetCallback(BottomSheetBehavior bottomSheetBehavior) {
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                try {
                    // Dragging and expanded use the expanded colours, collapsed uses the shrinked
                    // ones; other states leave colours as they are. Exceptions are swallowed so a
                    // callback cannot crash the fragment.
                    switch (newState) {
                        case BottomSheetBehavior.STATE_DRAGGING:
                        case BottomSheetBehavior.STATE_EXPANDED:
                            changeBuildingDetailColors(false);
                            break;
                        case BottomSheetBehavior.STATE_COLLAPSED:
                            changeBuildingDetailColors(true);
                            break;
                    }
                } catch (Exception e) {
                    // Ignored
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                try {
                    // slideOffset runs from 0 when collapsed to 1 when expanded and drives the
                    // header image offset.
                    itemDetailView.setImageOffset(slideOffset);
                    ViewUtils.relayoutChildren(itemDetailView);
                } catch (Exception e) {
                    // Ignored
                }
            }
        });
    }

    /**
     * Collapsed gives the navigation FAB a primary background and light icon; otherwise primary
     * icon on a light background; the header colours follow the same flag.
     */
    private void changeBuildingDetailColors(boolean shrinked) {
        if (!shrinked) {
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

        itemDetailView.changeHeaderColors(shrinked);
    }

    /**
     * MAP PADDING
     */

    private void checkMapPadding() {
        // Route mode wins over the detail panel. For example, with a route and the detail both
        // visible the bottom padding is mapPaddingBottomRouteMode; with neither, all padding is 0.
        if (googleMap != null) {
            if (isRouteModeEnabled()) {
                googleMap.setPadding(0, 0, mapPaddingRight, mapPaddingBottomRouteMode);
            } else if (itemDetailContainer.getVisibility() == View.VISIBLE) {
                googleMap.setPadding(0, 0, mapPaddingRight, mapPaddingBottom);
            } else {
                googleMap.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * BaseFragment
     */

    @Override
    public Context getApplicationContext() {
        // The application context avoids holding the fragment's context.
        return getContext().getApplicationContext();
    }

    @Override
    public void showLoading(boolean show) {
        // Shows or hides the loading overlay.
        loadingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showErrorGettingFloors() {
        // Stays until the user acts; the action asks the presenter to retry loading floors.
        Snackbar.make(coordinatorLayout, R.string.indoor_map_error_getting_floors, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.indoor_map_error_getting_floors_action, view -> presenter.onErrorGettingFloorsActionClick())
                .show();
    }

    @Override
    public void showErrorGettingFloorMap() {
        // A floor map failure gets no retry action.
        Snackbar.make(coordinatorLayout, R.string.indoor_map_error_getting_floor_map, Snackbar.LENGTH_LONG)
                .show();
    }

    @Override
    public void showErrorGettingIndoorPois() {
        // Indefinite, with an action that asks the presenter to retry loading POIs.
        Snackbar.make(coordinatorLayout, R.string.indoor_map_error_getting_indoor_pois, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.indoor_map_error_getting_indoor_pois_action, view -> presenter.onErrorGettingIndoorPoisActionClick())
                .show();
    }

    @Override
    public void showErrorGettingRoute() {
        Snackbar.make(coordinatorLayout, R.string.indoor_map_error_getting_route, Snackbar.LENGTH_LONG)
                .show();
    }

    @Override
    public void showUserNotInBuilding() {
        Snackbar.make(coordinatorLayout, R.string.indoor_map_user_not_in_building, Snackbar.LENGTH_LONG)
                .show();
    }

    @Override
    public void showNoMatchesFoundMessage() {
        // No action button is offered for an empty search result.
        emptyListView.setTitle(getString(R.string.indoor_map_list_no_matches_message_title));
        emptyListView.setSubtitle(getString(R.string.indoor_map_list_no_matches_message_subtitle));
        emptyListView.setAction(null, null);
        emptyListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoMatchesFoundMessage() {
        emptyListView.setVisibility(View.GONE);
    }

    /**
     * NOTIFY DESTINATION ARRIVED
     */

    @Override
    public boolean isNotifyOnDestinationArrivedEnabled() {
        // Saved, so the choice survives recreation.
        return notifyOnDestinationArrivedEnabled;
    }

    @Override
    public void setNotifyOnDestinationArrivedEnabled(boolean enabled) {
        notifyOnDestinationArrivedEnabled = enabled;
    }

    @Override
    public void notifyDestinationArrived() {
        // Built once and reused; the tag matches the lookup in onCreateView.
        if (destinationArrivedDialogFragment == null) {

            destinationArrivedDialogFragment = InfoDialogFragment.newInstance(getString(R.string.route_destination_arrived_title), getString(R.string.route_destination_arrived_description))
                    .setDismissiveAction(getString(R.string.route_destination_arrived_dismissive_action))
                    .setAffirmativeAction(getString(R.string.route_destination_arrived_affirmative_action))
                    .setOnAffirmativeActionClickListener(clickedView -> presenter.onDestinationArrivedAffirmartiveActionClick());
        }

        // Skipped when already added, so repeated arrival events do not stack dialogs.
        if (!destinationArrivedDialogFragment.isAdded()) {
            destinationArrivedDialogFragment.show(getChildFragmentManager(), "fragment_dialog_route_destination_arrived");
        }
    }

    /**
     * BackPressed
     */

    @Override
    public boolean onBackPressed() {
        // Handles the innermost open layer first: filter drawer, origin selection, exhibitors
        // list, events list, route, then POI detail; only when none is open does the superclass
        // handle it.
        boolean handled = true;

        if (isFilterDrawerOpen()) {
            closeFilterDrawer();
        } else if (isOriginSelectionModeEnabled()) {
            presenter.onOriginSelectionCanceled();
        } else if (exhibitorsListLayout.getVisibility() == View.VISIBLE) {
            hideStandExhibitors();
        } else if (eventsListLayout.getVisibility() == View.VISIBLE) {
            hideEventsList();
        } else if (route != null) {
            // An expanded route sheet is collapsed first; a second press removes the route.
            if (routeBottomSheetBehavior != null && routeBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                routeBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else {
                removeRoute();
            }
        } else if (itemDetailContainer != null && itemDetailContainer.getVisibility() == View.VISIBLE) {
            // An expanded detail sheet is collapsed first; the next press hides the detail and
            // clears both the shown and selected POI.
            if (itemDetailBottomSheetBehavior != null && itemDetailBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                itemDetailView.scrollToTop();
                itemDetailBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else {
                hideDetail(true);
                showedIndoorPoi = null;
                setSelectedIndoorPoi(null);
            }
        } else {
            handled = super.onBackPressed();
        }

        return handled;
    }

}
