package es.zaltaren.sdk.utils.helpers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import es.zaltaren.sdk.communication.parsing.LoginCredentials;

/**
 * Looks for the credentials on meta-data in the app manifest.
 */

public class ApiCredentialsReader {
    private static final String LOG_TAG = ApiCredentialsReader.class.getSimpleName();

    /**
     * Tries to find the API user and API key from AndroidManifest.xml metaData, if not present, returns null.
     *
     * @return the credentials, or null if they are not found.
     */
    @Nullable
    public static LoginCredentials readApiCredentials(@NonNull final Context context) {
        try {
            ApplicationInfo appInfo;
            Context applicationContext = context.getApplicationContext();
            appInfo = applicationContext.getPackageManager().getApplicationInfo(
                    applicationContext.getPackageName(), PackageManager.GET_META_DATA);

            Bundle metaData = appInfo.metaData;
            if (metaData != null) {
                String user = metaData.getString("es.zaltaren.sdk.API_USER");
                String apiKey = metaData.getString("es.zaltaren.sdk.API_KEY");
                // Both meta-data entries are needed; if either is missing the result is null.
                if (user != null && apiKey != null) {
                    // The second credential field is always passed as null here.
                    return new LoginCredentials(user, null, apiKey);
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return null;
    }
}
