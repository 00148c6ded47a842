/*
 * Defines the dashboard API endpoints as a tree of Endpoint nodes rooted at baseUrl. Each node
 * stores only its own path segment. A full URL is rebuilt at format time by walking up the
 * parents, so changing the base path through setBaseUrl moves every endpoint. %s placeholders stay
 * in the text until the outermost format call fills them.
 */
package es.zaltaren.sdk.communication.http;

import es.zaltaren.sdk.model.URL;

public final class DashboardConfig {

    public static final Endpoint baseUrl = new Endpoint("https://dashboard.example");
    public static final Endpoint apiPath = baseUrl.child("/api/v1/");
    public static final Endpoint signIn = apiPath.child("/sign_in");
    public static final Endpoint signOut = apiPath.child("/sign_out");
    public static final Endpoint accessTokens = apiPath.child("/auth/access_tokens");
    public static final Endpoint accessTokensApiKey = apiPath.child("/auth/access_tokens_apikey");
    public static final Endpoint poiCategories = apiPath.child("/poi_categories/");
    public static final Endpoint selectedPoiCategories = poiCategories.child("/selected/");
    public static final Endpoint normalPoiCategories = poiCategories.child("/normal/");
    public static final Endpoint projects = apiPath.child("/projects/");
    /**
     * Stored as "%s". projectById.format("42") gives ".../api/v1/projects/42".
     */
    public static final Endpoint projectById = projects.child("/%s/");
    /**
     * events.format("42") builds ".../projects/%s/events" from parents formatted without
     * arguments, then fills the placeholder, giving ".../projects/42/events".
     */
    public static final Endpoint events = projectById.child("/events/");
    public static final Endpoint floors = projectById.child("/floors/");
    public static final Endpoint pointsOfInterest = projectById.child("/points_of_interest/");
    public static final Endpoint exteriorPois = projectById.child("/exterior_pois/");
    public static final Endpoint paths = projectById.child("/paths/");
    public static final Endpoint buildingSimFiles = apiPath.child("/buildings/%s/sim_files");
    /**
     * Written without a leading slash; the constructor accepts both forms, so the result is still
     * joined with one "/".
     */
    public static final Endpoint floorCalibrationsBulkUpload = apiPath.child(
            "floors/%s/calibrations/bulk_upload");
    public static final Endpoint calibrations = apiPath.child("/calibrations");
    public static final Endpoint eventOccurrences = apiPath.child("events/%s/occurrences");
    public static final Endpoint occurrenceClick = apiPath.child("occurrences/%s/click");
    public static final Endpoint occurrenceConversion = apiPath.child("occurrences/%s/conversion");
    public static final Endpoint customerOutdoorPositions = apiPath.child(
            "northwind/outdoor_positions");
    public static final Endpoint realTimePositions = apiPath.child("real_time/positions");
    public static final Endpoint calibratedAreas = apiPath.child("calibrations/floor/%s/calibratedArea");


    /**
     * Stored as given, without the slash trimming that the constructor applies; because path is
     * volatile, later format calls on any thread see the new base.
     */
    public static void setBaseUrl(String url) {
        DashboardConfig.baseUrl.path = url;
    }

    /**
     * Gives an absolute url: a value starting with "/" is resolved against the base url, any other
     * is returned as it is.
     */
    public static String parseUrl(String url) {
        return new URL(url).asStringURL();
    }

    /**
     * A node with no parent is a root whose path is used as is; every other node is created
     * through child.
     */
    public static final class Endpoint {

        volatile String path;
        private Endpoint parent;

        /**
         * Only one slash is removed from each end, so "//x//" is stored as "/x/".
         */
        Endpoint(String path) {
            this.path = stripSlashes(path.startsWith("/") ? path.substring(1, path.length()) : path);
        }

        private Endpoint(Endpoint parent, String path) {
            this(path);
            this.parent = parent;
        }

        private static String stripSlashes(String path) {
            return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        }

        /**
         * Ensures one leading slash, drops one trailing slash, and appends the result to the
         * unformatted full path; signIn.resolve("x/") gives ".../api/v1/sign_in/x".
         */
        public final String resolve(String method) {
            method = stripSlashes(method.startsWith("/") ? method : "/" + method);
            return format() + method;
        }

        /**
         * Parents are formatted without arguments, so their placeholders reach this call intact
         * and are all filled here in order; with no arguments, any %s is left in the result.
         */
        public final String format(String... params) {
            String methodFormatted =
                    this.parent == null ? this.path : this.parent.format() + "/" + this.path;
            if (params != null && params.length > 0) {
                methodFormatted = String.format(methodFormatted, (Object[]) params);
            }

            return methodFormatted;
        }

        public final Endpoint child(String path) {
            return new Endpoint(this, path);
        }
    }
}
