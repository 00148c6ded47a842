/*
 * Extracts a zip archive into a directory and packs files into a flat zip archive. unzip reads
 * entries in order, skips any whose resolved path leaves the destination and creates directories
 * as needed. It returns the absolute paths of the files it wrote. zip stores each file under its
 * bare name, so folder structure is dropped, and two files with the same name make putNextEntry
 * fail.
 */
package es.zaltaren.sdk.utils.helpers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    private static final String TAG = ZipUtils.class.getSimpleName();

    public static List<String> unzip(String zipFile, String destDirectory) throws IOException {
        List<String> resultFiles = new ArrayList<>();
        byte[] buffer = new byte[1024];
        try {
            File folder = new File(destDirectory);
            if (!folder.exists()) {
                // mkdir creates only the last path level; missing parents of each entry are
                // created later by mkdirs.
                folder.mkdir();
            }
            ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry ze = zis.getNextEntry();

            while (ze != null) {
                String fileName = ze.getName();
                // Adding File.separator to the canonical folder stops a sibling such as /data/out2
                // from passing the prefix test. For example, entry ../x under /data/out resolves
                // to /data/x and is skipped.
                File newFile = new File(destDirectory, fileName);
                // Skip entries that would be written outside the destination directory
                if (!newFile.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                    ze = zis.getNextEntry();
                    continue;
                }
                // Directory entries only create the directory and are never added to the result
                // list.
                if (ze.isDirectory()) {
                    newFile.mkdirs();
                    ze = zis.getNextEntry();
                    continue;
                }
                resultFiles.add(newFile.getAbsolutePath());

                // Creates parent folders for entries whose directories were not listed as separate
                // entries.
                new File(newFile.getParent()).mkdirs();

                FileOutputStream fos = new FileOutputStream(newFile);

                int len;
                // zis returns data of the current entry only, so the read loop stops at that
                // entry's end.
                while ((len = zis.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }

                fos.close();
                ze = zis.getNextEntry();
            }

            zis.closeEntry();
            zis.close();

        } catch (IOException e) {
            // On an IOException the streams are not closed, and the failure is passed on.
            e.printStackTrace();
            throw e;
        }
        // Paths are listed in the order the entries appear in the archive.
        return resultFiles;
    }

    /**
     * Helper to zip files.
     *
     * @param files: list that contains File objects.
     * @param zipFile: zip file.
     *
     * @throws IOException
     */
    public static void zip(File[] files, File zipFile) throws IOException {
        // Opening the output first creates or truncates zipFile before any input file is read.
        ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
        try {
            byte data[] = new byte[8192];

            for (File file : files) {
                FileInputStream fileInputStream = new FileInputStream(file);
                BufferedInputStream inputStream = new BufferedInputStream(fileInputStream, 8192);
                try {
                    ZipEntry zipEntry = new ZipEntry(file.getName());

                    zipOutputStream.putNextEntry(zipEntry);

                    int count;

                    while ((count = inputStream.read(data, 0, 8192)) != -1) {
                        zipOutputStream.write(data, 0, count);
                    }
                } finally {
                    // Each input is closed in its own finally even when writing fails; the next
                    // putNextEntry closes the previous entry.
                    inputStream.close();
                }
            }
        } finally {
            // Closing finishes the last entry and writes the archive's central directory.
            zipOutputStream.close();
        }
    }
}
