package com.priradex.eilo.ui.indoor_map;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.priradex.eilo.EiloApplication;
import com.priradex.eilo.R;
import com.priradex.eilo.data.model.IndoorPoi;
import com.priradex.eilo.domain.GetBuildingsList;
import com.priradex.eilo.ui.Navigator;
import com.priradex.eilo.ui.main.MainActivity;
import com.priradex.eilo.util.PreferenceHandler;
import com.priradex.eilo.util.ZaltarenSdkHandler;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import es.zaltaren.sdk.location.sensor.LocationComponents;
import es.zaltaren.sdk.v1.ZaltarenBuilding;
import es.zaltaren.sdk.v1.ZaltarenService;
import rx.observers.TestSubscriber;
import standins.StandIns;

@RunWith(RobolectricTestRunner.class)
public class IndoorScratchTest {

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
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (NullPointerException e) {
                System.out.println("idle: " + e);
            }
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

    static ScanResult ap(String bssid, int level) {
        ScanResult r = new ScanResult();
        r.BSSID = bssid;
        r.level = level;
        return r;
    }

    static IndoorPoi find(IndoorMapFragment f, String name) {
        return ZaltarenSdkHandler.getIndoorPoiByName(f.getIndoorPois(), name);
    }

    @Test
    public void indoor() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        new PreferenceHandler(app).setShowIntro(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSubscriber<List<ZaltarenBuilding>> s = new TestSubscriber<>();
        new GetBuildingsList(EiloApplication.getZaltarenSdkHandler()).execute(s);
        idleUntil(() -> !s.getOnNextEvents().isEmpty());
        ZaltarenBuilding building = s.getOnNextEvents().get(0).get(0);
        Navigator.getInstance().showIndoorMapView(building);
        idleUntil(() -> a.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof IndoorMapFragment);
        IndoorMapFragment f = (IndoorMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.content_main);
        idleUntil(() -> f.getSelectedBuildingFloor() != null && f.getIndoorPois() != null && get(f, "floorGroundOverlay") != null);
        System.out.println("floors " + f.getBuildingFloors().size() + " selected level " + f.getSelectedBuildingFloor().getLevel()
                + " pois " + f.getIndoorPois().keySet() + " markers " + ((List<?>) get(f, "indoorPoisMarkers")).size()
                + " overlay " + get(f, "floorGroundOverlay") + " filter " + f.getSelectedFilterPoiCategories()
                + " loading " + f.loadingLayout.getVisibility());
        IndoorMapPresenter p = (IndoorMapPresenter) get(f, "presenter");
        TestSubscriber<android.graphics.Bitmap> ms = new TestSubscriber<>();
        new com.priradex.eilo.domain.GetBuildingFloorMap(f.getApplicationContext(), EiloApplication.getZaltarenSdkHandler(), f.getSelectedBuildingFloor()).execute(ms);
        idleUntil(() -> ms.getCompletions() > 0 || !ms.getOnErrorEvents().isEmpty());
        if (!ms.getOnErrorEvents().isEmpty()) ms.getOnErrorEvents().get(0).printStackTrace(System.out);
        System.out.println("map direct " + ms.getOnNextEvents() + " " + ms.getOnErrorEvents() + " " + ms.getCompletions() + " overlay " + get(f, "floorGroundOverlay"));
        // stand with exhibitors
        IndoorPoi stand = find(f, "Stand A1");
        p.onIndoorPoiMarkerClick(stand);
        idleUntil(() -> true);
        System.out.println("detail " + f.itemDetailContainer.getVisibility() + " exhibitors " + f.exhibitorsListLayout.getVisibility()
                + " " + f.exhibitorsListRecyclerView.getAdapter().getItemCount());
        shot(a, "indoor_stand");
        p.onExhibitorsListItemClick(stand, stand.getExhibitors().get(0));
        idleUntil(() -> true);
        System.out.println("selected " + f.getSelectedIndoorPoi().getName() + " selectedMarker " + get(f, "selectedMarker"));
        IndoorPoi auditorium = find(f, "Auditorium");
        p.onIndoorPoiMarkerClick(auditorium);
        System.out.println("events " + f.eventsListLayout.getVisibility() + " " + f.eventsListRecyclerView.getAdapter().getItemCount());
        p.onEventsListItemClick(auditorium.getEvents().get(0));
        System.out.println("selected " + f.getSelectedIndoorPoi().getName());
        // filter
        List<String> cats = new ArrayList<>(f.getSelectedFilterPoiCategories());
        cats.remove("stand");
        p.onPoiCategoryFilterChange(cats);
        System.out.println("markers without stands " + ((List<?>) get(f, "indoorPoisMarkers")).size());
        p.onPoiCategoryFilterChange(f.getSelectedFilterPoiCategories());
        System.out.println("markers again " + ((List<?>) get(f, "indoorPoisMarkers")).size());
        p.onFilterActionSelected();
        idleUntil(() -> true);
        System.out.println("drawer open " + f.drawerLayout.isDrawerOpen(android.view.Gravity.END) + " filter rows " + ((android.support.v7.widget.RecyclerView) f.poiCategoryFilterView.findViewById(R.id.poi_category_filter_recycler_view)).getAdapter().getItemCount());
        p.onFilterActionSelected();
        // search
        p.onSearchActionExpand();
        p.onSearchTextChange("stand");
        shot(a, "indoor_search");
        System.out.println("search list " + f.indoorPoisListLayout.getVisibility() + " rows " + f.indoorPoisListRecyclerView.getAdapter().getItemCount());
        p.onSearchTextChange("qqq");
        System.out.println("no match " + f.emptyListView.getVisibility());
        p.onSearchTextChange("toil");
        p.onIndoorPoisListItemClick(find(f, "Toilets"));
        idleUntil(() -> f.getSelectedBuildingFloor().getLevelId() == 8);
        System.out.println("floor after toilets " + f.getSelectedBuildingFloor().getLevel() + " selected " + f.getSelectedIndoorPoi().getName());
        // route without location: origin selection
        p.onIndoorPoiMarkerClick(find(f, "Stand B1"));
        p.onNavigationButtonClick();
        System.out.println("origin mode " + f.isOriginSelectionModeEnabled() + " layout " + f.routeOriginSelectionLayout.getVisibility());
        p.onMapLongClick(new LatLng(0, 0));
        shot(a, "indoor_origin");
        System.out.println("outside accept enabled " + f.routeOriginSelectionAcceptButton.isEnabled());
        p.onMapLongClick(new LatLng(42.87990, -8.5399));
        System.out.println("custom " + f.getCustomLocation() + " accept enabled " + f.routeOriginSelectionAcceptButton.isEnabled());
        p.onOriginSelectionAccepted();
        idleUntil(() -> true);
        System.out.println("route " + f.getRoute() + " dest floor " + (f.getRoute() == null ? null : f.getRoute().getDestinationFloor())
                + " polyline " + get(f, "routePolyline") + " floorChange " + get(f, "routeFloorChangeMarker")
                + " routeSheet " + f.routeDetailContainer.getVisibility());
        shot(a, "indoor_route");
        p.onReducedMobilityButtonClick();
        System.out.println("mode " + f.getRoute().getRouteMode());
        f.onBackPressed();
        System.out.println("route after back " + f.getRoute());
        // positioning
        p.onLocationButtonClick();
        Intent started = null;
        long end = System.currentTimeMillis() + 20000;
        while (started == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            Thread.sleep(10);
        }
        System.out.println("service " + started);
        Robolectric.buildService(ZaltarenService.class, started).create().startCommand(0, 1);
        Context collectors = LocationComponents.getInstance().sensorReceiver.context;
        List<ScanResult> out = new ArrayList<>();
        out.add(ap("aa:bb:cc:dd:ee:ff", -50));
        shadowOf((WifiManager) collectors.getSystemService(Context.WIFI_SERVICE)).setScanResults(out);
        collectors.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idleUntil(() -> (Boolean) get(p, "userNotInBuilding"));
        System.out.println("not in building " + get(p, "userNotInBuilding"));
        List<ScanResult> results = new ArrayList<>();
        results.add(ap("02:12:08:00:00:01", -45));
        results.add(ap("02:12:08:00:00:02", -60));
        results.add(ap("02:12:08:00:00:03", -70));
        shadowOf((WifiManager) collectors.getSystemService(Context.WIFI_SERVICE)).setScanResults(results);
        collectors.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idleUntil(() -> f.getCurrentLocation() != null);
        System.out.println("location " + (f.getCurrentLocation() == null ? null : f.getCurrentLocation().level + " " + f.getCurrentLocation().x + "," + f.getCurrentLocation().y)
                + " marker " + get(f, "currentLocationMarker") + " floor " + f.getSelectedBuildingFloor().getLevelId() + " autocenter " + get(f, "autocenter"));
        p.onIndoorPoiMarkerClick(find(f, "Stand B1"));
        p.onNavigationButtonClick();
        idleUntil(() -> true);
        System.out.println("route from location " + f.getRoute() + " custom " + f.getCustomLocation());
        idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag("fragment_dialog_route_destination_arrived") != null);
        System.out.println("arrived dialog " + a.getSupportFragmentManager().findFragmentByTag("fragment_dialog_route_destination_arrived")
                + " " + f.getChildFragmentManager().findFragmentByTag("fragment_dialog_route_destination_arrived"));
        shot(a, "indoor_arrived");
        p.onDestinationArrivedAffirmartiveActionClick();
        System.out.println("route after arrival " + f.getRoute());
    }
}
