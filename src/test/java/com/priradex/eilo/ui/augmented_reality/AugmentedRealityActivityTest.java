/*
 * Drives the app from the outdoor map into the augmented reality screen twice: once for the first
 * building and once for an outdoor point. Each time it checks what the screen receives in its
 * launching intent. Helpers from the outdoor map test load the map and tap the building.
 * openAugmentedReality waits for the map's augmented reality button, clicks it and returns the
 * activity that click starts. Between the two openings, a simulated GPS fix hides the screen's
 * waiting layout, and the toolbar's first child closes the screen.
 */
package com.priradex.eilo.ui.augmented_reality;

import static com.priradex.eilo.ui.Drive.click;
import static com.priradex.eilo.ui.Drive.next;
import static com.priradex.eilo.ui.Drive.start;
import static com.priradex.eilo.ui.Drive.touchMap;
import static com.priradex.eilo.ui.Drive.until;
import static com.priradex.eilo.ui.outdoor_map.OutdoorMapFragmentTest.loaded;
import static com.priradex.eilo.ui.outdoor_map.OutdoorMapFragmentTest.poi;
import static com.priradex.eilo.ui.outdoor_map.OutdoorMapFragmentTest.tapBuilding;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.priradex.eilo.R;
import com.priradex.eilo.data.model.OutdoorPoi;
import com.priradex.eilo.ui.main.MainActivity;
import com.priradex.eilo.ui.outdoor_map.OutdoorMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import es.zaltaren.sdk.v1.ZaltarenBuilding;

@RunWith(RobolectricTestRunner.class)
public class AugmentedRealityActivityTest {

    @Test
    public void buildingAndPoiShownInAugmentedReality() throws Exception {
        // Passing false leads straight to the main screen, as in the other tests here;
        // MainActivityTest passes true to go through the intro instead.
        MainActivity main = start(false, null).get();
        OutdoorMapFragment map = loaded(main);
        tapBuilding(map);
        ZaltarenBuilding building = map.getBuildings().get(0);
        AugmentedRealityActivity ar = openAugmentedReality(map);
        assertEquals("Recinto Feiral", ar.getIntent().getStringExtra("text"));
        // The latitude extra must match the building's within 1e-9; a missing extra reads as the
        // default 0 and fails.
        assertEquals(building.getLatitud(), ar.getIntent().getDoubleExtra("latitude", 0), 1e-9);
        View gettingLocation = ar.findViewById(R.id.linear_layout_obteniendo_ubicacion);
        // Before any location arrives, the getting-location layout is visible; the fix simulated
        // below is what must hide it.
        assertTrue(gettingLocation.isShown());
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(42.8790);
        here.setLongitude(-8.5450);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) ar.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        until(() -> gettingLocation.getVisibility() == View.GONE);
        // The toolbar's first child is clicked as the way out of the screen, and afterwards the
        // activity must be finishing.
        click(((android.support.v7.widget.Toolbar) ar.findViewById(R.id.toolbar)).getChildAt(0));
        assertTrue(ar.isFinishing());

        OutdoorPoi entrance = poi(map, "Main entrance");
        // Touching the entrance's own coordinates must select that point, by name, before the
        // button is waited for again.
        touchMap(map, new LatLng(entrance.getLatitude(), entrance.getLongitude()), false,
                () -> map.getSelectedOutdoorPoi() != null && map.getSelectedOutdoorPoi().getName().equals("Main entrance"));
        assertEquals("Main entrance", openAugmentedReality(map).getIntent().getStringExtra("text"));
    }

    private static AugmentedRealityActivity openAugmentedReality(OutdoorMapFragment map) throws Exception {
        // The button is only clicked once it is shown, since it appears only after something on
        // the map is selected.
        until(() -> map.getView().findViewById(R.id.augmented_reality_fab).isShown());
        click(map.getView().findViewById(R.id.augmented_reality_fab));
        return next(AugmentedRealityActivity.class);
    }
}
