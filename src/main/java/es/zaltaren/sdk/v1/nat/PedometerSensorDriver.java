/*
 * Feeds accelerometer, gyroscope and compass samples from the shared sensor hub into the native
 * pedometer singleton, and reads its output back as timestamped snapshots. Construction creates
 * the native pedometer, applies the configured motion mode and then subscribes to the hub. stop
 * only unsubscribes and leaves the native pedometer as it is.
 */
package es.zaltaren.sdk.v1.nat;

import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.sensor.SensorDataHub;
import es.zaltaren.sdk.location.config.LocationConfig;
import es.zaltaren.sdk.location.data.AccelerometerSample;
import es.zaltaren.sdk.location.data.BeaconScanData;
import es.zaltaren.sdk.location.data.CompassSample;
import es.zaltaren.sdk.location.data.GyroscopeSample;
import es.zaltaren.sdk.location.data.SensorSnapshot;
import es.zaltaren.sdk.location.data.WifiScanData;

public class PedometerSensorDriver implements SensorDataHub.SensorDataListener, PedometerDriver {

    private static final String TAG = PedometerSensorDriver.class.getSimpleName();
    private MotionMode motionMode;
    private NativePedometer pedometer = NativePedometer.getInstance();

    public PedometerSensorDriver(boolean multiStart) {
        // The native pedometer starts in foot mode, the configured mode is applied right after,
        // and the returned value is not kept.
        pedometer.newPedometer(multiStart, NativePedometer.MODE_FOOT);
        final LocationRequest.MotionMode motionMode = LocationConfig.getInstance().getMotionMode();

        // Any configured mode other than BY_CAR falls back to foot.
        switch (motionMode) {
            case BY_CAR:
                this.motionMode = MotionMode.BY_CAR;
                break;
            default:
                this.motionMode = MotionMode.BY_FOOT;
                break;

        }
        setMotionMode(this.motionMode);

        SensorDataHub.getInstance().addListener(this);
    }

    @Override
    public final void stop() {
        // Only the hub subscription ends here; no native call is made.
        SensorDataHub.getInstance().removeListener(this);
    }

    @Override
    public final void setMotionMode(MotionMode mode) {
        motionMode = mode;
        switch (mode) {
            case BY_FOOT:
                pedometer.setMotionMode(NativePedometer.MODE_FOOT);
                break;
            case BY_CAR:
                pedometer.setMotionMode(NativePedometer.MODE_CAR);
                break;
        }
    }

    @Override
    public final SensorSnapshot getSample() {
        // The snapshot pairs the native output array with the wall-clock time of this call, not a
        // sensor time.
        final float[] data = pedometer.getData();
        return new SensorSnapshot(System.currentTimeMillis(), data);
    }

    @Override
    public final void onAccelerometerSample(AccelerometerSample accelerometerSample) {
        final float[] values = accelerometerSample.getValues();
        // The sample's deltaTime goes into the native method's timestamp argument, and the
        // gyroscope and compass handlers do the same.
        final float deltaTime = accelerometerSample.deltaTime;
        pedometer.sendAcc(values, deltaTime);


    }

    @Override
    public final void onGyroscopeSample(GyroscopeSample gyroscopeSample) {

        final float[] values = gyroscopeSample.values;
        final float deltaTime = gyroscopeSample.deltaTime;
        pedometer.sendGyro(values, deltaTime);

    }

    @Override
    public final void onCompassSample(CompassSample compassSample) {
        final float[] values = compassSample.getValues();
        final float deltaTime = compassSample.deltaTime;
        final int accuracy = compassSample.accuracy;
        // Compass accuracy is passed as the int argument between the values and the time.
        pedometer.sendMagneticField(values, accuracy, deltaTime);
    }

    /**
     * Wi-Fi, beacon and snapshot events are received but not forwarded to the native pedometer.
     */
    @Override
    public final void onWifiScan(WifiScanData wifiScanData) {

    }

    @Override
    public final void onBeaconScan(BeaconScanData beaconScanData) {

    }

    @Override
    public final void onSensorSnapshot(SensorSnapshot o) {

    }
}
