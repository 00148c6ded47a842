/*
 * Turns a JSON string into a value of type T, or throws JSONException.
 */
package es.zaltaren.sdk.communication.parsing;

import org.json.JSONException;

public interface JsonParser<T> {
    T parse(String json) throws JSONException;
}
