/*
 * Receives raw response bytes for a TextRequest, turns them into text and parses them with the
 * request's parser, then notifies the wrapped handler. When the handler is null, every callback
 * does nothing. When the parser is null, the handler gets null.
 */
package es.zaltaren.sdk.communication.loader;

import es.zaltaren.sdk.communication.errors.ErrorFactory;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.utils.Handler;

import org.json.JSONException;

public final class TextBytesHandler
    implements Handler<byte[]>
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
    public final void onSuccess(byte bytes[])
    {
        if (handler != null) {
            try {
                if (textRequest.parser != null) {
                    String text;
                    // A null body parses as the empty string. Non-null bytes are decoded with the
                    // platform default charset.
                    if (bytes == null)
                        text = "";
                    else
                        text = new String(bytes);
                    Object result = textRequest.parser.parse(text);
                    handler.onSuccess(result);
                } else {
                    handler.onSuccess(null);
                }
            } catch (JSONException jsonException) {
                // A parse failure is not thrown; it reaches the caller as an unreadable-json Error
                // through onFailure.
                Error error = ErrorFactory.unreadableJsonError(jsonException);
                handler.onFailure(error);
            }
        }
    }

    public TextBytesHandler(TextRequest textRequest, Handler handler)
    {
        this.textRequest = textRequest;
        this.handler = handler;
    }
}
