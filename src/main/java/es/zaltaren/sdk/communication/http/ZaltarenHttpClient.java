/*
 * Wraps one shared AsyncHttpClient to send GET, POST and PUT requests. For each request it decides
 * whether to send basic auth, a JWT token or nothing. Each public request method first calls
 * authenticate, which clears both strategies' headers from the client, applies the one enabled in
 * the options, and may first fetch a token through requestToken and requestExecutor. After a
 * connectivity check, the request goes out with a response handler that withReauthentication or an
 * overridden onFailure wraps, so a 401 on a token already held clears the credentials and reissues
 * the same public call. Headers live on the one client, so authentication and sending must happen
 * in that order for each request.
 */
package es.zaltaren.sdk.communication.http;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.MySSLSocketFactory;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import es.zaltaren.sdk.communication.HttpRequest;
import es.zaltaren.sdk.communication.loader.CommunicationClient;
import es.zaltaren.sdk.communication.loader.ProgressHandler;
import es.zaltaren.sdk.communication.errors.ErrorFactory;
import es.zaltaren.sdk.communication.auth.AuthCredentials;
import es.zaltaren.sdk.communication.auth.AuthStrategy;
import es.zaltaren.sdk.communication.parsing.auth.AccessTokenParser;
import es.zaltaren.sdk.communication.streams.StringDecoder;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.utils.helpers.DeviceUtils;
import es.zaltaren.sdk.utils.helpers.SettingsMap;
import es.zaltaren.sdk.utils.support.callback.ForwardingFailureHandler;
import es.zaltaren.sdk.utils.support.callback.ForwardingSuccessHandler;
import es.zaltaren.sdk.communication.CommunicationManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ZaltarenHttpClient {

    /**
     * Log tag, taken from the simple class name.
     */
    static final String TAG = ZaltarenHttpClient.class.getSimpleName();
    /**
     * Holds the basic and JWT credentials and their tokens. authenticate reads it, requestToken
     * writes tokens into it, and a 401 retry clears it. It is final, so every request made through
     * this object shares the one instance.
     */
    final public AuthCredentials credentials = new AuthCredentials();
    /**
     * Runs the token request that requestToken builds. It must be assigned before any
     * JWT-authenticated call that has credentials but no token, since requestToken dereferences it
     * directly.
     */
    public CommunicationClient requestExecutor = null;
    /**
     * Holds the value last applied by setSslEnabled. That method only acts when the new value
     * differs from this one.
     */
    public boolean sslEnabled = false;
    /**
     * All requests share this client, so headers that authenticate adds stay on it until the next
     * authenticate clears them.
     */
    AsyncHttpClient client;

    public ZaltarenHttpClient() {
        client = new AsyncHttpClient();
        client.setLoggingLevel(Log.DEBUG);
        // Ten-second timeout, in milliseconds as AsyncHttpClient takes it.
        client.setTimeout(10000);
        // Example: on Android 4.2, with the manufacturer reported as M and the model as X, the
        // header reads "Zaltaren SDK/2.5.0 (Android 4.2; M X)".
        client.addHeader("User-Agent",
                String.format("Zaltaren SDK/%s (Android %s; %s %s)", "2.5.0", Build.VERSION.RELEASE, Build.MANUFACTURER, Build.MODEL));
        client.addHeader("X-SDK-VERSION", String.valueOf("2.5.0"));
        // Only API level 17 turns SSL handling on at construction. Other levels keep the client's
        // default until setSslEnabled is called.
        if (Build.VERSION.SDK_INT == 17) { // android 4.2 API 17
            setSslEnabled(true);
        }
    }

    /**
     * Converts a header map into the array form AsyncHttpClient takes, one BasicHeader per entry
     * in the map's iteration order. The map must be non-null; an empty map gives an empty array.
     */
    static Header[] toHeaders(Map<String, String> headers) {
        List<BasicHeader> customHeaders = new ArrayList<>(headers.size());
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            customHeaders.add(new BasicHeader(entry.getKey(), entry.getValue()));
        }
        // The array is already sized to the map, so toArray fills it rather than allocating a new
        // one.
        return customHeaders.toArray(new Header[headers.size()]);
    }

    /**
     * SSLSocketFactory which validates certificates and host names with the platform defaults.
     */
    private static SSLSocketFactory createSslSocketFactory() {
        // setSslEnabled calls this the first time SSL is enabled and caches the result in
        // sslSocketFactory.
        return SSLSocketFactory.getSocketFactory();
    }

    /**
     * Builds RequestParams from a map whose values may be files, file arrays, streams or other
     * objects. Entries with null values are dropped, so a map holding only nulls yields empty
     * params. The map itself must be non-null.
     */
    static RequestParams toRequestParams(Map<String, Object> params) throws IllegalArgumentException {
        RequestParams requestParams = new RequestParams();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) { // Can't put null
                // RequestParams.put checks that the file exists and throws FileNotFoundException
                // if it does not. That is rethrown as an unchecked IllegalArgumentException naming
                // the key.
                if (entry.getValue() instanceof File) {
                    try {
                        requestParams.put(entry.getKey(), (File) entry.getValue());
                    } catch (FileNotFoundException e) {
                        throw new IllegalArgumentException("File in request.requestParams with key " + entry.getKey() + " didn't exist.");
                    }
                } else if (entry.getValue() instanceof File[]) {
                    // One missing file anywhere in the array fails the whole conversion.
                    try {
                        requestParams.put(entry.getKey(), (File[]) entry.getValue());
                    } catch (FileNotFoundException e) {
                        throw new IllegalArgumentException("File in request.requestParams with key " + entry.getKey() + ", didn't exist.");
                    }
                } else if (entry.getValue() instanceof InputStream) {
                    requestParams.put(entry.getKey(), (InputStream) entry.getValue());
                } else {
                    // Any other value goes through the generic Object overload of put.
                    requestParams.put(entry.getKey(), entry.getValue());
                }
            }
        }

        return requestParams;
    }

    /**
     * Result of authenticate, read by isUnauthorized. hasCredentials is true only when a JWT token
     * was applied. retried is true only when requestToken has just fetched that token.
     */
    final class AuthAttempt {

        boolean hasCredentials = false;
        boolean retried = false;

        public AuthAttempt(boolean hasCredentials, boolean retried) {
            this.hasCredentials = hasCredentials;
            this.retried = retried;
        }
    }

    //
    // Authentication
    //

    public static boolean isUnauthorized(int statusCode, AuthAttempt attempt) {
        // Example: a status equal to HTTP_UNAUTHORIZED with attempt (true, false) returns true and
        // triggers a retry. With (true, true), from a freshly fetched token, it returns false, so
        // that 401 is reported rather than fetching again. With (false, false), from basic or no
        // auth, it never retries.
        return statusCode == CommunicationManager.Code.HTTP_UNAUTHORIZED && attempt.hasCredentials && !attempt.retried;
    }

    /**
     * Applies the authentication required by the request options, requesting a token first when needed.
     *
     * @param requestOptions options of the request, empty when null.
     * @param handler        to process the result of the authentication.
     */
    private void authenticate(SettingsMap requestOptions, Handler<AuthAttempt> handler) {
        // postWithParams passes null, so it always takes the empty options.
        if (requestOptions == null) {
            requestOptions = SettingsMap.EMPTY;
        }

        /*
         * Always clear the authentication headers of both strategies before applying the current one.
         */
        AuthStrategy.BASIC.clearAuth(client);
        // Both are cleared because the client is shared; otherwise a JWT header left from an
        // earlier request would be sent with a basic-auth or unauthenticated one.
        AuthStrategy.JWT.clearAuth(client);

        // When neither BASIC nor JWT is enabled in the options, the request is sent without
        // authentication.
        if (AuthStrategy.BASIC.isEnabled(requestOptions)) {
            /* Current auth strategy is basic auth, so apply it to the client
               and continue with the request. */
            AuthStrategy.BASIC.applyAuth(credentials, client);
            // hasCredentials is false here, so a 401 under basic auth goes straight to the caller
            // with no retry.
            handler.onSuccess(new AuthAttempt(false, false));
        } else if (AuthStrategy.JWT.isEnabled(requestOptions)) {
            /* Current auth strategy is JWT auth. We should have api key or user & password; if there is
                no token yet, request it. */
            boolean hasCredentials = credentials.hasBasicCredentials() || credentials.hasJwtCredentials();

            // Either kind of credentials is enough to go on. With neither, the request fails with
            // an unauthorized error before anything is sent.
            if (!hasCredentials) {
                // No user or api credentials.
                handler.onFailure(ErrorFactory.unauthorizedError("No user or api credentials"));
            } else {
                // Basic credentials take precedence, since jwtNotReady can only hold when there
                // are none. Example: basic credentials with a null token set basicNotReady, so
                // requestToken(true, ...) runs. With only JWT credentials and a null token,
                // jwtNotReady is set and requestToken(false, ...) runs.
                boolean basicNotReady = credentials.hasBasicCredentials() && credentials.basicCredentials.token == null;
                boolean jwtNotReady = !credentials.hasBasicCredentials() && credentials.hasJwtCredentials()
                        && credentials.jwtCredentials.token == null;

                // requestToken reports through this same handler, with AuthAttempt(true, true), so
                // the caller continues as if the token had already been there.
                if (basicNotReady || jwtNotReady) {
                    // We should have credentials but no token so request it.
                    requestToken(basicNotReady, handler);
                } else {
                    /* Current auth strategy is JWT and we already have a token so, apply to client
                       and continue with previous request*/
                    AuthStrategy.JWT.applyAuth(credentials, client);
                    // Marked as a first attempt with a token already held; if that token is
                    // rejected with a 401, the caller clears credentials and retries.
                    handler.onSuccess(new AuthAttempt(true, false));
                }
            }
        } else {
            // The options enable no strategy, so the request continues without auth headers and a
            // 401 is never retried.
            handler.onSuccess(new AuthAttempt(false, false));
        }
    }

    /**
     * Wraps handler so that only failures are inspected; onSuccess is not overridden here. retry
     * should reissue the original public call, which runs authenticate again after the credentials
     * are cleared.
     */
    public final <T> Handler<T> withReauthentication(
            AuthAttempt attempt,
            Handler<T> handler,
            Runnable retry) {
        return new ForwardingSuccessHandler<T>(handler) {
            @Override
            public final void onFailure(Error error) {
                // error.getCode() is compared as the HTTP status, and the decision rests on the
                // attempt captured when this wrapper was made.
                if (ZaltarenHttpClient.isUnauthorized(error.getCode(), attempt)) {
                    credentials.clearCredentials();
                    retry.run();
                } else {
                    handler.onFailure(error);
                }
            }
        };
    }
    // POST
    //

    /**
     * POST with either an entity or params. When a file is given, the response is handled with it.
     */
    public final void postEntity(final Context context, final String url, final StringEntity entity, final String contentType, final SettingsMap requestOptions, final Map<String, String> headers, final Map<String, Object> params, final File file,
                                 final Handler<? super InputStream> handler) {
        // Authentication runs first. ForwardingFailureHandler forwards its failure to handler, and
        // the network check and the request happen only after it succeeds.
        authenticate(requestOptions, new ForwardingFailureHandler(handler) {
            @Override
            public void onSuccess(Object result) {
                AuthAttempt attempt = (AuthAttempt) result;
                // When the device is offline, handler gets a connection error and no request is
                // sent.
                if (!DeviceUtils.isNetworkConnected(context)) {
                    handler.onFailure(ErrorFactory.connectionError());
                    return;
                }

                // The retry calls postEntity again with the same arguments, so it authenticates
                // again and builds a new response handler.
                Handler<? super InputStream> postRequest = withReauthentication(attempt, handler, new Runnable() {
                    @Override
                    public void run() {
                        postEntity(context, url, entity, contentType, requestOptions, headers, params, file, handler);
                    }
                });

                AsyncHttpResponseHandler asyncHttpResponseHandler;
                // Without a file the response comes back as a stream; with one, the file is handed
                // to FileResponseHandler.
                if (file == null) {
                    asyncHttpResponseHandler = new StreamResponseHandler("POST", url, postRequest);
                } else {
                    asyncHttpResponseHandler = new FileResponseHandler(file, url, "POST", postRequest);
                }


                // toHeaders runs in both branches, so headers must be non-null. params is
                // converted only when entity is null, so it may be null when an entity is given.
                if (entity != null) {
                    // An entity is sent instead of the params
                    client.post(context, url, toHeaders(headers), entity, contentType, asyncHttpResponseHandler);
                } else {
                    // toRequestParams may throw IllegalArgumentException for a missing file. It is
                    // thrown here, inside the authentication callback, not to postEntity's caller.
                    client.post(context, url, toHeaders(headers), toRequestParams(params), contentType, asyncHttpResponseHandler);
                }

            }
        });
    }

    //
    // POST with params
    //

    /**
     * Sends the given params with a POST, without request options.
     */
    public final void postWithParams(final Context context, final String url, final RequestParams params, final Handler<? super InputStream> handler) {
        // Runs with no options, so the JWT strategy, on by default, applies.
        authenticate(null, new ForwardingFailureHandler(handler) {
            @Override
            public void onSuccess(Object result) {
                AuthAttempt attempt = (AuthAttempt) result;

                // An offline device gets a connection error before any request is made.
                if (!DeviceUtils.isNetworkConnected(context)) {
                    handler.onFailure(ErrorFactory.connectionError());
                    return;
                }

                // The retry reissues postWithParams with the same RequestParams object.
                Handler<? super InputStream> postRequest = withReauthentication(attempt, handler, new Runnable() {
                    @Override
                    public void run() {
                        postWithParams(context, url, params, handler);
                    }
                });

                // The response is always streamed; this method has no file variant.
                AsyncHttpResponseHandler asyncHttpResponseHandler = new StreamResponseHandler("POST", url, postRequest);

                // The params are sent as given, with no header map and no content type.
                client.post(context, url, params, asyncHttpResponseHandler);
            }
        });
    }


    //
    // PUT
    //

    /**
     * PUT with either an entity or params. When a file is given, the response is handled with it.
     */
    public final void putEntity(final Context context, final String url, final StringEntity entity, final String contentType, final SettingsMap requestOptions, final Map<String, String> headers, final Map<String, Object> params, final File file,
                                final Handler<? super InputStream> handler) {
        authenticate(requestOptions, new ForwardingFailureHandler(handler) {
            @Override
            public void onSuccess(Object result) {
                AuthAttempt attempt = (AuthAttempt) result;
                if (!DeviceUtils.isNetworkConnected(context)) {
                    handler.onFailure(ErrorFactory.connectionError());
                    return;
                }

                // The retry reissues putEntity with the same arguments.
                Handler<? super InputStream> postRequest = withReauthentication(attempt, handler, new Runnable() {
                    @Override
                    public void run() {
                        putEntity(context, url, entity, contentType, requestOptions, headers, params, file, handler);
                    }
                });

                AsyncHttpResponseHandler asyncHttpResponseHandler;
                // Same choice as in postEntity: stream without a file, FileResponseHandler with
                // one.
                if (file == null) {
                    asyncHttpResponseHandler = new StreamResponseHandler("PUT", url, postRequest);
                } else {
                    asyncHttpResponseHandler = new FileResponseHandler(file, url, "PUT", postRequest);
                }


                // Only the entity branch sends the header map and content type. When entity is
                // null, neither is read, but params must be non-null for toRequestParams.
                if (entity != null) {
                    // An entity is sent instead of the params
                    client.put(context, url, toHeaders(headers), entity, contentType, asyncHttpResponseHandler);
                } else {
                    client.put(context, url, toRequestParams(params), asyncHttpResponseHandler);
                }

            }
        });
    }


    //
    // Utility
    //

    /**
     * Sends a JSON string with a PUT.
     */
    @Deprecated
    public final boolean putJson(final Context context, final String url, final String jsonParams, final SettingsMap requestOptions,
                                 final Handler<byte[]> handler) {
        final StringEntity contentData;
        try {
            // The entity is built before authenticating, so an encoding failure is reported
            // without using the network. A null jsonParams gives a null entity.
            contentData = (jsonParams == null) ? null : new StringEntity(jsonParams);
        } catch (UnsupportedEncodingException e) {
            handler.onFailure(ErrorFactory.payloadError(e));
            // false means no request was started. The true returned later only means the request
            // was handed to authentication, not that it succeeded.
            return false;
        }

        authenticate(requestOptions, new ForwardingFailureHandler(handler) {
            @Override
            public void onSuccess(Object result) {
                AuthAttempt attempt = (AuthAttempt) result;
                if (!DeviceUtils.isNetworkConnected(context)) {
                    handler.onFailure(ErrorFactory.connectionError());
                    return;
                }

                // A retry calls putJson again, which builds the entity again from jsonParams.
                Handler<byte[]> postRequest = withReauthentication(attempt, handler, new Runnable() {
                    @Override
                    public void run() {
                        putJson(context, url, jsonParams, requestOptions, handler);
                    }
                });

                // Sent as JSON; ByteResponseHandler passes the raw response bytes to handler
                // through the reauthentication wrapper.
                client.put(context, url, contentData, ContentType.APPLICATION_JSON.getMimeType(), new ByteResponseHandler("PUT", url, postRequest));
            }
        });
        return true;
    }

    /**
     * Sends a JSON string with a POST.
     */
    @Deprecated
    public final void postJson(final Context context, final String url, final String jsonParams, final SettingsMap requestOptions,
                               final Handler<byte[]> handler) {
        final StringEntity contentData;
        try {
            // As in putJson, the entity is built before authenticating.
            contentData = (jsonParams == null) ? null : new StringEntity(jsonParams);
        } catch (UnsupportedEncodingException e) {
            return;
        }

        authenticate(requestOptions, new ForwardingFailureHandler(handler) {
            @Override
            public void onSuccess(Object result) {
                AuthAttempt attempt = (AuthAttempt) result;

                if (!DeviceUtils.isNetworkConnected(context)) {
                    handler.onFailure(ErrorFactory.connectionError());
                    return;
                }

                // A retry calls postJson again with the same JSON string.
                Handler<byte[]> postRequest = withReauthentication(attempt, handler, new Runnable() {
                    @Override
                    public void run() {
                        postJson(context, url, jsonParams, requestOptions, handler);
                    }
                });

                // Sent as JSON, with the response delivered as raw bytes.
                client.post(context, url, contentData, ContentType.APPLICATION_JSON.getMimeType(), new ByteResponseHandler("POST", url, postRequest));
            }
        });
    }

    /**
     * Perform a GET request and returns a stream of bytes.
     */
    public final void getStream(final Context context, final String url, final SettingsMap requestOptions,
                                final Handler<InputStream> handler) {
        authenticate(requestOptions, new ForwardingFailureHandler(handler) {
            @Override
            public void onSuccess(Object result) {
                AuthAttempt attempt = (AuthAttempt) result;

                if (!DeviceUtils.isNetworkConnected(context)) {
                    handler.onFailure(ErrorFactory.connectionError());
                    return;
                }

                // The retry reissues getStream with the same URL and options.
                Handler<InputStream> postRequest = withReauthentication(attempt, handler, new Runnable() {
                    @Override
                    public void run() {
                        getStream(context, url, requestOptions, handler);
                    }
                });


                // The response goes to a FileResponseHandler built from the context rather than
                // from a target file. The request carries no params and no custom headers.
                client.get(url, null, new FileResponseHandler(context, url, "GET", postRequest));
            }
        });
    }

    /**
     * Perform a GET request and returns the stream to a {@link ProgressHandler}.
     */
    public final void getWithCallback(final Context context, final String url, final SettingsMap requestOptions,
                                      final ProgressHandler<InputStream> callback) {
        authenticate(requestOptions, new ForwardingFailureHandler(callback) {
            @Override
            public void onSuccess(Object result) {
                AuthAttempt attempt = (AuthAttempt) result;

                if (!DeviceUtils.isNetworkConnected(context)) {
                    callback.onFailure(ErrorFactory.connectionError());
                    return;
                }

                // Final so the anonymous progress handler below can forward to it.
                final Handler<InputStream> postRequest = withReauthentication(attempt, callback, new Runnable() {
                    @Override
                    public void run() {
                        getWithCallback(context, url, requestOptions, callback);
                    }
                });

                // The download's progress goes to the callback; its result still goes through
                // the reauthentication above.
                FileResponseHandler fileHandler = new FileResponseHandler(context, url, "GET", postRequest);
                // Progress goes straight to callback. Success and failure go through postRequest,
                // so withReauthentication still catches a 401.
                fileHandler.progressHandler = new ProgressHandler<InputStream>() {
                    @Override
                    public void onProgress(float progress) {
                        callback.onProgress(progress);
                    }

                    @Override
                    public void onSuccess(InputStream stream) {
                        postRequest.onSuccess(stream);
                    }

                    @Override
                    public void onFailure(Error error) {
                        postRequest.onFailure(error);
                    }
                };
                // A plain GET with no params or custom headers; fileHandler receives both the
                // progress and the result.
                client.get(url, null, fileHandler);
            }
        });
    }


    /**
     * Upload a file on POST using {@link AsyncHttpClient#post(String, RequestParams, com.loopj.android.http.ResponseHandlerInterface) client.post}.
     *
     * @param context context of the request;
     * @param url     request url;
     * @param name    key of the file;
     * @param file    local file to be uploaded;
     * @param handler handler for the post.
     */
    @Deprecated
    public final boolean uploadFile(final Context context, final String url, final String name,
                                    final File file, final SettingsMap requestOptions, final Handler<byte[]> handler) {
        // The params are built before authenticating, so a missing file fails at once through
        // handler and the method returns false. A retry calls uploadFile again, which builds them
        // again.
        RequestParams requestParams = new RequestParams();
        try {
            requestParams.put(name, file);
        } catch (FileNotFoundException e) {
            handler.onFailure(ErrorFactory.payloadError(e));
            return false;
        }

        authenticate(requestOptions, new ForwardingFailureHandler(handler) {
            @Override
            public void onSuccess(Object result) {
                AuthAttempt attempt = (AuthAttempt) result;

                if (!DeviceUtils.isNetworkConnected(context)) {
                    handler.onFailure(ErrorFactory.connectionError());
                    return;
                }

                // The retry reissues uploadFile with the same file and key.
                Handler<byte[]> postRequest = withReauthentication(attempt, handler, new Runnable() {
                    @Override
                    public void run() {
                        uploadFile(context, url, name, file, requestOptions, handler);
                    }
                });


                // Uses the client's plain post, with no context, header map or content type.
                client.post(url, requestParams, new ByteResponseHandler("POST", url, postRequest));
            }
        });
        return true;
    }


    /**
     * Get the body to a <code>byte[]</code>. It will make a GET with no params and then parse the
     * response body as a <code>byte[]</code>.
     */
    public final void getBytes(final String url, final SettingsMap requestOptions, final Handler<byte[]> responseHandler) {
        authenticate(requestOptions, new ForwardingFailureHandler(responseHandler) {
            @Override
            public void onSuccess(Object result) {
                AuthAttempt attempt = (AuthAttempt) result;

                // Reauthentication is done here by overriding the response handler's onFailure,
                // which receives the raw status code, rather than through withReauthentication.
                client.get(url, null, new ByteResponseHandler("GET", url, responseHandler) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Same rule as withReauthentication: retry only after a 401 on a token
                        // already held. Otherwise the base class reports the failure to
                        // responseHandler.
                        if (isUnauthorized(statusCode, attempt)) {
                            credentials.clearCredentials();
                            getBytes(url, requestOptions, responseHandler);
                        } else {
                            super.onFailure(statusCode, headers, responseBody, error);
                        }
                    }
                });
            }
        });
    }

    /**
     * GET with headers and params. When a file is given, the response is handled with it.
     */
    public final void getMultipart(final Context context, final String url, final SettingsMap requestOptions, final Map<String, String> headers, final Map<String, Object> params,
                                   final File file, final Handler<? super InputStream> handler) {
        authenticate(requestOptions, new ForwardingFailureHandler(handler) {
            @Override
            public void onSuccess(Object result) {
                AuthAttempt attempt = (AuthAttempt) result;

                if (!DeviceUtils.isNetworkConnected(context)) {
                    handler.onFailure(ErrorFactory.connectionError());
                    return;
                }

                // The retry reissues getMultipart with the same headers, params and file.
                Handler<? super InputStream> postRequest = withReauthentication(attempt, handler, new Runnable() {
                    @Override
                    public void run() {
                        getMultipart(context, url, requestOptions, headers, params, file, handler);
                    }
                });

                AsyncHttpResponseHandler asyncHttpResponseHandler;
                // Without a file the response is streamed; with one, FileResponseHandler is given
                // the file.
                if (file == null) {
                    asyncHttpResponseHandler = new StreamResponseHandler("GET", url, postRequest);
                } else {
                    asyncHttpResponseHandler = new FileResponseHandler(file, url, "GET", postRequest);
                }


                // headers and params are both converted unconditionally here, so both must be
                // non-null.
                client.get(context, url, toHeaders(headers), toRequestParams(params), asyncHttpResponseHandler);
            }
        });
    }



    /**
     * Acts only when the value changes. Enabling creates the factory once through
     * createSslSocketFactory and caches it in sslSocketFactory; disabling sets
     * SSLSocketFactory.getSocketFactory() on the client.
     */
    public final void setSslEnabled(boolean enabled) {
        if (this.sslEnabled != enabled) {
            this.sslEnabled = enabled;

            if (enabled) {
                if (sslSocketFactory == null) {
                  sslSocketFactory = createSslSocketFactory();
                }
                if (sslSocketFactory != null) {
                    this.client.setSSLSocketFactory(sslSocketFactory);
                }
            } else {
                // restore the default
                this.client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
            }

        }
    }

    /**
     * Filled lazily by setSslEnabled; it stays null until SSL is first enabled.
     */
    private SSLSocketFactory sslSocketFactory;

    /**
     * Fetches a new access token with a POST sent through requestExecutor. It stores the token in
     * the basic or JWT slot of credentials, chosen by basic, applies the JWT strategy to the
     * client, then reports AuthAttempt(true, true) to handler.
     */
    public final void requestToken(final boolean basic, Handler<? super AuthAttempt> handler) {
        // The old token is cleared first, so authenticate treats that slot as not ready until a
        // new token is stored.
        if (basic) {
            credentials.setBasicToken((String) null);
        } else {
            credentials.setJwtToken((String) null);
        }

        ForwardingFailureHandler callback = new ForwardingFailureHandler(handler) {
            @Override
            public void onSuccess(Object result) {
                InputStream response = (InputStream) result;
                // The whole response body is read into a string before parsing.
                String body = new StringDecoder().readString(response);

                try {
                    String accessToken = AccessTokenParser.AccessTokenDeserializer.parseAccessToken(body);

                    if (basic) {
                        credentials.setBasicToken(accessToken);
                    } else {
                        credentials.setJwtToken(accessToken);
                    }
                    /// Apply token always.
                    AuthStrategy.JWT.applyAuth(credentials, client);
                    // retried is true, so a 401 on the request that follows is reported rather
                    // than fetching yet another token.
                    handler.onSuccess(new AuthAttempt(true, true));
                } catch (JSONException e) {
                    // If the body is not readable JSON, the request fails and the cleared token
                    // stays null.
                    handler.onFailure(ErrorFactory.unreadableJsonError(e));
                }
            }
        };

        // The token endpoint is made relative by removing the first match of the base URL. basic
        // picks accessTokens; otherwise accessTokensApiKey is used.
        HttpRequest httpRequest = new HttpRequest.Builder()
                .method("POST")
                .url((basic) ? DashboardConfig.accessTokens.format().replaceFirst(DashboardConfig.baseUrl.format(), "")
                        : DashboardConfig.accessTokensApiKey.format().replaceFirst(DashboardConfig.baseUrl.format(), ""))
                .options(new HashMap<String, Object>() {{
                    // The token request itself uses HTTP basic auth and not JWT, so it cannot set
                    // off another token request.
                    put("AUTHENTICATE_HTTP_BASIC", true);
                    put("AUTHENTICATE_JWT", false);
                }})
                .callback(callback)
                .build();

        // The request goes to the executor's own pipeline, not through this client's request
        // methods. requestExecutor and its executor must be non-null.
        requestExecutor.executor.execute(requestExecutor.context, httpRequest);
    }
}
