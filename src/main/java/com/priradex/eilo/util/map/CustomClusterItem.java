/*
 * Holder that the clustering library reads through getPosition. Position and title never change
 * after construction, while selection and alpha can be changed later.
 */
package com.priradex.eilo.util.map;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * Item of the map's clusters with its title and the state its marker is drawn in.
 */
public class CustomClusterItem implements ClusterItem {

    /**
     * Set only in the constructor.
     */
    private LatLng position;
    private String title;
    /**
     * Read by CustomClusterRenderer and passed on as the marker's selected state.
     */
    private boolean selected;
    /**
     * Read by CustomClusterRenderer and passed on as the marker's alpha.
     */
    private float alpha;

    public CustomClusterItem(LatLng position, String title, boolean selected, float alpha) {
        this.position = position;
        this.title = title;
        this.selected = selected;
        this.alpha = alpha;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * CustomClusterRenderer reads this value only in onBeforeClusterItemRendered, where the item's
     * marker options are built.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}
