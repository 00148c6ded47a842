package es.zaltaren.sdk.utils.filter;

import android.support.annotation.NonNull;

import java.util.Map;

/**
 * Implemented by entities that Filter can select by their custom fields.
 */
public interface Filterable {
    /**
     * Get a key-value map with custom fields, useful when filtering an entity list. Every call
     * to this method should return a new map.
     */
    @NonNull
    Map<String, String> getCustomFields();
}
