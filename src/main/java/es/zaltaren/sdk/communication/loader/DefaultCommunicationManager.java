/*
 * Public entry point that turns each data request into work on one background thread and delivers
 * results on the main thread. Most fetch methods return false on null arguments, wrap the caller's
 * handler with wrapCallback, and post a Runnable or task to workerHandler, returning the result of
 * that post. On the worker thread, work goes through the shared CommunicationClient, either
 * directly or through CachedFetcher backed by the data cache. The package callback chains, such as
 * the floor-map walk and POI category resolution, reach the client through this manager. A failed
 * event report is resent once, thirty seconds later.
 */
package es.zaltaren.sdk.communication.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.NonNull;

import es.zaltaren.sdk.communication.CommunicationManager;
import es.zaltaren.sdk.communication.HttpRequestExecutor;
import es.zaltaren.sdk.communication.cache.BuildingPaths;
import es.zaltaren.sdk.communication.cache.CacheManager;
import es.zaltaren.sdk.communication.http.DashboardConfig;
import es.zaltaren.sdk.communication.parsing.ZaltarenEventModel;
import es.zaltaren.sdk.communication.parsing.cartography.FloorParser;
import es.zaltaren.sdk.communication.parsing.cartography.PoiCategoryParser;
import es.zaltaren.sdk.communication.streams.StringDecoder;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.BuildingInfo;
import es.zaltaren.sdk.model.cartography.CalibrationArea;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.PoiCategory;
import es.zaltaren.sdk.model.cartography.data.BuildingInfoData;
import es.zaltaren.sdk.model.geofencing.EventOccurrence;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.utils.helpers.DeviceUtils;
import es.zaltaren.sdk.utils.helpers.SettingsMap;
import es.zaltaren.sdk.utils.support.callback.ForwardingFailureHandler;
import es.zaltaren.sdk.utils.support.callback.ForwardingSuccessHandler;
import es.zaltaren.sdk.v1.ZaltarenEvent;
import es.zaltaren.sdk.v1.ZaltarenRouteCalculator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * This class should handle to fetch data from the API, raising a new request
 * to the API, parsing the result and providing a basic object model.
 */
public class DefaultCommunicationManager implements CommunicationManager {

    final static String TAG = DefaultCommunicationManager.class.getSimpleName();

    /**
     * Tasks posted here run one at a time, in posting order, on the thread started in the
     * constructor.
     */
    protected final android.os.Handler workerHandler;
    private final Context context;

    /**
     * Callbacks in this package read this field to make their follow-up requests.
     */
    public final CommunicationClient client;

    public DefaultCommunicationManager(@NonNull Context context,
                                       @NonNull CommunicationClient client) {
        this.context = context;
        this.client = client;

        // The thread has to be started before getLooper is called. getLooper blocks until the
        // thread's looper exists.
        HandlerThread workerThread = new HandlerThread("DataManagerThread");
        workerThread.start();
        // Every post and postDelayed below targets this handler, so all queued work shares one
        // thread.
        this.workerHandler = new android.os.Handler(workerThread.getLooper());
    }

    /**
     * Wraps the user callback so that its results are delivered to the
     * Main Thread in an asynchronous manner.
     *
     * @param callback the user callback
     * @param <T> the type
     * @return the callback but asynchronous
     */
    private <T> Handler<T> wrapCallback(final Handler<T> callback) {
        return new Handler<T>() {
            @Override public void onSuccess(final T result) {

                // Each delivery posts to a new main-looper handler. Even when a result is produced
                // on the main thread, the user callback runs later, never inside the caller's
                // stack.
                new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override public void run() {
                        callback.onSuccess(result);
                    }
                });
            }

