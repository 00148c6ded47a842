/*
 * Concrete cloud provider that supplies the per-cycle messages: an init message for a new
 * location, and otherwise a ping while paused or a sensor message.
 */
package es.zaltaren.sdk.v1.provider.cloud;

import es.zaltaren.sdk.location.messages.ZaltarenMessageBuilder;
import es.zaltaren.sdk.model.location.building.BuildingInfo2;
import es.zaltaren.sdk.v1.messages.Messages;
import es.zaltaren.sdk.v1.provider.common.MessageListener;

public class DefaultCloudProvider extends CloudProvider {

    private static final String TAG = DefaultCloudProvider.class.getSimpleName();

    public DefaultCloudProvider(BuildingInfo2 buildingInfo, ZaltarenMessageBuilder packageManager,
                                MessageListener listener) {
        super(buildingInfo, packageManager, listener);
    }

    @Override
    final Messages.ZaltarenMessage createLocationMessage() {
        return packageManager.buildInit(location);
    }

    @Override
    final Messages.ZaltarenMessage createHeartbeatMessage() {
        // paused is checked on every call, so pause takes effect on the next heartbeat.
        return paused ? packageManager.buildPing() : packageManager.buildSensorMessage();
    }

}
