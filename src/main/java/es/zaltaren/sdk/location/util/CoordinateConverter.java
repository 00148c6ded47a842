package es.zaltaren.sdk.location.util;

import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Dimensions;

/**
 * This class is used to convert back and forth between a {@link Coordinate} and a {@link
 * CartesianCoordinate}. It projects coordinates onto a flat surface and then rotates the result
 * around the projected center by the given rotation angle. The origin of the cartesian system is
 * placed half the dimensions away from the center.
 */
public class CoordinateConverter implements Parcelable {
    private static final String logTag = CoordinateConverter.class.getSimpleName();

    public static final Creator<CoordinateConverter> CREATOR = new Creator<CoordinateConverter>() {
        public CoordinateConverter createFromParcel(Parcel in) {
            return new CoordinateConverter(in);
        }

        public CoordinateConverter[] newArray(int size) {
            return new CoordinateConverter[size];
        }
    };

    private Dimensions dimensions = Dimensions.EMPTY;
    private Coordinate center = Coordinate.EMPTY;
    private Angle rotation = Angle.EMPTY;
    private Projection projection;
    private CartesianCoordinate cartesianCenter;

    // Lazily created and reused for every rotation.
    private Matrix matrix;

    protected CoordinateConverter(Parcel in) {
        this.dimensions = in.readParcelable(Dimensions.class.getClassLoader());
        this.center = in.readParcelable(Coordinate.class.getClassLoader());
        this.rotation = in.readParcelable(Angle.class.getClassLoader());
        this.cartesianCenter = in.readParcelable(CartesianCoordinate.class.getClassLoader());
        this.matrix = null;
        // cartesianCenter is read back from the parcel rather than recomputed. The projection is
        // rebuilt because it is not written.
        projection = new Projection(dimensions, center);
    }

    /**
     * Create a CoordinateConverter based on the dimensions and center given, setting the rotation to
     * Angle.EMPTY.
     *
     * @param dimensions The dimensions
     * @param center     Center of the image
     */
    public CoordinateConverter(@NonNull Dimensions dimensions, @NonNull Coordinate center) {
        this(dimensions, center, Angle.EMPTY);
    }

    /**
     * Create a CoordinateConverter based on the dimensions, center and rotation given.
     *
     * @param dimensions Dimensions of the image
     * @param center     Center of the image
     * @param rotation   Rotation between building and map
     */
    public CoordinateConverter(@NonNull Dimensions dimensions, @NonNull Coordinate center,
                               @NonNull Angle rotation) {
        if (dimensions == null) throw new IllegalArgumentException("dimensions was null");
        if (center == null) throw new IllegalArgumentException("center was null");
        if (rotation == null) throw new IllegalArgumentException("rotation was null");

        this.dimensions = dimensions;
        this.center = center;
        this.rotation = rotation;
        projection = new Projection(dimensions, center);
        cartesianCenter = projection.toCartesian(center);
    }

    private synchronized Matrix getMatrix() {
        if (matrix == null) {
            matrix = new Matrix();
        }
        return matrix;
    }

    private CartesianCoordinate rotateAroundCenter(CartesianCoordinate origin, double rotation) {
        final Matrix matrix;
        // The field is read without a lock, and only the first creation goes through the
        // synchronized getter. The shared Matrix is reset and reused on every call, so concurrent
        // conversions on one instance can interfere.
        if (this.matrix != null) {
            matrix = this.matrix;
        } else {
            matrix = getMatrix();
        }
        matrix.reset();
        // Math.toDegrees converts because setRotate takes degrees, and the pivot is the projected
        // center. The float casts limit precision to about 7 significant digits.
        matrix.setRotate((float) Math.toDegrees(rotation), (float) cartesianCenter.getX(),
                (float) cartesianCenter.getY());
        final float[] point = new float[2];
        point[0] = (float) origin.getX();
        point[1] = (float) origin.getY();
        matrix.mapPoints(point);
        return new CartesianCoordinate(point[0], point[1]);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CoordinateConverter that = (CoordinateConverter) o;

        if (dimensions != null ? !dimensions.equals(that.dimensions) : that.dimensions != null)
            return false;
        if (center != null ? !center.equals(that.center) : that.center != null) return false;
        if (rotation != null ? !rotation.equals(that.rotation) : that.rotation != null)
            return false;
        return !(cartesianCenter != null ? !cartesianCenter.equals(that.cartesianCenter)
                : that.cartesianCenter != null);
    }

    @Override
    public int hashCode() {
        int result = dimensions != null ? dimensions.hashCode() : 0;
        result = 31 * result + (center != null ? center.hashCode() : 0);
        result = 31 * result + (rotation != null ? rotation.hashCode() : 0);
        // projection and matrix are left out because they are derived from the other fields.
        result = 31 * result + (cartesianCenter != null ? cartesianCenter.hashCode() : 0);
        //Note: We are not considering the projection nor the matrix, since they depend on the other
        //variables to be computed.

        return result;
    }

