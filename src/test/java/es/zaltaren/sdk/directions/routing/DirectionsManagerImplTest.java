/*
 * Runs complete directions requests through the SDK's directions manager against the route graph
 * that the local servers hold for building "12". The SDK is initialized before each test with
 * DefaultCommunicationManagerTest.initSdk, and answers are awaited with that class's await helper.
 * point() builds route endpoints whose earth coordinate comes from a converter set up like the
 * building, and floorChange() finds where a route leaves floor "7". The test compares the plain
 * route with the accessible one by where each changes floor.
 */
package es.zaltaren.sdk.directions.routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.communication.loader.DefaultCommunicationManagerTest;
import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.model.directions.RouteStep;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Dimensions;
import standins.StandIns;

/**
 * Directions through the SDK over the route graph of the dashboard stand-in's building "12": its
 * floors "7" (level 0) and "8" (level 1) are joined by stairs at (60,40) and by a lift at (100,40).
 */
@RunWith(RobolectricTestRunner.class)
public class DirectionsManagerImplTest {

    /** Building "12" of the stand-in: 120 m by 80 m, not rotated. */
    private static final CoordinateConverter CONVERTER = new CoordinateConverter(
            new Dimensions(120, 80), new Coordinate(42.88, -8.54), Angle.fromDegrees(0));

    @BeforeClass
    public static void startStandIns() throws IOException {
        StandIns.start();
    }

    @Before
    public void setUp() {
        DefaultCommunicationManagerTest.initSdk();
    }

    /**
     * Each point carries both its cartesian position and the earth coordinate derived from it
     * through CONVERTER, with building id "12".
     */
    public static Point point(String floor, double x, double y) {
        CartesianCoordinate xy = new CartesianCoordinate(x, y);
        return new Point("12", floor, CONVERTER.toCoordinate(xy), xy);
    }

    /**
     * Asks the SDK for the route from (20,40) on floor 0 to (40,30) on floor 1.
     */
    public static Route route(boolean accessible) throws InterruptedException {
        DirectionsRequest request = new DirectionsRequest.Builder()
                .from(point("7", 20, 40), Angle.fromDegrees(0)).to(point("8", 40, 30))
                .isAccessible(accessible).build();
        // The answer is either a Route or an Error; the instanceof assertion puts the Error's text
        // into the failure message.
        Object result = DefaultCommunicationManagerTest.await(h -> ZaltarenSdk.directionsManager().requestDirections(request, h));
        assertTrue("no route: " + result, result instanceof Route);
        return (Route) result;
    }

    /** Where the route goes up from floor 0 to floor 1. */
    private static CartesianCoordinate floorChange(Route route) {
        // Finds the first step whose two ends lie on different floors. It checks that the step
        // arrives on floor "8" and returns the point it leaves from, which is where the connector
        // stands on floor 0.
        for (RouteStep step : route.getSteps()) {
            if (!step.getFrom().sameFloor(step.getTo())) {
                assertEquals("8", step.getTo().getFloorIdentifier());
                return step.getFrom().getCartesianCoordinate();
            }
        }
        throw new AssertionError("the route stays on one floor");
    }

    @Test
    public void routeTakesTheStairsAndTheAccessibleRouteTheLift() throws InterruptedException {
        // With the same endpoints, the plain route goes up by the stairs at (60,40) and the
        // accessible route by the lift at (100,40).
        assertEquals(new CartesianCoordinate(60, 40), floorChange(route(false)));
        assertEquals(new CartesianCoordinate(100, 40), floorChange(route(true)));
    }
}
