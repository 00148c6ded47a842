/*
 * Carries a LatLng and a floor id between Android components as a Parcelable. The parcel holds
 * latitude, longitude and floor id in that order, and the Parcel constructor reads them back in
 * the same order.
 */
package com.priradex.eilo.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

/**
 * A position chosen on a floor of a building, e.g. the origin of a route picked on the map.
 */
public class IndoorLocation implements Parcelable {

    private LatLng position;
    private int floorId;

    public IndoorLocation(LatLng position, int floorId) {
        this.position = position;
        this.floorId = floorId;
    }

    public LatLng getPosition() {
        return position;
    }

    public int getFloorId() {
        return floorId;
    }

    /* Parcelable interface */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // position must be non-null here, and this write order must match the reads in the Parcel
        // constructor.
        dest.writeDouble(this.position.latitude);
        dest.writeDouble(this.position.longitude);
        dest.writeInt(this.floorId);
    }

    protected IndoorLocation(Parcel in) {
        // Java evaluates arguments left to right, so the first double read becomes the latitude.
        this.position = new LatLng(in.readDouble(), in.readDouble());
        this.floorId = in.readInt();
    }

    /**
     * Android looks up this field by name to rebuild instances from a parcel.
     */
    public static final Creator<IndoorLocation> CREATOR = new Creator<IndoorLocation>() {
        @Override
        public IndoorLocation createFromParcel(Parcel source) {
            return new IndoorLocation(source);
        }

        @Override
        public IndoorLocation[] newArray(int size) {
            return new IndoorLocation[size];
        }
    };
}
