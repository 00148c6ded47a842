package es.zaltaren.sdk.communication.loader;

import android.content.Context;
import android.support.annotation.NonNull;

import es.zaltaren.sdk.communication.cache.store.Cache;
import es.zaltaren.sdk.communication.errors.ErrorFactory;
import es.zaltaren.sdk.communication.http.DashboardConfig;
import es.zaltaren.sdk.communication.http.ZaltarenHttpClient;
import es.zaltaren.sdk.communication.parsing.JsonParser;
import es.zaltaren.sdk.communication.streams.StreamDecoder;
import es.zaltaren.sdk.communication.streams.StringDecoder;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.utils.helpers.DeviceUtils;
import es.zaltaren.sdk.utils.helpers.SettingsMap;
import es.zaltaren.sdk.communication.CommunicationOptions;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.json.JSONException;

/**
 * Fetches a json result through a {@link ZaltarenHttpClient}, optionally caching the raw
 * response, and parses it with a {@link JsonParser}.
 */
/*package*/ class CachedFetcher<T> {

    /** LOG TAG. */
    private static final String TAG = CachedFetcher.class.getSimpleName();

    /** The net connection it must use when {@link #load} called. */
    private ZaltarenHttpClient connection = null;

    /** The url builder it must use when {@link #load} called. */
    private DashboardConfig.Endpoint urlBuilder = null;

    /** The key used to get/put cached items. */
    private String cacheKey = null;

    /** The cache manager used to get/put data. */
    private Cache<InputStream> cache = null;

    /** The parser factory to decode InputStream to String.*/
    private StreamDecoder<String> stringDecoder = null;

    /** The parser added to build correct decoders. */
    private JsonParser<? extends T> parser = null;

    /** Simple constructor. */
    CachedFetcher(@NonNull ZaltarenHttpClient connection,
                  DashboardConfig.Endpoint urlBuilder) {
        // Without a cache key or cache nothing is cached, and with no json parser every success
        // delivers null.
        this(connection, urlBuilder, null, null, new StringDecoder(), null);
    }

    /** Simple constructor.
     * @param cacheKey could be null, then we won't try to get/put anything in cache.
     **/
    CachedFetcher(@NonNull ZaltarenHttpClient connection,
                  DashboardConfig.Endpoint urlBuilder,
                  String cacheKey,
                  Cache<InputStream> cache,
                  StreamDecoder<String> stringDecoder,
                  JsonParser<? extends T> parser)
    {
        this.connection = connection;
        this.cacheKey = cacheKey;
        this.urlBuilder = urlBuilder;
        this.stringDecoder = stringDecoder;
        this.cache = cache;
        this.parser = parser;
    }

    /**
     * Decodes the stream to a string and parses it with the given parser, if any, then
     * notifies the handler. Parse errors are reported through the handler. */
    private void parseAndDeliver(JsonParser<? extends T> parser, InputStream stream, Handler<? super T> handler) {
        try {

            if (parser != null) {
                // The stream is decoded to a string first; only JSONException is caught, so other
                // failures propagate to the caller.
                T o = parser.parse(stringDecoder.decode(stream));
                handler.onSuccess(o);
            } else {
                handler.onSuccess(null);
            }

        } catch (JSONException e) {
            handler.onFailure(ErrorFactory.unreadableJsonError(e));
        }
    }

    /** Loads the json from cache or network and delivers the parsed value to the handler.
     * Does nothing if the handler is null. */
    /*package*/ final void load(Context context, String[] path, SettingsMap settings, final Handler<? super T> handler) {
        if (handler == null) {
            return;
        }
        if (settings == null) {
            settings = SettingsMap.EMPTY;
        }


        CachedResult<InputStream> cached = null;

        // If the force flag is true, use remote no matter the cache state.
        Boolean forceDownload = settings.get(Boolean.class,
                                          CommunicationOptions.FORCE_DOWNLOAD,
                                          false);
        // A true FORCE_DOWNLOAD setting bypasses the cache read, so a fresh network result is always
        // requested.
        if (!forceDownload) {
            if (cacheKey != null && !cacheKey.isEmpty() && cache != null) {
                cached = cache.get(cacheKey);
            }
        }

        // The cache is used without a request when the entry is not expired, or when it is
        // expired and the device is offline.
        boolean serveFromCache = cached != null &&
                               (!cached.expired ||
                                !DeviceUtils.isNetworkConnected(context));

        if (serveFromCache) {
            // Got a cached value that is always usable, or no internet available, so simply use the cache value
            parseAndDeliver(this.parser, cached.value, handler);
        } else {
            // The url is built only when a network request is actually made.
            String reqUrl = this.urlBuilder.format(path);
            // Copied into a final local so the anonymous handler can read it.
            final CachedResult<InputStream> finalCached = cached;

            this.connection.getBytes(reqUrl, settings, new Handler<byte[]>() {
                @Override
                public final void onSuccess(byte[] responseBuffer) {
                    InputStream streamCache = new ByteArrayInputStream(responseBuffer);

                    // There could not be a cache.
                    if (cacheKey != null && !cacheKey.isEmpty() && cache != null) {
                        cache.put(cacheKey, streamCache);
                    }

                    // A second stream is made over the same bytes because the stream given to the
                    // cache cannot be reused for parsing.
                    streamCache = new ByteArrayInputStream(responseBuffer);
                    parseAndDeliver(parser, streamCache, handler);
                }

                @Override
                public final void onFailure(Error error) {
                    // Got error and no usable cached value at all. Fail as usual.
                    if (finalCached == null || finalCached.value == null ||
                        (error.getCode() >= 400 && error.getCode()<=499)) {
                        // Pass the error to listener.
                        handler.onFailure(error);
                    } else {
                        // Got error, but there is a cached value to fall back to.
                        parseAndDeliver(parser, finalCached.value, handler);
                    }
                }
            });
        }
    }
}
