package es.zaltaren.sdk.location.sensor;

import android.support.annotation.VisibleForTesting;

import es.zaltaren.sdk.location.data.AccelerometerSample;
import es.zaltaren.sdk.location.data.BeaconScanData;
import es.zaltaren.sdk.location.data.CompassSample;
import es.zaltaren.sdk.location.data.GyroscopeSample;
import es.zaltaren.sdk.location.data.SensorSnapshot;
import es.zaltaren.sdk.location.data.WifiScanData;

import java.util.ArrayList;
import java.util.List;

/**
 * Sensor information data hub
 */
public class SensorDataHub {

    /** Data hub log tag */
    private static final String TAG = SensorDataHub.class.getSimpleName();

    /**
     * Eager single shared hub. The constructor is package-private only so tests can make separate
     * hubs.
     */
    private static final SensorDataHub sharedInstance = new SensorDataHub();

    public List<SensorDataListener> listeners = new ArrayList<>();

    /**
     * Zero-filled defaults mean readers get a value before the first update arrives.
     */
    public SensorSnapshot rotation = new SensorSnapshot(0L,
            new float[]{0f, 0f, 0f, 0f, 0f, 0f});
    public CompassSample magnetic = new CompassSample(new float[]{0f, 0f, 0f});
    public AccelerometerSample accelerometer = new AccelerometerSample(new float[]{0f, 0f, 0f});
    public GyroscopeSample gyroscope = new GyroscopeSample(
            new float[]{0f, 0f, 0f, 0f, 0f, 0f});
    public BeaconScanData wifi = new BeaconScanData(0L, new ArrayList<>());
    public WifiScanData bluetooth = new WifiScanData(0L, new ArrayList<>());

    @VisibleForTesting
    SensorDataHub() {}

    public static SensorDataHub getInstance() {
        return sharedInstance;
    }

    public void addListener(SensorDataListener sensorDataListener) {
        // Duplicates are not checked. A listener added twice is notified twice, and one
        // removeListener call drops only one entry.
        listeners.add(sensorDataListener);
    }

    public void setWifiData(BeaconScanData data) {
        // The field is stored before notifying, so listeners that read the hub see the new value.
        // Listeners are called in the order they were added.
        this.wifi = data;
        for (SensorDataListener listener : listeners) {
            listener.onWifiChanged(data);
        }
    }

    public void setBluetoothData(WifiScanData data) {
        this.bluetooth = data;
        for (SensorDataListener listener : listeners) {
            listener.onBluetoothChanged(data);
        }
    }

    public void removeListener(SensorDataListener sensorDataListener) {
        // Removes only the first matching entry.
        listeners.remove(sensorDataListener);
    }

    /**
     * Sensor data listener
     */
    public interface SensorDataListener {

        /**
         * Rotation information changed.
         */
        void onRotationChanged(SensorSnapshot rotation);

        /**
         * Magnetic information changed.
         */
        void onMagneticChanged(CompassSample magnetic);

        /**
         * Accelerometer information changed.
         */
        void onAccelerometerChanged(AccelerometerSample accelerometer);

        /**
         * Gyroscope information changed.
         */
        void onGyroscopeChanged(GyroscopeSample gyroscope);

        void onWifiChanged(BeaconScanData wifi);

        void onBluetoothChanged(WifiScanData bluetooth);
    }
}
