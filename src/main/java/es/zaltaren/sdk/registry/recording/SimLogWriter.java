package es.zaltaren.sdk.registry.recording;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;

import es.zaltaren.sdk.communication.loader.CommunicationClient;
import es.zaltaren.sdk.communication.loader.TextRequest;
import es.zaltaren.sdk.communication.loader.TextBytesHandler;
import es.zaltaren.sdk.communication.http.DashboardConfig;
import es.zaltaren.sdk.utils.helpers.DeviceUtils;
import es.zaltaren.sdk.utils.helpers.FileUtils;
import es.zaltaren.sdk.utils.helpers.SettingsMap;
import es.zaltaren.sdk.utils.helpers.ZipUtils;
import es.zaltaren.sdk.v1.messages.Messages;
import es.zaltaren.sdk.v1.messages.Responses;
import es.zaltaren.sdk.v1.provider.common.MessageListener;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Listen for messages and write those to a file
 * When a message arrives it is written into folder "logs/tmp"
 * Messages are written to two different files:
 * requests and responses.
 *
 * A Runnable is posted to a Handler every 15 minutes.
 * It closes both files, zips them into the folder "logs", opens new files
 * and tries to send the stored zip files.
 */
public class SimLogWriter implements MessageListener {
    /**
     * Records sent messages and received responses as length-delimited protobuf streams in two
     * files.
     */
    static final String TAG = SimLogWriter.class.getSimpleName();

    private static CommunicationClient communication = null;

    private final Handler handler;
    /**
     * Each run rotates the files, tries to upload the archives and schedules itself again 15
     * minutes later.
     */
    private Runnable rotateTask = new Runnable() {
        @Override
        public final void run() {
            rotate();
            sendStoredLogs(context);
            handler.postDelayed(SimLogWriter.this.rotateTask, 900000L);
        }
    };

    private final Context context;
    private File tmpDir;
    private File logsDir;

    private long sessionId;
    private int fileIndex;
    private String prefix;
    private long startTime;
    private boolean running;
    private File protoFile;
    private File locationFile;
    private FileOutputStream protoStream;
    private DataOutputStream locationStream;

    /**
     * The Handler is created on the calling thread, so that thread needs a Looper.
     */
    public SimLogWriter(Context context, String prefix) {
        this.context = context;
        this.prefix = prefix;
        this.sessionId  = DeviceUtils.getDeviceId(context);
        this.tmpDir = FileUtils.getAppDir(context, "logs/tmp");
        this.logsDir = FileUtils.getAppDir(context, "logs");
        this.handler = new Handler();
    }

    /**
     * Returns a file in the same folder whose name drops the first field
     * of the original name (fields are separated by "_").
     */
    private static File stripPrefix(File uglyFile) {
        // Example: "abc_20240101-120000_42_1.zip" becomes "20240101-120000_42_1.zip"; a name
        // without "_" throws.
        String[] tokens = uglyFile.getName().split("_", 2);
        String prettyFileName = tokens[1];
        return new File(uglyFile.getParent(), prettyFileName);
    }

    /**
     * Filename is derived from:
     * - prefix
     * - start date
     * - sessionId
     * - fileIndex
     */
    private String buildFileName(int index) {
        // Example: prefix "b1", start at 2024-01-01 12:00:00, session 42 and index 3 give
        // "b1_20240101-120000_42_3".
        Date today = new Date(this.startTime);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.ENGLISH);
        String dateString = format.format(today);

