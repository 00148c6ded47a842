package es.zaltaren.sdk.location.positioning;

import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.v1.ZaltarenError;

/**
 * The callbacks of the positioning task.
 */
public interface PositioningListener {
    /**
     * Callback called when there is a status change.
     */
    void onStateChanged(EngineState status);

    /**
     * Callback called when there is a location update.
     */
    void onLocation(Location location);

    /**
     * Callback called when an error occurs.
     */
    void onError(ZaltarenError error);
}
