/*
 * Generic callback for list requests: it receives either a typed list or an error carrying the
 * HTTP status, headers, raw body and cause.
 */
package es.zaltaren.sdk.v1;

import java.util.List;

import org.apache.http.Header;

@Deprecated
public interface ZaltarenResponseHandler<T> {

    void onErrorReceived(int statusCode, Header[] headers, byte[] response, Throwable throwable);

    void onListReceived(List<T> list);

}
