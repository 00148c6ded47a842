/*
 * Reads a string field from a JSONObject and falls back to a default when the field is absent or
 * JSON null.
 */
package es.zaltaren.sdk.communication.parsing;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONObject;

public class JsonFields {

    private static final String TAG = JsonFields.class.getSimpleName();

    @NonNull
    public static String getStringOrEmpty(@NonNull JSONObject jo, @NonNull String fieldName) {
        return getStringOrDefault(jo, fieldName, "");
    }

    public static String getStringOrDefault(@NonNull JSONObject jo,
                                            @NonNull String fieldName,
                                            @Nullable String defaultValue) {
        // isNull is true for both absent and null fields, and optString alone would return the
        // text "null" for a JSON null. Non-string values come back as text, so 5 becomes "5".
        if (jo.isNull(fieldName)) {
            return defaultValue;
        }
        return jo.optString(fieldName, defaultValue);
    }
}
