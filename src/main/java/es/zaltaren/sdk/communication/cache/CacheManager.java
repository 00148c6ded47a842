/*
 * Holds the SDK's process-wide caches in one eagerly created singleton. init resolves a cache
 * directory per base URL and API key, then builds the expiring data cache at its root and a plain
 * file cache in its images subfolder. Every getter except clearCache needs init to have run first
 * and otherwise throws IllegalStateException. Building image caches live under
 * buildings/<id>/images.
 */
package es.zaltaren.sdk.communication.cache;

import android.content.Context;

import es.zaltaren.sdk.communication.cache.store.Cache;
import es.zaltaren.sdk.communication.cache.store.ExpiringFileCache;
import es.zaltaren.sdk.communication.cache.store.FileCache;
import es.zaltaren.sdk.communication.http.DashboardConfig;
import es.zaltaren.sdk.communication.storage.FileUtils;
import es.zaltaren.sdk.utils.helpers.DeviceUtils;

import java.io.File;
import java.io.InputStream;

public final class CacheManager {

    private static final String TAG = CacheManager.class.getSimpleName();

    private static CacheManager INSTANCE = new CacheManager();

    private File cacheDir;
    private ExpiringFileCache dataCache;
    private Cache<InputStream> imageCache;
    private boolean initialized = false;

    /**
     * Returns a new FileCache on each call, creating the folder if it is missing, so repeated
     * calls share files but not instances.
     */
    public static Cache<InputStream> getBuildingImages(String building) {
        checkInitialized();
        File imageDir = FileUtils.getOrCreateFile(INSTANCE.cacheDir, "buildings" + "/" + building + "/" +
                "images");
        return new FileCache(imageDir);
    }

    public static File getCacheDir() {
        checkInitialized();
        return INSTANCE.cacheDir;
    }

    public static synchronized void init(Context context, String apiKey) {
        // Hashing both values with SHA-1 gives each server and key pair its own folder,
        // cache/<sha1(url)>/<sha1(key)>, so changing either one never reads the other's entries.
        String apiKeySubDir = String.format("%s/%s/%s", "cache", DeviceUtils.sha1(DashboardConfig.baseUrl
                .format()), DeviceUtils.sha1(apiKey));
        INSTANCE.cacheDir = es.zaltaren.sdk.utils.helpers.FileUtils.getAppDir(context, apiKeySubDir);

        if (!INSTANCE.cacheDir.isDirectory()) {
            FileUtils.ensureDirectory(INSTANCE.cacheDir);
        }

        INSTANCE.dataCache = new ExpiringFileCache(INSTANCE.cacheDir);
        INSTANCE.initImageCache();
        INSTANCE.initialized = true;
    }

    public static Cache<InputStream> getDataCache() {
        checkInitialized();
        return INSTANCE.dataCache;
    }

    public static Cache<InputStream> getImageCache() {
        checkInitialized();
        // clearCache removes the images folder along with everything else, so it is recreated here
        // before the cache is handed out.
        if (!INSTANCE.imageCache.getDirectory().exists()){
            FileUtils.ensureDirectory(INSTANCE
                    .imageCache.getDirectory());
        }
        return INSTANCE.imageCache;
    }

    public static void clearCache() {
        // Deletes the whole tree and then recreates only the empty root; the images folder comes
        // back through getImageCache.
        FileUtils.deleteRecursively(INSTANCE.cacheDir);
        FileUtils.ensureDirectory(INSTANCE.cacheDir);
    }

    private synchronized void initImageCache() {
        File imagesDir = new File(cacheDir, "images");
        imageCache = new FileCache(imagesDir);
    }

    private static void checkInitialized() {
        if (!INSTANCE.initialized)
            throw new IllegalStateException("Cache manager not initialized");
    }
}
