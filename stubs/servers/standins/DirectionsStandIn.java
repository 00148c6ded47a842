package standins;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the Google Maps directions service (GET /maps/api/directions/json): one route in a
 * straight line (great circle) from origin to destination, one leg of one step, lasting as long
 * as the mode's speed takes. There is no public transport, and no route longer than
 * {@link #MAX_DISTANCE}: both answer ZERO_RESULTS.
 */
final class DirectionsStandIn {

    private static final double EARTH_RADIUS = 6371000; // metres
    private static final double MAX_DISTANCE = 100000; // metres
    private static final String[] COMPASS = {"north", "northeast", "east", "southeast", "south", "southwest", "west", "northwest"};

    private DirectionsStandIn() {
    }

    static void register(HttpServer http) {
        http.createContext("/maps/api/directions/json", DirectionsStandIn::directions);
    }

    private static void directions(HttpExchange exchange) throws IOException {
        // Any key parameter is ignored, so no request is answered REQUEST_DENIED, as the Google
        // service answers one without a valid key.
        Map<String, String> query = SrecStandIn.query(exchange);
        try {
            // Only "lat,lng" text is read: an address, which the Google service geocodes, fails to
            // parse or split here and ends as INVALID_REQUEST.
            String[] origin = query.getOrDefault("origin", "").split(",");
            String[] destination = query.getOrDefault("destination", "").split(",");
            double lat1 = Double.parseDouble(origin[0]), lng1 = Double.parseDouble(origin[1]);
            double lat2 = Double.parseDouble(destination[0]), lng2 = Double.parseDouble(destination[1]);
            double speed = speed(query.getOrDefault("mode", "driving")); // metres a second
            double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
            double a = Math.pow(Math.sin(dLat / 2), 2)
                    + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
            long distance = Math.round(2 * EARTH_RADIUS * Math.asin(Math.sqrt(a)));
            JSONObject answer = new JSONObject().put("routes", new JSONArray());
            if (speed == 0 || distance > MAX_DISTANCE) {
                DashboardStandIn.send(exchange, 200, answer.put("status", "ZERO_RESULTS").toString());
                return;
            }
            long duration = Math.round(distance / speed);
            double bearing = Math.toDegrees(Math.atan2(Math.sin(dLng) * Math.cos(Math.toRadians(lat2)), Math.cos(Math.toRadians(lat1))
                    * Math.sin(Math.toRadians(lat2)) - Math.sin(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.cos(dLng)));
            JSONObject step = new JSONObject()
                    .put("html_instructions", "Head <b>" + COMPASS[(int) Math.round((bearing + 360) / 45) % 8] + "</b> to the destination")
                    .put("distance", distance(distance))
                    .put("duration", duration(duration));
            // The addresses echo the query rather than geocoded ones, and leg and step have no
            // start_location or end_location, unlike the Google answer.
            JSONObject leg = new JSONObject()
                    .put("distance", distance(distance))
                    .put("duration", duration(duration))
                    .put("start_address", query.get("origin"))
                    .put("end_address", query.get("destination"))
                    .put("steps", new JSONArray().put(step));
            JSONObject bounds = new JSONObject()
                    .put("northeast", new JSONObject().put("lat", Math.max(lat1, lat2)).put("lng", Math.max(lng1, lng2)))
                    .put("southwest", new JSONObject().put("lat", Math.min(lat1, lat2)).put("lng", Math.min(lng1, lng2)));
            JSONObject route = new JSONObject()
                    .put("bounds", bounds)
                    .put("overview_polyline", new JSONObject().put("points", PolyUtil.encode(Arrays.asList(new LatLng(lat1, lng1), new LatLng(lat2, lng2)))))
                    .put("legs", new JSONArray().put(leg));
            answer.getJSONArray("routes").put(route);
            DashboardStandIn.send(exchange, 200, answer.put("status", "OK").toString());
        } catch (JSONException | RuntimeException e) {
            DashboardStandIn.send(exchange, 200, "{\"status\":\"INVALID_REQUEST\",\"routes\":[]}");
        }
    }

    /** Metres a second of each way of travelling; 0 where there is none. */
    private static double speed(String mode) {
        switch (mode) {
            case "driving":
                return 50 / 3.6;
            case "bicycling":
                return 15 / 3.6;
            case "walking":
                return 5 / 3.6;
            default:
                return 0;
        }
    }

    private static JSONObject distance(long metres) throws JSONException {
        String text = metres < 1000 ? metres + " m" : String.format(Locale.US, "%.1f km", metres / 1000.0);
        return new JSONObject().put("text", text).put("value", metres);
    }

    private static JSONObject duration(long seconds) throws JSONException {
        long minutes = Math.max(1, Math.round(seconds / 60.0));
        // The Google service writes "mins" and "hours", as "1 hour 5 mins", where 65 minutes here
        // give "1 h 5 min".
        String text = minutes < 60 ? minutes + " min" : minutes / 60 + " h " + minutes % 60 + " min";
        return new JSONObject().put("text", text).put("value", seconds);
    }
}
