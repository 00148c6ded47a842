// Stand-in for BeyondAR's WorldPlugin (com.beyondar.android.plugin.WorldPlugin).
package com.beyondar.android.plugin;

import com.beyondar.android.world.BeyondarObject;
import com.beyondar.android.world.BeyondarObjectList;
import com.beyondar.android.world.World;

/**
 * Told by a World of what changes in it; World.addPlugin calls setup first.
 */
public interface WorldPlugin {

    void setup(World world);

    void onWorldCleaned();

    void onBeyondarObjectAdded(BeyondarObject beyondarObject, BeyondarObjectList beyondarObjectList);

    void onBeyondarObjectRemoved(BeyondarObject beyondarObject, BeyondarObjectList beyondarObjectList);

    void onBeyondarObjectListCreated(BeyondarObjectList beyondarObjectList);

    void onDefaultImageChanged(String uri);

    void onGeoPositionChanged(double latitude, double longitude, double altitude);

    boolean isAttached();

    void onDetached();

    void onResume();

    void onPause();
}
