package es.zaltaren.sdk.v1;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import es.zaltaren.sdk.Configuration;
import es.zaltaren.sdk.communication.loader.CachedResult;
import es.zaltaren.sdk.communication.loader.CommunicationClient;
import es.zaltaren.sdk.communication.loader.CachedFileHandler;
import es.zaltaren.sdk.communication.loader.DefaultCommunicationManager;
import es.zaltaren.sdk.communication.loader.ProgressHandler;
import es.zaltaren.sdk.communication.loader.ResourceLoader;
import es.zaltaren.sdk.communication.CommunicationOptions;
import es.zaltaren.sdk.communication.loader.CachingLoadHandler;
import es.zaltaren.sdk.communication.cache.CacheManager;
import es.zaltaren.sdk.communication.cache.store.Cache;
import es.zaltaren.sdk.communication.errors.ErrorFactory;
import es.zaltaren.sdk.communication.http.DashboardConfig;
import es.zaltaren.sdk.communication.streams.BitmapDecoder;
import es.zaltaren.sdk.communication.streams.ByteArrayDecoder;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.PoiCategory;
import es.zaltaren.sdk.model.cartography.data.BuildingInfoData;
import es.zaltaren.sdk.model.location.building.BuildingInfo2;
import es.zaltaren.sdk.utils.helpers.DeviceUtils;
import es.zaltaren.sdk.utils.helpers.FileUtils;
import es.zaltaren.sdk.utils.helpers.MapCache;
import es.zaltaren.sdk.utils.helpers.SettingsMap;
import es.zaltaren.sdk.utils.support.callback.ForwardingFailureHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * This class allows to manage the communication with the cloud.
 */
@Deprecated
public final class ZaltarenDataManager {
    private static final String TAG = ZaltarenDataManager.class.getSimpleName();

    /**
     * Eagerly created, so the DataManagerThread is started when the class loads, even if the
     * manager is never used.
     */
    private static final ZaltarenDataManager instance = new ZaltarenDataManager();

    public interface PrefetchModelOfBuildingInterface {
        /**
         * Called on successful prefecth, with the bytes downloaded.
         */
        void onSuccess(byte[] bytes);

        /**
         * Called on error prefetching the building.
         */
        void onFailure();

        /**
         * Called as the prefetch progresses.
         */
        void onProgress(float progress);
    }

    /**
     * Pending model tasks in FIFO order; the list is not synchronized, so it relies on callers
     * using one thread.
     */
    ArrayList<ZaltarenModelTask> tasks = new ArrayList<>();
    private ZaltarenModelTask currentTask = ZaltarenModelTask.getNullTask();
    private final Handler handler;
    private Context context;
    private CommunicationClient repositoryFacade = null;
    private DefaultCommunicationManager communicationManager = null;
    private Configuration configuration = null;

    protected ZaltarenDataManager() {
        // The thread is never quit; it lives for the whole process alongside the singleton.
        final HandlerThread dmThread = new HandlerThread("DataManagerThread");
        dmThread.start();
        handler = new Handler(dmThread.getLooper());
    }

    /**
     * Obtain the instance of this class.
     *
     * @return The ZaltarenDataManager.
     */
    public static ZaltarenDataManager getZaltarenDataManager() {
        return instance;
    }

    // Useful methods ----------------------------------------------------------------------------

    @Deprecated
    public final ZaltarenCalibrationManager getCalibrationManager(ZaltarenBuilding building) {
        return ZaltarenCalibrationManager.getInstance(building.getWrapped());
    }

