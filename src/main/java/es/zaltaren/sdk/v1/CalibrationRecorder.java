/*
 * Records sensor events against positions the user marks on a map during a calibration walk, saves
 * them as a length-delimited protobuf trace file, and uploads stored trace files grouped by
 * building and floor. An instance registers itself with SensorDataHub when it is built. Each
 * addPosition call closes the current RecordingSegment and opens a new one. The sensor callbacks
 * append to the newest segment and to traceBuilder only while recording is true and at least one
 * segment exists. The static upload path lists ".calib" files, splits them by building identifier
 * ("-1" meaning none) and then by floor, and sends each floor through requestSender, which
 * setRequestSender must set first.
 */
package es.zaltaren.sdk.v1;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.loopj.android.http.RequestParams;

import es.zaltaren.sdk.communication.http.DashboardConfig;
import es.zaltaren.sdk.communication.loader.CommunicationClient;
import es.zaltaren.sdk.communication.loader.TextRequest;
import es.zaltaren.sdk.communication.loader.TextStreamHandler;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.location.sensor.SensorDataHub;
import es.zaltaren.sdk.location.config.LocationConfig;
import es.zaltaren.sdk.location.data.AccelerometerSample;
import es.zaltaren.sdk.location.data.BeaconScanData;
import es.zaltaren.sdk.location.data.CompassSample;
import es.zaltaren.sdk.location.data.GyroscopeSample;
import es.zaltaren.sdk.location.data.SensorSnapshot;
import es.zaltaren.sdk.location.data.WifiScanData;
import es.zaltaren.sdk.utils.helpers.FileUtils;
import es.zaltaren.sdk.v1.ZaltarenCalibrationManager.UploadCalibrationCallback;
import es.zaltaren.sdk.v1.proto.SensorMessages;
import es.zaltaren.sdk.communication.CommunicationManager;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Collects sensor information to be used while calibrating, and can later store the information
 * gathered in a file system.
 */
public class CalibrationRecorder implements SensorDataHub.SensorDataListener {

    private static final String LOG_TAG = CalibrationRecorder.class.getSimpleName();
    /**
     * Built at class load with the no-argument Handler constructor, so it binds to the Looper of
     * the thread that first loads this class and throws if that thread has none; every delayed
     * upload retry runs on that thread.
     */
    private static final Handler mainHandler = new Handler();

    /**
     * Gates every sensor callback and addPosition, which store nothing while it is false; within
     * this class only stop() writes it.
     */
    boolean recording = false;
    private int floorId = -1;
    private float scale = 10;
    /**
     * Used by addPosition to flip the y axis of marked points, so it must match the map height the
     * marks come from.
     */
    private float mapHeight = 10;
    /**
     * Last heading read from a snapshot; it starts at 0, so the first stored sample carries
     * heading 0.
     */
    private float heading = 0;

    /**
     * "-1" is the value uploadSplitByBuilding treats as having no building; the constructor
     * replaces this default.
     */
    private String buildingId = "-1";

    /**
     * Static, so it is shared by all instances and by every static upload method; it has to be set
     * before an upload starts, because the upload code dereferences it without a null check.
     */
    private static CommunicationClient requestSender;

    /**
     * Recording Segments collected.
     */
    final ArrayList<RecordingSegment> segments = new ArrayList<>();

    /**
     * Supplies the file name for saveCalibration, which also sets its file field once the trace
     * has been written.
     */
    final ZaltarenCalibration calibration;

    /**
     * Accumulates the header, metadata and every recorded event in arrival order; saveCalibration
     * builds and writes it once.
     */
    SensorMessages.Reading.ReadingBuilder traceBuilder;

