/*
 * Wraps a building as a cluster item placed at its latitude and longitude, titled with its name,
 * carrying selection and alpha.
 */
package com.priradex.eilo.util.map;

import com.google.android.gms.maps.model.LatLng;

import es.zaltaren.sdk.v1.ZaltarenBuilding;

public class BuildingClusterItem extends CustomClusterItem {

    public BuildingClusterItem(ZaltarenBuilding building, boolean selected, float alpha) {
        super(new LatLng(building.getLatitud(), building.getLongitud()), building.getName(), selected, alpha);
    }

}
