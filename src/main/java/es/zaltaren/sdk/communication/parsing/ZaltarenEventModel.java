/*
 * Builds an event from a JSON object holding the project and event ids, a nested position with
 * floor, coordinates and radius, name and info text, an optional conversion area and custom
 * fields. Required fields are read with the get methods, so any missing one makes parsing of that
 * event throw. The list parser runs the single-event parser on each array element and drops the
 * events that throw.
 */
package es.zaltaren.sdk.communication.parsing;

import java.util.Map;

import es.zaltaren.sdk.utils.helpers.CollectionUtils2;
import es.zaltaren.sdk.v1.ZaltarenConversionArea;
import es.zaltaren.sdk.v1.ZaltarenEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class ZaltarenEventModel extends ZaltarenEvent {

    public static final class ZaltarenEventListParser extends JsonListParser<ZaltarenEvent> {
        public ZaltarenEventListParser() {
            super(new ZaltarenEventParser());
        }
    }

    public static final class ZaltarenEventParser implements JsonParser<ZaltarenEvent> {

        /**
         * Static, so one instance is shared by every event parser and reused for each event.
         */
        private static CustomFieldsParsers.CustomFieldsParser customFieldsParser =
                new CustomFieldsParsers.CustomFieldsParser();

        @Override
        public ZaltarenEvent parse(String jsonEvent) throws JSONException {
            JSONObject js = new JSONObject(jsonEvent);
            ZaltarenEventModel e = new ZaltarenEventModel();
            // project_id is stored as buildingId.
            e.buildingId = js.getInt("project_id");
            e.setId(js.getInt("id"));

            JSONObject position = js.getJSONObject("position");
            e.floorId = position.getInt("floor_id");
            e.x = (float) position.getDouble("x");
            e.y = (float) position.getDouble("y");
            e.radius = (float) position.getDouble("radius");

            e.name = js.getString("name");
            e.html = js.getString("info");

            // isNull is true when the key is absent as well as when it is JSON null, and either
            // case leaves conversionArea unset. A present area is taken as JSON text and parsed
            // again, and if it is malformed the whole event fails.
            if (!js.isNull("conversion_area")) {
                String areaJsonString = js.getString("conversion_area");
                ZaltarenConversionArea area =
                        ConversionAreaParsers.ConversionAreaParser.parseArea(areaJsonString);
                e.conversionArea = area;
            }
            // A missing or JSON-null custom_fields reaches parseCustomFields as null, not as the
            // text "null".
            String customFieldsJson = JsonFields.getStringOrDefault(js, "custom_fields", null);
            Map<String, String> customFields = customFieldsParser.parseCustomFields(customFieldsJson);
            customFields = CollectionUtils2.unmodifiableCopyMap(customFields);
            e.customFields = customFields;

            return e;
        }
    }
}
