/*
 * Adds a RouteGraphs reference and a private hasServerUrl flag to BuildingInfo, with a builder
 * that fills both the inherited and the added fields. A builder either starts empty or copies an
 * existing instance, including its flag and graphs, so a changed copy can be made. Setters forward
 * to the parent Builder and return this builder. create() and build() both call the private
 * constructor, which falls back to RouteGraphs.EMPTY when no graphs were given.
 */
package es.zaltaren.sdk.model.cartography.data;

import android.support.annotation.NonNull;

import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.BuildingInfo;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.directions.graph.RouteGraphs;
import es.zaltaren.sdk.v1.ZaltarenEvent;

import java.util.Collection;

/** @exclude */
public class BuildingInfoData extends BuildingInfo {

    /** @exclude */
    @SuppressWarnings("unused")
    private static final String TAG = BuildingInfoData.class.getSimpleName();

    /** @exclude */
    private boolean hasServerUrl;

    /** @exclude */
    public RouteGraphs routeGraphs;

    private BuildingInfoData(BuildingInfoDataBuilder builder) {
        super(builder);
        // routeGraphs is never left null: a builder with no graphs set yields RouteGraphs.EMPTY.
        this.routeGraphs = RouteGraphs.EMPTY;
        if (builder.routeGraphs != null) {
            this.routeGraphs = builder.routeGraphs;
        }
        // The flag is private on the data object and has no setter, so code outside this class
        // sets it only through the builder's public field.
        this.hasServerUrl  = builder.hasServerUrl;
    }

    /**
     * Setters come in two forms: with* versions typed as this builder, so create() stays
     * reachable, and overrides that keep the parent return type while still returning this.
     */
    public static final class BuildingInfoDataBuilder extends Builder {

        public boolean hasServerUrl;

        /**
         * May stay null; the constructor then substitutes RouteGraphs.EMPTY.
         */
        public RouteGraphs routeGraphs;

        public BuildingInfoDataBuilder() {
        }

        /**
         * The copy takes the same RouteGraphs reference, so the source and any instance built from
         * this builder share one graphs object.
         */
        public BuildingInfoDataBuilder(@NonNull BuildingInfoData buildingInfoData) {
            super(buildingInfoData);
            this.hasServerUrl  = buildingInfoData.hasServerUrl;
            this.routeGraphs = buildingInfoData.routeGraphs;
        }

        public
        @NonNull
        BuildingInfoDataBuilder withBuilding(@NonNull Building building) {
            super.building(building);
            return this;
        }

        public
        @NonNull
        BuildingInfoDataBuilder withFloors(@NonNull Collection<Floor> floors) {
            super.floors(floors);
            return this;
        }

        public
        @NonNull
        BuildingInfoDataBuilder withEvents(@NonNull Collection<ZaltarenEvent> events) {
            super.events(events);
            return this;
        }

        public
        @NonNull
        BuildingInfoDataBuilder withIndoorPOIs(@NonNull Collection<Poi> indoorPOIs) {
            super.indoorPOIs(indoorPOIs);
            return this;
        }

        public
        @NonNull
        BuildingInfoDataBuilder withOutdoorPOIs(@NonNull Collection<Poi> outdoorPOIs) {
            super.outdoorPOIs(outdoorPOIs);
            return this;
        }

        @Override
        public
        @NonNull
        BuildingInfo.Builder building(@NonNull Building building) {
            super.building(building);
            return this;
        }

        /**
         * The raw Collection parameters in these overrides mirror the parent signatures; element
         * types are checked only on the generic with* methods.
         */
        @Override
        public
        @NonNull
        BuildingInfo.Builder events(@NonNull Collection events) {
            super.events(events);
            return this;
        }

        @Override
        public
        @NonNull
        BuildingInfo.Builder floors(@NonNull Collection floors) {
            super.floors(floors);
            return this;
        }

        @Override
        public
        @NonNull
        BuildingInfo.Builder indoorPOIs(@NonNull Collection indoorPOIs) {
            super.indoorPOIs(indoorPOIs);
            return this;
        }

        @Override
        public
        @NonNull
        BuildingInfo.Builder outdoorPOIs(@NonNull Collection outdoorPOIs) {
            super.outdoorPOIs(outdoorPOIs);
            return this;
        }

        @NonNull
        public BuildingInfoData create() {
            return new BuildingInfoData(this);
        }

        /**
         * Routing through create() means callers holding only a BuildingInfo.Builder still get a
         * BuildingInfoData with its graphs and flag.
         */
        @Override @NonNull public BuildingInfo build() {
            return create();
        }

    }

}
