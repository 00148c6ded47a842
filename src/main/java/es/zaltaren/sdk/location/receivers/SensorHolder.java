/*
 * Looks up the system SensorManager and the default gyroscope, magnetometer, accelerometer and
 * light sensors once, and records whether the device declares the gyroscope feature.
 */
package es.zaltaren.sdk.location.receivers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;

public class SensorHolder {
    private static final String TAG = SensorHolder.class.getSimpleName();

    public final SensorManager sensorManager;
    public final Sensor gyroscope;
    public final Sensor magnetometer;
    public final Sensor accelerometer;
    public final Sensor lightSensor;
    public boolean hasGyroscopeFeature = false;
    public SensorListener sensorListener;

    public SensorHolder(Context context) {
        hasGyroscopeFeature = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null when the device has no sensor of that type, so each of
        // these sensor fields can be null.
        gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
    }

    public static void release() {
    }
}
