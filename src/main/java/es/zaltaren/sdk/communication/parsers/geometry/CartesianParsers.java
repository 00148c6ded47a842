/*
 * Reads a planar position from a JSON object's x and y fields into a CartesianCoordinate. The
 * instance parse method only forwards to the static parseCartesian, so callers can use either.
 */
package es.zaltaren.sdk.communication.parsers.geometry;

import android.support.annotation.Nullable;

import es.zaltaren.sdk.communication.parsing.JsonParser;
import es.zaltaren.sdk.model.location.CartesianCoordinate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides {@link JsonParser}s for Cartesian coordinate data.
 */
public class CartesianParsers {
    private static final String TAG = CartesianParsers.class.getSimpleName();

    /**
     * Parses cartesian coordinates from a JSON string.
     */
    public static final class CartesianParser implements JsonParser<CartesianCoordinate> {

        @Override
        @Nullable
        public final CartesianCoordinate parse(@Nullable String jsonString) throws JSONException {
            return parseCartesian(jsonString);
        }

        /**
         * Returns null for null or empty text; text that is not a JSON object throws
         * JSONException. Other fields are ignored, so any object carrying x and y can be passed.
         */
        @SuppressWarnings("WeakerAccess")
        @Nullable
        public static CartesianCoordinate parseCartesian(@Nullable String cartesianJSONString)
            throws JSONException {
            CartesianCoordinate cartesianCoordinate = null;

            if (cartesianJSONString != null && !cartesianJSONString.isEmpty()) {
                JSONObject cartesianJSON = new JSONObject(cartesianJSONString);

                // A missing field becomes 0.0, so {"x": 3.5} yields (3.5, 0.0).
                double x = cartesianJSON.optDouble("x", 0.0);
                double y = cartesianJSON.optDouble("y", 0.0);

                cartesianCoordinate = new CartesianCoordinate(x, y);
            }

            return cartesianCoordinate;
        }
    }
}
