package es.zaltaren.sdk.v1;

/**
 * Interface definition for a callback to be invoked when a sensor error occurs.
 *
 * @deprecated
 */
@Deprecated
public interface ZaltarenSensorErrorListener {

    /**
     * Called when a sensor error occurs.
     *
     * @param error the error object.
     */
    void onError(ZaltarenError error);

}
