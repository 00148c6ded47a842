package es.zaltaren.sdk.v1;

import es.zaltaren.sdk.location.data.BeaconScanData;
import es.zaltaren.sdk.location.data.CompassSample;
import es.zaltaren.sdk.location.data.WifiScanData;

import java.util.ArrayList;

/**
 * Segment = route between 2 points.
 * Used to store recording and inertial information for a particular user's calibration.
 */
final class RecordingSegment {

    /**
     * Each list holds only the events received while this segment was the last one in the
     * recorder.
     */
    final ArrayList<WifiScanData> inertialSamples = new ArrayList<>();
    final ArrayList<BeaconScanData> events = new ArrayList<>();
    final ArrayList<CompassSample> motionEvents = new ArrayList<>();
    final ArrayList<InertialSample> samples = new ArrayList<>();
    /**
     * UNIX time expressed in milliseconds when the segment started.
     */
    long startTime = 0;
    /**
     * UNIX time expressed in milliseconds when the segment ended.
     */
    long endTime = 0;

    Point2f position;

    /**
     * This stays (0,0) until the next position closes the segment, and endTime stays 0 until then.
     */
    Point2f lastPosition = new Point2f(0.0, 0.0);
}
