/*
 * Buffers comma-separated sensor lines in memory and appends them to a per-session file in the
 * external "inertial" directory. start names the file and enables writing, writeSample formats a
 * line, append writes the buffer out about once a second, and flush writes the remainder and
 * disables the writer.
 */
package es.zaltaren.sdk.registry.recording;

import android.support.annotation.Nullable;

import es.zaltaren.sdk.utils.helpers.DeviceUtils;
import es.zaltaren.sdk.utils.helpers.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InertialLogWriter {
    private static final String TAG = InertialLogWriter.class.getSimpleName();
    boolean enabled;
    @Nullable private File file;
    private long startTime;
    private List<String> buffer = new ArrayList<>();

    InertialLogWriter() {
    }

    private void writeBatch(List<String> data) {
        // Skips writing until start has set a start time and a file.
        if (this.startTime == 0 || this.file == null) return;
        try {
            FileOutputStream outputStream = new FileOutputStream(this.file, true);
            for (String line : data) {
                outputStream.write(line.getBytes());
            }
            outputStream.close();
        } catch (IOException e) {
            // write failures are ignored
        }
    }

    synchronized final void flush() {
        writeBatch(this.buffer);
        this.buffer.clear();
        this.enabled = false;
    }

    /**
     * The file name is fixed here; append later reuses startTime as the time of the last batch
     * write.
     */
    public synchronized final void start(long startTime) {
        this.startTime = startTime;
        File parentDirectory = FileUtils.getExternalDir("inertial");
        String fileName = "Inertial_" + Long.toString(startTime)
                + "_" + DeviceUtils.formatDate(new Date(startTime));
        this.file = new File(parentDirectory, fileName);
        this.enabled = true;
    }

    synchronized final void append(String line) {
        this.buffer.add(line);
        long now = System.currentTimeMillis();
        long elapsed = now - this.startTime;
        // Example: with startTime 10000, a line at 10999 stays buffered; at 11000 elapsed is 1000,
        // so the batch is written and startTime becomes 11000.
        if (elapsed >= 1000) {
            this.startTime = now;
            List<String> dataForStorage = this.buffer;
            this.buffer = new ArrayList<>();
            writeBatch(dataForStorage);
        }
    }

    final void writeSample(String type, float deltaTime, float[] values, long timestamp) {
        if (!this.enabled) return;
        // Timestamp 5, type "ACC", delta 0.02 and values {1, 2} give "5,ACC,0.02,1.0,2.0".
        String sample = Long.toString(timestamp)
                .concat(",")
                .concat(type)
                .concat(",")
                .concat(Float.toString(deltaTime));
        for (float v : values) {
            sample = sample.concat(",").concat(Float.toString(v));
        }
        this.append(sample.concat("\n"));
    }
}
