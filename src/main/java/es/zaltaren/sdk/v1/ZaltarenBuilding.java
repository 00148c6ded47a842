/*
 * Adapts a Building to an older API. Most getters read straight from the wrapped building. A
 * CoordinateConverter built from the building's dimensions, center and rotation turns earth
 * coordinates (longitude, latitude) into metric x/y inside the building and back. Each constructor
 * must build that converter after setting building, because distanceTo, toMetricCoordinates,
 * toEarthCoordinates and toEarthAngle all use it. Only the building is parcelled, and the
 * converter is rebuilt on read. Equality and hash code depend only on the wrapped building.
 */
package es.zaltaren.sdk.v1;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import es.zaltaren.sdk.communication.parsing.DateFormats;
import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.Bounds;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Dimensions;
import es.zaltaren.sdk.utils.filter.Filterable;
import es.zaltaren.sdk.utils.helpers.NearestPointFinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Class that implements a "Zaltaren building" object
 */
@Deprecated
public class ZaltarenBuilding implements Parcelable, Filterable {

    @Override
    @NonNull
    public HashMap<String, String> getCustomFields() {
        // Returns a fresh HashMap copy, so a caller such as Filter may change it without touching
        // the building's own fields.
        return new HashMap<>(building.getCustomFields());
    }

    public boolean isValidURL() {
        return false;
    }

    @Deprecated
    public ZaltarenModel getModel() {
        return ZaltarenModel.nullModel();
    }

    @Override
    public String toString() {
        return "ZaltarenBuilding{" + "wrapped=" + building + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only the wrapped building is written; the private Parcel constructor reads it back and
        // rebuilds the converter from it.
        out.writeParcelable(building, flags);
    }

    public static final Parcelable.Creator<ZaltarenBuilding> CREATOR = new Parcelable.Creator<ZaltarenBuilding>() {
        @Override
        public ZaltarenBuilding createFromParcel(Parcel in) {
            return new ZaltarenBuilding(in);
        }

        @Override
        public ZaltarenBuilding[] newArray(int size) {
            return new ZaltarenBuilding[size];
        }
    };


    /**
     * Assigned only in the constructors; every getter and the converter draw on it.
     */
    private Building building;
    /**
     * Built once, from the dimensions, center and rotation the building returns at construction
     * time.
     */
    private CoordinateConverter converter;

    @Deprecated
    public ZaltarenBuilding() {
        this.building = new Building.Builder().build();
        this.converter = new CoordinateConverter(
                building.getDimensions(),
                building.getCenter(),
                building.getRotation());
    }


    @Deprecated
    public ZaltarenBuilding(Building b) {
        this.building = b;
        this.converter = new CoordinateConverter(
                building.getDimensions(),
                building.getCenter(),
                building.getRotation());
    }

    private ZaltarenBuilding(Parcel in) {
        // The cast relies on the parcel holding a Building written by writeToParcel.
        this.building = (Building) in.readParcelable(Building.class.getClassLoader());
        this.converter = new CoordinateConverter(
                building.getDimensions(),
                building.getCenter(),
                building.getRotation());
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;

        ZaltarenBuilding oBuilding = (ZaltarenBuilding) other;
        // The converter is left out of the comparison because it is derived from the building.
        return building.equals(oBuilding.building);
    }

    @Override
    public int hashCode() {
        return building.hashCode();
    }

    /**
     * Compute the distance to a building by its latitude and longitude coordinates
     *
     * @param longitude  the value of the target longitude
     * @param latitude  the value of the target latitude
     *
     * @return a float with the value of the distance computed
     */
    public float distanceTo(double longitude, double latitude) {

        Dimensions dimensions = building.getDimensions();
        double width = dimensions.getWidth();
        double height = dimensions.getHeight();

        Point2f metric = toMetricCoordinates(longitude,latitude);
        double x = metric.getX();
        double y = metric.getY();

        // A point counts as inside when 0 <= x <= width and 0 <= y <= height, edges included, and
        // such points get distance 0.
        boolean isInside = !(x > width || y > height || x < 0 || y < 0);

        if (isInside) {
            return 0;
        }

        // Distance to the nearest corner of the building, in metric coordinates
        Point2f point = toMetricCoordinates(longitude,latitude);
        // The four corners of the 0..width by 0..height rectangle are the only candidates, not its
        // edges. For a 10 by 10 building and the point (5, -2), the nearest corner is sqrt(25 + 4)
        // ≈ 5.39 away, although the edge is only 2 away.
        Dimensions cornerDimensions = building.getDimensions();
        double cornerWidth = cornerDimensions.getWidth();
        double cornerHeight = cornerDimensions.getHeight();
        List<Point2f> corners = new ArrayList<>();
        corners.add(new Point2f(0, 0));
        corners.add(new Point2f(cornerWidth, 0));
        corners.add(new Point2f(0, cornerHeight));
        corners.add(new Point2f(cornerWidth, cornerHeight));
        return NearestPointFinder.nearest(corners, point).distanceTo(point);
    }

