/*
 * Mutable holder for one six-value sample and its time, plus a walking flag that the sensor
 * listener sets; that listener also tests value5 truncated to int against 1 as one walking
 * condition.
 */
package es.zaltaren.sdk.location.data;

/**
 * This class is used by the SDK to compute the location of the user.
 */
@SuppressWarnings("unused")
public final class SensorSnapshot {
    public long timestamp;
    public float value0;
    public float value1;
    public float value2;
    public float value3;
    public float value4;
    public float value5;
    public boolean isWalking = false;


    public SensorSnapshot() {

    }

    /**
     * The values array needs at least six entries; any extra entries are ignored.
     */
    public SensorSnapshot(long timestamp, float[] values) {
        value0 = values[0];
        value1 = values[1];
        value2 = values[2];
        value3 = values[3];
        value4 = values[4];
        value5 = values[5];

        this.timestamp = timestamp;
    }

    @Override
    public final String toString() {
        return "";
    }
}
