/*
 * Copies bytes from the input stream to the output stream in 8 KB chunks until end of stream, then
 * flushes; neither stream is closed.
 */
package es.zaltaren.sdk.utils.helpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buff = new byte[8192];
        int read = 0;

        while ((read = in.read(buff)) != -1) {
            out.write(buff, 0, read);
        }

        out.flush();
    }
}
