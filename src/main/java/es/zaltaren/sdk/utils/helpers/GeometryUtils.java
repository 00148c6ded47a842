package es.zaltaren.sdk.utils.helpers;

import android.support.annotation.NonNull;

import es.zaltaren.sdk.model.location.CartesianCoordinate;

/**
 * Helper methods for common geometrical operations
 */
public class GeometryUtils {
    private static final String LOG_TAG = GeometryUtils.class.getSimpleName();

    public static final Double NEAR_DISTANCE = 0.5;

    /**
     * Returns the angle rectified by the given angle.
     *
     * @param rectifyAngle the "rectify angle"
     * @param pivotPoint the pivot point on which an arrow placed in such angle will point towards
     * @param pointToRectify the point to be rectified
     * @return the rectified angle
     */
    public static double rotatedAngle(final double rectifyAngle,
                                      @NonNull final CartesianCoordinate pivotPoint,
                                      @NonNull final CartesianCoordinate pointToRectify) {
        final double cosTheta = Math.cos(rectifyAngle);
        final double sinTheta = Math.sin(rectifyAngle);

        final double priX = pointToRectify.getX() - pivotPoint.getX();
        final double priY = pointToRectify.getY() - pivotPoint.getY();

        // This is the angle of the point seen from the pivot after rotating by -rectifyAngle, in
        // radians within (-π, π].
        return Math.atan2(cosTheta * priY - sinTheta * priX, cosTheta * priX + sinTheta * priY);
    }

    /**
     * Calculate euclidean distance between two points in cartesian coordinates.
     *
     * @param first point
     * @param last  point
     */
    public static double distance(CartesianCoordinate first, CartesianCoordinate last) {
        double distX = first.getX() - last.getX();
        double distY = first.getY() - last.getY();
        // Straight-line distance in the plane, e.g. from (0,0) to (3,4) gives 5.
        return Math.sqrt(Math.pow(distX, 2) + Math.pow(distY, 2));
    }

    /**
     * Returns the signed angle between two 2D vectors (from a to b and from c to d).
     *
     * @param a Start point of the first vector
     * @param b End point of the first vector
     * @param c Start point of the second vector
     * @param d End point of the second vector
     * @return The signed angle between both vectors
     */
    public static double angleBetween(CartesianCoordinate a, CartesianCoordinate b,
                                      CartesianCoordinate c, CartesianCoordinate d) {
        double ab_x = b.getX() - a.getX();
        double ab_y = b.getY() - a.getY();
        double cd_x = d.getX() - c.getX();
        double cd_y = d.getY() - c.getY();

        // atan2 of the cross and dot products gives a signed angle in (-π, π]; the sign shows the
        // turn direction from ab to cd.
        return Math.atan2(ab_x * cd_y - ab_y * cd_x, ab_x * cd_x + ab_y * cd_y);
    }

    /**
     * Project a point onto the segment between two points.
     * If both points are the same, the point is returned unchanged.
     *
     * @param from    where the segment comes from
     * @param to      where the segment goes to
     * @param current current coordinate to be projected
     */
    public static <T extends CartesianCoordinate> CartesianCoordinate projectOntoSegment(
            T from, T to, T current) {
        // Organize 'from' and 'to' left to right
        if (to.getX() < from.getX() || to.getX() == from.getX() && to.getY() < from.getY()) {
            T temp = from;
            from = to;
            to = temp;
        }

        final double segmentSquaredLength = Math.pow(from.getX() - to.getX(), 2)
                + Math.pow(from.getY() - to.getY(), 2);
        // -1 is only kept for a zero-length segment, where current is returned unchanged.
        double parameter = -1;

        if (segmentSquaredLength != 0) {
            final double u = ((current.getX() - from.getX()) * (to.getX() - from.getX())
                    + (current.getY() - from.getY()) * (to.getY() - from.getY()));
            // u divided by the squared length is the projection position along the segment,
            // clamped so the point stays on it; e.g. a point past the far end gives 1.
            parameter = Math.max(0, Math.min(1, u / segmentSquaredLength)); // Force interval [0,1]
        }

        CartesianCoordinate result;
        if (segmentSquaredLength == 0) {
            result = current;
        } else if (parameter == 0) {
            result = from;
        } else if (parameter == 1) {
            result = to;
        } else {
            result = new CartesianCoordinate(
                    from.getX() + parameter * (to.getX() - from.getX()),
                    from.getY() + parameter * (to.getY() - from.getY()));
        }
        return result;
    }

    /**
     * Indicates if a position is near enough to the another.
     *
     * @param from position
     * @param to   position
     * @return true if the distance is less than {@link #NEAR_DISTANCE}.
     */
    public static boolean isNear(CartesianCoordinate from, CartesianCoordinate to) {
        // Strictly less than 0.5, so two points exactly 0.5 apart are not near.
        return from.distanceTo(to) < NEAR_DISTANCE;
    }
}
