package es.zaltaren.sdk.navigation.engine;

import android.support.annotation.NonNull;

import es.zaltaren.sdk.directions.routing.IndicationEstimator;
import es.zaltaren.sdk.directions.routing.search.RouteMatcher;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.Indication;
import es.zaltaren.sdk.model.directions.RouteStep;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.navigation.NavigationProgress;
import es.zaltaren.sdk.model.navigation.state.NavigationState;
import es.zaltaren.sdk.navigation.NavigationListener;
import es.zaltaren.sdk.navigation.NavigationManager;
import es.zaltaren.sdk.navigation.NavigationRequest;
import es.zaltaren.sdk.utils.helpers.SettingsMap;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Provides the logic to traverse a route and determine the distance traversed, travelled, reamining, etc.
 * Will be feed with locations, and outputs navigation states.
 */
public class NavigationEngine implements NavigationManager {

    /** tag used for loging pruposes. */
    private static final String LOG_TAG = NavigationEngine.class.getSimpleName();

    /** listener used to propagate events to the end user. */
    private NavigationListener listener;
    /** route matcher initialized traverses the current route, if any. */
    private RouteMatcher<Point, RouteStep> routeMatcher;
    /** the navigation request that is being processed. */
    private NavigationRequest request;
    /** history of the states that where outputed. */
    private LinkedList<NavigationState> history = new LinkedList<>();
    /** number of states that will be stored.*/
    private final int historySize = 20;


    /**
     * Estimates the indication based on actual direction of the motion.
     *
     * @param matchedStep along the route being traversed.
     * @param location natching the route step.
     * @param originalIndication for the upcoming step.
     * @param distanceToEnd of the provided route step.
     * @return an indication that matches the current motion of the traveller.
     */
    private Indication estimateIndication(@NonNull RouteStep matchedStep,
                                          @NonNull Location location,
                                          Indication originalIndication,
                                          double distanceToEnd) {
        // Get origin and destination of indication
        int origin = matchedStep.getId() - 1;
        // Step ids are taken as one-based, so origin is the list index of the matched step; the
        // sublist below ends before destination.
        int destination = originalIndication.getStepIdxOrigin();
        // An EMPTY upcoming indication means there is no further step, so the traveller is told
        // the route ends.
        if (originalIndication == Indication.EMPTY) {
            return Indication.END;
        }
        // Origin should be less than destination
        if (origin > destination) {
            return Indication.EMPTY;
        }
        // Get steps involved in the indication
        List<RouteStep> steps = request.getRoute().getSteps().subList(origin, destination);
        // Initial orientation from the bearing of the location, if available

        SettingsMap settings = null;
        // The bearing is passed to the estimator only when present; otherwise settings stays null.
        if (location.hasCartesianBearing()) {
            settings = new SettingsMap.Builder()
                    .put("initialOrientation", location.getCartesianBearing())
                    .build();
        }

        // Calculate indications of the whole indication. This is a list to handle indications of length 1.
        Map<String, Integer> zaltarenCoordinateMap = request.getRoute().getRouteInfo().floorLevels;
        // Without the index map the estimator can't run, so EMPTY is returned.
        if (zaltarenCoordinateMap == null) {
            return Indication.EMPTY;
        }

        List<Indication> indications =
                IndicationEstimator.buildIndications(steps, zaltarenCoordinateMap , settings);
        // Return default indication if indications.size() == 0
        if (indications.size() > 0) {
            // If the first indication spans several steps, add the distance of the following steps
            if (indications.get(0).getStepIdxOrigin() != indications.get(0).getStepIdxDestination()) {
                // diff counts the steps the first indication covers, e.g. origin 3 and destination
                // 5 give 3, which adds the distances of steps.get(1) and steps.get(2) to
                // distanceToEnd.
                int diff = indications.get(0).getStepIdxDestination() + 1 - indications.get(0).getStepIdxOrigin();
                if (diff > 0) {
                    for (int i = 1; i < diff; i++) {
                        distanceToEnd += steps.get(i).getDistance();
                    }
                }
            }
            // This changes the first returned indication in place before it is handed back.
            indications.get(0).setDistance(distanceToEnd);
            return indications.get(0);
        } else {
            return Indication.EMPTY;
        }
    }

    /** Store the navigation state. */
    private synchronized void recordProgress(Location location, NavigationProgress progress) {
        NavigationState state = new NavigationState(location, progress);
        history.addLast(state);
        if (history.size() > historySize) {
            history.removeFirst();
        }
    }