    /**
     * The address loses its colons and is upper-cased, so "a1:b2:c3" becomes "A1B2C3", which
     * serves as both the calibration name and the metadata title.
     */
    protected CalibrationRecorder(String address,
                                  String buildingId,
                                  int floorId,
                                  float scale,
                                  float height) {
        // The mac address of the user's device.
        String MAC = address.replace(":", "").toUpperCase();
        // The building id in which is being recorded.
        this.buildingId = buildingId;
        // Compose a filename used to store the information collected.
        calibration = new ZaltarenCalibration(MAC, buildingId, floorId, new Date());
        this.floorId = floorId;
        this.scale = scale;
        this.mapHeight = height;

        // The building id goes through Long.parseLong, so a non-numeric id throws
        // NumberFormatException here, while "-1" parses to -1; the floor id is stored as the name,
        // and scale and height are stored as the two offsets.
        traceBuilder = SensorMessages.Reading.newBuilder()
                .setTimestamp(Long.parseLong(this.buildingId))
                .setName(String.valueOf(floorId))
                .setStartTime(System.currentTimeMillis())
                .setOffsetX(scale)
                .setOffsetY(height);

        // The metadata records the OS release and API level together with the Wi-Fi and BLE
        // enabled flags read from LocationConfig at construction time, so later changes to those
        // flags are not reflected.
        SensorMessages.Metadata.MetadataBuilder metadataBuilder =
                SensorMessages.Metadata.newBuilder()
                        .setTitle(MAC)
                        .setAuthor("Android " + Build.VERSION.RELEASE + " API " + Build.VERSION.SDK_INT)
                        .setDescription("Android 2.5.0")
                        .setVisible(LocationConfig.getInstance().isWifiEnabled())
                        .setEnabled(LocationConfig.getInstance().isBleEnabled());

        traceBuilder.setMetadata(metadataBuilder.build());

        // Listen for sensor data
        SensorDataHub.getInstance().addListener(this);
    }

