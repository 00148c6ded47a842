package com.priradex.eilo.data.model.directions;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of the Google Maps directions service: its status ("OK", "ZERO_RESULTS"...) and routes
 */
public class GoogleMapsDirections {

    /**
     * The status when the service finds no route.
     */
    public static final String STATUS_ZERO_RESULTS = "ZERO_RESULTS";

    private String status;
    /**
     * Stays an empty list when the response has no routes, so the loops below never see null.
     */
    private List<Route> routes = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public List<Route> getRoutes() {
        return routes;
    }

    /**
     * The mode is not part of the response, so every route gets the one it was requested for.
     */
    public GoogleMapsDirections setRouteMode(String routeMode) {
        // Returns this so it can be chained after parsing.
        for (Route route : routes) {
            route.setRouteMode(routeMode);
        }
        return this;
    }

    /**
     * Replaces the end address of the routes' legs with a known name for the destination; a null
     * address keeps the service's.
     */
    public GoogleMapsDirections setEndAddress(String endAddress) {
        // A null address keeps the service's address.
        if (endAddress != null) {
            for (Route route : routes) {
                for (Leg leg : route.getLegs()) {
                    leg.setEndAddress(endAddress);
                }
            }
        }
        return this;
    }
}
