/*
 * Turns fetched calibration areas into points that carry both a geographic position and the
 * original building-local coordinate, then delivers the rebuilt areas to the task's callback. The
 * converter is built once from the building's dimensions, center and rotation, and is reused for
 * every coordinate of every area.
 */
package es.zaltaren.sdk.communication.loader;

import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.CalibrationArea;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.cartography.data.CalibrationAreaData;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.utils.support.callback.ForwardingFailureHandler;

import java.util.ArrayList;
import java.util.List;

final class CalibratedAreasCallback extends ForwardingFailureHandler<List<CalibrationAreaData>> {

  final FetchCalibratedAreasTask task;

  CalibratedAreasCallback(FetchCalibratedAreasTask task, Handler<?> callback) {
    super(callback);
    this.task = task;
  }

  @Override public void onSuccess(List<CalibrationAreaData> calibratedAreas) {
    Building building = task.building;
    Floor floor = task.floor;
    List<CalibrationArea> calibrationAreas = new ArrayList<>();
    CoordinateConverter coordinateConverter = new CoordinateConverter(building.getDimensions(),
      building.getCenter(), building.getRotation());
    for (CalibrationAreaData area : calibratedAreas) {
      List<Point> points = new ArrayList<>();
      for (CartesianCoordinate cartesianCoordinate : area.coordinates) {
        // The y value is flipped against the building height before conversion. With a height of
        // 100, an input y of 20 is converted as 80. The unflipped coordinate is still stored in
        // the Point next to the converted position.
        Coordinate position = coordinateConverter.toCoordinate(new CartesianCoordinate(
          cartesianCoordinate.getX(),
          building.getDimensions().getHeight() - cartesianCoordinate.getY()));
        points.add(
          new Point(floor.getBuildingIdentifier(), floor.getIdentifier(), position,
            cartesianCoordinate));
      }
      calibrationAreas.add(
        new CalibrationAreaData.CalibrationAreaDataBuilder(area).withPoints(points).create());
    }
    task.callback.onSuccess(calibrationAreas);
  }
}
