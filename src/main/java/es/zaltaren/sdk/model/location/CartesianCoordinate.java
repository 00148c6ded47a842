/*
 * Holds an x,y pair of doubles with value equality, a distance query and Parcel support that
 * writes x and then y and reads them back in that order.
 */
package es.zaltaren.sdk.model.location;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import es.zaltaren.sdk.utils.helpers.GeometryUtils;

/**
 * Represents a cartesian coordinate in a system of coordinates.
 */
public class CartesianCoordinate implements Parcelable {
    private static final String TAG = CartesianCoordinate.class.getSimpleName();

    /**
     * Shared instance at the origin; any CartesianCoordinate(0, 0) equals it.
     */
    public static final CartesianCoordinate EMPTY = new CartesianCoordinate(0, 0);

    private double x;
    private final double y;

    public CartesianCoordinate(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Copies both values from another instance; a null argument throws NullPointerException on
     * field access.
     */
    public CartesianCoordinate(@NonNull CartesianCoordinate copy) {
        this.x = copy.x;
        this.y = copy.y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    @FloatRange(from = 0)
    public double distanceTo(CartesianCoordinate cartesianCoordinate) throws IllegalArgumentException {
        // Null is rejected with IllegalArgumentException before the helper is called, and the
        // annotation declares the result non-negative.
        if (cartesianCoordinate == null) {
            throw new IllegalArgumentException("cartesianCoordinate was null");
        }
        return GeometryUtils.distance(this, cartesianCoordinate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(x);
        dest.writeDouble(y);
    }

    private CartesianCoordinate(Parcel in) {
        // Reads x before y, matching writeToParcel.
        x = in.readDouble();
        y = in.readDouble();
    }

    public static final Creator<CartesianCoordinate> CREATOR = new Creator<CartesianCoordinate>() {
        @Override
        public CartesianCoordinate createFromParcel(Parcel source) {
            return new CartesianCoordinate(source);
        }

        @Override
        public CartesianCoordinate[] newArray(int size) {
            return new CartesianCoordinate[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CartesianCoordinate that = (CartesianCoordinate) o;

        // Double.compare makes NaN equal to itself and separates 0.0 from -0.0, agreeing with
        // hashCode, which uses the raw bits.
        if (Double.compare(that.x, x) != 0) return false;
        return Double.compare(that.y, y) == 0;

    }

    @Override
    public int hashCode() {
        long tempx = Double.doubleToLongBits(x);
        long tempy = Double.doubleToLongBits(y);
        // Folds each 64-bit pattern to 32 bits by XOR of its halves, then combines the two with
        // factor 31, x first.
        int result = (int) (tempx ^ (tempx >>> 32));
        result = 31 * result + (int) (tempy ^ (tempy >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "CartesianCoordinate{" +
                "x=" + x +
                ", y=" + y +
                '}';
    }
}
