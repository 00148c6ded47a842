package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the S-REC recommender (GET /v1/recommendations): recommends the fair's exhibitors
 * of the dashboard stand-in's data (indoor POIs of kind "exhibitor" in the requested language),
 * ranked by how many of their tags are among the requested sectors and interests, paged by
 * numRecommendations and lastRecommendations (the number already given).
 */
final class SrecStandIn {

    private SrecStandIn() {
    }

    static void register(HttpServer http) {
        http.createContext("/v1/recommendations", SrecStandIn::recommendations);
    }

    private static void recommendations(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        List<String> wanted = new ArrayList<>();
        for (String list : new String[]{query.get("listSector"), query.get("listInterest")}) {
            if (list != null && !list.isEmpty()) {
                wanted.addAll(Arrays.asList(list.split(",")));
            }
        }
        String lang = query.get("lang");
        try {
            List<JSONObject> exhibitors = new ArrayList<>();
            Map<JSONObject, Integer> matches = new HashMap<>();
            for (File file : new File(DashboardStandIn.DATA, "projects").listFiles((dir, name) -> name.endsWith(".json"))) {
                JSONArray pois = new JSONObject(DashboardStandIn.text(file)).getJSONArray("indoor_pois");
                for (int i = 0; i < pois.length(); i++) {
                    JSONObject fields = pois.getJSONObject(i).getJSONObject("custom_fields");
                    if (!"exhibitor".equals(fields.optString("kind")) || lang != null && !lang.equals(fields.optString("lang"))) {
                        continue;
                    }
                    int count = 0;
                    for (String tag : fields.optString("tags").split("\\|")) {
                        count += wanted.contains(tag) ? 1 : 0;
                    }
                    if (count > 0 || wanted.isEmpty()) {
                        exhibitors.add(pois.getJSONObject(i));
                        matches.put(pois.getJSONObject(i), count);
                    }
                }
            }
            // Stable: exhibitors with as many matches keep the data's order
            exhibitors.sort((a, b) -> matches.get(b) - matches.get(a));
            int from = Math.min(exhibitors.size(), Integer.parseInt(query.get("lastRecommendations")));
            int to = Math.min(exhibitors.size(), from + Integer.parseInt(query.get("numRecommendations")));
            JSONArray recommendations = new JSONArray();
            for (JSONObject exhibitor : exhibitors.subList(from, to)) {
                recommendations.put(new JSONObject().put("customId", exhibitor.getString("id")));
            }
            DashboardStandIn.send(exchange, 200, recommendations.toString());
        } catch (JSONException | NumberFormatException e) {
            DashboardStandIn.send(exchange, 400, new JSONObject().toString());
        }
    }

    static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(URLDecoder.decode(keyValue[0], "UTF-8"), keyValue.length < 2 ? "" : URLDecoder.decode(keyValue[1], "UTF-8"));
        }
        return query;
    }
}
