/*
 * Tests the location manager in local mode. A request for building "12" should make the SDK start
 * ZaltarenService, install that building's positioning model and report a floor from Wi-Fi scan
 * results, while a building the dashboard does not hold ends in error 8006. The listener keeps the
 * first status, location and error in atomic references, which await from ZaltarenIPSManagerTest
 * polls with a timeout; accessPoint comes from there too. Setup grants fine location and
 * initializes the SDK; teardown removes updates and destroys the service if one was built.
 */
package es.zaltaren.sdk.location.manager;

import static es.zaltaren.sdk.v1.ZaltarenIPSManagerTest.accessPoint;
import static es.zaltaren.sdk.v1.ZaltarenIPSManagerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.communication.loader.DefaultCommunicationManagerTest;
import es.zaltaren.sdk.communication.loader.FilePaths;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.location.sensor.LocationComponents;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.v1.ZaltarenService;
import standins.StandIns;

/**
 * The SDK's location manager in local mode (a building named in the request), as ZaltarenSdk.init
 * builds it, against the dashboard and the UDP positioning stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultLocationManagerTest {

    /**
     * Each reference is set only from null by compareAndSet, so it holds the first value of its
     * kind.
     */
    private final AtomicReference<LocationStatus> status = new AtomicReference<>();
    private final AtomicReference<Location> location = new AtomicReference<>();
    private final AtomicReference<Error> error = new AtomicReference<>();
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location changed) {
            location.compareAndSet(null, changed);
        }

        @Override
        public void onError(Error failure) {
            error.compareAndSet(null, failure);
        }

        @Override
        public void onStatusChanged(LocationStatus changed) {
            status.compareAndSet(null, changed);
        }
    };
    private ServiceController<ZaltarenService> service;

    @BeforeClass
    public static void startStandIns() throws IOException {
        StandIns.start();
    }

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DefaultCommunicationManagerTest.initSdk();
    }

    @After
    public void tearDown() {
        ZaltarenSdk.locationManager().removeUpdates(listener);
        if (service != null) {
            service.destroy();
        }
    }

    @Test
    public void localUpdatesReportTheFloorOfTheHeardAccessPoints() throws InterruptedException {
        ZaltarenSdk.locationManager().requestLocationUpdates(
                new LocationRequest.Builder().buildingIdentifier("12").build(), listener);
        // The first status reported must be STARTING, waited for up to 30000 ms.
        assertEquals(LocationStatus.STARTING, await(status, 30000));

        // Robolectric records the started service without creating it, so the test builds
        // ZaltarenService from this intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("the positioning service was not started", started);
        service = Robolectric.buildService(ZaltarenService.class, started).create();
        // The location components keep the context of the first service for good: scan through it.
        Context collectors = LocationComponents.getInstance().commandReceiver.context;
        // Floor 7's access points, the strongest at (20, 20).
        shadowOf((WifiManager) collectors.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
                accessPoint("02:12:07:00:00:01", -45), accessPoint("02:12:07:00:00:02", -60),
                accessPoint("02:12:07:00:00:03", -65)));
        // The scan results are set before the command starts the service and before the broadcast
        // announces them, so receivers that read them get these three access points.
        service.startCommand(0, 1);
        collectors.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

        Location located = await(location, 30000);
        assertNotNull("no location", located);
        assertEquals("7", located.getFloorIdentifier());
        assertEquals("12", located.getBuildingIdentifier());
        // The building's positioning model was installed, each floor in its own folder.
        assertTrue(new File(FilePaths.getModelDir("12"), "7/level.txt").isFile());
    }

    @Test
    public void buildingTheDashboardDoesNotHoldIsNotFound() throws InterruptedException {
        ZaltarenSdk.locationManager().requestLocationUpdates(
                new LocationRequest.Builder().buildingIdentifier("99").build(), listener);
        Error notFound = await(error, 30000);
        assertNotNull("no error", notFound);
        // 8006 is the code the SDK reports for a building id the dashboard does not know.
        assertEquals(8006, notFound.getCode());
    }
}
