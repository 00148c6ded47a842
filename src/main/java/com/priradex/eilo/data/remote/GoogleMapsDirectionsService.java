package com.priradex.eilo.data.remote;

import com.priradex.eilo.data.model.directions.GoogleMapsDirections;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Google Maps directions service client
 */
public interface GoogleMapsDirectionsService {

    /**
     * Gets the route calculated for the given origin and destination coordinate points. The route
     * will be calculated for the given route mode.
     *
     * @param origin The origin coordinates
     * @param destination The destination coordinates
     * @param routeMode The route mode: walking, bicycling, transit or driving
     * @param language The preference language for the data
     * @return Observable with Google Maps' directions
     */
    @GET("/maps/api/directions/json")
    Observable<GoogleMapsDirections> getDirections(
            @Query("origin") String origin,
            @Query("destination") String destination,
            @Query("mode") String routeMode,
            @Query("language") String language
    );

    /**
     * Builds a new Retrofit client on every call; callers holding the result can reuse it for many
     * requests.
     */
    class Creator {
        public static GoogleMapsDirectionsService newGoogleMapsDirectionsService() {
            // The RxJava adapter lets the interface methods return Observable instead of Call.
            RxJavaCallAdapterFactory rxAdapter = RxJavaCallAdapterFactory.create();
            // The endpoint path in the interface starts with "/", so it is resolved against the
            // host root of this base URL.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(com.priradex.eilo.BuildConfig.DIRECTIONS_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(rxAdapter)
                    .build();

            return retrofit.create(GoogleMapsDirectionsService.class);
        }
    }
}
