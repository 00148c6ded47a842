/*
 * Converts outdoor POI JSON into Poi objects. The nested "location" object is re-serialized for
 * the coordinate parser, the category is built from its id alone, and custom fields are extended
 * with the type id and name from an optional "type" object. Unlike the indoor POI parser, the
 * Point here carries no floor and no cartesian position.
 */
package es.zaltaren.sdk.communication.parsing.cartography;

import static es.zaltaren.sdk.communication.parsing.JsonFields.getStringOrDefault;

import android.support.annotation.Nullable;

import es.zaltaren.sdk.communication.parsing.CustomFieldsParsers;
import es.zaltaren.sdk.communication.parsing.JsonParser;
import es.zaltaren.sdk.communication.parsers.geometry.CoordinateParsers;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.PoiCategory;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.v1.ZaltarenOutdoorPOI;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class OutdoorPoiParser extends ZaltarenOutdoorPOI {

    private static final CoordinateParsers.CoordinateParser pointConverter = new CoordinateParsers.CoordinateParser();
    private static CustomFieldsParsers.CustomFieldsParser customFieldsParser = new CustomFieldsParsers.CustomFieldsParser();

    public static final class OutdoorPoiDeserializer implements JsonParser {

        @Nullable @Override public final Object parse(@Nullable String payload) throws JSONException {

            if (payload == null || payload.isEmpty()) {
                return null;
            }

            JSONObject json = new JSONObject(payload);
            // optJSONObject yields null when "location" is absent or not an object, and that null
            // goes to the coordinate parser instead of a string.
            JSONObject locationObject = json.optJSONObject("location");

            Point point = new Point(
                    getStringOrDefault(json, "project_id", null),
                    pointConverter.parseCoordinate(locationObject == null ? null : locationObject.toString())
            );

            Poi.Builder builder = new Poi.Builder(point)
                    .identifier(getStringOrDefault(json, "id", null))
                    .name(getStringOrDefault(json, "name", null))
                    .infoHtml(getStringOrDefault(json, "info", null));
            // Only the category id is set here; no other category field is filled in.
            builder.category(new PoiCategory.Builder()
                    .identifier(getStringOrDefault(json, "category_id", null))
                    .build());

            Map<String, String> fields = customFieldsParser.parseCustomFields(getStringOrDefault(json, "custom_fields", null));

            // getJSONObject throws JSONException if "type" is present but not an object, failing
            // the whole POI.
            if(!json.isNull("type")) {
                JSONObject typeJson = json.getJSONObject("type");
                // -1 marks a missing or non-numeric id, which is then not stored; an id of 7 is
                // stored as "7", while an id of -1 is treated like no id.
                int typeId = typeJson.optInt("id",-1);
                if ( typeId != -1 ) {
                    fields.put("type_id",String.valueOf(typeId));
                }
                String typeName = getStringOrDefault(typeJson, "name", null);
                if(typeName != null) {
                    fields.put("type_name",typeName);
                }
            }

            builder.customFields(fields);
            return builder.build();
        }
    }
}
