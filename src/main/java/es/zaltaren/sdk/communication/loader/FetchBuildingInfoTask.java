/*
 * Runnable that starts the building-info chain on the worker thread by loading POI categories. It
 * holds the manager, options, target callback and building, which later steps in the chain read
 * back through it.
 */
package es.zaltaren.sdk.communication.loader;

import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.data.BuildingInfoData;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.utils.helpers.SettingsMap;

final class FetchBuildingInfoTask implements Runnable {

  final DefaultCommunicationManager manager;
  final SettingsMap options;
  final Handler<? super BuildingInfoData> callback;
  final Building building;

  FetchBuildingInfoTask(DefaultCommunicationManager manager, SettingsMap options,
    Handler<? super BuildingInfoData> h, Building building) {
    this.manager = manager;
    this.options = options;
    this.callback = h;
    this.building = building;
  }

  @Override
  public void run() {
    manager.loadPoiCategories(options, new BuildingInfoCallback(this, callback));
  }
}
