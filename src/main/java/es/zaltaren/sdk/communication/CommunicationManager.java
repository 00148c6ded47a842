package es.zaltaren.sdk.communication;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import es.zaltaren.sdk.error.CommonErrorConstant;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.BuildingInfo;
import es.zaltaren.sdk.model.cartography.CalibrationArea;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.PoiCategory;
import es.zaltaren.sdk.model.geofencing.EventOccurrence;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.v1.ZaltarenEvent;

import java.util.Collection;
import java.util.Map;

/**
 * @exclude.
 */
public interface CommunicationManager {

    /**
     * Keys used to attach the method and URL to an error.
     */
    interface PropertyKey extends CommonErrorConstant.PropertyKey {
      String METHOD = "METHOD";
      String URL = "URL";
    }

    interface Code extends CommonErrorConstant.Code {
      /**
       * 402 here is the SDK code for a failed HTTP request, not the HTTP status.
       */
      int HTTP_REQUEST_FAILED = 402;
      /**
       * The four-digit codes are SDK error codes; the entries below mirror HTTP status values.
       */
      int INVALID_REQUEST_PARAMETERS = 4011;
      int MALFORMED_JSON = 4012;
      int FILE_NOT_SAVED = 4021;

      // HTTP Codes
      int HTTP_BAD_REQUEST = 400;
      int HTTP_UNAUTHORIZED = 401;
      int HTTP_NOT_FOUND = 404;
      int HTTP_SERVER_ERROR = 500;
    }

    /**
     * Get the HTTP request executor to perform low level HTTP requests.
     *
     * @return a HTTP request executor
     */
    @NonNull
    HttpRequestExecutor getHttpRequestExecutor();

    /**
     * Perform logout operation.
     *
     * @param cb callback
     * @return boolean operation status
     */
    boolean logout(Handler<Object> cb);

    /**
     * Validates user credentials.
     *
     * @param callback callback
     * @return boolean operation status
     */
    boolean validateUserCredentials(@NonNull Handler<Object> callback);

    /**
     * Fetch buildings from remote server.
     *
     * @param requestOption requestOption
     * @param handler       handler
     * @return boolean operation status
     */
    boolean fetchBuildings(Map<String, Object> requestOption,
                           @NonNull Handler<Collection<Building>> handler);

    /**
     * Fetch buildings from remote server.
     *
     * @param handler handler
     * @return boolean operation status
     */
    boolean fetchBuildings(@NonNull Handler<Collection<Building>> handler);

    /**
     * Fetch building information from remote server.
     *
     * @param building      building information
     * @param requestOption requestOption
     * @param handler       handler
     * @return boolean operation status
     */
    boolean fetchBuildingInfo(@NonNull Building building,
                              Map<String, Object> requestOption, @NonNull Handler<BuildingInfo> handler);

    /**
     * Fetch building information from remote server.
     *
     * @param building building information
     * @param handler  handler
     * @return boolean operation status
     */
    boolean fetchBuildingInfo(Building building, @NonNull Handler<BuildingInfo> handler);

    /**
     * Fetch a floor map from remote server.
     *
     * @param floor          floor
     * @param requestOptions requestOptions
     * @param handler        handler
     * @return boolean operation status
     */
    boolean fetchMapFromFloor(@NonNull Floor floor, Map<String, Object> requestOptions,
                              @NonNull Handler<Bitmap> handler);

    /**
     * Fetch a floor map from remote server.
     *
     * @param floor   floor
     * @param handler handler
     * @return boolean operation status
     */
    boolean fetchMapFromFloor(@NonNull Floor floor, @NonNull Handler<Bitmap> handler);

    /**
     * Fetch a POI Category icon normal from remote server.
     *
     * @param poiCategory    poiCategory
     * @param requestOptions requestOptions
     * @param handler        handler
     * @return boolean operation status
     */
    boolean fetchPoiCategoryIconNormal(@NonNull PoiCategory poiCategory,
                                       Map<String, Object> requestOptions, @NonNull Handler<Bitmap> handler);

    /**
     * Fetch a POI Category icon normal from remote server.
     *
     * @param poiCategory poiCategory
     * @param handler     handler
     * @return boolean operation status
     */
    boolean fetchPoiCategoryIconNormal(@NonNull PoiCategory poiCategory,
                                       @NonNull Handler<Bitmap> handler);

    /**
     * Fetch a POI Category icon selected from remote server.
     *
     * @param poiCategory    poiCategory
     * @param requestOptions requestOptions
     * @param handler        handler
     * @return boolean operation status
     */
    boolean fetchPoiCategoryIconSelected(@NonNull PoiCategory poiCategory,
                                         Map<String, Object> requestOptions, @NonNull Handler<Bitmap> handler);

    /**
     * Fetch a POI Category icon selected from remote server.
     *
     * @param poiCategory poiCategory
     * @param handler     handler
     * @return boolean operation status
     */
    boolean fetchPoiCategoryIconSelected(@NonNull PoiCategory poiCategory,
                                         @NonNull Handler<Bitmap> handler);

    /**
     * Fetch Indoor POIs from a building from remote server.
     *
     * @param building       building
     * @param requestOptions requestOptions
     * @param handler        handler
     * @return boolean operation status
     */
    boolean fetchIndoorPOIsFromBuilding(@NonNull Building building,
                                        Map<String, Object> requestOptions,
                                        @NonNull Handler<Collection<Poi>> handler);

