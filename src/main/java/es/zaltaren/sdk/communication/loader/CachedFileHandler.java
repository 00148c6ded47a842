package es.zaltaren.sdk.communication.loader;

import es.zaltaren.sdk.communication.cache.store.Cache;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.utils.support.callback.ForwardingFailureHandler;

import java.io.File;

/**
 * On success, hands the result handler the file named fileName inside the cache directory and
 * ignores the received data. Failures go to the handler given to the superclass.
 */
public final class CachedFileHandler extends ForwardingFailureHandler<Object> {

    final CommunicationClient client;
    final Cache cache;
    final String fileName;
    final Handler resultHandler;

    public CachedFileHandler(CommunicationClient client, Handler failureHandler, Cache cache,
            Handler resultHandler,
            String fileName) {
        super(failureHandler);
        this.client = client;
        this.cache = cache;
        this.resultHandler = resultHandler;
        this.fileName = fileName;
    }

    @Override
    public final void onSuccess(Object data) {
        // Without a cache there is no file to hand over.
        if (cache == null) {
            resultHandler.onSuccess(null);
            return;
        }

        // The file is only named here; its existence is not checked.
        final File cachedFile = new File(cache.getDirectory(), fileName);
        resultHandler.onSuccess(cachedFile);
    }
}
