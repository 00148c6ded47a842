/*
 * Holds a username, a password and a token, any of which may be null, and compares instances by
 * all three.
 */
package es.zaltaren.sdk.communication.parsing;

public final class LoginCredentials {

    public String username;
    public String password;
    public String token;

    public LoginCredentials(String username, String password, String token) {
        this.username = username;
        this.password = password;
        this.token = token;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LoginCredentials that = (LoginCredentials) o;

        // Each field is compared null-safely: two nulls match, while a null and a non-null do not.
        if (username != null ? !username.equals(that.username) : that.username != null)
            return false;
        if (password != null ? !password.equals(that.password) : that.password != null)
            return false;
        return token != null ? token.equals(that.token) : that.token == null;

    }

    @Override
    public final int hashCode() {
        // Folds the three field hashes with a multiplier of 31 and counts null as 0, so equal
        // objects hash equally. The fields are public and mutable, so changing one alters the hash
        // of an object already stored in a hash-based collection.
        int result = username != null ? username.hashCode() : 0;
        result = 31 * result + (password != null ? password.hashCode() : 0);
        result = 31 * result + (token != null ? token.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        // An empty string, so printing or logging an instance shows none of its fields.
        return "";
    }
}
