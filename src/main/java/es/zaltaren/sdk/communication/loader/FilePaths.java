package es.zaltaren.sdk.communication.loader;

import es.zaltaren.sdk.communication.cache.CacheManager;
import es.zaltaren.sdk.communication.storage.FileUtils;

import java.io.File;

/** Helper to calculate file and path names under the cache dir. */
public final class FilePaths {

    private static final String TAG = FilePaths.class.getSimpleName();

    /** Simple helper to avoid instances */
    private FilePaths() {
    }

    /** Return current tmp dir.*/
    public static File getTmpDir() {
        // The tmp dir is resolved and created under the cache dir on every call; nothing is cached
        // in this class.
        return FileUtils.getOrCreateFile(CacheManager.getCacheDir(), "tmp");
    }

    /** Get model dir for a given building. */
    public static File getModelDir(String buildingId) {
        // For building "12" this yields "buildings/12/model" under the cache dir; the id is
        // concatenated unescaped.
        return FileUtils.getOrCreateFile(CacheManager.getCacheDir(), "buildings/" + buildingId + "/model");
    }

    /** Get a file under the tmp dir. */
    public static File getTempFile(String filePath) {
        // filePath is appended after "tmp/", so "a/b.png" ends up at tmp/a/b.png under the cache
        // dir.
        return FileUtils.getOrCreateFile(CacheManager.getCacheDir(), "tmp/" + filePath);
    }

    /** Get model dir absolute path for a given building. */
    public static String getModelPath(String buildingId) {
        return getModelDir(buildingId).getAbsolutePath();
    }

}
