package es.zaltaren.sdk.model.directions.graph;

/**
 * Both graphs that form the route: a primary graph and a secondary graph.
 */
public final class RouteGraphs {
    /**
     * Both graphs of EMPTY are built from a fresh builder, so they have no nodes and no edges. The
     * fields are public and non-final, so callers can reassign them on this shared instance.
     */
    public static final RouteGraphs EMPTY = new RouteGraphs(
            new Graph.GraphBuilder().build(),
            new Graph.GraphBuilder().build()
    );

    /**
     * The primary graph of the route.
     */
    public Graph primaryGraph;
    /**
     * The secondary graph of the route.
     */
    public Graph secondaryGraph;

    /**
     * Stores the given references as they are, with no copy and no null check.
     */
    public RouteGraphs(Graph primaryGraph, Graph secondaryGraph) {
        this.primaryGraph = primaryGraph;
        this.secondaryGraph = secondaryGraph;
    }
}
