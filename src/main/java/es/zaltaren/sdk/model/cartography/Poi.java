package es.zaltaren.sdk.model.cartography;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import es.zaltaren.sdk.model.FloorResource;
import es.zaltaren.sdk.model.Resource;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;

public class Poi extends Resource implements FloorResource, Parcelable {

    private static final String TAG = Poi.class.getSimpleName();

    /**
     * Poi name.
     */
    private
    @NonNull
    String name = "";
    /**
     * Information about the Poi. May have HTML format.
     */
    private
    @NonNull
    String infoHtml = "";
    /**
     * Category on which the POI is displayed.
     * By default, the DEFAULT category is assigned to always have a non-null category value.
     */
    private
    @NonNull
    PoiCategory category = PoiCategory.DEFAULT;
    /**
     * Indoor position, or outdoor coordinate.
     */
    private Point position;

    //region ////////////////////// CONSTRUCTORS ////////////////////////
    private Poi(Parcel in) {
        // Fields are read in the exact order writeToParcel writes them, after the Resource part;
        // reordering either side alone corrupts every later field.
        super(in);
        name = in.readString();
        infoHtml = in.readString();
        // The class loader must be passed so the nested Parcelable can be recreated; a category
        // written as null comes back null here, bypassing the DEFAULT fallback.
        category = in.readParcelable(PoiCategory.class.getClassLoader());
        // Position may come back null if it was written null, which makes equals, hashCode and the
        // floor getters throw.
        position = in.readParcelable(Point.class.getClassLoader());
    }

    public static final Creator<Poi> CREATOR = new Creator<Poi>() {
        @Override
        public Poi createFromParcel(Parcel in) {
            return new Poi(in);
        }

        @Override
        public Poi[] newArray(int size) {
            return new Poi[size];
        }
    };

    /**
     * Null builder fields keep the field defaults, so name and infoHtml end up as "" and category
     * as DEFAULT rather than null.
     */
    private Poi(@NonNull Builder builder) {
        super(builder);
        if (builder.name != null) name = builder.name;
        if (builder.infoHtml != null) infoHtml = builder.infoHtml;
        if (builder.category != null) category = builder.category;
        // Position is copied without a null check; a Builder(Poi) copy or point(null) can leave it
        // null.
        position = builder.position;
    }
    //endregion

    //region ////////////////////// API ///////////////////
    //region /// OVERRIDES
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        Poi poi = (Poi) o;

