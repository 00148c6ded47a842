package es.zaltaren.sdk.communication.loader;

import es.zaltaren.sdk.communication.cache.store.Cache;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.utils.support.callback.ForwardingFailureHandler;

import java.io.File;

/**
 * On success, hands the parent handler the file named fileName inside the cache directory and
 * ignores the received data. Failures go to the handler given to the superclass.
 */
public final class CachedFileHandler extends ForwardingFailureHandler<Object> {

    final CommunicationClient client;
    final Cache cache;
    final String fileName;
    final Handler handler;

    public CachedFileHandler(CommunicationClient client, Handler handler, Cache cache,
            Handler parent,
            String fileName) {
        // The handler parameter goes to the superclass, while the field named handler holds the
        // parent.
        super(handler);
        this.client = client;
        this.cache = cache;
        this.handler = parent;
        this.fileName = fileName;
    }

    @Override
    public final void onSuccess(Object data) {
        // Without a cache there is no file to hand over.
        if (cache == null) {
            handler.onSuccess(null);
            return;
        }

        // The file is only named here; its existence is not checked.
        final File live = new File(cache.getDirectory(), fileName);
        handler.onSuccess(live);
    }
}
