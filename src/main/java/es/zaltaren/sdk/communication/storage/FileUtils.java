/*
 * Static helpers for the cache folders: creating directories, resolving child paths, deleting
 * trees and finding files by a substring of their name. Creation and deletion are synchronized on
 * the class, so these calls from background writes do not interleave.
 */
package es.zaltaren.sdk.communication.storage;

import java.io.File;
import java.io.FilenameFilter;

public final class FileUtils {

    private static final String TAG = FileUtils.class.getSimpleName();

    public static synchronized File getOrCreateFile(File parentFolder, String fileName) {
        // The name is treated as a folder, and mkdirs creates it along with any missing parents.
        File file = new File(parentFolder, fileName);
        if (!file.isDirectory()) {
            ensureDirectory(file);
        }
        return file;
    }

    public static synchronized void ensureDirectory(File dir) {
        dir.mkdirs();
    }

    public static File getExistingFile(File parentFolder, String fileName) {
        File file = null;
        if (parentFolder != null && fileName != null && parentFolder.exists()
                && parentFolder.isDirectory()) {
            // Only the parent is checked, so the returned File may not exist yet; put relies on
            // this to get a target path.
            file = new File(parentFolder, fileName);
        }
        return file;
    }

    public static synchronized void deleteRecursively(File dirOrFile) {
        // Children are removed first because File.delete fails on a non-empty directory.
        if (dirOrFile.isDirectory()) {
            File[] children = dirOrFile.listFiles();
            if (children != null)
                for (File child : children)
                    deleteRecursively(child);
        }

        dirOrFile.delete();
    }

    /**
     * Lists the files next to path/fileName whose names contain its last name segment.
     */
    public static File[] listFilesContaining(File path, String fileName){
        File fullName = new File(path, fileName);
        File parentPath = fullName.getParentFile();
        final String targetNameName = fullName.getName();
        // Matching is by substring, so "items.json" also matches "olditems.json_5000"; listFiles
        // returns null when the folder is missing, and that is replaced below with an empty array.
        File[] files = parentPath.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.contains(targetNameName);
            }
        });
        if (files==null) files = new File[0];
        return files;
    }

    /**
     * Gets the first file containing the name
     */
    public static File findFirstContaining(File path, String fileName){
        File file = null;
        File[] files = listFilesContaining(path,fileName);
        // listFiles gives no order, so when several files match, which one is returned is
        // unspecified.
        if (files != null && files.length != 0 && files[0].exists()){
            file = files[0];
        }
        return file;
    }
}
