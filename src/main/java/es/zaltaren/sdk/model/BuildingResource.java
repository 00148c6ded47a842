package es.zaltaren.sdk.model;

import android.support.annotation.NonNull;

/**
 * A resource that belongs to a building.
 */
public interface BuildingResource {

    /**
     * Declared non-null, so implementers must always return an identifier.
     */
    @NonNull String getBuildingIdentifier();
}
