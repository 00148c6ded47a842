/*
 * Reads a building's location model description into BuildingInfo2. The top level gives the id and
 * server URL, and an optional nested "calibration_model" object supplies calibration id, update
 * date and download URL. A shared instance of the deserializer is exposed for callers.
 */
package es.zaltaren.sdk.communication.parsing.cartography;

import static es.zaltaren.sdk.communication.parsing.JsonFields.getStringOrDefault;

import es.zaltaren.sdk.communication.parsing.DateFormats;
import es.zaltaren.sdk.communication.parsing.JsonParser;
import es.zaltaren.sdk.communication.parsing.UrlParsers;
import es.zaltaren.sdk.model.location.building.BuildingInfo2;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationModelParser {

    private static final String logTag = LocationModelParser.class.getSimpleName();

    private static final UrlParsers.UrlParser urlConverter = new UrlParsers.UrlParser();
    private static final DateFormats.DateParser dateConverter = new DateFormats.DateParser();

    public static final class LocationModelDeserializer implements JsonParser {

        public static final LocationModelDeserializer instance = new LocationModelDeserializer();

        @Override
        public final Object parse(String payload) throws JSONException {
            // Null or "" yields null without parsing.
            if (payload == null || payload.isEmpty()) {
                return null;
            }

            JSONObject json = new JSONObject(payload);
            BuildingInfo2.BuildingInfo2Builder builder = new BuildingInfo2.BuildingInfo2Builder();
            builder.identifier = getStringOrDefault(json, "id", null);
            // The server URL string, or the null default when absent, goes straight to the URL
            // converter.
            builder.serverUrl = urlConverter.parseUrl(getStringOrDefault(json, "server_url", null));

            JSONObject calibrationModel = json.optJSONObject("calibration_model");
            // Without a calibration_model object the three calibration fields are left unset, so
            // the builder receives only id and server URL.
            if (calibrationModel != null) {
                builder.calibrationId = getStringOrDefault(calibrationModel, "id", null);
                builder.updatedAt =
                        dateConverter.parseDate(getStringOrDefault(calibrationModel, "updated_at", null));
                // The map URL is taken from the model's "download" field.
                builder.mapUrl = urlConverter.parseUrl(getStringOrDefault(calibrationModel, "download",
                        null));
            }

            return builder.create();
        }
    }
}
