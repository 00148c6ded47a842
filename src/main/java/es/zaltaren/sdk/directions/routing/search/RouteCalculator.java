package es.zaltaren.sdk.directions.routing.search;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.graph.Graph;
import es.zaltaren.sdk.model.directions.graph.GraphEdge;
import es.zaltaren.sdk.model.directions.graph.GraphNode;
import es.zaltaren.sdk.model.directions.graph.RouteGraphs;
import es.zaltaren.sdk.utils.helpers.GeometryUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Class in charge of the process of matching a pair of location points to a route.
 * <p>
 * 'from' and 'to' points are matched to the building route graph. When a point is not already a
 * node of that graph, a new node is inserted on its nearest edges, and the shortest path is
 * searched between both nodes. The request points are added at both ends of the path when they
 * are not near the matched nodes.
 */
public class RouteCalculator {

    private static final String TAG = RouteCalculator.class.getSimpleName();

    private RouteGraphs graphModel;

    private CoordinateConverter coordinateConverter;

    private String buildingIdentifier;

    public RouteCalculator(@NonNull Building building, @NonNull RouteGraphs routeGraphs) {
        this.graphModel = routeGraphs;
        // Converts the building's cartesian coordinates to geographic ones. Inserted nodes need
        // this.
        coordinateConverter = new CoordinateConverter(
                building.getDimensions(), building.getCenter(), building.getRotation());
        buildingIdentifier = building.getIdentifier();
    }

    @Nullable
    private Point toPoint(RouteMatcher.RouteMatch<GraphNode, GraphEdge> routeMatch) {
        // This is only used when the match has no node, so edges holds at least one edge. Matched
        // edges lie on the location's floor, so any of them gives the right floor.
        return new Point(
                buildingIdentifier,
                routeMatch.edges.iterator().next().getFromNode().getFloorIdentifier(),
                coordinateConverter.toCoordinate(routeMatch.coordinate),
                routeMatch.coordinate);
    }

    private static boolean isSamePoint(
            Point a,
            Point b) {

        return GeometryUtils.isNear(a.getCartesianCoordinate(), b.getCartesianCoordinate()) &&
                a.sameFloor(b);
    }

    /**
     * Calculate a route between given points. If points are already match as fixed points of the
     * route graph, calculate route path with the shortest path algorithm
     * {@link RoutePathFinder}
     *
     * @param routeRequest with 'from' and 'to' points in the route
     * @return route with points to create a shortest path for both points, or null if not exists
     */
    @Nullable
    public final List<Point> computeRoute(@NonNull final DirectionsRequest routeRequest) {

        if (graphModel == null || buildingIdentifier == null || buildingIdentifier == null) {
            return null;
        }
        es.zaltaren.sdk.model.directions.api.Graph routeGraph;

        // Accessible requests are routed over the secondary graph.
        if (routeRequest.isAccessible()) {
            // Accessible requests use the secondary graph. A missing graph, or one without nodes,
            // ends with null.
            routeGraph = graphModel.secondaryGraph;
        } else {
            routeGraph = graphModel.primaryGraph;
        }

        if (routeGraph == null || routeGraph.getNodes().isEmpty()) {
            return null;
        }

        RouteMatcher<GraphNode, GraphEdge> routeMatcher = new RouteMatcher<>(routeGraph);

        RouteMatcher.RouteMatch<GraphNode, GraphEdge> fromMatch =
                routeMatcher.findNearestEdge(routeRequest.getFrom());
        if (fromMatch == null) {
            return null;
        }

        GraphNode start = fromMatch.point;
        // No Route Match fixed position. Add a new route node to graph, and re-created
        if (fromMatch.point == null) {
            // The ids -1 and -2 keep the two inserted nodes distinct. The graph is rebuilt with
            // start spliced into the matched edges.
            start = new GraphNode(-1, toPoint(fromMatch));
            routeGraph = new Graph.GraphBuilder(routeGraph)
                    .insertNode(start, fromMatch.edges)
                    .build();
        }

        // The destination is matched on the graph that already contains start, so both can attach
        // to the same split edge.
        RouteMatcher<GraphNode, GraphEdge> toRouteMatcher = new RouteMatcher<>(routeGraph);
        RouteMatcher.RouteMatch<GraphNode, GraphEdge> toRouteMatch = toRouteMatcher.findNearestEdge(
                routeRequest.getTo());
        if (toRouteMatch == null) {
            return null;
        }

        GraphNode end = toRouteMatch.point;
        if (toRouteMatch.point == null) {
            end = new GraphNode(-2, toPoint(toRouteMatch));
            routeGraph = new Graph.GraphBuilder(routeGraph)
                    .insertNode(end, toRouteMatch.edges)
                    .build();
        }

        List<Point> route = RoutePathFinder.findPath(routeGraph, start, end);

        if (route == null) {
            return null;
        }

        // The path is copied so request points can be added at either end without changing the
        // list returned by the search.
        route = new ArrayList<>(route);

        // A request point is added only when it is away from its matched node or on another floor.
        // This avoids a duplicate point and a zero-length step.
        if (!isSamePoint(start, routeRequest.getFrom())) {
            route.add(0, routeRequest.getFrom());
        }
        if (!isSamePoint(end, routeRequest.getTo())) {
            route.add(routeRequest.getTo());
        }

        return route;
    }

}
