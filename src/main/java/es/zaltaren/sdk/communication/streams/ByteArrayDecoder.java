/*
 * Drains an input stream into a byte array by copying it into an in-memory buffer with
 * StreamUtils.copy.
 */
package es.zaltaren.sdk.communication.streams;

import es.zaltaren.sdk.utils.helpers.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes bytes from an {@link InputStream}.
 */
public class ByteArrayDecoder implements StreamDecoder<byte[]> {

  private static final String TAG = ByteArrayDecoder.class.getSimpleName();

  public static byte[] readBytes(InputStream stream) {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    try {
      // An IOException is swallowed, so the result holds whatever bytes reached the buffer before
      // the failure, possibly none, and callers can't tell a failed read from a short one.
      StreamUtils.copy(stream, bos);
    } catch (IOException ignored) {
    }
    return bos.toByteArray();
  }

  @Override
  public final byte[] decode(InputStream stream) {
    return readBytes(stream);
  }
}
