/*
 * Plain file cache with no expiry: each key maps directly to a file under the cache directory,
 * reads return a stream over that file, and writes run on a background task. get returns null when
 * the directory is invalid or the file cannot be opened.
 */
package es.zaltaren.sdk.communication.cache.store;

import android.os.AsyncTask;

import es.zaltaren.sdk.communication.loader.CachedResult;
import es.zaltaren.sdk.communication.storage.FileStorage;
import es.zaltaren.sdk.communication.storage.FileUtils;
import es.zaltaren.sdk.communication.storage.Storage;

import java.io.File;
import java.io.InputStream;

public class FileCache implements Cache<InputStream> {

    private static final String TAG = FileCache.class.getSimpleName();

    Storage storage;
    private File cacheDir;

    public FileCache(File cacheDir) {
        this(cacheDir, new FileStorage());
    }

    private FileCache(File cacheDir, Storage storage) {
        this.storage = storage;
        this.cacheDir = cacheDir;

        if (cacheDir != null && !cacheDir.isDirectory()) {
            FileUtils.ensureDirectory(cacheDir);
        }
    }

    /**
     * Checked on each call because the folder can be deleted after construction, as clearCache
     * does.
     */
    private boolean isCacheDirValid() {
        return cacheDir != null && cacheDir.isDirectory();
    }

    @Override
    public final CachedResult<InputStream> get(String key) {
        CachedResult<InputStream> result = null;

        if (isCacheDirValid() && storage != null) {
            // getExistingFile only checks the folder, so a missing entry shows up here as a null
            // stream from read.
            File file = FileUtils.getExistingFile(cacheDir, key);
            if (file != null) {
                if (!cacheDir.isDirectory()) FileUtils.ensureDirectory(cacheDir);
                InputStream storageResult = storage.read(file);
                if (storageResult != null)
                    result = new CachedResult<>(storageResult);
            }
        }

        return result;
    }

    @Override
    public final File getDirectory() {
        return cacheDir;
    }

    @Override
    public final boolean put(String key, InputStream value) {
        boolean writed = false;

        if (isCacheDirValid() && storage != null) {
            // Keys may contain slashes, because FileStorage.write creates the intermediate
            // folders.
            final File file = FileUtils.getExistingFile(cacheDir, key);
            if (file != null) {
                if (!cacheDir.isDirectory()) FileUtils.ensureDirectory(cacheDir);
                final InputStream finalValue = value;
                // put reports true as soon as the write is scheduled; the storage result and any
                // write failure never reach the caller.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        storage.write(finalValue, file);
                    }
                });
                writed = true;
            }
        }

        return writed;
    }
}
