/*
 * Exercises the SDK's communication manager against the local HTTP servers that StandIns.start()
 * launches once per class, after the SDK is initialized before every test the way an app does it.
 * Every request goes through the static await helper, which turns the callback-based Handler API
 * into a blocking call by pumping Robolectric's main looper until a value or an Error arrives;
 * other test classes reuse await and initSdk. The tests cover session tokens, buildings, floors,
 * floor maps, POIs and category icons, events and their occurrences, and calibrated areas.
 * building() and upperFloor() fetch the fixtures that several tests share.
 */
package es.zaltaren.sdk.communication.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.communication.http.DashboardConfig;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.BuildingInfo;
import es.zaltaren.sdk.model.cartography.CalibrationArea;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.PoiCategory;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.geofencing.EventOccurrence;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.building.BuildingInfo2;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.v1.ZaltarenEvent;
import standins.StandIns;

/**
 * The SDK's communication layer against the dashboard stand-in, set up as the SDK's init and
 * configuration do it.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultCommunicationManagerTest {

    /**
     * Account name sent with the API key; refusedKey passes it again with a wrong key, so only the
     * key differs between the accepted and the refused request.
     */
    private static final String EMAIL = "guide@eilo.test";

    /**
     * Taken in setUp from the SDK and cast to the concrete class, so tests can reach its client
     * and session fields directly.
     */
    private DefaultCommunicationManager manager;

    @BeforeClass
    public static void startStandIns() throws IOException {
        // Started once for the whole class, before any setUp points the SDK at these servers.
        StandIns.start();
    }

    /** Initializes the SDK, as an app does, with the dashboard stand-in's URL and account. */
    public static void initSdk() {
        // Runs before every test, so the URL and key below are set again even after a test such as
        // refusedKey has changed the key.
        ZaltarenSdk.init(RuntimeEnvironment.getApplication());
        ZaltarenSdk.configuration().setDashboardURL("http://127.0.0.1:8765");
        ZaltarenSdk.configuration().setApiKey(EMAIL, "eilo-local-key");
    }

    @Before
    public void setUp() {
        initSdk();
        // The cast assumes init builds a DefaultCommunicationManager; any other implementation
        // fails here with a ClassCastException.
        manager = (DefaultCommunicationManager) ZaltarenSdk.communicationManager();
    }

    /**
     * Shape of the lambdas given to await: start one asynchronous request and hand it the Handler
     * that must receive its answer.
     */
    public interface Call {
        void start(Handler handler);
    }

    /**
     * Starts the call and drives the main looper until it answers (20 s at most); a failure comes
     * back as its Error.
     */
    @SuppressWarnings("unchecked")
    public static <T> T await(Call call) throws InterruptedException {
        // Success and failure share this one slot, so the caller gets either the value or the
        // Error and must know which to expect. A success that delivers null looks the same as no
        // answer and ends in the assertion below.
        final AtomicReference<Object> result = new AtomicReference<>();
        call.start(new Handler<Object>() {
            @Override
            public void onSuccess(Object value) {
                result.set(value);
            }

            @Override
            public void onFailure(Error error) {
                result.set(error);
            }
        });
        // Deadline of 20000 ms of wall-clock time. Callbacks posted to the main looper run only
        // when it is idled, so the loop alternates idling with a 10 ms sleep that gives network
        // threads time to post their answer.
        long end = System.currentTimeMillis() + 20000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer from the stand-in", result.get());
        // Unchecked cast: when the call failed, result holds an Error, and a caller that assigns
        // it to another type gets a ClassCastException at that assignment.
        return (T) result.get();
    }

    /**
     * Returns the first building the account can see; callers assume the collection is not empty.
     */
    private Building building() throws InterruptedException {
        Collection<Building> buildings = await(h -> manager.fetchBuildings(h));
        return buildings.iterator().next();
    }

    /**
     * Requires exactly two floors and returns the one at level 1, or fails with an AssertionError
     * if no floor has that level.
     */
    private Floor upperFloor(Building building) throws InterruptedException {
        Collection<Floor> floors = await(h -> manager.fetchFloorsFromBuilding(building, h));
        assertEquals(2, floors.size());
        for (Floor floor : floors) {
            if (floor.getLevel() == 1) {
                return floor;
            }
        }
        throw new AssertionError("no floor at level 1");
    }

    @Test
    public void tokenByApiKey() throws InterruptedException {
        // Asks the session for a token on its own, with no data fetch, and then checks that the
        // JWT credentials hold it.
        await(h -> manager.client.session.requestToken(false, h));
        assertNotNull(manager.client.session.credentials.jwtCredentials.token);
    }

    @Test
    public void refusedKey() throws InterruptedException {
        // Only the key changes after setUp, so the next fetch authenticates with the wrong key;
        // the server answers 401, and await hands back the Error instead of buildings.
        ZaltarenSdk.configuration().setApiKey(EMAIL, "wrong-key");
        Error error = await(h -> manager.fetchBuildings(h));
        assertEquals(401, error.getCode());
    }

    @Test
    public void rejectedTokenIsRenewed() throws InterruptedException {
        await(h -> manager.client.session.requestToken(false, h));
        // Replaces a valid token with one the server rejects. The fetch still returning one
        // building shows that the session gets a new token and retries rather than passing the
        // rejection on.
        manager.client.session.credentials.setJwtToken("expired");
        Collection<Building> buildings = await(h -> manager.fetchBuildings(h));
        assertEquals(1, buildings.size());
    }

    @Test
    public void buildings() throws InterruptedException {
        Building building = building();
        assertEquals("12", building.getIdentifier());
        assertEquals("Recinto Feiral", building.getName());
        assertEquals(42.88, building.getCenter().getLatitude(), 1e-9);
        assertEquals(120.0, building.getDimensions().getWidth(), 1e-9);
    }

    @Test
    public void buildingDetailsFloorsAndMap() throws InterruptedException {
        Building building = building();
        BuildingInfo info = await(h -> manager.fetchBuildingInfo(building, h));
        assertEquals(2, info.getFloors().size());
        assertEquals(40, info.getIndoorPOIs().size());
        assertEquals(8, info.getOutdoorPOIs().size());
        assertEquals(2, info.getEvents().size());

        Floor upper = upperFloor(building);
        assertEquals("8", upper.getIdentifier());
        // The map of floor "8" arrives decoded as a Bitmap of 240 by 160 pixels.
        Bitmap map = await(h -> manager.fetchMapFromFloor(upper, h));
        assertEquals(240, map.getWidth());
        assertEquals(160, map.getHeight());
    }

    @Test
    public void positioningModelDownloadReportsProgress() throws Exception {
        // Calls the client directly with building id "12". The returned model names a positioning
        // server URL and a map URL, and the map URL is downloaded next with progress reporting.
        BuildingInfo2 model = await(h -> manager.client.fetchBuildingInfo("12", null, h));
        assertEquals("http://127.0.0.1:8766", model.serverUrl.getValue());
        final List<Float> progress = new ArrayList<>();
        // This ProgressHandler collects every progress value and forwards success and failure to
        // await's handler, so await still blocks until the download ends.
        InputStream zip = await(h -> manager.client.session.getWithCallback(manager.client.context,
                DashboardConfig.parseUrl(model.mapUrl.getValue()), null, new ProgressHandler<InputStream>() {
                    @Override
                    public void onProgress(float value) {
                        progress.add(value);
                    }

                    @Override
                    public void onSuccess(InputStream stream) {
                        h.onSuccess(stream);
                    }

                    @Override
                    public void onFailure(Error error) {
                        h.onFailure(error);
                    }
                }));
        List<String> entries = new ArrayList<>();
        // Only the entry names of the downloaded archive are read; finding "floorInfo.txt" shows
        // the stream holds a valid zip.
        ZipInputStream unzip = new ZipInputStream(zip);
        for (ZipEntry entry = unzip.getNextEntry(); entry != null; entry = unzip.getNextEntry()) {
            entries.add(entry.getName());
        }
        assertTrue(entries.contains("floorInfo.txt"));
        // The last progress value is 100 (within 0.01), so progress is reported as a percentage,
        // not as a fraction.
        assertEquals(100f, progress.get(progress.size() - 1), 0.01f);
    }

    @Test
    public void indoorAndOutdoorPoisWithCategories() throws InterruptedException {
        Building building = building();
        // Indexed by name so each POI can be picked out regardless of the order the server returns
        // them in.
        Map<String, Poi> indoor = byName(await(h -> manager.fetchIndoorPOIsFromBuilding(building, h)));
        Poi exhibitor = indoor.get("Galicia Tech");
        assertEquals("stand", exhibitor.getCategory().getCode());
        assertEquals("exhibitor", exhibitor.getCustomFields().get("kind"));
        assertEquals("7", exhibitor.getFloorIdentifier());
        assertEquals("toilet", indoor.get("Aseos").getCategory().getCode());
        assertEquals("Aseos", indoor.get("Aseos").getCategory().getNameAsI18n().get(new Locale("es")));
        assertEquals("Toilets", indoor.get("Aseos").getCategory().getNameAsI18n().get(Locale.ENGLISH));

        Map<String, Poi> outdoor = byName(await(h -> manager.fetchOutdoorPOIsFromBuilding(building, h)));
        assertEquals("parking", outdoor.get("North car park").getCategory().getCode());
        assertEquals("en", outdoor.get("Product tasting").getCustomFields().get("lang"));
        assertTrue(outdoor.get("Product tasting").isOutdoor());
    }

    @Test
    public void categoryIconsNormalAndSelected() throws InterruptedException {
        PoiCategory stand = null;
        // Keeps the last category whose code is "stand"; if there is none, stand stays null and
        // the icon fetches below receive null.
        for (PoiCategory category : this.<Collection<PoiCategory>>await(h -> manager.fetchPoiCategories(h))) {
            stand = "stand".equals(category.getCode()) ? category : stand;
        }
        // A copy that is never reassigned, because the lambdas below can only capture effectively
        // final locals and stand is reassigned in the loop.
        PoiCategory category = stand;
        Bitmap normal = await(h -> manager.fetchPoiCategoryIconNormal(category, h));
        Bitmap selected = await(h -> manager.fetchPoiCategoryIconSelected(category, h));
        // Pixels are compared as ARGB ints with full alpha; the normal and the selected icon
        // differ in colour at the same spot (24,24).
        assertEquals(0xFF3F51B5, normal.getPixel(24, 24));
        assertEquals(0xFF222C63, selected.getPixel(24, 24));
    }

    /**
     * A later POI with the same name overwrites an earlier one in the map.
     */
    private static Map<String, Poi> byName(Collection<Poi> pois) {
        Map<String, Poi> byName = new HashMap<>();
        for (Poi poi : pois) {
            byName.put(poi.getName(), poi);
        }
        return byName;
    }

    @Test
    public void eventsAndTheirOccurrences() throws InterruptedException {
        Building building = building();
        Collection<ZaltarenEvent> events = await(h -> manager.fetchEventsFromBuilding(building, h));
        assertEquals(2, events.size());
        ZaltarenEvent auditorium = null;
        for (ZaltarenEvent event : events) {
            // Keeps the event whose id is 2, or null if there is none; the assertions below then
            // fail with a NullPointerException.
            auditorium = event.getId() == 2 ? event : auditorium;
        }
        assertEquals("Auditorium", auditorium.getName());
        assertEquals(8.0, auditorium.getRadius(), 1e-6);
        assertEquals(7, auditorium.getFloor_id());

        // The stand-in numbers occurrences from 1 in each process, and no other test posts one.
        ZaltarenEvent seenEvent = auditorium;
        // Seeing the event creates occurrence 1 for event 2. Clicking and converting update that
        // same occurrence, so the id stays 1 while the clicked and converted flags are set.
        EventOccurrence seen = await(h -> manager.eventSeen(seenEvent, h));
        assertEquals(1, seen.getId());
        assertEquals(2, seen.getEventId());
        EventOccurrence clicked = await(h -> manager.eventClicked(seen, h));
        assertEquals(1, clicked.getId());
        assertTrue(clicked.isClicked());
        EventOccurrence converted = await(h -> manager.eventConverted(clicked, h));
        assertEquals(1, converted.getId());
        assertTrue(converted.isConverted());
    }

    @Test
    public void calibratedAreas() throws InterruptedException {
        Building building = building();
        Floor upper = upperFloor(building);
        // Copied into a list so the first area and its first point can be taken by index.
        List<CalibrationArea> areas = new ArrayList<>(
                await(h -> manager.fetchCalibratedArea(building, upper, h)));
        assertEquals(1, areas.size());
        assertEquals("Planta 1", areas.get(0).getName());
        Point corner = areas.get(0).getPoints().get(0);
        assertEquals("8", corner.getFloorIdentifier());
        assertEquals(30.0, corner.getCartesianCoordinate().getY(), 1e-9);
        // The earth coordinate is taken from y flipped against the building's length (80 - 30).
        Coordinate flipped = new CoordinateConverter(building.getDimensions(), building.getCenter(),
                building.getRotation()).toCoordinate(new CartesianCoordinate(30.0, 50.0));
        // The cartesian y stays 30 while the earth coordinate matches the converter's output for y
        // 50, so the two fields of one point follow different y conventions.
        assertEquals(flipped.getLatitude(), corner.getCoordinate().getLatitude(), 1e-9);
    }
}
