/*
 * Ranges nearby BLE beacons through the AltBeacon library and, on every ranging callback,
 * publishes a BeaconScanData holding only beacons whose first identifier is one of two fixed
 * values. The constructor decides availability (API 18 or newer and a default Bluetooth adapter)
 * and broadcasts BLE_NOT_AVAILABLE otherwise; when available it registers a parser layout and sets
 * 1700 ms scan and between-scan periods. start() binds to the beacon service and schedules a task
 * that turns Bluetooth back on every 5 seconds while running; onBeaconServiceConnect() then
 * attaches the notifier and starts ranging 600 ms later. start() and stop() do nothing unless BLE
 * is enabled in LocationConfig and the scanner is available.
 */
package es.zaltaren.sdk.location.receivers;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;

import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.location.sensor.SensorDataHub;
import es.zaltaren.sdk.location.config.LocationConfig;
import es.zaltaren.sdk.location.data.BeaconScanData;
import es.zaltaren.sdk.utils.support.broadcast.ErrorBroadcaster;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

public class BeaconScanner implements BeaconConsumer {
    private static final String TAG = BeaconScanner.class.getSimpleName();
    /**
     * These are the allowed first identifiers; the range notifier drops beacons with any other
     * first identifier.
     */
    static final Identifier[] identifiers = new Identifier[]{
            Identifier.parse("f7826da6-4fa2-4e98-8024-bc5b71e0893e"),
            Identifier.parse("73697475-6D73-6974-756D-736974756D15")};
    public final Handler handler;
    private final Runnable enableBluetoothTask;
    private final RangeNotifier rangeNotifier;
    private boolean running = false;
    private Context context;
    private BeaconManager beaconManager;
    public BluetoothAdapter bluetoothAdapter;
    public boolean bluetoothDisabled = false;
    private boolean available = false;

    public BeaconScanner(Context context) {
        this.handler = new Handler();
        // Reposts itself every 5000 ms while running and BLE stays enabled; once either is false,
        // the chain ends at the next run.
        this.enableBluetoothTask = new Runnable() {
            @Override
            public void run() {
                if (running && LocationConfig.isBleEnabled()) {
                    if (!bluetoothAdapter.isEnabled()) {
                        bluetoothAdapter.enable();
                    }
                    handler.postDelayed(enableBluetoothTask, 5000);
                }
            }
        };

        this.rangeNotifier = new RangeNotifier() {
            @Override
            public void didRangeBeaconsInRegion(Collection<Beacon> beaconScan, Region region) {
                List<Beacon> zaltarenBeaconScan = new ArrayList<>();
                // Each beacon is compared against both identifiers, and since they differ a beacon
                // is added at most once. An empty list is still published when nothing matches.
                for (Beacon beacon : beaconScan) {
                    for (Identifier identifier : identifiers) {
                        if (beacon.getId1().equals(identifier)) {
                            zaltarenBeaconScan.add(beacon);
                        }
                    }
                }

                // The capture time is the wall-clock time of this callback, not of the radio scan.
                SensorDataHub.getInstance().publish(new BeaconScanData(System.currentTimeMillis(), zaltarenBeaconScan));
            }
        };

        this.context = context;
        this.beaconManager = BeaconManager.getInstanceForApplication(this.context);

        if (Build.VERSION.SDK_INT >= 18) {
            this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null) {
                this.bluetoothDisabled = !bluetoothAdapter.isEnabled();
                this.available = true;
            } else {
                this.available = false;
                ErrorBroadcaster.sendStatus(LocationStatus.BLE_NOT_AVAILABLE);
            }
        } else {
            this.available = false;
            ErrorBroadcaster.sendStatus(LocationStatus.BLE_NOT_AVAILABLE);
        }

        if (available) {
            this.beaconManager = BeaconManager.getInstanceForApplication(context);
            // The parser is added only while no consumer is bound to the shared manager.
            if (!beaconManager.isAnyConsumerBound()) {
                beaconManager.getBeaconParsers().add(new BeaconParser().
                        setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));
            }
            beaconManager.setForegroundScanPeriod(1700);
            beaconManager.setForegroundBetweenScanPeriod(1700);
        }
    }

    public synchronized void start() {
        if(LocationConfig.isBleEnabled() && available) {
            // The post is queued, so when start() runs on the handler's own thread the task first
            // runs after running is set to true below.
            this.handler.post(this.enableBluetoothTask);
            if (!beaconManager.isAnyConsumerBound()) {
                this.beaconManager.bind(this);
            }
            this.running = true;
        }
    }

    public synchronized void stop() {
        if(LocationConfig.isBleEnabled() && available) {
            this.beaconManager.unbind(this);
            this.handler.removeCallbacks(this.enableBluetoothTask);
            this.running = false;
        }
    }

    @Override
    public boolean bindService(Intent intent, ServiceConnection serviceConnection, int mode) {
        return this.context.bindService(intent, serviceConnection, mode);
    }

    @Override
    public Context getApplicationContext() {
        return this.context;
    }

    @Override
    public void onBeaconServiceConnect() {
        // The notifier is attached before ranging begins. The region with null identifiers matches
        // every beacon, so filtering happens only in the notifier.
        this.beaconManager.addRangeNotifier(this.rangeNotifier);

        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    beaconManager.startRangingBeaconsInRegion(new Region("region_id_1", null, null, null));
                } catch (RemoteException e) {
                    // ranging is not started
                }
            }
        }, 600);
    }

    @Override
    public void unbindService(ServiceConnection serviceConnection) {
        this.context.unbindService(serviceConnection);
    }
}
