package es.zaltaren.sdk.navigation;

import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import es.zaltaren.sdk.model.directions.Route;

/**
 * Represents a navigation request, with the relevant information
 * both about the route to be matched and its thresholds.
 */
public class NavigationRequest {
    /** tag used for loging pruposes. */
    private static final String LOG_TAG = NavigationRequest.class.getSimpleName();

    /** the route to be traverser. */
    private Route route;
    /** distance to the goal below which the destination is considered reached. */
    private double distanceToGoalThreshold = DEFAULT_DISTANCE_THRESHOLD;
    /** threshold to determine whether the user is outside the route. */
    private double outsideRouteThreshold = DEFAULT_DISTANCE_THRESHOLD;
    /** default distance threshold. */
    public static final double DEFAULT_DISTANCE_THRESHOLD = 5;

    /** Builder private constructor.
     * builds the request from the values set on the builder.
     * */
    private NavigationRequest(Builder builder) {
        // Each field is copied only when the builder set it, so unset thresholds keep
        // DEFAULT_DISTANCE_THRESHOLD of 5 meters.
        if (builder.route != null) {
            this.route = builder.route;
        }
        // Builder fields are boxed Doubles so that null can mean "not set", which is different
        // from an explicit 0.
        if (builder.distanceToGoalThreshold != null) {
            this.distanceToGoalThreshold = builder.distanceToGoalThreshold;
        }
        if (builder.outsideRouteThreshold != null) {
            this.outsideRouteThreshold = builder.outsideRouteThreshold;
        }
    }

    /**
     * Getter for navigationRequest's distance to goal threshold
     *
     * @return in meters
     */
    public double getDistanceToGoalThreshold() {
        return distanceToGoalThreshold;
    }

    /**
     * Getter for navigationRequest's outside route threshold
     * @return in meters
     */
    public double getOutsideRouteThreshold() {
        return outsideRouteThreshold;
    }

    /**
     * Getter for navigationRequest's route.
     * @return the route to be travelled.
     */
    public Route getRoute() {
        return route;
    }

    /**
     * Builder POJO to be used for constructing navigationRequests.
     */
    public final static class Builder {
        private Route route;
        private Double distanceToGoalThreshold;
        private Double outsideRouteThreshold;

        /**
         * Starts with every field null; build() then falls back to the request defaults.
         */
        public Builder() {
        }

        /**
         * Copy constructor.
         * @param copy request to be cloned.
         */
        public Builder(@NonNull NavigationRequest copy) {
            // Copies the fields directly, so a copied request's thresholds count as set and a
            // later build() keeps them.
            this.route = copy.route;
            this.distanceToGoalThreshold = copy.distanceToGoalThreshold;
            this.outsideRouteThreshold = copy.outsideRouteThreshold;
        }

        /**
         * The route to be travelled.
         * Required.
         *
         * @param route to be used
         * @return this builder
         */
        @NonNull
        public final Builder route(@NonNull Route route) {
            this.route = route;
            return this;
        }

        /**
         * Distance (in meters) from the destination point at which if the
         * traveller is at this range, the navigation will be finished.
         * Optional.
         * @param distanceToGoalThreshold in meters.
         * @return this builder.
         */
        @NonNull
        public final Builder distanceToGoalThreshold(@FloatRange(from = 0) double distanceToGoalThreshold) {
            // The FloatRange annotation only warns at lint time; a value of 0 or below is accepted
            // here and rejected later by requestNavigationUpdates.
            this.distanceToGoalThreshold = distanceToGoalThreshold;
            return this;
        }


        /**
         * Distance (in meters) from the route at which if the
         * traveller is at this range, the navigation will be consider that the traveller
         * is outside the route.
         * Optional.
         * @param outsideRouteThreshold in meters.
         * @return this builder.
         */
        @NonNull
        public final Builder outsideRouteThreshold(@FloatRange(from = 0) double outsideRouteThreshold) {
            this.outsideRouteThreshold = outsideRouteThreshold;
            return this;
        }

        /**
         * Build the request
         * @return the instance of the request.
         */
        @NonNull
        public final NavigationRequest build() throws IllegalArgumentException {
            // No check is made here, so a missing route only surfaces as an
            // IllegalArgumentException from requestNavigationUpdates.
            return new NavigationRequest(this);
        }
    }
}
