/*
 * Tests the outdoor map: buildings and points loaded from the dashboard, selection by touching the
 * map, event lists, search, directions, location sharing, and retry after a failed load. The
 * static helpers loaded, poi and tapBuilding are also used by the augmented reality and indoor map
 * tests. locate simulates a GPS fix and waits for the map to take it. Tests that break the
 * dashboard URL restore it in finally, because the setting is static and would otherwise affect
 * later tests.
 */
package com.priradex.eilo.ui.outdoor_map;

import static com.priradex.eilo.ui.Drive.click;
import static com.priradex.eilo.ui.Drive.content;
import static com.priradex.eilo.ui.Drive.dialog;
import static com.priradex.eilo.ui.Drive.row;
import static com.priradex.eilo.ui.Drive.start;
import static com.priradex.eilo.ui.Drive.text;
import static com.priradex.eilo.ui.Drive.touchMap;
import static com.priradex.eilo.ui.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.priradex.eilo.BuildConfig;
import com.priradex.eilo.R;
import com.priradex.eilo.data.model.OutdoorPoi;
import com.priradex.eilo.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import es.zaltaren.sdk.communication.cache.CacheManager;
import es.zaltaren.sdk.v1.ZaltarenBuilding;
import es.zaltaren.sdk.v1.ZaltarenLogin;

@RunWith(RobolectricTestRunner.class)
public class OutdoorMapFragmentTest {

    public static OutdoorMapFragment loaded(MainActivity main) throws Exception {
        OutdoorMapFragment map = content(main, OutdoorMapFragment.class);
        // A map counts as loaded when buildings exist, the outdoor points list is not empty and
        // the loading layout is gone.
        until(() -> map.getBuildings() != null && !map.getOutdoorPois().isEmpty() && map.loadingLayout.getVisibility() == View.GONE);
        return map;
    }

    public static OutdoorPoi poi(OutdoorMapFragment map, String name) {
        // Searches by exact name; a missing name fails the test with that name as the message.
        for (OutdoorPoi poi : map.getOutdoorPois()) if (poi.getName().equals(name)) return poi;
        throw new AssertionError(name);
    }

    public static void tapBuilding(OutdoorMapFragment map) throws Exception {
        ZaltarenBuilding building = map.getBuildings().get(0);
        // The first building is touched at its own latitude and longitude, and the touch counts
        // once a building is selected.
        touchMap(map, new LatLng(building.getLatitud(), building.getLongitud()), false, () -> map.getSelectedBuilding() != null);
    }

    @Test
    public void buildingsAndPoisWithSearchDetailAndEvents() throws Exception {
        MainActivity main = start(false, null).get();
        OutdoorMapFragment map = loaded(main);
        assertEquals("Recinto Feiral", map.getBuildings().get(0).getName());

        tapBuilding(map);
        assertTrue(map.itemDetailContainer.isShown());
        assertEquals("Recinto Feiral", ((TextView) map.itemDetailView.findViewById(R.id.item_detail_title)).getText().toString());

        OutdoorPoi tent = poi(map, "Outdoor tent");
        // Touching the outdoor tent must open its events list, and choosing an event must select
        // the outdoor point with that event's name.
        touchMap(map, new LatLng(tent.getLatitude(), tent.getLongitude()), false, () -> map.eventsListLayout.isShown());
        click(row(map.eventsListRecyclerView, "Product tasting"));
        assertEquals("Product tasting", map.getSelectedOutdoorPoi().getName());

        MenuItem search = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("entr", false);
        until(() -> map.buildingsListLayout.isShown());
        click(row(map.buildingsListRecyclerView, "Main entrance"));
        assertEquals("Main entrance", map.getSelectedOutdoorPoi().getName());
        // Choosing a search result must close the results list.
        assertFalse(map.buildingsListLayout.isShown());
    }

    @Test
    public void directionsNeedALocationAndFailWithZeroResults() throws Exception {
        MainActivity main = start(false, null).get();
        OutdoorMapFragment map = loaded(main);
        tapBuilding(map);
        click(map.navigationFab);
        // Without a location, the navigation button must show the no-location error dialog instead
        // of a route.
        until(() -> dialog(map, "fragment_dialog_error_getting_route_no_location") != null);

        locate(main, map);
        click(map.navigationFab);
        // After a location fix, the same button must enter route mode and show the route detail.
        until(() -> map.isRouteModeEnabled() && map.routeDetailContainer.isShown());
        click(map.routeDetailView.findViewById(R.id.route_walking_button));
        // Walking directions must finish loading and leave route mode on.
        until(() -> map.loadingLayout.getVisibility() == View.GONE && map.isRouteModeEnabled());
        click(map.routeDetailView.findViewById(R.id.route_transit_button));
        // Transit directions for this trip must end in the zero-results error dialog.
        until(() -> dialog(map, "fragment_dialog_error_getting_route_zero_results") != null);
    }

    @Test
    public void sharedLocationOpensOnTheMap() throws Exception {
        MainActivity sharer = start(false, null).get();
        OutdoorMapFragment map = loaded(sharer);
        Toolbar toolbar = (Toolbar) sharer.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_share_location, 0);
        // Sharing before any location fix must show the sharing error dialog.
        until(() -> dialog(map, "fragment_dialog_error_sharing_location") != null);
        locate(sharer, map);
        toolbar.getMenu().performIdentifierAction(R.id.action_share_location, 0);
        // Once located, the share action starts an ACTION_SEND intent, which then serves as the
        // launch intent of a second main activity.
        Intent shared = shadowOf(sharer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());

        MainActivity main = start(false, shared).get();
        OutdoorMapFragment opened = loaded(main);
        // The opened map's shared location must equal the coordinates locate simulated; LatLng
        // equality compares the values exactly.
        assertEquals(new LatLng(42.8790, -8.5450), opened.getSharedLocation());
        // Touching the shared location must select it and show its detail.
        touchMap(opened, opened.getSharedLocation(), false, () -> opened.isSharedLocationSelected() && opened.itemDetailContainer.isShown());
    }

    @Test
    public void buildingsThatFailToLoadAreRetried() throws Exception {
        // The cache is cleared so that buildings cannot come from an earlier run, and the load
        // must go to the broken URL.
        CacheManager.clearCache();
        ZaltarenLogin.setDashboardUrl("http://127.0.0.1:9");
        try {
            MainActivity main = start(false, null).get();
            OutdoorMapFragment map = content(main, OutdoorMapFragment.class);
            // The failure must be shown in the coordinator layout as "Could not load the
            // buildings", with a Retry action.
            until(() -> text(map.coordinatorLayout, "Could not load the buildings") != null);
            ZaltarenLogin.setDashboardUrl(BuildConfig.DASHBOARD_URL);
            // The URL is restored before Retry, so the retried request can succeed and loaded can
            // return.
            click(text(map.coordinatorLayout, "Retry"));
            loaded(main);
        } finally {
            ZaltarenLogin.setDashboardUrl(BuildConfig.DASHBOARD_URL);
        }
    }

    static void locate(MainActivity main, OutdoorMapFragment map) throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(42.8790);
        here.setLongitude(-8.5450);
        // Location accuracy is in meters, so the fix claims 15 m.
        here.setAccuracy(15);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // Returns only once the map has taken the fix as its current location, so callers can act
        // on it at once.
        until(() -> map.getCurrentLocation() != null);
    }
}
