/*
 * Builds and starts the SDK's network requests on one shared ZaltarenHttpClient session. Floor
 * maps and POI category icons go through ResourceLoader with a BitmapDecoder and a cache file
 * path. Building data goes through CachedFetcher with a StringDecoder and a JSON deserializer.
 * Uploads build a JSON body and send it through TextRequest or BinaryRequest. Results, and errors
 * raised while building a body, reach the caller through a Handler; a boolean return only tells
 * whether a request was started. The credential methods change session.credentials while holding
 * this object's lock, and login and storeCredentials also initialise CacheManager for the given
 * username.
 */
package es.zaltaren.sdk.communication.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.communication.HttpRequestExecutor;
import es.zaltaren.sdk.communication.cache.BuildingPaths;
import es.zaltaren.sdk.communication.cache.CacheManager;
import es.zaltaren.sdk.communication.cache.store.Cache;
import es.zaltaren.sdk.communication.errors.ErrorFactory;
import es.zaltaren.sdk.communication.http.DashboardConfig;
import es.zaltaren.sdk.communication.http.ZaltarenHttpClient;
import es.zaltaren.sdk.communication.parsing.DateFormats;
import es.zaltaren.sdk.communication.parsing.EventOccurrenceModel;
import es.zaltaren.sdk.communication.parsing.JsonListParser;
import es.zaltaren.sdk.communication.parsing.JsonRequests;
import es.zaltaren.sdk.communication.parsing.LoginCredentials;
import es.zaltaren.sdk.communication.parsing.cartography.BuildingParser;
import es.zaltaren.sdk.communication.parsing.cartography.CartographyParser;
import es.zaltaren.sdk.communication.parsing.cartography.LocationModelParser;
import es.zaltaren.sdk.communication.streams.BitmapDecoder;
import es.zaltaren.sdk.communication.streams.StringDecoder;
import es.zaltaren.sdk.location.manager.LocatedPosition;
import es.zaltaren.sdk.model.URL;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.PoiCategory;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.data.BuildingInfoData;
import es.zaltaren.sdk.model.geofencing.EventOccurrence;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.location.building.BuildingInfo2;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.utils.helpers.SettingsMap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the session credentials and builds the requests of the SDK: cartography and icon
 * downloads, event occurrences and position uploads.
 */

public class CommunicationClient {
    private static final String TAG = CommunicationClient.class.getSimpleName();

    /**
     * Holds the application context set by the constructor; every loader and request in this class
     * receives it.
     */
    public Context context;
    /**
     * Shared HTTP client that carries the credentials, the token and the SSL flag; every request
     * here and every credential method reads or changes it.
     */
    public ZaltarenHttpClient session;
    public final HttpRequestExecutor executor;


    public CommunicationClient(@NonNull Context context, @NonNull ZaltarenHttpClient session,
            @NonNull HttpRequestExecutor executor) {
        // The application context outlives any single Activity or Service, so holding it does not
        // keep a screen alive.
        this.context = context.getApplicationContext();
        this.session = session;
        this.executor = executor;
    }

    /**
     * Downloads the floor's map image and decodes it to a Bitmap. The cache is chosen per building
     * and the file is named by the URL's last path term, so maps of different buildings that share
     * a file name are kept apart.
     */
    public final void loadFloorMap(Floor floor, SettingsMap opts, Handler<? super Bitmap> handler) {
        String buildingId = floor.getBuildingIdentifier();
        URL mapUrl = floor.getMapUrl();
        new ResourceLoader<Bitmap>(session,
                mapUrl.getValue(), mapUrl.getLastTerm(),
                CacheManager.getBuildingImages(buildingId), new BitmapDecoder())
                .load(context, opts, handler);
    }

    public final void loadPoiCategoryIcon(PoiCategory poiCategory, SettingsMap opts,
            Handler<? super Bitmap> handler) {
        final String iconUrl = poiCategory.getUnselectedIconUrl().getValue();
        // Relative path in the shared image cache, for example category 12 with an icon URL ending
        // in pin.png gives poi_category/normal/12_pin.png.
        final String relativeIconPath = String.format(
                "%s/%s/%s_%s", "poi_category", "normal",
                poiCategory.getIdentifier(),
                poiCategory.getUnselectedIconUrl().getLastTerm());

        final Cache imageCache = CacheManager.getImageCache();

        new ResourceLoader<>(this.session,
                iconUrl, relativeIconPath,
                imageCache, new BitmapDecoder()).load(context, opts, handler);
    }

