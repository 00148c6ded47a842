/*
 * Runs indoor location as a started Android service. onCreate sets up the shared broadcast
 * manager, the location components and the location provider. Each onStartCommand stops the
 * components, applies the stored request's Wi-Fi, BLE and motion settings, and queues a
 * building-model task. When that task finishes, the service fetches the building details and
 * starts the provider. Model or fetch failures are broadcast as errors and stop locating. When the
 * request asks for it, the service also runs in the foreground with a wake lock and keep-alive,
 * which onDestroy releases along with the scanners and receivers.
 */
package es.zaltaren.sdk.v1;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.manager.LocationErrors;
import es.zaltaren.sdk.location.sensor.LocationComponents;
import es.zaltaren.sdk.location.config.LocationConfig;
import es.zaltaren.sdk.location.receiver.CommandReceiver;
import es.zaltaren.sdk.location.receivers.BeaconScanner;
import es.zaltaren.sdk.location.receivers.SensorHolder;
import es.zaltaren.sdk.location.receivers.WifiScanner;
import es.zaltaren.sdk.model.cartography.BuildingInfo;
import es.zaltaren.sdk.model.location.building.BuildingInfo2;
import es.zaltaren.sdk.registry.ManagerRegistry;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.utils.helpers.ServiceKeepAlive;
import es.zaltaren.sdk.utils.support.broadcast.ErrorBroadcaster;
import es.zaltaren.sdk.v1.provider.LocationProvider;

public final class ZaltarenService extends Service {

    /**
     * Intent extra keys whose values are read as Parcelables; an extra that is absent leaves the
     * previously stored field unchanged.
     */
    public static final String EXTRA_LOCATION_REQUEST =
            "es.zaltaren.sdk.EXTRA_LOCATION_REQUEST";
    public static final String EXTRA_BUILDING_MODEL =
            "es.zaltaren.sdk.EXTRA_BUILDING_MODEL";

    private final ServiceKeepAlive foregroundHelper = new ServiceKeepAlive(this);
    /**
     * True only while the wake lock and keep-alive are held, so repeated start commands take them
     * once and onDestroy releases them once.
     */
    private boolean keepAliveActive;

    static final String TAG = ZaltarenService.class.getSimpleName();

    LocationComponents locationComponents;

    LocationProvider modelProvider;

    /**
     * Kept between start commands, so a later start without extras reuses the last building model
     * and request.
     */
    @Nullable
    BuildingInfo2 buildingModel;
    @Nullable
    LocationRequest locationRequest;

    LocalBroadcastManager broadcastManager;

    /**
     * Stops both the sensor components and the provider; the error callbacks and onDestroy rely on
     * this to halt all locating.
     */
    final void stopLocating() {
        locationComponents.stop();
        modelProvider.stop();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // With no binder, clients can only drive the service through start intents carrying the
        // extras above.
        return null;
    }

    @Override
    public final void onCreate() {
        // The manager is handed to ErrorBroadcaster here so that errors raised during any later
        // start are sent as local broadcasts.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        ErrorBroadcaster.setBroadcastManager(broadcastManager);

        // initialize must run before getInstance so the shared components are built with this
        // service as context.
        LocationComponents.initialize(this);
        locationComponents = LocationComponents.getInstance();
        modelProvider = LocationProvider.getInstance();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            //Check intent content
            if (intent.hasExtra(EXTRA_BUILDING_MODEL)) {
                buildingModel = intent.getExtras().getParcelable(EXTRA_BUILDING_MODEL);
            }
            if (intent.hasExtra(EXTRA_LOCATION_REQUEST)) {
                locationRequest = intent.getExtras().getParcelable(EXTRA_LOCATION_REQUEST);
            }
        }

        locationComponents.stop();

        // Stop current locating processes, in case request changes are notified with the service
        // running with a previous locating request.

