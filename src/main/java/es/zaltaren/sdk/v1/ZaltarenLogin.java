/*
 * Static entry points that route legacy login, logout and dashboard settings to the newer SDK
 * configuration. Both login methods first initialise the SDK with the application context and then
 * store the credentials. The API-key version returns the data manager at once. The user/password
 * version checks the credentials asynchronously and reports the outcome through the handler. The
 * logout methods use a CommunicationClient that injectDependencies must have set first.
 */
package es.zaltaren.sdk.v1;

import android.content.Context;
import android.support.annotation.NonNull;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.communication.loader.CommunicationClient;
import es.zaltaren.sdk.communication.http.DashboardConfig;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.communication.CommunicationManager;

import java.net.MalformedURLException;
import java.net.URL;

@Deprecated
public final class ZaltarenLogin {
    private static final String tag = ZaltarenLogin.class.getSimpleName();
    /**
     * Set only by injectDependencies. Both logout methods dereference it, so injection has to
     * happen before either is called.
     */
    private static CommunicationClient repositoryFacade = null;

    public static synchronized void injectDependencies(@NonNull CommunicationClient repositoryFacade) {
        ZaltarenLogin.repositoryFacade = repositoryFacade;
    }

    /**
     * @deprecated First call init(), then set credentials with
     * {@link ZaltarenSdk#configuration()}.setApiKey(),
     * then call {@link ZaltarenDataManager#getZaltarenDataManager()}.
     */
    @Deprecated
    public static ZaltarenDataManager login(Context ctx, String userName, String apiKey) {
        ZaltarenSdk.init(ctx.getApplicationContext());
        ZaltarenSdk
                .configuration()
                .setApiKey(userName, apiKey);
        return ZaltarenDataManager.getZaltarenDataManager();
    }

    /**
     * @deprecated First call init(), then set credentials with
     * {@link ZaltarenSdk#configuration()}.setUserPass(),
     * then call {@link CommunicationManager#validateUserCredentials(Handler)} and then call
     * {@link ZaltarenDataManager#getZaltarenDataManager()}
     */
    @Deprecated
    public static synchronized void login(
            Context ctx,
            String user,
            String pass,
            final ZaltarenLoginResponseHandler handler) {

        ZaltarenSdk.init(ctx.getApplicationContext());
        ZaltarenSdk.configuration().setUserPass(user, pass);
        // Validation is asynchronous: this method returns before the result is known, and the
        // handler is called later from one of the two callbacks below.
        ZaltarenSdk.communicationManager().validateUserCredentials(new Handler<Object>() {
            @Override public void onSuccess(Object o) {
                handler.onLogin(ZaltarenDataManager.getZaltarenDataManager());
            }

            @Override public void onFailure(es.zaltaren.sdk.error.Error error) {
                // Only HTTP_UNAUTHORIZED counts as a wrong login; every other error code is
                // reported as a connection error.
                if (error.getCode() == CommunicationManager.Code.HTTP_UNAUTHORIZED) {
                    handler.onWrongLogin();
                } else {
                    handler.onConnectionError();
                }
            }
        });
    }

    @Deprecated
    public static void logout() {
        repositoryFacade.logoutWithoutCallback();
    }

    /**
     * @param user ignored.
     * @param pass ignored.
     */
    @Deprecated
    public static void logout(String user, String pass) {
        repositoryFacade.logoutWithoutCallback();
    }

    /**
     * Activates secure certificate or not.
     */
    @Deprecated
    public static void setAllowInvalidSSL(boolean allowInvalidSSL) {
        ZaltarenSdk.configuration().allowInvalidSSLCertificate(allowInvalidSSL);
    }

    @Deprecated
    public static void setDashboardUrl(String url) throws MalformedURLException {
        // Building the URL checks its format and throws MalformedURLException before setBaseUrl
        // runs, so a bad string leaves the current base URL unchanged.
        DashboardConfig.setBaseUrl(new URL(url).toString());
    }

    @Deprecated
    public static void setDefaultDashboardUrl() {
        // Puts back the built-in dashboard base URL, undoing an earlier setDashboardUrl.
        DashboardConfig.setBaseUrl("https://dashboard.vendor.example");
    }
}
