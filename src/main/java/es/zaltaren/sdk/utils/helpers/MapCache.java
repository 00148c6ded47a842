package es.zaltaren.sdk.utils.helpers;

import es.zaltaren.sdk.communication.loader.FilePaths;
import es.zaltaren.sdk.model.location.building.BuildingInfo2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Manages where the map is.
 * Asks {@link es.zaltaren.sdk.communication.loader.FilePaths} where the
 * different resources are stored.
 */
public class MapCache {
    private static final String LOG_TAG = MapCache.class.getSimpleName();
    /**
     * Directory on the filesystem where the extracted map will be located.
     */
    public final File buildingDir;
    /**
     * Where the maps will be downloaded.
     */
    public final File downloadDir;
    /**
     * Temp file, used for extracting the map.
     */
    public final File extractDir;
    /**
     * Info of the current map.
     */
    public final BuildingInfo2 building;

    /**
     * Create an instance of this Cache based on {@link BuildingInfo2}.
     *
     * @param buildingInfo info of the building.
     */
    public MapCache(BuildingInfo2 buildingInfo) {
        this.building = buildingInfo;
        // Where the extracted building will be.
        this.buildingDir = FilePaths.getModelDir(buildingInfo.identifier);
        // Where the downloaded zip will be stored.
        this.downloadDir = FilePaths.getTmpDir();
        // Temp folder where the extracted map will be located.
        this.extractDir = FilePaths.getTempFile(buildingInfo.identifier);
    }

    /**
     * Retrieve floorIdentifiers from floorInfo.txt file.
     */
    public final ArrayList<String> listFloors() {
        ArrayList<String> floors = new ArrayList<>();
        File file = new File(this.buildingDir, "floorInfo.txt");
        if (file.exists()) {
            Scanner sc;
            try {
                // Each line is expected as "floorId:value"; lines without exactly one colon are
                // skipped.
                sc = new Scanner(file).useDelimiter("\\n");
                while (sc.hasNext()) {
                    String str = sc.nextLine();
                    String[] data = str.split(":");
                    if (data.length == 2) {
                        floors.add(data[0]);
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return floors;
    }

    /**
     * Clears the building cache.
     *
     * @param isTemp whether to clean the temp dir or the real one.
     */
    public final void clear(boolean isTemp) {
        // True targets the temporary extract dir, false the real building dir.
        File dir = isTemp ? extractDir : buildingDir;
        if (dir.exists()) {
            FileUtils.printTree(dir);
            FileUtils.deleteRecursively(dir);
            // Repeats the root delete that deleteRecursively already tried.
            dir.delete();
        }
    }

    /**
     * Prints the tree of the building directory.
     */
    public final void printBuildingTree() {
        File dir = buildingDir;
        FileUtils.printTree(dir);
    }

    /**
     * Unzip the entire map, relocating nested files to their own folders.
     *
     * @throws IOException if an archive can't be read or extracted.
     */
    public final void unzipDownloads() throws IOException {
        // Extract the downloaded zip into the extract folder.
        String source = downloadDir.getAbsolutePath() + "/" + building.identifier + ".zip";
        String destiny = extractDir.getAbsolutePath();
        List<String> files = ZipUtils.unzip(source, destiny);

        for (String file : files) {
            if (file.endsWith(".zip")) {
                // A nested zip file, must go to its own folder.
                String tempFile = file.split("/")[file.split("/").length - 1];
                // Splits on the regex ".zip", where the dot matches any character, and keeps the
                // text before the first hit as the folder name.
                String nestedDestiny = destiny + "/" + tempFile.split(".zip")[0];
                // Nested zips are extracted once; zips inside them are left as they are.
                ZipUtils.unzip(file, nestedDestiny);
                new File(file).delete();
            }
        }
        // Delete the downloaded zip.
        new File(source).delete();
    }

    /**
     * Store the building timestamp for caching purposes.
     * Written into the file generation.txt of the extract directory.
     *
     * @return true if successfully written the generation.
     */
    public final boolean writeGeneration() {
        // The generation is the building's updatedAt in epoch milliseconds, written as text.
        final String generation = String.valueOf(building.getUpdatedAt().getTime());
        final String genFilename = String.format("%s/generation.txt", extractDir.getAbsolutePath());
        File genFile = new File(genFilename);
        try {
            FileWriter generationWriter = new FileWriter(genFile);
            generationWriter.write(generation);
            generationWriter.flush();
            generationWriter.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Read the generation file.
     *
     * @return the stored building timestamp, or 0 if it can't be read.
     */
    public final long readGeneration() {
        // Reads from buildingDir while writeGeneration writes to extractDir, so a value written
        // there is only seen once it is in buildingDir.
        final String genFilename = String.format("%s/generation.txt", buildingDir.getAbsolutePath());
        final File genFile = new File(genFilename);
        long genCode = 0;

        if (genFile.exists()) {
            try {
                BufferedReader in = new BufferedReader(new FileReader(genFile));
                // An empty file makes readLine return null, and parseLong then throws
                // NumberFormatException, which gives 0.
                genCode = Long.parseLong(in.readLine());
            } catch (NumberFormatException ignored) {
                /* number wasn't properly stored in the file. */
            } catch (IOException e) {
                /* file can't be read. */
            }
        }
        return genCode;
    }
}
