/*
 * Runs positioning through three states. INITIALIZING polls every second until a GPS fix exists
 * and the buildings are loaded. STARTED schedules an environment classifier and a once-a-second
 * detection loop, and STOPPED cancels them. The classifier writes the shared environment field,
 * either every second in continuous mode or in bursts spaced by the configured interval. The
 * detection loop reads that field, picks the building nearest the latest GPS fix, keeps a
 * LocationTracker on it while within 100, and reports tracker locations indoors or the fused or
 * GPS fix otherwise. Listener calls all go through null-checked helpers.
 */
package es.zaltaren.sdk.location.positioning;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.OutdoorLocationOptions;
import es.zaltaren.sdk.location.gps.error.ConfigException;
import es.zaltaren.sdk.location.gps.error.ScanException;
import es.zaltaren.sdk.location.gps.model.Signal;
import es.zaltaren.sdk.location.gps.model.SignalCollector;
import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.cartography.data.BuildingData;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Dimensions;
import es.zaltaren.sdk.utils.helpers.NearestPointFinder;
import es.zaltaren.sdk.v1.Point2f;
import es.zaltaren.sdk.v1.ZaltarenError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

/**
 * Decides between indoor and outdoor positioning from the scanned signals and the nearest building,
 * and reports locations, errors and state changes to the listener.
 */

public final class LocationEngine {



    /**
     * Tag for debugging
     */
    static final String TAG = LocationEngine.class.getSimpleName();

    /**
     * The location request
     */
    public LocationRequest locationRequest;

    /**
     * The android context
     */
    public Context context;

    /**
     * Written only by setState, so the listener hears each change; stop() returns at once when
     * this is already STOPPED.
     */
    EngineState state = EngineState.STOPPED;

    /**
     * The counter of number of init attempts
     */
    public int initAttempts = 0;

    /**
     * True if a successful request has been done to obtain the buildings
     */
    public boolean buildingsLoaded = false;

    /**
     * True if the engine has been initialized correctly
     */
    public boolean initialized = false;

    /**
     * The environment used when start
     */
    EnvironmentDetector.Environment environment = EnvironmentDetector.Environment.OUTDOOR;

    /**
     * The location listener
     */
    public PositioningListener listener;

    /**
     * The scheduled task
     */
    private ScheduledFuture<?> scheduledFuture;

    /**
     * The handler to detect continuously the environment
     */
    Handler continuousHandler;

    /**
     * The runnable to detect the environment
     */
    Runnable continuousRunnable;

    /**
     * Delay in milliseconds between classifier runs: 1000 in continuous mode, otherwise the
     * outdoor burst interval times 1000.
     */
    int continuousDelay;

    /**
     * The handler to detect environment inside the building
     */
    private Handler detectHandler;

    /**
     * The runnable to detect environment inside the building
     */
    private Runnable detectRunnable;

    /**
     * The handler to check if the engine has been intialized
     */
    private Handler initHandler;

    /**
     * The runnable to check if the engine has been intialized
     */
    private Runnable initRunnable;

    /**
     * The environment detector
     */
    public EnvironmentDetector environmentDetector;

    /**
     * The retry count to get the signal
     */
    public int retryCount = 0;

    /**
     * The number of burst intervals
     */
    public int burstCount = 0;

    /**
     * The buildings of the user
     */
    public List<BuildingData> buildings;

    /**
     * The building request
     */
    LocationRequest buildingRequest = new LocationRequest.Builder().build();

    /**
     * Engine that controls the location inside of the building
     */
    LocationTracker locationTracker = new LocationTracker();

    /**
     * Helper used to collect all the data from sensors
     */
    public SignalCollector signalCollector = new SignalCollector();