    /**
     * Returns the difference between the map rotation and the given angle, normalized to
     * [0, 360) degrees.
     *
     * @param angle Angle to apply to translate from building to map.
     * @return The input angle adapted to the map rotation.
     */
    @NonNull public Angle toAngle(Angle angle) {
        // The double modulo keeps the result in [0, 360) even when the difference is negative. For
        // example, rotation 10 and angle 50 give (-40 % 360 + 360) % 360 = 320.
        return Angle.fromDegrees(
                (((rotation.degrees() - angle.degrees()) % 360d) + 360d) % 360d);
    }

    /**
     * Convert from a {@link Coordinate} to its {@link CartesianCoordinate} counterpart, taking the
     * rotation given to the constructor into account.
     *
     * @param coordinate The coordinate to convert
     * @return The cartesian equivalent of the coordinate provided taking rotation into account.
     */
    @NonNull public CartesianCoordinate toCartesianCoordinate(@NonNull Coordinate coordinate) {
        if (coordinate == null) throw new IllegalArgumentException("coordinate was null");

        // The point is projected first and then rotated by +rotation. toCoordinate applies
        // -rotation before unprojecting, so the two calls are inverses up to float rounding.
        return rotateAroundCenter(projection.toCartesian(coordinate), rotation.radians());
    }

    /**
     * Convert from a {@link CartesianCoordinate} to its {@link Coordinate} counterpart, taking the
     * rotation given to the constructor into account.
     *
     * @param fromCartesianCoordinate The cartesian coordinate to convert
     * @return The coordinate equivalent of the cartesian coordinate provided taking rotation into
     * account.
     */
    @NonNull public Coordinate toCoordinate(@NonNull CartesianCoordinate fromCartesianCoordinate) {
        if (fromCartesianCoordinate == null) {
            throw new IllegalArgumentException("fromCartesianCoordinate was null");
        }
        final CartesianCoordinate coordinate =
                rotateAroundCenter(fromCartesianCoordinate, -rotation.radians());
        return projection.toCoordinate(coordinate);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.dimensions, flags);
        dest.writeParcelable(this.center, flags);
        dest.writeParcelable(this.rotation, flags);
        // The write order must match the read order in the Parcel constructor.
        dest.writeParcelable(this.cartesianCenter, flags);
    }

    /**
     * Converts between Coordinates and CartesianCoordinates assuming a flat surface. It is an
     * equirectangular projection whose meters per degree of latitude and longitude are computed at
     * the center latitude with cosine correction terms for an ellipsoid model of the Earth.
     */
    private final static class Projection {
        private static double latBase = 111132.92;
        private static double latCosTerm2 = -559.82;
        private static double latCosTerm4 = 1.175;
        private static double latCosTerm6 = -0.0023;

        private static double lonBase = 111412.84;
        private static double lonCosTerm3 = -93.5;
        private static double lonCosTerm5 = 0.118;

        double metersPerLatDegree;
        double metersPerLonDegree;
        double originLatitude;
        double originLongitude;

        private Projection(Dimensions dimensions, Coordinate center) {
            final double centerLatRadians = Math.toRadians(center.getLatitude());
            // These are meters per degree of latitude at the center latitude. At 0 degrees this
            // gives about 110,574 m.
            metersPerLatDegree = latBase
                    + (latCosTerm2 * Math.cos(2 * centerLatRadians))
                    + (latCosTerm4 * Math.cos(4 * centerLatRadians))
                    + (latCosTerm6 * Math.cos(6 * centerLatRadians));

            // The longitude scale shrinks with the cosine of the latitude, and the 3 and 5
            // harmonics correct for the ellipsoid. At the equator it is about 111,319 m per
            // degree.
            metersPerLonDegree = (lonBase * Math.cos(centerLatRadians))
                    + (lonCosTerm3 * Math.cos(3 * centerLatRadians))
                    + (lonCosTerm5 * Math.cos(5 * centerLatRadians));

            // The half height in meters becomes a latitude offset. For example, a height of 100 m
            // at about 111,000 m per degree gives about 0.00045 degrees.
            final double latDegreeDiff =
                    dimensions.getHeight() / 2d / metersPerLatDegree;
            // The origin is the lower-left corner, so the projected center lands at about (width /
            // 2, height / 2) meters.
            originLatitude = center.getLatitude() - latDegreeDiff;
            final double lonDegreeDiff =
                    (dimensions.getWidth() / 2d) / (metersPerLonDegree * Math.cos(latDegreeDiff));
            originLongitude = center.getLongitude() - lonDegreeDiff;
        }

        public CartesianCoordinate toCartesian(Coordinate coordinate) {
            // x grows eastward from the origin and y grows northward, both in meters.
            return new CartesianCoordinate(
                    (coordinate.getLongitude() - originLongitude) * metersPerLonDegree,
                    (coordinate.getLatitude() - originLatitude) * metersPerLatDegree);
        }

        public Coordinate toCoordinate(CartesianCoordinate coordinate) {
            return new Coordinate(
                    originLatitude + coordinate.getY() / metersPerLatDegree,
                    coordinate.getX() / metersPerLonDegree + originLongitude);
        }

    }
}
