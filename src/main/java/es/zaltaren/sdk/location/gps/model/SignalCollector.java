/*
 * Gathers GPS data from two sources at once: the platform LocationManager, for raw GPS fixes and
 * per-satellite status, and the Google Play services fused provider, for a blended location. start
 * checks permission and provider state, registers both platform listeners and connects the API
 * client; onConnected then asks for fused updates, and stop undoes all of it. Each GPS status
 * event builds a Signal snapshot kept in the history, which holds at most two entries, and
 * getRecentSnapshots returns those no older than two seconds, newest first. The latest fixes are
 * left in the public gpsLocation and fusedLocation fields.
 */
package es.zaltaren.sdk.location.gps.model;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import es.zaltaren.sdk.location.gps.error.ConfigException;
import es.zaltaren.sdk.location.gps.error.ScanException;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/**
 * Signal information holder
 */
public final class SignalCollector implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * The fused request built in onConnected asks for high accuracy updates at this interval.
     */
    private static final long FUSED_UPDATE_INTERVAL_MILLIS = 2000; //Fused location
    /**
     * Passed with the zero distance below to requestLocationUpdates, so GPS fixes can arrive every
     * two seconds even when the device has not moved.
     */
    private static final long MIN_UPDATE_TIME_MILLIS = 2000;
    private static final float MIN_UPDATE_DISTANCE_METERS = 0;
    /** Maximum sample interval */
    private static final long MAX_SAMPLE_INTERVAL_MILLIS = 2000;
    /** Collector log tag */
    private static final String TAG = SignalCollector.class.getSimpleName();
    /**
     * Both listener objects live in final fields so stop passes removeGpsStatusListener and
     * removeUpdates the same instances that start registered.
     */
    private final GpsStatusListener gpsStatusListener = new GpsStatusListener();
    private final GpsLocationListener locationListener = new GpsLocationListener();
    public android.location.Location gpsLocation;
    private com.google.android.gms.location.LocationRequest locationRequest;
    public android.location.Location fusedLocation;
    /**
     * Set to true only at the end of a start that passed both checks, and to false by stop; a
     * start that throws leaves it unchanged.
     */
    public boolean running = false;
    private Context context;
    private LocationManager locationManager;
    private GoogleApiClient apiClient;
    /** Satellite lists by key */
    private Hashtable<String, List<SatelliteInfo>> satelliteCache = new Hashtable<>();
    /** Satellite count */
    private int satelliteCount = 0;
    /** GPS information history */
    private SatelliteHistory history = new SatelliteHistory();
    /** Last GPS location update time */
    private Date lastUpdate = new Date();
    /** Time the collector was last started */
    private Date startTime = new Date();

    /** Default constructor */
    public SignalCollector() {
    }

    /**
     * GPS status listener
     */
    private final class GpsStatusListener implements android.location.GpsStatus.Listener {

        /**
         * Builds a snapshot of every satellite the current status lists, all stamped with one
         * wall-clock time, and appends it to the history.
         */
        @Override
        public void onGpsStatusChanged(int event) {
            // Events can arrive before start has fetched the manager, and without it there is
            // nothing to read.
            if (locationManager == null) {
                return;
            }

            android.location.Location location = locationManager.getLastKnownLocation(
                    LocationManager.GPS_PROVIDER);
            if (location != null) {
                int bundleSatellites = -1;
                Bundle extras = location.getExtras();
                if (extras != null && extras.containsKey("satellites")) {
                    bundleSatellites = extras.getInt("satellites");
                }
            }

            long timestamp = System.currentTimeMillis();
            // Passing null makes the manager return a new GpsStatus object rather than fill an
            // existing one.
            GpsStatus info = locationManager.getGpsStatus(null);
            Iterable<GpsSatellite> satellites = info.getSatellites();
            int satelliteCount = SignalCollector.this.satelliteCount;

            List<SatelliteInfo> satelliteList = new ArrayList<>();
            for (GpsSatellite satellite : satellites) {
                satelliteList.add(
                        new SatelliteInfo(timestamp, satellite.getSnr(), satellite.getAzimuth(),
                                satellite.getElevation(), satellite.getPrn(),
                                satellite.hasAlmanac(), satellite.hasEphemeris(),
                                satellite.usedInFix()));
            }

            Signal snapshot = new Signal(timestamp, satelliteList);
            history.snapshots.add(snapshot);
            // Only the newest two are read, so older snapshots are dropped.
            while (history.snapshots.size() > 2) {
                history.snapshots.remove(0);
            }
        }
    }

    /**
     * GPS location listener
     */
    private final class GpsLocationListener implements android.location.LocationListener {
        /**
         * lastUpdate records when the fix reached this listener on the device, not the time
         * carried inside the fix.
         */
        @Override
        public void onLocationChanged(android.location.Location location) {
            // The raw GPS fix is kept apart from fusedLocation, which only the fused provider sets.
            gpsLocation = location;

            Date timestamp = new Date();
            SignalCollector.this.lastUpdate = timestamp;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }

    /**
     * Can run before start or twice in a row: each step checks that its object exists, and fused
     * updates are removed only while the client is connected. The API client is kept, so a later
     * start reconnects the same one.
     */
    public void stop() {
        if (locationManager != null) {
            //noinspection deprecation
            locationManager.removeGpsStatusListener(gpsStatusListener);
            locationManager.removeUpdates(locationListener);
        }
        if (apiClient != null && apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
            apiClient.disconnect();
        }
        running = false;
    }


    /**
     * Start the signal collector
     */
    @SuppressLint("MissingPermission")
    public void start(Context context) throws ScanException, ConfigException {
        // locationManager is assigned before the checks, so it stays set even when start throws.
        this.context = context;
        locationManager = (android.location.LocationManager) context.getSystemService(
                Context.LOCATION_SERVICE);

        // Permission is checked before provider state, so a device with both problems reports
        // ConfigException.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            throw new ConfigException();
        }

        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            throw new ScanException();
        }

        //noinspection deprecation
        locationManager.addGpsStatusListener(gpsStatusListener);
        locationManager.requestLocationUpdates(android.location.LocationManager.GPS_PROVIDER,
                MIN_UPDATE_TIME_MILLIS, MIN_UPDATE_DISTANCE_METERS, locationListener);

        // The client is built once and reused across restarts; the outcome of connect arrives
        // later in onConnected or onConnectionFailed.
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
        apiClient.connect();
        running = true;
        // Both times are reset on every successful start, so lastUpdate holds the start time until
        // the first GPS fix arrives.
        startTime = new Date();
        lastUpdate = new Date();
    }

    /**
     * Get recent satellite snapshots (at most two), taken within the acceptable sample interval
     */
    public List<Signal> getRecentSnapshots() {
        SatelliteHistory history = this.history;
        ArrayList<Signal> filteredSnapshots = new ArrayList<>();

        // count becomes the smaller of the history size and two: with one snapshot it is 1, with
        // two or more it is 2, and with none the loop does not run.
        int count = history.snapshots.size();
        if (count < 2) {
            count = history.snapshots.size();
        } else {
            count = 2;
        }

        long now = System.currentTimeMillis();
        for (int i = 0; i < count; i++) {
            // Reads newest first: with 2 snapshots, indexes 1 then 0.
            Signal snapshot = history.snapshots.get((history.snapshots.size() - 1) - i);
            // Keeps only snapshots stamped within the last MAX_SAMPLE_INTERVAL_MILLIS: at now =
            // 10000, one stamped 8000 stays and one stamped 7999 is dropped, so the result can be
            // empty while the history is not.
            if (snapshot.timestamp >= now - MAX_SAMPLE_INTERVAL_MILLIS) {
                filteredSnapshots.add(snapshot);
            }
        }
        return filteredSnapshots;
    }

    /* SERVICIO DE GOOGLE */

@Override
public void onConnected(@Nullable Bundle bundle) {
    // Seeds fusedLocation with the cached fix, and keeps the previous value when there is none.
    android.location.Location fusedLocation = LocationServices.FusedLocationApi
            .getLastLocation(apiClient);
    if (fusedLocation != null) {
        this.fusedLocation = fusedLocation;
    }
    // A new request is built on each connection and delivers high accuracy updates to this
    // object's onLocationChanged.
    locationRequest = LocationRequest.create();
    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    locationRequest.setInterval(FUSED_UPDATE_INTERVAL_MILLIS);
    LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
}

    /**
     * Failures and suspensions are ignored: fusedLocation keeps its last value and running stays
     * true.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * Fused provider callback from the Play services LocationListener, separate from
     * GpsLocationListener, which receives the raw GPS fixes.
     */
    @Override
    public void onLocationChanged(android.location.Location location) {
        fusedLocation = location;
    }

}
