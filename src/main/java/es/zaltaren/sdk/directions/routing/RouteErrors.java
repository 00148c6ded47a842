/*
 * Builds the route-domain errors that the directions flow hands to callbacks: one for a search
 * that found no path, one wrapping a failed building fetch.
 */
package es.zaltaren.sdk.directions.routing;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.error.impl.BaseError;
import es.zaltaren.sdk.directions.DirectionsManager;

public class RouteErrors {

    private static final String TAG = RouteErrors.class.getSimpleName();

    public static BaseError noRouteError() {
        BaseError.ErrorBuilder builder = new BaseError.ErrorBuilder();
        builder.code = DirectionsManager.Code.ROUTE_NOT_FOUND;
        builder.message = "There is no route that satisfies the provided restrictions";
        builder.domain = Error.Domain.ROUTE;
        return builder.build();
    }

    /**
     * Keeps the underlying failure reachable by attaching it under the "INTERNAL_ERROR" key, while
     * the code marks it as a building request failure.
     */
    public static BaseError buildingInfoError(Error error) {
        BaseError.ErrorBuilder builder = new BaseError.ErrorBuilder();
        builder.code = DirectionsManager.Code.BUILDING_REQUEST_FAILED;
        builder.message = "Building information couldn't be obtained.";
        builder.domain = Error.Domain.ROUTE;
        return builder
                .withParcelable("INTERNAL_ERROR", error)
                .build();
    }

}