    /**
     * Start the asynchronous fetch of the levels, indoor POIs, events, outdoor POIs and route
     * calculator of the passed building. When the data has been received, the method onSuccess()
     * of the passed callback will be invoked with all of them in a table. If the data has not been
     * obtained, the onError() method is invoked.
     *
     * @param building The building from which the information will be obtained.
     * @param callback will be called when the operation completes.
     */
    @Deprecated
    public final void fetchBuildingInfo(
            ZaltarenBuilding building, final ZaltarenBuildingInfoCallback callback) {
        communicationManager.postBuildingInfo(
                building.getWrapped(), null,
                new es.zaltaren.sdk.utils.Handler<BuildingInfoData>() {
                    @Override
                    public void onFailure(es.zaltaren.sdk.error.Error error) {
                        callback.onError(error.getCode(), null, null, null);
                    }

                    @Override
                    public void onSuccess(BuildingInfoData result) {
                        Hashtable<String, Object> info = new Hashtable<>();

                        // Every list is sized from the result before filling; a null list from
                        // BuildingInfoData would throw here.
                        List<ZaltarenLevel> levels = new ArrayList<>(result.getFloors().size());
                        for (Floor b : result.getFloors()) {
                            levels.add(new ZaltarenLevel(b));
                        }
                        info.put("levels", levels);

                        List<ZaltarenIndoorPOI> pois = new ArrayList<>(result.getIndoorPOIs().size());
                        for (Poi b : result.getIndoorPOIs()) {
                            pois.add(new ZaltarenIndoorPOI(b));
                        }
                        info.put("pois", pois);

                        // Events are stored unwrapped, unlike levels and POIs, which are converted
                        // to their v1 wrapper types.
                        info.put("events", result.getEvents());

                        List<ZaltarenOutdoorPOI> outdoorPois = new ArrayList<>(result.getOutdoorPOIs().size());
                        for (Poi b : result.getOutdoorPOIs()) {
                            outdoorPois.add(new ZaltarenOutdoorPOI(b));
                        }
                        info.put("outdoorPOIs", outdoorPois);

                        info.put("routeCalculator", new ZaltarenRouteCalculator(
                                result.getBuilding(), result.getFloors(), result.routeGraphs));
                        callback.onSuccess(info);
                    }
                });
    }

    /**
     * Start the asynchronous fetch of the buildings in the authenticated account. When the data
     * has been received, the method onListReceived() of the passed callback will be invoked.
     * If the data has not been obtained, the onErrorReceived() method is invoked.
     *
     * @param callback will be called when the operation completes.
     */
    @Deprecated
    public final void fetchBuildings(final ZaltarenResponseHandler<ZaltarenBuilding> callback) {
        final es.zaltaren.sdk.utils.Handler<Collection<ZaltarenBuilding>> adapted = adaptCallback(callback);
        communicationManager.fetchBuildings(
                new ForwardingFailureHandler<Collection<Building>>(adapted) {
                    @Override
                    public void onSuccess(Collection<Building> result) {
                        // A null result is delivered as an empty list.
                        if (result == null) {
                            adapted.onSuccess(new ArrayList<ZaltarenBuilding>());
                            return;
                        }

                        List<ZaltarenBuilding> wrapped = new ArrayList<>(result.size());
                        for (Building b : result) {
                            wrapped.add(new ZaltarenBuilding(b));
                        }
                        adapted.onSuccess(wrapped);
                    }
                });
    }

    /**
     * Start the asynchronous fetch of the events for the passed building. When the data has been
     * received, the method onListReceived() of the passed callback will be invoked. If the data
     * has not been obtained, the onErrorReceived() method is invoked.
     *
     * @param building The building from which the events will be obtained.
     * @param callback will be called when the operation completes.
     */
    @Deprecated
    public final void fetchEventsForBuilding(
            ZaltarenBuilding building, ZaltarenResponseHandler<ZaltarenEvent> callback) {
        communicationManager.fetchEventsFromBuilding(
                building.getWrapped(),
                adaptCallback(callback));
    }

