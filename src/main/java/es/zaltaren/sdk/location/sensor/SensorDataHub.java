/*
 * Process-wide holder for the latest sensor and scan data, reached through getInstance. Each field
 * starts with a zero timestamp and zeroed arrays or an empty list, so readers get values before
 * any sensor reports. publish replaces the stored beacon or WiFi scan and then calls every
 * registered listener in registration order on the caller's thread; the other samples are public
 * fields assigned directly, and this class sends no notification for them.
 */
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

    private static final SensorDataHub sharedInstance = new SensorDataHub();

    /**
     * Public and mutable, and LocationComponents.stop clears it directly. A listener added twice
     * is called twice per publish, and removeListener drops only its first entry.
     */
    public List<SensorDataListener> listeners = new ArrayList<>();

    public SensorSnapshot snapshot = new SensorSnapshot(0L,
            new float[]{0f, 0f, 0f, 0f, 0f, 0f});
    public CompassSample compassSample = new CompassSample(new float[]{0f, 0f, 0f});
    public AccelerometerSample accelerometerSample = new AccelerometerSample(new float[]{0f, 0f, 0f});
    public GyroscopeSample gyroscopeSample = new GyroscopeSample(
            new float[]{0f, 0f, 0f, 0f, 0f, 0f});
    public BeaconScanData beaconScanData = new BeaconScanData(0L, new ArrayList<>());
    public WifiScanData wifiScanData = new WifiScanData(0L, new ArrayList<>());

    /**
     * Package-private so tests can create their own hub apart from the shared instance.
     */
    @VisibleForTesting
    SensorDataHub() {}

    public static SensorDataHub getInstance() {
        return sharedInstance;
    }

    public void addListener(SensorDataListener sensorDataListener) {
        listeners.add(sensorDataListener);
    }

    /**
     * The stored scan is replaced before the listeners run, so a listener that reads
     * beaconScanData sees the new scan.
     */
    public void publish(BeaconScanData data) {
        this.beaconScanData = data;
        for (SensorDataListener listener : listeners) {
            listener.onBeaconScan(data);
        }
    }

    public void publish(WifiScanData data) {
        this.wifiScanData = data;
        for (SensorDataListener listener : listeners) {
            listener.onWifiScan(data);
        }
    }

    public void removeListener(SensorDataListener sensorDataListener) {
        listeners.remove(sensorDataListener);
    }

    /**
     * Sensor data listener
     */
    public interface SensorDataListener {

        /**
         * Rotation information changed.
         */
        void onSensorSnapshot(SensorSnapshot rotation);

        /**
         * Magnetic information changed.
         */
        void onCompassSample(CompassSample magnetic);

        /**
         * Accelerometer information changed.
         */
        void onAccelerometerSample(AccelerometerSample accelerometer);

        /**
         * Gyroscope information changed.
         */
        void onGyroscopeSample(GyroscopeSample gyroscope);

        /**
         * Called by publish(BeaconScanData) with each new scan, as onWifiScan is by
         * publish(WifiScanData).
         */
        void onBeaconScan(BeaconScanData beaconScan);

        void onWifiScan(WifiScanData wifiScan);
    }
}
