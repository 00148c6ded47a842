/*
 * Holds a location together with a string naming its source, both set at construction.
 */
package es.zaltaren.sdk.location.manager;

import es.zaltaren.sdk.model.location.Location;

public final class LocatedPosition {
    public final Location location;
    public final String source;
    public LocatedPosition(Location location, String source) {
        this.location = location;
        this.source = source;
    }
}
