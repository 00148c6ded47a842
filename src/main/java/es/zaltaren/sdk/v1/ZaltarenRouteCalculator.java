package es.zaltaren.sdk.v1;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.directions.routing.DirectionsManagerImpl;
import es.zaltaren.sdk.directions.routing.search.RouteCalculator;
import es.zaltaren.sdk.directions.routing.search.RouteStepFactory;
import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.model.directions.RouteStep;
import es.zaltaren.sdk.model.directions.graph.GraphNode;
import es.zaltaren.sdk.model.directions.graph.RouteGraphs;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.CartesianCoordinate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * @deprecated
 */
@Deprecated
public class ZaltarenRouteCalculator {

    private static final String TAG = ZaltarenRouteCalculator.class.getSimpleName();

    private boolean suitableForWheelchairs;
    private Building building;
    private Collection<Floor> floors;
    private RouteGraphs buildingGraph;
    private CoordinateConverter coordinateConverter;

    /**
     * Leaves every field null, so computeRoute returns an empty list and fitPositionToNearestPath
     * returns null, because buildingGraph is null.
     */
    public ZaltarenRouteCalculator() {

    }

    /**
     * Initializes the Zaltaren Route Calculator for a specific Building and Floor graph.
     *
     * @param graph         an object containing the building navigation graph.
     * @param building      the building containing the graph.
     * @param floors        the floors contained in the building.
     *
     * @deprecated
     */
    @Deprecated
    public ZaltarenRouteCalculator(Building building, Collection<Floor> floors, RouteGraphs graph) {
        this.building = building;
        this.floors = floors;
        this.buildingGraph = graph;
        // The converter exists only when a building is given; toPoint uses both, so a null
        // building with a non-null graph fails on the first computeRoute call.
        if (building != null) {
            this.coordinateConverter = new CoordinateConverter(building.getDimensions(), building.getCenter(),
                    building.getRotation());
        }
    }


    /**
     * Any identifier that is not a decimal int, null included, becomes 0, so it cannot be told
     * apart from a real floor 0.
     */
    private static int parseIntSafely(String value) {
        int floorId = 0;
        try {
            floorId = Integer.valueOf(value);
        } catch (NumberFormatException e) {
            // do nothing
        }
        return floorId;
    }


    /**
     * Converts a ZaltarenFloorPoint to a Point.
     *
     * @param floorPoint    the floor point to convert.
     *
     * @return              the converted point.
     */
    private Point toPoint(ZaltarenFloorPoint floorPoint) {
        CartesianCoordinate position = new CartesianCoordinate(floorPoint.getX(), floorPoint.getY());
        // The int floor becomes the floor identifier string, and the geographic coordinate is
        // derived from the cartesian one through the building converter.
        return new Point(building.getIdentifier(), String.valueOf(floorPoint.getFloor()),
                coordinateConverter.toCoordinate(position), position);
    }


    /**
     * Converts a Point to a ZaltarenFloorPoint.
     *
     * @param point the point to convert.
     *
     * @return      the converted point.
     */
    private static ZaltarenFloorPoint toZaltarenFloorPoint(Point point) {
        return new ZaltarenFloorPoint(point.getCartesianCoordinate().getX(),
                point.getCartesianCoordinate().getY(), ZaltarenRouteCalculator.parseIntSafely(point.getFloorIdentifier()));
    }


    /**
     * Finds the nearest node to a position.
     *
     * @param referencePoint    the reference Point.
     * @param nodes             the nodes to search.
     *
     * @return                  the nearest node.
     */
    private static ZaltarenFloorPoint findNearestNode(Point referencePoint, Iterable<GraphNode> nodes) {
        GraphNode nearestNode = null;
        // The starting distance of 500 works as a cutoff: a node at 500 or more is never chosen.
        // The strict comparison keeps the first of equally near nodes.
        double distToNearestNode = 500;
        for (GraphNode node : nodes) {
            if (node.sameFloor(referencePoint)) {
                double distToNode = referencePoint.getCartesianCoordinate().distanceTo(node.getCartesianCoordinate());
                if (distToNode < distToNearestNode) {
                    nearestNode = node;
                    distToNearestNode = distToNode;
                }
            }
        }
        if (nearestNode != null) {
            return new ZaltarenFloorPoint(nearestNode.getCartesianCoordinate().getX(), nearestNode.getCartesianCoordinate().getY(),
                    ZaltarenRouteCalculator.parseIntSafely(nearestNode.getFloorIdentifier()));
        } else {
            // Null when no node on the reference floor lies within the cutoff.
            return null;
        }
    }


