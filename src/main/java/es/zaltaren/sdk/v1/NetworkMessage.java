package es.zaltaren.sdk.v1;

import es.zaltaren.sdk.error.impl.BaseError;

/**
 * Class to pass network messages.
 */
@Deprecated
public class NetworkMessage extends BaseError {
    /**
     * Wraps a network failure as an error in the CALIBRATION domain, with the HTTP-style code as
     * the error code.
     */
    private Throwable throwable;

    private NetworkMessage(Builder builder) {
        super(es.zaltaren.sdk.error.Error.Domain.CALIBRATION, builder.code, builder.message);
        this.throwable = builder.throwable;
    }

    /**
     * Returns the unsucessful status_code
     *
     * @return int with the statuscode
     */
    public int getStatusCode() {
        return getCode();
    }

    /**
     * The base throwable exception that cause this error
     *
     * @return Throwable
     */
    public Throwable getThrowable() {
        return throwable;
    }

    /**
     * Fields are package-private and are read directly by the private constructor.
     */
    protected static final class Builder {
        int code;
        String message;
        Throwable throwable;

        Builder setMessageCode(int code) {
            this.code = code;
            return this;
        }

        Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        NetworkMessage build() {
            return new NetworkMessage(this);
        }
    }
}
