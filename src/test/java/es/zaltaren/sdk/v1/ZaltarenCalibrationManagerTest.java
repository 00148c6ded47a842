/*
 * Records one calibration end to end and then uploads it. The calibration starts at a floor-7
 * point, gets two more points, and one WiFi scan and one beacon scan are published through the
 * SensorDataHub singleton between those points. It is saved to disk, and the saved file is parsed
 * back to count its events by case. The same saved calibration is then uploaded twice: first with
 * external storage absent, then with it mounted. Only the second upload moves the file out of the
 * saved list.
 */
package es.zaltaren.sdk.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Environment;

import org.altbeacon.beacon.Beacon;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.communication.loader.DefaultCommunicationManagerTest;
import es.zaltaren.sdk.location.data.BeaconScanData;
import es.zaltaren.sdk.location.data.WifiScanData;
import es.zaltaren.sdk.location.sensor.SensorDataHub;
import es.zaltaren.sdk.v1.proto.SensorMessages;
import standins.StandIns;

@RunWith(RobolectricTestRunner.class)
public class ZaltarenCalibrationManagerTest {

    /**
     * Runs once before any test in the class.
     */
    @BeforeClass
    public static void startStandIns() throws IOException {
        StandIns.start();
    }

    @Test
    public void recordsASavedCalibrationFileAndUploadsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Only BSSID and level are set, which is enough for the single WIFI event counted below.
        ScanResult accessPoint = new ScanResult();
        accessPoint.BSSID = "00:11:22:33:44:55";
        accessPoint.level = -60;
        Beacon beacon = new Beacon.Builder().setId1("f7826da6-4fa2-4e98-8024-bc5b71e0893e")
                .setId2("1").setId3("2").setRssi(-70).build();

        ZaltarenCalibrationManager manager = ZaltarenCalibrationManager.getInstance(new ZaltarenBuilding().getWrapped());
        // Floor 7 given here is what getFloorId reports on the saved calibration.
        manager.startNewCalibrationAt(context, new ZaltarenFloorPoint(10f, 10f, 7), true, true);
        // Published after the calibration started and before the first addPoint, so it is recorded
        // as the one WIFI event.
        SensorDataHub.getInstance().publish(new WifiScanData(System.currentTimeMillis(), Collections.singletonList(accessPoint)));
        manager.addPoint(new ZaltarenFloorPoint(20f, 10f, 7));
        SensorDataHub.getInstance().publish(new BeaconScanData(System.currentTimeMillis(), Collections.singletonList(beacon)));
        manager.addPoint(new ZaltarenFloorPoint(30f, 10f, 7));
        // A false return here means nothing was written, and the saved-list checks below would
        // fail.
        assertTrue(manager.stopAndSaveToDisk(context));

        List<ZaltarenCalibration> saved = manager.getSavedCalibrations(context);
        assertEquals(1, saved.size());
        assertEquals(7, saved.get(0).getFloorId());
        SensorMessages.Reading.ReadingBuilder reading;
        try (InputStream in = new FileInputStream(saved.get(0).file)) {
            // The file starts with one length-prefixed Reading message, which parseDelimitedFrom
            // reads. toBuilder gives access to the event list.
            reading = SensorMessages.Reading.parser().parseDelimitedFrom(in).toBuilder();
        }
        // Seven slots, indexed by each event's case number. A case number of 7 or above would
        // throw ArrayIndexOutOfBoundsException.
        int[] perCase = new int[7];
        for (int i = 0; i < reading.getEventsCount(); i++) {
            perCase[reading.getEvents(i).eventCase]++;
        }
        // Three GT events match the start point plus the two addPoint calls, at x = 10, 20 and 30.
        assertEquals(3, perCase[SensorMessages.Event.EventCase.GT.getNumber()]);
        assertEquals(1, perCase[SensorMessages.Event.EventCase.WIFI.getNumber()]);
        assertEquals(1, perCase[SensorMessages.Event.EventCase.BLE.getNumber()]);

        // Upload needs the SDK set up first, using the helper from
        // DefaultCommunicationManagerTest.
        DefaultCommunicationManagerTest.initSdk();
        // Without external storage the uploaded file has nowhere to move to, so it stays.
        assertEquals(saved.get(0).getFilename(), upload(manager, context).getFilename());
        // Still one entry, because the file was not moved.
        assertEquals(1, manager.getSavedCalibrations(context).size());

        // With storage mounted, the second upload has a destination. The file leaves the saved
        // list and reappears under zaltaren/calibrations/uploaded with the same name.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(saved.get(0).getFilename(), upload(manager, context).getFilename());
        assertTrue(manager.getSavedCalibrations(context).isEmpty());
        assertTrue(new File(Environment.getExternalStorageDirectory(),
                "zaltaren/calibrations/uploaded/" + saved.get(0).file.getName()).isFile());
    }

    /**
     * Both callbacks write into one reference: an error stores the NetworkMessage, a success
     * stores the list. The instanceof check tells them apart and puts the error object into the
     * failure text. Exactly one calibration is expected back.
     */
    private static ZaltarenCalibration upload(ZaltarenCalibrationManager manager, Context context) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        manager.uploadSavedCalibrations(context, new ZaltarenCalibrationManager.UploadCalibrationCallback() {
            @Override
            public void onUploadError(NetworkMessage message) {
                result.set(message);
            }

            @Override
            public void onUploadSuccess(List<ZaltarenCalibration> calibrations) {
                result.set(calibrations);
            }
        });
        Object answer = ZaltarenIPSManagerTest.await(result, 20000);
        assertTrue("not uploaded: " + answer, answer instanceof List);
        List<?> uploaded = (List<?>) answer;
        assertEquals(1, uploaded.size());
        return (ZaltarenCalibration) uploaded.get(0);
    }
}
