package es.zaltaren.sdk.model.cartography;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import es.zaltaren.sdk.model.FloorResource;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;

public class Point implements FloorResource, Parcelable {

    /**
     * Stub empty indoor Point; non reachable / null.
     */
    public static final Point EMPTY_INDOOR = new Point("", "", Coordinate.EMPTY,
            CartesianCoordinate.EMPTY);

    /**
     * Stub empty outdoor Point; non reachable / null.
     */
    public static final Point EMPTY_OUTDOOR = new Point("", Coordinate.EMPTY);
    private static final String TAG = Point.class.getSimpleName();

    /**
     * Read order must match writeToParcel: building, floor, cartesian coordinate, coordinate,
     * outdoor flag.
     */
    protected Point(Parcel in) {
        buildingIdentifier = in.readString();
        floorIdentifier = in.readString();
        cartesianCoordinate = in.readParcelable(CartesianCoordinate.class.getClassLoader());
        coordinate = in.readParcelable(Coordinate.class.getClassLoader());
        // The outdoor flag is one byte; any nonzero value means outdoor.
        isOutdoor = in.readByte() != 0;
    }

    public static final Creator<Point> CREATOR = new Creator<Point>() {
        @Override
        public Point createFromParcel(Parcel in) {
            return new Point(in);
        }

        @Override
        public Point[] newArray(int size) {
            return new Point[size];
        }
    };
    /**
     * Identifier of the Building containing the Floor.
     */
    private
    @NonNull
    String buildingIdentifier = "-1";
    /**
     * Identifier of the floor to which the location refers to.
     */
    private
    @NonNull
    String floorIdentifier = "-1";
    /**
     * Coordinate in cartesian terms (X,Y). Origin of coordinates depends on the level.
     */
    private
    @NonNull
    CartesianCoordinate cartesianCoordinate = CartesianCoordinate.EMPTY;
    /**
     * Associated coordinate for the location, which is set as the cartesian  projected into a
     * map.
     */
    private
    @NonNull
    Coordinate coordinate;
    /**
     * Whether the point is outdoor or not.
     */
    private boolean isOutdoor;

    /**
     * Copies both coordinates into new objects, so the copy does not share them with the source;
     * this throws if either source coordinate is null.
     */
    public Point(@NonNull Point point) {
        this.buildingIdentifier = point.getBuildingIdentifier();
        this.floorIdentifier = point.getFloorIdentifier();
        this.cartesianCoordinate = new CartesianCoordinate(point.getCartesianCoordinate());
        this.coordinate = new Coordinate(point.getCoordinate());
        this.isOutdoor = point.isOutdoor();
    }

    /**
     * Creates a point for an outdoor location from a coordinate.
     */
    public Point(@NonNull Coordinate coordinate) {
        // Outdoor points keep floorIdentifier "-1" and an empty cartesian coordinate, so sameFloor
        // can match two outdoor points in the same building.
        this.isOutdoor = true;
        // A null coordinate is skipped, and coordinate has no default, so it stays null.
        if (coordinate != null) {
            this.coordinate = coordinate;
        }
    }

    /**
     * Builds an outdoor location (with the given building identifier)
     */
    public Point(@NonNull String buildingIdentifier, @NonNull Coordinate coordinate) {
        this.isOutdoor = true;
        if (buildingIdentifier != null) {
            this.buildingIdentifier = buildingIdentifier;
        }
        if (coordinate != null) {
            this.coordinate = coordinate;
        }
    }

