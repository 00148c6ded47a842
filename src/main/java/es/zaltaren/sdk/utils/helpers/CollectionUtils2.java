package es.zaltaren.sdk.utils.helpers;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers relative to operations for collections.
 */
public class CollectionUtils2 {
    /**
     * tag used for logging purposes.
     */
    private static final String LOG_TAG = CollectionUtils2.class.getSimpleName();

    /**
     * Returns a non modifiable copied Collection.
     *
     * @param collectionToCopy to be wrapped/copied.
     * @return the unmodifiable collection.
     */
    public static <T> Collection<T> unmodifiableCopyCollection(@NonNull Collection<T> collectionToCopy) {
        // The copy is separate from the source, so later changes to the source don't show through
        // the view.
        Collection<T> listCopy = new ArrayList<>(collectionToCopy);
        return Collections.unmodifiableCollection(listCopy);
    }

    /**
     * Returns a non modifiable copied List.
     *
     * @param collectionToCopy to be wrapped/copied.
     * @return the unmodifiable list.
     */
    public static <T> List<T> unmodifiableCopyList(@NonNull List<T> collectionToCopy) {
        // The source elements are not copied, so mutable elements are still shared.
        List<T> listCopy = new ArrayList<>(collectionToCopy);
        return Collections.unmodifiableList(listCopy);
    }

    /**
     * Returns a non modifiable copied Map.
     *
     * @param mapToCopy to be wrapped/copied.
     * @return the unmodifiable map.
     */
    public static <K, V> Map<K, V> unmodifiableCopyMap(@NonNull Map<K, V> mapToCopy) {
        // The HashMap copy doesn't keep any ordering the source map had.
        Map<K, V> mapCopy = new HashMap<>(mapToCopy);
        return Collections.unmodifiableMap(mapCopy);
    }
}
