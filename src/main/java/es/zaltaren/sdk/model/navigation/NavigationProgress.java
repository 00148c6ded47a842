/*
 * An immutable snapshot filled through its Builder: fluent setters fill the fields and build
 * copies them into a new instance. The copy constructor lets a caller derive a new snapshot by
 * changing only some fields of an existing one. References left unset stay null and distances stay
 * 0.0.
 */
package es.zaltaren.sdk.model.navigation;

import android.support.annotation.NonNull;

import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.Indication;
import es.zaltaren.sdk.model.directions.RouteStep;

/**
 * Progress along a route for one location: the indication to follow now and the next one, the
 * matched route step, the closest point of the route and the distances to it, to the end of the
 * step and to the goal.
 */
public final class NavigationProgress {
    /**
     * None of these references is null-checked, so an indication, step or point may be null if the
     * builder never set it.
     */
    private final Indication indication;
    private final Indication nextIndication;
    private final RouteStep routeStep;
    private final Point closestRoutePoint;
    /**
     * All three distances are plain doubles with no range check.
     */
    private final double distanceToClosestRoutePoint;
    private final double distanceToGoal;
    private final double distanceToEndStep;

    private NavigationProgress(Builder builder) {
        indication = builder.indication;
        nextIndication = builder.nextIndication;
        routeStep = builder.routeStep;
        closestRoutePoint = builder.closestRoutePoint;
        distanceToClosestRoutePoint = builder.distanceToClosestRoutePoint;
        distanceToGoal = builder.distanceToGoal;
        distanceToEndStep = builder.distanceToEndStep;
    }

    /**
     * Each setter returns this same builder, so calls chain and the last value set for a field
     * wins.
     */
    public static final class Builder {
        private Indication indication;
        private Indication nextIndication;
        private RouteStep routeStep;
        private Point closestRoutePoint;
        private double distanceToClosestRoutePoint;
        private double distanceToGoal;
        /**
         * An unset distance stays 0.0, so a distance never set looks the same as a real zero
         * distance.
         */
        private double distanceToEndStep;

        public Builder() {
        }

        /**
         * Copies references, so the derived snapshot shares its Indication, RouteStep and Point
         * objects with the original.
         */
        public Builder(@NonNull NavigationProgress copy) {
            indication = copy.indication;
            nextIndication = copy.nextIndication;
            routeStep = copy.routeStep;
            closestRoutePoint = copy.closestRoutePoint;
            distanceToClosestRoutePoint = copy.distanceToClosestRoutePoint;
            distanceToGoal = copy.distanceToGoal;
            distanceToEndStep = copy.distanceToEndStep;
        }

        @NonNull public Builder indication(Indication indication) {
            this.indication = indication;
            return this;
        }

        @NonNull public Builder nextIndication(Indication nextIndication) {
            this.nextIndication = nextIndication;
            return this;
        }

        @NonNull public Builder routeStep(RouteStep routeStep) {
            this.routeStep = routeStep;
            return this;
        }

        @NonNull public Builder closestRoutePoint(Point closestRoutePoint) {
            this.closestRoutePoint = closestRoutePoint;
            return this;
        }

        @NonNull public Builder distanceToClosestRoutePoint(double distanceToClosestRoutePoint) {
            this.distanceToClosestRoutePoint = distanceToClosestRoutePoint;
            return this;
        }

        @NonNull public Builder distanceToGoal(double distanceToGoal) {
            this.distanceToGoal = distanceToGoal;
            return this;
        }

        @NonNull public Builder distanceToEndStep(double distanceToEndStep) {
            this.distanceToEndStep = distanceToEndStep;
            return this;
        }

        /**
         * Values are copied at build time, so later setter calls do not change snapshots already
         * built.
         */
        @NonNull public NavigationProgress build() {
            return new NavigationProgress(this);
        }
    }
}