    /**
     * Builds an indoor location with the given coordinates.
     */
    public Point(@NonNull String buildingIdentifier, @NonNull String floorIdentifier,
            @NonNull Coordinate coordinate,
            @NonNull CartesianCoordinate cartesianCoordinate) {
        // Null arguments are skipped, so identifiers fall back to "-1", the cartesian coordinate
        // to EMPTY, and the coordinate stays null.
        this.isOutdoor = false;
        if (buildingIdentifier != null) {
            this.buildingIdentifier = buildingIdentifier;
        }
        if (floorIdentifier != null) {
            this.floorIdentifier = floorIdentifier;
        }
        if (coordinate != null) {
            this.coordinate = coordinate;
        }
        if (cartesianCoordinate != null) {
            this.cartesianCoordinate = cartesianCoordinate;
        }
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(buildingIdentifier);
        dest.writeString(floorIdentifier);
        dest.writeParcelable(cartesianCoordinate, flags);
        dest.writeParcelable(coordinate, flags);
        dest.writeByte((byte) (isOutdoor ? 1 : 0));
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Point point = (Point) o;

        // The outdoor flag is compared first, so an indoor and an outdoor point are never equal
        // even when every other field matches.
        if (isOutdoor != point.isOutdoor) return false;
        if ((buildingIdentifier != null) ? !buildingIdentifier.equals(point.buildingIdentifier)
                : point.buildingIdentifier != null) {
            return false;
        }
        if ((floorIdentifier != null) ? !floorIdentifier.equals(point.floorIdentifier)
                : point.floorIdentifier != null) {
            return false;
        }
        if (cartesianCoordinate != null ? !cartesianCoordinate.equals(point.cartesianCoordinate)
                : point.cartesianCoordinate != null) {
            return false;
        }
        return coordinate != null ? coordinate.equals(point.coordinate)
                : point.coordinate == null;
    }

    @Override public int hashCode() {
        // Starting at 0 and folding with 31 covers the same five fields that equals compares.
        int result = 0;
        result = 31 * result + ((buildingIdentifier != null) ? buildingIdentifier.hashCode() : 0);
        result = 31 * result + ((floorIdentifier != null) ? floorIdentifier.hashCode() : 0);
        result = 31 * result + (cartesianCoordinate != null ? cartesianCoordinate.hashCode() : 0);
        result = 31 * result + (coordinate != null ? coordinate.hashCode() : 0);
        result = 31 * result + (isOutdoor ? 1 : 0);
        return result;
    }

    @Override public String toString() {
        return "Point{" + "buildingIdentifier='" + buildingIdentifier + '\''
                + ", floorIdentifier='" + floorIdentifier + '\'' + ", cartesianCoordinate="
                + cartesianCoordinate + ", coordinate=" + coordinate + ", isOutdoor=" + isOutdoor
                + '}';
    }

    //region /////// GETTERS

    /**
     * The building identifier to which this point belongs to.
     */
    @NonNull @Override public final String getBuildingIdentifier() {
        return buildingIdentifier;
    }

    @Override @NonNull public final String getFloorIdentifier() {
        return floorIdentifier;
    }

    /**
     * @return The cartesian coordinate relative to the floor region
     */
    @NonNull public final CartesianCoordinate getCartesianCoordinate() {
        return cartesianCoordinate;
    }

    /**
     * @return The WGS coordinate relative to the building.
     */
    @NonNull public final Coordinate getCoordinate() {
        return coordinate;
    }

    /**
     * Returns true if it is an outdoor "POINT" ({@link #EMPTY_OUTDOOR} will return true).
     */
    public final boolean isOutdoor() {
        return isOutdoor;
    }

    /**
     * Returns true if it is an indoor "POINT" ({@link #EMPTY_INDOOR} will return true).
     */
    public final boolean isIndoor() {
        return !isOutdoor;
    }
    //endregion

    /**
     * @return {@code true} if this point has the same building and floor identifiers as that one.
     */
    public final boolean sameFloor(Point that) {
        // Compares only building and floor identifiers and returns false for null; it ignores the
        // coordinates and the outdoor flag.
        return that != null
                && (buildingIdentifier != null ? buildingIdentifier.equals(that.buildingIdentifier)
                : that.buildingIdentifier == null)
                && (floorIdentifier != null ? floorIdentifier.equals(that.floorIdentifier)
                : that.floorIdentifier == null);
    }
}
