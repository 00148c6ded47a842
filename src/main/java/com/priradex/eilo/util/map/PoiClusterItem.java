/*
 * Wraps an outdoor POI as a cluster item at its coordinates, titled with its name, and keeps its
 * category code for choosing the marker icon.
 */
package com.priradex.eilo.util.map;

import com.priradex.eilo.data.model.OutdoorPoi;
import com.google.android.gms.maps.model.LatLng;

public class PoiClusterItem extends CustomClusterItem {

    /**
     * Copied from the POI at construction, so later changes to the POI do not reach this item.
     */
    private String categoryCode;

    public PoiClusterItem(OutdoorPoi outdoorPoi, boolean selected, float alpha) {
        super(new LatLng(outdoorPoi.getLatitude(), outdoorPoi.getLongitude()), outdoorPoi.getName(), selected, alpha);
        this.categoryCode = outdoorPoi.getCategoryCode();
    }

    public String getCategoryCode() {
        return categoryCode;
    }

}