            @Override public void onFailure(final Error error) {
                new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override public void run() {
                        callback.onFailure(error);
                    }
                });
            }
        };
    }

    // Logs in

    @Override
    public boolean validateUserCredentials(@NonNull Handler<Object> callback) {
        // Unlike the fetch methods, login and logout call the client directly on the calling
        // thread, and the callback is not moved to the main thread.
        return client.connect(callback);
    }

    @Override
    public boolean logout(@NonNull Handler<Object> callback) {
        return client.logout(callback);
    }

    // Buildings

    @Override
    public boolean fetchBuildings(@NonNull Handler<Collection<Building>> callback) {
        // The single-argument overloads pass null options. Each task builds its SettingsMap from
        // them when it runs.
        return fetchBuildings(null, callback);
    }

    @Override
    public boolean fetchBuildings(Map<String, Object> options,
                                  @NonNull Handler<Collection<Building>> callback) {
        // Only the callback is checked; null options are accepted.
        if (callback == null) {
            return false;
        }

        // The forwarding handler sits inside the wrapper, so the copy into a fresh ArrayList is
        // made on the main thread. The caller gets a list separate from the one the client
        // produced. Failures pass straight through to the caller's handler.
        final Handler<Collection<Building>> handler =
                wrapCallback(new ForwardingFailureHandler<Collection<Building>>(callback) {
                    @Override
                    public void onSuccess(Collection<Building> result) {
                        callback.onSuccess(new ArrayList<>(result));
                    }
                });

        return workerHandler.post(new FetchBuildingsTask(this, options, handler));
    }

    @Override
    public boolean fetchBuildingInfo(Building building,
                                     @NonNull Handler<BuildingInfo> callback) {
        return fetchBuildingInfo(building, null, callback);
    }

    @Override
    public boolean fetchBuildingInfo(@NonNull final Building building,
                                     Map<String, Object> options,
                                     @NonNull final Handler<BuildingInfo> callback) {
        // Building info is delivered as BuildingInfoData; postBuildingInfo does the argument
        // checks and the posting.
        return postBuildingInfo(building, options, callback);
    }


    // Floors

    @Override
    public boolean fetchFloorsFromBuilding(@NonNull Building building,
                                           @NonNull Handler<Collection<Floor>> callback) {
        return fetchFloorsFromBuilding(building, null, callback);
    }

    @Override
    public boolean fetchFloorsFromBuilding(@NonNull final Building building,
                                           Map<String, Object> options,
                                           @NonNull final Handler<Collection<Floor>> callback) {
        if (building == null || callback == null) {
            return false;
        }
        final Handler<Collection<Floor>> handler = wrapCallback(callback);
        return workerHandler.post(new Runnable() {
            @Override public void run() {
                // The options are wrapped at run time, on the worker thread.
                SettingsMap opts = new SettingsMap(options);
                String identifier = building.getIdentifier();
                // The same wrapped handler is both the failure and the result handler, so a failed
                // floor fetch and the final floor list both reach the caller on the main thread.
                BuildingFloorsCallback floorsCallback = new BuildingFloorsCallback(
                    DefaultCommunicationManager.this, handler, opts, handler);
                // Floors are read through the data cache under the building's floors.json path,
                // with the building identifier as the request parameter. On success,
                // BuildingFloorsCallback loads every floor's map before the list is delivered.
                String path = BuildingPaths.buildPath(identifier, "floors.json");
                new CachedFetcher<>(client.session, DashboardConfig.floors, path,
                    CacheManager.getDataCache(), new StringDecoder(), new FloorParser.FloorListDeserializer())
                    .load(client.context, new String[] {identifier}, opts, floorsCallback);
            }
        });
    }

    @Override
    public boolean fetchCalibratedArea(@NonNull Building building,
                                       @NonNull Floor floor,
                                       @NonNull final Handler<Collection<CalibrationArea>> callback) {
        // This handler is wrapped in the post call below, so the ArrayList copy is made on the
        // main thread after delivery has moved there.
        final Handler<Collection<CalibrationArea>> handler =
            new ForwardingFailureHandler<Collection<CalibrationArea>>(callback) {
                @Override public void onSuccess(Collection<CalibrationArea> result) {
                    callback.onSuccess(new ArrayList<CalibrationArea>(result));
                }
            };

        // Because of the short-circuit, nothing is posted and false is returned when building or
        // floor is null.
        return (building != null && floor != null) &&
               workerHandler.post(new FetchCalibratedAreasTask(this, floor, wrapCallback(handler),
                   building));

    }

    @Override
    public boolean fetchMapFromFloor(@NonNull Floor floor, @NonNull Handler<Bitmap> callback) {
        return fetchMapFromFloor(floor, null, callback);
    }

    @Override
    public boolean fetchMapFromFloor(@NonNull final Floor floor, Map<String, Object> options,
                                     @NonNull final Handler<Bitmap> callback) {
        if (floor == null || callback == null) {
            return false;
        }
        // The map load is handed entirely to the client, with the options wrapped on the worker
        // thread.
        final Handler<Bitmap> handler = wrapCallback(callback);
        return workerHandler.post(new Runnable() {
            @Override public void run() {
                client.loadFloorMap(floor, new SettingsMap(options), handler);
            }
        });
    }

    // POIs

    @Override
    public boolean fetchPoiCategories(@NonNull Handler<Collection<PoiCategory>> callback) {
        return fetchPoiCategories(null, callback);
    }

    @Override
    public boolean fetchPoiCategories(Map<String, Object> options,
                                      @NonNull Handler<Collection<PoiCategory>> callback) {
        if (callback == null) {
            return false;
        }
        final Handler<Collection<PoiCategory>> handler = wrapCallback(callback);
        return workerHandler.post(new Runnable() {
            @Override public void run() {
                SettingsMap opts = new SettingsMap(options);
                // Categories come through loadPoiCategories, which also starts loading both icons
                // of each category before passing the categories on.
                loadPoiCategories(opts, handler);
            }
        });
    }

    @Override
    public boolean fetchPoiCategoryIconSelected(@NonNull PoiCategory category,
                                                @NonNull Handler<Bitmap> callback) {
        return fetchPoiCategoryIconSelected(category, null, callback);
    }

    @Override
    public boolean fetchPoiCategoryIconSelected(@NonNull final PoiCategory category,
                                                Map<String, Object> options,
                                                @NonNull final Handler<Bitmap> callback) {
        // A null category or callback returns false without posting anything.
        if (category == null || callback == null) {
            return false;
        }
        final Handler<Bitmap> handler = wrapCallback(callback);
        return workerHandler.post(new Runnable() {
            @Override public void run() {
                SettingsMap opts = new SettingsMap(options);
                client.loadSelectedPoiCategoryIcon(category, opts, handler);
            }
        });
    }

    @Override
    public boolean fetchPoiCategoryIconNormal(@NonNull PoiCategory category,
                                              @NonNull Handler<Bitmap> callback) {
        return fetchPoiCategoryIconNormal(category, null, callback);
    }

    @Override
    public boolean fetchPoiCategoryIconNormal(@NonNull final PoiCategory category,
                                              Map<String, Object> options,
                                              @NonNull final Handler<Bitmap> callback) {
        if (category == null || callback == null) {
            return false;
        }

        final Handler<Bitmap> handler = wrapCallback(callback);
        return workerHandler.post(new Runnable() {
            @Override public void run() {
                SettingsMap opts = new SettingsMap(options);
                // Same flow as the selected icon, but the client loads the normal icon.
                client.loadPoiCategoryIcon(category, opts, handler);
            }
        });
    }

    @Override
    public boolean fetchIndoorPOIsFromBuilding(@NonNull Building building,
                                               @NonNull Handler<Collection<Poi>> callback) {
        return fetchIndoorPOIsFromBuilding(building, null, callback);
    }

    @Override
    public boolean fetchIndoorPOIsFromBuilding(@NonNull final Building building,
                                               Map<String, Object> options,
                                               @NonNull final Handler<Collection<Poi>> callback) {
        if (callback == null || building == null) {
            return false;
        }
        final Handler<Collection<Poi>> handler = wrapCallback(callback);
        return workerHandler.post(new Runnable() {
            @Override public void run() {
                SettingsMap opts = new SettingsMap(options);
                // Indoor POIs need the categories first. IndoorPoisCallback fetches the POIs once
                // the categories arrive, and its merge step swaps in the full category objects.
                // The wrapped handler receives both failures and the final list.
                loadPoiCategories(opts, new IndoorPoisCallback(DefaultCommunicationManager.this,
                    handler, building, opts, handler));
            }
        });
    }

    @Override
    public boolean fetchOutdoorPOIsFromBuilding(@NonNull Building building,
                                                @NonNull Handler<Collection<Poi>> callback) {
        return fetchOutdoorPOIsFromBuilding(building, null, callback);
    }

    @Override
    public boolean fetchOutdoorPOIsFromBuilding(@NonNull final Building building,
                                                Map<String, Object> options,
                                                @NonNull final Handler<Collection<Poi>> callback) {
        if (callback == null || building == null) {
            return false;
        }
        final Handler<Collection<Poi>> handler = wrapCallback(callback);
        return workerHandler.post(new Runnable() {
            @Override public void run() {
                SettingsMap opts = new SettingsMap(options);
                // Same two-step flow as for indoor POIs, using the outdoor callbacks. No options
                // object is handed to OutdoorPoisCallback.
                loadPoiCategories(opts, new OutdoorPoisCallback(DefaultCommunicationManager.this,
                    handler, building, handler));
            }
        });
    }

    // Events

    @Override
    public boolean fetchEventsFromBuilding(@NonNull Building building,
                                           @NonNull Handler<Collection<ZaltarenEvent>> callback) {
        return fetchEventsFromBuilding(building, null, callback);
    }

    @Override
    public boolean fetchEventsFromBuilding(@NonNull final Building building,
                                           Map<String, Object> options,
                                           @NonNull final Handler<Collection<ZaltarenEvent>> callback) {
        if (callback == null || building == null) {
            return false;
        }
        final Handler<Collection<ZaltarenEvent>> handler = wrapCallback(callback);
        return workerHandler.post(new Runnable() {
            @Override public void run() {
                String identifier = building.getIdentifier();
                SettingsMap opts = new SettingsMap(options);
                // Events are read through the data cache from the building's events.json path, and
                // the parsed list goes straight to the wrapped handler.
                String path = BuildingPaths.buildPath(identifier, "events.json");
                new CachedFetcher<>(client.session, DashboardConfig.events, path,
                    CacheManager.getDataCache(), new StringDecoder(), new ZaltarenEventModel.ZaltarenEventListParser())
                    .load(client.context, new String[] {identifier}, opts, handler);
            }
        });
    }

    @Override
    public boolean eventClicked(@NonNull EventOccurrence eventOccurrence,
                                @NonNull Handler<EventOccurrence> callback) {
        return eventClicked(eventOccurrence, null, callback);
    }

    @Override
    public boolean eventClicked(@NonNull final EventOccurrence clickOccurrence,
                                Map<String, Object> options,
                                @NonNull final Handler<EventOccurrence> callback) {
        // A click can be reported only for an occurrence that has an id.
        if (clickOccurrence == null || !clickOccurrence.hasId() || callback == null) {
            return false;
        }
        // The click time is set only when missing, so a repeated report keeps the first time. This
        // changes the caller's object before anything is posted.
        if (!clickOccurrence.isClicked()) {
            clickOccurrence.clickedNow();
        }

        final SettingsMap o = new SettingsMap(options);
        final Handler<EventOccurrence> h = wrapCallback(callback);
        // The first send uses a handler whose failure schedules one resend after 30000 ms. The
        // resend uses the plain wrapped handler, so a second failure reaches the caller and no
        // further retry follows. A first-attempt success is forwarded to the caller.
        return workerHandler.post(
            clickEventRunnable(clickOccurrence, o, new ForwardingSuccessHandler<EventOccurrence>(h) {
                @Override
                public void onFailure(Error error) {
                    workerHandler.postDelayed(clickEventRunnable(clickOccurrence, o, h), 30_000);// 30s retry
                }
            })
        );
    }

    @Override
    public boolean eventConverted(@NonNull EventOccurrence convertedOccurrence,
                                  @NonNull Handler<EventOccurrence> callback) {
        return eventConverted(convertedOccurrence, null, callback);
    }

    @Override
    public boolean eventConverted(@NonNull final EventOccurrence convertedOccurrence,
                                  Map<String, Object> options,
                                  @NonNull final Handler<EventOccurrence> callback) {
        // A conversion needs an occurrence that already has a click and an id. Otherwise false is
        // returned and nothing is sent.
        if (callback == null || convertedOccurrence == null || !convertedOccurrence.isClicked() ||
            !convertedOccurrence.hasId()) {
            return false;
        }
        if (!convertedOccurrence.isConverted()) {
            convertedOccurrence.convertedNow();
        }
        final SettingsMap o = new SettingsMap(options);
        final Handler<EventOccurrence> h = wrapCallback(callback);
        // Same single-retry scheme as for clicks: one resend after 30 s, then failures reach the
        // caller.
        return workerHandler.post(
            convertEventRunnable(convertedOccurrence, o, new ForwardingSuccessHandler<EventOccurrence>(h) {
                @Override public void onFailure(Error error) {
                    workerHandler.postDelayed(convertEventRunnable(convertedOccurrence,
                        o, h), 30_000); // Retry if there is an error
                }
            })
        );
    }

    @Override
    public boolean eventSeen(@NonNull ZaltarenEvent event, @NonNull Handler<EventOccurrence> callback) {
        return eventSeen(event, null, callback);
    }

    @Override
    public boolean eventSeen(@NonNull ZaltarenEvent event,
                             Map<String, Object> options,
                             @NonNull final Handler<EventOccurrence> callback) {
        if (event == null || callback == null) {
            return false;
        }
        // Each call creates a new occurrence from the event id and this device's id, so repeated
        // calls send distinct occurrence objects.
        final EventOccurrence eventOccurrence = new EventOccurrence(event.getId(),
            DeviceUtils.getDeviceId(context));
        final SettingsMap o = new SettingsMap(options);
        final Handler<EventOccurrence> h = wrapCallback(callback);
        // Same single-retry scheme as for clicks and conversions.
        return workerHandler.post(
            seenEventRunnable(eventOccurrence, o,
                new ForwardingSuccessHandler<EventOccurrence>(h) {
                    @Override
                    public void onFailure(Error error) {
                        workerHandler.postDelayed(seenEventRunnable(eventOccurrence, o, h), 30_000);// Retry
                    }
                }));
    }

    @Override
    public void invalidateCache() {
        CacheManager.clearCache();
    }

    @Override
    @NonNull
    public HttpRequestExecutor getHttpRequestExecutor() {
        return client.executor;
    }

    /*
    Navigation
     */

    @Deprecated
    public final boolean fetchRouteCalculator(final Building building,
                                              final Handler<ZaltarenRouteCalculator> callback) {
        final Handler<ZaltarenRouteCalculator> h = wrapCallback(callback);

        // Fetches the building details with null options and builds a route calculator from the
        // building, its floors and its route graphs. The result and any failure both arrive on the
        // main thread through the wrapped handler.
        Runnable r = new Runnable() {
            @Override public void run() {
                client.fetchBuildingDetails(building.getIdentifier(), null,
                    new Handler<BuildingInfoData>() {
                        @Override
                        public void onFailure(Error error) {
                            h.onFailure(error);
                        }

                        @Override
                        public void onSuccess(BuildingInfoData buildingInfo) {
                            ZaltarenRouteCalculator routeCalculator = new ZaltarenRouteCalculator(
                                buildingInfo.getBuilding(), buildingInfo.getFloors(),
                                buildingInfo.routeGraphs);
                            h.onSuccess(routeCalculator);
                        }
                    });
            }
        };

        return workerHandler.post(r);
    }

    // Inner utilities & fetchers:

    void loadPoiCategories(SettingsMap options,
        final Handler<Collection<PoiCategory>> callback) {

        // On success, the handler starts both icon loads for each category with empty handlers, so
        // their outcomes are ignored and not awaited. The categories are passed on right after the
        // loads are started.
        final Handler<Collection<PoiCategory>> h =
            new ForwardingFailureHandler<Collection<PoiCategory>>(callback) {
                @Override
                public void onSuccess(Collection<PoiCategory> categories) {
                    for (PoiCategory category : categories) {// Prefetching images
                        client.loadSelectedPoiCategoryIcon(category, null, Handler.EMPTY_HANDLER);
                        client.loadPoiCategoryIcon(category, null, Handler.EMPTY_HANDLER);
                    }
                    callback.onSuccess(categories);
                }
            };

        // Categories do not depend on a building: the cache path is a fixed file name and no
        // request parameters are given.
        new CachedFetcher<>(
            client.session, DashboardConfig.poiCategories, "poi_categories.json",
            CacheManager.getDataCache(), new StringDecoder(), new PoiCategoryParser.PoiCategoryListDeserializer())
            .load(client.context, null, options, h);
    }

    /**
     * Each retry needs a fresh Runnable. These factories build one around the same occurrence,
     * options and handler.
     */
    private Runnable clickEventRunnable(final EventOccurrence clickOccurrence,
        final SettingsMap o, final Handler<EventOccurrence> h) {
        return new Runnable() {
            @Override
            public void run() {
                client.sendEventClick(clickOccurrence, o, h);
            }
        };
    }

    private Runnable convertEventRunnable(final EventOccurrence convertedOccurrence,
        final SettingsMap o, final Handler<EventOccurrence> h) {
        return new Runnable() {
            @Override
            public void run() {
                client.sendEventConversion(convertedOccurrence, o, h);
            }
        };
    }

    private Runnable seenEventRunnable(final EventOccurrence eventOccurrence,
        final SettingsMap o, final Handler<EventOccurrence> h) {
        return new Runnable() {
            @Override
            public void run() {
                client.sendEventOccurrence(eventOccurrence, o, h);
            }
        };
    }

    /**
     * Starts the building-info chain. FetchBuildingInfoTask loads the categories, then the
     * building details; the POI categories are resolved and the floor maps walked before the
     * wrapped callback receives the data.
     */
    public final boolean postBuildingInfo(final Building building,
                                          Map<String, Object> options,
                                          final Handler<? super BuildingInfoData> callback) {
        if (building == null || callback == null) return false;

        final SettingsMap o = new SettingsMap(options);
        final Handler<? super BuildingInfoData> h = wrapCallback(callback);

        return workerHandler.post(new FetchBuildingInfoTask(this, o, h, building));
    }
}
