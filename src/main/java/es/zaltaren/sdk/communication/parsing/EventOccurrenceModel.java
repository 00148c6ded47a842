/*
 * Builds an event occurrence from a JSON object. Missing numeric fields become 0 through optInt
 * and optLong, and missing, JSON-null or malformed timestamps become null dates.
 */
package es.zaltaren.sdk.communication.parsing;

import es.zaltaren.sdk.model.geofencing.EventOccurrence;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventOccurrenceModel extends EventOccurrence {

    public static final class EventOccurrenceParser implements JsonParser<EventOccurrence> {
        @Override
        public EventOccurrence parse(String json) throws JSONException {
            JSONObject jo = new JSONObject(json);
            EventOccurrenceModel eventOccurrence = new EventOccurrenceModel();
            eventOccurrence.setId(jo.optInt("id"));
            eventOccurrence.setEventId(jo.optInt("event_id"));
            // getStringOrEmpty turns an absent or JSON-null clicked_at into an empty string, which
            // parseDate then maps to null.
            eventOccurrence.setWhenClicked(DateFormats.DateParser.parseDate(
                    JsonFields.getStringOrEmpty(jo, "clicked_at")));
            eventOccurrence.setWhenConverted(DateFormats.DateParser.parseDate(
                    JsonFields.getStringOrEmpty(jo, "converted_at")));
            // optLong gives 0 when encoded_macaddr is absent or cannot be read as a number.
            eventOccurrence.phoneId = jo.optLong("encoded_macaddr");
            return eventOccurrence;
        }
    }

}
