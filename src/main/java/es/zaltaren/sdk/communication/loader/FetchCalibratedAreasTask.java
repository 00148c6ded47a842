/*
 * Runnable that loads a floor's calibrated areas on the worker thread and passes them to
 * CalibratedAreasCallback. That callback converts the areas and calls this task's callback. The
 * task holds the building and floor the conversion needs.
 */
package es.zaltaren.sdk.communication.loader;

import es.zaltaren.sdk.communication.http.DashboardConfig;
import es.zaltaren.sdk.communication.parsing.cartography.CalibrationParser;
import es.zaltaren.sdk.communication.streams.StringDecoder;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.CalibrationArea;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.data.CalibrationAreaData;
import es.zaltaren.sdk.utils.Handler;

import java.util.Collection;
import java.util.List;

final class FetchCalibratedAreasTask implements Runnable {

  final DefaultCommunicationManager manager;
  final Floor floor;
  final Handler<Collection<CalibrationArea>> callback;
  final Building building;

  FetchCalibratedAreasTask(DefaultCommunicationManager manager, Floor floor,
    Handler<Collection<CalibrationArea>> wrapCallback, Building building) {
    this.manager = manager;
    this.floor = floor;
    this.callback = wrapCallback;
    this.building = building;
  }

  @Override
  public void run() {
    CommunicationClient client = this.manager.client;
    final Floor floor = this.floor;

    Handler<List<CalibrationAreaData>> cb = new CalibratedAreasCallback(this, this.callback);

    // Unlike the other fetches, no cache path, cache or options are given here. The floor
    // identifier, not the building's, fills the request parameter.
    new CachedFetcher<>(client.session, DashboardConfig.calibratedAreas, null, null,
        new StringDecoder(), new CalibrationParser.CalibrationListDeserializer())
        .load(client.context, new String[] {floor.getIdentifier()}, null, cb);

  }
}
