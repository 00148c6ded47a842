/*
 * Static registry that init fills with one broadcast holder, the given communication client and a
 * LocationUpdater built on that client, which init also hands to SimLogWriter for its uploads.
 */
package es.zaltaren.sdk.registry;

import android.content.Context;
import android.util.SparseArray;

import es.zaltaren.sdk.communication.loader.CommunicationClient;
import es.zaltaren.sdk.location.updates.LocationUpdater;
import es.zaltaren.sdk.registry.recording.SimLogWriter;

public final class ManagerRegistry {
    private static SparseArray<String> names = new SparseArray<>();
    private static LocalBroadcastHolder broadcastHolder;
    private static CommunicationClient communicationManager;
    private static LocationUpdater locationUpdater;

    public static LocalBroadcastHolder getBroadcastHolder() {
        return broadcastHolder;
    }

    /**
     * Must run before the getters, which return null until then; a second call replaces every
     * stored instance.
     */
    public static void init(Context appContext, CommunicationClient communicationClient) {
        broadcastHolder = new LocalBroadcastHolder(appContext);

        communicationManager = communicationClient;
        locationUpdater = new LocationUpdater(appContext, communicationClient);
        SimLogWriter.setCommunication(communicationClient);
    }

    public static CommunicationClient getCommunicationManager() {
        return communicationManager;
    }
    public static LocationUpdater getLocationUpdater() { return locationUpdater; }
    /**
     * Returns the name stored under key 0, or "" when none is stored.
     */
    public static String getRegisteredName() {
        return names.get(0, "");
    }
}
