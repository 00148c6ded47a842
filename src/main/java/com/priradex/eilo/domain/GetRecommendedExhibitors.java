/*
 * Builds one recommender-service request for a page of exhibitor recommendations, turning the
 * constructor's page number and tag lists into the values the service call takes. The request is
 * only made when buildObservable runs, and some HTTP 417 failures cause it to be resubscribed.
 */
package com.priradex.eilo.domain;

import com.priradex.eilo.data.model.SrecRecommendation;
import com.priradex.eilo.data.remote.SrecRecommenderService;
import com.priradex.eilo.util.ZaltarenSdkHandler;
import com.priradex.eilo.util.StringUtils;

import java.util.List;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;

/**
 * Returns a list of recommended exhibitors based on selected tags.
 */
public class GetRecommendedExhibitors extends UseCase<List<SrecRecommendation>> {

    private int numRecommenders;
    private int lastRecommenders;
    /**
     * Each instance creates its own service client when it is constructed.
     */
    private final SrecRecommenderService service = SrecRecommenderService.Creator.newInstance();
    private String listSector;
    private String listInterest;
    private String customId;

    public GetRecommendedExhibitors(String deviceId, int pageSize, int page,
                                    List<String> sectors, List<String> interests) {
        this.customId = deviceId;
        this.numRecommenders = pageSize;
        // The page number becomes an item offset: page 2 with pageSize 10 gives 20, so page 0
        // starts at the first item.
        this.lastRecommenders = page * pageSize;
        // A null or empty tag list becomes null rather than a joined string.
        this.listSector = sectors == null || sectors.isEmpty() ? null : StringUtils.listToStringWithoutSpaces(sectors);
        this.listInterest = interests == null || interests.isEmpty() ?
            null : StringUtils.listToStringWithoutSpaces(interests);
    }

    @Override
    protected Observable<List<SrecRecommendation>> buildObservable() {
        // Any error other than a 417 HttpException, or one that reaches the count limit, goes
        // straight to the subscriber.
        return service.getRecommendations("", "", 1,
                customId, ZaltarenSdkHandler.getFilterLanguage(), numRecommenders, lastRecommenders,
                listSector, listInterest).retry((count, throwable) -> {
                    // Retry up to 5 times on HTTP 417 responses
                    return count < 5
                        && throwable instanceof HttpException
                        && ((HttpException) throwable).code() == 417;
                });
    }
}
