// Stand-in for BeyondAR's BitmapCache (com.beyondar.android.util.cache.BitmapCache).
package com.beyondar.android.util.cache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Images by URI: those stored, and drawables named "res://" and their id, loaded when first asked for.
 */
public class BitmapCache {

    private static final String RESOURCE_PREFIX = "res://";

    private final Resources resources;
    private final Map<String, Bitmap> bitmaps = new HashMap<>();

    public BitmapCache(Resources resources) {
        this.resources = resources;
    }

    public void storeBitmap(String uri, Bitmap bitmap) {
        bitmaps.put(uri, bitmap);
    }

    /** The image for the URI, or null when it is neither stored nor a drawable. */
    public Bitmap getBitmap(String uri) {
        if (uri != null && !bitmaps.containsKey(uri) && uri.startsWith(RESOURCE_PREFIX)) {
            try {
                bitmaps.put(uri, BitmapFactory.decodeResource(resources, Integer.parseInt(uri.substring(RESOURCE_PREFIX.length()))));
            } catch (Resources.NotFoundException | NumberFormatException e) {
                return null;
            }
        }
        return bitmaps.get(uri);
    }
}
