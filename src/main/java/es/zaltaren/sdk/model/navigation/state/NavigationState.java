package es.zaltaren.sdk.model.navigation.state;

import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.navigation.NavigationProgress;

/**
 * Represents the state of a navigation that will be feed with {@link Location}, and {@link NavigationProgress}
 * updates
 */
public final class NavigationState {
    private Location location;
    private NavigationProgress progress;

    /**
     * Both values are stored as given, with no null check and no copy, so a state shares its
     * location and progress with the caller.
     */
    public NavigationState(Location location, NavigationProgress progress) {
        this.location = location;
        this.progress = progress;
    }
}
