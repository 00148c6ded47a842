package es.zaltaren.sdk.v1;

import java.util.Hashtable;

import org.apache.http.Header;

/**
 * Interface to process a result from an
 * asynchronous query
 */
@Deprecated
public interface ZaltarenBuildingInfoCallback {

    /**
     * Called when a handler exit successfully
     * @param response a {@link Hashtable} with the response
     */
    void onSuccess(Hashtable response);

    /**
     * Deprecated error callback that receives the raw HTTP status, headers and body.
     */
    @Deprecated
    void onError(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable);
}
