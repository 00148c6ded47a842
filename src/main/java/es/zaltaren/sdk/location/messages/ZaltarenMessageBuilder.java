/*
 * Builds the protocol messages for the positioning server, each stamped with the device MAC and
 * the current time, and, except for Ping, with the building id. buildSensorMessage reads the
 * latest pedometer, Wi-Fi and beacon data from the shared SensorDataHub singleton and packs it
 * into a Set message. The lastBeaconTime and lastCompassTime fields remember what was already
 * sent, so beacon and compass readings go out once per new sample. Wi-Fi results are packed on
 * each call that finds any. A pending reset replaces one sensor message with a Reset.
 */
package es.zaltaren.sdk.location.messages;

import android.net.wifi.ScanResult;

import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.sensor.SensorDataHub;
import es.zaltaren.sdk.location.data.BeaconScanData;
import es.zaltaren.sdk.location.data.SensorSnapshot;
import es.zaltaren.sdk.location.data.WifiScanData;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.v1.messages.Messages;

import java.util.ArrayList;
import java.util.List;

import org.altbeacon.beacon.Beacon;

/**
 * Creates and holds temporary data needed by the protocol.
 */
public final class ZaltarenMessageBuilder {
    private static final String TAG = ZaltarenMessageBuilder.class.getSimpleName();

    /**
     * Managed MAC address as long
     */
    protected long mac;
    /**
     * Flag controls if this builder has been already initialized
     */
    protected boolean initialized;
    /**
     * Deprecated
     */
    @Deprecated
    protected float heading = 0;

    private boolean resetPending = false;

    private long lastCompassTime = 0;
    private long lastScanTime = 0;
    private long lastBeaconTime = 0;

    /**
     * Sent with every message except Ping, and stays 0 until a caller assigns it.
     */
    public long buildingId = 0;

    /**
     * Constructs a new instance.
     *
     * @param mac the MAC address.
     */
    public ZaltarenMessageBuilder(long mac) {
        this.mac = mac;
        this.initialized = false;
    }

    /**
     * Constructs a Ping message
     *
     * @return A Ping message
     */
    public final Messages.ZaltarenMessage buildPing() {
        Messages.Ping.Builder pingBuilder = Messages.Ping.newBuilder();

        Messages.ZaltarenMessage.Builder msgBuilder = Messages.ZaltarenMessage.newBuilder()
                .setMac(this.mac)
                .setTimestamp(System.currentTimeMillis())
                .setPing(pingBuilder);

        return msgBuilder.build();
    }

    /**
     * Constructs a Command message
     *
     * @return a command message
     */
    public final Messages.ZaltarenMessage buildCommand(LocationRequest.MotionMode motionMode) {
        Messages.Command.Commands command;
        // BY_CAR maps to DRIVE; every other motion mode maps to WALK.
        switch (motionMode) {
            case BY_CAR:
                command = Messages.Command.Commands.DRIVE;
                break;
            default:
                command = Messages.Command.Commands.WALK;
        }
        Messages.Command.Builder cmdBuilder = Messages.Command.newBuilder()
                .setCommand(command);

        Messages.ZaltarenMessage.Builder msgBuilder = Messages.ZaltarenMessage.newBuilder()
                .setMac(this.mac)
                .setTimestamp(System.currentTimeMillis())
                .setBuildingId(this.buildingId)
                .setCommand(cmdBuilder);

        return msgBuilder.build();
    }

    /**
     * Constructs an initialization message
     *
     * @param location position
     * @return A position message
     */
    public final Messages.ZaltarenMessage buildInit(Location location) {
        // The floor identifier must be a decimal number string, because Long.parseLong throws
        // NumberFormatException otherwise; for example "2" becomes floor 2. Yaw is always sent,
        // and YawConf records whether the location actually has a bearing.
        Messages.InitPositioned.Builder initBuilder = Messages.InitPositioned.newBuilder()
                .setX((float) location.getCartesianCoordinate().getX())
                .setY((float) location.getCartesianCoordinate().getY())
                .setFloor(Long.parseLong(location.getFloorIdentifier()))
                .setRadius(location.getAccuracy())
                .setYawConf(location.hasCartesianBearing())
                .setYaw((float) location.getCartesianBearing().radians());

        return Messages.ZaltarenMessage.newBuilder()
                .setMac(this.mac)
                .setTimestamp(System.currentTimeMillis())
                .setBuildingId(this.buildingId)
                .setInit(initBuilder)
                .build();
    }