        if ((name != null) ? !name.equals(poi.name) : poi.name != null) return false;
        if ((infoHtml != null) ? !infoHtml.equals(poi.infoHtml) : poi.infoHtml != null)
            return false;
        if ((category != null) ? !category.equals(poi.category) : poi.category != null)
            return false;
        // Unlike the other fields, position is dereferenced directly, so a null position throws
        // NullPointerException here.
        return position.equals(poi.position);
    }

    @Override public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + ((name != null) ? name.hashCode() : 0);
        result = 31 * result + ((infoHtml != null) ? infoHtml.hashCode() : 0);
        result = 31 * result + ((category != null) ? category.hashCode() : 0);
        // Must use the same fields as equals so equal Pois hash alike; a null position throws here
        // as well.
        result = 31 * result + position.hashCode();
        return result;
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Write order must mirror the Parcel constructor: Resource data, name, infoHtml, category,
     * position.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(infoHtml);
        dest.writeParcelable(category, flags);
        dest.writeParcelable(position, flags);
    }

    @Override public String toString() {
        return "Poi{" + "name='" + name + '\'' + ", infoHtml='" + infoHtml + '\'' + ", category="
                + category + ", position=" + position + '}' + " " + super.toString();
    }
    //endregion

    //region ////////////////// PUBLIC GETTERS ///////////////
    /**
     * Returns the Poi name.
     */
    @NonNull
    public String getName() {
        return name;
    }

    /**
     * Returns the information of the Poi in HTML format.
     */
    @NonNull
    public String getInfoHtml() {
        return infoHtml;
    }

    /**
     * The category of the Poi.
     */
    @NonNull
    public PoiCategory getCategory() {
        return category;
    }
    //endregion

    /**
     * Indoor position, or outdoor coordinate.
     */
    public Point getPosition() {
        return position;
    }

    //region //////////////// POSITION ///////////////////
    @Override
    @NonNull
    public String getBuildingIdentifier() {
        // All location getters delegate to position and throw if it is null.
        return position.getBuildingIdentifier();
    }

    @Override
    @NonNull
    public String getFloorIdentifier() {
        return position.getFloorIdentifier();
    }

    @NonNull public CartesianCoordinate getCartesianCoordinate() {
        return position.getCartesianCoordinate();
    }

    @NonNull
    public Coordinate getCoordinate() {
        return position.getCoordinate();
    }

    /**
     * True if the Poi position is indoor.
     */
    public boolean isIndoor() {
        // isIndoor and isOutdoor are always opposites because both read the single flag on Point.
        return position.isIndoor();
    }

    /**
     * True if the Poi position is outdoor.
     */
    public boolean isOutdoor() {
        return position.isOutdoor();
    }
    //endregion

    //region ///////////////// BUILDER /////////////////
    public static final class Builder extends Resource.Builder<Builder> {
        private String name;
        private String infoHtml;
        private PoiCategory category;
        private Point position;

        /**
         * Copies field references, not deep copies; the new Poi shares its category and position
         * objects with toCopy.
         */
        public Builder(Poi toCopy) {
            super(toCopy);
            this.name = toCopy.name;
            this.infoHtml = toCopy.infoHtml;
            this.category = toCopy.category;
            this.position = toCopy.position;
        }

        /**
         * Creates a builder with an outdoor position.
         *
         * @param coordinate Must be non-null.
         */
        public Builder(@NonNull String buildingIdentifier,
                @NonNull Coordinate coordinate) {
            if (buildingIdentifier == null) {
                throw new IllegalArgumentException("buildingIdentifier was null");
            }
            if (coordinate == null) {
                throw new IllegalArgumentException("coordinate was null");
            }
            // The building identifier and coordinate are checked above, so this outdoor Point
            // keeps both values and never falls back to its defaults.
            this.position = new Point(buildingIdentifier, coordinate);
        }

        /**
         * Creates a builder with an indoor position.
         */
        public Builder(@NonNull String buildingIdentifier, @NonNull String floorIdentifier,
                @NonNull Coordinate coordinate,
                @NonNull CartesianCoordinate cartesianCoordinate) {
            if (buildingIdentifier == null) {
                throw new IllegalArgumentException("buildingIdentifier was null");
            }
            if (floorIdentifier == null) {
                throw new IllegalArgumentException("floorIdentifier was null");
            }
            // This repeats the building identifier check and coordinate is never checked, so a
            // null coordinate reaches Point, where it is silently skipped.
            if (buildingIdentifier == null) {
                throw new IllegalArgumentException("buildingIdentifier was null");
            }
            if (cartesianCoordinate == null) {
                throw new IllegalArgumentException("cartesianCoordinate was null");
            }
            this.position =
                    new Point(buildingIdentifier, floorIdentifier, coordinate, cartesianCoordinate);
        }

        /**
         * Creates a builder with an indoor or outdoor position.
         */
        public Builder(@NonNull Point position) {
            if (position == null) {
                throw new IllegalArgumentException("position was null");
            }
            this.position = position;
        }

        /** Sets the position of the Poi. */
        public final Builder point(Point point) {
            // No null check here, unlike the constructors; passing null clears the position.
            position = point;
            return this;
        }

        /**
         * Sets the Poi name.
         *
         * @param name Must be non-null.
         * @return this
         */
        @NonNull
        public final Builder name(@NonNull String name) {
            // A null name is accepted here and replaced by "" when build runs.
            this.name = name;
            return this;
        }

        /**
         * Sets the information of the Poi (usually in HTML format).
         *
         * @param infoHtml Must be non-null.
         * @return this
         */
        @NonNull
        public final Builder infoHtml(@NonNull String infoHtml) {
            this.infoHtml = infoHtml;
            return this;
        }

        /**
         * Sets the Poi category.
         *
         * @param category Must be non-null.
         * @return this
         */
        @NonNull
        public final Builder category(@NonNull PoiCategory category) {
            this.category = category;
            return this;
        }

        /** @return an instance of {@link Poi}. */
        @NonNull
        public final Poi build() {
            // Each call creates a new Poi, so one builder can produce several instances.
            return new Poi(this);
        }
    }
    //endregion

    //endregion
}
