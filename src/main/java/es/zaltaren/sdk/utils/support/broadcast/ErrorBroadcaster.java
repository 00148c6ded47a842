/*
 * Sends errors and location status as local broadcasts through a LocalBroadcastManager held in a
 * static field. setBroadcastManager must be called first; until then sendError and sendStatus do
 * nothing.
 */
package es.zaltaren.sdk.utils.support.broadcast;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import es.zaltaren.sdk.location.LocationStatus;

public class ErrorBroadcaster {
    private static LocalBroadcastManager broadcastManager;

    private static final String TAG = ErrorBroadcaster.class.getSimpleName();

    public static void setBroadcastManager(LocalBroadcastManager broadcastManager) {
        ErrorBroadcaster.broadcastManager = broadcastManager;
    }

    public static void sendError(es.zaltaren.sdk.error.Error error) {
        if (ErrorBroadcaster.broadcastManager != null) {
            Intent i = new Intent("es.zaltaren.sdk.utils.error.ACTION_SENSOR_ERROR");
            i.putExtra("es.zaltaren.sdk.utils.error.EXTRA_LOCATION_ERROR", error);
            broadcastManager.sendBroadcast(i);
        }
    }

    public static void sendStatus(LocationStatus status) {
        if (ErrorBroadcaster.broadcastManager != null) {
            // Status uses the same action as errors, so receivers tell the two apart by which
            // extra is present.
            Intent i = new Intent("es.zaltaren.sdk.utils.error.ACTION_SENSOR_ERROR");
            i.putExtra("es.zaltaren.sdk.utils.error.EXTRA_LOCATION_STATUS", status);
            broadcastManager.sendBroadcast(i);
        }
    }
}
