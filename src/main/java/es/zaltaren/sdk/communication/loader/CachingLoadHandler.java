/*
 * Adapts a network result for a ResourceLoader. On success the response is buffered to bytes,
 * stored in the loader's cache, and decoded through the loader for the wrapped handler. On failure
 * a cached value stands in for the error. Progress is forwarded unchanged.
 */
package es.zaltaren.sdk.communication.loader;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import es.zaltaren.sdk.communication.streams.ByteArrayDecoder;
import es.zaltaren.sdk.error.Error;

public final class CachingLoadHandler
        implements ProgressHandler
{
    final ResourceLoader resourceLoader;
    final ProgressHandler progressHandler;
    final CachedResult cachedResult;

    @Override
    public final void onProgress(float progress)
    {
        // progressHandler may be null, as in the other callbacks, so progress is then dropped.
        if (progressHandler != null)
            progressHandler.onProgress(progress);
    }

    @Override
    public final void onFailure(Error error)
    {
        if (progressHandler != null)
        {
            // A 4xx code such as 404 always reports the error, even with a cached value at hand;
            // any other code, such as 500, serves the cached stream through the loader instead.
            if (cachedResult != null && cachedResult.value != null && (error.getCode() < 400 || error.getCode() > 499))
                resourceLoader.deliver((InputStream)cachedResult.value, progressHandler);
            else
                progressHandler.onFailure(error);
        }
    }

    @Override
    public final void onSuccess(Object obj)
    {
        InputStream stream = (InputStream)obj;
        // The whole response is read into memory once, so that two independent streams can be
        // built over it.
        byte bytes[] = ByteArrayDecoder.readBytes(stream);
        InputStream cacheStream = new ByteArrayInputStream(bytes);
        // Caching runs even when progressHandler is null, so a result nobody listens to still
        // refreshes the cache.
        if (resourceLoader.cacheKey != null && !resourceLoader.cacheKey.isEmpty() && resourceLoader.cache != null)
            resourceLoader.cache.put(resourceLoader.cacheKey, cacheStream);
        if (progressHandler != null)
        {
            // A new stream is needed because the cache and deliver each read their own stream from
            // the start.
            InputStream deliverStream = new ByteArrayInputStream(bytes);
            resourceLoader.deliver(deliverStream, progressHandler);
        }
    }

    public CachingLoadHandler(ResourceLoader resourceLoader, ProgressHandler progressHandler, CachedResult cachedResult)
    {
        this.resourceLoader = resourceLoader;
        this.progressHandler = progressHandler;
        this.cachedResult = cachedResult;
    }
}
