package com.priradex.eilo.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.priradex.eilo.EiloApplication;
import com.priradex.eilo.data.model.IndoorPoi;
import com.priradex.eilo.data.model.OutdoorPoi;
import com.priradex.eilo.data.model.Poi;
import com.priradex.eilo.data.model.ScheduleDay;
import com.priradex.eilo.data.model.SrecRecommendation;
import com.priradex.eilo.data.model.directions.GoogleMapsDirections;
import com.priradex.eilo.data.model.directions.IndoorRoute;
import com.priradex.eilo.data.model.directions.Route;
import com.priradex.eilo.util.ZaltarenSdkHandler;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import es.zaltaren.sdk.v1.ZaltarenBuilding;
import es.zaltaren.sdk.v1.ZaltarenLevel;
import rx.observers.TestSubscriber;
import standins.StandIns;

/**
 * The app's jobs through its use cases, with the Application's SDK handler, against the stand-ins
 * (the fair in English, the device's language).
 */
@RunWith(RobolectricTestRunner.class)
public class UseCasesTest {

    /**
     * Fetched again before each test from the application, so every use case shares the
     * application's handler; the route test changes its state through setRouteCalculator.
     */
    private ZaltarenSdkHandler handler;

    @BeforeClass
    public static void startStandIns() throws IOException {
        StandIns.start();
    }

    @Before
    public void setUp() {
        handler = EiloApplication.getZaltarenSdkHandler();
    }

