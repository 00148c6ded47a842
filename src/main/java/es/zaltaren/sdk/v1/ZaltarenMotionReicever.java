/*
 * Callback that receives the step frequency and pedestrian frequency describing the user's motion.
 */
package es.zaltaren.sdk.v1;

@Deprecated
public interface ZaltarenMotionReicever {

    /**
     * Receive user status
     */
    void onStatusReceived(float stepFrequency, float pedestrianFrequency);
}
