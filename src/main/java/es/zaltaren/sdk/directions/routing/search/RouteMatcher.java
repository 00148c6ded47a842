package es.zaltaren.sdk.directions.routing.search;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.api.Edge;
import es.zaltaren.sdk.model.directions.api.Graph;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.utils.helpers.GeometryUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This class finds the nearest edge of a graph to a given point, among the edges lying on the
 * point's floor.
 */
public class RouteMatcher<V extends Point, E extends Edge<V>> {

    private final static String TAG = RouteMatcher.class.getSimpleName();

    private Graph<V, E> graph;

    public RouteMatcher(Graph<V, E> graphModel) {
        this.graph = graphModel;
    }

    /**
     * Search for nearest match for given location
     *
     * @param location to search nearest intersection if none match position
     * @return nearest match on an edge of the same floor as the given location, or null if there
     *  is no such edge
     */
    @Nullable
    public final RouteMatch<V, E> findNearestEdge(@NonNull Point location) {

        RouteMatch<V, E> result = null;

        // only edges that lie on the location's floor
        List<E> nearEdges = new ArrayList<>();
        // Edges joining two floors, and edges on floors other than the location's, are never
        // matched.
        for (E edge : graph.getEdges()) {
            if (edge.getFrom().sameFloor(edge.getTo()) && edge.getFrom().sameFloor(location)) {
                nearEdges.add(edge);
            }
        }
        if (!nearEdges.isEmpty()) {
            for (E nearEdge : nearEdges) {
                CartesianCoordinate fromCoord = nearEdge.getFrom().getCartesianCoordinate();
                CartesianCoordinate toCoord = nearEdge.getTo().getCartesianCoordinate();
                CartesianCoordinate nearestPoint = GeometryUtils.projectOntoSegment(
                        fromCoord, toCoord, location.getCartesianCoordinate());
                double distance = nearestPoint.distanceTo(location.getCartesianCoordinate());
                // An equal projection adds the edge to the current match, since an equal
                // coordinate also means an equal distance. A point on a shared node therefore
                // collects every edge meeting there.
                if (result == null || nearestPoint.equals(result.coordinate)) {
                    if (result != null) result.edges.add(nearEdge);
                    else if (nearestPoint.equals(fromCoord)) {
                        result = new RouteMatch(nearEdge.getFrom(), distance, nearEdge);
                    } else if (nearestPoint.equals(toCoord)) {
                        result = new RouteMatch(nearEdge.getTo(), distance, nearEdge);
                    } else {
                        result = new RouteMatch(nearestPoint, distance, nearEdge);
                    }
                } else if (distance < result.distance) {
                    if (nearestPoint.equals(fromCoord)) {
                        result = new RouteMatch(nearEdge.getFrom(), distance, nearEdge);
                    } else if (nearestPoint.equals(toCoord)) {
                        result = new RouteMatch(nearEdge.getTo(), distance, nearEdge);
                    } else {
                        result = new RouteMatch(nearestPoint, distance, nearEdge);
                    }
                }
            }
        }

        // Null when no edge lies on the location's floor.
        return result;
    }

    /**
     * RouteMatch
     * <p>
     * <p>Represents a fix coordinate or point in the route traceline. In some cases, coordinate,
     * is on some segment of the route map, so it is not point in the observed route, but in the
     * transposed or projected route version, then: if point is not null, coordinate is point
     * coordinate. If point is null, it is safe-ensured that <code>edges.size() >= 1</code>
     */
    public final static class RouteMatch<V extends Point, E extends Edge<V>> {

        public final V point;

        public final Collection<E> edges;

        public final CartesianCoordinate coordinate;

        public final double distance;

        public RouteMatch(V point, double distance, E edge) {
            // coordinate is taken from the node, so the two always agree.
            this(point, point.getCartesianCoordinate(), distance, new ArrayList<E>());
            // edges is a mutable list, and findNearestEdge appends tied edges to it.
            this.edges.add(edge);
        }

        private RouteMatch(V point, CartesianCoordinate point2D, double distance, Collection<E> edges) {
            this.point = point;
            this.coordinate = point2D;
            this.distance = distance;
            this.edges = edges;
        }

        public RouteMatch(CartesianCoordinate coordinate2D, double distance, E edge) {
            this(null, coordinate2D, distance, new ArrayList<E>());
            this.edges.add(edge);
        }

    }
}
