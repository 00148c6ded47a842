/*
 * Holds one Wi-Fi scan result list with its capture time and converts it into an Event whose
 * sample list has one sample per access point, capped at 90. Each sample carries the BSSID as a
 * number in its timestamp field and the absolute signal level in its sequence field.
 */
package es.zaltaren.sdk.location.data;

import android.net.wifi.ScanResult;

import java.util.List;

import es.zaltaren.sdk.v1.proto.SensorMessages.Event;
import es.zaltaren.sdk.v1.proto.SensorMessages.Sample;
import es.zaltaren.sdk.v1.proto.SensorMessages.SampleList;

/**
 * This class contains data read by Wifi.
 */
public class WifiScanData {

    private static String TAG = WifiScanData.class.getSimpleName();

    protected final long timestamp;
    protected final List<ScanResult> results;

    public WifiScanData(long timestamp, List<ScanResult> results) {
        this.timestamp = timestamp;
        this.results = results;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final List<ScanResult> getResults() {
        return results;
    }

    public final Event toProto() {
        Event.EventBuilder data = Event.newBuilder().setTimestamp(timestamp);
        SampleList.SampleListBuilder samples = SampleList.newBuilder();
        int i = 0;
        long id;

        // The loop visits every result, but only the first 90 become samples; later ones are
        // skipped without leaving the loop.
        for (ScanResult result : results) {
            // samples limit
            if (i < 90) {
                final Sample.SampleBuilder sample = Sample.newBuilder();
                // BSSID read as a hexadecimal number
                id = Long.parseLong(result.BSSID.replace(":", ""), 16);
                // A BSSID such as 00:00:00:00:01:0a becomes the hex string 00000000010a, which is
                // 266; a twelve-digit hex value fits in a long. A level of -65 is sent as 65.
                sample.setTimestamp(id);
                sample.setSequence(Math.abs(result.level));

                String protoData = "protoData: received wifi data from identifier: " + id + " rssi: " + result.level + " sent value: " + Math.abs(result.level);

                samples.addSamples(sample);
                i++;
            }
        }

        data.setSampleList(samples);

        return data.build();
    }

    @Override
    public String toString() {
        return "";
    }
}
