package es.zaltaren.sdk.communication.loader;

import android.content.Context;
import android.support.annotation.NonNull;

import es.zaltaren.sdk.communication.errors.ErrorFactory;
import es.zaltaren.sdk.communication.http.DashboardConfig;
import es.zaltaren.sdk.communication.http.ZaltarenHttpClient;
import es.zaltaren.sdk.communication.parsing.JsonParser;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.utils.helpers.SettingsMap;

import org.json.JSONException;

/**
 * Posts json text to an endpoint and parses the text response with a {@link JsonParser}. */
public class TextRequest<T> {

    /** Tag for static logging. */
    static final String TAG = TextRequest.class.getName();

    /** The net connection it must use when {@link #load} called. */
    public ZaltarenHttpClient connection = null;

    /** The url builder it must use when {@link #load} called. */
    public DashboardConfig.Endpoint urlBuilder = null;

    /** The parser added to build correct decoders. */
    /*package*/ JsonParser<? extends T> parser = null;

    /** Simple constructor. */
    public TextRequest(@NonNull ZaltarenHttpClient connection, DashboardConfig.Endpoint urlBuilder) {
        this(connection, urlBuilder, null);
    }

    /** Constructor with the parser used for responses. */
    /*package*/ TextRequest(@NonNull ZaltarenHttpClient connection,
                            DashboardConfig.Endpoint urlBuilder,
                            JsonParser<T> parser)
    {
        this.connection = connection;
        this.urlBuilder = urlBuilder;
        this.parser = parser;
    }

    /** Posts json to the url built from path and parses the result into a T object with the
     * parser, notifying the handler. Accept a null handler, in this case we won't notify
     * anybody about the decoded value.
     */
    /*package*/ final void load(Context context,
                                String json,
                                String[] path,
                                SettingsMap settings,
                                final Handler<? super T> handler)
    {
        // The url is built before the settings default is applied, so a failure in the url builder
        // happens before any request is made.
        final String url = this.urlBuilder.format(path);

        if (settings == null) {
            settings = SettingsMap.EMPTY;
        }

        connection.postJson(context, url, json, settings, new Handler<byte[]>() {
            @Override
            public final void onSuccess(byte[] object) {
                if (handler != null) {
                    try {
                        if (parser != null) {
                            // A null body is parsed as an empty string, so the parser, not this
                            // code, decides whether empty is an error.
                            String raw = object == null ? "" : new String(object);
                            T result = parser.parse(raw);
                            handler.onSuccess(result);
                        } else {
                            handler.onSuccess(null);
                        }

                    } catch (JSONException e) {
                        // Parse errors are converted to SDK errors and delivered through onFailure
                        // rather than thrown.
                        handler.onFailure(ErrorFactory.unreadableJsonError(e));
                    }
                }
            }

            @Override
            public final void onFailure(Error error) {
                if (handler != null) {
                    handler.onFailure(error);
                }
            }
        });
    }

}
