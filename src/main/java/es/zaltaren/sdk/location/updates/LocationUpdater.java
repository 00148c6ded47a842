/*
 * Starts and stops local positioning. start checks permissions and location settings, then posts a
 * task that downloads the building model. When the model is calibrated, the task starts
 * ZaltarenService with the model and the request and registers receivers for the pose and status
 * broadcasts, each given the listener. stop cancels a pending task, unregisters the receivers and
 * stops the service. requestTime works as a generation stamp shared by all of these: 0 means
 * stopped, and each asynchronous callback compares it with the stamp taken when its task ran,
 * ignoring results from a request that has since been stopped or replaced.
 */
package es.zaltaren.sdk.location.updates;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import es.zaltaren.sdk.communication.loader.CommunicationClient;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.location.manager.LocationErrors;
import es.zaltaren.sdk.model.URL;
import es.zaltaren.sdk.model.location.building.BuildingInfo2;
import es.zaltaren.sdk.utils.helpers.ServiceKeepAlive;
import es.zaltaren.sdk.utils.helpers.SettingsMap;
import es.zaltaren.sdk.v1.ZaltarenService;
import es.zaltaren.sdk.communication.CommunicationManager;
import es.zaltaren.sdk.communication.CommunicationOptions;

import java.util.HashMap;

/**
 * Starts and stops the local positioning service.
 */
public class LocationUpdater {

    /**
     * Runs positioning in ZaltarenService: fetches the building model, starts the service and relays
     * its broadcasts to the listener.
     */
    static final String TAG = LocationUpdater.class.getSimpleName();
    private final CommunicationClient client;
    private final Context context;

    /**
     * Kept so that stop can remove it from the handler before it runs.
     */
    private Runnable startTask;

    /*package*/ long requestTime;

    /**
     * Created in the constructor, so it posts to the looper of the thread that built the updater,
     * and that thread must have a Looper.
     */
    private Handler handler;

    /*package*/ PoseReceiver poseReceiver;
    /*package*/ LocationStatusReceiver statusReceiver;

    public LocationUpdater(Context context, CommunicationClient client) {
        this.context = context;
        this.client = client;
        this.handler = new Handler();
    }

    public final boolean isRunning() {
        // All three must hold: a request is active, its pose receiver exists, and ServiceKeepAlive
        // reports the service as running.
        return requestTime > 0
                && poseReceiver != null
                && ServiceKeepAlive.isServiceRunning(context, ZaltarenService.class);
    }

    private boolean isLocationEnabled() {
        boolean enabled = true;
        // Below Android M the check is skipped and location counts as enabled; on M and later,
        // either the GPS or the network provider must be on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LocationManager locationManager =
                    (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            try {
                enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                        locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ignored) {
                // Any failure while querying the providers counts as disabled.
                return false;
            }
        }
        return enabled;
    }

    private void stopZaltarenService() {
        Intent service = new Intent(context, ZaltarenService.class);
        context.stopService(service);
    }

    public final synchronized void stop() {

        // Returns at once when nothing is active, so repeated stops do nothing.
        if (requestTime == 0) return;

        // Cleared first, so callbacks of the current request see a changed stamp and drop their
        // results.
        requestTime = 0;

        // Prevent starting the service
        handler.removeCallbacks(startTask);

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);

        localBroadcastManager.unregisterReceiver(poseReceiver);
        localBroadcastManager.unregisterReceiver(statusReceiver);

        poseReceiver = null;
        statusReceiver = null;

