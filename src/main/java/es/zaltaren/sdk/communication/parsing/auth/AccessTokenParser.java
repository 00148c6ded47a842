/*
 * Turns a JSON response body into the access token string, offered both as a static call and
 * through the JsonParser interface so generic parsing code can invoke it; blank input
 * short-circuits to null.
 */
package es.zaltaren.sdk.communication.parsing.auth;

import es.zaltaren.sdk.communication.parsing.JsonFields;
import es.zaltaren.sdk.communication.parsing.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessTokenParser {

    private static final String logTag = AccessTokenParser.class.getSimpleName();

    public static final class AccessTokenDeserializer implements JsonParser {

        public static String parseAccessToken(String payload)
          throws JSONException {
            // Whitespace-only input such as "  " counts as absent here, so an empty body returns
            // null instead of raising a JSONException.
            if (payload == null || payload.trim().isEmpty()) {
                return null;
            }
            JSONObject json = new JSONObject(payload);
            return JsonFields.getStringOrDefault(json, "access_token", null);
        }

        @Override
        public final Object parse(String payload) throws JSONException {
            return parseAccessToken(payload);
        }
    }
}
