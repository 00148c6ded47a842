/*
 * Holds one satellite's readings from a single GPS status update and lets them cross process or
 * component boundaries as a Parcelable. Values enter through the public constructor or are rebuilt
 * from a Parcel by CREATOR, and writeToParcel writes them in the one fixed order that the Parcel
 * constructor reads back.
 */
package es.zaltaren.sdk.location.gps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Simple shareable satellite information container
 */
public final class SatelliteInfo implements Parcelable {

    /**
     * Android looks up this static field by name to rebuild instances; createFromParcel hands the
     * Parcel to the protected constructor.
     */
    public static final Creator<SatelliteInfo> CREATOR = new Creator<SatelliteInfo>() {
        @Override
        public SatelliteInfo createFromParcel(Parcel in) {
            return new SatelliteInfo(in);
        }

        @Override
        public SatelliteInfo[] newArray(int size) {
            return new SatelliteInfo[size];
        }
    };
    private final long timestamp;
    public final float snr;
    private final boolean usedInFix;
    private final float azimuth;
    private final float elevation;
    private final float prn;
    private final boolean hasAlmanac;
    private final boolean hasEphemeris;

    /**
     * The argument order differs from the Parcel order: usedInFix comes last here but is written
     * third.
     */
    public SatelliteInfo(long timestamp, float snr, float azimuth, float elevation, float prn,
            boolean hasAlmanac, boolean hasEphemeris, boolean usedInFix) {
        this.timestamp = timestamp;
        this.snr = snr;
        this.usedInFix = usedInFix;
        this.azimuth = azimuth;
        this.elevation = elevation;
        this.prn = prn;
        this.hasAlmanac = hasAlmanac;
        this.hasEphemeris = hasEphemeris;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so moving or adding a field
     * on one side only shifts every later value. Each boolean travels as one byte, and any nonzero
     * byte reads as true.
     */
    protected SatelliteInfo(Parcel in) {
        timestamp = in.readLong();
        snr = in.readFloat();
        usedInFix = in.readByte() != 0;
        azimuth = in.readFloat();
        elevation = in.readFloat();
        prn = in.readFloat();
        hasAlmanac = in.readByte() != 0;
        hasEphemeris = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timestamp);
        dest.writeFloat(snr);
        dest.writeByte((byte) (usedInFix ? 1 : 0));
        dest.writeFloat(azimuth);
        dest.writeFloat(elevation);
        dest.writeFloat(prn);
        dest.writeByte((byte) (hasAlmanac ? 1 : 0));
        dest.writeByte((byte) (hasEphemeris ? 1 : 0));
    }

    @Override public String toString() {

        return "";
    }
}
