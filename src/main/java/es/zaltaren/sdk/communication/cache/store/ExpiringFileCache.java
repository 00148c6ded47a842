/*
 * Stores input streams as files whose names end in their write time, and on read flags an entry as
 * expired once its age reaches the configured maximum cache age. put appends "_<millis>" to the
 * key and writes on a background task after deleting older copies. get finds a file whose name
 * contains the key's last segment and parses the suffix after ".json_".
 */
package es.zaltaren.sdk.communication.cache.store;

import android.os.AsyncTask;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.communication.loader.CachedResult;
import es.zaltaren.sdk.communication.storage.FileStorage;
import es.zaltaren.sdk.communication.storage.FileUtils;
import es.zaltaren.sdk.communication.storage.Storage;

import java.io.File;
import java.io.InputStream;

public class ExpiringFileCache implements Cache<InputStream> {

    final static String TAG = ExpiringFileCache.class.getSimpleName();

    Storage storage;
    private File cacheDir;

    public ExpiringFileCache(File cacheDir) {
        this(cacheDir, new FileStorage());
    }

    private ExpiringFileCache(File cacheDir, Storage storage) {
        this.storage = storage;
        this.cacheDir = cacheDir;

        if (cacheDir != null && !cacheDir.isDirectory()) {
            FileUtils.ensureDirectory(cacheDir);
        }
    }

    @Override
    public final CachedResult<InputStream> get(String key) {

        // Entries without a readable timestamp are treated as expired
        boolean isExpired = true;
        if (cacheDir == null || !cacheDir.exists()) {
            return null;
        }

        // Example: the key "data/items.json" searches cacheDir/data for names containing
        // "items.json", such as "items.json_5000"; splitting that on ".json_" yields "5000", and
        // the age is the current time minus 5000 ms.
        File file = FileUtils.findFirstContaining(cacheDir, key);

        if (file == null) {
            return null;
        }

        String timeStamp = "";

        String currentFileName = file.getName();

        // Stored file names carry the write time after ".json_"
        String[] nameParts = currentFileName.split(".json_");
        if (nameParts.length > 1) {
            timeStamp = nameParts[1];
            long elapsedTime = System.currentTimeMillis() - Long.parseLong(timeStamp);
            isExpired = elapsedTime >= ZaltarenSdk.configuration().getCacheMaxAge();
        }

        // A null read result is still passed to CachedResult, so a found name does not guarantee
        // an open stream.
        InputStream storageResult = storage.read(file);

        return new CachedResult<>(storageResult, isExpired);

    }

    @Override
    public final File getDirectory() {
        return cacheDir;
    }

    @Override
    public final boolean put(final String key, InputStream value) {

        boolean writed = false;

        if (cacheDir == null || !cacheDir.exists()) {
            return false;
        }

        // Only keys ending in ".json" produce names that get can split into a timestamp; entries
        // under other keys are always read as expired.
        String file_timestamp = key + "_" + System.currentTimeMillis();

        final File file = FileUtils.getExistingFile(cacheDir, file_timestamp);
        if (file != null) {
            final InputStream finalValue = value;

            // The task deletes and writes after put has already returned true, so a get right
            // after put may still find the old file or none.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {

                    // Clear older files with same realname
                    String[] keySplit = key.split("/");
                    String lastSegment = keySplit[keySplit.length - 1];
                    for (File oldFile : FileUtils.listFilesContaining(file.getParentFile(), lastSegment)) {
                        FileUtils.deleteRecursively(oldFile);
                    }
                    storage.write(finalValue, file);
                }
            });
            writed = true;
        }

        return writed;
    }
}
