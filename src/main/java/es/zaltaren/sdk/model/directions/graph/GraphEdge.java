/*
 * Models a directed, weighted edge between two graph nodes on top of a library DirectedEdge, whose
 * first vertex is the source, second vertex the end and edge value the weight. The getters expose
 * these under the directions API names. equals compares the endpoints and the weight, so
 * collections can find an edge by value.
 */
package es.zaltaren.sdk.model.directions.graph;

import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.api.Edge;
import es.usc.citius.hipster.graph.DirectedEdge;

/**
 * Default graph Edge class.
 *
 */
public final class GraphEdge extends DirectedEdge<GraphNode, Double> implements Edge<GraphNode> {

    /**
     * Creates a directed edge between two nodes, weighted by the distance between them.
     * @param from The source node of the edge.
     * @param to The end node.
     */
    public GraphEdge(GraphNode from, GraphNode to) {
        // The weight is fixed at construction as the distance between the two nodes' cartesian
        // coordinates, so both nodes must be non-null.
        super(from, to, from.getCartesianCoordinate().distanceTo(to.getCartesianCoordinate()));
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GraphEdge graphEdge = (GraphEdge)o;

        // After the library's own check, the endpoints and the weight are compared again field by
        // field, and any difference makes the edges unequal.
        if (!super.equals(o)) return false;
        if (getVertex2() != null ? !getVertex2().equals(graphEdge.getVertex2()) : graphEdge.getVertex2() != null) return false;
        if (getVertex1() != null ? !getVertex1().equals(graphEdge.getVertex1()) : graphEdge.getVertex1() != null) return false;
        return getDistance() != null ? getDistance().equals(graphEdge.getDistance()) : graphEdge.getDistance() == null;
    }

    @Override
    public final Double getDistance() {
        return getEdgeValue();
    }

    @Override
    public final GraphNode getFrom() {
        return getFromNode();
    }

    public final GraphNode getFromNode() {
        return getVertex1();
    }

    @Override
    public final GraphNode getTo() {
        return getToNode();
    }

    public final GraphNode getToNode() {
        return getVertex2();
    }

    @Override
    public final String toString() {
        return "DefaultEdge{" +
                "from='" + getVertex1() + '\'' +
                ", to='" + getVertex2() + '\'' +
                ", distance=" + getDistance() +
                "}";
    }
}
