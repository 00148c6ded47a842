package es.zaltaren.sdk.utils.support.callback;

import es.zaltaren.sdk.utils.Handler;

/**
 * Handler implementation that forwards "onFailure" calls
 * to the delegate handler, if any.
 */
public abstract class ForwardingFailureHandler<T> implements Handler<T> {
    private static final String TAG = ForwardingFailureHandler.class.getSimpleName();

    /**
     * The delegate is a raw type, so its own type argument is not checked.
     */
    private final Handler delegate;

    public ForwardingFailureHandler(Handler delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        // With a null delegate, failures are silently dropped.
        if (delegate != null) {
            delegate.onFailure(error);
        }
    }
}
