/*
 * One link in a chain that loads floor maps one at a time. Each successful load starts the next
 * floor's load with a new link holding the next index. The final callback gets the whole floor
 * list after the last map, or at the first failure. The bitmap result is not kept.
 */
package es.zaltaren.sdk.communication.loader;

import android.graphics.Bitmap;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.utils.helpers.SettingsMap;

import java.util.List;

final class FloorLoadCallback implements Handler<Bitmap> {

    final DefaultCommunicationManager dcm;
    final List<Floor> floors;
    final int index;
    final SettingsMap options;
    final Handler<? super List<Floor>> callback;

    FloorLoadCallback(DefaultCommunicationManager dcm,
                      List<Floor> floors, int index,
                      SettingsMap options, Handler<? super List<Floor>> callback) {
        this.dcm = dcm;
        this.floors = floors;
        this.index = index;
        this.options = options;
        this.callback = callback;
    }

    @Override
    public void onFailure(Error error) {
        // A failed map is not reported; the floors are delivered anyway.
        callback.onSuccess(floors);
    }

    @Override
    public void onSuccess(Bitmap result) {
        // With three floors, the link at index 2 finds index 3 out of range and delivers the list.
        if (index + 1 >= 0 && index + 1 < floors.size()) {
            dcm.client.loadFloorMap(
                floors.get(index + 1), options,
                new FloorLoadCallback(dcm, floors, index + 1, options, callback));
        } else {
            callback.onSuccess(floors);
        }
    }

}
