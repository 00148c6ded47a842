/*
 * Pedometer source contract: it can be stopped, switched between foot and car motion, and read as
 * a sensor snapshot.
 */
package es.zaltaren.sdk.v1.nat;

import es.zaltaren.sdk.location.data.SensorSnapshot;

public interface PedometerDriver {
    void stop();

    void setMotionMode(MotionMode mode);

    SensorSnapshot getSample();

    enum MotionMode {BY_FOOT, BY_CAR}
}
