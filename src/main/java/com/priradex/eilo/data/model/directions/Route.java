/*
 * Gson fills these fields from one route of a directions response; routeMode isn't in the JSON and
 * is set afterwards. Parceling turns the whole object into a JSON string and back with Gson, so
 * every serialized field, legs, steps and routeMode included, survives without field-by-field
 * code.
 */
package com.priradex.eilo.data.model.directions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One route of the Google Maps directions: its legs, the encoded polyline of the whole route and
 * its bounds. It travels in a Parcel as its JSON.
 */
public class Route implements Parcelable {

    private Bounds bounds;
    /**
     * Maps the response's overview_polyline object onto this field.
     */
    @SerializedName("overview_polyline")
    private Polyline polyline;
    private List<Leg> legs = new ArrayList<>();
    /**
     * Null after parsing until setRouteMode is called.
     */
    private String routeMode;

    public Bounds getBounds() {
        return bounds;
    }

    public Polyline getPolyline() {
        return polyline;
    }

    public List<Leg> getLegs() {
        return legs;
    }

    public String getRouteMode() {
        return routeMode;
    }

    public void setRouteMode(String routeMode) {
        this.routeMode = routeMode;
    }

    public static class Bounds {
        private Coordinates northeast;
        private Coordinates southwest;

        public Coordinates getNortheast() {
            return northeast;
        }

        public Coordinates getSouthwest() {
            return southwest;
        }
    }

    public static class Coordinates {
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }

    public static class Polyline {
        /**
         * The encoded polyline string exactly as the service returned it.
         */
        private String points;

        public String getPoints() {
            return points;
        }
    }

    /* Parcelable interface */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Default Gson leaves null fields out, so they come back null. routeMode is included once
        // it has been set.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<Route> CREATOR = new Creator<Route>() {
        @Override
        public Route createFromParcel(Parcel source) {
            // Reads the JSON string written by writeToParcel and lets Gson rebuild the route,
            // including its nested classes.
            return new Gson().fromJson(source.readString(), Route.class);
        }

        @Override
        public Route[] newArray(int size) {
            return new Route[size];
        }
    };
}
