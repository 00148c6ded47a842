/*
 * Describes an area by four corner Coordinates stored separately, with none derived from the
 * others. The public constructors require exactly four non-null corners. Writing to and reading
 * from a Parcel use their own fixed order, north-west, north-east, south-east, south-west, which
 * is not the constructor order.
 */
package es.zaltaren.sdk.model.location;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

/**
 * A Bounds object describes a rectangular area with {@link Coordinate}s.
 * The coordinates correspond to the four corners of the area. They must be given in that
 * particular order: south-west, north-east, north-west, south-east.
 */
public class Bounds implements Parcelable {
    private static final String TAG = Bounds.class.getSimpleName();

    private Coordinate southWest;
    private Coordinate northEast;
    private Coordinate northWest;
    private Coordinate southEast;

    public Bounds(@NonNull Coordinate southWest,
                  @NonNull Coordinate northEast,
                  @NonNull Coordinate northWest,
                  @NonNull Coordinate southEast) {
        // Packs the corners into the array form, so every check is done in one place by the array
        // constructor.
        this(new Coordinate[] {southWest, northEast, northWest, southEast});
    }

    /**
     * @param coordinates 4 coordinates in order SW, NE, NW, SE.
     */
    public Bounds(@NonNull Coordinate[] coordinates) {
        // A null array is rejected before its length is read.
        if (coordinates == null) {
            throw new IllegalArgumentException("coordinates was null");
        }
        // For example, a three-element array fails here with the message "coordinates length was 3
        // instead of 4".
        if (coordinates.length != 4) {
            throw new IllegalArgumentException("coordinates length was " + coordinates.length + " instead of 4");
        }
        // Corners are taken by position only. Corners passed in another order are stored swapped
        // without any error, because only null is checked.
        this.southWest = coordinates[0];
        this.northEast = coordinates[1];
        this.northWest = coordinates[2];
        this.southEast = coordinates[3];
        // The null checks run after the assignments, but throwing here means no object is
        // returned, so partly filled fields are never seen.
        if (southWest == null) {
            throw new IllegalArgumentException("southWest was null");
        }
        if (northEast == null) {
            throw new IllegalArgumentException("northEast was null");
        }
        if (northWest == null) {
            throw new IllegalArgumentException("northWest was null");
        }
        if (southEast == null) {
            throw new IllegalArgumentException("southEast was null");
        }
    }

    @NonNull
    public Coordinate getSouthWest() {
        return southWest;
    }

    @NonNull
    public Coordinate getNorthEast() {
        return northEast;
    }

    @NonNull
    public Coordinate getNorthWest() {
        return northWest;
    }

    @NonNull
    public Coordinate getSouthEast() {
        return southEast;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read the corners in exactly this order, which differs from
        // the constructor's south-west, north-east, north-west, south-east order.
        dest.writeParcelable(northWest, flags);
        dest.writeParcelable(northEast, flags);
        dest.writeParcelable(southEast, flags);
        dest.writeParcelable(southWest, flags);
    }

    private Bounds(Parcel in) {
        // Fields come straight from the parcel, without the public constructor's null checks.
        northWest = in.readParcelable(Coordinate.class.getClassLoader());
        northEast = in.readParcelable(Coordinate.class.getClassLoader());
        southEast = in.readParcelable(Coordinate.class.getClassLoader());
        southWest = in.readParcelable(Coordinate.class.getClassLoader());
    }

    public static final Creator<Bounds> CREATOR = new Creator<Bounds>() {
        @Override
        public Bounds createFromParcel(Parcel in) {
            return new Bounds(in);
        }

        @Override
        public Bounds[] newArray(int size) {
            return new Bounds[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Bounds bounds = (Bounds) o;

        // All four corners must be equal, compared in the same order the Parcel uses.
        if (northWest != null ? !northWest.equals(bounds.northWest) : bounds.northWest != null) return false;
        if (northEast != null ? !northEast.equals(bounds.northEast) : bounds.northEast != null) return false;
        if (southEast != null ? !southEast.equals(bounds.southEast) : bounds.southEast != null) return false;
        return !(southWest != null ? !southWest.equals(bounds.southWest) : bounds.southWest != null);

    }

    @Override
    public int hashCode() {
        // Folds the four corner hashes in the same order with factor 31, which keeps it consistent
        // with equals.
        int result = northWest != null ? northWest.hashCode() : 0;
        result = 31 * result + (northEast != null ? northEast.hashCode() : 0);
        result = 31 * result + (southEast != null ? southEast.hashCode() : 0);
        result = 31 * result + (southWest != null ? southWest.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Bounds{"
                + "northWest=" + northWest
                + ", northEast=" + northEast
                + ", southEast=" + southEast
                + ", southWest=" + southWest
                + '}';
    }
}
