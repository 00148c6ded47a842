// Stand-in for Google Play services' Api (com.google.android.gms.common.api.Api).
package com.google.android.gms.common.api;

/**
 * A service a GoogleApiClient connects to, named by the system service that backs it.
 */
public final class Api {

    final String systemService;

    public Api(String systemService) {
        this.systemService = systemService;
    }
}