    @Deprecated
    public String getAddress() {
        return building.getAddress();
    }

    @Deprecated
    public String getCustomId() {
        return building.getCustomFields().get("custom_id");
    }

    @Deprecated
    public Point2f[] getDrawingPoints() {
        Bounds bounds = building.getBounds();
        Point2f[] drawingPoints = new Point2f[4];
        // The corners come in the order south-west, north-east, north-west, south-east, each with
        // x = longitude and y = latitude.
        drawingPoints[0] = toPoint2f(bounds.getSouthWest());
        drawingPoints[1] = toPoint2f(bounds.getNorthEast());
        drawingPoints[2] = toPoint2f(bounds.getNorthWest());
        drawingPoints[3] = toPoint2f(bounds.getSouthEast());
        return drawingPoints;
    }

    private static Point2f toPoint2f(Coordinate coordinate) {
        return new Point2f(coordinate.getLongitude(), coordinate.getLatitude());
    }

    /**
     * Gets the real height of a building
     * @return a double with the height in meters
     */
    @Deprecated
    public double getHeight() {
        return building.getDimensions().getHeight();
    }

    /**
     * Gets an identifier from the building
     *
     * @return an integer code
     */
    @Deprecated
    public int getId() {
        int id = 0;
        try {
            // An identifier of "-1", null, or anything Integer.valueOf cannot parse yields 0,
            // because the NumberFormatException is swallowed.
            if (!"-1".equals(building.getIdentifier())) {
                id = Integer.valueOf(building.getIdentifier());
            }
        } catch (NumberFormatException e) {
        }
        return id;
    }

    /**
     * Gets the information found inside a building document
     *
     * @return a string with the building information
     */
    @Deprecated
    public String getInfo() {
        return building.getInfoHtml();
    }

    /**
     * Last updated time in a string format
     *
     * @return the string with the date
     */
    @Deprecated
    public String getLastupdated() {
        return DateFormats.DateFormatter.format(building.getUpdatedAt());
    }

    /**
     * Latitude
     */
    @Deprecated
    public double getLatitud() {
        return building.getCenter().getLatitude();
    }

    /**
     * Longitude
     */
    @Deprecated
    public double getLongitud() {
        return building.getCenter().getLongitude();
    }

    @Deprecated
    public String getName() {
        return building.getName();
    }

    @Deprecated
    public String getPicture_thumb_url() {
        return building.getPictureThumbUrl().getValue();
    }

    @Deprecated
    public String getPicture_url() {
        return building.getPictureUrl().getValue();
    }

    @Deprecated
    public double getRotation() {
        // Rotation is given here in radians, while toEarthAngle works in degrees.
        return building.getRotation().radians();
    }

    @Deprecated
    public double getWidth() {
        return building.getDimensions().getWidth();
    }

    @Deprecated
    public Point2f toMetricCoordinates(double longitud, double latitude) {
        // Coordinate takes latitude first, so the arguments are passed in the reverse of this
        // method's (longitude, latitude) order.
        Coordinate coordinate = new Coordinate(latitude, longitud);
        CartesianCoordinate cartesianCoordinate = converter.toCartesianCoordinate(coordinate);
        return new Point2f(cartesianCoordinate.getX(), cartesianCoordinate.getY());
    }

    @Deprecated
    public Point2f toEarthCoordinates(double longitud, double latitude) {
        // The two arguments are used as metric x and y inside the building, and the result comes
        // back with x = longitude and y = latitude.
        CartesianCoordinate cc = new CartesianCoordinate(longitud, latitude);
        Coordinate coordinate = converter.toCoordinate(cc);
        return toPoint2f(coordinate);
    }

    @Deprecated
    public double toEarthAngle(float angle) {
        // Input and output are both in degrees; the float input is widened before conversion.
        Angle result = converter.toAngle(Angle.fromDegrees(angle));
        return result.degrees();
    }

    public String modelName() {
        // Same value as getId, as text, so it is "0" when the identifier is not a number.
        return String.valueOf(getId());
    }

    public String zipModelName() {
        return "";
    }

    @Deprecated
    public Building getWrapped() {
        return building;
    }
}
