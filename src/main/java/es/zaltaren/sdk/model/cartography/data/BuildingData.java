/*
 * Adds a hasServerUrl flag to Building and supplies the builder that produces it.
 * BuildingDataBuilder forwards every field setter to the inherited Builder and returns itself, so
 * calls can be chained. A chain ends in create(), or in build(), which calls create(). The flag
 * has no setter method: a caller assigns the builder's public field before creating, and the
 * constructor copies it after the parent has taken its fields. EMPTY is built from a builder with
 * nothing set, so its flag is false.
 */
package es.zaltaren.sdk.model.cartography.data;

import android.support.annotation.NonNull;

import es.zaltaren.sdk.model.Resource;
import es.zaltaren.sdk.model.URL;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Dimensions;

import java.util.Date;
import java.util.Map;

/** @exclude */
public final class BuildingData extends Building {

    /** @exclude */
    public static BuildingData EMPTY = new BuildingDataBuilder().create();

    /** @exclude */
    public boolean hasServerUrl;

    /**
     * Runs the parent Builder's copy first, so every inherited field is set before this subclass
     * adds its own hasServerUrl flag.
     */
    private BuildingData(BuildingDataBuilder builder) {
        super(builder);
    this.hasServerUrl = builder.hasServerUrl;
    }

    /**
     * Each setter here comes in two forms, and both run the parent's setter and return this same
     * builder. The with* form is typed as BuildingDataBuilder, so a chain can still reach create()
     * and hasServerUrl without a cast. The overrides keep the parent's return type so the parent's
     * own API still works.
     */
    public static final class BuildingDataBuilder extends Builder {

        /**
         * Left false unless a caller assigns it directly before create() or build(); no with*
         * method touches it.
         */
        public boolean hasServerUrl;

        /**
         * The with* methods differ from the overrides below only in their declared return type,
         * which keeps the subclass type visible for the rest of the chain.
         */
        public
        @NonNull
        BuildingDataBuilder withPictureUrl(@NonNull URL pictureUrl) {
            super.pictureUrl(pictureUrl);
            return this;
        }

        public
        @NonNull
        BuildingDataBuilder withRotation(@NonNull Angle rotation) {
            super.rotation(rotation);
            return this;
        }

        public
        @NonNull
        BuildingDataBuilder withCenter(@NonNull Coordinate center) {
            super.center(center);
            return this;
        }

        public
        @NonNull
        BuildingDataBuilder withDimensions(@NonNull Dimensions dimensions) {
            super.dimensions(dimensions);
            return this;
        }

        public
        @NonNull
        BuildingDataBuilder withUserIdentifier(@NonNull String userIdentifier) {
            super.userIdentifier(userIdentifier);
            return this;
        }

        public
        @NonNull
        BuildingDataBuilder withUpdatedAt(@NonNull Date updatedAt) {
            super.updatedAt(updatedAt);
            return this;
        }

        public
        @NonNull
        BuildingDataBuilder withCustomFields(@NonNull Map<String, String> customFields) {
            super.customFields(customFields);
            return this;
        }

        public
        @NonNull
        BuildingDataBuilder withPictureThumbUrl(@NonNull URL pictureThumbUrl) {
            super.pictureThumbUrl(pictureThumbUrl);
            return this;
        }

        public
        @NonNull
        BuildingDataBuilder withName(@NonNull String name) {
            super.name(name);
            return this;
        }

        public
        @NonNull
        BuildingDataBuilder withCreatedAt(@NonNull Date createdAt) {
            super.createdAt(createdAt);
            return this;
        }

        public
        @NonNull
        BuildingDataBuilder withAddress(@NonNull String address) {
            super.address(address);
            return this;
        }

        public
        @NonNull
        BuildingDataBuilder withInfoHtml(@NonNull String infoHtml) {
            super.infoHtml(infoHtml);
            return this;
        }

        public
        @NonNull
        BuildingDataBuilder withIdentifier(@NonNull String identifier) {
            super.identifier(identifier);
            return this;
        }

        public
        @NonNull
        BuildingData create() {
            // Each call makes a new BuildingData from whatever the builder holds at that moment,
            // so one builder can produce several instances and later setter calls do not affect
            // objects already created.
            return new BuildingData(this);
        }

        /**
         * The declared return type is the parent Builder, but the object returned is this
         * BuildingDataBuilder, so a chain that passes through here and ends in build() still
         * yields a BuildingData.
         */
        @Override @NonNull public Builder address(@NonNull String address) {
            super.address(address);
            return this;
        }

        @Override @NonNull public Builder center(@NonNull Coordinate center) {
            super.center(center);
            return this;
        }

        @Override @NonNull public Builder createdAt(@NonNull Date createdAt) {
            super.createdAt(createdAt);
            return this;
        }

        /**
         * Takes a raw Map to match the parent signature, so the key and value types are not
         * checked here; the generic withCustomFields is the typed entry point.
         */
        @Override @NonNull public Builder customFields(@NonNull Map customFields) {
            super.customFields(customFields);
            return this;
        }

        @Override @NonNull public Builder dimensions(@NonNull Dimensions dimensions) {
            super.dimensions(dimensions);
            return this;
        }

        @Override @NonNull public Builder identifier(@NonNull String identifier) {
            super.identifier(identifier);
            return this;
        }

        @Override @NonNull public Builder infoHtml(@NonNull String infoHtml) {
            super.infoHtml(infoHtml);
            return this;
        }

        @Override @NonNull public Builder name(@NonNull String name) {
            super.name(name);
            return this;
        }

        @Override @NonNull public Builder pictureThumbUrl(@NonNull URL pictureThumbUrl) {
            super.pictureThumbUrl(pictureThumbUrl);
            return this;
        }

        @Override @NonNull public Builder pictureUrl(@NonNull URL pictureUrl) {
            super.pictureUrl(pictureUrl);
            return this;
        }

        @Override @NonNull public Builder rotation(@NonNull Angle rotation) {
            super.rotation(rotation);
            return this;
        }

        @Override @NonNull public Builder updatedAt(@NonNull Date updatedAt) {
            super.updatedAt(updatedAt);
            return this;
        }

        @Override @NonNull public Builder userIdentifier(@NonNull String userIdentifier) {
            super.userIdentifier(userIdentifier);
            return this;
        }

        /**
         * build() goes through create(), so callers that only know the parent Builder still
         * receive a BuildingData carrying the hasServerUrl flag.
         */
        @Override public
        @NonNull
        Building build() {
            return create();
        }
    }

}
