/*
 * Holds an indoor route as an ordered list of floor points together with its mode, destination
 * name and floor, distance and duration, filled through setters that return the instance so calls
 * can be chained. It implements Parcelable so a route can be passed between Android components.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, and CREATOR
 * rebuilds instances through that constructor.
 */
package com.priradex.eilo.data.model.directions;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.v1.ZaltarenFloorPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Version of {@link GoogleMapsDirections} suitable to deal with indoor routes
 */
public class IndoorRoute implements Parcelable {

    /**
     * Ordered route points; the final element is treated as the destination by
     * getDestinationPoint.
     */
    private List<ZaltarenFloorPoint> routePoints;
    private String routeMode;
    private String destination;
    /**
     * Boxed types let destination floor, distance and duration stay unset as null.
     */
    private Integer destinationFloor;
    private Float distance;
    private Integer duration;

    public List<ZaltarenFloorPoint> getRoutePoints() {
        return routePoints;
    }

    public IndoorRoute setRoutePoints(List<ZaltarenFloorPoint> routePoints) {
        this.routePoints = routePoints;

        return this;
    }

    public String getRouteMode() {
        return routeMode;
    }

    public IndoorRoute setRouteMode(String routeMode) {
        this.routeMode = routeMode;

        return this;
    }

    public String getDestination() {
        return destination;
    }

    public IndoorRoute setDestination(String destination) {
        this.destination = destination;

        return this;
    }

    public Integer getDestinationFloor() {
        return destinationFloor;
    }

    public IndoorRoute setDestinationFloor(Integer destinationFloor) {
        this.destinationFloor = destinationFloor;

        return this;
    }

    public Float getDistance() {
        return distance;
    }

    public IndoorRoute setDistance(Float distance) {
        this.distance = distance;

        return this;
    }

    public Integer getDuration() {
        return duration;
    }

    public IndoorRoute setDuration(Integer duration) {
        this.duration = duration;

        return this;
    }

    /**
     * Returns the last route point, so it needs a non-null, non-empty list; with an empty list the
     * index is -1 and get throws.
     */
    public ZaltarenFloorPoint getDestinationPoint() {
        return routePoints.get(routePoints.size() - 1);
    }

    /* Parcelable interface */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor exactly, or fields are
        // read back into the wrong slots.
        dest.writeList(this.routePoints);
        dest.writeString(this.routeMode);
        dest.writeString(this.destination);
        // writeValue is used for the boxed fields because it records nulls, so an unset floor,
        // distance or duration reads back as null.
        dest.writeValue(this.destinationFloor);
        dest.writeValue(this.distance);
        dest.writeValue(this.duration);
    }

    public IndoorRoute() {
    }

    protected IndoorRoute(Parcel in) {
        // readList fills an existing list, so a fresh one is created first.
        this.routePoints = new ArrayList<ZaltarenFloorPoint>();

        // The ZaltarenFloorPoint class loader lets the list elements be rebuilt as that type.
        in.readList(this.routePoints, ZaltarenFloorPoint.class.getClassLoader());
        this.routeMode = in.readString();
        this.destination = in.readString();
        this.destinationFloor = (Integer) in.readValue(Integer.class.getClassLoader());
        this.distance = (Float) in.readValue(Float.class.getClassLoader());
        this.duration = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android calls this to rebuild routes from a Parcel and to allocate typed arrays of them.
     */
    public static final Creator<IndoorRoute> CREATOR = new Creator<IndoorRoute>() {
        @Override
        public IndoorRoute createFromParcel(Parcel source) {
            return new IndoorRoute(source);
        }

        @Override
        public IndoorRoute[] newArray(int size) {
            return new IndoorRoute[size];
        }
    };
}
