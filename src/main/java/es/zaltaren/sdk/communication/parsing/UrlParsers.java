/*
 * Wraps a non-empty string in the model URL type and returns null for null or empty input. The
 * input is taken as a plain string, not as JSON text.
 */
package es.zaltaren.sdk.communication.parsing;

import es.zaltaren.sdk.model.URL;

import org.json.JSONException;

public class UrlParsers {

    private static final String TAG = UrlParsers.class.getSimpleName();

    public static final class UrlParser implements JsonParser<URL> {

        public static URL parseUrl(String url) throws JSONException {
            if (url != null && !url.isEmpty()) {
                return new URL(url);
            }
            return null;
        }

        @Override
        public URL parse(String json) throws JSONException {
            return parseUrl(json);
        }
    }
}
