package es.zaltaren.sdk.location;

import android.support.annotation.NonNull;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.location.Location;

/**
 * An interface to be implemented to listen updates to positions.
 */
public interface LocationListener {
  /**
   * Called when a location update is received.
   *
   * @param location the new location received. It will never be null.
   */
  void onLocationChanged(@NonNull Location location);

  /**
   * Called when an error on the location system have happened. See {@link LocationManager} to see
   * the different kind of errors that can be received.
   *
   * @param error the new error received. It will never be null.
   */
  void onError(@NonNull Error error);

  /**
   * Called when the status of the location system have changed. See {@link LocationStatus} to see
   * the possible statuses.
   *
   * @param status the new status of the location system. It will never be null.
   */
  void onStatusChanged(@NonNull LocationStatus status);
}
