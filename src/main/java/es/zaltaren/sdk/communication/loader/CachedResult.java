package es.zaltaren.sdk.communication.loader;

/** 
 * A simple value, possibly stale, retrieved from the cache. */
public final class CachedResult<T> {

    /** Cached value. */
    public T value = null;

    /** When true, the value is only used if there is no network connection; when false, it is
     * always used. Default is false.
     */
    public boolean expired = false;

    /**
     * The expired flag stays false, so this value is used even when the network is available.
     */
    public CachedResult(T value) {
        this.value = value;
    }

    public CachedResult(T value, boolean expired) {
        this.value = value;
        this.expired = expired;
    }
}
