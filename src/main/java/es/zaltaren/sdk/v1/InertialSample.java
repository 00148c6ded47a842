package es.zaltaren.sdk.v1;

final class InertialSample {
    /**
     * UNIX time expressed in milliseconds. When the sample was taken.
     */
    protected final long timestamp;
    /**
     * Heading of the user.
     */
    protected final float heading;

    protected final float scale;

    protected final float accelX;
    protected final float accelY;
    protected final float accelZ;

    protected InertialSample(long timestamp, float heading, float accelX, float accelY, float accelZ) {
        this.timestamp = timestamp;
        this.heading = heading;
        // Scale is always 1.0 for samples built through this constructor.
        this.scale = 1.0f;
        this.accelX = accelX;
        this.accelY = accelY;
        this.accelZ = accelZ;
    }

}
