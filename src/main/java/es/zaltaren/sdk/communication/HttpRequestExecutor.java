package es.zaltaren.sdk.communication;

import android.content.Context;
import android.support.annotation.NonNull;

import cz.msebera.android.httpclient.entity.StringEntity;

import es.zaltaren.sdk.communication.http.ZaltarenHttpClient;
import es.zaltaren.sdk.utils.helpers.FileUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

/**
 * {@link HttpRequestExecutor} is responsible to translate a valid
 * {@link HttpRequest} to the provided
 * {@link ZaltarenHttpClient} calling the proper method.
 *
 */
public class HttpRequestExecutor {
    private static final String TAG = HttpRequestExecutor.class.getSimpleName();
    private static final Collection<String> VALID_METHODS = new HashSet<>(
            Arrays.asList("GET", "POST", "PUT"));
    private ZaltarenHttpClient connection;

    /**
     * @param connection When {@link #execute(android.content.Context, HttpRequest)} called, this
     *                   client will be used.
     */
    public HttpRequestExecutor(ZaltarenHttpClient connection) {
        this.connection = connection;
    }

    /**
     * @param request This is the request let's execute.
     * @throws IllegalArgumentException If context or its application context is null.
     * @throws IllegalArgumentException If request hasn't a proper configuration according the method.
     * @throws IllegalArgumentException If {@link HttpRequest#method} isn't GET, POST or PUT.
     * @throws IllegalArgumentException If {@link HttpRequest#requestParams} has a {@link File} that doesn't exist.
     * @throws IllegalArgumentException If {@link HttpRequest#requestParams} has an item of a {@link File} array that doesn't exist.
     * @throws IllegalArgumentException If {@link HttpRequest#method} is POST and
     *                                  both {@link HttpRequest#requestParams} and {@link HttpRequest#body}
     *                                  are provided.
     * @throws IllegalArgumentException If {@link HttpRequest#method} is PUT and
     *                                  both {@link HttpRequest#requestParams} and {@link HttpRequest#body}
     *                                  are provided.
     * @throws IllegalArgumentException If {@link HttpRequest#method} is PUT and
     *                                  both {@link HttpRequest#requestParams} and {@link HttpRequest#customHeaders}
     *                                  are provided.
     */
    public final void execute(@NonNull Context context,  @NonNull HttpRequest request) throws IllegalArgumentException {
        if (context==null){
            throw new IllegalArgumentException("context was null");
        }
        if (context.getApplicationContext()==null){
            throw new IllegalArgumentException ("context.getApplicationContext was null");
        }

        // Validation runs before the application context replaces the given one, so a malformed
        // request fails without touching the client.
        validate(request);
        // Only the application context is passed on to the client, so a short-lived activity is
        // not held by pending requests.
        context = context.getApplicationContext();

        if ("GET".equals(request.method)) {
            this.connection.getMultipart(context,
                                         request.getAbsoluteUrl(),
                                         request.options,
                                         request.customHeaders,
                                         request.requestParams,
                                         request.responseDestinationFile,
                                         request.callback);
        }
        else if ("POST".equals(request.method)) {
            try {
                this.connection.postEntity(context,
                                           request.getAbsoluteUrl(),
                                           request.body == null ? null : new StringEntity(request.body),
                                           request.contentType,
                                           request.options,
                                           request.customHeaders,
                                           request.requestParams,
                                           request.responseDestinationFile,
                                           request.callback);
            }
            catch (UnsupportedEncodingException e) {
                // Encoding failures surface as IllegalArgumentException so callers handle one
                // exception type for all bad input.
                throw new IllegalArgumentException("request.body couldn't be encoded to be sent", e);
            }
        }
        else if ("PUT".equals(request.method)) {
            try {
                this.connection.putEntity(context,
                                          request.getAbsoluteUrl(),
                                          request.body == null ? null : new StringEntity(request.body),
                                          request.contentType,
                                          request.options,
                                          request.customHeaders,
                                          request.requestParams,
                                          request.responseDestinationFile,
                                          request.callback);
            }
            catch (UnsupportedEncodingException e) {
                throw new IllegalArgumentException("request.body couldn't be encoded to be sent", e);
            }
        }
    }

