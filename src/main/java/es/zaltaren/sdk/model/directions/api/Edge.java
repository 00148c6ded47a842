package es.zaltaren.sdk.model.directions.api;

import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import es.zaltaren.sdk.model.cartography.Point;

/**
 * Enforces that the instances follow the convention of an edge of a given node-edge type graph by defining an origin and a destination node-type elements.
 *
 * @param <V> The node-element type.
 * @see Graph
 */
@SuppressWarnings("unused")
public interface Edge<V extends Point> {

    /**
     * The origin node-element.
     *
     * @return the origin
     */
    @NonNull
    V getFrom();

    /**
     * The destination node-element.
     * @return the destination
     */
    @NonNull
    V getTo();

    /**
     * The distance weight which is proportional to the cost to reach the destination from the origin.
     * @return the weight distance
     */
    @FloatRange(from=0)
    @NonNull
    Double getDistance();

}
