package es.zaltaren.sdk.location.sensor;

import android.content.Context;
import android.content.IntentFilter;

import es.zaltaren.sdk.location.receiver.CommandReceiver;
import es.zaltaren.sdk.location.receivers.BeaconScanner;
import es.zaltaren.sdk.location.receivers.SensorHolder;
import es.zaltaren.sdk.location.receivers.SensorListener;
import es.zaltaren.sdk.location.receivers.WifiScanner;
import es.zaltaren.sdk.v1.nat.NativePedometer;
import es.zaltaren.sdk.v1.nat.PedometerSensorDriver;

/**
 * Location signal collector controller
 */
public final class LocationComponents {

    /** Location controller log tag */
    private static final String TAG = LocationComponents.class.getSimpleName();
    /** Shared instance of the location components */
    private static LocationComponents instance = null;
    /** Controller running status */
    private boolean started = false;

    /** WiFi scan management receiver */
    public final WifiScanner wifiScanner;

    /** Bluetooth beacon scan management receiver */
    public final BeaconScanner beaconScanner;

    /** Device sensor registration holder */
    public final SensorHolder sensorHolder;

    /** Change in state instructions receiver */
    public final CommandReceiver commandReceiver;

    /**
     * Create a location signal collector controller
     *
     * @param context context for the signal collectors
     */
    private LocationComponents(Context context) {
        wifiScanner = new WifiScanner(context);
        beaconScanner = new BeaconScanner(context);
        sensorHolder = new SensorHolder(context);
        commandReceiver = new CommandReceiver(context);
    }

    /**
     * Retrieve the shared instance of the location components.
     *
     * @return LocationComponents
     * @throws IllegalStateException if not initialized yet
     */
    public static synchronized LocationComponents getInstance() {
        // Fails until initialize has run once.
        if (instance == null) {
            throw new IllegalStateException("Call intialize with context first");
        }

        return instance;
    }

    /**
     * Initialize the shared instance of the location components.
     *
     * @param context context for the signal collectors
     */
    public static void initialize(Context context) {
        // Only the first call creates the instance. Later contexts are ignored.
        if (instance == null) {
            instance = new LocationComponents(context);
        }
    }

    /**
     * Start receiving and collecting location signals.
     */
    public synchronized void start() {
        // Repeated start calls do nothing until stop() runs.
        if (!started) {
            CommandReceiver receiver = commandReceiver;
            receiver.context.registerReceiver(receiver,
                    new IntentFilter("es.zaltaren.sdk.v1.SENSOR_ACTIONS"));

            beaconScanner.start();
            wifiScanner.start();

            // Register each available sensor with its sampling period in microseconds
            SensorHolder holder = sensorHolder;
            // A new listener is made on every start, and stop() unregisters that same one.
            holder.sensorListener = new SensorListener(holder.hasGyroscopeFeature);
            if (holder.gyroscope != null) {
                // Sampling periods are in microseconds: 100000 is 100 ms, 5000 is 5 ms, 60000 is
                // 60 ms.
                holder.sensorManager.registerListener(holder.sensorListener, holder.gyroscope, 100000);
            }
            if (holder.magnetometer != null) {
                holder.sensorManager.registerListener(holder.sensorListener, holder.magnetometer, 5000);
            }
            if (holder.accelerometer != null) {
                holder.sensorManager.registerListener(holder.sensorListener, holder.accelerometer, 60000);
            }
            if (holder.lightSensor != null) {
                // Android reads values 0 to 3 as delay constants rather than microseconds, and 3
                // is SENSOR_DELAY_NORMAL.
                holder.sensorManager.registerListener(holder.sensorListener, holder.lightSensor, 3);
            }

            // Set only after every registration, so a throw above leaves the controller stopped.
            started = true;
        }
    }

    /**
     * Stop receiving and collecting location signals.
     */
    public synchronized void stop() {
        if (started) {
            commandReceiver.context.unregisterReceiver(commandReceiver);
            beaconScanner.stop();
            wifiScanner.stop();

            SensorHolder holder = sensorHolder;
            try {
                // The pedometer is stopped before the sensors are unregistered. Any exception here
                // is swallowed so the rest of stop still runs.
                holder.sensorListener.pedometer.stop();
                holder.sensorManager.unregisterListener(holder.sensorListener);
            } catch (Exception e) {}
            // Clears every hub listener, including ones added outside this class, so they must be
            // added again after a restart.
            SensorDataHub.getInstance().listeners.clear();
            started = false;
        }
    }

    /**
     * Restart the pedometer, so the inertial estimates start again from zero.
     */
    public synchronized void resetInertial() {
        SensorListener listener = sensorHolder.sensorListener;
        if (listener != null) {
            listener.pedometer.stop();
            listener.pedometer = new PedometerSensorDriver(sensorHolder.hasGyroscopeFeature);
        }
    }

    /**
     * Restart dead reckoning, which then follows the next server pose.
     */
    public void resetEstimators() {
        NativePedometer.getInstance().initDeadReckoning();
    }
}
