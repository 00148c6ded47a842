/*
 * Keyed store whose get wraps a value in CachedResult and whose put reports success.
 */
package es.zaltaren.sdk.communication.cache.store;

import es.zaltaren.sdk.communication.loader.CachedResult;

import java.io.File;

public interface Cache<T> {
    CachedResult<T> get(String key);
    boolean put(String key, T value);

    File getDirectory();
}
