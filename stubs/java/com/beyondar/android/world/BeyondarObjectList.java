// Stand-in for BeyondAR's BeyondarObjectList (com.beyondar.android.world.BeyondarObjectList).
package com.beyondar.android.world;

import java.util.ArrayList;

/**
 * The objects of a World.
 */
public class BeyondarObjectList extends ArrayList<BeyondarObject> {
}
