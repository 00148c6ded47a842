package es.zaltaren.sdk.location.data;

/**
 * This class contains informtaion captured by the accelerometer of the device.
 */
public final class AccelerometerSample {
    protected final long timestamp;
    protected final float[] values = new float[3];

    /**
     * Sampling period. Usual time between values[0] readings.
     */
    public float deltaTime;

    public AccelerometerSample(float[] values){
        // Zero timestamp marks a sample built without capture time.
        this.timestamp = 0;
        // Copies exactly three values, so the array must hold at least three.
        System.arraycopy(values, 0, this.values, 0, 3);
    }

    public AccelerometerSample(long timestamp, float[] values, float deltaTime) {
        this.timestamp = timestamp;
        this.deltaTime = deltaTime;
        // Copies the whole input, so an input longer than three values throws.
        System.arraycopy(values, 0, this.values, 0, values.length);
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final float[] getValues() {
        return values;
    }
    @Override
    public final String toString() {
        return "";
    }
}