    /**
     * Flat distance from the location to the building, zero when the location is inside it
     */
    static float distanceTo(Building building, Location location) {
        // A null building, which nearestBuilding returns for an empty list, gets the largest
        // float, so it sorts last and fails the 100 limit in the detection loop.
        if (building == null) {
            return Float.MAX_VALUE;
        }
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        Dimensions dimensions = building.getDimensions();
        // Converts the fix into the building's local Cartesian frame from its dimensions, center
        // and rotation, so the box test and corner distance below are plain planar sums.
        CartesianCoordinate cartesian = new CoordinateConverter(dimensions, building.getCenter(),
                building.getRotation()).toCartesianCoordinate(new Coordinate(latitude, longitude));
        Point2f point = new Point2f(cartesian.getX(), cartesian.getY());
        Dimensions insideDimensions = building.getDimensions();
        double width = insideDimensions.getWidth();
        double height = insideDimensions.getHeight();
        CartesianCoordinate insideCoordinate = new CoordinateConverter(insideDimensions, building.getCenter(),
                building.getRotation()).toCartesianCoordinate(new Coordinate(latitude, longitude));
        // Inside means 0 <= x <= width and 0 <= y <= height in local coordinates, edges included,
        // giving distance zero. For a 40 by 20 building, the point (10, 25) fails on y and falls
        // through.
        if (!(insideCoordinate.getX() > width) && !(insideCoordinate.getY() > height)
                && !(insideCoordinate.getX() < 0.0) && !(insideCoordinate.getY() < 0.0)) {
            return 0.0F;
        }
        double cornerWidth = dimensions.getWidth();
        double cornerHeight = dimensions.getHeight();
        // Outside the box, the result is the distance from the point to the corner that
        // NearestPointFinder.nearest returns among the four corners, not to an edge.
        List<Point2f> corners = new ArrayList<>();
        corners.add(new Point2f(0.0, 0.0));
        corners.add(new Point2f(cornerWidth, 0.0));
        corners.add(new Point2f(0.0, cornerHeight));
        corners.add(new Point2f(cornerWidth, cornerHeight));
        return NearestPointFinder.nearest(corners, point).distanceTo(point);
    }

    /**
     * Returns the building with the given identifier, or the empty building if there is none
     */
    private BuildingData findBuilding(String identifier) {
        // Linear scan by identifier; buildings must already be set, which BuildingsCallback does
        // before initialization can finish.
        for (BuildingData building : buildings) {
            if (building.getIdentifier().equals(identifier)) {
                return building;
            }
        }
        return BuildingData.EMPTY;
    }

    /**
     * Returns null for no candidates or no fix. Otherwise it sorts a copy by distanceTo and
     * returns the first, leaving the caller's list in its order.
     */
    private BuildingData nearestBuilding(List<BuildingData> candidates, final Location location) {
        if (candidates.isEmpty() || location == null) {
            return null;
        }
        List<BuildingData> sorted = new ArrayList<>(candidates);
        Collections.sort(sorted, new Comparator<BuildingData>() {
            @Override
            public final int compare(BuildingData first, BuildingData second) {
                // The float difference is truncated to int, so distances less than 1 apart compare
                // equal. Collections.sort is stable, so such ties keep list order, as do all
                // buildings that contain the fix.
                return (int) (distanceTo(first, location) - distanceTo(second, location));
            }
        });
        return sorted.get(0);
    }

    private void notifyLocation(es.zaltaren.sdk.model.location.Location location) {
        if (listener != null) listener.onLocation(location);
    }

    /**
     * Package-private so BuildingsCallback can report through the engine; with no listener the
     * error is dropped.
     */
    void notifyError(ZaltarenError error) {
        if (listener != null) listener.onError(error);
    }

    /**
     * Reports the fused location, or the last known one, as a global location
     */
    private void notifyLastLocation() {
        // Prefers the fused location and falls back to the raw GPS fix; with neither, nothing is
        // reported.
        Location last = signalCollector.fusedLocation;
        if (last == null) {
            last = signalCollector.gpsLocation;
        }
        if (last != null) {
            Point startingPoint = new Point(new Coordinate(last.getLatitude(), last.getLongitude()));
            // Time, accuracy and bearing come from the Android fix, with the bearing read as
            // degrees.
            notifyLocation(new es.zaltaren.sdk.model.location.Location.Builder(last.getTime(), "ZALTAREN_PROVIDER",
                    startingPoint, last.getAccuracy()).bearing(Angle.fromDegrees(last.getBearing())).build());
        }
    }

