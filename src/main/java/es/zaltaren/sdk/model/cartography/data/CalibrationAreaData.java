/*
 * Extends CalibrationArea with a list of Cartesian coordinates and a builder for it. The builder
 * either copies an existing instance, reusing its coordinate list, or starts from building, floor,
 * identifier and name strings with no coordinates. create() and build() both run the private
 * constructor, which keeps an empty list whenever the builder's coordinates are null.
 */
package es.zaltaren.sdk.model.cartography.data;

import android.support.annotation.NonNull;

import es.zaltaren.sdk.model.cartography.CalibrationArea;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.CartesianCoordinate;

import java.util.Collections;
import java.util.List;

/** @exclude */
public final class CalibrationAreaData extends CalibrationArea {

    /** @exclude */
    public List<CartesianCoordinate> coordinates;

    private CalibrationAreaData(CalibrationAreaDataBuilder builder) {
        super(builder);
        // The empty list is kept when the builder holds no coordinates, which is the case for a
        // builder made with the four-string constructor.
        this.coordinates = Collections.emptyList();
        if (builder.coordinates != null) {
            this.coordinates = builder.coordinates;
        }
    }

    public static final class CalibrationAreaDataBuilder extends Builder {

        /**
         * Public and without a setter; callers assign it directly before create() if the area
         * needs coordinates.
         */
        public List<CartesianCoordinate> coordinates;

        public
        CalibrationAreaDataBuilder(@NonNull CalibrationAreaData calibrationAreaData) {
            super(calibrationAreaData);
            // The list reference is shared, not copied, so the original and any instance built
            // from this builder see the same list.
            this.coordinates = calibrationAreaData.coordinates;
        }

        public
        @NonNull
        CalibrationAreaData create() {
            return new CalibrationAreaData(this);
        }

        /**
         * Typed as this builder so chains can end in create(); the override below takes a raw List
         * to match the parent and returns the parent type.
         */
        public
        @NonNull
        CalibrationAreaDataBuilder withPoints(@NonNull List<Point> points) {
            super.points(points);
            return this;
        }

        @Override @NonNull public
        CalibrationArea.Builder points(@NonNull List points) {
            super.points(points);
            return this;
        }

        public
        CalibrationAreaDataBuilder(
                @NonNull String buildingIdentifier,
                @NonNull String floorIdentifier,
                @NonNull String identifier,
                @NonNull String name) {
            super(buildingIdentifier, floorIdentifier, identifier, name);
        }

        @Override
        @NonNull public CalibrationArea build() {
            // Routes through create() so callers typed on the parent builder still receive
            // CalibrationAreaData.
            return create();
        }

    }

}
