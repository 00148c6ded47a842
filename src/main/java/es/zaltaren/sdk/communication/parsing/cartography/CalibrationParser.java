/*
 * Converts calibration area JSON into CalibrationAreaData objects. The list deserializer hands the
 * list payload to a JsonListParser built around the single-item deserializer. Each item needs a
 * "points" array of x/y pairs plus identifying strings.
 */
package es.zaltaren.sdk.communication.parsing.cartography;

import static es.zaltaren.sdk.communication.parsing.JsonFields.getStringOrDefault;

import android.support.annotation.NonNull;

import es.zaltaren.sdk.communication.parsing.JsonListParser;
import es.zaltaren.sdk.communication.parsing.JsonParser;
import es.zaltaren.sdk.model.cartography.data.CalibrationAreaData;
import es.zaltaren.sdk.model.location.CartesianCoordinate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CalibrationParser {

    public static final class CalibrationListDeserializer implements JsonParser {

        @NonNull
        @Override
        public final Object parse(String calibrationsJson) throws JSONException {
            return new JsonListParser<>(new CalibrationDeserializer())
                    .parseList(calibrationsJson);
        }

    }

    public static final class CalibrationDeserializer implements JsonParser {

        @Override
        public final Object parse(String payload) throws JSONException {

            // Null or "" yields null instead of a calibration.
            if (payload == null || payload.isEmpty()) {
                return null;
            }

            JSONObject json = new JSONObject(payload);
            // "points" is required: getJSONArray throws JSONException if it is missing or not an
            // array, so the whole calibration fails rather than loading without an outline.
            JSONArray jsonPoints = json.getJSONArray("points");

            List<CartesianCoordinate> points = new ArrayList<>();
            // Points keep array order; each element must be an object with numeric x and y, e.g.
            // [{"x":1,"y":2}] gives one coordinate (1.0, 2.0), and an empty array gives an empty
            // list.
            for (int i = 0; i < jsonPoints.length(); i++) {
                JSONObject jsonPoint = jsonPoints.getJSONObject(i);
                points.add(new CartesianCoordinate(
                        jsonPoint.getDouble("x"),
                        jsonPoint.getDouble("y")));
            }

            CalibrationAreaData.CalibrationAreaDataBuilder builder = new CalibrationAreaData.CalibrationAreaDataBuilder(
                    getStringOrDefault(json, "calibrationId", null),
                    getStringOrDefault(json, "name", null),
                    getStringOrDefault(json, "floorId", null),
                    getStringOrDefault(json, "buildingIdentifier", null)
            );

            // The list is assigned after construction; any of the four identifiers passed above
            // may be null when its key is missing.
            builder.coordinates = points;

            return builder.create();
        }
    }
}
