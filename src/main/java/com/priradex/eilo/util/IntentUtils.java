package com.priradex.eilo.util;

import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Locations shared with other apps, as "geo:" URIs, and read back from what they share.
 */
public class IntentUtils {

    /**
     * Two signed decimal numbers separated by a comma and optional spaces; exponents are not
     * matched.
     */
    private static final Pattern COORDINATES = Pattern.compile("(-?\\d+(?:\\.\\d+)?),\\s*(-?\\d+(?:\\.\\d+)?)");

    private IntentUtils() {
    }

    /**
     * @return the first "latitude,longitude" pair in the intent's data (a geo: URI or a maps link)
     * or shared text, or null when it has none
     */
    public static LatLng getSharedLocation(Intent intent) {
        // The data URI takes precedence over shared text.
        String shared = intent == null ? null : intent.getDataString() != null ? intent.getDataString() : intent.getStringExtra(Intent.EXTRA_TEXT);
        Matcher matcher = shared == null ? null : COORDINATES.matcher(shared);
        if (matcher == null || !matcher.find()) {
            return null;
        }
        return new LatLng(Double.parseDouble(matcher.group(1)), Double.parseDouble(matcher.group(2)));
    }

    /**
     * @return an intent to share a location as text that {@link #getSharedLocation(Intent)} reads
     */
    public static Intent getShareLocationIntent(LatLng location) {
        return new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "geo:" + location.latitude + "," + location.longitude);
    }
}
