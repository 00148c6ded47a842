/*
 * Checked exception that the data manager hands to bitmap callbacks when a POI category icon fetch
 * fails, built from the error's message.
 */
package es.zaltaren.sdk.v1;

@Deprecated
public class ZaltarenDataManagerError extends Exception {
    public ZaltarenDataManagerError(String detailMessage) {
        super(detailMessage);
    }

    public ZaltarenDataManagerError(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ZaltarenDataManagerError(Throwable throwable) {
        super(throwable);
    }
}
