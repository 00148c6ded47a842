/*
 * Runs the indoor map through floors, category filters, point selection, search, positioning and
 * routing, starting each test from the outdoor map's first building. The fields hold the activity
 * controller, its activity, the indoor map and, once started, the positioning service. leave tears
 * all of these down after each test. Positioning is faked in two steps: startPositioning builds
 * the service the location button asked to start. hear then feeds Wi-Fi scan results to the
 * context the SDK's location components hold, and broadcasts that results are available. The map's
 * floor, position, "not in this building" message and route arrival all follow from those scans.
 */
package com.priradex.eilo.ui.indoor_map;

import static com.priradex.eilo.ui.Drive.click;
import static com.priradex.eilo.ui.Drive.content;
import static com.priradex.eilo.ui.Drive.dialog;
import static com.priradex.eilo.ui.Drive.row;
import static com.priradex.eilo.ui.Drive.start;
import static com.priradex.eilo.ui.Drive.text;
import static com.priradex.eilo.ui.Drive.touchMap;
import static com.priradex.eilo.ui.Drive.until;
import static com.priradex.eilo.ui.outdoor_map.OutdoorMapFragmentTest.tapBuilding;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.priradex.eilo.R;
import com.priradex.eilo.data.model.IndoorPoi;
import com.priradex.eilo.ui.main.MainActivity;
import com.priradex.eilo.ui.outdoor_map.OutdoorMapFragment;
import com.priradex.eilo.util.ZaltarenSdkHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import es.zaltaren.sdk.location.sensor.LocationComponents;
import es.zaltaren.sdk.v1.ZaltarenService;

@RunWith(RobolectricTestRunner.class)
public class IndoorMapFragmentTest {

    /**
     * Fragment tag of the dialog shown when a route reaches its destination; dialog finds it by
     * this tag.
     */
    private static final String ARRIVED = "fragment_dialog_route_destination_arrived";

    private ActivityController<MainActivity> app;
    private MainActivity main;
    private IndoorMapFragment map;
    private ServiceController<ZaltarenService> positioning;

    /** The user leaves the app: positioning stops, and the service with it, for the next test to start its own. */
    @After
    public void leave() {
        // The activity goes through pause, stop and destroy in that order, as when the user leaves
        // the app.
        app.pause().stop().destroy();
        // positioning stays null in tests that never call startPositioning.
        if (positioning != null) positioning.destroy();
    }

    /** From the outdoor map: the building's marker, then its indoor map button. */
    private void openIndoorMap() throws Exception {
        app = start(false, null);
        main = app.get();
        OutdoorMapFragment outdoor = content(main, OutdoorMapFragment.class);
        // Buildings must have loaded before tapBuilding, which reads the first of them.
        until(() -> outdoor.getBuildings() != null);
        tapBuilding(outdoor);
        until(() -> outdoor.getView().findViewById(R.id.indoor_map_fab).isShown());
        click(outdoor.getView().findViewById(R.id.indoor_map_fab));
        map = content(main, IndoorMapFragment.class);
        // The map counts as ready only when a floor is selected, its points are filtered, a floor
        // plan overlay exists and the loading layout is gone. Tests that run before all four hold
        // would race the map's loading.
        until(() -> map.getSelectedBuildingFloor() != null && map.getFilteredIndoorPois() != null && floorPlan() != null
                && map.loadingLayout.getVisibility() == View.GONE);
    }

