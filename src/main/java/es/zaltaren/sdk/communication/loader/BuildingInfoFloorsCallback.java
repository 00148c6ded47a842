/*
 * Last step of the building-info chain. It runs once the floor maps have been walked, ignores the
 * floor list it is given, and delivers the assembled BuildingInfoData to the originating task's
 * callback, which it reaches back through the POI callback.
 */
package es.zaltaren.sdk.communication.loader;

import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.data.BuildingInfoData;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.utils.support.callback.ForwardingFailureHandler;

import java.util.List;

final class BuildingInfoFloorsCallback extends ForwardingFailureHandler<List<Floor>> {

  final BuildingInfoPoisCallback poisCallback;
  final BuildingInfoData info;

  BuildingInfoFloorsCallback(BuildingInfoPoisCallback buildingInfoPoisCallback,
    Handler<?> callback, BuildingInfoData build) {
    super(callback);
    this.poisCallback = buildingInfoPoisCallback;
    this.info = build;
  }

  @Override public void onSuccess(List<Floor> floors) {
    poisCallback.infoCallback.task.callback.onSuccess(info);
  }

}
