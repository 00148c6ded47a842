/*
 * Holds a named calibration area, tied to a floor and a building identifier, together with a list
 * of Points, and passes it between Android components as a Parcelable. The nested Builder takes
 * the four identifiers up front and the point list optionally through points(). build() hands the
 * Builder to the protected constructor, which assigns each field directly, so the list reference
 * is shared rather than copied. The Parcel constructor must read fields in the same order
 * writeToParcel writes them: four strings, then the typed point list.
 */
package es.zaltaren.sdk.model.cartography;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.List;

public class CalibrationArea implements Parcelable {

    private final String calibrationIdentifier;
    private final String name;
    private final String floorIdentifier;
    private final String buildingIdentifier;
    /**
     * Stays null when the Builder's points() is never called; equals, hashCode and toString all
     * handle a null list.
     */
    private List<Point> points;


    protected CalibrationArea(CalibrationArea.Builder builder) {
        this.calibrationIdentifier = builder.calibrationIdentifier;
        this.name = builder.name;
        this.floorIdentifier = builder.floorIdentifier;
        this.buildingIdentifier = builder.buildingIdentifier;
        this.points = builder.points;
    }

    /**
     * Reads in exactly the order writeToParcel writes; reordering either side would put strings
     * into the wrong fields.
     */
    protected CalibrationArea(Parcel in) {
        calibrationIdentifier = in.readString();
        name = in.readString();
        floorIdentifier = in.readString();
        buildingIdentifier = in.readString();
        // Each Point is rebuilt through Point.CREATOR, which matches the writeTypedList call used
        // when writing.
        points = in.createTypedArrayList(Point.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(calibrationIdentifier);
        dest.writeString(name);
        dest.writeString(floorIdentifier);
        dest.writeString(buildingIdentifier);
        dest.writeTypedList(points);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CalibrationArea that = (CalibrationArea) o;

        if (calibrationIdentifier != null ? !calibrationIdentifier.equals(that.calibrationIdentifier) : that.calibrationIdentifier != null)
            return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (floorIdentifier != null ? !floorIdentifier.equals(that.floorIdentifier) : that.floorIdentifier != null)
            return false;
        if (buildingIdentifier != null ? !buildingIdentifier.equals(that.buildingIdentifier) : that.buildingIdentifier != null)
            return false;
        // Two areas with null point lists count as equal, but a null list and an empty list do
        // not.
        return points != null ? points.equals(that.points) : that.points == null;

    }

    @Override
    public int hashCode() {
        // Starts from the identifier's hash, or 0 when it is null, then folds in each later field
        // as 31 * result + hash, checking fields in the same order as equals.
        int result = calibrationIdentifier != null ? calibrationIdentifier.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (floorIdentifier != null ? floorIdentifier.hashCode() : 0);
        result = 31 * result + (buildingIdentifier != null ? buildingIdentifier.hashCode() : 0);
        result = 31 * result + (points != null ? points.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CalibrationArea{" +
                "calibrationIdentifier=" + calibrationIdentifier +
                ", name='" + name + '\'' +
                ", floorIdentifier=" + floorIdentifier +
                ", buildingIdentifier=" + buildingIdentifier +
                ", points=" + points +
                '}';
    }

    public String getCalibrationIdentifier(){
        return this.calibrationIdentifier;
    };

    public String getName(){
        return this.name;
    };

    public String getFloorIdentifier(){
        return this.floorIdentifier;
    };

    public String getBuildingIdentifier(){
        return this.buildingIdentifier;
    };

    /**
     * Returns the stored list itself, so changing it also changes this area and any builder or
     * area holding the same reference.
     */
    public List<Point> getPoints(){
        return this.points;
    };


    /**
     * Android uses this to rebuild areas from a Parcel through the protected Parcel constructor.
     */
    public static final Creator<CalibrationArea> CREATOR = new Creator<CalibrationArea>() {
        @Override
        public CalibrationArea createFromParcel(Parcel in) {
            return new CalibrationArea(in);
        }

        @Override
        public CalibrationArea[] newArray(int size) {
            return new CalibrationArea[size];
        }
    };

    public static class Builder {
        private final String calibrationIdentifier;
        private final String name;
        private final String floorIdentifier;
        private final String buildingIdentifier;
        private List<Point> points;

        /**
         * The point list starts as null here and is only set if points() is called before build().
         */
        public Builder(@NonNull String calibrationIdentifier,
                       @NonNull String name,
                       @NonNull String floorIdentifier,
                       @NonNull String buildingIdentifier) {
            this.calibrationIdentifier = calibrationIdentifier;
            this.name = name;
            this.floorIdentifier = floorIdentifier;
            this.buildingIdentifier = buildingIdentifier;
        }

        /**
         * Copies the identifiers and the same list reference, so a new area built from this
         * builder shares its points with the source area.
         */
        public Builder(@NonNull CalibrationArea calibrationArea) {
            this.calibrationIdentifier = calibrationArea.calibrationIdentifier;
            this.name = calibrationArea.name;
            this.floorIdentifier = calibrationArea.floorIdentifier;
            this.buildingIdentifier = calibrationArea.buildingIdentifier;
            this.points = calibrationArea.points;
        }

        public @NonNull Builder points(@NonNull List<Point> points) {
            this.points = points;
            return this;
        }

        public @NonNull CalibrationArea build() {
            return new CalibrationArea(this);
        }
    }
}