    /**
     * Reads the private floorGroundOverlay field by reflection, so a test can compare overlay
     * objects by identity. A missing or unreadable field becomes an AssertionError.
     */
    private Object floorPlan() {
        try {
            Field overlay = IndoorMapFragment.class.getDeclaredField("floorGroundOverlay");
            overlay.setAccessible(true);
            return overlay.get(map);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private IndoorPoi poi(String name) {
        // The lookup runs over all of the building's points, not just the filtered ones.
        return ZaltarenSdkHandler.getIndoorPoiByName(map.getIndoorPois(), name);
    }

    private void tap(String name) throws Exception {
        // The point's indoor position is turned into an outdoor LatLng in the building, so it can
        // be touched like any map location; the tap counts once that point is selected.
        touchMap(map, ZaltarenSdkHandler.getOutdoorPosition(poi(name), map.getBuilding()), false,
                () -> map.getSelectedIndoorPoi() != null && map.getSelectedIndoorPoi().getName().equals(name));
    }

    private void search(String query, String name) throws Exception {
        MenuItem search = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // The search view only exists once the action view is expanded, so expanding comes before
        // setting the query.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery(query, false);
        until(() -> map.indoorPoisListLayout.isShown());
        click(row(map.indoorPoisListRecyclerView, name));
        // A search result counts as opened only when that point is selected and its detail
        // container is shown.
        until(() -> map.getSelectedIndoorPoi() != null && map.getSelectedIndoorPoi().getName().equals(name) && map.itemDetailContainer.isShown());
    }

    /**
     * Returns true if any filtered point on the selected floor has the given category code. The
     * filtered points are grouped by the floor's level id.
     */
    private boolean onFloor(String category) {
        for (IndoorPoi poi : map.getFilteredIndoorPois().get(map.getSelectedBuildingFloor().getLevelId())) {
            if (poi.getCategoryCode().equals(category)) return true;
        }
        return false;
    }

    /** The user's phone hears these access points: the positioning service started by the app scans them. */
    private void hear(String... accessPoints) throws Exception {
        Context collectors = LocationComponents.getInstance().commandReceiver.context;
        List<ScanResult> scan = new ArrayList<>();
        for (int i = 0; i < accessPoints.length; i++) {
            ScanResult result = new ScanResult();
            result.BSSID = accessPoints[i];
            // Signal levels fall by 15 dBm per access point: with three points they are -45, -60
            // and -75, so the first one is the strongest.
            result.level = -45 - 15 * i;
            scan.add(result);
        }
        // The scan results are set before the broadcast, so the receiver reading them on that
        // broadcast finds this scan.
        shadowOf((WifiManager) collectors.getSystemService(Context.WIFI_SERVICE)).setScanResults(scan);
        collectors.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    private void startPositioning() throws Exception {
        click(map.locationFab);
        // A one-element array lets the lambda passed to until store the intent it found, since a
        // lambda cannot assign a local variable.
        Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        // Robolectric only records started services, so the service is built here from the
        // recorded intent, created, and sent a start command with flags 0 and start id 1.
        positioning = Robolectric.buildService(ZaltarenService.class, started[0]).create().startCommand(0, 1);
    }

    @Test
    public void floorsPlanPoisByCategorySearchAndDetail() throws Exception {
        openIndoorMap();
        // The building has two floors, and the floor selector offers both.
        assertEquals(2, map.getBuildingFloors().size());
        Spinner floors = (Spinner) map.buildingCard.findViewById(R.id.building_indoor_card_floor_selector);
        assertEquals(2, floors.getCount());
        int level = map.getSelectedBuildingFloor().getLevelId();
        Object plan = floorPlan();
        // 1 minus the current position switches between the two entries: position 0 becomes 1, and
        // 1 becomes 0.
        floors.setSelection(1 - floors.getSelectedItemPosition());
        // The plan is compared by identity, so a new overlay object must have replaced the old
        // one.
        until(() -> map.getSelectedBuildingFloor().getLevelId() != level && floorPlan() != plan);
        // Switching back must restore the original level.
        floors.setSelection(1 - floors.getSelectedItemPosition());
        until(() -> map.getSelectedBuildingFloor().getLevelId() == level);

        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_filter, 0);
        // The filter view must list the Stands category before it is clicked.
        until(() -> text(map.poiCategoryFilterView, "Stands") != null);
        assertTrue(onFloor("stand"));
        // Clicking Stands hides stands from the current floor while event spaces stay; a second
        // click brings stands back.
        click(text(map.poiCategoryFilterView, "Stands"));
        until(() -> !onFloor("stand"));
        assertTrue(onFloor("event_space"));
        click(text(map.poiCategoryFilterView, "Stands"));
        until(() -> onFloor("stand"));
        main.onBackPressed();

        tap("Stand A1");
        assertEquals("Stand A1", ((TextView) map.itemDetailView.findViewById(R.id.item_detail_title)).getText().toString());
        // A stand's detail lists its exhibitors, and choosing one selects the indoor point with
        // that exhibitor's name.
        until(() -> map.exhibitorsListLayout.isShown());
        click(row(map.exhibitorsListRecyclerView, "Nordés Software"));
        assertEquals("Nordés Software", map.getSelectedIndoorPoi().getName());

        search("toil", "Toilets");
        // Choosing a search result on another floor switches the selected floor to that point's
        // floor.
        assertEquals(poi("Toilets").getFloorId(), map.getSelectedBuildingFloor().getLevelId());
    }

    @Test
    public void positionOnTheMapAndNotInBuilding() throws Exception {
        openIndoorMap();
        startPositioning();
        // Unknown access points must lead to the "You are not in this building" message.
        hear("aa:bb:cc:dd:ee:ff", "02:99:00:00:00:01");
        until(() -> text(map.coordinatorLayout, "You are not in this building") != null);
        // These three access points must place the user on level 8, and the selected floor must
        // then follow to level 8.
        hear("02:12:08:00:00:01", "02:12:08:00:00:02", "02:12:08:00:00:03");
        until(() -> map.getCurrentLocation() != null);
        assertEquals(8, map.getCurrentLocation().level);
        until(() -> map.getSelectedBuildingFloor().getLevelId() == 8);
    }

    @Test
    public void routeWalkingAndByReducedMobilityToTheArrival() throws Exception {
        openIndoorMap();
        // Stand B1 is chosen through search as the destination before the navigation button is
        // used.
        search("B1", "Stand B1");
        click(map.navigationFab);
        until(() -> map.isOriginSelectionModeEnabled());
        // In origin selection mode, touching Room 2 must enable the accept button.
        touchMap(map, ZaltarenSdkHandler.getOutdoorPosition(poi("Room 2"), map.getBuilding()), true, () -> map.routeOriginSelectionAcceptButton.isEnabled());
        click(map.routeOriginSelectionAcceptButton);
        until(() -> map.getRoute() != null && map.routeDetailContainer.isShown());
        // The route mode before the reduced mobility button is kept, so the wait can tell when the
        // route has been recomputed in another mode.
        Object walking = map.getRoute().getRouteMode();
        click(map.routeDetailView.findViewById(R.id.route_reduced_mobility_button));
        until(() -> !walking.equals(map.getRoute().getRouteMode()));

        startPositioning();
        // The same access points as in the positioning test must bring the user to the destination
        // and raise the arrival dialog.
        hear("02:12:08:00:00:01", "02:12:08:00:00:02", "02:12:08:00:00:03");
        until(() -> dialog(map, ARRIVED) != null);
        click(dialog(map, ARRIVED).getDialog().findViewById(R.id.info_dialog_affirmative_action_button));
        // Confirming the arrival dialog must clear the route.
        until(() -> map.getRoute() == null);
    }
}