        if (locationRequest != null && buildingModel != null) {
            // These settings are applied before the model task is queued, so the components
            // started below use the new request's options.
            LocationConfig.getInstance().setWifiEnabled(locationRequest.useWifi());
            LocationConfig.getInstance().setBleEnabled(locationRequest.useBle());
            LocationConfig.getInstance().setMotionMode(locationRequest.getMotionMode());
            if (buildingModel == null) {
                stopLocating();
            }
            // The data manager holds the task queue that the model task is added to and processed
            // from.
            ZaltarenDataManager zaltarenDataManager = ZaltarenDataManager.getZaltarenDataManager();
            ZaltarenModelTask.ModelOfBuildingTaskCallback callback = new ZaltarenModelTask.ModelOfBuildingTaskCallback() {
                @Override
                public void onStarted(String taskId) {
                    // nothing
                }

                @Override
                public void onStep(String taskId, ZaltarenModelTask.ProcessingSteps step, float progress) {
                    // nothing
                }

                @Override
                public void onError(String taskId) {
                    // A model task failure is reported with the generic building-model error, and
                    // any running locating is stopped.
                    ErrorBroadcaster.sendError(LocationErrors.buildingModelError());
                    stopLocating();
                }

                @Override
                public void onFinish(String taskId) {
                    // The callback reads the buildingModel and locationRequest fields when it
                    // runs, not the values they had when the task was queued.
                    ManagerRegistry.getCommunicationManager()
                            .fetchBuildingDetails(buildingModel.identifier,
                                    null, new Handler() {
                                        @Override
                                        public void onSuccess(Object data) {
                                            // The handler delivers an untyped object, which is
                                            // cast to the building details returned by the fetch.
                                            BuildingInfo buildingInfo = (BuildingInfo) data;

                                            locationComponents.start();

                                            LocationProvider.ProviderMode providerMode;
                                            // Maps the request's provider to a provider mode, e.g.
                                            // CLOUD gives CLOUD_MODE, INPHONE gives INPHONE_MODE,
                                            // and any other value gives HYBRID_MODE.
                                            switch (locationRequest.getIndoorProvider()) {
                                                case CLOUD:
                                                    providerMode = LocationProvider.ProviderMode.CLOUD_MODE;
                                                    break;
                                                case INPHONE:
                                                    providerMode = LocationProvider.ProviderMode.INPHONE_MODE;
                                                    break;
                                                default:
                                                    providerMode = LocationProvider.ProviderMode.HYBRID_MODE;
                                                    break;
                                            }
                                            int interval = locationRequest.getInterval();
                                            boolean deadReckoning = locationRequest.useDeadReckoning();

                                            // initialize returns the provider, so start is chained
                                            // on it with the mode, the interval and the
                                            // dead-reckoning flag taken from the request.
                                            modelProvider.initialize(
                                                    buildingInfo.getBuilding(),
                                                    buildingModel,
                                                    ZaltarenService.this,
                                                    broadcastManager
                                            ).start(
                                                    ZaltarenService.this,
                                                    providerMode,
                                                    interval,
                                                    deadReckoning
                                            );
                                        }
                                        @Override
                                        public void onFailure(Error error) {
                                            // A failed detail fetch is reported with the same
                                            // error as a failed model task.
                                            ErrorBroadcaster.sendError(LocationErrors.buildingModelError());
                                            stopLocating();
                                        }
                            });
                }

                @Override
                public void onAddedToQueue(String taskId) {
                    // nothing
                }

                @Override
                public void onCancel(String taskId) {

                }
            };
            ZaltarenModelTask task = new ZaltarenModelTask(buildingModel, callback);
            // A model identifier of "-1" cannot be loaded, so it is reported as an error right away
            if (!"-1".equals(buildingModel.identifier)) {
                // The task is queued, the queued notice is sent with the model identifier, and
                // then the data manager is asked to process the next task.
                zaltarenDataManager.tasks.add(task);
                task.callback.onAddedToQueue(task.buildingModel.identifier);
                zaltarenDataManager.processNextTask();
            } else {
                callback.onError(buildingModel.identifier);
            }
        }

        // Start providers
        locationComponents.start();

        // Foreground mode is entered only when a request exists and asks for it; with no request
        // this whole step is skipped.
        if (locationRequest != null && locationRequest.useForegroundService()) {
            Notification notification = locationRequest.getForegroundServiceNotification();
            //Default notification if not provided
            if (notification == null) {
                NotificationCompat.Builder notificationCompatBuilder = new NotificationCompat.Builder(this);
                // Fallback notification built from an empty builder when the request supplies
                // none.
                notification = notificationCompatBuilder.build();
            }
            // The wake lock and keep-alive are taken once before going to the foreground; onDestroy
            // releases them if they were taken.
            if (!keepAliveActive) {
                foregroundHelper.acquireWakeLock();
                foregroundHelper.startKeepAlive();
                keepAliveActive = true;
            }
            // startForeground is called on every qualifying start, even when the keep-alive was
            // already active.
            foregroundHelper.startForeground(notification);
        }

        // START_NOT_STICKY: if the system kills the service it is not recreated, and the request
        // and model held in fields are lost.
        return START_NOT_STICKY;
    }

    @Override
    public final void onDestroy() {
        // Locating is stopped first, before the scanners and receivers it uses are torn down.
        stopLocating();
        locationComponents.stop();

        // Release the scanners and receivers held by the location components
        BeaconScanner beaconScanner = locationComponents.beaconScanner;
        if (beaconScanner.bluetoothDisabled) {
            beaconScanner.bluetoothAdapter.disable();
        }
        beaconScanner.handler.removeCallbacksAndMessages(null);
        WifiScanner wifiScanner = locationComponents.wifiScanner;
        wifiScanner.stop();
        wifiScanner.handler.removeCallbacksAndMessages(null);
        // Releases the sensors held by the static SensorHolder.
        SensorHolder.release();
        CommandReceiver commandReceiver = locationComponents.commandReceiver;
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver was never
            // registered; it is caught so teardown continues.
            commandReceiver.context.unregisterReceiver(commandReceiver);
        } catch (IllegalArgumentException e) {
            // receiver was not registered
        }

        // Detaching the broadcast manager stops ErrorBroadcaster from sending through this service
        // after it is destroyed.
        ErrorBroadcaster.setBroadcastManager(null);

        // Releases the wake lock and stops the foreground state only if onStartCommand acquired
        // them.
        if (keepAliveActive) {
            foregroundHelper.releaseWakeLockAndStopForeground();
            foregroundHelper.stopKeepAlive();
            keepAliveActive = false;
        }
        // The framework's own teardown runs last, after all of this service's resources are
        // released.
        super.onDestroy();
    }

}
