package es.zaltaren.sdk.v1;

import android.support.annotation.NonNull;

/**
 * Valid and invalid positions arrive through separate callbacks.
 */
@Deprecated
public interface ZaltarenPoseReceiver {

    /**
     * Receives an invalid position.
     */
    @Deprecated
    void onInvalidPoseReceived(ZaltarenLocation location);

    /**
     * Receives a new position.
     */
    @Deprecated
    void onPoseReceived(@NonNull ZaltarenLocation location);
}
