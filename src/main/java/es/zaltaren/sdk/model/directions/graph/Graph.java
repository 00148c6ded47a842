package es.zaltaren.sdk.model.directions.graph;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Default graph implementation class.
 *
 */
public final class Graph implements es.zaltaren.sdk.model.directions.api.Graph<GraphNode, GraphEdge> {
    private final Collection<GraphEdge> edges;
    private final Set<GraphNode> nodes;
    private final Map<Integer, GraphNode> nodesById;

    private Graph(GraphBuilder builder) {
        // Passes the builder's own collections. The edge collection is shared without a copy, so
        // using the builder after build() changes the edges of the graph it built.
        this(builder.edges, builder.nodes);
    }

    public Graph(@NonNull Collection<GraphEdge> edges, @NonNull Collection<GraphNode> nodes) {
        this.edges = edges;
        // Nodes are copied into a set, which drops duplicates under GraphNode equality.
        this.nodes = new HashSet<>(nodes);
        nodesById = new ArrayMap<>();
        for (GraphNode node : this.nodes) {
            // If two nodes share an id, the later one in set iteration order replaces the earlier
            // one in the map.
            nodesById.put(node.nodeId, node);
        }
    }

    @Override
    public final Collection<GraphEdge> getEdges() {
        // Returns the stored collection itself, so callers can change it.
        return edges;
    }

    @Override
    public final Collection<GraphNode> getNodes() {
        return nodes;
    }

    /**
     * Builder class to create instances of the Graph class.
     *
     */
    public static final class GraphBuilder {
        Set<GraphNode> nodes;
        Collection<GraphEdge> edges;

        public GraphBuilder() {
            this.nodes = new HashSet<>();
            this.edges = new ArrayList<>();
        }

        /**
         * Copies the edge and node collections, so changes made through this builder leave the
         * source graph unchanged.
         */
        public GraphBuilder(es.zaltaren.sdk.model.directions.api.Graph<GraphNode, GraphEdge> copy) {
            this.edges = new ArrayList<>(copy.getEdges());
            this.nodes = new HashSet<>(copy.getNodes());
        }

        /**
         * Splits existent edges by inserting a new node in the middle. Adds two
         * new edges from the source node of each existent edge to this node and
         * from this node to the end node of the existent edge.
         * @param newPointInEdge The new node to be added
         * @param existingEdges The existing edges to be split.
         * @return This graph builder instance.
         */
        public final GraphBuilder insertNode(GraphNode newPointInEdge, Collection<GraphEdge> existingEdges) {
            for (GraphEdge existingEdge : existingEdges) {
                // The node is added only inside the loop. With an empty collection it is never
                // added and the builder is unchanged.
                nodes.add(newPointInEdge);
                // remove() takes out one equal edge. The two halves replace it, and their
                // distances add up to the original only if the new node lies on the segment.
                if (edges.remove(existingEdge)) {
                    edges.add(new GraphEdge(existingEdge.getFromNode(), newPointInEdge));
                    edges.add(new GraphEdge(newPointInEdge, existingEdge.getToNode()));
                } else {
                    // Edges split earlier in the loop stay split when this throws, so the builder
                    // is left partly modified.
                    throw new IllegalArgumentException("existentEdge wasn't found in this graph");
                }
            }
            return this;
        }

        /**
         * Builds a new graph instance.
         * @return Graph reference instance.
         */
        @NonNull
        public final Graph build() {
            return new Graph(this);
        }
    }
}
