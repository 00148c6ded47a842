/*
 * Loads a building's floor list and then loads each floor's map in turn through FloorLoadCallback,
 * starting with the first floor. The floor list is passed on only after that walk ends. If
 * fetching the floor list fails, the error goes to the handler given to the parent class.
 */
package es.zaltaren.sdk.communication.loader;

import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.utils.helpers.SettingsMap;
import es.zaltaren.sdk.utils.support.callback.ForwardingFailureHandler;

import java.util.Collection;
import java.util.List;

final class BuildingFloorsCallback extends ForwardingFailureHandler<List<Floor>> {

    final DefaultCommunicationManager dcm;
    final SettingsMap options;
    final Handler<Collection<Floor>> resultHandler;

    BuildingFloorsCallback(DefaultCommunicationManager dcm, Handler<Collection<Floor>> failureHandler,
                           SettingsMap options, Handler<Collection<Floor>> resultHandler) {
        super(failureHandler);
        this.dcm = dcm;
        this.options = options;
        this.resultHandler = resultHandler;
    }

    /**
     * The start index is always zero. The bounds check makes an empty list go straight to
     * resultHandler. A non-empty list starts the chain, and the last link of that chain calls
     * resultHandler.
     */
    @Override public void onSuccess(final List<Floor> floors) {

        final int pos = 0;
        final List<Floor> list = floors;

        if (pos >= 0 && pos < list.size()) {
            dcm.client.loadFloorMap(
                list.get(pos), options,
                new FloorLoadCallback(dcm, list, pos, options, resultHandler));
        } else {
            resultHandler.onSuccess(list);
        }
    }
}
