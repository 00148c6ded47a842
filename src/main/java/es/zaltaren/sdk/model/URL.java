package es.zaltaren.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import es.zaltaren.sdk.communication.http.DashboardConfig;

import java.net.MalformedURLException;

/**
 * This class represents a URL value. A value starting with "/" is relative and is resolved against
 * the configured base URL; any other value is considered absolute.
 *
 * This URL <b>does not</b> perform any encoding, nor attempts to enforce URL correctness except for
 * resolving relative URLs.
 */
public final class URL implements Parcelable {
    public static final URL EMPTY = new URL("");
    public static final Creator<URL> CREATOR = new Creator<URL>() {
        public URL createFromParcel(Parcel source) {
            return new URL(source);
        }

        public URL[] newArray(int size) {
            return new URL[size];
        }
    };
    private static final String logTag = URL.class.getSimpleName();
    private String[] segments;
    private String value = "";
    private boolean absolute = false;
    private String baseUrl;
    private java.net.URL resolvedUrl;

    protected URL(Parcel in) {
        this.value = in.readString();
        // Only value and absolute are parcelled, so the cached segments and resolved URL are
        // rebuilt on demand.
        this.absolute = in.readByte() != 0;
    }

    public URL(@NonNull String value) {
        if (value != null) {
            this.value = value;
        }
        // Any value not starting with "/", including the empty EMPTY value, counts as absolute.
        absolute = !this.value.startsWith("/");
    }

    /**
     * No encoding is applied to the value.
     *
     * @return this (absolute) {@link URL} value or a resolved String depending if absolute or not.
     */
    @NonNull public String asStringURL() {
        return isAbsolute() ? value : DashboardConfig.baseUrl.resolve(value);
    }

    /**
     * Attempts to parse the value of this {@link URL} as a {@code java.net.URL}. If the {@link URL}
     * is invalid this will throw a {@link java.net.MalformedURLException}.
     *
     * If the {@link URL} is relative and the base URL has changed since it was last resolved, it is
     * resolved again against the new base URL.
     *
     * @return this URL, resolved against the base URL when relative.
     *
     * @throws java.net.MalformedURLException when the value of the {@link URL} is not valid.
     */
    @NonNull public java.net.URL asURL() throws MalformedURLException {
        // A cached result is dropped only for relative URLs whose base URL has changed since they
        // were resolved. Absolute URLs are resolved once.
        final boolean baseChange = resolvedUrl != null && isRelative() && baseUrl != null
                && isRelative()
                && !DashboardConfig.baseUrl.format().equals(baseUrl);

        if (baseChange) {
            resolvedUrl = null;
        }

        if (resolvedUrl == null) {
            final String currentBase = DashboardConfig.baseUrl.format();
            resolvedUrl = absolute ? new java.net.URL(value)
                    : new java.net.URL(new java.net.URL(currentBase), value);
            // The base URL used is remembered so that a later base change can be detected.
            baseUrl = currentBase;
        }

        return resolvedUrl;
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        URL url = (URL) o;

        return value != null ? value.equals(url.value) : url.value == null;
    }

    @NonNull public String getLastTerm() {
        if (segments == null) {
            // The split is cached on first use. Trailing empty strings are dropped by split, so
            // for "a/b/" the result is "b".
            segments = value.split("/");
        }
        return segments.length == 0 ? "" : segments[segments.length - 1];
    }

    @NonNull public String getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }

    /**
     * @return the host portion of the resolved url.
     */
    @NonNull public String host() throws MalformedURLException {
        return asURL().getHost();
    }

    public boolean isAbsolute() {
        return absolute;
    }

    public boolean isRelative() {
        return !absolute;
    }

    /**
     * @return the path portion of the resolved url, as defined by
     * {@link java.net.URL#getPath()}, or an empty string.
     */
    @NonNull public String path() throws MalformedURLException {
        final String path = asURL().getPath();
        return path == null ? "" : path;
    }

    /**
     * @return the port defined by the resolved url, or the default port
     * defined by {@link java.net.URL#getDefaultPort()} if no port is defined.
     */
    public int port() throws MalformedURLException {
        final int port = asURL().getPort();
        // getPort returns -1 when no port is given, so the protocol's default port is returned
        // instead, for example 443 for https.
        return port == -1 ? asURL().getDefaultPort() : port;
    }

    /**
     * @return the protocol <b>without</b> the {@code ://} suffix, of the resolved url.
     */
    @NonNull public String protocol() throws MalformedURLException {
        return asURL().getProtocol();
    }

    @Override
    public String toString() {
        return "URL{"
                + "value='" + value + '\''
                + ", isAbsolute=" + absolute
                + '}';
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
        dest.writeByte(this.absolute ? (byte) 1 : (byte) 0);
    }
}