    /**
     * Lets the anonymous runnables below reschedule themselves or each other through one call.
     */
    static void postDelayed(Handler handler, Runnable runnable, int delay) {
        handler.postDelayed(runnable, delay);
    }

    /**
     * Notifies the listener even when newState equals the current state.
     */
    private void setState(EngineState newState) {
        state = newState;
        if (listener != null) listener.onStateChanged(newState);
    }

    public final void stop() {
        // A second call returns here, so listeners hear STOPPED only once per run.
        if (state == EngineState.STOPPED) return;
        locationTracker.stop();
        if (signalCollector.running) signalCollector.stop();
        if (scheduledFuture != null) scheduledFuture.cancel(true);
        // Each pending runnable is removed from its own handler. The null checks skip loops that
        // were never scheduled, such as the detection loop when STARTED was never reached.
        if (initHandler != null && initRunnable != null) initHandler.removeCallbacks(initRunnable);
        if (detectHandler != null && detectRunnable != null) detectHandler.removeCallbacks(detectRunnable);
        if (continuousHandler != null && continuousRunnable != null) continuousHandler.removeCallbacks(continuousRunnable);
        // Resetting these lets a later INITIALIZING run poll again from zero attempts.
        initialized = false;
        initAttempts = 0;
        setState(EngineState.STOPPED);
    }

