/*
 * Adds earth coordinates, copied from the SDK outdoor POI, to Poi, and appends them to the parcel
 * after Poi's fields.
 */
package com.priradex.eilo.data.model;

import android.os.Parcel;

import es.zaltaren.sdk.v1.ZaltarenBuilding;
import es.zaltaren.sdk.v1.ZaltarenOutdoorPOI;

/**
 * A {@link Poi} outside, around a building, at its earth coordinates.
 */
public class OutdoorPoi extends Poi {

    private double latitude;
    private double longitude;

    public OutdoorPoi(ZaltarenOutdoorPOI poi, ZaltarenBuilding building) {
        super(poi, building);
        this.latitude = poi.getLatitude();
        this.longitude = poi.getLongitude();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /* Parcelable interface */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Poi's fields must lead, as the Parcel constructor reads them through super(in) first.
        super.writeToParcel(dest, flags);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    protected OutdoorPoi(Parcel in) {
        // After super(in), the parcel is positioned at the latitude, so the two doubles are read
        // in the order they were written.
        super(in);
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    /**
     * Android requires this field by name to rebuild an OutdoorPoi from a parcel.
     */
    public static final Creator<OutdoorPoi> CREATOR = new Creator<OutdoorPoi>() {
        @Override
        public OutdoorPoi createFromParcel(Parcel source) {
            return new OutdoorPoi(source);
        }

        @Override
        public OutdoorPoi[] newArray(int size) {
            return new OutdoorPoi[size];
        }
    };
}
