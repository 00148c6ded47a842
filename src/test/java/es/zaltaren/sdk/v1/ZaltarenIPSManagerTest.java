package es.zaltaren.sdk.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.apache.http.Header;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import es.zaltaren.sdk.location.sensor.LocationComponents;
import standins.StandIns;

/**
 * Indoor positioning in the default (hybrid) mode against the dashboard and the UDP positioning
 * stand-ins, with the Wi-Fi scan fed through Robolectric's WifiManager.
 */
@RunWith(RobolectricTestRunner.class)
public class ZaltarenIPSManagerTest {

    /**
     * Keeps only the first pose: compareAndSet from null ignores later ones until the field is set
     * back to null.
     */
    private final AtomicReference<ZaltarenLocation> pose = new AtomicReference<>();
    /**
     * Likewise keeps only the first error with id 5001.
     */
    private final AtomicReference<ZaltarenError> notInBuilding = new AtomicReference<>();
    private ZaltarenIPSManager ipsManager;
    /**
     * Set in startWithScan; stays null when a test fails before the service is built, which stop()
     * checks.
     */
    private ServiceController<ZaltarenService> service;

    @BeforeClass
    public static void startStandIns() throws IOException {
        StandIns.start();
    }

    @Before
    public void login() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Fine location permission and an enabled GPS provider are set up before login and before
        // the manager is made.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ZaltarenLogin.setDashboardUrl("http://127.0.0.1:8765");
        ZaltarenLogin.login(app, "guide@eilo.test", "eilo-local-key");
        ipsManager = new ZaltarenIPSManager(app);
        ipsManager.setPoseReceiver(new ZaltarenPoseReceiver() {
            @Override
            public void onInvalidPoseReceived(ZaltarenLocation location) {
            }

            @Override
            public void onPoseReceived(ZaltarenLocation location) {
                // Only the first valid pose is kept; invalid poses go to the empty method above.
                pose.compareAndSet(null, location);
            }
        });
        ipsManager.setSensorErrorListener(error -> {
            // Other error ids are dropped; the second test reads 5001 as a scan with no access
            // point of the building.
            if (error.errorId == 5001) {
                notInBuilding.compareAndSet(null, error);
            }
        });
    }

    @After
    public void stop() {
        // Stops positioning first, then destroys the service if one was built.
        ipsManager.stop();
        if (service != null) {
            service.destroy();
        }
    }

    /** Drives the main looper until the result is in, for the given milliseconds at most. */
    public static <T> T await(AtomicReference<T> result, long millis) throws InterruptedException {
        // Wall-clock deadline: with 30000 the wait lasts at most about 30 s, and the result is
        // null if nothing came.
        long end = System.currentTimeMillis() + millis;
        while (result.get() == null && System.currentTimeMillis() < end) {
            // Runs the work queued on the main looper on each pass so callbacks posted there are
            // delivered; the 10 ms sleep lets other threads move on between passes.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    public static ScanResult accessPoint(String bssid, int level) {
        // Only BSSID and level (in dBm) are set; the scans below need nothing else.
        ScanResult result = new ScanResult();
        result.BSSID = bssid;
        result.level = level;
        return result;
    }

    /** Starts positioning in the stand-in's building and lets the service's Wi-Fi scanner hear the given scan. */
    private void startWithScan(ScanResult... scan) throws InterruptedException {
        // Filled by onListReceived; if no list comes within 30 s, await returns null and get(0)
        // below throws a NullPointerException.
        AtomicReference<List<ZaltarenBuilding>> buildings = new AtomicReference<>();
        ZaltarenDataManager.getZaltarenDataManager().fetchBuildings(new ZaltarenResponseHandler<ZaltarenBuilding>() {
            @Override
            public void onErrorReceived(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
                fail("error " + statusCode);
            }

            @Override
            public void onListReceived(List<ZaltarenBuilding> list) {
                buildings.set(list);
            }
        });
        ipsManager.start(await(buildings, 30000).get(0));
        AtomicReference<Intent> started = new AtomicReference<>();
        // ipsManager.start only asks Android to start ZaltarenService, and Robolectric records
        // that intent without running it, so this loop idles the main looper until
        // getNextStartedService returns it, for up to 20 s.
        long end = System.currentTimeMillis() + 20000;
        while (started.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            started.set(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
            Thread.sleep(10);
        }
        assertNotNull("the positioning service was not started", started.get());
        // The service is only created here; its start command waits until the scan results are in
        // place.
        service = Robolectric.buildService(ZaltarenService.class, started.get()).create();
        // The location components keep the context of the first service for good: scan through it.
        Context collectors = LocationComponents.getInstance().commandReceiver.context;
        // The results are set before startCommand and before the broadcast, so a reader that
        // reacts to SCAN_RESULTS_AVAILABLE_ACTION finds this scan.
        shadowOf((WifiManager) collectors.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(scan));
        // flags 0, start id 1.
        service.startCommand(0, 1);
        collectors.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    @Test
    public void hybridPositioningPlacesTheUserNearTheHeardAccessPointsOnTheirFloor() throws InterruptedException {
        // Floor 8's access points at (30, 20), (90, 20) and (60, 60); the strongest is the first.
        startWithScan(accessPoint("02:12:08:00:00:01", -45), accessPoint("02:12:08:00:00:02", -60),
                accessPoint("02:12:08:00:00:03", -70), accessPoint("aa:bb:cc:dd:ee:ff", -50));
        ZaltarenLocation location = await(pose, 30000);
        assertNotNull("no position", location);
        // Level 8 is the floor of the three 02:12:08 access points; the fourth BSSID is not among
        // them.
        assertEquals(8, location.level);
        // Within 15 m on each axis of (30, 20), the access point heard strongest at -45 dBm.
        assertTrue("x " + location.x, Math.abs(location.x - 30) < 15);
        assertTrue("y " + location.y, Math.abs(location.y - 20) < 15);
    }

    @Test
    public void readingsOfNoAccessPointOfTheBuildingAreReportedAsOutOfTheBuilding() throws InterruptedException {
        // Neither BSSID is among the floor 8 access points named in the other test.
        startWithScan(accessPoint("aa:bb:cc:dd:ee:ff", -50), accessPoint("02:99:00:00:00:01", -60));
        assertNotNull("no 5001 error", await(notInBuilding, 30000));
        // the messages of the next seconds carry this scan (the first may still carry an earlier
        // test's): no position
        pose.set(null);
        // With the pose cleared, await runs its full 3 s and must come back null.
        assertNull(await(pose, 3000));
    }
}
