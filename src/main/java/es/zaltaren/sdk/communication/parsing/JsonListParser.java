/*
 * Parses a JSON array by passing each element, as a string, to an item parser and keeping the
 * non-null results. Null or empty input gives an empty list. An element that fails with
 * JSONException is dropped, so an array of three with one bad element yields two items, but a
 * malformed array itself still throws.
 */
package es.zaltaren.sdk.communication.parsing;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonListParser<T> implements JsonParser<List<T>> {

    public static final String TAG = JsonListParser.class.getSimpleName();

    /**
     * Called once for each element, so it must be set whenever the input is a non-empty array.
     */
    private JsonParser<T> itemParser;

    public JsonListParser(JsonParser<T> itemParser) {
        this.itemParser = itemParser;
    }

    @NonNull
    public final List<T> parseList(String json) throws JSONException {
        List<T> list;
        // Default value:
        if (json == null || json.isEmpty()) {
            list = new ArrayList<>();
        } else {
            JSONArray ja = new JSONArray(json);
            list = new ArrayList<>(ja.length());

            for (int i = 0; i < ja.length(); i++) {
                // getString turns non-string elements into text, so an object element reaches the
                // item parser as its JSON text.
                String item = ja.getString(i);
                try {
                    T parsedItem = itemParser.parse(item);
                    if (parsedItem != null) {
                        list.add(parsedItem);
                    }
                } catch (JSONException e) {
                    // Items that cannot be parsed are skipped.
                }
            }
        }
        return list;
    }

    @NonNull
    @Override
    public final List<T> parse(String json) throws JSONException {
        return parseList(json);
    }
}
