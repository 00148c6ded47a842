/*
 * Adapts the async HTTP client's callbacks to a Handler of InputStream. Successful bytes are
 * wrapped in memory, and failures go through ResponseErrorMapper with this request's method and
 * URL.
 */
package es.zaltaren.sdk.communication.http;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import es.zaltaren.sdk.communication.errors.ResponseErrorMapper;
import es.zaltaren.sdk.error.impl.BaseError;
import es.zaltaren.sdk.utils.Handler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

public class StreamResponseHandler extends AsyncHttpResponseHandler {

    private static final String tag = StreamResponseHandler.class.getSimpleName();
    private String method;
    private String url;
    private Handler<? super InputStream> handler;

    public StreamResponseHandler(String method, String url, Handler<? super InputStream> handler) {
        this.handler = handler;
        this.method = method;
        this.url = url;
    }

    @Override
    public void onFailure(int code, Header[] headers, byte[] responseBody, Throwable error) {
        // Decodes a non-empty body as UTF-8 so the mapper can try to parse a server message from
        // it; a null or empty body becomes "".
        String message = responseBody != null && responseBody.length > 0
                ? new String(responseBody, Charset.forName("UTF-8"))
                : "";

        ResponseErrorMapper errorMapper = new ResponseErrorMapper(method, url);
        BaseError fromErrorApi = errorMapper.toError(code, message);
        this.handler.onFailure(fromErrorApi);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
            byte[] response) {
        // A null response becomes a zero-length array, so the handler always receives a readable
        // stream instead of null.
        byte[] responseBytes = response == null ? "".getBytes() : response;
        this.handler.onSuccess(new ByteArrayInputStream(responseBytes));
    }
}
