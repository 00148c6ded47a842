package com.priradex.eilo.data.remote;

import com.priradex.eilo.data.model.SrecRecommendation;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Interface to satisfy the S-RECSolutions recommendation requirements
 */
public interface SrecRecommenderService {

    /**
     * Gets the recommendations provided by S-RECSolutions API
     *
     * @param apiKey The API key
     * @param userId An user id
     * @param idRequest The id request
     * @param geoCoordinates A list of coordinates in the form lat,long;lat,long
     * @param language The preferred language for the recommendations
     * @param numRecommendations The number of recommendations to be returned
     * @param lastRecommendations The age of the recommendations that will be returned [1..3] or 0 for all of them
     * @param offeredOptions A list of interest areas user can select
     * @param selectedOptions A list of selected interest areas
     * @return A list of recommendations
     */
    @GET("/v1/recommendations")
    Observable<List<SrecRecommendation>> getRecommendations(
            @Query("apiKey") String apiKey,
            @Query("userPwd") String userId,
            @Query("idRequest") int idRequest,
            @Query("customId") String geoCoordinates,
            @Query("lang") String language,
            @Query("numRecommendations") int numRecommendations,
            @Query("lastRecommendations") int lastRecommendations,
            @Query("listSector") String offeredOptions,
            @Query("listInterest") String selectedOptions
    );

    /**
     * Each call builds a separate Retrofit instance and service proxy; reuse the returned service
     * rather than calling this per request.
     */
    class Creator {
        public static SrecRecommenderService newInstance() {
            // The RxJava adapter is what allows getRecommendations to return an Observable of a
            // list.
            RxJavaCallAdapterFactory rxAdapter = RxJavaCallAdapterFactory.create();
            // The endpoint path begins with "/", so it resolves from the host root and ignores any
            // path on the base URL.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(com.priradex.eilo.BuildConfig.SREC_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(rxAdapter)
                    .build();

            return retrofit.create(SrecRecommenderService.class);
        }
    }
}
