package es.zaltaren.sdk.communication.loader;

import es.zaltaren.sdk.utils.Handler;

/**
 * Callback to notify progress. */
public interface ProgressHandler<T> extends Handler<T> {

    /** Called with the current progress. */
    void onProgress(float progress);
}