    /**
     * Converts a route to a list of ZaltarenFloorPoints.
     *
     * @param route the route to convert.
     *
     * @return      the list of FloorPoints.
     */
    private static List<ZaltarenFloorPoint> toFloorPoints(Route route) {
        // Takes the start of every step plus the end of the last one, so n steps yield n+1 points.
        List<ZaltarenFloorPoint> result = new ArrayList<ZaltarenFloorPoint>();
        for (RouteStep routeStep : route.getSteps()) {
            result.add(toZaltarenFloorPoint(routeStep.getFrom()));
        }
        result.add(toZaltarenFloorPoint(route.getLastStep().getTo()));
        return result;
    }


    /**
     * Calculates the remaining distance to the ending point.
     *
     * @param route a list of points from the current position to the ending point.
     *
     * @return      the distance to the ending point, or Float.MAX_VALUE if the route is empty.
     */
    public static float distanceToGoal(List<ZaltarenFloorPoint> route) {
        // Sums Point2f.dist over consecutive pairs. A single point gives 0. A null element
        // anywhere returns 0, not the partial sum. A null list throws.
        float distToGoal = 0.0f;
        if (!route.isEmpty()) {
            float accumulatedDist = 0.0f;
            for(int i = 1; i < route.size(); ++i) {
                ZaltarenFloorPoint firstPos = route.get(i);
                ZaltarenFloorPoint secondPos = route.get(i - 1);
                if (firstPos == null || secondPos == null) {
                    return distToGoal;
                }
                accumulatedDist += Point2f.dist(firstPos, secondPos);
            }
            return accumulatedDist;
        }
        return Float.MAX_VALUE;
    }


    /**
     * Computes the route between two points.
     *
     * @param from                  the start point.
     * @param to                    the end point.
     * @param suitableForWheelchairs boolean that indicates if you want to use the Wheelchair-adapted path (true) or the standard route (false).
     * @return                      a list of points representing the route or an empty list if there is not a route between the two points.
      */
    public List<ZaltarenFloorPoint> computeRoute(ZaltarenFloorPoint from, ZaltarenFloorPoint to, boolean suitableForWheelchairs) {
        // Stored so that a later fitPositionToNearestPath snaps to the same graph, accessible or
        // default, as the last route.
        this.suitableForWheelchairs = suitableForWheelchairs;
        Route route = null;
        List<ZaltarenFloorPoint> result;
        if (buildingGraph == null) {
            result = Collections.emptyList();
        } else {
            DirectionsRequest request = new DirectionsRequest.Builder()
                    .isAccessible(suitableForWheelchairs)
                    .from(toPoint(from), Angle.EMPTY)
                    .to(toPoint(to))
                    .build();
            ZaltarenSdk.directionsManager();
            DirectionsManagerImpl.validateRequest(request);
            RouteCalculator routeCalculator = new RouteCalculator(building, buildingGraph);
            List<Point> path = routeCalculator.computeRoute(request);
            if (path != null) {
                List<RouteStep> steps = RouteStepFactory.toRouteSteps(path);
                route = new Route(request, steps, null, building, floors);
            }
            // A failed search returns a new mutable list, while a missing graph returns the
            // immutable Collections.emptyList(), so callers must not add to the result.
            if (route == null || route.getSteps() == null) {
                result = new ArrayList<ZaltarenFloorPoint>();
            } else {
                result = ZaltarenRouteCalculator.toFloorPoints(route);
            }
        }
        return result;
    }

    /**
     * Given a position, gets the nearest node of the navigation graph on the same floor.
     *
     * @param position           the current position of the user.
     * @return      the nearest node, or null if there is no graph or no node close enough.
     */
    public ZaltarenFloorPoint fitPositionToNearestPath(ZaltarenFloorPoint position) {
        if (buildingGraph == null) {
            return null;
        } else {
            final Point referencePoint = toPoint(position);
            // Before any computeRoute call the flag is false, so the default graph is used.
            if (this.suitableForWheelchairs) {
                return ZaltarenRouteCalculator.findNearestNode(referencePoint, buildingGraph.secondaryGraph.getNodes());
            } else {
                return ZaltarenRouteCalculator.findNearestNode(referencePoint, buildingGraph.primaryGraph.getNodes());
            }
        }
    }
}
