/*
 * Reads a response stream for a TextRequest into a string and parses it with the request's parser.
 * The result, or a parse Error, goes to the wrapped handler. When the handler is null, every
 * callback does nothing.
 */
package es.zaltaren.sdk.communication.loader;

import es.zaltaren.sdk.communication.errors.ErrorFactory;
import es.zaltaren.sdk.communication.parsing.JsonParser;
import es.zaltaren.sdk.communication.streams.StringDecoder;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.utils.Handler;

import java.io.InputStream;

import org.json.JSONException;

public final class TextStreamHandler
        implements Handler
{
    final TextRequest textRequest;
    final Handler handler;

    @Override
    public final void onFailure(Error error)
    {
        if (handler != null)
        {
            handler.onFailure(error);
        }
    }

    @Override
    public final void onSuccess(Object obj)
    {
        // The cast runs before the handler check, so an argument that is not an InputStream throws
        // ClassCastException even when no handler is set.
        InputStream stream = (InputStream)obj;
        if (handler != null)
        {
            // The parser is read from the request when the response arrives, not when this handler
            // is built.
            JsonParser parser = textRequest.parser;
            String text;
            if (stream == null)
            {
                text = "";
            } else
            {
                text = StringDecoder.readString(stream);
            }
            // Only parsing is guarded: a JSONException becomes an unreadable-json Error, while
            // reading the stream happens before the try.
            try {
                if (parser != null) {
                    Object result = parser.parse(text);
                    handler.onSuccess(result);
                } else {
                    handler.onSuccess(null);
                }
            } catch (JSONException jsonException) {
                Error error = ErrorFactory.unreadableJsonError(jsonException);
                handler.onFailure(error);
            }
        }
    }

    public TextStreamHandler(TextRequest textRequest, Handler handler)
    {
        this.textRequest = textRequest;
        this.handler = handler;
    }
}
