package es.zaltaren.sdk.communication.loader;

import android.content.Context;
import android.support.annotation.NonNull;

import es.zaltaren.sdk.communication.cache.store.Cache;
import es.zaltaren.sdk.communication.http.ZaltarenHttpClient;
import es.zaltaren.sdk.communication.streams.ByteArrayDecoder;
import es.zaltaren.sdk.communication.streams.StreamDecoder;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.utils.helpers.DeviceUtils;
import es.zaltaren.sdk.utils.helpers.SettingsMap;
import es.zaltaren.sdk.communication.CommunicationOptions;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Manage loading of raw resources based on {@link ZaltarenHttpClient} connections.
 * <p/>
 * Use a {@link Cache} to cache this objects.
 * <p/>
 * Use a {@link StreamDecoder} to parse this resources once downloaded.
 */
public class ResourceLoader<F> {

    /**
     * LOG TAG.
     */
    private static final String TAG = ResourceLoader.class.getSimpleName();

    /** The net connection it must use when {@link #load} called. */
    public ZaltarenHttpClient connection = null;

    /**
     * The url it must use when {@link #load} called.
     */
    public String url;

    /** The key used to get/put cached items. */
    String cacheKey = null;

    /** The cache manager used to get/put data. */
    Cache<InputStream> cache = null;

    /** The parser added to build correct decoders. */
    private StreamDecoder<? extends F> parser = null;

    /**
     * Simple constructor.
     */
    public ResourceLoader(@NonNull ZaltarenHttpClient connection,
                          String url,
                          StreamDecoder<? extends F> parser)
    {
        this(connection, url, null, null, parser);
    }

    /**
     * Simple constructor.
     * @param cacheKey could be null, then we won't try to get/put anything in cache.
     */
    public ResourceLoader(@NonNull ZaltarenHttpClient connection,
                          String url,
                          String cacheKey,
                          Cache<InputStream> cache,
                          StreamDecoder<? extends F> parser)
    {
        this.connection = connection;
        this.url = url;
        this.cacheKey = cacheKey;
        this.cache = cache;
        this.parser = parser;
    }

    /**
     * Returns the cached value for the cache key, or null if there is no key or no cache.
     */
    public final CachedResult<InputStream> getCached() {
        CachedResult<InputStream> cached = null;
        // A null or empty key, or no cache, disables caching entirely, so this returns null.
        if (cacheKey != null && !cacheKey.isEmpty() && cache != null) {
            cached = cache.get(cacheKey);
        }
        return cached;
    }

    /**
     * Loads the resource from cache or network and delivers the decoded value to the handler.
     * Does nothing if the handler is null.
     */
    public final void load(Context context, SettingsMap settings, final Handler<? super F> handler) {
        if (handler == null) {
            return;
        }
        if (settings == null) {
            settings = SettingsMap.EMPTY;
        }

        // If the force flag is true, use remote no matter the cache state.
        Boolean forceDownload = settings.get(Boolean.class, CommunicationOptions.FORCE_DOWNLOAD, false);
        final CachedResult<InputStream> cached = !forceDownload ? this.getCached() : null;

        // The cache is served directly when the entry is not expired, or when it is but the
        // device is offline; otherwise the network is tried first with the cached entry as a
        // fallback.
        boolean serveFromCache = cached != null &&
                (!cached.expired || !DeviceUtils.isNetworkConnected(context));

        if (serveFromCache) {
            // Got a cached value that is always usable, or no internet available, so simply use the cache value
            deliver(cached.value, handler);
        } else {
            connection.getStream(context, url, settings, new Handler<InputStream>() {
                @Override
                public final void onSuccess(InputStream stream) {
                    // The response is buffered once so that two independent streams can be
                    // created: one stored in the cache and one decoded for the handler.
                    byte[] buffer = ByteArrayDecoder.readBytes(stream);

                    InputStream streamCache = new ByteArrayInputStream(buffer);
                    if (cacheKey != null && !cacheKey.isEmpty() && cache != null) {
                        cache.put(cacheKey, streamCache);
                    }

                    if (handler != null) {
                        // A fresh stream is needed because the cache may have consumed or kept the
                        // first one.
                        streamCache = new ByteArrayInputStream(buffer);
                        deliver(streamCache, handler);
                    }
                }

                @Override
                public final void onFailure(Error error) {
                    if (handler != null) {
                        // Got error and no usable cached value at all. Fail as usual.
                        if (cached == null || cached.value == null ||
                            (error.getCode() >= 400 && error.getCode()<=499)) {
                            handler.onFailure(error);
                        } else {
                            // Got error, but there is a cached value to fall back to.
                            deliver(cached.value, handler);
                        }
                    }
                }

            });
        }
    }

    /**
     * Utility method that check if parser is present to decode raw data using it. This
     * could mean decode a stream to a string, ... */
    public final void deliver(InputStream stream, Handler<? super F> handler) {
        // Without a parser the handler still gets onSuccess, with null, so callers are always
        // notified.
        if (parser != null) {
            F o = parser.decode(stream);
            handler.onSuccess(o);
        } else {
            handler.onSuccess(null);
        }
    }

}
