/*
 * Holds at most one active set of login credentials, either basic or JWT, because setting either
 * kind clears the other. The token setters swap in a new LoginCredentials object that keeps the
 * username and password and carries the new token. The has-checks need both username and password
 * to be non-null, and the auth strategies use them to choose which set to apply.
 */
package es.zaltaren.sdk.communication.auth;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import es.zaltaren.sdk.communication.parsing.LoginCredentials;

public class AuthCredentials {

    private static final String TAG = AuthCredentials.class.getSimpleName();

    public LoginCredentials basicCredentials;
    public LoginCredentials jwtCredentials;

    public final synchronized void setBasicCredentials(@NonNull LoginCredentials credentials) {
        basicCredentials = credentials;
        jwtCredentials = null;
    }

    /**
     * Does nothing while no basic credentials are set, so a token set before setBasicCredentials
     * is lost.
     */
    public final void setBasicToken(@Nullable String token) {
        if (basicCredentials != null) {
            basicCredentials =
                    new LoginCredentials(basicCredentials.username, basicCredentials.password,
                            token);
        }
    }

    public final boolean hasBasicCredentials() {
        return basicCredentials != null &&
                basicCredentials.username != null &&
                basicCredentials.password != null;
    }

    public final synchronized void setJwtCredentials(@NonNull LoginCredentials credentials){
        jwtCredentials = credentials;
        basicCredentials = null;
    }

    public final void setJwtToken(@Nullable String token) {
        if (jwtCredentials != null) {
            jwtCredentials =
                    new LoginCredentials(jwtCredentials.username, jwtCredentials.password,
                            token);
        }
    }

    public final boolean hasJwtCredentials() {
        return jwtCredentials != null &&
                jwtCredentials.username != null &&
                jwtCredentials.password != null;
    }

    /**
     * Only the tokens are dropped, and username and password stay, so hasBasicCredentials or
     * hasJwtCredentials can still return true afterwards.
     */
    public final void clearCredentials() {
        setJwtToken(null);
        setBasicToken(null);
    }
}
