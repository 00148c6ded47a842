/*
 * Holds a mutable pair of double coordinates that can be written to and read from an Android
 * Parcel and compared by value. Distances are computed in double and returned as float.
 */
package es.zaltaren.sdk.v1;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Object to store 2d points with coordinates of type double
 */
@Deprecated
public class Point2f implements Parcelable {

    private static final String TAG = Point2f.class.getSimpleName();

    protected double x, y;
    public Point2f() {
        x = 0;
        y = 0;
    }

    public Point2f(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY () {
        return y;
    }

    public float distanceTo(Point2f other) {
        float dist = Point2f.dist(this, other);
        return dist;
    }

    /**
     * Euclidean distance: for (0,0) and (3,4) it is sqrt(9 + 16) = 5.0. The double result is
     * narrowed to float, so large coordinates lose precision.
     */
    public static float dist(Point2f a, Point2f b) {
        double dist = Math.sqrt(Math.pow((a.x - b.x),2) + Math.pow((a.y - b.y),2));
        return (float)dist;
    }

    public final void set(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "Point2f{ x=" + x + ", y=" + y + "}";
    }

    /**
     * Parcelable code
     */

    protected Point2f(Parcel in) {
        // Reads x and then y, the order writeToParcel writes them; changing one side alone would
        // swap or corrupt the coordinates.
        x = in.readDouble();
        y = in.readDouble();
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

    public static final Creator<Point2f> CREATOR = new Creator<Point2f>() {
        @Override
        public Point2f createFromParcel(Parcel in) {
            return new Point2f(in);
        }

        @Override
        public Point2f[] newArray(int size) {
            return new Point2f[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Point2f point2f = (Point2f) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which keeps
        // equals consistent with the bit-based hashCode.
        if (Double.compare(point2f.x, x) != 0) return false;
        if (Double.compare(point2f.y, y) != 0) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        temp = Double.doubleToLongBits(x);
        // Folds the 64-bit pattern of x into 32 bits by XOR of its high and low halves, then mixes
        // in y the same way with the factor 31.
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(y);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }
}
