/*
 * Holds one gyroscope reading with its capture time, the seconds since the previous reading and
 * the sensor type it came from.
 */
package es.zaltaren.sdk.location.data;

import android.hardware.Sensor;

/**
 * This class contains information captured by the gyroscope.
 */
@SuppressWarnings("unused")
public final class GyroscopeSample {

    public final long timestamp;
    /**
     * Six slots fit the uncalibrated gyroscope's six values; a three-value calibrated reading
     * leaves slots 3 to 5 at zero, and input longer than six throws.
     */
    public final float[] values = new float[6];
    public float deltaTime;
    private int sensorType = Sensor.TYPE_GYROSCOPE;

    public GyroscopeSample(long timestamp, float[] values, float deltaTime, int type){
        this.timestamp = timestamp;
        this.deltaTime = deltaTime;
        this.sensorType = type;
        System.arraycopy(values, 0, this.values, 0, values.length);
    }

    public GyroscopeSample(float[] values){
        timestamp = 0;
        System.arraycopy(values, 0, this.values, 0, 6);
    }

    @Override
    public final String toString() {
        return "";
    }
}
