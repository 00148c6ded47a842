// Stand-in for Google Play services maps' UiSettings (com.google.android.gms.maps.UiSettings).
package com.google.android.gms.maps;

/**
 * The map's own controls; the stand-in's plain map view draws none of them, it only keeps the settings.
 */
public final class UiSettings {

    private boolean mapToolbarEnabled = true;

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public boolean isMapToolbarEnabled() {
        return mapToolbarEnabled;
    }
}
