/*
 * Runnable posted to the worker thread to fetch all buildings. When it runs, it wraps the stored
 * options in a SettingsMap and asks the client for the buildings. Results and failures go to the
 * callback it was built with.
 */
package es.zaltaren.sdk.communication.loader;

import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.utils.helpers.SettingsMap;

import java.util.Collection;
import java.util.Map;

final class FetchBuildingsTask implements Runnable {

    final DefaultCommunicationManager dcm;
    final Map<String, Object> options;
    final Handler<Collection<Building>> callback;

    FetchBuildingsTask(DefaultCommunicationManager dcm,
                       Map<String, Object> options,
                       Handler<Collection<Building>> callback) {
        this.dcm = dcm;
        this.options = options;
        this.callback = callback;
    }

    @Override public void run() {
        SettingsMap opts = new SettingsMap(options);
        dcm.client.fetchBuildings(opts, callback);
    }

}
