/*
 * Receives raw accelerometer, magnetometer, gyroscope and light events and turns each motion event
 * into a sample object. It stores that sample on the SensorDataHub singleton and hands it to every
 * registered hub listener. For each sensor type the first event only records its nanosecond
 * timestamp; later events carry the gap since the previous one in seconds. About every half second
 * of accelerometer time it also reads a snapshot from the pedometer driver, marks it walking or
 * not, and publishes it the same way. The light level is kept only as a walking condition, and
 * magnetometer accuracy changes are reported as compass calibration status broadcasts.
 */
package es.zaltaren.sdk.location.receivers;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.location.sensor.SensorDataHub;
import es.zaltaren.sdk.location.config.LocationConfig;
import es.zaltaren.sdk.location.data.AccelerometerSample;
import es.zaltaren.sdk.location.data.CompassSample;
import es.zaltaren.sdk.location.data.GyroscopeSample;
import es.zaltaren.sdk.location.data.SensorSnapshot;
import es.zaltaren.sdk.utils.support.broadcast.ErrorBroadcaster;
import es.zaltaren.sdk.v1.nat.PedometerDriver;
import es.zaltaren.sdk.v1.nat.PedometerSensorDriver;

/**
 * This class is responsible for listening on raw accelerometer, gyroscope, magnetometer and light events. These will be
 * forwarded to the {@code SensorDataHub}.
 */
public final class SensorListener implements SensorEventListener {

    public PedometerDriver pedometer;
    private long lastGyroTimestamp = 0, lastAccelTimestamp = 0, lastMagTimestamp = 0;
    /**
     * Starts above zero so that, until a light event arrives, the light condition for walking
     * holds.
     */
    private float lightLevel = 2;
    private boolean isWalking = false;
    /**
     * Holds the seconds of accelerometer time since the last snapshot; it is reset to 0 at each
     * snapshot, discarding any overshoot.
     */
    private float accumulatedTime = 0;

    public SensorListener(boolean hasGyroscope) {
        pedometer = new PedometerSensorDriver(hasGyroscope);
    }


    public final void setMotionMode(PedometerDriver.MotionMode motionMode) {
        pedometer.setMotionMode(motionMode);
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        switch (sensor.getType()) {
            case Sensor.TYPE_MAGNETIC_FIELD:
                // Unreliable or low accuracy asks for compass calibration, while medium and high
                // clear it; the case falls through into default, which only breaks.
                if(accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE || accuracy == SensorManager.SENSOR_STATUS_ACCURACY_LOW) {
                    ErrorBroadcaster.sendStatus(LocationStatus.COMPASS_CALIBRATION_NEEDED);
                } else {
                    ErrorBroadcaster.sendStatus(LocationStatus.COMPASS_CALIBRATION_NOT_NEEDED);
                }

            default:
                break;
        }
    }


    @Override
    public final void onSensorChanged(SensorEvent event) {
        SensorDataHub dataHub = SensorDataHub.getInstance();
        final float[] v = event.values;
        final long t = event.timestamp;
        float deltaTime;

        switch (event.sensor.getType()) {
            case Sensor.TYPE_LIGHT:
                lightLevel = event.values[0];
                break;
            case Sensor.TYPE_ACCELEROMETER:
                if (lastAccelTimestamp != 0) {
                    // Event timestamps are nanoseconds, so 20,000,000 ns between events gives 0.02
                    // s; the sample's own timestamp is wall-clock milliseconds instead.
                    deltaTime = ((float)(t - lastAccelTimestamp)) * 1.0e-9f;
                    dataHub.accelerometerSample = new AccelerometerSample(System.currentTimeMillis(),v,deltaTime);

                    for (SensorDataHub.SensorDataListener dataListener : dataHub.listeners) {
                        dataListener.onAccelerometerSample(dataHub.accelerometerSample);
                    }

                    accumulatedTime += deltaTime; //Count until it reach 0.5 sec.
                    // At 0.02 s per event the threshold is reached after about 25 events, so the
                    // snapshot rate follows accelerometer events rather than a timer.
                    if (accumulatedTime >= 0.5f) {
                        accumulatedTime = 0;

                        //This happens every 0.5 seconds.
                        SensorSnapshot sensorSnapshot = pedometer.getSample();
                        // Walking needs inertial positioning enabled in LocationConfig, value5
                        // truncating to exactly 1 and a light level above zero; a value5 of 1.7
                        // counts, 0.9 does not.
                        if (LocationConfig.isInertialEnabled() && ((int) sensorSnapshot.value5) == 1 && lightLevel > 0.f) {
                            sensorSnapshot.isWalking = true;

                            if (!isWalking) {//We were not walking before
                                isWalking = true;
                            }
                        } else { //User is not walking
                            sensorSnapshot.isWalking = false;

                            if (isWalking) {//We were walking before
                                isWalking = false;
                            }
                        }
                        // The snapshot is stored on the hub before listeners are called, so a
                        // listener reading the hub field sees this snapshot.
                        dataHub.snapshot = sensorSnapshot;
                        for (SensorDataHub.SensorDataListener dataListener : dataHub.listeners) {
                            dataListener.onSensorSnapshot(dataHub.snapshot);
                        }
                    }
                }
                lastAccelTimestamp = t;
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                if (lastMagTimestamp != 0) {
                    deltaTime = ((float)(t - lastMagTimestamp)) * 1.0e-9f;
                    dataHub.compassSample = new CompassSample(System.currentTimeMillis(), v, deltaTime, event.accuracy);

                    for (SensorDataHub.SensorDataListener dataListener : dataHub.listeners) {
                        dataListener.onCompassSample(dataHub.compassSample);
                    }
                }
                lastMagTimestamp = t;
                break;
            case Sensor.TYPE_GYROSCOPE:
            // Calibrated and uncalibrated gyroscope events share one last timestamp, so deltaTime
            // is the gap to the previous event of either type.
            case Sensor.TYPE_GYROSCOPE_UNCALIBRATED:
                if (lastGyroTimestamp != 0) {
                    deltaTime = ((float)(t - lastGyroTimestamp)) * 1.0e-9f;
                    dataHub.gyroscopeSample = new GyroscopeSample(System.currentTimeMillis(), v, deltaTime, event.sensor.getType());
                    for (SensorDataHub.SensorDataListener dataListener : dataHub.listeners) {
                        dataListener.onGyroscopeSample(dataHub.gyroscopeSample);
                    }
                }
                lastGyroTimestamp = t;
                break;

            default:
                break;
        }
    }
}
