/*
 * Holds an immutable latitude/longitude pair with value equality and Parcel support that writes
 * latitude and then longitude. No range checks are done, so any double, including values beyond
 * ±90 or ±180, is stored as given.
 */
package es.zaltaren.sdk.model.location;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

/**
 * An object containing latitude and longitude values.
 *
 */
public class Coordinate implements Parcelable {

    private static final String TAG = Coordinate.class.getSimpleName();

    /**
     * Shared instance at latitude 0 and longitude 0; since equals compares values, any
     * Coordinate(0, 0) equals it.
     */
    public static final Coordinate EMPTY = new Coordinate(0, 0);

    private final double latitude;
    private final double longitude;

    public Coordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Coordinate(@NonNull Coordinate copy) {
        this.latitude = copy.latitude;
        this.longitude = copy.longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    private Coordinate(Parcel in) {
        // Reads latitude before longitude, matching writeToParcel. Swapping the order on either
        // side would quietly exchange the two values.
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    public static final Creator<Coordinate> CREATOR = new Creator<Coordinate>() {
        @Override
        public Coordinate createFromParcel(Parcel source) {
            return new Coordinate(source);
        }

        @Override
        public Coordinate[] newArray(int size) {
            return new Coordinate[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Coordinate that = (Coordinate)o;

        // Double.compare makes NaN equal to itself and tells 0.0 from -0.0, consistent with the
        // bit-based hashCode.
        if (Double.compare(that.latitude, latitude) != 0) return false;
        return Double.compare(that.longitude, longitude) == 0;

    }

    @Override
    public int hashCode() {
        long templatitude = Double.doubleToLongBits(latitude);
        long templongitude = Double.doubleToLongBits(longitude);
        // Folds each value's 64-bit pattern to 32 bits by XOR of its halves, then combines the two
        // with factor 31, latitude first.
        int result = (int)(templatitude ^ (templatitude >>> 32));
        result = 31 * result + (int)(templongitude ^ (templongitude >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "Coordinate{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }
}
