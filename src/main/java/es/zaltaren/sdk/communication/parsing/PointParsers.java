/*
 * Reads a point from a JSON object with x and y fields and narrows each double to float. A missing
 * or non-numeric field throws JSONException.
 */
package es.zaltaren.sdk.communication.parsing;

import es.zaltaren.sdk.v1.Point2f;

import org.json.JSONException;
import org.json.JSONObject;

public final class PointParsers {

    public static final class Point2fParser implements JsonParser<Point2f> {

        public static Point2f parsePoint(String json) throws JSONException {
            JSONObject jo = new JSONObject(json);
            // getDouble also accepts numeric strings, so {"x":"1.5","y":2} gives (1.5, 2.0).
            return new Point2f((float) jo.getDouble("x"), (float) jo.getDouble("y"));
        }

        @Override
        public Point2f parse(String json) throws JSONException {
            return parsePoint(json);
        }
    }
}
