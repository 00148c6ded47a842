/*
 * Adapts the async HTTP client's callbacks to a Handler of raw bytes. Failures are turned into a
 * BaseError through ResponseErrorMapper using this request's method and URL.
 */
package es.zaltaren.sdk.communication.http;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import es.zaltaren.sdk.communication.errors.ResponseErrorMapper;
import es.zaltaren.sdk.error.impl.BaseError;
import es.zaltaren.sdk.utils.Handler;

import java.nio.charset.Charset;

public class ByteResponseHandler extends AsyncHttpResponseHandler {

    private static final String tag = ByteResponseHandler.class.getSimpleName();
    private Handler<byte[]> handler;
    private String method;
    private String url;

    public ByteResponseHandler(String method, String url, Handler<byte[]> handler) {
        this.handler = handler;
        this.method = method;
        this.url = url;
    }

    @Override
    public void onFailure(int code, Header[] headers, byte[] responseBody, Throwable error) {
        // A null or empty body becomes "" instead of decoding nothing, and other bytes are read as
        // UTF-8 so ResponseErrorMapper can try to parse them as a message.
        String message = responseBody != null && responseBody.length > 0
                ? new String(responseBody, Charset.forName("UTF-8"))
                : "";
        ResponseErrorMapper errorMapper = new ResponseErrorMapper(method, url);
        BaseError fromError = errorMapper.toError(code, message);
        this.handler.onFailure(fromError);
    }

    @Override
    public void onSuccess(int code, Header[] headers, byte[] responseBody) {
        // The bytes are passed on as received, with no null check, unlike StreamResponseHandler.
        this.handler.onSuccess(responseBody);
    }
}