    /**
     * @throws IllegalArgumentException If request is null or its url is empty.
     * @throws IllegalArgumentException If {@link HttpRequest#method} isn't GET, POST or PUT.
     * @throws IllegalArgumentException If {@link HttpRequest#requestParams} has a {@link File} that doesn't exist.
     * @throws IllegalArgumentException If {@link HttpRequest#requestParams} has an item of a {@link File} array that doesn't exist.
     * @throws IllegalArgumentException If {@link HttpRequest#method} is POST and
     *                                  both {@link HttpRequest#requestParams} and {@link HttpRequest#body}
     *                                  are provided.
     * @throws IllegalArgumentException If {@link HttpRequest#method} is PUT and
     *                                  both {@link HttpRequest#requestParams} and {@link HttpRequest#body}
     *                                  are provided.
     * @throws IllegalArgumentException If {@link HttpRequest#method} is PUT and
     *                                  both {@link HttpRequest#requestParams} and {@link HttpRequest#customHeaders}
     *                                  are provided.
     */
    public final void validate(@NonNull HttpRequest request) throws IllegalArgumentException {
        if (request == null) {
            throw new IllegalArgumentException("request was null");
        }

        // A null url would raise NullPointerException here rather than IllegalArgumentException;
        // only the empty string is reported explicitly.
        if (request.url.isEmpty()) {
            throw new IllegalArgumentException("request.url was empty");
        }
        // Matching is exact and case-sensitive against the set, so "get" or "Get" is rejected.
        if (!VALID_METHODS.contains(request.method)) {
            throw new IllegalArgumentException("request.method is not a es.zaltaren.sdk.Repository.HttpMethod valid: " + request.method);
        }
        // Files are checked before the method-specific rules, so a missing file is reported even
        // when the body and params combination is also invalid.
        checkFiles(request);

        // Null and empty strings or maps count as absent, so an empty body alongside params still
        // passes the POST and PUT checks.
        boolean hasBody = request.body != null && !request.body.isEmpty();
        boolean hasRequestParams = request.requestParams != null && !request.requestParams.isEmpty();
        boolean hasCustomHeaders = request.customHeaders != null && !request.customHeaders.isEmpty();

        if ("POST".equals(request.method)) {
            if (hasBody && hasRequestParams) {
                throw new IllegalArgumentException("both request.body and request.requestParams was provided to a POST request. Provide just one of them.");
            }
        }
        if ("PUT".equals(request.method)) {
            if (hasBody && hasRequestParams) {
                throw new IllegalArgumentException("both request.body and request.requestParams was provided to a PUT request. Provide just one of them");
            }
            // For PUT, headers and params together are only rejected when there is no body; with a
            // body the earlier check has already thrown, since params are present.
            if (!hasBody && hasRequestParams && hasCustomHeaders){
                throw new IllegalArgumentException("both request.customHeaders and request.requestParams was provided to a PUT request. Provide just one of them.");
            }
        }
    }

    private static void checkFiles(@NonNull HttpRequest request) {
        Object value;
        // requestParams is dereferenced without a null check, so a null map fails here with
        // NullPointerException before the hasRequestParams guard below runs.
        for (Map.Entry<String, Object> entry : request.requestParams.entrySet()) {
            value = entry.getValue();
            // Null values are skipped rather than treated as missing files.
            if (value == null) {
                continue;
            }
            if (value instanceof File) {
                // A single File goes through FileUtils.allExist, while array items below are
                // checked with File.exists directly.
                if (!FileUtils.allExist((File) value)) {
                    throw new IllegalArgumentException("File in request.requestParams with key " + entry.getKey() + " didn't exist.");
                }
            }
            else if (value instanceof File[]) {
                File fileArray[] = (File[]) value;
                File item;
                for (int i=0; i<fileArray.length; i++) {
                    item = fileArray[i];
                    // A null array element is reported as missing, unlike a null map value, which
                    // is skipped; the message gives the zero-based index.
                    if (item == null || !item.exists()) {
                        throw new IllegalArgumentException(
                                new StringBuilder()
                                .append("File at ").append(i)
                                .append(" position,  in request.requestParams with key ").append(entry.getKey())
                                .append(", didn't exist.")
                                .toString());
                    }
                }
            }
        }
    }
}
