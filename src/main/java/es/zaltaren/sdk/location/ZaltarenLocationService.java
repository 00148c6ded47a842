/*
 * Runs one positioning session per start request and cannot be bound; all traffic goes through
 * local broadcasts. onCreate registers the command receiver. Each onStartCommand replaces the
 * engine, wires the engine to the client, starts signal collection, requests the building list and
 * moves the engine to INITIALIZING. A failed collector start instead reports a critical error and
 * stops the service. onDestroy stops the engine and removes the receiver.
 */
package es.zaltaren.sdk.location;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import es.zaltaren.sdk.location.gps.error.ConfigException;
import es.zaltaren.sdk.location.gps.error.ScanException;
import es.zaltaren.sdk.location.positioning.BuildingsCallback;
import es.zaltaren.sdk.location.positioning.EngineState;
import es.zaltaren.sdk.location.positioning.EnvironmentDetector;
import es.zaltaren.sdk.location.positioning.LocationEngine;
import es.zaltaren.sdk.location.positioning.PositioningListener;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.registry.ManagerRegistry;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.utils.helpers.SettingsMap;
import es.zaltaren.sdk.utils.support.broadcast.ErrorFactory;
import es.zaltaren.sdk.v1.ZaltarenError;
import es.zaltaren.sdk.v1.ZaltarenService;

/**
 * Global positioning service: runs a {@link LocationEngine} for the request it is started with and
 * broadcasts the engine's states (command 1), locations (2) and errors (3) to its client.
 * Its only anonymous class is the engine listener; the command receiver is
 * {@code LocationServiceCommandReceiver}.
 */
public final class ZaltarenLocationService extends Service {

    static final String TAG = ZaltarenLocationService.class.getSimpleName();

    /** Local action of the broadcasts sent to the client */
    public static final String ACTION_SERVICE_TO_CLIENT = "fromServiceToActivityCommIntent";

    /**
     * Set in onCreate, which runs before onStartCommand and onDestroy, so both may use it.
     */
    private LocalBroadcastManager broadcastManager;

    private BroadcastReceiver commandReceiver;

    private LocationEngine engine;

    @Override
    public final IBinder onBind(Intent intent) {
        // Null means binding is refused; clients start the service and exchange local broadcasts
        // instead.
        return null;
    }

    @Override
    public final void onCreate() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        commandReceiver = new LocationServiceCommandReceiver(this);
        // Registered once per service instance on the client-to-service action and unregistered in
        // onDestroy.
        broadcastManager.registerReceiver(commandReceiver, new IntentFilter("fromActivityToServiceCommIntent"));
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A repeated start replaces the session, so the old engine is stopped before the new one
        // is built.
        if (engine != null) {
            engine.stop();
        }
        // The request extra and its outdoor options are dereferenced without checks, so every
        // start intent must carry a LocationRequest.
        LocationRequest request = intent.getParcelableExtra(ZaltarenService.EXTRA_LOCATION_REQUEST);
        OutdoorLocationOptions options = request.getOutdoorLocationOptions();
        engine = new LocationEngine();
        engine.context = this;
        engine.locationRequest = request;
        engine.environmentDetector = new EnvironmentDetector(options.getMinNumberSatellitesToRunDetector(),
                options.getMinSnrToUseSatellite(), options.getMinPercentageToDetectOutdoor());
        // Must be assigned before signalCollector.start, because the catch blocks below report
        // through engine.listener.
        engine.listener = new PositioningListener() {
            @Override
            public void onStateChanged(EngineState status) {
                // The state travels as its ordinal, so the client must decode it with the same
                // EngineState order.
                broadcastManager.sendBroadcast(message(1).putExtra("status", status.ordinal()));
            }

            @Override
            public void onLocation(Location location) {
                broadcastManager.sendBroadcast(message(2).putExtra("location", location));
            }

            @Override
            public void onError(ZaltarenError error) {
                broadcastManager.sendBroadcast(message(3).putExtra("error", error));
            }
        };
        // Either failure ends this start early: no buildings are fetched and the engine never
        // enters INITIALIZING.
        try {
            engine.signalCollector.start(this);
        } catch (ConfigException e) {
            engine.listener.onError(ErrorFactory.create(ZaltarenError.ErrorType.CRITICAL,
                    "ACCESS_FINE_LOCATION is required to use GPS in global positioning mode", ZaltarenError.MISSING_FINE_LOCATION_PERMISSION));
            // Stopping the service leads to onDestroy, which stops this engine and unregisters the
            // receiver.
            stopSelf();
            return START_NOT_STICKY;
        } catch (ScanException e) {
            engine.listener.onError(ErrorFactory.create(ZaltarenError.ErrorType.CRITICAL,
                    "Location must be enabled to use GPS in global positioning mode", ZaltarenError.LOCALIZATION_IS_OFF));
            stopSelf();
            return START_NOT_STICKY;
        }
        // The buildings parser builds BuildingData, the type the engine's callback takes.
        ManagerRegistry.getCommunicationManager().fetchBuildings(SettingsMap.EMPTY, (Handler) new BuildingsCallback(engine));
        engine.transitionTo(EngineState.INITIALIZING);
        // Not sticky: after being killed, the service is not restarted with a null intent, so
        // onStartCommand only sees intents sent with a request.
        return START_NOT_STICKY;
    }

    private static Intent message(int command) {
        // All client messages share one action; the "command" extra tells state, location and
        // error apart, and callers add the payload.
        return new Intent(ACTION_SERVICE_TO_CLIENT).putExtra("command", command);
    }

    @Override
    public final void onDestroy() {
        // The engine is null if the service is destroyed without ever being started.
        if (engine != null) {
            engine.stop();
        }
        broadcastManager.unregisterReceiver(commandReceiver);
        super.onDestroy();
    }
}
