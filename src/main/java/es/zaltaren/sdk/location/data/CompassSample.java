/*
 * Holds one magnetometer reading, with three axis values copied into an owned array, the capture
 * time, the gap to the previous reading and the sensor accuracy, and converts it into an Event
 * carrying the values as a Vector3.
 */
package es.zaltaren.sdk.location.data;

import es.zaltaren.sdk.v1.proto.SensorMessages.Event;
import es.zaltaren.sdk.v1.proto.SensorMessages.Vector3;

/**
 * This class contains information about the data read by the magnetometer of the device.
 */
public final class CompassSample {
    protected final long timestamp;
    protected final float[] values = new float[3];

    public int accuracy;
    public float deltaTime;

    public CompassSample(float[] values){
        this.timestamp = 0;
        System.arraycopy(values, 0, this.values, 0, 3);
    }

    /**
     * Copies values.length entries into the three-slot array, so the input must have at most
     * three. The one-argument constructor instead needs at least three and leaves the timestamp at
     * 0.
     */
    public CompassSample(long timestamp, float[] values, float deltaTime, int accuracy){
        this.timestamp = timestamp;
        this.accuracy = accuracy;
        this.deltaTime = deltaTime;
        System.arraycopy(values, 0, this.values, 0, values.length);
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final float[] getValues() {
        return values;
    }

    /**
     * Only the timestamp and the three values go into the Event; accuracy and deltaTime are not
     * sent.
     */
    public final Event toProto() {
        return Event.newBuilder()
                .setTimestamp(timestamp)
                .setVector3(
                        Vector3.newBuilder()
                                .setVectorX(values[0])
                                .setVectorY(values[1])
                                .setVectorZ(values[2])
                ).build();
    }

    @Override
    public final String toString() {
        return "";
    }
}
