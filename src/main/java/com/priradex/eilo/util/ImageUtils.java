package com.priradex.eilo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Decodes an image file no larger than the given size: subsampled by powers of two while twice
     * too large, then scaled down keeping its aspect ratio.
     */
    public static Bitmap getResizedBitmap(File file, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = 1;
        // Example: 4000×3000 into 1000×1000 stops at sample 2 (2000×1500), then scales by 0.5 to
        // 1000×750.
        while (options.outWidth / options.inSampleSize > 2 * maxWidth || options.outHeight / options.inSampleSize > 2 * maxHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // Capping at 1 keeps small images from being enlarged.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        return bitmap;
    }
}
