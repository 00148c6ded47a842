/*
 * Builds ZaltarenError values by filling their type, name and id fields. The two named factories
 * pass a fixed type, message and id to create.
 */
package es.zaltaren.sdk.utils.support.broadcast;

import es.zaltaren.sdk.v1.ZaltarenError;

public final class ErrorFactory {
    public static ZaltarenError bluetoothPermissionError() {
        return create(
                ZaltarenError.ErrorType.CRITICAL,
                "ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION are required to use Bluetooth for location. Check if any of them is granted",
                2001);
    }

    public static ZaltarenError create(ZaltarenError.ErrorType type, String name, int id) {
        ZaltarenError zaltarenError = new ZaltarenError();
        // Stores the enum constant's name, so CRITICAL becomes the string "CRITICAL".
        zaltarenError.type = type.name();
        zaltarenError.name = name;
        zaltarenError.errorId = id;
        return zaltarenError;

    }

    public static ZaltarenError userNotInBuildingError() {
        return create(
                ZaltarenError.ErrorType.WARNING,
                "User not in building",
                ZaltarenError.USER_NOT_IN_BUILDING);
    }
}
