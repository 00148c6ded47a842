/*
 * Parses a conversion area from a JSON object whose four corner fields are themselves JSON
 * strings. The point parser decodes each corner, and the object also carries an integer floor id.
 */
package es.zaltaren.sdk.communication.parsing;

import es.zaltaren.sdk.v1.Point2f;
import es.zaltaren.sdk.v1.ZaltarenConversionArea;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConversionAreaParsers {

    public static final class ConversionAreaParser implements JsonParser<ZaltarenConversionArea> {

        /**
         * A missing corner or floor_id throws JSONException, and so does a corner that is not an
         * object with numeric x and y; nothing falls back to a default.
         */
        public static ZaltarenConversionArea parseArea(String json) throws JSONException {
            JSONObject jo = new JSONObject(json);

            // Get the 4 points of the conversion area. Points are in JSON format, so we kind of do
            // some double parsing here.
            String topLeftString = jo.getString("topleft");
            String bottomRightString = jo.getString("bottomright");
            String topRightString = jo.getString("topright");
            String bottomLeftString = jo.getString("bottomleft");

            Point2f topLeft = PointParsers.Point2fParser.parsePoint(topLeftString);
            Point2f bottomRight = PointParsers.Point2fParser.parsePoint(bottomRightString);
            Point2f topRight = PointParsers.Point2fParser.parsePoint(topRightString);
            Point2f bottomLeft = PointParsers.Point2fParser.parsePoint(bottomLeftString);

            // Floor ID:
            int floorId = jo.getInt("floor_id");

            // The constructor takes the corners as top-right, top-left, bottom-left, bottom-right,
            // which is not the order they are read in, so match the arguments by name, not by
            // position.
            return new ZaltarenConversionArea(topRight, topLeft, bottomLeft, bottomRight, floorId);
        }

        @Override
        public ZaltarenConversionArea parse(String json) throws JSONException {
            return parseArea(json);
        }
    }
}
