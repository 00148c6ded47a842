/*
 * Turns the bytes of an image stream into a Bitmap through BitmapFactory.
 */
package es.zaltaren.sdk.communication.streams;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Decodes a {@link Bitmap} object from an {@link InputStream}.
 */
public class BitmapDecoder implements StreamDecoder<Bitmap> {

  public static final String TAG = BitmapDecoder.class.getSimpleName();

  @Override
  public final Bitmap decode(InputStream stream) {
    Bitmap bitmap = null;

    // A null stream yields null without calling the factory; BitmapFactory also returns null for
    // data it can't decode, and the stream is left open for the caller.
    if (stream != null) {
      bitmap = BitmapFactory.decodeStream(stream);
    }

    return bitmap;
  }
}
