package es.zaltaren.sdk.directions;

import android.support.annotation.NonNull;

import es.zaltaren.sdk.error.CommonErrorConstant;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.utils.Handler;

/**
 * Generates a set of directions between two points in a building.
 */
public interface DirectionsManager {

  /**
   * Request a set of directions between the current location or other point and other point.
   * If successful, a Route will be delivered to the handler.
   *
   * @param directionsRequest a request for directions
   * @param directionsHandler handler called when the request finishes or fails
   * @return true if request initiated successfully, false otherwise
   * @throws IllegalArgumentException
   *
   * The different fail codes for this request can be found in the
   * {@link DirectionsManager.Code} interface.
   */
  boolean requestDirections(@NonNull DirectionsRequest directionsRequest,
      @NonNull Handler<Route> directionsHandler) throws IllegalArgumentException;

  /**
   * Property Keys for Directions errors.
   */
  interface PropertyKey extends CommonErrorConstant.PropertyKey {

  }

  /**
   * Failure codes for Directions errors.
   */
  interface Code extends CommonErrorConstant.Code {

    /**
     * On failure Code to use when the building request failed.
     */
    int BUILDING_REQUEST_FAILED = 3011;

    /**
     * On failure Code to use when route was not found.
     */
    int ROUTE_NOT_FOUND = 3021;
  }
}
