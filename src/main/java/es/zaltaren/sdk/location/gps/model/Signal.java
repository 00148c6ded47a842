/*
 * Groups the satellites seen at one instant with that instant's time in milliseconds, and parcels
 * both so a snapshot can be passed as one unit. The list is written with Parcel.writeList and read
 * back into a new ArrayList.
 */
package es.zaltaren.sdk.location.gps.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * GPS signal snapshot holder
 */

public final class Signal implements Parcelable {

    public static final Creator<Signal> CREATOR = new Creator<Signal>() {
        @Override
        public Signal createFromParcel(Parcel in) {
            return new Signal(in);
        }

        @Override
        public Signal[] newArray(int size) {
            return new Signal[size];
        }
    };
    final long timestamp;
    public List<SatelliteInfo> satellites;

    public Signal(long timestamp, List<SatelliteInfo> satellites) {
        this.timestamp = timestamp;
        this.satellites = satellites;
    }

    protected Signal(Parcel in) {
        timestamp = in.readLong();
        satellites = new ArrayList<>();
        // The SatelliteInfo class loader lets each list element be rebuilt through its CREATOR.
        in.readList(satellites, SatelliteInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timestamp);
        dest.writeList(satellites);
    }
}
