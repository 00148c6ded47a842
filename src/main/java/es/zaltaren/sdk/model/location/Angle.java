/*
 * Represents an angle stored only in radians, created through factories from degrees or radians
 * and converted on demand. It crosses Parcels as a single double.
 */
package es.zaltaren.sdk.model.location;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.Locale;

public class Angle implements Parcelable {

    private static final String TAG = Angle.class.getSimpleName();

    public static final Angle EMPTY = new Angle(0);

    private double radians;

    @NonNull
    public static Angle fromDegrees(double degrees) {
        return new Angle(Math.toRadians(degrees));
    }

    @NonNull
    public static Angle fromRadians(double radians) {
        return new Angle(radians);
    }

    private Angle(double radians) {
        this.radians = radians;
    }

    public double degrees() {
        return Math.toDegrees(radians);
    }
    public double degreesClockwise() {
        // Mirrors the angle as 360 minus its degrees, so 90 degrees gives 270 and 0 gives 360,
        // with no wrapping into a range.
        return 360 - degrees();
    }

    public double radians() {
        return radians;
    }

    /**
     * Angle values oscillate between from -Pi to Pi.
     */
    public double radiansMinusPiPi() {
        // Subtracts one full turn only when the angle is above π, so 3π/2 becomes -π/2. Values at
        // or below π are returned as they are, and a single subtraction leaves values above 3π
        // still above π.
        return radians > Math.PI ? radians - 2 * Math.PI : radians;
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "Angle{radians=%.2f, degrees=%.2f}", radians, degrees());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Angle angle = (Angle) o;

        // Double.compare treats 0.0 and -0.0 as different and NaN as equal to itself, which agrees
        // with the bit-based hashCode.
        return Double.compare(angle.radians, radians) == 0;

    }

    @Override public int hashCode() {
        long temp = Double.doubleToLongBits(radians);
        return (int) (temp ^ (temp >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(radians);
    }

    private Angle(Parcel in) {
        radians = in.readDouble();
    }

    public static final Creator<Angle> CREATOR = new Creator<Angle>() {
        @Override
        public Angle createFromParcel(Parcel source) {
            return new Angle(source);
        }

        @Override
        public Angle[] newArray(int size) {
            return new Angle[size];
        }
    };
}
