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
 * Puts json text to an endpoint and parses the text response as T objects with a
 * {@link JsonParser}. */
class BinaryRequest<T> {

    /** Tag for static logging. */
    private static final String TAG = BinaryRequest.class.getName();

    /** The net connection it must use when {@link #load} called. */
    private ZaltarenHttpClient connection = null;

    /** The url builder it must use when {@link #load} called. */
    private DashboardConfig.Endpoint urlBuilder = null;

    /** The parser added to build correct decoders. */
    private JsonParser<? extends T> parser = null;

    /**
     * Constructor with the parser used for responses.
     */
    /*package*/ BinaryRequest(@NonNull ZaltarenHttpClient connection,
                              DashboardConfig.Endpoint urlBuilder,
                              JsonParser<? extends T> parser)
    {
        this.connection = connection;
        this.urlBuilder = urlBuilder;
        this.parser = parser;
    }

    final void load(Context context,
                     String json,
                     String[] path,
                     SettingsMap settings,
                     final Handler<? super T> handler)
    {
        // The url is built first, so a null url builder fails before settings are defaulted or any
        // request is sent.
        final String url = this.urlBuilder.format(path);

        if (settings == null) {
            settings = SettingsMap.EMPTY;
        }

        // The json is sent with PUT even though the class handles it the same way as the POST in
        // TextRequest.
        connection.putJson(context, url, json, settings, new Handler<byte[]>() {
            @Override
            public final void onSuccess(byte[] object) {
                if (handler != null) {
                    try {
                        if (parser != null) {
                            // A null body is parsed as the empty string, decoded with the platform
                            // default charset.
                            String raw = object == null ? "" : new String(object);
                            T result = parser.parse(raw);
                            handler.onSuccess(result);
                        } else {
                            handler.onSuccess(null);
                        }

                    } catch (JSONException e) {
                        // JSON errors reach the handler as SDK errors; with no handler, both
                        // outcomes are silently dropped.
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
