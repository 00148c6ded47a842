package es.zaltaren.sdk.utils.helpers;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Helpers for files and directories.
 */
public final class FileUtils {
    private static final String LOG_TAG = FileUtils.class.getSimpleName();

    /**
     * Gets a general data directory for the application.
     * Creates the directory automatically.
     * Private internal storage.
     *
     * @param context  used to get the directory.
     * @param fileName name of the directory.
     * @return a directory on internal storage for the app.
     */
    public static File getAppDir(Context context, String fileName) {
        // Layout is <app private dir>/situmsdk/data/<fileName>, created on demand; any mkdirs
        // failure is ignored and the File is returned anyway.
        File zaltarenSdkDir = context.getDir("situmsdk", Context.MODE_PRIVATE);
        zaltarenSdkDir = new File(zaltarenSdkDir, "data");
        zaltarenSdkDir.mkdirs(); // We always try to create the directory.

        zaltarenSdkDir = new File(zaltarenSdkDir, fileName);
        if (!(zaltarenSdkDir.isDirectory() && zaltarenSdkDir.exists())) {
            // Not a directory or it does not exist.
            zaltarenSdkDir.mkdirs();
        }
        return zaltarenSdkDir;
    }

    /**
     * Requires permission WRITE_EXTERNAL_STORAGE.
     * Gets a directory in the external storage, creating it automatically.
     *
     * @param fileName name of the directory.
     * @return the directory, or null if the external storage is not mounted.
     */
    @Nullable
    public static File getExternalDir(String fileName) {
        File externalStorageDirectory;
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED gives write access; read-only or absent storage returns null.
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            // External storage state is not mounted, or mounted only for read access.
            return null;
        }
        // We have read/write access to external storage here
        // The path is: <external storage>/zaltaren/<fileName>
        externalStorageDirectory = Environment.getExternalStorageDirectory();
        externalStorageDirectory = new File(externalStorageDirectory, "zaltaren");
        // mkdirs results are ignored, so the returned directory may not exist if creation failed.
        externalStorageDirectory.mkdirs();
        externalStorageDirectory = new File(externalStorageDirectory, fileName);
        externalStorageDirectory.mkdirs();
        return externalStorageDirectory;
    }

    /**
     * Imprime recursivamente el contenido de un directorio.
     *
     * @param fileOrDirectory
     */
    static void printTree(File fileOrDirectory) {
        printTreeLevel(fileOrDirectory, 0);
    }

    private static void printTreeLevel(File fileOrDirectory, int level) {
        if (fileOrDirectory.isDirectory()) {
            // listFiles can return null for an unreadable directory, which would throw here.
            for (File child : fileOrDirectory.listFiles()) {
                if (child.isDirectory()) {
                    printTreeLevel(child, level + 1);
                }
            }
        }
    }

    /**
     * Copies the file to the named directory in the external storage.
     * File is deleted afterwards.
     * <p>
     * Note this requires permission: WRITE_EXTERNAL_STORAGE.
     *
     * @param file    to be copied.
     * @param dirName name of the external directory.
     */
    public static void copyToExternal(File file, String dirName) throws IOException {
        // When external storage is unavailable no copy is made and the source file is kept.
        File externalDir = getExternalDir(dirName);
        if (externalDir != null) {
            File copiedFile = new File(externalDir, file.getName());
            // The input stream is opened before the output file, so a missing source throws before
            // any copy is created.
            FileChannel inChannel = new FileInputStream(file).getChannel();
            FileChannel outChannel = new FileOutputStream(copiedFile).getChannel();
            try {
                // A single transferTo call copies the whole file, starting from offset 0.
                inChannel.transferTo(0, inChannel.size(), outChannel);
            } finally {
                if (inChannel != null)
                    inChannel.close();
                if (outChannel != null)
                    outChannel.close();
            }
            file.delete();
        }
    }

    /**
     * Writes bytes to file.
     *
     * @param file   to be written.
     * @param string bytes to write.
     */
    public static void writeBytes(File file, byte[] string) {
        // IOExceptions are swallowed, so a failed write can't be seen by the caller.
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(string);
            fileOutputStream.close();
        } catch (IOException e) {

        }
    }

    /**
     * Check whether a collection of files exists.
     * Returns `false` if any of them does not exists.
     *
     * @param files to be checked.
     * @return true if all files exist on the filesystem.
     */
    public static boolean allExist(File... files) {
        for (File file : files) {
            // A null entry counts as missing; an empty argument list returns true.
            if (file == null || !file.exists()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Elimina un fichero o un arbol de directorios de forma recursiva.
     *
     * @param fileOrDirectory
     */
    static void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            // Children are deleted first because a directory can only be deleted once it is empty.
            File[] dirFiles = fileOrDirectory.listFiles();
            for (File child : dirFiles) {
                deleteRecursively(child);
            }
        }

        fileOrDirectory.delete();
    }

}