    /**
     * List recorded calibrations.
     *
     * @returns a list of Zaltaren Calibrations.
     */
    protected static List<ZaltarenCalibration> listCalibrations(Context context) {
        // Reads only files ending in ".calib" in the app's "calibrations" folder, which is where
        // saveCalibration writes; an empty folder gives an empty list.
        File dir = FileUtils.getAppDir(context, "calibrations");
        File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(".calib");
            }
        });

        ArrayList<ZaltarenCalibration> calib = new ArrayList<>();
        for (File file : files) {
            calib.add(new ZaltarenCalibration(file));
        }
        return calib;
    }

    /**
     * Upload all the calibrations available in the calibrations folder.
     *
     * @param context  context of the application
     * @param callback callback where to notify about the success or failure of the upload
     */
    protected static void uploadAllCalibrations(final Context context, final UploadCalibrationCallback callback) {
        // Performs the same folder scan as listCalibrations, but passes every file found straight
        // to uploadSplitByBuilding.
        File dir = FileUtils.getAppDir(context, "calibrations");
        File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(".calib");
            }
        });
        List<ZaltarenCalibration> calibrations = new ArrayList<>();
        for (File file : files) {
            calibrations.add(new ZaltarenCalibration(file));
        }
        uploadSplitByBuilding(context, calibrations, callback);
    }

    /**
     * Upload {@link es.zaltaren.sdk.v1.ZaltarenCalibration} files recorded to the server.
     * Takes the files passed as parameters that are present in the calibrations folder and
     * sends them using the CommunicationClient.
     *
     * @param context      context of the application
     * @param calibrations Calibrations to be uploaded.
     * @param callback     Accept the results of the upload operation.
     */
    protected static void uploadCalibrations(Context context, List<ZaltarenCalibration> calibrations, UploadCalibrationCallback callback) {
        // A null or empty list makes this return without any upload and without calling the
        // callback.
        if (calibrations != null && !calibrations.isEmpty()) {
            File dir = FileUtils.getAppDir(context, "calibrations");
            String[] children = dir.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return filename.endsWith(".calib");
                }
            });
            ArrayList<ZaltarenCalibration> calib = new ArrayList<>();
            // The nested loop keeps only calibrations whose getFilename() exactly equals a name
            // listed in the folder. For example, passing A and B when only A's name is listed
            // uploads A alone.
            for (String file : children) {
                for (ZaltarenCalibration s : calibrations) {
                    if (s.getFilename().equals(file)) {
                        calib.add(s);
                    }
                }
            }
            uploadSplitByBuilding(context, calib, callback);
        }
    }

    /**
     * Groups the calibrations by floor id in first-seen order and starts one upload per floor.
     * Every upload reports through the same callback, so the callback can fire once per floor.
     */
    private static void uploadByFloor(Context context,
                                      List<ZaltarenCalibration> calibrations,
                                      Boolean byBuilding,
                                      UploadCalibrationCallback callback) {
        // Every repeat of a floor is collapsed. For example, floors 1,1,2,1 give [1,2], and
        // each floor is uploaded once with all of its files.
        List<Integer> floors = new ArrayList<>();
        for (ZaltarenCalibration c : calibrations) {
            if (!floors.contains(c.getFloorId())) {
                floors.add(c.getFloorId());
            }
        }
        String buildingId = "-1";
        // Holds the 1-based position of the current floor, which is compared with floors.size() to
        // decide more_data.
        int count = 0;
        for (int floor : floors) {
            count++;
            List<File> files = new ArrayList<>();
            List<ZaltarenCalibration> selected = new ArrayList<>();
            for (ZaltarenCalibration calibration : calibrations) {
                if (calibration.getFloorId() == floor) {
                    selected.add(calibration);
                    files.add(calibration.file);
                }
            }
            // All calibrations passed share one building, so the id comes from the first one.
            // more_data is true for every floor but the last; with 3 floors it is true, true,
            // false.
            if (byBuilding) {
                buildingId = calibrations.get(0).getBuildingIdentifier();
                // Integer.valueOf on the building identifier throws NumberFormatException if it is
                // not numeric.
                uploadFloorWithBuilding(
                        context,
                        Integer.valueOf(buildingId),
                        floor,
                        count != floors.size(),
                        files,
                        selected,
                        callback);
            } else {
                // Calibrations without a building are sent by floor id alone, and no more_data
                // flag is sent for them.
                uploadFloorFiles(context, floor, files, selected, callback);
            }
        }
    }

    /**
     * Replaces the client used by every later upload, including retries, since uploads read
     * requestSender each time they run.
     */
    public static synchronized void setRequestSender(CommunicationClient requestSender) {
        CalibrationRecorder.requestSender = requestSender;
    }

    /**
     * Calibrations with a null or already missing file are skipped; the boolean result of delete()
     * is ignored, so a failed delete goes unreported.
     */
    public static void deleteFiles(List<ZaltarenCalibration> calibrations) {
        for (ZaltarenCalibration calibration : calibrations) {
            File file = calibration.file;
            if (file != null && file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Posts one multipart request to the calibrations endpoint carrying building_id, floor_id,
     * more_data ("true" or "false") and each file under "file[]". On success each file is copied
     * to external storage under "calibrations/uploaded" before onUploadSuccess receives this
     * floor's calibrations.
     */
    private static void uploadFloorWithBuilding(final Context context,
                                                final int buildingId,
                                                final int floorId,
                                                final boolean moreData,
                                                final List<File> files,
                                                final List<ZaltarenCalibration> calibrations,
                                                final UploadCalibrationCallback callback) {
        final es.zaltaren.sdk.utils.Handler<byte[]> handler = new es.zaltaren.sdk.utils.Handler<byte[]>() {
            @Override
            public void onSuccess(byte[] response) {
                for (ZaltarenCalibration calibration : calibrations) {
                    try {
                        FileUtils.copyToExternal(calibration.file, "calibrations/uploaded");
                    } catch (IOException e) {
                        // A failed copy does not change the upload result.
                    }
                }
                callback.onUploadSuccess(calibrations);
            }

            @Override
            public void onFailure(final Error error) {
                try {
                    // With INTERNET_NOT_AVAILABLE a retry with identical arguments is scheduled
                    // and the error is still reported. A retry that fails the same way schedules
                    // another one, so while the connection stays down the callback gets
                    // onUploadError about every 10 seconds.
                    if (error.getCode() == CommunicationManager.Code.INTERNET_NOT_AVAILABLE) {
                        Runnable retry = new Runnable() {
                            @Override
                            public void run() {
                                uploadFloorWithBuilding(context, buildingId, floorId, moreData, files, calibrations, callback);
                            }
                        };
                        // Retry the upload after 10 seconds.
                        mainHandler.postDelayed(retry, 10000);
                    }
                } catch (Exception e) {
                    // The error is reported below anyway.
                }
                // Every failure, retried or not, is turned into a NetworkMessage that carries the
                // error's code and message.
                NetworkMessage.Builder messageBuilder = new NetworkMessage.Builder();
                messageBuilder.setMessageCode(error.getCode());
                messageBuilder.setMessage(error.getMessage());
                NetworkMessage message = messageBuilder.build();
                callback.onUploadError(message);
            }
        };
        // The client is read when this method runs, so a retry uses whichever client is set at
        // that moment.
        CommunicationClient client = requestSender;
        RequestParams params = new RequestParams();
        params.put("building_id", String.valueOf(buildingId));
        params.put("floor_id", String.valueOf(floorId));
        params.put("more_data", String.valueOf(moreData));
        for (File file : files) {
            try {
                // The open FileInputStream is handed to RequestParams, which streams it as the
                // part body under the file's own name.
                params.put("file[]", new FileInputStream(file), file.getName());
            } catch (FileNotFoundException e) {
                // Files that can't be opened are left out of the request.
            }
        }
        // The URL comes from the endpoint configured for calibrations, and TextStreamHandler
        // passes the server response or error on to the handler above.
        TextRequest request = new TextRequest<>(client.session, DashboardConfig.calibrations);
        String url = request.urlBuilder.format();
        request.connection.postWithParams(client.context, url, params, new TextStreamHandler(request, handler));
    }

    /**
     * Handles success, failure and retries the same way as uploadFloorWithBuilding, but sends the
     * files through requestSender.uploadFiles with only the floor id.
     */
    private static void uploadFloorFiles(final Context context,
                                         final int floorId,
                                         final List<File> files,
                                         final List<ZaltarenCalibration> calibrations,
                                         final UploadCalibrationCallback callback) {
        final es.zaltaren.sdk.utils.Handler<byte[]> handler = new es.zaltaren.sdk.utils.Handler<byte[]>() {
            @Override
            public void onSuccess(byte[] response) {
                for (ZaltarenCalibration calibration : calibrations) {
                    try {
                        FileUtils.copyToExternal(calibration.file, "calibrations/uploaded");
                    } catch (IOException e) {
                        // A failed copy does not change the upload result.
                    }
                }
                callback.onUploadSuccess(calibrations);
            }

            @Override
            public void onFailure(final Error error) {
                try {
                    if (error.getCode() == CommunicationManager.Code.INTERNET_NOT_AVAILABLE) {
                        Runnable retry = new Runnable() {
                            @Override
                            public void run() {
                                uploadFloorFiles(context, floorId, files, calibrations, callback);
                            }
                        };
                        // Retry the upload after 10 seconds.
                        mainHandler.postDelayed(retry, 10000);
                    }
                } catch (Exception e) {
                    // The error is reported below anyway.
                }
                NetworkMessage.Builder messageBuilder = new NetworkMessage.Builder();
                messageBuilder.setMessageCode(error.getCode());
                messageBuilder.setMessage(error.getMessage());
                NetworkMessage message = messageBuilder.build();
                callback.onUploadError(message);
            }
        };
        requestSender.uploadFiles(floorId, files, handler);
    }

    /**
     * Building ids are compared as strings in first-seen order. For example, ids "-1", "7", "7",
     * "9" give one batch without a building, then group "7" with two calibrations and group "9"
     * with one, and each group goes through uploadByFloor.
     */
    private static void uploadSplitByBuilding(Context context,
                                              List<ZaltarenCalibration> calibrations,
                                              UploadCalibrationCallback callback) {
        List<ZaltarenCalibration> withoutBuilding = new ArrayList<>();
        List<ZaltarenCalibration> withBuilding = new ArrayList<>();
        for (ZaltarenCalibration c : calibrations) {
            if (c.getBuildingIdentifier().equals("-1")) {
                withoutBuilding.add(c);
            } else {
                withBuilding.add(c);
            }
        }
        if (withoutBuilding.size() > 0) {
            uploadByFloor(context, withoutBuilding, false, callback);
        }
        if (withBuilding.size() > 0) {
            List<String> buildings = new ArrayList<>();
            for (ZaltarenCalibration c : withBuilding) {
                if (!buildings.contains(c.getBuildingIdentifier())) {
                    buildings.add(c.getBuildingIdentifier());
                }
            }
            for (String building : buildings) {
                List<ZaltarenCalibration> group = new ArrayList<>();
                for (ZaltarenCalibration c : withBuilding) {
                    if (c.getBuildingIdentifier().equals(building)) {
                        group.add(c);
                    }
                }
                uploadByFloor(context, group, true, callback);
            }
        }
    }

    /**
     * Values 0 to 2 of the snapshot become x, y and z, and value 4 becomes the heading.
     */
    @Override
    public final void onSensorSnapshot(final SensorSnapshot snapshot) {
        float x = snapshot.value0;
        float y = snapshot.value1;
        float z = snapshot.value2;
        if (segments.size() > 0 && recording) {
            // Stored with the heading from the previous snapshot, because heading is updated only
            // after this block.
            segments.get(segments.size() - 1).samples.add(new InertialSample(System.currentTimeMillis(), heading, x, y, z));
            SensorMessages.Orientation.OrientationBuilder orientation = SensorMessages.Orientation.newBuilder();
            // The heading travels in the W rotation component of the trace event, beside x, y and
            // z.
            orientation.setRotationW(heading);
            orientation.setRotationX(x);
            orientation.setRotationY(y);
            orientation.setRotationZ(z);
            SensorMessages.Event.EventBuilder event = SensorMessages.Event.newBuilder();
            event.setTimestamp(System.currentTimeMillis());
            event.setOrientation(orientation);
            SensorMessages.Event inertialEvent = event.build();

            traceBuilder.addEvents(inertialEvent);
        }
        // The heading is stored after the sample, so each sample uses the previous heading.
        heading = snapshot.value4;
    }

    @Override
    public final void onCompassSample(final CompassSample compass) {
        // Compass samples go to the segment's motionEvents list and, as protobuf events, into the
        // trace.
        if (segments.size() > 0 && recording) {
            segments.get(segments.size() - 1).motionEvents.add(compass);
            SensorMessages.Event event = compass.toProto();
            traceBuilder.addEvents(event);
        }
    }

    /**
     * Also unregisters from SensorDataHub; only the constructor registers, so a stopped recorder
     * receives no further sensor data.
     */
    final void stop() {
        recording = false;
        SensorDataHub.getInstance().removeListener(this);
    }

    @Override
    public final void onBeaconScan(final BeaconScanData scan) {
        if (segments.size() > 0 && recording) {
            // Beacon scans go to the segment's events list.
            segments.get(segments.size() - 1).events.add(scan);
            traceBuilder.addEvents(scan.toProto());
        }
    }

    @Override
    public final void onWifiScan(final WifiScanData scan) {
        if (segments.size() > 0 && recording) {
            // Wi-Fi scans are stored in the segment's inertialSamples list.
            segments.get(segments.size() - 1).inertialSamples.add(scan);
            traceBuilder.addEvents(scan.toProto());
        }
    }

    /**
     * Raw accelerometer and gyroscope samples are ignored; inertial data comes only from
     * onSensorSnapshot.
     */
    @Override
    public final void onAccelerometerSample(AccelerometerSample accelerometerSample) {

    }

    @Override
    public final void onGyroscopeSample(GyroscopeSample gyroscopeSample) {

    }

    /**
     * Save the position marked by the user into the current recording segment if recording is active.
     * Otherwise, it annotates the beginning of a new recording segment.
     *
     * @param position Coordinate of the position marked by the user on the map.
     */
    protected final boolean addPosition(Point2f position) {
        // When recording is off nothing changes and false is returned. Otherwise y is flipped in
        // place on the caller's own Point2f: with mapHeight 10, a mark at y 3 becomes 7.
        if (!recording) return false;
        // Convert position vector
        position.y = mapHeight - position.y;

        long currentTime = System.currentTimeMillis();
        // The previous segment ends at this mark and the new segment starts at the same point and
        // time, so neighbouring segments share endpoints; marks A, B and C give A to B, B to C,
        // and an open segment at C.
        if (segments.size() > 0) {
            RecordingSegment currentSegment = segments.get(segments.size() - 1);
            currentSegment.lastPosition = position;
            currentSegment.endTime = currentTime;
        }

        // The trace records the flipped coordinates, with a timestamp read again rather than
        // reusing currentTime.
        SensorMessages.Event.EventBuilder event = SensorMessages.Event.newBuilder()
                .setTimestamp(System.currentTimeMillis())
                .setVector2(SensorMessages.Vector2.newBuilder()
                        .setPositionX((float) position.getX())
                        .setPositionY((float) position.getY()));
        traceBuilder.addEvents(event.build());

        // Start a new segment.
        RecordingSegment recordingSegment = new RecordingSegment();
        recordingSegment.startTime = currentTime;
        recordingSegment.position = position;
        segments.add(recordingSegment);
        return true;
    }

    /**
     * Stores the recording in a {@link es.zaltaren.sdk.v1.ZaltarenCalibration}
     * calibration file using Protocol Buffers. The last segment is discarded since it was not
     * completed, and nothing is stored unless at least two segments remain.
     *
     * @param context Application context used to locate the calibrations folder.
     * @return true if the calibration file was written.
     */
    final boolean saveCalibration(Context context) {

        // Each call removes one segment, so a second call would also drop a completed one. Marks
        // A, B and C leave two segments and are written, while marks A and B leave one and nothing
        // is written.
        if (!segments.isEmpty()) {

            // Remove last segment since it is the currentSegment and it was not completed.
            segments.remove(segments.size() - 1);
        }
        // Write segments to file.
        if (segments.isEmpty() || segments.size() == 1) {
            return false;
        } else {
            // The end time is set only when a file is about to be written.
            traceBuilder.setEndTime(System.currentTimeMillis());

            // Store the trace file.
            String filename = calibration.getFilename();
            boolean success = false;
            File traceFile = new File(FileUtils.getAppDir(context, "calibrations"), filename + ".calib");

            // try-with-resources closes the stream even when the write fails.
            try (DataOutputStream stream = new DataOutputStream(new FileOutputStream(traceFile))) {
                SensorMessages.Reading reading = traceBuilder.build();
                // The length prefix lets the single Reading message be read back with
                // parseDelimitedFrom.
                reading.writeDelimitedTo(stream);

                String encodedFileName = calibration.getFilename();

                // Reached only after the write succeeded, so later uploads and deleteFiles point
                // to this new file; when writing fails, calibration.file keeps its previous value.
                calibration.file = new File(FileUtils.getAppDir(context, "calibrations"), calibration.filename + ".calib");

                String encodedPath = FileUtils.getAppDir(context, "calibrations").getAbsolutePath() + "/";
                File[] files = {
                        new File(encodedPath + encodedFileName + ".wifi"),
                        new File(encodedPath + encodedFileName + ".ble"),
                        new File(encodedPath + encodedFileName + ".mag"),
                        new File(encodedPath + encodedFileName + ".gt"),
                        new File(encodedPath + encodedFileName + ".inertial"),
                        new File(encodedPath + encodedFileName + ".calib"),
                };
                success = true;
            } catch (IOException e) {
                // The calibration is reported as not saved.
            }

            // Returns false if opening or writing the file threw an IOException.
            return success;
        }
    }
}
