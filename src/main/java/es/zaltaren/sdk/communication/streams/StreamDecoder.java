package es.zaltaren.sdk.communication.streams;

import java.io.InputStream;

/**
 * Decodes a stream into different types of objects and data.
 *
 * @param <T> Type of the building block to be decoded from the stream.
 */
public interface StreamDecoder<T> {

  /**
   * Decodes an object or piece of data from a stream.
   *
   * @param stream Stream to decode the object from.
   * @return Decoded object, or {@code null} if it couldn't be decoded.
   */
  T decode(InputStream stream);
}
