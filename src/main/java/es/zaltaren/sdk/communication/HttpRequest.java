package es.zaltaren.sdk.communication;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cz.msebera.android.httpclient.entity.ContentType;

import es.zaltaren.sdk.communication.http.DashboardConfig;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.utils.helpers.SettingsMap;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * This class defines all the parameters that are required to make a request to the server.
 * It uses the Builder class to build the request.
 */
public class HttpRequest {
    /**
     * Immutable request description; every field not set on the Builder gets a default.
     */
    private static final String TAG = HttpRequest.class.getSimpleName();

    /**
     * The url relative to the server URL. The complete url is created using this relative part
     * concatenated to the server URL.
     */
    String url;

    /**
     * The HTTP method to be used for the request. The default is GET.
     */
    @HttpMethod String method;

    /**
     * The content type of the request. The default is Json.
     */
    String contentType;

    /**
     * The request body.
     */
    String body;

    /**
     * GET params to be appended to url.
     */
    Map<String, Object> requestParams;

    /**
     * Custom headers.
     */
    Map<String, String> customHeaders;

    /**
     * SDK options such as FORCE_DOWNLOAD.
     */
    SettingsMap options;

    /**
     * the callback to return the Response.
     */
    Handler<? super InputStream> callback;

    /**
     * File where the response is stored when it is set.
     */

    File responseDestinationFile;

    /**
     * Private constructor using the Builder
     */
    private HttpRequest(Builder b) {
        // Defaults: empty relative URL, GET, no body, JSON content type, empty params, headers and
        // options.
        url = "";
        method = "GET";
        body = null;
        contentType = ContentType.APPLICATION_JSON.getMimeType();
        // Collections.emptyMap() cannot be modified, so callers must not add entries to the maps
        // returned by default.
        requestParams = Collections.emptyMap();
        customHeaders = Collections.emptyMap();
        options = SettingsMap.EMPTY;
        responseDestinationFile = null;

        if (b.url != null) {
            url = b.url;
        }
        if (b.method != null) {
            method = b.method;
        }
        if (b.body != null) {
            body = b.body;
        }
        if (b.contentType != null) {
            contentType = b.contentType;
        }
        if (b.requestParams != null) {
            // The builder's maps are stored as they are, so later changes to them show up in this
            // request.
            requestParams = b.requestParams;
        }
        if (b.customHeaders != null) {
            customHeaders = b.customHeaders;
        }
        if (b.options != null) {
            // Options are wrapped in a new SettingsMap, unlike params and headers which are stored
            // directly.
            options = new SettingsMap(b.options);
        }
        if (b.callback != null) {
            callback = b.callback;
        }
        if (b.responseDestinationFile != null) {
            responseDestinationFile = b.responseDestinationFile;
        }
    }

    @NonNull public String getAbsoluteUrl() {
        // The relative URL is resolved against the default dashboard configuration.
        return DashboardConfig.baseUrl.resolve(url);
    }

    @Nullable public String getBody() {
        return body;
    }

    @Nullable public Handler<? super InputStream> getCallback() {
        return callback;
    }

    @NonNull public String getContentType() {
        return contentType;
    }

    @NonNull public Map<String, String> getCustomHeaders() {
        return customHeaders;
    }

    @HttpMethod @NonNull public String getMethod() {
        return method;
    }

    @NonNull public Map<String, Object> getOptions() {
        return options.asMap();
    }

    @NonNull public Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Nullable public File getResponseDestinationFile() {
        return responseDestinationFile;
    }

    @NonNull public String getUrl() {
        return url;
    }

    /**
     * This class uses the Builder pattern to build a {@link es.zaltaren.sdk.communication.HttpRequest}
     */
    public static final class Builder {
        private String url;

        @HttpMethod private String method;

        private String body;

        private String contentType;

        private Map<String, Object> requestParams = new HashMap<>();

        private Map<String, String> customHeaders = new HashMap<>();

        private Map<String, Object> options = new HashMap<>();

        private Handler<? super InputStream> callback;

        private File responseDestinationFile = null;

        public Builder() {}

        /**
         * Copies every field of the given request.
         */
        public Builder(@NonNull HttpRequest request) {
            this.url = request.url;
            this.method = request.method;
            this.body = request.body;
            this.contentType = request.contentType;
            this.responseDestinationFile = request.responseDestinationFile;
            this.requestParams = request.requestParams;
            this.customHeaders = request.customHeaders;
            this.options = request.options.asMap();
            this.callback = request.callback;
        }

        /**
         * @param body The body content of the request
         * @return The Builder
         */
        @NonNull public Builder body(@NonNull String body, @NonNull String contentType) {
            // Sets both the body and its content type together, so the two cannot get out of step.
            this.body = body;
            this.contentType = contentType;
            return this;
        }

        /**
         * @param body The body content of the request
         * @return The Builder
         */
        @NonNull public Builder bodyJson(@NonNull String body) {
            this.body = body;
            this.contentType = ContentType.APPLICATION_JSON.getMimeType();
            return this;
        }

        /**
         * @return The built object
         */
        @NonNull public HttpRequest build() {
            return new HttpRequest(this);
        }

        /**
         * Sets the callback
         * @param callback the callback to return the response
         * @return The Builder
         */
        @NonNull
        public Builder callback(@NonNull Handler<? super InputStream> callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Defines other custom headers to be added to the request headers.
         * @param headers
         * @return The Builder
         */
        @NonNull public Builder customHeaders(@NonNull Map<String, String> headers) {
            this.customHeaders = headers;
            return this;
        }

        /**
         * Defines the HTTP method to be used to make the request.
         * @param method One of {@link es.zaltaren.sdk.communication.HttpMethod}
         * @return The Builder
         */
        @NonNull public Builder method(@NonNull @HttpMethod String method) {
            this.method = method;
            return this;
        }

        /**
         * Additional options to be used by the request.
         * @param options
         * @return The Builder
         */
        @NonNull public Builder options(@NonNull Map<String, Object> options) {
            // A null map is ignored and the previous options stay.
            if (options != null) {
                this.options = options;
            }
            return this;
        }

        /**
         * Request params to be appended to the url.
         * @param requestParams
         * @return The Builder
         */
        @NonNull public Builder requestParams(@NonNull Map<String, Object> requestParams) {
            // A null map is ignored and the previous params stay.
            if (requestParams != null) {
                this.requestParams = requestParams;
            }
            return this;
        }

        /**
         * Handler that allows to choose where to store the response. When this is set the file will
         * contain the response
         * @param responseDestinationFile
         * @return The Builder
         */
        @NonNull public Builder responseDestinationFile(@NonNull File responseDestinationFile) {
            this.responseDestinationFile = responseDestinationFile;
            return this;
        }

        /**
         * The relative url for the request. The request will assume the absolute URL by
         * concatenating this relative url to the server url, plus any GET params that need to be
         * added.
         * @param url The relative url for the server API
         * @return The Builder
         */
        @NonNull
        public Builder url(@NonNull String url) {
            this.url = url;
            return this;
        }
    }
}
