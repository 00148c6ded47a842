/*
 * Starts, stops and reports location updates through a ServiceConnector. start records a start
 * time and posts a runnable on a Handler. When it runs, the runnable builds a PositioningListener
 * that turns engine states, locations and errors into LocationListener calls, then asks the
 * connector to start updating. stop clears the start time, cancels a pending runnable and stops
 * the connector. The public methods are synchronized on the instance, and startTime is the state
 * they share with the error callback.
 */
package es.zaltaren.sdk.location.positioning;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import es.zaltaren.sdk.communication.errors.ErrorFactory;
import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.location.manager.LocationErrors;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.v1.ZaltarenError;

public class GlobalManager {

    private static final String TAG = GlobalManager.class.getSimpleName();

    private final ServiceConnector serviceConnector;

    private long startTime;
    private Handler handler;

    private Runnable startRunnable;

    private GlobalManager(ServiceConnector serviceConnector) {
        this.serviceConnector = serviceConnector;
        // A no-argument Handler binds to the Looper of the calling thread, so create must run on a
        // thread with a Looper. The posted runnable then runs on that thread.
        this.handler = new Handler();
    }

    public static GlobalManager create(Context context) {
        ServiceConnector serviceConnector = new ServiceConnector();
        serviceConnector.context = context;
        serviceConnector.broadcastManager = LocalBroadcastManager.getInstance(context);
        GlobalManager globalManager = new GlobalManager(serviceConnector);

        return globalManager;
    }

    public final synchronized void start(final LocationRequest request, LocationListener locationListener, boolean isRestart) {
        // Set before posting, so isRunning already reports true during the delay before the
        // connector has started.
        startTime = System.currentTimeMillis();
        final LocationListener listener = locationListener;
        // Kept in a field so stop can cancel it. Each start replaces it, so only the latest posted
        // runnable can be removed.
        startRunnable = new Runnable() {
            @Override
            public synchronized void run() {
                PositioningListener zaltarenListener = new PositioningListener() {
                    @Override
                    public void onStateChanged(EngineState state) {
                        // INITIALIZING is reported as CALCULATING and STARTED as STARTING. Other
                        // engine states reach the listener not at all.
                        switch (state) {
                            case INITIALIZING:
                                listener.onStatusChanged(LocationStatus.CALCULATING);
                                break;
                            case STARTED:
                                listener.onStatusChanged(LocationStatus.STARTING);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onLocation(Location location) {
                        listener.onLocationChanged(
                                new Location.Builder(location)
                                        .build());
                    }

                    @Override
                    public void onError(ZaltarenError error) {
                        // Any error clears the start time, so afterwards isRunning depends only on
                        // whether the service reports itself running.
                        startTime = 0;
                        // Only these six error ids are forwarded, each mapped to its SDK error.
                        // Other ids are not passed to the listener.
                        if (error.errorId == ZaltarenError.SERVICE_ALREADY_RUNNING_ERROR) {
                            listener.onError(LocationErrors.alreadyRunning());
                        } else if (error.errorId == ZaltarenError.INTERNET_NOT_AVAILABLE) {
                            listener.onError(ErrorFactory.connectionError());
                        } else if (error.errorId == ZaltarenError.MISSING_LOCATION_PERMISSION) {
                            listener.onError(LocationErrors.permissionsRequired());
                        } else if (error.errorId == ZaltarenError.MISSING_FINE_LOCATION_PERMISSION) {
                            listener.onError(LocationErrors.gpsPermissionRequired());
                        } else if (error.errorId == ZaltarenError.LOCALIZATION_IS_OFF) {
                            listener.onError(LocationErrors.locationDisabled());
                        } else if (error.errorId == ZaltarenError.USER_WITHOUT_BUILDINGS) {
                            listener.onError(LocationErrors.noBuildings());
                        }
                    }
                };

                serviceConnector.startUpdating(request, zaltarenListener);
            }
        };

        // A restart waits 500 ms. Otherwise the delay is 0, but the start still happens later on
        // the handler's thread, not inside this call.
        handler.postDelayed(startRunnable, isRestart ? 500 : 0);
    }

    public final synchronized boolean isRunning() {
        // True from start until an error or stop, or whenever the service itself reports running.
        return startTime > 0 || serviceConnector.isServiceRunning();
    }

    public final synchronized void stop() {
        startTime = 0;
        handler.removeCallbacks(startRunnable);
        serviceConnector.stopUpdating();
    }

}
