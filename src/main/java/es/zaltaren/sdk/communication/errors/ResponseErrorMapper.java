/*
 * Turns a failed HTTP call's status code and body text into a BaseError, keeping the method and
 * URL of the request to label it.
 */
package es.zaltaren.sdk.communication.errors;

import es.zaltaren.sdk.communication.http.Body;
import es.zaltaren.sdk.communication.parsing.MessageParsers;
import es.zaltaren.sdk.error.impl.BaseError;

import org.json.JSONException;

public class ResponseErrorMapper {

    private static final String tag = ResponseErrorMapper.class.getSimpleName();
    public String method;
    public String url;

    public ResponseErrorMapper(String method, String url) {
        this.method = method;
        this.url = url;
    }


    /**
     * Code 0 means no HTTP response arrived and gives a connection error. Any other code parses
     * the body. A JSONException leaves body null, so a 500 with an unparsable body gives
     * requestError and one with a parsable body gives responseError.
     */
    public final BaseError toError(int code, String responseBody) {
        if (!(code == 0)) {
            Body body = null;
            try {
                body = MessageParsers.MessageParser.parseMessage(responseBody);
            } catch (JSONException e) {
                // Handled below.
            }
            return body == null ? ErrorFactory.requestError(code, url, method)
                    : ErrorFactory.responseError(code, url, method, body);
        } else {
            return ErrorFactory.connectionError();
        }
    }

}