        // Stop the service
        stopZaltarenService();
    }

    public final synchronized void start(final LocationRequest request,
                                         final LocationListener listener,
                                         boolean isAlreadyRunning) {

        // Either coarse or fine permission is enough; the error is reported only when both are
        // missing.
        int coarsePermissionEnabled = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);

        int finePermissionEnabled   = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);

        boolean hasLocationPermission;
        if (coarsePermissionEnabled != PackageManager.PERMISSION_GRANTED
                && finePermissionEnabled != PackageManager.PERMISSION_GRANTED) {
            hasLocationPermission = false;
        } else {
            hasLocationPermission = true;
        }

        // Failures are reported through the listener rather than thrown, and nothing is started or
        // posted.
        if (!hasLocationPermission) {
            listener.onError(LocationErrors.permissionsRequired());

        } else if (!isLocationEnabled()) {
            listener.onError(LocationErrors.locationDisabled());

        } else {

            boolean isServiceRunning = ServiceKeepAlive.isServiceRunning(context, ZaltarenService.class);
            // A running ZaltarenService is stopped even when this updater has no request of its
            // own, because isServiceRunning checks the service class.
            if (isServiceRunning) {
                stopZaltarenService();
            }

            // An earlier request is torn down so that its receivers and pending task do not
            // outlive the new one.
            if (requestTime != 0) {
                stop();
            }

            // Start service
            startTask = new Runnable() {
                @Override
                synchronized public void run() {

                    // The stamp is taken when the task runs, not when start is called; startedAt
                    // keeps it for the callbacks below.
                    final long startedAt = requestTime = System.currentTimeMillis();

                    HashMap<String, Object> buildingRequestSettings = new HashMap<>();
                    // The first fetch forces a fresh download, and onFailure retries once with
                    // empty settings.
                    buildingRequestSettings.put(CommunicationOptions.FORCE_DOWNLOAD, true);
                    SettingsMap forceDownloadSettings = new SettingsMap(buildingRequestSettings);

                    // Request the building model
                    client.fetchBuildingInfo(request.getBuildingIdentifier(), forceDownloadSettings, new es.zaltaren.sdk.utils.Handler<BuildingInfo2>() {
                        synchronized void handleBuildingModel(BuildingInfo2 buildingInfo2) {

                            // Drops a model that arrives after stop, or after a newer start has
                            // changed requestTime.
                            if (requestTime != startedAt) return;

                            // A map URL equal to URL.EMPTY marks a building that has no
                            // calibration yet.
                            final boolean calibrated = !URL.EMPTY.equals(buildingInfo2.mapUrl);
                            if (!calibrated) {
                                listener.onError(LocationErrors.buildingNotCalibrated());
                                return;
                            }

                            // Start service
                            Intent positioning = new Intent(context, ZaltarenService.class);
                            positioning.putExtra("es.zaltaren.sdk.EXTRA_BUILDING_MODEL", buildingInfo2);
                            positioning.putExtra("es.zaltaren.sdk.EXTRA_LOCATION_REQUEST", request);

                            context.startService(positioning);

                            // Subscribe to poses
                            poseReceiver = new PoseReceiver(listener);
                            statusReceiver = new LocationStatusReceiver(listener);

                            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);

                            // Poses arrive on ZALTAREN_POSE, and errors or status changes arrive
                            // on the sensor-error action, both as local broadcasts within the app.
                            localBroadcastManager.registerReceiver(poseReceiver, new IntentFilter("ZALTAREN_POSE"));
                            localBroadcastManager.registerReceiver(statusReceiver, new IntentFilter("es.zaltaren.sdk.utils.error.ACTION_SENSOR_ERROR"));

                            // STARTING is reported right after the service start is requested and
                            // the receivers are registered.
                            listener.onStatusChanged(LocationStatus.STARTING);
                        }

                        synchronized public void onFailure(final Error networkError) {

                            // This second attempt is made once, and its own failure is final.
                            client.fetchBuildingInfo(request.getBuildingIdentifier(), SettingsMap.EMPTY, new es.zaltaren.sdk.utils.Handler<BuildingInfo2>() {
                                @Override
                                public void onFailure(Error error) {
                                    if (requestTime != startedAt) return;
                                    // Only this final failure clears requestTime, so isRunning
                                    // then reports false.
                                    requestTime = 0;
                                    // A 404 from the communication layer becomes buildingNotFound;
                                    // any other error is wrapped by downloadError with the network
                                    // error attached.
                                    if (error.getCode() == CommunicationManager.Code.HTTP_NOT_FOUND) {
                                        listener.onError(LocationErrors.buildingNotFound());
                                    } else {
                                        listener.onError(LocationErrors.downloadError(error));
                                    }
                                }

                                @Override
                                public void onSuccess(BuildingInfo2 buildingInfo2) {
                                    // Same staleness check and start sequence as in
                                    // handleBuildingModel.
                                    if (requestTime != startedAt) return;

                                    final boolean calibrated = !URL.EMPTY.equals(buildingInfo2.mapUrl);
                                    if (!calibrated) {
                                        listener.onError(LocationErrors.buildingNotCalibrated());
                                        return;
                                    }

                                    // Start service
                                    Intent positioning = new Intent(context, ZaltarenService.class);
                                    positioning.putExtra("es.zaltaren.sdk.EXTRA_BUILDING_MODEL", buildingInfo2);
                                    positioning.putExtra("es.zaltaren.sdk.EXTRA_LOCATION_REQUEST", request);

                                    context.startService(positioning);

                                    // Subscribe to poses
                                    poseReceiver = new PoseReceiver(listener);
                                    statusReceiver = new LocationStatusReceiver(listener);

                                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);

                                    localBroadcastManager.registerReceiver(poseReceiver, new IntentFilter("ZALTAREN_POSE"));
                                    localBroadcastManager.registerReceiver(statusReceiver, new IntentFilter("es.zaltaren.sdk.utils.error.ACTION_SENSOR_ERROR"));

                                    listener.onStatusChanged(LocationStatus.STARTING);
                                }
                            });
                        }

                        @Override
                        public void onSuccess(BuildingInfo2 buildingInfo2) {
                            // The first fetch succeeded, so the shared handler starts the service.
                            handleBuildingModel(buildingInfo2);
                        }

                    });
                }
            };

            // A restart waits 500 ms before the task runs, while a first start posts it with no
            // delay.
            final long startDelay = isAlreadyRunning ? 500L : 0;

            handler.postDelayed(startTask, startDelay);
        }
    }

}
