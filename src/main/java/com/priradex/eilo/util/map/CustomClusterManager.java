package com.priradex.eilo.util.map;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterManager;

public class CustomClusterManager extends ClusterManager {

    public CustomClusterManager(Context context, GoogleMap map) {
        super(context, map);
    }

    /**
     * Returning true consumes the click so the map does not open the marker's info window; the
     * base handler still runs for cluster behaviour.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        super.onMarkerClick(marker);
        //Prevent the cluster manager from showing the default title under the item
        return true;
    }

}
