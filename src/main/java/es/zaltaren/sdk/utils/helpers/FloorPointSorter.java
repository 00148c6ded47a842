package es.zaltaren.sdk.utils.helpers;

import es.zaltaren.sdk.v1.Point2f;
import es.zaltaren.sdk.v1.ZaltarenFloorPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Provides convenience methods for finding and sorting points of a giving floor.
 */

public final class FloorPointSorter {

    /**
     * Tag used for logs.
     */
    private static final String LOG_TAG = FloorPointSorter.class.getSimpleName();

    /**
     * Contains points that can be sorted.
     */
    public List<ZaltarenFloorPoint> floorPoints;

    /**
     * Sorts a collection of points and returns a new list with the points.
     *
     * @param points        to be sorted.
     * @param userLocation  distance from.
     * @return  a new sorted list.
     */
    public final List<ZaltarenFloorPoint> sortByDistance(List<ZaltarenFloorPoint> points,
                                                    final Point2f userLocation) {
        // Sorts a copy; floorPoints is neither read nor changed here.
        final List<ZaltarenFloorPoint> sortedPoints = new ArrayList<>(points);
        Collections.sort(sortedPoints, new Comparator<ZaltarenFloorPoint>() {
            @Override
            public int compare(ZaltarenFloorPoint o1, ZaltarenFloorPoint o2) {
                // Nearest points come first, and sorting is stable, so equal distances keep their
                // input order.
                return Double.compare(o1.distanceTo(userLocation), o2.distanceTo(userLocation));
            }
        });
        return sortedPoints;
    }

    /**
     * Whether the sorter contains points.
     *
     * @return true if sortable.
     */
    public final boolean hasFloorPoints() {
        // A non-null but empty list still counts as having points.
        return floorPoints != null;
    }
}
