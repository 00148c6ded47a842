package es.zaltaren.sdk.utils;

/**
 * Simplified version of {@link java.util.concurrent.Callable} with old-fashion semantics.
 * and only {@code onSuccess} and {@code onFailure}
 */
public interface Handler<T> {

    /**
     * Pass the result to the Handler.
     *
     * @param value the result.
     */
    void onSuccess(T value);

    /**
     * Notify the Handler that there is some sort of failure.
     *
     * @param error the failure.
     */
    void onFailure(es.zaltaren.sdk.error.Error error);

    /**
     * Shared handler that ignores both outcomes, for callers that need no result.
     */
    Handler<Object> EMPTY_HANDLER = new Handler<Object>() {
        @Override
        public final void onSuccess(Object value) {

        }

        @Override
        public final void onFailure(es.zaltaren.sdk.error.Error error) {

        }
    };
}
