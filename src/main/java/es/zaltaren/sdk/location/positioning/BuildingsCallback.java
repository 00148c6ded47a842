/*
 * Handles the result of a buildings request for a LocationEngine. A failed request, an empty list
 * or a missing required building each report a critical error and stop the engine. Otherwise the
 * callback stores the list and sets buildingsLoaded. The engine's INITIALIZING check waits on that
 * flag before it moves to STARTED.
 */
package es.zaltaren.sdk.location.positioning;

import es.zaltaren.sdk.model.cartography.data.BuildingData;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.v1.ZaltarenError;

import java.util.List;

public final class BuildingsCallback implements Handler<List<BuildingData>> {

  final LocationEngine engine;

  public BuildingsCallback(LocationEngine engine) {
    this.engine = engine;
  }

  @Override
  public final void onFailure(es.zaltaren.sdk.error.Error error) {
    ZaltarenError zaltarenError = new ZaltarenError();
    zaltarenError.type = ZaltarenError.ErrorType.CRITICAL.name();
    zaltarenError.name = "Cannot find buildings. Try to fix your internet connection";
    zaltarenError.errorId = ZaltarenError.INTERNET_NOT_AVAILABLE;
    engine.notifyError(zaltarenError);
    engine.transitionTo(EngineState.STOPPED);
  }

  @Override
  public final void onSuccess(List<BuildingData> buildings) {
    if (buildings.isEmpty()) {
      ZaltarenError zaltarenError = new ZaltarenError();
      zaltarenError.type = ZaltarenError.ErrorType.CRITICAL.name();
      zaltarenError.name = "User doesn't have buildings";
      zaltarenError.errorId = ZaltarenError.USER_WITHOUT_BUILDINGS;
      engine.notifyError(zaltarenError);
      engine.transitionTo(EngineState.STOPPED);
      return;
    }

    // The list is stored before the lookup, so engine.buildings is set even when the check below
    // then stops the engine.
    engine.buildings = buildings;
    BuildingData building = BuildingData.EMPTY;
    for (BuildingData b : engine.buildings) {
      if (b.getIdentifier().equals(engine.locationRequest.getBuildingIdentifier())) {
        building = b;
        break;
      }
    }

    // With global location on, a missing requested building is accepted, and only a request tied
    // to one building fails here. EMPTY is a sentinel and is compared by reference.
    if (!engine.locationRequest.useGlobalLocation() && building == BuildingData.EMPTY) {
      ZaltarenError zaltarenError = new ZaltarenError();
      zaltarenError.type = ZaltarenError.ErrorType.CRITICAL.name();
      zaltarenError.name = "Cannot find building with id " + engine.locationRequest.getBuildingIdentifier() + ". Double check that building correspond to your account";
      zaltarenError.errorId = ZaltarenError.INVALID_PARAMETERS;
      engine.notifyError(zaltarenError);
      engine.transitionTo(EngineState.STOPPED);
      return;
    }

    engine.buildingsLoaded = true;
  }
}
