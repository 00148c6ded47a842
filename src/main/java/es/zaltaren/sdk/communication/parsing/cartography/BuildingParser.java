/*
 * Builds a BuildingData from one building JSON object. Flat string fields are copied straight into
 * the builder, while nested values (URLs, dimensions, location, dates, custom fields) are passed
 * as raw strings to the converter objects held in the static fields. Custom fields are parsed
 * first and then extended with an optional id from a nested object, and only then is the builder
 * finished.
 */
package es.zaltaren.sdk.communication.parsing.cartography;

import static es.zaltaren.sdk.communication.parsing.JsonFields.getStringOrDefault;
import static es.zaltaren.sdk.communication.parsing.JsonFields.getStringOrEmpty;

import android.support.annotation.Nullable;

import es.zaltaren.sdk.communication.parsing.CustomFieldsParsers;
import es.zaltaren.sdk.communication.parsing.DateFormats;
import es.zaltaren.sdk.communication.parsing.JsonParser;
import es.zaltaren.sdk.communication.parsing.UrlParsers;
import es.zaltaren.sdk.communication.parsers.geometry.CoordinateParsers;
import es.zaltaren.sdk.communication.parsers.geometry.DimensionsParsers;
import es.zaltaren.sdk.model.cartography.data.BuildingData;
import es.zaltaren.sdk.model.location.Angle;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class BuildingParser {

    private static DateFormats.DateWithEpochParser dateConverter =
        new DateFormats.DateWithEpochParser();
    private static UrlParsers.UrlParser urlConverter = new UrlParsers.UrlParser();
    private static CustomFieldsParsers.CustomFieldsParser customFieldsParser = new CustomFieldsParsers.CustomFieldsParser();
    private static DimensionsParsers.DimensionsParser dimensionsConverter = new DimensionsParsers.DimensionsParser();
    private static CoordinateParsers.CoordinateParser locationConverter = new CoordinateParsers.CoordinateParser();

    public static final class BuildingDeserializer implements JsonParser {

        @Nullable public static BuildingData parseBuilding(@Nullable String payload)
            throws JSONException {

            // Only null or "" return null; whitespace-only text reaches the JSONObject constructor
            // and fails there with a JSONException.
            if (payload == null || payload.isEmpty()) {
                return null;
            }

            JSONObject json = new JSONObject(payload);
            BuildingData.BuildingDataBuilder builder = new BuildingData.BuildingDataBuilder();

            // The flag is true only for a non-empty server_url; a missing key and "" both end up
            // as the "" default and give false.
            builder.hasServerUrl = !getStringOrDefault(json, "server_url", "").isEmpty();

            // Each nested value is handed on as its raw string, so a missing key passes null to
            // its converter; rotation is read as radians and defaults to 0.0, e.g. an absent
            // rotation gives an angle of 0.
            builder.withIdentifier(getStringOrDefault(json, "id", null))
                   .withUserIdentifier(getStringOrDefault(json, "user_id", null))
                   .withName(getStringOrDefault(json, "name", null))
                   .withAddress(getStringOrDefault(json, "description", null))
                   .withPictureUrl(UrlParsers.UrlParser.parseUrl(getStringOrDefault(json, "picture_url", null)))
                   .withPictureThumbUrl(UrlParsers.UrlParser.parseUrl(getStringOrDefault(json, "picture_thumb_url", null)))
                   .withRotation(Angle.fromRadians(json.optDouble("rotation", 0.0D)))
                   .withInfoHtml(getStringOrDefault(json, "info", null))
                   .withDimensions(dimensionsConverter.parseDimensions(getStringOrDefault(json,
                       "dimensions",
                       null)))
                   .withCenter(locationConverter.parseCoordinate(getStringOrDefault(json, "location", null)))
                   .withUpdatedAt(dateConverter.parseDate(getStringOrDefault(json, "updated_at", null)))
                   .withCreatedAt(dateConverter.parseDate(getStringOrDefault(json, "created_at", null)));

            // The map returned here is written to below, so it must accept put calls.
            Map<String, String> customFields = customFieldsParser.parseCustomFields(getStringOrEmpty(json, "custom_fields"));

            // Optional customer-specific properties
            if(!json.isNull("sergas_properties")) {
                // isNull is false only when the key exists with a non-null value; getJSONObject
                // then throws JSONException if that value is not an object, failing the whole
                // building.
                JSONObject sergasJson = json.getJSONObject("sergas_properties");
                if(!sergasJson.isNull("custom_id")) {
                    String customId = sergasJson.getString("custom_id");
                    // The id is merged into the same map under "custom_id", overwriting any custom
                    // field already stored under that key.
                    customFields.put("custom_id", customId);
                }
            }

            builder.withCustomFields(customFields);

            return builder.create();
        }

        @Nullable @Override public final Object parse(@Nullable String payload)
            throws JSONException {
            return parseBuilding(payload);
        }
    }
}
