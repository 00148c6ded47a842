/*
 * Hooks into DefaultClusterRenderer where a single item's marker options are prepared. It hands
 * all styling to MapUtils, choosing the MapUtils call by the item's concrete class.
 */
package com.priradex.eilo.util.map;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

/**
 * Draws each cluster item with the marker of its kind (building, POI category or shared location)
 * in its selected state and alpha.
 */
public class CustomClusterRenderer extends DefaultClusterRenderer<CustomClusterItem> {

    /**
     * MapUtils needs it for POI and shared-location markers; the building marker call does not
     * take it.
     */
    private final Context context;

    public CustomClusterRenderer(Context context, GoogleMap map, ClusterManager<CustomClusterItem> clusterManager) {
        super(context, map, clusterManager);
        this.context = context;
    }

    @Override
    protected void onBeforeClusterItemRendered(CustomClusterItem item, MarkerOptions markerOptions) {
        if (item instanceof PoiClusterItem) {
            // Only POI items have a category code, so the cast is needed to reach it.
            MapUtils.updatePoiMarkerOptions(markerOptions, context, item.getPosition(), item.getTitle(),
                    ((PoiClusterItem) item).getCategoryCode(), item.isSelected(), item.getAlpha());
        } else if (item instanceof SharedLocationClusterItem) {
            // Shared-location markers use only the position; the title, selection and alpha are
            // not passed.
            MapUtils.updateSharedLocationMarkerOptions(markerOptions, context, item.getPosition());
        } else {
            // Any item that is neither a PoiClusterItem nor a SharedLocationClusterItem falls
            // through to this branch and is drawn as a building; a plain CustomClusterItem does
            // too.
            MapUtils.updateBuildingMarkerOptions(markerOptions, item.getPosition(), item.getTitle(), item.isSelected(), item.getAlpha());
        }
    }
}