    /**
     * Constructs an update message
     *
     * @return an update message
     */
    public final Messages.ZaltarenMessage buildSensorMessage() {
        Messages.ZaltarenMessage msg = null;

        // A pending reset takes the place of one sensor message: the flag is cleared and no sensor
        // data is read on this call.
        if (resetPending) {
            resetPending = false;

            msg = Messages.ZaltarenMessage.newBuilder()
                    .setMac(this.mac)
                    .setTimestamp(System.currentTimeMillis())
                    .setBuildingId(this.buildingId)
                    .setReset(Messages.Reset.newBuilder())
                    .build();
        } else {
            SensorSnapshot snapshot = SensorDataHub.getInstance().snapshot;
            WifiScanData wifiScanData = SensorDataHub.getInstance().wifiScanData;
            List<Messages.RadioReading> wifiList = null;

            // Wi-Fi readings are packed on every call while the scan holds results, with no
            // timestamp check like the one for beacons.
            if (wifiScanData.getResults().size() > 0) {
                wifiList = new ArrayList<>();

                for (ScanResult wifiScanResult : wifiScanData.getResults()) {
                    // Limit the readings to 90
                    if (wifiList.size() < 90) {
                        // The colons are removed from the BSSID, and the remaining twelve hex
                        // digits are parsed as one number, which fits in a long.
                        String macStr = wifiScanResult.BSSID.replace(":", "");

                        long mac = Long.parseLong(macStr, 16);
                        // Build strength as a positive value
                        int strength = Math.abs(wifiScanResult.level);

                        // Because of the abs above, a level of -67 dBm is sent as an RSSI of 67.
                        Messages.RadioReading r = Messages.RadioReading.newBuilder()
                                .setMac(mac).setRssi(strength).build();
                        wifiList.add(r);
                    } else break;
                }
            }

            BeaconScanData beaconScanData = SensorDataHub.getInstance().beaconScanData;
            List<Messages.RadioReading> beaconList = null;

            // Beacons are sent only when the scan is newer than the last one sent and is not
            // empty; lastBeaconTime is updated after packing, so the same scan is not sent twice.
            if (lastBeaconTime < beaconScanData.getTimestamp() && !beaconScanData.getBeacons().isEmpty()) {
                beaconList = new ArrayList<>();

                for (Beacon b : beaconScanData.getBeacons()) {
                    // At most 90 readings, the same limit as for Wi-Fi.
                    if (beaconList.size() >= 90)
                        break;
                    // major * 10000 + minor
                    long mac = b.getId2().toInt() * 10000 + b.getId3().toInt();
                    Messages.RadioReading r = Messages.RadioReading.newBuilder()
                            .setMac(mac).setRssi(b.getRssi()).build();
                    beaconList.add(r);
                }
                lastBeaconTime = beaconScanData.getTimestamp();
            }

            Messages.ZaltarenMessage.Builder msgBuilder = Messages.ZaltarenMessage.newBuilder();

            msgBuilder.setMac(this.mac).setTimestamp(System.currentTimeMillis()).setBuildingId(this.buildingId);

            // The pedometer reading from the snapshot is always included; the Wi-Fi, BLE and
            // compass parts are added only when they were gathered above.
            Messages.Set.Builder setBuilder = Messages.Set.newBuilder();

            // Pedometer
            setBuilder.setPedometer(Messages.PedometerReading.newBuilder()
                    .setX(snapshot.value0).setY(snapshot.value1)
                    .setYaw(snapshot.value2).setMotionProb(snapshot.value3)
            );

            // WIFIs
            if (wifiList != null) {
                setBuilder.setWifi(Messages.RadioReadingSet.newBuilder()
                        .setTimestamp(wifiScanData.getTimestamp()).addAllReadings(wifiList)
                );
            }

            // BEACONs
            if (beaconList != null) {
                setBuilder.setBle(Messages.RadioReadingSet.newBuilder()
                        .setTimestamp(beaconScanData.getTimestamp()).addAllReadings(beaconList)
                );
            }

            // Headings
            if (snapshot.isWalking && lastCompassTime < snapshot.timestamp) {
                // The compass angle is sent only while walking, and only for a snapshot newer than
                // the last one sent.
                setBuilder.setCompass(Messages.CompassReading.newBuilder().setAngle(snapshot.value4));
                lastCompassTime = snapshot.timestamp;
            }

            msgBuilder.setSet(setBuilder);
            msg = msgBuilder.build();
        }

        // Both branches assign a built message, so this is not null.
        return msg;
    }
}
