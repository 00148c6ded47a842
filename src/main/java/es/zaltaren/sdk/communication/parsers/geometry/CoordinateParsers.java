/*
 * Reads a latitude and longitude pair from a JSON object's lat and lng fields into a Coordinate;
 * parse forwards to the static parseCoordinate.
 */
package es.zaltaren.sdk.communication.parsers.geometry;

import android.support.annotation.Nullable;

import es.zaltaren.sdk.communication.parsing.JsonParser;
import es.zaltaren.sdk.model.location.Coordinate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides {@link JsonParser}s for coordinate data.
 */
public class CoordinateParsers {

  private static final String TAG = CoordinateParsers.class.getSimpleName();

  /**
   * Parses coordinates from a JSON string.
   */
  public static final class CoordinateParser implements JsonParser<Coordinate> {

    @Override
    @Nullable
    public final Coordinate parse(@Nullable String jsonString) throws JSONException {
      return parseCoordinate(jsonString);
    }

    /**
     * Returns null for null or empty text and throws JSONException when the text is not a JSON
     * object.
     */
    @SuppressWarnings("WeakerAccess")
    @Nullable
    public static Coordinate parseCoordinate(@Nullable String coordinateJSONString)
        throws JSONException {
      Coordinate coordinate = null;

      if (coordinateJSONString != null && !coordinateJSONString.isEmpty()) {
        JSONObject coordinateJSON = new JSONObject(coordinateJSONString);

        // Missing fields fall back to 0.0, so {"lat": 40.4} yields (40.4, 0.0), and a missing
        // value can't be told apart from a real zero.
        double latitude = coordinateJSON.optDouble("lat", 0.0);
        double longitude = coordinateJSON.optDouble("lng", 0.0);

        coordinate = new Coordinate(latitude, longitude);
      }

      return coordinate;
    }
  }
}
