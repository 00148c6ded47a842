package es.zaltaren.sdk.location.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Dimensions;

/**
 * A building of 200 x 100 m turned 30 degrees: its metric coordinates and the earth's.
 */
@RunWith(RobolectricTestRunner.class)
public class CoordinateConverterTest {

    @Test
    public void convertsBetweenBuildingMetresAndEarthCoordinates() {
        Coordinate center = new Coordinate(42.88, -8.54);
        CoordinateConverter converter = new CoordinateConverter(new Dimensions(200, 100), center,
                Angle.fromDegrees(30));

        // The center maps to the middle of the 200 x 100 m footprint, (100, 50), so the metric
        // origin is a corner.
        CartesianCoordinate middle = converter.toCartesianCoordinate(center);
        assertEquals(100, middle.getX(), 0.01);
        assertEquals(50, middle.getY(), 0.01);

        // 10 m along the building's x axis from its center: its x axis points 30 degrees south of east.
        Coordinate east = converter.toCoordinate(new CartesianCoordinate(110, 50));
        // With a two-element array, distanceBetween writes the distance in metres at [0] and the
        // initial bearing in degrees at [1].
        float[] distanceAndBearing = new float[2];
        android.location.Location.distanceBetween(center.getLatitude(), center.getLongitude(),
                east.getLatitude(), east.getLongitude(), distanceAndBearing);
        assertEquals(10, distanceAndBearing[0], 0.05);
        // 90 degrees for east plus the building's 30 degree turn clockwise gives a bearing of 120.
        assertEquals(120, distanceAndBearing[1], 0.5);

        // The corner at the origin is half the diagonal away, and converts back.
        Coordinate corner = converter.toCoordinate(new CartesianCoordinate(0, 0));
        android.location.Location.distanceBetween(center.getLatitude(), center.getLongitude(),
                corner.getLatitude(), corner.getLongitude(), distanceAndBearing);
        // hypot(100, 50) ≈ 111.8 m.
        assertEquals(Math.hypot(100, 50), distanceAndBearing[0], 0.1);
        CartesianCoordinate back = converter.toCartesianCoordinate(corner);
        assertEquals(0, back.getX(), 0.01);
        assertEquals(0, back.getY(), 0.01);
    }
}
