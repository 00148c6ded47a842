package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stands in for the positioning SDK's dashboard (its REST API under /api/v1/, the files its data
 * points at under /dashboard/), answering from the data files in stubs/servers/data/dashboard/.
 * A token is issued only to the account of account.json (HTTP Basic e-mail:API key); every other
 * API call needs it as a Bearer token.
 */
final class DashboardStandIn {

    static final File DATA = new File("stubs/servers/data/dashboard");
    /** The details' keys that the building list leaves out. */
    private static final String[] DETAILS = {"floors", "indoor_pois", "outdoor_pois", "events", "paths",
            "calibration_model", "calibrated_areas"};

    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<String, JSONObject> occurrences = new ConcurrentHashMap<>();
    private final AtomicInteger lastOccurrence = new AtomicInteger();

    private DashboardStandIn() {
    }

    static void register(HttpServer http) {
        DashboardStandIn dashboard = new DashboardStandIn();
        http.createContext("/api/v1/", dashboard::api);
        http.createContext("/dashboard/", dashboard::files);
    }

    private void api(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring("/api/v1/".length()).split("/");
        String method = exchange.getRequestMethod();
        byte[] body = read(exchange);
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        try {
            if (path[0].equals("auth")) {
                JSONObject account = new JSONObject(text(new File(DATA, "account.json")));
                String basic = "Basic " + Base64.getEncoder().encodeToString((account.getString("email") + ":"
                        + account.getString("api_key")).getBytes(StandardCharsets.UTF_8));
                if (!basic.equals(authorization)) {
                    error(exchange, 401, "Invalid credentials");
                    return;
                }
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                send(exchange, 200, new JSONObject().put("access_token", token).toString());
                return;
            }
            String token = authorization == null ? "" : authorization.replaceFirst("^Bearer ", "");
            if (!tokens.contains(token)) {
                error(exchange, 401, "Invalid or missing token");
                return;
            }
            String answer = method.equals("GET") ? get(path, token) : post(path, new String(body, StandardCharsets.UTF_8));
            if (answer == null) {
                error(exchange, 404, "Not found");
            } else {
                send(exchange, 200, answer);
            }
        } catch (JSONException e) {
            error(exchange, 422, e.getMessage());
        }
    }

    private String get(String[] path, String token) throws IOException, JSONException {
        switch (path[0]) {
            case "projects":
                if (path.length == 1) {
                    JSONArray buildings = new JSONArray();
                    for (File file : projectFiles()) {
                        JSONObject building = new JSONObject(text(file));
                        for (String key : DETAILS) {
                            building.remove(key);
                        }
                        buildings.put(building);
                    }
                    return buildings.toString();
                }
                File file = new File(DATA, "projects/" + path[1] + ".json");
                if (!file.isFile()) {
                    return null;
                }
                JSONObject project = new JSONObject(text(file));
                if (path.length == 2) {
                    project.remove("calibrated_areas");
                    return project.toString();
                }
                String key = path[2].equals("points_of_interest") ? "indoor_pois"
                        : path[2].equals("exterior_pois") ? "outdoor_pois" : path[2];
                return project.has(key) ? project.get(key).toString() : null;
            case "poi_categories":
                return text(new File(DATA, "poi_categories.json"));
            case "calibrations":
                // calibrations/floor/{floorId}/calibratedArea
                for (File projectFile : projectFiles()) {
                    JSONObject areas = new JSONObject(text(projectFile)).optJSONObject("calibrated_areas");
                    if (areas != null && areas.has(path[2])) {
                        return areas.getJSONArray(path[2]).toString();
                    }
                }
                return new JSONArray().toString();
            case "sign_out":
                tokens.remove(token);
                return "{}";
            default:
                return null;
        }
    }

    /** POST and PUT: event occurrences are kept; the uploads only have to be readable. */
    private String post(String[] path, String body) throws JSONException {
        if (path[0].equals("events") && path.length == 3) {
            JSONObject occurrence = new JSONObject(body).getJSONObject("occurrence");
            occurrence.put("id", lastOccurrence.incrementAndGet()).put("event_id", Integer.parseInt(path[1]));
            occurrences.put(String.valueOf(occurrence.getInt("id")), occurrence);
            return occurrence.toString();
        }
        if (path[0].equals("occurrences")) {
            JSONObject occurrence = occurrences.get(path[1]);
            if (occurrence == null) {
                return null;
            }
            JSONObject sent = new JSONObject(body).getJSONObject("occurrence");
            if (path[2].equals("click")) {
                occurrence.put("clicked_at", sent.get("clicked_at"));
            } else {
                occurrence.put("converted_at", sent.get("conversion_at"));
            }
            return occurrence.toString();
        }
        if (body.startsWith("{")) {
            new JSONObject(body);
        }
        return "{}";
    }

    /** Files under data/dashboard/files/, and the positioning model models/{id}.zip zipped from its folder. */
    private void files(HttpExchange exchange) throws IOException {
        read(exchange);
        String path = exchange.getRequestURI().getPath().substring("/dashboard/".length());
        File file = new File(DATA, path);
        File model = new File(DATA, path.replaceFirst("\\.zip$", ""));
        byte[] bytes;
        if (path.startsWith("files/") && file.isFile()) {
            bytes = Files.readAllBytes(file.toPath());
        } else if (path.startsWith("models/") && model.isDirectory()) {
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                zipFiles(out, model, "");
            }
            bytes = zip.toByteArray();
        } else {
            error(exchange, 404, "Not found");
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "application/zip");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** An ordinary zip: each folder has its own entry before the files in it. */
    private static void zipFiles(ZipOutputStream out, File dir, String prefix) throws IOException {
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                out.putNextEntry(new ZipEntry(prefix + file.getName() + "/"));
                out.closeEntry();
                zipFiles(out, file, prefix + file.getName() + "/");
            } else {
                out.putNextEntry(new ZipEntry(prefix + file.getName()));
                out.write(Files.readAllBytes(file.toPath()));
                out.closeEntry();
            }
        }
    }

    private static File[] projectFiles() {
        return new File(DATA, "projects").listFiles((dir, name) -> name.endsWith(".json"));
    }

    static String text(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static byte[] read(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        return body.toByteArray();
    }

    private static void error(HttpExchange exchange, int status, String message) throws IOException {
        send(exchange, status, "{\"message\":" + JSONObject.quote(String.valueOf(message)) + "}");
    }

    static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
