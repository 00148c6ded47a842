/*
 * Collects locations and uploads them to the communication manager on the main thread, ignoring
 * both success and failure. add and flush are synchronized and swap in a new list after each
 * upload, so the posted task keeps the list it was handed.
 */
package es.zaltaren.sdk.v1.provider;

import android.os.Looper;

import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.registry.ManagerRegistry;
import es.zaltaren.sdk.utils.Handler;

import java.util.ArrayList;
import java.util.List;

class LocationBatcher {

    private static final String TAG = LocationBatcher.class.getSimpleName();
    private List<Location> pending = new ArrayList<>();


    private void uploadBatch(final List<Location> locations) {
        // An empty list posts nothing.
        if (!locations.isEmpty()) {
            new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ManagerRegistry.getCommunicationManager().sendIndoorLocations(locations, new Handler<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            // ignore
                        }

                        @Override
                        public void onFailure(es.zaltaren.sdk.error.Error error) {
                            // ignore
                        }
                    });
                }
            });
        }
    }

    final synchronized void flush() {
        uploadBatch(pending);
        pending = new ArrayList<>();
    }

    final synchronized void add(Location location) {
        pending.add(location);
        // Every fifth location triggers an upload of only that last one and discards the four
        // before it: adding L1 to L5 sends [L5].
        if (pending.size() >= 5) {
            List<Location> batch = new ArrayList<>();
            batch.add(pending.get(pending.size() - 1)); // add last
            uploadBatch(batch);
            pending = new ArrayList<>(); // clear
        }
    }
}
