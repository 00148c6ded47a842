package es.zaltaren.sdk.directions.routing;

import android.content.Context;
import android.support.annotation.NonNull;

import es.zaltaren.sdk.communication.loader.CommunicationClient;
import es.zaltaren.sdk.directions.DirectionsManager;
import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.directions.routing.search.RouteCalculator;
import es.zaltaren.sdk.directions.routing.search.RouteStepFactory;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.cartography.data.BuildingInfoData;
import es.zaltaren.sdk.model.directions.Indication;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.model.directions.RouteStep;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.utils.helpers.SettingsMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Directions manager.
 */
public class DirectionsManagerImpl implements DirectionsManager {

    private final static String TAG = DirectionsManagerImpl.class.getSimpleName();

    private final CommunicationClient communicationService;
    private final Context context;

    public DirectionsManagerImpl(
        Context context,
        CommunicationClient communicationService) {

        this.context = context;
        this.communicationService = communicationService;
    }

    /**
     * Estimates a {@link Route} that the user should follow to reache specified destination of a
     * request.
     *
     * @param request  the configuration and origin-destination of the shortest path.
     * @param callback a callback to get the result in a later point in time.
     * @return true
     * @throws IllegalArgumentException when the request or the callback are not valid.
     */
    @Override
    public boolean requestDirections(
        @NonNull final DirectionsRequest request,
        @NonNull final Handler<Route> callback)
        throws IllegalArgumentException {

        // Validate request
        if (callback == null) fail("callback was null");
        // The callback is checked first, so a call with both arguments invalid reports the
        // callback. Invalid input is thrown here synchronously and never reaches the callback.
        validateRequest(request);

        // Request building details.
        final String buildingIdentifier = request.getFrom().getBuildingIdentifier();
        // After validation, every result or failure reaches the caller only through callback,
        // never through the return value.
        Handler<BuildingInfoData> buildingCallback = new Handler<BuildingInfoData>() {

            /**
             * Invoked when we receive a building.
             * Compute the route and send it.
             *
             * @param buildingInfoData Up to date infoData for the provided buildingIdentifier.
             */
            @Override
            public void onSuccess(BuildingInfoData buildingInfoData) {

                // 0) Build the route calculator from the building's route graphs.
                RouteCalculator routeCalculator = new RouteCalculator(
                        buildingInfoData.getBuilding(), buildingInfoData.routeGraphs);

                // 1) Request the search algorithm to compute the route. It may fail, in that case
                // "points" will be null and the callback receives an error.
                List<Point> points = routeCalculator.computeRoute(request);
                // A null path covers every case computeRoute gives up on: no usable graph, no edge
                // on the requested floor, or no connected path. All of them give the same no-route
                // error.
                if (points == null) {
                    callback.onFailure(RouteErrors.noRouteError());
                    return;
                }

                // 2) Split the route on Steps. Simpler and cleaner abstraction for route display
                // purpose.
                List<RouteStep> steps = RouteStepFactory.toRouteSteps(points);

                // 3) Estimate route indications.
                SettingsMap settings = new SettingsMap.Builder()
                        .put(IndicationEstimator.INITIAL_ANGLE_KEY, request.getBearingFrom())
                        .build();

                IndicationEstimator estimator = new IndicationEstimator();
                Collection<Floor> floors = buildingInfoData.getFloors();
                List<Indication> indications = new ArrayList<>();
                // Without floors the route is still delivered, with an empty indication list.
                // floorLevels must hold a level for every floor a step touches.
                if (floors != null) {
                    Map<String, Integer> floorLevels = estimator.floorLevels(floors);
                    indications = estimator.buildIndications(steps, floorLevels, settings);
                }

                // 4) Return the route to the callback.
                callback.onSuccess(new Route(
                        request, steps, indications,
                        buildingInfoData.getBuilding(),
                        buildingInfoData.getFloors()));
            }

            @Override
            public void onFailure(Error error) {
                // The fetch error is wrapped rather than passed on as is, so callers always get a
                // ROUTE-domain error.
                callback.onFailure(RouteErrors.buildingInfoError(error));
            }
        };
        communicationService.fetchBuildingDetails(
            buildingIdentifier, null, buildingCallback);

        // Always true once validation passes. The route itself arrives later through callback.
        return true;
    }

    public static void validateRequest(final DirectionsRequest request)
        throws IllegalArgumentException {

        // Each null check runs before the first dereference of that value.
        if (request == null) fail("request was null");

        Point from = request.getFrom();
        Point to = request.getTo();

        if (from == null) fail("request.getFrom() was null");
        if (to == null) fail("request.getTo() was null");

        if (from.isOutdoor()) fail("request.getFrom() was not indoor");
        if (to.isOutdoor()) fail("request.getTo() was not indoor");
        // Buildings are compared by identifier. requestDirections relies on this to fetch only the
        // origin's building.
        if (!from.getBuildingIdentifier().equals(to.getBuildingIdentifier())) {
            fail("request.getFrom() and request.getTo() are in different buildings. "
                         + "Routing between different buildings is not supported yet");
        }
    }

    private static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