    /**
     * Fetch Indoor POIs from a building from remote server.
     *
     * @param building building
     * @param handler  handler
     * @return boolean operation status
     */
    boolean fetchIndoorPOIsFromBuilding(@NonNull Building building,
                                        @NonNull Handler<Collection<Poi>> handler);

    /**
     * Fetch Outdoor POIs from a building from remote server.
     *
     * @param building       building
     * @param requestOptions requestOptions
     * @param handler        handler
     * @return boolean operation status
     */
    boolean fetchOutdoorPOIsFromBuilding(@NonNull Building building,
                                         Map<String, Object> requestOptions,
                                         @NonNull Handler<Collection<Poi>> handler);

    /**
     * Fetch Outdoor POIs from a building from remote server.
     *
     * @param building building
     * @param handler  handler
     * @return boolean operation status
     */
    boolean fetchOutdoorPOIsFromBuilding(@NonNull Building building,
                                         @NonNull Handler<Collection<Poi>> handler);

    /**
     * Fetch floors of a building from remote server.
     *
     * @param building       building
     * @param requestOptions requestOptions
     * @param handler        handler
     * @return boolean operation status
     */
    boolean fetchFloorsFromBuilding(@NonNull Building building, Map<String, Object> requestOptions,
                                    @NonNull Handler<Collection<Floor>> handler);


    /**
     * Fetch floors of a building from remote server.
     *
     * @param building building
     * @param handler  handler
     * @return boolean operation status
     */
    boolean fetchFloorsFromBuilding(@NonNull Building building,
                                    @NonNull Handler<Collection<Floor>> handler);


    /**
     * Fetch events from a building from remote server.
     *
     * @param building       building
     * @param requestOptions requestOptions
     * @param handler        handler
     * @return boolean operation status
     */
    boolean fetchEventsFromBuilding(@NonNull Building building, Map<String, Object> requestOptions,
                                    @NonNull Handler<Collection<ZaltarenEvent>> handler);

    /**
     * Fetch events from a building from remote server.
     *
     * @param building building
     * @param handler  handler
     * @return boolean operation status
     */
    boolean fetchEventsFromBuilding(@NonNull Building building,
                                    @NonNull Handler<Collection<ZaltarenEvent>> handler);


    /**
     * Fetch POI Categories from server.
     *
     * @param requestOptions requestOptions
     * @param handler        handler
     * @return boolean operation status
     */
    boolean fetchPoiCategories(Map<String, Object> requestOptions,
                               @NonNull Handler<Collection<PoiCategory>> handler);

    /**
     * Fetch POI Categories from server.
     *
     * @param handler handler
     * @return boolean operation status
     */
    boolean fetchPoiCategories(@NonNull Handler<Collection<PoiCategory>> handler);


    /**
     * Notifies the server that a event seen action was triggered.
     *
     * @param event   event
     * @param handler handler
     * @return boolean operation status
     */
    boolean eventSeen(@NonNull ZaltarenEvent event,
                      @NonNull Handler<EventOccurrence> handler);

    /**
     * Notifies the server that a event seen action was triggered.
     *
     * @param event         event
     * @param requestParams the request params specific for this event.
     * @param handler       handler
     * @return boolean operation status
     */
    boolean eventSeen(@NonNull ZaltarenEvent event, Map<String, Object> requestParams,
                      @NonNull Handler<EventOccurrence> handler);

    /**
     * Notifies the server that a event clicked action was triggered.
     *
     * @param eventOccurrence eventOccurrence
     * @param handler         handler
     * @return boolean operation status
     */
    boolean eventClicked(@NonNull EventOccurrence eventOccurrence,
                         @NonNull Handler<EventOccurrence> handler);

    /**
     * Notifies the server that a event clicked action was triggered.
     *
     * @param eventOccurrence eventOccurrence
     * @param requestParams   the request params specific for this event.
     * @param handler         handler
     * @return boolean operation status
     */
    boolean eventClicked(@NonNull EventOccurrence eventOccurrence, Map<String, Object> requestParams,
                         @NonNull Handler<EventOccurrence> handler);

    /**
     * Notifies the server that a event conversion action was triggered.
     *
     * @param eventOccurrence eventOccurrence
     * @param handler         handler
     * @return boolean operation status
     */
    boolean eventConverted(@NonNull EventOccurrence eventOccurrence,
                           @NonNull Handler<EventOccurrence> handler);

    /**
     * Notifies the server that a event conversion action was triggered.
     *
     * @param eventOccurrence eventOccurrence
     * @param requestParams   the request params specific for this event.
     * @param handler         handler
     * @return boolean operation status
     */
    boolean eventConverted(@NonNull EventOccurrence eventOccurrence, Map<String, Object> requestParams,
                           @NonNull Handler<EventOccurrence> handler);


    /**
     * Fetch calibrated area from a floor.
     *
     * @param building building
     * @param floor    floor
     * @param handler  handler
     * @return boolean operation status
     */
    boolean fetchCalibratedArea(@NonNull Building building, @NonNull Floor floor,
                                @NonNull Handler<Collection<CalibrationArea>> handler);

    /**
     * Invalidate http cache.
     */
    void invalidateCache();
}
