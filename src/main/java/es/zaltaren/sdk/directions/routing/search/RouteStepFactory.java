/*
 * Turns ordered route points into consecutive steps, walking backwards so each step ends at the
 * start of the next one and adds up the distance to the end.
 */
package es.zaltaren.sdk.directions.routing.search;

import android.support.annotation.NonNull;

import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.RouteStep;

import java.util.Arrays;
import java.util.List;

public class RouteStepFactory {

    private static final String TAG = RouteStepFactory.class.getSimpleName();

    public static List<RouteStep> toRouteSteps(@NonNull List<? extends Point> locations) {
        final RouteStep[] result = new RouteStep[locations.size()-1];
        Point to;
        RouteStep from = null;
        for (int i = locations.size()-1; i >= 0; i--) {

            to = locations.get(i);
            // For three points, id runs 2, 1, 0, giving steps with ids 3, 2, 1; only the last two
            // are stored, at indexes 1 and 0.
            int id = from == null ? result.length : from.getId() - 2; // local indication id
            double distance = from == null ?
                0 :
                to.getCartesianCoordinate().distanceTo(from.getFrom().getCartesianCoordinate());
            double distanceToGoal = from == null ? 0 : from.getDistanceToGoal();
            double distanceToEnd = distance + distanceToGoal;
            RouteStep routeStep = new RouteStep.Builder()
                    .from(to)
                    .to(from == null ? null : from.getFrom())
                    .id(id + 1)
                    .isLast(distanceToGoal == 0)
                    .distance(distance)
                    .distanceToEnd(distanceToEnd)
                    .build();

            from = routeStep;
            // The first pass builds a zero-length step for the final point that only seeds the
            // chain; its index equals the array length, so it is never stored.
            if (id < result.length) result[id] = routeStep;
        }

        return Arrays.asList(result);
    }

}
