package es.zaltaren.sdk.v1;

import android.util.SparseArray;

import es.usc.citius.hipster.graph.HashBasedHipsterDirectedGraph;

import java.util.ArrayList;

/**
 * A graph-based representation of a floor's topological space.
 */
@Deprecated
public class CalibrationGraph {

    private static final String LOG_TAG = CalibrationGraph.class.getSimpleName();

    /**
     * EMPTY has no nodes and no edges, so both of its graphs are empty.
     */
    public static final CalibrationGraph EMPTY = new CalibrationGraph(
            new ArrayList<GraphNode>(),
            new ArrayList<GraphEdge>()
    );

    private final ForwardGraph forwardGraph;
    private final ReverseGraph reverseGraph;

    @Deprecated
    private CalibrationGraph(ArrayList<GraphNode> nodes, ArrayList<GraphEdge> builderEdges) {

        // Create both graphs from the same nodes and edges.
        forwardGraph = new ForwardGraph(nodes, builderEdges);
        reverseGraph = new ReverseGraph(nodes, builderEdges);
    }

    @Deprecated
    public abstract static class GraphBuilder {
        protected final HashBasedHipsterDirectedGraph<Integer, Float> graph = new HashBasedHipsterDirectedGraph<>();
        protected final SparseArray<GraphNode> nodes = new SparseArray<>();

        protected GraphBuilder(boolean forwardOnly, ArrayList<GraphNode> builderNodes, ArrayList<GraphEdge> builderEdges) {
            // Nodes must be indexed before edges are built, because edges whose endpoints are not
            // indexed are skipped.
            indexNodes(builderNodes);
            buildEdges(builderEdges, forwardOnly);
        }

        /**
         * Establishes the direction of an edge in a graph. Helper function to manage the
         * creation of unidirectional edges with properly behaved weights.
         *
         * @param edge      source node of the edge
         * @param to        target node of the edge
         * @param weight    adjusted weight
         * @param direction how to connect the edge
         */
        private void connectEdge(int edge, int to, float weight, GraphEdge.EdgeDirection direction) {
            // SOURCE connects from -> to, TARGET connects to -> from, and BOTH adds both
            // directions with the same weight.
            switch (direction) {
                case SOURCE:
                    graph.connect(edge, to, weight);
                    break;
                case TARGET:
                    graph.connect(to, edge, weight);
                    break;
                case BOTH:
                    graph.connect(edge, to, weight);
                    graph.connect(to, edge, weight);
                    break;
            }
        }

        /**
         * Indexes calibration nodes on the graph for O(1) reference access.
         *
         * @param builderNodes {@link CalibrationGraph} nodes to index.
         */
        private void indexNodes(ArrayList<GraphNode> builderNodes) {
            // Index nodes.
            for (GraphNode node : builderNodes) {
                nodes.put(node.id, node);
            }
        }

