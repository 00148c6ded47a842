package com.priradex.eilo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The user's settings: whether the intro is still to be shown, and the sectors and interests
 * chosen in the discover preferences (with the time they were last saved).
 */
public class PreferenceHandler {

    private static final String SHOW_INTRO = "show_intro";
    private static final String SECTORS = "discover_sectors";
    private static final String INTERESTS = "discover_interests";
    private static final String PREFERENCES_UPDATE_TIME = "discover_preferences_update_time";

    private final SharedPreferences preferences;

    public PreferenceHandler(Context context) {
        // The application context keeps this object from holding on to an activity.
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public boolean isShowIntro() {
        // Defaults to true, so the intro shows on first launch.
        return preferences.getBoolean(SHOW_INTRO, true);
    }

    public void setShowIntro(boolean showIntro) {
        preferences.edit().putBoolean(SHOW_INTRO, showIntro).apply();
    }

    public List<String> getSectors() {
        return getList(SECTORS);
    }

    public List<String> getInterests() {
        return getList(INTERESTS);
    }

    /**
     * @return when the discover preferences were last saved (milliseconds), or -1 if never
     */
    public long getPreferencesUpdateTime() {
        return preferences.getLong(PREFERENCES_UPDATE_TIME, -1);
    }

    public void setDiscoverPreferences(List<String> sectors, List<String> interests) {
        // One apply writes both lists and the time together.
        preferences.edit()
                .putString(SECTORS, StringUtils.listToStringWithoutSpaces(sectors))
                .putString(INTERESTS, StringUtils.listToStringWithoutSpaces(interests))
                .putLong(PREFERENCES_UPDATE_TIME, System.currentTimeMillis())
                .apply();
    }

    private List<String> getList(String key) {
        String list = preferences.getString(key, "");
        // An empty stored string means an empty list, because split alone would give one empty
        // item. Items are separated by commas, so they must not contain a comma.
        return list.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(list.split(",")));
    }
}
