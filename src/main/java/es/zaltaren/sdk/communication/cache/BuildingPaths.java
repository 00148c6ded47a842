/*
 * Joins a building id and a relative path under the buildings folder.
 */
package es.zaltaren.sdk.communication.cache;

public final class BuildingPaths {

    public static final String buildPath(String buildingId, String path) {
        return "buildings" + "/" + buildingId + "/" + path;
    }
}
