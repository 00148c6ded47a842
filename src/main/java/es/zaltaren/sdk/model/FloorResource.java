package es.zaltaren.sdk.model;

import android.support.annotation.NonNull;

/**
 * A resource that lies on a floor of a building.
 */
public interface FloorResource extends BuildingResource {

    /**
     * Declared non-null. A floor resource also carries its building identifier through
     * BuildingResource.
     */
    @NonNull String getFloorIdentifier();
}
