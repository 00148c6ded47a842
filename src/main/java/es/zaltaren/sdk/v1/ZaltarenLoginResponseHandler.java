package es.zaltaren.sdk.v1;

/**
 * Receives the outcome of {@link ZaltarenLogin#login(android.content.Context, String, String,
 * ZaltarenLoginResponseHandler)}: exactly one of the three calls.
 */
@Deprecated
public interface ZaltarenLoginResponseHandler {

    /**
     * Called with the data manager to use after a successful login.
     */
    void onLogin(ZaltarenDataManager dataManager);

    void onWrongLogin();

    void onConnectionError();
}
