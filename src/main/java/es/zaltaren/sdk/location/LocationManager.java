package es.zaltaren.sdk.location;

import android.support.annotation.NonNull;

import es.zaltaren.sdk.error.CommonErrorConstant;

/**
 * Interface to the location system. Location updates are sent to the registered
 * {@link LocationListener} based on a {@link LocationRequest}.
 *
 * See the following example:
 *
 * <pre><code>
 * LocationRequest request = new LocationRequest.Builder()
 *                             .buildingIdentifier("XXXX")
 *                             .useForegroundService(true)
 *                             .build();
 *
 * locationManager.requestLocationUpdates(request, listener);
 * </code></pre>
 *
 *  @see LocationRequest
 */
public interface LocationManager {

  /* Error Codes */
  interface Code extends CommonErrorConstant.Code {
    /**
     * Location permissions are missing.
     */
    int MISSING_LOCATION_PERMISSION = 8001;

    /**
     * Location is disabled.
     */
    int LOCATION_DISABLED = 8002;

    /**
     * Building is not calibrated.
     */
    int BUILDING_NOT_CALIBRATED = 8003;

    /**
     * Downloading building model error.
     */
    int BUILDING_MODEL_DOWNLOAD_ERROR = 8004;

    /**
     * Processing building model error.
     */
    int BUILDING_MODEL_PROCESSING_ERROR = 8005;

    /**
     * Building not found.
     */
    int BUILDING_NOT_FOUND = 8006;

    /**
     * The user has no buildings.
     */
    int USER_WITHOUT_BUILDINGS = 8007;

    /**
     * The service is already running.
     */
    int SERVICE_ALREADY_RUNNING = 8000;
  }

  /**
   * Besides EXTRA_NETWORK_ERROR, this inherits DETAILED_MESSAGE and INTERNAL_ERROR, so all three
   * keys are reachable through LocationManager.PropertyKey. The codes above likewise inherit
   * INTERNET_NOT_AVAILABLE (3001) and use 8000 to 8007 for location errors, so new codes need to
   * stay clear of both ranges.
   */
  interface PropertyKey extends CommonErrorConstant.PropertyKey {
    /**
     * Key of the network error attached to an error.
     */
    String EXTRA_NETWORK_ERROR = "EXTRA_NETWORK_ERROR";
  }

  /**
   * Return true if the location services are currently running.
   */
  boolean isRunning();

  /**
   * Register the specified listener to the location service system. To unregister use
   * {@link #removeUpdates(LocationListener)}.
   *
   * @param request the request to be registered to the location service system. See {@link LocationRequest}.
   * @param listener the listener to be registered to the location service system.
   */
  void requestLocationUpdates(@NonNull LocationRequest request, @NonNull LocationListener listener);

  /**
   * Remove the specific listener from the location service system. For registering updates again
   * use {@link #requestLocationUpdates(LocationRequest, LocationListener)}.
   *
   * @param listener the listener to be removed to the location service system.
   */
  void removeUpdates(@NonNull LocationListener listener);
}