    @Override
    public boolean isRunning() {
        // Assumes request is set whenever listener is; the two are set and cleared together.
        return listener != null && request.getRoute() != null;
    }

    @Override
    public boolean removeUpdates() {
        // Read before clearing so the return value says whether a navigation was stopped.
        boolean running = isRunning();
        routeMatcher = null;
        request = null;
        listener = null;
        // A fresh list is assigned rather than cleared, so old states are not shared with the next
        // navigation.
        history = new LinkedList<>();
        return running;
    }

    @Override
    public void requestNavigationUpdates(@NonNull NavigationRequest request,
                                         @NonNull NavigationListener listener)
            throws IllegalArgumentException {
        if (listener == null) {
            throw new IllegalArgumentException("listener was null");
        }
        if (request == null) {
            throw new IllegalArgumentException("request was null");
        }
        if (request.getRoute() == null) {
            throw new IllegalArgumentException("request.route was null");
        }
        // Thresholds must be strictly positive; a 0 set through the builder fails here.
        if (request.getDistanceToGoalThreshold() <= 0) {
            throw new IllegalArgumentException("request.distanceToGoalThreshold was negative or zero");
        }

        if (request.getOutsideRouteThreshold() <= 0) {
            throw new IllegalArgumentException("request.outsideRouteThreshold was negative or zero");
        }

        // Only one navigation runs at a time; a new request replaces the previous one and its
        // history.
        if (isRunning()) {
            removeUpdates();
        }
        this.request = request;
        this.listener = listener;
        this.routeMatcher = new RouteMatcher<>(this.request.getRoute());
    }

    @Override
    public boolean updateWithLocation(@NonNull Location location) {
        if (!isRunning()) {
            return false;
        }

        // The matcher is read into a local once so the match below uses a single instance.
        RouteMatcher<Point, RouteStep> localRouteMatcher = routeMatcher;
        RouteMatcher.RouteMatch routeMatch = localRouteMatcher
                .findNearestEdge(location.getPosition());
        // A match farther than the outside route threshold is treated the same as no match at all.
        if (routeMatch == null || routeMatch.distance > request.getOutsideRouteThreshold()) {
            routeMatch = null;
        }
        if (routeMatch == null) {
            listener.onUserOutsideRoute();
        } else {

            List<RouteStep> steps = new ArrayList<>(routeMatch.edges);
            // With several matching steps, the last one in the list is used.
            RouteStep step = steps.get(steps.size() - 1);

            double distanceToEndStep = routeMatch.coordinate.distanceTo(
                    step.getTo().getCartesianCoordinate());
            // check if we have arrived at the destination taking into account the
            // distance from the position to the the end of the step

            double distanceToRouteEnd = step.getDistanceToGoal() - step.getDistance() + distanceToEndStep;
            // Strictly less than the threshold; once reached, no progress is sent for that
            // location.
            if (distanceToRouteEnd < request.getDistanceToGoalThreshold()) {
                listener.onDestinationReached();
            } else {

                Indication originalIndication = request.getRoute()
                        .indicationForNextStep(step.getId());
                Indication indication = estimateIndication(step,
                        location, originalIndication, distanceToEndStep);

                NavigationProgress navigationProgress = new NavigationProgress.Builder()
                        .indication(indication)
                        .nextIndication(originalIndication)
                        .routeStep(step)
                        // Zaltaren coordinate, but X,Y should match closest location in route.
                        .closestRoutePoint(new Point(
                                            // building identifier
                                            location.getBuildingIdentifier(),
                                            // floor identifier
                                            location.getFloorIdentifier(),
                                            // old coordinates filled with match position Zaltaren coordinates.
                                            request.getRoute().getRouteInfo().coordinateConverter
                                                    .toCoordinate(routeMatch.coordinate),
                                            // position filled with closest route point
                                            routeMatch.coordinate))
                        .distanceToClosestRoutePoint(routeMatch.distance)
                        .distanceToGoal(distanceToRouteEnd)
                        .distanceToEndStep(distanceToEndStep)
                        .build();

                // Stored before the copy, so the history keeps the instance the listener never
                // sees.
                recordProgress(location, navigationProgress);

                // note, we create a copy so that the outside world can't modify the elements
                // we store internally in the history
                navigationProgress = new NavigationProgress.Builder(navigationProgress).build();
                listener.onProgress(navigationProgress);
            }

        }
        // True means the location was processed, whether it ended as outside, arrived or progress.
        return true;
    }
}