    /**
     * Requests the projects endpoint with no URL arguments and uses buildings.json as its file
     * name in the data cache; StringDecoder turns the response into text and JsonListParser
     * applies the building deserializer to each element of the list.
     */
    public final void fetchBuildings(final SettingsMap opts, Handler<? super List<Building>> handler) {
        new CachedFetcher<List<Building>>(
                session, DashboardConfig.projects,
                "buildings.json",
                CacheManager.getDataCache(),
                new StringDecoder(),
                new JsonListParser<Building>(
                        new BuildingParser.BuildingDeserializer()
                )
        ).load(context, null, opts, handler);
    }

    /**
     * The building identifier is both the URL argument of projectById and the input of
     * BuildingPaths.buildPath, so each building's building_info.json gets its own cache path;
     * fetchBuildingDetails uses the same endpoint and path but parses the response with the
     * cartography deserializer.
     */
    public final void fetchBuildingInfo(String buildingIdentifier, final SettingsMap opts,
            Handler<? super BuildingInfo2> handler) {
        String routePath = BuildingPaths.buildPath(buildingIdentifier, "building_info.json");
        new CachedFetcher<>(session, DashboardConfig.projectById,
                routePath, CacheManager.getDataCache(), new StringDecoder(),
                LocationModelParser.LocationModelDeserializer.instance)
                .load(
                        context,
                        new String[]{buildingIdentifier}, opts, handler
                );
    }

    /**
     * Replaces the basic credentials only when none exist or when the username or password
     * differs. A repeated identical login keeps the existing credentials object and any token it
     * holds, while new credentials always start with a null token.
     */
    public final synchronized void login(String username, String password) {

        if (session.credentials.basicCredentials == null) {
            session.credentials.setBasicCredentials(new LoginCredentials(username, password, null));
        } else {
            if (!session.credentials.basicCredentials.username.equals(username)
                    || !session.credentials.basicCredentials.password.equals(password)) {
                session.credentials.setBasicCredentials(new LoginCredentials(username, password, null));
            }
        }

        // Runs on every login, whether or not the credentials changed.
        CacheManager.init(context, username);
    }

    /**
     * Reports the flag set through setInvalidSslAllowed, not the state of the network.
     */
    public final synchronized boolean isInvalidSslAllowed() {
        return session.sslEnabled;
    }

    /**
     * Sends all files in one bulk-upload body built by JsonRequests, with floorId as the only URL
     * argument. If the body cannot be built, the handler gets an unreadable-JSON error and false
     * is returned; true only means the request was started.
     */
    public final boolean uploadFiles(int floorId, List<File> files, Handler<? super byte[]> handler) {
        TextRequest<byte[]> request =
                new TextRequest<>(session, DashboardConfig.floorCalibrationsBulkUpload);

        // Execute request
        try {
            String multipartInput = new JsonRequests.BulkUploadJson().buildBulkUploadJson(files);
            request.load(
                    context,
                    multipartInput,
                    new String[]{String.valueOf(floorId)},
                    null,
                    handler
            );
            return true;
        } catch (JSONException e) {
            handler.onFailure(ErrorFactory.unreadableJsonError(e));
            return false;
        }
    }

    /**
     * The body has the form
     * {"outdoor_position":{"device_id":…,"lat":…,"lng":…,"yaw":…,"building_ids":[source]}}, where
     * building_ids holds exactly one entry, the position's source.
     */
    public final boolean sendOutdoorPosition(LocatedPosition locatedPosition, Handler<Object> handler) {
        try {
            TextRequest<?> request =
                    new TextRequest<>(session, DashboardConfig.customerOutdoorPositions);
            JSONObject outdoorPositionObject = new JSONObject();
            JSONObject internalObject = new JSONObject();
            internalObject.put("device_id", ZaltarenSdk.getDeviceID());
            internalObject.put("lat", locatedPosition.location.getCoordinate().getLatitude());
            internalObject.put("lng", locatedPosition.location.getCoordinate().getLongitude());
            // The geographic bearing is used here, while sendIndoorLocations sends the cartesian
            // bearing as yaw.
            internalObject.put("yaw", locatedPosition.location.getBearing().degrees());
            List<String> listOfBuildingIdentifiers = new ArrayList<>();
            listOfBuildingIdentifiers.add(locatedPosition.source);

            internalObject.put("building_ids", new JSONArray(listOfBuildingIdentifiers));
            outdoorPositionObject.put("outdoor_position", internalObject);

            String body = outdoorPositionObject.toString();

            request.load(context, body, null, null, handler);
            return true;
        } catch (JSONException e) {
            handler.onFailure(ErrorFactory.unreadableJsonError(e));
            return false;
        }
    }

