/*
 * Minimal file read and write contract that the caches use, implemented by FileStorage.
 */
package es.zaltaren.sdk.communication.storage;

import java.io.File;
import java.io.InputStream;

public interface Storage {
    InputStream read(File file);
    boolean write(InputStream content, File file);
}