    /**
     * Start the asynchronous fetch of the indoor POIs for the passed building. When the data
     * has been received, the method onListReceived() of the passed callback will be invoked.
     * If the data has not been obtained, the onErrorReceived() method is invoked.
     *
     * @param building The building from which the POIs will be obtained.
     * @param callback will be called when the operation completes.
     */
    @Deprecated
    public final void fetchIndoorPOIsForBuilding(
            ZaltarenBuilding building, final ZaltarenResponseHandler<ZaltarenIndoorPOI> callback) {
        communicationManager.fetchIndoorPOIsFromBuilding(
                building.getWrapped(), new es.zaltaren.sdk.utils.Handler<Collection<Poi>>() {
                    @Override
                    public void onSuccess(Collection<Poi> result) {
                        // Unlike fetchBuildings and fetchLevelsForBuilding, a null result is not
                        // handled here and would throw.
                        List<ZaltarenIndoorPOI> wrapped = new ArrayList<>(result.size());
                        for (Poi b : result) {
                            wrapped.add(new ZaltarenIndoorPOI(b));
                        }
                        callback.onListReceived(wrapped);
                    }

                    @Override
                    public void onFailure(es.zaltaren.sdk.error.Error error) {
                        callback.onErrorReceived(error.getCode(), null, null, null);
                    }
                });
    }

    /**
     * Start the asynchronous fetch of the indoor POIs for the passed building, given the fetch
     * options. When the data has been received, the method onListReceived() of the passed
     * callback will be invoked. If the data has not been obtained, the onErrorReceived() method
     * is invoked.
     *
     * @param building   The building from which the POIs will be obtained.
     * @param fetchOptions The fetch options for building's info.
     * @param callback   will be called when the operation completes.
     */
    @Deprecated
    public final void fetchIndoorPOIsForBuilding(
            ZaltarenBuilding building,
            final Map<Integer, Object> fetchOptions,
            final ZaltarenResponseHandler<ZaltarenIndoorPOI> callback) {
        final es.zaltaren.sdk.utils.Handler<Collection<ZaltarenIndoorPOI>> adapted = adaptCallback(callback);

        communicationManager.fetchIndoorPOIsFromBuilding(building.getWrapped(),
                new ForwardingFailureHandler<Collection<Poi>>(adapted) {
                    @Override
                    public void onSuccess(Collection<Poi> result) {
                        List<ZaltarenIndoorPOI> wrapped = new ArrayList<>(result.size());
                        for (Poi b : result) {
                            wrapped.add(new ZaltarenIndoorPOI(b));
                        }

                        // Filtering applies only when options are given and the custom field
                        // filter is non-empty; forceDownload is parsed but not read here.
                        if (fetchOptions != null) {
                            final FetchOptions options = new FetchOptions(fetchOptions);
                            if (options.customFieldsFilter != null
                                    && !options.customFieldsFilter.isEmpty()) {
                                // The filter result replaces the wrapped list, so the callback
                                // receives only the POIs that match.
                                wrapped = ZaltarenSearchManager
                                        .filterCustomFieldsOfPOIs(wrapped,
                                                options.customFieldsFilter, options.filterMode);
                            }
                        }

                        adapted.onSuccess(wrapped);
                    }
                });
    }

    /**
     * Start the asynchronous fetch of the levels for the passed building.
     * When the data has been received, the method onListReceived() of the passed callback will
     * be invoked.
     * If the data has not been obtained, the onErrorReceived() method is invoked.
     *
     * @param building The building from which the levels will be obtained.
     * @param callback will be called when the operation completes.
     */
    @Deprecated
    public final void fetchLevelsForBuilding(
            ZaltarenBuilding building, final ZaltarenResponseHandler<ZaltarenLevel> callback) {
        communicationManager.fetchFloorsFromBuilding(
                building.getWrapped(),
                new es.zaltaren.sdk.utils.Handler<Collection<Floor>>() {
                    @Override
                    public void onSuccess(Collection<Floor> result) {
                        if (result == null) {
                            callback.onListReceived(new ArrayList<ZaltarenLevel>());
                        } else {
                            List<ZaltarenLevel> wrapped = new ArrayList<>(result.size());
                            for (Floor b : result) {
                                wrapped.add(new ZaltarenLevel(b));
                            }
                            callback.onListReceived(wrapped);
                        }
                    }

                    @Override
                    public void onFailure(es.zaltaren.sdk.error.Error error) {
                        callback.onErrorReceived(error.getCode(), null, null, null);
                    }
                });
    }

