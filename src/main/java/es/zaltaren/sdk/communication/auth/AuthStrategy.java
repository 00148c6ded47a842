package es.zaltaren.sdk.communication.auth;

import android.support.annotation.NonNull;

import com.loopj.android.http.AsyncHttpClient;

import es.zaltaren.sdk.communication.parsing.LoginCredentials;
import es.zaltaren.sdk.utils.helpers.SettingsMap;

public interface AuthStrategy {

    /**
     * Shared stateless instances; every method is final and keeps no fields, so one instance
     * serves all clients.
     */
    AuthStrategy BASIC = new BasicAuthStrategy();
    AuthStrategy JWT = new JwtAuthStrategy();

    /**
     * Removes all authorisation parameters from the given {@link AsyncHttpClient}.
     *
     * @param clint the client.
     */
    void clearAuth(@NonNull AsyncHttpClient clint);

    /**
     * Adds all authorisation parameters from the given {@link AuthCredentials} to the given
     * {@link AsyncHttpClient}.
     *
     * @param credentials the credentials.
     * @param clint       the client.
     */
    void applyAuth(@NonNull AuthCredentials credentials, @NonNull AsyncHttpClient clint);

    /**
     * Checks if the given authorisation strategy is enabled in the given settings.
     *
     * @param zaltarenSettings the settings.
     * @return {@code true} if the strategy is enabled and {@code false} other wise.
     */
    boolean isEnabled(@NonNull SettingsMap zaltarenSettings);

    class BasicAuthStrategy implements AuthStrategy {

        private static final String TAG = BasicAuthStrategy.class.getSimpleName();

        @Override
        public final void clearAuth(@NonNull AsyncHttpClient client) {
            // Basic auth lives in the client's credentials provider rather than a header, so
            // clearing the provider is enough to undo applyAuth.
            client.clearCredentialsProvider();
        }

        @Override
        public final void applyAuth(
                @NonNull AuthCredentials credentials,
                @NonNull AsyncHttpClient client
        ) {
            // Basic credentials win when both are usable; the JWT username and password are still
            // sent as basic auth when only they are set.
            if (credentials.hasBasicCredentials()) {
                LoginCredentials cred = credentials.basicCredentials;
                client.setBasicAuth(cred.username, cred.password);
            } else if (credentials.hasJwtCredentials()) {
                LoginCredentials cred = credentials.jwtCredentials;
                client.setBasicAuth(cred.username, cred.password);
            }
        }

        @Override
        public final boolean isEnabled(@NonNull SettingsMap zaltarenSettings) {
            // Basic authentication is off unless the setting turns it on.
            return zaltarenSettings.get(Boolean.class, "AUTHENTICATE_HTTP_BASIC", false);
        }
    }

    class JwtAuthStrategy implements AuthStrategy {

        private static final String TAG = JwtAuthStrategy.class.getSimpleName();

        private static final String AUTHORIZATION_HEADER = "Authorization";

        @Override
        public final void clearAuth(@NonNull AsyncHttpClient client) {
            // Only the Authorization header is removed; other headers on the client stay.
            client.removeHeader(AUTHORIZATION_HEADER);
        }

        @Override
        public final void applyAuth(
                @NonNull AuthCredentials credentials,
                @NonNull AsyncHttpClient client
        ) {
            // The token is taken from whichever credentials are usable, basic first; a username or
            // password of null makes that set count as absent even if it holds a token.
            String token = null;
            if (credentials.hasBasicCredentials()) {
                //noinspection ConstantConditions
                token = credentials.basicCredentials.token;
            } else if (credentials.hasJwtCredentials()) {
                token = credentials.jwtCredentials.token;
            }
            // With no token nothing is added, so any Authorization header already on the client is
            // left as it was.
            if (token != null) {
                client.addHeader(AUTHORIZATION_HEADER, "Bearer " + token);
            }
        }

        @Override
        public final boolean isEnabled(@NonNull SettingsMap zaltarenSettings) {
            // JWT is on by default, unlike basic authentication.
            return zaltarenSettings.get(Boolean.class, "AUTHENTICATE_JWT", true);
        }
    }
}
