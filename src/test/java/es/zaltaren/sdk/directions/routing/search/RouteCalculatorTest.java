/*
 * Runs RouteCalculator directly on hand-built graphs, with no server involved. buildGraphs creates
 * seven nodes on two floors and links them in both directions, keeping the stairs out of the
 * accessible edge list. route() computes the point list for one fixed request with or without
 * accessibility, and trace() turns it into "floor:x,y" text for exact comparison. The second test
 * passes the points through RouteStepFactory, Route and IndicationEstimator and checks the English
 * instructions.
 */
package es.zaltaren.sdk.directions.routing.search;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.directions.routing.IndicationEstimator;
import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.Indication;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.model.directions.graph.Graph;
import es.zaltaren.sdk.model.directions.graph.GraphEdge;
import es.zaltaren.sdk.model.directions.graph.GraphNode;
import es.zaltaren.sdk.model.directions.graph.RouteGraphs;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Dimensions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * An indoor route over two floors of a building: ground floor "10" (level 0) and first floor "11"
 * (level 1), joined by stairs at (20,10) and by a lift at (25,0). The accessible graph has no stairs.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteCalculatorTest {

    /**
     * The 20-degree rotation is used only through the converter, which sets the earth coordinates
     * of points; the routes are checked on cartesian positions.
     */
    private final Building building = new Building.Builder().identifier("7")
            .center(new Coordinate(42.88, -8.54)).dimensions(new Dimensions(60, 40))
            .rotation(Angle.fromDegrees(20)).build();
    private final CoordinateConverter converter = new CoordinateConverter(
            building.getDimensions(), building.getCenter(), building.getRotation());
    private final List<Floor> floors = Arrays.asList(
            new Floor.Builder().identifier("10").buildingIdentifier("7").level(0).build(),
            new Floor.Builder().identifier("11").buildingIdentifier("7").level(1).build());
    /**
     * Each test gets fresh lists, because JUnit creates a new instance for every test method.
     */
    private final List<GraphNode> nodes = new ArrayList<>();
    private final List<GraphEdge> all = new ArrayList<>();
    private final List<GraphEdge> accessible = new ArrayList<>();
    private RouteGraphs graphs;

    private Point point(String floor, double x, double y) {
        CartesianCoordinate xy = new CartesianCoordinate(x, y);
        return new Point("7", floor, converter.toCoordinate(xy), xy);
    }

    private GraphNode node(String floor, double x, double y) {
        // Ids are 1-based and follow the order of creation: a is 1 and d is 7.
        GraphNode node = new GraphNode(nodes.size() + 1, point(floor, x, y));
        nodes.add(node);
        return node;
    }

    /**
     * Each link adds one edge each way, so the search can cross it in either direction;
     * isAccessible picks the list it goes into.
     */
    private void link(GraphNode a, GraphNode b, boolean isAccessible) {
        List<GraphEdge> edges = isAccessible ? accessible : all;
        edges.add(new GraphEdge(a, b));
        edges.add(new GraphEdge(b, a));
    }

    @Before
    public void buildGraphs() {
        GraphNode a = node("10", 0, 0), b = node("10", 20, 0), stairs = node("10", 20, 10),
                lift = node("10", 25, 0), stairs1 = node("11", 20, 10), lift1 = node("11", 25, 0),
                d = node("11", 20, 30);
        link(a, b, true);
        link(b, stairs, true);
        link(b, lift, true);
        link(stairs, stairs1, false);
        link(lift, lift1, true);
        link(stairs1, d, true);
        link(lift1, d, true);
        // The full edge list becomes the stairs edges plus every accessible edge, so the plain
        // graph is a superset of the accessible one; both graphs share one node list.
        all.addAll(accessible);
        // The full graph is passed first and the accessible one second.
        graphs = new RouteGraphs(new Graph(all, nodes), new Graph(accessible, nodes));
    }

    private DirectionsRequest request(boolean isAccessible) {
        return new DirectionsRequest.Builder()
                .from(point("10", 5, -1), Angle.fromDegrees(90)).to(point("11", 20, 30))
                .isAccessible(isAccessible).build();
    }

    private List<Point> route(boolean isAccessible) {
        return new RouteCalculator(building, graphs).computeRoute(request(isAccessible));
    }

    private static String trace(List<Point> points) {
        StringBuilder trace = new StringBuilder();
        for (Point p : points) {
            trace.append(String.format(Locale.ROOT, "%s:%.0f,%.0f ", p.getFloorIdentifier(),
                    p.getCartesianCoordinate().getX(), p.getCartesianCoordinate().getY()));
        }
        return trace.toString().trim();
    }

    @Test
    public void routeTakesTheStairsAndTheAccessibleRouteTheLift() {
        // Both routes first step from (5,-1) onto edge a-b at (5,0) and follow it to b at (20,0).
        // The plain route then climbs the stairs at (20,10) and walks to d; the accessible route
        // goes through the lift at (25,0) instead.
        assertEquals("10:5,-1 10:5,0 10:20,0 10:20,10 11:20,10 11:20,30", trace(route(false)));
        assertEquals("10:5,-1 10:5,0 10:20,0 10:25,0 11:25,0 11:20,30", trace(route(true)));
    }

    @Test
    public void indicationsOfTheRouteReadAsText() {
        List<Point> points = route(false);
        // The route is built from the plain route's points, and its route info provides the floor
        // levels the indications use.
        Route route = new Route(request(false),
                RouteStepFactory.toRouteSteps(points), null, building, floors);
        List<String> texts = new ArrayList<>();
        for (Indication indication : IndicationEstimator.buildIndications(route.getSteps(),
                route.getRouteInfo().floorLevels, null)) {
            texts.add(indication.toText(RuntimeEnvironment.getApplication()));
        }
        // Distances come from the trace: 1 m from (5,-1) to (5,0), 15 m to (20,0), 10 m to the
        // stairs at (20,10), then one floor up and 20 m to (20,30).
        assertEquals(Arrays.asList("Go ahead 1 metre", "Turn right and go ahead 15 metres",
                "Turn left and go ahead 10 metres", "Go up 1 floor and go ahead 20 metres"), texts);
    }
}