    /**
     * Start the asynchronous fetch of the image for the map of the passed level. When the data has
     * been received, the method onSuccess() of the passed callback will be invoked. If there is an
     * error, the onFailure() method is invoked.
     *
     * @param level    The level to fetch map.
     * @param callback will be called when the operation completes.
     */
    @Deprecated
    public final void fetchMapForLevel(final ZaltarenLevel level, final FileAsyncHttpResponseHandler callback) {
        // The loader is built on the dedicated DataManagerThread rather than on the caller's
        // thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
            final CommunicationClient client = repositoryFacade;
            final Floor floor = level.getWrapped();
            final es.zaltaren.sdk.utils.Handler<File> adaptedHandler = new es.zaltaren.sdk.utils.Handler<File>() {
                @Override
                public void onSuccess(final File filePhoto) {
                    // Results are posted to the main looper, so the FileAsyncHttpResponseHandler
                    // callbacks always run on the UI thread.
                    final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // There is no HTTP status for a file served through the loader or
                            // cache, so -1 is passed and headers are null.
                            callback.onSuccess(-1, null, filePhoto);
                        }
                    });
                }

                @Override
                public void onFailure(final es.zaltaren.sdk.error.Error error) {
                    final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(error.getCode(), (Header[]) null, (Throwable) null, (File) null);
                        }
                    });
                }
            };
            String buildingIdentifier = floor.getBuildingIdentifier();
            String fileName = floor.getMapUrl().getLastTerm();
            String url = floor.getMapUrl().getValue();
            Cache cache = CacheManager.getBuildingImages(buildingIdentifier);
            new ResourceLoader<>(client.session, url, fileName, cache, new BitmapDecoder())
                    .load(client.context, null,
                            new CachedFileHandler(client, adaptedHandler, cache, adaptedHandler, fileName));
            }
        });
    }

    /**
     * Start the asynchronous fetch of the outdoor POIs for the passed building. When the data
     * has been received, the method onListReceived() of the passed callback will be invoked.
     * If the data has not been obtained, the onErrorReceived() method is invoked.
     *
     * @param building The building from which the POIs will be obtained.
     * @param callback will be called when the operation completes.
     */
    @Deprecated
    public final void fetchOutdoorPOIsForBuilding(
            ZaltarenBuilding building, final ZaltarenResponseHandler<ZaltarenOutdoorPOI> callback) {
        communicationManager.fetchOutdoorPOIsFromBuilding(
                building.getWrapped(),
                new es.zaltaren.sdk.utils.Handler<Collection<Poi>>() {
                    @Override
                    public void onSuccess(Collection<Poi> result) {
                        List<ZaltarenOutdoorPOI> wrapped = new ArrayList<>(result.size());
                        for (Poi b : result) {
                            wrapped.add(new ZaltarenOutdoorPOI(b));
                        }
                        callback.onListReceived(wrapped);
                    }

                    @Override
                    public void onFailure(es.zaltaren.sdk.error.Error error) {
                        callback.onErrorReceived(error.getCode(), null, null, null);
                    }
                });
    }


    /**
     * Start the asynchronous fetch of the outdoor POIs for the passed building, given the fetch
     * options. When the data has been received, the method onListReceived() of the passed callback
     * will be invoked. If the data has not been obtained, the onErrorReceived() method is invoked.
     *
     * @param building   The building from which the POIs will be obtained.
     * @param fetchOptions A map of fetch options to change the behaviour of the fetch process.
     * @param callback   will be called when the operation completes.
     */
    @Deprecated
    public final void fetchOutdoorPOIsForBuilding(
            ZaltarenBuilding building,
            final Map<Integer, Object> fetchOptions,
            final ZaltarenResponseHandler<ZaltarenOutdoorPOI> callback) {
        final es.zaltaren.sdk.utils.Handler<Collection<ZaltarenOutdoorPOI>> adapted = adaptCallback(callback);

        communicationManager.fetchOutdoorPOIsFromBuilding(building.getWrapped(),
                new ForwardingFailureHandler<Collection<Poi>>(adapted) {
                    @Override
                    public void onSuccess(Collection<Poi> result) {
                        List<ZaltarenOutdoorPOI> wrapped = new ArrayList<>(result.size());
                        for (Poi b : result) {
                            wrapped.add(new ZaltarenOutdoorPOI(b));
                        }

                        if (fetchOptions != null) {
                            final FetchOptions options = new FetchOptions(fetchOptions);
                            if (options.customFieldsFilter != null
                                    && !options.customFieldsFilter.isEmpty()) {
                                wrapped = ZaltarenSearchManager
                                        .filterCustomFieldsOfPOIs(wrapped,
                                                options.customFieldsFilter, options.filterMode);
                            }
                        }

                        adapted.onSuccess(wrapped);
                    }
                });
    }

    /**
     * Start the asynchronous fetch of the POI categories for the building. When the data has been
     * received, the method onListReceived() of the passed callback will be invoked.
     *
     * @param callback will be called when the operation completes.
     */
    @Deprecated
    public final void fetchPoiCategories(final ZaltarenResponseHandler<ZaltarenPOICategory> callback) {
        // Build flavor check: the partner flavor gets no categories.
        if ("standard".equals("partner")) {
            callback.onListReceived(new ArrayList<ZaltarenPOICategory>());
        } else {
            communicationManager.fetchPoiCategories(new es.zaltaren.sdk.utils.Handler<Collection<PoiCategory>>() {
                @Override
                public void onSuccess(Collection<PoiCategory> result) {
                    List<ZaltarenPOICategory> wrapped = new ArrayList<>(result.size());
                    for (PoiCategory b : result) {
                        wrapped.add(new ZaltarenPOICategory(b));
                    }
                    callback.onListReceived(wrapped);
                }

                @Override
                public void onFailure(es.zaltaren.sdk.error.Error error) {
                    callback.onErrorReceived(error.getCode(), null, null, null);
                }
            });
        }
    }

    @Deprecated
    public final void fetchPoiCategoryIconNormal(final ZaltarenPOICategory zaltarenPOICategory,
                                                 final ZaltarenBitmapResponseCallback callback) {
        es.zaltaren.sdk.utils.Handler<Bitmap> handler = new es.zaltaren.sdk.utils.Handler<Bitmap>() {
            @Override
            public void onSuccess(Bitmap result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
                callback.onError(new ZaltarenDataManagerError(error.getMessage()));
            }
        };
        communicationManager.fetchPoiCategoryIconNormal(zaltarenPOICategory.getWrapped(), handler);
    }

    @Deprecated
    public final void fetchPoiCategoryIconSelected(final ZaltarenPOICategory zaltarenPOICategory,
                                                   final ZaltarenBitmapResponseCallback callback) {
        es.zaltaren.sdk.utils.Handler<Bitmap> handler = new es.zaltaren.sdk.utils.Handler<Bitmap>() {
            @Override
            public void onSuccess(Bitmap result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
                callback.onError(new ZaltarenDataManagerError(error.getMessage()));
            }
        };
        communicationManager.fetchPoiCategoryIconSelected(zaltarenPOICategory.getWrapped(), handler);
    }

    /**
     * Start the asynchronous fetch of the route calculator for the passed building. When the data
     * has been received, the method onRouteCalculatorReceived() of the passed callback will be
     * invoked. If the data has not been obtained, the onErrorReceived() method is invoked.
     *
     * @param building The building from which the calculator will be obtained.
     * @param callback will be called when the operation completes.
     */
    @Deprecated
    public final void fetchRouteCalculatorForBuilding(
            ZaltarenBuilding building, final ZaltarenRouteCalculatorResponseHandler callback) {

        es.zaltaren.sdk.utils.Handler<ZaltarenRouteCalculator> handler = new es.zaltaren.sdk.utils.Handler<ZaltarenRouteCalculator>() {
            @Override
            public void onSuccess(ZaltarenRouteCalculator result) {
                callback.onRouteCalculatorReceived(result);
            }

            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
                callback.onErrorReceived(error.getCode(), null, null, null);
            }
        };

        communicationManager.fetchRouteCalculator(building.getWrapped(), handler);
    }

    /**
     * Bridges a v1 list callback to the newer Handler; error details other than the code are sent
     * as null.
     */
    @SuppressWarnings("deprecation")
    private <T> es.zaltaren.sdk.utils.Handler<Collection<T>> adaptCallback(final ZaltarenResponseHandler<T> callback) {
        return new es.zaltaren.sdk.utils.Handler<Collection<T>>() {
            @Override
            public void onSuccess(Collection<T> result) {
                // A null result is delivered as an empty list.
                callback.onListReceived(result != null ? new ArrayList<>(result) : new ArrayList<T>());
            }

            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
                callback.onErrorReceived(error.getCode(), null, null, null);
            }
        };
    }

    // Information methods -----------------------------------------------------------------------
    /**
     * Get the located url for the dashboard.
     *
     * @return The dashboard url.
     */
    @Deprecated
    public final String getDashboardUrl() {
        return configuration.getDashboardURL();
    }

    /**
     *
     * @return Returns the maximum time in millis which data can be cached inside the SDK.
     */
    @Deprecated
    public final long getCacheMaxAge() {
        return configuration.getCacheMaxAge();
    }

    // Initialization ----------------------------------------------------------------------------
    /**
     * This method maintains compatibility with the old configuration method.
     *
     * @param context A context of the application.
     */
    @Deprecated
    public final synchronized void initialize(Context context) {
        // The application context is kept, which avoids holding on to an Activity through this
        // singleton.
        this.context = context.getApplicationContext();
    }

    /**
     * This method maintains compatibility with the old configuration method. The API key is
     * ignored.
     *
     * @param context A context of the application.
     * @param apiKey  The authentication API user key (is ignored, not used).
     */
    @Deprecated
    public final synchronized void initialize(Context context, String apiKey) {
        // The API key is dropped, and only the context is stored.
        this.initialize(context.getApplicationContext());
    }

    final void processNextTask() {
        // A task counts as running only while currentTask holds both a model and a callback; the
        // null task from getNullTask() marks the idle state.
        boolean taskInProgress = this.currentTask.buildingModel != null && this.currentTask.callback != null;
        if (taskInProgress) {
            // A task is already running.
            return;
        } else if (this.tasks.isEmpty()) {
            // We don't have pending tasks.
            return;
        }

        // Only the head of the queue runs; it stays in tasks until finishCurrentTask removes it,
        // so tasks.get(0) is always the task in progress.
        final ZaltarenModelTask nextTask = this.currentTask = this.tasks.get(0);
        final BuildingInfo2 buildingModel = nextTask.buildingModel;
        final MapCache cache = new MapCache(buildingModel);
        nextTask.callback.onStarted(buildingModel.identifier);
        // Validation is reported as 0 then 100 at once; no validation work happens between the two
        // steps.
        notifyStep(ZaltarenModelTask.ProcessingSteps.VALIDATION, 0, nextTask);
        notifyStep(ZaltarenModelTask.ProcessingSteps.VALIDATION, 100, nextTask);
        // The stored generation is compared with the model's update time in milliseconds, so any
        // change on the server side triggers a fresh download and install.
        long generation = cache.readGeneration();

        // Equal values mean the installed model is current, and the else branch only tidies the
        // cache and reports success without any network access.
        if (buildingModel.getUpdatedAt().getTime() != generation) {
            notifyStep(ZaltarenModelTask.ProcessingSteps.DOWNLOADING, 0, nextTask);

            // Download the building model and install it.
            ProgressHandler<byte[]> handler = new ProgressHandler<byte[]> () {
                @Override
                public void onSuccess(byte[] bytes) {
                    final BuildingInfo2 building = nextTask.buildingModel;
                    notifyStep(ZaltarenModelTask.ProcessingSteps.DOWNLOADING, 100, nextTask);
                    notifyStep(ZaltarenModelTask.ProcessingSteps.INSTALLING, 0, nextTask);
                    {
                        // Save to disk the zip file
                        File file = new File(cache.downloadDir, cache.building.identifier + ".zip");
                        FileUtils.writeBytes(file, bytes);
                    }
                    notifyStep(ZaltarenModelTask.ProcessingSteps.INSTALLING, 20, nextTask);
                    {
                        //  Unzip the file in extractDir
                        try {
                            cache.unzipDownloads();
                        } catch (IOException e) {
                            // A model that can't be extracted is not installed: it fails as the
                            // download would.
                            onFailure(ErrorFactory.fileWriteError(buildingModel.mapUrl.getValue(), "GET", e));
                            return;
                        }
                    }
                    notifyStep(ZaltarenModelTask.ProcessingSteps.INSTALLING, 40, nextTask);
                    {
                        // Save the generation
                        cache.writeGeneration();
                    }
                    notifyStep(ZaltarenModelTask.ProcessingSteps.INSTALLING, 50, nextTask);
                    {
                        // Cleans old building cache
                        // Clear first, then rename.
                        cache.clear(false);
                        // Rename extractDir to buildingDir
                        cache.extractDir.renameTo(cache.buildingDir);
                        cache.printBuildingTree();
                        cache.clear(true);
                    }
                    { // Working with new building now.

                        nextTask.callback.onFinish(building.identifier);
                        // This removes the finished task and starts the next one, so every path
                        // through the handler must end with exactly one call.
                        finishCurrentTask();
                    }
                }
                @Override
                public void onProgress(float progress) {
                    notifyStep(ZaltarenModelTask.ProcessingSteps.DOWNLOADING, progress, nextTask);
                }
                @Override
                    public void onFailure(es.zaltaren.sdk.error.Error error) {
                    // The generation is read again here because this runs later, on failure of the
                    // download, decode or extraction.
                    long generation = cache.readGeneration();
                    // A zero generation means nothing was ever installed for this building, so the
                    // error is reported instead of falling back to a cache.
                    if ("-1".equals(buildingModel.identifier) || generation == 0) {
                        // Could not update or check, notify error
                        nextTask.callback.onError(buildingModel.identifier);
                        finishCurrentTask();
                    } else {
                        // There is a building cached, use it.
                        nextTask.callback.onFinish(buildingModel.identifier);
                        finishCurrentTask();
                    }
                }
            };
            final String url = buildingModel.mapUrl.getValue();
            CommunicationClient client = this.repositoryFacade;
            ResourceLoader<byte[]> loader = new ResourceLoader<>(client.session, DashboardConfig.parseUrl(url), new ByteArrayDecoder());
            Context clientContext = client.context;
            SettingsMap settings = SettingsMap.EMPTY;
            CachedResult cached;
            // FORCE_DOWNLOAD in SettingsMap, when true, skips the local copy and always goes to
            // the network.
            if (settings.get(Boolean.class, CommunicationOptions.FORCE_DOWNLOAD, Boolean.FALSE).booleanValue()) {
                cached = null;
            } else {
                cached = loader.getCached();
            }
            // Use the cached model if it is still valid or there is no network.
            if (cached != null && (!cached.expired || !DeviceUtils.isNetworkConnected(clientContext))) {
                loader.deliver((InputStream) cached.value, handler);
            } else {
                loader.connection.getWithCallback(clientContext, loader.url, settings,
                        new CachingLoadHandler(loader, handler, cached));
            }
        } else {
            cache.printBuildingTree();
            cache.clear(true);
            nextTask.callback.onFinish(buildingModel.identifier);
            finishCurrentTask();
        }
    }
    private static void notifyStep(
            ZaltarenModelTask.ProcessingSteps processingSteps,
            float progress,
            ZaltarenModelTask nextTask) {
        nextTask.callback.onStep(nextTask.buildingModel.identifier, processingSteps, progress);
    }

    /**
     * Does nothing when the queue is empty, so currentTask is left unchanged in that case.
     */
    private void finishCurrentTask() {
        if (!this.tasks.isEmpty()) {
            this.tasks.remove(0); // Remove the current task
            this.currentTask = ZaltarenModelTask.getNullTask();
            // Recursion: each finished task starts the next one on the same call stack until the
            // queue drains or a download goes asynchronous.
            this.processNextTask();
        }
    }

    /**
     * Must run before any fetch or configuration method; until then those fields are null and
     * calls through them throw.
     */
    public static synchronized void injectDependencies(
            CommunicationClient repositoryFacade,
            DefaultCommunicationManager communicationManager,
            Configuration configuration
    ) {
        ZaltarenDataManager.instance.repositoryFacade = repositoryFacade;
        ZaltarenDataManager.instance.communicationManager = communicationManager;
        ZaltarenDataManager.instance.configuration = configuration;
    }

    /**
     * Clear the cache of every building.
     */
    @Deprecated
    public final void invalidateCache() {
        CacheManager.clearCache();
    }

    /**
     * Set the maximum time that the SDK can ensure the validity of some data in cache to read it
     * directly from it and avoiding client-server requests.
     *
     * @param timeToLive the maximum time of living
     * @param unit       The time unit assigned to timeToLive.
     */
    @Deprecated
    public final void setCacheMaxAge(int timeToLive, TimeUnit unit) {
        configuration.setCacheMaxAge(timeToLive, unit);
    }

    // Helper class.
    private final class FetchOptions {
        boolean forceDownload;
        List<ZaltarenSearchManager.KeyValueFilter> customFieldsFilter;
        ZaltarenSearchManager.FilterMode filterMode;

        @SuppressWarnings("unchecked")
        public FetchOptions(Map<Integer, Object> fetchOptions) {
            forceDownload = false;
            customFieldsFilter = new ArrayList<>();
            filterMode = ZaltarenSearchManager.DEFAULT_MODE;
            if (fetchOptions.containsKey(0)) {
                try {
                    // A null value under key 0 unboxes and throws NullPointerException, which this
                    // catch does not handle.
                    forceDownload = (Boolean) fetchOptions.get(0);
                } catch (ClassCastException e) {
                    throw new IllegalArgumentException(
                            "The FORCE_DOWNLOAD option value must be a boolean");
                }
            }
            if (fetchOptions.containsKey(1)) {
                try {
                    // The cast is unchecked on the element type, so a List of another element type
                    // passes here and fails later when it is used.
                    customFieldsFilter = (List<ZaltarenSearchManager.KeyValueFilter>) fetchOptions
                            .get(1);
                } catch (ClassCastException e) {
                    throw new IllegalArgumentException(
                            "The CUSTOM_FIELDS_FILTER option value must be a "
                                    + "List<ZaltarenSearchManager.KeyValueFilter>");
                }
            }
            if (fetchOptions.containsKey(2)) {
                try {
                    filterMode = (ZaltarenSearchManager.FilterMode) fetchOptions
                            .get(2);
                } catch (ClassCastException e) {
                    throw new IllegalArgumentException(
                            "The CUSTOM_FIELDS_FILTER_MODE option value must be a "
                                    + "ZaltarenSearchManager.FilterMode");
                }
            }
        }
    }

}
