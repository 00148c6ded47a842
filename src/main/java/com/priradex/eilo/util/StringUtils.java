package com.priradex.eilo.util;

import android.content.res.Resources;

import com.priradex.eilo.R;

import java.text.Normalizer;
import java.util.List;

public class StringUtils {

    private static final String SPACE = " ";
    private static final String COMMA = ",";
    private static final String COMMA_AND_SPACE = ", ";
    private static final String NORMALIZE_REGEX = "[^\\p{ASCII}]";

    private StringUtils() {

    }

    /**
     * Checks if a string is contained in another one, normalizing the latter
     *
     * @param chain  the string where to search.
     * @param filter the string to search
     * @return if the string in contained using a normalized version of the chain to search
     */
    public static boolean contains(String chain, String filter) {
        // Only chain is normalized, so filter must already be accent-free; filter must be
        // non-null, while a null chain returns false.
        return chain != null && normalize(chain.toLowerCase()).contains(filter.toLowerCase());
    }

    /**
     * @param chain the string to normalize and split
     * @return the text split by spaces
     */
    public static String[] getNormalizedWords(String chain) {
        return normalize(chain).split(SPACE);
    }

    /**
     * Returns a normalized chain without non ASCII characters
     */
    public static String normalize(String chain) {
        // NFD splits accented letters into base letter plus combining mark, and the regex drops
        // the non-ASCII mark, e.g. "José" becomes "Jose". Non-Latin characters are removed
        // entirely.
        return Normalizer.normalize(chain, Normalizer.Form.NFD).replaceAll(NORMALIZE_REGEX, "");
    }

    /**
     * @param distance the distance in meters
     * @return a String with a displayable distance
     */
    public static String distanceToText(Resources resources, float distance) {
        // Exactly 1000 m is still shown in meters; above that the value is divided, e.g. 1500
        // becomes 1.5 km.
        if (distance > 1000) {
            return resources.getString(R.string.distance_kilometers, distance / 1000);
        }
        return resources.getString(R.string.distance_meters, distance);
    }

    /**
     * @param seconds the duration in seconds
     * @return a String with a displayable duration
     */
    public static String durationToText(Resources resources, Integer seconds) {
        // For 3725 s: hours 1, minutes 2, remaining 5. The hours format omits seconds, and under a
        // minute no number is passed.
        int hours = seconds / 3600;
        int minutes = (seconds - (hours * 3600)) / 60;
        int remainingSeconds = seconds - ((hours * 3600) + (minutes * 60));
        if (hours > 0) {
            return resources.getString(R.string.duration_hours, hours, minutes);
        }
        if (minutes > 0) {
            return resources.getString(R.string.duration_minutes, minutes, remainingSeconds);
        }
        return resources.getString(R.string.duration_seconds);
    }

    /**
     * Transforms a List of String in a single String separating elements with commas
     */
    public static String listToString(List<String> list) {
        return listToString(list, COMMA_AND_SPACE);
    }

    /**
     * Transforms a List of String in a single String separating elements with commas and avoiding spaces between
     */
    public static String listToStringWithoutSpaces(List<String> list) {
        return listToString(list, COMMA);
    }

    /**
     * Null or empty list gives "", a single element is returned without a separator.
     */
    public static String listToString(List<String> list, String separator) {
        String result = "";
        if (list != null && !list.isEmpty()) {
            StringBuilder builder = new StringBuilder(list.get(0));
            for (int i = 1; i < list.size(); i++) {
                builder.append(separator).append(list.get(i));
            }
            result = builder.toString();
        }
        return result;
    }

}