    /**
     * Only the encoded phone id goes in the body. The event id is the URL argument, and
     * EventOccurrenceParser turns the response back into an EventOccurrence for the handler.
     */
    public final boolean sendEventOccurrence(EventOccurrence eventOccurrence, SettingsMap settingsMap,
            Handler<? super EventOccurrence> handler) {
        try {
            JSONObject occurrence = new JSONObject();
            occurrence.put("encoded_macaddr", eventOccurrence.getPhoneId());
            JSONObject bodyObject = new JSONObject().put("occurrence", occurrence);
            String body = bodyObject.toString();

            new TextRequest<>(session, DashboardConfig.eventOccurrences,
                    new EventOccurrenceModel.EventOccurrenceParser()).load(context, body,
                    new String[]{
                            String.valueOf(eventOccurrence.getEventId())
                    }, settingsMap, handler);
            return true;

        } catch (JSONException e) {
            handler.onFailure(ErrorFactory.unreadableJsonError(e));
            return false;
        }
    }

    /**
     * Returns false without calling the handler when there are no basic credentials. Without a
     * token it asks the session for one and passes the handler on; with a token it reports success
     * at once and sends nothing.
     */
    public final synchronized boolean connect(Handler<Object> handler) {
        if (!session.credentials.hasBasicCredentials()) {
            return false;
        }
        if (session.credentials.basicCredentials.token == null) {
            // Clear current token before requesting a new one.
            session.credentials.setBasicToken(null);
            session.requestToken(true, handler);
        } else {
            // Token already found, it's properly configured in credentials.
            handler.onSuccess(null);
        }
        return true;
    }

