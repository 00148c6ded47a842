/*
 * Checks global positioning. A location request that names no building makes the SDK start
 * ZaltarenLocationService; the test builds that service from the recorded intent, feeds it one
 * simulated GPS fix and expects it as the first location the listener hears. The listener keeps
 * only the first location and turns any SDK error into a test failure, and until() advances the
 * main looper's clock in 50 ms steps while waiting. Fine location is granted and the SDK
 * initialized before the test, and afterwards updates are removed and the service destroyed.
 */
package es.zaltaren.sdk.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.GpsStatus;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.communication.loader.DefaultCommunicationManagerTest;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.location.Location;
import standins.StandIns;

/**
 * Global positioning through the SDK's location manager: a request that names no building runs
 * ZaltarenLocationService, fed with GPS fixes through Robolectric's LocationManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ZaltarenLocationServiceTest.GpsStatusLocationManager.class)
public class ZaltarenLocationServiceTest {

    /**
     * Android still takes GpsStatus listeners from an app targeting SDK 25, as this one does;
     * Robolectric's SDK 35 LocationManager refuses them (adding and removing). Only that refusal
     * is lifted: the listener is taken and hears no satellite events.
     */
    @Implements(android.location.LocationManager.class)
    public static class GpsStatusLocationManager extends ShadowLocationManager {
        @Implementation
        protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
            // Returning true tells the caller the listener was added.
            return true;
        }

        @Implementation
        protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        }
    }

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // compareAndSet keeps only the first location; later ones are ignored.
            located.compareAndSet(null, location);
        }

        @Override
        public void onError(Error error) {
            // Thrown on whichever thread delivers the error, so the test fails at that point.
            throw new AssertionError("error " + error.getCode());
        }

        @Override
        public void onStatusChanged(LocationStatus status) {
        }
    };
    /**
     * Declared after the listener, which reads it only when a callback runs, after construction
     * has finished.
     */
    private final AtomicReference<Location> located = new AtomicReference<>();
    private ServiceController<ZaltarenLocationService> service;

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
    public void stop() {
        ZaltarenSdk.locationManager().removeUpdates(listener);
        // service stays null if the test failed before building it.
        if (service != null) {
            service.destroy();
        }
    }

    /** Runs the main looper with its clock, along with real time, until there is a value (20 s at most). */
    private static <T> T until(Supplier<T> value) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        T result = value.get();
        while (result == null && System.currentTimeMillis() < end) {
            // idleFor moves the looper's clock forward so that posts delayed up to that time also
            // run; a plain idle runs only what is already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            result = value.get();
        }
        return result;
    }

    @Test
    public void globalModeReportsTheGpsFix() throws InterruptedException {
        ZaltarenSdk.locationManager().requestLocationUpdates(new LocationRequest.Builder().build(), listener);
        // Robolectric records the intent of the service the SDK starts but does not create the
        // service, so the test builds it from that intent next.
        Intent started = until(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertNotNull("the location service was not started", started);
        service = Robolectric.buildService(ZaltarenLocationService.class, started).create();
        android.location.LocationManager gps = (android.location.LocationManager)
                service.get().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled before startCommand, so the service finds it enabled when it
        // starts.
        shadowOf(gps).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        service.startCommand(0, 1);

        // About 1 km north-east of the stand-in's building, so no indoor positioning starts.
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(42.886);
        fix.setLongitude(-8.53);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(gps).simulateLocation(fix);

        Location location = until(located::get);
        assertNotNull("no location", location);
        // The reported coordinate equals the fix's, so the global fix reaches the listener
        // unchanged.
        assertEquals(42.886, location.getCoordinate().getLatitude(), 1e-9);
        assertEquals(-8.53, location.getCoordinate().getLongitude(), 1e-9);
    }
}
