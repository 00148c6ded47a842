package es.zaltaren.sdk.location.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import es.zaltaren.sdk.location.sensor.LocationComponents;
import es.zaltaren.sdk.location.config.LocationConfig;
import es.zaltaren.sdk.v1.nat.PedometerDriver;

/**
 * Receives broadcast commands that switch location sources and motion modes at runtime. The command
 * is read from the "command" extra and its boolean argument from the "value" extra.
 */
public final class CommandReceiver extends BroadcastReceiver {

    private static final String logTag = CommandReceiver.class.getSimpleName();

    public final Context context;

    public CommandReceiver(Context context) {
        super();

        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // A missing or zero "command" extra falls to the default branch and is ignored.
        final int command = intent.getIntExtra("command", 0);
        final LocationComponents components = LocationComponents.getInstance();

        // A missing "value" extra counts as true, so commands 6, 7, 9 and 11 enable or select
        // BY_CAR by default.
        final boolean value = intent.getBooleanExtra("value", true);
        switch (command) {
            case 7:
                // Enable or disable BLE
                components.beaconScanner.stop();
                LocationConfig.getInstance().setBleEnabled(value);
                components.beaconScanner.start();
                break;
            case 6:
                // Enable or disable WIFI
                components.wifiScanner.stop();
                LocationConfig.getInstance().setWifiEnabled(value);
                components.wifiScanner.start();
                break;
            case 9:
                // Enable or disable inertial
                LocationConfig.getInstance().setInertialEnabled(value);
                break;
            case 10:
                // Reinitialize inertial and estimators
                components.resetInertial();
                components.resetEstimators();
                break;
            case 11:
                if (value) {
                    components.sensorHolder.sensorListener.pedometer.setMotionMode(PedometerDriver.MotionMode.BY_CAR);
                } else {
                    components.sensorHolder.sensorListener.pedometer.setMotionMode(PedometerDriver.MotionMode.BY_FOOT);
                }
                break;
            default:
                // Unknown commands are ignored.
                break;
        }
    }
}