    public final boolean sendIndoorLocations(List<Location> locationList, Handler<Object> handler) {
        // An empty list returns false and the handler is never called.
        if (locationList.isEmpty()) {
            return false;
        }
        try {
            TextRequest<?> request =
                    new TextRequest<>(session, DashboardConfig.realTimePositions);

            JSONObject jsonObjectLocation = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // All locations go in one request as one array under indoor_position; each entry
            // repeats the same device id next to its own time, position, bearing, building, level
            // and accuracy.
            for (Location location : locationList) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("timestamp", location.getTime());
                jsonObject.put("device_id", ZaltarenSdk.getDeviceID());
                jsonObject.put("x", location.getCartesianCoordinate().getX());
                jsonObject.put("y", location.getCartesianCoordinate().getY());
                jsonObject.put("lat", location.getCoordinate().getLatitude());
                jsonObject.put("lng", location.getCoordinate().getLongitude());
                // The cartesian bearing is sent as yaw, unlike the geographic bearing in
                // sendOutdoorPosition.
                jsonObject.put("yaw", location.getCartesianBearing().degrees());
                jsonObject.put("building_id", location.getBuildingIdentifier());
                jsonObject.put("level_id", location.getFloorIdentifier());
                jsonObject.put("accuracy", location.getAccuracy());
                jsonArray.put(jsonObject);
            }
            jsonObjectLocation.put("indoor_position", jsonArray);
            String body = jsonObjectLocation.toString();
            request.load(context, body, null, null, handler);
            return true;
        } catch (JSONException e) {
            handler.onFailure(ErrorFactory.unreadableJsonError(e));
            return false;
        }
    }


    /**
     * Writes the flag that isInvalidSslAllowed reads back; the return value is always true.
     */
    public final synchronized boolean setInvalidSslAllowed(boolean allowed) {
        session.setSslEnabled(allowed);
        return true;
    }

    /**
     * Basic credentials take priority over JWT credentials; the result is null when neither is
     * present.
     */
    @Nullable
    public final synchronized String getUsername() {
        String currentUsername = session.credentials.hasBasicCredentials()
                ? session.credentials.basicCredentials.username
                : session.credentials.hasJwtCredentials() ? session.credentials.jwtCredentials.username : null;
        return currentUsername;
    }

    /**
     * Downloads the selected icon, but the file name suffix is taken from the unselected icon URL.
     * Both variants of a category therefore share a name and differ only by folder, for example
     * poi_category/selected/12_pin.png beside poi_category/normal/12_pin.png.
     */
    public final void loadSelectedPoiCategoryIcon(PoiCategory poiCategory, SettingsMap opts,
            Handler<? super Bitmap> handler) {
        final String iconUrl = poiCategory.getSelectedIconUrl().getValue();
        final String relativeIconPath = String.format(
                "%s/%s/%s_%s", "poi_category", "selected",
                poiCategory.getIdentifier(),
                poiCategory.getUnselectedIconUrl().getLastTerm());

        final Cache imageCache = CacheManager.getImageCache();

        new ResourceLoader<>(this.session,
                iconUrl, relativeIconPath,
                imageCache, new BitmapDecoder()).load(context, opts, handler);
    }

    public final void fetchBuildingDetails(String identifier, SettingsMap opts,
            Handler<? super BuildingInfoData> handler) {
        // Same endpoint and cache path as fetchBuildingInfo; only the deserializer and the result
        // type differ.
        String routePath = BuildingPaths.buildPath(identifier, "building_info.json");
        new CachedFetcher<BuildingInfoData>(
                session,
                DashboardConfig.projectById,
                routePath,
                CacheManager.getDataCache(),
                new StringDecoder(),
                new CartographyParser.CartographyDeserializer()
        ).load(
                context,
                new String[]{identifier},
                opts,
                handler
        );
    }


    /**
     * The e-mail and API key replace the user and password credentials, and start without a token.
     */
    public final synchronized void storeCredentials(String username, String password) {
        session.credentials.setJwtCredentials(new LoginCredentials(username, password, null));
        // Initialises the cache for the username, as login does.
        CacheManager.init(context, username);
    }


    /**
     * Returns false without sending anything when there are no basic credentials or no token.
     * Otherwise it calls the sign-out endpoint and clears the token only when that call succeeds.
     * The wrapping handler accepts a null caller handler.
     */
    public final synchronized boolean logout(final Handler<Object> handler) {
        LoginCredentials loginCredentials = session.credentials.basicCredentials;
        if (loginCredentials == null || loginCredentials.token == null) {
            return false;
        }

        new CachedFetcher<Object>(
                session,
                DashboardConfig.signOut
        ).load(context, null, null, new Handler<Object>() {
            @Override
            public final void onSuccess(Object data) {
                // Only the token is dropped and the username and password stay, so a later connect
                // requests a fresh token.
                session.credentials.setBasicToken(null);
                if (handler != null) {
                    handler.onSuccess(null);
                }
            }

            @Override
            public final void onFailure(es.zaltaren.sdk.error.Error error) {
                if (handler != null) {
                    handler.onFailure(error);
                }
            }
        });
        return true;
    }

    @Deprecated
    public final synchronized void logoutWithoutCallback() {
        // The token is cleared right after the sign-out request starts, without waiting for its
        // result; when logout returns false, nothing is sent but the token is still set to null.
        logout(Handler.EMPTY_HANDLER);
        LoginCredentials loginCredentials = session.credentials.basicCredentials;
        session.credentials.setBasicToken(null);
    }

    /**
     * Unlike sendEventOccurrence, this uses BinaryRequest, puts the occurrence's own id rather
     * than the event id in the URL, and adds the click time formatted with
     * DateFormats.DateFormatter.
     */
    public final boolean sendEventClick(EventOccurrence eventOccurrence, SettingsMap settingsMap,
            Handler<EventOccurrence> handler) {
        try {
            JSONObject occurrence = new JSONObject();
            occurrence.put("encoded_macaddr", eventOccurrence.getPhoneId());
            occurrence.put("clicked_at",
                    DateFormats.DateFormatter.format(eventOccurrence.getWhenClicked()));
            JSONObject bodyObject = new JSONObject().put("occurrence", occurrence);
            String body = bodyObject.toString();

            new BinaryRequest<>(session,
                    DashboardConfig.occurrenceClick,
                    new EventOccurrenceModel.EventOccurrenceParser()
            ).load(context, body, new String[]{
                    String.valueOf(eventOccurrence.getId())
            }, settingsMap, handler);
            return true;
        } catch (JSONException e) {
            handler.onFailure(ErrorFactory.unreadableJsonError(e));
            return false;
        }
    }

    /**
     * Built like sendEventClick, but it sends conversion_at from the conversion time to the
     * occurrenceConversion endpoint.
     */
    public final boolean sendEventConversion(EventOccurrence eventOccurrence, SettingsMap settingsMap,
            Handler<EventOccurrence> handler) {
        try {
            JSONObject occurrence = new JSONObject();
            occurrence.put("encoded_macaddr", eventOccurrence.getPhoneId());
            occurrence.put("conversion_at",
                    DateFormats.DateFormatter.format(eventOccurrence.getWhenConverted()));
            JSONObject bodyObject = new JSONObject().put("occurrence", occurrence);
            String body = bodyObject.toString();

            new BinaryRequest<>(session,
                    DashboardConfig.occurrenceConversion,
                    new EventOccurrenceModel.EventOccurrenceParser()
            ).load(context, body, new String[]{
                    String.valueOf(eventOccurrence.getId())
            }, settingsMap, handler);
            return true;
        } catch (JSONException e) {
            handler.onFailure(ErrorFactory.unreadableJsonError(e));
            return false;
        }

    }
}
