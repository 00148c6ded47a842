/*
 * Fetches directions between two coordinates from the remote directions service in the device's
 * current language, then stamps the result with the requested mode and the caller's destination
 * address.
 */
package com.priradex.eilo.domain;

import com.priradex.eilo.data.model.directions.GoogleMapsDirections;
import com.priradex.eilo.data.remote.GoogleMapsDirectionsService;
import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

import rx.Observable;

/**
 * A {@link UseCase} implementation to retrieve the Google Maps directions to go from an origin
 * coordinate to a destination coordinate
 *
 */
public class GetGoogleMapsDirections extends UseCase<GoogleMapsDirections> {

    /**
     * Each instance builds its own Retrofit client.
     */
    private final GoogleMapsDirectionsService service = GoogleMapsDirectionsService.Creator
            .newGoogleMapsDirectionsService();
    private String origin;
    private String destination;
    private String routeMode;
    private String destinationAddress;

    public GetGoogleMapsDirections(LatLng origin, LatLng destination, String routeMode,
                                   String destinationAddress)
    {
        // Coordinates become "lat,long" text for the query; for example latitude 40.4 and
        // longitude -3.7 give "40.4,-3.7".
        this.origin = origin.latitude + "," + origin.longitude;
        this.destination = destination.latitude + "," + destination.longitude;
        this.routeMode = routeMode;
        this.destinationAddress = destinationAddress;
    }

    @Override
    protected Observable<GoogleMapsDirections> buildObservable() {
        // The language is read from the default locale each time the observable is built, not at
        // construction.
        return service.getDirections(origin, destination, routeMode, Locale.getDefault().getLanguage())
                .map(directions -> directions.setRouteMode(routeMode).setEndAddress(destinationAddress));
    }
}
