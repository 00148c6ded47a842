/*
 * Extends the Point2f coordinate with an integer floor number and includes that floor in equality,
 * hashing, text and parcel form. The parent's data always comes first in the parcel, and the floor
 * is appended after it.
 */
package es.zaltaren.sdk.v1;

import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
public class ZaltarenFloorPoint extends Point2f {
    /**
     * Every constructor shown replaces the -1 initializer, including the Parcel one.
     */
    private int floor = -1;

    public ZaltarenFloorPoint(float x, float y, int floor) {
        super(x, y);
        this.floor = floor;
    }

    public ZaltarenFloorPoint(double x, double y, int floor) {
        super(x, y);
        this.floor = floor;
    }

    /**
     * Reads the parent's fields first and the floor last, mirroring writeToParcel. Swapping this
     * order would misread every value.
     */
    protected ZaltarenFloorPoint(Parcel in) {
        super(in);
        floor = in.readInt();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The floors are compared only after the parent's equality passes, and the getClass check
        // stops a plain Point2f from matching.
        if (!super.equals(o)) return false;

        ZaltarenFloorPoint point = (ZaltarenFloorPoint) o;

        return (floor == point.floor);
    }

    public int getFloor() {
        return this.floor;
    }

    @Override
    public int hashCode() {
        // Builds on the parent's hash so that equal points on different floors usually hash apart.
        int result = super.hashCode();
        result = 31 * result + floor;
        return result;
    }

    @Override
    public String toString() {
        return "ZaltarenFloorPoint{" +
                "x=" + x +
                ", y=" + y +
                ", floorId=" + floor +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.floor);
    }

    /**
     * Declared here so that unparcelling returns this subclass rather than Point2f.
     */
    public static final Parcelable.Creator<ZaltarenFloorPoint> CREATOR = new Parcelable.Creator<ZaltarenFloorPoint>() {
        @Override
        public ZaltarenFloorPoint createFromParcel(Parcel source) {
            return new ZaltarenFloorPoint(source);
        }

        @Override
        public ZaltarenFloorPoint[] newArray(int size) {
            return new ZaltarenFloorPoint[size];
        }
    };
}
