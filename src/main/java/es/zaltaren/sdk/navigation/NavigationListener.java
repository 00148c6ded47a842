package es.zaltaren.sdk.navigation;

import es.zaltaren.sdk.model.navigation.NavigationProgress;

/**
 * A listener for any event relative to a navigation process for any given {@link NavigationRequest}.
 */
public interface NavigationListener {
    /**
     * Called when the navigation progress is updated.
     * @param navigationProgress : the updated progress.
     */
    void onProgress(NavigationProgress navigationProgress);

    /**
     * Called when the user reaches the destination.
     */
    void onDestinationReached();

    /**
     * Called when the user is outside the route.
     */
    void onUserOutsideRoute();
}
