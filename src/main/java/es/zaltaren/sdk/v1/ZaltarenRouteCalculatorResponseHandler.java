package es.zaltaren.sdk.v1;

import org.apache.http.Header;

/**
 * This interface defines the callback that will be executed once the route graphs have been parsed.
 *
 * @deprecated
 */
@Deprecated
public interface ZaltarenRouteCalculatorResponseHandler {

    /**
     * Called after the parsing of the route graphs has finished.
     *
     * @param calculator an instance of ZaltarenRouteCalculator that is ready to use.
     *
     * @deprecated
     */
    @Deprecated
    void onRouteCalculatorReceived(ZaltarenRouteCalculator calculator);

    /**
     * Called if an error was encountered during the parsing of the route graphs.
     *
     * @param statusCode    the HTTP status code indicating the reason why the operation failed.
     * @param headers       the HTTP response headers.
     * @param response      the HTTP message body.
     * @param error         the Throwable instance describing the cause of the failure.
     *
     * @deprecated
     */
    @Deprecated
    void onErrorReceived(int statusCode, Header[] headers, byte[] response, Throwable error);
}
