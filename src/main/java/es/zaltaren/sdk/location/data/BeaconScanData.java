/*
 * Holds one BLE ranging result, a capture time plus the beacons seen, and turns it into an Event
 * whose sample set has one sample per beacon. Each sample carries a numeric beacon identifier in
 * its timestamp field and the absolute RSSI in its sequence field.
 */
package es.zaltaren.sdk.location.data;

import java.util.Collection;

import es.zaltaren.sdk.v1.proto.SensorMessages.Event;
import es.zaltaren.sdk.v1.proto.SensorMessages.Sample;
import es.zaltaren.sdk.v1.proto.SensorMessages.SampleSet;

import org.altbeacon.beacon.Beacon;

/**
 * This class contains information captured by the Bluetooth Low Energy (BLE) receiver of the device.
 */
@SuppressWarnings("unused")
public class BeaconScanData {

    private static String TAG = BeaconScanData.class.getSimpleName();

    protected final long timestamp;
    protected final Collection<Beacon> beacons;

    public BeaconScanData(long timestamp, Collection<Beacon> beaconScan) {
        this.timestamp = timestamp;
        this.beacons = beaconScan;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final Collection<Beacon> getBeacons() {
        return beacons;
    }

    /**
     * Builds a new Event on each call; an empty beacon collection yields an event with an empty
     * sample set.
     */
    public final Event toProto() {
        final Event.EventBuilder data = Event.newBuilder().setTimestamp(timestamp);
        final SampleSet.SampleSetBuilder sampleSet = SampleSet.newBuilder();
        long putId;

        for (Beacon beacon : beacons) {
            final Sample.SampleBuilder sample = Sample.newBuilder();

            // identifier built from major and minor
            putId = beacon.getId2().toInt() * 10000 + beacon.getId3().toInt();
            // The timestamp field holds the identifier, not a time: major 12 and minor 345 give 12
            // * 10000 + 345 = 120345, and an RSSI of -70 is sent as sequence 70.
            sample.setTimestamp(putId);
            sample.setSequence(Math.abs(beacon.getRssi()));

            String protoData = "protoData: received ble data from identifier: " + putId + " rssi: " + beacon.getRssi() + " sent value: " + Math.abs(beacon.getRssi());

            sampleSet.addSamples(sample.build());
        }

        data.setSampleSet(sampleSet.build());

        return data.build();
    }

    @Override
    public String toString() {
        return "";
    }
}