        return String.format(
                Locale.getDefault(),
                "%s_%s_%s_%d", this.prefix,
                dateString,
                this.sessionId,
                index
        );
    }

    /**
     * Try to send all files stored in the folder "logs" to the server
     * when the network is connected.
     */
    public static void sendStoredLogs(Context context) {
        // Without a network connection nothing is uploaded and the files stay in "logs".
        if (!DeviceUtils.isNetworkConnected(context)) return;

        File logsDir = FileUtils.getAppDir(context, "logs");
        final File[] files = logsDir.listFiles();
        ArrayList<File> acceptedFiles = new ArrayList<>();
        // listFiles() returns null if the folder cannot be read, and this loop would then throw.
        for (File f : files) {
            if (f.isFile()) acceptedFiles.add(f);
        }
        uploadFiles(acceptedFiles);
    }

    /**
     * Attach communication client to send files to the server.
     */
    public static void setCommunication(@NonNull CommunicationClient communication) {
        SimLogWriter.communication = communication;
    }

    /**
     * Upload a collection of zip files to the server
     *
     * Notice file names should have four fields separated by "_";
     * the first one is used in the upload url.
     */
    private static synchronized void uploadFiles(ArrayList<File> files) {
        // Each file is renamed without its first field before upload, so the stored name needs
        // four "_" fields.
        if (files.isEmpty()) return;

        for (final File file : files) {
            String[] tokens = file.getName().split("_");
            // A file with another field count is skipped, so the files after it are still
            // uploaded in this pass.
            if (tokens.length != 4) {
                continue;
            }
            String buildingId = tokens[0];
            final File newFile = stripPrefix(file);
            // The renamed file is what gets uploaded; the delete on the old name only affects a
            // rename that failed.
            file.renameTo(newFile);
            file.delete();
            CommunicationClient client = SimLogWriter.communication;
            es.zaltaren.sdk.utils.Handler<byte[]> uploadCallback = new es.zaltaren.sdk.utils.Handler<byte[]>() {
                @Override
                public void onSuccess(byte[] data) {
                    newFile.delete();
                }

                @Override
                public void onFailure(es.zaltaren.sdk.error.Error error) {
                    // 422: the file was rejected, so it is removed; otherwise it is kept for a later attempt
                    if (error.getCode() == 422) {
                        newFile.delete();
                    }
                }
            };
            TextRequest request = new TextRequest<>(client.session, DashboardConfig.buildingSimFiles);
            Context context = client.context;
            String[] urlArgs = {buildingId};
            // The first field of the file name is the value placed in the upload URL.
            String url = request.urlBuilder.format(urlArgs);
            SettingsMap options = SettingsMap.EMPTY;
            request.connection.uploadFile(context, url, "sim_file[attachment]", newFile, options,
                    new TextBytesHandler(request, uploadCallback));
        }
    }

    /**
     * Strips the prefix of the first two files, zips them into the folder "logs"
     * using the name for the given index and deletes the zipped files.
     */
    private void zipAndArchive(File[] files, int index) {
        File zipFile = new File(this.logsDir, this.buildFileName(index) + ".zip");
        List<File> prettyFiles = new ArrayList<>();
        // Only the first two entries are used: the request file and then the location file.
        for (int i = 0; i < 2; i++) {
            File input = files[i];
            File output = stripPrefix(input);
            input.renameTo(output);
            prettyFiles.add(output);
        }
        try {
            ZipUtils.zip(prettyFiles.toArray(new File[prettyFiles.size()]), zipFile);
            // The source files are deleted only after the zip succeeds; after a failure they stay
            // renamed in place.
            for (File f : prettyFiles) { f.delete(); }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void openFiles() {
        // Both names share index and start date; the location file adds "_loc" before the
        // extension.
        String requestFileName = this.buildFileName(this.fileIndex) + ".proto.sim";
        String responseFileName = this.buildFileName(this.fileIndex) + "_loc.proto.sim";
        try {
            this.protoFile = new File(this.tmpDir, requestFileName);
            this.locationFile = new File(this.tmpDir, responseFileName);
            this.protoStream = new FileOutputStream(this.protoFile, true);
            this.locationStream = new DataOutputStream(new FileOutputStream(this.locationFile, true));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    synchronized private void closeFiles() {
        // Streams are only closed while a session is running, which avoids closing streams never
        // opened.
        if (running) {
            try {
                this.protoStream.close();
                this.locationStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void rotate() {
        int currentIndex;
        File zipProtoFile;
        File zipLocationFile;
        synchronized (this) {
            // The current files are captured before openFiles() replaces the fields, so the
            // finished pair is zipped.
            currentIndex = this.fileIndex;
            zipProtoFile = this.protoFile;
            zipLocationFile = this.locationFile;

            synchronized (this) {
                // The index is raised first, so the new files and the zip never share an index.
                this.fileIndex++;
                closeFiles();
                openFiles();
            }
            File[] filesToBeCompressed = new File[2];
            filesToBeCompressed[0] = zipProtoFile;
            filesToBeCompressed[1] = zipLocationFile;
            zipAndArchive(filesToBeCompressed, currentIndex);
        }
    }

    public synchronized final void stop() {
        // Stops only a running session: the pending rotation is cancelled and the last files are
        // zipped.
        if (!this.running) return;

        this.handler.removeCallbacks(rotateTask);
        this.closeFiles();
        File[] filesToBeCompressed = new File[2];
        filesToBeCompressed[0] = this.protoFile;
        filesToBeCompressed[1] = this.locationFile;
        zipAndArchive(filesToBeCompressed, this.fileIndex);
        // Cleared after archiving; the message callbacks check it under the same lock.
        this.running = false;
        /* Upload files that remain in the folder "logs" once the session is closed. */
        sendStoredLogs(context);
    }

    public synchronized final void start(long startTime) {
        this.startTime = startTime;
        // Indexes restart at 1 for every session.
        this.fileIndex = 1;

        final File[] files = this.tmpDir.listFiles();
        // Leftovers in "logs/tmp" from an earlier session are deleted before new files are opened.
        for (File f : files) { f.delete(); }
        this.openFiles();
        this.running = true;
        // 900000 ms is 15 minutes.
        this.handler.postDelayed(rotateTask, 900000L);
    }

    @Override
    public synchronized void onMessageSent(Messages.ZaltarenMessage request) {
        if (!this.running) return;

        try {
            // Each message is length-delimited, so the file can be read back as a sequence of
            // messages.
            request.writeDelimitedTo(this.protoStream);
        } catch (IOException e) {
            // write failures are ignored
        }
    }

    @Override
    public synchronized void onResponse(Responses.Response response) {
        if (!this.running) return;

        try {
            response.writeDelimitedTo(this.locationStream);
        } catch (IOException e) {
            // write failures are ignored
        }
    }
}
