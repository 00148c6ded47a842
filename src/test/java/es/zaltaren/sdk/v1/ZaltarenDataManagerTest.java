package es.zaltaren.sdk.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.Header;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import es.zaltaren.sdk.communication.loader.FilePaths;
import es.zaltaren.sdk.model.URL;
import es.zaltaren.sdk.model.location.building.BuildingInfo2;
import standins.StandIns;

/**
 * The v1 API the app uses, against the dashboard stand-in: login, the data fetches, routes and the
 * positioning model's install.
 */
@RunWith(RobolectricTestRunner.class)
public class ZaltarenDataManagerTest {

    /**
     * The wrong-key test reuses this email with a different key.
     */
    private static final String EMAIL = "guide@eilo.test";
    private static final String API_KEY = "eilo-local-key";

    private Context context;
    private ZaltarenDataManager dataManager;

    @BeforeClass
    public static void startStandIns() throws IOException {
        StandIns.start();
    }

    @Before
    public void login() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Must be set before login so the request goes to the local port.
        ZaltarenLogin.setDashboardUrl("http://127.0.0.1:8765");
        // The blocking login form. The handler test below expects the very same manager instance
        // back from the callback form.
        dataManager = ZaltarenLogin.login(context, EMAIL, API_KEY);
    }

    /** Drives the main looper until the callback has delivered (20 s at most). */
    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        // Thread.sleep(10) gives background request threads time between idles. The loop ends on
        // the first non-null value, so a callback that stores null would wait the full 20 s and
        // then fail.
        long end = System.currentTimeMillis() + 20000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer from the stand-in", result.get());
        return result.get();
    }

    /**
     * Only onListReceived stores a result. Any error callback fails the test straight away with
     * its status code, instead of leaving await to time out.
     */
    private static <T> ZaltarenResponseHandler<T> into(final AtomicReference<List<T>> result) {
        return new ZaltarenResponseHandler<T>() {
            @Override
            public void onErrorReceived(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
                fail("error " + statusCode);
            }

            @Override
            public void onListReceived(List<T> list) {
                result.set(list);
            }
        };
    }

    private ZaltarenBuilding fetchBuilding() throws InterruptedException {
        AtomicReference<List<ZaltarenBuilding>> buildings = new AtomicReference<>();
        dataManager.fetchBuildings(into(buildings));
        // Takes the first building; an empty list would throw IndexOutOfBoundsException.
        return await(buildings).get(0);
    }

    /**
     * Key 1 holds the two filters (key "lang", value = language) and key 2 holds AND mode. The
     * fetches below check that every returned POI's lang field equals the requested language.
     */
    private static Map<Integer, Object> languageFilter(String language) {
        List<ZaltarenSearchManager.KeyValueFilter> filters = new ArrayList<>();
        filters.add(new ZaltarenSearchManager.KeyValueFilter(ZaltarenSearchManager.KeyValueFilter.FilterBy.KEY, "lang"));
        filters.add(new ZaltarenSearchManager.KeyValueFilter(ZaltarenSearchManager.KeyValueFilter.FilterBy.VALUE, language));
        Map<Integer, Object> options = new HashMap<>();
        options.put(1, filters);
        options.put(2, ZaltarenSearchManager.FilterMode.AND);
        return options;
    }

    @Test
    public void loginWithHandlerAcceptsTheAccountAndRefusesAWrongKey() throws InterruptedException {
        AtomicReference<Object> accepted = new AtomicReference<>();
        AtomicReference<Object> refused = new AtomicReference<>();
        ZaltarenLogin.login(context, EMAIL, API_KEY, outcome(accepted));
        // assertSame: the handler login must deliver the same manager object that the @Before
        // login returned.
        assertSame(dataManager, await(accepted));
        // Each outcome stores a distinct string, so a connection error would show up as a mismatch
        // rather than a timeout.
        ZaltarenLogin.login(context, EMAIL, "wrong-key", outcome(refused));
        assertEquals("wrong login", await(refused));
    }

    private static ZaltarenLoginResponseHandler outcome(final AtomicReference<Object> result) {
        return new ZaltarenLoginResponseHandler() {
            @Override
            public void onLogin(ZaltarenDataManager manager) {
                result.set(manager);
            }

            @Override
            public void onWrongLogin() {
                result.set("wrong login");
            }

            @Override
            public void onConnectionError() {
                result.set("connection error");
            }
        };
    }

    @Test
    public void fetchesBuildingLevelsMapAndPoisInOneLanguage() throws InterruptedException {
        ZaltarenBuilding building = fetchBuilding();
        assertEquals("Recinto Feiral", building.getName());

        AtomicReference<List<ZaltarenLevel>> levels = new AtomicReference<>();
        dataManager.fetchLevelsForBuilding(building, into(levels));
        assertEquals(2, await(levels).size());

        final AtomicReference<File> map = new AtomicReference<>();
        // This handler takes the cz.msebera Header type, not the org.apache Header used by the
        // other handlers here.
        dataManager.fetchMapForLevel(levels.get().get(0), new FileAsyncHttpResponseHandler(context) {
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, File file) {
                fail("map failed " + statusCode);
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, File file) {
                map.set(file);
            }
        });
        // Only checks that a non-empty file arrived.
        assertTrue(await(map).length() > 0);

        AtomicReference<List<ZaltarenIndoorPOI>> indoor = new AtomicReference<>();
        dataManager.fetchIndoorPOIsForBuilding(building, languageFilter("en"), into(indoor));
        assertFalse(await(indoor).isEmpty());
        for (ZaltarenIndoorPOI poi : indoor.get()) {
            assertEquals("en", poi.getCustomFields().get("lang"));
        }

        AtomicReference<List<ZaltarenOutdoorPOI>> outdoor = new AtomicReference<>();
        dataManager.fetchOutdoorPOIsForBuilding(building, languageFilter("es"), into(outdoor));
        assertFalse(await(outdoor).isEmpty());
        for (ZaltarenOutdoorPOI poi : outdoor.get()) {
            assertEquals("es", poi.getCustomFields().get("lang"));
        }
    }

    @Test
    public void routeCalculatorFindsAPathBetweenTwoFloors() throws InterruptedException {
        final AtomicReference<ZaltarenRouteCalculator> calculator = new AtomicReference<>();
        dataManager.fetchRouteCalculatorForBuilding(fetchBuilding(), new ZaltarenRouteCalculatorResponseHandler() {
            @Override
            public void onErrorReceived(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
                fail("error " + statusCode);
            }

            @Override
            public void onRouteCalculatorReceived(ZaltarenRouteCalculator routeCalculator) {
                calculator.set(routeCalculator);
            }
        });

        // Start is (30, 25) on floor 7, end is (40, 25) on floor 8.
        List<ZaltarenFloorPoint> route = await(calculator).computeRoute(
                new ZaltarenFloorPoint(30f, 25f, 7), new ZaltarenFloorPoint(40f, 25f, 8), false);

        // More than just the two endpoints; the first point must be on floor 7 and the last on
        // floor 8 at the requested x and y.
        assertTrue(route.size() > 2);
        assertEquals(7, route.get(0).getFloor());
        assertEquals(8, route.get(route.size() - 1).getFloor());
        assertEquals(40f, (float) route.get(route.size() - 1).getX(), 0.01f);
        assertEquals(25f, (float) route.get(route.size() - 1).getY(), 0.01f);
    }

    @Test
    public void aModelDownloadCutShortIsNotInstalled() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Closing the stream writes the central directory at the end of the zip; the cut below
        // drops it.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("7/level.txt"));
            out.write("level 7 of building 98".getBytes(StandardCharsets.UTF_8));
        }
        // The entry's header and the first bytes of its data, as a download that broke off.
        byte[] cut = Arrays.copyOf(zip.toByteArray(), 45);
        // Port 0 lets the OS pick a free port, which is read back for mapUrl.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The Content-Length equals the cut size, so the HTTP transfer itself completes
            // normally; only the zip content is incomplete.
            exchange.sendResponseHeaders(200, cut.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(cut);
            }
        });
        server.start();
        try {
            BuildingInfo2.BuildingInfo2Builder model = new BuildingInfo2.BuildingInfo2Builder();
            model.identifier = "98";
            model.serverUrl = URL.EMPTY;
            model.updatedAt = new Date();
            model.mapUrl = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/98.zip");
            AtomicReference<String> outcome = new AtomicReference<>();
            // The task is queued directly on dataManager.tasks and only runs once processNextTask
            // is called. Only onFinish and onError record an outcome.
            dataManager.tasks.add(new ZaltarenModelTask(model.create(), new ZaltarenModelTask.ModelOfBuildingTaskCallback() {
                @Override
                public void onCancel(String identifier) {
                }

                @Override
                public void onStarted(String identifier) {
                }

                @Override
                public void onFinish(String identifier) {
                    outcome.set("finished");
                }

                @Override
                public void onError(String identifier) {
                    outcome.set("error");
                }

                @Override
                public void onAddedToQueue(String identifier) {
                }

                @Override
                public void onStep(String identifier, ZaltarenModelTask.ProcessingSteps step, float percentOfProcess) {
                }
            }));
            dataManager.processNextTask();
            assertEquals("error", await(outcome));
            // No partial extraction may remain in model directory "98".
            assertFalse(new File(FilePaths.getModelDir("98"), "7/level.txt").exists());
        } finally {
            // In finally, so the server stops even when an assertion above fails.
            server.stop(0);
        }
    }
}
