/*
 * Keeps one active calibration recording in static state and drives its lifecycle. getInstance
 * stores the phone model and the building's size and identifier. startNewCalibrationAt starts
 * ZaltarenService and creates a CalibrationRecorder from those values. Points are added or removed
 * while it runs, and cancel or stopAndSaveToDisk ends it and stops the service. Saved calibrations
 * are listed, deleted and uploaded through CalibrationRecorder's static methods. Because all state
 * is static, every caller shares the same recording, and getInstance must run before
 * startNewCalibrationAt or the defaults are used.
 */
package es.zaltaren.sdk.v1;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import es.zaltaren.sdk.location.config.LocationConfig;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.v1.proto.SensorMessages;

import java.util.List;

public class ZaltarenCalibrationManager {

    private static final ZaltarenCalibrationManager INSTANCE = new ZaltarenCalibrationManager();
    private static String phoneModel = "notprovided";
    private static float buildingWidth = 0;
    private static float buildingHeight = 0;
    /**
     * These defaults apply when startNewCalibrationAt runs before any call to getInstance.
     */
    private static String buildingIdentifier = "-1";

    /**
     * Null whenever no recording is active; each start replaces it and reset clears it.
     */
    protected static CalibrationRecorder currentCalibration = null;

    private ZaltarenCalibrationManager() {
    }

    /**
     * Always stops ZaltarenService, even when no calibration was active.
     */
    static private void reset(Context context) {
        currentCalibration = null;
        context.stopService(new Intent(context, ZaltarenService.class));
    }

    static public ZaltarenCalibrationManager getInstance(Building building) {

        // Spaces become dashes, then everything except letters, digits, '-' and '_' is dropped:
        // "Ab Cd+ 2" becomes "Ab-Cd-2".
        phoneModel = Build.MODEL.replace(" ", "-").replaceAll("[^A-Za-z0-9-_]+", "");
        // Each call overwrites these shared values for every caller; values already passed to a
        // running recorder are not changed by it.
        buildingWidth = (float) building.getDimensions().getWidth();
        buildingHeight = (float) building.getDimensions().getHeight();
        buildingIdentifier = building.getIdentifier();
        return INSTANCE;
    }

    public boolean addPoint(ZaltarenFloorPoint fp) {
        boolean isOk = false;
        // Returns false when nothing is recording; otherwise it passes on the recorder's result.
        if ( currentCalibration != null){
            isOk = currentCalibration.addPosition(fp);
        }
        return isOk;
    }

    public void cancel(Context context) {
        if ( currentCalibration != null) {
            currentCalibration.stop();
        }
        reset(context);
    }

    public void deleteCalibrations(List<ZaltarenCalibration> zaltarenCalibrations) {
        CalibrationRecorder.deleteFiles(zaltarenCalibrations);
    }

    @Deprecated
    public String getCalibrationName() {
        return currentCalibration != null ? currentCalibration.calibration.getFilename(): "unknown";
    }

    public ZaltarenCalibration getCurrentCalibration() {
        return currentCalibration != null ? currentCalibration.calibration : null;
    }

    @Deprecated
    public int getNumberOfSavedCalibrations(Context context) {
        return CalibrationRecorder.listCalibrations(context).size();
    }

    public List<ZaltarenCalibration> getSavedCalibrations(Context context) {
        return CalibrationRecorder.listCalibrations(context);
    }

    public void removeLastPoint() {
        if (currentCalibration != null) {
            CalibrationRecorder recorder = currentCalibration;
            // Removes the last segment and, separately, the newest GT event in the trace, calling
            // stop on the recorder before each removal.
            if (recorder.segments.size() > 0) {
                recorder.stop();
                recorder.segments.remove(recorder.segments.size() - 1);
            }
            if (recorder.traceBuilder.getEventsCount() > 0) {
                if (recorder.recording) {
                    recorder.stop();
                }
                // Remove the latest GT message
                for (int i = recorder.traceBuilder.getEventsCount() - 1; i >= 0; i--) {
                    if (SensorMessages.Event.EventCase.forNumber(recorder.traceBuilder.getEvents(i).eventCase)
                            == SensorMessages.Event.EventCase.GT) {
                        recorder.traceBuilder.removeEvents(i);
                        return;
                    }
                }
            }
        }
    }

    public void startNewCalibrationAt(Context context, ZaltarenFloorPoint fp, boolean wifi, boolean ble) {
        // Order: the service is started, the WiFi and BLE settings are applied and the sensor
        // command is broadcast; only then is the recorder created, marked as recording and given
        // its first point.
        context.startService(new Intent(context, ZaltarenService.class));
        LocationConfig.getInstance().setWifiEnabled(wifi);
        LocationConfig.getInstance().setBleEnabled(ble);

        Intent i = new Intent("es.zaltaren.sdk.v1.SENSOR_ACTIONS");
        i.putExtra("command", 10);
        context.sendBroadcast(i);

        currentCalibration = new CalibrationRecorder(phoneModel, buildingIdentifier, fp.getFloor(),buildingWidth, buildingHeight);
        currentCalibration.recording = true;
        currentCalibration.addPosition(fp);
    }

    public boolean stopAndSaveToDisk(Context context) {
        boolean saved = false;
        if ( currentCalibration != null) {
            // reset below runs even when nothing was recording or saving fails, so the service is
            // stopped and the recorder dropped either way.
            currentCalibration.stop();
            saved = currentCalibration.saveCalibration(context);
        }
        reset(context);
        return saved;
    }

    public void uploadSavedCalibrations(Context context, UploadCalibrationCallback callback) {
        CalibrationRecorder.uploadAllCalibrations(context, callback);
    }

    public void uploadSelectedCalibrations(Context context,
            List<ZaltarenCalibration> zaltarenCalibrations, UploadCalibrationCallback callback) {
        CalibrationRecorder.uploadCalibrations(context, zaltarenCalibrations, callback);
    }

    public interface UploadCalibrationCallback {
        public void onUploadError(NetworkMessage message);
        public void onUploadSuccess(List<ZaltarenCalibration> calibrations);
    }
}