    /**
     * INITIALIZING and STARTED create Handlers with the no-argument constructor, which binds them
     * to the calling thread's Looper. All the loops therefore run on that thread, and the call
     * must come from a thread that has a Looper.
     */
    public final void transitionTo(EngineState newState) {
        switch (newState) {
            case INITIALIZING: {
                // The init check first runs after 1 s and then reschedules itself every second on
                // this same handler.
                final Handler handler = new Handler();
                initHandler = handler;
                handler.postDelayed(initRunnable = new Runnable() {
                    @Override
                    public final void run() {
                        // While this check is active, any tracker still running is stopped on
                        // every tick.
                        if (LocationTracker.isRunning()) {
                            locationTracker.stop();
                        }

                        if (!initialized) {
                            // Without a GPS fix, the attempt counter grows. With a fix, start-up
                            // waits on buildingsLoaded instead, and that wait has no attempt
                            // limit.
                            if (signalCollector.gpsLocation == null) {
                                initAttempts++;
                                // After 30 one-second attempts without a location the engine
                                // stops and the check is no longer rescheduled.
                                if (initAttempts < 30) {
                                    handler.postDelayed(this, 1000);
                                } else {
                                    transitionTo(EngineState.STOPPED);
                                }
                            } else {
                                // Once the state has left INITIALIZING, a tick does nothing and
                                // does not reschedule, which ends the loop.
                                if (state == EngineState.INITIALIZING) {
                                    if (buildingsLoaded) {
                                        // Clears any further queued init tick before STARTED
                                        // installs its own loops.
                                        handler.removeCallbacks(this);
                                        transitionTo(EngineState.STARTED);
                                        initialized = true;
                                    } else {
                                        handler.postDelayed(this, 1000);
                                    }
                                }
                            }
                        }
                    }
                }, 1000);
                setState(EngineState.INITIALIZING);
                break;
            }
            case STARTED: {
                // STARTED while already started only reports SERVICE_ALREADY_RUNNING_ERROR; the
                // running loops are left as they are.
                if (this.state == EngineState.STARTED) {
                    ZaltarenError error = new ZaltarenError();
                    error.type = ZaltarenError.ErrorType.CRITICAL.name();
                    error.name = "A Positioning service is already running on background or in other app";
                    error.errorId = ZaltarenError.SERVICE_ALREADY_RUNNING_ERROR;
                    notifyError(error);
                    return;
                }
                OutdoorLocationOptions outdoorOptions = locationRequest.getOutdoorLocationOptions();
                // A request bound to one building fixes the environment to INDOOR and stops the
                // collector, and no classifier loop is scheduled.
                if (!locationRequest.useGlobalLocation()) {
                    environment = EnvironmentDetector.Environment.INDOOR;
                    signalCollector.stop();
                } else if (outdoorOptions.useContinuousMode()) {
                    Handler handler = new Handler();
                    continuousRunnable = new Runnable() {
                        @Override
                        public final void run() {
                            // An empty snapshot list keeps the previous environment.
                            List<Signal> signals = signalCollector.getRecentSnapshots();
                            if (!signals.isEmpty()) {
                                environment = environmentDetector.classify(signals);
                            }
                            // Rescheduling goes through the fields, so stop() can cancel this loop
                            // by removing continuousRunnable from continuousHandler.
                            postDelayed(continuousHandler, continuousRunnable, continuousDelay);
                        }
                    };
                    continuousDelay = 1000;
                    continuousHandler = handler;
                    postDelayed(continuousHandler, continuousRunnable, continuousDelay);
                } else {
                    final int burstInterval = 1000;
                    // For example, a burst interval of 30 gives a delay of 30000 ms between
                    // bursts.
                    final int millis = outdoorOptions.getBurstInterval() * 1000;
                    Handler handler = new Handler();
                    continuousRunnable = new Runnable() {
                        @Override
                        public final void run() {
                            if (!signalCollector.running) {
                                // Scan and config failures are only printed; the tick goes on with
                                // whatever snapshots exist.
                                try {
                                    signalCollector.start(context);
                                } catch (ScanException e) {
                                    e.printStackTrace();
                                } catch (ConfigException e) {
                                    e.printStackTrace();
                                }
                                // retryCount resets each time the collector is started, giving
                                // every burst cycle a fresh set of five short waits.
                                retryCount = 0;
                            }
                            List<Signal> signals = signalCollector.getRecentSnapshots();
                            // Trace: on the first six ticks burstCount goes 1 to 6 and each tick
                            // classifies; at 6 the collector stops. Each later cycle restarts the
                            // collector, then spends five 1 s ticks only counting retryCount up to
                            // 5. On the sixth tick it classifies once, stops the collector and
                            // waits continuousDelay.
                            if (burstCount > 5) {
                                if (retryCount < 5) {
                                    postDelayed(continuousHandler, continuousRunnable, burstInterval);
                                    retryCount++;
                                    return;
                                }
                            } else {
                                burstCount++;
                            }

                            if (!signals.isEmpty()) {
                                environment = environmentDetector.classify(signals);
                            }
                            if (burstCount > 5) {
                                signalCollector.stop();
                                postDelayed(continuousHandler, continuousRunnable, continuousDelay);
                                return;
                            }
                            postDelayed(continuousHandler, continuousRunnable, burstInterval);
                        }
                    };
                    continuousDelay = millis;
                    continuousHandler = handler;
                    // The first burst tick waits a full continuousDelay, not one second.
                    postDelayed(continuousHandler, continuousRunnable, continuousDelay);
                }
                final Handler handler = new Handler();
                detectHandler = handler;
                detectRunnable = new Runnable() {
                    @Override
                    public final void run() {
                        // Without a GPS fix the loop retries each second and reports nothing.
                        Location location = signalCollector.gpsLocation;
                        if (location == null) {
                            postDelayed(handler, this, 1000);
                            return;
                        }
                        // The nearest loaded building is chosen first. A building-bound request
                        // then replaces it with the requested one and a fixed distance of 99,
                        // which always passes the 100 limit.
                        BuildingData building = nearestBuilding(buildings, location);
                        float flatDistance = distanceTo(building, location);
                        if (!locationRequest.useGlobalLocation()) {
                            building = findBuilding(locationRequest.getBuildingIdentifier());
                            flatDistance = 99.0f;
                        }
                        // With no building, or beyond 100 from it, the else branch reports the
                        // global location if allowed and stops any tracker.
                        if (building != null && !(flatDistance > 100.0f)) {
                            if (LocationTracker.isRunning()) {
                                // If the tracker already follows this building, the tick reports
                                // by environment. A different nearest building restarts the
                                // tracker on a copy of the request that carries the new
                                // identifier.
                                if (building.getIdentifier().equals(buildingRequest.getBuildingIdentifier())) {
                                    switch (environment) {
                                        case INDOOR: {
                                            es.zaltaren.sdk.model.location.Location trackerLocation = locationTracker.getLastLocation();
                                            // A building-bound request repeats the
                                            // USER_NOT_IN_BUILDING warning on every tick that the
                                            // tracker reports OUTSIDE_BUILDING; the engine keeps
                                            // running.
                                            if (!locationRequest.useGlobalLocation() && locationTracker.status == LocationTracker.TrackingState.OUTSIDE_BUILDING) {
                                                ZaltarenError error = new ZaltarenError();
                                                error.type = ZaltarenError.ErrorType.WARNING.name();
                                                error.errorId = ZaltarenError.USER_NOT_IN_BUILDING;
                                                error.name = "User not in building";
                                                notifyError(error);
                                            }
                                            // Without a tracker location yet, the tick warns when
                                            // the building has no server URL, falls back to the
                                            // global location if allowed and retries in a second.
                                            // The return skips the shared reschedule below.
                                            if (trackerLocation == null) {
                                                if (!building.hasServerUrl) {
                                                    ZaltarenError error = new ZaltarenError();
                                                    error.type = ZaltarenError.ErrorType.WARNING.name();
                                                    error.name = "The building doesn't have calibrations";
                                                    error.errorId = ZaltarenError.BUILDING_WITH_NO_CALIBRATIONS;
                                                    notifyError(error);
                                                }
                                                if (locationRequest.useGlobalLocation()) {
                                                    notifyLastLocation();
                                                }
                                                postDelayed(handler, this, 1000);
                                                return;
                                            }
                                            // Only a LOCATION_RECEIVED status passes the tracker's
                                            // location on; any other status falls back to the
                                            // global location in global mode.
                                            if (locationTracker.status == LocationTracker.TrackingState.LOCATION_RECEIVED) {
                                                notifyLocation(trackerLocation);
                                                break;
                                            }
                                            if (locationRequest.useGlobalLocation()) {
                                                notifyLastLocation();
                                            }
                                            break;
                                        }
                                        case OUTDOOR:
                                            if (locationRequest.useGlobalLocation()) {
                                                notifyLastLocation();
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    // The old tracker is stopped before the new one starts. On
                                    // this tick only the OUTDOOR environment reports anything.
                                    locationTracker.stop();
                                    buildingRequest = new LocationRequest.Builder(locationRequest).buildingIdentifier(building.getIdentifier()).build();
                                    locationTracker.start(buildingRequest);
                                    switch (environment) {
                                        case OUTDOOR:
                                            if (locationRequest.useGlobalLocation()) {
                                                notifyLastLocation();
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            } else {
                                // If the tracker is not running and last ended in ERROR on a
                                // building-bound request, the missing-calibrations warning goes
                                // out before the tracker is started again.
                                if (!locationRequest.useGlobalLocation() && locationTracker.status == LocationTracker.TrackingState.ERROR) {
                                    ZaltarenError error = new ZaltarenError();
                                    error.type = ZaltarenError.ErrorType.WARNING.name();
                                    error.name = "The building doesn't have calibrations";
                                    error.errorId = ZaltarenError.BUILDING_WITH_NO_CALIBRATIONS;
                                    notifyError(error);
                                }
                                buildingRequest = new LocationRequest.Builder(locationRequest).buildingIdentifier(building.getIdentifier()).build();
                                locationTracker.start(buildingRequest);
                                if (locationRequest.useGlobalLocation()) {
                                    notifyLastLocation();
                                }
                            }
                            // Shared reschedule for every path within the 100 limit except the
                            // early return above.
                            postDelayed(handler, this, 1000);
                        } else {
                            if (locationRequest.useGlobalLocation()) {
                                notifyLastLocation();
                            }
                            if (LocationTracker.isRunning()) {
                                locationTracker.stop();
                            }
                            postDelayed(handler, this, 1000);
                        }
                    }
                };
                // Detection first runs 1 s later. setState comes last, so listeners hear STARTED
                // once the loops are queued.
                postDelayed(handler, detectRunnable, 1000);
                setState(EngineState.STARTED);
                break;
            }
            case STOPPED:
                // Delegates entirely to stop(), including its early return when already stopped.
                stop();
                break;
        }
    }

}
