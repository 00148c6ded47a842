package es.zaltaren.sdk.v1;

import android.graphics.Bitmap;

/**
 * Interface to receive a bitmap fetched asynchronously, such as a POI category icon.
 */
@Deprecated
public interface ZaltarenBitmapResponseCallback {

    /**
     * Called with the decoded bitmap.
     */
    void onSuccess(Bitmap bitmap);

    /**
     * Called when the bitmap couldn't be fetched.
     */
    void onError(ZaltarenDataManagerError error);
}
