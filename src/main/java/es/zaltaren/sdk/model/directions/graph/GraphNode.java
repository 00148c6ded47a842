package es.zaltaren.sdk.model.directions.graph;

import android.support.annotation.NonNull;

import es.zaltaren.sdk.model.cartography.Point;

/**
 * Default graph Node class.
 *
 */
public final class GraphNode extends Point {
    /**
     * An id of -1 only remains if the field is never assigned. The only constructor shown always
     * sets it.
     */
    int nodeId = -1;

    /**
     * Constructor. Keeps a copy of the given node.
     * @param nodeId An ID for the node within the graph
     * @param node The Point instance to keep.
     */
    public GraphNode(int nodeId, @NonNull Point node) {
        // Copies the point's data into this node, so later changes to the given Point do not reach
        // it.
        super(node);
        this.nodeId = nodeId;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Two nodes are equal only if their point data matches and their ids match. The same point
        // with different ids gives two distinct nodes.
        if (!super.equals(o)) return false;

        GraphNode graphNode = (GraphNode)o;
        return nodeId == graphNode.nodeId;
    }

    @Override
    public final int hashCode() {
        int result = super.hashCode();
        // Mixes the node id into the point hash, keeping hashCode consistent with equals.
        result = 31 * result + nodeId;
        return result;
    }

    @Override
    public final String toString() {
        return "DefaultNode{" +
                "id=" + nodeId +
                "} " + super.toString();
    }
}
