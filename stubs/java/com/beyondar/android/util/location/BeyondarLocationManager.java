// Stand-in for BeyondAR's BeyondarLocationManager (com.beyondar.android.util.location.BeyondarLocationManager).
package com.beyondar.android.util.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.beyondar.android.world.World;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves its worlds to each location Android's GPS and network providers report while enabled,
 * starting with the newest one they already know.
 */
public final class BeyondarLocationManager {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private static final List<World> worlds = new ArrayList<>();
    private static final LocationListener listener = BeyondarLocationManager::onLocationChanged;
    private static LocationManager locationManager;

    private BeyondarLocationManager() {
    }

    public static void setLocationManager(LocationManager manager) {
        disable();
        locationManager = manager;
    }

    public static void addWorldLocationUpdate(World world) {
        if (!worlds.contains(world)) {
            worlds.add(world);
        }
    }

    public static void removeWorldLocationUpdate(World world) {
        worlds.remove(world);
    }

    public static void enable() {
        if (locationManager == null) {
            return;
        }
        Location last = null;
        for (String provider : PROVIDERS) {
            if (locationManager.getAllProviders().contains(provider)) {
                locationManager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
        }
        if (last != null) {
            onLocationChanged(last);
        }
    }

    public static void disable() {
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
        }
    }

    private static void onLocationChanged(Location location) {
        for (World world : worlds) {
            world.setGeoPosition(location.getLatitude(), location.getLongitude(), location.getAltitude());
        }
    }
}
