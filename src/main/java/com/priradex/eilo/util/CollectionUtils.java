/*
 * Moves a map of Parcelable lists keyed by integers into a Bundle and back. toBundle writes each
 * key as decimal text, and fromBundle parses that text back into the key.
 */
package com.priradex.eilo.util;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * Keeps each list of the map in a Bundle under its key as text.
     */
    public static <T extends Parcelable> Bundle toBundle(Map<Integer, List<T>> map) {
        Bundle bundle = new Bundle();
        for (Map.Entry<Integer, List<T>> entry : map.entrySet()) {
            // putParcelableArrayList accepts only an ArrayList, hence the copy. For example, key 3
            // is stored under "3".
            bundle.putParcelableArrayList(String.valueOf(entry.getKey()), new ArrayList<>(entry.getValue()));
        }
        return bundle;
    }

    public static <T extends Parcelable> Map<Integer, List<T>> fromBundle(Bundle bundle) {
        Map<Integer, List<T>> map = new HashMap<>();
        // Every key must be integer text, or Integer.valueOf throws NumberFormatException; bundles
        // made by toBundle meet this. Entry order is not kept, since the result is a HashMap.
        for (String key : bundle.keySet()) {
            map.put(Integer.valueOf(key), bundle.<T>getParcelableArrayList(key));
        }
        return map;
    }
}
