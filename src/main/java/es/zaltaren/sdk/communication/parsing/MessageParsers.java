/*
 * Reads the "message" field of a JSON object into a Body built through Body.Builder. The parser
 * holds no state, so the shared PARSER instance can be reused.
 */
package es.zaltaren.sdk.communication.parsing;

import es.zaltaren.sdk.communication.http.Body;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageParsers {

    public static final MessageParser PARSER = new MessageParser();

    public static final class MessageParser implements JsonParser<Body> {
        public static Body parseMessage(String json) throws JSONException {
            // A null or empty body gives a null Body instead of throwing.
            Body result = null;
            if (json != null && !json.isEmpty()) {
                JSONObject jo = new JSONObject(json);
                Body.Builder builder = new Body.Builder();
                // A missing or JSON-null message leaves the value null instead of the text "null",
                // while a non-string value is kept as its text.
                builder.value = JsonFields.getStringOrDefault(jo, "message", null);

                result = new Body(builder, (byte) 0);
            }
            return result;
        }

        @Override
        public Body parse(String json) throws JSONException {
            return parseMessage(json);
        }
    }
}
