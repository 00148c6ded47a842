package com.priradex.eilo;

/**
 * Build settings, kept by hand as there is no Gradle build to generate them.
 * Every server the app reaches is set here and points at this machine.
 */
public final class BuildConfig {

    public static final boolean INDOOR_MAP_ENABLED = true;
    public static final boolean SHOW_BUILDINGS = true;
    public static final String[] SUPPORTED_LANGUAGES = {"es", "en"};

    public static final String DASHBOARD_URL = "http://127.0.0.1:8765";
    public static final String DASHBOARD_EMAIL = "guide@eilo.test";
    public static final String DASHBOARD_API_KEY = "eilo-local-key";
    public static final String SREC_URL = "http://127.0.0.1:8765/";
    public static final String DIRECTIONS_URL = "http://127.0.0.1:8765/";

    private BuildConfig() {
    }
}
