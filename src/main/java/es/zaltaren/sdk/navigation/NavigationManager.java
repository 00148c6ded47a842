package es.zaltaren.sdk.navigation;

import android.support.annotation.NonNull;

import es.zaltaren.sdk.model.location.Location;

/**
 * Provides the logic of the navigation of a route.
 */
public interface NavigationManager {

    /**
     * check If there is a navigation in progress.
     * @return true If there is a navigation in progress and updates are coming.
     */
    boolean isRunning();

    /**
     * Handles removing the updates.
     * Can be called safely multiple times.
     * @return true if the engine was running and it was indeed stopped.
     */
    boolean removeUpdates();

    /**
     * Initializes the logic of the navigation. It takes care of
     * calculating the location on the route at which the application is,
     * the remaining distance to destination and the indication (TURN_RIGHT, TURN_LEFT...).
     * The values are calculated from the locations passed to
     * {@link #updateWithLocation(Location)}.
     *
     * @param navigationRequest request specifying the route and the thresholds of the
     * navigation.
     * @param navigationListener callback for navigation updates. make sure to remove updates
     * with {@link es.zaltaren.sdk.navigation.NavigationManager#removeUpdates()}.
     * @throws IllegalArgumentException if the request or the listener are not valid.
     */

    void requestNavigationUpdates(@NonNull NavigationRequest navigationRequest,
                                  @NonNull NavigationListener navigationListener)
            throws IllegalArgumentException;

    /**
     * Make the engine feed the listener. The
     * engine will process the provided position with the registered route,
     * computing the progress and the distance to the end of the route.
     * @param location to be processed
     * @return true if the updates are actually being processed, false otherwise.
     */
    boolean updateWithLocation(@NonNull Location location);
}
