// Stand-in for BeyondAR's World (com.beyondar.android.world.World).
package com.beyondar.android.world;

import android.content.Context;

import com.beyondar.android.plugin.WorldPlugin;
import com.beyondar.android.util.cache.BitmapCache;

import java.util.ArrayList;
import java.util.List;

/**
 * The objects shown around the user's position, with the images they use; its plugins are told of
 * each change.
 */
public class World {

    private final BitmapCache bitmapCache;
    private final List<WorldPlugin> plugins = new ArrayList<>();
    private BeyondarObjectList beyondarObjects;
    private String defaultImage;
    private double latitude;
    private double longitude;

    public World(Context context) {
        bitmapCache = new BitmapCache(context.getResources());
    }

    public BitmapCache getBitmapCache() {
        return bitmapCache;
    }

    public void addPlugin(WorldPlugin plugin) {
        if (!plugins.contains(plugin)) {
            plugins.add(plugin);
            plugin.setup(this);
        }
    }

    /** The image of the objects whose own image cannot be had. */
    public void setDefaultImage(int resId) {
        defaultImage = "res://" + resId;
        for (WorldPlugin plugin : plugins) {
            plugin.onDefaultImageChanged(defaultImage);
        }
    }

    public String getDefaultImage() {
        return defaultImage;
    }

    public void addBeyondarObject(BeyondarObject beyondarObject) {
        if (beyondarObjects == null) {
            beyondarObjects = new BeyondarObjectList();
            for (WorldPlugin plugin : plugins) {
                plugin.onBeyondarObjectListCreated(beyondarObjects);
            }
        }
        beyondarObjects.add(beyondarObject);
        for (WorldPlugin plugin : plugins) {
            plugin.onBeyondarObjectAdded(beyondarObject, beyondarObjects);
        }
    }

    /** The objects added, or null before the first. */
    public BeyondarObjectList getBeyondarObjectList() {
        return beyondarObjects;
    }

    /** Where the user is. */
    public void setGeoPosition(double latitude, double longitude, double altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        for (WorldPlugin plugin : plugins) {
            plugin.onGeoPositionChanged(latitude, longitude, altitude);
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
