package es.zaltaren.sdk.directions.routing.search;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.api.Edge;
import es.zaltaren.sdk.model.directions.api.Graph;
import es.usc.citius.hipster.algorithm.Algorithm;
import es.usc.citius.hipster.algorithm.Hipster;
import es.usc.citius.hipster.graph.GraphSearchProblem;
import es.usc.citius.hipster.graph.HashBasedHipsterDirectedGraph;
import es.usc.citius.hipster.model.impl.WeightedNode;
import es.usc.citius.hipster.model.problem.SearchProblem;

import java.util.List;

public class RoutePathFinder {

    private static final String TAG = RoutePathFinder.class.getSimpleName();

    /**
     * Finds shortest route matching the given graph from start to goal, and return its path on
     * success. If no path matches requirements, null is returned.
     * Implements A* algorithms based on Hipster library.
     *
     * @param graph         to search shortest path
     * @param start         point to search the path
     * @param goal          point we found the path
     * @param <V> vertex type
     * @return shortest path, with a list of the points in the route, in order, or null if no route
     *  is possible
     */
    @Nullable
    public static <V extends Point> List<V> findPath(
        @NonNull final Graph<V, ? extends Edge<V>> graph,
        @NonNull final V start,
        @NonNull final V goal) {

        // build 'from current node' DirectedGraph builder
        final GraphSearchProblem.FromVertex abstractedDirectedGraphBuilder =
            GraphSearchProblem.startingFrom(start);

        // create a directed graph from intersection graph
        HashBasedHipsterDirectedGraph hipsterDirectedGraph = new HashBasedHipsterDirectedGraph();
        // Each edge is one-way, from getFrom to getTo, with its distance as cost. Travel in both
        // directions needs both directed edges in the graph.
        for (Edge<V> routeEdge: graph.getEdges()) {
            hipsterDirectedGraph.add(routeEdge.getFrom());
            hipsterDirectedGraph.add(routeEdge.getTo());
            hipsterDirectedGraph.connect(
                routeEdge.getFrom(),
                routeEdge.getTo(),
                routeEdge.getDistance());
        }

        // calc weights taking weight directly from edges, search shortest path
        SearchProblem problem = abstractedDirectedGraphBuilder
            .in(hipsterDirectedGraph)
            .takeCostsFromEdges()
            .build();
        // The search stops once goal is reached. If goal is unreachable, the goal node it returns
        // is not goal.
        Algorithm.SearchResult search = Hipster.createAStar(problem).search(goal);
        // state() is compared with goal by identity. goal must therefore be the very vertex
        // instance held by the graph, not an equal copy.
        WeightedNode endpoint =
            (WeightedNode) search.getGoalNode();

        // return shortest path
        if (endpoint.state() == goal) {
            // if more than one path, take first one
            return (List<V>) search.getOptimalPaths().get(0);
        } else {
            // No path from start to goal.
            return null;
        }
    }
}