    /** Executes the use case and drives the main looper until it completes (20 s at most); returns what it emitted. */
    private static <T> List<T> run(UseCase<T> useCase) throws InterruptedException {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        useCase.execute(subscriber);
        // The deadline is 20000 ms from now. The loop ends at the first completion, the first
        // error, or the deadline, whichever comes first.
        long end = System.currentTimeMillis() + 20000;
        while (subscriber.getCompletions() == 0 && subscriber.getOnErrorEvents().isEmpty() && System.currentTimeMillis() < end) {
            // Runs what is queued on the main looper, so work the use case posts to the main
            // thread can run and reach the subscriber.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Errors are checked before completion, so a failed use case reports its error instead of
        // only "not completed". A timeout with neither event fails at assertCompleted.
        subscriber.assertNoErrors();
        subscriber.assertCompleted();
        // Returns every onNext item in order. Callers take get(0), so each use case must emit at
        // least once.
        return subscriber.getOnNextEvents();
    }

    private static List<String> names(List<? extends Poi> pois) {
        List<String> names = new ArrayList<>();
        for (Poi poi : pois) {
            names.add(poi.getName());
        }
        return names;
    }

    private ZaltarenBuilding building() throws InterruptedException {
        // The first emission is a list of buildings, and the first building in it is used.
        return run(new GetBuildingsList(handler)).get(0).get(0);
    }

    @Test
    public void scheduleIsGroupedByDayWithEventPlaces() throws InterruptedException {
        // The whole schedule arrives as one emission, a list of days whose children are events in
        // order.
        List<ScheduleDay> days = run(new GetSchedulePois(handler)).get(0);

        assertEquals(2, days.size());
        assertEquals(Arrays.asList("Opening ceremony", "Talk: textile innovation", "Product tasting"), names(days.get(0).getChildItemList()));
        assertEquals(Arrays.asList("Networking meeting", "Closing ceremony"), names(days.get(1).getChildItemList()));
        assertEquals("Auditorium", days.get(0).getChildItemList().get(0).getEventPlace());
        assertEquals("Outdoor tent", days.get(0).getChildItemList().get(2).getEventPlace());
    }

    @Test
    public void exhibitorsHaveTheirStands() throws InterruptedException {
        List<IndoorPoi> exhibitors = run(new GetExhibitors(handler)).get(0);

        assertEquals(Arrays.asList("Galicia Tech", "Nordés Software", "Mar de Sabores", "Tecidos do Norte"), names(exhibitors));
        assertEquals(Collections.singletonList("Stand A1"), exhibitors.get(0).getStands());
        assertEquals(30.0, exhibitors.get(0).getRealX(), 0);
    }

    @Test
    public void sponsorsPromotersAndPointsOfInterest() throws InterruptedException {
        assertEquals(Arrays.asList("Banco do Camiño", "Enerxía Verde"), names(run(new GetSponsors(handler)).get(0)));
        assertEquals(Arrays.asList("Fairs Association", "Atlantic Tourism Consortium"), names(run(new GetPromoters(handler)).get(0)));
        assertEquals(Arrays.asList("Cafeteria", "Information point", "Toilets"), names(run(new GetPointsOfInterest(handler)).get(0)));
    }

    @Test
    public void recommendedActivitiesMeetTheChosenSectorsOrInterests() throws InterruptedException {
        // Passes one sector and one interest. The two expected activities come from different days
        // and appear in schedule order.
        List<Poi> activities = run(new GetRecommendedActivities(handler, Collections.singletonList("textile"),
                Collections.singletonList("export"))).get(0);

        assertEquals(Arrays.asList("Talk: textile innovation", "Networking meeting"), names(activities));
    }

    @Test
    public void recommendedExhibitorsAreRankedAndPaged() throws InterruptedException {
        List<String> sectors = Collections.singletonList("technology");
        List<String> interests = Collections.singletonList("innovation");
        List<IndoorPoi> exhibitors = run(new GetExhibitors(handler)).get(0);

        // The two calls differ only in their third argument, 0 then 1. With 2 as the second
        // argument, the expected sizes (two, then one) fit pages of two over three ranked
        // exhibitors.
        List<SrecRecommendation> first = run(new GetRecommendedExhibitors("device", 2, 0, sectors, interests)).get(0);
        List<SrecRecommendation> second = run(new GetRecommendedExhibitors("device", 2, 1, sectors, interests)).get(0);

        // getRecommendedPois maps the recommendations onto the exhibitor list loaded above, which
        // is why that list is fetched first.
        assertEquals(Arrays.asList("Galicia Tech", "Nordés Software"), names(ZaltarenSdkHandler.getRecommendedPois(exhibitors, first)));
        assertEquals(Collections.singletonList("Tecidos do Norte"), names(ZaltarenSdkHandler.getRecommendedPois(exhibitors, second)));
    }

    @Test
    public void outdoorPoisOfTheBuildingsHoldTheirEvents() throws InterruptedException {
        // The third POI, the tent, holds "Product tasting", matching the event place the schedule
        // test expects for that event.
        List<OutdoorPoi> pois = run(new GetOutdoorPois(handler, Collections.singletonList(building()))).get(0);

        assertEquals(Arrays.asList("Main entrance", "North car park", "Outdoor tent"), names(pois));
        assertEquals(Collections.singletonList("Product tasting"), names(pois.get(2).getEvents()));
    }

    @Test
    public void floorsAndFloorMap() throws InterruptedException {
        List<ZaltarenLevel> floors = run(new GetBuildingFloors(handler, building())).get(0);
        // The map of the first floor is loaded; this use case also needs the application Context.
        Bitmap map = run(new GetBuildingFloorMap(RuntimeEnvironment.getApplication(), handler, floors.get(0))).get(0);

        assertEquals(2, floors.size());
        // The first floor has level id 7. The indoor POI map in the route test is keyed by these
        // ids, 7 and 8.
        assertEquals(7, floors.get(0).getLevelId());
        assertTrue(map.getWidth() > 0 && map.getHeight() > 0);
    }

    @Test
    public void indoorPoisByFloorAndARouteBetweenTwo() throws InterruptedException {
        ZaltarenBuilding building = building();
        Map<Integer, List<IndoorPoi>> pois = run(new GetIndoorPois(handler, building)).get(0);
        // The route calculator must be set on the handler before getRoute below can compute a
        // route.
        handler.setRouteCalculator(run(new GetBuildingRouteCalculator(handler, building)).get(0));

        // The map is keyed by level id, so get(8) is the second floor's POIs in order.
        assertEquals(Arrays.asList("Stand B1", "Toilets", "Room 2"), names(pois.get(8)));
        assertEquals(Arrays.asList("Galicia Tech", "Nordés Software"), names(pois.get(7).get(0).getExhibitors()));
        IndoorPoi from = ZaltarenSdkHandler.getIndoorPoiByName(pois, "Stand A1");
        IndoorPoi to = ZaltarenSdkHandler.getIndoorPoiByName(pois, "Stand B1");
        // Each POI is turned into a floor point with getFloorPoint, and the route is requested in
        // walking mode.
        IndoorRoute route = handler.getRoute(ZaltarenSdkHandler.getFloorPoint(from), ZaltarenSdkHandler.getFloorPoint(to), "walking");
        assertFalse(route.getRoutePoints().isEmpty());
        // Stand B1 is on level 8, as the assertion above shows, so the route must end on that
        // floor.
        assertEquals(8, route.getDestinationPoint().getFloor());
        // The bounds are deliberately loose and exclude only a zero or absurd length.
        assertTrue(route.getDistance() > 10 && route.getDistance() < 1000);
    }

    @Test
    public void googleDirectionsAndZeroResults() throws InterruptedException {
        LatLng origin = new LatLng(42.88, -8.55);
        LatLng destination = new LatLng(42.89, -8.54);

        GoogleMapsDirections directions = run(new GetGoogleMapsDirections(origin, destination, "walking", "Fair")).get(0);
        GoogleMapsDirections none = run(new GetGoogleMapsDirections(origin, destination, "transit", "Fair")).get(0);

        assertEquals("OK", directions.getStatus());
        Route route = directions.getRoutes().get(0);
        assertEquals("walking", route.getRouteMode());
        assertEquals("Fair", route.getLegs().get(0).getEndAddress());
        assertEquals("1.4 km", route.getLegs().get(0).getDistance().getText());
        // PolyUtil.decode expands the encoded polyline. Its last point must lie within 1e-5
        // degrees of the requested destination on both axes.
        List<LatLng> points = PolyUtil.decode(route.getPolyline().getPoints());
        assertEquals(destination.latitude, points.get(points.size() - 1).latitude, 1e-5);
        assertEquals(destination.longitude, points.get(points.size() - 1).longitude, 1e-5);
        assertEquals(GoogleMapsDirections.STATUS_ZERO_RESULTS, none.getStatus());
        assertTrue(none.getRoutes().isEmpty());
    }
}
