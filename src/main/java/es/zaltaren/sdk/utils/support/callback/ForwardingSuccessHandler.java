package es.zaltaren.sdk.utils.support.callback;

import es.zaltaren.sdk.utils.Handler;

/**
 * Handler implementation that forwards "onSuccess" calls
 * to the delegate handler, if any.
 */
public abstract class ForwardingSuccessHandler<T> implements Handler<T> {
    private static final String TAG = ForwardingSuccessHandler.class.getSimpleName();

    /**
     * Declared as ? super T, so a handler of a supertype can receive results.
     */
    private final Handler<? super T> delegate;

    public ForwardingSuccessHandler(Handler<? super T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(T t) {
        // With a null delegate, successes are silently dropped.
        if (delegate != null) {
            delegate.onSuccess(t);
        }
    }
}
