package es.zaltaren.sdk.directions.routing;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.directions.Indication;
import es.zaltaren.sdk.model.directions.RouteStep;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.utils.helpers.GeometryUtils;
import es.zaltaren.sdk.utils.helpers.SettingsMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * This class takes a list of route steps, and builds indications from them.
 * <p>
 * Indications may be merged in this process. That is why indications are ordered. After being
 * merged, originals are lost, except for resulting indication Ids.
 */

public class IndicationEstimator {

    private static final String TAG = IndicationEstimator.class.getSimpleName();

    static final String INITIAL_ANGLE_KEY = "initialOrientation";

    public IndicationEstimator() {}

    @NonNull
    private static Indication createIndication(
        double angle,
        @NonNull RouteStep routeStep,
        @NonNull Map<String, Integer> floorLevels) {

        // Unboxing means a step whose floor identifier is missing from floorLevels throws
        // NullPointerException here.
        int fromLevel = floorLevels.get(routeStep.getFrom().getFloorIdentifier());
        int toLevel = floorLevels.get(routeStep.getTo().getFloorIdentifier());
        // The level change is toLevel minus fromLevel. A step from level -1 to level 2 gives 3,
        // and 0 means the step stays on one floor.
        Indication indication = new Indication(
                                        routeStep.getId(),
                                        angle,
                                        routeStep.getDistance(),
                                        toLevel - fromLevel);
        return indication;
    }

    /**
     * Merges all consecutive chunckable indications.
     * <p>
     * Take care: only chunckable indications are merged, and only when the resulting chunk is
     * valid.
     *
     * @param indications for merge. Merge is applied linearly, order is important. You need to sort
     *                    indications for a better merging
     * @return Indication list after marging.
     */
    @NonNull
    private static List<Indication> mergeIndications(@NonNull List<Indication> indications) {

        final List<Indication> result = new ArrayList<>();

        // Lists of zero or one indication are returned as given, not copied.
        if (indications.size() > 1) {
            result.add(indications.get(0));
            for (int i = 1 ; i < indications.size(); i++) {
                // Comparing with the last result entry rather than the previous input lets one
                // chunk absorb a whole run of consecutive indications.
                Indication lastSeen = result.get(result.size() - 1);
                Indication current = indications.get(i);
                if (lastSeen.isChunckableWith(current)) {
                    Indication chunk = lastSeen.chunk(current);
                    // An invalid chunk leaves both indications in place, and current becomes the
                    // candidate for the next merge.
                    if (chunk.isValid()) {
                        result.remove(result.size() - 1);
                        result.add(chunk);
                    } else {
                        result.add(current);
                    }
                } else {
                    result.add(current);
                }
            }

            return result;
        }

        return indications;
    }

    /**
     * Builds indication from a list of steps.
     *
     * @param routeSteps list for indicating progress on a route. If these steps are not ordered
     *                   this method will not set orientation correctly in that cases
     * @param floorLevels a map by floor Identifiers with number of levels of that floor in relation
     *                   to ground. Ground must be 0, basement levels < 0 and upper floors > 0.
     * @param settings the settings for control indications building. Supported settings:
     *  - {@link #INITIAL_ANGLE_KEY}: indicate an initial angle for route
     * @return a list of {@link Indication} after chunking and processing all input route steps.
     * @see Indication#isChunckableWith(Indication)
     */
    @NonNull
    public static List<Indication> buildIndications(
        @NonNull List<RouteStep> routeSteps,
        @NonNull Map<String, Integer> floorLevels,
        @Nullable SettingsMap settings) {

        // With no steps or no level map the result is an empty, immutable list.
        if (floorLevels == null || routeSteps.isEmpty()) return Collections.emptyList();

        final List<Indication> indications = new ArrayList<>();

        // case indication is first one
        double angle = 0;
        // Without an initial angle the first indication gets angle 0.
        if (settings != null) {
            Angle initialAngle = settings.get(Angle.class, INITIAL_ANGLE_KEY);
            if (initialAngle != null) {
                // The initial angle, taken in [-pi, pi], is expressed relative to the direction of
                // the first step.
                angle = GeometryUtils.rotatedAngle(
                    initialAngle.radiansMinusPiPi(),
                    routeSteps.get(0).getFrom().getCartesianCoordinate(),
                    routeSteps.get(0).getTo().getCartesianCoordinate());
            }
        }
        indications.add(createIndication(angle, routeSteps.get(0), floorLevels));

        // case other indications
        for (int i = 1 ; i < routeSteps.size(); i++) {
            RouteStep previousStep = routeSteps.get(i - 1);
            RouteStep currentStep = routeSteps.get(i);
            // Each later angle is the turn from the previous step's direction to the current one,
            // so steps must be in route order.
            angle = GeometryUtils.angleBetween(
                previousStep.getFrom().getCartesianCoordinate(),
                previousStep.getTo().getCartesianCoordinate(),
                currentStep.getFrom().getCartesianCoordinate(),
                currentStep.getTo().getCartesianCoordinate());
            indications.add(createIndication(angle, currentStep, floorLevels));

        }

        // Merging can make the result shorter than routeSteps.
        return mergeIndications(indications);
    }

    /**
     * Builds a Map with level numbers associated to each floor
     *
     * @param floors list of floors
     * @return a map of number of levels for each floor, indicating distance to ground level. Ground
     * level is 0, basement levels are < 0, upper levels are > 0
     */
    @NonNull
    static Map<String, Integer> floorLevels (@NonNull Collection<Floor> floors){

        if (floors == null) return Collections.emptyMap();

        Map<String, Integer> result = new ArrayMap<>(floors.size());
        for (Floor floor : floors) {
            // When a floor identifier repeats, the level of the last such floor wins.
            result.put(floor.getIdentifier(), floor.getLevel());
        }
        return result;
    }

}
