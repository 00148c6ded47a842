/*
 * Turns sensor hub callbacks into lines for an InertialLogWriter. Accelerometer and gyroscope
 * samples go through writeSample, while compass and pedometer lines are built here because their
 * second field differs: the compass line adds accuracy after the delta time and the pedometer line
 * puts the motion mode in place of it. Each sample callback and stop first check the final enabled
 * field, declared false, and return when it is false. Beacon and Wi-Fi scan callbacks do nothing.
 */
package es.zaltaren.sdk.registry.recording;

import android.support.annotation.VisibleForTesting;

import es.zaltaren.sdk.location.sensor.SensorDataHub;
import es.zaltaren.sdk.location.config.LocationConfig;
import es.zaltaren.sdk.location.data.AccelerometerSample;
import es.zaltaren.sdk.location.data.BeaconScanData;
import es.zaltaren.sdk.location.data.CompassSample;
import es.zaltaren.sdk.location.data.GyroscopeSample;
import es.zaltaren.sdk.location.data.SensorSnapshot;
import es.zaltaren.sdk.location.data.WifiScanData;

public class SensorRecorder implements SensorDataHub.SensorDataListener {
    private static final String TAG = SensorRecorder.class.getSimpleName();
    public final boolean enabled = false;
    public final SensorDataHub sensorHub;
    public InertialLogWriter inertialWriter;
    private final LocationConfig locationConfig;

    /**
     * Marked for testing so a writer can be passed in; create supplies the shared hub and config
     * singletons and a new writer.
     */
    @VisibleForTesting
    private SensorRecorder(SensorDataHub sensorHub, LocationConfig locationConfig, InertialLogWriter inertialWriter) {
        this.sensorHub = sensorHub;
        this.locationConfig = locationConfig;
        this.inertialWriter = inertialWriter;
    }

    public static SensorRecorder create() {
        return new SensorRecorder(SensorDataHub.getInstance(), LocationConfig.getInstance(), new InertialLogWriter());
    }

    @Override
    public final void onAccelerometerSample(AccelerometerSample sample) {
        if (!enabled) return;
        inertialWriter.writeSample("ACC", sample.deltaTime, sample.getValues(), sample.getTimestamp());
    }

    @Override
    public final void onGyroscopeSample(GyroscopeSample sample) {
        if (!enabled) return;
        inertialWriter.writeSample("GYRO", sample.deltaTime, sample.values, sample.timestamp);
    }

    @Override
    public final void onCompassSample(CompassSample sample) {
        if (!enabled) return;
        InertialLogWriter writer = inertialWriter;
        float deltaTime = sample.deltaTime;
        float[] values = sample.getValues();
        int accuracy = sample.accuracy;
        long timestamp = sample.getTimestamp();
        // Magnetometer lines also carry the sensor accuracy after the delta time
        if (writer.enabled) {
            String line = Long.toString(timestamp)
                    .concat(",")
                    .concat("MAG")
                    .concat(",")
                    .concat(Float.toString(deltaTime))
                    .concat(",")
                    .concat(Integer.toString(accuracy));
            for (float v : values) {
                line = line.concat(",").concat(Float.toString(v));
            }
            writer.append(line.concat("\n"));
        }
    }

    @Override
    public final void onBeaconScan(BeaconScanData sample) {
    }

    @Override
    public final void onWifiScan(WifiScanData sample) {
    }

    @Override
    public final void onSensorSnapshot(SensorSnapshot sample) {
        if (!enabled) return;
        String motionModeName;
        // Only BY_CAR keeps its own name; any other motion mode is written as BY_FOOT.
        switch (locationConfig.getMotionMode()) {
            default:
                motionModeName = "BY_FOOT";
                break;
            case BY_CAR:
                motionModeName = "BY_CAR";
                break;
        }
        InertialLogWriter writer = inertialWriter;
        // The six snapshot values are copied in field order, so the line lists value0 through
        // value5.
        float[] stepValues = new float[6];
        stepValues[0] = sample.value0;
        stepValues[1] = sample.value1;
        stepValues[2] = sample.value2;
        stepValues[3] = sample.value3;
        stepValues[4] = sample.value4;
        stepValues[5] = sample.value5;
        long timestamp = sample.timestamp;
        // Pedometer lines carry the motion mode instead of a delta time
        if (writer.enabled) {
            String line = Long.toString(timestamp)
                    .concat(",")
                    .concat("PEDOMETER")
                    .concat(",")
                    .concat(motionModeName);
            for (int i = 0; i < 6; i++) {
                float v = stepValues[i];
                line = line.concat(",").concat(Float.toString(v));
            }
            writer.append(line.concat("\n"));
        }
    }

    /**
     * Removes this listener from the hub, then flushes the writer, which writes the buffered lines
     * and disables it.
     */
    public synchronized final void stop() {
        if (!enabled) return;
        sensorHub.removeListener(this);
        inertialWriter.flush();
    }

}
