package com.priradex.eilo;

import android.app.Application;

import com.priradex.eilo.util.ZaltarenSdkHandler;

import es.zaltaren.sdk.v1.ZaltarenLogin;

import java.net.MalformedURLException;

/**
 * Sets up the one {@link ZaltarenSdkHandler} the screens share: the SDK is pointed at the
 * dashboard of the settings and logged in with its account before any screen asks for data.
 */
public class EiloApplication extends Application {

    /**
     * Null until onCreate runs; set only there.
     */
    private static ZaltarenSdkHandler zaltarenSdkHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // The URL must be set before the handler is built and logs in. A malformed URL stops
            // the app at start.
            ZaltarenLogin.setDashboardUrl(BuildConfig.DASHBOARD_URL);
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
        zaltarenSdkHandler = new ZaltarenSdkHandler(BuildConfig.DASHBOARD_EMAIL, BuildConfig.DASHBOARD_API_KEY);
        zaltarenSdkHandler.login(this);
    }

    public static ZaltarenSdkHandler getZaltarenSdkHandler() {
        return zaltarenSdkHandler;
    }
}
