/*
 * Second step of the building-info chain. Once POI categories arrive, it asks the client for the
 * building's details using the task's building identifier and options, and hands the categories on
 * to BuildingInfoPoisCallback. It passes itself as that callback's failure target, so errors
 * travel back through the handler this step was built with.
 */
package es.zaltaren.sdk.communication.loader;

import es.zaltaren.sdk.model.cartography.PoiCategory;
import es.zaltaren.sdk.model.cartography.data.BuildingInfoData;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.utils.support.callback.ForwardingFailureHandler;

import java.util.Collection;

final class BuildingInfoCallback extends ForwardingFailureHandler<Collection<PoiCategory>> {

  final FetchBuildingInfoTask task;

  BuildingInfoCallback(FetchBuildingInfoTask task, Handler<?> callback) {
    super(callback);
    this.task = task;
  }

  @Override public void onSuccess(Collection<PoiCategory> categories) {
    final Handler<BuildingInfoData> cb = new BuildingInfoPoisCallback(this, this, categories);

    DefaultCommunicationManager manager = this.task.manager;
    manager.client.fetchBuildingDetails(task.building.getIdentifier(), task.options, cb);
  }
}
