package com.priradex.eilo.ui.outdoor_map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.priradex.eilo.R;
import com.priradex.eilo.ui.Navigator;
import com.priradex.eilo.ui.main.MainActivity;
import com.priradex.eilo.util.PreferenceHandler;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import standins.StandIns;

@RunWith(RobolectricTestRunner.class)
public class MapsScratchTest {

    @BeforeClass
    public static void start() throws Exception {
        for (int i = 0; ; i++) {
            try {
                StandIns.start();
                return;
            } catch (java.net.BindException e) {
                if (i > 300) throw e;
                Thread.sleep(1000);
            }
        }
    }

    static void idleUntil(Callable<Boolean> c) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!c.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void shot(android.app.Activity a, String name) throws Exception {
        idleUntil(() -> true);
        View v = a.getWindow().getDecorView();
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(v.getWidth(), v.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(b));
        try (java.io.FileOutputStream o = new java.io.FileOutputStream("/tmp/maps-shots/" + name + ".png")) {
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    static Object get(Object o, String name) throws Exception {
        Class<?> c = o.getClass();
        while (true) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
    }

    static MainActivity main() {
        Context app = RuntimeEnvironment.getApplication();
        new PreferenceHandler(app).setShowIntro(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void outdoor() throws Exception {
        MainActivity a = main();
        Navigator.getInstance().showOutdoorMapView();
        idleUntil(() -> a.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof OutdoorMapFragment);
        OutdoorMapFragment f = (OutdoorMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.content_main);
        idleUntil(() -> f.getBuildings() != null && !f.getOutdoorPois().isEmpty() && f.loadingLayout.getVisibility() == View.GONE);
        System.out.println("buildings " + f.getBuildings().size() + " pois " + f.getOutdoorPois().size() + " " + f.getOutdoorPois());
        OutdoorMapPresenter p = (OutdoorMapPresenter) get(f, "presenter");
        // marker click on building
        p.onBuildingMarkerClick(f.getBuildings().get(0));
        idleUntil(() -> true);
        shot(a, "outdoor_detail");
        System.out.println("detail visible " + (f.itemDetailContainer.getVisibility() == View.VISIBLE) + " selected " + f.getSelectedBuilding().getName()
                + " indoor fab " + f.indoorMapFab.getVisibility() + " nav fab " + f.navigationFab.getVisibility());
        // no location: directions -> error dialog
        p.onNavigationButtonClick();
        idleUntil(() -> true);
        System.out.println("no location dialog " + (f.getChildFragmentManager().findFragmentByTag("fragment_dialog_error_getting_route_no_location") != null));
        // share with no location
        p.onShareLocationClick();
        idleUntil(() -> true);
        System.out.println("share error dialog " + (f.getChildFragmentManager().findFragmentByTag("fragment_dialog_error_sharing_location") != null));
        // search
        p.onSearchActionExpand();
        p.onSearchTextChange("zzzz");
        shot(a, "outdoor_search");
        System.out.println("list visible " + f.buildingsListLayout.getVisibility() + " empty " + f.emptyListView.getVisibility());
        p.onSearchTextChange("");
        System.out.println("list items " + f.buildingsListRecyclerView.getAdapter().getItemCount() + " empty " + f.emptyListView.getVisibility());
        p.onSearchActionCollapse();
        // events place
        for (com.priradex.eilo.data.model.OutdoorPoi poi : f.getOutdoorPois()) {
            if (!poi.getEvents().isEmpty()) {
                p.onOutdoorPoiMarkerClick(poi);
                shot(a, "outdoor_events");
                System.out.println("events of " + poi.getName() + ": " + f.eventsListLayout.getVisibility() + " " + f.eventsListRecyclerView.getAdapter().getItemCount());
                p.onEventsListItemClick(poi.getEvents().get(0));
                System.out.println("selected " + f.getSelectedOutdoorPoi().getName());
            }
        }
        // location
        LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(42.8790);
        l.setLongitude(-8.5450);
        l.setAccuracy(15);
        l.setTime(System.currentTimeMillis());
        idleUntil(() -> true);
        shadowOf(lm).simulateLocation(l);
        idleUntil(() -> f.getCurrentLocation() != null);
        System.out.println("location " + f.getCurrentLocation() + " marker " + get(f, "currentLocationMarker") + " circle " + get(f, "currentLocationCircle"));
        p.onShareLocationClick();
        Intent shared = shadowOf(a).getNextStartedActivity();
        System.out.println("shared " + shared + " " + (shared == null ? null : shared.getStringExtra(Intent.EXTRA_TEXT)));
        p.onLocationButtonClick();
        System.out.println("autocenter " + get(f, "autocenter"));
        p.onMapDrag();
        System.out.println("autocenter " + get(f, "autocenter"));
        // directions
        p.onBuildingMarkerClick(f.getBuildings().get(0));
        p.onNavigationButtonClick();
        idleUntil(() -> f.isRouteModeEnabled() || f.loadingLayout.getVisibility() == View.GONE);
        System.out.println("route " + f.isRouteModeEnabled() + " routeSheet " + f.routeDetailContainer.getVisibility());
        if (f.isRouteModeEnabled()) {
            shot(a, "outdoor_route");
            p.onWalkingButtonClick();
            idleUntil(() -> f.loadingLayout.getVisibility() == View.GONE);
            System.out.println("route mode " + ((com.priradex.eilo.data.model.directions.Route) get(f, "route")).getRouteMode());
            p.onTransitButtonClick();
            idleUntil(() -> f.getChildFragmentManager().findFragmentByTag("fragment_dialog_error_getting_route_zero_results") != null);
            System.out.println("zero results dialog " + f.getChildFragmentManager().findFragmentByTag("fragment_dialog_error_getting_route_zero_results"));
        }
        p.onIndoorMapButtonClick();
        idleUntil(() -> !(a.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof OutdoorMapFragment));
        Fragment now = a.getSupportFragmentManager().findFragmentById(R.id.content_main);
        System.out.println("after indoor button " + now);
    }
}
