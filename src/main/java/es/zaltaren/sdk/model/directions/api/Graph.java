package es.zaltaren.sdk.model.directions.api;

import android.support.annotation.NonNull;

import es.zaltaren.sdk.model.cartography.Point;

import java.util.Collection;

/**
 * Defines a graph which is composed by a serie of nodes and edges between them.
 *
 * @param <V> The node of the graph element type.
 * @param <E> The edge of the graph element type.
 * @see Edge
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public interface Graph<V extends Point, E extends Edge<V>> {

    /**
     * Collection of nodes of the graph.
     * @return the nodes
     */
    @NonNull
    Collection<? extends V> getNodes();

    /**
     * Collection of edges of the graph.
     * @return the edges
     */
    @NonNull
    Collection<? extends E> getEdges();

}
