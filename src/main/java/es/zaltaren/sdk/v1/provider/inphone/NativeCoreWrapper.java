/*
 * Prepares building data for the native core and forwards messages to it. load builds the model
 * path and one map directory path per cached floor, ordered by floor number, before passing them
 * to the native core.
 */
package es.zaltaren.sdk.v1.provider.inphone;

import es.zaltaren.sdk.communication.loader.FilePaths;
import es.zaltaren.sdk.model.location.building.BuildingInfo2;
import es.zaltaren.sdk.utils.helpers.MapCache;
import es.zaltaren.sdk.v1.messages.Messages;
import es.zaltaren.sdk.v1.provider.common.MessageListener;

import java.util.ArrayList;
import java.util.Collections;

final class NativeCoreWrapper {

    private static final String TAG = NativeCore.class.getSimpleName();

    private NativeCore nativeCore;

    MessageListener listener;

    NativeCoreWrapper() {
        // The core gets a reference back so its callbacks can reach listener.
        this.nativeCore = new NativeCore(this);
    }

    static void logError(String errorMessage) {
        // Errors reported by the native core are ignored.
    }

    final void stop() {
        nativeCore.stop();
    }

    final void load(BuildingInfo2 building) {
        MapCache mapCache = new MapCache(building);

        String path2model = FilePaths.getModelPath(building.identifier);
        String path2map = mapCache.buildingDir.getAbsolutePath();
        ArrayList<String> floorsToDelete = mapCache.listFloors();
        String[] floors = new String[floorsToDelete.size()];

        // Floor names are sorted as integers. Example: 10, 2 and -1 become -1, 2, 10. A name that
        // isn't an integer throws NumberFormatException.
        ArrayList<Integer> prev = new ArrayList<>();
        for (String floor : floorsToDelete) {
            prev.add(Integer.valueOf(floor));
        }
        Collections.sort(prev);
        ArrayList<String> sortedFloors = new ArrayList<>();
        for (int floorNumber : prev) {
            sortedFloors.add(String.valueOf(floorNumber));
        }

        for (int i = 0; i < sortedFloors.size(); i++) {
            // Each entry is the building directory followed by "/" and the floor number.
            floors[i] = path2map + "/" + sortedFloors.get(i);
        }

        nativeCore.load(path2model, floors);
    }

    final void sendMessage(Messages.ZaltarenMessage message) {
        // Messages cross to native code as protobuf bytes.
        nativeCore.sendProtobufMessage(message.toByteArray());
    }

}
