/*
 * Drives the SDK's navigation manager along a fixed route and records each listener callback as a
 * word. It then checks that three locations give progress, outside and destination in that order.
 * The first location is near the first leg, the second is far off it on the same floor, and the
 * third is next to the destination upstairs.
 */
package es.zaltaren.sdk.navigation.engine;

import static es.zaltaren.sdk.directions.routing.DirectionsManagerImplTest.point;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.communication.loader.DefaultCommunicationManagerTest;
import es.zaltaren.sdk.directions.routing.DirectionsManagerImplTest;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.navigation.NavigationProgress;
import es.zaltaren.sdk.navigation.NavigationListener;
import es.zaltaren.sdk.navigation.NavigationManager;
import es.zaltaren.sdk.navigation.NavigationRequest;
import standins.StandIns;

/**
 * Navigation through the SDK along the stairs route that {@link DirectionsManagerImplTest} asks
 * for: from (20,40) on floor "7" up the stairs at (60,40) to (40,30) on floor "8".
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationEngineTest {

    @BeforeClass
    public static void startStandIns() throws IOException {
        StandIns.start();
    }

    /**
     * Wraps DirectionsManagerImplTest.point so each update names only a floor and x, y in metres.
     */
    private static Location at(String floor, double x, double y) {
        return new Location.Builder(0, "test", point(floor, x, y), 1f).build();
    }

    @Test
    public void progressOutsideRouteAndDestination() throws InterruptedException {
        // Sets the SDK up the same way the communication test does, before
        // ZaltarenSdk.navigationManager() is asked for.
        DefaultCommunicationManagerTest.initSdk();
        // The assert right after removeUpdates expects every callback to be here already, so each
        // one must be delivered during its updateWithLocation call.
        final List<String> events = new ArrayList<>();
        NavigationManager navigation = ZaltarenSdk.navigationManager();
        navigation.requestNavigationUpdates(
                new NavigationRequest.Builder().route(DirectionsManagerImplTest.route(false)).build(),
                new NavigationListener() {
                    @Override
                    public void onProgress(NavigationProgress progress) {
                        events.add("progress");
                    }

                    @Override
                    public void onDestinationReached() {
                        events.add("destination");
                    }

                    @Override
                    public void onUserOutsideRoute() {
                        events.add("outside");
                    }
                });
        // (40,41) is 1 m off the floor 7 leg from (20,40) to (60,40): one progress event.
        navigation.updateWithLocation(at("7", 40, 41));
        // (40,75) is 35 m from that leg on the same floor: reported as outside the route.
        navigation.updateWithLocation(at("7", 40, 75));
        // (40,32) on floor 8 is 2 m from the destination (40,30): destination reached.
        navigation.updateWithLocation(at("8", 40, 32));
        navigation.removeUpdates();
        assertEquals(Arrays.asList("progress", "outside", "destination"), events);
    }
}
