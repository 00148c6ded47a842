package es.zaltaren.sdk.utils.helpers;

import es.zaltaren.sdk.v1.Point2f;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Utility class that calculates the closest point to a given position.
 */
public final class NearestPointFinder {

    /**
     * Project a point of the given segment.
     * If both ends are the same, the point is returned unchanged.
     *
     * @param from    where the segment comes from
     * @param to      where the segment goes to
     * @param current current coordinate to be projected
     */
    private static <T extends Point2f> Point2f projectOntoSegment(T from, T to, T current) {
        final double segmentSquaredLength = Math.pow(from.getX() - to.getX(), 2)
                + Math.pow(from.getY() - to.getY(), 2);

        Point2f result = current;
        // A zero-length segment returns current itself, not a copy.
        if (segmentSquaredLength != 0) {
            final double u = ((current.getX() - from.getX()) * (to.getX() - from.getX())
                    + (current.getY() - from.getY()) * (to.getY() - from.getY()));
            final double parameter = Math.max(0, Math.min(1, u / segmentSquaredLength)); // Force interval [0,1]
            result = new Point2f(
                    from.getX() + parameter * (to.getX() - from.getX()),
                    from.getY() + parameter * (to.getY() - from.getY()));
        }
        return result;
    }

    /**
     * Convenience method to calculate the nearest point in metric coordinates.
     *
     * @param points   set of points
     * @param location current location
     * @return nearest point metric coordinates
     */
    public static Point2f nearest(final List<Point2f> points, final Point2f location) {
        // Sorting is done on a copy, so the caller's list keeps its order.
        final List<Point2f> sortedPoints = new ArrayList<>(points);
        // Sort by distance to the location.
        // With 4 points, the nearest point is taken from the two edges that start
        // at the closest point.
        Collections.sort(sortedPoints, new Comparator<Point2f>() {
            @Override
            public int compare(Point2f o1, Point2f o2) {
                return Double.compare(o1.distanceTo(location), o2.distanceTo(location));
            }
        });

        // Make sure the sorted points list contains unique entries
        LinkedHashSet<Point2f> set = new LinkedHashSet<Point2f>(sortedPoints);
        final List<Point2f> sortedUniquePoints = new ArrayList<Point2f>(set);

        // If we didn't have 4 unique points, we use the closest point to the user
        if (sortedUniquePoints.size() != 4) {
            return sortedUniquePoints.get(0);
        }

        // Both segments start at the nearest vertex and run to the second and third nearest ones;
        // the farthest is never used.
        final Point2f nearestPointA =  projectOntoSegment(
                sortedUniquePoints.get(0), sortedUniquePoints.get(1), location);
        final Point2f nearestPointB =  projectOntoSegment(
                sortedUniquePoints.get(0), sortedUniquePoints.get(2), location);

        // Return the nearest point from each pair
        return (nearestPointA.distanceTo(location) < nearestPointB.distanceTo(location))? nearestPointA : nearestPointB;
    }
}
