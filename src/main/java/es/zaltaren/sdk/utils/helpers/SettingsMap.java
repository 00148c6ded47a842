package es.zaltaren.sdk.utils.helpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper class that provides convenience methods to extract and parse settings.
 *
 * The values of the map can be of any type.
 */
public class SettingsMap {

    private static final String TAG = SettingsMap.class.getSimpleName();

    public static final SettingsMap EMPTY = new SettingsMap(new HashMap<String, Object>());

    private Map<String, Object> values;

    public SettingsMap(Map<String, Object> source) {
        // A null or empty source is stored as null, so every empty instance compares equal to
        // EMPTY and hashes to 0.
        if (source == null || source.isEmpty()) {
            values = null;
        } else {
            // The stored map is an unmodifiable copy, so later changes to the source or to a
            // Builder do not reach this instance.
            values = CollectionUtils2.unmodifiableCopyMap(source);
        }
    }

    /**
     * Returns the value for the key {@code key} parsing the value as {@link T}.
     */
    public final <T> T get(Class<T> clazz, String key) {
        // Returns null when the key is absent, maps to null, or holds a value of another type.
        T result = null;

        if (values != null) {
            Object value = values.get(key);
            if (value != null) {
                try {
                    // Only casts, never converts: an Integer stored under a key read as Long
                    // yields the fallback.
                    result = clazz.cast(value);
                } catch (ClassCastException e) {
                    // The value is left as null.
                }
            }
        }

        return result;
    }

    /**
     * Returns the value for the key {@code key} parsing the value as {@link T} with a default value {@code defaultValue}.
     */
    public final <T> T get(Class<T> clazz, String key, T defaultValue) {
        // The default is returned for an absent key, a null value, or a value of the wrong type.
        T result = defaultValue;

        if (values != null) {
            Object value = values.get(key);
            if (value != null) {
                try {
                    result = clazz.cast(value);
                } catch (ClassCastException e) {
                    // The default is kept.
                }
            }
        }

        return result;
    }

    /**
     * Returns a copy of the current map.
     */
    public final Map<String, Object> asMap() {
        // Always a new mutable map, so callers may modify it without affecting this instance.
        return values == null ? new HashMap<String, Object>() : new HashMap<>(values);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SettingsMap that = (SettingsMap) o;

        // Equality depends only on the stored entries.
        return values != null ? values.equals(that.values) : that.values == null;

    }

    @Override
    public int hashCode() {
        return values != null ? values.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "";
    }

    /**
     * Builder for {@link SettingsMap}.
     */
    public static final class Builder {

        private Map<String, Object> values;

        public Builder() {
            values = new HashMap<>();
        }

        /**
         * A null value is kept by the builder, but get treats it the same as an absent key.
         */
        public final Builder put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public final SettingsMap build() {
            return new SettingsMap(values);
        }
    }

}
