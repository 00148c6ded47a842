/*
 * Reads a width and length pair from a JSON object into a Dimensions value; parse forwards to the
 * static parseDimensions.
 */
package es.zaltaren.sdk.communication.parsers.geometry;

import android.support.annotation.Nullable;

import es.zaltaren.sdk.communication.parsing.JsonParser;
import es.zaltaren.sdk.model.location.Dimensions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides {@link JsonParser}s for dimension data.
 */
public class DimensionsParsers {

  private static final String TAG = DimensionsParsers.class.getSimpleName();

  /**
   * Parses dimensions from a JSON string.
   */
  public static final class DimensionsParser implements JsonParser<Dimensions> {

    @Override
    @Nullable
    public final Dimensions parse(@Nullable String jsonString) throws JSONException {
      return parseDimensions(jsonString);
    }

    /**
     * Returns null for null or empty text and throws JSONException when the text is not a JSON
     * object.
     */
    @SuppressWarnings("WeakerAccess")
    @Nullable
    public static Dimensions parseDimensions(@Nullable String dimensionsJSONString)
        throws JSONException {
      Dimensions dimensions = null;

      if (dimensionsJSONString != null && !dimensionsJSONString.isEmpty()) {
        JSONObject dimensionsJSON = new JSONObject(dimensionsJSONString);

        // Missing fields fall back to 0.0, so {"width": 12} yields width 12.0 and length 0.0.
        double width = dimensionsJSON.optDouble("width", 0.0);
        double length = dimensionsJSON.optDouble("length", 0.0);

        dimensions = new Dimensions(width, length);
      }

      return dimensions;
    }
  }
}
