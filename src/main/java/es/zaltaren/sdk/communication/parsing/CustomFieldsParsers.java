package es.zaltaren.sdk.communication.parsing;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class CustomFieldsParsers {

    public static final class CustomFieldsParser implements JsonParser<Map<String, String>> {

        public static Map<String, String> parseCustomFields(String json) throws JSONException {
            // A null or empty text gives an empty map; the map stays mutable because the callers
            // add their own entries to it.
            Map<String, String> result = new HashMap<>();
            if (json != null && !json.isEmpty()) {
                // Non-empty text that is not a JSON object throws JSONException here rather than
                // giving an empty map.
                JSONObject jo = new JSONObject(json);
                for (Iterator<String> keys = jo.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // Every top-level key gets an entry, and the value may be null because null is
                    // the default passed.
                    result.put(key, JsonFields.getStringOrDefault(jo, key, null));
                }
            }
            return result;
        }

        @Override
        public Map<String, String> parse(String json) throws JSONException {
            return parseCustomFields(json);
        }
    }
}