        /**
         * Connect edges between nodes indexed in this graph.
         *
         * @param builderEdges edges to connect
         * @param forwardOnly  if only edges flagged as bidirectional should be connected
         */
        private void buildEdges(ArrayList<GraphEdge> builderEdges, boolean forwardOnly) {
            // Connect edges
            for (GraphEdge edge : builderEdges) {

                // With forwardOnly set, only edges flagged bidirectional are used. The forward
                // graph therefore holds a subset of the reverse graph's edges.
                if (forwardOnly && !edge.bidirectional) continue;

                // Graph-related attributes
                int source = edge.from;
                int target = edge.to;
                GraphEdge.EdgeDirection direction = edge.direction;

                // Node attributes
                GraphNode sourceNode = nodes.get(source);
                GraphNode targetNode = nodes.get(target);

                if (sourceNode == null || targetNode == null) {
                    // Edges whose nodes are not indexed are skipped.
                    continue;
                }

                // Edges between floors get a fixed cost of 5 and are never subdivided.
                if (sourceNode.floorId != targetNode.floorId) {
                    // Edge is between different floors.
                    graph.add(source, target);
                    connectEdge(source, target, 5f, direction);
                    continue;
                }

                // Distance estimation step.
                Point2f sourceCartesian = sourceNode.position;
                Point2f targetCartesian = targetNode.position;
                float x = (float) sourceCartesian.x - (float) targetCartesian.x;
                float y = (float) sourceCartesian.y - (float) targetCartesian.y;
                float distance = (float) Math.sqrt(x * x + y * y);

                // Connects the edge with a cost equal to the distance of the segment.
                // Because segments should prevail on generated small section edges,
                // which cost the same overall than the segment itself,
                // their cost scale is multiplied by 0.99
                graph.add(new Integer[]{Integer.valueOf(source), Integer.valueOf(target)});
                // At 0.99 times the full length, the direct edge is slightly cheaper than the
                // chain of sections, which adds up to the full distance.
                connectEdge(source, target, distance * .99f, direction);

                // Node projection step.
                // Generates N nodes on the edge with a map of 1 node per 1.5m.
                // Avoid generation on small segments.
                double maxNodeDistance = 1.5;

                // Example: a distance of 4 gives ceil(4 / 1.5) = 3 sections, each with weight 4/3.
                // A distance of 1.5 or less gives at most 1 section, and zero distance gives 0, so
                // no nodes are projected in either case.
                float sections = (float) Math.ceil(distance / maxNodeDistance);

                float offsetX = x / sections;
                float offsetY = y / sections;

                float offsetD = distance / sections;

                float weight = offsetD;

                // If sections == 1 we have already connected this edge, skip
                if (sections > 1) {
                    int previousNodeId = source;

                    // The loop runs up to and including i = sections, so the last projected node
                    // lands on the target's position. It is then joined to the target with one
                    // more edge of the same weight.
                    for (int i = 1; i <= sections; i++) {
                        // Generate projected node
                        // Id is a sequential derivation of the ones already indexed on nodes arrays
                        int nodeId = nodes.size() + 5000;
                        int floorId = sourceNode.floorId;
                        float nodeX = (float) sourceCartesian.x - i * offsetX;
                        float nodeY = (float) sourceCartesian.y - i * offsetY;
                        GraphNode sNode = new GraphNode(nodeId, nodeX, nodeY, floorId);
                        nodes.put(nodeId, sNode);

                        // Connect projected node to the previous one
                        graph.add(new Integer[]{Integer.valueOf(previousNodeId), Integer.valueOf(nodeId)});
                        connectEdge(previousNodeId, nodeId, weight, direction);

                        previousNodeId = nodeId;
                    }

                    // Connect segment ends :)
                    connectEdge(previousNodeId, target, weight, direction);
                }
            }
        }
    }

    @Deprecated
    public static final class ForwardGraph extends GraphBuilder {

        /**
         * The forward graph keeps only edges flagged bidirectional.
         */
        protected ForwardGraph(ArrayList<GraphNode> forwardNodes, ArrayList<GraphEdge> forwardEdges) {
            // Build forward only edges.
            super(true, forwardNodes, forwardEdges);
        }

    }

    @Deprecated
    public static final class ReverseGraph extends GraphBuilder {

        /**
         * The reverse graph keeps every edge that has both endpoints indexed.
         */
        protected ReverseGraph(ArrayList<GraphNode> reverseNodes, ArrayList<GraphEdge> reverseEdges) {
            // Build all edges.
            super(false, reverseNodes, reverseEdges);
        }
    }

    /**
     * Wrapper for edge data
     */
    public static final class GraphEdge {
        protected EdgeDirection direction;
        protected boolean bidirectional;
        protected int from;
        protected int to;

        public static enum EdgeDirection {
            SOURCE,
            TARGET,
            BOTH
        }

    }

    /**
     * Wrapper for node id, position and floor
     */
    @Deprecated
    public static final class GraphNode {

        protected int id;
        protected Point2f position;
        protected int floorId;

        protected GraphNode(int id, float coordinateX, float coordinateY, int floorId) {
            this.id = id;
            this.floorId = floorId;
            this.position = new Point2f(coordinateX, coordinateY);
        }
    }

}
