/*
 * Converts indoor POI JSON into Poi objects. The nested "position" object feeds three things: the
 * floor id, a geographic coordinate and a cartesian coordinate, the latter two parsed from its
 * re-serialized text. Custom fields are then extended with values from optional
 * "sergas_properties" and "type" objects before the builder is finished.
 */
package es.zaltaren.sdk.communication.parsing.cartography;

import static es.zaltaren.sdk.communication.parsing.JsonFields.getStringOrDefault;

import android.support.annotation.Nullable;

import es.zaltaren.sdk.communication.parsing.CustomFieldsParsers;
import es.zaltaren.sdk.communication.parsing.JsonParser;
import es.zaltaren.sdk.communication.parsers.geometry.CartesianParsers;
import es.zaltaren.sdk.communication.parsers.geometry.CoordinateParsers;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.PoiCategory;
import es.zaltaren.sdk.model.cartography.Point;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class PoiParser {

    private static final CoordinateParsers.CoordinateParser coordinateParser = new CoordinateParsers.CoordinateParser();
    private static final CartesianParsers.CartesianParser cartesianParser = new CartesianParsers.CartesianParser();
    private static CustomFieldsParsers.CustomFieldsParser customFieldsParser = new CustomFieldsParsers.CustomFieldsParser();

    public static final class PoiDeserializer implements JsonParser {

        @Nullable @Override public final Object parse(@Nullable String payload)
                throws JSONException {

            if (payload == null || payload.isEmpty()) {
                return null;
            }

            JSONObject json = new JSONObject(payload);
            // An absent or non-object "position" gives null, in which case the floor id and both
            // coordinate parser inputs are all null.
            JSONObject positionObject = json.optJSONObject("position");

            Point point = new Point(
                    getStringOrDefault(json, "project_id", null),
                    positionObject == null ? null : getStringOrDefault(positionObject, "floor_id", null),
                    coordinateParser.parseCoordinate(positionObject == null ? null : positionObject.toString()),
                    cartesianParser.parseCartesian(positionObject == null ? null : positionObject.toString())
            );

            Poi.Builder builder = new Poi.Builder(point)
                    .identifier(getStringOrDefault(json, "id", null))
                    .name(getStringOrDefault(json, "name", null))
                    .infoHtml(getStringOrDefault(json, "info", null));
            // Only the category id is filled in here.
            builder.category(new PoiCategory.Builder()
                    .identifier(getStringOrDefault(json, "category_id", null))
                    .build());
            Map<String, String> fields = customFieldsParser.parseCustomFields(getStringOrDefault(json, "custom_fields", null));

            // Optional customer-specific properties
            if(!json.isNull("sergas_properties")) {
                // getJSONObject throws JSONException when "sergas_properties" is present but not
                // an object, failing the whole POI.
                JSONObject sergasJson = json.getJSONObject("sergas_properties");
                String custom_id = getStringOrDefault(sergasJson, "custom_id", null);
                if ( custom_id != null ) {
                    // Stored under "sergas_properties_custom_id"; a custom field already using
                    // that key is overwritten.
                    fields.put("sergas_properties_custom_id",custom_id);
                }
                if ( !sergasJson.isNull("has_shifts") ) {
                    // The flag is stored as "true" or "false"; present values that are not boolean
                    // fall back to false, e.g. "has_shifts":1 gives "false".
                    boolean has_shifts = sergasJson.optBoolean("has_shifts",false);
                    fields.put("sergas_properties_has_shifts",String.valueOf(has_shifts));
                }
            }

            if(!json.isNull("type")) {
                JSONObject typeJson = json.getJSONObject("type");
                // A missing or non-numeric id yields -1 and is not stored, so an id of -1 cannot
                // be told apart from no id.
                int typeId = typeJson.optInt("id",-1);
                if ( typeId != -1 ) {
                    fields.put("type_id",String.valueOf(typeId));
                }
                // A null name leaves any existing "type_name" entry untouched.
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
