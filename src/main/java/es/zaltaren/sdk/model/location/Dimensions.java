/*
 * Holds an immutable width/height pair of doubles with value equality and Parcel support. Values
 * are stored as given, with no check for negatives.
 */
package es.zaltaren.sdk.model.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Height and width of an element.
 *
 */
public class Dimensions implements Parcelable {

    private static final String TAG = Dimensions.class.getSimpleName();

    /**
     * Shared zero-sized instance; any Dimensions(0, 0) equals it.
     */
    public static final Dimensions EMPTY = new Dimensions(0, 0);

    private final double width;
    private final double height;


    /**
     * Width comes first here, in the Parcel and in equals, and height second.
     */
    public Dimensions(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double getHeight() {
        return height;
    }

    public double getWidth() {
        return width;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(width);
        dest.writeDouble(height);
    }

    private Dimensions(Parcel in) {
        // Reads width before height, matching writeToParcel, since the order is the only thing
        // that tells the two values apart.
        width = in.readDouble();
        height = in.readDouble();
    }

    public static final Creator<Dimensions> CREATOR = new Creator<Dimensions>() {
        @Override
        public Dimensions createFromParcel(Parcel source) {
            return new Dimensions(source);
        }

        @Override
        public Dimensions[] newArray(int size) {
            return new Dimensions[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Dimensions that = (Dimensions)o;

        // Double.compare makes NaN equal to itself and separates 0.0 from -0.0, in line with the
        // bit-based hashCode.
        if (Double.compare(that.width, width) != 0) return false;
        return Double.compare(that.height, height) == 0;

    }

    @Override
    public int hashCode() {
        long temphardwareid = Double.doubleToLongBits(width);
        long templocationttl = Double.doubleToLongBits(height);
        // Folds each 64-bit pattern into 32 bits by XOR of its halves and combines them with
        // factor 31, width first, so (1, 2) and (2, 1) usually hash differently.
        int result = (int)(temphardwareid ^ (temphardwareid >>> 32));
        result = 31 * result + (int)(templocationttl ^ (templocationttl >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "Dimensions{" +
                "width=" + width +
                ", height=" + height +
                '}';
    }
}
