/*
 * Reads an input stream fully into a String, decoding bytes with the platform default charset
 * because no charset is given to the reader.
 */
package es.zaltaren.sdk.communication.streams;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Decodes a {@link String} from an {@link InputStream}.
 */
public class StringDecoder implements StreamDecoder<String> {

  private static final String TAG = StringDecoder.class.getSimpleName();

  public static String readString(InputStream stream) {
    // Text is read in chunks of at most 4096 characters and appended until read reports end of
    // stream with -1.
    final int N = 4096;
    char buffer[] = new char[N];
    final StringBuilder sb = new StringBuilder();
    // A null stream yields an empty string, and an IOException yields whatever text was read
    // before it.
    if (stream != null) {
      InputStreamReader reader = null;
      try {
        reader = new InputStreamReader(stream);
        int n;

        while ((n = reader.read(buffer)) > 0) {
          sb.append(buffer, 0, n);
        }
      } catch (IOException ignored) {
      } finally {
        // Closing the reader also closes the passed-in stream, so the caller must not reuse it.
        if (reader != null) {
          try {
            reader.close();
          } catch (IOException ignored) {
          }
        }
      }
    }
    return sb.toString();
  }

  @Override
  public final String decode(InputStream stream) {
    return readString(stream);
  }
}
