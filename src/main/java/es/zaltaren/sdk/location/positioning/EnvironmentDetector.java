/*
 * Classifies a batch of GPS signals as OUTDOOR or INDOOR from the share of satellite readings
 * whose SNR exceeds a threshold. classify gathers every satellite of every signal into one list
 * and drops zero-SNR readings through filterValid. If too few readings remain, the result is
 * INDOOR; otherwise the percentage of strong readings is compared with the outdoor ratio.
 */
package es.zaltaren.sdk.location.positioning;

import es.zaltaren.sdk.location.gps.model.SatelliteInfo;
import es.zaltaren.sdk.location.gps.model.Signal;

import java.util.ArrayList;
import java.util.List;

public final class EnvironmentDetector {
    enum Environment {
        OUTDOOR, INDOOR
    }

    private static final String TAG = EnvironmentDetector.class.getSimpleName();

    private int minSamples;
    private float signalThreshold;
    /**
     * Compared against a 0–100 percentage, so it is set on that scale, for example 60 rather than
     * 0.6.
     */
    private float outdoorRatio;

    public EnvironmentDetector(int minSamples,
                               float signalThreshold,
                               float outdoorThreshold) {

        this.minSamples = minSamples;
        this.signalThreshold = signalThreshold;
        this.outdoorRatio = outdoorThreshold;
    }

    final Environment classify(List<Signal> signals) {
        Environment env;
        List<SatelliteInfo> satellitesInfo = new ArrayList<>();
        for (Signal signal : signals) {
            for (SatelliteInfo satellite : signal.satellites) {
                satellitesInfo.add(satellite);
            }
        }
        List<SatelliteInfo> filteredMeasurements = filterValid(satellitesInfo);
        int validMeasurements = filteredMeasurements.size();
        // The empty check also matters when minSamples is 0 or negative, since it keeps the
        // division below from dividing by zero.
        if (filteredMeasurements.isEmpty() || validMeasurements < minSamples) {
            env = Environment.INDOOR;
        } else {
            int good = 0;
            float ratio;
            for (SatelliteInfo info : filteredMeasurements) {
                // The comparison is strict, so a reading exactly at the threshold does not count
                // as good.
                if (info.snr > signalThreshold) {
                    good++;
                }
            }
            // With 7 of 10 readings good this gives 70, which is OUTDOOR for an outdoor ratio of
            // 60. A ratio exactly equal to it gives INDOOR.
            ratio = 100f * good / (float) validMeasurements;
            env = ratio > outdoorRatio ? Environment.OUTDOOR : Environment.INDOOR;
        }
        return env;
    }

    /**
     * Returns a list excluding snr == 0
     */
    private static List<SatelliteInfo> filterValid(List<SatelliteInfo> signals) {
        List<SatelliteInfo> result = new ArrayList<>();
        for (SatelliteInfo satellite : signals) {
            if (satellite.snr != 0) {
                result.add(satellite);
            }
        }
        return result;
    }
}
