// Stand-in for Google Play services' ConnectionResult (com.google.android.gms.common.ConnectionResult).
package com.google.android.gms.common;

/**
 * Why a GoogleApiClient could not connect.
 */
public final class ConnectionResult {

    /** The device offers no service for a requested API (here: no location service). */
    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
