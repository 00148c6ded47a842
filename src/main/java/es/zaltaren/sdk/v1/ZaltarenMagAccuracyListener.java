package es.zaltaren.sdk.v1;

/**
 * Callback that carries a position's level and coordinates together with the accuracy report.
 */
@Deprecated
public interface ZaltarenMagAccuracyListener {

    /**
     * Called when a new accuracy is received.
     */
    void onAccuracyReceived(int level, float x, float y);
}
