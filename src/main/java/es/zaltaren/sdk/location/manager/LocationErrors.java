/*
 * Factory methods that each build a BaseError in the LOCATION domain with a fixed code and
 * message, so location failures are reported in one shape. Most of them go through createError,
 * while downloadError fills its own builder so it can attach the underlying network error.
 * Implementing the Code and PropertyKey interfaces makes their constants usable here without
 * qualification.
 */
package es.zaltaren.sdk.location.manager;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.error.impl.BaseError;
import es.zaltaren.sdk.location.LocationManager;

public final class LocationErrors implements LocationManager.Code, LocationManager.PropertyKey {

    public static BaseError alreadyRunning() {
        return createError(LocationManager.Code.SERVICE_ALREADY_RUNNING, "The Positioning Service is already running, please stop it first");
    }

    /**
     * Fills a fresh builder with the location domain, the given code and the message, then builds
     * it.
     */
    private static BaseError createError(int code, String message) {
        BaseError.ErrorBuilder builder = new BaseError.ErrorBuilder();
        builder.domain = Error.Domain.LOCATION;
        builder.code = code;
        builder.message = message;
        return builder.build();
    }

    public static BaseError downloadError(Error networkError) {
        BaseError.ErrorBuilder builder = new BaseError.ErrorBuilder();
        builder.domain = Error.Domain.LOCATION;
        builder.code = LocationManager.Code.BUILDING_MODEL_DOWNLOAD_ERROR;
        builder.message = "Error downloading building model";
        // The cause is attached as a parcelable extra under EXTRA_NETWORK_ERROR, so a receiver can
        // inspect the original network failure.
        return builder.withParcelable("EXTRA_NETWORK_ERROR", networkError).build();
    }

    public static BaseError permissionsRequired() {
        return createError(LocationManager.Code.MISSING_LOCATION_PERMISSION, "ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION are required to scan Bluetooth and Wifi");
    }

    /**
     * Shares MISSING_LOCATION_PERMISSION with permissionsRequired; only the message tells the two
     * cases apart.
     */
    public static BaseError gpsPermissionRequired() {
        return createError(LocationManager.Code.MISSING_LOCATION_PERMISSION, "ACCESS_FINE_LOCATION is required to use GPS in global positioning mode");
    }

    public static BaseError locationDisabled() {
        return createError(LocationManager.Code.LOCATION_DISABLED, "Location must be enabled to scan Bluetooth and Wi-FI");
    }

    public static BaseError buildingNotCalibrated() {
        return createError(LocationManager.Code.BUILDING_NOT_CALIBRATED, "The building is not calibrated");
    }

    public static BaseError buildingModelError() {
        return createError(LocationManager.Code.BUILDING_MODEL_PROCESSING_ERROR, "Error processing building model");
    }

    public static BaseError buildingNotFound() {
        return createError(LocationManager.Code.BUILDING_NOT_FOUND, "The building is not found");
    }

    public static Error noBuildings() {
        // Declared to return Error rather than BaseError, unlike the other factories.
        return createError(LocationManager.Code.USER_WITHOUT_BUILDINGS, "The user doesn't have buildings");
    }

}
