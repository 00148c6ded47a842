/*
 * Reads and writes files through plain Java streams, turning missing files and I/O errors into
 * null or false instead of exceptions.
 */
package es.zaltaren.sdk.communication.storage;

import es.zaltaren.sdk.utils.helpers.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileStorage implements Storage {

    private static final String TAG = FileStorage.class.getSimpleName();

    @Override
    public final InputStream read(File file) {
        InputStream result = null;

        if (file != null) {
            if (file.exists() && file.isFile()) {
                try {
                    // The stream is returned open, and closing it is the caller's job.
                    result = new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    result = null;
                }
            }
        }

        return result;
    }

    @Override
    public final boolean write(InputStream content, File file) {

        // Starts as true, so a null file or null content writes nothing yet still reports success.
        boolean result = true;

        if (file != null && content != null) {

            FileUtils.ensureDirectory(file.getParentFile());

            FileOutputStream fos = null;
            try {
                // FileOutputStream truncates any existing file, so each write replaces the old
                // entry; the input stream is left open.
                fos = new FileOutputStream(file);
                StreamUtils.copy(content, fos);
            } catch (IOException e) {
                result = false;
            } finally {
                try {
                    if (fos != null) fos.close();
                } catch (IOException e) {
                    result = false;
                }
            }
        }

        return result;
    }
}
