/*
 * Parses floor JSON into Floor objects, singly or as a list through a JsonListParser wrapping the
 * single-floor deserializer; the static date and URL converters are shared by every call. Map
 * details come from an optional nested "maps" object.
 */
package es.zaltaren.sdk.communication.parsing.cartography;

import static es.zaltaren.sdk.communication.parsing.JsonFields.getStringOrDefault;
import static es.zaltaren.sdk.communication.parsing.JsonFields.getStringOrEmpty;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import es.zaltaren.sdk.communication.parsing.DateFormats;
import es.zaltaren.sdk.communication.parsing.JsonListParser;
import es.zaltaren.sdk.communication.parsing.JsonParser;
import es.zaltaren.sdk.communication.parsing.UrlParsers;
import es.zaltaren.sdk.model.cartography.Floor;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class FloorParser {

    private static final DateFormats.DateParser dateConverter = new DateFormats.DateParser();
    private static final UrlParsers.UrlParser urlConverter = new UrlParsers.UrlParser();

    public static final class FloorListDeserializer implements JsonParser {
        @NonNull public static List<Floor> parseFloorList(String payload)
                throws JSONException {
            // A new list parser around a fresh FloorDeserializer is created on each call.
            return new JsonListParser<>(new FloorDeserializer()).parseList(payload);
        }

        @NonNull @Override public final Object parse(String payload)
                throws JSONException {
            return parseFloorList(payload);
        }
    }

    public static final class FloorDeserializer implements JsonParser {

        @Nullable @Override public final Object parse(@Nullable String payload)
                throws JSONException {

            // Null or "" returns null rather than a floor.
            if (payload == null || payload.isEmpty()) {
                return null;
            }

            JSONObject json = new JSONObject(payload);
            Floor.Builder builder = new Floor.Builder();
            // optInt and optDouble use org.json defaults: a missing "level" becomes 0 and a
            // missing "level_height" becomes NaN, so an absent height is not 0.
            builder.identifier(getStringOrDefault(json, "id", null))
                    .buildingIdentifier(getStringOrDefault(json, "project_id", null))
                    .level(json.optInt("level"))
                    .altitude(json.optDouble("level_height"))
                    .updatedAt(dateConverter.parseDate(getStringOrDefault(json, "updated_at", null)))
                    .createdAt(dateConverter.parseDate(getStringOrDefault(json, "created_at", null)));

            // optJSONObject returns null when "maps" is absent or not an object; then neither map
            // URL nor scale is set on the builder.
            JSONObject mapsObject = json.optJSONObject("maps");
            if (mapsObject != null) {
                builder.mapUrl(urlConverter.parseUrl(getStringOrEmpty(mapsObject, "map_url")));
                // With "maps" present but no numeric scale, scale is 0.0, e.g. {"maps":{}} gives
                // scale 0.0.
                builder.scale(mapsObject.optDouble("scale", 0.0));
            }
            return builder.build();
        }
    }
}
