/*
 * Cluster item for a shared location, placed at the given position and title.
 */
package com.priradex.eilo.util.map;

import com.google.android.gms.maps.model.LatLng;

public class SharedLocationClusterItem extends CustomClusterItem {

    public SharedLocationClusterItem(LatLng position, String title, boolean selected, float alpha) {
        super(position, title, selected, alpha);
    }

}
