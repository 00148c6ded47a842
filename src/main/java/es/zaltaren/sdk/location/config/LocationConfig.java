package es.zaltaren.sdk.location.config;

import es.zaltaren.sdk.location.LocationRequest;

/**
 * This class contains different configuration parameters that affect the way Zaltaren's SDK computes the location of the
 * user.
 */
public final class LocationConfig {

    /**
     * A single shared instance exists, but every setting below is a static field, so all callers
     * see the same values whether or not they go through this instance.
     */
    private final static LocationConfig INSTANCE = new LocationConfig();
    /**
     * Volatile so a value set on one thread is seen by the sensor and scanner threads that read
     * it. Defaults to BY_FOOT until setMotionMode is called.
     */
    private static volatile LocationRequest.MotionMode motionMode = LocationRequest.MotionMode.BY_FOOT;

    /*
     * Positioners options
     */
    private static volatile boolean bleEnabled = true;
    /**
     * All positioners default to enabled; the scanners check these flags on start, on stop and on
     * every rescan.
     */
    private static volatile boolean inertialEnabled = true;
    private static volatile boolean wifiEnabled = true;

    public static LocationConfig getInstance() {
        return INSTANCE;
    }

    public static boolean isBleEnabled() {
        return bleEnabled;
    }

    public static void setBleEnabled(boolean bleEnabled) {
        LocationConfig.bleEnabled = bleEnabled;
    }

    public static boolean isInertialEnabled() {
        return inertialEnabled;
    }

    public static void setInertialEnabled(boolean inertialEnabled) {
        LocationConfig.inertialEnabled = inertialEnabled;
    }

    public static boolean isWifiEnabled() {
        return wifiEnabled;
    }

    public static void setWifiEnabled(boolean wifiEnabled) {
        LocationConfig.wifiEnabled = wifiEnabled;
    }

    /**
     * Sets the motion mode to considerer top check if is walking
     * @see LocationRequest.MotionMode
     *
     */
    public static void setMotionMode(LocationRequest.MotionMode motionMode) {
        // Null is stored as given; nothing here rejects it.
        LocationConfig.motionMode = motionMode;
    }

    public static LocationRequest.MotionMode getMotionMode() {
        return motionMode;
    }
}
